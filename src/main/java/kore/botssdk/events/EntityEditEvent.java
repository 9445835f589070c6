package kore.botssdk.events;

/**
 * A message a card sends to the assistant, with its payload, as if the user had typed it.
 */
public class EntityEditEvent {
    private String message;
    private String payLoad;
    private boolean scrollUpNeeded;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public boolean isScrollUpNeeded() {
        return scrollUpNeeded;
    }

    public void setScrollUpNeeded(boolean scrollUpNeeded) {
        this.scrollUpNeeded = scrollUpNeeded;
    }
}
