/*
 * Works out which wearable model is connected and its Bluetooth id, and caches both in static
 * fields shared by all callers. getWearableType and getWearableBtId return the cached values and,
 * while these are unset, run getConnectedGearType. That method walks the device rows of a content
 * provider, maps the first connected row whose model name is known to a numeric type, and records
 * that row's Bluetooth id. Only when that query yields no device name does it fall back to
 * getConnectedGearTypeLegacy, which reads two system settings. resetConnectedGearType clears the
 * cache so the next call queries again.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.constants.Constants;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GearTypeFinder {

    /**
     * Values of the provider's connected column; only BT_CONNECTED rows can produce a type, and
     * the other two are only logged when the name is a known model.
     */
    private static final int BT_UNPAIRED = 0;
    private static final int BT_DISCONNECTED = 1;
    private static final int BT_CONNECTED = 2;

    /**
     * Device table that getConnectedGearType queries; each row is read for its bt_id, connected
     * and device_fixed_name columns.
     */
    private static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
    private static final String DEVICE_URL = "content://" + AUTHORITY + "/Device";
    private static final Uri DEVICE_CONTENT_URI = Uri.parse(DEVICE_URL);
    private static final String DEVICE_CONNECTED = "connected";
    private static final String DEVICE_BT_ID = "bt_id";

    private static final String TAG = "SHealth_Provider - GearTypeFinder";
    private static GearTypeFinder sInstance;

    /**
     * Cached result of getWearableType; GEAR_NONE means not resolved yet, so a lookup that finds
     * nothing is retried on the next call instead of being kept.
     */
    private static int CONNECTED_DEVICE_TYPE = Constants.DEVICE_TYPE.GEAR_NONE;
    /**
     * Set only by getConnectedGearType, so a type found through the legacy settings leaves this
     * null and every getWearableBtId call queries again.
     */
    private static String CONNECTED_DEVICE_BT_ID = null;

    private static final String DEVICE_FIXED_NAME = "device_fixed_name";

    /**
     * Each name sits in exactly one bucket, so at most one bucket can match a given name.
     */
    private static final List<String> GEAR1_BUCKET = Arrays.asList("GALAXY Gear");
    private static final List<String> GEAR2_BUCKET = Arrays.asList("Gear 2", "Gear", "Gear 2 Neo");
    private static final List<String> GEAR2LITE_BUCKET = Arrays.asList("Gear 2 Lite");
    private static final List<String> GEARS_BUCKET = Arrays.asList("Gear S");
    private static final List<String> GEARS2_BUCKET = Arrays.asList("Gear S2");
    private static final List<String> GEAR_FIT2_BUCKET = Arrays.asList("Gear Fit2");
    private static final List<String> GEAR_S3_BUCKET = Arrays.asList("Gear S3");
    /**
     * Public and rewritten on every provider query: cleared first, then set from each row read, so
     * afterwards it holds the last row's normalized name.
     */
    public static String fixedName =  null;

    /**
     * Both maps are filled in the constructor, so they stay empty until getInstance builds the
     * singleton; codes agree between them, e.g. legacy key Gear2 and bucket name Gear 2 both give
     * 1001.
     */
    private static final Map<List<String>, Integer> GEAR_TYPE_BUCKET_MAP = new HashMap<>();
    private static final Map<String, Integer> CONNECTED_WEARABLE_BUCKET_MAP = new HashMap<>();

    private GearTypeFinder() {
        GEAR_TYPE_BUCKET_MAP.put(GEAR1_BUCKET, 1000);
        GEAR_TYPE_BUCKET_MAP.put(GEAR2_BUCKET, 1001);
        GEAR_TYPE_BUCKET_MAP.put(GEAR2LITE_BUCKET, 1004);
        GEAR_TYPE_BUCKET_MAP.put(GEARS_BUCKET, 1002);
        GEAR_TYPE_BUCKET_MAP.put(GEARS2_BUCKET, 1003);
        GEAR_TYPE_BUCKET_MAP.put(GEAR_FIT2_BUCKET, 1005);
        GEAR_TYPE_BUCKET_MAP.put(GEAR_S3_BUCKET, 1006);

        // Legacy keys follow the spelling of the connected_wearable setting, which differs from
        // the provider names for the first two models.
        CONNECTED_WEARABLE_BUCKET_MAP.put("Gear1", 1000);
        CONNECTED_WEARABLE_BUCKET_MAP.put("Gear2", 1001);
        CONNECTED_WEARABLE_BUCKET_MAP.put("Gear 2 Lite", 1004);
        CONNECTED_WEARABLE_BUCKET_MAP.put("Gear S", 1002);
        CONNECTED_WEARABLE_BUCKET_MAP.put("Gear S2", 1003);
        CONNECTED_WEARABLE_BUCKET_MAP.put("Gear Fit2", 1005);
        CONNECTED_WEARABLE_BUCKET_MAP.put("Gear S3", 1006);
    }

    public static synchronized GearTypeFinder getInstance() {
        if (sInstance == null) {
            sInstance = new GearTypeFinder();
        }

        return sInstance;
    }

    public int getWearableType() {
        if (CONNECTED_DEVICE_TYPE == Constants.DEVICE_TYPE.GEAR_NONE) {
            WLOG.i(TAG, "getWearableType() : [GEAR_NONE]");
            CONNECTED_DEVICE_TYPE = getConnectedGearType();
        }
        WLOG.i(TAG, "getWearableType() : wearableType = " + CONNECTED_DEVICE_TYPE);
        return CONNECTED_DEVICE_TYPE;
    }

    public void resetConnectedGearType() {
        WLOG.i(TAG, "resetConnectedGearType()");
        CONNECTED_DEVICE_TYPE = Constants.DEVICE_TYPE.GEAR_NONE;
        CONNECTED_DEVICE_BT_ID = null;
    }

    /**
     * Calls getConnectedGearType only for its side effect on CONNECTED_DEVICE_BT_ID; the returned
     * type is discarded, so CONNECTED_DEVICE_TYPE is unchanged. Returns null when no connected row
     * matched.
     */
    public String getWearableBtId() {
        if (CONNECTED_DEVICE_BT_ID == null) {
            getConnectedGearType();
        }
        WLOG.i(TAG, "getWearableBtId() : CONNECTED_DEVICE_BT_ID = " + CONNECTED_DEVICE_BT_ID);
        return CONNECTED_DEVICE_BT_ID;
    }

    /**
     * Returns the code of the first connected, recognized row, or GEAR_NONE when none matches, the
     * context is missing or the query throws.
     */
    private int getConnectedGearType(){
        WLOG.i(TAG, "getConnectedGearType()");
        Context appContext = ShealthProvidersApplication.getAppContext();
        if(appContext == null){
            WLOG.e(TAG, "getConnectedGearType() : Context is Null");
            return Constants.DEVICE_TYPE.GEAR_NONE;
        }
        Cursor deviceCursor = null;
        // Cleared before the query so that a null or empty cursor leaves it null, which is what
        // selects the legacy fallback after the loop.
        fixedName = null;
        try {
            deviceCursor = appContext.getContentResolver().query(DEVICE_CONTENT_URI, null, null, null, null);
            if (deviceCursor != null && deviceCursor.moveToFirst()) {
                WLOG.i(TAG, "getConnectedGearType() : Cursor size = " +deviceCursor.getCount());
                do {

                    String btAddress = deviceCursor.getString(deviceCursor.getColumnIndex(DEVICE_BT_ID));
                    int connected = deviceCursor.getInt(deviceCursor.getColumnIndex(DEVICE_CONNECTED));
                    fixedName = deviceCursor.getString(deviceCursor.getColumnIndex(DEVICE_FIXED_NAME));
                    fixedName = FunctionUtil.getModelName(fixedName);

                    WLOG.i(TAG, "getConnectedGearType() : btAddress = " + FunctionUtil.getUnidentifiableString(btAddress));
                    WLOG.i(TAG, "getConnectedGearType() : fixedName = " + fixedName);
                    WLOG.i(TAG, "getConnectedGearType() : Connection status = "+connected);


                    // In a do-while, continue jumps to the moveToNext condition, so a nameless row
                    // is skipped and the loop still advances.
                    if(TextUtils.isEmpty(fixedName)){
                        WLOG.e(TAG, "getConnectedGearType() : FixedName is Invalid");
                        continue;
                    }

                    if (connected == BT_CONNECTED) {//Connected
                        // The DeviceInformation table is tried before the bucket lists, and a
                        // match here sets CONNECTED_DEVICE_BT_ID and returns.
                        for(Constants.DeviceInformation deviceInformation : Constants.DeviceInformation.values()) {
                            if(fixedName.equals(deviceInformation.getModelName())) {
                                WLOG.i(TAG, "getConnectedGearType() new version : " + fixedName + " is connected");
                                int deviceType = deviceInformation.getManagerDeviceType();
                                CONNECTED_DEVICE_BT_ID = btAddress;
                                return deviceType;
                            }
                        }

                        WLOG.i(TAG, "getConnectedGearType() : " + fixedName + " is connected");

                        // 0 marks no match, since no bucket code is 0; HashMap key order is
                        // unspecified, but unique names mean the scan finds at most one bucket.
                        int gearType = 0;
                        for(List<String> buckets : GEAR_TYPE_BUCKET_MAP.keySet()){
                            if(buckets.contains(fixedName)){
                                gearType=GEAR_TYPE_BUCKET_MAP.get(buckets);
                            }
                        }

                        if(gearType !=0) {
                            CONNECTED_DEVICE_BT_ID = btAddress;
                            return gearType;
                        }else{
                            // A connected but unsupported model does not end the scan; later rows
                            // may still match.
                            WLOG.e(TAG, "getConnectedGearType() : "+ fixedName +" is not supported for SHealth");
                        }

                    }else if((GEAR1_BUCKET.contains(fixedName) || GEAR2_BUCKET.contains(fixedName) || GEAR2LITE_BUCKET.contains(fixedName) || GEARS_BUCKET.contains(fixedName) || GEARS2_BUCKET.contains(fixedName) || GEAR_FIT2_BUCKET.contains(fixedName) || GEAR_S3_BUCKET.contains(fixedName)) && (connected == BT_DISCONNECTED || connected == BT_UNPAIRED )){ //Disconnected or unpaired
                        // Known models that are disconnected or unpaired are only logged before
                        // the loop moves to the next row.
                        WLOG.e(TAG, "getConnectedGearType() : " + fixedName + " is disconnected or unpaired device");

                    }
                }while (deviceCursor.moveToNext());
            }

            // No device name found in the provider, fall back to the system settings
            if(fixedName ==null){
                // If the last row read had a name but no row was a connected, recognized model,
                // the result is GEAR_NONE and the settings are not consulted.
                return getConnectedGearTypeLegacy();
            }
            return Constants.DEVICE_TYPE.GEAR_NONE;
        }catch(SecurityException se){
            WLOG.e(TAG, "getConnectedGearType() : SecurityException = "+se.getMessage());
            return Constants.DEVICE_TYPE.GEAR_NONE;
        } catch (Exception e) {
            WLOG.e(TAG, "getConnectedGearType() : Exception = "+e.getMessage());
            return Constants.DEVICE_TYPE.GEAR_NONE;
        } finally {
            // Closing here covers the early returns inside the loop as well as both exception
            // paths.
            if (deviceCursor != null) {
                deviceCursor.close();
            }
        }
    }

    private int getConnectedGearTypeLegacy() {
        WLOG.i(TAG, "getConnectedGearTypeLegacy()");

        Context appContext = ShealthProvidersApplication.getAppContext();
        if(appContext == null){
            WLOG.e(TAG, "getConnectedGearTypeLegacy() : AppContext is Null");
            return Constants.DEVICE_TYPE.GEAR_NONE;
        }

        String connectedWearable = Settings.System.getString(appContext.getContentResolver(), "connected_wearable");
        String wManagerConnected = Settings.System.getString(appContext.getContentResolver(), "wmanager_connected");

        WLOG.i(TAG, "getConnectedGearTypeLegacy() : connectedWearable = " + connectedWearable);
        WLOG.i(TAG, "getConnectedGearTypeLegacy() : wManagerConnected = " + wManagerConnected);

        // Either setting missing means the state cannot be judged, so GEAR_NONE is returned.
        if (connectedWearable == null || wManagerConnected == null) {
            WLOG.w(TAG, "getConnectedGearTypeLegacy() : Invalid State");
            return Constants.DEVICE_TYPE.GEAR_NONE;
        }

        // Only the exact string 1 counts as connected; a connected wearable whose key is not in
        // the map also ends at GEAR_NONE.
        if ("1".equals(wManagerConnected)) {
            if(CONNECTED_WEARABLE_BUCKET_MAP.containsKey(connectedWearable)){
                WLOG.i(TAG, "getConnectedGearTypeLegacy() : " + connectedWearable + " is connected");
                int gearType=CONNECTED_WEARABLE_BUCKET_MAP.get(connectedWearable);
                return gearType;
            }

        } else {
            WLOG.w(TAG, "getConnectedGearTypeLegacy() : Gear is not connected");
        }
        return Constants.DEVICE_TYPE.GEAR_NONE;
    }
}
