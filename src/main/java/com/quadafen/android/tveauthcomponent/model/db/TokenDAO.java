/*
 * Stores, reads and deletes encrypted OAuth access and refresh tokens in the "oauth" SQLite table,
 * scoped to the country code given at construction, and counts that country's rows in the "saml"
 * and "oauth" tables. Every token query matches on both token name and this country code, so
 * instances built for different countries never see each other's rows. Integer type 0 maps to the
 * ACCESS_TOKEN name and 1 to REFRESH_TOKEN, and any other type raises IllegalArgumentException.
 * updateTokens carries a network response into storage: it encrypts each token, builds Token
 * objects and writes them through update, which falls back to an insert when no row matches.
 */
package com.quadafen.android.tveauthcomponent.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quadafen.android.tveauthcomponent.model.db.model.Token;
import com.quadafen.android.tveauthcomponent.model.gson.international.IntTokenResponse;
import com.quadafen.android.tveauthcomponent.utils.CryptoUtils;

/**
 * <p/>
 * Data access class to a {@link Token} stored in the sqlite DB
 * <p/>
 */

public class TokenDAO implements DAO {

    private static final String LOG_TAG = TokenDAO.class.getSimpleName();

    /**
     * Seconds taken off the access token TTL in updateTokens, so the stored token counts as
     * expired slightly before the TTL the response reports.
     */
    private static final int TEN_SECONDS = 10;
    private static final int ONE_SECOND_IN_MILLIS = 1000;

    //Token name values
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    /**
     * Selection shared by select, remove and update; the first argument is the token name and the
     * second the country code.
     */
    private static final String tokenSelection = "tokenName = ? AND countryCode = ?";

    /**
     * Reassigned from dbHelper at the start of each method that touches a table: readable for
     * queries, writable for changes.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private CryptoUtils crypter;
    private String countryCode;

    public TokenDAO(final DatabaseHelper dbHelper, final CryptoUtils crypter, final String countryCode) {
        this.dbHelper = dbHelper;
        this.crypter = crypter;
        this.countryCode = countryCode;
    }

    /**
     * Loads every matching "saml" row for this country into a cursor, reads its row count and
     * closes the cursor before returning.
     */
    public int getSamlEntriesCount() {
        database = dbHelper.getReadableDatabase();
        Cursor result = database.rawQuery("SELECT * FROM saml WHERE countryCode = ?",
                new String[]{String.valueOf(countryCode)});
        int count = result.getCount();
        result.close();
        return count;
    }

    /**
     * Same counting as getSamlEntriesCount but over the "oauth" table, so access and refresh rows
     * are both included.
     */
    public int getOAuthEntriesCount() {
        database = dbHelper.getReadableDatabase();
        Cursor result = database.rawQuery("SELECT * FROM oauth WHERE countryCode = ?",
                new String[]{String.valueOf(countryCode)});
        int count = result.getCount();
        result.close();
        return count;
    }

    /**
     * @see DAO#select(int)
     */
    @Override
    public Token select(int type) {
        Cursor cursor;
        Token token = null;
        String[] args = new String[2];

        switch (type) {
            case 0:
                args[0] = ACCESS_TOKEN;
                break;

            case 1:
                args[0] = REFRESH_TOKEN;
                break;

            default:
                throw new IllegalArgumentException("There is no such token type.");
        }

        args[1] = countryCode;

        database = dbHelper.getReadableDatabase();
        //simple selection query
        cursor = database.query("oauth",
                DatabaseHelper.TokenEntry.oauthProjection,
                tokenSelection,
                args, null, null, null);

        // Zero rows returns null, one row is read into a Token carrying the requested type, and
        // more than one row for a name and country breaks the one-token rule; the cursor is closed
        // on every branch before returning or throwing.
        if (cursor.getCount() == 0) {
            cursor.close();
        } else if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            token = new Token(type,
                    cursor.getBlob(cursor.getColumnIndex("tokenValue")),
                    cursor.getLong(cursor.getColumnIndex("tokenTimestamp")),
                    cursor.getLong(cursor.getColumnIndex("tokenTTL")),
                    cursor.getString(cursor.getColumnIndex("providerID")));
            cursor.close();
        } else {
            cursor.close();
            Log.e(LOG_TAG, "Database holds more then one token for authZ or authN");
            //more than a single token was found for this name and country
            throw new IllegalStateException("Database holds more then one token for authZ or" + "authN");
        }

        return token;
    }

    /**
     * @see DAO#remove(int)
     */
    @Override
    public int remove(int type) {
        String[] selectionArgs = new String[2];

        // The type is checked before the writable database is opened, so an unknown type fails
        // without touching storage; the result is the number of deleted rows, 0 when nothing was
        // stored.
        if (type == 0 || type == 1) {
            database = dbHelper.getWritableDatabase();

            switch (type) {
                case 0:
                    selectionArgs[0] = ACCESS_TOKEN;
                    break;

                case 1:

                    selectionArgs[0] = REFRESH_TOKEN;
                    break;

                default:
                    throw new IllegalArgumentException("There is no such token type.");
            }
            selectionArgs[1] = countryCode;

            return database.delete("oauth", tokenSelection, selectionArgs);
        } else {
            throw new IllegalArgumentException("There is no such token type.");
        }
    }

    /**
     * @see DAO#insert(Token)
     */
    @Override
    public long insert(Token token) {
        int type = token.getType();
        if (type == 0 || type == 1) {
            database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("tokenName", (type == 0) ? ACCESS_TOKEN : REFRESH_TOKEN);
            values.put("tokenValue", token.getValue());
            values.put("tokenTimestamp", token.getTimestamp());
            values.put("tokenTTL", token.getTtl());
            values.put("providerID", token.getProviderId());
            values.put("countryCode", countryCode);

            // With CONFLICT_REPLACE, a row that clashes with a uniqueness constraint on the table
            // is deleted and replaced; the call returns the new row id, or -1 on failure.
            return database.insertWithOnConflict("oauth", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            throw new IllegalArgumentException("There is no such token type.");
        }
    }

    /**
     * @see DAO#update(Token)
     */
    @Override
    public int update(Token token) {
        int type = token.getType();
        String[] selectionArgs = new String[2];
        int count;

        switch (type) {
            case 0:
                selectionArgs[0] = ACCESS_TOKEN;
                break;

            case 1:

                selectionArgs[0] = REFRESH_TOKEN;
                break;

            default:
                throw new IllegalArgumentException("There is no such token type.");
        }

        selectionArgs[1] = countryCode;

        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tokenName", (type == 0) ? ACCESS_TOKEN : REFRESH_TOKEN);
        values.put("tokenValue", token.getValue());
        values.put("tokenTimestamp", token.getTimestamp());
        values.put("tokenTTL", token.getTtl());
        values.put("providerID", token.getProviderId());
        values.put("countryCode", countryCode);

        // Which row to update, based on the token name and country code
        count = database.updateWithOnConflict("oauth",
                values, tokenSelection, selectionArgs, SQLiteDatabase.CONFLICT_REPLACE);

        // No row matched, so the token is inserted instead, making update behave as an upsert; a
        // positive row id counts as one written row and a failed insert (-1) as zero.
        if (count == 0) {
            count = database.insert("oauth", null, values) > 0 ? 1 : 0;
        }

        return count;
    }

    public boolean updateTokens(IntTokenResponse response) {
        boolean result = false;
        long accessTokenResult;
        long refreshTokenResult;
        long ttl;

        // One millisecond timestamp is shared by both tokens, while TTLs stay in seconds because
        // Token.isTtlExpired multiplies them by 1000.
        final long timestamp = System.currentTimeMillis();

        final String providerId = response.getMvpdId();

        //set access token data
        final byte[] encryptedAccessToken = crypter.encrypt(response.getAccessToken());
        // Example: a reported access TTL of 3600 is stored as 3590, so a token written at time T
        // expires once the clock passes T + 3,590,000 ms.
        ttl = response.getAccessTokenTTL() - TEN_SECONDS; //decrement ttl by ten seconds
        Token accessToken = new Token(0, encryptedAccessToken, timestamp, ttl, providerId);

        //initiate update
        accessTokenResult = update(accessToken);

        // Without a refresh token in the response only the access row is written, any stored
        // refresh row is left as it was, and the result depends on the access write alone.
        if (response.getRefreshToken() != null) {
            //set refresh token data
            final byte[] encryptedRefreshToken = crypter.encrypt(response.getRefreshToken());
            // The refresh TTL is stored as reported, without the ten-second reduction applied to
            // the access token.
            ttl = response.getRefreshTokenTTL();
            Token refreshToken = new Token(1, encryptedRefreshToken, timestamp, ttl, providerId);

            refreshTokenResult = update(refreshToken);

            //resolve update results
            if ((accessTokenResult > 0) && (refreshTokenResult > 0)) {
                // True only when both the access and the refresh write reported a written row.
                result = true;
            }
        } else if (accessTokenResult > 0) {
            result = true;
        }

        return result;
    }
}
