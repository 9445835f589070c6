package com.cynovik.ai.koreassistant.events;

/**
 * Posted when the clock, the date or the time zone changes, so screens that show times or Do Not
 * Disturb redraw.
 */
public class DateTimeEvent {
}
