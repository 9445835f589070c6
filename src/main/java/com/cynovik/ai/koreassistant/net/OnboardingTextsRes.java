package com.cynovik.ai.koreassistant.net;

/**
 * The texts of the onboarding; splash is the try-now screen's title and description.
 */
public class OnboardingTextsRes {
    private Splash splash;
    private java.util.List<Step> steps;

    /** How many walkthrough steps there are. */
    public int getNSteps() {
        return steps == null ? 0 : steps.size();
    }

    public java.util.List<Step> getSteps() {
        return steps;
    }

    /** One walkthrough step; its id names the screen part it shows ("teams", "skills"...). */
    public static class Step {
        private String id;

        public String getId() {
            return id;
        }
    }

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
