/*
 * Reads an Android system property through SystemPropertyFactory, giving an empty string when the
 * lookup fails for any reason other than an IllegalArgumentException, which reaches the caller.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

public class SystemPropertiesProxy {
    private SystemPropertiesProxy()
    {
    }

    public static String get(Context context, String key) throws IllegalArgumentException{
        String ret = "";
        try {
            // The default value is empty, so a missing key and a swallowed failure both return "".
            ret = SystemPropertyFactory.getAndroidSystemProperty().get(key, "");
        } catch (IllegalArgumentException iAE){
            throw iAE;
        }catch (Exception e) {
            // do nothing
        }
        return ret;
    }
}
