/*
 * Holds one app-wide WebSocket to a presence endpoint and reopens it after a drop.
 * initializePresence closes any earlier socket, builds the request with the user id in the query
 * and a bearer Authorization header, and connects. Each close or failure schedules a retry five
 * seconds later on the main looper. The stored request works as a generation marker: a retry
 * reconnects only if the stored request is still the one that dropped, so disConnect, which nulls
 * it, or a newer initializePresence stops stale retries.
 */
package com.cynovik.ai.koreassistant.websocket;

import android.os.Handler;
import android.os.Looper;

import com.cynovik.korelib.utils.KoreLogger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps the signed-in user's presence socket open, so the server sees them online; a dropped
 * socket is opened again after a pause until disConnect.
 */
public class KoraPresenceWrapper {
    private static final String LOG_TAG = "KoraPresenceWrapper";
    private static final long RECONNECT_DELAY_MS = 5000;
    private static KoraPresenceWrapper instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private Request request;

    public static synchronized KoraPresenceWrapper getInstance() {
        if (instance == null)
            instance = new KoraPresenceWrapper();
        return instance;
    }

    public void initializePresence(String ip, String port, Boolean isSsl, String userId, String accessToken) {
        disConnect();
        String scheme = isSsl != null && isSsl ? "wss" : "ws";
        request = new Request.Builder()
                .url(scheme + "://" + ip + ":" + port + "/presence?userId=" + userId)
                .header("Authorization", "bearer " + accessToken)
                .build();
        connect();
    }

    private void connect() {
        // Captured so that this socket's retries stay tied to this request and not to any request
        // set later.
        final Request current = request;
        webSocket = client.newWebSocket(current, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                KoreLogger.debugLog(LOG_TAG, "presence: " + text);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answers the server's close with normal code 1000; onClosed then follows and
                // schedules a retry.
                socket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                reconnect(current);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                KoreLogger.errorLog(LOG_TAG, "presence failed: " + t.getMessage());
                reconnect(current);
            }
        });
    }

    private void reconnect(final Request dropped) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reference comparison: a newer request or a null one from disConnect makes this
                // retry do nothing.
                if (request == dropped)
                    connect();
            }
        }, RECONNECT_DELAY_MS);
    }

    public void disConnect() {
        // Cleared before closing, because the close itself leads to onClosed and a retry, which
        // must then find no match.
        request = null;
        if (webSocket != null) {
            webSocket.close(1000, "signed out");
            webSocket = null;
        }
    }
}
