package com.cynovik.ai.koreassistant.utils;

/**
 * Extra names the assistant's screens pass to each other.
 */
public class BundleConstants {
    /**
     * The id of a help resource (a feature) whose utterances a screen shows.
     */
    public static final String RESOURCE_ID = "resource_id";
}
