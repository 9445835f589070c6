package kore.botssdk.models;

/**
 * The details of a file in a files widget.
 */
public class FileLookUpData {
    private String modifiedTime;

    public String getModifiedTime() {
        return modifiedTime;
    }
}
