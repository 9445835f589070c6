/*
 * Implements AuthDataDao over a RoomDatabase, building one reusable statement adapter per write
 * operation in the constructor. Each write binds AuthData fields to SQL positions and runs inside
 * a transaction that commits only if the statement does not throw. Both reads run SELECT * FROM
 * auth_data and copy each cursor row field by field into a new AuthData. getAuthData wraps that in
 * a LiveData that recomputes when the auth_data table is reported changed, while
 * getAuthDataSynchronus runs it once on the calling thread. The column order in the insert and
 * update SQL must match the bind positions used below.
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

import com.cynovik.korelib.room.models.AuthData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AuthDataDao_Impl implements AuthDataDao {
  /**
   * Supplies transactions, the query executor and the invalidation tracker, and is the target of
   * every adapter and query here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAuthData;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAuthData;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAuthData;

  /**
   * Used only by clearAuthData, which acquires it per call and hands it back afterwards so the
   * compiled DELETE can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAuthData;

  public AuthDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthData = new EntityInsertionAdapter<AuthData>(__db) {
      @Override
      public String createQuery() {
        // The nine columns and placeholders must stay in the same order as bind positions 1 to 9
        // below; OR REPLACE overwrites a row whose key conflicts instead of failing.
        return "INSERT OR REPLACE INTO `auth_data`(`user_id`,`token_type`,`access_token`,`refresh_token`,`expires_date`,`refresh_expires_date`,`issued_date`,`tenant_id`,`client_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthData value) {
        // Each field binds SQL NULL when it is null rather than passing null to bindString; for
        // example an AuthData with no refreshToken stores NULL in refresh_token.
        if (value.resourceOwnerID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.resourceOwnerID);
        }
        if (value.token_type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.token_type);
        }
        if (value.accessToken == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.accessToken);
        }
        if (value.refreshToken == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.refreshToken);
        }
        if (value.expiresDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.expiresDate);
        }
        if (value.refreshExpiresDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.refreshExpiresDate);
        }
        if (value.issuedDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.issuedDate);
        }
        if (value.tenantID == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.tenantID);
        }
        if (value.clientID == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.clientID);
        }
      }
    };
    this.__deletionAdapterOfAuthData = new EntityDeletionOrUpdateAdapter<AuthData>(__db) {
      @Override
      public String createQuery() {
        // Rows match only on user_id, so any other field values of the passed AuthData are
        // ignored; a null resourceOwnerID binds NULL, and since = NULL never matches in SQL,
        // nothing is deleted.
        return "DELETE FROM `auth_data` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthData value) {
        if (value.resourceOwnerID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.resourceOwnerID);
        }
      }
    };
    this.__updateAdapterOfAuthData = new EntityDeletionOrUpdateAdapter<AuthData>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: nine SET values followed by the WHERE key, so user_id is bound twice.
        return "UPDATE OR REPLACE `auth_data` SET `user_id` = ?,`token_type` = ?,`access_token` = ?,`refresh_token` = ?,`expires_date` = ?,`refresh_expires_date` = ?,`issued_date` = ?,`tenant_id` = ?,`client_id` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthData value) {
        if (value.resourceOwnerID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.resourceOwnerID);
        }
        if (value.token_type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.token_type);
        }
        if (value.accessToken == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.accessToken);
        }
        if (value.refreshToken == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.refreshToken);
        }
        if (value.expiresDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.expiresDate);
        }
        if (value.refreshExpiresDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.refreshExpiresDate);
        }
        if (value.issuedDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.issuedDate);
        }
        if (value.tenantID == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.tenantID);
        }
        if (value.clientID == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.clientID);
        }
        // Position 10 reuses resourceOwnerID as the WHERE key, so for resourceOwnerID "u1" every
        // column of the u1 row is rewritten, with user_id set to u1 again.
        if (value.resourceOwnerID == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.resourceOwnerID);
        }
      }
    };
    this.__preparedStmtOfClearAuthData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM auth_data";
        return _query;
      }
    };
  }

  @Override
  public void addAuthData(AuthData authData) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the insert back instead of committing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuthData.insert(authData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAuthData(AuthData authData) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAuthData.handle(authData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAuthData(AuthData authData) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAuthData.handle(authData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAuthData() {
    // Acquired before the transaction and released only after endTransaction, so the statement is
    // handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAuthData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAuthData.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AuthData>> getAuthData() {
    final String _sql = "SELECT * FROM auth_data";
    // Zero bind arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database query executor rather than the caller's thread; getLiveData
    // exposes each computed list.
    return new ComputableLiveData<List<AuthData>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AuthData> compute() {
        // The observer is created and registered on the first compute only, so later recomputes do
        // not add further observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("auth_data") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to auth_data marks the data stale, so compute runs again and the fresh
              // list is published.
              invalidate();
            }
          };
          // Registered weakly, so the tracker alone does not keep this LiveData alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Indexes are looked up by name once per query; getColumnIndexOrThrow throws if any of
          // these columns is absent from the result.
          final int _cursorIndexOfResourceOwnerID = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfTokenType = _cursor.getColumnIndexOrThrow("token_type");
          final int _cursorIndexOfAccessToken = _cursor.getColumnIndexOrThrow("access_token");
          final int _cursorIndexOfRefreshToken = _cursor.getColumnIndexOrThrow("refresh_token");
          final int _cursorIndexOfExpiresDate = _cursor.getColumnIndexOrThrow("expires_date");
          final int _cursorIndexOfRefreshExpiresDate = _cursor.getColumnIndexOrThrow("refresh_expires_date");
          final int _cursorIndexOfIssuedDate = _cursor.getColumnIndexOrThrow("issued_date");
          final int _cursorIndexOfTenantID = _cursor.getColumnIndexOrThrow("tenant_id");
          final int _cursorIndexOfClientID = _cursor.getColumnIndexOrThrow("client_id");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<AuthData> _result = new ArrayList<AuthData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AuthData _item;
            _item = new AuthData();
            _item.resourceOwnerID = _cursor.getString(_cursorIndexOfResourceOwnerID);
            _item.token_type = _cursor.getString(_cursorIndexOfTokenType);
            _item.accessToken = _cursor.getString(_cursorIndexOfAccessToken);
            _item.refreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
            _item.expiresDate = _cursor.getString(_cursorIndexOfExpiresDate);
            _item.refreshExpiresDate = _cursor.getString(_cursorIndexOfRefreshExpiresDate);
            _item.issuedDate = _cursor.getString(_cursorIndexOfIssuedDate);
            _item.tenantID = _cursor.getString(_cursorIndexOfTenantID);
            _item.clientID = _cursor.getString(_cursorIndexOfClientID);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is reused for every recompute, so it is returned to Room's pool only
        // when this LiveData's computing object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<AuthData> getAuthDataSynchronus() {
    final String _sql = "SELECT * FROM auth_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the calling thread and blocks until every row has been read.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResourceOwnerID = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfTokenType = _cursor.getColumnIndexOrThrow("token_type");
      final int _cursorIndexOfAccessToken = _cursor.getColumnIndexOrThrow("access_token");
      final int _cursorIndexOfRefreshToken = _cursor.getColumnIndexOrThrow("refresh_token");
      final int _cursorIndexOfExpiresDate = _cursor.getColumnIndexOrThrow("expires_date");
      final int _cursorIndexOfRefreshExpiresDate = _cursor.getColumnIndexOrThrow("refresh_expires_date");
      final int _cursorIndexOfIssuedDate = _cursor.getColumnIndexOrThrow("issued_date");
      final int _cursorIndexOfTenantID = _cursor.getColumnIndexOrThrow("tenant_id");
      final int _cursorIndexOfClientID = _cursor.getColumnIndexOrThrow("client_id");
      final List<AuthData> _result = new ArrayList<AuthData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AuthData _item;
        _item = new AuthData();
        _item.resourceOwnerID = _cursor.getString(_cursorIndexOfResourceOwnerID);
        _item.token_type = _cursor.getString(_cursorIndexOfTokenType);
        _item.accessToken = _cursor.getString(_cursorIndexOfAccessToken);
        _item.refreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        _item.expiresDate = _cursor.getString(_cursorIndexOfExpiresDate);
        _item.refreshExpiresDate = _cursor.getString(_cursorIndexOfRefreshExpiresDate);
        _item.issuedDate = _cursor.getString(_cursorIndexOfIssuedDate);
        _item.tenantID = _cursor.getString(_cursorIndexOfTenantID);
        _item.clientID = _cursor.getString(_cursorIndexOfClientID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here, after the cursor is closed, because nothing else keeps this query object
      // once the call returns.
      _statement.release();
    }
  }
}
