package com.cynovik.korelib.applicationcontrol;

/**
 * Holds the app control list in force for the signed-in user; screens read the feature flags
 * from appControl.
 */
public class ACMEngine {
    public static ACMModel appControl = new ACMModel();

    /**
     * A null list, as when none was stored yet, leaves every feature off.
     */
    public static void processACMList(ACMModel model) {
        appControl = model != null ? model : new ACMModel();
    }
}
