/*
 * Holds shared static values: numeric server error codes grouped by flow, media capture sizes,
 * media folder names, web links and API paths, and a user agent that is read lazily and cached.
 */
package com.cynovik.kora.workassistant.utils;

/**
 * Final with only static members, so it is used without instances or subclasses.
 */
public final class Constants {

    /**
     * Cached user agent used for api calls.
     */
    public static String HTTP_AGENT;
    //PENDING:move the below param to shared preferences
    public final static int ERR_TOKEN_NOT_VALID = 221;
    public final static int ERR_TOKEN_VALIDATION_ERROR = 223;
    public final static int ERR_TOKEN_ACTIVATION_ERROR = 224;
    public final static int ERR_TOKEN_EXPIRED = 225;
    public final static int ERR_MISSING_PROF_FIELDS = 226;
    public final static int ERR_CHANNEL_DISABLED = 240;
    //SIGNUP SPECIFIC ERRORS
    public final static int ERR_SIGNUP_USER_REG_ERROR = 24;
    /**
     * Same value as ERR_TOKEN_EXPIRED, so a code of 225 alone cannot tell the two apart, and one
     * switch cannot list both as cases.
     */
    public final static int ERR_SIGNUP_TOKEN_EXPIRED = 225;
    public final static int ERR_SIGNUP_iD_AWAITING_ACTIVATION = 29;
    public final static int ERR_SIGNUP_INVALID_NUMBER_FORMAT = 412;
    //RESEND VERIFICATION LINK ONLY
    public final static int ERR_RESEND_VERIFICATION_LINK_iD_ALREADY_REGISTERD = 21;
    public final static int ERR_RESEND_VERIFICATION_LINK_RESEND_ERROR = 231;
    //LOGIN SPECIFIC ERRORS
    public final static int ERR_LOGIN_INVALID_CREDENTIALS = 40;
    public final static int ERR_LOGIN_NOT_ACTIVE_USER = 42;
    public final static int ERR_LOGIN_ACCOUNT_LOCKED = 44;
    public final static int ERR_LOGIN_SUSPENDED_USER = 45;


    //PASSWORD RESET SPECIFIC
    public final static int ERR_PASSWORD_RESET_NO_USER_FOUND = 50;
    public final static int ERR_PASSWORD_RESET_NOT_AN_ACTIVE_USER = 51;
    public final static int ERR_PASSWORD_RESET_ERROR = 52;

    //REFRESHTOKEN SPECIFIC
    public final static int ERR_INVALID_REFRESH_TOKEN = 34;


    /**
     * Thumbnails and video share the same 320x240 size.
     */
    public static final int THUMBNAIL_WIDTH = 320;
    public static final int THUMNAIL_HEIGHT = 240;
    public static final int VIDEO_WIDTH = 320;
    public static final int VIDEO_HEIGHT = 240;
    public static final int VIDEO_FRAME_RATE = 15;
    public static final int MAX_VIDEO_CAPTURE_DURATION = 60000;  //60 secs

    /* some media folder names */
    public static final String MEDIA_APP_FOLDER = "Acme";
    public static final String DOWNLOADED_AUDIO_FOLDER = "Acme Audio";
    public static final String DOWNLOADED_IMAGE_FOLDER = "Acme Image";
    public static final String DOWNLOADED_VIDEO_FOLDER = "Acme Video";
    public static final String DOWNLOADED_DOCUMENT_FOLDER = "Acme Document";
    public static final String DOWNLOAD_ARCHIVE_FOLDER = "Acme Archieve";
    public static final String TEMP_FOLDER = "Acme Temp";

    /* url constants */
    public final static String companyURL = "https://www.company.example/";
    public final static String helpURL = "https://support.company.example";
    /**
     * Starts with "&return_to=", so it is a query fragment to append to another URL, not a full
     * link.
     */
    public final static String helpCenterURL = "&return_to=https://support.company.example/hc/en-us";
    public final static String termsOfUseURL = "https://www.company.example/terms-of-service/";
    public final static String privacyPolicyURL = "https://www.company.example/privacy-policy/";
    public final static String acknowledgementsURL = "https://www.company.example/libs-android/";
    public final static String moreAboutSpacesUrl = "&return_to=https://support.company.example/hc/en-us/articles/204800688-About-Acme-spaces";

    /**
     * Paths are relative to an API host; ":orgId" in the next path must be replaced before use.
     */
    public final static String systemUsagePolicyURL="/api/1.1/system/usagePolicy";
    public final static String systemConsentPolicyURL = "/api/1.1/organization/:orgId/consentPolicy/latest";


    /**
     * Reads the "http.agent" system property on first use. If the property is absent the field
     * stays null and is read again on the next call; assigning the public field overrides it.
     */
    public static String getUserAgent(){
        if(HTTP_AGENT==null)
            HTTP_AGENT = System.getProperty("http.agent");
        return HTTP_AGENT;
    }
}
