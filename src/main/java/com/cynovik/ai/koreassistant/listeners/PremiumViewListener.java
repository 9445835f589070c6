/*
 * No-argument callbacks for the close, left and right button clicks.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface PremiumViewListener {

    void closeButtonClick();

    void leftButtonClick();

    void rightButtonClick();

}
