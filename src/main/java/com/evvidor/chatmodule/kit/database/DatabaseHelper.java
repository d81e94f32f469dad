/*
 * Keeps one helper and one writable database handle for the whole process, both created on the
 * first getDatabase call using BaseApplication.AppContext. The first open of the database file
 * runs onCreate, which builds the upload history table. The DAO takes its handle from getDatabase,
 * and closeDatabase closes and clears the handle so the next getDatabase opens it again from the
 * same helper. All three static methods are synchronized on the class, so two first calls racing
 * still build only one helper and one handle.
 */
package com.evvidor.chatmodule.kit.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.evvidor.chatmodule.kit.database.table.UploadHistoryTable;
import com.evvidor.commonlib.base.module.BaseApplication;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME="cibnim.db";

    private static final int DB_VERSION=1;

    private static DatabaseHelper instance;

    /**
     * Shared by every caller of getDatabase; closeDatabase clears only this field, not references
     * callers already hold.
     */
    private static SQLiteDatabase db;

    private static final String DROP_TABLE="drop table if exists ";
    private static final String CLEAR_TABLE_DATA="delete from ";
    public DatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Building the helper opens nothing; the file is only touched by getWritableDatabase.
     */
    private static synchronized DatabaseHelper getInstance(){
        if (instance == null) {
            instance = new DatabaseHelper(BaseApplication.AppContext,DB_NAME,null,DB_VERSION);
        }

        return instance;
    }
    public static synchronized SQLiteDatabase getDatabase(){
        if (db == null) {

            // Creates the file on first use and runs onCreate before returning.
            db = getInstance().getWritableDatabase();
        }

        return db;
    }
    public static synchronized void closeDatabase(){

        if (db != null) {
            db.close();
            db = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(UploadHistoryTable.CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
