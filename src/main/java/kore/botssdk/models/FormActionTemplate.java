package kore.botssdk.models;

/**
 * A button of a bot's form_actions template.
 */
public class FormActionTemplate {
    private String title;

    /**
     * The button's label.
     */
    public String getTitle() {
        return title;
    }
}
