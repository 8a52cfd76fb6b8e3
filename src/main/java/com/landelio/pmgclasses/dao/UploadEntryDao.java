/*
 * Stores and reads rows of the uploadentry SQLite table, mapping each row to a RecordDetail. Every
 * method opens the shared database through DatabaseManager, runs one insert, full-table select or
 * delete, and closes it again, so no connection is held between calls. The column names written by
 * insertUpload must match those declared in getCreateSql and read back by getAllUploads.
 */
package com.landelio.pmgclasses.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.RecordDetail;

import java.util.ArrayList;

public class UploadEntryDao {

    /**
     * The DAO keeps no fields, and the model built here is not stored.
     */
    public UploadEntryDao() {
        new RecordDetail();
    }

    /**
     * id is assigned by SQLite through AUTOINCREMENT, so insertUpload never writes it. The column
     * is spelled date_ime here and in both the insert and the read, so renaming it means changing
     * all three places.
     */
    public static String getCreateSql() {
        String s = "CREATE TABLE uploadentry(id INTEGER  PRIMARY KEY AUTOINCREMENT, admin_id TEXT," +
                "lid TEXT,lecture TEXT,user_id TEXT,duration_id TEXT,reg_id TEXT,date_ime TEXT,last_update TEXT )";
        return s;
    }

    public int insertUpload(RecordDetail model) {
        int cnt = 0;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        ContentValues tableRow = new ContentValues();
        tableRow.put("lid", model.getLid());
        tableRow.put("lecture", model.getLecture());
        tableRow.put("reg_id", model.getRegId());
        tableRow.put("date_ime", model.getDateTime());
        tableRow.put("duration_id", model.getDurationId());
        tableRow.put("user_id", model.getUserId());
        tableRow.put("admin_id", model.getAdminId());
        tableRow.put("last_update", model.getLastUpdate());
        // insert returns the new row id, or -1 when the row could not be added, and the long is
        // narrowed to int.
        cnt = (int) database.insert("uploadentry", null, tableRow);
        DatabaseManager.getInstance().close();
        return cnt;
    }

    public ArrayList<RecordDetail> getAllUploads() {
        ArrayList<RecordDetail> array = new ArrayList<RecordDetail>();
        RecordDetail model = new RecordDetail();
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        // There is no filter or ORDER BY, so every row comes back in whatever order SQLite yields
        // it.
        String query = " SELECT * FROM "+"uploadentry"+";";
        Log.d("Query ", query);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    // A fresh instance is needed for each row; reusing one would make every list
                    // entry the same object.
                    model = new RecordDetail();
                    // we need to set the items individually manually
                    model.setId(cursor.getString(cursor.getColumnIndex("id")));
                    // ID OF THE ENTRY
                    model.setLid(cursor.getString(cursor.getColumnIndex("lid")));
                    // LECTURE/COURSE ID
                    model.setLecture(cursor.getString(cursor.getColumnIndex("lecture")));
                    model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    model.setRegId(cursor.getString(cursor.getColumnIndex("reg_id")));
                    model.setDateTime(cursor.getString(cursor.getColumnIndex("date_ime")));
                    model.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    model.setDurationId(cursor.getString(cursor.getColumnIndex("duration_id")));
                    model.setLastUpdate(cursor.getString(cursor.getColumnIndex("last_update")));
                    array.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().close();
            // An empty table gives an empty list, not null.
            return array;
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
        }
        // Reached only after an exception.
        return null;
    }


    public void deleteUpload(String id){
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        // Deletes the row whose id equals the argument, and a missing id deletes nothing.
        // String.valueOf turns a null id into the text "null", which then matches no row.
        db.delete("uploadentry", "id = ?", new String[]{String.valueOf(id)});
        DatabaseManager.getInstance().close();
    }

}
