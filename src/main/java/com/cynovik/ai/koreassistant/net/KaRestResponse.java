package com.cynovik.ai.koreassistant.net;

import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.cynovik.korelib.models.KoreContact;

/**
 * The bodies the assistant server answers with.
 */
public class KaRestResponse {

    /**
     * An error answer: {"errors":[{"code":"240","msg":"..."}]}.
     */
    public static class KoreStringErrorResponse {
        public List<KoreStringError> errors;
    }

    public static class KoreStringError {
        public String code;
        public String msg;
    }

    /**
     * A page of contacts, as a JSON array.
     */
    public static class ContactList extends ArrayList<ContactsTeamsHolder> {
    }

    /**
     * What the server holds for the user's organisation, e.g. when its contacts last changed.
     */
    public static class UserContext {
        private Org org;

        public Org getOrg() {
            return org;
        }
    }

    public static class Org {
        private Contacts contacts;

        public Contacts getContacts() {
            return contacts;
        }
    }

    public static class Contacts {
        private long lastModTime;

        public long getLastModTime() {
            return lastModTime;
        }
    }

    /**
     * A person (or team) picked to share with or assign to: who it is and how it is drawn.
     */
    public static class SharedList implements Serializable {
        private String id;
        private String displayName;
        private String emailId;
        private String pfColor;
        private String fN;
        private String lN;
        private String icon;
        private String label;
        private String type;
        private boolean team;
        private int privilege;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The name set for it, else first and last name, else the email address.
         */
        public String getDisplayName() {
            if (displayName != null)
                return displayName;
            String name = ((fN != null ? fN : "") + " " + (lN != null ? lN : "")).trim();
            return name.isEmpty() ? emailId : name;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayNameInitials() {
            return kore.botssdk.utils.StringUtils.getInitials(getDisplayName());
        }

        public String getEmailId() {
            return emailId;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public String getPfColor() {
            return pfColor;
        }

        public void setPfColor(String pfColor) {
            this.pfColor = pfColor;
        }

        public String getFirstName() {
            return fN;
        }

        public void setFirstName(String firstName) {
            this.fN = firstName;
        }

        public String getLastName() {
            return lN;
        }

        public void setLastName(String lastName) {
            this.lN = lastName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * "person" or "team".
         */
        public void setType(String type) {
            this.type = type;
        }

        public boolean isTeam() {
            return team;
        }

        public void setTeam(boolean team) {
            this.team = team;
        }

        public int getPrivilege() {
            return privilege;
        }

        public void setPrivilege(int privilege) {
            this.privilege = privilege;
        }

        /**
         * The same person or team: contacts lists drop the ones already picked by this.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof SharedList && id != null && id.equals(((SharedList) o).id);
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }

    /**
     * A link's preview as the editor shows it and the server keeps it (LinkPreviewModel).
     */
    public static class URLUnfurlResponse {
        private String title;
        private String description;
        private String image;
        private String site;
        private String url;
        private String type;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * A signed URL of an attachment and its file name.
     */
    public static class KaSignedMediaUrlResponse {
        private String filename;
        private String mediaUrl;

        public String getFilename() {
            return filename;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }
    }

    /**
     * A question an article is taught with.
     */
    public static class QuestionModel {
        private String id;
        private String question;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }
    }

    /**
     * The questions an article is taught with.
     */
    public static class QuestionsResponse extends ArrayList<QuestionModel> {
    }

    /**
     * The answer to an update of the user's onboarding state.
     */
    public static class KaCheckOnBoardingResponse {
    }

    /**
     * A notification: the kind of item it is about and its message as the server sends it.
     */
    public static class NotificationBaseModel {
        private String entity;
        private Object message;
        private java.util.HashMap<String, Object> customdata;
        private String eA;

        public java.util.HashMap<String, Object> getCustomdata() {
            return customdata;
        }

        public String geteA() {
            return eA;
        }

        public String getEntity() {
            return entity;
        }

        public Object getMessage() {
            return message;
        }
    }

    /**
     * The comment just written.
     */
    public static class CommentResponse {
        private kore.botssdk.models.KnowledgeDetailModel.CommentModel comment;

        public kore.botssdk.models.KnowledgeDetailModel.CommentModel getComment() {
            return comment;
        }
    }

    /**
     * The answer to a removal.
     */
    public static class DeleteResource {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * A page of an article's comments, oldest first.
     */
    public static class PaginateInfoDetails {
        private ArrayList<kore.botssdk.models.KnowledgeDetailModel.CommentModel> comments;

        public ArrayList<kore.botssdk.models.KnowledgeDetailModel.CommentModel> getComments() {
            return comments;
        }
    }

    /**
     * A page of an article's votes.
     */
    public static class VoteResponse {
        private ArrayList<kore.botssdk.models.KnowledgeDetailModel.VoteModel> votes;

        public ArrayList<kore.botssdk.models.KnowledgeDetailModel.VoteModel> getVotes() {
            return votes;
        }
    }

    /**
     * A page of the ids of an article's followers.
     */
    public static class FollowResponse {
        private ArrayList<String> followers;

        public ArrayList<String> getFollowers() {
            return followers;
        }
    }

    /**
     * A page of articles, newest first.
     */
    public static class RecentKnowledgeResponse extends ArrayList<kore.botssdk.models.KnowledgeDetailModel> {
    }

    /**
     * The article a write or an action acted on.
     */
    public static class KnowledgeInfo {
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * The hashtags most used, with how often.
     */
    public static class TrendingHashtagResponse {
        private ArrayList<HashTag> hashtags = new ArrayList<>();

        public ArrayList<HashTag> getHashtags() {
            return hashtags;
        }

        public static class HashTag {
            private String title;
            private int count;

            public String getTitle() {
                return title;
            }

            public int getCount() {
                return count;
            }
        }
    }
    /** Contacts looked up by their ids. */
    public static class UsersList extends ArrayList<KoreContact> {
    }

    /**
     * The people and teams an item is shared with after a share.
     */
    public static class ShareResponse {
        private ArrayList<SharedList> sharedList;

        public ArrayList<SharedList> getSharedList() {
            return sharedList;
        }
    }

    /** The bell's counts: actions waiting, updates not seen and when updates were last seen. */
    public static class Stats {
        private int actions_count;
        private int updates_unseen;
        private long updates_lseen;

        public int getActions_count() {
            return actions_count;
        }

        public int getUpdates_unseen() {
            return updates_unseen;
        }

        public long getUpdates_lseen() {
            return updates_lseen;
        }

        public void setUpdates_lseen(long updates_lseen) {
            this.updates_lseen = updates_lseen;
        }
    }

    /** An update on the bell, with when it was sent. */
    public static class Updates extends NotificationBaseModel {
        private long sent;

        public long getSent() {
            return sent;
        }
    }

    /** An item on the bell that waits for the user, with when it last changed. */
    public static class Actions extends NotificationBaseModel {
        private long lMod;

        public long getlMod() {
            return lMod;
        }
    }

    /** A page of the bell's updates or actions, with its counts. */
    public static class Notifications {
        private ArrayList<Updates> updates;
        private ArrayList<Actions> actions;
        private Stats nStats;

        public ArrayList<Updates> getUpdates() {
            return updates;
        }

        public ArrayList<Actions> getActions() {
            return actions;
        }

        public Stats getnStats() {
            return nStats;
        }
    }

    /** The meeting requests the user sent or was sent. */
    public static class MeetingsList extends ArrayList<kore.botssdk.models.MeetingRequestModel> {
    }
}
