// Stand-in for the vendor call and message continuity settings' listener (onChangedCmcMessageActivation).
package com.samsung.android.cmcsetting.listeners;

public interface CmcMessageActivationInfoChangedListener {
    void onChangedCmcMessageActivation();
}
