package kore.botssdk.models;

/**
 * One line of the welcome summary.
 */
public class WelcomeChatSummaryModel {
    private String summary;

    public String getSummary() {
        return summary;
    }
}
