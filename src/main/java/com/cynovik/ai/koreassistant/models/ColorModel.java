package com.cynovik.ai.koreassistant.models;

/**
 * One colour of the profile and team palette, as "#rrggbb".
 */
public class ColorModel {
    private String colorCode;

    public String getColorCode() {
        return colorCode;
    }
}
