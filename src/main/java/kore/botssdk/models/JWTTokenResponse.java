package kore.botssdk.models;

import kore.botssdk.net.RestResponse;

/**
 * The user's bot JWT with the bot it is for and the bot server's URL.
 */
public class JWTTokenResponse {
    private String jwt;
    private String botName;
    private String streamId;
    private String botsUrl;
    private RestResponse.BotCustomData customData;

    public String getJwt() {
        return jwt;
    }

    public String getBotName() {
        return botName;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getBotsUrl() {
        return botsUrl;
    }

    public RestResponse.BotCustomData getCustomData() {
        return customData;
    }
}
