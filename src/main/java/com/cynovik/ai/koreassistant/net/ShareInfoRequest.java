package com.cynovik.ai.koreassistant.net;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.utils.Utils;
import retrofit2.Callback;

/**
 * Shares an article (kId) with the people and teams under "users", each with its privilege;
 * notify tells them by mail.
 */
public class ShareInfoRequest {
    private final String accessToken;
    private final String userId;
    private final String kId;
    private final boolean notify;
    private final int type;
    private final HashMap<String, ArrayList<KaRestResponse.SharedList>> users;
    private final Callback<KaRestResponse.ShareResponse> callback;

    /**
     * @param type what is shared; 1 is an article
     */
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
        // no users (type 4) reads whom the article is shared with
        KaRestAPIHelper.enqueueWithRetry(users == null ? KaRestBuilder.getKaRestAPI().getSharedList(Utils.ah(accessToken), userId, kId)
                : KaRestBuilder.getKaRestAPI().shareInfo(Utils.ah(accessToken), userId, kId, notify, type, users), callback);
    }
}
