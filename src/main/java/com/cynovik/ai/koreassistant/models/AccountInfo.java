/*
 * Holds one profile image string with a plain getter and setter; it starts null until set.
 */
package com.cynovik.ai.koreassistant.models;

public class AccountInfo {

    private String profImage;

    public String getProfImage() {
        return profImage;
    }

    public void setProfImage(String profImage) {
        this.profImage = profImage;
    }

}
