package com.evvidor.materialmodule.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evvidor.materialmodule.bean.SearchHistoryBean;
import com.evvidor.materialmodule.database.DatabaseHelper;
import com.evvidor.materialmodule.database.table.SearchHistoryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: one row a keyword (the primary key), newest search first.
 */
public class SearchHistoryDao {

    private SQLiteDatabase db = DatabaseHelper.getDatabase();

    /** Adds a keyword searched now. */
    public boolean add(String keyWord) {
        SearchHistoryBean bean = new SearchHistoryBean(keyWord, String.valueOf(System.currentTimeMillis()));
        return db.insert(SearchHistoryTable.TABLENAME, null, bean.createValues()) != -1;
    }

    /** Moves a keyword already stored to the top by giving it the current time. */
    public boolean update(String keyWord) {
        SearchHistoryBean bean = new SearchHistoryBean(keyWord, String.valueOf(System.currentTimeMillis()));
        return db.update(SearchHistoryTable.TABLENAME, bean.createValues(),
                SearchHistoryTable.KEYWORD + "=?", new String[]{keyWord}) != -1;
    }

    public boolean queryisExist(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return false;
        }
        Cursor cursor = db.query(SearchHistoryTable.TABLENAME, null, SearchHistoryTable.KEYWORD + "=?",
                new String[]{keyWord}, null, null, null);
        boolean exists = cursor.moveToNext();
        cursor.close();
        return exists;
    }

    /** Every keyword, the latest search first. */
    public List<SearchHistoryBean> queryAll() {
        // time holds epoch milliseconds as text; cast so that the order is numeric.
        Cursor cursor = db.query(SearchHistoryTable.TABLENAME, null, null, null, null, null,
                "cast(" + SearchHistoryTable.TIME + " as integer) desc");
        List<SearchHistoryBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.createBean(cursor);
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    public boolean deleteAll() {
        return db.delete(SearchHistoryTable.TABLENAME, null, null) != -1;
    }
}
