/*
 * Builds one knowledge write call and sends it asynchronously. The constructor only stores the
 * model, ids and callback. loadDataFromNetwork picks the endpoint from which ids are null, then
 * hands the call and the callback to KaRestAPIHelper.enqueueWithRetry. A null teamId and a null
 * kId mean create, a null teamId with a kId means edit, and any non-null teamId means create in
 * that team.
 */
package com.cynovik.ai.koreassistant.net;

import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

public class CreateKnowledgeRequest
{
    protected String userId;
    private String accessToken;
    private Callback<KaRestResponse.KnowledgeInfo> callback;
    private KnowledgeDetailModel createKnowledgeModel;
    private String qId;
    private String kId;
    private String teamId;
    /**
     * Passed only to editKnowledge; the two create paths do not send it.
     */
    private boolean autoSave;

    public CreateKnowledgeRequest(KnowledgeDetailModel model, String accessToken, String userId, String qId, String kId, String teamId, Callback<KaRestResponse.KnowledgeInfo> callback, boolean autoSave)
    {
        this.userId = userId;
        this.createKnowledgeModel = model;
        this.accessToken = accessToken;
        this.qId = qId;
        this.kId = kId;
        this.teamId = teamId;
        this.callback = callback;
        this.autoSave = autoSave;
    }
    /**
     * Same as the full constructor, with autoSave set to false.
     */
    public CreateKnowledgeRequest(KnowledgeDetailModel model, String accessToken, String userId, String qId, String kId, String teamId, Callback<KaRestResponse.KnowledgeInfo> callback)
    {
        this(model, accessToken, userId, qId, kId, teamId, callback, false);
    }

    public void loadDataFromNetwork()
    {
        Call<KaRestResponse.KnowledgeInfo> enqueue = null;
        // The team check comes last, so a teamId wins even when kId is set: teamId "t" with kId
        // "k" goes to createKnowledgeInTeam, not editKnowledge. qId is sent only on the plain
        // create path.
        if (teamId == null && kId == null)
            enqueue = KaRestBuilder.getKaRestAPI().createKnowledge(Utils.ah(accessToken), userId, createKnowledgeModel, qId);
        else if (teamId == null)
            enqueue = KaRestBuilder.getKaRestAPI().editKnowledge(Utils.ah(accessToken), userId, createKnowledgeModel, kId, autoSave);
        else
            enqueue = KaRestBuilder.getKaRestAPI().createKnowledgeInTeam(Utils.ah(accessToken), userId, teamId, createKnowledgeModel);
        KaRestAPIHelper.enqueueWithRetry(enqueue, callback);
    }
}
