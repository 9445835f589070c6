package com.cynovik.ai.koreassistant.models;

import com.cynovik.korelib.models.KoreContact;

/**
 * A contact or team of the user's organisation as the contacts lookups list them, with how it is
 * drawn (profile colour, picture) and whether it is a team.
 */
public class ContactsTeamsHolder extends KoreContact {
    private String color;
    private String icon;
    private String label;
    private boolean isTeam;

    public String getPfColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * "Team" for a team; empty for a person.
     */
    public String getLabel() {
        return label;
    }

    public boolean isTeam() {
        return isTeam;
    }
}
