/*
 * Thin pass-through that reads Android system properties through android.os.SystemProperties and
 * asks TelephonyManager whether the device is voice capable, with no caching or logic of its own.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.systemproperty;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.systemproperty.AndroidSystemInterface;

public class AndroidSystemProperties implements AndroidSystemInterface {

    @Override
    public String get(final String prop) {
        return SystemProperties.get(prop);
    }

    @Override
    public String get(final String prop, final String defaultValue) {
        return SystemProperties.get(prop, defaultValue);
    }

    @Override
    public int getInt(final String prop, final int defaultValue) {
        // Falls back to defaultValue when the property is unset or cannot be parsed as an int.
        return SystemProperties.getInt(prop, defaultValue);
    }

    @Override
    public boolean isVoiceCapable(final Context context) {
        return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE))
                .isVoiceCapable();
    }
}
