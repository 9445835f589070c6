package com.cynovik.korelib.room.models;

/**
 * A signed-in user as the login calls return it: the tokens and the profile that
 * UserDataManager stores.
 */
public class KoraUser {
    private AuthData authData;
    private UserData userData;

    public AuthData getAuthData() {
        return authData;
    }

    public void setAuthData(AuthData authData) {
        this.authData = authData;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
