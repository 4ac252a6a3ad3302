/*
 * String helpers. formatTypeName returns its input unchanged, and formatRealMeasure trims a
 * four-part dash-separated value to its first three parts. getMonthBetween lists every yyyy-MM
 * month from the first date's month through the second's.
 */
package com.velravex.smartsitegov.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StringUtil {

    public static String formatTypeName(String str) {
        return str;
    }

    /**
     * 对实测值格式进行处理  分为四段时去掉最后一段
     */
    public static String formatRealMeasure(String str) {
        // "1-2-3-4" becomes "1-2-3", and any other part count is returned as is. split drops
        // trailing empty strings, so "a-b-c-" has three parts and is unchanged, and a null str
        // throws.
        String[] split = str.split("-");
        if (split.length == 4) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(split[0])
                    .append("-")
                    .append(split[1])
                    .append("-")
                    .append(split[2]);
            return stringBuffer.toString();
        }
        return str;
    }

    /**
     * 获取日期之间月份
     *
     * @param minDate
     * @param maxDate
     * @return
     * @throws ParseException
     */
    public static List<String> getMonthBetween(String minDate, String maxDate) throws ParseException
    {
        ArrayList<String> result = new ArrayList<String>();
        //格式化为年月
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();

        min.setTime(sdf.parse(minDate));
        // min is pinned to day 1 and max to day 2, so the max month itself passes before(). For
        // January to March, the loop adds January, February and March, then stops at April 1. If
        // minDate is later than maxDate, the list is empty.
        min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);

        max.setTime(sdf.parse(maxDate));
        max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);

        while (min.before(max))
        {
            result.add(sdf.format(min.getTime()));
            min.add(Calendar.MONTH, 1);

        }

        return result;
    }

}
