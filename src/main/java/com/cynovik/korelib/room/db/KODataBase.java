/*
 * Opens the Room database kora_database once per process and hands out its three DAOs. The first
 * getInstance call builds it; later calls return the same instance, whatever context they pass.
 */
package com.cynovik.korelib.room.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.cynovik.korelib.room.dao.AuthDataDao;
import com.cynovik.korelib.room.dao.BotMessageDBDao;
import com.cynovik.korelib.room.dao.UserDataDao;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.BotDBMessage;
import com.cynovik.korelib.room.models.UserData;

/**
 * The app's local database: the signed-in user, their tokens and cached bot messages. Room finds
 * KODataBase_Impl beside this class.
 */
@Database(entities = {UserData.class, AuthData.class, BotDBMessage.class}, version = 3)
public abstract class KODataBase extends RoomDatabase {
    private static final String DATABASE_NAME = "kora_database";
    private static KODataBase instance;

    public static synchronized KODataBase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity.
            // fallbackToDestructiveMigration means that a version change with no migration drops
            // and recreates the tables, which loses the stored session and the cached messages.
            instance = Room.databaseBuilder(context.getApplicationContext(), KODataBase.class, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    public abstract UserDataDao getUserData();

    public abstract AuthDataDao getAuthData();

    public abstract BotMessageDBDao getBotData();
}
