package com.landelio.pmgclasses.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.Subject;
import com.landelio.pmgclasses.model.Thumbnail;

import java.util.ArrayList;

/**
 * Data access for the subject table, using the table and column names declared on Subject.
 */
public class SubjectDao {
    public SubjectDao() {
        new Subject();
    }

    /**
     * Every column, count included, is stored as TEXT, so numeric values are read back as strings.
     */
    public static String createTableSql() {

        return "CREATE TABLE " + Subject.TABLE_NAME + "("

                + Subject.COLUMN_ID + " TEXT  PRIMARY KEY, "

                + Subject.COLUMN_ADMIN_ID + " TEXT,"

                + Subject.COLUMN_COURSE_ID + " TEXT,"

                + Subject.COLUMN_CODE + " TEXT,"

                + Subject.COLUMN_COUNT + " TEXT,"

                + Subject.COLUMN_NAME + " TEXT,"

                + Subject.COLUMN_DESCRIPTION + " TEXT,"

                + Subject.COLUMN_IMAGE + " TEXT,"

                + Subject.COLUMN_TYPE + " TEXT,"

                + Subject.COLUMN_STATUS + " TEXT,"

                + Subject.COLUMN_LAST_UPDATE + " TEXT"

                + " )";

    }

    /**
     * Returns the new row id, or -1 on failure such as a duplicate id.
     */
    public int insert(Subject recordObject) {

        SQLiteDatabase db = DatabaseManager.getInstance().open();


        ContentValues cv = new ContentValues();
        cv.put(Subject.COLUMN_ID, recordObject.getId());
        cv.put(Subject.COLUMN_ADMIN_ID, recordObject.getAdminId());
        cv.put(Subject.COLUMN_COURSE_ID, recordObject.getCourseId());
        cv.put(Subject.COLUMN_CODE, recordObject.getCode());
        cv.put(Subject.COLUMN_COUNT, recordObject.getCount());
        cv.put(Subject.COLUMN_NAME, recordObject.getName());
        cv.put(Subject.COLUMN_DESCRIPTION, recordObject.getDescription());
        cv.put(Subject.COLUMN_IMAGE, recordObject.getImage());
        cv.put(Subject.COLUMN_TYPE, recordObject.getType());
        cv.put(Subject.COLUMN_STATUS, recordObject.getStatus());
        cv.put(Subject.COLUMN_LAST_UPDATE, recordObject.getLastUpdate());

        int inserted = (int) db.insert(Subject.TABLE_NAME, null, cv);

        DatabaseManager.getInstance().close();
        return inserted;
    }


    /**
     * Removes all subjects; exceptions are swallowed.
     */
    public void deleteAll() {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().open();
            db.delete(Subject.TABLE_NAME, null, null);
            DatabaseManager.getInstance().close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Deletes the row with this id; no error or count is reported when none matches.
     */
    public void deleteById(String id) {
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        db.delete(Subject.TABLE_NAME, Subject.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        DatabaseManager.getInstance().close();

    }

    /**
     * Reads the current count by code and writes count minus one, e.g. "5" becomes "4". Throws if
     * no subject has the code, since findByCode then returns null, or if the count is not an
     * integer. Returns true when at least one row changed.
     */
    public boolean decrementCount(Thumbnail thumbnail) {
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        ContentValues cv = new ContentValues();
        // findByCode opens and closes the database itself, inside this method's own open and
        // close.
        Subject dbThumbnail = findByCode(thumbnail.getCode());
        int count = Integer.parseInt(dbThumbnail.getCount()) - 1;
        cv.put(Subject.COLUMN_COUNT, "" + count);
        int updated = db.update(Subject.TABLE_NAME, cv, Subject.COLUMN_CODE + "=?",
                new String[]{String.valueOf(thumbnail.getCode())});
        DatabaseManager.getInstance().close();
        return updated > 0;
    }

    /**
     * Returns the first row with this code, or null if none; errors in the query are not caught.
     */
    public Subject findByCode(String code) {

        Subject recordObject = null;

        SQLiteDatabase db = DatabaseManager.getInstance().open();

        String Query = " SELECT * FROM " + Subject.TABLE_NAME + " WHERE " + Subject.COLUMN_CODE + " = ?;";

        Log.d("Query ", Query);

        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(code)});

        if (cursor.moveToFirst()) {

            recordObject = new Subject();

            recordObject.setId(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_ID)));

            recordObject.setAdminId(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_ADMIN_ID)));

            recordObject.setStatus(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_STATUS)));

            recordObject.setCourseId(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_COURSE_ID)));

            recordObject.setLastUpdate(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_LAST_UPDATE)));

            recordObject.setCode(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_CODE)));

            recordObject.setCount(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_COUNT)));

            recordObject.setName(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_NAME)));

            recordObject.setDescription(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_DESCRIPTION)));

            recordObject.setImage(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_IMAGE)));

            recordObject.setStatus(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_STATUS)));

            recordObject.setType(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_TYPE)));

        }

        cursor.close();


        DatabaseManager.getInstance().close();

        return recordObject;

    }

    /**
     * Returns every subject, an empty list on an empty table, or null if the query throws.
     */
    public ArrayList<Subject> findAll() {
        Subject recordObject;

        ArrayList<Subject> bList = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        String Query = " SELECT * FROM " + Subject.TABLE_NAME + ";";
        Log.d("Query ", Query);
        try {
            Cursor cursor = db.rawQuery(Query, null);

            if (cursor.moveToFirst()) {
                do {
                    recordObject = new Subject();

                    recordObject.setId(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_ID)));

                    recordObject.setAdminId(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_ADMIN_ID)));

                    recordObject.setStatus(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_STATUS)));

                    recordObject.setCourseId(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_COURSE_ID)));

                    recordObject.setLastUpdate(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_LAST_UPDATE)));

                    recordObject.setCode(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_CODE)));

                    recordObject.setCount(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_COUNT)));

                    recordObject.setName(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_NAME)));

                    recordObject.setDescription(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_DESCRIPTION)));

                    recordObject.setImage(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_IMAGE)));

                    recordObject.setStatus(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_STATUS)));

                    recordObject.setType(cursor.getString(cursor.getColumnIndex(Subject.COLUMN_TYPE)));


                    bList.add(recordObject);

                } while (cursor.moveToNext());
            }
            cursor.close();

            DatabaseManager.getInstance().close();
            return bList;

        } catch (Exception e) {
            // The cursor and the database stay open on this path.
            return null;

        }
    }

}
