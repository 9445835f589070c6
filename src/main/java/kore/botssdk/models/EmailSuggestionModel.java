package kore.botssdk.models;

/**
 * A free action-email name the server suggests, and the organisation's domain.
 */
public class EmailSuggestionModel {
    private String suggestion;
    private String domain;

    public String getSuggestion() {
        return suggestion;
    }

    public String getDomain() {
        return domain;
    }
}
