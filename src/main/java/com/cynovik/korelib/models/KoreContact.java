package com.cynovik.korelib.models;

/**
 * A person in the user's organisation, as the contacts lookups return them.
 */
public class KoreContact {
    private String emailId;
    private String fN;
    private String lN;

    public String getEmailId() {
        return emailId;
    }

    /**
     * First and last name; the email address when the contact has neither.
     */
    public String getDisplayName() {
        String name = ((fN != null ? fN : "") + " " + (lN != null ? lN : "")).trim();
        return name.isEmpty() ? emailId : name;
    }

    private String id;

    public String getId() {
        return id;
    }
}
