/*
 * Marks one item as the default meeting type by sending its id in a one-entry map body through
 * KaRestAPIHelper.enqueueWithRetry.
 */
package com.cynovik.ai.koreassistant.net;

import java.util.HashMap;

import kore.botssdk.utils.Utils;

import retrofit2.Callback;

public class SetAsDefaultRequest {
    private String accessToken, userId, id;
    private Callback<KaRestResponse> callback;
    private int meetingType;

    public SetAsDefaultRequest(String accessToken, String userId, String id, int meetingType, Callback<KaRestResponse> callback) {
        this.meetingType = meetingType;
        this.id =id;
        this.accessToken = accessToken;
        this.userId = userId;
        this.callback = callback;
    }

    public void loadDataFromNetwork() {
        // The body has the single key "id": an id of "abc" is sent as {"id": "abc"}, and a null id
        // is put into the map as a null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().setAsDefaultMeetingType(Utils.ah(accessToken), userId, map), callback);
    }
}
