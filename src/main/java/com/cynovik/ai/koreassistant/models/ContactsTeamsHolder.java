package com.cynovik.ai.koreassistant.models;

import java.io.Serializable;

/**
 * A contact (or team) as the share and participant lists show it.
 */
public class ContactsTeamsHolder implements Serializable {
    private String id;
    private String displayName;
    private String emailId;
    private String pfColor;
    private String icon;
    private String role;

    public ContactsTeamsHolder(String id, String displayName, String emailId) {
        this.id = id;
        this.displayName = displayName;
        this.emailId = emailId;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The first letters of the first two words of the name, upper case. */
    public String getDisplayNameInitials() {
        StringBuilder initials = new StringBuilder();
        for (String word : String.valueOf(displayName).trim().split("\\s+"))
            if (!word.isEmpty() && initials.length() < 2)
                initials.append(Character.toUpperCase(word.charAt(0)));
        return initials.toString();
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPfColor() {
        return pfColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getRole() {
        return role;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ContactsTeamsHolder && String.valueOf(id).equals(((ContactsTeamsHolder) other).id);
    }

    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode();
    }
}
