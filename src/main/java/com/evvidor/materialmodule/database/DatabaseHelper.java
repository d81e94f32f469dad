/*
 * Opens a per-user SQLite database and shares it. The file name is a fixed prefix plus the uid
 * from SPUtil. Static synchronized accessors lazily create one helper and one shared writable
 * connection. closeDatabase clears both, so the next getDatabase builds a new helper and reads the
 * uid again.
 */
package com.evvidor.materialmodule.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.util.SPUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The single cached connection that every caller of getDatabase receives.
     */
    private static SQLiteDatabase db;

    private static final String DB_NAME = "ul_";
    private static final int DB_VERSION = 2;

    private static final String DROP_TABLE = "drop table if exists ";
    private static final String CLEAR_TABLE_DATA = "delete from ";

    private static DatabaseHelper instance;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            // The application context is used so that the helper does not hold a reference to any
            // short-lived context.
            instance = new DatabaseHelper(BaseApplication.AppContext, DB_NAME + SPUtil.getInstance().getUid(), null, DB_VERSION);
        }
        return instance;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (db == null) {
            db = getInstance().getWritableDatabase();
        }
        return db;
    }

    public static synchronized void closeDatabase() {
        if (db != null) {
            // The helper is cleared as well as the connection, so a later open rebuilds the file
            // name from the uid at that time.
            instance = null;
            db.close();
            db = null;
        }
    }

    /**
     * Runs only when the database file is first created. Search history is keyed by keyWord, and
     * upload history is keyed by fid.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /* 创建搜索历史记录表 */
        db.execSQL("create table if not exists SearchHistoryTable(id text auto_increment, keyWord text primary key, time text) ");
        /* 创建上传文件信息记录表 */
        db.execSQL("create table if not exists UploadHistoryTable(id text auto_increment, fid text primary key, fileName text,filePath text,fileSize integer,time integer,state text,currentProgress integer,completeTime integer,uploadPath text,corpid text,subid text,uid text,groupid text) ");
    }

    /**
     * Version changes run no migration, so an existing database keeps its tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
