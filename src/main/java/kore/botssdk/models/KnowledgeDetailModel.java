/*
 * Mirrors an article or meeting-notes record from the server and adds display helpers:
 * getSpannedString parses the HTML description, the date getters turn lastMod (epoch milliseconds)
 * into a time or a day label, and getMyActions never returns null. Identity is the id alone, so
 * equals and hashCode treat two copies of one article as equal. The later fields, several with
 * setters, let the client fill in a record's type, media and link previews.
 */
package kore.botssdk.models;

import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A knowledge article with its counts, as the server sends it.
 */
public class KnowledgeDetailModel {
    /**
     * The sole key of equals and hashCode; no other field takes part.
     */
    private String id;
    private String creator;
    private ArrayList<String> hashTag;
    private long lastMod;
    private MyActions myActions;
    private String title;
    private String desc;
    private String imageUrl;
    private String lastModifiedDate;
    /**
     * Counts as the server reports them; nShares alone has a setter, and views are held as a long.
     */
    private int nUpVotes;
    private int nDownVotes;
    private int nShares;
    private int nComments;
    private long nViews;
    private boolean isSeedData;
    private ArrayList<String> followers;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    // The description is HTML.
    public Spanned getSpannedString() {
        // A null description becomes an empty string before parsing; the two-argument fromHtml and
        // FROM_HTML_MODE_LEGACY need API level 24 or later.
        return Html.fromHtml(desc == null ? "" : desc, Html.FROM_HTML_MODE_LEGACY);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    // When the server gives no text, the time of the last change, e.g. "Mar 3, 10:15 AM".
    public String getLastModifiedDate() {
        // Server text wins; otherwise lastMod is formatted with US month names in the device's
        // time zone, so an unset lastMod of 0 prints the epoch's local time rather than an empty
        // string.
        return lastModifiedDate != null ? lastModifiedDate : new SimpleDateFormat("MMM d, h:mm a", Locale.US).format(new Date(lastMod));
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
        private String id;
        private long lMod;
        private String by;
        private String comment;

        public String getBy() {
            return by;
        }

        public String getComment() {
            return comment;
        }

        public String getId() {
            return id;
        }

        public long getlMod() {
            return lMod;
        }
    }

    /**
     * A vote on an article: who gave it and which way (1 up, 0 down).
     */
    public static class VoteModel {
        private String by;
        private int vote;

        public String getBy() {
            return by;
        }

        public int getVote() {
            return vote;
        }
    }

    /**
     * What the signed-in user may do with an article: privilege 2 may share it on.
     */
    public static class MyActions {
        private int privilege;

        public int getPrivilege() {
            return privilege;
        }
    }

    public String getId() {
        return id;
    }

    public String getCreator() {
        return creator;
    }

    public ArrayList<String> getHashTag() {
        return hashTag;
    }

    // The ids of the users who follow the article.
    public ArrayList<String> getFollowers() {
        return followers;
    }

    public long getLastMod() {
        return lastMod;
    }

    public MyActions getMyActions() {
        // Without myActions from the server a fresh one with privilege 0 is returned, so callers
        // need no null check; it is not stored, so each such call makes a new object.
        return myActions != null ? myActions : new MyActions();
    }

    public void setNShares(int nShares) {
        this.nShares = nShares;
    }

    /**
     * The day of the last change, which groups the lists: "Today", "Yesterday" or e.g. "Mar 3, 2026".
     */
    public String getFormattedModifiedDate() {
        // Today is tested first, then yesterday by shifting lastMod forward one day: 23:00
        // yesterday plus 24 hours lands at 23:00 today. Older and future times get the dated form
        // with the year.
        if (DateUtils.isToday(lastMod))
            return "Today";
        if (DateUtils.isToday(lastMod + DateUtils.DAY_IN_MILLIS))
            return "Yesterday";
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(new Date(lastMod));
    }

    public String getFormattedHeaderDate() {
        // Returns exactly the modified-date label, so changing that label changes this one too.
        return getFormattedModifiedDate();
    }

    // The same article.
    @Override
    public boolean equals(Object o) {
        // Models are equal only when their ids match, whatever the other fields hold; a model with
        // a null id equals no other.
        return o instanceof KnowledgeDetailModel && id != null && id.equals(((KnowledgeDetailModel) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals; every model with a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHashTag(ArrayList<String> hashTag) {
        this.hashTag = hashTag;
    }

    /**
     * The fields from here on hold a record's owner, attendees, share list, meeting details, media
     * parts and link previews; type, streamId, description, url and the two lists can be set on
     * the client.
     */
    private String type;
    private String streamId;
    /**
     * Held apart from desc; getSpannedString reads only desc.
     */
    private String description;
    private String url;
    private String mId;
    private MeetingDetailModel.Owner owner;
    private java.util.List<CalEventsTemplateModel.Attendee> attendees;
    private java.util.List<SharedList> sharedList;
    private MeetingDetails meetingDetails;
    private java.util.ArrayList<KoreComponentModel> components;
    private java.util.ArrayList<LinkPreviewModel> linkPreviews;

    public String getType() {
        return type;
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

    /**
     * Stores the given list itself, not a copy, so later changes to that list show here.
     */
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
