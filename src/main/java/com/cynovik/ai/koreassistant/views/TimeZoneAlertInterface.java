package com.cynovik.ai.koreassistant.views;

/**
 * The answers to the time-zone change alert.
 */
public interface TimeZoneAlertInterface {
    void update();

    void neverMind();
}
