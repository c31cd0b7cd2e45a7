/*
 * Static helpers for a watch-companion plugin that resolve which paired watch is current, store
 * and read its per-device files and preferences, classify phone and watch by sales or region
 * codes, and adjust a few views. Most device-aware helpers start from getCurrentDeviceID, which
 * returns the cached currentDeviceId when setCurrentDeviceID has stored a non-empty value, and
 * otherwise asks the app registry for the record marked connected. getAddressPath turns that id
 * into a folder name under the app's files directory, so copyAppSettingFile, copyAppImageFile and
 * readFileString read and write a separate folder per watch. Region checks read the watch's
 * SALES_CODE through HostManagerInterface, or the phone's own code through Utilities, and compare
 * it with fixed code sets. The remaining helpers wrap SharedPreferences, Settings, connectivity,
 * accessibility and storage queries, each returning a default value when its source is missing.
 */
package com.samsung.android.gearoplugin.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.samsung.accessory.fotaprovider.FotaProviderEventHandler;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Utils;
import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.connectivitymanager.ConnectivityManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.NotificationVibration;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Every member is static. currentDeviceId, mWatchFacePackageClicked and mFromWatchFaceSearch are
 * mutable process-wide values, so whatever one caller sets is what every other caller then sees.
 */
public class HostManagerUtils {
    /**
     * Settings key that sendFOTAStart sets to 0 through the plugin Settings provider before it
     * broadcasts that setup is complete.
     */
    public static final String FOTA_PROVIDER_UPDATE_WIFI_ONLY = "FOTAPROVIDER_UPDATE_WIFI_ONLY";
    /**
     * String resource ids for sound modes. getListItem(type 0) turns them into labels in this
     * order, so a position in the returned list equals the index in this array.
     */
    public static final int[] SOUNDMODE_LIST = {R.string.sound_mode_sound, R.string.sound_mode_vibrate, R.string.sound_mode_mute};
    /**
     * Five default vibration labels. getListItem(type 2) falls back to these only when the host's
     * SoundSetting has no non-empty notification vibration list.
     */
    public static final int[] NOTIFICATION_VIBRATION = {R.string.notification_vibration_item_1, R.string.notification_vibration_item_2,
            R.string.notification_vibration_item_3, R.string.notification_vibration_item_4, R.string.notification_vibration_item_5};
    /**
     * Ringtone vibration labels, returned in this order by getListItem(type 3).
     */
    public static final int[] RINGTONE_VIBRATION = {R.string.ringtone_vibration_item_1, R.string.ringtone_vibration_item_2,
            R.string.ringtone_vibration_item_3, R.string.ringtone_vibration_item_4, R.string.ringtone_vibration_item_5};
    /**
     * Ten notification sound labels. getListItem(type 4) uses them when isGearOPlugin is false for
     * the running package.
     */
    public static final int[] NOTIFICATION_SOUND_FOR_GALILEO = {R.string.notification_sound_item_1, R.string.notification_sound_item_2,
            R.string.notification_sound_item_3, R.string.notification_sound_item_4, R.string.notification_sound_item_5, R.string.notification_sound_item_6,
            R.string.notification_sound_item_7, R.string.notification_sound_item_8, R.string.notification_sound_item_9, R.string.notification_sound_item_10};
    /**
     * Also ten entries, but it puts items 11 and 12 in place of items 7 and 8 and shifts items 3
     * to 6 back one slot. getListItem(type 4) uses this list when isGearOPlugin is true, so an
     * index chosen in one list does not point to the same label in the other.
     */
    public static final int[] NOTIFICATION_SOUND_FOR_SOLIS = {R.string.notification_sound_item_1, R.string.notification_sound_item_2,
            R.string.notification_sound_item_11, R.string.notification_sound_item_3, R.string.notification_sound_item_4, R.string.notification_sound_item_5,
            R.string.notification_sound_item_6, R.string.notification_sound_item_12, R.string.notification_sound_item_9, R.string.notification_sound_item_10};
    /**
     * Seven day labels that start with Sunday. This is the order of java.util.Calendar's day
     * constants, where SUNDAY is 1, so a Calendar day value d lines up with index d - 1.
     */
    public static final int[] DAYS = {R.string.sun1, R.string.mon1, R.string.tue1, R.string.wed1, R.string.thu1, R.string.fri1, R.string.sat1};
    /**
     * Plural resources for seconds, minutes and hours. getListItem(type 7) formats them with the
     * fixed quantities 20, 2 and 1.
     */
    public static final int[] SHOW_LAST_APP = {R.plurals.show_last_app_within_seconds,
            R.plurals.show_last_app_within_minutes, R.plurals.show_last_app_within_hours};
    public static final String TIME_REQUEST_CHECK_UPDATE = "time_request_check_update_key";
    public static final String UPDATE_AVAILABLE_KEY = "update_available_key";
    private static final String TAG = HostManagerUtils.class.getSimpleName();
    /**
     * Marker file names that isTestMode4Update looks for in the external storage root. The
     * comparison ignores case.
     */
    private static final String TEST_FILE_NAME_FOR_UPDATE = "go_to_andromeda.test";
    private static final String TEST_FILE_NAME_FOR_ONLY_GEAR_UPDATE = "go_to_gearworld";
    private static final String TEST_FILE_NAME_FOR_FREQUENT_UPDATE = "frequent_update_check.test";
    /**
     * Resolved once, when the class loads, so later changes to the external storage path are not
     * picked up.
     */
    private static final String TEST_FILE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String mWatchFacePackageClicked = null;
    public static boolean mFromWatchFaceSearch = false;
    /**
     * 1024 * 1024 = 1,048,576 bytes. getStorageBytesUntilLow multiplies it by 500, which gives a
     * fallback of 524,288,000 bytes.
     */
    private static final long MB_IN_BYTES = 1024 * 1024L;
    /**
     * Cached id of the current watch. While it is null or empty, each getCurrentDeviceID call runs
     * the registry lookup again instead of caching what that lookup finds.
     */
    private static String currentDeviceId = null;

    /**
     * Orders apps by display name with a Collator taken from the default locale when the class
     * loads. Names are compared by locale rules rather than by raw char codes, and a later locale
     * change does not affect this instance.
     */
    public static final Comparator<MyAppsSetup> sortMyAppsSetupListIntoAlphabetComparator = new Comparator<MyAppsSetup>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(final MyAppsSetup object1, MyAppsSetup object2) {
            return this.collator.compare(object1.getName(), object2.getName());
        }
    };

    /**
     * Same locale-aware name ordering as the MyAppsSetup comparator, applied to TTSSetup entries,
     * with its own Collator instance.
     */
    public static final Comparator<TTSSetup> sortTTSSetupListIntoAlphabetComparator = new Comparator<TTSSetup>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(final TTSSetup object1, TTSSetup object2) {
            return this.collator.compare(object1.getName(), object2.getName());
        }
    };
    /**
     * Result codes of compareGearOSVersion. HIGHER and LOWER describe the watch's version relative
     * to the argument, SAME means equal after comparing lengths, and NONE means the comparison
     * could not be made.
     */
    public static int HIGHER = 1;
    public static int SAME = 0;
    public static int LOWER = -1;
    public static int NONE = -2;

    /**
     * True only when SharedCommonUtils.isSamsungDevice() is true and the platform is API 23 or
     * newer. Both conditions are required.
     */
    public static boolean isSupportButtonShapes() {
        boolean ret = (SharedCommonUtils.isSamsungDevice() && (Build.VERSION.SDK_INT >= 23));
        Log.d(TAG, "isSupportButtonShapes() return:" + ret);
        return ret;
    }

    /**
     * Returns true only when a default adapter exists, Bluetooth is on, and the adapter accepts
     * the address. With Bluetooth off it returns false even for a well-formed address, and any
     * exception from the adapter also gives false.
     */
    public static boolean isValidBTAddress(final String address) {
        Log.d(TAG, "isValidBTAddress()::address = " + address);
        try {
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    final BluetoothDevice device;
                    try {
                        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a
                        // malformed address, for example one that is not six colon-separated hex
                        // pairs in upper case. That exception is mapped to false here.
                        device = bluetoothAdapter.getRemoteDevice(address);
                    } catch (IllegalArgumentException iae) {
                        iae.printStackTrace();
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    return (device != null);
                } else {
                    Log.d(TAG, "isValidBTAddress()::bt is not enable.");
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Order of steps: store 0 under FOTA_PROVIDER_UPDATE_WIFI_ONLY, broadcast the
     * setup-wizard-complete action carrying the fixed package name, then pass message 9091 to
     * activateFotaEventHandler.
     */
    public static void sendFOTAStart(final Context context) {
        Settings.System.putInt(context, FOTA_PROVIDER_UPDATE_WIFI_ONLY, 0);
        Intent intent = new Intent("com.sec.android.app.secwmanagersetupwizard.WSETUPWIZARD_COMPLETE");
        intent.putExtra("package_name", "com.samsung.android.gearrplugin");
        BroadcastHelper.sendBroadcast(context, intent);
        activateFotaEventHandler(9091, null);
    }

    /**
     * Dispatches numeric message types to FotaProviderEventHandler, always with the application
     * context. Types 9091, 9093 and 9094 need no arguments. Type 9092 reads connect_status from
     * args and is skipped when args is null. Any other type does nothing.
     */
    public static void activateFotaEventHandler(int messageType, Bundle args) {
        switch (messageType) {
            case 9091:
                Log.d(TAG, "activateFotaEventHandler()::FOTA_MESSAGE_SETUPWIZARD_COMPLETED");
                FotaProviderEventHandler.setupWizardCompleted(HostManagerApplication.getAppContext());
                break;
            case 9092:
                if (args != null) {
                    // A missing key yields -1. Only a status of 2 is reported as connected, so 0,
                    // 1 and -1 are all passed on as disconnected.
                    int connStatus = args.getInt("connect_status", -1);

                    Log.d(TAG, "activateFotaEventHandler()::FOTA_MESSAGE_CONNECTION_STATE_UPDATE, connect_status = " + connStatus);
                    FotaProviderEventHandler.deviceConnectionChanged(HostManagerApplication.getAppContext(),
                            (connStatus == 2));
                }
                break;
            case 9093:
                Log.d(TAG, "activateFotaEventHandler()::FOTA_MESSAGE_LAST_UPDATE");
                FotaProviderEventHandler.lastUpdate(HostManagerApplication.getAppContext());
                break;
            case 9094:
                Log.d(TAG, "activateFotaEventHandler()::FOTA_MESSAGE_SOFTWARE_UPDATE");
                FotaProviderEventHandler.softwareUpdate(HostManagerApplication.getAppContext());
                break;
        }
    }

    /**
     * Writes the new status to the device registry first, then forwards the same value to the FOTA
     * handler as message 9092. For example, connect_status 2 ends as
     * deviceConnectionChanged(context, true), and any other value ends as false.
     */
    public static void updateDeviceRegistryConnectionState(Context context, String deviceID, int connect_status) {
        RegistryDbManagerWithProvider registryDbManager = new RegistryDbManagerWithProvider();
        registryDbManager.updateDeviceRegistryConnectionState(context, deviceID, connect_status);

        Bundle args = new Bundle();
        args.putInt("connect_status", connect_status);
        activateFotaEventHandler(9092, args);
    }

    /**
     * Thin pass-through to GearPayPluginService; the result is whatever that service returns.
     */
    public static int getUsingModileNetworkStatus(Context context) {
        return GearPayPluginService.getUsingMobileNetworkStatus(context);
    }

    /**
     * Builds a preference file name from the watch's MODELNAME, the device id and fileName, joined
     * by underscores, and then replaces every '-' and ':' with '_'. Example: model "AB-1", id
     * "00:11:22:33:44:55" and file "x" give "AB_1_00_11_22_33_44_55_x". A null model or id becomes
     * the text "null" through string concatenation.
     */
    public static String getModelSpecificPrefName(Context context, String fileName) {
        String deviceId = getCurrentDeviceID(context);
        String model_number = PrefUtils.getPreferenceWithFilename(context, deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        String prefFileName = (model_number + "_" + deviceId + "_" + fileName).replaceAll("-", "_").replaceAll(":", "_");
        Log.d(TAG, "getModelSpecificPrefName: model number: " + model_number + " btAddress: " + deviceId + " preferenceName: " + prefFileName);
        return prefFileName;
    }

    /**
     * Returns "<date> <time>" for the given epoch milliseconds. The date uses the fixed pattern
     * yyyy/MM/dd for the ko_KR locale and the system short date format for every other locale. The
     * time uses HH:mm when the device is in 24-hour mode; otherwise it uses "a h:mm" for ko_KR,
     * "ah:mm" for ja_JP and "h:mm a" for the rest.
     */
    public static String getStringTime(Context context, long timeMillis) {
        String date_format = "";
        Date date = new Date(timeMillis);
        Locale currentLocale = context.getResources().getConfiguration().locale;
        // The locale is matched through its toString form, so only an exact language_COUNTRY
        // string such as ko_KR counts. A bare "ko" locale falls through to the system format.
        if (currentLocale.toString().equalsIgnoreCase("ko_KR")) {
            String stringPattern = "yyyy/MM/dd";
            date_format = new SimpleDateFormat(stringPattern, currentLocale).format(date);
            Log.d(TAG, "getStringTime() stringPattern = " + stringPattern);
        } else {
            date_format = DateFormat.getDateFormat(context).format(date);
        }
        Log.d(TAG, "getStringTime() stringDate = " + date_format);

        String stringPattern = "";
        boolean time24hourFormat = DateFormat.is24HourFormat(context);
        if (time24hourFormat) {
            stringPattern = "HH:mm";
        } else {
            if (currentLocale.toString().equalsIgnoreCase("ko_KR")) {
                stringPattern = "a h:mm";
            } else if (currentLocale.toString().equalsIgnoreCase("ja_JP")) {
                stringPattern = "ah:mm";
            } else {
                stringPattern = "h:mm a";
            }
        }
        String to_string = new SimpleDateFormat(stringPattern, currentLocale).format(date);
        return date_format + " " + to_string;
    }

    /**
     * Returns "" for a null context. It also returns "" when opening or reading the asset throws,
     * because json keeps its initial value and the exception is only logged.
     */
    public static String getStringFromAsset(Context context, String assetName) {
        Log.d(TAG, "getStringFromAsset() context: " + context);

        if (context == null) {
            return "";
        }
        String json = "";
        InputStream is = null;
        try {
            is = context.getAssets().open(assetName);
            // convertStreamToString also closes the stream, so the close in the finally block
            // below runs on an already closed stream.
            json = convertStreamToString(is);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return json;
    }

    /**
     * Reads the stream to its end into memory, closes it, and decodes all the bytes as UTF-8.
     * Returns null for a null stream.
     */
    public static String convertStreamToString(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        try {
            // Reads one byte per call until read() returns -1. If an IOException occurs part way,
            // the bytes read so far are still decoded and returned.
            int nextOctet = inputStream.read();
            while (nextOctet != -1) {
                byteBuffer.write(nextOctet);
                nextOctet = inputStream.read();
            }

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        String writeByteBufferToString = null;
        String DEFAULT_ENCODING = "UTF-8";
        try {
            writeByteBufferToString = byteBuffer.toString(DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            byteBuffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (writeByteBufferToString == null) {
            try {
                writeByteBufferToString = byteBuffer.toString(DEFAULT_ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (writeByteBufferToString != null) {
                return writeByteBufferToString;
            }
            return null;
        }
        return writeByteBufferToString;
    }

    /**
     * Returns null only when byteArray is null. If BitmapFactory cannot decode the bytes it
     * returns null, and that null bitmap is still wrapped in a BitmapDrawable.
     */
    public static Drawable getDrawableFromByteArray(Context context, byte[] byteArray) {
        if (byteArray == null) {
            return null;
        } else {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
        }
    }

    /**
     * Fetches the setting text for deviceId from the host, then writes it as UTF-8 to
     * filesDir/<current device id>/settingFileName. The folder comes from getCurrentDeviceID, not
     * from the deviceId argument. Any existing file is deleted first, and I/O errors are printed
     * and swallowed.
     */
    public static void copyAppSettingFile(Context context, String deviceId,
                                          String settingFileName) {
        Log.i(TAG, "trying to copy from HM to plugin file [" + settingFileName + "]");
        // Compares with the literal text "null", not with a null reference. A null settingFileName
        // would throw NullPointerException at this call.
        if (settingFileName.equals("null")) {
            Log.e(TAG, "SettingFileName is null!!!");
            Log.e(TAG, "Exit copyAppSettingFile()!!!");
            return;
        }
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        String settingString = hostManagerInterface.getAppSettingString(deviceId, settingFileName);
        // getAddressPath(context, false) adds no trailing separator, so the path is filesDir/<id>.
        // When there is no current device it is filesDir plus a bare separator.
        String dirPath = context.getFilesDir().getAbsolutePath() + File.separator + getAddressPath(context, false);
        try {
            File dir = new File(dirPath);
            Boolean isMkdir = false;
            if (!dir.exists()) {
                isMkdir = dir.mkdirs();
            }
            Log.d(TAG, "copyAppSettingFile() dir = " + dir + " isMkdir = " + isMkdir);
            dirPath = dir.getAbsolutePath();
            File file = new File(dirPath + File.separator + settingFileName);
            if (file.exists()) {
                file.delete();
            }
            BufferedOutputStream fos = null;
            fos = new BufferedOutputStream(new FileOutputStream(file));
            Log.d(TAG, "copyAppSettingFile() fos = " + fos);
            // When the host returns null the stream is still opened and closed, which leaves an
            // empty file in place of the deleted one.
            if (settingString != null) {
                try {
                    fos.write(settingString.getBytes(Charset.forName("UTF-8")));
                    fos.flush();
                } catch (Throwable t) {
                    fos.close();
                    throw t;
                }
            }
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes imageBytes to filesDir/<current device id>/imageFileName, replacing any existing
     * file. Returns without writing when context is null.
     */
    public static void copyAppImageFile(Context context, String imageFileName,
                                        byte[] imageBytes) {
        Log.i(TAG, "trying to copy from HM to plugin file [" + imageFileName + "]");

        if (context == null) {
            Log.d(TAG, "context is null");
            return;
        }

        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + getAddressPath(context, false);

        Log.d(TAG, "copyAppImageFile()  imageFileName = " + imageFileName + ", filePath = " + filePath);
        try {
            File dir = new File(filePath);
            Boolean isMkdir = false;
            if (!dir.exists()) {
                isMkdir = dir.mkdirs();
            }
            Log.d(TAG, "copyAppImageFile dir = " + dir + " isMkdir = " + isMkdir);
            filePath = dir.getAbsolutePath();
            File file = new File(filePath + File.separator + imageFileName);
            if (file.exists()) {
                file.delete();
            }
            OutputStream outputStream = null;
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            Log.d(TAG, "copyAppImageFile() outputStream = " + outputStream);
            try {
                // A null imageBytes makes write throw NullPointerException. It is caught and
                // printed, and the finally block closes the stream, leaving an empty file.
                outputStream.write(imageBytes);
                outputStream.flush();
            } catch (NullPointerException nullException) {
                nullException.printStackTrace();
            } finally {
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the per-device file through readFileString and sends its text to the host only when
     * that text is neither null nor empty, so a missing or empty file results in no call to the
     * host.
     */
    public static void pushResultFileToHM(Context context, String deviceID, String fileName) {
        Log.i(TAG, "pushResultFileToHM()");
        String resultMsgString = readFileString(context, fileName);
        Log.i(TAG, "readFileString() has value [" + resultMsgString + "]");
        if (!TextUtils.isEmpty(resultMsgString)) {
            HostManagerInterface instance = HostManagerInterface.getInstance();
            instance.pushResultFileToHM(deviceID, fileName, resultMsgString);
        }
    }

    /**
     * Reads filesDir/<current device id>/fileName as UTF-8 text. getAddressPath(context, true)
     * supplies the trailing separator; with no current device the path is filesDir/fileName.
     * Returns null when the file cannot be opened or is larger than the limit below.
     */
    public static String readFileString(Context context, String fileName) {
        Log.i(TAG, "readFileString() - fileName = " + fileName);
        StringBuilder sb = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;

        int read_size = -1;
        try {
            File file = new File(context.getFilesDir() + File.separator + getAddressPath(context, true) + fileName);
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);

            // available() sets both the size check and the buffer length. A value above 10,000,000
            // bytes closes both streams and returns null before anything is read.
            int isSize = bis.available();
            if (isSize > 10000000) {
                bis.close();
                fis.close();
                Log.e(TAG, "readFileString() InputStream too large !!!!!! Failed to send read fileName... isSize = " + isSize);
                Log.e(TAG, "readFileString() InputStream too large !!!!!! Failed to send read fileName... isSize = " + isSize);
                Log.e(TAG, "readFileString() InputStream too large !!!!!! Failed to send read fileName... isSize = " + isSize);
                return null;
            }
            byte[] buffer = new byte[isSize];
            sb = new StringBuilder();

            // Each chunk read is appended by decoding the whole buffer, whatever number of bytes
            // read() reported.
            while ((read_size = bis.read(buffer)) > 0) {
                sb.append(new String(buffer, "UTF-8"));
            }
            Log.d(TAG, "return_size:" + read_size);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (sb != null) {
            return sb.toString();
        }
        return null;
    }

    /**
     * Rotates about the origin and lets Bitmap.createBitmap recompute the bounds. filter=true
     * smooths the result, and a new Bitmap is returned while source stays unchanged.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Returns null for a null array. Otherwise it returns the names that contain prefix anywhere,
     * not just at the start: "a_cfg.xml" matches prefix "cfg". A null element in the array throws
     * NullPointerException.
     */
    public static ArrayList<String> getFileList(String[] fileNames, String prefix) {
        Log.d(TAG, "getFileList() - prefix : " + prefix);
        if (fileNames == null)
            return null;
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0, j = fileNames.length; i < j; i++) {
            if (fileNames[i].contains(prefix)) {
                list.add(fileNames[i]);
                Log.d(TAG, "fileName[" + i + "] : " + fileNames[i]);
            }
        }
        return list;
    }

    /**
     * Looks at the top activity of at most two running tasks and returns true on a substring match
     * of the class name. From API 21, getRunningTasks returns only the caller's own tasks.
     */
    public static boolean isTopActivity(Context context, String activityName) {
        Log.d(TAG, "isTopActivity()");
        ActivityManager activityMgr = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityMgr.getRunningTasks(2);
        if (taskInfo != null) {
            for (int i = 0; i < taskInfo.size(); i++) {
                String name = taskInfo.get(i).topActivity.getClassName();
                Log.d(TAG, "topActivity = " + name);
                if (name != null && name.contains(activityName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stored in the "preference_help_offline" file that getPreference reads. apply() writes to
     * disk asynchronously, but the in-memory value is visible right away.
     */
    public static void updatePreference(Context context,
                                        String key, String value) {
        Log.d(TAG, "gearoplugin updatePreference:key=" + key + " value=" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "preference_help_offline", 0).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns "" both for a null context and for a missing key, so callers cannot tell those cases
     * from a stored empty string.
     */
    public static String getPreference(Context context,
                                       String key) {
        if(context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return "";
        }

        String value = context.getSharedPreferences("preference_help_offline", 0).getString(key, "");
        if(SharedCommonUtils.DEBUGGABLE()) {
            Log.d(TAG, "gearoplugin getPreference:key=" + key + " value=" + value);
        }
        return value;
    }

    /**
     * Uses commit(), which writes synchronously, unlike the apply() used by the other setters in
     * this class. The value is on disk when the call returns.
     */
    public static void updateCapabilityPreference(Context context, String key, boolean value) {
        Log.d(TAG, "gearoplugin updateCapabilityPreference:key=" + key + " value=" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("capability_exchange_pref", 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Reads the "capability_exchange_pref" file that updateCapabilityPreference writes. A null
     * context or a missing key gives false.
     */
    public static boolean getCapabilityPreference(Context context, String key) {
        if(context == null) {
            Log.d(TAG, "getCapabilityPreference()::context is null.");
            return false;
        }

        Log.d(TAG, "gearoplugin getCapabilityPreference:key=" + key);
        boolean value = context.getSharedPreferences("capability_exchange_pref", 0).getBoolean(key, false);
        Log.d(TAG, "gearoplugin getCapabilityPreference:value=" + value);
        return value;
    }

    /**
     * Overrides the registry lookup in getCurrentDeviceID. Passing null or "" restores the lookup.
     */
    public static void setCurrentDeviceID(String deviceId) {
        currentDeviceId = deviceId;
    }

    /**
     * Returns the cached id when it is non-empty. Otherwise it returns the result of
     * getConnectedWearableDeviceID without storing it, so the registry is queried on every call
     * until setCurrentDeviceID sets a value. Returns null when a lookup is needed and context is
     * null.
     */
    public static String getCurrentDeviceID(Context context) {
        if (currentDeviceId == null || currentDeviceId.isEmpty()) {
            if (context == null) {
                Log.e(TAG, "getCurrentDeviceID : context is null!");
                return null;
            }
            String connectedDeviceId = getConnectedWearableDeviceID(context);
            if (SharedCommonUtils.DEBUGGABLE()) {
                Log.d(TAG, "getCurrentDeviceID() deviceId : " + connectedDeviceId);
            }
            return connectedDeviceId;
        }
        return currentDeviceId;
    }

    public static List<DeviceRegistryData> getSupportAutoSwitchDevice(Context context) {
        Log.d(TAG, "getSupportAutoSwitchDevice()");
        RegistryDbManagerWithProvider registryDbManager = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceList = registryDbManager.queryDevicebyAutoSwitchFeatureRegistryData(context);
        return deviceList;
    }

    /**
     * Returns deviceBtID of the first registry record for the plugin package whose isConnected
     * equals 2, in the order the query returns. Returns null when no record has that status.
     */
    public static String getConnectedWearableDeviceID(Context context) {
        RegistryDbManagerWithProvider registryDbManager = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> deviceList = null;
        deviceList = (ArrayList<DeviceRegistryData>) registryDbManager.queryDevicebyPackageNameRegistryData("com.samsung.android.gearrplugin", context);
        for (DeviceRegistryData data : deviceList) {
            if (data.isConnected == 2) {
                return data.deviceBtID;
            }
        }
        return null;
    }

    /**
     * Writes to PREF_COMMON_INFO_PLUGIN. getPluginDeviceId reads the "device_address" key from
     * that same file first.
     */
    public static void updatePluginCommonPref(Context context, String key, String data) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF_COMMON_INFO_PLUGIN", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, data);
        editor.apply();
    }

    /**
     * Resolves a device id through fallbacks in this order: the stored "device_address", the
     * connected device, the first registry record with lastLaunch == 1 and a non-null id, then the
     * first registry record of any kind. A null context is replaced by the application context,
     * and null is returned if that is also null.
     */
    public static String getPluginDeviceId(Context context) {
        final String key_dev_address = "device_address";
        if (context == null) {
            context = HostManagerApplication.getAppContext();
            if (context == null) {
                return null;
            }
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF_COMMON_INFO_PLUGIN", 0);
        String deviceID = sharedPreferences.getString(key_dev_address, "");
        if (!TextUtils.isEmpty(deviceID)) {
            return deviceID;
        }
        String connectedDeviceId = getConnectedWearableDeviceID(context);
        if (!TextUtils.isEmpty(connectedDeviceId)) {
            return connectedDeviceId;
        }
        RegistryDbManagerWithProvider registryDbManagerProvider = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> deviceList = (ArrayList<DeviceRegistryData>) registryDbManagerProvider.queryDevicebyPackageNameRegistryData("com.samsung.android.gearrplugin", context);

        for (DeviceRegistryData data : deviceList) {
            if ((data.deviceBtID != null) && (data.lastLaunch == 1)) {
                return data.deviceBtID;
            }
        }

        if (deviceList.size() > 0) {
            return deviceList.get(0).deviceBtID;
        }

        // Reached only when the registry list for the package is empty, so this returns the empty
        // or null value found above.
        return connectedDeviceId;
    }

    /**
     * Despite the method name, it returns an id only for a record with isConnected == 2 that
     * belongs to packageName. It checks the first last-launch record when there is one, and
     * otherwise the last record of the full list, since the list is reversed. Every other case,
     * including an empty registry, gives null.
     */
    public static String getLastDisconnectedDeviceIDFromDB(Context context, String packageName) {
        String connectedDeviceID = null;
        if (context == null) {
            return null;
        }
        RegistryDbManagerWithProvider registryDbProvider = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceList = registryDbProvider.queryAllDeviceRegistryData(context);
        if (!deviceList.isEmpty()) {
            // Reversing this locally obtained list makes index 0 the last record returned by the
            // query.
            Collections.reverse(deviceList);
            List<DeviceRegistryData> deviceListLastLaunch = registryDbProvider.queryLastLaunchDeviceRegistryData(context);

            if (deviceListLastLaunch.size() > 0) {
                com.samsung.android.uhm.framework.appregistry.Log.i(TAG, "deviceListLastLaunch: =============");
                com.samsung.android.uhm.framework.appregistry.Log.i(TAG, "DeviceRegistryData : " + deviceListLastLaunch.get(0));
                if (packageName.equals(deviceListLastLaunch.get(0).packagename) && deviceListLastLaunch.get(0).isConnected == 2) {
                    connectedDeviceID = deviceListLastLaunch.get(0).deviceBtID;
                }
            } else {
                com.samsung.android.uhm.framework.appregistry.Log.i(TAG, "deviceList: =============");
                com.samsung.android.uhm.framework.appregistry.Log.i(TAG, "DeviceRegistryData : " + deviceList.get(0));
                if (packageName.equals(deviceList.get(0).packagename) && deviceList.get(0).isConnected == 2) {
                    connectedDeviceID = deviceList.get(0).deviceBtID;
                }
            }
        }

        Log.d(TAG, "getDeviceIDFromDB::connectedDeviceID" + connectedDeviceID);
        return connectedDeviceID;
    }

    /**
     * If there is no connected device, return -1
     */
    public static int getConnectedTypeFromDB(Context context, String deviceID) {
        // Maps the first registry record for deviceID to a connection type. isConnected 0 or 1
        // gives -1, reserved_a "BT" gives 1, "SCS" gives 2, and any other value gives -1. The
        // string checks run only when isConnected is some other value, such as 2.
        RegistryDbManagerWithProvider registryDbProvider = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceList = registryDbProvider.queryDevicebyDeviceIdRegistryData(deviceID, context);
        if (deviceList.size() == 0) {
            Log.e(TAG, "getConnectedTypeFromDB has 0 value");
            return -1;
        }
        String connectedType = deviceList.get(0).reserved_a;
        int isConnected = deviceList.get(0).isConnected;
        Log.d(TAG, "getConnectedTypeFromDB::deviceType = " + connectedType + ", isConnected = " + isConnected);

        if (isConnected == 1 || isConnected == 0) {
            return -1;
        } else if ("BT".equals(connectedType)) {
            return 1;
        } else if ("SCS".equals(connectedType)) {
            return 2;
        }
        return -1;
    }

    /**
     * Reads SALES_CODE from the watch's "bnr_deviceinfo" preferences through the host interface,
     * using the current device id. True only for "XSA"; a null code gives false.
     */
    public static boolean isAustraliaModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if ("XSA".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * True when the watch's SALES_CODE is one of six fixed codes. The comparison is
     * case-sensitive.
     */
    public static boolean isJapanModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if ("DCM".equals(salesCode) || "KDI".equals(salesCode) || "XJP".equals(salesCode) || "SBM".equals(salesCode)
                || "PNG".equals(salesCode) || "VFJ".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the phone's system property ro.csc.country_code, not anything from the watch. True only
     * for "CHINA", ignoring case.
     */
    public static boolean isChineseModel() {
        String countryCode = getCountryCodeProperty();
        Log.d(TAG, "countryCode = " + countryCode);
        if (countryCode != null && "CHINA".equalsIgnoreCase(countryCode)) {
            return true;
        }
        return false;
    }

    private static String getCountryCodeProperty() {
        return SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.country_code");
    }

    /**
     * Watch SALES_CODE check against six fixed codes, case-sensitive. It is separate from
     * isChineseModel, which reads a phone property instead.
     */
    public static boolean isChinaModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if ("CHC".equals(salesCode) || "CHM".equals(salesCode) || "CHU".equals(salesCode) || "CTC".equals(salesCode)
                || "CHN".equals(salesCode) || "CHZ".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first of three checks that holds: the network country ISO is CN; the SIM
     * is ready and the SIM country ISO is CN; or Google Play services is not available. Because of
     * the last check, a phone with no usable Play services returns true wherever it is.
     */
    public static boolean isNonSamsungChinaPhone() {
        Context context = HostManagerApplication.getAppContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Check Network Country ISO
        if ("CN".equalsIgnoreCase(tm.getNetworkCountryIso())) {
            return true;
        }

        // Check Sim Country ISO
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            if ("CN".equalsIgnoreCase(tm.getSimCountryIso())) {
                return true;
            }
        }

        // check Google Play status
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // 0 means success. please refer Javadoc of isGooglePlayServicesAvailable
        Log.d(TAG, "Google play service status " + status);
        // Any status other than 0 (ConnectionResult.SUCCESS), including "update required", counts
        // as true.
        return (status == 0) ? false : true;
    }

    /**
     * True when the watch's SALES_CODE is one of thirteen fixed codes, case-sensitive. isUSAModel
     * uses its own narrower set of checks.
     */
    public static boolean isUSModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if ("ACG".equals(salesCode) || "AIO".equals(salesCode) || "ATT".equals(salesCode) || "CRI".equals(salesCode)
                || "LRA".equals(salesCode) || "SPR".equals(salesCode) || "TFN".equals(salesCode) || "TMB".equals(salesCode)
                || "USC".equals(salesCode) || "VMU".equals(salesCode) || "VZW".equals(salesCode) || "XAR".equals(salesCode)
                || "XAS".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when there is no current device; otherwise it returns
     * SharedCommonUtils.getBTName for that id.
     */
    public static String getBTName(Context context) {
        String deviceID = getCurrentDeviceID(context);
        if (deviceID != null) {
            return SharedCommonUtils.getBTName(deviceID);
        }
        return null;
    }

    /**
     * Tries the live Bluetooth name first. If that is null or empty, it takes the deviceFixedName
     * from the first registry record for deviceId and passes it through getSimpleBTName. It
     * returns the empty or null value when the registry has no record.
     */
    public static String getBTNameOnDisconnectedCase(Context context, String deviceId) {
        String btName = SharedCommonUtils.getBTName(deviceId);
        if (btName == null || TextUtils.isEmpty(btName)) {
            RegistryDbManagerWithProvider registryDbManager = new RegistryDbManagerWithProvider();
            ArrayList<DeviceRegistryData> deviceList = (ArrayList<DeviceRegistryData>) registryDbManager
                    .queryDevicebyDeviceIdRegistryData(deviceId, context);
            if (deviceList != null && deviceList.size() > 0) {
                String deviceFixedName = deviceList.get(0).deviceFixedName;
                btName = SharedCommonUtils.getSimpleBTName(deviceFixedName);
            }
        }
        Log.d(TAG, "getBTNameOnDisconnectedCase : " + btName);
        return btName;
    }

    /**
     * deviceName is only checked for null; every non-null name gets the same watch background.
     */
    public static void setImageViewBackground(ImageView imageView, String deviceName) {
        Log.d(TAG, "setImageViewBackground()::imageView=" + imageView + ", deviceName=" + deviceName);
        if (deviceName == null || imageView == null) {
            return;
        }
        imageView.setBackgroundResource(R.drawable.gearmanager_watch);
    }

    /**
     * True as soon as one non-null entry has push privilege. Null entries are skipped, and a null
     * or empty list gives false.
     */
    public static boolean isPushAppInstalled(ArrayList<MyAppsSetup> myApps) {
        boolean ret = false;
        if (myApps != null) {
            for (MyAppsSetup app : myApps) {
                if (app != null && app.getPushPrivilege()) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * True when the connectivity manager reports that mobile networks are not supported, through
     * the factory wrapper. It looks at hardware support, not at whether a network is currently up.
     */
    public static boolean isWifiOnly(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return !ConnectivityManagerFactory.get().isNetworkSupported(connectivityManager, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * True when the active network is Wi-Fi, mobile or Bluetooth. Any other active type, or no
     * active network, gives false. Compare isConnectNetwork, which leaves out Bluetooth.
     */
    public static boolean getConnectivityStatus(Context context) {
        boolean result = false;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.d(TAG, "getConnectivityStatus :: wifi");
                result = true;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d(TAG, "getConnectivityStatus :: mobile");
                result = true;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                Log.d(TAG, "getConnectivityStatus :: bluetooth");
                result = true;
            }
        }
        Log.d(TAG, "getConnectivityStatus :: none, res [" + result + "]");
        return result;
    }


    /**
     * Precondition: 0 <= maxLength <= text.length(). For example, "abc" with maxLength 5 throws
     * StringIndexOutOfBoundsException, and a null text throws NullPointerException.
     */
    public static String truncString(String text, int maxLength) {
        Log.d(TAG, "truncString() - text : " + text + ", maxLength : " + maxLength);
        String truncatedString = text.substring(0, maxLength);
        Log.d(TAG, "truncatedString : " + truncatedString);
        return truncatedString;
    }

    /**
     * False when there is no adapter or when reading its state throws.
     */
    public static boolean isBluetoothEnable() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return (adapter != null) ? adapter.isEnabled() : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True for SALES_CODE "SKC" or "SKO", ignoring case; a null code gives false.
     */
    public static boolean isSKModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        boolean isSkLte = false;
        if (salesCode != null && (salesCode.equalsIgnoreCase("SKC") || salesCode.equalsIgnoreCase("SKO"))) {
            Log.d(TAG, "isSKTModel :: true");
            isSkLte = true;
        }
        Log.d(TAG, "isSKTModel :: false");
        return isSkLte;
    }

    /**
     * True for SALES_CODE "KTC" or "KTO", ignoring case; a null code gives false.
     */
    public static boolean isKTModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        boolean isKtLte = false;
        if (salesCode != null && (salesCode.equalsIgnoreCase("KTC") || salesCode.equalsIgnoreCase("KTO"))) {
            Log.d(TAG, "isKTTModel :: true");
            isKtLte = true;
        }
        Log.d(TAG, "isKTTModel :: false");
        return isKtLte;
    }

    /**
     * Calls five carrier checks in order and stops at the first true one. Each check reads
     * SALES_CODE from the host again, so one call makes up to five reads.
     */
    public static boolean isUSAModel(Context context) {
        return (isVZWModel(context) || isATTModel(context) || isTMOModel(context)
                || isSPRModel(context) || isCANModel(context));
    }

    /**
     * Each of the single-carrier checks below reads SALES_CODE for the current watch and compares
     * it with one code, ignoring case. This one matches "VZW".
     */
    public static boolean isVZWModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        return (salesCode != null && salesCode.equalsIgnoreCase("VZW"));
    }

    /**
     * Matches "ATT", ignoring case.
     */
    public static boolean isATTModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        return (salesCode != null && salesCode.equalsIgnoreCase("ATT"));
    }

    /**
     * Matches "TMB", ignoring case.
     */
    public static boolean isTMOModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        return (salesCode != null && salesCode.equalsIgnoreCase("TMB"));
    }

    /**
     * Matches "SPR", ignoring case.
     */
    public static boolean isSPRModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        return (salesCode != null && salesCode.equalsIgnoreCase("SPR"));
    }

    /**
     * Matches "XAC", ignoring case.
     */
    public static boolean isCANModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        return (salesCode != null && salesCode.equalsIgnoreCase("XAC"));
    }

    /**
     * Matches "KDI", ignoring case.
     */
    public static boolean isKDIModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(getCurrentDeviceID(context),
                "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        return (salesCode != null && salesCode.equalsIgnoreCase("KDI"));
    }

    /**
     * Uses the phone's own sales code from Utilities.getSalesCode(), not the watch's. True for any
     * of 26 fixed codes, case-sensitive. The code is fetched again for each comparison until one
     * matches.
     */
    public static boolean isHideHelp() {
        Log.d(TAG, "Phone Sales code = " + Utilities.getSalesCode());

        if ("ATT".equals(Utilities.getSalesCode()) ||
                "TMB".equals(Utilities.getSalesCode()) ||
                "SPR".equals(Utilities.getSalesCode()) ||
                "TLS".equals(Utilities.getSalesCode()) ||
                "RWC".equals(Utilities.getSalesCode()) ||
                "ESK".equals(Utilities.getSalesCode()) ||
                "BWA".equals(Utilities.getSalesCode()) ||
                "KDO".equals(Utilities.getSalesCode()) ||
                "FMC".equals(Utilities.getSalesCode()) ||
                "GLW".equals(Utilities.getSalesCode()) ||
                "VMC".equals(Utilities.getSalesCode()) ||
                "SPC".equals(Utilities.getSalesCode()) ||
                "CHR".equals(Utilities.getSalesCode()) ||
                "MCT".equals(Utilities.getSalesCode()) ||
                "SOL".equals(Utilities.getSalesCode()) ||
                "PMB".equals(Utilities.getSalesCode()) ||
                "MTA".equals(Utilities.getSalesCode()) ||
                "VTR".equals(Utilities.getSalesCode()) ||
                "PCM".equals(Utilities.getSalesCode()) ||
                "MTS".equals(Utilities.getSalesCode()) ||
                "VZW".equals(Utilities.getSalesCode()) ||
                "XAC".equals(Utilities.getSalesCode()) ||
                "BMC".equals(Utilities.getSalesCode()) ||
                "VMU".equals(Utilities.getSalesCode()) ||
                "BST".equals(Utilities.getSalesCode()) ||
                "XAS".equals(Utilities.getSalesCode())
        ) {
            Log.d(TAG, "Help menu hide");
            return true;
        }
        return false;
    }

    /**
     * Returns the raw isConnected value of the first registry record for deviceId. Elsewhere in
     * this class 0 is treated as unpaired and 2 as connected. A null context falls back to the
     * application context.
     */
    public static int getConnectedByDeviceID(Context context, String deviceId) {
        RegistryDbManagerWithProvider registryDbManager = new RegistryDbManagerWithProvider();
        int connectedValue = -1; // -1 means failed to get uhm db value
        if (context == null) {
            context = HostManagerApplication.getAppContext();
        }
        if (context != null) {
            ArrayList<DeviceRegistryData> list = (ArrayList<DeviceRegistryData>) registryDbManager.queryDevicebyDeviceIdRegistryData(deviceId, context);
            if (list != null && list.size() > 0) {
                return list.get(0).isConnected;
            }
        }
        Log.d(TAG, "getConnectedByDeviceID() can't get connected value from uhmDB, returns -1");
        return connectedValue;
    }

    /**
     * Asks the host first and falls back to getConnectedTypeFromDB when the host gives -1, is null
     * or throws. The result uses the same codes: 1 for "BT", 2 for "SCS" and -1 otherwise.
     */
    public static int getConnectedType(String deviceId) {
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        int connectType = -1;
        try {
            if (hostManagerInterface != null)
                connectType = hostManagerInterface.getConnectedType(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            connectType = -1;
        }
        Log.d(TAG, "getConnectedType connectType: " + connectType + " hostManagerInterface: " + hostManagerInterface);
        if (connectType == -1) {
            connectType = getConnectedTypeFromDB(HostManagerApplication.getAppContext(), deviceId);
        }
        return connectType;
    }

    /**
     * True for SDK_INT 19 or lower, checked against that number exactly.
     */
    public static boolean isVersionLowerThan_L_OS() {
        if (Build.VERSION.SDK_INT <= 19) {
            Log.w(TAG, "current version is lower than L");
            return true;
        }
        return false;
    }

    /**
     * True for SDK_INT 18 or lower.
     */
    public static boolean isVersionLowerThan_KK_OS() {
        if (Build.VERSION.SDK_INT <= 18) {
            Log.w(TAG, "isVersionLowerThan_KK_OS current version is lower than KK OS");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless both the activity and a non-empty deviceID are given. If the registry
     * marks the device as 0, its registry row is deleted before launch. The intent names only a
     * target package, and the calling activity is finished whether or not the launch succeeds.
     */
    public static void startTUHMWelcomeActivity(Activity activity, String deviceID) {
        boolean isValidActivity = (activity != null);
        boolean isValidDeviceId = !TextUtils.isEmpty(deviceID);
        Log.d(TAG, "startTUHMWelcomeActivity() is activity valid ? " + isValidActivity
                + " deviceId is valid ? " + isValidDeviceId);

        if (isValidActivity && isValidDeviceId) {
            // for case of Unpair: remove data from uhmDB
            if (getConnectedByDeviceID(activity, deviceID) == 0/*0 means DISCONNECTED, UNPAIRED*/) {
                HostManagerInterface.getInstance().HMlogging(TAG,
                        "startTUHMWelcomeActivity() unpaired case, remove device data from uhmDB");
                new RegistryDbManagerWithProvider().deleteDeviceRegistryDataDeviceID(deviceID, activity);
            }
            Intent intent = new Intent();
            intent.putExtra("isFromPlugin", true);
            // No action or component is set, so the package name alone must be enough for the
            // platform to resolve an activity. Otherwise ActivityNotFoundException is logged
            // below.
            intent.setPackage(HostManagerApplication.getTuhmPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Log.e(TAG, "can not find activity, intent[" + intent + "]");
            }
            activity.finish();
        }
    }

    /**
     * Takes the platform version from the host's DeviceInfo for deviceId. When DeviceInfo is null
     * it reads "gearOSVersion" from the app context's "bnr_wearableinfoforsamsungapps"
     * preferences. Returns "" when the host interface is null or the stored key is missing.
     */
    public static String getGearOSVersion(String deviceId) {
        Log.d(TAG, "getGearOSVersion()");
        String osVersion = "";
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();

        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(deviceId);
            if (deviceInfo != null) {
                osVersion = deviceInfo.getDevicePlatformVersion();
                Log.d(TAG, "Gear OS version for device ( " + deviceId + " ) is " + osVersion);
            } else {
                Log.d(TAG, "DeviceInfo for device ( " + deviceId + " ) is null.");
                SharedPreferences prefs = HostManagerApplication.getAppContext().getSharedPreferences("bnr_wearableinfoforsamsungapps",
                        Context.MODE_PRIVATE);
                osVersion = prefs.getString("gearOSVersion", "");
                Log.d(TAG, "Gear OS version for device ( " + deviceId + " ) is " + osVersion);
            }
        } else {
            Log.d(TAG, "HostManagerInterface instance is null.");
        }
        return osVersion;
    }

    /**
     * Same lookup as the single-argument version, but the fallback preferences are opened from the
     * given context rather than the application context.
     */
    public static String getGearOSVersion(Context context, String deviceId) {
        Log.d(TAG, "getGearOSVersion()");
        String osVersion = "";
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();

        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(deviceId);
            if (deviceInfo != null) {
                osVersion = deviceInfo.getDevicePlatformVersion();
                Log.d(TAG, "Gear OS version for device ( " + deviceId + " ) is " + osVersion);
            } else {
                Log.d(TAG, "DeviceInfo for device ( " + deviceId + " ) is null.");
                SharedPreferences prefs = context.getSharedPreferences("bnr_wearableinfoforsamsungapps",
                        Context.MODE_PRIVATE);
                osVersion = prefs.getString("gearOSVersion", "");
                Log.d(TAG, "Gear OS version for device ( " + deviceId + " ) is " + osVersion);
            }
        } else {
            Log.d(TAG, "HostManagerInterface instance is null.");
        }
        return osVersion;
    }

    /**
     * Builds "<phone model>_<watch model>". An "SM-V700" watch on the "tizen" platform gets the
     * fixed suffix "SM-V700T". A missing watch model gives just the phone model, and an empty
     * phone model gives "". Example: phone "A" and watch "B" give "A_B".
     */
    public static String getGearFakeModel(String deviceId) {
        Log.d(TAG, "getGearFakeModel()");
        String modelName = "";
        String gearPlatform = "";
        String gearModel = null;
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(deviceId);
            if (deviceInfo != null) {
                gearPlatform = deviceInfo.getDevicePlatform();
                Log.d(TAG, "Gear platform: " + gearPlatform);
            } else {
                Log.d(TAG, "DeviceInfo is null, can't open samsung app store");
            }
            gearModel = hostManagerInterface.getPreferenceWithFilename(deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
            Log.d(TAG, "gearDevice: " + gearModel);
            Log.d(TAG, "Gear model name: " + gearModel);
        } else {
            Log.d(TAG, "mHostManagerInterface is null");
            Log.d(TAG + "_get modelName log", "mHostManagerInterface is null. ");
        }

        String hostModel = SharedCommonUtils.getModelName();
        Log.d(TAG, "Host model name: " + hostModel);

        if (!hostModel.isEmpty()) {
            // The platform string comes only from DeviceInfo. When DeviceInfo is null it stays "",
            // so this special case cannot match and the plain model is used.
            if ("SM-V700".equals(gearModel) && "tizen".equalsIgnoreCase(gearPlatform)) {
                modelName = hostModel + "_" + "SM-V700T";
            } else if (gearModel == null || gearModel.isEmpty()) {
                Log.d(TAG + "_get modelName log", "gearModel is null. ");
                Log.d(TAG, "gearModel is null or empty");
                modelName = hostModel;
            } else {
                modelName = hostModel + "_" + gearModel;
            }
        } else {
            Log.d(TAG + "_get modelName log", "gearModel(StubCommon.getModelName()) is null. ");
        }
        Log.d(TAG, "getGearFakeModel(), Fake model name : " + modelName);
        return modelName;
    }

    /**
     * Returns MODELNAME from the watch's stored preferences, or null when the host interface is
     * null. DeviceInfo is fetched only so its platform can be logged.
     */
    public static String getGearModelName(String deviceId) {
        Log.d(TAG, "getGearModelName()");
        String gearModel = null;
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(deviceId);
            if (deviceInfo != null) {
                Log.d(TAG, "Gear platform: " + deviceInfo.getDevicePlatform());
            } else {
                Log.d(TAG, "DeviceInfo is null, can't open samsung app store");
            }
            gearModel = hostManagerInterface.getPreferenceWithFilename(deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
            Log.d(TAG, "Gear model name: " + gearModel);
        } else {
            Log.d(TAG, "mHostManagerInterface is null");
        }
        return gearModel;
    }

    /**
     * Same result as getGearModelName(deviceId). The context is only logged.
     */
    public static String getGearModelName(Context context, String deviceId) {
        Log.d(TAG, "getGearModelName()");
        Log.d(TAG, "getGearModelName mContext:" + context);
        String gearModel = null;
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(deviceId);
            if (deviceInfo != null) {
                Log.d(TAG, "Gear platform: " + deviceInfo.getDevicePlatform());
            } else {
                Log.d(TAG, "DeviceInfo is null, can't open samsung app store");
            }
            gearModel = hostManagerInterface.getPreferenceWithFilename(deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
            Log.d(TAG, "Gear model name: " + gearModel);
        } else {
            Log.d(TAG, "mHostManagerInterface is null");
        }
        return gearModel;
    }

    /**
     * Returns the sales code from the host's live DeviceInfo, or "" when the host interface or
     * DeviceInfo is null or the lookup throws. The context argument is not read.
     */
    public static String getGearCSC(Context context, String deviceId) {
        String salesCode = "";
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = null;
            try {
                deviceInfo = HostManagerInterface.getInstance().getWearableStatus(deviceId);
                if (deviceInfo != null) {
                    salesCode = deviceInfo.getSalesCode();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            Log.d(TAG, "mHostManagerInterface is null");
        }
        return salesCode;
    }

    /**
     * Scans bonded devices for an exact, case-sensitive address match. On a match it sets the
     * alias through the factory wrapper and broadcasts REMOTE_NAME_CHANGED with the device and new
     * name. With no match, nothing is sent; exceptions are printed and swallowed.
     */
    public static void setBluetoothAlias(String deviceName, String deviceAddress, Context context) {
        try {
            BluetoothAdapter mBluetoothadapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothadapter == null) {
                return;
            }
            Set<BluetoothDevice> pairedDevices = mBluetoothadapter.getBondedDevices();
            if (pairedDevices != null) {
                for (BluetoothDevice device : pairedDevices) {
                    if (device.getAddress().equals(deviceAddress)) {
                        BluetoothDeviceFactory.get().setAlias(device, deviceName);

                        Intent intent = new Intent("com.android.settings.REMOTE_NAME_CHANGED");
                        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
                        intent.putExtra(BluetoothDevice.EXTRA_NAME, deviceName);
                        BroadcastHelper.sendBroadcast(context, intent);
                        Log.i(TAG, "setBluetoothAliase sendBroadcast com.android.settings.REMOTE_NAME_CHANGED");
                    }
                }
            } else {
                Log.i(TAG, "pairedDevices is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches with withoutConnect = true and then finishes every activity tracked by
     * ActivityStackManager. Those activities end even if the launch failed, because the launch
     * catches its own exceptions.
     */
    public static void startSetupwizardWithAddress(Context context, String deviceID) {
        startSetupwizardWithAddress(context, deviceID, true);
        ActivityStackManager activityManager = ActivityStackManager.getInstance();
        activityManager.finishAllActivity();
    }

    /**
     * Asks the host to resume the connection before starting HMLaunchActivity with the device id,
     * its Bluetooth name and the withoutConnect flag. A null context falls back to the application
     * context, and any exception is printed, so nothing is launched in that case.
     */
    public static void startSetupwizardWithAddress(Context context, String deviceID, boolean withoutConnect) {
        try {
            if (context == null) {
                context = HostManagerApplication.getAppContext();
            }
            Intent intent = new Intent(context, HMLaunchActivity.class);
            intent.putExtra("classname", context.getPackageName() + ".activity.setupwizard.HMLaunchActivity");
            intent.putExtra("MODEL_NAME", SharedCommonUtils.getBTName(deviceID));
            intent.putExtra("deviceid", deviceID);
            intent.putExtra("without_connect", withoutConnect);
            HostManagerInterface.getInstance().resumeConnect(deviceID);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // NEW_TASK is needed because context may be the application context, which cannot
            // start an activity without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the host interface throws; a null from the host also passes through.
     */
    public static String getDeviceType(String deviceID) {
        String deviceType = null;
        try {
            deviceType = HostManagerInterface.getInstance().getDeviceType(deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceType;
    }

    /**
     * Path shape: <filesDir>/<current device id>/hmBackup/<device type>/ with a trailing
     * separator. A null device type becomes the text "null" in the path. Returns null when context
     * is null.
     */
    public static String getInternalPathForDeviceTypeBackupSubFolder(Context context, String deviceID) {
        String filePath = null;
        if (context != null) {
            filePath = getInternalFilePath(context) + File.separator + "hmBackup/" + getDeviceType(deviceID) + File.separator;
        }
        Log.i(TAG, "getInternalPathForDeviceTypeSubFolde " + filePath);
        return filePath;
    }

    /**
     * filesDir path plus the current device id, without a trailing separator, or with a bare
     * separator when there is no device.
     */
    public static String getInternalFilePath(Context context) {
        return context.getFilesDir().getPath() + File.separator + getAddressPath(context, false);
    }

    /**
     * Case-sensitive membership in a fixed set of six codes. The four region checks below are
     * combined by isSvoiceSamsungEngine.
     */
    public static boolean isKoreaRegionGearSVoiceSamsung(String deviceRegionCode) {
        Log.d(TAG, "Sales code = " + deviceRegionCode);
        if ("K01".equals(deviceRegionCode) || "KOO".equals(deviceRegionCode) ||
                "SKC".equals(deviceRegionCode) || "SKO".equals(deviceRegionCode) ||
                "KTC".equals(deviceRegionCode) || "LUC".equals(deviceRegionCode)) {
            return true;
        }
        return false;
    }

    /**
     * Fixed set of four codes, case-sensitive.
     */
    public static boolean isChinaRegionGearSVoiceSamsung(String deviceRegionCode) {
        Log.d(TAG, "Sales code = " + deviceRegionCode);
        if ("CHC".equals(deviceRegionCode) || "BRI".equals(deviceRegionCode) || "TGY".equals(deviceRegionCode) || "CTC".equals(deviceRegionCode)) {
            return true;
        }
        return false;
    }

    /**
     * Fixed set of four codes, case-sensitive.
     */
    public static boolean isJapanRegionGearSVoiceSamsung(String deviceRegionCode) {
        Log.d(TAG, "Sales code = " + deviceRegionCode);
        if ("XJP".equals(deviceRegionCode) || "DCM".equals(deviceRegionCode) || "KDI".equals(deviceRegionCode) || "SBM".equals(deviceRegionCode)) {
            return true;
        }
        return false;
    }

    /**
     * Fixed set of six codes, case-sensitive.
     */
    public static boolean isUSARegionGearSVoiceSamsung(String deviceRegionCode) {
        Log.d(TAG, "Sales code = " + deviceRegionCode);
        if ("SPR".equals(deviceRegionCode) || "ATT".equals(deviceRegionCode) ||
                "TMB".equals(deviceRegionCode) || "VZW".equals(deviceRegionCode) ||
                "XAR".equals(deviceRegionCode) || "XAC".equals(deviceRegionCode)) {
            return true;
        }
        return false;
    }

    /**
     * False on any phone where isSamsungDevice() is false. Otherwise true when the code is in any
     * of the four region sets; for example "KDI" matches the Japan set.
     */
    public static boolean isSvoiceSamsungEngine(String deviceRegionCode) {
        if (!SharedCommonUtils.isSamsungDevice()) {
            return false;
        }
        if (isKoreaRegionGearSVoiceSamsung(deviceRegionCode)      /* Korea Region */
                || isChinaRegionGearSVoiceSamsung(deviceRegionCode) /* China Region */
                || isJapanRegionGearSVoiceSamsung(deviceRegionCode) /* Japan Region */
                || isUSARegionGearSVoiceSamsung(deviceRegionCode)   /* USA Region */
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static List<SAContactB2Utils.AccountItem> getAccountList(Context context) {
        return SAContactB2Utils.getAccountList(context);
    }

    /**
     * Scans UTF-16 units and returns true on the first unit that is either a high surrogate or one
     * of a fixed list of single-unit code points. Null or empty text gives false.
     */
    public static boolean hasEmoji(CharSequence pText) {
        if (pText == null) return false;
        int length = pText.length();
        for (int i = 0; i < length; i++) {
            char ch = pText.charAt(i);
            // high surrogate: start of a character outside the basic plane
            if (ch >= 0xd800 && ch <= 0xdbff) {
                return true;
            }
            if (ch == 0x2600 || ch == 0x2601 || ch == 0x2614 || ch == 0x2615
                    || ch == 0x2665 || ch == 0x2666 || ch == 0x26a0 || ch == 0x26a1
                    || ch == 0x26aa || ch == 0x26ab || ch == 0x26bd || ch == 0x26be) {
                return true;
            }
            switch (ch) {
                case '\u2049':
                case '\u2139':
                case '\u2194':
                case '\u2195':
                case '\u2196':
                case '\u2197':
                case '\u2198':
                case '\u2199':
                case '\u219a':
                case '\u21aa':
                case '\u231b':
                case '\u23e9':
                case '\u23ea':
                case '\u23eb':
                case '\u23ec':
                case '\u23f0':
                case '\u23f3':
                case '\u24c2':
                case '\u25ab':
                case '\u25b6':
                case '\u25c0':
                case '\u25fb':
                case '\u25fc':
                case '\u25fd':
                case '\u25fe':
                case '\u2611':
                case '\u261d':
                case '\u263a':
                case '\u2648':
                case '\u2649':
                case '\u264a':
                case '\u264b':
                case '\u264c':
                case '\u264d':
                case '\u264e':
                case '\u264f':
                case '\u2650':
                case '\u2651':
                case '\u2652':
                case '\u2653':
                case '\u2660':
                case '\u2663':
                case '\u2668':
                case '\u267b':
                case '\u267f':
                case '\u26c4':
                case '\u26c5':
                case '\u26ce':
                case '\u26d4':
                case '\u26f3':
                case '\u26f5':
                case '\u26fa':
                case '\u26fd':
                case '\u2702':
                case '\u2705':
                case '\u2708':
                case '\u270a':
                case '\u270b':
                case '\u270c':
                case '\u2712':
                case '\u2714':
                case '\u2716':
                case '\u2728':
                case '\u2733':
                case '\u2734':
                case '\u2744':
                case '\u2747':
                case '\u274c':
                case '\u274e':
                case '\u2753':
                case '\u2754':
                case '\u2755':
                case '\u2757':
                case '\u2764':
                case '\u2795':
                case '\u2796':
                case '\u2797':
                case '\u27b0':
                case '\u27bf':
                case '\u2934':
                case '\u2935':
                case '\u2b05':
                case '\u2b06':
                case '\u2b07':
                case '\u2b1b':
                case '\u2b1c':
                case '\u2b50':
                case '\u2b55':
                case '\u3030':
                case '\u303d':
                case '\u3297':
                case '\u3299':
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * TypedValue multiplies dp by the display density and the cast truncates the result. Example:
     * density 2.75 and 24 dp give 66 px.
     */
    public static int convertDpToPx(Context context,int dp) {
        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        Log.d(TAG, "convertDpToPx() dp:"+dp+" px:"+px);
        return px;
    }

    /**
     * Returns the value stored under feature in the watch's DeviceInfo feature map. Returns ""
     * when DeviceInfo, the map or the key is missing, so callers never receive null.
     */
    public static String getSupportFeatureWearable(String deviceID, String feature) {
        Log.i(TAG, "ST::StatusUtils::isSupportFeatureWearable()::deviceID=[" + deviceID + "] feature=[" + feature + "]");
        String featureValue = null;
        DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(deviceID);
        if (deviceInfo != null) {
            HashMap<String, String> deviceInfoMap = deviceInfo.getDeviceFeature();
            if (deviceInfoMap != null) {
                featureValue = deviceInfoMap.get(feature);
            }
        } else {
            Log.e(TAG, "ST::StatusUtils::isSupportFeatureWearable::deviceInfo is null");
        }
        Log.d(TAG, "ST::StatusUtils::isSupportFeatureWearable::feature=[" + feature + "] value=[" + featureValue + "]");
        return featureValue == null ? "" : featureValue;
    }

    /**
     * True only when the host's badge count parses to a positive integer. A non-numeric count
     * makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public static boolean isAvailableFOTA(Context context) {
        String value = HostManagerInterface.getInstance().getFotaBadgeCount();
        Log.d(TAG, "getFOTABadgeCount  badgeCount = " + value);
        if (!TextUtils.isEmpty(value) && Integer.parseInt(value) > 0) {
            return true;
        }
        return false;
    }

    /**
     * The first decode only fills in the image bounds. inSampleSize is then fixed at 4 whatever
     * those bounds are, so each side shrinks about fourfold; a 4000x3000 file decodes to about
     * 1000x750.
     */
    public static Bitmap decodeSampledBitmapFromResource(String filePath, int keyWidth, int keyHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 4;
        Log.d(TAG, "inSampleSize" + options.inSampleSize);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Stores the flag in the watch-side "bnr_hm_shared_preference" file through the host
     * interface, keyed by deviceID.
     */
    public static void setPref(String deviceID, String key, boolean value) {
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(
                deviceID, "bnr_hm_shared_preference", key, value);
    }

    /**
     * True only when a current device exists, its registry isConnected is 2 and its connection
     * type is 1. For example, a connected device with type 2 gives false.
     */
    public static boolean isBTConnected(Context context) {
        String curDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        boolean btConnected = false;
        if (!TextUtils.isEmpty(curDeviceId)) {
            final int connected = getConnectedByDeviceID(context, curDeviceId);
            final int connType = getConnectedType(curDeviceId);
            Log.d(TAG, "isBTConnected() connected : " + connected + " connType : " + connType);
            if (connected == 2 && connType == 1) {
                btConnected = true;
            }
        }
        Log.d(TAG, "isBTConnected() " + btConnected);
        return btConnected;
    }

    /**
     * Reads the "from_info_tab" extra of the activity's launch intent; a missing extra or a null
     * activity gives false.
     */
    public static boolean isOpenedFromInfoTab(Activity activity) {
        if (activity != null) {
            return activity.getIntent().getBooleanExtra("from_info_tab", false);
        }
        return false;
    }

    /**
     * From API 23 it writes through the plugin's own Settings provider, and below that through the
     * platform Settings.System table. The two reads, getDBInt and getDBString, follow the same
     * split.
     */
    public static void putDBInt(Context context, String key, int value) {
        if (Build.VERSION.SDK_INT >= 23) {
            Settings.System.putInt(context, key, value);
        } else {
            android.provider.Settings.System.putInt(context.getContentResolver(), key, value);
        }
    }

    /**
     * Writes the value twice: to the host preference file for the current device, then to the
     * Settings store chosen by API level.
     */
    public static void putDBString(Context context, String preffile, String key, String value) {
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        String currentDeviceID = getCurrentDeviceID(context);

        hostManagerInterface.setPreferenceWithFilename(currentDeviceID, preffile, key, value);
        if (Build.VERSION.SDK_INT >= 23) {
            Settings.System.putString(context, key, value);
        } else {
            android.provider.Settings.System.putString(context.getContentResolver(), key, value);
        }
    }

    /**
     * Below API 23 the platform call has no default parameter, so defaultValue is ignored and a
     * missing key returns null.
     */
    public static String getDBString(Context context, String key, String defaultValue) {
        String value = null;
        if (Build.VERSION.SDK_INT >= 23) {
            value = Settings.System.getString(context, key, defaultValue);
        } else {
            value = android.provider.Settings.System.getString(context.getContentResolver(), key);
        }
        return value;
    }

    /**
     * Both paths honour defaultValue.
     */
    public static int getDBInt(Context context, String key, int defaultValue) {
        int value = defaultValue;
        if (Build.VERSION.SDK_INT >= 23) {
            value = Settings.System.getInt(context, key, defaultValue);
        } else {
            value = android.provider.Settings.System.getInt(context.getContentResolver(), key, defaultValue);
        }
        return value;
    }

    /**
     * Only checks existence; a directory path also returns true.
     */
    public static boolean isExistedFile(String filePath) {
        boolean isExist = false;
        File file = new File(filePath);
        isExist = file.exists();
        Log.d(TAG, "isExistedFile() - filePath : " + filePath + ", result : " + isExist);
        return isExist;
    }

    /**
     * Set layout width for ImageView which is the spinner's background image
     */
    public static void setLayoutWidthForSpinnerLogo(Context context, String deviceName, ImageView imageView) {
        // Chooses a fixed width in dp from substrings of deviceName and sets the same value as
        // minimum and maximum, with a fixed height of 24 dp, so the logo gets an exact size.
        // Returns without change when imageView or context is null.
        Log.d(TAG, "setLayoutWidthForSpinnerLogo");
        if (imageView == null || context == null) return;
        // MCC "440" selects the first width pair for names in the last branch; any other MCC,
        // including an unknown one, selects the second pair.
        final String mcc = SharedCommonUtils.getMCC(context);
        final boolean isMcc440 = ("440".equals(mcc));

        final int LOGO_NORMAL = 156;
        final int LOGO_LONG_WORLD = 182;
        final int LOGO_LONG_JAPAN = 172;
        final int LOGO_LONG_KOREA = 148;
        final int SHORT_WORLD = 126;
        final int SHORT_JAPAN = 140;
        final int SHORT_KOREA = 120;

        int widthInDp = LOGO_NORMAL;
        if (!TextUtils.isEmpty(deviceName)) {
            // The first matching check wins. Any name containing "Active" gets 182 dp before the
            // other checks run, and a name matching nothing keeps the default of 156 dp.
            if (deviceName.contains("Active")) {
                widthInDp = LOGO_LONG_WORLD;
            } else if (deviceName.contains("S4") || deviceName.contains("Galaxy Watch")) {
                widthInDp = SHORT_WORLD;
            } else {   // S3, Sport, S2, Pop
                if (isMcc440) {
                    if (deviceName.contains("S3") || deviceName.contains("S2")) {
                        widthInDp = SHORT_JAPAN;
                    } else if (deviceName.contains("Sport") || deviceName.contains("Pop")) {
                        widthInDp = LOGO_LONG_JAPAN;
                    }
                } else {
                    if (deviceName.contains("S3") || deviceName.contains("S2")) {
                        widthInDp = SHORT_KOREA;
                    } else if (deviceName.contains("Sport") || deviceName.contains("Pop")) {
                        widthInDp = LOGO_LONG_KOREA;
                    }
                }
            }
        }

        // Example: on a density 3.0 screen, 126 dp becomes 378 px for the width and 24 dp becomes
        // 72 px for the height.
        int minWidthInPixel = convertDpToPx(context, widthInDp);
        final int HEIGHT_DP = 24;
        final int minHeightInPixel = convertDpToPx(context, HEIGHT_DP);
        imageView.setMinimumWidth(minWidthInPixel);
        imageView.setMaxWidth(minWidthInPixel);
        imageView.setMinimumHeight(minHeightInPixel);
        imageView.setMaxHeight(minHeightInPixel);
        imageView.requestLayout();
    }

    /**
     * Returns a drawable id and sets the matching content description on imageView as a side
     * effect. The checks run in the order shown and some checked substrings contain others;
     * "Active" would also match anything the "Active2" check matches, so reordering changes which
     * logo wins. imageView must not be null.
     */
    public static int getImageForSpinnerLogo(Context context, String deviceName, ImageView imageView) {
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.contains("Watch3")) {
                Log.d(TAG, "getImageForSpinnerLogo() Watch3 image");
                imageView.setContentDescription(context.getString(R.string.galaxy_watch3));
                return R.drawable.gm_ab_logo_galaxy_watch3;
            } else if (deviceName.contains("Active2")) {
                Log.d(TAG, "getImageForSpinnerLogo() Active2 image");
                imageView.setContentDescription(context.getString(R.string.galaxy_watch_active2));
                return R.drawable.gm_ab_logo_watch_active2;
            } else if (deviceName.contains("Active")) {
                Log.d(TAG, "getImageForSpinnerLogo() Active image");
                imageView.setContentDescription(context.getString(R.string.galaxy_watch_active));
                return R.drawable.gm_ab_logo_watch_active;
            } else if (deviceName.contains("Galaxy Watch")) {
                Log.d(TAG, "getImageForSpinnerLogo() S4 image");
                imageView.setContentDescription(context.getString(R.string.galaxy_watch));
                return R.drawable.gm_ab_logo_watch;
            } else if (deviceName.contains("S3")) {
                Log.d(TAG, "getImageForSpinnerLogo() S3 image");
                imageView.setContentDescription(context.getString(R.string.samsung_gear_S3));
                // Only the three families handled here have a separate image chosen by
                // isJapanModel, which reads the watch's SALES_CODE.
                if (isJapanModel(context)) {
                    return R.drawable.gm_ab_logo_s3_jp;
                } else {
                    return R.drawable.gm_ab_logo_s3;
                }
            } else if (deviceName.contains("S2")) {
                Log.d(TAG, "getImageForSpinnerLogo() S2 image");
                imageView.setContentDescription(context.getString(R.string.samsung_gear_S2));
                if (isJapanModel(context)) {
                    return R.drawable.gm_ab_logo_s2_jp;
                } else {
                    return R.drawable.gm_ab_logo_s2;
                }
            } else if (deviceName.contains("Sport")) {
                Log.d(TAG, "getImageForSpinnerLogo() sport image");
                imageView.setContentDescription(context.getString(R.string.samsung_gear_sport));
                if (isJapanModel(context)) {
                    return R.drawable.gm_ab_logo_sport_jp;
                } else {
                    return R.drawable.gm_ab_logo_sport;
                }
            }
        }
        // Reached for an empty name or one that matches no check; the generic wearable logo and
        // app name are used.
        Log.d(TAG, "getImageForSpinnerLogo() the others...unexpected situation");
        imageView.setContentDescription(context.getString(R.string.gearmanager_app_name));
        return R.drawable.gm_ab_logo_wearable;
    }

    /**
     * Substring match, so any name that isModenLite accepts through "Moden" or "Galaxy Fit" is
     * also accepted here; "Moden-Lite" contains "Moden", for example.
     */
    public static boolean isModen(String modelName) {
        if (modelName == null) {
            return false;
        }
        if (modelName.contains("Moden") || modelName.contains("Galaxy Fit")) {
            return true;
        }
        return false;
    }

    /**
     * True for any of four spellings, matched as substrings; null gives false.
     */
    public static boolean isModenLite(String modelName) {
        if (modelName == null) {
            return false;
        }
        if (modelName.contains("Moden Lite") || modelName.contains("Moden-Lite") || modelName.contains("ModenLite") || modelName.contains("Galaxy Fit Mini")) {
            return true;
        }
        return false;
    }

    /**
     * Compares 2 version. 
     * @param compVer
     * @return if leading OS is higher than compVer, return 1(HIGHER), if they are same, return 0(SAME), 
     * if they are lower than compVer, return -1(LOWER), if failed, return -2(NONE) 
     */
    public static int compareGearOSVersion(final Context context, final String compVer) {
        // Reads the watch's ANDROID_VERSION and compares it part by part, as integers, with
        // compVer. The first differing part decides. When the shared prefix is equal, the list
        // with more parts wins. Example: watch "3.0.1" vs "3.0" gives HIGHER; watch "4.0" vs
        // "4.0.0" gives LOWER.
        final String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        final String tizenVer = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                "bnr_deviceinfo", "ANDROID_VERSION");
        // compVer is split before the null check on the watch version, so a null compVer throws
        // NullPointerException even when the watch version is missing.
        final String[] gearVerList = compVer.split("\\.");
        if (tizenVer == null) {
            return NONE;     // can't get the version of watch
        }
        final String[] tizenVerList = tizenVer.split("\\.");
        Log.d(TAG, "compareGearOSVersion() compVer : " + compVer + " or tizenVer : " + tizenVer);
        // This gearListLength or tizenListLength are case of only "(#).(#).(#)" format.
        // If input string has some words like "3.0.0.1.Galaxy", the result is not expectable.
        if (gearVerList == null || tizenVerList == null) {
            Log.d(TAG, "compareGearOSVersion() certain list is null, return false");
            return NONE;
        } else {
            final boolean gearListIsShorter = (tizenVerList.length < gearVerList.length);
            final int count = (gearListIsShorter) ? tizenVerList.length : gearVerList.length;
            int gearVer = 0;
            int tizenVer_int = 0;
            for (int i = 0; i < count; i++) {
                try {
                    // A part that is not a plain integer, such as "1a", ends the comparison with
                    // NONE, even if earlier parts already differed.
                    gearVer = Integer.parseInt(gearVerList[i]);
                    tizenVer_int = Integer.parseInt(tizenVerList[i]);
                    if (tizenVer_int > gearVer) {
                        return HIGHER;
                    } else if (tizenVer_int < gearVer) {
                        return LOWER;
                    }
                } catch(final NumberFormatException nfe) {
                    Log.d(TAG, "compareGearOSVersion() number format exception occured, it is unexpected situation, return false");
                    nfe.printStackTrace();
                    return NONE;
                }
            }
            if (tizenVerList.length == gearVerList.length) {
                Log.d(TAG, "compareGearOSVersion() the version is same");
                return SAME;
            } else if (gearListIsShorter) {
                return LOWER;
            } else {
                return HIGHER;
            }
        }
    }

    /**
     * Returns a java.util.Calendar day constant for the default locale, where 1 is SUNDAY and 2 is
     * MONDAY.
     */
    public static int getStartDayOfWeek() {
        android.util.Log.d(TAG, "getStartDayOfWeek :" + Calendar.getInstance().getFirstDayOfWeek());
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    /**
     * type 0 gives sound modes, 2 notification vibration, 3 ringtone vibration, 4 notification
     * sounds chosen by plugin package, and 7 the three "show last app" labels. Any other type
     * returns an empty list.
     */
    public static ArrayList<String> getListItem(Context context, int type) {
        ArrayList<String> list = new ArrayList<String>();
        if (type == 0) {
            for (int i = 0; i < SOUNDMODE_LIST.length; i++) {
                list.add(context.getString(SOUNDMODE_LIST[i]));
            }
        } else if (type == 2) {
            SoundSetting soundSetting = null;
            if (HostManagerInterface.getInstance() != null) {
                soundSetting = HostManagerInterface.getInstance().getSoundSetting();
            }
            if (soundSetting == null || soundSetting.getNotificationVibration() == null
                    || soundSetting.getNotificationVibration().getList() == null
                    || soundSetting.getNotificationVibration().getList().size() <= 0) {
                for (int i = 0; i < NOTIFICATION_VIBRATION.length; i++) {
                    list.add(context.getString(NOTIFICATION_VIBRATION[i]));
                }
            } else {
                // The host's notification vibration list replaces the local default, so the caller
                // gets that instance and not a copy built here.
                list = soundSetting.getNotificationVibration().getList();
            }
        } else if (type == 3) {
            for (int i = 0; i < RINGTONE_VIBRATION.length; i++) {
                list.add(context.getString(RINGTONE_VIBRATION[i]));
            }
        } else if (type == 4) {
            if (isGearOPlugin(context)) {
                for (int i = 0; i < NOTIFICATION_SOUND_FOR_SOLIS.length; i++) {
                    list.add(context.getString(NOTIFICATION_SOUND_FOR_SOLIS[i]));
                }
            } else {
                for (int i = 0; i < NOTIFICATION_SOUND_FOR_GALILEO.length; i++) {
                    list.add(context.getString(NOTIFICATION_SOUND_FOR_GALILEO[i]));
                }
            }
        } else if (type == 7) {
            // The second argument picks the plural form and the third fills the format, so these
            // render the labels for 20 seconds, 2 minutes and 1 hour.
            list.add(context.getResources().getQuantityString(SHOW_LAST_APP[0], 20, 20));
            list.add(context.getResources().getQuantityString(SHOW_LAST_APP[1], 2, 2));
            list.add(context.getResources().getQuantityString(SHOW_LAST_APP[2], 1, 1));
        }
        return list;
    }

    /**
     * Reads the sales code from the host's live DeviceInfo for the current watch, not from the
     * stored SALES_CODE preference. True for five fixed codes; a missing DeviceInfo or host
     * interface gives false.
     */
    public static boolean isUSAGearSalesCode(Context context) {
        String gearSalesCode = null;
        if (HostManagerInterface.getInstance() != null) {
            DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(getCurrentDeviceID(context));
            if (deviceInfo != null) {
                gearSalesCode = deviceInfo.getSalesCode();
                Log.d(TAG, "isUSAGearSalesCode()::mSalesCode=" + gearSalesCode);
            } else {
                Log.e(TAG, "isUSAGearSalesCode()::deviceInfo is null");
            }
            if ("ATT".equals(gearSalesCode) || "TMB".equals(gearSalesCode) || "VZW".equals(gearSalesCode) || "XAR".equals(gearSalesCode) || "XAC".equals(gearSalesCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a pattern, not a formatted time. The 12-hour pattern pads the hour to two digits
     * ("hh"), unlike the "h" used in getStringTime.
     */
    public static String getSystemDateFormat(Context context) {
        String prefDisplayFormat = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
        return prefDisplayFormat;
    }

    /**
     * Builds a KeyStore holding only the CA entries of AndroidCAStore whose alias starts with
     * "system:". Certificates the user installed use the "user:" prefix and are left out. A TLS
     * SSLContext is created that trusts exactly that set. Returns null if any listed step throws.
     */
    public static SSLContext createSystemCertificates() {
        SSLContext sslContext = null;
        KeyStore keyStore = null;
        TrustManagerFactory trustManagerFactory = null;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty keystore for the copied entries.
            keyStore.load(null, null);

            KeyStore ks = KeyStore.getInstance("AndroidCAStore");
            ks.load(null, null);
            Enumeration<String> aliases = ks.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
                if (alias.startsWith("system:")) {
                    keyStore.setCertificateEntry(alias, cert);
                }
            }
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");   // return instance of sslContext

            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sslContext;
    }

    /**
     * Reads the sales code from the host's live DeviceInfo for the current watch. True for six
     * fixed codes; a missing DeviceInfo or host interface gives false.
     */
    public static boolean isKoreaGearSalesCode(Context context) {
        String gearSalesCode = null;
        if (HostManagerInterface.getInstance() != null) {
            DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(getCurrentDeviceID(context));
            if (deviceInfo != null) {
                gearSalesCode = deviceInfo.getSalesCode();
                Log.d(TAG, "isKoreaGearSalesCode()::mSalesCode=" + gearSalesCode);
            } else {
                Log.e(TAG, "isKoreaGearSalesCode()::deviceInfo is null");
            }
            if ("SKC".equals(gearSalesCode) || "SKO".equals(gearSalesCode) || "KTO".equals(gearSalesCode)
                    || "LUC".equals(gearSalesCode) || "LUO".equals(gearSalesCode)
                    || "KOO".equals(gearSalesCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the host's own notification vibration list when it is available and non-empty. At
     * every missing step, and on any exception, it returns getListItem(context, 2), which asks the
     * host again before using the local default labels.
     */
    public static ArrayList<String> getNotificationVibrationFromHostManager(Context context) {
        ArrayList<String> list = null;
        try {
            HostManagerInterface mInstance = HostManagerInterface.getInstance();
            if (mInstance == null) {
                Log.e(TAG, "getNotificationVibrationFromHostManager() : hostManagerInterface is null");
                return getListItem(context, 2);
            }
            SoundSetting soundSettings = mInstance.getSoundSetting();
            if (soundSettings == null) {
                Log.e(TAG, "getNotificationVibrationFromHostManager() : soundSettings is null");
                return getListItem(context, 2);
            }
            NotificationVibration notificationVibration = soundSettings.getNotificationVibration();
            if (notificationVibration == null) {
                Log.e(TAG, "getNotificationVibrationFromHostManager() : notificationVibration is null");
                return getListItem(context, 2);
            }
            list = notificationVibration.getList();
            if (list == null || list.size() == 0) {
                Log.e(TAG, "getNotificationVibrationFromHostManager() : list is null");
                return getListItem(context, 2);
            }
        } catch (Exception e) {
            return getListItem(context, 2);
        }
        Log.d(TAG, "getNotificationVibrationFromHostManager() : list size = " + list.size());
        return list;
    }

    /**
     * Path under external storage: <external>/Android/data/<package>/Files/<fileName>. Only the
     * File object is built; nothing is created on disk.
     */
    private static File getDir(Context context, String fileName) {
        String dirPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Files/" + fileName;
        File dir = new File(dirPath);
        return dir;
    }

    /**
     * Returns bytes of free space left before the data partition counts as low. On any reflection
     * or invocation failure, or a null result, it returns 500 * MB_IN_BYTES = 524,288,000.
     */
    public static long getStorageBytesUntilLow(Context context) {
        Log.d(TAG, "getStorageBytesUntilLow()");
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        File dataDirectory = Environment.getDataDirectory();
        long defaultBytes = 500 * MB_IN_BYTES;
        Long bytesUntilLow;
        try {
            // looked up by reflection
            bytesUntilLow = (Long) StorageManager.class.getMethod("getStorageBytesUntilLow", File.class)
                    .invoke(storageManager, dataDirectory);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultBytes;
        }
        return bytesUntilLow != null ? bytesUntilLow.longValue() : defaultBytes;
    }

    /**
     * True when context is null. Otherwise true only when the available space is strictly greater
     * than requiredStorage; for example, 600 MB available and 600 MB required gives false.
     */
    public static boolean hasEnoughStorage(Context context, long requiredStorage) {
        boolean hasEnough = true;
        if (context != null) {
            long availableStorage = getStorageBytesUntilLow(context);
            Log.d(TAG, "hasEnoughStorage() requiredStorage:" + requiredStorage + " availableStorage:" + availableStorage);
            if (availableStorage - requiredStorage <= 0L) {
                hasEnough = false;
            }
        }
        return hasEnough;
    }

    /**
     * "1" when one of the test marker files exists, "0" otherwise.
     */
    public static String getPD() {
        Log.d(TAG, "getPD()");
        return isTestMode4Update() ? "1" : "0";
    }

    /**
     * True when the external storage root holds a file named like either marker, ignoring case. An
     * unreadable root, where listFiles returns null, gives false.
     */
    public static boolean isTestMode4Update() {
        Log.d(TAG, "isTestMode4Update()");
        File[] files = new File(TEST_FILE_FOLDER).listFiles();
        boolean bIsTestMode = false;
        if (files != null) {
            for (File file : files) {
                if (file.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_UPDATE)
                        || file.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_ONLY_GEAR_UPDATE)) {
                    bIsTestMode = true;
                    break;
                }
            }
        }
        Log.d(TAG, "isTestMode4Update(): bIsTestMode = [" + bIsTestMode + "]");
        return bIsTestMode;
    }

    /**
     * Uses getRealMetrics, which includes the system bars, and puts the height first; a 1080-wide,
     * 2400-tall screen gives "2400x1080". A null context gives "unknown".
     */
    public static String getResolution(Context context) {
        if (context == null) {
            Log.e(TAG, "getResolution() has null context");
            return "unknown";
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        String resolution = displayMetrics.heightPixels + "x" + width;
        Log.d(TAG, "getResolution = " + resolution);
        return resolution;
    }

    /**
     * Sets the enabled state of a whole application with flags 0. Any exception, including a
     * missing permission, is only logged. The log shows "null" as the action for states other than
     * ENABLED and DISABLED.
     */
    public static void changeComponentState(Context context, String packageName, int state) {
        Log.d(TAG, "change state for [" + packageName + "] to  " + state);
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                pm.setApplicationEnabledSetting(packageName, state, 0);
                Log.d(TAG, "changed [" + packageName + "]");
            } else {
                Log.e(TAG, "can not change, pm is null");
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception: changeComponentState() packageName: " + packageName);
            Log.d(TAG, "Exception: changeComponentState() packageName: " + e);
            String action = null;
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                action = "Cannot enable ";
            } else if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                action = "Cannot disable";
            }
            Log.d(TAG, "changeComponentState() " + action + " " + packageName);
        }
    }

    /**
     * Changes the state only when isApplicationEnabled reports the package as disabled. That
     * happens only for COMPONENT_ENABLED_STATE_DISABLED; DISABLED_USER or DEFAULT are left
     * untouched.
     */
    public static void enableApplication(Context context, String packageName) {
        if (context != null) {
            if (!isApplicationEnabled(context, packageName)) {
                changeComponentState(context, packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
            }
        } else {
            Log.d(TAG, "enalbeApplication() context is null");
        }
    }

    /**
     * Counts every entry in the external folder, including subfolders. Returns 0 when the path
     * does not exist or is not a directory.
     */
    public static int getFileCountInFolder(Context context, String folderName) {
        File folder = getDir(context, folderName);
        if (!folder.exists()) {
            Log.d(TAG, "getFileCountInFolder:: Following folder does not exists: " + folderName);
            return 0;
        }

        if (!folder.isDirectory()) {
            Log.d(TAG, "getFileCountInFolder:: Given name is not of a folder: " + folderName);
            return 0;
        }

        return folder.list().length;
    }

    public static Boolean isFolderEmpty(Context context, String folderName) {
        return (getFileCountInFolder(context, folderName) == 0);
    }

    /**
     * Creates the folder under external storage if needed and returns a File for fileName without
     * creating the file. Returns null when the folder is missing and mkdirs fails.
     */
    public static File getFileFromDevice(Context context, String folderName, String fileName) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" +
                context.getPackageName() + "/Files/" + folderName);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName);

        return mediaFile;

    }

    public static boolean createFolderIfDoesNotExists(Context context, String folderName) {
        // Uses CommonUtils.getAddressPath with a trailing separator, not this class's
        // getAddressPath, so the device folder comes from that class. Returns true when the folder
        // already exists, otherwise mkdirs' result.
        File mediaStorageDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + CommonUtils.getAddressPath(context, true) + folderName);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            return mediaStorageDir.mkdirs();
        }
        return true;
    }

    public static String getFileFullPath(Context context, String folderName, String fileName) {
        // Builds the same folder path as createFolderIfDoesNotExists plus the file name, so the
        // two must keep using the same getAddressPath source.
        return context.getFilesDir().getAbsolutePath() + File.separator + CommonUtils.getAddressPath(context, true) + folderName + File.separator + fileName;
    }

    public static int getRandomNumber(int range) {
        // Returns a value in [0, range). range must be positive, or nextInt throws
        // IllegalArgumentException.
        int randomInt = new Random().nextInt(range);
        Log.d(TAG, "getRandomNumber() result = " + randomInt);
        return randomInt;
    }

    /**
     * The preference wrappers below open the named file in private mode on every call. Setters use
     * apply(), so the write finishes asynchronously.
     */
    public static void putPrefBoolean(Context context, String preffile, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getPrefBoolean(Context context, String preffile, String key) {
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        boolean defaultValue = false;
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putPrefString(Context context, String preffile, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue only when the key is missing; a stored null or empty string is returned
     * as it is.
     */
    public static String getPrefString(Context context, String preffile, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static void putPrefLong(Context context, String preffile, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static long getPrefLong(Context context, String preffile, String key) {
        long defaultValue = 0;
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    public static void putPrefInt(Context context, String preffile, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Same as the three-argument overload, but the caller chooses the default.
     */
    public static int getPrefInt(Context context, String preffile, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public static int getPrefInt(Context context, String preffile, String key) {
        int defaultValue = 0;
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * True only when the active network is Wi-Fi or mobile. Unlike getConnectivityStatus, a
     * Bluetooth-tethered network gives false.
     */
    public static boolean isConnectNetwork(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for a null context, but the log line above it still runs.
     */
    public static void setBooleanPrefWithFilename(Context context, String preffile, String key,
                                                  boolean value) {
        Log.d(TAG, "setBooleanPrefWithFilename prefFileName = " + preffile + ", key = " + key + " value="
                + value + " context = " + context);
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns false for a null context or a missing key.
     */
    public static boolean getBooleanPrefWithFilename(Context context, String preffile, String key) {
        if (context == null) {
            return false;
        }
        Boolean defvalue = false;
        SharedPreferences prefs = context.getSharedPreferences(preffile, context.MODE_PRIVATE);
        if (prefs != null) {
            defvalue = prefs.getBoolean(key, false);
        }
        Log.d(TAG, "getBooleanPrefWithFilename prefFileName = " + preffile + "key = " + key + "value = " + defvalue);
        return defvalue;
    }

    /**
     * Full real screen height in pixels divided by ratio, truncated toward zero; for example 2400
     * / 4.0 gives 600. A ratio of 0 or a null display gives 0.
     */
    public static int getAutoResizedHeight(Context context, double ratio) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        if (display != null) {
            display.getRealMetrics(displayMetrics);
            int imageHeightPixel = displayMetrics.heightPixels;
            if (ratio != 0) {
                return (int) (imageHeightPixel / ratio);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * @return true if application is enable
     * false if application is disable
     */
    public static boolean isApplicationEnabled(Context context, String pkgName) {
        // Only COMPONENT_ENABLED_STATE_DISABLED counts as disabled. DEFAULT, ENABLED and the
        // user-disabled states all return true. An unknown package throws
        // IllegalArgumentException, which also returns true.
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                int enableState = pm.getApplicationEnabledSetting(pkgName);

                Log.d(TAG, "isEnabled [" + pkgName + "] :: value = " + enableState);

                if (enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    return false;
                } else {
                    return true;
                }
            }
            Log.e(TAG, "package manager is null");
            return true;
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "isEnabled :: IllegalArgumentException");
            return true;
        }
    }

    /**
     * Reads the sales code from the host's live DeviceInfo for the current watch. True for eleven
     * fixed codes, case-sensitive.
     */
    public static boolean isEUGearSalesCode(Context context) {
        if (HostManagerInterface.getInstance() != null) {
            DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(getCurrentDeviceID(context));
            String gearSalesCode = null;
            if (deviceInfo != null) {
                gearSalesCode = deviceInfo.getSalesCode();
                Log.d(TAG, "isEUGearSalesCode()::mSalesCode=" + gearSalesCode);
            } else {
                Log.e(TAG, "isEUGearSalesCode()::deviceInfo is null");
            }

            if ("BTU".equals(gearSalesCode)
                    || "XEF".equals(gearSalesCode)
                    || "DBT".equals(gearSalesCode)
                    || "LUX".equals(gearSalesCode)
                    || "PHE".equals(gearSalesCode)
                    || "TPH".equals(gearSalesCode)
                    || "ATO".equals(gearSalesCode)
                    || "ITV".equals(gearSalesCode)
                    || "AUT".equals(gearSalesCode)
                    || "PHN".equals(gearSalesCode)
                    || "NEE".equals(gearSalesCode)
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the device has no Bluetooth adapter or when getRemoteDevice throws, for
     * example for a malformed address.
     */
    public static BluetoothDevice getRemoteDevice(String address) {
        BluetoothDevice btDevice = null;
        try {
            BluetoothAdapter mBluetoothadapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothadapter == null) {
                // Device does not support Bluetooth
                Log.d(TAG, "convertLEtoBREDR - Bluetooth adapter is null");
                return null;
            }
            btDevice = mBluetoothadapter.getRemoteDevice(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return btDevice;
    }

    public static boolean isGearGPlugin(Context context) {
        // A substring test on the running package name against a constant defined elsewhere, so
        // any package name containing that text matches. The two checks below work the same way.
        return context.getPackageName().contains(GlobalConst.GEARGPLUGIN);
    }

    public static boolean isGearOPlugin(Context context) {
        return context.getPackageName().contains(GlobalConst.GEAROPLUGIN);
    }

    public static boolean isGearNPlugin(Context context) {
        return context.getPackageName().contains(GlobalConst.GEARNPLUGIN);
    }

    /**
     * Stored in the "widgets_list" file that getWidgetPreference reads; a null context skips the
     * write.
     */
    public static void updateWidgetPreference(Context context, String key, boolean value) {
        Log.d(TAG, "gearoplugin updateWidgetPreference:key=" + key + " value=" + value);
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("widgets_list", 0).edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * Returns false for a null context or a missing key.
     */
    public static boolean getWidgetPreference(Context context, String key) {
        if(context == null) {
            Log.d(TAG, "getWidgetPreference()::context is null.");
            return false;
        }

        Log.d(TAG, "gearoplugin getWidgetPreference:key=" + key);
        boolean value = context.getSharedPreferences("widgets_list", 0).getBoolean(key, false);
        Log.d(TAG, "gearoplugin getWidgetPreference:value=" + value);
        return value;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. Returns 0 when context is null
     * or the resource is not found, since an id of 0 means not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        if (context != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Sets the top margin to the view's current top plus the status bar height plus a fixed
     * dimension. The left, right and bottom margins are copied from the view's layout positions
     * getLeft, getRight and getBottom. It needs a completed layout, since those positions are 0
     * before one, and MarginLayoutParams, or the cast throws ClassCastException.
     */
    public static void adjustLogoMargin(View logoTextView) {
        Log.d(TAG, " adjustLogoMargin() " + logoTextView);
        if (logoTextView == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(logoTextView.getContext());
        int top = logoTextView.getTop() + statusBarHeight +
                logoTextView.getContext().getResources().getDimensionPixelSize(R.dimen.setupwizard_tnc_detail_actionbar_top_margin);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) logoTextView.getLayoutParams();
        mlp.setMargins(logoTextView.getLeft(), top, logoTextView.getRight(), logoTextView.getBottom());
        logoTextView.setLayoutParams(mlp);
    }

    /**
     * Places the view under an action bar by setting its top margin to the action_bar_h dimension;
     * the other margins are kept.
     */
    public static void setMultiViewActionbar(Activity context, View multiWindowActionBar) {
        int actionBarHeight = (int) context.getResources().getDimension(R.dimen.action_bar_h);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) multiWindowActionBar.getLayoutParams();
        params.topMargin = actionBarHeight;
        multiWindowActionBar.setLayoutParams(params);
    }

    /**
     * Same as the two-argument version, with the caller giving the pixel height; the activity
     * argument is not read.
     */
    public static void setMultiViewActionbar(Activity context, View multiWindowActionBar, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) multiWindowActionBar.getLayoutParams();
        params.topMargin = height;
        multiWindowActionBar.setLayoutParams(params);
    }

    /**
     * Check is setup wizard should accessibility if they are supprted.
     */
    public static boolean shouldShowSetupWizardAccessibility(Context context, String deviceId) {
        // Requires isSamsungDevice(), API 28 or newer, and the watch feature
        // "support.accessibility.sync". Then any one of six phone settings makes it true.
        // Mute-all, mono audio and the screen reader count only when the watch also reports the
        // "speaker" feature. The MDNIE flag is only logged here.
        boolean ret = false;
        if (SharedCommonUtils.isSamsungDevice()) {
            boolean isSupportDNEi = FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_LCD_SUPPORT_MDNIE_HW");
            boolean isSupportHPT = Utilities.isSupportFeatureWearable(deviceId, "speaker");
            boolean highContrast = isHighContrastOn(context);
            boolean greyscale = isGreyscaleOn(context);
            boolean accessibilityDisplay = isAccessibilityDisplayEnabledOn(context);
            boolean muteAllSound = isMuteAllSoundOn(context) && isSupportHPT;
            boolean monoAudio = isMonoAudioOn(context) && isSupportHPT;
            boolean samsungTalkBackEnabled = isVoiceAssistantOn(context) && isSupportHPT;
            Log.d(TAG, "shouldShowSetupWizardAccessibility isSupportDNEi :" + isSupportDNEi);
            Log.d(TAG, "shouldShowSetupWizardAccessibility highContrast :" + highContrast);
            Log.d(TAG, "shouldShowSetupWizardAccessibility greyscale :" + greyscale);
            Log.d(TAG, "shouldShowSetupWizardAccessibility muteAllSound :" + muteAllSound);
            Log.d(TAG, "shouldShowSetupWizardAccessibility monoAudio :" + monoAudio);
            Log.d(TAG, "shouldShowSetupWizardAccessibility samsungTalkBackEnabled :" + samsungTalkBackEnabled);

            boolean isSupportStt = Build.VERSION.SDK_INT >= 28 &&
                    Utilities.isSupportFeatureWearable(deviceId, "support.accessibility.sync");
            if (isSupportStt && (highContrast || greyscale || accessibilityDisplay || muteAllSound || monoAudio || samsungTalkBackEnabled)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * From API 30 it asks the factory wrapper whether a screen reader is enabled. Below that it
     * matches the enabled_accessibility_services string, ignoring case, against one service name.
     * A null context on that older path gives false.
     */
    public static boolean isVoiceAssistantOn(Context context) {
        if (Build.VERSION.SDK_INT >= 30) {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            return SystemSettingsFactory.get().isScreenReaderEnabled(am);
        }
        String voiceportStatus = "false";
        if (context != null) {
            String speakPassVal = "false";
            String enabledServices = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    "enabled_accessibility_services");
            if (enabledServices != null && enabledServices
                    .matches("(?i).*com.samsung.accessibility/com.samsung.android.app.talkback.TalkBackService.*")) {
                speakPassVal = "true";
            }
            voiceportStatus = speakPassVal;
        }
        return "true".equals(voiceportStatus) ? true : false;
    }

    /**
     * From API 29 only the colour inversion setting counts. Below 29, devices with the MDNIE
     * feature read the high-contrast system key through the factory and need its value to be "1";
     * other devices use the inversion setting. A null context gives false.
     */
    public static boolean isHighContrastOn(Context context) {
        boolean isSupportMDNIE = FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_LCD_SUPPORT_MDNIE_HW");
        String contrastOnOff = null;
        if (context != null) {
            String mdnieOnOff;
            if (Build.VERSION.SDK_INT >= 29) {
                int invertColorsEnabled = android.provider.Settings.Secure.getInt(context.getContentResolver(),
                        "accessibility_display_inversion_enabled", 0);
                mdnieOnOff = (invertColorsEnabled != 0) ? "1" : "0";
            } else {
                mdnieOnOff = isSupportMDNIE ? android.provider.Settings.System.getString(context.getContentResolver(),
                        SystemSettingsFactory.get().SEM_HIGH_CONTRAST()) : ((android.provider.Settings.Secure.getInt(context.getContentResolver(),
                        "accessibility_display_inversion_enabled", 0) != 0) ? "1" : "0");
            }
            contrastOnOff = "1".equals(mdnieOnOff) ? "true" : "false";
        }
        return "true".equals(contrastOnOff) ? true : false;
    }

    /**
     * From API 30 the result is true only when color_adjustment_type is absent or 0 and the
     * color-blind switch is 1. That check runs in the finally block, so a parse failure still
     * checks the switch with adjustment type 0. Below 30 it uses the MDNIE greyscale key or the
     * daltonizer flag.
     */
    public static boolean isGreyscaleOn(Context context) {
        boolean isSupportMDNIE = FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_LCD_SUPPORT_MDNIE_HW");
        String greyscaleOnOff = null;
        if (context != null) {
            String mdnieOnOff;
            if (Build.VERSION.SDK_INT >= 30) {
                int mDaltonizerEnabled = 0;
                try {
                    String daltonizerEnabled = android.provider.Settings.Secure.getString(context.getContentResolver(),
                            "color_adjustment_type");
                    if (!TextUtils.isEmpty(daltonizerEnabled)) {
                        mDaltonizerEnabled = Integer.parseInt(daltonizerEnabled);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    int colorBlindSwitchSet = android.provider.Settings.System.getInt(context.getContentResolver(),
                            SystemSettingsFactory.get().SEM_COLOR_BLIND_SWITCH(), 0);
                    if (mDaltonizerEnabled == 0 && colorBlindSwitchSet == 1) {
                        mdnieOnOff = "1";
                    } else {
                        mdnieOnOff = "0";
                    }
                }
            } else {
                if (isSupportMDNIE) {
                    mdnieOnOff = android.provider.Settings.System.getString(context.getContentResolver(),
                            SystemSettingsFactory.get().SEM_GREYSCALE_MODE());
                } else {
                    int daltonizerEnabled = android.provider.Settings.Secure.getInt(context.getContentResolver(),
                            "accessibility_display_daltonizer_enabled", 0);
                    mdnieOnOff = (daltonizerEnabled != 0) ? "1" : "0";
                }
            }
            greyscaleOnOff = "1".equals(mdnieOnOff) ? "true" : "false";
        }
        return "true".equals(greyscaleOnOff) ? true : false;
    }

    /**
     * True only when the secure setting named by the factory key holds exactly "1". A missing
     * setting or a null context gives false.
     */
    public static boolean isAccessibilityDisplayEnabledOn(Context context) {
        String displayEnabled = null;
        if (context != null) {
            String accessibilityDisplayEnabledOnOff = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    SystemSettingsFactory.get().SEM_ACCESSIBILITY_DISPLAY_MAGNIFICATION_ENABLED());
            displayEnabled = "1".equals(accessibilityDisplayEnabledOnOff) ? "true" : "false";
        }
        return "true".equals(displayEnabled) ? true : false;
    }

    /**
     * True only when System "all_sound_off" holds exactly "1".
     */
    public static boolean isMuteAllSoundOn(Context context) {
        String muteOnOff = null;
        if (context != null) {
            String allSoundOff = android.provider.Settings.System.getString(context.getContentResolver(),
                    "all_sound_off");
            muteOnOff = "1".equals(allSoundOff) ? "true" : "false";
        }
        return "true".equals(muteOnOff) ? true : false;
    }

    /**
     * The setting key depends on the API level: "master_mono" from API 29, "mono_audio_db" before.
     * True only when the value is exactly "1".
     */
    public static boolean isMonoAudioOn(Context context) {
        String monoOnOff = null;
        if (context != null) {
            String monoAudioKey;
            if (Build.VERSION.SDK_INT >= 29) {
                monoAudioKey = "master_mono";
            } else {
                monoAudioKey = "mono_audio_db";
            }
            String monoAudio = android.provider.Settings.System.getString(context.getContentResolver(), monoAudioKey);
            monoOnOff = "1".equals(monoAudio) ? "true" : "false";
        }
        return "true".equals(monoOnOff) ? true : false;
    }

    /**
     * Returns the current device id, optionally followed by File.separator; for example
     * "00:11:22:33:44:55/" when addSeparator is true. Returns "" when there is no current device,
     * which puts callers' files directly under filesDir.
     */
    public static String getAddressPath(Context context, boolean addSeparator) {
        String result = "";
        String deviceId = getCurrentDeviceID(context);
        if (deviceId == null || deviceId.isEmpty()) {
            return result;
        }
        result = deviceId;
        if(addSeparator) {
            result += File.separator;
        }
        return result;
    }

    /**
     * Scrolls so the view's bottom edge is at the top of the scroll range. After 500 ms on the
     * main thread it sets the view pressed and then unpressed, then removes the "from" extra from
     * the activity's intent, so a later read of that intent no longer sees it.
     */
    public static void highlight(Activity context, ScrollView scrollView, View view) {
        if (scrollView != null && view != null) {
            // The scroll runs only when both the scroll view and the target view are present.
            scrollView.smoothScrollTo(0, view.getBottom());
        }

        if (view != null) {
            // The handler is bound to the main looper, so the pressed-state change runs on the UI
            // thread even when this method is called from another thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setPressed(true);
                    view.setPressed(false);
                }
            }, 500);
        }

        if (context != null && context.getIntent() != null) {
            context.getIntent().removeExtra("from");
        }
    }

    /**
     * Same steps as the ScrollView overload, for a NestedScrollView.
     */
    public static void highlight(Activity context, NestedScrollView scrollView, View view) {
        if (scrollView != null && view != null) {
            scrollView.smoothScrollTo(0, view.getBottom());
        }

        if (view != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setPressed(true);
                    view.setPressed(false);
                }
            }, 500);
        }

        if (context != null && context.getIntent() != null) {
            context.getIntent().removeExtra("from");
        }
    }

    /**
     * Does nothing on API 26 exactly. On any other level an IllegalStateException from the
     * platform is printed and swallowed, so the orientation may stay unchanged.
     */
    public static void setRequestedOrientation(Activity context, int orientation) {
        if (Build.VERSION.SDK_INT == 26) {
            return;
        }
        try {
            context.setRequestedOrientation(orientation);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when "ups_status" parses to an integer above 0. From API 23 it reads through the plugin
     * Settings provider with the application context and ignores the context argument. A
     * non-numeric stored value makes Integer.valueOf throw NumberFormatException.
     */
    public static boolean getUPSMode(Context context) {
        Log.d(TAG, "getUPSMode() starts...");
        String upsModeStatus = null;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            upsModeStatus = Settings.System.getString(HostManagerApplication.getAppContext(), "ups_status", null);
        } else {
            if (context != null) {
                upsModeStatus = android.provider.Settings.System.getString(context.getContentResolver(), "ups_status");
            } else {
                upsModeStatus = android.provider.Settings.System.getString(HostManagerApplication.getAppContext().getContentResolver(), "ups_status");
            }
        }
        Log.d(TAG, "getUPSMode() upsValueFromDb is: " + upsModeStatus);
        boolean mUPSMode = false;
        if (upsModeStatus != null && (Integer.valueOf(upsModeStatus).intValue() > 0)) {
            mUPSMode = true;
        }
        Log.d(TAG, "getUPSMode() mUPSMode valueis getting set to : " + mUPSMode);
        return mUPSMode;
    }

    /**
     * Builds a high-priority, auto-cancelling notification that opens the system location settings
     * through an immutable PendingIntent. It posts only when the host reports the
     * "key_content_transferred" channel setting as enabled. It uses id 930, the id that
     * cancelTurnOnLocationNotification removes.
     */
    public static void showTurnOnLocationNotification(Context context) {
        PendingIntent contentIntent = null;
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder notificationBuilder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.wear_indicator)
                .setContentTitle(context.getString(R.string.location_notification_title))
                .setContentText(context.getString(R.string.location_notification_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(true);
        if (Build.VERSION.SDK_INT >= 26) { // Android 8.0(Oreo)
            // From API 26 a notification must name a channel to be shown. This one reuses the
            // content-transferred channel id, which must already exist.
            notificationBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
        }
        if (Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(notificationBuilder);
        bigTextStyle.bigText(context.getString(R.string.location_notification_text));
        if (ICHostManager.getInstance().getNotificationChannelSetting("key_content_transferred")) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int NOTIFICATION_ID_TURN_ON_LOCATION_POPUP = 930;
            manager.notify(NOTIFICATION_ID_TURN_ON_LOCATION_POPUP, bigTextStyle.build());
        }
    }

    /**
     * Cancels id 930, the same id showTurnOnLocationNotification posts under; the two values must
     * stay equal.
     */
    public static void cancelTurnOnLocationNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int NOTIFICATION_ID_TURN_ON_LOCATION_POPUP = 930;
        manager.cancel(NOTIFICATION_ID_TURN_ON_LOCATION_POPUP);
    }

    /**
     * From API 28 it uses LocationManager.isLocationEnabled. Before that, any non-zero secure
     * "location_mode" counts as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager locationManager = (LocationManager)
                    context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isLocationEnabled();
        } else {
            return android.provider.Settings.Secure.getInt(context.getContentResolver(), "location_mode", 0) != 0;
        }
    }

    /**
     * Null context gives false; otherwise it reads the layout direction of the current
     * configuration.
     */
    public static boolean isRTL(final Context context) {
        if (context == null) return false;
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Wraps a divider-less ListView in a focusable popup that can be touched outside. Its width is
     * the widest measured adapter item, from getWidth, and its height wraps the content.
     */
    public static PopupWindow createPopupWindow(Context context, ArrayAdapter<String> adapter,
                                                AdapterView.OnItemClickListener listener) {
        final PopupWindow popupWindow = new PopupWindow(context);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setDivider(null);
        list.setOnItemClickListener(listener);
        int width = HostManagerUtils.getWidth(context, adapter);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.popup_background));
        popupWindow.setWidth(width);
        popupWindow.setContentView(list);

        return popupWindow;
    }

    /**
     * Measures each adapter item with an unspecified size, because measure(0, 0) equals
     * MeasureSpec.UNSPECIFIED with size 0, and returns the largest measured width. Each returned
     * view is passed back to getView as the view to reuse. An empty adapter gives 0.
     */
    public static int getWidth(Context context, ArrayAdapter<String> adapter) {
        int mMeasuredWidth = 0;
        View itemView = null;
        int mMaxWidth = 0;
        FrameLayout frameLayout = new FrameLayout(context);
        for(int i = 0,count = adapter.getCount(); i <count;i++){
            itemView = adapter.getView(i, itemView, frameLayout);
            itemView.measure(0, 0);
            mMeasuredWidth = itemView.getMeasuredWidth();
            if(mMeasuredWidth>mMaxWidth){
                mMaxWidth = mMeasuredWidth;
            }
        }
        return mMaxWidth;
    }

    /**
     * Uses the current device id, or getPluginDeviceId when that is empty, and reads the
     * "poweroff.key.type" feature. It defaults to 1 only when the feature value is null; a
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    public static int getPowerOffKeyType(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = HostManagerUtils.getPluginDeviceId(context);
        }
        String keyType = Utilities.getSupportFeatureWearable(deviceId, "poweroff.key.type");
        int poweroffKeyType = 1;

        if (keyType != null) {
            poweroffKeyType = Integer.parseInt(keyType);
        }

        Log.d(TAG, "getPowerOffKeyType : " + poweroffKeyType);
        return poweroffKeyType;
    }

    /**
     * Pass-through to SearchUtil.
     */
    public static void simulateButtonPress(View view) {
        SearchUtil.simulateButtonPress(view);
    }

    /**
     * Pass-through to SearchUtil.
     */
    public static void removeButtonHandler() {
        SearchUtil.removeButtonHandler();
    }

    /**
     * margin is the percentage of the screen width the content keeps, chosen from the width and
     * height in dp. The result is half of the remaining width, in pixels. Example: width 1000 dp
     * gives 75%, (1000 - 750) / 2 = 125 dp. Widths below 589 dp, or heights below 411 dp, return
     * 0.
     */
    public static int measureWidthMargin(final Context context) {
        int width = context.getResources().getConfiguration().screenWidthDp;
        int height = context.getResources().getConfiguration().screenHeightDp;
        int margin = 0;

        if (width >= 1920) {
            margin = 50;
        } else if (width >= 960) {
            margin = 75;
        } else if (width >= 589 && height >= 411) {
            margin = 90;
        }

        if (margin > 0) {
            return convertDpToPx(context, (width - (width * margin / 100)) / 2);
        }

        return 0;
    }
    /**
     * Reads the flag setShouldCheckLegalDocumentVersion stores in "legal_agreement_pref"; a
     * missing key gives false.
     */
    public static boolean isShouldCheckLegalDocumentVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("legal_agreement_pref", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_should_check_legal_doc_version", false);
    }

    /**
     * Writes to the same file and key that isShouldCheckLegalDocumentVersion reads.
     */
    public static void setShouldCheckLegalDocumentVersion(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("legal_agreement_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_should_check_legal_doc_version", value);
        editor.apply();
    }

    /**
     * Returns false on every call.
     */
    public static boolean isSearchSupport() {
        return false;
    }

    /**
     * True only when the PackageManager finds packageName. A null context, a null PackageManager
     * or NameNotFoundException gives false.
     */
    public static boolean isExistPackage(final Context context, String packageName) {
        Log.d(TAG, "isExistPackage() starts, context : " + context + " packagename : " + packageName);
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                    if (pkgInfo != null) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    /**
     * True when the ISO country code from SetupWizardUtils equals "US", ignoring case.
     */
    public static boolean isNAMartket(Context context) {
        return "US".equalsIgnoreCase(SetupWizardUtils.INSTANCE.getCountryISO2(context));
    }
    /**
     * Never returns null: when the host has no settings for deviceID, a newly built default
     * NotificationSettings is returned.
     */
    public static NotificationSettings getNotificationSettings(String deviceID) {
        NotificationSettings curSettings = ICHostManager.getInstance().getNotificationSettings(deviceID);
        if (curSettings == null) {
            curSettings = new NotificationSettings();
        }
        return curSettings;
    }

    /**
     * Stores both agreed versions in "legal_agreement_pref" with one apply(), so the two values
     * are committed together.
     */
    public static void saveAgreedLegalDocumentVersion(final Context context, final String agreedEULAVersion, final String agreedPrivacyNoticeVersion) {
        Log.d(TAG, "saveAgreedLegalDocumentVersion");
        SharedPreferences prefs = context.getSharedPreferences("legal_agreement_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("privacy_notice_version", agreedPrivacyNoticeVersion);
        edit.putString("eula_version", agreedEULAVersion);
        edit.apply();
    }

    /**
     * Returns "" when no privacy notice version has been saved.
     */
    public static String getPrivacyNoticeVersionSaved(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("legal_agreement_pref", Context.MODE_PRIVATE);
        return prefs.getString("privacy_notice_version", "");
    }


    /**
     * Returns "" when no EULA version has been saved.
     */
    public static String getEULAVersonSaved(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("legal_agreement_pref", Context.MODE_PRIVATE);
        return prefs.getString("eula_version", "");
    }
}
