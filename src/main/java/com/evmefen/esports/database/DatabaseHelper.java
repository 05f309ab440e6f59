/*
 * Creates, opens and upgrades the app's SQLite database, building each table's DDL from the name
 * constants in DatabaseSchema. onCreate makes six tables, while the subscribe table is made only
 * in onOpen with IF NOT EXISTS. SQLiteOpenHelper calls onOpen after onCreate or onUpgrade, so the
 * subscribe table exists on every open, including a fresh install. Any rise in DB_VERSION runs
 * onUpgrade, which drops all seven tables and rebuilds them, so stored rows do not survive a
 * version change.
 */
package com.evmefen.esports.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmefen.esports.tools.MyLog;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this above the version stored on a device triggers onUpgrade, which wipes every
	 * table.
	 */
	private static final int DB_VERSION = 6;
	/**
	 * Kept only so getDbName can return it; the helper itself passes the name straight to the
	 * superclass.
	 */
	private String dbName;

	public DatabaseHelper(Context context, String dbname) {
		// A null cursor factory makes SQLite use its default cursor type.
		super(context, dbname, null, DB_VERSION);
		setDbName(dbname);
	}

	public String getDbName() {
		return dbName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		MyLog.e("mylog-->  db create", "-------------------------------------------------");
		// One builder is reused for every statement, so it must be emptied before each new CREATE
		// TABLE; otherwise the next execSQL would receive two statements joined together.
		StringBuilder buf = new StringBuilder();
		// create tables
		buf.delete(0, buf.length());
		// Each table gets an auto-increment _id key, and every other column is TEXT, so counts and
		// scores are stored and read back as strings.
		buf.append("CREATE TABLE ").append(DatabaseSchema.TABLE_NEWS.NAME).append("(")
				.append(DatabaseSchema.TABLE_NEWS.COLUMN_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(DatabaseSchema.TABLE_NEWS.COLUMN_NEWS_NAME).append(" TEXT, ")
				.append(DatabaseSchema.TABLE_NEWS.COLUMN_NEWS_SECONDNAME).append(" TEXT, ")
				.append(DatabaseSchema.TABLE_NEWS.COLUMN_NEWS_IMAGE).append(" TEXT, ")
				.append(DatabaseSchema.TABLE_NEWS.COLUMN_CODE).append(" TEXT, ")
				.append(DatabaseSchema.TABLE_NEWS.COLUMN_NEWS_URL1).append(" TEXT, ")
				.append(DatabaseSchema.TABLE_NEWS.COLUMN_NEWS_URL2).append(" TEXT, ")
		        .append(DatabaseSchema.TABLE_NEWS.COLUMN_NEWS_UP).append(" TEXT, ")
				.append(DatabaseSchema.TABLE_NEWS.COLUMN_NEWS_COUNT).append(" TEXT); ");
		db.execSQL(buf.toString());
		
		// Clearing here drops the news DDL before the next table's text is appended.
		buf.delete(0, buf.length());
		buf.append("CREATE TABLE ").append(DatabaseSchema.TABLE_WB.NAME).append("(")
				.append(DatabaseSchema.TABLE_WB.COLUMN_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(DatabaseSchema.TABLE_WB.COLUMN_AVATAR).append(" TEXT, ")
				.append(DatabaseSchema.TABLE_WB.COLUMN_NAME).append(" TEXT, ")
				.append(DatabaseSchema.TABLE_WB.COLUMN_TITLE).append(" TEXT ); ");
		db.execSQL(buf.toString());
		buf.delete(0, buf.length());
		buf.append("CREATE TABLE ").append(DatabaseSchema.TABLE_JIFEN.NAME).append("(")
				.append(DatabaseSchema.TABLE_JIFEN.COLUMN_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(DatabaseSchema.TABLE_JIFEN.COLUMN_USERID).append(" TEXT, ")
				.append(DatabaseSchema.TABLE_JIFEN.COLUMN_TOUXIANG).append(" TEXT ); ");
		db.execSQL(buf.toString());
		
		buf.delete(0, buf.length());
		buf.append("CREATE TABLE ").append(DatabaseSchema.TABLE_YAZHU.NAME).append("(")
				.append(DatabaseSchema.TABLE_YAZHU.COLUMN_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(DatabaseSchema.TABLE_YAZHU.COLUMN_GAMEID).append(" TEXT, ")
				.append(DatabaseSchema.TABLE_YAZHU.COLUMN_DY).append(" TEXT); ");
		db.execSQL(buf.toString());
		
		buf.delete(0, buf.length());
		buf.append("CREATE TABLE ").append(DatabaseSchema.TABLE_XIAZHU.NAME).append("(")
		        .append(DatabaseSchema.TABLE_XIAZHU.COLUMN_ID)
		        .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		        .append(DatabaseSchema.TABLE_XIAZHU.COLUMN_GID).append(" TEXT, ")
		        .append(DatabaseSchema.TABLE_XIAZHU.COLUMN_GDID).append(" TEXT, ")
		        .append(DatabaseSchema.TABLE_XIAZHU.COLUMN_SCORE0).append(" TEXT, ")
		        .append(DatabaseSchema.TABLE_XIAZHU.COLUMN_SCORE1).append(" TEXT, ")
		        .append(DatabaseSchema.TABLE_XIAZHU.COLUMN_SCORE2).append(" TEXT ); ");
		db.execSQL(buf.toString());
		
		buf.delete(0, buf.length());
		buf.append("CREATE TABLE ").append(DatabaseSchema.TABLE_ZAN.NAME).append("(")
		        .append(DatabaseSchema.TABLE_ZAN.COLUMN_ID)
		        .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		        .append(DatabaseSchema.TABLE_ZAN.COLUMN_CODE).append(" TEXT); ");
		db.execSQL(buf.toString());
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// The superclass hook runs first, then the subscribe table is ensured.
		super.onOpen(db);

		StringBuilder buf = new StringBuilder();
		buf.delete(0, buf.length());
		// IF NOT EXISTS makes this safe to run on every open; it is also what recreates the
		// subscribe table after onUpgrade has dropped it.
		buf.append("CREATE TABLE IF NOT EXISTS ").append(DatabaseSchema.TABLE_SUBSCRIBE.NAME).append("(")
				.append(DatabaseSchema.TABLE_SUBSCRIBE.COLUMN_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(DatabaseSchema.TABLE_SUBSCRIBE.COLUMN_GAMEID).append(" TEXT ); ");
		db.execSQL(buf.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped whatever oldVersion and newVersion are, so an upgrade from any
		// version discards all saved data.
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.TABLE_NEWS.NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.TABLE_JIFEN.NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.TABLE_YAZHU.NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.TABLE_SUBSCRIBE.NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.TABLE_XIAZHU.NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.TABLE_ZAN.NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.TABLE_WB.NAME);
		MyLog.e("SQLite Database Update!", ">>>>>>>>>");
		// onCreate rebuilds six tables, and the subscribe table returns when onOpen runs next.
		onCreate(db);
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
}
