package kore.botssdk.models;

/**
 * The server's answer to "is there a notes draft for this meeting": its status and the notes' id.
 */
public class MeetingDraftResponse {
    private String status;
    private String kId;

    public String getStatus() {
        return status;
    }

    public String getkId() {
        return kId;
    }
}
