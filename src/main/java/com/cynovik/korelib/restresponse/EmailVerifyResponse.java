package com.cynovik.korelib.restresponse;

/**
 * What the server knows of a work email: the account status ("active", "inactive",
 * "signupAllowed", "signupNotAllowed", "disable", "delete" or "unknown") and, for enterprise
 * accounts, the identity provider with its scopes.
 */
public class EmailVerifyResponse {
    private String status;
    private String idp;
    private String scope;
    private String companyName;

    public String getStatus() {
        return status;
    }

    public String getIdp() {
        return idp;
    }

    public String getScope() {
        return scope;
    }

    public String getCompanyName() {
        return companyName;
    }
}
