/*
 * Returns one cached LockPatternInterface, choosing on the first get() between the selibrary and
 * sdllibrary LockPattern classes by FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.settings;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.settings.LockPatternInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.settings.LockPattern;

public class LockPatternFactory {

    /**
     * Null before the first call and never cleared here, so all callers share the same instance.
     */
    private static LockPatternInterface mInterface;
    public static LockPatternInterface get()
    {
        if(mInterface == null)
        {
            // True chooses selibrary, false sdllibrary.
            if(FeatureUtil.supportSem()){
                mInterface = new LockPattern();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.settings.LockPattern();
            }
        }
        return mInterface;
    }
}
