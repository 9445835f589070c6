/*
 * Sends one unsubscribe request whose body carries a device id and an allDevices flag, through
 * KaRestAPIHelper.enqueueWithRetry, with the answer going to the caller's callback.
 */
package com.cynovik.ai.koreassistant.net;

import java.util.HashMap;

import kore.botssdk.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Stops the server's push notifications: to one device, or with no device id to all the
 * user's devices unless onlyThisDevice is set.
 */
public class UnsubscribePushNotification {
    private final String userId;
    private final String accessToken;
    private final String deviceId;
    private final boolean onlyThisDevice;
    private final Callback<ResponseBody> callback;

    public UnsubscribePushNotification(String userId, String accessToken, String deviceId, boolean onlyThisDevice, Callback<ResponseBody> callback) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.deviceId = deviceId;
        this.onlyThisDevice = onlyThisDevice;
        this.callback = callback;
    }

    public void loadDataFromNetwork() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("deviceId", deviceId);
        // allDevices is true only when deviceId is null and onlyThisDevice is false; a given
        // device id always makes it false, and deviceId is put in the body even when null.
        body.put("allDevices", deviceId == null && !onlyThisDevice);
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().unsubscribePushNotification(Utils.ah(accessToken), userId, body), callback);
    }
}
