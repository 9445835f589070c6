/*
 * Event holding one payload string, fixed at construction; it has no setter.
 */
package com.cynovik.ai.koreassistant.events;

public class HowCanHelpEvent {

    String payload;
    public String getPayload() {
        return payload;
    }

    public HowCanHelpEvent(String payload) {
        this.payload = payload;
    }
}
