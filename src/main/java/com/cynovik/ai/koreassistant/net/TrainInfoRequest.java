/*
 * Builds one REST call on the article's teaching questions, picked by mode, and hands it with the
 * caller's callback to KaRestAPIHelper.enqueueWithRetry; the constructor only stores its
 * arguments, so nothing is sent until loadDataFromNetwork is called.
 */
package com.cynovik.ai.koreassistant.net;

import java.util.HashMap;

import kore.botssdk.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Changes the questions a knowledge article is taught with: mode 0 adds payLoad "question", mode 1
 * removes the question payLoad "faqId", mode 3 removes them all.
 */
public class TrainInfoRequest {
    private final String accessToken;
    private final String userId;
    private final String knowledgeId;
    private final HashMap<String, String> payLoad;
    private final int mode;
    private final Callback<KaRestResponse.QuestionModel> callback;

    public TrainInfoRequest(String accessToken, String userId, String knowledgeId, HashMap<String, String> payLoad,
                            int mode, Callback<KaRestResponse.QuestionModel> callback) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.knowledgeId = knowledgeId;
        this.payLoad = payLoad;
        this.mode = mode;
        this.callback = callback;
    }

    public void loadDataFromNetwork() {
        Call<KaRestResponse.QuestionModel> call;
        // Any mode other than 0 or 1 reaches unTeach, so 2 clears all questions just as 3 does;
        // mode 1 needs a non-null payLoad and sends only its "faqId" value, while mode 0 sends the
        // whole map.
        if (mode == 0)
            call = KaRestBuilder.getKaRestAPI().addQuestion(Utils.ah(accessToken), userId, knowledgeId, payLoad);
        else if (mode == 1)
            call = KaRestBuilder.getKaRestAPI().deleteQuestion(Utils.ah(accessToken), userId, knowledgeId, payLoad.get("faqId"));
        else
            call = KaRestBuilder.getKaRestAPI().unTeach(Utils.ah(accessToken), userId, knowledgeId);
        KaRestAPIHelper.enqueueWithRetry(call, callback);
    }
}
