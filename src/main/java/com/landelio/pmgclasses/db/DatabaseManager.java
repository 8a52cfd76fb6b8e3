/*
 * Hands out a single shared SQLiteDatabase from one SQLiteOpenHelper and counts open and close
 * calls to know when to close it. init must run before getInstance.
 */
package com.landelio.pmgclasses.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Shares one writable database; it is closed when the last user releases it.
public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private Integer openCount = 0;

    /**
     * Only the first call stores the helper; later calls are ignored.
     */
    public synchronized static void init(SQLiteOpenHelper helper){
        if(instance == null){
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    public synchronized static DatabaseManager getInstance(){
        if(instance == null){
            throw new IllegalStateException(
                    DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Each open must be matched by one close: open, open, close leaves the count at 1 and the
     * database open; the next close brings it to 0 and closes it.
     */
    public synchronized void close(){
        openCount--;
        if(openCount == 0){
            database.close();

        }
    }

    public synchronized SQLiteDatabase open(){
        openCount++;
        if(openCount == 1){
            // Opened only when the count goes from 0 to 1; later opens reuse the same handle.
            database = helper.getWritableDatabase();
        }
        return database;
    }
}
