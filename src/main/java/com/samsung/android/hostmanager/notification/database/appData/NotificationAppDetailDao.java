/*
 * Declares the operations on app notification entries: insert, update of the mark by package and
 * user or by previous mark value, delete by key or by type, listing by type, and a raw query that
 * yields one integer.
 */
package com.samsung.android.hostmanager.notification.database.appData;

import androidx.sqlite.db.SupportSQLiteQuery;

public abstract class NotificationAppDetailDao {

    public abstract void insert(NotificationAppDetail info);

    public abstract void update(String mark, String lastUpdateTime, String packageName, String userId);

    public abstract void updateMarkForAll(String mark, String lastUpdateTime, String beforeMarked);

    public abstract void delete(String packageName, String userId);

    public abstract void deleteByType(String type);

    public abstract NotificationAppDetail[] getAppListByType(String type);

    public abstract int rawQuery(SupportSQLiteQuery query);

}
