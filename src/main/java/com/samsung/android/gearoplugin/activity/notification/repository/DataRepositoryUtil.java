/*
 * Builds the app lists that the notification settings screens show, using data from the host
 * manager. loadOriginalAllAppsData fetches the raw NotificationApp list, drops packages that
 * PredefineAppUtil marks invisible, and logs the marked-app count. makeHistoryAppsData and
 * makeFrequentAppsData take an already built AppData list and match history or frequency records
 * against it by package name. Each yields one RecentAppData or FrequentAppData per package, with
 * that package's App entries and alert settings copied in. applyAlertSettings attaches
 * AlertSettings to AppData items by package name. The class keeps no state: each method returns a
 * new list or changes the AppData objects it is given.
 */
package com.samsung.android.gearoplugin.activity.notification.repository;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.notification.util.structure.App;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.activity.notification.util.structure.FrequentAppData;
import com.samsung.android.gearoplugin.activity.notification.util.structure.RecentAppData;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Utility methods for building notification application data.
 */
class DataRepositoryUtil {

    private static final String TAG = "DataRepositoryUtil";

    /**
     * @param context the context
     * @param deviceID the device id
     * @param manager the host manager
     * @return all notification application items.
     * Retrieve all notification applications from the host manager
     */
    static ArrayList<NotificationApp> loadOriginalAllAppsData(Context context, String deviceID,
            NSHostManager manager) {
        ArrayList<NotificationApp> allAppsData = new ArrayList<>();
        // The returned list is cast to ArrayList, and the loop below removes its invisible entries
        // in place before they are copied into allAppsData.
        ArrayList<NotificationApp> allAppsList = (ArrayList<NotificationApp>) manager.getNotificationList(deviceID,
                15, true);

        if (allAppsList != null && allAppsList.size() > 0) {
            // An explicit Iterator is used so that entries can be removed during traversal through
            // it.remove(), without a ConcurrentModificationException.
            Iterator<NotificationApp> it = allAppsList.iterator();
            while (it.hasNext()) {
                NotificationApp app = it.next();
                if (PredefineAppUtil.isInvisibleApp(app.getPackageName())) {
                    it.remove();
                }
            }
            allAppsData.addAll(allAppsList);
        }

        // The count is taken over the filtered list, so invisible packages never add to it. A null
        // or empty host list gives a count over an empty list.
        int noOfDeselectedApps = NotificationUtil.getMarkedAppCount(allAppsData);
        NSLog.d(TAG, "loadOriginalAllAppsData", "selected/total:"  + noOfDeselectedApps +
                "/" + allAppsData.size());
        NotificationLoggingUtils.saveSALogForAppsToSelectStatus(context, noOfDeselectedApps);
        return allAppsData;
    }

    /**
     * Build history application items.
     *
     * @param context the context
     * @param allAppsData total applications
     * @param historyList the history list
     */
    static ArrayList<AppData> makeHistoryAppsData(Context context, ArrayList<AppData> allAppsData,
            ArrayList<NotificationHistory> historyList) {

        ArrayList<AppData> historyAppsData = new ArrayList<>();

        // History entries are kept only when they match an app in allAppsData, so an empty or null
        // catalogue gives an empty result straight away.
        if (allAppsData == null || allAppsData.size() == 0) {
            NSLog.e(TAG, "makeHistoryAppsData", "allAppsData data is null.");
            return historyAppsData;
        }

        if (historyList != null && historyList.size() > 0) {
            for (NotificationHistory history : historyList) {
                String calledPackageName = history.getPackageName();
                AppData libData = NotificationUtil.hasSameAppData(allAppsData, calledPackageName);
                if (libData == null) {
                    // This is the fallback when the package is not in the catalogue. A non-empty
                    // result from checkEmailPackageName replaces the name and the lookup is tried
                    // again. The replaced name is then also the one used for duplicate detection
                    // below.
                    String temp = NotificationUtil.checkEmailPackageName(context,
                            calledPackageName);
                    if (!TextUtils.isEmpty(temp)) {
                        calledPackageName = temp;
                        libData = NotificationUtil.hasSameAppData(allAppsData, calledPackageName);
                    }
                }

                if (libData != null) {
                    // A package seen before keeps only its latest timestamp. For example, entries
                    // at 100, 250 and then 180 for one package leave a single RecentAppData at
                    // 250.
                    if (NotificationUtil.hasSameAppData(historyAppsData, calledPackageName)
                            != null) {
                        // The cast holds because this method alone fills historyAppsData, and only
                        // with RecentAppData.
                        RecentAppData recentAppData = (RecentAppData) NotificationUtil
                                .hasSameAppData(historyAppsData, calledPackageName);
                        if (history.getTimestamp() > recentAppData.getTimeStamp()) {
                            recentAppData.setTimeStamp(history.getTimestamp());
                        }
                    } else {
                        // A new entry starts with this record's timestamp and gets every App of
                        // the matched catalogue entry. Output order follows first appearance in
                        // historyList.
                        RecentAppData appData = new RecentAppData(history.getTimestamp());

                        for (App loopAppData : libData.getApps()) {
                            appData.addApp(loopAppData);
                        }

                        // Alert settings are copied only when the catalogue entry has them;
                        // otherwise the new item keeps its own default.
                        if (libData.hasAlertSettings()) {
                            appData.setAlertSettings(libData.getAlertSettings());
                        }

                        historyAppsData.add(appData);
                    }
                }
            }
        }
        return historyAppsData;
    }

    /**
     * Build frequent application items.
     *
     * @param allAppsData total applications
     * @param frequentList the frequent list
     */
    static ArrayList<AppData> makeFrequentAppsData( ArrayList<AppData> allAppsData,
            ArrayList<MostFrequentApp> frequentList){

        ArrayList<AppData> frequentAppsData = new ArrayList<>();

        if (allAppsData == null || allAppsData.size() == 0) {
            NSLog.e(TAG, "makeFrequentAppsData", "allAppsData data is null.");
            return frequentAppsData;
        }

        // A null frequent list gives an empty result. An empty list also does, because the loop
        // body never runs.
        if (frequentList != null) {
            for (MostFrequentApp freqAppData : frequentList) {
                // Unlike the history path, there is no email package fallback here, so unmatched
                // packages are simply skipped.
                AppData libData = NotificationUtil.hasSameAppData(allAppsData, freqAppData.getPackageName());
                if (libData != null) {
                    // A repeated package is folded into its existing FrequentAppData through
                    // addReceiveCount instead of being listed twice. The cast relies on this
                    // method filling frequentAppsData only with FrequentAppData.
                    if (NotificationUtil.hasSameAppData(frequentAppsData, freqAppData.getPackageName()) != null) {
                        FrequentAppData frequentAppData = (FrequentAppData) NotificationUtil.
                                hasSameAppData(frequentAppsData, freqAppData.getPackageName());
                        frequentAppData.addReceiveCount(freqAppData.getReceivedTotalCount());
                    } else {
                        // The new entry is seeded with this record's received total and copies the
                        // catalogue entry's apps and alert settings, in the same way as the
                        // history path.
                        FrequentAppData appData = new FrequentAppData(freqAppData.getReceivedTotalCount());

                        for (App loopAppData : libData.getApps()) {
                            appData.addApp(loopAppData);
                        }

                        if (libData.hasAlertSettings()) {
                            appData.setAlertSettings(libData.getAlertSettings());
                        }
                        frequentAppsData.add(appData);
                    }
                }
            }
        }
        return frequentAppsData;
    }

    /**
     * Used to set the {@link AlertSettings} on all of the {@link AppData}
     * objects that are passed into this method.
     *
     * @param allAppsData contains all of the applications of type {@link AppData}
     * @param alertSettingsList alert settings list
     */
    static void applyAlertSettings(ArrayList<AppData> allAppsData, ArrayList<AlertSettings> alertSettingsList) {
        // allAppsData must not be null, since iterating a null list throws NullPointerException.
        // Items with no matching settings keep whatever they already had.
        for (AppData appData : allAppsData) {
            NotificationApp app = appData.getApp().getAppData();
            // Virtual apps are matched by their real package name, so a virtual entry picks up the
            // AlertSettings stored for the real app.
            String packageName = app.isVirtualApp() ? app.getRealPackageName()  :  app.getPackageName();
            AlertSettings alertSettings = findAlertSettings(alertSettingsList, packageName);
            if (alertSettings != null) {
                appData.setAlertSettings(alertSettings);
            }
        }
    }

    /**
     * Finds the {@link AlertSettings} object matching the package name {@param packageName}
     * in a list of {@link AlertSettings} objects.
     *
     * @param allSettings a list of {@link AlertSettings} objects.
     * @param packageName the package name.
     * @return the {@link AlertSettings} object that matches the {@param packageName}, else null.
     */
    private static AlertSettings findAlertSettings(ArrayList<AlertSettings> allSettings, String packageName) {
        // A null or empty settings list returns null, which makes applyAlertSettings leave the
        // item unchanged.
        if (allSettings != null && allSettings.size() > 0) {
            for (AlertSettings alertSettings : allSettings) {
                // The comparison ignores case, and the first match in list order wins.
                if (alertSettings.getPackageName().equalsIgnoreCase(packageName)) {
                    return alertSettings;
                }
            }
        }
        return null;
    }
}
