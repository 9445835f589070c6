/*
 * Keeps the requester's id, first and last name, e-mail, icon and colour as strings; no getter
 * here joins the name parts or fills in a missing one.
 */
package kore.botssdk.models;

/**
 * Who made a meeting request.
 */
public class Owner {
    private String id;
    private String fN;
    private String lN;
    private String emailId;
    private String icon;
    private String color;

    public String getId() {
        return id;
    }

    public String getFN() {
        return fN;
    }

    public String getLN() {
        return lN;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }
}
