/*
 * Names and SQL for a search history table that holds one row per keyword with its time. The
 * keyword is the primary key, so a repeated search cannot add a second row for it. The ID_
 * constants give zero-based column positions that match the order in CREATE_TABLE.
 */
package com.evvidor.materialmodule.database.table;

/**
 * 搜索历史记录数据表
 *
 */
public class SearchHistoryTable {

    public static final String TABLENAME = "SearchHistoryTable";

    public static final String ID = "id";
    public static final String KEYWORD = "keyWord";
    public static final String TIME = "time";

    public static final String CREATE_TABLE = "create table if not exists "
            + TABLENAME
            + "("
            + "id"
            + " text auto_increment, "
            + KEYWORD
            + " text primary key, "
            + TIME
            + " text) ";

    public static final int ID_ID = 0;
    public static final int ID_KEYWORD = 1;
    public static final int ID_TIME = 2;

}
