package com.samsung.android.app.watchmanager.plugin.sdllibrary.telephony;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libinterface.telephony.PhoneNumberUtilsInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class PhoneNumberUtils implements PhoneNumberUtilsInterface {

    @Override
    public int getMinMatch() {
        // The SDL platform makes getMinMatch public; elsewhere it is private, so it is called by
        // reflection like getLTNContactsMatchLength, and a null result maps to 0.
        Object object = ReflectUtil.callMethod(android.telephony.PhoneNumberUtils.class, "getMinMatch");
        return object != null ? (Integer) object : 0;
    }

    @Override
    public int getLTNContactsMatchLength(final Context context) {
        // Called by reflection; a null result, such as the method not being found, maps to 0.
        Object object = ReflectUtil.callMethod(android.telephony.PhoneNumberUtils.class,
                "getLTNContactsMatchLength", context);
        // The cast assumes the reflected method returns an Integer.
        return object != null ? (Integer) object : 0;

    }

}
