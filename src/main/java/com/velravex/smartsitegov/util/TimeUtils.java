package com.velravex.smartsitegov.util;

/**
 * Splits a check time such as "2020-05-12 10:20:30" into its date parts for the PDF forms.
 */
public class TimeUtils {

    public static String getYear(String dateTime) {
        return getPart(dateTime, 0);
    }

    public static String getMonth(String dateTime) {
        return getPart(dateTime, 1);
    }

    public static String getDay(String dateTime) {
        return getPart(dateTime, 2);
    }

    // 按非数字字符切分，取第index段；没有则返回空串
    private static String getPart(String dateTime, int index) {
        if (dateTime == null) {
            return "";
        }
        String[] parts = dateTime.trim().split("[^0-9]+");
        return parts.length > index ? parts[index] : "";
    }
}
