package com.cynovik.korelib.events;

import java.util.HashMap;

/**
 * A message for the assistant from outside the compose bar, with its body and custom data.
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
