package kore.botssdk.models;

/**
 * A file the bot found: its name, who shared it and when it changed.
 */
public class KaFileLookupModel {
    private String fileName;
    private String sharedByDetails;
    private String lastModifiedDate;

    public String getFileName() {
        return fileName;
    }

    public String getSharedByDetails() {
        return sharedByDetails;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }
}
