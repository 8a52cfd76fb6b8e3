/*
 * Caches quiz questions and their answer options in two SQLite tables, quiz_question and
 * questions_options, with both carried as QuizQuestion objects. insertQuestions and
 * getQuestionsByMcq link questions to a quiz through mcq_id. insertOptions and
 * getOptionsByQuestion link options to a question through quiz_question_id. Batch inserts run
 * inside one open database and return only the last insert's result, and reads return an empty
 * list when nothing matches.
 */
package com.landelio.pmgclasses.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.data.QuizQuestion;

import java.util.ArrayList;

public class QuestionDao {

    public QuestionDao() {
        new QuizQuestion();
    }

    /**
     * oid is a primary key supplied by the caller, so inserting a duplicate oid makes that insert
     * return -1.
     */
    public static String getOptionsCreateSql() {
        String s = "CREATE TABLE questions_options(oid TEXT  PRIMARY KEY, option_uid TEXT," +
                "quiz_question_id TEXT,options TEXT,no_of_options TEXT,correct_option_id TEXT,created_at TEXT )";
        return s;
    }

    public static String getQuestionCreateSql() {
        // SQLite gives LONGTEXT text affinity, so question behaves like the other TEXT columns.
        String s = "CREATE TABLE quiz_question(id TEXT  PRIMARY KEY, question LONGTEXT," +
        "mcq_id TEXT,ans_desc TEXT,options TEXT,correct_option_id TEXT,correct_ans TEXT,no_of_options TEXT,created_at TEXT )";
        return s;
    }

    public int insertOptions(ArrayList<QuizQuestion> array) {
        int cnt = 0;
        try {

            SQLiteDatabase database = DatabaseManager.getInstance().open();
            ContentValues tableRow = new ContentValues();
            // The shared ContentValues never receives correct_option_id, so options read back
            // through getOptionsByQuestion carry null there.
            for (int i = 0; i < array.size(); i++) {
               tableRow.put("oid", array.get(i).getId());
               tableRow.put("option_uid", array.get(i).getQuizId());
               tableRow.put("options", array.get(i).getOptions());
               tableRow.put("no_of_options", array.get(i).getNoOfOptions());
               tableRow.put("created_at", array.get(i).getCreatedAt());
               tableRow.put("quiz_question_id", array.get(i).getQuizQuestionId());

               // Only the last insert's row id, or -1, survives in cnt, and an empty list returns
               // 0. Each insert commits on its own, so rows already inserted stay if a later item
               // throws.
               cnt = (int) database.insert("questions_options", null, tableRow);
            }
            // no crash
        } catch (Exception e) {
            e.printStackTrace();
            // crashes
        }
        DatabaseManager.getInstance().close();
        return cnt;
    }

    public ArrayList<QuizQuestion> getOptionsByQuestion(String question_id) {
        ArrayList<QuizQuestion> array = new ArrayList<QuizQuestion>();
        QuizQuestion model;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        String query = " SELECT * FROM questions_options WHERE quiz_question_id = ?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(question_id)});
            if (cursor.moveToFirst()) {
                do {
                    model = new QuizQuestion();
                    model.setId(cursor.getString(cursor.getColumnIndex("oid")));
                    model.setCorrectOptionId(cursor.getString(cursor.getColumnIndex("correct_option_id")));
                    // Here the options column goes into setChoices, whereas getQuestionsByMcq puts
                    // the same column into setOptions.
                    model.setChoices(cursor.getString(cursor.getColumnIndex("options")));
                    // option_uid, which insertOptions writes from getQuizId, is read back into the
                    // quiz id.
                    model.setQuizId(cursor.getString(cursor.getColumnIndex("option_uid")));
                    model.setNoOfOptions(cursor.getString(cursor.getColumnIndex("no_of_options")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    model.setQuizQuestionId(cursor.getString(cursor.getColumnIndex("quiz_question_id")));
                    array.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
        }
        // Returns an empty list when the question has no stored options.
        return array;
    }

    /**
     * ans_desc is never written here, so reads return null for it.
     */
    public int insertQuestions(ArrayList<QuizQuestion> array) {
        int cnt = 0;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().open();
            ContentValues tableRow = new ContentValues();
            for (int i = 0; i < array.size(); i++) {
                tableRow.put("id", array.get(i).getId());
                tableRow.put("question", array.get(i).getQuestion());
                tableRow.put("no_of_options", array.get(i).getNoOfOptions());
                tableRow.put("correct_option_id", array.get(i).getCorrectOptionId());
                // The quiz id is stored as mcq_id, the column that getQuestionsByMcq filters on.
                tableRow.put("mcq_id", array.get(i).getQuizId());
                tableRow.put("correct_ans", array.get(i).getCorrectAns());
                tableRow.put("options", array.get(i).getOptions());
                tableRow.put("created_at", array.get(i).getCreatedAt());
                cnt = (int) database.insert("quiz_question", null, tableRow);
            }
            // no crash
        } catch (Exception e) {
            e.printStackTrace();
            // crashes
        }

        DatabaseManager.getInstance().close();
        return cnt;
    }

    /**
     * Returns every question stored under mcqID. On an exception, the rows already read are
     * returned.
     */
    public ArrayList<QuizQuestion> getQuestionsByMcq(String mcqID) {
        ArrayList<QuizQuestion> array = new ArrayList<QuizQuestion>();
        QuizQuestion model;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        String query = " SELECT * FROM quiz_question WHERE mcq_id = ?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(mcqID)});
            if (cursor.moveToFirst()) {
                do {
                    model = new QuizQuestion();
                    model.setId(cursor.getString(cursor.getColumnIndex("id")));
                    model.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    model.setAnsDesc(cursor.getString(cursor.getColumnIndex("ans_desc")));
                    model.setOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.setCorrectAns(cursor.getString(cursor.getColumnIndex("correct_ans")));
                    model.setCorrectOptionId(cursor.getString(cursor.getColumnIndex("correct_option_id")));
                    model.setNoOfOptions(cursor.getString(cursor.getColumnIndex("no_of_options")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    array.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
        }
        return array;
    }
}
