package kore.botssdk.events;

import kore.botssdk.listener.BaseSocketConnectionManager;
import kore.botssdk.models.BotRequest;

/**
 * What the socket manager hands the chat: a raw frame from the bot (TYPE_TEXT_MESSAGE) or the
 * echo of a message the user sent (TYPE_MESSAGE_UPDATE).
 */
public class SocketDataTransferModel {
    private final BaseSocketConnectionManager.EVENT_TYPE event_type;
    private final String payLoad;
    private final BotRequest botRequest;
    private final boolean isFromHistory;

    public SocketDataTransferModel(BaseSocketConnectionManager.EVENT_TYPE event_type, String payLoad, BotRequest botRequest, boolean isFromHistory) {
        this.event_type = event_type;
        this.payLoad = payLoad;
        this.botRequest = botRequest;
        this.isFromHistory = isFromHistory;
    }

    public BaseSocketConnectionManager.EVENT_TYPE getEvent_type() {
        return event_type;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public BotRequest getBotRequest() {
        return botRequest;
    }
}
