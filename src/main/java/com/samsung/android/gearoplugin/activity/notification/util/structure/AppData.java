/*
 * Groups one or more App entries under a notification category and keeps them ordered by the user
 * id of their NotificationApp data, so the first entry stands for the whole group. Label, package
 * name, equality and hash all read that first entry, so callers check hasApp before using them.
 * getViewEnabled combines the stored block reason with phone-side state: the grey-out flag is
 * checked first, then whether notifications are enabled in the phone settings. AlertSettings
 * decide whether a second page and per-user on/off status apply.
 */
package com.samsung.android.gearoplugin.activity.notification.util.structure;

import android.content.Context;

import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class AppData {

    private NotificationConstants.AppCategory appCategory;
    /**
     * addApp keeps this order by re-sorting after each insert; the constructor adds at most one
     * app, so it needs no sort.
     */
    private ArrayList<App> apps; //sorted by userId
    /**
     * Starts as UNBLOCKED and is returned by getViewEnabled only when no phone-side block applies.
     */
    private NotificationConstants.ViewBlockReason isViewEnabled;
    private AlertSettings alertSettings;
    private String searchKeyword;
    public AppData(NotificationConstants.AppCategory category) {
        this(category, null);
    }

    public AppData(NotificationConstants.AppCategory category, App app) {
        appCategory = category;
        apps = new ArrayList<App>();
        if (app != null) {
            apps.add(app);
        }
        isViewEnabled = NotificationConstants.ViewBlockReason.UNBLOCKED;
    }

    public NotificationConstants.AppCategory getAppCategory() {
        return appCategory;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public void addApp(App app) {
        if (app != null) {
            apps.add(app);
            sortApps();
        }
    }

    private void sortApps() {
        // Orders by subtracting user ids: for user 0 against user 150 the result is -150, so user
        // 0 comes first. When either app lacks data, the comparator returns 1, which places the
        // first argument after the second.
        Collections.sort(apps, (app1, app2) -> {
            if (app1.getAppData() == null || app2.getAppData() == null) {
                return 1;
            }
            return app1.getAppData().getUserId() - app2.getAppData().getUserId();
        });
    }

    public AlertSettings getAlertSettings() {
        return alertSettings;
    }

    public void setAlertSettings(AlertSettings settings) {
        alertSettings = settings;
    }

    public String getSearchKeyword() { return NotificationUtil.emptyIfNull(searchKeyword); }

    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
    }

    public void setViewEnabled(NotificationConstants.ViewBlockReason isEnable) {
        isViewEnabled = isEnable;
    }

    public NotificationConstants.ViewBlockReason getViewEnabled(Context mContext) {
        NotificationApp appData = getApp().getAppData();
        // For greyed-out apps the reason is chosen in this order: CMC mode, then the connection
        // type check, and otherwise number sync.
        if (appData.getGreyOut()) {
            if (NotificationUtil.isCmcModeEnabled(mContext)) {
                return NotificationConstants.ViewBlockReason.CMC_MODE_ENABLED;
            } else if (NotificationUtil.getConnectionType(mContext) == 2) {
                return NotificationConstants.ViewBlockReason.CMC_MODE_DISABLED;
            } else {
                return NotificationConstants.ViewBlockReason.NUMBER_SYNC_ENABLED;
            }
        }
        // With several user packages, the group is blocked only when every copy is disabled on the
        // phone; with a single package, only that app is checked.
        if (hasMultiUserPackages()) {
            if (checkAllAppsBlocked(mContext))
                return NotificationConstants.ViewBlockReason.BLOCKED_ON_PHONE;
        } else if (!Utils.isNotificationEnabledFromSettings(mContext, appData)) {
                return NotificationConstants.ViewBlockReason.BLOCKED_ON_PHONE;
        }
        return isViewEnabled;
    }

    /** True once at least one app was added, so getApp can be called. */
    public boolean hasApp() {
        return !apps.isEmpty();
    }

    public App getApp() {
        // ArrayList.get throws IndexOutOfBoundsException when no app was added.
        return apps.get(0);
    }

    public String getPackageName() {
        return getApp().getAppData().getPackageName();
    }

    public String getLabel() {
        return getApp().getAppData().getLabel();
    }

    /**
     * True when any app is marked; isAllAppsMarkedFalse returns the opposite.
     */
    public boolean getMark() {
        for(App app : apps) {
            if (app.getAppData().getMark()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMultiUserPackages() {
        return apps.size() > 1;
    }

    public boolean isWatchApp() {
        // Only a single-app group can count as a watch app, so multi-user groups always give
        // false.
        if (apps.size() == 1) {
            return apps.get(0).getAppData().isWatchApp();
        }
        return false;
    }

    public boolean hasAlertSettings() {
        return getAlertSettings() != null;
    }

    /**
     * A second page applies when the app is installed for more than one user, or when the
     * repository reports a version above Tizen 5.5 and the settings support notification style.
     */
    public boolean hasSecondPage() {
        return getAlertSettings() != null
                && (getAlertSettings().getInstalledUserCount() > 1 ||
                (DataRepository.getInstance().isOverTizen5point5() && getAlertSettings().isSupportNotificationStyle()));
    }

    public boolean isNeedShowAppIsOnOffStatus(){
        return getAlertSettings() != null && getAlertSettings().getInstalledUserCount() > 1;
    }

    /**
     * Returns true for an empty list, because no app is found enabled.
     */
    public boolean checkAllAppsBlocked(Context context) {
        for (App app : apps) {
            if (Utils.isNotificationEnabledFromSettings(context, app.getAppData())) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllAppsMarkedFalse() {
        for(App app : apps) {
            if (app.getAppData().getMark()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj){
        if (obj instanceof AppData) {
            AppData app = (AppData) obj;
            // Compares only the first apps' package names, ignoring case, and ignores category and
            // the other users' apps.
            return getPackageName().equalsIgnoreCase(app.getPackageName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (char c : getPackageName().toCharArray()) {
            // Folding each character through upper and then lower case keeps the hash consistent
            // with equalsIgnoreCase, so "Ab" and "aB" both hash to 31*97+98 = 3105.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
        }
        return hash;
    }
}
