/*
 * Holds a response code together with a user id and a token string behind plain getters and
 * setters, and the int code stays 0 until it is set.
 */
package com.cynovik.korelib.models;

public class KoreSToken {
    private int RESP_CODE;
    private String userId;
    private String sToken;

    public int getRESP_CODE() {
        return RESP_CODE;
    }

    public void setRESP_CODE(int RESP_CODE) {
        this.RESP_CODE = RESP_CODE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSToken() {
        return sToken;
    }

    public void setSToken(String sToken) {
        this.sToken = sToken;
    }
}
