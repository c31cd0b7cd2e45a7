/*
 * Supplies the SOS intro screen with three things: the current device ID, a fall-detection support
 * flag read once from the shared repository at construction, and the emergency contact count.
 * requestEmergencyContactSize runs the repository's contact query each time it is called and
 * returns its integer result.
 */
package com.samsung.android.gearoplugin.activity.setting.sos.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.samsung.android.gearoplugin.activity.setting.sos.repository.HMSettingSosRepository;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class HMSettingSosIntroViewModel extends AndroidViewModel {

    private static final String TAG = HMSettingSosIntroViewModel.class.getSimpleName();
    private final HMSettingSosRepository mSosRepository;
    private final String mDeviceId;
    public boolean isSupportDetectFalls;

    public HMSettingSosIntroViewModel(@NonNull Application application) {
        super(application);
        Log.i(TAG, "HMSettingSosIntroViewModel");
        mDeviceId = HostManagerUtils.getCurrentDeviceID(application);
        mSosRepository = HMSettingSosRepository.getInstance();
        // A snapshot; later changes in the repository are not picked up.
        isSupportDetectFalls = mSosRepository.getSupportFallDetect();
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public int requestEmergencyContactSize(Context context) {
        return mSosRepository.queryEmergencyContactInfo(context);
    }
}
