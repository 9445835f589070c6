package com.cynovik.ai.koreassistant.models;

/**
 * A token that SpannableEditText embeds in its text: a link (type "link", told apart by its url)
 * or a file (told apart by its file id).
 */
public class MetaDataModel {
    private String type;
    private String url;
    private String fileId;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getFileId() {
        return fileId;
    }
}
