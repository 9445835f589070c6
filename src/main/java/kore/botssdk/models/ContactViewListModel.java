package kore.botssdk.models;

/**
 * One line of a contact card: a header, its value and the icon text before it.
 */
public class ContactViewListModel {
    private String header;
    private String value;
    private String image;

    public String getHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }

    public String getImage() {
        return image;
    }
}
