/*
 * Static helpers for the gallery transfer feature: they decide whether image auto sync may run,
 * ask the transfer service to start or stop it, and answer device, model, package and storage
 * questions for the rest of the provider. Starting goes from startAutoSync to bindFTService to
 * SAAgentV2.requestAgent, whose callback mAgentCallback then sends the start broadcast using the
 * static mContext and mNeedStartAutoSyncAfterCompleted that startAutoSync stores. Stopping needs
 * no agent and broadcasts directly. Both paths read the connected-device table through
 * isBTConnected and the saved auto-sync flag through isAutoOn. Two package-presence answers are
 * cached in static fields for the life of the process.
 */
package com.samsung.accessory.goproviders.sagallery.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.sagallery.data.SAGallerySettings;
import com.samsung.accessory.goproviders.sagallery.service.SAGalleryTransferFTService;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.storagemanager.StorageManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class SAGalleryAppFeatures {
    public static final String TAG = "SAGalleryAppFeatures";

    public static final String PREFS_NAME = "SAGalleryTransferPreference";
    public static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    public static final String UPS_MODE = "com.samsung.android.gearoplugin.wearable.upsmode";

    public static final String CANCEL_ALL = "com.samsung.accessory.goproviders.sagallery.cancel_all";
    public static final String CANCEL_ONE = "com.samsung.accessory.goproviders.sagallery.cancel_one";
    public static final String REPLACE_ALL = "com.samsung.accessory.goproviders.sagallery.replace_all";
    public static final String REPLACE_ONE = "com.samsung.accessory.goproviders.sagallery.replace_one";
    public static final String CANCEL_SEND = "com.samsung.accessory.goproviders.sagallery.cancel_send";

    public static final String ACTION_START_IMAGE_AUTO_SYNC = "com.samsung.accessory.goproviders.sagallery.start_image_auto_sync";
    public static final String ACTION_STOP_IMAGE_AUTO_SYNC = "com.samsung.accessory.goproviders.sagallery.stop_image_auto_sync";

    /**
     * Resolved once, when the class is first loaded, and every bucket id below is built from it at
     * that moment.
     */
    public static final String EXTERNAL_STORAGE_DIRECTORY = Environment
            .getExternalStorageDirectory().toString();
    public static final String CAMERA_IMAGE_BUCKET_NAME = EXTERNAL_STORAGE_DIRECTORY
            + "/DCIM/Camera";
    /**
     * Each bucket id is the decimal string of the lowercased path's hashCode (see getBucketId), so
     * it matches a path regardless of letter case.
     */
    public static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);
    public static final String COVER_CAMERA_IMAGE_BUCKET_ID = getBucketId(EXTERNAL_STORAGE_DIRECTORY
            + "/DCIM/CoverCamera");
    public static final String GEAR_IMAGE_BUCKET_ID = getBucketId(EXTERNAL_STORAGE_DIRECTORY
            + "/Pictures/Gear");
    public static final String GEAR_360_IMAGE_BUCKET_ID = getBucketId(EXTERNAL_STORAGE_DIRECTORY
            + "/DCIM/Gear 360");
    public static final String SCREENSHOT_IMAGE_BUCKET_ID = getBucketId(EXTERNAL_STORAGE_DIRECTORY
            + "/DCIM/Screenshots");
    public static final String DOWNLOAD_IMAGE_BUCKET_ID = getBucketId(EXTERNAL_STORAGE_DIRECTORY
            + "/Download");
    public static final String ANIMATED_IMAGE_BUCKET_ID = getBucketId(EXTERNAL_STORAGE_DIRECTORY
            + "/DCIM/Animated GIF");
    public static final String COLLAGE_IMAGE_BUCKET_ID = getBucketId(EXTERNAL_STORAGE_DIRECTORY
            + "/DCIM/Collage");
    public static final String FAVORITE_IMAGE_BUCKET_ID = getBucketId(EXTERNAL_STORAGE_DIRECTORY
            + "/GOProvider/SAGallery/Favorite");

    /**
     * Set by startAutoSync when auto sync may start, and read later by mAgentCallback to build and
     * send its intent.
     */
    private static Context mContext;
    private static final int N_VERSION = 24;
    private static final String PACKAGE_NAME_CMH = "com.samsung.cmh";
    private static final String PACKAGE_NAME_FACE = "com.sec.face";
    public static final String SAMSUNG_FAVORITE = "is_favorite";

    /**
     * Null means not yet checked; after the first isUsedCMH or isUsedFACE call the field holds
     * that answer, true or false, and the package manager is not asked again.
     */
    private static Boolean IS_USED_CMH = null;
    private static Boolean IS_USED_FACE = null;
    private static Boolean IS_SENDING_STATUS = false;
    private static Boolean IS_SHOWING_REPLACE_DIALOG_STATUS = IS_SENDING_STATUS;

    /**
     * Copied into the start intent as the needStartAutoSyncAfterCompleted extra, which is added
     * only when this is true.
     */
    private static boolean mNeedStartAutoSyncAfterCompleted = false;


    /**
     * Receives the result of SAAgentV2.requestAgent; on success it tells the transfer service,
     * through a local broadcast with ACTION_START_IMAGE_AUTO_SYNC, to begin syncing. On error it
     * only logs, so no start request is sent.
     */
    private static SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.i(TAG, "RequestAgentCallback : onAgentAvailable");
            Intent intent = new Intent(mContext, SAGalleryTransferFTService.class);
            intent.setAction(ACTION_START_IMAGE_AUTO_SYNC);
            if (mNeedStartAutoSyncAfterCompleted) {
                intent.putExtra("needStartAutoSyncAfterCompleted", true);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.e(TAG, "Agent initialization error: " + errorCode + ", ErrorMessage: " + message);
        }
    };

    /**
     * Content provider and column names for the connected-device table that isBTConnected and
     * getConntectedDeviceName query.
     */
    public interface DeviceInfo {
        String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
        Uri DEVICE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Device");
        String DEVICE_FIXED_NAME = "device_fixed_name";
        String DEVICE_CONNECTED = "connected";
        String DEVICE_BT_ID = "bt_id";
    }

    /**
     * Values of the connected column; only BT_CONNECTED (2) counts as a connected row.
     */
    public interface DeviceBTState {
        int BT_UNPAIRED = 0;
        int BT_DISCONNECTED = 1;
        int BT_CONNECTED = 2;
    }

    /**
     * Values returned by ICHostManager.getConnectedType; isBTConnected accepts only
     * CONNECT_TYPE_BT.
     */
    public interface DeviceConnectType {
        int CONNECT_TYPE_NONE = -1;
        int CONNECT_TYPE_BT = 1;
        int CONNECT_TYPE_SCS = 2;
    }

    /**
     * Scans the device rows and stops at the first whose connected column equals 2, keeping that
     * row's bt_id. If the cursor is null or no row matches, the result is false and the host
     * manager is never asked.
     */
    public static boolean isBTConnected(Context context) {
        boolean isConnectedBT = false;
        String BTId = null;
        Cursor cursor = context.getContentResolver().query(
                DeviceInfo.DEVICE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int isConnected = cursor.getInt(cursor
                        .getColumnIndex(DeviceInfo.DEVICE_CONNECTED));
                BTId = cursor.getString(cursor
                        .getColumnIndex(DeviceInfo.DEVICE_BT_ID));
                Log.i(TAG, "Connection status. isConnected = " + isConnected);
                if (isConnected == DeviceBTState.BT_CONNECTED) {
                    isConnectedBT = true;
                    break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // Only a direct Bluetooth link counts as connected
        if (isConnectedBT == true) {
            // Example: a connected row whose link type comes back as CONNECT_TYPE_SCS (2) gives
            // false, since only type 1 passes.
            int connectType = ICHostManager.getInstance().getConnectedType(BTId);
            Log.i(TAG, "Connection type = " + connectType);

            if (connectType != DeviceConnectType.CONNECT_TYPE_BT) {
                isConnectedBT = false;
            }
        }
        return isConnectedBT;
    }

    /**
     * isSupoortAutoSync always returns true, so the result is the auto-sync flag stored in the
     * SAGalleryTransferPreference preferences.
     */
    public static boolean isAutoOn(Context context) {
        if (!isSupoortAutoSync()) {
            return false;
        }

        SAGallerySettings settings = SAGallerySettings
                .getAlbumSettings(context.getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE));
        return settings.readAutoSyncLocked();
    }

    /**
     * All three conditions must hold: a Bluetooth-type connected device, auto sync switched on and
     * no ultra power saving mode; otherwise only the state is logged. A null context does nothing.
     */
    public static void startAutoSync(Context context, boolean needStartAutoSyncAfterCompleted) {
        if (context != null) {
            boolean isAutoOn = isAutoOn(context);
            boolean isConnected = isBTConnected(context);
            if (isConnected && isAutoOn && !isUltraPowerSavingMode()) {
                // The agent callback reads mContext when the agent becomes available, so it is
                // stored here before the request is made.
                mContext = context;
                bindFTService(mContext);
                mNeedStartAutoSyncAfterCompleted = needStartAutoSyncAfterCompleted;
            } else {
                Log.i(TAG, "startAutoSync - isBTConnected :"
                        + isConnected + ", isAutoOn :" + isAutoOn);
            }
        }
    }

    private static void bindFTService(Context context) {
        Log.i(TAG, "bindFTService");
        SAAgentV2.requestAgent(context, SAGalleryTransferFTService.class.getName(), mAgentCallback);
    }

    /**
     * Same as the three-argument form with isStopByUserSetting false.
     */
    public static void stoptAutoSync(Context context, boolean isForce) {
        stoptAutoSync(context, isForce, false);
    }

    /**
     * Sends the stop broadcast only while a Bluetooth-type device is connected and either auto
     * sync is off or isForce is true; with auto sync on and isForce false nothing is sent. The
     * byUser extra passes isStopByUserSetting to the service.
     */
    public static void stoptAutoSync(Context context, boolean isForce, boolean isStopByUserSetting) {
        if (context != null) {
            boolean isAutoOn = isAutoOn(context);
            boolean isConnected = isBTConnected(context);
            if (isConnected && (!isAutoOn || isForce)) {
                Intent intent = new Intent(context, SAGalleryTransferFTService.class);
                intent.setAction(ACTION_STOP_IMAGE_AUTO_SYNC);
                intent.putExtra("byUser", isStopByUserSetting);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                Log.i(TAG, "stoptAutoSync - isBTConnected :" + isConnected
                        + ", isAutoOn :" + isAutoOn + ". isForce : " + isForce);
            }
        }
    }

    public static boolean isSupoorResize() {
        return true;
    }

    /**
     * A BitmapDrawable yields its own bitmap; any other drawable is drawn onto a new ARGB_8888
     * bitmap of its intrinsic size, which must be positive because Bitmap.createBitmap rejects
     * zero or negative sizes such as the -1 reported by a drawable with no intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas before draw, or the drawable would paint into whatever
        // bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Looks up two framework drawables by name and tints them with a color filter in SRC_IN mode,
     * so only their opaque pixels take the color. getIdentifier returns 0 for an unknown name,
     * which makes getDrawable throw NotFoundException; that case is logged and ignored.
     */
    public static void brandGlowEffect(Context context) {
        try {
            Resources res = context.getResources();
            int colorGlow = Color.parseColor("#f7bd70");

            int idGlow = res.getIdentifier("overscroll_glow",
                    "drawable", "android");
            Drawable androidGlow = res.getDrawable(idGlow);
            androidGlow.setColorFilter(colorGlow, PorterDuff.Mode.SRC_IN);

            int idEdge = res.getIdentifier("overscroll_edge",
                    "drawable", "android");
            Drawable androidEdge = res.getDrawable(idEdge);
            androidEdge.setColorFilter(colorGlow, PorterDuff.Mode.SRC_IN);
        } catch (Resources.NotFoundException e) {
            iLog.e(TAG, "brandGlowEffect - not found resources");
        }
    }

    public static boolean isSupoortAutoSync() {
        return true;
    }

    public static String getSalesCode() {
        return SystemPropertyFactory.getAndroidSystemProperty().get(
                "ro.csc.sales_code");
    }

    /**
     * Compares the sales-code system property with a fixed list; a null or unlisted code returns
     * false, since each list value calls equals on it.
     */
    public static boolean isUSModel() {
        String salesCode = getSalesCode();
        Log.i(TAG, "Sales code = " + salesCode);

        if ("ATT".equals(salesCode) || "VZW".equals(salesCode) ||
                "SPR".equals(salesCode) || "TMB".equals(salesCode) ||
                "USC".equals(salesCode) || "XAS".equals(salesCode) ||
                "VMU".equals(salesCode) || "MTR".equals(salesCode) ||
                "CRI".equals(salesCode) || "XAR".equals(salesCode) ||
                "CSP".equals(salesCode) || "LRA".equals(salesCode) ||
                "AIO".equals(salesCode) || "TFN".equals(salesCode) ||
                "BST".equals(salesCode)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSamsungGEDModel() {
        //Samsung ged models - SM-G900FG, GT-I9505G
        String samsungGEDModel = android.os.Build.MODEL;
        if (samsungGEDModel != null) {
            if (samsungGEDModel.contains("SM-G900FG") || samsungGEDModel.contains("GT-I9505G")) {
                Log.i("TKCHO", "SamsungGEDModel : " + samsungGEDModel);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Models matched by isSamsungGEDModel return false before the manufacturer is checked,
     * whatever Build.MANUFACTURER reports.
     */
    public static boolean isSamsungDevice() {
        if (isSamsungGEDModel() == true)
            return false;

        if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOverLollipopVersion() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Compares SDK_INT against API level 24 held in N_VERSION.
     */
    public static boolean isOverNVersion() {
        return (Build.VERSION.SDK_INT >= N_VERSION);
    }

    public static void enableStatusBarOpenByNotification(Window window) {
        WindowManagerFactory.get().enableStatusBarOpenByNotification(window);
    }

    /**
     * Lowercases the path and returns String.valueOf of its hashCode, so "/DCIM/Camera" and
     * "/dcim/camera" give the same id; a null path throws NullPointerException.
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * Returns the fixed name of the first connected row whose name starts with one of deviceNames,
     * or null when none does or the cursor is null. Connected rows need a non-null fixed name,
     * because isGearDevice calls startsWith on it.
     */
    public static String getConntectedDeviceName(Context context) {
        String deviceName = null;
        Cursor cursor = context.getContentResolver().query(
                DeviceInfo.DEVICE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int connected = cursor
                        .getInt(cursor
                                .getColumnIndex(DeviceInfo.DEVICE_CONNECTED));
                if (connected == DeviceBTState.BT_CONNECTED) {
                    String fixedName = cursor.getString(cursor
                            .getColumnIndex(DeviceInfo.DEVICE_FIXED_NAME));
                    if (isGearDevice(fixedName)) {
                        deviceName = fixedName;
                        break;
                    }
                }
                // Logged for every row examined except the one returned, since a match breaks out
                // before reaching this line.
                iLog.i(TAG, "getAutoEnabledDeviceName - device name : "
                        + cursor.getString(cursor
                        .getColumnIndex(DeviceInfo.DEVICE_FIXED_NAME)) + ",connected: " + connected);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return deviceName;
    }

    /**
     * Package presence is looked up once with getPackageInfo, where NameNotFoundException means
     * absent. The answer is cached in IS_USED_CMH, so a package installed later is not noticed
     * until the process restarts.
     */
    public static boolean isUsedCMH(Context context) {
        if (IS_USED_CMH != null) {
            return IS_USED_CMH;
        }
        boolean isUsed = false;
        try {
            isUsed = context.getPackageManager().getPackageInfo(PACKAGE_NAME_CMH, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, PACKAGE_NAME_CMH + " is not exist");
        }
        IS_USED_CMH = isUsed;
        return isUsed;
    }

    /**
     * Same cached lookup as isUsedCMH, for PACKAGE_NAME_FACE and IS_USED_FACE.
     */
    public static boolean isUsedFACE(Context context) {
        if (IS_USED_FACE != null) {
            return IS_USED_FACE;
        }
        boolean isUsed = false;
        try {
            isUsed = context.getPackageManager().getPackageInfo(PACKAGE_NAME_FACE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, PACKAGE_NAME_FACE + " is not exist");
        }
        IS_USED_FACE = isUsed;
        return isUsed;
    }

    /**
     * Reads the mode status string from the host application's shared preferences, defaulting to
     * "0"; values 0 and 1 give false and anything above 1 gives true. A non-numeric stored value
     * makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean isUltraPowerSavingMode() {
        String status =
                HMApplication.getAppContext().getSharedPreferences(BNR_HM_SHARED_PREFERENCE, 0).getString
                        ("ups_mode_status_pref", "0");
        return Integer.parseInt(status) > 1;
    }

    /**
     * Both SD card bucket ids append the folder to getSdCardPath, so they follow its fixed
     * fallback path when the storage lookup fails.
     */
    public static String getSdCardCameraBucketId(Context context) {
        return getBucketId(getSdCardPath(context)+"/DCIM/Camera");
    }

    public static String getSdCardCoverCameraBucketId(Context context) {
        return getBucketId(getSdCardPath(context)+"/DCIM/CoverCamera");
    }

    /**
     * Any exception from the storage manager is printed and answered with the fixed path below
     * instead of being rethrown.
     */
    public static String getSdCardPath(Context context) {
        try {
            return StorageManagerFactory.get().getSdCardPath(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "/NoSdCard/";
    }

    /**
     * Reads the last connected device type, with a default outside the list, and returns false
     * only on an exact match with one of the four listed names; every other value, including the
     * default, returns true. Matching is exact here, unlike the prefix test in isGearDevice.
     */
    public static boolean isWatchStringDevice(Context context) {
        String type = Settings.System.getString(
                context, "last_connnected_device_type",
                "Galaxy Watch Active2");
        Log.i(TAG, "device_type = " + type);
        String deviceList[] = {"Gear O", "Gear S2", "Gear", "Gear A"};
        for (String name : deviceList) {
            if (name.equals(type)) {
                Log.i(TAG, "not watch device ");
                return false;
            }
        }

        return true;
    }

    /**
     * Prefixes accepted by isGearDevice; a name made of one of these followed by any suffix also
     * matches.
     */
    public static final String[] deviceNames = {"Gear O", "Gear S2", "Gear S3", "Gear A", "Gear C", "Gear POP",
            "Gear Sport", "Gear S4", "Galileo", "Galaxy Watch"};

    /**
     * True when deviceName begins with any entry in deviceNames; a null deviceName throws
     * NullPointerException.
     */
    public static boolean isGearDevice(String deviceName) {
        for (String device : deviceNames) {
            if (deviceName.startsWith(device)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the name of the file's parent folder: "/storage/emulated/0/DCIM/Camera/a.jpg" gives
     * "Camera". The path must contain at least one '/', otherwise substring receives -1 and throws
     * StringIndexOutOfBoundsException.
     */
    public static String getTitleAlbum(String path) {
        String parentDir = path.substring(0, path.lastIndexOf("/"));
        return parentDir.substring(parentDir.lastIndexOf("/") + 1, parentDir.length());
    }

    /**
     * Computes a horizontal padding in pixels that leaves a percentage of the screen width for
     * content: 50% from 1920dp wide, 75% from 960dp, 90% from 589dp wide when at least 411dp high,
     * and no padding otherwise. The unused width is split evenly between the two sides.
     */
    public static int measureWidthMargin(Context context) {
        int w = context.getResources().getConfiguration().screenWidthDp;
        int h = context.getResources().getConfiguration().screenHeightDp;
        int widthMarginPer = 0;
        int widthMargin = 0;
        int paddingPx = 0;
        if (w >= 1920) {
            widthMarginPer = 50;
        } else if (w >= 960) {
            widthMarginPer = 75;
        } else if ((w >= 589) && (h >= 411)) {
            widthMarginPer = 90;
        }
        // Example: w=1000dp gives 75%, so the margin is 1000 - 750 = 250dp and each side gets
        // 125dp before conversion; integer division drops fractions.
        widthMargin = (widthMarginPer > 0) ? w - (w * widthMarginPer / 100) : 0;
        paddingPx = (widthMargin > 0) ? widthMargin / 2 : 0;
        paddingPx = (paddingPx > 0) ? convertDpToPx(
                context, paddingPx) : 0;

        return paddingPx;
    }

    /**
     * Uses the display density, so at density 3.0 an input of 125dp returns 375; the int cast
     * truncates any fraction toward zero.
     */
    public static int convertDpToPx(Context context, int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
        Log.i(TAG, "convertDpToPx() dp:" + dp + " px:" + px);

        return px;
    }
}
