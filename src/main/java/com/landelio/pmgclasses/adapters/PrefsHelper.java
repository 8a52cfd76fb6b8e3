/*
 * Reads and writes string values in the private preferences file prefs_login, opening it afresh on
 * each call.
 */
package com.landelio.pmgclasses.adapters;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static String getPref(Context context, String name){
        SharedPreferences pref = context.getSharedPreferences("prefs_login", Context.MODE_PRIVATE);
        // A missing key reads as the string "0".
        return pref.getString(name, "0");
    }
    public static void savePref(Context context, String name, String value){
        SharedPreferences pref = context.getSharedPreferences("prefs_login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, value);
        // apply updates the in-memory values at once, so getPref sees them immediately, and writes
        // to disk in the background.
        editor.apply();
    }
}
