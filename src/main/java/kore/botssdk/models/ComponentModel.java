package kore.botssdk.models;

/**
 * The content of a bot message part: plain text ("text") or a template ("template").
 */
public class ComponentModel {
    private String type;
    private PayloadOuter payload;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PayloadOuter getPayload() {
        return payload;
    }

    public void setPayload(PayloadOuter payload) {
        this.payload = payload;
    }
}
