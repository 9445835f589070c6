package com.cynovik.ai.koreassistant.helpers;

/**
 * Holds the installed package's name, which the notification actions are built from; the
 * application sets it at start.
 */
public class KaEnforcementHelper {
    public static String PACKAGE_NAME;
}
