/*
 * Device checks used by this package: whether the device is a tablet, and whether a mobile
 * keyboard cover is attached.
 */
package com.samsung.accessory.goproviders.safindmyphone;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

import java.lang.reflect.Field;

public class SAFindMyPhoneUtils {

    private static String TAG = SAFindMyPhoneUtils.class.getSimpleName();

    /**
     * Reads the system property "ro.build.characteristics" and looks for "tablet"; a property such
     * as "phone" gives false without checking the screen. Only when the read throws or returns
     * null does it fall back to the screen size class, where LARGE or XLARGE gives true.
     */
    static boolean isTablet(Context context) {
        boolean isTablet = false;
        String sysCharacteristics = null;
        try {
            sysCharacteristics = SystemPropertyFactory.getAndroidSystemProperty()
                    .get("ro.build.characteristics", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != sysCharacteristics) {
            isTablet = sysCharacteristics.contains("tablet");
        } else {
            int screenSize = context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
            isTablet = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;

            Log.i(TAG, "isTablet=" + isTablet);
        }
        return isTablet;
    }
    /**
     * Returns false for a null context or resources, and on platforms whose Configuration has no
     * public "mobileKeyboardCovered" field.
     */
    public static boolean isMobileKeyboard(Context context) {

        boolean mobileKeyboardCovered = false;
        if (null == context || null == context.getResources()) {
            return mobileKeyboardCovered;
        }
        Configuration curConf = context.getResources().getConfiguration();

        try {
            //getting the value of mobile keyboard.
            Field f = Configuration.class.getField("mobileKeyboardCovered");
            // Only the value 1 counts as covered; any other value leaves false.
            if (null != f && f.getInt(curConf) == 1) {
                mobileKeyboardCovered=true;
            }
        } catch (IllegalAccessException iaExp) {

        } catch (NoSuchFieldException nsfExp) {

        }
        return mobileKeyboardCovered;
    }
}
