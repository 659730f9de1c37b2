/*
 * Wraps two private SharedPreferences files. The main TVE file backs the generic read and write
 * helpers, the last-MVPD value, the HBA logged-in flag and the Elvis reset methods. The second
 * file is only read, for the Bento user id. The nested classes only hold key names for the generic
 * helpers. Writes use apply, so in-memory values change at once and the disk write happens in the
 * background.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quadafen.android.tveauthcomponent.pass.hba.HbaStatusRepository;

public class SharedPreferencesUtils implements HbaStatusRepository {

    /**
     * These strings are the stored keys themselves, so renaming one orphans values already saved
     * under the old name.
     */
    public static class PROGRESS_DIALOG{
        public static final String ACTIVITY_NAME = "ACTIVITY_NAME";
        public static final String IS_CANCELLABLE = "IS_CANCELLABLE";
        public static final String MESSAGE_ID = "MESSAGE_ID";
    }

    public static class TVE_FLOW{
        public static final String LAST_CACHE_DATE = "LAST_CACHE_DATE";
        public static final String IS_LOGIN_FLOW_PASSED = "IS_LOGIN_FLOW_PASSED";
    }

    public static class FAKE {
        public static final String IS_ELVIS_FAKE = "IS_ELVIS_FAKE";
        //DON'T TOUCH IT
        public static final String ELVIS_FAKE_IS_ACTIVE = "ELVIS_FAKE_IS_ACTIVE";
        public static final String ELVIS_FAKE_HBA_STATUS = "ELVIS_FAKE_HBA_STATUS";
        public static final String ELVIS_FAKE_REMAINED_TIME = "ELVIS_FAKE_REMAINED_TIME";
        public static final String ELVIS_FAKE_IS_WARN_AV = "ELVIS_FAKE_IS_WARN_AV";
        public static final String ELVIS_FAKE_IS_TERM_AV = "ELVIS_FAKE_IS_TERM_AV";
        public static final String ELVIS_FAKE_IS_END_AV = "ELVIS_FAKE_IS_END_AV";
        public static final String ELVIS_FAKE_DAYS_WARN = "ELVIS_FAKE_DAYS_WARN";
        public static final String ELVIS_FAKE_DAYS_TERM = "ELVIS_FAKE_DAYS_TERM";
        public static final String ELVIS_FAKE_DAYS_END = "ELVIS_FAKE_DAYS_END";
    }


    public static class ELVIS {
        public static final String IS_ELVIS_WARNING_SHOWED = "IS_ELVIS_WARNING_SHOWED";
        public static final String IS_TERMINATED_SCREEN_SHOWED = "IS_TERMINATED_SCREEN_SHOWED";
        public static final String IS_ENDED_SCREEN_SHOWED = "IS_ENDED_SCREEN_SHOWED";
        public static final String ELVIS_FINISH_DATE = "ELVIS_FINISH_DATE";
        public static final String IS_ELVIS_TERMINATED = "IS_ELVIS_TERMINATED";
        public static final String IS_ELVIS_ENDED = "IS_ELVIS_ENDED";
    }

    private static final String TVE_SHARED_PREFERENCES = "TVE_PREFERENCES";
    private static final String BENTO_SHARED_PREFERENCES = "com.quadafen.android.bento";
    private static final String KEY_BENTO_USER_ID = "vmn_vuid";
    private static final String KEY_LAST_MVPD_LOGGED_IN_WITH = "com.quadafen.android.tveauthcomponent.KEY_LAST_MVPD_LOGGED_IN_WITH";

    private static final String LOG_TAG = SharedPreferencesUtils.class.getSimpleName();
    private static final String EMPTY_STRING = "";
    private SharedPreferences mPrefs;
    private SharedPreferences mBentoPrefs;

    // HBA
    private static final String HBA_LOGGED_IN = "com.quadafen.android.tveauthcomponent.HBA_LOGGED_IN";

    /**
     * A null context fails here with NullPointerException rather than on the first read or write.
     */
    public SharedPreferencesUtils(Context context) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }

        this.mPrefs = context.getSharedPreferences(TVE_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        this.mBentoPrefs = context.getSharedPreferences(BENTO_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        Log.d(LOG_TAG, "TVESharedPreferencesHelper instance created");
    }

    /**
     * Each write opens and applies its own editor, so multi-key methods such as resetElvisFake
     * store their values one key at a time.
     */
    public void writeString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * The boxed parameter here and in writeInt and writeLong is unboxed, so passing null throws
     * NullPointerException.
     */
    public void writeBoolean(String key, Boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void writeInt(String key, Integer value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void writeLong(String key, Long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    /**
     * For an absent key this returns EMPTY_STRING, readInt and readLong return 0, and readBoolean
     * returns the caller's default. Use hasKey when a stored 0 must be told apart from a missing
     * key.
     */
    public String readString(String key) {
        return mPrefs.getString(key, EMPTY_STRING);
    }

    public Boolean readBoolean(String key, Boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public Integer readInt(String key) {
        return mPrefs.getInt(key, 0);
    }

    public Long readLong(String key) { return mPrefs.getLong(key, 0L); }

    public boolean hasKey(String key) {
        return mPrefs.contains(key);
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }

    public void setLastMVPDLoggedInWith(String mvpd) {
        mPrefs.edit().putString(KEY_LAST_MVPD_LOGGED_IN_WITH, mvpd).apply();
    }

    /**
     * Returns null rather than EMPTY_STRING when nothing was saved.
     */
    public String getLastMVPDLoggedInWith() {
        return mPrefs.getString(KEY_LAST_MVPD_LOGGED_IN_WITH, null);
    }

    /**
     * Reads from the second preferences file; an absent id yields EMPTY_STRING.
     */
    public String getBentoVUID() {
        return mBentoPrefs.getString(KEY_BENTO_USER_ID, EMPTY_STRING);
    }

    /**
     * Defaults to false when the flag was never written.
     */
    @Override
    public boolean wasLoggedIn() {
        return mPrefs.getBoolean(HBA_LOGGED_IN, false);
    }

    @Override
    public void setWasLoggedIn(boolean isLoggedIn) {
        writeBoolean(HBA_LOGGED_IN, isLoggedIn);
    }

    /**
     * Writes false for the three screens instead of removing the keys, so hasKey stays true
     * afterwards.
     */
    public void resetElvisScreens() {
        writeBoolean(ELVIS.IS_ELVIS_WARNING_SHOWED, false);
        writeBoolean(ELVIS.IS_TERMINATED_SCREEN_SHOWED, false);
        writeBoolean(ELVIS.IS_ENDED_SCREEN_SHOWED, false);
    }

    /**
     * Numeric fake settings are reset to -1, a value the readInt and readLong defaults of 0 never
     * produce.
     */
    public void resetElvisFake(){
        writeBoolean(FAKE.IS_ELVIS_FAKE, false);
        writeBoolean(FAKE.ELVIS_FAKE_IS_ACTIVE, false);
        writeLong(FAKE.ELVIS_FAKE_REMAINED_TIME, -1L);
        writeBoolean(FAKE.ELVIS_FAKE_IS_WARN_AV, false);
        writeBoolean(FAKE.ELVIS_FAKE_IS_TERM_AV, false);
        writeBoolean(FAKE.ELVIS_FAKE_IS_END_AV, false);
        writeInt(FAKE.ELVIS_FAKE_DAYS_WARN, -1);
        writeInt(FAKE.ELVIS_FAKE_DAYS_TERM, -1);
        writeInt(FAKE.ELVIS_FAKE_DAYS_END, -1);
    }
}
