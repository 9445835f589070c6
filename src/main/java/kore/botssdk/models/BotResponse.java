/*
 * Holds a bot message parsed from the socket or from history. isSend is always false here and
 * always true in BotRequest; that is how the two kinds of BaseBotMessage are told apart.
 */
package kore.botssdk.models;

import java.util.ArrayList;

/**
 * A message from the bot, as the socket and the history call deliver it.
 */
public class BotResponse extends BaseBotMessage {
    private String type;
    private String from;
    private String messageId;
    private String icon;
    private BotInfoModel botInfo;
    /**
     * Each BotResponseMessage in the list holds one component of the message.
     */
    private ArrayList<BotResponseMessage> message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setBotInfo(BotInfoModel botInfo) {
        this.botInfo = botInfo;
    }

    public ArrayList<BotResponseMessage> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<BotResponseMessage> message) {
        this.message = message;
    }

    @Override
    public boolean isSend() {
        return false;
    }
}
