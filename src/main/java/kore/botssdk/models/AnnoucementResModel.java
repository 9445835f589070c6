package kore.botssdk.models;

import java.io.Serializable;

/**
 * An announcement as the announcement card lists it.
 */
public class AnnoucementResModel implements Serializable {
    private String id;
    private String title;
    private String desc;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
