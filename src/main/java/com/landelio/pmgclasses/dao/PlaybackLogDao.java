/*
 * Reads and writes lecture permission rows in SQLite. The data methods open the database through
 * DatabaseManager and close it again before they return normally. createTableSql supplies the
 * schema, insert adds one row from a PlaybackLog, and the finders map each column back onto a
 * PlaybackLog. decrementCount chains findByCode with an update: it reads the play count first and
 * then writes that count minus one.
 */
package com.landelio.pmgclasses.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.PlaybackLog;
import com.landelio.pmgclasses.model.RecordDetail;

import java.util.ArrayList;

/**
 * Data access for the regfile table of lecture permissions, using the table and column names
 * declared on PlaybackLog.
 */
public class PlaybackLogDao {
    public PlaybackLogDao() {
        new PlaybackLog();
    }

    /**
     * Every column is TEXT, no_of_play included, so counts and dates are stored as strings that
     * callers such as decrementCount must parse. id is the primary key, so a second insert with
     * the same id fails.
     */
    public static String createTableSql() {

        return "CREATE TABLE " + PlaybackLog.TABLE_NAME + "("

                + PlaybackLog.COLUMN_ID + " TEXT  PRIMARY KEY, "

                + PlaybackLog.COLUMN_ADMIN_ID + " TEXT,"

                + PlaybackLog.COLUMN_COURSE_ID + " TEXT,"

                + PlaybackLog.COLUMN_LECTURE_ID + " TEXT,"

                + PlaybackLog.COLUMN_NO_OF_PLAY + " TEXT,"

                + PlaybackLog.COLUMN_NAME + " TEXT,"

                + PlaybackLog.COLUMN_START_DATE + " TEXT,"

                + PlaybackLog.COLUMN_END_DATE + " TEXT,"

                + PlaybackLog.COLUMN_TYPE + " TEXT,"

                + PlaybackLog.COLUMN_STATUS + " TEXT,"

                + PlaybackLog.COLUMN_LAST_UPDATE + " TEXT"

                + " )";

    }

    /**
     * Copies all eleven fields into one row, keyed by the column constants of PlaybackLog.
     */
    public int insert(PlaybackLog recordObject) {

        SQLiteDatabase db = DatabaseManager.getInstance().open();


        ContentValues cv = new ContentValues();
        cv.put(PlaybackLog.COLUMN_ID, recordObject.getId());
        cv.put(PlaybackLog.COLUMN_ADMIN_ID, recordObject.getAdminId());
        cv.put(PlaybackLog.COLUMN_COURSE_ID, recordObject.getCourseId());
        cv.put(PlaybackLog.COLUMN_LECTURE_ID, recordObject.getLectureId());
        cv.put(PlaybackLog.COLUMN_NO_OF_PLAY, recordObject.getNoOfPlay());
        cv.put(PlaybackLog.COLUMN_NAME, recordObject.getName());
        cv.put(PlaybackLog.COLUMN_START_DATE, recordObject.getStartDate());
        cv.put(PlaybackLog.COLUMN_END_DATE, recordObject.getEndDate());
        cv.put(PlaybackLog.COLUMN_TYPE, recordObject.getType());
        cv.put(PlaybackLog.COLUMN_STATUS, recordObject.getStatus());
        cv.put(PlaybackLog.COLUMN_LAST_UPDATE, recordObject.getLastUpdate());

        // SQLiteDatabase.insert returns the new row id, or -1 on a failure such as a duplicate
        // primary key; the int cast keeps -1 as -1.
        int inserted = (int) db.insert(PlaybackLog.TABLE_NAME, null, cv);

        DatabaseManager.getInstance().close();
        return inserted;
    }


    /**
     * Removes all permissions; exceptions are swallowed.
     */
    public void deleteAll() {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().open();
            db.delete(PlaybackLog.TABLE_NAME, null, null);
            DatabaseManager.getInstance().close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Deletes the row whose primary key matches; with no match nothing is deleted. A null id
     * becomes the text "null" through String.valueOf, so it matches only a row whose id is that
     * text.
     */
    public void deleteById(String id) {
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        db.delete(PlaybackLog.TABLE_NAME, PlaybackLog.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        DatabaseManager.getInstance().close();

    }

    /**
     * Reads the current count by lecture id and writes count minus one, e.g. "5" becomes "4".
     * Throws if no permission has the lecture id, since findByCode then returns null, or if the
     * count is not an integer. Returns true when at least one row changed.
     */
    public boolean decrementCount(RecordDetail recordDetail) {
        ContentValues cv = new ContentValues();
        // findByCode opens and closes the database itself; this method opens it only after the
        // count is read, so a throw there leaves nothing open.
        PlaybackLog playbackLog = findByCode(recordDetail.getLid());
        int count = Integer.parseInt(playbackLog.getNoOfPlay()) - 1;
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        cv.put(PlaybackLog.COLUMN_NO_OF_PLAY, "" + count);
        // The update matches on lecture id, not on the primary key. Every row with that lecture id
        // therefore gets the same new count, computed from the first row that findByCode read. For
        // example, two rows holding "5" and "2" both become "4".
        int updated = db.update(PlaybackLog.TABLE_NAME, cv, PlaybackLog.COLUMN_LECTURE_ID + "=?",
                new String[]{String.valueOf(recordDetail.getLid())});
        DatabaseManager.getInstance().close();
        return updated > 0;
    }

    /**
     * Returns the first row with this lecture id, or null if none; errors in the query are not caught.
     */
    public PlaybackLog findByCode(String code) {

        PlaybackLog recordObject = null;

        SQLiteDatabase db = DatabaseManager.getInstance().open();

        // The lecture id is passed as a bind argument for the "?" placeholder rather than joined
        // into the SQL text.
        String Query = " SELECT * FROM " + PlaybackLog.TABLE_NAME + " WHERE " + PlaybackLog.COLUMN_LECTURE_ID + " = ?;";

        Log.d("Query ", Query);

        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(code)});

        if (cursor.moveToFirst()) {

            recordObject = new PlaybackLog();

            // Each column is looked up by name, so the column order in the table does not matter
            // to this mapping.
            recordObject.setId(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_ID)));

            recordObject.setAdminId(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_ADMIN_ID)));

            recordObject.setStatus(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_STATUS)));

            recordObject.setCourseId(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_COURSE_ID)));

            recordObject.setLastUpdate(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_LAST_UPDATE)));

            recordObject.setLectureId(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_LECTURE_ID)));

            recordObject.setNoOfPlay(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_NO_OF_PLAY)));

            recordObject.setName(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_NAME)));

            recordObject.setStartDate(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_START_DATE)));

            recordObject.setEndDate(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_END_DATE)));

            recordObject.setStatus(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_STATUS)));

            recordObject.setType(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_TYPE)));

        }

        // The cursor is closed before the database so that it never outlives the connection it
        // reads from.
        cursor.close();


        DatabaseManager.getInstance().close();

        return recordObject;

    }

    /**
     * Returns every permission, an empty list on an empty table, or null if the query throws.
     */
    public ArrayList<PlaybackLog> findAll() {
        PlaybackLog recordObject;

        // Created before the query, so an empty table comes back as this empty list rather than as
        // null.
        ArrayList<PlaybackLog> playbackLogs = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        String Query = " SELECT * FROM " + PlaybackLog.TABLE_NAME + ";";
        Log.d("Query ", Query);
        // Declared outside the try block so the catch can still close it when rawQuery succeeded
        // but reading a row then failed.
        Cursor cursor = null;
        try {
            // No selection arguments are needed because this query has no placeholders.
            cursor = db.rawQuery(Query, null);

            if (cursor.moveToFirst()) {
                do {
                    recordObject = new PlaybackLog();

                    recordObject.setId(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_ID)));

                    recordObject.setAdminId(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_ADMIN_ID)));

                    recordObject.setStatus(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_STATUS)));

                    recordObject.setCourseId(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_COURSE_ID)));

                    recordObject.setLastUpdate(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_LAST_UPDATE)));

                    recordObject.setLectureId(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_LECTURE_ID)));

                    recordObject.setNoOfPlay(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_NO_OF_PLAY)));

                    recordObject.setName(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_NAME)));

                    recordObject.setStartDate(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_START_DATE)));

                    recordObject.setEndDate(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_END_DATE)));

                    recordObject.setStatus(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_STATUS)));

                    recordObject.setType(cursor.getString(cursor.getColumnIndex(PlaybackLog.COLUMN_TYPE)));


                    // A new PlaybackLog is created for each row, so the list never holds the same
                    // object twice.
                    playbackLogs.add(recordObject);

                } while (cursor.moveToNext());
            }
            cursor.close();

            DatabaseManager.getInstance().close();
            return playbackLogs;

        } catch (Exception e) {
            // A failure while reading also discards the rows already read: the caller gets null,
            // not a partial list.
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
            return null;

        }
    }

}
