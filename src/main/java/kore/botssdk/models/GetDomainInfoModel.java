package kore.botssdk.models;

/**
 * The user's action-email name and the organisation's domain.
 */
public class GetDomainInfoModel {
    private String identity;
    private String domain;

    public String getIdentity() {
        return identity;
    }

    public String getDomain() {
        return domain;
    }
}
