/*
 * Relays socket events from the bot SDK onto the KoreEventCenter bus and inspects incoming bot
 * messages. One shared instance keeps the context, token and id given to the first getInstance
 * call; later calls return that instance and ignore their arguments until killInstance clears it.
 * For socket data messages the event is posted first, then non-update payloads are parsed as a
 * BotResponse and the first message's payload text is checked for a fixed prefix. A separate REST
 * path fetches the user context and compares the contacts modification time with the copy kept
 * from the previous fetch.
 */
package com.cynovik.ai.koreassistant.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.korelib.utils.KoreLogger;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.events.SocketDataTransferModel;
import kore.botssdk.listener.BaseSocketConnectionManager;
import kore.botssdk.listener.SocketChatListener;
import kore.botssdk.models.BotRequest;
import kore.botssdk.models.BotResponse;
import kore.botssdk.models.BotResponseMessage;
import kore.botssdk.models.ComponentModel;
import kore.botssdk.models.PayloadOuter;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocketUpdateListenerImpl implements SocketChatListener {
    private static final String LOG_TAG =SocketUpdateListenerImpl.class.getName();
    private Context mContext;
    protected Gson gson = new Gson();

    private String accessToken, userId;
    private static SocketUpdateListenerImpl socketUpdateListener;

    // Last fetched user context, used to detect contact updates.
    private static KaRestResponse.UserContext userContext;

    private SocketUpdateListenerImpl(Context context, String botId, String token) {
        mContext = context;
        accessToken = token;
        userId = botId;
    }

    /**
     * The first call wins: context, botId and token passed on later calls are ignored while an
     * instance exists.
     */
    public static SocketUpdateListenerImpl getInstance(Context context, String botId, String token) {
        if (socketUpdateListener == null) {
            socketUpdateListener = new SocketUpdateListenerImpl(context, botId, token);
        }
        return socketUpdateListener;
    }

    /**
     * Only drops the reference, so the next getInstance builds a new object from its own
     * arguments; userContext is not reset.
     */
    public static void killInstance() {
        socketUpdateListener = null;
    }

    /**
     * Events flagged as updates (updatable true) skip the check entirely.
     */
    private void persistBotMessage(String response, boolean updatable, BotRequest botRequest) {
        if (!updatable) {
            isKnowledgeResolved(response);
        }

    }

    /**
     * Returns false only when the first message's component payload text, with newlines removed,
     * starts with the fixed prefix. Every other case returns true: unparseable JSON, a null or
     * empty message list, or a null component, payload or text. Example: text "\n" followed by the
     * prefix and "abc" becomes the prefix plus "abc", so the method returns false.
     */
    private boolean isKnowledgeResolved(String response) {
        BotResponse botResponse = null;
        try {
            botResponse = gson.fromJson(response, BotResponse.class);
        } catch (JsonSyntaxException jse) {
            //some times response may be a string. ignoring it
            jse.printStackTrace();
        }
        // A JsonSyntaxException leaves botResponse null, so malformed input ends here and counts
        // as resolved.
        if (botResponse == null || botResponse.getMessage() == null || botResponse.getMessage().isEmpty() || botResponse.getMessage().isEmpty()) {
            return true;
        }
        //only the first message is checked
        BotResponseMessage baseMessage = botResponse.getMessage().get(0);
        ComponentModel cModel = baseMessage.getComponent();
        if (cModel != null) {
            PayloadOuter payload = cModel.getPayload();
            if (payload != null) {
                if (payload.getText() == null) return true;

                // replaceAll removes every newline in the text, not just leading ones, before the
                // prefix test.
                return !payload.getText().replaceAll("\n", "").startsWith("^K0r3+F@q$");
            }
        }
        return true;
    }

    /**
     * Returns silently when offline. onFailure is empty, so a failed request leaves the stored
     * userContext unchanged.
     */
    private void getUserContext() {
        if (!NetworkUtility.isNetworkConnectionAvailable(mContext)) {
            return;
        }
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getUserContext(Utils.ah(accessToken), userId),
                new Callback<KaRestResponse.UserContext>() {
                    @Override
                    public void onResponse(Call<KaRestResponse.UserContext> call, Response<KaRestResponse.UserContext> response) {
                        if (response != null && response.isSuccessful()) {
                            // The first successful fetch only stores the result, because a
                            // comparison needs a previous copy. Example: previous 1000 and current
                            // 1500 is logged; two equal times are not.
                            if (userContext != null && response.body() != null) {
                                long previousModTime = getLastModifiedTimeOfContacts(userContext);
                                long currentModTime = getLastModifiedTimeOfContacts(response.body());
                                if (currentModTime > previousModTime) {
                                    KoreLogger.debugLog("Contacts updatede", "contacts updated at" + currentModTime);
                                }
                            }
                            // A successful response with a null body sets userContext to null, so
                            // the next fetch skips the comparison.
                            userContext = response.body();
                        }
                    }

                    @Override
                    public void onFailure(Call<KaRestResponse.UserContext> call, Throwable t) {
                    }
                });
    }

    /**
     * A null org gives 0, so any positive modification time on the next fetch counts as newer.
     */
    private long getLastModifiedTimeOfContacts(KaRestResponse.UserContext userContext) {
        //NOTE: contacts are assumed to be non-null here
        return userContext.getOrg() != null ? userContext.getOrg().getContacts().getLastModTime() : 0;
    }

    @Override
    public void onMessage(BotResponse message) {
        KoreEventCenter.post(message);
    }

    @Override
    public void onConnectionStateChanged(BaseSocketConnectionManager.CONNECTION_STATE connState, boolean isNxtRetry) {
        if(connState.equals(BaseSocketConnectionManager.CONNECTION_STATE.CONNECTED)){
        }
        KoreEventCenter.post(connState);
    }

    @Override
    public void onMessage(SocketDataTransferModel message) {
        KoreEventCenter.post(message);
        persistBotMessage(message.getPayLoad(), message.getEvent_type().equals(BaseSocketConnectionManager.EVENT_TYPE.TYPE_MESSAGE_UPDATE)
                , message.getBotRequest());
    }

}
