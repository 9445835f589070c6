package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;

/**
 * A page of a team's members with the team's member count; also the body that adds members or
 * changes their privileges.
 */
public class TeamMembersResponse {
    private int membersCount;
    private ArrayList<KaTeamMember> members;

    public int getMembersCount() {
        return membersCount;
    }

    public ArrayList<KaTeamMember> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<KaTeamMember> members) {
        this.members = members;
    }
}
