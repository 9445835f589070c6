package com.cynovik.ai.koreassistant.models;

import java.io.Serializable;

/**
 * The user's panels as the server lists them.
 */
public class PanelResponseData {

    public static class Panel implements Serializable, Cloneable {

        @Override
        public Panel clone() throws CloneNotSupportedException {
            return (Panel) super.clone();
        }
    }
}
