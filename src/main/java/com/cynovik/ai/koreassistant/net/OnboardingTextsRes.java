package com.cynovik.ai.koreassistant.net;

/**
 * The texts of the onboarding; splash is the try-now screen's title and description.
 */
public class OnboardingTextsRes {
    private Splash splash;

    public Splash getSplash() {
        return splash;
    }

    public static class Splash {
        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
