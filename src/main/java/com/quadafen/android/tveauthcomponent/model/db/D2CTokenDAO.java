package com.quadafen.android.tveauthcomponent.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quadafen.android.tveauthcomponent.model.db.model.D2CToken;

/**
 * D2CToken DB access class, implements SQLite operations
 * on table "d2c".
 */

public class D2CTokenDAO {
    private static final String TAG = D2CTokenDAO.class.getSimpleName();

    /**
     * Fetched again from the helper on every call; this field holds only the handle from the last
     * call.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private String countryCode;
    /**
     * Every query, update and delete is limited to rows with this DAO's country code, so the one
     * table can hold tokens for several countries.
     */
    private static final String tokenSelection =
            DatabaseHelper.TokenEntry.COLUMN_COUNTRY_CODE + " = ?";

    public D2CTokenDAO(DatabaseHelper dbHelper, String countryCode) {
        this.dbHelper = dbHelper;
        this.countryCode = countryCode;
    }

    /**
     * Inserts d2c token into db if it has correct token type.
     *
     * @param token - D2CToken model from db.model package holds all required data
     *              for token table.
     * @return new row id in db, or -1 if the insert failed.
     * @throws IllegalArgumentException if token type is not equal to 2
     */
    public long insert(D2CToken token) throws IllegalArgumentException {
        // Only type 2 is accepted; any other type throws before the database is opened.
        if (token.getType() != 2) {
            throw new IllegalArgumentException("There is no such token type.");
        }

        database = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.TokenEntry.COLUMN_TOKEN_VALUE, token.getValue());
        values.put(DatabaseHelper.TokenEntry.COLUMN_TOKEN_TIMESTAMP, token.getTimestamp());
        values.put(DatabaseHelper.TokenEntry.COLUMN_TOKEN_TTL, token.getTtl());
        // The country comes from the DAO, not from the token.
        values.put(DatabaseHelper.TokenEntry.COLUMN_COUNTRY_CODE, countryCode);

        // No _ID is given and _ID is the only key, so each call adds a new row; update() is the
        // path that replaces an existing token.
        return database.insertWithOnConflict(DatabaseHelper.TokenEntry.D2C_TABLE_NAME,
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Updates the d2c token stored for the country code, inserting it if no row matched.
     *
     * @param newToken - token to be stored
     * @return the number of updated rows, 1 if the token was inserted instead,
     * or 0 if both update and insert fail.
     */
    public int update(D2CToken newToken) {
        // Gets the data repository in write mode
        database = dbHelper.getWritableDatabase();
        //New token values
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.TokenEntry.COLUMN_TOKEN_VALUE, newToken.getValue());
        values.put(DatabaseHelper.TokenEntry.COLUMN_TOKEN_TIMESTAMP, newToken.getTimestamp());
        values.put(DatabaseHelper.TokenEntry.COLUMN_TOKEN_TTL, newToken.getTtl());
        values.put(DatabaseHelper.TokenEntry.COLUMN_COUNTRY_CODE, countryCode);

        // Overwrites value, timestamp and TTL on every row for this country and returns how many
        // rows changed.
        int result = database.updateWithOnConflict(DatabaseHelper.TokenEntry.D2C_TABLE_NAME, values,
                D2CTokenDAO.tokenSelection, new String[]{countryCode}, SQLiteDatabase.CONFLICT_REPLACE);

        // No row exists for the country yet, so it is inserted instead: a positive row id becomes
        // 1, and a failed insert (-1) becomes 0.
        if (result == 0) {
            if (database.insert(DatabaseHelper.TokenEntry.D2C_TABLE_NAME, null, values) > 0) {
                result = 1;
            } else result = 0;
        }
        return result;
    }

    /**
     * Takes d2c token from db.
     *
     * @return D2CToken model.
     * @throws IllegalStateException if database holds more then one token for D2C
     */
    public D2CToken select() throws IllegalStateException {
        D2CToken token = null;
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query(
                DatabaseHelper.TokenEntry.D2C_TABLE_NAME,
                DatabaseHelper.TokenEntry.d2cProjection,
                tokenSelection,
                new String[]{countryCode},
                null,
                null,
                null
        );

        // No row for this country means no stored token, and null is returned.
        if (cursor.getCount() == 0) {
            cursor.close();
            return token;
        } else if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            // Columns are looked up by name, so reordering d2cProjection does not change what is
            // read.
            token = new D2CToken(cursor.getBlob(cursor.getColumnIndex(DatabaseHelper.TokenEntry.COLUMN_TOKEN_VALUE)),
                    cursor.getLong(cursor.getColumnIndex(DatabaseHelper.TokenEntry.COLUMN_TOKEN_TIMESTAMP)),
                    cursor.getLong(cursor.getColumnIndex(DatabaseHelper.TokenEntry.COLUMN_TOKEN_TTL)),
                    DatabaseHelper.TokenEntry.D2C_TABLE_NAME);
            cursor.close();
            return token;
        } else {
            cursor.close();
            Log.e(TAG, "Database holds more then one token for authZ or authN");
            throw new IllegalStateException("Database holds more then one token for authZ or"
                    + "authN");
        }
    }

    /**
     * Deletes every token row for this country and returns the count, 0 when none was stored.
     */
    public int remove() {
        database = dbHelper.getWritableDatabase();
        return database.delete(DatabaseHelper.TokenEntry.D2C_TABLE_NAME,
                D2CTokenDAO.tokenSelection,
                new String[]{countryCode});
    }
}
