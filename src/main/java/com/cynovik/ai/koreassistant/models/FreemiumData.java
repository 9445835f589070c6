package com.cynovik.ai.koreassistant.models;

/**
 * What a plan-limit notice (views.Freemium) shows: its message, an optional time text, and the
 * kind of view it is shown in.
 */
public class FreemiumData {
    public String message;
    public String timeStr;
    public final FreemiumType freemiumType;
    // Whether the Gmail upgrade text is added to message instead of replacing it.
    private boolean appendingNewText;

    public FreemiumData(FreemiumType freemiumType) {
        this.freemiumType = freemiumType;
    }

    public boolean isAppendingNewText() {
        return appendingNewText;
    }

    public void setAppendingNewText(boolean appendingNewText) {
        this.appendingNewText = appendingNewText;
    }
}
