package com.samsung.android.hostmanager.fmm.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.fmm.FmmConstants;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.database.BasicConnectionDbManager;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FmmUtils {

    private static final String TAG = "Fmm:" + "FmmUtils";

    public interface IFmmRemoteRequest {

        void requestLocation(String deviceId);

        void checkConnection(String deviceId);

        void ringing(String deviceId, String operation, boolean turnOn);

        void reactivationLock(String deviceId, boolean turnOn);

        void wipe(String deviceId);

        void requestLock(String deviceId, String passcode, String message);

        void getDeviceInfo(String deviceId);

        void configGear(String deviceId, String enable);
    }

    /**
     * Routes one remote request from an Intent to the matching callback method. It is synchronized
     * on the class, so requests are handled one at a time. The "operation" extra must be present,
     * because toUpperCase() on a null op throws. Missing extras also throw, since getExtras()
     * would return null.
     */
    public static synchronized void dispatchFmmRequest(Context context, IFmmRemoteRequest callback, Intent intent) {
        final String op = intent.getStringExtra("operation");
        String deviceId = intent.getExtras().getString("uid", "");

        // Matching ignores case, but the original op string is passed on unchanged. So ringing()
        // receives "ring-l" exactly as it was sent.
        switch (op.toUpperCase()) {
            case "CONNECTIONCHECK": {
                callback.checkConnection(deviceId);
                break;
            }
            case "RING":
            case "RING-L":
            case "RING-R": {
                // Here a missing "status" defaults to true, so a bare RING request turns ringing
                // on.
                boolean isTurnOn = intent.getExtras().getBoolean("status", true);
                callback.ringing(deviceId, op, isTurnOn);
                break;
            }
            case "LOCATION": {
                callback.requestLocation(deviceId);
                break;
            }

            case "LOCK": {
                String message = intent.getStringExtra("message");
                String pattern = intent.getStringExtra("passcode");
                callback.requestLock(deviceId, pattern, message);
                break;
            }
            case "WIPEOUT": {
                callback.wipe(deviceId);
                break;
            }
            case "RL": {
                // Here a missing "status" defaults to false, so a bare RL request turns
                // reactivation lock off. This is the opposite default to RING.
                boolean isTurnOn = intent.getBooleanExtra("status", false);
                callback.reactivationLock(deviceId, isTurnOn);
                break;
            }
            case "GET_DEVICE_INFO": {
                if (deviceId == null || deviceId.isEmpty()) {
                    Log.i(TAG, "dispatchFmmRequest() Request get device info without uid, get current connected uid");
                    // This may still be null if no registered device is connected. getDeviceInfo()
                    // then receives null.
                    deviceId = getCurrentDeviceId(context);
                }
                callback.getDeviceInfo(deviceId);
                break;
            }
            case "SET_DEVICE_INFO": {
                // A missing "fmmConfig" reaches configGear() as null, not as an empty string.
                String fmmConfig = intent.getExtras().getString("fmmConfig", null);
                callback.configGear(deviceId, fmmConfig);
                break;
            }
            default:
                Log.i(TAG, "dispatchFmmRequest() Do not support for: " + op);
        }
    }

    /**
     * Returns the newest stored location whose latitude and longitude are both non-zero. Returns
     * null if there is no such row or the cursor is null.
     */
    public static Location getLastLocationFromDb(Context context, String deviceId) {
        BasicConnectionDbManager mDBhandler = new BasicConnectionDbManager(context);
        mDBhandler.open();

        Location location = null;
        Cursor retCursor = mDBhandler.fetch(deviceId, null);
        if (retCursor != null) {

            try {

                if (retCursor.moveToLast()) {
                    // Walk back from the newest entry to the first one with a usable position
                    do {
                        String recordedDate = retCursor.getString(retCursor.getColumnIndex("time"));
                        String longtitude = retCursor.getString(retCursor.getColumnIndex("location_longitude"));
                        String latitude = retCursor.getString(retCursor.getColumnIndex("location_latitude"));

                        // An unparsable or null coordinate throws here, and the walk stops. The
                        // finally block still closes the cursor and the handler on that path.
                        double longtitudeValue = Double.parseDouble(longtitude);
                        double latitudeValue = Double.parseDouble(latitude);

                        Log.i(TAG, "getLastLocationFromDb entry: at:" + recordedDate
                                                + ", lat=" + latitudeValue
                                                + ", long=" + longtitudeValue);

                        // A zero in either coordinate marks the row as unusable and skips it. As a
                        // side effect, a real position on the equator or prime meridian is skipped
                        // too.
                        if (longtitudeValue != 0 && latitudeValue != 0) {
                            location = new Location("gear");
                            location.setLongitude(Double.parseDouble(longtitude));
                            location.setLatitude(Double.parseDouble(latitude));
                            // The stored time is parsed back to epoch millis; see
                            // dateFormatToLong() for what happens when parsing fails.
                            location.setTime(dateFormatToLong(recordedDate));
                            break;
                        }
                    } while (retCursor.moveToPrevious());
                }
            } finally {
                retCursor.close();
                mDBhandler.close();
            }
        } else {
            mDBhandler.close();
        }

        return location;
    }

    /**
     * Parses text like "2020-01-31-13:05:09" in the default time zone. If the text cannot be
     * parsed, it falls back to the current time, so the location looks fresh.
     */
    private static long dateFormatToLong(String recordedTime) {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        try {
            return dateformat.parse(recordedTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return System.currentTimeMillis();
    }

    /**
     * Returns null when the device is not supported or has no status manager.
     */
    public static DeviceInfo getDeviceInfo(String deviceId) {
        DeviceInfo deviceInfo = null;

        IStatusManager statusManager = null;
        try {
            statusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if (statusManager != null) {
            deviceInfo = statusManager.getWearableStatus();
        }

        Log.i(TAG, "getDeviceInfo(" + deviceId + ") return: " + deviceInfo);
        return deviceInfo;
    }

    /**
     * True only when the feature map holds the value "true" in any case. A missing deviceInfo, a
     * missing map or a missing key all give false.
     */
    public static boolean isSupportFeatureWearable(DeviceInfo deviceInfo, String feature) {
        HashMap<String, String> featureMap = null;
        String value = null;
        if (deviceInfo != null) {
            featureMap = deviceInfo.getDeviceFeature();
            if (featureMap != null) {
                value = featureMap.get(feature);
            }
        } else {
            Log.e(TAG, "ST::isSupportFeatureWearable deviceInfo is null");
        }
        return "true".equalsIgnoreCase(value);
    }

    public static String getModelNameFromUid(String deviceId) {
        String deviceName = SharedCommonUtils.getDeviceName(deviceId);

        return SharedCommonUtils.getSimpleBTName(deviceName);
    }

    /**
     * Reports the remote connection setting for the device. If the service call fails, the answer
     * is false.
     */
    public static boolean isTurnOnRemoteConnection(Context context, String deviceId) {
        try {
            boolean isRemoteControlOn = IUHostManager.getInstance().getThreeGSettingValue(deviceId);
            Log.i(TAG, "isTurnOnRemoteConnection() " + deviceId + ", isRemoteControlOn = " + isRemoteControlOn);
            return isRemoteControlOn;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "isTurnOnRemoteConnection() " + deviceId + ", isRemoteControlOn false");
        // return false because we can not get value
        return false;
    }

    public static boolean isAgreeFMGPolicy(Context context) {
        String fmgPolicy = PrefUtils.getPreference(context, "FMD&FMG");

        // The null check is redundant, because equalsIgnoreCase already returns false for null.
        if (fmgPolicy != null && "true".equalsIgnoreCase(fmgPolicy)) {
            Log.i(TAG, "isAgreeFMGPolicy true");
            return true;
        }
        Log.i(TAG, "isAgreeFMGPolicy false");
        return false;
    }

    public static boolean isDeviceSupportedFmm(Context context, String deviceId) {
        // Every device is treated as supporting FMM
        return true;
    }

    /**
     * Operations listed in WD_CHANGED_OPERATIONS, matched case-insensitively, are broadcast as
     * WD_CHANGED. Every other operation, including null, gets OPERATION_RESPONSE.
     */
    public static String getIntentString(String operation) {
        for (String op : FmmConstants.Operation.WD_CHANGED_OPERATIONS) {
            if (op.equalsIgnoreCase(operation)) {
                return "com.samsung.android.fmm.WD_CHANGED";
            }
        }
        return "com.samsung.android.fmm.OPERATION_RESPONSE";
    }

    /**
     * Accepts exactly four ASCII digits, for example "0420". A null pinCode throws.
     */
    public static boolean isMatchPasscodePattern(String pinCode) {
        String patten = "[0-9]{4}";
        return Pattern.compile(patten).matcher(pinCode).matches();
    }

    public static boolean isConnectingWith(Context context, String uid) {
        try {
            return IUHostManager.getInstance().isConnected(uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches the device id against registered devices without regard to case. An empty or null id
     * is never attached.
     */
    public static boolean isDeviceAttached(Context context, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        RegistryDbManagerWithProvider manager = new RegistryDbManagerWithProvider();

        for (DeviceRegistryData app : manager.queryDevicebyPackageNameRegistryData(context.getPackageName(), context)) {
            Log.i(TAG, "Check attached: " + app.deviceBtID + " versus " + deviceId);
            if (deviceId.equalsIgnoreCase(app.deviceBtID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only after a token request has been sent and marked as requested. There are two
     * preconditions: a data network must be available, and the user must be signed in.
     */
    public static boolean turnOnRemoteConnection(Context context, String deviceId) {
        try {
            if (!SharedCommonUtils.isDataNetworkAvailable(context)) {
                Log.i(TAG, "turnOnRemoteConnection " + deviceId + ", network not available");
                return false;
            }

            boolean isSigned = false;
            // On Samsung devices, sign-in comes from the account state. On other devices it comes
            // from a stored SCS access token for this device, and the account result is
            // overwritten.
            boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
            isSigned = SamsungAccountUtils.isSignedIn(context);
            String sprefToken = IUHostManager.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "access_token");

            if (!isSamsungDevice) {
                isSigned = !TextUtils.isEmpty(sprefToken);
            }

            Log.i(TAG, "turnOnRemoteConnection " + deviceId + ", isSigned: " + isSigned);

            if (!isSigned) {
                return false;
            }

            Log.i(TAG, "turnOnRemoteConnection send request turn on remote connection");
            int reqCode = SARequestAppInfo
                    .requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS);
            IUHostManager.getInstance().requestTokenWithReqCode(reqCode, deviceId);

            // Records that a turn-on request is pending for this device. It is done only after the
            // token request was sent without an exception.
            FmmDataUtils.getInstance(context).markRequested(deviceId, "request_turn_on_remote_connection");
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the first registered device whose isConnected is 2, or null if there is none.
     */
    public static String getCurrentDeviceId(Context context) {
        RegistryDbManagerWithProvider manager = new RegistryDbManagerWithProvider();

        String currentDeviceId = null;
        for (DeviceRegistryData app : manager.queryDevicebyPackageNameRegistryData(context.getPackageName(), context)) {
            // 2 marks a connected device
            if (app.isConnected == 2) {
                currentDeviceId = app.deviceBtID;
                break;
            }
        }

        Log.i(TAG, "getCurrentDeviceId() " + currentDeviceId);
        return currentDeviceId;
    }

    /**
     * Holds one remote lock request. With a PIN, the lock is sent only after a random key arrives
     * from the device. The PIN is combined with that key and hashed.
     */
    public static class RemoteLockUtil {
        private static final String TAG = "Fmm:" + RemoteLockUtil.class.getSimpleName();
        private String uid;
        private String message;
        private String pin;
        private boolean isSupportContactInfo;
        private boolean isPinSupport;
        private String hash;

        public RemoteLockUtil(String uid, String message, String pin, boolean isSupportContactInfo,
                              boolean isPinSupport) {
            this.uid = uid;
            this.message = message;
            this.pin = pin;
            this.isSupportContactInfo = isSupportContactInfo;
            this.isPinSupport = isPinSupport;
        }

        public void sendRequestForRandomKey() {
            Log.d(TAG, "sendRequestForRandomKey ");
            JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_RANDOM_REQ, uid);
            IUHostManager.getInstance().sendJSONDataFromApp(uid, 4050, msg.toString());
        }

        /**
         * Without PIN support, the lock is sent at once and hash is unused. With PIN support,
         * onRandomKeyResponse() must have succeeded first, otherwise hash is still null.
         */
        public void lockGear(Context context) {
            if (!isPinSupport) {
                if (isSupportContactInfo) {
                    lockGearWithoutPin("lock", message);
                } else {
                    lockGearWithoutPin("lock");
                }
                return;
            }

            // The owner contact message is saved synchronously before the lock message is sent. It
            // is written even when the device does not support contact info.
            SharedPreferences pref = context.getSharedPreferences("bnr_FMG_OWNER_CONTACT_INFO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("contactInfo", message);
            editor.commit();

            if (isSupportContactInfo) {
                lockGear("lock", message, hash);
            } else {
                lockGear("lock", hash);
            }
        }

        /**
         * Builds the lowercase hex SHA-256 of pin followed by randomKey, using UTF-8. For example,
         * pin "1234" and key "ab" hash "1234ab" into 64 hex characters. An empty or null key gives
         * false and leaves hash unchanged.
         */
        public boolean onRandomKeyResponse(String randomKey) {
            Log.i(TAG, "onRandomKeyResponse: JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE " + randomKey);

            if (TextUtils.isEmpty(randomKey)) {
                return false;
            } else {
                try {
                    hash = sha256(pin + randomKey).toLowerCase();
                    return true;
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Can not get sha from random number");
                    e.printStackTrace();
                }
            }

            return false;
        }

        private String toHex(byte[] bytes) {
            StringBuilder buffer = new StringBuilder(bytes.length * 2);
            for (byte aByte : bytes) {
                // Each byte becomes two uppercase hex digits, so 0x0A becomes "0A". Masking with
                // 0xff keeps negative bytes from being sign-extended.
                buffer.append(String.format("%02X", aByte & 0xff));
            }
            return buffer.toString();
        }

        private byte[] sha256(final byte[] text) {
            final MessageDigest messageDigest = getDigest(
                    "SHA-256");
            return messageDigest.digest(text);
        }

        private String sha256(final String text) throws UnsupportedEncodingException {
            return toHex(sha256(text.getBytes("UTF-8")));
        }

        private MessageDigest getDigest(final String algorithm) {
            try {
                return MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException exception) {
                // An unknown algorithm name is rethrown as an unchecked exception. Callers
                // therefore do not handle NoSuchAlgorithmException.
                throw new IllegalArgumentException(exception);
            }
        }

        private void lockGearWithoutPin(String jsonpairLock) {
            Log.d(TAG, "sendRequestToLockGear " + jsonpairLock);
            JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_DEVICE_REQ, uid, jsonpairLock);
            IUHostManager.getInstance().sendJSONDataFromApp(uid, 4033, msg.toString());
        }

        private void lockGearWithoutPin(String jsonpairLock, String ownerContactInfo) {
            Log.d(TAG, "sendRequestToLockGear " + jsonpairLock + " ownerContactInfo " + ownerContactInfo);
            JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_DEVICE_REQ_CONTACT_INFO, uid,
                                             jsonpairLock, ownerContactInfo);
            IUHostManager.getInstance().sendJSONDataFromApp(uid, 4033, msg.toString());
        }

        private void lockGear(String jsonpairLock, String hash) {
            Log.d(TAG, "sendRequestToLockGear " + jsonpairLock);
            JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_DEVICE_REQ_WITH_PIN, uid, jsonpairLock, hash);
            IUHostManager.getInstance().sendJSONDataFromApp(uid, 4033, msg.toString());
        }

        private void lockGear(String jsonpairLock, String ownerContactInfo, String hash) {
            Log.d(TAG, "sendRequestToLockGear " + jsonpairLock + " ownerContactInfo " + ownerContactInfo);
            JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_DEVICE_REQ_CONTACT_INFO_AND_PIN, uid,
                                             jsonpairLock, ownerContactInfo, hash);
            IUHostManager.getInstance().sendJSONDataFromApp(uid, 4033, msg.toString());
        }
    }


}
