/*
 * Exposes a watch's battery reading to the UI as two LiveData values: a display string and a plain
 * integer level. init configures the shared DeviceStatusHelper singleton with the device id, the
 * app context and the current UPS mode. It then installs a listener that posts each reading into
 * the LiveData and calls prepare. getBatteryLevel asks the helper to start fetching. init must run
 * before getBatteryLevel or setUPSMode, since deviceStatusHelper stays null until then.
 */
package com.samsung.android.gearoplugin.watchstatus.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class BatteryLevelViewModel extends ViewModel {
    private static final String TAG = "BatteryLevelViewModel";
    private MutableLiveData<String> batteryLevel = new MutableLiveData<>();
    private MutableLiveData<Integer> batteryLevelInt = new MutableLiveData<>();
    private String mDeviceId;
    private DeviceStatusHelper deviceStatusHelper;
    /**
     * Points at the model whose listener the singleton currently holds. A later init on another
     * model takes over, so the earlier model's onCleared leaves the helper running.
     */
    private static BatteryLevelViewModel sHelperOwner;

    @Override
    protected void onCleared() {
        super.onCleared();
        // The helper is a process-wide singleton, so only the model that last ran init clears its
        // listener and cancels its periodic fetch.
        if (sHelperOwner == this) {
            sHelperOwner = null;
            deviceStatusHelper.destroy();
        }
    }

    public MutableLiveData<String> getBatteryLevelLiveData() {
        return batteryLevel;
    }

    public MutableLiveData<Integer> getBatteryLevelIntegerLiveData() {
        return batteryLevelInt;
    }

    public void getBatteryLevel() {
        deviceStatusHelper.getBatteryUsageData();
    }

    public void init(String deviceId) {
        this.mDeviceId = deviceId;
        deviceStatusHelper = DeviceStatusHelper.getInstance();
        sHelperOwner = this;
        deviceStatusHelper.setContext(HostManagerApplication.getAppContext());
        deviceStatusHelper.setDeviceId(mDeviceId);
        deviceStatusHelper.setUPSMode(HostManagerUtils.getUPSMode(HostManagerApplication.getAppContext()));
        // postValue works from whatever thread the helper calls back on.
        deviceStatusHelper.setListener(new DeviceStatusHelper.OnDeviceStatusHelperListener() {
            @Override
            public void onGetBatteryUsageData(String battery) {
                batteryLevel.postValue(battery);
            }

            @Override
            public void onGetBatteryUsageDataInt(int batteryInt) {
                batteryLevelInt.postValue(batteryInt);
            }

        });
        deviceStatusHelper.prepare();

    }

    public void setUPSMode(boolean upsMode) {
        deviceStatusHelper.setUPSMode(upsMode);
    }

}
