package com.cynovik.ai.koreassistant.models;

/**
 * One colour of the palette the server offers for profiles and teams ("#rrggbb").
 */
public class ColorModel {
    private String colorCode;

    public String getColorCode() {
        return colorCode;
    }
}
