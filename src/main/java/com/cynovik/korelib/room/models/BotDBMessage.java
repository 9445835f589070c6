/*
 * Maps one cached chat message to a row of bot_db_message. Room reads and writes the private
 * fields through their getters and setters. Fields without @ColumnInfo take their own names as
 * column names, so renaming such a field changes the schema, and KODataBase's version must then be
 * raised.
 */
package com.cynovik.korelib.room.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One chat message kept in bot_db_message; an id of 0 makes the insert pick a new key.
 */
@Entity(tableName = "bot_db_message")
public class BotDBMessage {
    /**
     * A nonzero id makes an insert use that key rather than a new one, so an object that is reused
     * must be set back to 0 before it is added as a new row.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The column names here differ from the field names, so hand-written queries must use is_dirty
     * and is_resolved, not dirty and resolved.
     */
    @ColumnInfo(name = "is_dirty")
    private boolean dirty;
    @ColumnInfo(name = "is_resolved")
    private boolean resolved;
    @ColumnInfo(name = "created_on")
    private String createdOn;
    @ColumnInfo(name = "last_modified")
    private String lastModifiedOn;
    @ColumnInfo(name = "resolved_on")
    private String resolvedOn;
    @ColumnInfo(name = "isSentMessage")
    private boolean sentMessage;
    private String type;
    private String from;
    /**
     * Room pairs getMessage_str and setMessage_str with this field by their exact name, underscore
     * included, so the field and both methods must be renamed together.
     */
    private String message_str;
    private String messageId;
    private String client;
    private String icon;
    private String resourceid;
    private String traceId;
    /**
     * This column keeps the field's camel-case name, unlike the snake-case is_dirty and
     * is_resolved above.
     */
    @ColumnInfo(name = "isMessageNeedToPersist")
    private boolean messageNeedToPersist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getLastModifiedOn() {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(String lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public String getResolvedOn() {
        return resolvedOn;
    }

    public void setResolvedOn(String resolvedOn) {
        this.resolvedOn = resolvedOn;
    }

    public boolean isSentMessage() {
        return sentMessage;
    }

    public void setSentMessage(boolean sentMessage) {
        this.sentMessage = sentMessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMessage_str() {
        return message_str;
    }

    public void setMessage_str(String message_str) {
        this.message_str = message_str;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public boolean isMessageNeedToPersist() {
        return messageNeedToPersist;
    }

    public void setMessageNeedToPersist(boolean messageNeedToPersist) {
        this.messageNeedToPersist = messageNeedToPersist;
    }
}
