package kore.botssdk.models;

import java.util.HashMap;

/**
 * A media part (image, video, file) of a message or an article, as the server stores it after
 * the file was uploaded.
 */
public class KoreComponentModel {
    private String mediaType;
    private HashMap<String, Object> componentData;
    private String mediaFileName;
    private String mediaFilePath;
    private String fileSize;
    private String mediafileId;
    private String mediaThumbnail;

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setComponentData(HashMap<String, Object> componentData) {
        this.componentData = componentData;
    }

    /**
     * A generated id such as "image_<millis>"; the file's own name is in the component data.
     */
    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setMediafileId(String mediafileId) {
        this.mediafileId = mediafileId;
    }

    public void setMediaThumbnail(String mediaThumbnail) {
        this.mediaThumbnail = mediaThumbnail;
    }
    private String componentBody;

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getMediafileId() {
        return mediafileId;
    }

    public String getMediaThumbnail() {
        return mediaThumbnail;
    }

    /**
     * The text of an "html" component: the body written in the editor.
     */
    public String getComponentBody() {
        return componentBody;
    }

    public void setComponentBody(String componentBody) {
        this.componentBody = componentBody;
    }
}
