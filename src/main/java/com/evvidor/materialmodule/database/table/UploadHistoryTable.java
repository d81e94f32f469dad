/*
 * Names and SQL for an upload history table with one row per upload, keyed by fid. Each row holds
 * the local file name, path and size, the start and completion times, a state and a progress
 * value, the server-side upload path and four owner ids. Other code builds its queries from these
 * column names and runs CREATE_TABLE when it sets up the database. The ID_ constants are
 * zero-based positions that match the column order in CREATE_TABLE.
 */
package com.evvidor.materialmodule.database.table;

/**
 * 上传历史记录数据表
 *
 */
public class UploadHistoryTable {

    public static final String TABLENAME = "UploadHistoryTable";
    public static final String ID = "id";
    /**
     * This is the primary key, so SQLite rejects a second row with the same fid unless the insert
     * is told to replace the existing row.
     */
    public static final String FID = "fid";
    public static final String FILENAME = "fileName";
    public static final String FILEPATH = "filePath";
    public static final String FILESIZE = "fileSize";
    public static final String TIME = "time";
    public static final String STATE = "state";
    public static final String CURRENTPROGRESS = "currentProgress";
    public static final String COMPLETETIME = "completeTime";
    public static final String UPLOADPATH = "uploadPath";//存储到服务器的路径
    public static final String CORPID = "corpid";
    public static final String SUBID = "subid";
    public static final String UID = "uid";
    public static final String GROUPID = "groupid";

    /**
     * The "if not exists" clause lets this run on every open without error. A table that already
     * exists keeps its old columns even when this string changes.
     */
    public static final String CREATE_TABLE = "create table if not exists "
            + TABLENAME
            + "("
            + ID
            + " text auto_increment, "
            + FID
            + " text primary key, "
            + FILENAME
            + " text,"
            + FILEPATH
            + " text,"
            + FILESIZE
            + " integer,"
            + TIME
            + " integer," //上传时间
            + STATE
            + " text,"
            + CURRENTPROGRESS
            + " integer,"
            + COMPLETETIME
            + " integer,"
            + UPLOADPATH
            + " text,"
            + CORPID
            + " text,"
            + SUBID
            + " text,"
            + UID
            + " text,"
            + GROUPID
            + " text) ";

    /**
     * These follow the column order in CREATE_TABLE. Adding or reordering a column there means
     * renumbering every position here to match.
     */
    public static final int ID_ID = 0;
    public static final int ID_FID = 1;
    public static final int ID_FILENAME = 2;
    public static final int ID_FILEPATH = 3;
    public static final int ID_FILESIZE = 4;
    public static final int ID_TIME = 5;
    public static final int ID_STATE = 6;
    public static final int ID_CURRENTPROGRESS = 7;
    public static final int ID_COMPLETETIME = 8;
    public static final int ID_UPLOADPATH = 9;
    public static final int ID_CORPID = 10;
    public static final int ID_SUBID = 11;
    public static final int ID_UID = 12;
    public static final int ID_GROUPID = 13;

}
