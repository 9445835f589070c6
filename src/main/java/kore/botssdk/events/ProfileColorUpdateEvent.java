package kore.botssdk.events;

/**
 * Posted when the user's profile colour changes, with the new colour.
 */
public class ProfileColorUpdateEvent {
    private final String color;

    public ProfileColorUpdateEvent(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
