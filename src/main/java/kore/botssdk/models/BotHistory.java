package kore.botssdk.models;

import java.util.List;

/**
 * A page of the conversation as the bot server stored it.
 */
public class BotHistory {
    private List<BotHistoryMessage> messages;

    public List<BotHistoryMessage> getMessages() {
        return messages;
    }
}
