// Stand-in for the MyDroidLib ORM query result (SqliteSession.find).
package com.dorrira.MyDroidLib.orm.dao;

import java.util.List;

public class ResultHelp {
    private final long totalrecord;
    private final List<Object> resultlist;

    public ResultHelp(long totalrecord, List<Object> resultlist) {
        this.totalrecord = totalrecord;
        this.resultlist = resultlist;
    }

    public long getTotalrecord() {
        return totalrecord;
    }

    public List<Object> getResultlist() {
        return resultlist;
    }

    @Override
    public String toString() {
        return "ResultHelp{totalrecord=" + totalrecord + ", resultlist=" + resultlist + "}";
    }
}
