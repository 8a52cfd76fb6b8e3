/*
 * Creates and versions the app's local SQLite database, taking each table's CREATE statement from
 * its DAO class. onCreate builds all twelve tables on first open; onUpgrade only recreates the
 * users table.
 */
package com.landelio.pmgclasses.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.landelio.pmgclasses.App;
import com.landelio.pmgclasses.dao.ChapterDao;
import com.landelio.pmgclasses.dao.CourseDao;
import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.dao.UserDao;
import com.landelio.pmgclasses.dao.SubjectDao;
import com.landelio.pmgclasses.dao.UploadEntryDao;
import com.landelio.pmgclasses.database.AnswerDao;
import com.landelio.pmgclasses.database.QuestionDao;
import com.landelio.pmgclasses.database.QuizDao;
import com.landelio.pmgclasses.database.QuizHistoryDao;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = DatabaseHelper.class.getSimpleName().toString();

	/**
	 * Uses the application context from App, so App must be set up before the first helper is
	 * built; version 17 is what triggers onUpgrade on older databases.
	 */
	public DatabaseHelper() {
		super(App.getAppContext(), "sqliteDBMultiT.db", null, 17);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserDao.getCreateSql());
		db.execSQL(CourseDao.createTableSql());
		db.execSQL(SubjectDao.getCreateSql());
		db.execSQL(QuizDao.getCreateSql());
		db.execSQL(ChapterDao.createTableSql());
		db.execSQL(LectureDao.createTableSql());
		db.execSQL(PlaybackLogDao.createTableSql());
		db.execSQL(UploadEntryDao.getCreateSql());
		db.execSQL(QuestionDao.getQuestionCreateSql());
		db.execSQL(QuestionDao.getOptionsCreateSql());
		db.execSQL(QuizHistoryDao.getCreateTableSql());
		db.execSQL(AnswerDao.getCreateSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, String.format("SQLiteDatabase.onUpgrade(%d -> %d)", oldVersion, newVersion));
		// On any version bump only users is dropped and recreated, losing its rows; the other
		// eleven tables keep their old schema and data.
		db.execSQL("DROP TABLE IF EXISTS " + "users");
		db.execSQL(UserDao.getCreateSql());

	}


}
