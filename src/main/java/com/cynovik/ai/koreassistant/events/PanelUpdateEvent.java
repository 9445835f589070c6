/*
 * Marker event with no fields and an empty public constructor; only its type matters.
 */
package com.cynovik.ai.koreassistant.events;

public class PanelUpdateEvent {
    public PanelUpdateEvent() {
    }
}
