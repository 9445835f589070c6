package com.cynovik.korelib.events;

import java.util.HashMap;

/**
 * Asks the main screen to put a message in its compose bar; body and dataMap name the skill it
 * is meant for, scrollUpNeeded brings the chat to its end.
 */
public class ShootUtteranceEvent {
    private String message;
    private String body;
    private HashMap<String, String> dataMap;
    private boolean scrollUpNeeded;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public HashMap<String, String> getDataMap() {
        return dataMap;
    }

    public void setDataMap(HashMap<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    public boolean isScrollUpNeeded() {
        return scrollUpNeeded;
    }

    public void setScrollUpNeeded(boolean scrollUpNeeded) {
        this.scrollUpNeeded = scrollUpNeeded;
    }
}
