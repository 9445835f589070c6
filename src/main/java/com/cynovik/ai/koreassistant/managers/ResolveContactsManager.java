/*
 * Sends a list of identity strings to the contacts-by-id REST endpoint and reports the outcome to
 * one callback. resolveContacts builds the call with the stored token and queues it through
 * KaRestAPIHelper.enqueueWithRetry. The callback then receives either the response body with a
 * null error, or null with a Throwable.
 */
package com.cynovik.ai.koreassistant.managers;

import android.content.Context;

import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

import java.util.ArrayList;

import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResolveContactsManager {
    private ResolvedContactsCallBack resolvedContactsCallBack;
    private String authToken;

    /**
     * Takes effect only for later resolveContacts calls, because the header is built from the
     * token when each call is created.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Each request gets exactly one call: either a list with a null error, or null with an error.
     */
    public interface ResolvedContactsCallBack {
        void updateResolvedContacts(KaRestResponse.UsersList response, Throwable error);
    }

    public ResolveContactsManager(ResolvedContactsCallBack resolvedContactsCallBack, Context context,String authToken) {
        this.resolvedContactsCallBack = resolvedContactsCallBack;
        this.authToken = authToken;
    }

    public void resolveContacts(ArrayList<String> identities) {
        Call<KaRestResponse.UsersList> call = KaRestBuilder.getKaRestAPI().getContactsByIds(Utils.ah(authToken), identities);
            KaRestAPIHelper.enqueueWithRetry(call, new Callback<KaRestResponse.UsersList>() {
                @Override
                public void onResponse(Call<KaRestResponse.UsersList> call, Response<KaRestResponse.UsersList> response) {

                    if (response.isSuccessful()) {
                        resolvedContactsCallBack.updateResolvedContacts(response.body(), null);

                        return;
                    }

                    // Any unsuccessful HTTP status is reported as this generic error and the body
                    // is not passed on, so callers should check the error before reading the list.
                    resolvedContactsCallBack.updateResolvedContacts(null, new Throwable("Service call failed"));

                }

                @Override
                public void onFailure(Call<KaRestResponse.UsersList> call, Throwable throwable) {
                    resolvedContactsCallBack.updateResolvedContacts(null, throwable);

                }
            });
    }
}
