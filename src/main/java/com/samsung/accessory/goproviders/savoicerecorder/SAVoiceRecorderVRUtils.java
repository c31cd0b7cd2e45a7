/*
 * Static helpers for voice recorder features. They look up a received audio file's MediaStore id,
 * persist one notification file path in private preferences, and read the connected wearable type
 * from system settings. Others tint framework overscroll drawables, detect whether the device has
 * a mobile data network, and report whether Bluetooth is on. They also store the remembered
 * auto-transfer radio choice that the sub-settings screen restores when its switch is turned back
 * on.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.accessory.goproviders.GoProviderApplication;

import java.io.File;

public class SAVoiceRecorderVRUtils {
    private static final String TAG = "SAVoiceRecorderVRUtils";
    private static boolean IS_VALID_SPEECH_TO_TEXT = false;

    public static boolean isValidSpeechToText() {
        return IS_VALID_SPEECH_TO_TEXT;
    }

    /**
     * Returns the MediaStore _ID, as a string, of the external audio row whose DATA column equals
     * the exact path. It returns null when the path is null, is not an existing regular file, or
     * matches no row.
     */
    public static String getLastReceiveFileID(Context context, String filePath) {
        ContentResolver contentResolver = context.getContentResolver();
        String fileID = null;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                String[] projection = new String[] { MediaStore.Audio.Media._ID };
                String selection = MediaStore.Audio.Media.DATA + " = ?";
                String[] selectionArgs = new String[] { filePath };
                String sortOrder = null;
                Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, selectionArgs, sortOrder);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        // Only the first matching row is used if several share the same path; the
                        // cursor is closed in every case once it has been obtained.
                        cursor.moveToFirst();
                        int idx = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        if (idx != -1) {
                            fileID = String.valueOf(idx);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return fileID;
    }

    /**
     * commit() writes synchronously, so the path is on disk before this returns; a later save
     * replaces the earlier value.
     */
    public static void saveNotificationFilePath(String path){
        Context context = GoProviderApplication.getAppContext();
        SharedPreferences sharedPref = context.getSharedPreferences("notification_file_path",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("notification_file_path", path);
        editor.commit();
    }

    /**
     * Returns null if no path has been saved yet.
     */
    public static String readNotificationFilePath(){
        Context context = GoProviderApplication.getAppContext();
        SharedPreferences sharedPref = context.getSharedPreferences("notification_file_path",Context.MODE_PRIVATE);
        String path = sharedPref.getString("notification_file_path",null);
        return path;
    }

    public static boolean isWearableGear1(Context context) {
        String type = Settings.System.getString(context.getContentResolver(),
                "connected_wearable");
        return "Gear1".equals(type);
    }

    /**
     * Looks up framework drawables by name; if a name is absent, getIdentifier yields 0,
     * getDrawable throws NotFoundException, and the error is only logged. If the first drawable is
     * missing, the second is never tinted.
     */
    public static void brandGlowEffect(Context context, int color) {
        try{
            int id = context.getResources().getIdentifier("overscroll_glow", "drawable", "android");
            Drawable overscrollGlow = context.getResources().getDrawable(id);
            overscrollGlow.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            int edgeId = context.getResources().getIdentifier("overscroll_edge", "drawable", "android");
            Drawable overscrollEdge = context.getResources().getDrawable(edgeId);
            overscrollEdge.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } catch (Resources.NotFoundException ex) {
            Log.e(TAG, "brandGlowEffect - not found resources");
        }
    }

    /**
     * Tries three checks in order and stops at the first success: the telephony system feature, a
     * phone type other than NONE, then whether the connectivity service knows a mobile or WiMAX
     * network type. A network type counts even when it is not connected.
     */
    public static boolean checkSupportDataNetWork(Context context) {
        boolean supportDataNetwork = false;

        PackageManager pm = context.getPackageManager();
        supportDataNetwork = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        if (!supportDataNetwork) {
            TelephonyManager pm2 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (pm2.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
                supportDataNetwork = true;
        }

        if (supportDataNetwork == false) {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn != null) {
                NetworkInfo mobile = conn
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wimax = conn
                        .getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

                if ((mobile != null) || (wimax != null)) {
                    supportDataNetwork = true;
                }
            }
        }
        return supportDataNetwork;
    }

    /**
     * Returns false both when the device has no Bluetooth adapter and when the adapter exists but
     * is disabled.
     */
    public static boolean checkBluetoothStatus() {
        boolean btStatus = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.v(TAG, "Bluetooth is not support");
        } else if (bluetoothAdapter.isEnabled()) {
            btStatus = true;
        }
        Log.v(TAG, "Bluetooth mode : " + btStatus);
        return btStatus;
    }

    /**
     * Stores the last radio choice (0 or 1) under a key separate from the live auto-transfer
     * state, so the choice survives while auto-transfer is off.
     */
    public static void setRadioSettingOn(int state) {
        SAVoiceRecorderSettings.setSettings("voicerecorder_setting_auto_transfer",
                state);
    }

    /**
     * Defaults to 0, the first option, when no choice has been stored.
     */
    public static int getRadioSettings() {
        return SAVoiceRecorderSettings.getSettings("voicerecorder_setting_auto_transfer",
                0);
    }
}
