package kore.botssdk.models;

/**
 * The server's answer to saving meeting notes: the id the notes are kept under.
 */
public class CreateMeetingNotesResponse {
    private String id;

    public String getId() {
        return id;
    }
}
