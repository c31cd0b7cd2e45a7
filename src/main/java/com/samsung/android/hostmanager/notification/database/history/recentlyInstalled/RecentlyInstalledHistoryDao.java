/*
 * Storage operations for recently installed app records: add one, remove one by watch, user and
 * package, prune by age, clear one watch's rows, and read them all.
 */
package com.samsung.android.hostmanager.notification.database.history.recentlyInstalled;

public interface RecentlyInstalledHistoryDao {
    void insert(RecentlyInstalledHistory recentlyInstalledHistory);

    void delete(String watchDeviceId, int userId, String packageName);

    void deleteOldHistories(long currentTime, long millsForDays);

    void deleteWatchHistory(String watchDeviceId);

    RecentlyInstalledHistory[] getAll();
}
