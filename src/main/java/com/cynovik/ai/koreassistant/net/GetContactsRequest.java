package com.cynovik.ai.koreassistant.net;

import com.cynovik.ai.koreassistant.utils.StringUtils;

import java.util.HashMap;

import kore.botssdk.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One contacts lookup (KaRestAPI.getContacts) that the caller can cancel, e.g. when the user
 * types on. A cancelled lookup tells its callback nothing of its failure.
 */
public class GetContactsRequest {
    private final String accessToken;
    private final String userId;
    private final HashMap<String, String> params = new HashMap<>();
    private final Callback<KaRestResponse.ContactList> callback;
    private Call<KaRestResponse.ContactList> contactsReq;

    /**
     * @param scopeId          an article id (isKnowledgeScope) or team id the contacts must share;
     *                         empty for the whole organisation
     * @param limit            the page size
     * @param offset           where the page starts
     * @param query            the text names or emails must match
     * @param isKnowledgeScope whether scopeId is an article id rather than a team id
     */
    public GetContactsRequest(String accessToken, String userId, String scopeId, int limit, int offset, String query, boolean isKnowledgeScope, Callback<KaRestResponse.ContactList> callback) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.callback = callback;
        if (query != null)
            params.put("q", query);
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        if (!StringUtils.isNullOrEmpty(scopeId)) {
            params.put(isKnowledgeScope ? "kId" : "teamId", scopeId);
        }
    }

    public void loadDataFromNetwork() {
        contactsReq = KaRestBuilder.getKaRestAPI().getContacts(Utils.ah(accessToken), userId, params);
        KaRestAPIHelper.enqueueWithRetry(contactsReq, new Callback<KaRestResponse.ContactList>() {
            @Override
            public void onResponse(Call<KaRestResponse.ContactList> call, Response<KaRestResponse.ContactList> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<KaRestResponse.ContactList> call, Throwable t) {
                if (!call.isCanceled())
                    callback.onFailure(call, t);
            }
        });
    }

    public void cancelRequest() {
        if (contactsReq != null)
            contactsReq.cancel();
    }

    /**
     * The call made by loadDataFromNetwork; null before it.
     */
    public Call<KaRestResponse.ContactList> getContactsReq() {
        return contactsReq;
    }

    /**
     * As the other constructor; isAll also asks for the people outside the scope (e.g. anyone
     * a task can be assigned to).
     */
    public GetContactsRequest(String accessToken, String userId, String scopeId, int limit, int offset, String query, boolean isKnowledgeScope, boolean isAll, Callback<KaRestResponse.ContactList> callback) {
        this(accessToken, userId, scopeId, limit, offset, query, isKnowledgeScope, callback);
        if (isAll)
            params.put("all", "true");
    }
}
