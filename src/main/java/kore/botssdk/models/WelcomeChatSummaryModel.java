package kore.botssdk.models;

/**
 * One line of the welcome summary.
 */
public class WelcomeChatSummaryModel {
    private String summary;

    public String getSummary() {
        return summary;
    }

    // What a tap does (postback or open_form) and the payload it sends.
    private String type;
    private String payload;

    public String getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }

    private String iconId;

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
