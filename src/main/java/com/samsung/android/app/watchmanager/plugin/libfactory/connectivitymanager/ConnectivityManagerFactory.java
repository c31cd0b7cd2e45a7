/*
 * Supplies one shared ConnectivityManagerInterface for the caller, picking the implementation on
 * the first call from FeatureUtil.supportSem() and caching it so later calls skip the check.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.connectivitymanager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.connectivitymanager.ConnectivityManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.connectivitymanager.ConnectivityManager;

public class ConnectivityManagerFactory {

    /**
     * Null until get() first runs; this class never resets it, so the first choice sticks.
     */
    private static ConnectivityManagerInterface mInterface;
    public static ConnectivityManagerInterface get()
    {
        if(mInterface == null)
        {
            // True selects the selibrary ConnectivityManager, false the sdllibrary class of the
            // same simple name.
            if(FeatureUtil.supportSem()){
                mInterface = new ConnectivityManager();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.connectivitymanager.ConnectivityManager();
            }
        }
        return mInterface;
    }
}
