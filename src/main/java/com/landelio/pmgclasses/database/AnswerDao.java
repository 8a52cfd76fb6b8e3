/*
 * Saves and reloads quiz answers in the answer_model table, carrying them in ContentItem objects
 * whose general-purpose fields are reused for answer data. insertAnswers maps subtitle to quiz_id,
 * title to userid, label to oid, slug to aid and url to history_id. getAnswers filters on the same
 * quiz, history and user columns and restores only label and slug.
 */
package com.landelio.pmgclasses.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.data.ContentItem;

import java.util.ArrayList;

public class AnswerDao {
    public AnswerDao() {
        new ContentItem("","","","","");
    }

    public static String getCreateSql() {
        String s = "CREATE TABLE answer_model(id INTEGER  PRIMARY KEY AUTOINCREMENT, userid TEXT," +
                "quiz_id TEXT,oid TEXT,time TEXT,history_id TEXT,aid TEXT )";
        return s;
    }

    public int insertAnswers(ArrayList<ContentItem> array) {
        int cnt = 0;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().open();
            ContentValues tableRow = new ContentValues();
            // One ContentValues object is reused, but every key is put again on each pass, so no
            // value carries over from the previous item.
            for (int i = 0; i < array.size(); i++) {
                tableRow.put("quiz_id", array.get(i).getSubtitle());
                tableRow.put("userid", array.get(i).getTitle());
                tableRow.put("oid", array.get(i).getLabel());
                tableRow.put("aid", array.get(i).getSlug());
                // time is always stored as an empty string.
                tableRow.put("time", "");
                tableRow.put("history_id", array.get(i).getUrl());
                // cnt keeps only the last insert's result, so the return is the final row id or
                // -1, and an empty list returns 0.
                cnt = (int) database.insert("answer_model", null, tableRow);
            }
            // no crash
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatabaseManager.getInstance().close();
        return cnt;
    }

    public ArrayList<ContentItem> getAnswers(String quiz_id, String user_id, String historyId) {
        ArrayList<ContentItem> array = new ArrayList<ContentItem>();
        ContentItem model;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        // The binding order follows the placeholders, not the parameter order.
        String query = " SELECT * FROM answer_model WHERE quiz_id = ? AND history_id = ? AND userid = ?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(quiz_id), String.valueOf(historyId), String.valueOf(user_id)});
            if (cursor.moveToFirst()) {
                do {
                    model = new ContentItem("","","","","");
                    model.setLabel(cursor.getString(cursor.getColumnIndex("oid")));
                    model.setSlug(cursor.getString(cursor.getColumnIndex("aid")));
                    array.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
        }
        // On an exception the rows gathered so far are returned; when nothing matches, the list is
        // empty.
        return array;
    }
}
