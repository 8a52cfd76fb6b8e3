/*
 * Stores and reads chapter rows in a local SQLite table named chepter, and maps each row to and
 * from a Chapter model. createTableSql supplies the schema. insert writes one Chapter,
 * findBySubjectId and findAll rebuild lists of Chapters, and deleteAll empties the table. The
 * methods that touch the database get it from the DatabaseManager singleton and call its close
 * before a normal return. The class keeps no fields, so no database state is held in the DAO
 * between calls.
 */
package com.landelio.pmgclasses.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.Chapter;

import java.util.ArrayList;

public class ChapterDao {
    public ChapterDao() {
        new Chapter();
    }

    /**
     * The column names here must match the keys used in insert and the getColumnIndex lookups
     * below. Renaming a column in only one place makes inserts fail or gives getString the index
     * -1. Because id is the primary key, a second row with an id already stored is rejected.
     */
    public static String createTableSql() {
        return "CREATE TABLE chepter" + "(" + "id" + " TEXT  PRIMARY KEY, " + "admin_id" + " TEXT,"
                + "chepter" + " TEXT,"
                + "subject_id" + " TEXT,"
                + "last_update" + " TEXT"
                + " )";
    }

    public int insert(Chapter chapter) {

        SQLiteDatabase db = DatabaseManager.getInstance().open();


        ContentValues cv = new ContentValues();
        cv.put("id", chapter.getId());
        cv.put("chepter", chapter.getChapter());
        cv.put("subject_id", chapter.getSubjectId());
        cv.put("admin_id", chapter.getAdminId());
        cv.put("last_update", chapter.getLastUpdate());
        // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails, for example
        // on a duplicate id. The long result is narrowed to int for callers.
        int inserted = (int) db.insert("chepter", null, cv);

        DatabaseManager.getInstance().close();
        return inserted;
    }

    public ArrayList<Chapter> findBySubjectId(String subject_id) {
        ArrayList<Chapter> chapterList = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        // There is no ORDER BY, so chapters come back in whatever order SQLite yields them.
        String Query = " SELECT * FROM chepter WHERE subject_id = ?;";
        Log.d("Query ", Query);
        try {
            // subject_id is passed to String.valueOf, which turns null into the text "null". The
            // query then matches only rows whose subject_id holds that literal text.
            Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(subject_id)});

            // An empty result skips the loop and returns an empty list, not null. Null is returned
            // only when an exception is caught.
            if (cursor.moveToFirst()) {
                do {

                    Chapter chapter = new Chapter();

                    chapter.setId(cursor.getString(cursor.getColumnIndex("id")));
                    chapter.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    chapter.setChapter(cursor.getString(cursor.getColumnIndex("chepter")));
                    chapter.setSubjectId(cursor.getString(cursor.getColumnIndex("subject_id")));
                    chapter.setLastUpdate(cursor.getString(cursor.getColumnIndex("last_update")));

                    chapterList.add(chapter);

                } while (cursor.moveToNext());
            }

            cursor.close();

            DatabaseManager.getInstance().close();
            return chapterList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null where clause deletes every row. Any exception is swallowed, so callers get no sign of
     * failure.
     */
    public void deleteAll() {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().open();
            db.delete("chepter", null, null);
            DatabaseManager.getInstance().close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Maps rows the same way as findBySubjectId, but over the whole table. An empty table gives an
     * empty list, and null means the query or a column read threw.
     */
    public ArrayList<Chapter> findAll() {
        ArrayList<Chapter> chapterList = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        String Query = " SELECT * FROM chepter;";
        Log.d("Query ", Query);
        try {
            Cursor cursor = db.rawQuery(Query, null);

            if (cursor.moveToFirst()) {
                do {

                    Chapter chapter = new Chapter();

                    chapter.setId(cursor.getString(cursor.getColumnIndex("id")));
                    chapter.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    chapter.setChapter(cursor.getString(cursor.getColumnIndex("chepter")));
                    chapter.setSubjectId(cursor.getString(cursor.getColumnIndex("subject_id")));
                    chapter.setLastUpdate(cursor.getString(cursor.getColumnIndex("last_update")));

                    chapterList.add(chapter);

                } while (cursor.moveToNext());
            }
            cursor.close();

            DatabaseManager.getInstance().close();
            return chapterList;
        } catch (Exception e) {
            return null;
        }
    }

}
