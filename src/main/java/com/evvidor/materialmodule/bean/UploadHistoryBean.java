/*
 * Maps one upload history entry to and from a database row. createValues builds ContentValues
 * keyed by field name for an insert or update. createBean fills the fields back from a Cursor by
 * fixed column index. The two methods must agree on order: createBean expects column 0 to be _id
 * and the thirteen stored fields at indexes 1 to 13, in the same order createValues writes them.
 */
package com.evvidor.materialmodule.bean;

import android.content.ContentValues;
import android.database.Cursor;

public class UploadHistoryBean {
    public String fid;//fileid
    public String fileName;//文件名
    public String filePath;//文件路径
    public long fileSize;//文件大小
    public long time;//上传的时间
    public int state;//上传的状态
    public long currentProgress;//已经上传的大小
    public long completeTime;//完成时间
    public String uploadPath;
    public String corpid;
    public String subid;
    public String uid;//用户id
    public String groupid;

    /**
     * UI selection flags. createValues never writes them and createBean never reads them, so they
     * exist only in memory.
     */
    public boolean isChecked;
    public boolean isGroupChecked;

    public ContentValues createValues() {
        ContentValues values = new ContentValues();
        values.put("fid", fid);
        values.put("fileName", fileName);
        values.put("filePath", filePath);
        values.put("fileSize", fileSize);
        values.put("time", time);
        values.put("state", state);
        values.put("currentProgress", currentProgress);
        values.put("completeTime", completeTime);
        values.put("uploadPath", uploadPath);
        values.put("corpid", corpid);
        values.put("subid", subid);
        values.put("uid", uid);
        values.put("groupid", groupid);
        return values;
    }

    /**
     * The cursor must already sit on a row, and its columns must follow the order above. Adding or
     * moving a column means shifting every index after it.
     */
    public void createBean(Cursor cursor) {
        // column 0 is _id
        fid = cursor.getString(1);
        fileName = cursor.getString(2);
        filePath = cursor.getString(3);
        fileSize = cursor.getLong(4);
        time = cursor.getLong(5);
        state = cursor.getInt(6);
        currentProgress = cursor.getLong(7);
        completeTime = cursor.getLong(8);
        uploadPath = cursor.getString(9);
        corpid = cursor.getString(10);
        subid = cursor.getString(11);
        uid = cursor.getString(12);
        groupid = cursor.getString(13);
    }

}
