/*
 * Maps a follow-up response in JSON to fields through Gson's SerializedName and Expose
 * annotations, covering lists of user ids, owner, invitees, meeting type, title, status, counts
 * and time slots. The nested Slot class is filled the same way from the slots array. DataModel is
 * a separate static holder with no Gson annotations; it groups a current slot, owner, count, id
 * list, title, organiser flag and button choice for callers that build it by hand. FollowupButton
 * lists the three button choices DataModel can carry.
 */
package com.cynovik.ai.koreassistant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kore.botssdk.models.Invitee;
import kore.botssdk.models.Owner;

public class FollowupResolveResponse {

    /**
     * Each field's SerializedName gives its JSON key, and Expose marks it for Gson builders that
     * only handle annotated fields.
     */
    @SerializedName("eventId")
    @Expose
    private String eventId;
    /**
     * The three user-id lists start null, so they stay null when their keys are absent from the
     * JSON instead of becoming empty lists.
     */
    @SerializedName("respondedU")
    @Expose
    private List<String> respondedU = null;
    /**
     * The JSON key is spelled pendindU and the accessors keep that spelling; changing the key
     * would stop this list from being filled.
     */
    @SerializedName("pendindU")
    @Expose
    private List<String> pendindU = null;
    @SerializedName("declinedU")
    @Expose
    private List<String> declinedU = null;
    @SerializedName("owner")
    @Expose
    private Owner owner;
    @SerializedName("meetingType")
    @Expose
    private String meetingType;
    @SerializedName("meetingTypeValue")
    @Expose
    private String meetingTypeValue;
    @SerializedName("invitees")
    @Expose
    private List<Invitee> invitees = null;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The JSON key _id is exposed as id, separate from eventId above.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * cOn and lMod are kept as raw strings; no parsing into a time happens here.
     */
    @SerializedName("cOn")
    @Expose
    private String cOn;
    @SerializedName("lMod")
    @Expose
    private String lMod;
    /**
     * Counts are boxed Integer, so a missing key gives null and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("respondCount")
    @Expose
    private Integer respondCount;
    @SerializedName("pendingCount")
    @Expose
    private Integer pendingCount;
    @SerializedName("declinedCount")
    @Expose
    private Integer declinedCount;

    @SerializedName("slots")
    @Expose
    private List<Slot> slots = null;


    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getMeetingType() {
        // Returns an empty string for a null or missing meeting type so callers can use string
        // methods without a null check; meetingTypeValue and description behave the same, while
        // the other getters return null as is.
        return meetingType == null ? "" : meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetingTypeValue() {
        return meetingTypeValue == null ? "" : meetingTypeValue;
    }

    public void setMeetingTypeValue(String meetingTypeValue) {
        this.meetingTypeValue = meetingTypeValue;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getRespondedU() {
        return respondedU;
    }

    public void setRespondedU(List<String> respondedU) {
        this.respondedU = respondedU;
    }

    public List<String> getPendindU() {
        return pendindU;
    }

    public void setPendindU(List<String> pendindU) {
        this.pendindU = pendindU;
    }

    public List<String> getDeclinedU() {
        return declinedU;
    }

    public void setDeclinedU(List<String> declinedU) {
        this.declinedU = declinedU;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public List<Invitee> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<Invitee> invitees) {
        this.invitees = invitees;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCOn() {
        return cOn;
    }

    public void setCOn(String cOn) {
        this.cOn = cOn;
    }

    public String getLMod() {
        return lMod;
    }

    public void setLMod(String lMod) {
        this.lMod = lMod;
    }

    public Integer getRespondCount() {
        return respondCount;
    }

    public void setRespondCount(Integer respondCount) {
        this.respondCount = respondCount;
    }

    public Integer getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(Integer pendingCount) {
        this.pendingCount = pendingCount;
    }

    public Integer getDeclinedCount() {
        return declinedCount;
    }

    public void setDeclinedCount(Integer declinedCount) {
        this.declinedCount = declinedCount;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public void setSlots(List<Slot> slots) {
        this.slots = slots;
    }

    /**
     * Three choices with no values attached; DataModel.button holds one of them and stays null
     * until setButton is called.
     */
    public static enum FollowupButton{
        SCHEDULE,
        REMIND,
        NO_BUTTON,
    }

    /**
     * Static, so it can be created without a FollowupResolveResponse; it has no constructor and
     * all its values come from setters.
     */
    public static class DataModel{
        Slot slot;
        Owner ownerData;
        /**
         * The primitive count and organiser fields read 0 and false when never set.
         */
        int count;
        List<String> al;
        String title;
        boolean organiser;
        FollowupButton button;
        List<FollowupResolveResponse.Slot> slots;

        public boolean isOrganiser() {
            return organiser;
        }

        public void setOrganiser(boolean organiser) {
            this.organiser = organiser;
        }

        public FollowupButton getButton() {
            return button;
        }

        public void setButton(FollowupButton button) {
            this.button = button;
        }

        public void setAl(List<String> al) {
            this.al = al;
        }

        public List<String> getAl() {
            return al;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Setter and getter names differ here: setCurrentSlot writes the field read by getSlot,
         * and setOrganiserDate writes the one read by getOwnerData.
         */
        public void setCurrentSlot(Slot slot) {
            this.slot = slot;
        }

        public Slot getSlot() {
            return slot;
        }

        public void setOrganiserDate(Owner ownerData) {
            this.ownerData = ownerData;
        }

        public Owner getOwnerData() {
            return ownerData;
        }

        public void setSlots(List<Slot> slots) {
            this.slots = slots;
        }
        public List<Slot> getSlots() {
            return slots;
        }
    }

    /**
     * Non-static inner class, so each Slot belongs to an outer FollowupResolveResponse; start, end
     * and weight are boxed and read null when the JSON omits them.
     */
    public class Slot {

        @SerializedName("start")
        @Expose
        private Long start;
        @SerializedName("end")
        @Expose
        private Long end;
        @SerializedName("al")
        @Expose
        private List<String> al = null;
        @SerializedName("weight")
        @Expose
        private Integer weight;

        public Long getStart() {
            return start;
        }

        public void setStart(Long start) {
            this.start = start;
        }

        public Long getEnd() {
            return end;
        }

        public void setEnd(Long end) {
            this.end = end;
        }

        public List<String> getAl() {
            return al;
        }

        public void setAl(List<String> al) {
            this.al = al;
        }

        public Integer getWeight() {
            return weight;
        }

        public void setWeight(Integer weight) {
            this.weight = weight;
        }

    }
}
