package kore.botssdk.models;

/**
 * A bot message's payload: its text, or a template in payload.
 */
public class PayloadOuter {
    private String type;
    private String text;
    private PayloadInner payload;
    private boolean enableAattachment;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PayloadInner getPayload() {
        return payload;
    }

    /**
     * Whether the bot asks for a file with this reply, so the compose bar offers attaching one.
     */
    public boolean isEnableAattachment() {
        return enableAattachment;
    }
}
