/*
 * Describes one settings row: a SettingsEnum navigation target, a KaUtility.SectionTypes section,
 * header and sub-header text, an icon id string, a background color int, a path, and flags for
 * hiding the arrow and for a switch value. There is no constructor or logic; callers set each
 * field through its setter, and unset fields read as null, 0 or false.
 */
package com.cynovik.ai.koreassistant.models;

import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.SettingsEnum;

public class SettingsModelStructure {

    SettingsEnum navigation;
    KaUtility.SectionTypes sectionType;
    String header;
    String sub_header;
    String icon_id;
    /**
     * Stored as an int with no checks; whatever the caller sets is returned unchanged.
     */
    int backgroundColor;
    String path;
    /**
     * Both flags default to false until their setters run.
     */
    boolean hideArrow;
    boolean switchVal;

    public boolean isHideArrow() {
        return hideArrow;
    }

    public void setHideArrow(boolean hideArrow) {
        this.hideArrow = hideArrow;
    }

    public boolean isSwitchVal() {
        return switchVal;
    }

    public void setSwitchVal(boolean switchVal) {
        this.switchVal = switchVal;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public SettingsEnum getNavigation() {
        return navigation;
    }

    public KaUtility.SectionTypes getSectionType() {
        return sectionType;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSub_header() {
        return sub_header;
    }

    public void setSub_header(String sub_header) {
        this.sub_header = sub_header;
    }

    public String getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(String icon_id) {
        this.icon_id = icon_id;
    }

    public void setNavigation(SettingsEnum navigation) {
        this.navigation = navigation;
    }

    public void setSectionType(KaUtility.SectionTypes sectionType) {
        this.sectionType = sectionType;
    }


}
