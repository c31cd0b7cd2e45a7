/*
 * Returns one cached ContextInterface, built on the first get() as the selibrary or sdllibrary
 * ContextManager depending on FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.context.ContextInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.context.ContextManager;

public class ContextFactory {

    /**
     * Null before the first call; never cleared here, so every caller shares the first instance.
     */
    private static ContextInterface mInterface;
    public static ContextInterface get()
    {
        if(mInterface == null)
        {
            // True chooses selibrary, otherwise sdllibrary.
            if(FeatureUtil.supportSem()){
                mInterface = new ContextManager();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.context.ContextManager();
            }
        }
        return mInterface;
    }
}
