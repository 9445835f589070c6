/*
 * Three no-argument callbacks for stepping back, stepping forward or skipping.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface OverlayClickListener {
    public void prev();

    public void next();

    public void skip();
}
