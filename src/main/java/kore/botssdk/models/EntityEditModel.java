package kore.botssdk.models;

/**
 * An entity a bot reply marks for editing with a %%...{json}%% token; its title is what the
 * chat shows in the token's place.
 */
public class EntityEditModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
