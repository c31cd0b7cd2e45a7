/*
 * Holds one recently installed app record: the user and package, when it was installed, and
 * whether it came from a paired watch, with that watch's id. The constructor sets every value, and
 * no method changes them afterwards.
 */
package com.samsung.android.hostmanager.notification.database.history.recentlyInstalled;

public class RecentlyInstalledHistory {
    private int userId;
    private String packageName;
    private long timeStamp;
    /**
     * The DAO stores this as 1 or 0. When it is false, the list filters keep the entry for any
     * watch, whatever watchDeviceId holds.
     */
    private boolean isFromWatch;
    private String watchDeviceId;

    public RecentlyInstalledHistory(int userId, String packageName, long timeStamp, boolean isFromWatch, String watchDeviceId) {
        this.userId = userId;
        this.packageName = packageName;
        this.timeStamp = timeStamp;
        this.isFromWatch = isFromWatch;
        this.watchDeviceId = watchDeviceId;
    }

    public int getUserId() {
        return userId;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isFromWatch() {
        return isFromWatch;
    }

    public String getWatchDeviceId() {
        return watchDeviceId;
    }

    @Override
    public String toString(){
        return "userId: "+userId + ", packageName: " + packageName + ", timeStamp: "+timeStamp + ", " +
                "isFromWatch: "+isFromWatch + ", watchDeviceId: "+watchDeviceId;
    }
}
