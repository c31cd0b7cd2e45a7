/*
 * Stores FMM state for each watch in an encrypted-context SharedPreferences file named by the
 * prefix plus the device uid. A separate file under the bare prefix holds the uid currently
 * connecting. Request timestamps are saved under the operation name, and the isValid methods
 * compare them with the current time to allow or block repeat requests and late responses. The
 * file also keeps battery readings with their save time, remote and reactivation lock state, and
 * device info. Feature-support checks are delegated to StatusUtils.
 */
package com.samsung.android.hostmanager.fmm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;

public class FmmDataUtils {
    private static final String TAG = "Fmm:" + "FmmDataUtils";
    private Context mContext;
    /**
     * Per-device files are this prefix followed by the uid; the shared connecting-uid file uses
     * the prefix alone.
     */
    private static final String PREFERENCE_KEY = "fmm_shared_preference_";

    /**
     * Returns a new object on every call, so the synchronized methods only serialize calls made
     * through the same instance.
     */
    public static FmmDataUtils getInstance(Context context) {
        return new FmmDataUtils(context);
    }

    private FmmDataUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * True when more than 30 s have passed since the mark. A never-marked or unmarked operation
     * reads 0 and so passes. For example, a mark at time T gives false at T+20000 and true at
     * T+30001.
     */
    public boolean isValidRequest(String uid, String operation) {
        long markTime = getEncryptSharedPreferences(uid).getLong(operation, 0);
        if ((System.currentTimeMillis() - markTime) > 30000L) {
            return true;
        }
        return false;
    }

    public long getRequestTime(String uid, String operation) {
        long markTime = getEncryptSharedPreferences(uid).getLong(operation, 0);
        return markTime;
    }

    public synchronized void markRequested(String uid, String operation) {
        Log.d(TAG, "markRequested: " + uid + " operation = " + operation);
        SharedPreferences.Editor editor = getEncryptSharedPreferences(uid).edit();
        editor.putLong(operation, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Writing 0 makes isValidRequest pass again and isValidSendResponse fail for this operation.
     */
    public synchronized void unmarkRequested(String uid, String operation) {
        Log.d(TAG, "unmarkRequested: " + uid + " operation = " + operation);
        SharedPreferences.Editor editor = getEncryptSharedPreferences(uid).edit();
        editor.putLong(operation, 0);
        editor.apply();
    }

    /**
     * Only checks that a mark exists; its age is not considered.
     */
    public boolean isValidSendResponse(String uid, String operation) {
        long markTime = getEncryptSharedPreferences(uid).getLong(operation, 0);
        Log.d(TAG, "isValidSendResponse(): operation = " + operation + ", uid = " + uid + ", markTime = " + markTime);
        if (markTime == 0) {
            return false;
        }
        return true;
    }

    public void markConnectingWith(String uid) {
        SharedPreferences.Editor editor = getEncryptSharedPreferences().edit();
        editor.putString("connected_uid", uid);
        editor.commit();
    }

    /**
     * Compares case-insensitively; with nothing stored it returns false.
     */
    public boolean isConnectingWith(String uid) {
        String lastConnectedUid = getEncryptSharedPreferences().getString("connected_uid", null);
        if (lastConnectedUid != null)
            return lastConnectedUid.equalsIgnoreCase(uid);
        Log.d(TAG, "isConnectingWith, lastConnectedUid = " + lastConnectedUid + ", vs " + uid);
        return false;
    }

    public void attachedNewDevice(String uid) {
        SharedPreferences.Editor editor = getEncryptSharedPreferences(uid).edit();
        editor.putLong("registered_date", System.currentTimeMillis());
        editor.commit();
    }

    public long getRegisteredDate(String uid) {
        return getEncryptSharedPreferences(uid).getLong("registered_date", 0);
    }

    /**
     * Reads a Settings.System value that markParingDevice writes; the match ignores case.
     */
    public boolean isPairingUpDevice(String deviceID) {
        String pairingId = Settings.System.getString(mContext, "SetupWizardConnectFragment_paring_with", null);
        if (pairingId != null && pairingId.equalsIgnoreCase(deviceID)) {
            return true;
        }
        return false;
    }

    public void markParingDevice(String deviceId) {
        Settings.System.putString(mContext, "SetupWizardConnectFragment_paring_with", deviceId);
    }

    /**
     * Clears every key in the device's file: request marks, battery, lock info and device info.
     */
    public void deleteEncryptSharedPreferences(String uid) {
        Log.d(TAG, "Delete info for device: " + uid);
        SharedPreferences.Editor editor = getEncryptSharedPreferences(uid).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Returns -1 when no level has been saved.
     */
    public int getBatteryLevel(String uid) {
        return getEncryptSharedPreferences(uid).getInt("battery_level", -1);
    }

    public long getBatteryUpdatedTime(String uid) {
        return getEncryptSharedPreferences(uid).getLong("battery_level_saved_time", 0);
    }

    /**
     * Level and timestamp go in one commit, so isValidToUseOldBatteryVal always ages the stored
     * level.
     */
    public void batteryLevelChange(String uid, int batteryLevel) {
        SharedPreferences.Editor editor = getEncryptSharedPreferences(uid).edit();
        editor.putInt("battery_level", batteryLevel);
        editor.putLong("battery_level_saved_time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * A saved level is reusable for 150 s. If it was saved at T, this is true at T+100000 and
     * false at T+150000.
     */
    public boolean isValidToUseOldBatteryVal(String uid) {
        long markTime = getEncryptSharedPreferences(uid).getLong("battery_level_saved_time", 0);
        if ((System.currentTimeMillis() - markTime) < 150000L) {
            return true;
        }
        return false;
    }

    /**
     * The inverse of isValidRequest's test, with a 30 s window: true only shortly after a
     * timestamp is stored under this key.
     */
    public boolean isValidHandleRemoteConnection(String uid) {
        long markTime = getEncryptSharedPreferences(uid).getLong("request_turn_on_remote_connection", 0);
        if ((System.currentTimeMillis() - markTime) < 30000L) {
            return true;
        }
        return false;
    }

    /**
     * Reads the timestamp stored under the operation name "LOCK"; a response is accepted within 30
     * s of it.
     */
    public boolean isValidToHandleRandomKeyResponse(String uid) {
        long markTime = getEncryptSharedPreferences(uid).getLong("LOCK", 0);
        if ((System.currentTimeMillis() - markTime) < 30000L) {
            return true;
        }
        return false;
    }

    /**
     * Same pattern for operation "RL", but with a 120 s window.
     */
    public boolean isValidToHandleReactivationLock(String uid) {
        long markTime = getEncryptSharedPreferences(uid).getLong("RL", 0);
        if ((System.currentTimeMillis() - markTime) < 120000L) {
            return true;
        }
        return false;
    }

    public void setReactivationLockAction(String uid, boolean isTurnOn) {
        SharedPreferences.Editor editor = getEncryptSharedPreferences(uid).edit();
        editor.putBoolean("reactivation_lock_action", isTurnOn);
        editor.commit();
    }

    public boolean getReactivationLockAction(String uid) {
        return getEncryptSharedPreferences(uid).getBoolean("reactivation_lock_action", false);
    }

    /**
     * Read from a separate preference file as a string. Only a value equal to "true", ignoring
     * case, yields true.
     */
    public boolean getReactivationLockStatus() {
        return Boolean.valueOf(FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences("scs_pref_RL", Context.MODE_PRIVATE).
                    getString("reactivation_lock_setting_value", "false"));
    }

    public void setRemoteLockStatus(String uid, String status) {
        SharedPreferences.Editor editor = getEncryptSharedPreferences(uid).edit();
        editor.putString("remote_lock", status);
        editor.commit();
    }

    /**
     * Defaults to "unlocked" when nothing is stored.
     */
    public String getRemoteLockStatus(String uid) {
        return getEncryptSharedPreferences(uid).getString("remote_lock", "unlocked");
    }

    /**
     * The default here is "locked", so a device with no stored status returns false, while
     * getRemoteLockStatus reports "unlocked" for it.
     */
    public boolean isValidToRequestLock(String uid) {
        if (getEncryptSharedPreferences(uid).getString("remote_lock", "locked")
                .equalsIgnoreCase("unlocked")) {
            return true;
        }
        return false;
    }

    public void saveRequestLockInfo(String uid, String passcode, String message) {

        SharedPreferences.Editor editor = getEncryptSharedPreferences(uid).edit();
        editor.putString("remote_lock_message", message);
        editor.putString("remote_lock_passcode", passcode);
        editor.commit();
    }

    synchronized public String getRemoteLockMessage(String uid) {
        return getEncryptSharedPreferences(uid).getString("remote_lock_message", "");
    }

    synchronized public String getRemoteLockPasscode(String uid) {
        return getEncryptSharedPreferences(uid).getString("remote_lock_passcode", "");
    }

    /**
     * The model and serial getters return "unknown" until saveDeviceInfo has run for the uid.
     */
    public String getModelNumber(String uid) {
        return getEncryptSharedPreferences(uid).getString("model_number", "unknown");
    }

    public String getModelName(String uid) {
        return getEncryptSharedPreferences(uid).getString("model_name", "unknown");
    }

    public String getSerialNumber(String uid) {
        return getEncryptSharedPreferences(uid).getString("serial_number", "unknown");
    }

    public void saveDeviceName(String uid, String name) {
        SharedPreferences.Editor editor = getEncryptSharedPreferences(uid).edit();
        editor.putString("device_name", name);
        editor.commit();
    }

    /**
     * Case-insensitive. An unsaved name reads "", so any non-empty name counts as a change.
     */
    private boolean isDeviceNameChange(String uid, String name) {
        String deviceNameSaved = getEncryptSharedPreferences(uid).getString("device_name", "");
        if (!deviceNameSaved.equalsIgnoreCase(name)) {
            return true;
        }
        return false;
    }

    private boolean isSoftwareVersionChange(String uid, String versionTarget) {
        String saveVersion = getEncryptSharedPreferences(uid).getString("software_version", "");
        if (!saveVersion.equalsIgnoreCase(versionTarget)) {
            return true;
        }
        return false;
    }

    public String getSoftwareVersion(String uid) {
        return getEncryptSharedPreferences(uid).getString("software_version", "");
    }

    /**
     * A stored non-empty software version is treated as the marker that device info has been
     * saved.
     */
    public boolean isDeviceInfoAvailable(String uid) {
        String saveVersion = getEncryptSharedPreferences(uid).getString("software_version", null);
        if (TextUtils.isEmpty(saveVersion)) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when nothing changed or the uid or alias is empty. It returns 1 when info is saved
     * for the first time, 2 when the software version differs and the full info is re-saved, and 3
     * when only the alias name differs. The version is checked first, so if both the version and
     * the name changed, saveDeviceInfo also stores the new name and the result is 2.
     */
    public int deviceInfoChange(DeviceInfo info) {
        String uid = info.getDeviceID();
        String deviceName = SharedCommonUtils.getAliasName(uid);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(deviceName)) {
            Log.e(TAG, "Can not parse device info");

        } else {
            SharedPreferences sp = getEncryptSharedPreferences(uid);
            if (!isDeviceInfoAvailable(uid)) {
                saveDeviceInfo(sp, info);
                return 1;
            } else {
                if (isSoftwareVersionChange(uid, info.getSwVersion())) {
                    saveDeviceInfo(sp, info);
                    return 2;
                }
                if (isDeviceNameChange(uid, deviceName)) {
                    saveDeviceName(uid, deviceName);
                    return 3;
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * The model name is derived from the uid and the device name from the alias, not from the
     * DeviceInfo fields.
     */
    private void saveDeviceInfo(SharedPreferences sp, DeviceInfo info) {
        Log.d(TAG, "Update device info: " + info.getDeviceID());
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("software_version", info.getSwVersion());
        editor.putString("model_number", info.getModelNumber());
        editor.putString("model_name", FmmUtils.getModelNameFromUid(info.getDeviceID()));
        editor.putString("device_name", SharedCommonUtils.getAliasName(info.getDeviceID()));
        editor.putString("serial_number", info.getSerialNumber());
        editor.commit();
    }

    /**
     * These support checks each pass a fixed feature key for the uid to StatusUtils.
     */
    public boolean isSupportRing(String uid) {
        return StatusUtils.isSupportFeatureWearable(uid, "speaker");
    }

    public boolean isSupportRemoteLock(String uid) {
        return StatusUtils.isSupportFeatureWearable(uid, "support.fmg.remoteunlock");
    }

    public boolean isSupportLocation(String uid) {
        return StatusUtils.isSupportFeatureWearable(uid, "gps");
    }

    public boolean isSupportFmmConfig(String uid) {
        return StatusUtils.isSupportFeatureWearable(uid, "support.offline.finding");
    }

    public boolean isSupportReactivationLock(String uid) {
        return StatusUtils.isSupportFeatureWearable(uid, "support.samsung.account");
    }

    /**
     * Defaults to false until setFirstTime stores a value.
     */
    public boolean isFirstTimeConnect(String uid) {
        return getEncryptSharedPreferences(uid).getBoolean("is_first_time_connect", false);
    }

    /**
     * Uses apply, so the write is asynchronous, unlike the commit calls elsewhere.
     */
    public void setFirstTime(String uid, boolean isFirst) {
        Log.d(TAG, "set fmm first time " + isFirst);
        getEncryptSharedPreferences(uid).edit().putBoolean("is_first_time_connect", isFirst).apply();
    }

    private SharedPreferences getEncryptSharedPreferences(String uid) {
        return FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences(PREFERENCE_KEY + uid, Context.MODE_PRIVATE);
    }

    private SharedPreferences getEncryptSharedPreferences() {
        return FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

}
