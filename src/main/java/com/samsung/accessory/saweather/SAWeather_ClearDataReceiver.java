/*
 * Watches package-data-cleared broadcasts and, when the cleared package is
 * com.sec.android.daemonapp, notifies the provider through BroadcastIntentUtil with "gearManager".
 * Other packages, missing data and any exception only log.
 */
package com.samsung.accessory.saweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.accessory.saweather.common.BroadcastIntentUtil;
import com.samsung.android.weather.common.base.utils.SLog;

public class SAWeather_ClearDataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String action = intent.getAction();
            SLog.d("", "onReceive] action=" + action);

            if ( (action != null) &&
                    action.equals("android.intent.action.PACKAGE_DATA_CLEARED") ) {
                Uri uri = intent.getData();

                if (uri == null) {
                    SLog.d("", "error : no data!");
                } else {
                    // For a package URI such as "package:com.sec.android.daemonapp", the
                    // scheme-specific part is the bare package name.
                    String packageName = uri.getSchemeSpecificPart();
                    SLog.d("", "Act : " + action + ", packagename : " + packageName);

                    if((packageName == null) || packageName.isEmpty()){
                        SLog.d("", "error : null packagename!");
                    } else {
                        if(("com.sec.android.daemonapp".equals(packageName))) {
                            BroadcastIntentUtil.sendBroadCastToProvider(context, "gearManager");
                        }
                    }
                }
            }
        } catch (Exception E){
            E.printStackTrace();
        }

    }
}
