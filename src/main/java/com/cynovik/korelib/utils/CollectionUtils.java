package com.cynovik.korelib.utils;

import java.util.Map;

/**
 * Checks on collections.
 */
public class CollectionUtils {
    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
