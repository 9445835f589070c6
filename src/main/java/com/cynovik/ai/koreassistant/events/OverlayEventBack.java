/*
 * Event pairing an overlay-finished flag with an int index, both from the constructor. The flag
 * can change later, but the index has no setter and stays fixed.
 */
package com.cynovik.ai.koreassistant.events;

public class OverlayEventBack {

    boolean isOverlayFinished ;
    int index;

    public OverlayEventBack(boolean isOverlayFinished, int index) {
        this.isOverlayFinished = isOverlayFinished;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean isOverlayFinished() {
        return isOverlayFinished;
    }

    public void setOverlayFinished(boolean overlayFinished) {
        isOverlayFinished = overlayFinished;
    }
}
