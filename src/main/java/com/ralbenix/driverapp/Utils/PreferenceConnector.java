/*
 * Reads and writes string values in one private preferences file, named by PREF_NAME, through
 * whichever Context is passed. Writes use apply, so reads see them at once while the disk write
 * happens in the background. delete clears every key.
 */
package com.ralbenix.driverapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in driver's fields in one SharedPreferences file.
 */
public class PreferenceConnector {

    private static final String PREF_NAME = "DRIVER_APP_PREFERENCES";

    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    // Clears every stored field, as on logout.
    public static void delete(Context context) {
        getPreferences(context).edit().clear().apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
