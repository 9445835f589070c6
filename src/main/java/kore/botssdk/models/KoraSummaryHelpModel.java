package kore.botssdk.models;

/**
 * The help card of the summary: its title.
 */
public class KoraSummaryHelpModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
