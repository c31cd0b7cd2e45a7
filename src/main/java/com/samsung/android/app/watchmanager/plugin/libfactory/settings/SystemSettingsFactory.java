/*
 * Provides a single shared SystemSettingsInterface, instantiating the selibrary or sdllibrary
 * SystemSettings once according to FeatureUtil.supportSem() and then reusing it.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.settings;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.settings.SystemSettingsInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.settings.SystemSettings;

public class SystemSettingsFactory {

    /**
     * Filled on the first get(); later calls return it directly, so supportSem() is read only
     * once.
     */
    private static SystemSettingsInterface mInterface;
    public static SystemSettingsInterface get()
    {
        if(mInterface == null)
        {
            // True picks the selibrary class, false the sdllibrary one.
            if(FeatureUtil.supportSem()){
                mInterface = new SystemSettings();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.settings.SystemSettings();
            }
        }
        return mInterface;
    }
}
