package com.cynovik.korelib.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cynovik.korelib.models.TimeZoneModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;

import com.cynovik.korelib.room.db.KODataBase;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.KORestResponse;
import com.cynovik.korelib.room.models.UserData;

import java.util.List;

/**
 * Keeps the signed-in user's session: stores it in KODataBase at login, reads it back at start,
 * and holds the current UserData and AuthData in memory for the rest of the app.
 */
public class UserDataManager {
    private static UserData userData;
    private static AuthData authData;
    private static final ExecutorService updateExecutor = Executors.newSingleThreadExecutor();

    public interface KOTask {
        void onTaskCompleted();

        void onTaskCompletedWithData(Object model);

        void onTaskFailed();
    }

    /**
     * Blocking read of the stored session, so it must run off the main thread. Always returns a
     * login response; its user and auth data are null when nobody is signed in.
     */
    public static KORestResponse.KOLoginResponse readUserDataInMainThread(Context context) {
        KODataBase dataBase = KODataBase.getInstance(context);
        List<UserData> users = dataBase.getUserData().getUserDataSynchronus();
        List<AuthData> auths = dataBase.getAuthData().getAuthDataSynchronus();
        userData = users.isEmpty() ? null : users.get(0);
        authData = auths.isEmpty() ? null : auths.get(0);

        KORestResponse.KOLoginResponse loginResponse = new KORestResponse().new KOLoginResponse();
        loginResponse.setUserData(userData);
        loginResponse.setAuthData(authData);
        return loginResponse;
    }

    /**
     * Replaces any stored session with the one from a login; type is the sign-in provider. Runs
     * on the caller's thread, which must not be the main thread.
     */
    public static void persistUserData(Context context, KORestResponse.KOLoginResponse loginResponse, String type, KOTask task) {
        KODataBase dataBase = KODataBase.getInstance(context);
        UserData user = loginResponse.getUserData();
        AuthData auth = loginResponse.getAuthData();
        user.setSsoType(type);
        // The tokens belong to this user, whatever owner id the server sent with them.
        auth.resourceOwnerID = user.getId();
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                dataBase.getUserData().clearUserData();
                dataBase.getAuthData().clearAuthData();
                dataBase.getUserData().addUserData(user);
                dataBase.getAuthData().addAuthData(auth);
            }
        });
        userData = user;
        authData = auth;
        if (task != null)
            task.onTaskCompleted();
    }

    public static UserData getUserData() {
        return userData;
    }

    public static AuthData getAuthData() {
        return authData;
    }

    /**
     * Saves changes to the signed-in user (picture, colour) off the main thread; task, if given,
     * hears when it is done, on the main thread.
     */
    public static void updateUserData(Context context, UserData user, KOTask task) {
        userData = user;
        updateExecutor.execute(() -> {
            KODataBase.getInstance(context).getUserData().updateUserData(user);
            if (task != null)
                new Handler(Looper.getMainLooper()).post(task::onTaskCompleted);
        });
    }

    /**
     * Forgets the signed-in user and their tokens (the stored copies are cleared with the bot data).
     */
    public static void clearData() {
        userData = null;
        authData = null;
    }

    /**
     * The time zones a user can pick as their work zone, from the app's timezones.json asset.
     */
    public static Observable<ArrayList<TimeZoneModel>> getTimeZoneList(Context context) {
        return Observable.fromCallable(() -> {
            try (Reader reader = new InputStreamReader(context.getAssets().open("timezones.json"), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, new TypeToken<ArrayList<TimeZoneModel>>() {
                }.getType());
            }
        });
    }
}
