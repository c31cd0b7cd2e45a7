/*
 * Lazily builds and keeps one CscFeatureInterface, choosing between the selibrary and sdllibrary
 * CscFeature classes on the first call by FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.CscFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.floatingfeature.CscFeature;

public class CscFeatureFactory {

    /**
     * Null until get() first runs, then shared by every caller for as long as the class stays
     * loaded.
     */
    private static CscFeatureInterface mInterface;
    public static CscFeatureInterface get()
    {
        if(mInterface == null)
        {
            // True selects selibrary, false sdllibrary.
            if(FeatureUtil.supportSem()){
                mInterface = new CscFeature();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.floatingfeature.CscFeature();
            }
        }
        return mInterface;
    }
}
