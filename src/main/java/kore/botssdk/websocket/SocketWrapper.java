package kore.botssdk.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;
import kore.botssdk.listener.BaseSocketConnectionManager;
import kore.botssdk.models.BotInfoModel;
import kore.botssdk.net.BotRestBuilder;
import kore.botssdk.net.RestResponse;
import kore.botssdk.utils.Constants;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's one socket to the bot server. Its events reach the connection manager on the main
 * thread.
 */
public class SocketWrapper {
    private static SocketWrapper instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private BaseSocketConnectionManager listener;
    private BotInfoModel botInfoModel;
    private String accessToken;
    private boolean connected;

    private SocketWrapper() {
    }

    public static synchronized SocketWrapper getInstance(Context context) {
        if (instance == null)
            instance = new SocketWrapper();
        return instance;
    }

    /**
     * Opens the socket at the RTM URL with the bot access token the grant gave; any socket
     * already open is closed first. Synchronized with the callbacks, so an early onOpen waits
     * until webSocket names its socket.
     */
    public synchronized void connect(String url, String accessToken, BaseSocketConnectionManager listener, final boolean isReconnect) {
        disConnect();
        this.accessToken = accessToken;
        this.listener = listener;
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (SocketWrapper.this) {
                    if (socket != webSocket) return;
                    connected = true;
                }
                mainHandler.post(() -> SocketWrapper.this.listener.onOpen(isReconnect));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                synchronized (SocketWrapper.this) {
                    if (socket != webSocket) return;
                }
                mainHandler.post(() -> SocketWrapper.this.listener.onTextMessage(text));
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // The server closed the socket; closing this side completes it.
                socket.close(1000, null);
                closed(socket, code, reason);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                closed(socket, code, reason);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                closed(socket, 1006, String.valueOf(t.getMessage()));
            }
        });
    }

    private synchronized void closed(WebSocket socket, int code, String reason) {
        if (socket != webSocket) return;
        connected = false;
        webSocket = null;
        mainHandler.post(() -> listener.onClose(code, reason));
    }

    /**
     * A new JWT for a dropped session: trades it for a new bot token and socket URL, then opens
     * the socket again. A failure leaves the session closed, so the next retry tries again.
     */
    public void onTokenRefresh(String jwt) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put(Constants.KEY_ASSERTION, jwt);
                params.put(Constants.BOT_INFO, botInfoModel);
                RestResponse.BotAuthorization authorization = BotRestBuilder.getBotRestService().jwtGrant(params).execute().body();
                String token = authorization.getAuthorization().getAccessToken();
                HashMap<String, BotInfoModel> botInfo = new HashMap<>();
                botInfo.put(Constants.BOT_INFO, botInfoModel);
                RestResponse.RTMUrl rtmUrl = BotRestBuilder.getBotRestService().getRtmUrl("bearer " + token, botInfo).execute().body();
                connect(rtmUrl.getUrl() + "&isReconnect=true", token, listener, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public synchronized boolean sendMessage(String payload) {
        return webSocket != null && connected && webSocket.send(payload);
    }

    public synchronized void disConnect() {
        WebSocket socket = webSocket;
        webSocket = null;
        connected = false;
        if (socket != null)
            socket.close(1000, "closed by client");
    }

    public boolean isConnected() {
        return connected;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setBotInfoModel(BotInfoModel botInfoModel) {
        this.botInfoModel = botInfoModel;
    }
}
