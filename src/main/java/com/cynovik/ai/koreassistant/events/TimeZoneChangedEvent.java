/*
 * Event with one isChanged flag. The field's true initializer is always overwritten, because the
 * only constructor assigns the value passed in.
 */
package com.cynovik.ai.koreassistant.events;

public class TimeZoneChangedEvent {


    private boolean  isChanged = true;

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }


    public TimeZoneChangedEvent(boolean isChanged) {
        this.isChanged = isChanged;
    }
}
