/*
 * Hands out a single cached PhoneNumberUtilsInterface, built on first use. It comes from the
 * selibrary PhoneNumberUtils when FeatureUtil.supportSem() is true and from the sdllibrary class
 * otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.telephony;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.telephony.PhoneNumberUtilsInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.telephony.PhoneNumberUtils;

public class PhoneNumberUtilsFactory {
    private static PhoneNumberUtilsInterface sInterface;

    public static PhoneNumberUtilsInterface get() {
        // After the first call the same object is returned and the feature check is not repeated.
        if (sInterface != null) {
            return sInterface;
        }

        if (FeatureUtil.supportSem()) {
            sInterface = new PhoneNumberUtils();
        } else {
            sInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.telephony.PhoneNumberUtils();
        }
        return sInterface;
    }
}
