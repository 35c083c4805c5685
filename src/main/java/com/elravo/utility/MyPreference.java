package com.elravo.utility;

import android.content.Context;
import android.content.SharedPreferences;

import timber.log.Timber;

/**
 * Lazy singleton over the "LMA_SHOP_APP" preferences file; every write commits synchronously.
 */
public class MyPreference {

    public static final String TAG = "MyPreference";

    private static final String LMA_SHOP_APP = "LMA_SHOP_APP";
    private static final String KEY_USER_ID = "user_id";
    /**
     * Not used by the code here; the file actually opened is LMA_SHOP_APP.
     */
    public static final String PREFS_NAME = "LMA_PREFERENCE";

    public static MyPreference myPreference;
    /**
     * Static field holding whichever Context was passed to the constructor.
     */
    public static Context context;

    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;

    /**
     * Leaves the preferences and editor null, so calling any accessor on this instance throws.
     */
    public MyPreference() {
    }

    public MyPreference(Context contex) {
        context = contex;
        mSharedPreferences = context.getSharedPreferences(LMA_SHOP_APP, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

    }

    /**
     * Only the first call's context is used; later calls return the cached instance. Not
     * synchronized.
     */
    public static MyPreference newInstance(Context context) {
        if (myPreference == null) {
            myPreference = new MyPreference(context);
        }
        return myPreference;
    }



    /**
     * This Method is for keeps the user id
     *
     * @param user_id
     */
    public void saveUserId(String user_id) {
        mEditor.putString(KEY_USER_ID, user_id);
        mEditor.commit();
    }


    /**
     * This Method is for get the user id
     */
    public String getUserId() {
        // Returns null when no id is stored, unlike getString, which returns "".
        return mSharedPreferences.getString(KEY_USER_ID, null);
    }

    /**
     * This Method is For Save String
     *
     * @param key
     * @param value
     */
    public void saveString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * This Method is For get a String
     *
     * @param key
     * @return string
     */
    public String getString(String key) {
        // Returns "" for a missing key, so "unset" and "saved empty" look the same.
        return mSharedPreferences.getString(key, "");
    }



    /**
     * This Method is For Save String
     *
     * @param key
     * @param value
     */
    public void saveCountString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * This Method is For get a String
     *
     * @param key
     * @return string
     */
    public String getCountString(String key) {
        // Defaults to "0" so a missing count can be shown or parsed as a number.
        return mSharedPreferences.getString(key, "0");
    }




    /**
     * This Method is For Save Int data
     * <p>
     * "key"  and "value" is initialized ,Save the data in the shared preferences
     *
     * @param key
     * @param value
     */
    public void saveInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    /**
     * This Method is For get the int data
     * <p>
     * "key"  is initialized and Return the Key value if Key is not valid then return 0
     *
     * @param key
     * @return value
     */
    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    /**
     * This Method is For Save boolean data
     * <p>
     * "key"  and "value" is initialized ,Save the data in the shared preferences
     *
     * @param key
     * @param value
     */
    public void saveBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * This Method is For get the boolean data, false if the key is not set
     *
     * @param key
     */
    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * Stores a long with a synchronous commit, the same as the other savers.
     */
    public void saveLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }


    /**
     * Returns 0 when the key is missing.
     */
    public long getLong(String key) {
        return mSharedPreferences.getLong(key, 0);
    }



    /**
     * Always returns true, whether or not the key existed or the commit succeeded.
     */
    public boolean clearKey(String key_id) {
        mEditor.remove(key_id);
        mEditor.commit();
        return true;
    }


    /**
     * Wipes every key in this file; failures are logged and true is still returned.
     */
    public boolean clearSharedPreference() {
        try {
            mEditor.clear();
            mEditor.commit();
        } catch (Exception e) {
            Timber.e("Clear Shared Preference", "Exception");
        }

        return true;
    }


}
