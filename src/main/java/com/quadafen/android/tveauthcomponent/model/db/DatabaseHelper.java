/*
 * Defines the SQLite file tve.db, which holds the oauth, saml and d2c token tables, and how it is
 * created and migrated. SQLiteOpenHelper calls onCreate when the file does not exist yet, and
 * onUpgrade when the stored version is below DATABASE_VERSION. The nested TokenEntry holds the
 * table names, column names and projections. The schema strings here and the queries in classes
 * such as D2CTokenDAO use that one set of names.
 */
package com.quadafen.android.tveauthcomponent.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Class implements SQlite database creating and updating process.
 */

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "tve.db";
    /**
     * When this number rises, the next open calls onUpgrade with the stored older number, so each
     * increase needs a matching case there.
     */
    public static final int DATABASE_VERSION = 3;

    /**
     * Each type string starts with a space so it can be appended straight after a column name.
     * SQLite gives the declared type LONG NUMERIC affinity.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String LONG_TYPE = " LONG";
    private static final String BLOB_TYPE = " BLOB";
    private static final String INT_TYPE = " INTEGER";
    private static final String L_BRACKET = " (";
    private static final String R_BRACKET = " )";
    private static final String COMMA_SEP = ",";

    /**
     * "_id" comes from BaseColumns; declared INTEGER PRIMARY KEY, it becomes SQLite's rowid alias
     * and gets a value on insert when none is given.
     */
    private static final String SQL_CREATE_OAUTH_TABLE =
            "CREATE TABLE " + TokenEntry.OAUTH_TABLE_NAME + L_BRACKET +
                    TokenEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    TokenEntry.COLUMN_TOKEN_NAME + TEXT_TYPE + COMMA_SEP +
                    TokenEntry.COLUMN_TOKEN_VALUE + BLOB_TYPE + COMMA_SEP +
                    TokenEntry.COLUMN_TOKEN_TIMESTAMP + LONG_TYPE + COMMA_SEP +
                    TokenEntry.COLUMN_TOKEN_TTL + LONG_TYPE + COMMA_SEP +
                    TokenEntry.COLUMN_PROVIDER_ID + TEXT_TYPE + COMMA_SEP +
                    TokenEntry.COLUMN_COUNTRY_CODE + TEXT_TYPE +
                    R_BRACKET;

    private static final String SQL_CREATE_SAML_TABLE =
            "CREATE TABLE " + TokenEntry.SAML_TABLE_NAME + L_BRACKET +
                    TokenEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    TokenEntry.COLUMN_COUNTRY_CODE + TEXT_TYPE +
                    R_BRACKET;

    /**
     * Has no token-name or provider column; rows are picked only by countryCode, which D2CTokenDAO
     * uses as its selection.
     */
    private static final String SQL_CREATE_D2C_TABLE =
            "CREATE TABLE " + TokenEntry.D2C_TABLE_NAME + L_BRACKET +
                    TokenEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    TokenEntry.COLUMN_TOKEN_VALUE + BLOB_TYPE + COMMA_SEP +
                    TokenEntry.COLUMN_TOKEN_TIMESTAMP + LONG_TYPE + COMMA_SEP +
                    TokenEntry.COLUMN_TOKEN_TTL + LONG_TYPE + COMMA_SEP +
                    TokenEntry.COLUMN_COUNTRY_CODE + TEXT_TYPE +
                    R_BRACKET;

    private static final String SQL_DELETE_OAUTH =
            "DROP TABLE IF EXISTS " + TokenEntry.OAUTH_TABLE_NAME;

    private static final String SQL_OAUTH_1to2_UPDATE =
            "ALTER TABLE " + TokenEntry.OAUTH_TABLE_NAME +
                    " ADD " + TokenEntry.COLUMN_COUNTRY_CODE + TEXT_TYPE;

    private static final String SQL_DELETE_SAML =
            "DROP TABLE IF EXISTS " + TokenEntry.SAML_TABLE_NAME;

    private static final String SQL_SAML_1to2_UPDATE =
            "ALTER TABLE " + TokenEntry.SAML_TABLE_NAME +
                    " ADD " + TokenEntry.COLUMN_COUNTRY_CODE + TEXT_TYPE;

    private static final String SQL_DELETE_D2C =
            "DROP TABLE IF EXISTS " + TokenEntry.SAML_TABLE_NAME;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_OAUTH_TABLE);
        db.execSQL(SQL_CREATE_SAML_TABLE);
        db.execSQL(SQL_CREATE_D2C_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases cascade. From version 1, oauth and saml gain a countryCode column and the old
        // oauth rows, which would have a null country, are deleted; control then falls into case
        // 2. From version 2, only the d2c table is created. Any other stored version drops the
        // oauth and saml tables.
        switch (oldVersion) {
            case 1:
                db.execSQL(SQL_OAUTH_1to2_UPDATE);
                db.execSQL(SQL_SAML_1to2_UPDATE);
                db.execSQL("DELETE FROM " + TokenEntry.OAUTH_TABLE_NAME);
                // falls through to create the d2c table
            case 2:
                db.execSQL(SQL_CREATE_D2C_TABLE);
                break;
            default:
                db.execSQL(SQL_DELETE_OAUTH);
                db.execSQL(SQL_DELETE_SAML);
                db.execSQL(SQL_DELETE_SAML);
        }
    }

    /**
     * Abstract only to group constants; BaseColumns supplies _ID, the primary key of all three
     * tables.
     */
    public static abstract class TokenEntry implements BaseColumns {
        public static final String OAUTH_TABLE_NAME = "oauth";
        public static final String SAML_TABLE_NAME = "saml";
        public static final String D2C_TABLE_NAME = "d2c";

        public static final String COLUMN_TOKEN_NAME = "tokenName";
        public static final String COLUMN_TOKEN_VALUE = "tokenValue";
        public static final String COLUMN_TOKEN_TIMESTAMP = "tokenTimestamp";
        public static final String COLUMN_TOKEN_TTL = "tokenTTL";
        public static final String COLUMN_PROVIDER_ID = "providerID";
        public static final String COLUMN_COUNTRY_CODE = "countryCode";

        /**
         * Projections list the columns a query reads back; the saml one holds only _ID.
         */
        public static final String[] oauthProjection = {
                COLUMN_TOKEN_VALUE,
                COLUMN_TOKEN_TIMESTAMP,
                COLUMN_TOKEN_TTL,
                COLUMN_PROVIDER_ID,
                COLUMN_COUNTRY_CODE
        };

        public static final String[] d2cProjection = {
                COLUMN_TOKEN_VALUE,
                COLUMN_TOKEN_TIMESTAMP,
                COLUMN_TOKEN_TTL,
                COLUMN_COUNTRY_CODE
        };

        public static final String[] samlProjection = {
                _ID
        };
    }
}
