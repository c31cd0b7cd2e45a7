/*
 * An init hook that obtains the HaloX plugin manager only when the configured release is
 * DROID_SMART_DEVICE; for other releases it just logs.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.conf.ReleaseID;
import com.dalvarel.itool.listener.T.TInitializer;

public class PluginManagerInitializer implements TInitializer<Context> {

    @Override
    public void onInit(Context context) {
        LogUtils.d(this.getClass().getSimpleName(), "in PluginManagerInitializer !");

        // With the constant on the left, a null make_Release simply fails the check.
        if(ReleaseID.DROID_SMART_DEVICE.equals(SdkConfiguration.make_Release)){

            DefaultPluginManager.getHaloXPluginManager(context);

        }

    }
}
