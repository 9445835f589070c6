/*
 * Both overloads treat a null map or collection the same as an empty one, short-circuiting before
 * isEmpty() so a null argument never throws.
 */
package com.cynovik.korelib.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Checks on collections that may be null.
 */
public class CollectionUtils {

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
