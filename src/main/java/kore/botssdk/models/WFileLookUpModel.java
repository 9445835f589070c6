package kore.botssdk.models;

/**
 * A file in a files widget: its title, the line below it and its details.
 */
public class WFileLookUpModel {
    private String title;
    private String sub_title;
    private FileLookUpData data;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public FileLookUpData getData() {
        return data;
    }
}
