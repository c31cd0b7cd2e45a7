/*
 * Provides a single DevicePolicyManagerInterface for all callers, deciding once through
 * FeatureUtil.supportSem() which DevicePolicyManager class to instantiate and then reusing that
 * object.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.devicepolicy;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.devicepolicy.DevicePolicyManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.devicepolicy.DevicePolicyManager;

public class DevicePolicyManagerFactory {

    /**
     * Filled on the first get() call; since it is never reset here, a later change in supportSem()
     * has no effect.
     */
    private static DevicePolicyManagerInterface mInterface;
    public static DevicePolicyManagerInterface get()
    {
        if(mInterface == null)
        {
            // True picks the selibrary class, false the sdllibrary one.
            if(FeatureUtil.supportSem()){
                mInterface = new DevicePolicyManager();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.devicepolicy.DevicePolicyManager();
            }
        }
        return mInterface;
    }
}
