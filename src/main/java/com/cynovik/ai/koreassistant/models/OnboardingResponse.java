/*
 * Maps the JSON key android to a boxed Long via Gson; it is null when the key is missing.
 */
package com.cynovik.ai.koreassistant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnboardingResponse {

    @SerializedName("android")
    @Expose
    private Long android;

    public Long getAndroid() {
        return android;
    }

    public void setAndroid(Long android) {
        this.android = android;
    }

}
