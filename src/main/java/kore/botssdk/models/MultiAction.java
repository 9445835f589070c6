package kore.botssdk.models;

/**
 * One of the actions a widget offers: the title it shows.
 */
public class MultiAction {
    private String title;

    public String getTitle() {
        return title;
    }
}
