/*
 * Pages through knowledge lists that return RecentKnowledgeResponse. One constructor targets a
 * team list chosen by modeOfUse, the other runs a text query on recent items. loadDataFromNetwork
 * maps the mode to an endpoint and enqueues the call with the callback through
 * KaRestAPIHelper.enqueueWithRetry. offset, limit and lastMod are passed unchanged to every
 * endpoint.
 */
package com.cynovik.ai.koreassistant.net;

import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

public class GetRecentKnowledgeRequest
{
    protected int offset;
    protected String query, userId;
    private String accessToken;
    private long lastMod;
    private Callback<KaRestResponse.RecentKnowledgeResponse> callback;
    private String teamId;
    private int limit, modeOfUse;

    /**
     * For team or pending lists. query stays null, so using this constructor with modeOfUse 0
     * sends a recent-knowledge request with a null query.
     */
    public GetRecentKnowledgeRequest(String accessToken, String userId, long lastMod, int offset, int limit, String teamId,
                                     int modeOfUse, Callback<KaRestResponse.RecentKnowledgeResponse> callback)
    {
        this.userId = userId;
        this.accessToken = accessToken;
        this.lastMod = lastMod;
        this.offset = offset;
        this.limit = limit;
        this.teamId = teamId;
        this.modeOfUse = modeOfUse;
        this.callback = callback;
    }

    /**
     * For searching recent knowledge. It fixes modeOfUse at 0 and leaves teamId null, which the
     * recent endpoint does not take.
     */
    public GetRecentKnowledgeRequest(String accessToken, String userId, String query, long lastMod, int offset, int limit, Callback<KaRestResponse.RecentKnowledgeResponse> callback)
    {
        this.userId = userId;
        this.accessToken = accessToken;
        this.query = query;
        this.lastMod = lastMod;
        this.offset = offset;
        this.limit = limit;
        this.modeOfUse = 0;
        this.callback = callback;
    }

    public void loadDataFromNetwork()
    {
        // 0: recent, 1: team, 2: pending
        Call<KaRestResponse.RecentKnowledgeResponse> call = null;
        if (modeOfUse == 0)
            call = KaRestBuilder.getKaRestAPI().getRecentKnowledge(Utils.ah(accessToken), userId, query, offset, lastMod, limit);
        else if (modeOfUse == 1)
            call = KaRestBuilder.getKaRestAPI().getTeamKnowledges(Utils.ah(accessToken), userId, teamId,offset,lastMod,limit);
        else if (modeOfUse == 2)
            call = KaRestBuilder.getKaRestAPI().getPendingKnowledges(Utils.ah(accessToken), userId, teamId,offset,lastMod,limit);

        KaRestAPIHelper.enqueueWithRetry(call, callback);

    }
}
