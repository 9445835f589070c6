package com.cynovik.korelib.models;

import java.io.Serializable;

/**
 * A person in the user's organisation, as the contacts lookups return them.
 */
public class KoreContact implements Serializable {
    private String id;
    private String emailId;
    private String fN;
    private String lN;

    public KoreContact() {
    }

    /** A copy of the contact. */
    protected KoreContact(KoreContact contact) {
        id = contact.id;
        emailId = contact.emailId;
        fN = contact.fN;
        lN = contact.lN;
        profColor = contact.profColor;
        profileImage = contact.profileImage;
    }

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

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return fN;
    }

    public String getLastName() {
        return lN;
    }

    private String profColor;
    private String profileImage;

    /**
     * The colour of the contact's initials, e.g. "#3F51B5".
     */
    public String getProfColor() {
        return profColor;
    }

    /**
     * "profile.png" when the contact has a picture.
     */
    public String getProfileImage() {
        return profileImage;
    }
}
