package kore.botssdk.models;

/**
 * A template inside a bot message; template_type says which.
 */
public class PayloadInner {
    private String template_type;
    private String text;

    public String getTemplate_type() {
        return template_type;
    }

    public String getText() {
        return text;
    }
}
