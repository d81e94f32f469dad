/*
 * One upload history row held as public fields. createValues turns the fields into ContentValues
 * keyed by the table's column names, for insert and update. createBean fills the fields back from
 * a cursor row by fixed column index rather than by name. It relies on the cursor returning every
 * table column in CREATE_TABLE order, which the DAO's null-projection queries do. Neither method
 * touches the ID column.
 */
package com.evvidor.chatmodule.kit.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.evvidor.chatmodule.kit.database.table.UploadHistoryTable;

public class UploadHistoryBean {
    /**
     * Primary key of the table; the DAO looks up, updates and deletes rows by this value.
     */
    public String fid;
    public String fileName;
    public String filePath;
    public long fileSize;
    public long time;
    /**
     * Written as an int; queryAll sorts on this column first, descending.
     */
    public int state;
    //上传进度
    public long currentProgress;
    //上传完成时间
    public long completeTime;
    //上传地址
    public String uploadPath;


    /**
     * Builds a new ContentValues on each call, so changing the bean afterwards does not affect
     * values already handed to insert or update.
     */
    public ContentValues createValues(){

        ContentValues contentValues = new ContentValues();

        contentValues.put(UploadHistoryTable.FID,fid);

        contentValues.put(UploadHistoryTable.FILENAME,fileName);
        contentValues.put(UploadHistoryTable.FILEPATH,filePath);
        contentValues.put(UploadHistoryTable.FILESIZE,fileSize);
        contentValues.put(UploadHistoryTable.TIME,time);
        contentValues.put(UploadHistoryTable.STATE,state);
        contentValues.put(UploadHistoryTable.CURRENTPROGRESS,currentProgress);
        contentValues.put(UploadHistoryTable.COMPLETETIME,completeTime);
        contentValues.put(UploadHistoryTable.UPLOADPATH,uploadPath);

        return contentValues;
    }

    /**
     * The cursor must already be on a row; this neither moves nor closes it.
     */
    public void createBean(Cursor cursor){


        fid = cursor.getString(UploadHistoryTable.ID_FID);
        fileName = cursor.getString(UploadHistoryTable.ID_FILENAME);
        filePath = cursor.getString(UploadHistoryTable.ID_FILEPATH);
        // Index 4 here is the fifth column, fileSize, in CREATE_TABLE order.
        fileSize = cursor.getLong(UploadHistoryTable.ID_FILESIZE);
        time = cursor.getLong(UploadHistoryTable.ID_TIME);
        state = cursor.getInt(UploadHistoryTable.ID_STATE);
        currentProgress = cursor.getLong(UploadHistoryTable.ID_CURRENTPROGRESS);
        completeTime = cursor.getLong(UploadHistoryTable.ID_COMPLETETIME);
        uploadPath = cursor.getString(UploadHistoryTable.ID_UPLOADPATH);
    }
}
