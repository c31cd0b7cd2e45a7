/*
 * Caches one PMFeatureInterface, built on the first get() from the selibrary or sdllibrary
 * PMFeature as FeatureUtil.supportSem() decides.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.pm;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PMFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.pm.PMFeature;

public class PMFeatureFactory {

    /**
     * Null until first use; afterwards returned as is, without re-checking the flag.
     */
    private static PMFeatureInterface mInterface;
    public static PMFeatureInterface get()
    {
        if(mInterface == null)
        {
            // True picks selibrary, false sdllibrary.
            if(FeatureUtil.supportSem()){
                mInterface = new PMFeature();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.pm.PMFeature();
            }
        }
        return mInterface;
    }
}
