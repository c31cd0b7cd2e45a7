/*
 * Static helpers for the sync feature: build and device checks, a Firebase messaging token fetch,
 * a network check, client id selection and JSON parsing of a stream. All stored values are read
 * through FileEncryptionUtils.getEncryptionContext, so readers and writers share the same
 * preference files. getClientId depends on the mode stored by getAuthServerMode. Per-wearable
 * capability and deep link data sit in files named by a constant, a space and the wearable number,
 * and the deep link getter and saver share that file name and key.
 */
package com.samsung.android.numbersync.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class NumberSyncUtil {
    private static final String SENDER_ID = "YOUR_SENDER_ID";
    private static final String TAG = NumberSyncUtil.class.getCanonicalName();

    /**
     * Returns true only when Build.TYPE equals "eng"; a NoSuchMethodError is logged and yields
     * false.
     */
    public static boolean isEngBinary() {
        boolean isOn = false;
        try {
            isOn = Build.TYPE.equals("eng");
        } catch (NoSuchMethodError e) {
            NSLog.e(TAG, "isEngBinary", e.toString());
        }
        return isOn;
    }

    /**
     * FirebaseApp.initializeApp runs first so that FirebaseInstanceId.getInstance has an app to
     * use. On IOException the empty string initialised here is returned, and the second log line
     * is written either way.
     */
    public static String getFirebaseMessagingServiceToken(Context appContext) {
        FirebaseApp.initializeApp(appContext);
        String firebaseMessagingServiceToken = "";
        try {
            firebaseMessagingServiceToken = FirebaseInstanceId.getInstance().getToken(SENDER_ID, "FCM");
            NSLog.i(TAG, "getFirebaseMessagingServiceToken", "successfully received firebaseMessagingServiceToken");
        } catch (IOException e) {
            e.printStackTrace();
        }
        NSLog.i(TAG, "getFirebaseMessagingServiceToken", "returning firebaseMessagingServiceToken");
        return firebaseMessagingServiceToken;
    }

    /**
     * equalsIgnoreCase(null) is false, so a null context, a missing key or a non-string value all
     * read as off.
     */
    public static boolean isNumberSyncOn(Context context) {
        String state = getPreferenceWithFilename(context, NSConstants.PreferenceKey.PREF_SETTING, NSConstants.PreferenceKey.NUMBER_SYNC_STATE);
        boolean stateMatches = false;
        if (NSConstants.TRUE.equalsIgnoreCase(state)) {
            stateMatches = true;
        }
        boolean isOn = stateMatches;
        NSLog.i(TAG, "getNumberSyncOnOff()", "state: " + isOn);
        return isOn;
    }

    /**
     * Only the three spellings tested here match; a manufacturer string in any other mixed case
     * returns false.
     */
    public static boolean isDeviceSonim() {
        if (Build.MANUFACTURER.contains("sonim") || Build.MANUFACTURER.contains("SONIM") || Build.MANUFACTURER.contains("Sonim")) {
            NSLog.i(TAG, "isDeviceSonim", "This is SONIM Device");
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null context, a missing key, or a value stored as a non-string type (the
     * ClassCastException is swallowed). Mode 0 opens the file private to the app.
     */
    private static String getPreferenceWithFilename(Context context, String prefFileName, String key) {
        if (context == null) {
            NSLog.e(TAG, "getPreferenceWithFilename()", "context is null.");
            return null;
        }
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences sp = encryptionContext.getSharedPreferences(prefFileName, 0);
        String value = null;
        if (sp != null) {
            try {
                value = sp.getString(key, null);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        NSLog.i(TAG, "getPreferenceWithFilename", "prefFileName = " + prefFileName + ", key = " + key + " value=" + value);
        return value;
    }

    public static boolean isNetworkAvailable(Context context) {
        // "connectivity" is the service name behind Context.CONNECTIVITY_SERVICE; a null context
        // is not checked here.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A network must be both available and connected; an active but still-connecting network
        // returns false.
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            return false;
        }
        return true;
    }

    public static String getAuthServerMode(Context context) {
        // With no stored mode the default "NumberSyncServerModeProd" is returned, so a fresh
        // install behaves as production.
        return FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(NSConstants.AuthServerStatusKey.AUTH_SERVER_STATUS, 0).getString("FnNumberSyncAuthServerMode", "NumberSyncServerModeProd");
    }

    /**
     * The mode maps to an id in three cases: "NumberSyncServerModeStaging" gives the staging id,
     * and "NumberSyncServerModeDev" also gives the staging id. Any other value gives the prod id,
     * for example the unset default "NumberSyncServerModeProd".
     */
    public static String getClientId(Context context) {
        String authServerMode = getAuthServerMode(context);
        NSLog.i(TAG, "getClientId", "authServerMode: " + authServerMode);
        if (authServerMode.equals("NumberSyncServerModeStaging")) {
            NSLog.i(TAG, "getClientId", "CLIENT_ID set to CLIENT_ID_STAGING");
            return "YOUR_STAGING_CLIENT_ID";
        } else if (!authServerMode.equals("NumberSyncServerModeDev")) {
            NSLog.i(TAG, "getClientId", "CLIENT_ID set to CLIENT_ID_PROD");
            return "YOUR_PROD_CLIENT_ID";
        } else {
            NSLog.i(TAG, "getClientId", "DEV is selected but CLIENT_ID set to CLIENT_ID_STAGING");
            return "YOUR_STAGING_CLIENT_ID";
        }
    }

    /**
     * Lines are concatenated without separators, which JSON parsing tolerates because newlines are
     * only whitespace between tokens. Both read and parse failures return null, and closing the
     * stream is left to the caller.
     */
    public static JSONObject parseInputStream(InputStream inputStream) {
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder total = new StringBuilder();
        try {
            while (true) {
                String line = r.readLine();
                if (line == null) {
                    break;
                }
                total.append(line);
            }
            return new JSONObject(new JSONTokener(total.toString()));
        } catch (IOException e) {
            NSLog.i(TAG, "parseInputStream", "IOException: " + e.getMessage());
        } catch (JSONException e2) {
            NSLog.i(TAG, "parseInputStream", "JSONException: " + e2.getMessage());
        }
        return null;
    }

    public static boolean isFirstNetNumberSyncFeatureSupported(String NumberSyncFeatureValue) {
        NSLog.i(TAG, "isFirstNetNumberSyncFeatureSupported", "NumberSyncFeatureValue: " + NumberSyncFeatureValue);
        // The comparison is exact and case-sensitive, so null, blank or any other value gives
        // false.
        if (NumberSyncFeatureValue == null || NumberSyncFeatureValue.trim().equals("") || !NumberSyncFeatureValue.equals(NSConstants.NUMEBRSYNC_FEATURE_TYPE_FIRSTNET)) {
            return false;
        }
        NSLog.i(TAG, "isFirstNetNumberSyncFeatureSupported", "Device Supports FirstNet NumberSync");
        return true;
    }

    public static boolean isFirstNetNumberSyncCapable(Context context, String wearableNumber) {
        if (context == null) {
            NSLog.i(TAG, "isFirstNetNumberSyncCapable", "context is null, returning " + false);
            return false;
        }
        // The file name is the capability constant, a space and the wearable number, e.g. number
        // 5551234 gives "<constant> 5551234"; a missing file or key reads as false.
        String filename = NSConstants.NumberSyncCapabilityKey.NUMBERSYNC_CAPABILITY + " " + wearableNumber;
        NSLog.i(TAG, "isFirstNetNumberSyncCapable", "filename: " + filename);
        boolean isFirstNetSolutionOn = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(filename, 0).getBoolean(NSConstants.NumberSyncCapabilityKey.NUMBERSYNC_SOLUTION, false);
        NSLog.i(TAG, "isFirstNetNumberSyncCapable", "returning " + isFirstNetSolutionOn);
        return isFirstNetSolutionOn;
    }

    public static String getATTDeepLinkFromSharedPreference(Context context, String wearableNumber) {
        NSLog.i(TAG, "getATTDeepLinkFromSharedPreference", ">> Enter");
        String filename = NSConstants.FirstNetNumberSyncDeepLink.FN_NUMBERSYNC_DEEPLINK + " " + wearableNumber;
        // Returns "" when no link has been saved for this wearable number; the file name and key
        // match those written by saveATTDeepLinkInSharedPreference.
        return FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(filename, 0).getString("FnNumberSyncDeeplinkUrl", "");
    }

    public static void saveATTDeepLinkInSharedPreference(Context context, String deepLinkUrl, String wearableNumber) {
        NSLog.i(TAG, "saveATTDeepLinkInSharedPreference", ">> Enter");
        String filename = NSConstants.FirstNetNumberSyncDeepLink.FN_NUMBERSYNC_DEEPLINK + " " + wearableNumber;
        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(filename, 0).edit();
        editor.putString("FnNumberSyncDeeplinkUrl", deepLinkUrl);
        // apply() updates the in-memory preferences at once, so a following get in this process
        // sees the new link, while the disk write happens asynchronously.
        editor.apply();
        NSLog.i(TAG, "saveATTDeepLinkInSharedPreference", "saved deeplink in shared preference: " + deepLinkUrl);
    }
}
