/*
 * Stores quiz attempt records in the SQLite table Quiz_history, reaching the database through
 * DatabaseManager's shared instance. Each method opens and closes that instance around its work.
 * Records go in and come out as ProfileForm objects whose fields are reused for the table's
 * columns, for example getEmail for quiz_id and getPhone for the id primary key. insert, both
 * finders and update must keep the same field-to-column pairing. getCreateTableSql supplies the
 * schema, and the other methods assume the table exists.
 */
package com.landelio.pmgclasses.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.data.ProfileForm;

import java.util.ArrayList;

public class QuizHistoryDao {

    /**
     * Every column except id is TEXT, so percentages, marks and times are stored and matched as
     * strings; id auto-increments and is the key that update writes by.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE Quiz_history(id INTEGER  PRIMARY KEY AUTOINCREMENT, userid TEXT,quiz_id TEXT,percentage TEXT,level TEXT,correct TEXT,wrong TEXT,left TEXT,marks TEXT,total_question TEXT,date TEXT,timsstamp TEXT,status TEXT,total_time TEXT,spent_time TEXT,score_update TEXT,attempt TEXT )";
    }

    public  QuizHistoryDao(){
        new ProfileForm();
    }


    /**
     * Counts by loading every row into a cursor.
     */
    public int getRowCount() {
        String query = " SELECT * FROM Quiz_history";
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        Cursor c = db.rawQuery(query, null);
        int count = c.getCount();
        c.close();
        DatabaseManager.getInstance().close();
        return count;
    }

    /**
     * Mapping: name to userid, email to quiz_id, address to percentage, gender to level, dob to
     * correct, password to wrong, lastName to left, city to marks, state to total_question,
     * country to date, pincode to timsstamp, mobile to status, photoUrl to score_update, firstName
     * to attempt, role to total_time, token to spent_time. The phone field is not written because
     * the database assigns id.
     */
    public int insert(ProfileForm profile) {
        // Stays 0 if opening the database or building the values throws, since the exception is
        // only printed.
        int lastInsertRowId = 0;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().open();
            ContentValues values = new ContentValues();
            values.put("userid", profile.getName());
            values.put("quiz_id", profile.getEmail());
            values.put("percentage", profile.getAddress());
            values.put("level", profile.getGender());
            values.put("correct", profile.getDob());
            values.put("wrong", profile.getPassword());
            values.put("left", profile.getLastName());
            values.put("marks", profile.getCity());
            values.put("total_question", profile.getState());
            values.put("date", profile.getCountry());
            values.put("timsstamp", profile.getPincode());
            values.put("status", profile.getMobile());
            values.put("score_update", profile.getPhotoUrl());
            values.put("attempt", profile.getFirstName());
            values.put("total_time", profile.getRole());
            values.put("spent_time", profile.getToken());

            // SQLiteDatabase.insert returns the new row id, or -1 when the row cannot be inserted;
            // the long is narrowed to int.
            lastInsertRowId = (int) db.insert("Quiz_history", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try block so it runs on both the success and the exception path.
        DatabaseManager.getInstance().close();
        return lastInsertRowId;
    }


    public ArrayList<ProfileForm> getScoredHistory(String quizId, String userId, String history_id) {
        ArrayList<ProfileForm> lstProfiles = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().open();

        // Only quiz_id is bound as a parameter, and the score_update test is written into the SQL
        // text. The result is every row for that quiz whose score_update is yes, regardless of
        // userid.
        String selectQuery = " SELECT * FROM Quiz_history"
                + " WHERE quiz_id = ?"
                + " AND score_update = " + "\"" + "yes" + "\"" + ";";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(quizId)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ProfileForm profile = new ProfileForm();
                    profile.setName(cursor.getString(cursor.getColumnIndex("userid")));
                    // The primary key is read back into the phone field, which McqHistoryAdapter
                    // sends on as history_id.
                    profile.setPhone(cursor.getString(cursor.getColumnIndex("id")));
                    profile.setEmail(cursor.getString(cursor.getColumnIndex("quiz_id")));
                    profile.setAddress(cursor.getString(cursor.getColumnIndex("percentage")));
                    profile.setGender(cursor.getString(cursor.getColumnIndex("level")));
                    profile.setDob(cursor.getString(cursor.getColumnIndex("correct")));
                    profile.setPassword(cursor.getString(cursor.getColumnIndex("wrong")));
                    profile.setLastName(cursor.getString(cursor.getColumnIndex("left")));
                    profile.setCity(cursor.getString(cursor.getColumnIndex("marks")));
                    profile.setState(cursor.getString(cursor.getColumnIndex("total_question")));
                    profile.setCountry(cursor.getString(cursor.getColumnIndex("date")));
                    profile.setPincode(cursor.getString(cursor.getColumnIndex("timsstamp")));
                    profile.setMobile(cursor.getString(cursor.getColumnIndex("status")));
                    profile.setPhotoUrl(cursor.getString(cursor.getColumnIndex("score_update")));
                    profile.setFirstName(cursor.getString(cursor.getColumnIndex("attempt")));
                    profile.setRole(cursor.getString(cursor.getColumnIndex("total_time")));
                    profile.setToken(cursor.getString(cursor.getColumnIndex("spent_time")));
                    lstProfiles.add(profile);
                } while (cursor.moveToNext());
            }
            // If a column lookup throws, the catch swallows it and closes both, and the rows
            // collected so far are returned.
            cursor.close();
            DatabaseManager.getInstance().close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
        }
        return lstProfiles;
    }
    /**
     * Returns rows matching the quiz id, row id and user id together. Because id is the primary
     * key, at most one row comes back. The list is empty when nothing matches or the query throws.
     */
    public ArrayList<ProfileForm> findHistory(String quizId, String userId, String history_id) {
        ArrayList<ProfileForm> lstProfiles = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().open();

        String selectQuery = " SELECT * FROM Quiz_history"
                + " WHERE quiz_id = ?"
                + " AND id = ?"
                + " AND userid = ?" + ";";

        Cursor cursor = null;
        try {
            // Arguments follow the placeholder order: quizId, then history_id, then userId.
            // String.valueOf turns a null argument into the text "null", so a null never matches
            // as SQL NULL.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(quizId),
                    String.valueOf(history_id), String.valueOf(userId)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ProfileForm profile = new ProfileForm();
                    profile.setName(cursor.getString(cursor.getColumnIndex("userid")));
                    profile.setPhone(cursor.getString(cursor.getColumnIndex("id")));
                    profile.setEmail(cursor.getString(cursor.getColumnIndex("quiz_id")));
                    profile.setAddress(cursor.getString(cursor.getColumnIndex("percentage")));
                    profile.setGender(cursor.getString(cursor.getColumnIndex("level")));
                    profile.setDob(cursor.getString(cursor.getColumnIndex("correct")));
                    profile.setPassword(cursor.getString(cursor.getColumnIndex("wrong")));
                    profile.setLastName(cursor.getString(cursor.getColumnIndex("left")));
                    profile.setCity(cursor.getString(cursor.getColumnIndex("marks")));
                    profile.setState(cursor.getString(cursor.getColumnIndex("total_question")));
                    profile.setCountry(cursor.getString(cursor.getColumnIndex("date")));
                    profile.setPincode(cursor.getString(cursor.getColumnIndex("timsstamp")));
                    profile.setMobile(cursor.getString(cursor.getColumnIndex("status")));
                    profile.setPhotoUrl(cursor.getString(cursor.getColumnIndex("score_update")));
                    profile.setFirstName(cursor.getString(cursor.getColumnIndex("attempt")));
                    profile.setRole(cursor.getString(cursor.getColumnIndex("total_time")));
                    profile.setToken(cursor.getString(cursor.getColumnIndex("spent_time")));
                    lstProfiles.add(profile);
                } while (cursor.moveToNext());
            }
            // Closed here on the normal path and in the catch on failure, so the shared database
            // is released before returning either way.
            cursor.close();
            DatabaseManager.getInstance().close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
        }
        return lstProfiles;
    }

    /**
     * Rewrites the row whose id equals profile.getPhone(), replacing every stored column except
     * id, userid, quiz_id and level. Returns true when at least one row changed and false when no
     * row has that id.
     */
    public boolean update(ProfileForm profile) {

        int result = 0;
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        String query = " SELECT * FROM Quiz_history WHERE id = ?"
                + " AND quiz_id = ?"
                + " AND userid = ?" + ";";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(profile.getPhone()),
                String.valueOf(profile.getEmail()), String.valueOf(profile.getName())});
        c.moveToNext();
        c.close();
        Log.d("Query ", query);
        ContentValues contentValues = new ContentValues();
        contentValues.put("percentage", profile.getAddress());
        contentValues.put("correct", profile.getDob());
        contentValues.put("wrong", profile.getPassword());
        contentValues.put("attempt", profile.getFirstName());
        contentValues.put("left", profile.getLastName());
        contentValues.put("marks", profile.getCity());
        contentValues.put("date", profile.getCountry());
        contentValues.put("timsstamp", profile.getPincode());
        contentValues.put("status", profile.getMobile());
        contentValues.put("total_question", profile.getState());
        contentValues.put("score_update", profile.getPhotoUrl());
        contentValues.put("total_time", profile.getRole());
        contentValues.put("spent_time", profile.getToken());
        // updating row
        if (db.update("Quiz_history", contentValues, "id =?", new String[]{String.valueOf(profile.getPhone())}) > 0) {
            result = 1;
        }
        DatabaseManager.getInstance().close();
        return result > 0;
    }

}
