/*
 * Holds a LiveData slot for the device connection status, reports power saving as off, and logs
 * when the ViewModel is cleared.
 */
package com.samsung.android.gearoplugin.watchface.presentation.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.data.model.StateLiveData;

public class DeviceInfoViewModel extends ViewModel {
    private static final String TAG = DeviceInfoViewModel.class.getSimpleName();

    private MutableLiveData<StateLiveData<Boolean>> deviceConnectionStatus = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        WFLog.i(TAG, "onCleared()");
    }

    /**
     * Returns false on every call, whatever the device state.
     */
    public Boolean isPowerSavingModeEnable() {
        return false;
    }

    public void getDeviceId() {
    }

    public void isDeviceConnected(String deviceId) {
    }

    public void isDeviceConnected() {
    }

    public void getDeviceConnectionStatus() {
    }

    /**
     * Hands out the mutable holder itself, so a caller can post a status as well as observe it.
     */
    public MutableLiveData<StateLiveData<Boolean>> getDeviceConnectionStatusLiveData() {
        return deviceConnectionStatus;
    }
}
