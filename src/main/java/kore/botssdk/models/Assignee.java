package kore.botssdk.models;

/**
 * The user a task is assigned to, as the server sends it with the task.
 */
public class Assignee {
    private String id;
    private String name;
    private String emailId;
    private String color;
    private String fN;
    private String lN;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getColor() {
        return color;
    }

    public String getFN() {
        return fN;
    }

    public String getLN() {
        return lN;
    }

    public String getIcon() {
        return icon;
    }
}
