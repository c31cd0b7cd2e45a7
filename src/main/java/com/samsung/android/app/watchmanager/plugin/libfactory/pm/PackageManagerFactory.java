/*
 * Supplies one shared PackageManagerInterface, deciding once by FeatureUtil.supportSem() whether
 * to create the selibrary or sdllibrary PackageManager and reusing it afterwards.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.pm;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.pm.PackageManager;

public class PackageManagerFactory {

    /**
     * Null until the first get(); this class never resets it, so the first choice persists.
     */
    private static PackageManagerInterface mInterface;
    public static PackageManagerInterface get()
    {
        if(mInterface == null)
        {
            // True picks selibrary, false sdllibrary.
            if(FeatureUtil.supportSem()){
                mInterface = new PackageManager();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.pm.PackageManager();
            }
        }
        return mInterface;
    }
}
