/*
 * Three onboarding states: started, completed, or no onboarding at all.
 */
package com.cynovik.ai.koreassistant.multilamp.model;

public enum OnboardingEnum {
    ONBOARDING_STARTED,
    ONBOARDING_COMPLETED,
    NO_ONBOARDING
    ;
}
