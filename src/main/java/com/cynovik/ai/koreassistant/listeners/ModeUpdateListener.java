/*
 * Callback that passes a new mode as a plain int.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface ModeUpdateListener {
    void updateMode(int mode);
}
