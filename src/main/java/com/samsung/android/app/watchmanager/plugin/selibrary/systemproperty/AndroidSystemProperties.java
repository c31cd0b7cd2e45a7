/*
 * Reads system properties by looking up the SemSystemProperties class by name on each call and
 * invoking its get or getInt methods through ReflectUtil. Voice capability comes from
 * TelephonyManager instead. Because the class is resolved by name at run time, the code builds
 * without it and falls back to fixed values when the lookup gives null.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.systemproperty;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.systemproperty.AndroidSystemInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class AndroidSystemProperties implements AndroidSystemInterface {

    @Override
    public String get(String key) {
        // The class is looked up again on every call, and nothing is cached between calls.
        Class SystemPropertiesClass = ReflectUtil.getClass("android.os.SemSystemProperties");
        Object result = null;
        if(SystemPropertiesClass != null) {
            result = ReflectUtil.callMethod(SystemPropertiesClass, "get", new Object[] {key});
        }
        // A null from the lookup or the call becomes an empty string, so callers get a non-null
        // value.
        return (result == null) ? "" : (String) result;
    }

    @Override
    public String get(String key, String def) {
        Class SystemPropertiesClass = ReflectUtil.getClass("android.os.SemSystemProperties");
        Object result = null;
        if(SystemPropertiesClass != null) {
            // Both the key and the caller's default are forwarded to the two-argument get.
            result = ReflectUtil.callMethod(SystemPropertiesClass, "get", new Object[]{key, def});
        }
        return (result == null) ? "" : (String)result;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Class SystemPropertiesClass = ReflectUtil.getClass("android.os.SemSystemProperties");
        Object result = null;
        int return_value = -1;
        if(SystemPropertiesClass != null) {
            // defaultValue is autoboxed into the argument array, and the Integer result is unboxed
            // below.
            result = ReflectUtil.callMethod(SystemPropertiesClass, "getInt", new Object[] {key, defaultValue});
        }
        if (result == null) {
            return return_value;
        }
        int int_value = (Integer) result;
        return int_value;
    }

    @Override
    public boolean isVoiceCapable(Context context) {
        TelephonyManager supportTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return supportTelephony.isVoiceCapable();
    }
}
