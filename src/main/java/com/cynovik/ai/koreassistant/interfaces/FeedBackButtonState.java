/*
 * One-method callback; notify(boolean) overloads, and does not override, the final
 * Object.notify().
 */
package com.cynovik.ai.koreassistant.interfaces;

public interface FeedBackButtonState {
    void notify(boolean feedBackEnabled);
}
