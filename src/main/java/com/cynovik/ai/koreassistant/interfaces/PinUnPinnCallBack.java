/*
 * Completion callback with a bare success path and a failure carrying a Throwable.
 */
package com.cynovik.ai.koreassistant.interfaces;

public interface PinUnPinnCallBack {
    public void success();

    public void failure(Throwable error);
}
