/*
 * Answers device and connection questions for the sticker feature. isBTConnected reads rows from a
 * content provider's Device table, then asks the host manager to confirm that the connected device
 * uses a Bluetooth link. The nested interfaces hold the URI, column names and numeric codes it
 * compares against. The other helpers read the sales-code system property, the Build model and
 * manufacturer, and a shared-preferences flag, and brandGlowEffect tints the platform's overscroll
 * drawables with a fixed color. Every member is static, so no instance state is shared.
 */
package com.samsung.accessory.goproviders.sasticker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.service.ICHostManager;

public class SAAREmojiFeatures {
    public static final String TAG = SAAREmojiFeatures.class.getSimpleName();
    public static final String PREFS_NAME = "SAStickerTransferPreference";
    public static final String UPS_MODE = "com.samsung.android.gearoplugin.wearable.upsmode";
    public static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";

    /**
     * Scans the device rows until it finds the first one whose connected column equals
     * BT_CONNECTED (2), and keeps that row's bt_id. A null or empty cursor gives false. A matching
     * row counts only if the host manager then reports CONNECT_TYPE_BT (1) for that address. For
     * example, a row with connected = 2 whose type is 2 (SCS) gives false.
     */
    public static boolean isBTConnected(Context context) {
        String btAddress = null;
        boolean isConnected = false;
        Cursor cursor = context.getContentResolver().query(DeviceInfo.DEVICE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int connectionStatus = cursor.getInt(cursor.getColumnIndex(DeviceInfo.DEVICE_CONNECTED));
                btAddress = cursor.getString(cursor.getColumnIndex(DeviceInfo.DEVICE_BT_ID));
                SAEmojiStickerLog.i(TAG, "isBTConnected() Connection status: isConnected = " + connectionStatus);
                if(connectionStatus == DeviceBTState.BT_CONNECTED){
                    SAEmojiStickerLog.i(TAG, "isBTConnected() ConnectionType: isBTConnected = " + true);
                    isConnected = true;
                    break;
                }
            } while (cursor.moveToNext());
        }

        // The cursor is closed here, before the host manager call, so it is released on every
        // path, including when no row matches.
        if (cursor != null) {
            cursor.close();
        }
        if (isConnected) {
            int type = ICHostManager.getInstance().getConnectedType(btAddress);
            SAEmojiStickerLog.i(TAG, "isBTConnected() Connection type = " + type);
            if (type != DeviceConnectType.CONNECT_TYPE_BT) {
                isConnected = false;
            }
        }
        return isConnected;
    }

    public static void brandGlowEffect(Context context){
        try {
            String packageName = "android";
            Resources systemResource = context.getResources();
            // The lookup depends on resources with exactly these names existing in the package.
            int overscrollGlowImageIdentifier = systemResource.getIdentifier("overscroll_glow","drawable", packageName);
            int overscrollEdgeImageIdentifier = systemResource.getIdentifier("overscroll_edge","drawable", packageName);
            // If an identifier lookup returns 0, getDrawable throws Resources.NotFoundException
            // and the catch below logs it. A glow drawable already tinted by then stays tinted.
            Drawable androidCustomOverscrollGlow = systemResource.getDrawable(overscrollGlowImageIdentifier);
            String currentColor = "#f7bd70";
            // SRC_IN keeps the drawable's alpha shape and replaces its color with the fixed one.
            androidCustomOverscrollGlow.setColorFilter(Color.parseColor(currentColor), PorterDuff.Mode.SRC_IN);
            Drawable androidCustomOverscrollEdge = systemResource.getDrawable(overscrollEdgeImageIdentifier);
            androidCustomOverscrollEdge.setColorFilter(Color.parseColor(currentColor), PorterDuff.Mode.SRC_IN);
        } catch (Resources.NotFoundException e) {
            SAEmojiStickerLog.e(TAG, "brandGlowEffect() brandGlowEffect - not found resources");
            e.printStackTrace();
        }
    }

    /**
     * Reads the ro.csc.sales_code system property through the plugin factory; isUSModel matches
     * its result against a fixed list.
     */
    public static String getSalesCode() {
        return SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
    }

    /**
     * True if the sales code belongs to the US sales code list
     * @return
     */
    public static boolean isUSModel() {
        boolean result = false;
        String code = getSalesCode();
        SAEmojiStickerLog.wi(TAG, "isUSModel() Sales code = " + code);
        // The constant is on the left of each equals, so a null sales code gives false instead of
        // throwing. The match is case-sensitive over 15 accepted codes.
        if ("ATT".equals(code) || "VZW".equals(code) ||
                "SPR".equals(code) || "TMB".equals(code) || "USC".equals(code) ||
                "XAS".equals(code) || "VMU".equals(code) || "MTR".equals(code) ||
                "CRI".equals(code) || "XAR".equals(code) || "CSP".equals(code) ||
                "LRA".equals(code) || "AIO".equals(code) || "TFN".equals(code) || "BST".equals(code)) {
            result = true;
        }
        return result;
    }

    public static boolean isSamsungGEDModel() {
        String model = Build.MODEL;
        if (model != null) {
            // contains matches substrings, so a model string that has extra text around either
            // listed number also counts.
            if (model.contains("SM-G900FG") || model.contains("GT-I9505G")) {
                SAEmojiStickerLog.wi(TAG, "isSamsungGEDModel() SamsungGEDModel : " + model);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for the two models matched by isSamsungGEDModel, even when their manufacturer
     * is Samsung. Otherwise it compares the manufacturer without regard to case, so "samsung" and
     * "SAMSUNG" both pass.
     */
    public static boolean isSamsungDevice() {
        if(isSamsungGEDModel()) {
            return false;
        }
        String manufacturer = Build.MANUFACTURER;
        SAEmojiStickerLog.wd(TAG, "isSamsungDevice() Manufacturer : " + Build.MANUFACTURER);
        return manufacturer.equalsIgnoreCase("SAMSUNG");
    }

    /**
     * Values that ICHostManager.getConnectedType returns; isBTConnected accepts only
     * CONNECT_TYPE_BT.
     */
    public interface DeviceConnectType {
        int CONNECT_TYPE_NONE = -1;
        int CONNECT_TYPE_BT = 1;
        int CONNECT_TYPE_SCS = 2;
    }

    public interface DeviceInfo {
        String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
        Uri DEVICE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Device");
        String DEVICE_BT_ID = "bt_id";
        String DEVICE_CONNECTED = "connected";
    }

    public interface DeviceBTState {
        int BT_CONNECTED = 2;
    }

    /**
     * Reads the stored status string, which defaults to "0", and treats only values above 1 as on.
     * So "0" and "1" give false and "2" gives true.
     */
    public static boolean isUltraPowerSavingMode() {
        SharedPreferences preferences = HMApplication.getAppContext().getSharedPreferences(BNR_HM_SHARED_PREFERENCE, 0);
        String upsModeStatus = preferences.getString("ups_mode_status_pref", "0");
        int result = 0;

        if (null != upsModeStatus) {
            result = Integer.parseInt(upsModeStatus);
        }

        if (result > 1) {
            return true;
        }
        return false;
    }
}
