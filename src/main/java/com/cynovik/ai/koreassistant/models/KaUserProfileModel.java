package com.cynovik.ai.koreassistant.models;

import com.google.gson.JsonObject;
import com.cynovik.ai.koreassistant.models.limits.LimitAccount;

import java.util.ArrayList;

/**
 * The user's work profile: their time zone, working hours, calendar provider and whether online
 * meetings are on; their notification, speaker and weather preferences, colour, picture and
 * account details. Screens edit a clone and keep the original until the server accepts it.
 */
public class KaUserProfileModel implements Cloneable {
    private String cloudProvider;
    private Boolean enableOnlineMeet;
    private String workTimeZone;
    private String tempWorkTimeZone;
    private String workTimeZoneCity;
    private ArrayList<WorkHoursModel> workHours;
    private NPrefs nPrefs;
    private Boolean speakerIcon;
    private Integer weatherUnit;
    private String icon;
    private String color;
    private String phoneNo;
    private String emailId;
    private String empId;
    private String manager;
    private String dept;
    private String address;
    private AccountInfo accountInfo = new AccountInfo();
    /**
     * The plan's limits by kind, e.g. {"attachment": {"size": 25}}; null on an unlimited plan.
     */
    private JsonObject usageLimits;
    private LimitAccount limitAccount;

    public String getCloudProvider() {
        return cloudProvider;
    }

    public boolean isEnableOnlineMeet() {
        return enableOnlineMeet != null && enableOnlineMeet;
    }

    public String getWorkTimeZone() {
        return workTimeZone;
    }

    public ArrayList<WorkHoursModel> getWorkHours() {
        return workHours;
    }

    public void setWorkTimeZone(String workTimeZone) {
        this.workTimeZone = workTimeZone;
    }

    /**
     * The device's own zone at the time the work zone was changed.
     */
    public void setTempWorkTimeZone(String tempWorkTimeZone) {
        this.tempWorkTimeZone = tempWorkTimeZone;
    }

    public String getWorkTimeZoneCity() {
        return workTimeZoneCity;
    }

    public void setWorkTimeZoneCity(String workTimeZoneCity) {
        this.workTimeZoneCity = workTimeZoneCity;
    }

    public NPrefs getNPrefs() {
        return nPrefs;
    }

    /**
     * Null means the speaker is on.
     */
    public Boolean getSpeakerIcon() {
        return speakerIcon;
    }

    public void setSpeakerIcon(Boolean speakerIcon) {
        this.speakerIcon = speakerIcon;
    }

    /**
     * 0 none chosen, 1 Celsius, 2 Fahrenheit.
     */
    public int getWeatherUnit() {
        return weatherUnit == null ? 0 : weatherUnit;
    }

    public void setWeatherUnit(int weatherUnit) {
        this.weatherUnit = weatherUnit;
    }

    /**
     * "profile.png" when the user has uploaded a picture.
     */
    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getEmpId() {
        return empId;
    }

    public String getManager() {
        return manager;
    }

    public String getDept() {
        return dept;
    }

    public String getAddress() {
        return address;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public JsonObject getUsageLimits() {
        return usageLimits;
    }

    public LimitAccount getLimitAccount() {
        return limitAccount;
    }

    /**
     * Copies the preferences and the work hours too, so editing the clone leaves this one as it was.
     */
    @Override
    public KaUserProfileModel clone() throws CloneNotSupportedException {
        KaUserProfileModel copy = (KaUserProfileModel) super.clone();
        if (nPrefs != null)
            copy.nPrefs = nPrefs.clone();
        if (workHours != null) {
            copy.workHours = new ArrayList<>();
            for (WorkHoursModel day : workHours)
                copy.workHours.add(day.clone());
        }
        return copy;
    }

    /**
     * Which notifications the user gets, the sound they come with, and until when Do Not Disturb
     * holds them (-1 until turned off, 0 off, else a time in milliseconds).
     */
    public static class NPrefs implements Cloneable {
        private boolean MEETINGREQRESPOND;
        private boolean KNOWLEDGESHARE;
        private boolean KNOWLEDGECOMMENT;
        private boolean KNOWLEDGEUPDATE;
        private boolean TEAMMEMLEFT;
        private boolean ANNOUNCEMENTCOMMENT;
        private boolean BUDDYJOIN;
        private String sound;
        private long dndTill;

        public boolean getMEETINGREQRESPOND() {
            return MEETINGREQRESPOND;
        }

        public void setMEETINGREQRESPOND(boolean MEETINGREQRESPOND) {
            this.MEETINGREQRESPOND = MEETINGREQRESPOND;
        }

        public boolean getKNOWLEDGESHARE() {
            return KNOWLEDGESHARE;
        }

        public void setKNOWLEDGESHARE(boolean KNOWLEDGESHARE) {
            this.KNOWLEDGESHARE = KNOWLEDGESHARE;
        }

        public boolean getKNOWLEDGECOMMENT() {
            return KNOWLEDGECOMMENT;
        }

        public void setKNOWLEDGECOMMENT(boolean KNOWLEDGECOMMENT) {
            this.KNOWLEDGECOMMENT = KNOWLEDGECOMMENT;
        }

        public boolean getKNOWLEDGEUPDATE() {
            return KNOWLEDGEUPDATE;
        }

        public void setKNOWLEDGEUPDATE(boolean KNOWLEDGEUPDATE) {
            this.KNOWLEDGEUPDATE = KNOWLEDGEUPDATE;
        }

        public boolean getTEAMMEMLEFT() {
            return TEAMMEMLEFT;
        }

        public void setTEAMMEMLEFT(boolean TEAMMEMLEFT) {
            this.TEAMMEMLEFT = TEAMMEMLEFT;
        }

        public boolean getANNOUNCEMENTCOMMENT() {
            return ANNOUNCEMENTCOMMENT;
        }

        public void setANNOUNCEMENTCOMMENT(boolean ANNOUNCEMENTCOMMENT) {
            this.ANNOUNCEMENTCOMMENT = ANNOUNCEMENTCOMMENT;
        }

        public boolean getBUDDYJOIN() {
            return BUDDYJOIN;
        }

        public void setBUDDYJOIN(boolean BUDDYJOIN) {
            this.BUDDYJOIN = BUDDYJOIN;
        }

        /**
         * "kora_default" or "no_sound".
         */
        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public long getDndTill() {
            return dndTill;
        }

        public void setDndTill(long dndTill) {
            this.dndTill = dndTill;
        }

        @Override
        protected NPrefs clone() throws CloneNotSupportedException {
            return (NPrefs) super.clone();
        }
    }

    /** The user's action-email name, when they have chosen one. */
    private String kaIdentity;

    public String getKaIdentity() {
        return kaIdentity;
    }
}
