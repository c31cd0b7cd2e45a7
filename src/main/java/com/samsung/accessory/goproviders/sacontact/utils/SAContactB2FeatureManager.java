/*
 * Answers device feature questions from floating feature settings: whether the configured contacts
 * package is one of two known names, computed once and cached, and whether message logs and call
 * logs are supported, read fresh on each call.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;

public class SAContactB2FeatureManager {
    private static final String TAG = "SAContactB2FeatureManager";

    private static final String[] SEC_CONTACT_PACKAGE_NAME = {
            "com.samsung.android.contacts",
            "com.samsung.android.app.contacts",
    };

    /**
     * Null until the first query, then holds the cached answer.
     */
    private static Boolean sIsSamsungContact = null;
    public static boolean isSamsungContact() {
        if (sIsSamsungContact == null) {
            sIsSamsungContact = initSamsungContact();
        }
        return sIsSamsungContact;
    }

    /**
     * A missing or unknown configured name yields false, since no known name equals it.
     */
    private static boolean initSamsungContact() {
        String contactsConfigPackageName;
        boolean isSamsungContact = false;
        contactsConfigPackageName = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME");
        for (String name : SEC_CONTACT_PACKAGE_NAME) {
            if (name.equals(contactsConfigPackageName)) {
                isSamsungContact = true;
                break;
            }
        }

        SAContactB2LogUtil.secI(TAG, "initSamsungContact : " + isSamsungContact);
        return isSamsungContact;
    }

    public static boolean isContactSupportMsgLogs() {
        // Passes true as the default value for this key.
        boolean isContactSupportMsgLogs = FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_CONTACTS_SUPPORT_MESSAGE_LOGS",true);
        SAContactB2LogUtil.secI(TAG, "isContactSupportMsgLogs : " + isContactSupportMsgLogs);
        return isContactSupportMsgLogs;
    }

    public static boolean isMsgSupportClogs(){
        // Passes true as the default value for this key.
        boolean isMsgSupportClogs = FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_MESSAGE_SUPPORT_CLOGS",true);
        SAContactB2LogUtil.secI(TAG, "isMsgSupportClogs : " + isMsgSupportClogs);
        return isMsgSupportClogs;
    }
}
