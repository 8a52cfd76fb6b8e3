/*
 * Keeps a local copy of user accounts in the SQLite users table and checks logins against it.
 * insertUser and getUser map the same columns to and from a User, with support_mobile and
 * support_email tied to the model's mobile and admin email fields. Each method opens the shared
 * database through DatabaseManager and closes it before returning on the normal path. checkLogin
 * reads only id and active, and deleteAllUsers empties the table.
 */
package com.landelio.pmgclasses.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.User;

public class UserDao {

    public UserDao() {
        new User();
    }

    /**
     * id is a TEXT key supplied by the caller rather than generated by SQLite, and every other
     * column is TEXT as well.
     */
    public static String getCreateSql() {
        String s = "CREATE TABLE users(id TEXT  PRIMARY KEY, admin_id TEXT," +
                "active TEXT,company TEXT,email TEXT,first_name TEXT,last_name TEXT,ip_address TEXT,password TEXT," +
                "phone TEXT,registration_code TEXT,created_on TEXT,registered TEXT,username TEXT,userfile TEXT,institute TEXT,support_email TEXT,support_mobile TEXT,salt TEXT )";
        return s;
    }
    public int insertUser(User model) {
        int cnt = 0;
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        ContentValues tableRow = new ContentValues();
        tableRow.put("id", model.getId());
        tableRow.put("active", model.getActive());
        tableRow.put("admin_id", model.getAdminId());
        tableRow.put("company", model.getCompany());
        tableRow.put("email", model.getEmail());
        tableRow.put("userfile", model.getUserfile());
        tableRow.put("institute", model.getInstitute());
        tableRow.put("first_name", model.getFirstName());
        tableRow.put("last_name", model.getLastName());
        tableRow.put("ip_address", model.getIpAddress());
        tableRow.put("password", model.getPassword());
        tableRow.put("registered", model.getRegistered());
        tableRow.put("salt", model.getSalt());
        tableRow.put("created_on", model.getCreatedOn());
        tableRow.put("username", model.getUsername());
        tableRow.put("phone", model.getPhone());
        tableRow.put("registration_code", model.getRegistrationCode());
        // The model's mobile and admin email getters feed the support_* columns, and getUser
        // reverses this mapping.
        tableRow.put("support_mobile", model.getMobile());
        tableRow.put("support_email", model.getAdminEmail());

        // Inserting an id that already exists breaks the primary key, and insert then returns -1
        // instead of a row id.
        cnt = (int) database.insert("users", null, tableRow);

        DatabaseManager.getInstance().close();
        return cnt;
    }

    /**
     * Returns a User filled from the row whose id matches. If no row matches, an empty User comes
     * back rather than null; null is returned only when the query or a column read throws.
     */
    public User getUser(String id) {
        User model = new User();
        SQLiteDatabase database = DatabaseManager.getInstance().open();
        String query = " SELECT * FROM users WHERE id = ?;";
        Log.d("Query ", query);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
                model.setActive(cursor.getString(cursor.getColumnIndex("active")));
                model.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                model.setCreatedOn(cursor.getString(cursor.getColumnIndex("created_on")));
                model.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                model.setFirstName(cursor.getString(cursor.getColumnIndex("first_name")));
                model.setIpAddress(cursor.getString(cursor.getColumnIndex("ip_address")));
                model.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                model.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                model.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                model.setRegistered(cursor.getString(cursor.getColumnIndex("registered")));
                model.setRegistrationCode(cursor.getString(cursor.getColumnIndex("registration_code")));
                model.setSalt(cursor.getString(cursor.getColumnIndex("salt")));
                model.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                model.setUserfile(cursor.getString(cursor.getColumnIndex("userfile")));
                model.setInstitute(cursor.getString(cursor.getColumnIndex("institute")));
                model.setAdminEmail(cursor.getString(cursor.getColumnIndex("support_email")));
                model.setMobile(cursor.getString(cursor.getColumnIndex("support_mobile")));
            }
            cursor.close();
            DatabaseManager.getInstance().close();
            return model;
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            DatabaseManager.getInstance().close();
        }
        // Reached only after an exception.
        return null;
    }

    /**
     * Removes every row. Any exception is caught here, so the caller gets no sign that the delete
     * failed.
     */
    public void deleteAllUsers() {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().open();
            database.delete("users", null, null);
            DatabaseManager.getInstance().close();
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when a row has both the given id and password and its active value is not
     * "0". A missing row gives false. The password is compared as stored text, exactly as passed
     * in.
     */
    public boolean checkLogin(String userId, String password) {
        SQLiteDatabase database = DatabaseManager.getInstance().open();

        String query = " SELECT * FROM users WHERE password = ? AND id = ?;";
        Log.d("Query ", query);
        User model = null;
        // Bind order must match the placeholders: password first, then id.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(password), String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            model = new User();
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            model.setActive(cursor.getString(cursor.getColumnIndex("active")));
        }
        cursor.close();
        DatabaseManager.getInstance().close();
        if (model == null) {
            return false;
        } else {
            // Any active value other than "0", such as "1", counts as active.
            return (!model.getActive().equals("0"));

        }
    }


}
