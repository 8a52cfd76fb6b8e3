/*
 * Keeps subject rows in a local SQLite table named subject, each linked to a course through
 * course_id, and converts them to and from Subject models. getCreateSql returns the schema, and
 * insertSubject adds one Subject. getSubjectsByCourse and getAllSubjects read rows back, and
 * deleteAllSubjects clears the table. Both reading methods call the DatabaseManager singleton's
 * close on the success path and on the exception path.
 */
package com.landelio.pmgclasses.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.Subject;

import java.util.ArrayList;

public class SubjectDao {

    public SubjectDao() {
        new Subject();
    }

    /**
     * The column names here are the keys that insertSubject writes and the getColumnIndex lookups
     * read. id is the primary key, so inserting a Subject whose id is already stored fails.
     */
    public static String getCreateSql() {
        String s = "CREATE TABLE subject(id TEXT  PRIMARY KEY, admin_id TEXT,subject TEXT,course_id TEXT,last_update TEXT )";
        return s;
    }

    public int insertSubject(Subject model) {
        int cnt = 0;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        ContentValues tableRow = new ContentValues();
        tableRow.put("id", model.getId());
        tableRow.put("subject", model.getSubject());
        tableRow.put("course_id", model.getCourseId());
        tableRow.put("admin_id", model.getAdminId());
        tableRow.put("last_update", model.getLastUpdate());
        // insert returns the new row ID, or -1 on failure such as a duplicate id, and the long is
        // narrowed to int.
        cnt = (int) database.insert("subject", null, tableRow);
        DatabaseManager.getInstance().close();
        return cnt;
    }

    /**
     * courseid_que passes through String.valueOf, so a null argument becomes the text "null" and
     * matches only rows that store that literal. No matches give an empty list, and an exception
     * gives null after the cursor and the manager are closed.
     */
    public ArrayList<Subject> getSubjectsByCourse(String courseid_que) {
        ArrayList<Subject> array = new ArrayList<Subject>();
        Subject model = null;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        String query = " SELECT * FROM subject WHERE course_id = ?;";
        Log.d("Query ", query);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(courseid_que)});
            if (cursor.moveToFirst()) {
                do {
                    // A fresh Subject is created for each row. Reusing one instance would make
                    // every list entry the same object, holding the last row's values.
                    model = new Subject();
                    model.setId(cursor.getString(cursor.getColumnIndex("id")));
                    model.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    model.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                    model.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                    model.setLastUpdate(cursor.getString(cursor.getColumnIndex("last_update")));
                    array.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().close();
            return array;
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
        }
        // Reached only after an exception.
        return null;
    }

    /**
     * A null where clause deletes every subject row. Any exception is caught and ignored, so
     * callers cannot tell whether the table was cleared.
     */
    public void deleteAllSubjects() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().open();
            database.delete("subject", null, null);
            DatabaseManager.getInstance().close();
        } catch (Exception e) {

        }
    }

    /**
     * Uses the same row mapping as getSubjectsByCourse, but over every row, in no defined order
     * because there is no ORDER BY. An empty table gives an empty list rather than null.
     */
    public ArrayList<Subject> getAllSubjects() {
        ArrayList<Subject> array = new ArrayList<Subject>();
        Subject model = null;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        String query = " SELECT * FROM subject;";
        Log.d("Query ", query);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    model = new Subject();
                    model.setId(cursor.getString(cursor.getColumnIndex("id")));
                    model.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    model.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                    model.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                    model.setLastUpdate(cursor.getString(cursor.getColumnIndex("last_update")));
                    array.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().close();
            return array;
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
        }
        return null;
    }

}
