package com.cynovik.ai.koreassistant.models.limits;

/**
 * The account that holds the user's plan: who to ask for an upgrade, and which licence it has.
 */
public class LimitAccount {
    private String emailId;
    private String licenseId;

    /**
     * The address upgrade requests go to.
     */
    public String getEmailId() {
        return emailId;
    }

    public String getLicenseId() {
        return licenseId;
    }
}
