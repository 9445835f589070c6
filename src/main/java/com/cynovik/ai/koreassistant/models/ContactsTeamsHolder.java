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

    private String teamName;
    private String role;

    public String getTeamName() {
        return teamName;
    }

    // How a team is mentioned, e.g. "@Design".
    public String getAtMention() {
        return teamName != null ? "@" + teamName.replace(" ", "") : null;
    }

    public String getRole() {
        return role;
    }

    public String getDisplayNameInitials() {
        return kore.botssdk.utils.StringUtils.getInitials(isTeam ? teamName : getDisplayName());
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
