/*
 * Holds one team's details: id, name, at-mention, description, color, creator, the caller's access
 * as a KoraTeam.MyAccess, a pending action count and a member list. It also carries three integer
 * sharing privileges and two boolean admin permissions. No constructor or logic is declared; each
 * field is read and written only through its getter and setter, and the getters hand back stored
 * references, such as the members list, as they are.
 */
package com.cynovik.ai.koreassistant.models;

import com.cynovik.korelib.koradbmodels.KoraTeam;

import java.util.ArrayList;

public class KaTeamModel {
    private String id;
    private String name;
    private String atMention;
    private String desc;
    private String color;
    private String creator;
    private KoraTeam.MyAccess myAccess;
    /**
     * Primitive fields such as pendingActions and the privilege ints read 0, and the booleans read
     * false, until set; unlike a null reference they cannot signal that a value was never
     * supplied.
     */
    private int pendingActions;
    private ArrayList<KaTeamMember> members;

    /**
     * The three sharing privileges are plain ints with no range check, so any value passes through
     * unchanged.
     */
    private int memSharePriv;
    private int nonMemSharePriv;
    private int adminSharePriv;
    private boolean canAdminManageMembers;
    private boolean canAdminManageSettings;

    public int getMemSharePriv() {
        return memSharePriv;
    }

    public void setMemSharePriv(int memSharePriv) {
        this.memSharePriv = memSharePriv;
    }

    public int getNonMemSharePriv() {
        return nonMemSharePriv;
    }

    public void setNonMemSharePriv(int nonMemSharePriv) {
        this.nonMemSharePriv = nonMemSharePriv;
    }

    public int getAdminSharePriv() {
        return adminSharePriv;
    }

    public void setAdminSharePriv(int adminSharePriv) {
        this.adminSharePriv = adminSharePriv;
    }

    /**
     * Boolean getters use the is prefix, giving names like isCanAdminManageMembers.
     */
    public boolean isCanAdminManageMembers() {
        return canAdminManageMembers;
    }

    public void setCanAdminManageMembers(boolean canAdminManageMembers) {
        this.canAdminManageMembers = canAdminManageMembers;
    }

    public boolean isCanAdminManageSettings() {
        return canAdminManageSettings;
    }

    public void setCanAdminManageSettings(boolean canAdminManageSettings) {
        this.canAdminManageSettings = canAdminManageSettings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAtMention() {
        return atMention;
    }

    public void setAtMention(String atMention) {
        this.atMention = atMention;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ArrayList<KaTeamMember> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<KaTeamMember> members) {
        this.members = members;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public KoraTeam.MyAccess getMyAccess() {
        return myAccess;
    }

    public void setMyAccess(KoraTeam.MyAccess myAccess) {
        this.myAccess = myAccess;
    }

    public int getPendingActions() {
        return pendingActions;
    }

    public void setPendingActions(int pendingActions) {
        this.pendingActions = pendingActions;
    }
}
