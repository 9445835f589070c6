package kore.botssdk.models;

/**
 * The preview of a link in a text: the page's title, description, image and site.
 */
public class LinkPreviewModel {
    private String title;
    private String description;
    private String image;
    private String site;
    private String url;
    private String type;

    public String getUrl() {
        return url;
    }
}
