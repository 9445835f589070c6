/*
 * Robolectric checks of app start without a stored session: the splash leads to the welcome
 * screen, and UserDataManager persists a login response and reads it back. The storage calls run
 * through AppDriver.background, and the first read returns no user data, so the test begins with
 * empty storage. The last assertion shows that the reading or saving step fills in data that was
 * never set directly.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.cynovik.kora.workassistant.activities.KOSplashActivity;
import com.cynovik.kora.workassistant.activities.KOWelcomeActivity;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.KORestResponse;
import com.cynovik.korelib.room.models.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class StartTest {

    @Test
    public void splashWithoutStoredSessionOpensWelcome() {
        AppDriver.start(KOSplashActivity.class, null);
        Activity welcome = AppDriver.follow();
        assertTrue(welcome instanceof KOWelcomeActivity);
        assertTrue(AppDriver.screen(welcome).contains("Work email"));
    }

    @Test
    public void storedSessionIsReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(AppDriver.background(() -> UserDataManager.readUserDataInMainThread(context)).getUserData());

        // KOLoginResponse is an inner, non-static class, so it must be created through an instance
        // of KORestResponse.
        KORestResponse.KOLoginResponse login = new KORestResponse().new KOLoginResponse();
        UserData user = new UserData();
        user.setId("u-7");
        user.fName = "Ada";
        user.setOrgID("o-1");
        AuthData auth = new AuthData();
        auth.accessToken = "token-7";
        login.setUserData(user);
        login.setAuthData(auth);
        AppDriver.background(() -> {
            // Saves the response with the sign-on type "ews" and a null last argument; the
            // read-back checks ssoType against "ews".
            UserDataManager.persistUserData(context, login, "ews", null);
            return null;
        });

        KORestResponse.KOLoginResponse read = AppDriver.background(() -> UserDataManager.readUserDataInMainThread(context));
        assertEquals("u-7", read.getUserData().getId());
        assertEquals("Ada", read.getUserData().fName);
        assertEquals("ews", read.getUserData().getSsoType());
        assertEquals("token-7", read.getAuthData().getAccessToken());
        // resourceOwnerID was never set on auth, yet it comes back as the user's id u-7, filled in
        // when the data was saved or read.
        assertEquals("u-7", read.getAuthData().resourceOwnerID);
    }
}
