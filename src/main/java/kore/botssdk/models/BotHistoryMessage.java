package kore.botssdk.models;

import java.util.List;

/**
 * One stored message: "outgoing" ones came from the bot, the others from the user.
 */
public class BotHistoryMessage {
    private String _id;
    private String type;
    private String botId;
    private String createdOn;
    private List<Component> components;

    public String getId() {
        return _id;
    }

    public String getType() {
        return type;
    }

    public String getBotId() {
        return botId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public List<Component> getComponents() {
        return components;
    }
}
