/*
 * Maps the user's profile to a row of user_data keyed by user id. Room reads and writes the
 * private fields through their getters and setters. Fields without @ColumnInfo, such as
 * profColour, identities and isLoggedOff, take their own names as column names, so renaming one
 * changes the schema, and KODataBase's version must then be raised. UserDataManager clears this
 * table before it inserts the user from a login.
 */
package com.cynovik.korelib.room.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.cynovik.korelib.room.converters.StringListConverter;

import java.util.ArrayList;

/**
 * The signed-in user's profile as stored in user_data. fName and lName are public because
 * UserDataDao_Impl and the login screens use them directly.
 */
@Entity(tableName = "user_data")
public class UserData {
    /**
     * Must not be null, since it is the key. UserDataManager.persistUserData copies it into
     * AuthData.resourceOwnerID, so the token row carries the same key as this row.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    private String id;
    @ColumnInfo(name = "firstname")
    public String fName;
    @ColumnInfo(name = "lastname")
    public String lName;
    @ColumnInfo(name = "email")
    private String emailId;
    @ColumnInfo(name = "org_id")
    private String orgID;
    /**
     * The column is prof_img_color, although the field is img, so queries must use the column's
     * name.
     */
    @ColumnInfo(name = "prof_img_color")
    private String img;
    /**
     * Stored in a column named profColour, which is separate from prof_img_color above.
     */
    private String profColour;
    private boolean isLoggedOff;
    @ColumnInfo(name = "last_synced")
    private long lastSynced;
    private String identities;
    @ColumnInfo(name = "mute_time")
    private long muteTime;
    @ColumnInfo(name = "sso_type")
    private String ssoType;
    /**
     * The column is spelled make_constent_policy, which differs from the field name, so
     * hand-written queries must use that exact spelling.
     */
    @ColumnInfo(name = "make_constent_policy")
    private boolean makeConsentPolicyAccept;
    @ColumnInfo(name = "user_app_state")
    private String userAppState;
    @ColumnInfo(name = "org_logo_url")
    private String orgLogoUrl;
    @ColumnInfo(name = "enroll_type")
    private String enrollType;
    /**
     * SQLite has no list type, so StringListConverter turns the list into a single admin_roles
     * value and back on each write and read.
     */
    @ColumnInfo(name = "admin_roles")
    @TypeConverters(StringListConverter.class)
    private ArrayList<String> roles;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getOrgID() {
        return orgID;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getProfColour() {
        return profColour;
    }

    public void setProfColour(String profColour) {
        this.profColour = profColour;
    }

    public boolean isLoggedOff() {
        return isLoggedOff;
    }

    public void setLoggedOff(boolean loggedOff) {
        isLoggedOff = loggedOff;
    }

    public long getLastSynced() {
        return lastSynced;
    }

    public void setLastSynced(long lastSynced) {
        this.lastSynced = lastSynced;
    }

    public String getIdentities() {
        return identities;
    }

    public void setIdentities(String identities) {
        this.identities = identities;
    }

    public long getMuteTime() {
        return muteTime;
    }

    public void setMuteTime(long muteTime) {
        this.muteTime = muteTime;
    }

    public String getSsoType() {
        return ssoType;
    }

    public void setSsoType(String ssoType) {
        this.ssoType = ssoType;
    }

    public boolean isMakeConsentPolicyAccept() {
        return makeConsentPolicyAccept;
    }

    public void setMakeConsentPolicyAccept(boolean makeConsentPolicyAccept) {
        this.makeConsentPolicyAccept = makeConsentPolicyAccept;
    }

    public String getUserAppState() {
        return userAppState;
    }

    public void setUserAppState(String userAppState) {
        this.userAppState = userAppState;
    }

    public String getOrgLogoUrl() {
        return orgLogoUrl;
    }

    public void setOrgLogoUrl(String orgLogoUrl) {
        this.orgLogoUrl = orgLogoUrl;
    }

    public String getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(String enrollType) {
        this.enrollType = enrollType;
    }

    public ArrayList<String> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<String> roles) {
        this.roles = roles;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    /**
     * The user's name as shown, first name then last.
     */
    public String getDisplayName() {
        // Empty, not null, when both names are null: "Ana" with a null lName gives "Ana " and then
        // "Ana" after trim, and two nulls give " " and then "". Unlike KoreContact, there is no
        // fallback to the email address.
        return ((fName != null ? fName : "") + " " + (lName != null ? lName : "")).trim();
    }
}
