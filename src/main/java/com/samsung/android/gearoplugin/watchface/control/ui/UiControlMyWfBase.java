/*
 * Shared base for watch-face controllers that send a watch-face order to the connected device and
 * log the package names in an order list.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;

import java.util.ArrayList;

public abstract class UiControlMyWfBase extends UiControlBase {
    private static final String TAG = UiControlMyWfBase.class.getSimpleName();

    public UiControlMyWfBase(Context context, String name) {
        super(context, name);
    }

    /**
     * Stores the order list for the current device ID, then sends message code 1305 with a null
     * payload to the same device.
     */
    protected void sendWatchFaceOrderListToGear(ArrayList<ClocksOrderSetup> list) {
        WFLog.i(TAG, "sendWatchFaceOrderListToGear()");
        HostManagerInterface.getInstance().setClocksOrderSetup(getDeviceID(), list);
        HostManagerInterface.getInstance().sendJSONDataFromApp(getDeviceID(), 1305, null);
    }

    /**
     * Each package name is followed by a newline; a null or empty list yields only the prefix
     * text.
     */
    public String getClockPackageNameFromList(ArrayList<ClocksOrderSetup> list) {
        StringBuilder sb = new StringBuilder("Clock Package Names: ");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getPackageName());
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
