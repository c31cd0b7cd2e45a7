// Stand-in for the vendor DM (FOTA) engine's accessory table: rows kept in memory by row id.
package com.welveza.db.sql;

import com.welveza.db.file.XDBAccessoryInfo;
import com.welveza.db.file.XDBUserDBException;

import java.util.HashMap;
import java.util.Map;

public class XDMAccessoryDbSqlQuery {
    private static final Map<Long, XDBAccessoryInfo> sRows = new HashMap<>();

    /**
     * The accessory record (row 1), or null when none was written yet.
     */
    public static synchronized XDBAccessoryInfo xdmAccessoryDbSqlFetchRow() throws XDBUserDBException {
        return sRows.get(1L);
    }

    public static synchronized void xdmAccessoryDbSqlUpdateRow(long row, XDBAccessoryInfo info) throws XDBUserDBException {
        if (info == null) {
            throw new XDBUserDBException("no accessory info for row " + row);
        }
        sRows.put(row, info);
    }
}
