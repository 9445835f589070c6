package com.cynovik.ai.koreassistant.models.searchskill;

/**
 * One skill of the skills list: icon is a path on the server; login is set when the skill needs
 * the user's authorization.
 */
public class Datum {
    private String id;
    private String name;
    private String icon;
    private Login login;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }
}
