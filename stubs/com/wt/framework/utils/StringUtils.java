// Stand-in for the base framework's string checks.
package com.wt.framework.utils;

public class StringUtils {
    /** True for null or blank. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True when the text is digits only. */
    public static boolean isNumber(String s) {
        return s != null && s.matches("\\d+");
    }
}
