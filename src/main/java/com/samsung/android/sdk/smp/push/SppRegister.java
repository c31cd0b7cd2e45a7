/*
 * Starts registration with the SPP push service. It disables FCM auto-init, then checks that the
 * SPP package is installed and that an SPP app id is stored, reporting SMP_5002 or SMP_5001 if
 * either check fails. It then sends a register intent to the SPP service. Only failures are
 * reported from here; success is not.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.GlobalData;

public class SppRegister implements PushPlatformRegistrable {
    private final String SPP_PACKAGE = "com.sec.spp.push";

    private boolean isSppInstalled(Context context) {
        try {
            // Any lookup exception, including package not found, is treated as not installed.
            context.getPackageManager().getPackageInfo(SPP_PACKAGE, 0);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void register(Context context) {
        PushHelper.disableFcmAutoInit();

        if (!isSppInstalled(context)) {
            PushHelper.handlePushRegistrationFail(context, "spp", "SMP_5002", "SPP is not installed");
            return;
        }

        GlobalData store = GlobalData.getInstance();
        final String sppAppId = store.getSppAppId(context);

        if (TextUtils.isEmpty(sppAppId)) {
            PushHelper.handlePushRegistrationFail(context, "spp", "SMP_5001", "Spp AppId is not set. Should set SmpInitOptions.Option.SPP_APPID");
            return;
        }

        Intent sppIntent = new Intent("com.sec.spp.push.PUSH_CLIENT_SERVICE_ACTION");
        sppIntent.putExtra("reqType", 1); // register value
        sppIntent.putExtra("appId", sppAppId); // appid
        sppIntent.putExtra("userdata", context.getPackageName());// package name
        // setPackage makes the intent explicit, so only the SPP package receives it.
        sppIntent.setPackage("com.sec.spp.push");

        context.startService(sppIntent);
    }
}
