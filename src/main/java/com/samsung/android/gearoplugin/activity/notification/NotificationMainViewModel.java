/*
 * Exposes notification settings, power-saving state and two short app lists to the UI by copying
 * values from the shared DataRepository into LiveData this ViewModel owns. setDeviceId must be
 * called before registerDataObservers, because every repository lookup uses the stored deviceId.
 * App-list observation is staged: once the list-create status reports true, the all-apps data is
 * observed, and when that emits, observers on the new-app and most-recent-app data are added.
 * Those lists are cut to at most five entries and reordered by NotificationUtil before posting.
 * Every forever-observer is recorded so onCleared can detach it from the repository.
 */
package com.samsung.android.gearoplugin.activity.notification;

import android.app.Application;
import android.os.Build;
import android.support.annotation.NonNull;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppDataByCategory;
import com.samsung.android.gearoplugin.activity.setting.items.HintButtonInfo;
import com.samsung.android.gearoplugin.activity.setting.textinput.SAQuickMessageListActivity;
import com.samsung.android.hostmanager.aidl.NotificationSettings;

import java.util.ArrayList;

public class NotificationMainViewModel extends AndroidViewModel {

    private DataRepository dataRepository = DataRepository.getInstance();

    private String deviceId;

    /**
     * All four fields are filled with postValue, so repository callbacks may arrive on any thread;
     * the new value becomes visible to getValue only after the main thread handles the post.
     */
    private MutableLiveData<Boolean> powerSavingModeStatusLiveData = new MutableLiveData<>();
    private MutableLiveData<NotificationSettings> settingsLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AppDataByCategory>> newAppsLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AppDataByCategory>> recentReceivedAppLiveData = new MutableLiveData<>();
    /**
     * Each entry undoes exactly one observeForever call made through the helper below; they are
     * run in onCleared.
     */
    private final ArrayList<Runnable> observerRemovals = new ArrayList<>();

    public NotificationMainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Must run before registerDataObservers, since every repository getter below receives this id.
     */
    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    void registerDataObservers() {
        registerSettingsDataObserver();
        registerAppListDataObserver();
        registerPowerSavingModeStatusDataObserver();
    }

    private void registerSettingsDataObserver() {
        observeForever(dataRepository.getSettingsData(deviceId, false), settings -> settingsLiveData.postValue(settings));
    }

    private void registerAppListDataObserver() {
        observeForever(dataRepository.getListCreateStatusData(deviceId, false), value -> {
            // The null check guards the Boolean unboxing; null or false leaves the all-apps,
            // new-app and recent-app observers unregistered.
            if (value != null && value) {
                registerAllAppsDataObserver();
            }
        });
    }

    private void registerAllAppsDataObserver() {
        // The emitted list itself is ignored; the emission only acts as the trigger to start
        // observing the new-app and recent-app data.
        observeForever(dataRepository.getAllAppsData(deviceId, false), allApps -> {
            registerNewAppsDataObserver();
            registerMostRecentAppsDataObserver();
        });
    }

    private void registerNewAppsDataObserver() {
        observeForever(dataRepository.getNewAppsData(deviceId, false), this::loadNewAppsData);
    }

    private void registerMostRecentAppsDataObserver() {
        observeForever(dataRepository.getMostRecentAppsData(deviceId, false), this::loadRecentReceivedAppsData);
    }

    private void registerPowerSavingModeStatusDataObserver() {
        // A null status is posted as false, so this path never puts null into
        // powerSavingModeStatusLiveData.
        observeForever(dataRepository.getPowerSavingModeStatusData(deviceId, true), value ->
                powerSavingModeStatusLiveData.postValue(value != null ? value : false));
    }

    /**
     * The repository is a singleton, so each observer is kept with its LiveData and removed in
     * onCleared; otherwise the repository keeps this cleared ViewModel reachable.
     */
    private <T> void observeForever(LiveData<T> liveData, Observer<T> observer) {
        liveData.observeForever(observer);
        observerRemovals.add(() -> liveData.removeObserver(observer));
    }

    @Override
    protected void onCleared() {
        // Detaches every observer added through observeForever, so the singleton repository no
        // longer reaches this ViewModel.
        for (Runnable removal : observerRemovals) {
            removal.run();
        }
        super.onCleared();
    }

    LiveData<NotificationSettings> getSettingsData() {
        return settingsLiveData;
    }

    /**
     * Unlike the other getters this returns the mutable type, so callers can also post into it.
     */
    MutableLiveData<ArrayList<AppDataByCategory>> getNewAppsData() {
        return newAppsLiveData;
    }

    LiveData<ArrayList<AppDataByCategory>> getRecentReceivedAppsData() {
        return recentReceivedAppLiveData;
    }

    LiveData<Boolean> getPowerSavingModeStatusData() {
        return powerSavingModeStatusLiveData;
    }

    /**
     * Keeps only the first five apps in source order, e.g. 8 incoming apps give the first 5; a
     * null or empty input still posts an empty reordered list, which replaces the previous value.
     */
    private void loadNewAppsData(ArrayList<AppDataByCategory> newApps) {
        ArrayList<AppDataByCategory> apps = new ArrayList<>();

        if (newApps != null && newApps.size() > 0) {
            for (AppDataByCategory newApp : newApps) {
                apps.add(newApp);

                if (apps.size() == 5) {
                    break;
                }
            }
        }

        newAppsLiveData.postValue(NotificationUtil.appDataReOrdering(apps));
    }

    /**
     * Same five-entry cap as loadNewAppsData, applied to the most-recent list, e.g. 3 incoming
     * apps are all kept.
     */
    private void loadRecentReceivedAppsData(ArrayList<AppDataByCategory> mostRecentApps) {
        ArrayList<AppDataByCategory> apps = new ArrayList<>();

        if (mostRecentApps != null && mostRecentApps.size() > 0) {
            for (AppDataByCategory recentApp : mostRecentApps) {
                apps.add(recentApp);

                if (apps.size() == 5) {
                    break;
                }
            }
        }

        recentReceivedAppLiveData.postValue(NotificationUtil.appDataReOrdering(apps));
    }

    /**
     * False until a settings object has been delivered; afterwards it reflects its isOn flag.
     */
    boolean getMasterSettingValue() {
        return settingsLiveData != null && settingsLiveData.getValue() != null ?
                settingsLiveData.getValue().isOn() : false;
    }

    /**
     * Counts the last delivered list, so it reads 0 before the first post arrives.
     */
    int getNewAppsDataSize() {
        return newAppsLiveData.getValue() != null ? newAppsLiveData.getValue().size() : 0;
    }

    int getRecentReceivedAppsDataSize() {
        return recentReceivedAppLiveData.getValue() != null ?
                recentReceivedAppLiveData.getValue().size() : 0;
    }

    /**
     * Returns a single hint that opens the quick message list with the extra quickMessageType set
     * to text_template.
     */
    ArrayList<HintButtonInfo> getHints() {
        ArrayList<HintButtonInfo> hints = new ArrayList<>();
        hints.add(new HintButtonInfo(getApplication().getString(R.string.setting_manage_quick_responses),
                SAQuickMessageListActivity.class,
                intent -> intent.putExtra("quickMessageType", "text_template")
        ));

        return hints;
    }

    boolean isSupportMuteConnectedPhone() {
        // True from API level 24 (Android N) upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    boolean isLockScreenDisabled() {
        return NotificationUtil.isLockScreenDisabled(getApplication());
    }
}
