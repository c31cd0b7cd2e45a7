/*
 * Lazily creates one PersonalManagerInterface and caches it, choosing the selibrary or sdllibrary
 * PersonalManager by FeatureUtil.supportSem() on the first call.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.knox;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.knox.PersonalManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.knox.PersonalManager;

public class PersonaManagerFactory {

    /**
     * Null before the first get(); this class never clears it, so all callers share one object.
     */
    private static PersonalManagerInterface mInterface;
    public static PersonalManagerInterface get()
    {
        if(mInterface == null)
        {
            // True selects selibrary, false sdllibrary.
            if(FeatureUtil.supportSem()){
                mInterface = new PersonalManager();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.knox.PersonalManager();
            }
        }
        return mInterface;
    }
}
