/*
 * Carries one connectivity state in a final field set at construction, so every receiver of the
 * same event reads the same value.
 */
package com.cynovik.korelib.network;

/**
 * Events posted through KoreEventCenter when the device's connectivity changes.
 */
public class NetworkEvents {

    public static class NetworkConnectivityEvent {
        private final boolean networkConnectivity;

        public NetworkConnectivityEvent(boolean networkConnectivity) {
            this.networkConnectivity = networkConnectivity;
        }

        public boolean isNetworkConnectivity() {
            return networkConnectivity;
        }
    }
}
