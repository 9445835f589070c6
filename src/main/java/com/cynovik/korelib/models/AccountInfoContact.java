/*
 * Holds a contact's profile details as six strings with plain getters and setters, and is
 * Serializable so instances can be passed whole through Java serialization.
 */
package com.cynovik.korelib.models;

import java.io.Serializable;

public class AccountInfoContact implements Serializable {
    /**
     * These fields are package-private, so code in this package can read or write them without the
     * accessors, and each one is null until set.
     */
    String activationStatus;
    String orgID;
    String profColour;
    String jTitle;
    String emailId;
    String profImage ;


    public String getProfImage() {
        return profImage;
    }

    public void setProfImage(String profImage) {
        this.profImage = profImage;
    }

    public String getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(String activationStatus) {
        this.activationStatus = activationStatus;
    }

    public String getOrgID() {
        return orgID;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public String getProfColour() {
        return profColour;
    }

    public void setProfColour(String profColour) {
        this.profColour = profColour;
    }

    public String getjTitle() {
        return jTitle;
    }

    public void setjTitle(String jTitle) {
        this.jTitle = jTitle;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
