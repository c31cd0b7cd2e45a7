/*
 * Supplies phone number matching lengths. The minimum digit count comes from a carrier feature
 * setting, with MIN_MATCH as the fallback. The contacts match length comes from a reflective call
 * on the platform PhoneNumberUtils.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.telephony;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libinterface.telephony.PhoneNumberUtilsInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;
import com.samsung.android.feature.SemCscFeature;

public class PhoneNumberUtils implements PhoneNumberUtilsInterface {

    static final int MIN_MATCH = 7;

    public static final String TAG_CSCFEATURE_RIL_CALLERIDMATCHINGDIGIT ="CscFeature_RIL_CallerIdMatchingDigit";

    public PhoneNumberUtils(){}

    @Override
    public int getMinMatch() {
        int returnValue = MIN_MATCH;
        final SemCscFeature cscFeature = SemCscFeature.getInstance();
        // A feature value of -1 keeps MIN_MATCH (7). Any other value is read a second time and
        // returned as is: for example, a value of 11 makes this method return 11.
        if (cscFeature.getInt(TAG_CSCFEATURE_RIL_CALLERIDMATCHINGDIGIT) == -1) {
            returnValue = MIN_MATCH;

        } else {
            returnValue = cscFeature.getInt(TAG_CSCFEATURE_RIL_CALLERIDMATCHINGDIGIT);
        }
        return returnValue;
    }

    @Override
    public int getLTNContactsMatchLength(Context context) {
        Object result = ReflectUtil.callMethod(android.telephony.PhoneNumberUtils.class, "getLTNContactsMatchLength", new Object[] {context});
        // A null reflective result becomes 0.
        return result != null ? ((Integer) result).intValue() : 0;
    }
}
