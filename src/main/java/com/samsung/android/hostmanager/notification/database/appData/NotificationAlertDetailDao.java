/*
 * Room data access for the alert table: insert replaces any row with the same package name, delete
 * and update address rows by package name, and the query returns every row as an array.
 */
package com.samsung.android.hostmanager.notification.database.appData;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface NotificationAlertDetailDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NotificationAlertDetail alertDetail);

    @Query("DELETE FROM NotificationAlertDetail WHERE packageName = :packageName")
    void delete(String packageName);

    @Update
    void update(NotificationAlertDetail alertDetail);

    @Query("SELECT * FROM NotificationAlertDetail")
    NotificationAlertDetail[] getAllDetailInformation();
}
