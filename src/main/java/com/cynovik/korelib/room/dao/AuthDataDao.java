/*
 * Declares the Room operations on the auth_data table: single-row insert, update and delete of
 * AuthData, a clear-all, and two reads of every row, one observed as LiveData and one returned
 * directly.
 */
package com.cynovik.korelib.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.cynovik.korelib.room.models.AuthData;

import java.util.List;

/**
 * This is an interface for AuthDataDao
 */

@Dao
public interface AuthDataDao {

    /**
     * REPLACE makes an insert whose key already exists overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void addAuthData(AuthData authData);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void updateAuthData(AuthData authData);

    @Delete
    public void deleteAuthData(AuthData authData);


    @Query("select * from auth_data")   //Select query to fetch all the entries
    LiveData<List<AuthData>> getAuthData();

    @Query("select * from auth_data")
    public List<AuthData> getAuthDataSynchronus();

    @Query("DELETE FROM auth_data")
    void clearAuthData();

}
