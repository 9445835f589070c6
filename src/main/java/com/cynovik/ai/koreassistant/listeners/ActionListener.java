/*
 * Callback that reports a completed action as an int type code.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface ActionListener {
    void onActionCompleted(int type);
}
