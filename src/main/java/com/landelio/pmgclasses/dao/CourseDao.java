/*
 * Keeps course rows in a local SQLite table named course and converts them to and from Course
 * models. createTableSql gives the schema, and insert and findAll depend on its column names.
 * insert adds one Course, findAll reads every row back, and deleteAll clears the table. Database
 * access goes through the DatabaseManager singleton, which is opened at the start of each
 * operation and closed before a normal return.
 */
package com.landelio.pmgclasses.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.Course;

import java.util.ArrayList;

public class CourseDao {
    public CourseDao() {
        new Course();
    }

    public static String createTableSql() {
        return "CREATE TABLE course" + "(" + "id" + " TEXT  PRIMARY KEY, " + "admin_id" + " TEXT,"
                + "course" + " TEXT,"
                + "last_update" + " TEXT"
                + " )";
    }

    public int insert(Course Course) {

        SQLiteDatabase db = DatabaseManager.getInstance().open();


        ContentValues cv = new ContentValues();
        cv.put("id", Course.getId());
        cv.put("course", Course.getCourse());
        cv.put("admin_id", Course.getAdminId());
        cv.put("last_update", Course.getLastUpdate());

        // Returns the new row ID, or -1 when SQLite rejects the row, such as when the id is
        // already present under the primary key.
        int inserted = (int) db.insert("course", null, cv);

        DatabaseManager.getInstance().close();
        return inserted;
    }


    /**
     * A null where clause removes all rows. Failures are swallowed, so callers get no sign of
     * them.
     */
    public void deleteAll() {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().open();
            db.delete("course", null, null);
            DatabaseManager.getInstance().close();
        } catch (Exception ignored) {

        }
    }

    /**
     * An empty table gives an empty list. Null means an exception was caught during the query or
     * the column reads, which happens if a column named below is missing from the schema.
     */
    public ArrayList<Course> findAll() {
        ArrayList<Course> CourseList = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().open();
        String Query = " SELECT * FROM course;";
        Log.d("Query ", Query);
        try {
            Cursor cursor = db.rawQuery(Query, null);

            if (cursor.moveToFirst()) {
                do {

                    Course Course = new Course();

                    Course.setId(cursor.getString(cursor.getColumnIndex("id")));
                    Course.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                    Course.setCourse(cursor.getString(cursor.getColumnIndex("course")));
                    Course.setLastUpdate(cursor.getString(cursor.getColumnIndex("last_update")));

                    CourseList.add(Course);

                } while (cursor.moveToNext());
            }
            cursor.close();

            DatabaseManager.getInstance().close();
            return CourseList;
        } catch (Exception e) {
            return null;
        }
    }

}
