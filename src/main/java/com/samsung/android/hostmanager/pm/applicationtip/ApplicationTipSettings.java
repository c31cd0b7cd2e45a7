/*
 * Stores one flag in a private shared-preferences file obtained through
 * FileEncryptionUtils.getEncryptionContext. apply writes asynchronously, so setShow returns before
 * the value reaches disk.
 */
package com.samsung.android.hostmanager.pm.applicationtip;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

/** Whether the tip about watch applications is to be shown. */
public class ApplicationTipSettings {
    private static final String PREF_NAME = "application_tip_pref";
    private static final String KEY_SHOW = "application_tip_show";

    public static void setShow(Context context, boolean show) {
        FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_SHOW, show).apply();
    }
}
