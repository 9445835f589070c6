package kore.botssdk.models;

import android.text.Html;
import android.text.Spanned;

/**
 * A knowledge article with its counts, as the server sends it.
 */
public class KnowledgeDetailModel {
    private String title;
    private String desc;
    private String imageUrl;
    private String lastModifiedDate;
    private int nUpVotes;
    private int nDownVotes;
    private int nShares;
    private int nComments;
    private long nViews;
    private boolean isSeedData;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    // The description is HTML.
    public Spanned getSpannedString() {
        return Html.fromHtml(desc == null ? "" : desc, Html.FROM_HTML_MODE_LEGACY);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public int getNUpVotes() {
        return nUpVotes;
    }

    public int getNDownVotes() {
        return nDownVotes;
    }

    public int getNShares() {
        return nShares;
    }

    public int getNComments() {
        return nComments;
    }

    public long getNViews() {
        return nViews;
    }

    public boolean isSeedData() {
        return isSeedData;
    }

    /**
     * A comment on an article: who wrote it and its text.
     */
    public static class CommentModel {
        private String by;
        private String comment;

        public String getBy() {
            return by;
        }

        public String getComment() {
            return comment;
        }
    }

    private String id;
    private String type;
    private String streamId;
    private String description;
    private String url;
    private String mId;
    private MeetingDetailModel.Owner owner;
    private java.util.List<CalEventsTemplateModel.Attendee> attendees;
    private java.util.List<SharedList> sharedList;
    private MeetingDetails meetingDetails;
    private java.util.ArrayList<KoreComponentModel> components;
    private java.util.ArrayList<LinkPreviewModel> linkPreviews;

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getmId() {
        return mId;
    }

    public MeetingDetailModel.Owner getOwner() {
        return owner;
    }

    public java.util.List<CalEventsTemplateModel.Attendee> getAttendees() {
        return attendees;
    }

    public java.util.List<SharedList> getSharedList() {
        return sharedList;
    }

    public MeetingDetails getMeetingDetails() {
        return meetingDetails;
    }

    public java.util.ArrayList<KoreComponentModel> getComponents() {
        return components;
    }

    public void setComponents(java.util.ArrayList<KoreComponentModel> components) {
        this.components = components;
    }

    public java.util.ArrayList<LinkPreviewModel> getLinkPreviews() {
        return linkPreviews;
    }

    public void setLinkPreviews(java.util.ArrayList<LinkPreviewModel> linkPreviews) {
        this.linkPreviews = linkPreviews;
    }

    /** Someone the notes are shared with. */
    public static class SharedList {
        private String id;
        private String emailId;

        public String getId() {
            return id;
        }

        public String getEmailId() {
            return emailId;
        }
    }
}
