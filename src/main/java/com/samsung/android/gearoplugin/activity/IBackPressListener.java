package com.samsung.android.gearoplugin.activity;

/**
 * Implemented by fragments hosted in HMSecondFragmentActivity to intercept the back key.
 */
public interface IBackPressListener {
    //if the current fragment need to  manually handle the onBackPressed event,
    //they need to implement this interface
    /**
     *
     * @return true: continue the onBackPressed logic
     *         false: do not continue the onBackPressed logic
     */
    boolean onBackPressed();
}
