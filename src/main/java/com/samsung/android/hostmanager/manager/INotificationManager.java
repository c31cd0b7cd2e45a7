/*
 * Contract for a per-device notification manager, created and destroyed through DeviceManager;
 * GearDeviceManager builds a NotificationManager from the device id and a device type. Besides the
 * restore and destroy lifecycle calls, it answers per-app lookups keyed by a notification id plus
 * a package name. It also exposes the app list manager, the history and app-detail databases and
 * the settings manager.
 */
package com.samsung.android.hostmanager.manager;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.apps.NotificationAppListManager;
import com.samsung.android.hostmanager.notification.database.appData.AppDetailRoomDataBase;
import com.samsung.android.hostmanager.notification.database.history.HistoryRoomDataBase;
import com.samsung.android.hostmanager.notification.settings.NotificationSettingsManager;

import java.io.PrintWriter;

public interface INotificationManager {
    /**
     * GearDeviceManager calls this only when an instance exists; otherwise it logs a warning and
     * returns.
     */
    void restore();

    void destroy();

    /*
    * Dumps notification data to the writer
    * */
    void dumpNotificationData(PrintWriter writer);

    boolean isNotificationEnabled(int notiId, String packageName);

    NotificationApp getApp(int notiId, String packageName);

    NotificationInfo getNotificationInfo(int notiId, String packageName);

    NotificationAppListManager getAppListManager();

    HistoryRoomDataBase getHistoryDataBase();

    AppDetailRoomDataBase getDetailDataBase();

    NotificationSettingsManager getSettingsManager();

    /*
    * Prepare for backup
    * */
    void prepareForBackup();

    /**
     * Notify the user data to the wearable
     */
    void notifyUserDataToWatch();

    NotificationSettings getSettingsValue();

}
