/*
 * Lists or changes a team's members through calls typed as TeamMembersResponse. The first
 * constructor sets up a paged, filtered listing. The second carries a payload for a privilege
 * change or for adding members. loadDataFromNetwork picks the endpoint from modeOfUse, and a mode
 * outside 0 to 2 builds no call, so nothing is sent and the callback is never invoked.
 */
package com.cynovik.ai.koreassistant.net;

import com.cynovik.ai.koreassistant.models.TeamMembersResponse;

import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

public class GetTeamMembersRequest
{
    protected String userId;
    private String accessToken;
    private int limit, offSet, modeOfUse;
    private Callback<TeamMembersResponse> callback;
    private String query;

    /**
     * Request body for modes 1 and 2; the listing mode does not read it.
     */
    private TeamMembersResponse payLoad;
    private String teamId;

    public GetTeamMembersRequest(String accessToken, String userId, String teamId, int limit, int offSet, String query, Callback<TeamMembersResponse> callback)
    {
        this.userId = userId;
        this.teamId = teamId;
        this.accessToken = accessToken;
        this.limit = limit;
        this.offSet = offSet;
        this.modeOfUse = 0;
        this.query = query;
        this.callback = callback;
    }

    /**
     * limit, offSet and query stay 0, 0 and null here, since only the listing mode reads them.
     */
    public GetTeamMembersRequest(String accessToken, String userId, String teamId, int modeOfUse, TeamMembersResponse payLoad, Callback<TeamMembersResponse> callback)
    {
        this.userId = userId;
        this.teamId = teamId;
        this.accessToken = accessToken;
        this.modeOfUse = modeOfUse;
        this.payLoad = payLoad;
        this.callback = callback;
    }

    public void loadDataFromNetwork()
    {
        // 0: list members, 1: change privilege, 2: add members
        Call<TeamMembersResponse> call = null;
        if (modeOfUse == 0)
            call = KaRestBuilder.getKaRestAPI().getTeamMembers(Utils.ah(accessToken), userId, teamId, limit, offSet, query);
        else if (modeOfUse == 1)
            call = KaRestBuilder.getKaRestAPI().changeTeamMemberPrivilege(Utils.ah(accessToken), userId, teamId, payLoad);
        else if (modeOfUse == 2)
            call = KaRestBuilder.getKaRestAPI().addMembersToTeam(Utils.ah(accessToken), userId, teamId, payLoad);

        // Skips sending when modeOfUse, for example 3, left call null.
        if (call != null)
            KaRestAPIHelper.enqueueWithRetry(call, callback);
    }
}
