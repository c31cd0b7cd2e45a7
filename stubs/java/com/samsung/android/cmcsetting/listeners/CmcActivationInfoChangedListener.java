// Stand-in for the vendor call and message continuity settings' listener (onChangedCmcActivation).
package com.samsung.android.cmcsetting.listeners;

public interface CmcActivationInfoChangedListener {
    void onChangedCmcActivation();
}
