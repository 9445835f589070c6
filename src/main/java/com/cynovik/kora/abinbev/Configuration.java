/*
 * Compile-time server constants for the app.
 */
package com.cynovik.kora.abinbev;

public class Configuration {

    public static class Server {
        public static final String SERVER_IP = "assistant.example";
        public static final String SERVER_PORT = "443";
        /**
         * Built from https and SERVER_IP only; SERVER_PORT is not appended.
         */
        public static final String SERVER_URL = "https://" + SERVER_IP;
        public static final Boolean IS_PRESENCE_SSL = true;
    }
}
