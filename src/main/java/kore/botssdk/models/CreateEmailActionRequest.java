package kore.botssdk.models;

/**
 * The action-email name to claim: the user's name joined to the domain, e.g. "alex.acme.example".
 */
public class CreateEmailActionRequest {
    private String subDomain;

    public void setSubDomain(String subDomain) {
        this.subDomain = subDomain;
    }
}
