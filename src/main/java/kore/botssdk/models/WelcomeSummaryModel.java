package kore.botssdk.models;

/**
 * The welcome summary: its title and message.
 */
public class WelcomeSummaryModel {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
