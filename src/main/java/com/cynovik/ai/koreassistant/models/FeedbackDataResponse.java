package com.cynovik.ai.koreassistant.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The features a user can give feedback on; Serializable so a screen can work on a copy.
 */
public class FeedbackDataResponse implements Serializable {
    private ArrayList<Feature> features;

    public ArrayList<Feature> getFeatures() {
        return features;
    }

    public static class Feature implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** One answer of a feedback question; FeedbakResponse keeps a list of them. */
    public static class Option implements Serializable {
    }
}
