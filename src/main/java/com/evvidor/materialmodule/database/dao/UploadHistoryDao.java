/*
 * Reads and writes UploadHistoryTable through the connection shared by DatabaseHelper.
 * UploadHistoryBean converts itself to ContentValues for writes and fills itself from a cursor row
 * for reads. Every row is addressed by fid.
 */
package com.evvidor.materialmodule.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.evvidor.materialmodule.bean.UploadHistoryBean;
import com.evvidor.materialmodule.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class UploadHistoryDao {

    /**
     * The connection is fetched once at construction. A DAO created before
     * DatabaseHelper.closeDatabase keeps the handle that was closed, so a new DAO is needed after
     * reopening.
     */
    private SQLiteDatabase db = DatabaseHelper.getDatabase();

    /**
     * 添加一条记录
     */
    public boolean add(UploadHistoryBean bean) {
        Log.i("TAG", "add: ");
        // insert returns -1 on failure, such as a second row with an fid that already exists,
        // since fid is the primary key.
        long result = db.insert("UploadHistoryTable", null, bean.createValues());
        return result != -1;
    }

    /**
     * 查询所有的历史记录
     */
    public List<UploadHistoryBean> queryAll() {
        Log.i("TAG", "queryAll ");
        // Rows are ordered by state, then by time, both descending. state is a text column, so it
        // sorts as a string.
        Cursor cursor = db.query("UploadHistoryTable", null, null, null, null, null, "state desc,time desc");
        List<UploadHistoryBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            UploadHistoryBean historyBean = new UploadHistoryBean();
            historyBean.createBean(cursor);
            list.add(historyBean);
        }
        cursor.close();
        return list;
    }

    public boolean queryisExist(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return false;
        }
        Cursor cursor = db.query("UploadHistoryTable", null, "fid=?", new String[]{fid}, null, null, null);
        // The loop returns on the first row, so any match for the fid yields true.
        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 删除辅助记录传过来的fid
     */
    public boolean delete(String fid) {
        Log.i("TAG", "delete ");
        int result = db.delete("UploadHistoryTable", "fid=?", new String[]{fid});
        return result != -1;
    }

    /**
     * 更新辅助数据信息
     */
    public boolean update(UploadHistoryBean bean) {
        Log.i("TAG", "update ");
        // Returns true only when at least one row with the bean's fid was changed. An fid with no
        // row gives false and inserts nothing.
        int result = db.update("UploadHistoryTable", bean.createValues(), "fid=?", new String[]{bean.fid});
        return result > 0;
    }

    public boolean deleteAll() {
        // A null where clause removes every row in the table.
        int delete = db.delete("UploadHistoryTable", null, null);
        return delete != -1;
    }
}
