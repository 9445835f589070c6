/*
 * Integer ids, one per bindable variable name, in alphabetical order from 0 to 32.
 * DataBinderMapperImpl.InnerBrLookup maps the same numbers back to the same names, so the two
 * tables must be changed together.
 */
package com.cynovik.ai.koreassistant;

public class BR {
    /**
     * Id 0 is reserved for the name "_all"; the other names count upward from 1 without gaps.
     */
    public static final int _all = 0;
    public static final int action = 1;
    public static final int activity = 2;
    public static final int adapter = 3;
    public static final int annoucement = 4;
    public static final int comment = 5;
    public static final int contact = 6;
    public static final int contactInfo = 7;
    public static final int contactListInfo = 8;
    public static final int emailModel = 9;
    public static final int feature = 10;
    public static final int fileModel = 11;
    public static final int fragment = 12;
    public static final int headerVisibility = 13;
    public static final int isAction = 14;
    public static final int isActive = 15;
    public static final int knowledge = 16;
    public static final int meetingModel = 17;
    public static final int myAdapter = 18;
    public static final int notificationModel = 19;
    public static final int profileInfo = 20;
    public static final int question = 21;
    public static final int summaryInfo = 22;
    public static final int summaryList = 23;
    public static final int tItem = 24;
    public static final int tabModel = 25;
    public static final int tag = 26;
    public static final int task = 27;
    public static final int task_data = 28;
    public static final int viewBase = 29;
    public static final int welcomeSummaryInfo = 30;
    public static final int welcomeSummaryList = 31;
    public static final int widgetTask = 32;
}
