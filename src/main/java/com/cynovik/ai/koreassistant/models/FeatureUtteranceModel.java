package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;

/**
 * The help the server offers: one resource per feature (search, meetings, tasks, ...), each with
 * example utterances, grouped further by filters.
 */
public class FeatureUtteranceModel {
    private String title;
    private ArrayList<FeatureModel> resources;

    public String getTitle() {
        return title;
    }

    public ArrayList<FeatureModel> getResources() {
        return resources;
    }

    /**
     * One feature; id names it ("meetings", "tasks", "knowledge", ...) so access can be checked.
     */
    public static class FeatureModel {
        private String id;
        private String title;
        private String icon;
        private ArrayList<String> utterances;
        private ArrayList<FilterModel> filters;

        public String getId() {
            return id;
        }

        public ArrayList<String> getUtterances() {
            return utterances;
        }

        public ArrayList<FilterModel> getFilters() {
            return filters;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The name of the feature's icon.
         */
        public String getIcon() {
            return icon;
        }
    }

    /**
     * A group of a feature's utterances.
     */
    public static class FilterModel {
        private String id;
        private String title;
        private ArrayList<String> utterances;

        public String getId() {
            return id;
        }

        public ArrayList<String> getUtterances() {
            return utterances;
        }

        /**
         * The group's heading.
         */
        public String getTitle() {
            return title;
        }
    }
}
