package com.cynovik.korelib.applicationcontrol;

/**
 * The features the user's account may use, as the app control call returns them; 1 means
 * enabled.
 */
public class ACMModel {
    private int ENABLE_MEETINGS;
    private int ENABLE_TASK;
    private int ENABLE_KNOWLEDGE;

    public int getENABLE_MEETINGS() {
        return ENABLE_MEETINGS;
    }

    public int getENABLE_TASK() {
        return ENABLE_TASK;
    }

    public int getENABLE_KNOWLEDGE() {
        return ENABLE_KNOWLEDGE;
    }
}
