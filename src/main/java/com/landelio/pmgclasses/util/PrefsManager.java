/*
 * Wraps the app's default SharedPreferences: each put writes one key and saves it with apply,
 * which writes to disk asynchronously, and each get returns false or null for a missing key.
 * getInstance keeps the first PrefsManager ever created, so the context passed on later calls is
 * ignored.
 */
package com.landelio.pmgclasses.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefsManager {

    private static PrefsManager instance;
    private Context context;

    public PrefsManager(Context context){
        this.context = context;
    }

    public static PrefsManager getInstance(Context context){
        if(instance==null){
            instance = new PrefsManager(context);
        }return instance;
    }

    public void putString(String key, String value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key,false);
    }

    public String getString(String key){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
