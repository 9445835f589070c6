/*
 * Declares operations to add, delete, update and clear UserData records, and to read them either
 * as observable LiveData or as a direct list.
 */
package com.cynovik.korelib.room.dao;

import androidx.lifecycle.LiveData;

import com.cynovik.korelib.room.models.UserData;

import java.util.List;

public interface UserDataDao {
    public void addUserData(UserData userData);

    public void deleteUserData(UserData userData);

    public void updateUserData(UserData userData);

    public void clearUserData();

    public LiveData<List<UserData>> getUserData();
    public List<UserData> getUserDataSynchronus();
}
