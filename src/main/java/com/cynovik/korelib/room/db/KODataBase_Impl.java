/*
 * Builds the concrete database behind KODataBase, which holds three tables: user_data, auth_data
 * and bot_db_message. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and
 * checks the schema at version 3, then hands it to the configured SQLite helper factory. The open
 * callback stores the live database in mDatabase and starts the invalidation tracker, which
 * watches the same three tables. The DAO getters lazily build one DAO per database object, and
 * each DAO is handed this instance. clearAllTables empties every table in a single transaction and
 * then compacts the file.
 */
package com.cynovik.korelib.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cynovik.korelib.room.dao.AuthDataDao;
import com.cynovik.korelib.room.dao.AuthDataDao_Impl;
import com.cynovik.korelib.room.dao.BotMessageDBDao;
import com.cynovik.korelib.room.dao.BotMessageDBDao_Impl;
import com.cynovik.korelib.room.dao.UserDataDao;
import com.cynovik.korelib.room.dao.UserDataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class KODataBase_Impl extends KODataBase {
  /**
   * Holds the lazily built DAO; getUserData writes it once under the lock, and volatile makes the
   * finished object visible to threads that read it without locking.
   */
  private volatile UserDataDao _userDataDao;

  private volatile AuthDataDao _authDataDao;

  private volatile BotMessageDBDao _botMessageDBDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 3 is the schema version. The first string after the delegate must match the
    // value that createAllTables writes into room_master_table, or RoomOpenHelper treats the
    // stored schema as changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table and column created here must match the expected TableInfo built in
        // validateMigration, or opening after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_data` (`user_id` TEXT NOT NULL, `firstname` TEXT, `lastname` TEXT, `email` TEXT, `org_id` TEXT, `prof_img_color` TEXT, `profColour` TEXT, `isLoggedOff` INTEGER NOT NULL, `last_synced` INTEGER NOT NULL, `identities` TEXT, `mute_time` INTEGER NOT NULL, `sso_type` TEXT, `make_constent_policy` INTEGER NOT NULL, `user_app_state` TEXT, `org_logo_url` TEXT, `enroll_type` TEXT, `admin_roles` TEXT, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auth_data` (`user_id` TEXT NOT NULL, `token_type` TEXT, `access_token` TEXT, `refresh_token` TEXT, `expires_date` TEXT, `refresh_expires_date` TEXT, `issued_date` TEXT, `tenant_id` TEXT, `client_id` TEXT, PRIMARY KEY(`user_id`))");
        // The column named `from` is an SQL keyword, so the backtick quoting is required for this
        // statement to parse.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bot_db_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_dirty` INTEGER NOT NULL, `is_resolved` INTEGER NOT NULL, `created_on` TEXT, `last_modified` TEXT, `resolved_on` TEXT, `isSentMessage` INTEGER NOT NULL, `type` TEXT, `from` TEXT, `message_str` TEXT, `messageId` TEXT, `client` TEXT, `icon` TEXT, `resourceid` TEXT, `traceId` TEXT, `isMessageNeedToPersist` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id. Reruns therefore overwrite the
        // identity string instead of failing on the primary key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dc781a6afb7c48d08129cef4b808fcb3\")");
      }

      // RoomOpenHelper calls this on a destructive fallback, followed by createAllTables.
      // room_master_table is left in place because createAllTables rewrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user_data`");
        _db.execSQL("DROP TABLE IF EXISTS `auth_data`");
        _db.execSQL("DROP TABLE IF EXISTS `bot_db_message`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when the builder registered no callbacks, so the null check keeps
        // creation from failing in that case.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned and the tracker is set up before any user callbacks run. That way,
        // a callback that queries or writes already goes through a tracked, open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each table it builds the expected shape, reads the actual shape
      // from the database and compares the two, throwing at the first mismatch. For example, a
      // migration that forgot admin_roles would read back 16 user_data columns against the
      // expected 17, so equals fails and the message prints both shapes.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Initial capacity 17 equals the number of columns put below; the auth_data and
        // bot_db_message maps use 9 and 16 the same way.
        final HashMap<String, TableInfo.Column> _columnsUserData = new HashMap<String, TableInfo.Column>(17);
        // The last argument is the primary-key position (1 for the key column, 0 otherwise). The
        // boolean is the NOT NULL flag and must agree with the CREATE statement.
        _columnsUserData.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
        _columnsUserData.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0));
        _columnsUserData.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0));
        _columnsUserData.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserData.put("org_id", new TableInfo.Column("org_id", "TEXT", false, 0));
        _columnsUserData.put("prof_img_color", new TableInfo.Column("prof_img_color", "TEXT", false, 0));
        _columnsUserData.put("profColour", new TableInfo.Column("profColour", "TEXT", false, 0));
        _columnsUserData.put("isLoggedOff", new TableInfo.Column("isLoggedOff", "INTEGER", true, 0));
        _columnsUserData.put("last_synced", new TableInfo.Column("last_synced", "INTEGER", true, 0));
        _columnsUserData.put("identities", new TableInfo.Column("identities", "TEXT", false, 0));
        _columnsUserData.put("mute_time", new TableInfo.Column("mute_time", "INTEGER", true, 0));
        _columnsUserData.put("sso_type", new TableInfo.Column("sso_type", "TEXT", false, 0));
        _columnsUserData.put("make_constent_policy", new TableInfo.Column("make_constent_policy", "INTEGER", true, 0));
        _columnsUserData.put("user_app_state", new TableInfo.Column("user_app_state", "TEXT", false, 0));
        _columnsUserData.put("org_logo_url", new TableInfo.Column("org_logo_url", "TEXT", false, 0));
        _columnsUserData.put("enroll_type", new TableInfo.Column("enroll_type", "TEXT", false, 0));
        _columnsUserData.put("admin_roles", new TableInfo.Column("admin_roles", "TEXT", false, 0));
        // The empty foreign-key and index sets mean the live table must also have none. An index
        // added by a migration alone would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserData = new TableInfo("user_data", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        final TableInfo _existingUserData = TableInfo.read(_db, "user_data");
        if (!_infoUserData.equals(_existingUserData)) {
          throw new IllegalStateException("Migration didn't properly handle user_data(com.cynovik.korelib.room.models.UserData).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        final HashMap<String, TableInfo.Column> _columnsAuthData = new HashMap<String, TableInfo.Column>(9);
        _columnsAuthData.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
        _columnsAuthData.put("token_type", new TableInfo.Column("token_type", "TEXT", false, 0));
        _columnsAuthData.put("access_token", new TableInfo.Column("access_token", "TEXT", false, 0));
        _columnsAuthData.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", false, 0));
        _columnsAuthData.put("expires_date", new TableInfo.Column("expires_date", "TEXT", false, 0));
        _columnsAuthData.put("refresh_expires_date", new TableInfo.Column("refresh_expires_date", "TEXT", false, 0));
        _columnsAuthData.put("issued_date", new TableInfo.Column("issued_date", "TEXT", false, 0));
        _columnsAuthData.put("tenant_id", new TableInfo.Column("tenant_id", "TEXT", false, 0));
        _columnsAuthData.put("client_id", new TableInfo.Column("client_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuthData = new TableInfo("auth_data", _columnsAuthData, _foreignKeysAuthData, _indicesAuthData);
        final TableInfo _existingAuthData = TableInfo.read(_db, "auth_data");
        if (!_infoAuthData.equals(_existingAuthData)) {
          throw new IllegalStateException("Migration didn't properly handle auth_data(com.cynovik.korelib.room.models.AuthData).\n"
                  + " Expected:\n" + _infoAuthData + "\n"
                  + " Found:\n" + _existingAuthData);
        }
        final HashMap<String, TableInfo.Column> _columnsBotDbMessage = new HashMap<String, TableInfo.Column>(16);
        // The id column's primary-key position 1 matches the INTEGER PRIMARY KEY AUTOINCREMENT
        // declaration.
        _columnsBotDbMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBotDbMessage.put("is_dirty", new TableInfo.Column("is_dirty", "INTEGER", true, 0));
        _columnsBotDbMessage.put("is_resolved", new TableInfo.Column("is_resolved", "INTEGER", true, 0));
        _columnsBotDbMessage.put("created_on", new TableInfo.Column("created_on", "TEXT", false, 0));
        _columnsBotDbMessage.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0));
        _columnsBotDbMessage.put("resolved_on", new TableInfo.Column("resolved_on", "TEXT", false, 0));
        _columnsBotDbMessage.put("isSentMessage", new TableInfo.Column("isSentMessage", "INTEGER", true, 0));
        _columnsBotDbMessage.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsBotDbMessage.put("from", new TableInfo.Column("from", "TEXT", false, 0));
        _columnsBotDbMessage.put("message_str", new TableInfo.Column("message_str", "TEXT", false, 0));
        _columnsBotDbMessage.put("messageId", new TableInfo.Column("messageId", "TEXT", false, 0));
        _columnsBotDbMessage.put("client", new TableInfo.Column("client", "TEXT", false, 0));
        _columnsBotDbMessage.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsBotDbMessage.put("resourceid", new TableInfo.Column("resourceid", "TEXT", false, 0));
        _columnsBotDbMessage.put("traceId", new TableInfo.Column("traceId", "TEXT", false, 0));
        _columnsBotDbMessage.put("isMessageNeedToPersist", new TableInfo.Column("isMessageNeedToPersist", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBotDbMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBotDbMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBotDbMessage = new TableInfo("bot_db_message", _columnsBotDbMessage, _foreignKeysBotDbMessage, _indicesBotDbMessage);
        final TableInfo _existingBotDbMessage = TableInfo.read(_db, "bot_db_message");
        if (!_infoBotDbMessage.equals(_existingBotDbMessage)) {
          throw new IllegalStateException("Migration didn't properly handle bot_db_message(com.cynovik.korelib.room.models.BotDBMessage).\n"
                  + " Expected:\n" + _infoBotDbMessage + "\n"
                  + " Found:\n" + _existingBotDbMessage);
        }
      }
    }, "dc781a6afb7c48d08129cef4b808fcb3", "8e5570be1d24480557c6940e304c7ccf");
    // The open helper treats a null configuration.name as an in-memory database, so the name is
    // passed through unchanged.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Whichever helper factory the builder supplied does the real file opening. The RoomOpenHelper
    // callback is what drives create, upgrade and open on it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified only for tables listed here. A new table must be added here as well
    // as in createAllTables, or queries observing it never refresh.
    return new InvalidationTracker(this, "user_data","auth_data","bot_db_message");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes, checkpoint and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure part-way leaves every table intact
      // instead of clearing only some of them.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_data`");
      _db.execSQL("DELETE FROM `auth_data`");
      _db.execSQL("DELETE FROM `bot_db_message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction so the committed deletes are moved from the
      // write-ahead log into the main file before compacting. The returned cursor is closed
      // immediately because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller already holds an outer
      // transaction, endTransaction does not close it, so the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDataDao getUserData() {
    // The fast path reads the volatile field without locking. Only the first callers take the
    // lock, and the second null check inside keeps two racing threads from each building a DAO.
    if (_userDataDao != null) {
      return _userDataDao;
    } else {
      synchronized(this) {
        if(_userDataDao == null) {
          _userDataDao = new UserDataDao_Impl(this);
        }
        return _userDataDao;
      }
    }
  }

  @Override
  public AuthDataDao getAuthData() {
    // Uses the same double-checked locking as getUserData, here for the auth_data DAO.
    if (_authDataDao != null) {
      return _authDataDao;
    } else {
      synchronized(this) {
        if(_authDataDao == null) {
          _authDataDao = new AuthDataDao_Impl(this);
        }
        return _authDataDao;
      }
    }
  }

  @Override
  public BotMessageDBDao getBotData() {
    // Uses the same double-checked locking as getUserData, here for the bot_db_message DAO, which
    // is kept in a single instance per database object.
    if (_botMessageDBDao != null) {
      return _botMessageDBDao;
    } else {
      synchronized(this) {
        if(_botMessageDBDao == null) {
          _botMessageDBDao = new BotMessageDBDao_Impl(this);
        }
        return _botMessageDBDao;
      }
    }
  }
}
