/*
 * Holds one part of a bot message: a type string and the ComponentModel with its content. It is
 * filled by JSON parsing or by the setters.
 */
package kore.botssdk.models;

/**
 * One part of a bot message.
 */
public class BotResponseMessage {
    private String type;
    private ComponentModel component;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ComponentModel getComponent() {
        return component;
    }

    public void setComponent(ComponentModel component) {
        this.component = component;
    }
}
