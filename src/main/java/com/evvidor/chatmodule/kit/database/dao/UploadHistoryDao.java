/*
 * Reads and writes the upload history table through the handle from DatabaseHelper.getDatabase,
 * turning rows into UploadHistoryBean objects and back. Every query selects all columns so that
 * createBean's fixed indices line up, and each query closes its cursor before returning. Rows are
 * keyed by fid, the table's primary key. Because of that, a second add with the same fid fails and
 * returns false, and an existing row is changed through update.
 */
package com.evvidor.chatmodule.kit.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.evvidor.chatmodule.kit.database.DatabaseHelper;
import com.evvidor.chatmodule.kit.database.UploadHistoryBean;
import com.evvidor.chatmodule.kit.database.table.UploadHistoryTable;

import java.util.ArrayList;
import java.util.List;

public class UploadHistoryDao {

    private SQLiteDatabase db;

    public UploadHistoryDao() {
        // The handle is fetched once, so this DAO keeps the same object for its whole life.
        db=DatabaseHelper.getDatabase();
    }

    public boolean add(UploadHistoryBean bean){
        Log.i("TAG", "add: ");
        long insert = db.insert(UploadHistoryTable.TABLENAME, null, bean.createValues());
        // insert returns the new row id, or -1 on failure such as a duplicate fid.
        return insert != -1 ? true:false;
    }
    public List<UploadHistoryBean> queryAll(){
        Log.i("TAG", "queryAll ");
        // Rows with the higher state come first, and within one state the most recent time comes
        // first.
        Cursor cursor = db.query(UploadHistoryTable.TABLENAME, null, null, null, null, null, UploadHistoryTable.STATE + " desc" + "," + UploadHistoryTable.TIME + " desc");

        List<UploadHistoryBean> beans=new ArrayList<>();

        UploadHistoryBean bean=null;
        while (cursor.moveToNext()){

            bean = new UploadHistoryBean();
            bean.createBean(cursor);
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    public boolean queryisExist(String fid){
        // A null or empty fid returns false without touching the database.
        if (TextUtils.isEmpty(fid)) {
            return false;
        }
        Cursor cursor = db.query(UploadHistoryTable.TABLENAME, null, UploadHistoryTable.FID + "=?", new String[]{fid}, null, null, null);
        // The body runs at most once: a first row closes the cursor and returns true.
        while (cursor.moveToNext()){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Returns null for an empty fid or no match; since fid is the primary key, at most one row can
     * match.
     */
    public UploadHistoryBean query(String fid){
        if (TextUtils.isEmpty(fid)) {
            return null;
        }

        Cursor cursor = db.query(UploadHistoryTable.TABLENAME, null, UploadHistoryTable.FID + "=?", new String[]{fid}, null, null, null);
        UploadHistoryBean bean=null;
        while (cursor.moveToNext()){
             bean = new UploadHistoryBean();
            bean.createBean(cursor);
            cursor.close();
            return bean;
        }
        cursor.close();
        return null;
    }


    public boolean delete(String fid){

        Log.i("TAG", "delete ");
        // delete returns the number of rows removed, so this returns true whether or not a row had
        // this fid.
        int delete = db.delete(UploadHistoryTable.TABLENAME, UploadHistoryTable.FID + "=?", new String[]{fid});
        return delete!=-1 ? true:false;
    }
    public boolean update(UploadHistoryBean bean){
        Log.i("TAG", "update ");
        // Rewrites every column of the row with this fid. Zero matching rows returns false.
        int update = db.update(UploadHistoryTable.TABLENAME, bean.createValues(), UploadHistoryTable.FID + "=?", new String[]{bean.fid});
        return update > 0 ? true:false;
    }
    /**
     * Empties the table but keeps it, so later adds need no re-creation.
     */
    public boolean deleteAll(){
        int delete = db.delete(UploadHistoryTable.TABLENAME, null, null);
        return delete != -1 ? true:false;
    }

}
