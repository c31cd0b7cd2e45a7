/*
 * Builds the query parameters that identify a user and the connected watch to a backup service.
 * The constructors store a user id and access token, then derive a device id by hashing the serial
 * number of the connected gear, which is read from system settings. params() hands these out as a
 * map only after a successful constructor. isDeviceSerialValid applies the same serial check as
 * the constructors, so callers can test it first and avoid the IllegalArgumentException.
 */
package com.samsung.android.hostmanager.br.networkutil;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class AuthParams
{
    private static final String TAG = "AuthParams";

    private String mToken = null;
    private String mUserId = null;
    private String mPhoneID = null;

    /**
     * Both flags must be true for params() to return a map; the no-argument constructor leaves
     * them false, so its params() is always null.
     */
    public boolean isInitialized = false;
    public boolean isNoError = false;

    public AuthParams()
    {
        isInitialized = false;
    }

    /**
     * Missing "user_id" or "access_token" keys leave those fields null. The constructor throws
     * IllegalArgumentException when the gear serial is absent or invalid, so no half-built object
     * escapes.
     */
    public AuthParams(Bundle info, Context cont) throws IllegalArgumentException
    {
        mUserId = info.getString("user_id");
        mToken = info.getString("access_token");

        isInitialized = true;
        isNoError = true;

        mPhoneID = generateDeviceId(getGearSerial(cont));
    }

    /**
     * Only the token and user id are kept; the device id is derived from the gear serial exactly
     * as in the Bundle constructor.
     */
    public AuthParams(String token, String refrToken, String userId, Context cont) throws IllegalArgumentException
    {
        mToken = token;
        mUserId = userId;

        isInitialized = true;
        isNoError = true;

        mPhoneID = generateDeviceId(getGearSerial(cont));
    }

    /**
     * Same rule as generateDeviceId: non-null, non-empty and not "Unknown" in any letter case.
     */
    public static boolean isDeviceSerialValid(Context cont)
    {
        String serial = getGearSerial(cont);
        boolean isValid = serial != null && !serial.isEmpty() && !"Unknown".equalsIgnoreCase(serial);
        Log.i(TAG, "isDeviceSerialValid " + isValid + " serial: " + serial);
        return isValid;
    }

    public String phoneId()
    {
        return mPhoneID;
    }

    /**
     * Returns a new map with keys uid, access_token, cid and device_id on each call, or null when
     * the object was not built from credentials.
     */
    public Map<String, String> params()
    {
        if (isInitialized && isNoError) {
            Map<String, String> params = new HashMap<>();

            params.put("uid", mUserId);

            params.put("access_token", mToken);

            params.put("cid", "CLIENT_ID_PLACEHOLDER");
            params.put("device_id", mPhoneID);

            return params;
        }
        else {
            return null;
        }
    }

    /**
     * On API 23 and later the value comes through the host manager's Settings helper, and before
     * that from the platform Settings.System table. Any exception is logged and null is returned,
     * which generateDeviceId then rejects.
     */
    private static String getGearSerial(Context cont)
    {
        String serial = null;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                serial = Settings.System.getString(cont, "wmanager_connected_gear_serial");
            }
            else {
                serial = android.provider.Settings.System.getString(cont.getContentResolver(), "wmanager_connected_gear_serial");
            }
            Log.i(TAG, "currentGearSerial " + serial);
        }
        catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            Log.e(TAG, "exception in getGearSerial()", e);
        }

        return serial;
    }

    // Device id is a PBKDF2 hash of the connected gear serial
    private static String generateDeviceId(String deviceSerial) throws IllegalArgumentException
    {
        Log.i(TAG, "deviceSerial " + deviceSerial);

        // The check ignores letter case, so "UNKNOWN" is rejected as well as "Unknown".
        if (deviceSerial == null || deviceSerial.isEmpty() || "Unknown".equalsIgnoreCase(deviceSerial)) {
            throw new IllegalArgumentException("Gear serial is wrong " + deviceSerial);
        }

        // The salt is a fixed constant, so the same serial yields the same device id across every
        // AuthParams instance.
        String device_id = HashUtil.PBKDF2Encode(deviceSerial.toCharArray(), "SALT_PLACEHOLDER".getBytes());
        Log.i(TAG, "dev id " + device_id);

        return device_id;
    }
}
