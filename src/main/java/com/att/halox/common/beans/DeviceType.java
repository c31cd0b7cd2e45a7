/*
 * Classifies the device as mobile or tablet from its screen-size configuration; each constant
 * carries the string that getValue reports.
 */
package com.att.halox.common.beans;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.att.halox.common.utils.LogUtils;

/**
 * AT&T CC Service-CC supported device type:
 * Mobile and Tablet
 */
public enum DeviceType {
    /**
     * mobile
     */
    MOBILE("mobile_device"), 
    /**
     * tablet
     */
    TABLET("tablet_device");
    
    private String value;

    /**
     * @param value
     */
    private DeviceType(String value) {
        this.value = value;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * The result depends only on the screen layout: TABLET for large or extra-large screens,
     * MOBILE otherwise, and the choice is logged either way.
     */
    public static DeviceType getDeviceType(Context context) {
        TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (isPad_google(context)) {
            LogUtils.d("DeviceType", "the device type is:" + TABLET);
            return TABLET;
        } else {
            LogUtils.d("DeviceType", "the device type is:" + MOBILE);
            return MOBILE;
        }

    }

    private static boolean isPad_google(Context context) {
        // Masks out the size bits of screenLayout and compares them with SIZE_LARGE; the size
        // constants rise from small to xlarge, so large and xlarge both count as a tablet while
        // normal does not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    private static boolean isPad(Context context) {

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            // no telephony service, so we assume it is a tablet
           
            return true;
        }
        return manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
