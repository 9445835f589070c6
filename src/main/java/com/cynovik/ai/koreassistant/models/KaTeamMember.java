/*
 * Only id and privilege come from the constructor; the display fields have no setters, so they are
 * filled only by reflection, such as a JSON mapper.
 */
package com.cynovik.ai.koreassistant.models;

/**
 * A member of a team with the member's privilege in it (5 owner, 3 admin, 0 member, -1 remove).
 */
public class KaTeamMember {
    private String id;
    private int privilege;
    private String displayName;
    private String displayNameInitials;
    private String pfColor;
    private String icon;
    private String role;

    public KaTeamMember(String id, int privilege) {
        this.id = id;
        this.privilege = privilege;
    }

    public String getId() {
        return id;
    }

    public int getPrivilege() {
        return privilege;
    }

    /**
     * The one field that can change after construction, e.g. set to -1 to mark the member for
     * removal.
     */
    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameInitials() {
        return displayNameInitials;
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
}
