/*
 * Persists lecture records in a local SQLite table named lecture and maps them to and from Lecture
 * models. createTableSql defines thirteen TEXT columns, and insert writes one Lecture, storing
 * defaults when the quiz or pdf value is empty. The readers look rows up by id, by chapter id, by
 * a file-name substring, or over the whole table. updatePosition changes the pos column of one
 * row, and deleteAll clears the table. The readers do not all copy the same set of columns into a
 * Lecture.
 */
package com.landelio.pmgclasses.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.Lecture;

import java.util.ArrayList;

public class LectureDao {
    public LectureDao() {
        new Lecture();
    }

    /**
     * pos is declared TEXT, so any comparison or sort on it in SQL is by text, where "10" sorts
     * before "9". The names drobbox_video_id and chepter_id are the real column names, and insert
     * and every reader must use them exactly as spelled.
     */
    public static String createTableSql() {
        return "CREATE TABLE lecture" + "(" + "id" + " TEXT  PRIMARY KEY, "
                + "admin_id" + " TEXT,"
                + "chepter_id" + " TEXT,"
                + "file_name" + " TEXT,"
                + "name" + " TEXT,"
                + "pos" + " TEXT,"
                + "drobbox_video_id" + " TEXT,"
                + "dropbox_file_name" + " TEXT,"
                + "uploaded_at" + " TEXT,"
                + "last_update" + " TEXT ,"
                + "e_type" + " TEXT ,"
                + "pdf_url" + " TEXT,"
                + "quiz_id" + " TEXT"
                + ")";
    }

    public int insert(Lecture lecture) {

        SQLiteDatabase db = DatabaseManager.getInstance().open();


        ContentValues cv = new ContentValues();
        cv.put("id", lecture.getId());
        cv.put("chepter_id", lecture.getChapterId());
        cv.put("file_name", lecture.getFileName());
        cv.put("name", lecture.getName());
        cv.put("pos", lecture.getPos());
        cv.put("drobbox_video_id", lecture.getDropboxVideoId());
        cv.put("dropbox_file_name", lecture.getDropboxFileName());
        cv.put("uploaded_at", lecture.getUploadedAt());
        cv.put("admin_id", lecture.getAdminId());
        cv.put("last_update", lecture.getLastUpdate());
        cv.put("e_type", lecture.getEType());
        cv.put("pdf_url",lecture.getPdfUrl());
        cv.put("quiz_id",lecture.getQuizId());
        // ContentValues.put replaces a key that is already present, so these two lines override
        // the plain puts just above. An empty quiz id is stored as "0" and an empty pdf url as
        // "1", and any other value is stored as given. getQuizId and getPdfUrl must not return
        // null here, because equals is called on their result.
        cv.put("quiz_id",lecture.getQuizId().equals("") ? "0" : lecture.getQuizId());
        cv.put("pdf_url", lecture.getPdfUrl().equals("") ? "1" : lecture.getPdfUrl());

        // Gives the new row ID, or -1 if SQLite rejects the row, for example because the id
        // already exists.
        int inserted = (int) db.insert("lecture", null, cv);

        DatabaseManager.getInstance().close();
        return inserted;
    }


    /**
     * Returns null when no row has this id. There is no try block, so an exception from the query
     * reaches the caller. Only the first row is read, and with id as the primary key it is the
     * only one. quiz_id and the two dropbox columns are not copied, so those fields keep whatever
     * a new Lecture holds.
     */
    public Lecture findById(String id) {
        Lecture lecture = null;
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        String Query = " SELECT * FROM lecture WHERE id = ?;";
        Log.d("Query ", Query);

        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});

        if (cursor.moveToFirst()) {
            lecture = new Lecture();

            lecture.setId(cursor.getString(cursor.getColumnIndex("id")));
            lecture.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
            lecture.setChapterId(cursor.getString(cursor.getColumnIndex("chepter_id")));
            lecture.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
            lecture.setName(cursor.getString(cursor.getColumnIndex("name")));
            lecture.setPos(cursor.getString(cursor.getColumnIndex("pos")));
            lecture.setUploadedAt(cursor.getString(cursor.getColumnIndex("uploaded_at")));
            lecture.setLastUpdate(cursor.getString(cursor.getColumnIndex("last_update")));
            lecture.setEType(cursor.getString(cursor.getColumnIndex("e_type")));
            lecture.setPdfUrl(cursor.getString(cursor.getColumnIndex("pdf_url")));
        }
        cursor.close();

        DatabaseManager.getInstance().close();
        return lecture;
    }


    /**
     * A null where clause removes every lecture row. Exceptions are swallowed, so a failed clear
     * looks the same to callers as a successful one.
     */
    public void deleteAll() {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().open();
            db.delete("lecture", null, null);
            DatabaseManager.getInstance().close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Always returns true whatever the statements do.
     */
    public boolean updatePosition(String lectureId, String Position) {
        // updating row
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().open();
        // This statement and the update call below both set pos to the same value for the same id.
        // Whichever of them takes effect, the row ends with pos equal to Position.
        String query = "UPDATE lecture SET pos = ? WHERE id = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(query,
                new String[]{String.valueOf(Position), String.valueOf(lectureId)});
        cursor.moveToNext();
        cursor.close();

        ContentValues c = new ContentValues();
        c.put("pos", Position);

        // The affected-row count from update is not read, so a lectureId that matches no row
        // changes nothing and raises no error.
        sqLiteDatabase.update("lecture", c, "id = ?", new String[]{String.valueOf(lectureId)});
        DatabaseManager.getInstance().close();
        return true;
    }
    /**
     * Copies ten of the thirteen columns and skips quiz_id, drobbox_video_id and
     * dropbox_file_name. Among the readers, only findByChapterId fills those fields. An empty
     * table gives an empty list.
     */
    public ArrayList<Lecture> findAll() {
        ArrayList<Lecture> lectureList = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        String Query = " SELECT * FROM lecture;";
        Log.d("Query ", Query);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(Query, null);

            if (cursor.moveToFirst()) {
                do {

                    Lecture lecture = new Lecture();
                    lecture.setId(cursor.getString(cursor.getColumnIndex("id")));
                    lecture.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    lecture.setChapterId(cursor.getString(cursor.getColumnIndex("chepter_id")));
                    lecture.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    lecture.setName(cursor.getString(cursor.getColumnIndex("name")));
                    lecture.setPos(cursor.getString(cursor.getColumnIndex("pos")));
                    lecture.setUploadedAt(cursor.getString(cursor.getColumnIndex("uploaded_at")));
                    lecture.setLastUpdate(cursor.getString(cursor.getColumnIndex("last_update")));
                    lecture.setEType(cursor.getString(cursor.getColumnIndex("e_type")));
                    lecture.setPdfUrl(cursor.getString(cursor.getColumnIndex("pdf_url")));
                    lectureList.add(lecture);

                } while (cursor.moveToNext());
            }
            cursor.close();

            DatabaseManager.getInstance().close();
            return lectureList;
        } catch (Exception e) {
            // cursor is still null if rawQuery itself threw, which is why it is checked before
            // close.
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
            return null;
        }
    }

    public ArrayList<Lecture> findByChapterId(String chapterId) {
        ArrayList<Lecture> lectureList = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        String Query = " SELECT * FROM lecture WHERE chepter_id = ?;";
        Log.d("Query ", Query);
        Cursor cursor = null;
        try {
            // String.valueOf turns a null chapterId into the text "null", so the query then
            // matches only rows storing that literal.
            cursor = db.rawQuery(Query, new String[]{String.valueOf(chapterId)});

            if (cursor.moveToFirst()) {
                do {

                    Lecture lecture = new Lecture();
                    lecture.setId(cursor.getString(cursor.getColumnIndex("id")));
                    lecture.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    lecture.setId(cursor.getString(cursor.getColumnIndex("id")));
                    // This is the only reader that also fills quiz id and both dropbox fields.
                    lecture.setQuizId(cursor.getString(cursor.getColumnIndex("quiz_id")));
                    lecture.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    lecture.setDropboxVideoId(cursor.getString(cursor.getColumnIndex("drobbox_video_id")));
                    lecture.setDropboxFileName(cursor.getString(cursor.getColumnIndex("dropbox_file_name")));
                    lecture.setChapterId(cursor.getString(cursor.getColumnIndex("chepter_id")));
                    lecture.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    lecture.setName(cursor.getString(cursor.getColumnIndex("name")));
                    lecture.setPos(cursor.getString(cursor.getColumnIndex("pos")));
                    lecture.setUploadedAt(cursor.getString(cursor.getColumnIndex("uploaded_at")));
                    lecture.setLastUpdate(cursor.getString(cursor.getColumnIndex("last_update")));
                    lecture.setEType(cursor.getString(cursor.getColumnIndex("e_type")));
                    lecture.setPdfUrl(cursor.getString(cursor.getColumnIndex("pdf_url")));
                    lectureList.add(lecture);

                } while (cursor.moveToNext());
            }

            cursor.close();

            DatabaseManager.getInstance().close();
            return lectureList;
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
            return null;
        }
    }


    public ArrayList<Lecture> searchByFileName(String text) {
        ArrayList<Lecture> lectureList = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        String Query = " SELECT * FROM lecture WHERE file_name like ?;";
        Log.d("Query ", Query);
        Cursor cursor = null;
        try {
            // text is wrapped as "%text%", so "alg" matches any file_name containing alg, and
            // SQLite LIKE ignores ASCII case by default. A % or _ inside text is not escaped and
            // works as a wildcard. An empty text gives "%%", which matches every non-null
            // file_name, and a null text becomes "%null%".
            cursor = db.rawQuery(Query, new String[]{"%" + text + "%"});

            if (cursor.moveToFirst()) {
                do {

                    Lecture lecture = new Lecture();
                    lecture.setId(cursor.getString(cursor.getColumnIndex("id")));
                    lecture.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    lecture.setId(cursor.getString(cursor.getColumnIndex("id")));
                    lecture.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    lecture.setChapterId(cursor.getString(cursor.getColumnIndex("chepter_id")));
                    lecture.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    lecture.setName(cursor.getString(cursor.getColumnIndex("name")));
                    lecture.setPos(cursor.getString(cursor.getColumnIndex("pos")));
                    lecture.setUploadedAt(cursor.getString(cursor.getColumnIndex("uploaded_at")));
                    lecture.setLastUpdate(cursor.getString(cursor.getColumnIndex("last_update")));
                    lecture.setEType(cursor.getString(cursor.getColumnIndex("e_type")));
                    lecture.setPdfUrl(cursor.getString(cursor.getColumnIndex("pdf_url")));
                    lectureList.add(lecture);

                } while (cursor.moveToNext());
            }

            cursor.close();

            DatabaseManager.getInstance().close();
            return lectureList;
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
            return null;
        }
    }

}
