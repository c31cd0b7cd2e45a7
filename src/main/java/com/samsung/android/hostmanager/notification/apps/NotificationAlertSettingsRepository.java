/*
 * Keeps an in-memory map of alert settings for one watch device and mirrors every change to the
 * NotificationHandler as insert or remove messages. For devices that pass the isOverTizen5point5
 * check, entries flagged as supporting notification style are also broadcast. loadDataFromDb
 * passes the map itself along with a read request. checkAllAlertSettingsApps then reconciles the
 * map with the current app list: it adds users, creates default entries and drops entries whose
 * app is gone. The public setters change one entry by package name and persist it.
 */
package com.samsung.android.hostmanager.notification.apps;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.NotificationHandler;
import com.samsung.android.hostmanager.notification.apps.util.NotificationAppListUtil;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.MessageHandlerUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NotificationAlertSettingsRepository {
    private final static String TAG = "NotificationAlertSettingsRepository";

    private String deviceId;
    private Context context;
    private NotificationHandler handler;
    /**
     * Keyed by the real package name, so a virtual app and its real package share one entry.
     * Values are changed in place, so any reference handed out sees later changes.
     */
    private HashMap<String, AlertSettings> alertSettingsMap = new HashMap<>();

    NotificationAlertSettingsRepository(Context context, NotificationHandler handler, String deviceId) {
        this.context = context;
        this.handler = handler;
        this.deviceId = deviceId;
    }

    /**
     * The map is passed by reference rather than copied, so whatever answers this message reads
     * into or from this same map.
     */
    void loadDataFromDb() {
        MessageHandlerUtil.sendMessageReadAlertSettings(handler, alertSettingsMap);
    }

    // check uninstalled apps
    void checkAllAlertSettingsApps(ArrayList<NotificationApp> allAppList) {
        NSLog.d(TAG, "checkAllAlertSettingsApps", "size: " + allAppList.size());

        // After this loop every app in the list has an entry, either updated with its user id or
        // newly created with defaults.
        for (NotificationApp appInfo : allAppList) {
            checkAlertSettings(appInfo);
        }

        // Iterates a snapshot list because removeAlertSettings deletes from the map. Looping over
        // the map's values directly would throw ConcurrentModificationException on the first
        // removal.
        ArrayList<AlertSettings> tempAlertSettingsMap = getAllAlertSettings();
        for (AlertSettings alertSettings : tempAlertSettingsMap) {
            String packageName = alertSettings.getPackageName();
            // The app list holds virtual apps under their own package name while the map key is
            // the real name. For example, an entry keyed "a" with virtual name "b" is searched for
            // as "b".
            if (!TextUtils.isEmpty(alertSettings.getVirtualPackageName()))
                packageName = alertSettings.getVirtualPackageName();

            // Entries with no matching app are deleted from the map and the store. Survivors are
            // marked as loaded from the DB, which stops addAlertSettings from later forcing their
            // on/off flag.
            if (null == NotificationAppListUtil.findApp(allAppList, packageName))
                removeAlertSettings(alertSettings.getPackageName());
            else
                alertSettings.setIsLoadFromDb(true);
        }

        sendAllAppAlertSettings();
    }

    void sendAllAppAlertSettings() {
        // Sends nothing on devices failing the version check or when the map is empty. Otherwise
        // only entries that support notification style are broadcast.
        if (Utils.isOverTizen5point5(deviceId) && alertSettingsMap != null && alertSettingsMap.size() > 0) {
            ArrayList<AlertSettings> list = new ArrayList(alertSettingsMap.values());
            if (list.size() > 0) {
                for (AlertSettings alertSettings : list) {
                    if (alertSettings.isSupportNotificationStyle())
                        BroadcastUtil.sendAppAlertSettingSetMessage(context, alertSettings);
                }
            }
        }
    }

    void checkAlertSettings(NotificationApp app) {
        if (hasAlertSettings(app))
            addAlertSettings(app);
        else
            createDefaultAlertSettings(app);
    }

    private boolean hasAlertSettings(NotificationApp app) {
        String packageName = app.isVirtualApp() ? app.getRealPackageName() : app.getPackageName();
        return alertSettingsMap.containsKey(packageName);
    }

    /**
     * The new entry takes the app's mark as its on/off value and records the installing user.
     * Notification style is enabled only on newer devices and for packages PredefineAppUtil
     * accepts. The entry is stored and persisted at once.
     */
    private void createDefaultAlertSettings(NotificationApp app) {
        int userId = app.getUserId();
        String packageName = app.isVirtualApp() ? app.getRealPackageName() : app.getPackageName();
        boolean appIsOnOff = app.getMark();

        NSLog.d(TAG, "createDefaultAlertSettings", "userId: " + userId + ", packageName: " + packageName + ", appIsOnOff: " + appIsOnOff);

        AlertSettings alertSettings = new AlertSettings(packageName);
        if (app.isVirtualApp()) {
            String virtualPackageName = app.getPackageName();
            NSLog.d(TAG, "createDefaultAlertSettings", "setVirtualPackageName: " + virtualPackageName);
            alertSettings.setVirtualPackageName(virtualPackageName);
        }
        alertSettings.addInstalledUser(userId);
        alertSettings.setAppIsOnOff(appIsOnOff);

        if (Utils.isOverTizen5point5(deviceId) && PredefineAppUtil.isSupportAlertSettingsApp(packageName)) {
            NSLog.d(TAG, "createDefaultAlertSettings", "support notification style");
            alertSettings.setSupportNotificationStyle(true);
        }

        alertSettingsMap.put(packageName, alertSettings);
        sendSetAlertSettings(alertSettings);
    }

    /**
     * Called only when an entry exists. On/off is only raised from false to true, never lowered,
     * and only for entries not yet marked as loaded from the DB. That change is persisted without
     * a broadcast.
     */
    private void addAlertSettings(NotificationApp app) {
        int userId = app.getUserId();
        NSLog.v(TAG, "addAlertSettings", "userId: " + userId + ", packageName: " + app.getPackageName());

        AlertSettings alertSettings = getAlertSettings(app);
        if (alertSettings != null) {
            alertSettings.addInstalledUser(userId);

            if (app.isVirtualApp()) {
                String virtualPackageName = app.getPackageName();
                NSLog.v(TAG, "addAlertSettings", "setVirtualPackageName: " + virtualPackageName);
                alertSettings.setVirtualPackageName(virtualPackageName);
            }

            if (!alertSettings.isLoadFromDb()) {
                if (app.getMark() && !alertSettings.isAppIsOnOff()) {
                    NSLog.d(TAG, "addAlertSettings", "set true");
                    alertSettings.setAppIsOnOff(true);
                    MessageHandlerUtil.sendMessageInsertAlertSetting(handler, alertSettings);
                }
            }
        }
    }

    /**
     * Removes every occurrence of the user id. The Integer from the iterator is unboxed, so the
     * comparison is by value. The entry stays in the map even when no users remain, and nothing is
     * persisted here.
     */
    void removeUserId(NotificationApp app) {
        int userId = app.getUserId();
        NSLog.v(TAG, "removeUserId", "userId: " + userId + ", packageName: " + app.getPackageName());

        AlertSettings mtAlertSettings = getAlertSettings(app);
        if (mtAlertSettings != null) {
            // remove user id
            if (mtAlertSettings.getInstalledUserList() != null) {
                Iterator<Integer> iter = mtAlertSettings.getInstalledUserList().iterator();
                // Iterator.remove is used so that elements can be deleted during the loop without
                // a ConcurrentModificationException.
                while (iter.hasNext()) {
                    if (iter.next() == userId)
                        iter.remove();
                }
                NSLog.d(TAG, "removeUserId", "remain userId: " + mtAlertSettings.getInstalledUserCount());
            }
        }
    }

    public void setNotificationStyleOnWatch(String packageName, boolean isOnOff) {
        NSLog.d(TAG, "setNotificationStyleOnWatch", "packageName: " + packageName + ", value: " + isOnOff);
        AlertSettings alertSettings = alertSettingsMap.get(packageName);
        if (alertSettings != null) {
            alertSettings.setNotificationStyleOnWatch(isOnOff);
            // Turning the style on while the alert style is still Default promotes it to Alert.
            // Turning it off leaves the alert style unchanged.
            if (isOnOff) {
                if (alertSettings.getAlertStyle() == NSConstants.AlertStyle.Default.getId()) {
                    // non-set alertStyle
                    alertSettings.setAlertStyle(NSConstants.AlertStyle.Alert.getId());
                }
            }
            // Persists and, where allowed, broadcasts even when the value did not change.
            sendSetAlertSettings(alertSettings);
        }
    }

    /**
     * The style value is stored as given, with no range check.
     */
    public void setAppAlertStyle(String packageName, int style) {
        NSLog.d(TAG, "setAppAlertStyle", "packageName: " + packageName + ", style: " + style);
        AlertSettings alertSettings = alertSettingsMap.get(packageName);
        if (alertSettings != null) {
            alertSettings.setAlertStyle(style);
            sendSetAlertSettings(alertSettings);
        }
    }

    public void setAppIsOnOff(String packageName, boolean isOnOff) {
        NSLog.d(TAG, "setAppIsOnOff", "packageName: " + packageName + ", value: " + isOnOff);
        AlertSettings alertSettings = alertSettingsMap.get(packageName);
        // Nothing is sent when the value is unchanged, so repeated calls with the same value are
        // silent. Unknown packages are ignored.
        if (alertSettings != null && alertSettings.isAppIsOnOff() != isOnOff) {
            alertSettings.setAppIsOnOff(isOnOff);
            sendSetAlertSettings(alertSettings);
        }
    }

    /**
     * Resolves a virtual app to its real package name before delegating, so it matches the map
     * key.
     */
    void setAppIsOnOff(NotificationApp app, boolean isOnOff) {
        String packageName = app.isVirtualApp() ? app.getRealPackageName() : app.getPackageName();
        setAppIsOnOff(packageName, isOnOff);
    }

    /**
     * Unlike sendSetAlertSettings, the detail broadcast has no version or style-support check.
     */
    public void setAppAlertSound(String packageName, int value) {
        NSLog.d(TAG, "setAppAlertSound", "packageName: " + packageName + ", index: " + value);
        AlertSettings alertSettings = alertSettingsMap.get(packageName);
        if (alertSettings != null) {
            alertSettings.setSound(value);
            MessageHandlerUtil.sendMessageInsertAlertSetting(handler, alertSettings);
            BroadcastUtil.sendAppAlertDetailSetMessage(context, "sound", alertSettings);
        }
    }

    /**
     * Same flow as setAppAlertSound, but the broadcast is tagged "vibration".
     */
    public void setAppAlertVibration(String packageName, int value) {
        NSLog.d(TAG, "setAppAlertVibration", "packageName: " + packageName + ", index: " + value);
        AlertSettings alertSettings = alertSettingsMap.get(packageName);
        if (alertSettings != null) {
            alertSettings.setVibration(value);
            MessageHandlerUtil.sendMessageInsertAlertSetting(handler, alertSettings);
            BroadcastUtil.sendAppAlertDetailSetMessage(context, "vibration", alertSettings);
        }
    }

    void removeAlertSettings(NotificationApp app) {
        String packageName = app.isVirtualApp() ? app.getRealPackageName() : app.getPackageName();
        removeAlertSettings(packageName);
    }

    /**
     * An unknown name is only logged, so no remove message reaches the store.
     */
    private void removeAlertSettings(String packageName) {
        if (alertSettingsMap.containsKey(packageName)) {
            NSLog.d(TAG, "removeAlertSettings", "packageName: " + packageName);
            alertSettingsMap.remove(packageName);
            MessageHandlerUtil.sendMessageRemoveAlertSetting(handler, packageName);
        } else {
            NSLog.e(TAG, "removeAlertSettings", packageName + " is not contain.");
        }
    }

    /**
     * Always persists the entry. It broadcasts only when both the device check and the entry's
     * style-support flag hold.
     */
    private void sendSetAlertSettings(AlertSettings alertSettings) {
        MessageHandlerUtil.sendMessageInsertAlertSetting(handler, alertSettings);
        if (Utils.isOverTizen5point5(deviceId) && alertSettings.isSupportNotificationStyle())
            BroadcastUtil.sendAppAlertSettingSetMessage(context, alertSettings);
    }

    /**
     * Returns a new list of the same AlertSettings objects. Removing from the list leaves the map
     * alone, but editing an item changes the map's entry.
     */
    ArrayList<AlertSettings> getAllAlertSettings() {
        ArrayList<AlertSettings> retList = new ArrayList<>();
        if (alertSettingsMap != null)
            retList.addAll(alertSettingsMap.values());
        return retList;
    }

    /**
     * Returns null when the app's real package has no entry. Callers must check for this.
     */
    AlertSettings getAlertSettings(NotificationApp app) {
        String packageName = app.isVirtualApp() ? app.getRealPackageName() : app.getPackageName();
        AlertSettings alertSettings = alertSettingsMap.get(packageName);
        if (alertSettings == null) {
            NSLog.d(TAG, "getAlertSettings", "cannot found " + packageName);
            return null;
        }
        return alertSettings;
    }

    /**
     * For example, renaming "old" to "new" sends a remove for "old", then an insert of the renamed
     * entry. The virtual package name is left as it was, and an existing "new" entry is replaced
     * in the map.
     */
    void changePackageName(String beforePackageName, String packageName) {
        AlertSettings alertSettings = alertSettingsMap.remove(beforePackageName);
        if (alertSettings != null) {
            MessageHandlerUtil.sendMessageRemoveAlertSetting(handler, beforePackageName);
            alertSettings.setPackageName(packageName);
            alertSettingsMap.put(packageName, alertSettings);
            MessageHandlerUtil.sendMessageInsertAlertSetting(handler, alertSettings);
        } else {
            NSLog.e(TAG, "changePackageName", "cannot found " + beforePackageName);
        }
    }

    /**
     * Empties memory only. No remove messages are sent, so stored rows are kept.
     */
    void clear() {
        alertSettingsMap.clear();
    }
}
