/*
 * Small checks and conversions used across the code: emptiness of text and collections, a
 * half-width length count, pattern checks for mobile numbers and passwords, joining and splitting,
 * and integer parsing with a fallback. Null text or collections are treated as empty rather than
 * throwing. Many public methods are aliases that forward to one main method, so a change in
 * behavior belongs in that main method.
 */
package com.elbevik.android.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * String, number and list helpers shared by the library and the app.
 */
public class StringUtils {

    /**
     * Anchored at both ends, so a number with spaces or a country prefix fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Two lookaheads demand a digit and a letter somewhere; the body then allows only ASCII
     * letters and digits, 6 to 20 long, so "abc123" passes while "abcdef" and "abc_123" fail.
     */
    private static final Pattern LETTER_AND_DIGIT = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,20}$");

    /**
     * null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * null or no element.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyCollection(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    /**
     * Length counting a Chinese (non-ASCII) character as 1 and an ASCII character as 1/2, rounded.
     * "abc" gives 2, "中文" gives 2.
     */
    public static long calculateLength(CharSequence c) {
        double len = 0;
        if (c != null) {
            for (int i = 0; i < c.length(); i++) {
                int tmp = c.charAt(i);
                // Codes 1 to 126 count half, anything else, including 0 and DEL, counts one: "a中"
                // is 0.5 + 1 = 1.5.
                len += (tmp > 0 && tmp < 127) ? 0.5 : 1;
            }
        }
        // Math.round rounds halves up, so 1.5 gives 2 and a lone "a" (0.5) gives 1.
        return Math.round(len);
    }

    /**
     * Length of the string, 0 for null.
     */
    public static int length(String str) {
        return str == null ? 0 : str.length();
    }

    /**
     * Mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    public static boolean isMobile(String mobile) {
        return !isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /**
     * 6 to 20 characters of letters and digits, holding at least one of each.
     */
    public static boolean isLetterAndDigit(String str) {
        return !isEmpty(str) && LETTER_AND_DIGIT.matcher(str).matches();
    }

    public static boolean isValidPassword(String password) {
        return isLetterAndDigit(password);
    }

    public static boolean isStrongPassword(String password) {
        return isLetterAndDigit(password);
    }

    /**
     * Starts with http:// or https://.
     */
    public static boolean isUrl(String str) {
        if (isEmpty(str)) {
            return false;
        }
        String lower = str.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static String join(Collection<String> list, String separator) {
        StringBuilder builder = new StringBuilder();
        // A null or empty list gives "".
        if (list != null) {
            for (String s : list) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(s);
            }
        }
        return builder.toString();
    }

    /**
     * Joins with ",", the separator the readers split on.
     */
    public static String join(String[] array) {
        return array == null ? "" : join(Arrays.asList(array), ",");
    }

    /**
     * Splits on the regular expression; empty parts are dropped. Never null.
     */
    public static ArrayList<String> split(String str, String regex) {
        ArrayList<String> list = new ArrayList<>();
        if (!isEmpty(str)) {
            // String.split already drops trailing empty strings; the check below also drops
            // leading and middle ones, so "a,,b," split on "," gives [a, b].
            for (String s : str.split(regex)) {
                if (!isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    /**
     * Splits a "|"-separated list of urls.
     */
    public static String[] split(String str) {
        // The bar is escaped because split takes a regular expression, and a bare | would match
        // the empty string and split between every character.
        return isEmpty(str) ? new String[0] : split(str, "\\|").toArray(new String[0]);
    }

    public static ArrayList<String> splitToList(String str, String regex) {
        return split(str, regex);
    }

    public static int toInt(Object obj, int defValue) {
        if (obj == null) {
            return defValue;
        }
        try {
            // trim lets " 42 " parse as 42; decimals such as "4.2" and values outside the int
            // range throw NumberFormatException and give the default.
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * 0 when the value is no integer.
     */
    public static int toInt(Object obj) {
        return toInt(obj, 0);
    }

    public static int parseInt(String str, int defValue) {
        return toInt(str, defValue);
    }

    public static int parseIntOrDefault(String str, int defValue) {
        return toInt(str, defValue);
    }

    /**
     * The text, "" for null.
     */
    public static String toText(String str) {
        return str == null ? "" : str;
    }

    /**
     * The integer of the text, 0 when it is none.
     */
    public static int valueOf(String str) {
        return toInt(str, 0);
    }
}
