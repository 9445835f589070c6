package kore.botssdk.models;

import kore.botssdk.net.RestResponse;

/**
 * Which bot a message is for: its name, its stream id and the custom data that goes with it.
 */
public class BotInfoModel {
    private String chatBot;
    private String taskBotId;
    private RestResponse.BotCustomData customData;

    public BotInfoModel(String chatBot, String taskBotId, RestResponse.BotCustomData customData) {
        this.chatBot = chatBot;
        this.taskBotId = taskBotId;
        this.customData = customData;
    }
}
