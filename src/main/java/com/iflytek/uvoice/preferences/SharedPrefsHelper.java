/*
 * Reads one default preference without the caller knowing the type it was stored as.
 */
package com.iflytek.uvoice.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

public class SharedPrefsHelper {
    /**
     * The value stored under key in the app's default preferences, or defValue when there is none.
     */
    public static Object getValue(Context context, String key, Object defValue) {
        Map<String, ?> all = PreferenceManager.getDefaultSharedPreferences(context).getAll();
        // containsKey, not a null check, decides: a missing key gives defValue, and a key stored
        // as Integer 3 comes back as that Integer.
        return all.containsKey(key) ? all.get(key) : defValue;
    }
}
