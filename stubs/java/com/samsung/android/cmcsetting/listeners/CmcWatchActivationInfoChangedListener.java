// Stand-in for the vendor call and message continuity settings' listener (onChangedWatchActivation).
package com.samsung.android.cmcsetting.listeners;

public interface CmcWatchActivationInfoChangedListener {
    void onChangedWatchActivation();
}
