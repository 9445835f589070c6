package com.cynovik.ai.koreassistant.models;

/**
 * A meeting room type: the room's calendar email.
 */
public class RoomMeetingType extends BaseMeetingType {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
