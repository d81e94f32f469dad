/*
 * Names the upload history table and its columns, gives each column a zero-based index matching
 * its position in CREATE_TABLE, and holds the DDL that DatabaseHelper.onCreate runs. Each index
 * constant is the previous one plus 1, running from ID_ID at 0 to ID_UPLOADPATH at 9. Adding,
 * removing or moving a column in CREATE_TABLE therefore needs the same change here, or createBean
 * reads the wrong columns. Because of "if not exists", running the DDL against an existing table
 * changes nothing.
 */
package com.evvidor.chatmodule.kit.database.table;

public class UploadHistoryTable {



    public static final String TABLENAME = "UploadHistoryTableIM";

    public static final String ID = "id";
    public static final String FID = "fid";
    public static final String FILENAME = "fileName";
    public static final String FILEPATH = "filePath";
    public static final String FILESIZE = "fileSize";
    public static final String TIME = "time";
    public static final String STATE = "state";

    //上传进度
    public static final String CURRENTPROGRESS = "currentProgress";
    //上传完成时间
    public static final String COMPLETETIME = "completeTime";
    //上传地址
    public static final String UPLOADPATH = "uploadPath";


    public static final int ID_ID = 0;
    /**
     * Example: ID_FID is 1, ID_FILENAME is 2, and so on up to ID_UPLOADPATH at 9.
     */
    public static final int ID_FID = ID_ID + 1;
    public static final int ID_FILENAME = ID_FID + 1;
    public static final int ID_FILEPATH = ID_FILENAME + 1;
    public static final int ID_FILESIZE = ID_FILEPATH + 1;
    public static final int ID_TIME = ID_FILESIZE + 1;
    public static final int ID_STATE = ID_TIME + 1;

    public static final int ID_CURRENTPROGRESS = ID_STATE + 1;
    public static final int ID_COMPLETETIME = ID_CURRENTPROGRESS + 1;
    public static final int ID_UPLOADPATH = ID_COMPLETETIME + 1;

    /**
     * The column order here fixes the cursor positions used by the ID_ constants above.
     */
    public static final String CREATE_TABLE =
            "create table if not exists " + TABLENAME + "(" +
                    ID + " text auto_increment, " +
                    FID + " text primary key, " +
                    FILENAME + " text," +
                    FILEPATH + " text," +
                    FILESIZE + " integer," +
                    TIME + " integer," +
                    STATE + " text," +
                    CURRENTPROGRESS + " integer," +
                    COMPLETETIME + " integer," +
                    UPLOADPATH + " text" +

                    ") ";
}
