/*
 * Holds request codes for permission prompts and related flows, so a result callback can tell
 * which request returned by comparing its code against these constants.
 */
package com.cynovik.kora.workassistant.helpers;

public class KOMarshmallowPermissionRequest {
        /**
         * The codes run consecutively from 76 to 95 with no duplicates. Each fits in the lower 16
         * bits that request codes are limited to.
         */
        public static final int CAMERA_PERMISSION_REQUEST = 76;
    public static final int MICROPHONE_PERMISSION_REQUEST = 77;
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST = 78;
    public static final int LOCATION_ACCESS_REQUEST = 79;
    public static final int READ_CONTACT_PERMISSION_REQUEST = 80;
    public static final int CAPTURE_IMAGE_BUNDLED_PREMISSION_REQUEST = 81;
    public static final int COMPONENT_PLAYBACK_BUNDLED_PERMISSION_REQUEST = 82;
    public static final int INLINE_AUDIO_COMPONENT_PLAY = 83;
    public static final int INLINE_VIDEO_COMPONENT_PLAY = 84;
    public static final int FILELINK_DOWNLOAD = 85;
    public static final int ATTACHMENT_DOWNLOAD = 86;
    public static final int LOCATION_BASED_DELIVERY_MESSAGE_LOCATION_PERMISSION_REQUEST = 87;
    public static final int AUDIO_RECORD_PERMISSION_REQUEST = 88;

    /**
     * Codes continue at 89 after the blank line; the gap is only spacing.
     */
    public static final int COMPONENT_SHARING_PERMISSION = 89;
    public static final int GET_ACCOUNT_PERMISSION = 90;
    public static final int CAPTURE_IMAGE_CHOOSE_FILES_BUNDLED_PREMISSION_REQUEST = 91;
    public static final int CAPTURE_IMAGE_CHOOSE_FILES_RECORD_BUNDLED_PREMISSION_REQUEST = 92;
    public static final int AUDIO_VIDEO_CALL_REQUEST = 93;
    public static final int SCREEN_SHOT_REQUEST = 94;
    /**
     * This is the highest code, so a new constant should take 96 to stay unique.
     */
    public static final int SHARE_POST_FROM_THIRD_PARTY=95;
}
