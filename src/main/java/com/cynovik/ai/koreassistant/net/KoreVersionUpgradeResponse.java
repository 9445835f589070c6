package com.cynovik.ai.koreassistant.net;

/**
 * A newer version of the app: what to tell the user and where to get it.
 */
public class KoreVersionUpgradeResponse {
    private String title;
    private String body;
    private String downloadLink;
    private boolean mandatory;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public boolean isMandatory() {
        return mandatory;
    }
}
