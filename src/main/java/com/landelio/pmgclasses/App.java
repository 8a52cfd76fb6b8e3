/*
 * Sets up shared state when the process starts: it enables the media Licensing library in
 * developer mode and stores the application context for getAppContext. It then creates the one
 * DatabaseHelper passed to DatabaseManager and hands a value built through h to g_2.
 */
package com.landelio.pmgclasses;

import android.app.Application;
import android.content.Context;

import c.c.g_2;
import c.c.h;

import com.landelio.pmgclasses.db.DatabaseHelper;
import com.landelio.pmgclasses.db.DatabaseManager;

import fr.maxcom.libmedia.Licensing;

public class App extends Application {

    private static DatabaseHelper databaseHelper;
    /**
     * Null until onCreate runs, so getAppContext returns null if called before then.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return App.appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Licensing.allow(getApplicationContext());
        Licensing.setDeveloperMode(true);
        App.appContext = getApplicationContext();
        databaseHelper = new DatabaseHelper();
        DatabaseManager.init(databaseHelper);
        h.b_2 builder = h.f();
        builder.a(true);
        g_2.a(this, builder.a());
    }

}
