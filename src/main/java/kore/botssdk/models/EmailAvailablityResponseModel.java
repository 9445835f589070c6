package kore.botssdk.models;

/**
 * Whether an action-email name is free: status "available" or "taken".
 */
public class EmailAvailablityResponseModel {
    private String status;

    public String getStatus() {
        return status;
    }
}
