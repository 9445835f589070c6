/*
 * Pairs the server's notes id, title and Owner with two client-set fields, tempHeader and
 * showHeader, that mark which row of a list opens a header group. Both classes are Serializable,
 * and the nested Owner must be too, or writing a model out fails.
 */
package kore.botssdk.models;

import java.io.Serializable;

/**
 * One person's notes for a meeting, with their owner; a list of them groups the notes under headers.
 */
public class MeetingDetailModel implements Serializable {
    private String id;
    private String title;
    private Owner owner;
    /**
     * The only fields with setters; a header text for this row, used together with showHeader.
     */
    private String tempHeader;
    private boolean showHeader;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Owner getOwner() {
        return owner;
    }

    public String getTempHeader() {
        return tempHeader;
    }

    public void setTempHeader(String tempHeader) {
        this.tempHeader = tempHeader;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /** Who wrote the notes. */
    public static class Owner implements Serializable {
        private String id;
        private String emailId;
        private String name;
        /**
         * Name, fN and initials arrive separately; nothing here derives initials or fN from the
         * name.
         */
        private String fN;
        private String initials;
        private String color;

        public String getId() {
            return id;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getName() {
            return name;
        }

        public String getfN() {
            return fN;
        }

        public String getInitials() {
            return initials;
        }

        public String getColor() {
            return color;
        }
    }
}
