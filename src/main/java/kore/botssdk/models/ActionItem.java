package kore.botssdk.models;

/**
 * An action of the greeting card: its title and icon, and what a tap does (postback with a
 * payload, or open_form).
 */
public class ActionItem {
    private String title;
    private String type;
    private String iconId;
    private String payload;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getIconId() {
        return iconId;
    }

    public String getPayload() {
        return payload;
    }
}
