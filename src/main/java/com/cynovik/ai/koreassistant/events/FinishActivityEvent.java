/*
 * Marker event with no fields; receivers can tell it apart only by its type.
 */
package com.cynovik.ai.koreassistant.events;

public class FinishActivityEvent {
}
