/*
 * Holds an invitee's id, e-mail, name, icon and colour as strings with getters only; nothing here
 * checks, joins or defaults them.
 */
package kore.botssdk.models;

/**
 * A person invited to a meeting request.
 */
public class Invitee {
    private String id;
    private String emailId;
    private String name;
    private String icon;
    private String color;

    public String getId() {
        return id;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }
}
