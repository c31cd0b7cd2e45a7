/*
 * Keeps the app list for the manage-notifications screen, picking one of the repository's lists by
 * the current filter and publishing it through a single LiveData. registerDataObservers attaches
 * five forever-observers to repository sources. Each one reloads the list, but the per-filter
 * sources only do so while their filter is active. onCleared detaches the most recently registered
 * set. For Allowed and Blocked, the list is derived from all apps and the shown result is
 * remembered in beforeData. While the filter stays the same, later reloads keep that membership
 * instead of re-evaluating it.
 */
package com.samsung.android.gearoplugin.activity.notification.manage;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants.AppListFilter;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.ArrayList;

public class ManageNotificationsViewModel extends AndroidViewModel {
    private static final String TAG = "ManageNotificationsViewModel";
    /**
     * Package-private and starts at MostRecent; loadAppList compares a requested filter with it to
     * tell whether the filter changed.
     */
    AppListFilter currentFilter = AppListFilter.MostRecent;
    /**
     * Snapshot of the last Allowed/Blocked result, read by findApp and replaced at the end of each
     * getEnabledOrBlockedAppList call.
     */
    private ArrayList<AppData> beforeData = new ArrayList<>();

    private DataRepository dataRepository = DataRepository.getInstance();
    private MutableLiveData<ArrayList<AppData>> appListLiveData = new MutableLiveData<>();
    private Observer<Object> notifyObserver;
    private Observer<Object> allAppsObserver;
    private Observer<Object> mostRecentObserver;
    private Observer<Object> mostFrequentObserver;
    private Observer<Object> newAppsObserver;


    public ManageNotificationsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // A null notifyObserver means registerDataObservers never ran; all five observer fields
        // are assigned together there, so checking one covers all.
        if (notifyObserver != null) {
            dataRepository.getNotifyData().removeObserver(notifyObserver);
            dataRepository.getAllAppsData(false).removeObserver(allAppsObserver);
            dataRepository.getMostRecentAppsData(false).removeObserver(mostRecentObserver);
            dataRepository.getMostFrequentAppsData(false).removeObserver(mostFrequentObserver);
            dataRepository.getNewAppsData(false).removeObserver(newAppsObserver);
        }
    }

    void registerDataObservers() {

        // The observer is assigned inline so onCleared can remove that exact instance later. This
        // source triggers a reload only for the blocked-from-gear action; other actions are just
        // logged.
        dataRepository.getNotifyData().observeForever(notifyObserver = action -> {
            NSLog.d(TAG, "registerDataObservers::getNotifyData", String.valueOf(action));
            if ("android.intent.action.GEAR_APP_BLOCKED_FROM_GEAR".equals(action)) {
                loadAppList(currentFilter);
            }
        });
        // A change to the full app list reloads whatever filter is active.
        dataRepository.getAllAppsData(false).observeForever(allAppsObserver = result -> {
            loadAppList(currentFilter);
        });
        // Each per-filter source reloads only when its own filter is currently shown, so updates
        // to hidden lists are ignored.
        dataRepository.getMostRecentAppsData(false).observeForever(mostRecentObserver = result -> {
            if (currentFilter == AppListFilter.MostRecent) {
                loadAppList(AppListFilter.MostRecent);
            }
        });
        dataRepository.getMostFrequentAppsData(false).observeForever(mostFrequentObserver = result -> {
            if (currentFilter == AppListFilter.MostFrequent) {
                loadAppList(AppListFilter.MostFrequent);
            }
        });
        dataRepository.getNewAppsData(false).observeForever(newAppsObserver = result -> {
            if (currentFilter == AppListFilter.RecentlyInstalled) {
                loadAppList(AppListFilter.RecentlyInstalled);
            }
        });
    }
    MutableLiveData<ArrayList<AppData>> getAppList() {
        return appListLiveData;
    }
    /**
     * isFilterChanged is computed before currentFilter is overwritten, and only Allowed/Blocked
     * use it. Example: switching from Allowed to Blocked gives true, so the list is rebuilt from
     * settings rather than from beforeData.
     */
    void loadAppList(AppListFilter filter) {
        boolean isFilterChanged = currentFilter != filter;
        currentFilter = filter;
        switch (currentFilter) {
            case MostRecent:
                loadRecentlyReceivedAppList();
                break;
            case MostFrequent:
                loadMostFrequentAppList();
                break;
            case RecentlyInstalled:
                loadRecentlyInstalledAppList();
                break;
            case Allowed:
            case Blocked:
                loadEnabledOrBlockedAppList(isFilterChanged);
                break;
            case All:
            default:
                loadShowAllAppList();
                break;
        }
    }

    /**
     * Posts the repository's current value directly, so observers receive null if that source has
     * no value yet.
     */
    private void loadRecentlyReceivedAppList() {
        appListLiveData.postValue(dataRepository.getMostRecentAppsData(false).getValue());
    }
    private void loadMostFrequentAppList() {
        appListLiveData.postValue(dataRepository.getMostFrequentAppsData(false).getValue());
    }

    private void loadRecentlyInstalledAppList() {
        appListLiveData.postValue(dataRepository.getNewAppsData(false).getValue());
    }

    private void loadEnabledOrBlockedAppList(boolean isFilterChanging) {
        appListLiveData.postValue( getEnabledOrBlockedAppList(isFilterChanging) );
    }

    /**
     * Copies into a fresh list, so a null or empty source becomes an empty list rather than null.
     */
    private void loadShowAllAppList() {
        ArrayList<AppData> dataSetReference = new ArrayList<>();
        ArrayList<AppData> allItems = getAllAppsData();
        if (allItems != null && allItems.size() > 0) {
            dataSetReference.addAll(allItems);
        }
        appListLiveData.postValue(dataSetReference);
    }

    /**
     * Returns true at the first watch app found; null or empty input gives false.
     */
    boolean hasWatchApp(ArrayList<AppData> items) {
        if (items == null || items.size() <= 0) {
            return false;
        }

        for (AppData item : items) {
            if (item.isWatchApp()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Case-insensitive package-name match against the previous Allowed/Blocked snapshot, using a
     * linear scan.
     */
    private boolean findApp(String packageName) {
        if (beforeData.size() > 0) {
            for (AppData beforeItem : beforeData) {
                if (beforeItem.getPackageName().equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ArrayList<AppData> getEnabledOrBlockedAppList(boolean isFilterChanging) {
        ArrayList<AppData> enabledOrBlockedAppList = new ArrayList<>();

        boolean getOnOff = false;

        if (currentFilter == AppListFilter.Allowed) {
            getOnOff = true;
        } else {
            getOnOff = false;
        }

        ArrayList<AppData> allItems = getAllAppsData();

        if (allItems != null && allItems.size() > 0) {
            // The list is rebuilt only when the filter changed or there is no snapshot. Otherwise
            // it keeps the apps shown before, so an app turned off while viewing Allowed stays
            // listed until the filter changes or the snapshot empties.
            if (isFilterChanging || beforeData.size() <= 0) {
                for (AppData item : allItems) {
                    // Apps with an on/off status are judged by their alert-settings flag. Other
                    // apps whose notifications are enabled in settings are judged by their mark.
                    // The rest appear only under Blocked.
                    if (item.isNeedShowAppIsOnOffStatus()) {
                        if (item.getAlertSettings().isAppIsOnOff() == getOnOff) {
                            enabledOrBlockedAppList.add(item);
                        }
                    } else if (Utils.isNotificationEnabledFromSettings(getApplication(), item.getApp().getAppData())) {
                        if (item.getMark() == getOnOff) {
                            enabledOrBlockedAppList.add(item);
                        }
                    } else if (currentFilter == AppListFilter.Blocked) {
                        enabledOrBlockedAppList.add(item);
                    }
                }
            } else {
                // Keep the previously shown apps while the filter stays the same
                for (AppData item : allItems) {
                    if (findApp(item.getPackageName())) {
                        enabledOrBlockedAppList.add(item);
                    }
                }
            }
        }

        // Replaced even when the result is empty; an empty snapshot forces a full rebuild on the
        // next call.
        beforeData.clear();
        beforeData.addAll(enabledOrBlockedAppList);

        return enabledOrBlockedAppList;
    }


    /**
     * An exception yields an empty list, but a null LiveData value is returned as null.
     */
    public ArrayList<AppData> getAllAppsData() {
        try {
            return dataRepository.getAllAppsData(false).getValue();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<AppData>();
        }
    }

    /**
     * Only leaving search mode reloads the list; entering it changes nothing.
     */
    void setIsSearchMode(boolean isInSearchMode) {
        if (!isInSearchMode) {
            loadAppList(currentFilter);
        }
    }

    /**
     * True when the marked count equals the total, which includes the case where both are zero.
     */
    boolean checkSelectAllSwitchStatus(Context context, ArrayList<AppData> items) {
        boolean isAllChecked = false;

        int totalAppCount = NotificationUtil.getTotalAppCount(context, items);
        int markAppCount = NotificationUtil.getMarkAppCount(context, items);

        NSLog.v(TAG, "checkSelectAllSwitchStatus", markAppCount + "/" + totalAppCount);

        if (markAppCount == totalAppCount) {
            isAllChecked = true;
        }
        return isAllChecked;
    }

}
