package com.cynovik.ai.koreassistant.events;

//This is a event for Application Resume
public class ApplicationResume {

    /**
     * Carries no data; only its type tells subscribers the application resumed.
     */
    public ApplicationResume() {
    }
}
