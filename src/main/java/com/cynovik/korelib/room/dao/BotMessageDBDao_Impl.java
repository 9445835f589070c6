/*
 * Stores and reads chat messages in the bot_db_message table through Room's RoomDatabase. The
 * constructor builds reusable statement adapters for insert, delete, update and clear-all. Each
 * write method runs its adapter inside a begin, mark-successful, end transaction, so a thrown
 * exception leaves the table unchanged. The three read methods bind their arguments into a pooled
 * RoomSQLiteQuery and run it. They then turn every cursor row into a new BotDBMessage with the
 * same column-to-setter mapping, converting stored 0/1 integers back into booleans. Every read
 * returns rows newest-first by descending id.
 */
package com.cynovik.korelib.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cynovik.korelib.room.models.BotDBMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BotMessageDBDao_Impl implements BotMessageDBDao {
  // Database handle shared by every adapter, statement and query below; all writes begin and end
  // their transactions on it.
  private final RoomDatabase __db;

  // Builds and binds the insert statement once, then reuses it for each insertBotMessage call.
  private final EntityInsertionAdapter<BotDBMessage> __insertionAdapterOfBotDBMessage;

  // Binds only the id, so a delete needs no other field of the passed message to be filled in.
  private final EntityDeletionOrUpdateAdapter<BotDBMessage> __deletionAdapterOfBotDBMessage;

  private final EntityDeletionOrUpdateAdapter<BotDBMessage> __updateAdapterOfBotDBMessage;

  // One cached statement for emptying the table; clearBotData must acquire it and release it on
  // every call.
  private final SharedSQLiteStatement __preparedStmtOfClearBotData;

  public BotMessageDBDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBotDBMessage = new EntityInsertionAdapter<BotDBMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a message that never had an id set lets
        // SQLite choose the key. A nonzero id is kept, and OR REPLACE then overwrites the row that
        // conflicts with it. For example, id 0 is bound as NULL and gets a new key, while id 7
        // replaces the row whose id is 7.
        return "INSERT OR REPLACE INTO `bot_db_message`(`id`,`is_dirty`,`is_resolved`,`created_on`,`last_modified`,`resolved_on`,`isSentMessage`,`type`,`from`,`message_str`,`messageId`,`client`,`icon`,`resourceid`,`traceId`,`isMessageNeedToPersist`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BotDBMessage value) {
        // Placeholders are 1-based and must follow the column order in the INSERT text; index 1 is
        // the id that nullif checks.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 or 0; the read methods treat any
        // nonzero value as true.
        _tmp = value.isDirty() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isResolved() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // Each nullable string takes bindNull when it is null, because Android's bindString
        // rejects a null value; the read side gets null back from getString.
        if (value.getCreatedOn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedOn());
        }
        if (value.getLastModifiedOn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastModifiedOn());
        }
        if (value.getResolvedOn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResolvedOn());
        }
        final int _tmp_2;
        _tmp_2 = value.isSentMessage() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFrom());
        }
        if (value.getMessage_str() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMessage_str());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMessageId());
        }
        if (value.getClient() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getClient());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIcon());
        }
        if (value.getResourceid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getResourceid());
        }
        if (value.getTraceId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTraceId());
        }
        final int _tmp_3;
        _tmp_3 = value.isMessageNeedToPersist() ? 1 : 0;
        // Index 16 is the last placeholder; adding a column means changing the query text, this
        // binding order and all three read loops together.
        stmt.bindLong(16, _tmp_3);
      }
    };
    this.__deletionAdapterOfBotDBMessage = new EntityDeletionOrUpdateAdapter<BotDBMessage>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes. A message whose id matches no row deletes nothing
        // and raises no error.
        return "DELETE FROM `bot_db_message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BotDBMessage value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBotDBMessage = new EntityDeletionOrUpdateAdapter<BotDBMessage>(__db) {
      @Override
      public String createQuery() {
        // The row is chosen by the WHERE id. OR REPLACE makes a unique-constraint conflict caused
        // by the new values remove the conflicting row instead of failing.
        return "UPDATE OR REPLACE `bot_db_message` SET `id` = ?,`is_dirty` = ?,`is_resolved` = ?,`created_on` = ?,`last_modified` = ?,`resolved_on` = ?,`isSentMessage` = ?,`type` = ?,`from` = ?,`message_str` = ?,`messageId` = ?,`client` = ?,`icon` = ?,`resourceid` = ?,`traceId` = ?,`isMessageNeedToPersist` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BotDBMessage value) {
        // Positions 1 to 16 follow the SET list in the same order as the insert binding; position
        // 17 is the WHERE clause.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.isDirty() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isResolved() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        if (value.getCreatedOn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedOn());
        }
        if (value.getLastModifiedOn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastModifiedOn());
        }
        if (value.getResolvedOn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResolvedOn());
        }
        final int _tmp_2;
        _tmp_2 = value.isSentMessage() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFrom());
        }
        if (value.getMessage_str() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMessage_str());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMessageId());
        }
        if (value.getClient() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getClient());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIcon());
        }
        if (value.getResourceid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getResourceid());
        }
        if (value.getTraceId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTraceId());
        }
        final int _tmp_3;
        _tmp_3 = value.isMessageNeedToPersist() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        // The WHERE placeholder reuses getId(), the same value set at position 1, so an update can
        // never move a row to a new id. An id with no matching row updates nothing.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfClearBotData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM bot_db_message";
        return _query;
      }
    };
  }

  @Override
  public void insertBotMessage(final BotDBMessage message) {
    // setTransactionSuccessful is reached only if the insert did not throw; endTransaction in
    // finally then commits, or rolls back when that flag was never set.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBotDBMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBotMessage(final BotDBMessage message) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected; that count is discarded, so callers cannot
      // tell whether a row was removed.
      __deletionAdapterOfBotDBMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBotMessage(final BotDBMessage message) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert; a constraint error thrown here rolls the update back.
      __updateAdapterOfBotDBMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearBotData() {
    // The shared statement is taken before the transaction starts and is handed back in finally
    // after endTransaction, so a later call can reuse it even if this one throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBotData.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not used; an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearBotData.release(_stmt);
    }
  }

  @Override
  public List<BotDBMessage> getLimitedBotMessages(final int limit, final int offset) {
    // Pages through all messages newest-first. For example, limit 20 with offset 40 skips the 40
    // newest rows and returns the next 20. A negative limit means no limit in SQLite.
    final String _sql = "SELECT * FROM bot_db_message ORDER BY id DESC LIMIT ? OFFSET ?";
    // The 2 is the number of bind arguments. The query object comes from a shared pool, which is
    // why it is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both values are bound as integers in placeholder order: limit first, then offset.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // The query runs on the calling thread and returns a cursor that this method must close.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException rather than reading wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsDirty = _cursor.getColumnIndexOrThrow("is_dirty");
      final int _cursorIndexOfIsResolved = _cursor.getColumnIndexOrThrow("is_resolved");
      final int _cursorIndexOfCreatedOn = _cursor.getColumnIndexOrThrow("created_on");
      final int _cursorIndexOfLastModifiedOn = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfResolvedOn = _cursor.getColumnIndexOrThrow("resolved_on");
      final int _cursorIndexOfIsSentMessage = _cursor.getColumnIndexOrThrow("isSentMessage");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfMessageStr = _cursor.getColumnIndexOrThrow("message_str");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfClient = _cursor.getColumnIndexOrThrow("client");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfResourceid = _cursor.getColumnIndexOrThrow("resourceid");
      final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
      final int _cursorIndexOfIsMessageNeedToPersist = _cursor.getColumnIndexOrThrow("isMessageNeedToPersist");
      // The list is sized to the row count; with no rows the loop never runs and an empty list,
      // not null, is returned.
      final List<BotDBMessage> _result = new ArrayList<BotDBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BotDBMessage _item;
        _item = new BotDBMessage();
        // Each row goes into a fresh object, so the returned messages share no state with one
        // another.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final boolean _tmpIsDirty;
        // Any nonzero stored value becomes true, which matches the 1 written by the binders.
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty) != 0;
        _item.setDirty(_tmpIsDirty);
        final boolean _tmpIsResolved;
        _tmpIsResolved = _cursor.getInt(_cursorIndexOfIsResolved) != 0;
        _item.setResolved(_tmpIsResolved);
        // getString gives null for a NULL column, so string fields written as null come back as
        // null.
        _item.setCreatedOn(_cursor.getString(_cursorIndexOfCreatedOn));
        _item.setLastModifiedOn(_cursor.getString(_cursorIndexOfLastModifiedOn));
        _item.setResolvedOn(_cursor.getString(_cursorIndexOfResolvedOn));
        final boolean _tmpIsSentMessage;
        _tmpIsSentMessage = _cursor.getInt(_cursorIndexOfIsSentMessage) != 0;
        _item.setSentMessage(_tmpIsSentMessage);
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setFrom(_cursor.getString(_cursorIndexOfFrom));
        _item.setMessage_str(_cursor.getString(_cursorIndexOfMessageStr));
        _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
        _item.setClient(_cursor.getString(_cursorIndexOfClient));
        _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
        _item.setResourceid(_cursor.getString(_cursorIndexOfResourceid));
        _item.setTraceId(_cursor.getString(_cursorIndexOfTraceId));
        final boolean _tmpIsMessageNeedToPersist;
        _tmpIsMessageNeedToPersist = _cursor.getInt(_cursorIndexOfIsMessageNeedToPersist) != 0;
        _item.setMessageNeedToPersist(_tmpIsMessageNeedToPersist);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BotDBMessage> getLastBotMessage(final boolean isSentMessage, final int limit) {
    // Filters by direction and keeps the newest rows. For example, isSentMessage true with limit 1
    // gives a list holding only the latest sent message, or an empty list if none exists.
    final String _sql = "SELECT * FROM bot_db_message WHERE isSentMessage = ? ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    // The flag is bound as 1 or 0 so it matches the integers the binders store.
    _tmp = isSentMessage ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsDirty = _cursor.getColumnIndexOrThrow("is_dirty");
      final int _cursorIndexOfIsResolved = _cursor.getColumnIndexOrThrow("is_resolved");
      final int _cursorIndexOfCreatedOn = _cursor.getColumnIndexOrThrow("created_on");
      final int _cursorIndexOfLastModifiedOn = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfResolvedOn = _cursor.getColumnIndexOrThrow("resolved_on");
      final int _cursorIndexOfIsSentMessage = _cursor.getColumnIndexOrThrow("isSentMessage");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfMessageStr = _cursor.getColumnIndexOrThrow("message_str");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfClient = _cursor.getColumnIndexOrThrow("client");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfResourceid = _cursor.getColumnIndexOrThrow("resourceid");
      final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
      final int _cursorIndexOfIsMessageNeedToPersist = _cursor.getColumnIndexOrThrow("isMessageNeedToPersist");
      final List<BotDBMessage> _result = new ArrayList<BotDBMessage>(_cursor.getCount());
      // Row mapping is the same as in getLimitedBotMessages; a column change must be repeated in
      // every read loop.
      while(_cursor.moveToNext()) {
        final BotDBMessage _item;
        _item = new BotDBMessage();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final boolean _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty) != 0;
        _item.setDirty(_tmpIsDirty);
        final boolean _tmpIsResolved;
        _tmpIsResolved = _cursor.getInt(_cursorIndexOfIsResolved) != 0;
        _item.setResolved(_tmpIsResolved);
        _item.setCreatedOn(_cursor.getString(_cursorIndexOfCreatedOn));
        _item.setLastModifiedOn(_cursor.getString(_cursorIndexOfLastModifiedOn));
        _item.setResolvedOn(_cursor.getString(_cursorIndexOfResolvedOn));
        final boolean _tmpIsSentMessage;
        _tmpIsSentMessage = _cursor.getInt(_cursorIndexOfIsSentMessage) != 0;
        _item.setSentMessage(_tmpIsSentMessage);
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setFrom(_cursor.getString(_cursorIndexOfFrom));
        _item.setMessage_str(_cursor.getString(_cursorIndexOfMessageStr));
        _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
        _item.setClient(_cursor.getString(_cursorIndexOfClient));
        _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
        _item.setResourceid(_cursor.getString(_cursorIndexOfResourceid));
        _item.setTraceId(_cursor.getString(_cursorIndexOfTraceId));
        final boolean _tmpIsMessageNeedToPersist;
        _tmpIsMessageNeedToPersist = _cursor.getInt(_cursorIndexOfIsMessageNeedToPersist) != 0;
        _item.setMessageNeedToPersist(_tmpIsMessageNeedToPersist);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup mirrors the paged query: cursor first, then the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BotDBMessage> getAllBotMessages() {
    // Loads the whole table with no paging, so memory grows with the number of stored messages.
    final String _sql = "SELECT * FROM bot_db_message ORDER BY id DESC";
    // Zero bind arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsDirty = _cursor.getColumnIndexOrThrow("is_dirty");
      final int _cursorIndexOfIsResolved = _cursor.getColumnIndexOrThrow("is_resolved");
      final int _cursorIndexOfCreatedOn = _cursor.getColumnIndexOrThrow("created_on");
      final int _cursorIndexOfLastModifiedOn = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfResolvedOn = _cursor.getColumnIndexOrThrow("resolved_on");
      final int _cursorIndexOfIsSentMessage = _cursor.getColumnIndexOrThrow("isSentMessage");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfMessageStr = _cursor.getColumnIndexOrThrow("message_str");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfClient = _cursor.getColumnIndexOrThrow("client");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfResourceid = _cursor.getColumnIndexOrThrow("resourceid");
      final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
      final int _cursorIndexOfIsMessageNeedToPersist = _cursor.getColumnIndexOrThrow("isMessageNeedToPersist");
      // An empty table yields an empty list.
      final List<BotDBMessage> _result = new ArrayList<BotDBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BotDBMessage _item;
        _item = new BotDBMessage();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final boolean _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty) != 0;
        _item.setDirty(_tmpIsDirty);
        final boolean _tmpIsResolved;
        _tmpIsResolved = _cursor.getInt(_cursorIndexOfIsResolved) != 0;
        _item.setResolved(_tmpIsResolved);
        _item.setCreatedOn(_cursor.getString(_cursorIndexOfCreatedOn));
        _item.setLastModifiedOn(_cursor.getString(_cursorIndexOfLastModifiedOn));
        _item.setResolvedOn(_cursor.getString(_cursorIndexOfResolvedOn));
        final boolean _tmpIsSentMessage;
        _tmpIsSentMessage = _cursor.getInt(_cursorIndexOfIsSentMessage) != 0;
        _item.setSentMessage(_tmpIsSentMessage);
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setFrom(_cursor.getString(_cursorIndexOfFrom));
        _item.setMessage_str(_cursor.getString(_cursorIndexOfMessageStr));
        _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
        _item.setClient(_cursor.getString(_cursorIndexOfClient));
        _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
        _item.setResourceid(_cursor.getString(_cursorIndexOfResourceid));
        _item.setTraceId(_cursor.getString(_cursorIndexOfTraceId));
        final boolean _tmpIsMessageNeedToPersist;
        _tmpIsMessageNeedToPersist = _cursor.getInt(_cursorIndexOfIsMessageNeedToPersist) != 0;
        _item.setMessageNeedToPersist(_tmpIsMessageNeedToPersist);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Release happens on both normal return and exception, so the pooled query is never lost.
      _cursor.close();
      _statement.release();
    }
  }
}
