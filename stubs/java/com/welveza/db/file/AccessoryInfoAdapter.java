// Stand-in for the vendor DM (FOTA) engine's accessory record access.
package com.welveza.db.file;

import com.welveza.db.sql.XDMAccessoryDbSqlQuery;

public class AccessoryInfoAdapter {

    private XDBAccessoryInfo fetch() {
        try {
            XDBAccessoryInfo info = XDMAccessoryDbSqlQuery.xdmAccessoryDbSqlFetchRow();
            return info != null ? info : new XDBAccessoryInfo();
        } catch (XDBUserDBException e) {
            e.failHandling();
            return new XDBAccessoryInfo();
        }
    }

    public String getDeviceId() {
        return fetch().getDeviceId();
    }

    public int getStatus() {
        return fetch().getStatus();
    }

    public void updateAccessoryDB(XDBAccessoryInfo info) {
        try {
            XDMAccessoryDbSqlQuery.xdmAccessoryDbSqlUpdateRow(1L, info);
        } catch (XDBUserDBException e) {
            e.failHandling();
        }
    }
}
