package kore.botssdk.models;

/**
 * The action-email name the server gave the user.
 */
public class CreateEmailActionResponse {
    private String subDomain;

    public String getSubDomain() {
        return subDomain;
    }
}
