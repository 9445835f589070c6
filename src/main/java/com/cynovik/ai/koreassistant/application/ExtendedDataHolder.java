package com.cynovik.ai.koreassistant.application;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands data too large for an intent's extras from one screen to the next: the caller puts it
 * here before starting the screen, which reads it and clears it.
 */
public class ExtendedDataHolder {
    private static ExtendedDataHolder instance;
    private final Map<String, Object> extras = new HashMap<>();

    public static synchronized ExtendedDataHolder getInstance() {
        if (instance == null)
            instance = new ExtendedDataHolder();
        return instance;
    }

    public void putExtra(String name, Object object) {
        extras.put(name, object);
    }

    public Object getExtra(String name) {
        return extras.get(name);
    }

    public boolean hasExtra(String name) {
        return extras.containsKey(name);
    }

    public void clear() {
        extras.clear();
    }
}
