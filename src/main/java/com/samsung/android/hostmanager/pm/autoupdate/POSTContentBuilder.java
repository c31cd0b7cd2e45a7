/*
 * Builds the form-encoded request bodies for three app store calls: an update check, a download
 * check for a single app, and a download count report. Each public builder fills a key/value map
 * through a private map builder and copies every entry into an android.net.Uri.Builder as query
 * parameters. The map builders draw on shared helpers. These turn app collections into
 * colon-separated strings, hash those strings with a fixed suffix, and read the device model, CSC,
 * IMEI hash, wearable serial hash and stored account values. getMCC and getMNC are public so
 * callers can work out the mcc and mnc values they pass back into the builders.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri.Builder;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.pm.model.IWearableAppsCollection;
import com.samsung.android.hostmanager.pm.model.WearableAppsCollection;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds only a Context, so each helper reads the current preferences and system services on every
 * call rather than caching them.
 */
public class POSTContentBuilder {
    private static final String TAG = "GPM::" + POSTContentBuilder.class.getSimpleName();

    /**
     * Appended to the wearable serial before SHA-256 hashing in getGearSerial.
     */
    private final static String SERIAL_ADDITIONAL_TEXT = "YOUR_SERIAL_SALT";
    /**
     * Appended to the app info string before every SHA-1 hashValue is computed, so the server can
     * rebuild the same digest from the body.
     */
    private final static String HASH_VALUE_ADDITIONAL_TEXT = "GALAXYAPPSAPI";

    private static final String TYPE_SHA_1 = "SHA-1";
    private static final String TYPE_MD5 = "MD5";
    private static final String TYPE_SHA_256 = "SHA-256";

    /**
     * Used for shared preferences, the telephony and window services, and the content resolver.
     */
    private Context mContext;

    public POSTContentBuilder(Context context) {
        mContext = context;
    }

    public Builder getContentApplicationUpdateCheckPOST(String deviceId, IWearableAppsCollection installedApplications, IWearableAppsCollection upgradingApplications, String mcc, String mnc) {
        Log.d(TAG, "getContentApplicationUpdateCheckPOST for device [" + deviceId + "]");

        Builder builder = new Builder();

        // The map is a HashMap, so the order of the parameters in the body follows hash iteration
        // order, not the order of the put calls.
        Map<String, String> map = getMapForUpdateCheck(deviceId, installedApplications, upgradingApplications, mcc, mnc);
        Set<String> set = map.keySet();
        Iterator<String> iter = set.iterator();

        // Each key becomes one appendQueryParameter call, which percent-encodes the key and the
        // value.
        while(iter.hasNext()) {
            String s = iter.next();
            builder.appendQueryParameter(s, map.get(s));
        }

        Log.d(TAG, "getContentApplicationUpdateCheckPOST result [" + builder.toString() + "]");
        return builder;
    }

    /**
     * Builds the update-check fields; hashValue is derived from the same string sent as appInfo,
     * so both must come from strUpgradingApplications.
     */
    private Map<String, String> getMapForUpdateCheck(String deviceId, IWearableAppsCollection installedApplications, IWearableAppsCollection upgradingApplications, String mcc, String mnc) {
        Map<String, String> map = new HashMap<String, String>();

        /*
         * appInfo shows packageName@versionCode of the applications to upgrade.
         */
        String strUpgradingApplications = convertCollectionToStringWithVersion(upgradingApplications);
        map.put("callerId", "com.samsung.android.gearrplugin");
        map.put("versionCode", Integer.toString(SharedCommonUtils.getPluginVersionCode(mContext)));
        map.put("appInfo", strUpgradingApplications);
        /*
         * preloadAppInfo shows packageName@versionCode of pre-loaded applications
         */
        map.put("preloadAppInfo", convertCollectionToStringWithVersion(installedApplications));
        // Not the caller's deviceId itself but a model string such as phoneModel_gearModel, looked
        // up by that id.
        map.put("deviceId", getDeviceModelFromDevice(deviceId));
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("csc", getCSC());
        map.put("sdkVer", Integer.toString(Build.VERSION.SDK_INT));
        map.put("pd", AutoUpdateSettings.getPD());

        // SHA-1 of appInfo plus the fixed suffix, Base64 without line breaks; an empty collection
        // still hashes because the suffix is non-empty.
        map.put("hashValue",createHashUsingBase64(strUpgradingApplications, HASH_VALUE_ADDITIONAL_TEXT, TYPE_SHA_1));

        map.put("gOSVersion", CommonUtils.getGearOSVersion(deviceId));
        map.put("loginType", "N");
        map.put("mode", "0"); /* 0: update, 1: download */

        return map;
    }

    /**
     * Wraps the single application in a new collection so the shared string, hash and flag helpers
     * can be reused.
     */
    public Builder getContentApplicationDownloadCheckPOST(String deviceId, IWearableApplication application, String mcc, String mnc) {
        Log.d(TAG, "getContentApplicationDownloadCheckPOST for device [" + deviceId + "]");

        IWearableAppsCollection collection = new WearableAppsCollection();
        collection.add(application);

        Builder builder = new Builder();

        Map<String, String> map = getMapForDownloadCheck(deviceId, collection, mcc, mnc);
        Set<String> set = map.keySet();
        Iterator<String> iter = set.iterator();

        while(iter.hasNext()) {
            String s = iter.next();
            builder.appendQueryParameter(s, map.get(s));
        }

        Log.d(TAG, "getContentApplicationDownloadCheckPOST result [" + builder.toString() + "]");
        return builder;
    }

    /**
     * Unlike the update check, appInfo here lists package names only, with no versions, and the
     * request adds encImei, stduk, isAutoUpdate and a computed mode.
     */
    private Map<String, String> getMapForDownloadCheck(String deviceId, IWearableAppsCollection collection, String mcc, String mnc) {
        Map<String, String> map = new HashMap<String, String>();

        String strCollection = convertCollectionToString(collection);

        map.put("callerId", "com.samsung.android.gearrplugin");
        map.put("versionCode", Integer.toString(SharedCommonUtils.getPluginVersionCode(mContext)));
        map.put("appInfo", strCollection);
        // Null when the device id is null or empty, because createHashUsingBase64 skips empty
        // input.
        map.put("encImei", getIMEI());
        map.put("deviceId", getDeviceModelFromDevice(deviceId));
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("csc", getCSC());
        map.put("sdkVer", Integer.toString(Build.VERSION.SDK_INT));
        map.put("hashValue", createHashUsingBase64(strCollection, HASH_VALUE_ADDITIONAL_TEXT, TYPE_SHA_1));
        map.put("pd", AutoUpdateSettings.getPD());
        map.put("gOSVersion", CommonUtils.getGearOSVersion(deviceId));
        map.put("loginType", "N");
        // SHA-256 hex digest of the stored wearable serial plus SERIAL_ADDITIONAL_TEXT.
        map.put("stduk", getGearSerial());
        map.put("isAutoUpdate", getIsAutoUpdate(collection));
        // mode is set only when the first app is non-null; fromWhere 7 yields "1" (download), any
        // other value "0" (update).
        if (collection.get(0) != null) {
            map.put("mode", collection.get(0).getFromWhere() == 7 ? "1" : "0"); /* 0: update, 1: download */
        }

        return map;
    }

    /**
     * The same map-to-builder copy as the other two builders, over the download-count fields.
     */
    public Builder getContentApplicationDownloadCountPOST(String deviceId, IWearableAppsCollection preloadApplications, IWearableAppsCollection upgradingApplications, String mcc, String mnc) {
        Log.d(TAG, "getContentApplicationDownloadCountPOST for device [" + deviceId + "]");

        Builder builder = new Builder();

        Map<String, String> map = getMapForDownloadCount(deviceId, preloadApplications, upgradingApplications, mcc, mnc);
        Set<String> set = map.keySet();
        Iterator<String> iter = set.iterator();

        while(iter.hasNext()) {
            String s = iter.next();
            builder.appendQueryParameter(s, map.get(s));
        }

        // The result carries the access token, so it is not logged
        Log.d(TAG, "getContentApplicationDownloadCountPOST result built");
        return builder;
    }

    /**
     * This body carries no callerId, versionCode, loginType or mode, but adds guid, token and vURL
     * from the scs_pref_HM preferences.
     */
    private Map<String, String> getMapForDownloadCount(String deviceId, IWearableAppsCollection preloadApplications, IWearableAppsCollection upgradingApplications, String mcc, String mnc) {
        Map<String, String> map = new HashMap<String, String>();

        String strUpgradingApplications = convertCollectionToStringWithVersion(upgradingApplications);
        String strPreLoadApplications = convertCollectionToStringWithVersion(preloadApplications);

        map.put("appInfo", strUpgradingApplications);
        map.put("preloadAppInfo", strPreLoadApplications);
        map.put("deviceId", getDeviceModelFromDevice(deviceId));
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("csc", getCSC());
        map.put("sdkVer", Integer.toString(Build.VERSION.SDK_INT));
        map.put("pd", AutoUpdateSettings.getPD());

        // The hash covers the upgrading string directly followed by the preload string, with no
        // separator between them, e.g. "a@2" + "b@5" hashes "a@2b@5" plus the suffix.
        map.put("hashValue", createHashUsingBase64(strUpgradingApplications + strPreLoadApplications, HASH_VALUE_ADDITIONAL_TEXT, TYPE_SHA_1));
        map.put("gOSVersion", CommonUtils.getGearOSVersion(deviceId));
        map.put("guid", getGUID());
        map.put("token", getAccessToken());
        map.put("vURL", getVURL());

        return map;
    }

    /**
     * Converts a WearableApplicationsCollection object to a String object Format : packageName@versionCode:packageName@versionCode:...
     */
    private String convertCollectionToStringWithVersion(IWearableAppsCollection mCollection) {
        Log.d(TAG, "convertCollectionToStringWithVersion starts");

        // Read once before the loop, so every entry in one call uses the same setting.
        final boolean isFakeUpgrade = AutoUpdateSettings.isFakeUpgrade();

        StringBuilder stringBuilder = new StringBuilder();

        // The separator is added only once something has been written, so two apps give
        // "p1@3:p2@7" with no leading or trailing colon, and an empty collection gives "".
        for (IWearableApplication application : mCollection) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(":");
            }
            stringBuilder.append(application.getPackageName());
            stringBuilder.append("@");
            // With fake upgrade on, every version is sent as "0", e.g. "p1@0:p2@0", so the server
            // sees each app as outdated.
            String version = "0";
            if (!isFakeUpgrade) {
                version = application.getVersionCode();
            }
            stringBuilder.append(version);
        }

        String result = stringBuilder.toString();
        Log.d(TAG, "convertCollectionToStringWithVersion ends [" + result + "]");
        return result;
    }

    /**
     * Converts a WearableApplicationsCollection object to a String object Format : packageName:packageName:...
     */
    private String convertCollectionToString(IWearableAppsCollection mCollection) {
        Log.d(TAG, "convertCollectionToString starts");

        StringBuilder stringBuilder = new StringBuilder();

        // The same join as the versioned form without "@version"; one app gives just its package
        // name.
        for (IWearableApplication application : mCollection) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(":");
            }
            stringBuilder.append(application.getPackageName());
        }

        String result = stringBuilder.toString();
        Log.d(TAG, "convertCollectionToString ends [" + result + "]");
        return result;
    }

    /**
     * VURL is SCS API Server Url. Getting SCS API Server address from SCS preference.
     */
    private String getVURL() {
        // Reads from the preference file opened through FileEncryptionUtils' encryption context; a
        // missing key yields null, and that null goes into the map.
        SharedPreferences getPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        String vURL = getPref.getString("api_server_url", null);
        if((null != vURL) && (!vURL.startsWith("https://"))) {
            vURL = "https://".concat(vURL);
        }
        return vURL;
    }

    /**
     * Getting Access Token from SCS preference.
     */
    private String getAccessToken() {
        SharedPreferences getPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        String accessToken = getPref.getString("access_token", null);
        return accessToken;
    }

    /**
     * Getting USER_ID from SCS preference.
     */
    private String getGUID() {
        SharedPreferences getPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        String userID = getPref.getString("user_id", null);
        return userID;
    }

    /**
     * Prefers SharedCommonUtils' MCC and falls back to the telephony network operator only when
     * that value is empty.
     */
    public String getMCC() {
        String mccCode = SharedCommonUtils.getMCC(mContext);

        if (TextUtils.isEmpty(mccCode)) {
            /*
             * Fall back to the network operator, whose first three digits are the MCC.
             */
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                String operator = telephonyManager.getNetworkOperator();
                Log.d(TAG, " getMCC() networkOperator:" + operator);
                mccCode = operator;
                // Takes the first three characters only when the operator is longer than three,
                // e.g. "45005" gives "450"; a value of three characters or fewer is used whole.
                if (!TextUtils.isEmpty(operator) && 3 < operator.length()) {
                    mccCode = operator.substring(0, 3);
                }
            }
        }

        // Invalid MCC values are cleared.
        if ("000".equals(mccCode) || "00".equals(mccCode) || "nul".equals(mccCode)) {
            // Known placeholder values become "" so an invalid code is sent empty.
            mccCode = "";
        }

        return mccCode;
    }

    public String getMNC() {
        // Unlike getMCC there is no telephony fallback; only the placeholder values "000" and
        // "nul" are cleared.
        String mncCode = SharedCommonUtils.getMNC(mContext);
        // Invalid MNC values are cleared.
        if ("000".equals(mncCode) || "nul".equals(mncCode)) {
            mncCode = "";
        }
        return mncCode;
    }

    /**
     * Gets the CSC code of the device, "ETC" if none is known.
     */
    private String getCSC() {
        // An empty or null sales code is replaced with "ETC" so csc always has a value.
        String salesCode = SharedCommonUtils.getCSC(mContext);
        if (TextUtils.isEmpty(salesCode)) {
            salesCode = "ETC";
        }
        return salesCode;
    }

    /**
     * Gets the device id
     */
    private String getDeviceId() {
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;

        // From Android Q on, ANDROID_ID is used instead of the telephony device id
        if (Build.VERSION.SDK_INT >= 29) { // Q
            // On API 29 and above the Settings.Secure ANDROID_ID is used; below that the
            // TelephonyManager device id is read.
            deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }else {
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    /**
     * Gets IMEI information of the device
     */
    private String getIMEI() {
        // MD5 digest of the device id with no suffix, Base64-encoded.
        return createHashUsingBase64(getDeviceId(), null, TYPE_MD5);
    }

    /**
     * Gets the serial value of the connected gear
     */
    private String getGearSerial() {
        // A missing SERIAL key yields "", which is still hashed because the salt is appended
        // first.
        SharedPreferences getPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
        String gearSerial = getPref.getString("SERIAL", "");
        return createHashUsingHexConverter(gearSerial, SERIAL_ADDITIONAL_TEXT, TYPE_SHA_256);
    }

    /**
     * Gets the gear device model name from the cache, combined with the phone model or screen size.
     *
     * @param deviceId
     * @return
     */
    private String getDeviceModelFromDevice(String deviceId) {
        Log.d(TAG, "getDeviceModelFromDevice()");
        // The model name is read per deviceId from the bnr_wearableinfoforsamsungapps preferences.
        String gearModel = PrefUtils.getPreferenceWithFilename(mContext, deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");

        Log.d(TAG, "getDeviceModelFromDevice gearModel:" + gearModel);
        String res;

        if (SharedCommonUtils.isSamsungDevice()) {
            String phoneModel = Build.MODEL;
            // Drops the 8-character prefix when present; the substring runs only when the model is
            // longer than 8 characters, so a short model is kept as is.
            int startIndex = phoneModel.startsWith("SAMSUNG-") ? 8 : 0;
            if (8 < phoneModel.length()) {
                phoneModel = phoneModel.substring(startIndex, phoneModel.length());
            }

            res = phoneModel + "_" + gearModel;
        } else {
            // On other devices the real screen size, including system bars, is used in place of
            // the phone model.
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            Log.d(TAG, "getDeviceModelFromDevice width and height of the device are:: " + width + "x" + height);
            // Width and height are swapped when needed so the larger dimension always comes first,
            // e.g. 1080 wide by 2340 high gives "2340x1080_<gear model>".
            if (width < height) {
                int temp = width;

                width = height;
                height = temp;
            }

            res = width + "x" + height + "_" + gearModel;
        }

        Log.d(TAG, "getDeviceModelFromDevice(), res [" + res + "]");
        return res;
    }

    /**
     * This method is used to hash API's body data to validate the request from Third party server
     */
    private String createHashUsingBase64(String hashString, String hashValueAddString, String typeString) {
        // ISO-8859-1 maps each char to one byte, which is why the update below can use
        // hashString.length() as the byte count.
        final String EMU_ENCODE_TYPE = "iso-8859-1";

        // A null suffix, as from getIMEI, means the input is hashed unchanged.
        if (hashValueAddString != null)
            hashString += hashValueAddString;

        MessageDigest digest = null;
        try {
            // An unknown algorithm leaves digest null, and the method then returns null instead of
            // throwing.
            digest = MessageDigest.getInstance(typeString);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }

        String apiHashValue = null;
        // Null or empty input returns null, and that null becomes the map value.
        if (!TextUtils.isEmpty(hashString)) {
            if (digest != null) {
                try {
                    digest.update(hashString.getBytes(EMU_ENCODE_TYPE), 0, hashString.length());
                    apiHashValue = Base64.encodeToString(digest.digest(), android.util.Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return apiHashValue;
    }

    /**
     * This method is used to hash API's body data to validate the request
     */
    private String createHashUsingHexConverter(String hashString, String hashValueAddString, String typeString) {
        // The suffix is always appended here, so the result is never empty and the emptiness check
        // below always passes.
        hashString += hashValueAddString;

        Log.d(TAG, "createHashUsingHexConverter()");

        MessageDigest digest = null;
        String hashCode = null;
        if (!TextUtils.isEmpty(hashString)) {
            try {
                digest = MessageDigest.getInstance(typeString);
                if (digest != null) {
                    // getBytes() uses the platform default charset, unlike the ISO-8859-1 encoding
                    // in createHashUsingBase64.
                    digest.update(hashString.getBytes());
                    byte messageDigest[] = digest.digest();

                    // Create Hex String
                    StringBuffer tempStringBuffer = new StringBuffer();
                    if (messageDigest != null) {
                        for (int i = 0; i < messageDigest.length; i++) {
                            // Adding 0x100 forces three hex digits and substring(1) keeps the last
                            // two, so byte 0x0a gives "10a" and then "0a", keeping the leading
                            // zero.
                            tempStringBuffer.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
                        }
                    }
                    hashCode = tempStringBuffer.toString();
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // An unsupported algorithm returns null rather than an empty string.
                return null;
            }
        }
        return hashCode;
    }

    /**
     * Only the first app decides the flag, since the download check always passes a single-app
     * collection.
     */
    private String getIsAutoUpdate(IWearableAppsCollection collection) {
        // 6: request coming from auto update
        if (null != collection && null != collection.get(0) && 6 == collection.get(0).getFromWhere()) {
            // fromWhere 6 marks a request raised by auto update; every other source, or a missing
            // first app, gives "N".
            return "Y";            
        }
        return "N";
    }
}
