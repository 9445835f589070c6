/*
 * Groups lists of phone, web and room meeting types with a single preset string. getDefaultWeb,
 * getDefaultPhone and getDefaultRoom each return that same preset, so one call to setPreset fixes
 * the value all three report.
 */
package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;

public class MeetingTypeModel {

    private String preset;
    private ArrayList<PhoneMeetingType> phone;
    private ArrayList<WebMeetingType> web;
    /**
     * The rooms field is reached through getRoom and setRoom.
     */
    private ArrayList<RoomMeetingType> rooms;

    public void setPreset(String preset) {
        this.preset = preset;
    }

    public String getDefaultWeb() {
        return preset;
    }

    public String getDefaultPhone() {
        return preset;
    }

    public String getDefaultRoom() {
        return preset;
    }

    public ArrayList<WebMeetingType> getWeb() {
        return web;
    }

    public void setWeb(ArrayList<WebMeetingType> web) {
        this.web = web;
    }

    public ArrayList<PhoneMeetingType> getPhone() {
        return phone;
    }

    public void setPhone(ArrayList<PhoneMeetingType> phone) {
        this.phone = phone;
    }

    public ArrayList<RoomMeetingType> getRoom() {
        return rooms;
    }

    public void setRoom(ArrayList<RoomMeetingType> rooms) {
        this.rooms = rooms;
    }

}
