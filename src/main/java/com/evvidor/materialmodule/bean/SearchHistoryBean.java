/*
 * Carries one search keyword and its time text between code and the search history table.
 * createValues turns it into a row to insert or update, and createBean fills it back from a cursor
 * row.
 */
package com.evvidor.materialmodule.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.evvidor.materialmodule.database.table.SearchHistoryTable;

/** One keyword of the search history (SearchHistoryTable) with the time it was last searched. */
public class SearchHistoryBean {
    private String keyWord;
    private String time;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(String keyWord, String time) {
        this.keyWord = keyWord;
        this.time = time;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ContentValues createValues() {
        ContentValues values = new ContentValues();
        values.put(SearchHistoryTable.KEYWORD, keyWord);
        values.put(SearchHistoryTable.TIME, time);
        return values;
    }

    public void createBean(Cursor cursor) {
        // Reads by fixed column index, so the cursor must select the table's columns in their
        // declared order, as a query with a null column list does.
        keyWord = cursor.getString(SearchHistoryTable.ID_KEYWORD);
        time = cursor.getString(SearchHistoryTable.ID_TIME);
    }
}
