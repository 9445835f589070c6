package com.cynovik.ai.koreassistant.models;

import com.cynovik.korelib.models.KoreContact;

import kore.botssdk.utils.StringUtils;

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
    private String role;

    /**
     * The same person as a contact of a lookup by ids.
     */
    public ContactsTeamsHolder(KoreContact contact) {
        super(contact);
    }

    /**
     * The team's name; null for a person.
     */
    public String getTeamName() {
        return teamName;
    }

    /**
     * The person's role in the organisation, e.g. "admin".
     */
    public String getRole() {
        return role;
    }

    /**
     * How the person or team is mentioned: "@" and their email's name, or the team's name.
     */
    public String getAtMention() {
        String email = getEmailId();
        return isTeam ? "@" + teamName : email != null ? "@" + email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')) : "";
    }

    public String getDisplayNameInitials() {
        return StringUtils.getInitials(getDisplayName());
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

    // The same person or team, also when the other is a picked SharedList row: the pickers drop
    // the ones already shared by this.
    @Override
    public boolean equals(Object o) {
        String otherId = o instanceof ContactsTeamsHolder ? ((ContactsTeamsHolder) o).getId()
                : o instanceof com.cynovik.ai.koreassistant.net.KaRestResponse.SharedList ? ((com.cynovik.ai.koreassistant.net.KaRestResponse.SharedList) o).getId() : null;
        return getId() != null && getId().equals(otherId);
    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : 0;
    }
}
