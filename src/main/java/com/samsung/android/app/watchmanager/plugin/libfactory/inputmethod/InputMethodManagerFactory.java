/*
 * Returns a single shared InputMethodManagerInterface, creating either the selibrary or sdllibrary
 * InputMethodManager on the first call according to FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.inputmethod;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.inputmethod.InputMethodManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.inputmethod.InputMethodManager;

public class InputMethodManagerFactory {

    /**
     * Null until the first get(); afterwards every call returns this instance without reading the
     * flag again.
     */
    private static InputMethodManagerInterface mInterface;
    public static InputMethodManagerInterface get()
    {
        if(mInterface == null)
        {
            // True picks selibrary, false the sdllibrary implementation.
            if(FeatureUtil.supportSem()){
                mInterface = new InputMethodManager();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.inputmethod.InputMethodManager();
            }
        }
        return mInterface;
    }
}
