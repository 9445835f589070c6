/*
 * Wraps one mutable map from string keys to integer values, stored and returned by reference.
 */
package com.cynovik.ai.koreassistant.models.searchskill;

import java.util.HashMap;

public class UpdateOnBoardAndroid {
    HashMap<String, Integer> onboarding;

    public HashMap<String, Integer> getOnboarding() {
        return onboarding;
    }

    public void setOnboarding(HashMap<String, Integer> onboarding) {
        this.onboarding = onboarding;
    }

}
