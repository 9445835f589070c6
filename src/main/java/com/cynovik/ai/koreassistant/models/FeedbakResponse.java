/*
 * Wraps a list of FeedbackDataResponse.Option values behind a getter and setter; the list is null
 * until set.
 */
package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;

public class FeedbakResponse {
    ArrayList<FeedbackDataResponse.Option> options;

    public ArrayList<FeedbackDataResponse.Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<FeedbackDataResponse.Option> options) {
        this.options = options;
    }
}
