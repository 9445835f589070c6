package com.cynovik.ai.koreassistant.models;

/**
 * The user's working hours on one day of the week, in minutes from midnight; ua marks a day
 * they are available.
 */
public class WorkHoursModel implements Cloneable {
    private int start;
    private int end;
    private boolean ua;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public boolean isUa() {
        return ua;
    }

    public void setUa(boolean ua) {
        this.ua = ua;
    }

    @Override
    protected WorkHoursModel clone() throws CloneNotSupportedException {
        return (WorkHoursModel) super.clone();
    }

    @Override
    public String toString() {
        return ua ? start + "-" + end : "unavailable";
    }
}
