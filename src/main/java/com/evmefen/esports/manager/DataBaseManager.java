/*
 * Keeps one shared writable SQLite database for the app. getInstance builds the single manager on
 * first use, its constructor opens the database through DatabaseHelper with the app context and
 * the schema's database name, and getDb returns that connection.
 */
package com.evmefen.esports.manager;

import android.database.sqlite.SQLiteDatabase;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.database.DatabaseHelper;
import com.evmefen.esports.database.DatabaseSchema;

/**
 * 单例模式数据库管理类
 */
public class DataBaseManager {
    private SQLiteDatabase db;
    private static DataBaseManager dataBaseManager;

    public SQLiteDatabase getDb() {
        return db;
    }

    private DataBaseManager() {
       if (db == null) {
            db = new DatabaseHelper(ESportApp.context, DatabaseSchema.db_name).getWritableDatabase();
        }else if (!db.isOpen()) {
            db = new DatabaseHelper(ESportApp.context, DatabaseSchema.db_name).getWritableDatabase();
       }

    }

    public static DataBaseManager getInstance() {
        // Later calls skip this branch, so the database is opened only once per process.
        if (dataBaseManager == null) {
            dataBaseManager = new DataBaseManager();
        }
        return dataBaseManager;
    }

}
