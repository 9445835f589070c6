package com.cynovik.korelib.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for lists and maps.
 */
public class CollectionUtils {
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
