/*
 * Declares the contract a socket session owner fills. There are start methods for three kinds of
 * credentials, and callbacks for the socket's open, close, text, raw and binary frames. It also
 * covers token refresh, subscribing a chat listener, shutdown and text-to-speech control.
 * Subclasses share the context, the JWT response and a subscribed flag.
 */
package kore.botssdk.listener;

import android.content.Context;

import kore.botssdk.models.BotData;
import kore.botssdk.models.JWTTokenResponse;
import kore.botssdk.models.UserNameModel;
import kore.botssdk.net.RestResponse;

/**
 * Owns a bot socket session: SocketWrapper reports the socket's events here, and the chat
 * subscribes to hear them.
 */
public abstract class BaseSocketConnectionManager implements TTSUpdate {

    /**
     * The state passed to SocketChatListener.onConnectionStateChanged.
     */
    public enum CONNECTION_STATE {
        CONNECTING, CONNECTED, CONNECTED_BUT_DISCONNECTED, DISCONNECTED
    }

    public enum EVENT_TYPE {
        TYPE_TEXT_MESSAGE, TYPE_MESSAGE_UPDATE
    }

    protected Context mContext;
    protected JWTTokenResponse jwtKeyResponse;
    protected boolean isSubscribed;

    public abstract void onOpen(boolean isReconnected);

    public abstract void onClose(int code, String reason);

    public abstract void onTextMessage(String payload);

    public abstract void onRawTextMessage(byte[] payload);

    public abstract void onBinaryMessage(byte[] payload);

    public abstract void refreshJwtToken();

    public abstract void startAndInitiateConnectionWithConfig(Context context, RestResponse.BotCustomData botCustomData);

    public abstract void startAndInitiateConnectionWithAuthToken(Context context, String authToken, String userId, RestResponse.BotCustomData botCustomData);

    public abstract void startAndInitiateConnection(Context context, String userId, String accessToken, UserNameModel userNameModel, String orgId, BotData botData);

    public abstract void shutDownConnection();

    public abstract void subscribe();

    public abstract void subscribe(SocketChatListener listener);

    public abstract void unSubscribe();

    public abstract void ttsUpdateListener(boolean enabled);

    /**
     * Redeclared from TTSUpdate, so a manager can be handed to code that must stop spoken replies.
     */
    @Override
    public abstract void ttsOnStop();
}
