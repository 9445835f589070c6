package com.cynovik.korelib.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.cynovik.korelib.room.models.BotDBMessage;

import java.util.List;

/**
 * This is an interface for BotMessgaeDBDao creation.*/

@Dao
public interface BotMessageDBDao {

    /**
     * REPLACE overwrites a message that has the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertBotMessage(BotDBMessage botDBMessage);

    /**
     * REPLACE lets the update overwrite a conflicting row instead of aborting.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void updateBotMessage(BotDBMessage botDBMessage);

    /**
     * Matches only by the entity's primary key.
     */
    @Delete
    public void deleteBotMessage(BotDBMessage botDBMessage);

    //Select query to fetch all the entries in a descending manner
    @Query("select * from bot_message_data order by msgId DESC")
    List<BotDBMessage> getAllBotMessages();

    // Fetches a limited page of Bot Messages
    @Query("select * from bot_message_data order by msgId DESC limit :offsetValue,:limitValue")
    List<BotDBMessage> getLimitedBotMessages(int offsetValue, int limitValue);

    // Fetches the Last Bot Message based on the TimeStamp
    @Query("select * from bot_message_data order by timeStamp DESC limit 1 ")
    List<BotDBMessage> getLastBotMessage(boolean lastSync, int zeroCheck);


    /**
     * Removes every stored message; an already empty table is left unchanged.
     */
    @Query("DELETE FROM bot_message_data")
    void clearBotData();

}
