package com.cynovik.korelib.room.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in user's tokens, one row per user in auth_data. The fields are public because
 * AuthDataDao_Impl reads and writes them directly.
 */
@Entity(tableName = "auth_data")
public class AuthData {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    public String resourceOwnerID;
    public String token_type;
    @ColumnInfo(name = "access_token")
    public String accessToken;
    @ColumnInfo(name = "refresh_token")
    public String refreshToken;
    @ColumnInfo(name = "expires_date")
    public String expiresDate;
    @ColumnInfo(name = "refresh_expires_date")
    public String refreshExpiresDate;
    @ColumnInfo(name = "issued_date")
    public String issuedDate;
    @ColumnInfo(name = "tenant_id")
    public String tenantID;
    @ColumnInfo(name = "client_id")
    public String clientID;

    public String getAccessToken() {
        return accessToken;
    }
}
