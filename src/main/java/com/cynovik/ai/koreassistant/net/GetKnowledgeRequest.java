/*
 * Wraps three single-knowledge calls that all return a KnowledgeDetailModel. loadDataFromNetwork
 * chooses fetch, delete or the team's pending item from modeOfUse, then passes the call and the
 * stored callback to KaRestAPIHelper.enqueueWithRetry.
 */
package com.cynovik.ai.koreassistant.net;

import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

public class GetKnowledgeRequest
{
    protected String userId, kid;
    private String accessToken;
    private Callback<KnowledgeDetailModel> callback;
    private String teamId;
    /**
     * Any value other than 0 or 1 selects the pending-knowledge call, so 2 and -1 both behave the
     * same and use teamId.
     */
    private int modeOfUse;

    public GetKnowledgeRequest(String accessToken, String userId, String kid, String teamId, int modeOfUse, Callback<KnowledgeDetailModel> callback)
    {
        this.userId = userId;
        this.kid = kid;
        this.teamId = teamId;
        this.accessToken = accessToken;
        this.modeOfUse = modeOfUse;
        this.callback = callback;
    }

    public void loadDataFromNetwork()
    {
        // 0: fetch, 1: delete, anything else: pending knowledge of the team
        Call<KnowledgeDetailModel> call = null;
        if (modeOfUse == 0)
            call = KaRestBuilder.getKaRestAPI().getKnowledge(Utils.ah(accessToken), userId, kid);
        else if (modeOfUse == 1)
            call = KaRestBuilder.getKaRestAPI().deleteKnowledge(Utils.ah(accessToken), userId, kid);
        else
            call = KaRestBuilder.getKaRestAPI().getPendingKnowledge(Utils.ah(accessToken), userId, teamId, kid);

        KaRestAPIHelper.enqueueWithRetry(call, callback);
    }
}
