/*
 * Null-tolerant checks for strings, collections and maps, a map lookup that never returns a null
 * string, and a six-digit PIN check.
 */
package com.garravia.shopping.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StringUtils {
    public static boolean isValidIndianPin(@Nullable String pin) {
        // Length 6 plus the pattern means a nonzero first digit followed by five digits: 560001
        // passes, while 060001 and 56001 fail.
        return (pin != null) && (pin.length() == 6) && (pin.matches("^[1-9][0-9]+"));
    }

    public static String fetchString(Map<String, Object> map, String key) {
        String v = "";
        if (map != null && !isNullOrEmpty(key)) {
            // The cast throws ClassCastException if the value is not a String; a missing key gives
            // null, which becomes the empty string below.
            v = (String) map.get(key);
        }
        if (v == null) {
            v = "";
        }
        return v;
    }

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static <T> boolean isNullOrEmpty(ArrayList<T> list) {
        return list == null || list.size() == 0;
    }

    public static <T> boolean isNullOrEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    public static <T, Y> boolean isNullOrEmpty(Map<T, Y> map) {
        return map == null || map.size() == 0;
    }

    public static <T> boolean isNull(T obj) {
        return obj == null;
    }
}
