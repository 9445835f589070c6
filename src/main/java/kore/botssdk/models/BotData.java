package kore.botssdk.models;

import kore.botssdk.net.RestResponse;

/**
 * What the bot connection needs from the user's work profile, and the custom data the JWT call
 * returns for the bot.
 */
public class BotData {
    private String cloudProvider;
    private boolean enableOnlineMeet;
    private String KATZ;
    private String workHours;
    private RestResponse.BotCustomData customData;

    public void setCloudProvider(String cloudProvider) {
        this.cloudProvider = cloudProvider;
    }

    public void setEnableOnlineMeet(boolean enableOnlineMeet) {
        this.enableOnlineMeet = enableOnlineMeet;
    }

    public void setKATZ(String KATZ) {
        this.KATZ = KATZ;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }

    public RestResponse.BotCustomData getCustomData() {
        return customData;
    }

    public void setCustomData(RestResponse.BotCustomData customData) {
        this.customData = customData;
    }
}
