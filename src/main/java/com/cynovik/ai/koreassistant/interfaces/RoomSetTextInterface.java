/*
 * Callback that delivers a string paired with an int id.
 */
package com.cynovik.ai.koreassistant.interfaces;

public interface RoomSetTextInterface {
    void setText(String str, int id);

}
