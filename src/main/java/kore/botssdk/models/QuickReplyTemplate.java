package kore.botssdk.models;

/**
 * One reply a bot's quick_replies template offers: the title is shown, the payload is what is
 * sent when the user picks it (the title when there is no payload).
 */
public class QuickReplyTemplate {
    private String title;
    private String payload;

    public String getTitle() {
        return title;
    }

    public String getPayload() {
        return payload;
    }
}
