/*
 * Keeps its own copies of the notification settings, power saving status and two app lists, all
 * taken from the shared DataRepository singleton. Each register method takes its observer off the
 * source it stored last time, fetches the current LiveData from the repository and observes it
 * forever. Each observer then posts into the matching MutableLiveData that screens read. Both app
 * lists are cut to their first five entries and their sizes are logged before posting. The
 * synchronous helpers read the last posted value, so they return false or zero until one has
 * arrived.
 */
package com.samsung.android.gearoplugin.activity.notification.common.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMDnDModeFragment;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.activity.setting.items.HintButtonInfo;
import com.samsung.android.gearoplugin.activity.setting.textinput.SAQuickMessageListActivity;
import com.samsung.android.gearoplugin.watchface.view.WfWatchfacesSettingsFragment;
import com.samsung.android.hostmanager.aidl.NotificationSettings;

import java.util.ArrayList;

/**
 * Mirrors repository data into its own LiveData so screens observe this view model instead of the
 * shared repository. Observers added here use observeForever, are registered at most once per
 * source, and are removed when this view model is cleared.
 */
public class NotificationCommonViewModel extends AndroidViewModel {
    /**
     * Fetched once in the constructor; other screens that use DataRepository.getInstance() see the
     * same repository data.
     */
    private DataRepository dataRepository;

    private MutableLiveData<Boolean> powerSavingModeStatusLiveData;
    private MutableLiveData<NotificationSettings> settingsLiveData;
    private MutableLiveData<ArrayList<AppData>> newAppsLiveData;
    private MutableLiveData<ArrayList<AppData>> recentReceivedAppLiveData;

    /**
     * postValue hands the value to the main thread later, so getValue may still show the old
     * settings right after an update. If several posts happen before the main thread runs, only
     * the last one is dispatched.
     */
    private final Observer<NotificationSettings> settingsObserver = settings -> settingsLiveData.postValue(settings);
    private final Observer<ArrayList<AppData>> newAppsObserver = this::loadNewAppsData;
    private final Observer<ArrayList<AppData>> recentAppsObserver = this::loadRecentReceivedAppsData;
    /**
     * A null status from the repository becomes false, so readers never see null once the first
     * update has arrived.
     */
    private final Observer<Boolean> powerSavingModeObserver = b -> powerSavingModeStatusLiveData.postValue((b != null) ? b : false);

    /**
     * Each source is stored so the observer can be taken off that exact LiveData later, even if
     * the repository returns a different instance on the next call.
     */
    private LiveData<NotificationSettings> settingsSource;
    private LiveData<ArrayList<AppData>> newAppsSource;
    private LiveData<ArrayList<AppData>> recentAppsSource;
    private LiveData<Boolean> powerSavingModeSource;

    public NotificationCommonViewModel(@NonNull Application application) {
        super(application);
        dataRepository = DataRepository.getInstance();
        powerSavingModeStatusLiveData = new MutableLiveData<>();
        settingsLiveData = new MutableLiveData<>();
        newAppsLiveData = new MutableLiveData<>();
        recentReceivedAppLiveData = new MutableLiveData<>();
    }

    /**
     * Registers forever observers on the repository data. Repeated calls replace the previous
     * registration, so every repository update posts once.
     */
    public void registerDataObservers() {
        registerSettingsDataObserver();
        registerPowerSavingModeStatusDataObserver();
    }

    private void registerSettingsDataObserver() {
        // Removing before fetching matters: without it, a second call would leave the observer on
        // the old source as well, and both sources would post into settingsLiveData.
        removeObserver(settingsSource, settingsObserver);
        settingsSource = dataRepository.getSettingsData(false);
        settingsSource.observeForever(settingsObserver);
    }

    public void registerAppListDataObserver() {
        registerNewAppsDataObserver();
        registerMostRecentAppsDataObserver();
    }

    private void registerNewAppsDataObserver() {
        removeObserver(newAppsSource, newAppsObserver);
        newAppsSource = dataRepository.getNewAppsData(false);
        newAppsSource.observeForever(newAppsObserver);
    }

    private void registerMostRecentAppsDataObserver() {
        removeObserver(recentAppsSource, recentAppsObserver);
        recentAppsSource = dataRepository.getMostRecentAppsData(false);
        recentAppsSource.observeForever(recentAppsObserver);
    }

    private void registerPowerSavingModeStatusDataObserver() {
        removeObserver(powerSavingModeSource, powerSavingModeObserver);
        // This is the only repository getter here that is called with true; the other three pass
        // false.
        powerSavingModeSource = dataRepository.getPowerSavingModeStatusData(true);
        powerSavingModeSource.observeForever(powerSavingModeObserver);
    }

    /**
     * A null source means that observer was never registered, so there is nothing to remove.
     */
    private static <T> void removeObserver(LiveData<T> source, Observer<T> observer) {
        if (source != null) {
            source.removeObserver(observer);
        }
    }

    @Override
    protected void onCleared() {
        // Forever observers are not tied to any lifecycle. Without these removals, the
        // repository's LiveData would keep referencing this view model after its owner is gone.
        removeObserver(settingsSource, settingsObserver);
        removeObserver(newAppsSource, newAppsObserver);
        removeObserver(recentAppsSource, recentAppsObserver);
        removeObserver(powerSavingModeSource, powerSavingModeObserver);
        super.onCleared();
    }

    public LiveData<NotificationSettings> getSettingsData() {
        return settingsLiveData;
    }

    public MutableLiveData<ArrayList<AppData>> getNewAppsData() {
        return newAppsLiveData;
    }

    public LiveData<ArrayList<AppData>> getRecentReceivedAppsData() {
        return recentReceivedAppLiveData;
    }

    public LiveData<Boolean> getPowerSavingModeStatusData() {
        return powerSavingModeStatusLiveData;
    }

    /**
     * Returns false until the power saving observer has posted at least once. Because posting is
     * asynchronous, this can still be false right after registerDataObservers.
     */
    public boolean isCurrentPowerSavingModeStatus() {
        boolean isPowerSavingMode = false;
        if (powerSavingModeStatusLiveData != null && powerSavingModeStatusLiveData.getValue() != null) {
            isPowerSavingMode = powerSavingModeStatusLiveData.getValue();
        }
        return isPowerSavingMode;
    }

    /**
     * Copies items in order and stops at five. For example, 8 apps give a 5-item list and the log
     * value "5"; a null or empty input gives an empty list and "0". A new list is posted, not the
     * repository's own list.
     */
    private void loadNewAppsData(ArrayList<AppData> arrayList) {
        ArrayList<AppData> newApps = new ArrayList<>();
        if (arrayList != null && arrayList.size() > 0) {
            for (AppData item : arrayList) {
                newApps.add(item);
                if (newApps.size() == 5) {
                    break;
                }
            }
        }

        // The logged count is the trimmed size, so it ranges from "0" to "5".
        NotificationLoggingUtils.saveSALogForRecentlyInstalledApps(getApplication(), String.valueOf(newApps.size()));
        newAppsLiveData.postValue(newApps);
    }

    /**
     * Uses the same trimming as loadNewAppsData, with its own log call.
     */
    private void loadRecentReceivedAppsData(ArrayList<AppData> arrayList) {

        ArrayList<AppData> recentReceivedApps = new ArrayList<>();
        if (arrayList != null && arrayList.size() > 0) {
            for (AppData item : arrayList) {
                recentReceivedApps.add(item);
                if (recentReceivedApps.size() == 5) {
                    break;
                }
            }
        }

        NotificationLoggingUtils.saveSALogForRecentlySentNotifications(getApplication(), String.valueOf(recentReceivedApps.size()));
        recentReceivedAppLiveData.postValue(recentReceivedApps);
    }

    /**
     * Reflects isOn() of the most recently delivered settings. It is false when no settings have
     * arrived yet.
     */
    public boolean getMainSettingValue() {
        if (settingsLiveData != null && settingsLiveData.getValue() != null) {
            return settingsLiveData.getValue().isOn();
        }
        return false;
    }

    /**
     * Counts the trimmed list, so the result is 0 to 5, or 0 before the first post.
     */
    public int getNewAppsDataSize() {
        int value = 0;
        if (newAppsLiveData != null && newAppsLiveData.getValue() != null) {
            value = newAppsLiveData.getValue().size();
        }
        return value;
    }

    public int getRecentReceivedAppsDataSize() {
        int value = 0;
        if (recentReceivedAppLiveData != null && recentReceivedAppLiveData.getValue() != null) {
            value = recentReceivedAppLiveData.getValue().size();
        }
        return value;
    }

    /**
     * The quick responses hint is always first. The rest depend on the current power saving value.
     * With power saving on, the list has 1 entry. With it off, it has 2 entries, or 3 when the
     * repository reports isOverTizen5point5.
     */
    public ArrayList<HintButtonInfo> getHints() {
        ArrayList<HintButtonInfo> hintList = new ArrayList<>();
        hintList.add(new HintButtonInfo(getApplication().getString(R.string.setting_manage_quick_responses),
                SAQuickMessageListActivity.class,
                intent -> intent.putExtra("quickMessageType", "text_template")));

        if (!isCurrentPowerSavingModeStatus()) {
            hintList.add(new HintButtonInfo(getApplication().getString(R.string.do_not_disturb_title_text),
                    HMDnDModeFragment.class, "214",
                    1120L, "RelativeLink_SoundVibration_to_DND",
                    intent -> intent.putExtra("open", "do_not_disturb")));

            // Checked only inside the power saving branch, so the indicator hint never appears
            // while power saving is on.
            if (isNeedToAddNotificationIndicator()) {
                hintList.add(new HintButtonInfo(getApplication().getString(R.string.setting_notification_indicator),
                        WfWatchfacesSettingsFragment.class, null));
            }
        }

        return hintList;
    }

    public boolean isLockScreenDisabled() {
        return NotificationUtil.isLockScreenDisabled(getApplication());
    }

    private boolean isNeedToAddNotificationIndicator() {
        return isSupportNotificationIndicatorInWatchFaceMenu();
    }

    public boolean isSupportNotificationIndicatorInWatchFaceMenu() {
        return dataRepository.isOverTizen5point5();
    }
}
