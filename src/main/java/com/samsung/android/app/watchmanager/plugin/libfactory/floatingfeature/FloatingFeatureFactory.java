/*
 * Gives out one cached FloatingFeatureInterface, whose implementation is chosen on the first get()
 * from FeatureUtil.supportSem() and returned unchanged afterwards.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.FloatingFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.floatingfeature.FloatingFeature;

public class FloatingFeatureFactory {

    /**
     * Starts null; once set it is reused, so supportSem() is consulted only while this is still
     * null.
     */
    private static FloatingFeatureInterface mInterface;
    public static FloatingFeatureInterface get()
    {
        if(mInterface == null)
        {
            // True leads to the selibrary FloatingFeature, false to the sdllibrary class of the
            // same name.
            if(FeatureUtil.supportSem()){
                mInterface = new FloatingFeature();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.floatingfeature.FloatingFeature();
            }
        }
        return mInterface;
    }
}
