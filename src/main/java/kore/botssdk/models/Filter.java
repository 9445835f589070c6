package kore.botssdk.models;

import java.io.Serializable;

/**
 * One tab of a tabbed card: its title and the hook its rows come from.
 */
public class Filter implements Serializable {
    private String id;
    private String title;
    private Widget.Hook hook;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Widget.Hook getHook() {
        return hook;
    }
}
