package kore.botssdk.models;

/**
 * A button of a bot template: the title it shows.
 */
public class BotButtonModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
