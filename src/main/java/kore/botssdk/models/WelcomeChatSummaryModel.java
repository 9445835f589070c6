package kore.botssdk.models;

import java.io.Serializable;

/**
 * A line of the welcome summary: what a tap does (postback or open_form) and its payload.
 */
public class WelcomeChatSummaryModel implements Serializable {
    private String type;
    private String payload;

    public String getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }
}
