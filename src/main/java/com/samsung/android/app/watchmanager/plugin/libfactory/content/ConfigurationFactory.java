/*
 * Lazily creates and caches a single ConfigurationInterface, choosing the selibrary or sdllibrary
 * Configuration once by FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.content;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.content.ConfigurationInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.content.Configuration;

public class ConfigurationFactory {

    /**
     * Stays null until the first get(); later calls return this same object without re-checking
     * the flag.
     */
    private static ConfigurationInterface mInterface;
    public static ConfigurationInterface get()
    {
        if(mInterface == null)
        {
            // A true result picks the selibrary variant, false the sdllibrary one.
            if(FeatureUtil.supportSem()){
                mInterface = new Configuration();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.content.Configuration();
            }
        }
        return mInterface;
    }
}
