// Stand-in for the MyDroidLib ORM query condition (SqliteSession.find).
package com.dorrira.MyDroidLib.orm.dao;

/**
 * id < 0: any row; limit < 0: no limit; a blank or null where: no filter. where, whereArgs and
 * orderBy apply to the session's stored columns (_id, json).
 */
public class MyQueryCondition {
    private final long id;
    private final int limit;
    private final String[] columns;
    private final String where;
    private final String[] whereArgs;
    private final String groupBy;
    private final String orderBy;

    public MyQueryCondition(long id, int limit, String[] columns, String where, String[] whereArgs,
            String groupBy, String orderBy) {
        this.id = id;
        this.limit = limit;
        this.columns = columns;
        this.where = where;
        this.whereArgs = whereArgs;
        this.groupBy = groupBy;
        this.orderBy = orderBy;
    }

    public long getId() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public String[] getColumns() {
        return columns;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
