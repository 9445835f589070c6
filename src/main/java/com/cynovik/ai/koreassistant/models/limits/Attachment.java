package com.cynovik.ai.koreassistant.models.limits;

/**
 * The user's plan limit on one uploaded file.
 */
public class Attachment {
    // In MB.
    private int size;

    public int getSize() {
        return size;
    }
}
