/*
 * Lazily creates and caches one IPreferenceInterface, using the selibrary or sdllibrary Preference
 * class as FeatureUtil.supportSem() decides on the first call.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.preference;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.preference.IPreferenceInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.preference.Preference;

public class PreferenceFactory {

    /**
     * Starts null; once filled, every get() returns this object and skips the flag check.
     */
    private static IPreferenceInterface mInterface;
    public static IPreferenceInterface get()
    {
        if(mInterface == null)
        {
            // True selects selibrary, false sdllibrary.
            if(FeatureUtil.supportSem()){
                mInterface = new Preference();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.preference.Preference();
            }
        }
        return mInterface;
    }
}
