/*
 * Marker event with no fields; only its type carries meaning to receivers.
 */
package com.cynovik.ai.koreassistant.events;

public class HelpDissmissEvent {
}
