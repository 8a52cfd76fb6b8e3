/*
 * Reads one string from the prefs_login preferences file, returning the text 0 when the key was
 * never stored.
 */
package com.landelio.pmgclasses.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs {

    public static String getLoginValue(Context context, String prefKey) {
        SharedPreferences pref = context.getSharedPreferences("prefs_login", Context.MODE_PRIVATE);
        return pref.getString(prefKey, "0");
    }
}
