/*
 * Stores and reads UserData rows in the user_data table of a Room database. The constructor builds
 * three write adapters (insert-or-replace, delete by user_id, update-or-replace by user_id) and
 * one shared "delete all" statement. Each write method runs its adapter inside a transaction that
 * commits only if the call returns normally. Both read methods map each row to a new UserData
 * using the same 17 columns the writers bind: booleans are stored as 0/1 integers, and the roles
 * list is stored as one string through StringListConverter. getUserData returns a LiveData that
 * queries again whenever user_data changes, while getUserDataSynchronus queries once on the
 * calling thread.
 */
package com.cynovik.korelib.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cynovik.korelib.room.converters.StringListConverter;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class UserDataDao_Impl implements UserDataDao {
  /**
   * Database that every adapter, transaction and cursor in this class works against; the adapters
   * take it in their constructors and run their statements on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole UserData with INSERT OR REPLACE; used only by addUserData.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserData;

  /**
   * Deletes the row whose user_id matches the given object; used only by deleteUserData.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserData;

  /**
   * Rewrites every column of the row whose user_id matches the given object; used only by
   * updateUserData.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserData;

  /**
   * Table-wide delete statement that is reused across calls, so every acquire() must be paired
   * with a release(), as clearUserData does.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearUserData;

  /**
   * Only builds the statement adapters. No SQL runs until one of the DAO methods is called.
   */
  public UserDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserData = new EntityInsertionAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a uniqueness constraint replace the existing
        // row instead of failing the insert. The 17 placeholders follow the column list in order,
        // and bind() must fill them in exactly that order.
        return "INSERT OR REPLACE INTO `user_data`(`user_id`,`firstname`,`lastname`,`email`,`org_id`,`prof_img_color`,`profColour`,`isLoggedOff`,`last_synced`,`identities`,`mute_time`,`sso_type`,`make_constent_policy`,`user_app_state`,`org_logo_url`,`enroll_type`,`admin_roles`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserData value) {
        // Each nullable string takes this branch. When the value is null it binds SQL NULL
        // explicitly, and otherwise binds the text, so a null field is stored as NULL and reads
        // back as null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.fName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.fName);
        }
        if (value.lName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lName);
        }
        if (value.getEmailId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmailId());
        }
        if (value.getOrgID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrgID());
        }
        if (value.getImg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImg());
        }
        if (value.getProfColour() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProfColour());
        }
        // SQLite has no boolean type, so the flag is stored as an integer: true binds 1 and false
        // binds 0. The read paths turn it back with != 0, so any nonzero stored value reads as
        // true.
        final int _tmp;
        _tmp = value.isLoggedOff() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // lastSynced and muteTime are primitive longs bound directly with no null branch, so this
        // adapter never writes NULL into last_synced or mute_time.
        stmt.bindLong(9, value.getLastSynced());
        if (value.getIdentities() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIdentities());
        }
        stmt.bindLong(11, value.getMuteTime());
        if (value.getSsoType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSsoType());
        }
        final int _tmp_1;
        _tmp_1 = value.isMakeConsentPolicyAccept() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        if (value.getUserAppState() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUserAppState());
        }
        if (value.getOrgLogoUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOrgLogoUrl());
        }
        if (value.getEnrollType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEnrollType());
        }
        // The roles list is packed into one string for the admin_roles column. If the converter
        // returns null, the column is stored as NULL; the readers unpack it with
        // StringListConverter.fromString.
        final String _tmp_2 = StringListConverter.fromArrayList(value.getRoles());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfUserData = new EntityDeletionOrUpdateAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // Only user_id is bound, so the other fields of the passed object play no part in which
        // row is removed.
        return "DELETE FROM `user_data` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUserData = new EntityDeletionOrUpdateAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // The SET clause rewrites every column, including user_id itself (placeholder 1). The
        // WHERE placeholder 18 selects the row to change, and OR REPLACE resolves a uniqueness
        // conflict caused by the new values by replacing the conflicting row.
        return "UPDATE OR REPLACE `user_data` SET `user_id` = ?,`firstname` = ?,`lastname` = ?,`email` = ?,`org_id` = ?,`prof_img_color` = ?,`profColour` = ?,`isLoggedOff` = ?,`last_synced` = ?,`identities` = ?,`mute_time` = ?,`sso_type` = ?,`make_constent_policy` = ?,`user_app_state` = ?,`org_logo_url` = ?,`enroll_type` = ?,`admin_roles` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.fName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.fName);
        }
        if (value.lName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lName);
        }
        if (value.getEmailId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmailId());
        }
        if (value.getOrgID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrgID());
        }
        if (value.getImg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImg());
        }
        if (value.getProfColour() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProfColour());
        }
        final int _tmp;
        _tmp = value.isLoggedOff() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getLastSynced());
        if (value.getIdentities() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIdentities());
        }
        stmt.bindLong(11, value.getMuteTime());
        if (value.getSsoType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSsoType());
        }
        final int _tmp_1;
        _tmp_1 = value.isMakeConsentPolicyAccept() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        if (value.getUserAppState() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUserAppState());
        }
        if (value.getOrgLogoUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOrgLogoUrl());
        }
        if (value.getEnrollType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEnrollType());
        }
        final String _tmp_2 = StringListConverter.fromArrayList(value.getRoles());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        // Placeholder 18 is bound from the same getId() as placeholder 1, so the update always
        // targets the row that already has this object's id and leaves the key unchanged. With a
        // null id it binds NULL, and because `user_id = NULL` is never true in SQL, no row is
        // updated. The delete adapter behaves the same way.
        if (value.getId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getId());
        }
      }
    };
    this.__preparedStmtOfClearUserData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no arguments and has no WHERE clause, so every row in user_data is removed.
        final String _query = "DELETE FROM user_data";
        return _query;
      }
    };
  }

  @Override
  public void addUserData(final UserData userData) {
    // setTransactionSuccessful is reached only if the insert does not throw. endTransaction in the
    // finally block then commits, or rolls back if an exception occurred, so a failed write leaves
    // the table unchanged. The three write methods that follow share this pattern.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserData.insert(userData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserData(final UserData userData) {
    __db.beginTransaction();
    try {
      // handle() returns the number of rows affected, and this method ignores it, so deleting a
      // user that is not stored is not an error.
      __deletionAdapterOfUserData.handle(userData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserData(final UserData userData) {
    __db.beginTransaction();
    try {
      // A UserData whose id matches no row changes nothing; this method does not fall back to an
      // insert.
      __updateAdapterOfUserData.handle(userData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearUserData() {
    // The statement is acquired before the transaction starts. It is released only after
    // endTransaction in the finally block, so it goes back to the shared holder even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUserData.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is discarded; an already empty table just deletes 0 rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUserData.release(_stmt);
    }
  }

  @Override
  public LiveData<List<UserData>> getUserData() {
    final String _sql = "SELECT * FROM user_data";
    // The query has no bound arguments. This one statement object serves every recompute of the
    // returned LiveData and is released only in finalize().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute() runs on the database's query executor rather than the caller's thread.
    // getLiveData() exposes the most recent list computed.
    return new ComputableLiveData<List<UserData>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<UserData> compute() {
        // The observer is created and registered once, on the first compute. The invalidation
        // tracker holds it only weakly, so this field is what keeps it alive for as long as the
        // LiveData object exists.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("user_data") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any committed change to user_data, including one made by this DAO's own write
              // methods, marks the data stale. That triggers another compute(), which pushes a
              // fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // A new cursor is opened on every compute and closed in the finally block. The
        // RoomSQLiteQuery behind it is kept for the next run.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query. getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is missing, so a schema without any of these 17
          // columns fails here rather than mapping wrong data.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfFName = _cursor.getColumnIndexOrThrow("firstname");
          final int _cursorIndexOfLName = _cursor.getColumnIndexOrThrow("lastname");
          final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfOrgID = _cursor.getColumnIndexOrThrow("org_id");
          final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("prof_img_color");
          final int _cursorIndexOfProfColour = _cursor.getColumnIndexOrThrow("profColour");
          final int _cursorIndexOfLoggedOff = _cursor.getColumnIndexOrThrow("isLoggedOff");
          final int _cursorIndexOfLastSynced = _cursor.getColumnIndexOrThrow("last_synced");
          final int _cursorIndexOfIdentities = _cursor.getColumnIndexOrThrow("identities");
          final int _cursorIndexOfMuteTime = _cursor.getColumnIndexOrThrow("mute_time");
          final int _cursorIndexOfSsoType = _cursor.getColumnIndexOrThrow("sso_type");
          final int _cursorIndexOfMakeConsentPolicyAccept = _cursor.getColumnIndexOrThrow("make_constent_policy");
          final int _cursorIndexOfUserAppState = _cursor.getColumnIndexOrThrow("user_app_state");
          final int _cursorIndexOfOrgLogoUrl = _cursor.getColumnIndexOrThrow("org_logo_url");
          final int _cursorIndexOfEnrollType = _cursor.getColumnIndexOrThrow("enroll_type");
          final int _cursorIndexOfRoles = _cursor.getColumnIndexOrThrow("admin_roles");
          // The list is sized to the row count. An empty table yields an empty list, never null.
          final List<UserData> _result = new ArrayList<UserData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserData _item;
            _item = new UserData();
            final String _tmp;
            // getString returns null for a NULL column, which matches how the writers store null
            // strings, so those fields round-trip as null.
            _tmp = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmp);
            final String _tmpFName;
            _tmpFName = _cursor.getString(_cursorIndexOfFName);
            _item.fName = _tmpFName;
            final String _tmpLName;
            _tmpLName = _cursor.getString(_cursorIndexOfLName);
            _item.lName = _tmpLName;
            final String _tmpEmailId;
            _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            _item.setEmailId(_tmpEmailId);
            final String _tmpOrgID;
            _tmpOrgID = _cursor.getString(_cursorIndexOfOrgID);
            _item.setOrgID(_tmpOrgID);
            final String _tmpImg;
            _tmpImg = _cursor.getString(_cursorIndexOfImg);
            _item.setImg(_tmpImg);
            final String _tmpProfColour;
            _tmpProfColour = _cursor.getString(_cursorIndexOfProfColour);
            _item.setProfColour(_tmpProfColour);
            final boolean _tmpIsLoggedOff;
            final int _tmp_1;
            // Reverses the 1/0 encoding from bind(): a stored 1 becomes true and a stored 0
            // becomes false.
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedOff);
            _tmpIsLoggedOff = _tmp_1 != 0;
            _item.setLoggedOff(_tmpIsLoggedOff);
            final long _tmpLastSynced;
            _tmpLastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
            _item.setLastSynced(_tmpLastSynced);
            final String _tmpIdentities;
            _tmpIdentities = _cursor.getString(_cursorIndexOfIdentities);
            _item.setIdentities(_tmpIdentities);
            final long _tmpMuteTime;
            _tmpMuteTime = _cursor.getLong(_cursorIndexOfMuteTime);
            _item.setMuteTime(_tmpMuteTime);
            final String _tmpSsoType;
            _tmpSsoType = _cursor.getString(_cursorIndexOfSsoType);
            _item.setSsoType(_tmpSsoType);
            final boolean _tmpMakeConsentPolicyAccept;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMakeConsentPolicyAccept);
            _tmpMakeConsentPolicyAccept = _tmp_2 != 0;
            _item.setMakeConsentPolicyAccept(_tmpMakeConsentPolicyAccept);
            final String _tmpUserAppState;
            _tmpUserAppState = _cursor.getString(_cursorIndexOfUserAppState);
            _item.setUserAppState(_tmpUserAppState);
            final String _tmpOrgLogoUrl;
            _tmpOrgLogoUrl = _cursor.getString(_cursorIndexOfOrgLogoUrl);
            _item.setOrgLogoUrl(_tmpOrgLogoUrl);
            final String _tmpEnrollType;
            _tmpEnrollType = _cursor.getString(_cursorIndexOfEnrollType);
            _item.setEnrollType(_tmpEnrollType);
            final ArrayList<String> _tmpRoles;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
            // Rebuilds the roles list from the single admin_roles string that fromArrayList
            // produced when the row was written.
            _tmpRoles = StringListConverter.fromString(_tmp_3);
            _item.setRoles(_tmpRoles);
            // Rows are added in cursor order. With no ORDER BY in the query, callers should not
            // depend on any particular order.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query statement is released when the LiveData wrapper is collected, because
      // compute() may need it again at any point before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<UserData> getUserDataSynchronus() {
    final String _sql = "SELECT * FROM user_data";
    // This statement is used for a single query, so it is released in the finally block below
    // instead of being kept.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfFName = _cursor.getColumnIndexOrThrow("firstname");
      final int _cursorIndexOfLName = _cursor.getColumnIndexOrThrow("lastname");
      final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfOrgID = _cursor.getColumnIndexOrThrow("org_id");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("prof_img_color");
      final int _cursorIndexOfProfColour = _cursor.getColumnIndexOrThrow("profColour");
      final int _cursorIndexOfLoggedOff = _cursor.getColumnIndexOrThrow("isLoggedOff");
      final int _cursorIndexOfLastSynced = _cursor.getColumnIndexOrThrow("last_synced");
      final int _cursorIndexOfIdentities = _cursor.getColumnIndexOrThrow("identities");
      final int _cursorIndexOfMuteTime = _cursor.getColumnIndexOrThrow("mute_time");
      final int _cursorIndexOfSsoType = _cursor.getColumnIndexOrThrow("sso_type");
      final int _cursorIndexOfMakeConsentPolicyAccept = _cursor.getColumnIndexOrThrow("make_constent_policy");
      final int _cursorIndexOfUserAppState = _cursor.getColumnIndexOrThrow("user_app_state");
      final int _cursorIndexOfOrgLogoUrl = _cursor.getColumnIndexOrThrow("org_logo_url");
      final int _cursorIndexOfEnrollType = _cursor.getColumnIndexOrThrow("enroll_type");
      final int _cursorIndexOfRoles = _cursor.getColumnIndexOrThrow("admin_roles");
      // Each row becomes a new UserData, field by field, in the same column order and with the
      // same boolean and roles conversions as getUserData.
      final List<UserData> _result = new ArrayList<UserData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserData _item;
        _item = new UserData();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmp);
        final String _tmpFName;
        _tmpFName = _cursor.getString(_cursorIndexOfFName);
        _item.fName = _tmpFName;
        final String _tmpLName;
        _tmpLName = _cursor.getString(_cursorIndexOfLName);
        _item.lName = _tmpLName;
        final String _tmpEmailId;
        _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        _item.setEmailId(_tmpEmailId);
        final String _tmpOrgID;
        _tmpOrgID = _cursor.getString(_cursorIndexOfOrgID);
        _item.setOrgID(_tmpOrgID);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        _item.setImg(_tmpImg);
        final String _tmpProfColour;
        _tmpProfColour = _cursor.getString(_cursorIndexOfProfColour);
        _item.setProfColour(_tmpProfColour);
        final boolean _tmpIsLoggedOff;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedOff);
        _tmpIsLoggedOff = _tmp_1 != 0;
        _item.setLoggedOff(_tmpIsLoggedOff);
        final long _tmpLastSynced;
        _tmpLastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item.setLastSynced(_tmpLastSynced);
        final String _tmpIdentities;
        _tmpIdentities = _cursor.getString(_cursorIndexOfIdentities);
        _item.setIdentities(_tmpIdentities);
        final long _tmpMuteTime;
        _tmpMuteTime = _cursor.getLong(_cursorIndexOfMuteTime);
        _item.setMuteTime(_tmpMuteTime);
        final String _tmpSsoType;
        _tmpSsoType = _cursor.getString(_cursorIndexOfSsoType);
        _item.setSsoType(_tmpSsoType);
        final boolean _tmpMakeConsentPolicyAccept;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMakeConsentPolicyAccept);
        _tmpMakeConsentPolicyAccept = _tmp_2 != 0;
        _item.setMakeConsentPolicyAccept(_tmpMakeConsentPolicyAccept);
        final String _tmpUserAppState;
        _tmpUserAppState = _cursor.getString(_cursorIndexOfUserAppState);
        _item.setUserAppState(_tmpUserAppState);
        final String _tmpOrgLogoUrl;
        _tmpOrgLogoUrl = _cursor.getString(_cursorIndexOfOrgLogoUrl);
        _item.setOrgLogoUrl(_tmpOrgLogoUrl);
        final String _tmpEnrollType;
        _tmpEnrollType = _cursor.getString(_cursorIndexOfEnrollType);
        _item.setEnrollType(_tmpEnrollType);
        final ArrayList<String> _tmpRoles;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfRoles);
        _tmpRoles = StringListConverter.fromString(_tmp_3);
        _item.setRoles(_tmpRoles);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when a column
      // lookup or the roles conversion throws partway through the rows.
      _cursor.close();
      _statement.release();
    }
  }
}
