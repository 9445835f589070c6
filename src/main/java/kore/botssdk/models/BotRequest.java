package kore.botssdk.models;

import kore.botssdk.net.RestResponse;

/**
 * A message the user sent to the bot, as shown back in the chat.
 */
public class BotRequest extends BaseBotMessage {
    private RestResponse.BotMessage message;
    private BotInfoModel botInfo;

    public RestResponse.BotMessage getMessage() {
        return message;
    }

    @Override
    public boolean isSend() {
        return true;
    }
}
