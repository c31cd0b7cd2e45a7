/*
 * Declares phone-number matching lengths: a fixed minimum match and a Context-dependent LTN
 * contacts length.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.telephony;

import android.content.Context;

public interface PhoneNumberUtilsInterface {
    public int getMinMatch();
    public int getLTNContactsMatchLength(Context context);
}
