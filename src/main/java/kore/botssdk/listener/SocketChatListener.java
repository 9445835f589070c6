package kore.botssdk.listener;

import kore.botssdk.events.SocketDataTransferModel;
import kore.botssdk.models.BotResponse;

/**
 * The chat screen's side of the bot socket.
 */
public interface SocketChatListener {
    void onMessage(BotResponse botResponse);

    void onMessage(SocketDataTransferModel data);

    void onConnectionStateChanged(BaseSocketConnectionManager.CONNECTION_STATE state, boolean isReconnection);
}
