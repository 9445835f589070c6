/*
 * Gson model of four fields (name, mType, icon and a Login object), each read from and written to
 * the JSON key in its SerializedName annotation; the getters and setters only read and assign the
 * fields.
 */
package com.cynovik.ai.koreassistant.models.searchskill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchSkillActionResponse {

    /**
     * Expose only matters to a Gson instance built to skip fields without this annotation.
     */
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The accessors are named getMType and setMType, while the JSON key stays mType.
     */
    @SerializedName("mType")
    @Expose
    private String mType;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("login")
    @Expose
    private Login login;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMType() {
        return mType;
    }

    public void setMType(String mType) {
        this.mType = mType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

}
