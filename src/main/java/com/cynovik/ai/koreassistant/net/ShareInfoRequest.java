package com.cynovik.ai.koreassistant.net;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Reads or changes whom an article is shared with. Type 4 with no users reads the list; types 1
 * (add) and 2 (update; privilege -1 removes) send {"users": [...]}, notifying them when notify is
 * set.
 */
public class ShareInfoRequest {
    private final String accessToken;
    private final String userId;
    private final String kId;
    private final boolean notify;
    private final int type;
    private final HashMap<String, ArrayList<KaRestResponse.SharedList>> users;
    private final Callback<KaRestResponse.ShareResponse> callback;

    public ShareInfoRequest(String accessToken, String userId, String kId, boolean notify, int type,
                            HashMap<String, ArrayList<KaRestResponse.SharedList>> users, Callback<KaRestResponse.ShareResponse> callback) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.kId = kId;
        this.notify = notify;
        this.type = type;
        this.users = users;
        this.callback = callback;
    }

    public void loadDataFromNetwork() {
        Call<KaRestResponse.ShareResponse> call = users == null
                ? KaRestBuilder.getKaRestAPI().getSharedList(Utils.ah(accessToken), userId, kId)
                : KaRestBuilder.getKaRestAPI().shareKnowledge(Utils.ah(accessToken), userId, kId, notify, type, users);
        KaRestAPIHelper.enqueueWithRetry(call, callback);
    }
}
