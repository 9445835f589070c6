/*
 * Identifiers for settings items, including preference groups, per-category notification toggles,
 * legal and version pages, and an onboarding reset.
 */
package com.cynovik.ai.koreassistant.utils;

public enum SettingsEnum {
    User_Preferences, App_Preferences, Meeting_Types, Action_Email_Id, WorkHour_TimeZone, Wether_unit, Notif_Meetings, Notif_Knolwledge, Notif_Teams, Notif_Announcements, Notif_General, Privacy_Policy, Terms_Of_Use, Acknowledgements, Version_History, Notifi_Toggle, ResetOnboarding;

}
