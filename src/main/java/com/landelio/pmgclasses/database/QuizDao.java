/*
 * Stores quiz headers in the quizquestion table, keyed by mcq_id, and reads them back as Quiz
 * objects. insertQuiz takes the owning user id and lecture id as separate arguments and stores
 * them beside the quiz fields, and getQuizByLectureAndUser filters on all three. Each call opens
 * the shared database through DatabaseManager and closes it on the normal path. deleteAllQuizzes
 * empties the table.
 */
package com.landelio.pmgclasses.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.Quiz;

import java.util.ArrayList;

public class QuizDao {
    public QuizDao() {
        new Quiz();
    }

    public static String getCreateSql() {
        // mcq_id is the primary key, so only one row per quiz id exists, whatever user or lecture
        // it was stored with. A second insert with the same mcq_id returns -1.
        String s = "CREATE TABLE quizquestion(mcq_id TEXT  PRIMARY KEY, title TEXT," +
        "total_question TEXT,duration TEXT,wrong_marks TEXT,description TEXT,user_id TEXT,lecture_id TEXT,correct_marks TEXT )";
        return s;
    }

    /**
     * userId and lectureId come from the caller rather than the model.
     */
    public int insertQuiz(Quiz model, String userId, String lectureId) {
        int cnt = 0;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        ContentValues tableRow = new ContentValues();
        tableRow.put("mcq_id", model.getMcqId());
        tableRow.put("title", model.getTitle());
        tableRow.put("total_question", model.getTotalQuestion());
        tableRow.put("duration", model.getDuration());
        tableRow.put("correct_marks", model.getCorrectMarks());
        tableRow.put("wrong_marks", model.getWrongMarks());
        tableRow.put("user_id", userId);
        tableRow.put("lecture_id", lectureId);
        tableRow.put("description", model.getDescription());

        // Returns the new row id, or -1 when the row is rejected, for example because of a
        // duplicate mcq_id.
        cnt = (int) database.insert("quizquestion", null, tableRow);

        DatabaseManager.getInstance().close();
        return cnt;
    }

    /**
     * Because mcq_id is the key, the list holds at most one quiz.
     */
    public ArrayList<Quiz> getQuizByMcq(String mcq) {
        ArrayList<Quiz> array = new ArrayList<Quiz>();
        Quiz model;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        String query = " SELECT * FROM quizquestion WHERE mcq_id = ?;";
        try {
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(mcq)});
            if (cursor.moveToFirst()) {
                do {
                    model = new Quiz();
                    model.setMcqId(cursor.getString(cursor.getColumnIndex("mcq_id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    model.setTotalQuestion(cursor.getString(cursor.getColumnIndex("total_question")));
                    model.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                    model.setCorrectMarks(cursor.getString(cursor.getColumnIndex("correct_marks")));
                    model.setWrongMarks(cursor.getString(cursor.getColumnIndex("wrong_marks")));
                    model.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    model.setLectureId(cursor.getString(cursor.getColumnIndex("lecture_id")));
                    array.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().close();
        } catch (Exception e) {

        }
        // Any exception is caught, and the list read so far is returned; it may be empty.
        return array;
    }

    /**
     * Returns the quiz only when it was stored with the same user and lecture; otherwise the list
     * is empty.
     */
    public ArrayList<Quiz> getQuizByLectureAndUser(String mcqID, String uid, String lecture) {
        ArrayList<Quiz> array = new ArrayList<Quiz>();
        Quiz model;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        String query = " SELECT * FROM quizquestion WHERE mcq_id = ? AND lecture_id = ? AND user_id = ?;";
        try {
            // Arguments are bound in placeholder order: mcqID, then lecture, then uid. This
            // differs from the parameter order.
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(mcqID), String.valueOf(lecture), String.valueOf(uid)});
            if (cursor.moveToFirst()) {
                do {
                    model = new Quiz();
                    model.setMcqId(cursor.getString(cursor.getColumnIndex("mcq_id")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    model.setTotalQuestion(cursor.getString(cursor.getColumnIndex("total_question")));
                    model.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                    model.setCorrectMarks(cursor.getString(cursor.getColumnIndex("correct_marks")));
                    model.setWrongMarks(cursor.getString(cursor.getColumnIndex("wrong_marks")));
                    model.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    model.setLectureId(cursor.getString(cursor.getColumnIndex("lecture_id")));
                    array.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().close();
        } catch (Exception e) {

        }
        return array;

    }

    /**
     * Removes every quiz row. Failures are caught and give the caller no signal.
     */
    public void deleteAllQuizzes() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().open();
            database.delete("quizquestion", null, null);
            DatabaseManager.getInstance().close();
        } catch (Exception e) {

        }
    }
}
