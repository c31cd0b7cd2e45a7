// Stand-in for the vendor call and message continuity (CMC) settings service: this phone has no CMC service, so nothing is supported, active or registered.
package com.samsung.android.cmcsetting;

import android.content.Context;

import com.samsung.android.cmcsetting.listeners.CmcActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcMessageActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcWatchActivationInfoChangedListener;

import java.util.ArrayList;
import java.util.List;

public class CmcSettingManager {
    private Context mContext;
    private final List<Object> mListeners = new ArrayList<Object>();

    public CmcSettingManager() {
    }

    /** Returns whether the CMC service could be reached; never here. */
    public boolean init(Context context) {
        mContext = context;
        return false;
    }

    public void deInit() {
        unregisterListener();
        mContext = null;
    }

    public boolean getCmcSupported() {
        return false;
    }

    public boolean getWatchSupported() {
        return false;
    }

    public boolean getCmcActivation() {
        return false;
    }

    public boolean getOwnCmcActivation() {
        return false;
    }

    public boolean getWatchRegistered(String btAddress) {
        return false;
    }

    public String getOwnServiceVersion() {
        return "";
    }

    public CmcSettingManagerConstants.NetworkMode getOwnNetworkMode() {
        return CmcSettingManagerConstants.NetworkMode.NETWORK_MODE_UNDEFINED;
    }

    /** There is no CMC settings screen to open here. */
    public boolean openCmcSetting(boolean fromWatch) {
        return false;
    }

    public synchronized boolean registerListener(CmcActivationInfoChangedListener listener) {
        return listener != null && mListeners.add(listener);
    }

    public synchronized boolean registerListener(CmcMessageActivationInfoChangedListener listener) {
        return listener != null && mListeners.add(listener);
    }

    public synchronized boolean registerListener(CmcWatchActivationInfoChangedListener listener) {
        return listener != null && mListeners.add(listener);
    }

    public synchronized void unregisterListener() {
        mListeners.clear();
    }
}
