/*
 * Keeps the push payload's values in plain fields: the public ones are read and written directly,
 * the private ones only through getters. The private fields have no setters, so they can only be
 * filled by reflection, such as a JSON mapper working through the no-argument constructor; setid
 * is the one setter.
 */
package com.cynovik.ai.koreassistant.fcm;

import com.cynovik.ai.koreassistant.net.KaRestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The "customdata" of a push message: its type ("t"), its id for repeats (nfid) and the ids of
 * what it is about.
 */
public class CustomData {
    public String type;
    public String nfid;
    public String id;
    public String eId;
    public String link;
    public String mId;
    public String title;
    public String commentId;
    private String sound;
    private String knowledgeId;
    private String teamId;
    private String teamName;
    private String qId;
    private String tId;
    private String creator;
    private String question;
    /**
     * Each action is a loose key-to-value map, so callers look up its keys and cast the values
     * themselves.
     */
    private ArrayList<HashMap<String, Object>> actions;
    private KaRestResponse.Stats nStats;
    private Map<String, Object> redirectUrl;
    /**
     * Typed as Object, so whatever shape arrives is kept as is and a reader must check its runtime
     * type.
     */
    private Object remainderInfo;
    private HashMap<String, Object> owner;

    public CustomData() {
    }

    public String getType() {
        return type;
    }

    public String geteId() {
        return eId;
    }

    public String getSound() {
        return sound;
    }

    public ArrayList<HashMap<String, Object>> getActions() {
        return actions;
    }

    public KaRestResponse.Stats getNStats() {
        return nStats;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public Map<String, Object> getRedirectUrl() {
        return redirectUrl;
    }

    public Object getRemainderInfo() {
        return remainderInfo;
    }

    public HashMap<String, Object> getOwner() {
        return owner;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getqId() {
        return qId;
    }

    public String gettId() {
        return tId;
    }

    public String getCreator() {
        return creator;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Changes the same id that is also a public field.
     */
    public void setid(String id) {
        this.id = id;
    }
}
