package com.cynovik.ai.koreassistant.service;

/**
 * The server's clock as far as the app knows it. Nothing in this build learns the server's time,
 * so it stays unknown (-1) and callers use the device's clock.
 */
public class KoreSystem {

    public static long getCurrentServerTimeInMillis() {
        return -1;
    }
}
