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
    private String teamName;

    /**
     * The team's name; null for a person.
     */
    public String getTeamName() {
        return teamName;
    }

    /**
     * How the person or team is mentioned: "@" and their email's name, or the team's name.
     */
    public String getAtMention() {
        String email = getEmailId();
        return isTeam ? "@" + teamName : email != null ? "@" + email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')) : "";
    }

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

    private String role;

    /** The first letters of the first two words of the name, upper case. */
    public String getDisplayNameInitials() {
        StringBuilder initials = new StringBuilder();
        for (String word : String.valueOf(getDisplayName()).trim().split("\\s+"))
            if (!word.isEmpty() && initials.length() < 2)
                initials.append(Character.toUpperCase(word.charAt(0)));
        return initials.toString();
    }

    public String getRole() {
        return role;
    }
}
