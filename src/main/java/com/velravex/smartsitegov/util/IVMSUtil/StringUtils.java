/*
 * Treats null or whitespace-only text as empty, so "  " counts as empty.
 */
package com.velravex.smartsitegov.util.IVMSUtil;

public class StringUtils {

    /** 判断字符串是否为空 **/
    public static boolean isStrEmpty(String strTxt) {
        return strTxt == null || strTxt.trim().length() <= 0;
    }
}
