/*
 * Builds the JSON frames for a bot chat and hands them to the SocketWrapper instance for the
 * application context, which holds the connection. connectAsAnonymousUserForKora must run first,
 * because it makes the BotInfoModel that every later frame carries and gives it to the socket.
 * Each send method puts the text in a message map with the current custom data and merges any
 * extras. It then wraps that map with the resource id, the bot info and a time-based client id.
 * Token, connection status and disconnect all go to the same SocketWrapper.
 */
package kore.botssdk.bot;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.listener.BaseSocketConnectionManager;
import kore.botssdk.models.BotInfoModel;
import kore.botssdk.net.RestResponse;
import kore.botssdk.websocket.SocketWrapper;

/**
 * Talks to one bot over SocketWrapper: opens the session and sends the user's messages with the
 * bot's custom data.
 */
public class BotClient {
    private final Context mContext;
    private RestResponse.BotCustomData customData;
    private BotInfoModel botInfoModel;
    private final Gson gson = new Gson();

    public BotClient(Context context, RestResponse.BotCustomData customData) {
        this.mContext = context.getApplicationContext();
        this.customData = customData;
    }

    /**
     * Opens the session at the RTM URL as the granted bot user; the listener hears the socket's
     * events.
     */
    public void connectAsAnonymousUserForKora(String userAccessToken, String jwtToken, String chatBotName, String taskBotId,
                                              BaseSocketConnectionManager socketConnectionListener, String url,
                                              String botUserId, String botAccessToken, BotInfoModel botInfoModel) {
        // botInfo keeps the custom data object held at connect time, so a later setCustomData
        // changes only message.customData in each frame.
        this.botInfoModel = new BotInfoModel(chatBotName, taskBotId, customData);
        // The socket gets the bot info before the connection is started.
        SocketWrapper.getInstance(mContext).setBotInfoModel(this.botInfoModel);
        SocketWrapper.getInstance(mContext).connect(url, botAccessToken, socketConnectionListener, false);
    }

    public void sendMessage(String msg) {
        send(msg, null);
    }

    /**
     * A reply chosen from a form or button: the bot gets the value, titled as the user saw it.
     */
    public void sendFormData(String title, String message) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("title", title);
        send(message, extra);
    }

    public void sendFormDataAttachment(String msg, ArrayList<HashMap<String, String>> attachments) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("attachments", attachments);
        send(msg, extra);
    }

    /**
     * For send("hi", {title: "Yes"}) the frame is {"message": {"body": "hi", "customData": ...,
     * "title": "Yes"}, "resourceid": "/bot.message", "botInfo": ..., "clientMessageId": <millis>}.
     */
    private void send(String body, HashMap<String, Object> extra) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("body", body);
        message.put("customData", customData);
        // Extras are merged last, so an extra key named body or customData replaces the value set
        // above.
        if (extra != null)
            message.putAll(extra);
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("message", message);
        payload.put("resourceid", "/bot.message");
        // If send runs before connect, botInfoModel is null, and Gson's default settings leave
        // botInfo out of the JSON.
        payload.put("botInfo", botInfoModel);
        // The current time in milliseconds, so two sends within the same millisecond get the same
        // id.
        payload.put("clientMessageId", System.currentTimeMillis());
        SocketWrapper.getInstance(mContext).sendMessage(gson.toJson(payload));
    }

    public String getAccessToken() {
        return SocketWrapper.getInstance(mContext).getAccessToken();
    }

    public RestResponse.BotCustomData getCustomData() {
        return customData;
    }

    public void setCustomData(RestResponse.BotCustomData customData) {
        this.customData = customData;
    }

    public boolean isConnected() {
        return SocketWrapper.getInstance(mContext).isConnected();
    }

    public void disconnect() {
        SocketWrapper.getInstance(mContext).disConnect();
    }
}
