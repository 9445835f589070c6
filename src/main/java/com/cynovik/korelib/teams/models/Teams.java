/*
 * Team model whose fields Gson fills from JSON by the @SerializedName keys, or by field name where
 * no annotation is given, with getters and setters over each mapped field. Its constants give the
 * SQL for an index and the column names of a TEAMS table. Nested TeamStats carries topic counts
 * for the team. Two unread-count setters store negative input as zero. Equality and hashing depend
 * on the team id alone, so instances can be matched or deduplicated in collections by id.
 */
package com.cynovik.korelib.teams.models;

import com.google.gson.annotations.SerializedName;
import com.cynovik.korelib.models.KoreContact;

import java.io.Serializable;

public class Teams {
    /**
     * SQL that creates a descending index on the same column name as
     * TeamsTableColumns.TEAM_MODIFIED_DATE, so the two must change together.
     */
    public static String INDEX_LAST_MODIFIED = "create INDEX 'teams_last_modified' on `TEAMS` ( `team_modified_date` DESC)";
    /**
     * String values for a user's relation to a team; nothing in this class reads them.
     */
    public static final String TEAMMEMBER = "member";
    public static final String TEAMADMIN = "teamadmin";
    public static final String TEAMOWNER = "teamowner";
    public static final String TEAMINVITED = "invited";
    public static final String TEAMINACTIVE = "inactive";
    public static final String TEAMREQUESTED = "requested";
    public static final String TEAMNONMEMBER = "nonMember";

    /**
     * The only field consulted by equals and hashCode.
     */
    @SerializedName("id")
    private String teamId;

    @SerializedName("name")
    private String teamName;

    @SerializedName("description")
    private String description;

    /**
     * With no annotation, Gson maps these two fields by their own names, "ownerId" and "owner".
     */
    private String ownerId;
    private KoreContact owner;
    @SerializedName("logo")
    private String teamLogo;

    @SerializedName("status")
    private String activationStatus;

    @SerializedName("type")
    private String teamType;

    /**
     * The JSON "createDate" value lands in the string field below; this long is filled only by its
     * setter or a JSON key named "teamCreateDate", and no code here converts between the two.
     */
    private long teamCreateDate;
    @SerializedName("createDate")
    private String teamCreateDateStr;
    /**
     * Like the create date, the JSON "modifiedDate" goes to the string field, and this long is set
     * separately.
     */
    private long teamModifiedDate;
    @SerializedName("modifiedDate")
    private String teamModifiedDateStr;
    /**
     * Read from "size" as a long; membersCount below is a separate int with no JSON key of its
     * own.
     */
    @SerializedName("size")
    private long teamSize;
    @SerializedName("color")
    private String teamColor;
    /**
     * Read from the JSON key "invite"; isInvited below is a separate flag with its own accessors.
     */
    @SerializedName("invite")
    private boolean isTeamInvited;
    /**
     * Both notification flags start true, so a new instance has them enabled until a setter turns
     * them off.
     */
    protected boolean isDirectMsgNotification = true;
    private boolean isInvited;
    private boolean requesttojoin;
    protected boolean isGroupMsgNotification = true;
    private int sortOrder;
    private int membersCount;
    /**
     * Reached through getMemberLastUpdated and setMemberLastUpdated, whose names differ from the
     * field's.
     */
    private String memberLastModified;
    private String memberUpdatedDate;
    private boolean geoHidden;
    private String userStatus;
    private boolean isDeptTeam = false;
    private boolean isSystemTeam = false;

    protected String settingsJson;

    /**
     * The topic post and team chat counts are kept non-negative by their setters.
     */
    private int unreadTopicPostCount;
    private int unreadTeamChatCount;
    private int unreadCommentsCount;

    public String getMemberLastUpdated() {
        return memberLastModified;
    }

    public void setMemberLastUpdated(String memberLastModified) {
        this.memberLastModified = memberLastModified;
    }

    public String getMemberUpdatedDate() {
        return memberUpdatedDate;
    }

    public void setMemberUpdatedDate(String memberUpdatedDate) {
        this.memberUpdatedDate = memberUpdatedDate;
    }

    public boolean isDeptTeam() {
        return isDeptTeam;
    }

    /**
     * Defaults to false, as does isSystemTeam.
     */
    public void setIsDeptTeam(boolean isDeptTeam) {
        this.isDeptTeam = isDeptTeam;
    }

    public boolean isSystemTeam() {
        return isSystemTeam;
    }

    public void setIsSystemTeam(boolean isSystemTeam) {
        this.isSystemTeam = isSystemTeam;
    }


    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isGeoHidden() {
        return geoHidden;
    }

    public void setGeoHidden(boolean geoHidden) {
        this.geoHidden = geoHidden;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setInvited(boolean invited) {
        isInvited = invited;
    }

    public long getTeamCreateDate() {
        return teamCreateDate;
    }

    public void setTeamCreateDate(long teamCreateDate) {
        this.teamCreateDate = teamCreateDate;
    }

    public String getTeamCreateDateStr() {
        return teamCreateDateStr;
    }

    public void setTeamCreateDateStr(String teamCreateDateStr) {
        this.teamCreateDateStr = teamCreateDateStr;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTeamType() {
        return teamType;
    }

    public void setTeamType(String teamType) {
        this.teamType = teamType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public KoreContact getOwner() {
        return owner;
    }

    public void setOwner(KoreContact owner) {
        this.owner = owner;
    }

    public long getTeamSize() {
        return teamSize;
    }

    public void setTeamSize(long teamSize) {
        this.teamSize = teamSize;
    }

    public String getTeamColor() {
        return teamColor;
    }

    public void setTeamColor(String teamColor) {
        this.teamColor = teamColor;
    }

    public String getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(String activationStatus) {
        this.activationStatus = activationStatus;
    }

    /**
     * Read from the JSON key "stats".
     */
    @SerializedName("stats")
    private TeamStats teamStats;

    public TeamStats getTeamStats() {
        return teamStats;
    }

    public void setTeamStats(TeamStats teamStats) {
        this.teamStats = teamStats;
    }

    public boolean isTeamInvited() {
        return isTeamInvited;
    }

    public void setTeamInvited(boolean teamInvited) {
        isTeamInvited = teamInvited;
    }

    /**
     * Case-insensitive match on "active": "ACTIVE" gives true, "inactive" gives false. A null
     * status throws NullPointerException, so activationStatus must be set first.
     */
    public boolean isTeamActivated() {
        if (activationStatus.equalsIgnoreCase("active"))
            return true;
        else
            return false;
    }


    public boolean getRequesttojoin() {
        return requesttojoin;
    }

    public void setRequesttojoin(boolean requesttojoin) {
        this.requesttojoin = requesttojoin;
    }


    public boolean isGroupMsgNotification() {
        return isGroupMsgNotification;
    }

    public void setGroupMsgNotification(boolean groupMsgNotification) {
        isGroupMsgNotification = groupMsgNotification;
    }

    public boolean isDirectMsgNotification() {
        return isDirectMsgNotification;
    }

    public void setDirectMsgNotification(boolean directMsgNotification) {
        isDirectMsgNotification = directMsgNotification;
    }


    public String getTeamModifiedDateStr() {
        return teamModifiedDateStr;
    }

    public void setTeamModifiedDateStr(String teamModifiedDateStr) {
        this.teamModifiedDateStr = teamModifiedDateStr;
    }

    public long getTeamModifiedDate() {
        return teamModifiedDate;
    }

    public void setTeamModifiedDate(long teamModifiedDate) {
        this.teamModifiedDate = teamModifiedDate;
    }

    public int getUnreadTopicPostCount() {
        return unreadTopicPostCount;
    }

    /**
     * Negative input is stored as zero, so -3 becomes 0 while 5 stays 5.
     */
    public void setUnreadTopicPostCount(int unreadTopicPostCount) {
        if (unreadTopicPostCount < 0)
            this.unreadTopicPostCount = 0;
        else
            this.unreadTopicPostCount = unreadTopicPostCount;
    }

    public int getUnreadTeamChatCount() {
        return unreadTeamChatCount;
    }

    /**
     * Same clamp as the topic post count: values below zero are stored as 0.
     */
    public void setUnreadTeamChatCount(int unreadTeamChatCount) {
        if (unreadTeamChatCount < 0)
            this.unreadTeamChatCount = 0;
        else
            this.unreadTeamChatCount = unreadTeamChatCount;
    }

    /**
     * No annotation, so Gson uses the key "isGeoFenceEnabled"; the setter is named
     * setIsGeoFenceEnabled rather than the usual setGeoFenceEnabled.
     */
    private boolean isGeoFenceEnabled;

    public boolean isGeoFenceEnabled() {
        return isGeoFenceEnabled;
    }

    public void setIsGeoFenceEnabled(boolean isGeoFenceEnabled) {
        this.isGeoFenceEnabled = isGeoFenceEnabled;
    }

    /**
     * Column names for the TEAMS table. TEAM_MODIFIED_DATE must match the column in
     * INDEX_LAST_MODIFIED.
     */
    public interface TeamsTableColumns {
        String TEAM_ID = "team_id";
        String TEAM_NAME = "team_name";
        String TEAM_OWNER_ID = "owner_id";
        String TEAM_OWNER_NAME = "owner_name";
        String TEAM_LOGO = "team_logo";
        String TEAM_CREATE_DATE = "team_create_date";
        String TEAM_CREATE_DATE_STR = "team_create_date_STR";
        String TEAM_MODIFIED_DATE = "team_modified_date";
        String TEAM_MODIFIED_DATE_STR = "team_modified_date_STR";
        String TEAM_TYPE = "type";
        String TEAM_STATS = "team_stats";
        String TEAM_SIZE = "team_size";
        String GROUP_MSG_NOTIFICATION = "group_msg_notification";
        String DIRECT_MSG_NOTIFICATION = "direct_msg_notification";

        String TEAM_COLOR = "team_color";
        String TEAM_ACTIVATION_STATUS = "is_activated";

        String TEAM_INVITED_STATUS = "is_invited";
        String TEAM_REQUEST_TO_JOIN = "team_request_to_join";
        String TEAM_SORD_ORDER = "team_sort_order";
        String TEAM_MEMBERS_COUNT = "members_count";
        String MEMBER_lAST_UPDATED_DATE = "memberLastModified";

        String MEMBER_UPDATED_DATE = "member_updated_date";
        String BADGE_UNREAD_TOPIC_POST_COUNT = "unread_topic_post_count";
        String BADGE_UNREAD_TEAM_CHAT_COUNT = "unread_team_chat_count";
        String BADGE_UNREAD_COMMENTS_COUNT = "unread_comment_count";
        String TEAM_IS_HIDDEN = "team_is_hidden";
        String USER_STATUS = "user_status";
        String IS_DEPT_TEAM = "is_dept_team";
        String IS_SYSTEM_TEAM = "is_system_team";
        String DESCRIPTION = "description";

        String TEAM_SETTINGS = "team_settings";
        String TEAM_SETTINGS_JSON = "team_settings_json";
        String TEAM_IS_INIVITED = "team_is_invited";

        String IS_GEO_FENCE_ENABLED = "is_geo_fence_enabled";
        String GEO_FENCE_DETAILS = "geo_fence_details";
    }

    /**
     * Per-team topic counts. The fixed serialVersionUID keeps Java-serialized forms readable
     * across builds as long as the fields stay compatible.
     */
    public class TeamStats implements Serializable {
        private static final long serialVersionUID = 2731906246675051364L;
        private int suspendedTopics;

        private int openTopics;

        private int activeTopics;

        public int getOpenTopics() {
            return openTopics;
        }

        public void setOpenTopics(int openTopics) {
            this.openTopics = openTopics;
        }

        public int getActiveTopics() {
            return activeTopics;
        }

        public void setActiveTopics(int activeTopics) {
            this.activeTopics = activeTopics;
        }

        public int getSuspendedTopics() {
            return suspendedTopics;
        }

        public void setSuspendedTopics(int suspendedTopics) {
            this.suspendedTopics = suspendedTopics;
        }

        /**
         * Counts active plus suspended topics and leaves open topics out: with 4 active, 1
         * suspended and 2 open it returns 5.
         */
        public int getTopicCount() {
            return activeTopics + suspendedTopics;
        }
    }

    private String geoFenceDetailsGson;

    /**
     * Two teams are equal when they have the same runtime class and equal team ids, with two null
     * ids counting as equal. Names, counts and flags are ignored, so an updated copy with the same
     * id equals the old one. The getClass check keeps a subclass instance from ever equaling a
     * plain Teams.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Teams team = (Teams) obj;
        return getTeamId() != null ? getTeamId().equals(team.getTeamId()) : team.getTeamId() == null;
    }

    /**
     * Hashes the team id alone, or 0 when it is null, so equal teams always share a hash.
     */
    @Override
    public int hashCode() {
        return getTeamId() != null ? getTeamId().hashCode() : 0;
    }
}
