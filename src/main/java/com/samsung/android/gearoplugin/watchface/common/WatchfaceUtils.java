/*
 * Static helpers used by the watch-face screens to check what the connected watch supports, to
 * build per-device folder paths, to pick and decode preview images, to crop and rotate bitmaps, to
 * convert background paths between the phone's gallery layout and the watch's layout, and to read
 * or write per-device preferences. Most path helpers build on each other. getGMFolderFullPath
 * gives the encrypted files directory plus the device address path, getGMDeviceFolderFullPath adds
 * the device type folder, and the preview and gallery helpers add their own subfolder. The shared
 * mutable state is the static flag isNewWatchfaceSupport, written by checkTizenOSAboveFiveDotFive
 * and read by both isNewWatchfaceSupport overloads, plus WfConst.CLOCK_RESOURCE_FOLDER_FULL_PATH,
 * which getClockRscFolderFullPath(Context) caches.
 */
package com.samsung.android.gearoplugin.watchface.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.BackgroundImageSelections;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.ResultExtraInfo;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.aidl.SubItem;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.sec.android.crop.common.Utils;
import com.sec.android.crop.util.InterruptableOutputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class WatchfaceUtils {

    private static final String TAG = "WatchfaceUtils";

    /**
     * Cached result of the platform-version test. Once checkTizenOSAboveFiveDotFive sets it to
     * true, both isNewWatchfaceSupport overloads return true without reading the version again. It
     * is static and not keyed by device, so a true value answers for every watch. Nothing in this
     * class sets it back to false once it is true.
     */
    public static boolean isNewWatchfaceSupport = false;

    public static final String THIRD_PARTY_WATCH_PKG_NAME = "com.samsung.watchface-test";
    public static final String LUXURY_HANDS_BLUE = "luxury_hands_blue";

    /**
     * Prefix of gallery background file names. getNewGalleryFileName builds names from it,
     * isHistoryBGFile tests for it, and getGalleryFileName cuts paths at the same literal text.
     */
    public static final String CLOCK_EXTENDED_BG_PREFIX = "extended_wallpaper_";

    /**
     * Charset used for both reading and writing in copyUserSamplerResultFile.
     */
    public static final String CHARSET_NAME_UTF8 = "UTF-8";
    /**
     * Preferences file that holds the AOD help-bubble flags. getAODPopUpShownValue reads the key
     * below with the watch model name appended, so each model keeps its own flag.
     */
    private static final String PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_FILE = "watchface_aod_help_bubble_pref";
    private static final String PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_SHOWN_KEY = "isWatchAodHelpBubbleShown";

    /**
     * The two preview frame images that getFixedBezelImageName chooses between, depending on the
     * device type.
     */
    private static final String WATCH_PREVIEW_IMAGE_FILE_1 = "gearmanager_preview_watch_1.jpg";
    private static final String WATCH_PREVIEW_IMAGE_FILE_2 = "gearmanager_preview_watch_2.jpg";
    public static final String WF_CUSTOMIZE_COMMON_PREVIEW_FULL_FOCUS_IMAGE_PATH = "Common_focus/gw_watch_focus_whole.png";

    /**
     * Subfolder of the device folder that holds gallery images; getClockGalleryFolderFullPath
     * appends it with a trailing separator.
     */
    public static final  String GALLERY_FOLDER_NAME = "Gallery";


    public static boolean isNewWatchfaceSupport() {
        boolean isfw5dot5Device = false;

        if(!isNewWatchfaceSupport) {
            Context context = HostManagerApplication.getAppContext();
            // With no application context there is no device ID to look up, so the answer is
            // false.
            if(context == null) {
                WFLog.d(TAG, "HostManagerApplication.getAppContext() = null" );
                return false;
            }
            String deviceID = HostManagerUtils.getCurrentDeviceID(context);
            String gearPlatformVersion = HostManagerUtils.getGearOSVersion(deviceID);
            WFLog.dw(TAG,"isNewWatchfaceSupport() : gearPlatformVersion : " + gearPlatformVersion);
            Float fOSversion = 0.0f;
            if (!TextUtils.isEmpty(gearPlatformVersion) && gearPlatformVersion.length() >= 3) {
                // only the leading "x.y" part of the platform version is used
                fOSversion = Float.parseFloat(gearPlatformVersion.substring(0, 3));
                WFLog.dw(TAG,"isNewWatchfaceSupport() : gearPlatformVersion : " + gearPlatformVersion + "   fOSversion : " + fOSversion);
            }
            else {
                // Fallback for a live version that is empty or shorter than three characters, for
                // example while the watch is not reporting one.
                fOSversion = SharedCommonUtils.getSavedTizenOSVersionPref(HostManagerApplication.getAppContext(), deviceID);
            }
            // The comparison is done on floats. 5.5 is exactly representable, so a version of
            // "5.5" counts as supported.
            if (fOSversion >= 5.5) {
                isfw5dot5Device = true;
            }
        } else {
            // The cached flag can only be true here, so this branch always answers true.
            isfw5dot5Device = isNewWatchfaceSupport;
        }

        return isfw5dot5Device;
    }

    /**
     * Same test as the no-argument overload, but for an explicit device and without the
     * null-context guard. The version string is read and logged even when the cached flag already
     * decides the result. A true flag answers true for any deviceId, whatever that device's own
     * version is.
     */
    public static boolean isNewWatchfaceSupport(String deviceId) {
        boolean isfw5dot5Device = false;
        Float fOSversion = 0.0f;
        String gearPlatformVersion = HostManagerUtils.getGearOSVersion(deviceId);
        WFLog.dw(TAG,"isNewWatchfaceSupport() : gearPlatformVersion : " + gearPlatformVersion);
        if(!isNewWatchfaceSupport) {

            if (!TextUtils.isEmpty(gearPlatformVersion) && gearPlatformVersion.length() >= 3) {
                // only the leading "x.y" part of the platform version is used
                fOSversion = Float.parseFloat(gearPlatformVersion.substring(0, 3));
                WFLog.dw(TAG,"isNewWatchfaceSupport() : gearPlatformVersion : " + gearPlatformVersion + "   fOSversion : " + fOSversion);
            }
            else {
                // The saved-version fallback uses the application context rather than a
                // caller-supplied one.
                fOSversion = SharedCommonUtils.getSavedTizenOSVersionPref(HostManagerApplication.getAppContext(), deviceId);
            }
            if (fOSversion >= 5.5) {
                isfw5dot5Device = true;
            }
        } else {
            isfw5dot5Device = isNewWatchfaceSupport;
        }

        return isfw5dot5Device;
    }

    /**
     * True only when the watch's Bluetooth name equals one fixed model string, compared exactly
     * and case-sensitively. The live connection's name is tried first. If it is null, the name
     * stored for deviceID while disconnected is used. A null from both gives false.
     */
    public static boolean isRenaissance(Context context, String deviceID) {
        boolean result = false;
        String btName = HostManagerUtils.getBTName(context);
        WFLog.d(TAG,"btname1 = " + btName + " deviceID =" + deviceID);
        // The fallback lets the check work when the watch is not connected at that moment.
        if (btName == null) {
            btName = HostManagerUtils.getBTNameOnDisconnectedCase(context, deviceID);
        }
        WFLog.d(TAG,"btname2 = " + btName);
        String deviceType = btName;

        if(deviceType != null && deviceType.equals("Galaxy Watch Active2")) {
            result = true;
        }
        WFLog.d(TAG,"Renaissance() - result : " + result);
        return result;
    }

    /**
     * Halves the bitmap's pixel size and then multiplies by the screen density, so the output is
     * the source scaled by density/2. A 400x400 image becomes 600x600 on a density-3.0 screen and
     * stays 400x400 on density 2.0. The int casts truncate fractions. A null imageData gives null.
     */
    public static Bitmap getScaledBitmap(Context context, BitmapDrawable imageData){
        Bitmap scaledBitmap = null;
        WFLog.d(TAG, "getScaledBitmap()");
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float scaledWidth = dm.density;
        WFLog.d(TAG, "scaledWidth: " + scaledWidth);
        if(imageData != null) {
            float bitmapWidthHalf = imageData.getBitmap().getWidth() / 2.0f;
            float bitmapHeightHalf = imageData.getBitmap().getHeight() / 2.0f;
            // Filtering is on (the last argument), so upscaled images are smoothed rather than
            // pixelated.
            scaledBitmap = Bitmap.createScaledBitmap(imageData.getBitmap(), (int) (bitmapWidthHalf * scaledWidth), (int) (bitmapHeightHalf * scaledWidth), true);
        }
        return scaledBitmap;

    }

    /**
     * Decodes imageFileName from the current device's clock preview folder as ARGB_8888 and wraps
     * it in a BitmapDrawable. Names containing "wallpaper" are first cut to a 360x360 circle by
     * getCroppedBitmap. Returns null for a null or empty name, or when decoding fails, for example
     * because the file is missing.
     */
    public static BitmapDrawable getDrawableFromFile(Context context, String imageFileName) {

        WFLog.i(TAG, "getBitmapFromFile() - fileName: " + imageFileName);

        BitmapDrawable resultDrawable = null;
        String clock_resource_folder_path = null;
        String imageFileFullPath= null;
        if (imageFileName != null && !imageFileName.isEmpty()) {
            clock_resource_folder_path = getClockRscFolderFullPath(context);
            // The preview folder path ends with a separator, so the file name is appended
            // directly.
            imageFileFullPath = clock_resource_folder_path + imageFileName;
            WFLog.i(TAG, "getBitmapFromFile() - imageFileFullPath : " + imageFileFullPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(imageFileFullPath, options);

            if(bitmap != null) {
                // The test is a plain substring match, so any name containing "wallpaper" anywhere
                // is cropped, including names inside subfolders.
                if(imageFileName.contains("wallpaper")) {
                    bitmap = getCroppedBitmap(bitmap);
                }
                resultDrawable = new BitmapDrawable(bitmap);
            } else {
                WFLog.e(TAG, "background file DOES NOT EXIST - " + imageFileName);
            }
        }else{
            WFLog.e(TAG, "getBitmapFromFile() - fileName is invaild.");
        }

        return resultDrawable;
    }

    /**
     * Turns "a/b.png" into "a/b_24h.png" and returns it only if that file exists in the clock
     * preview folder. Otherwise the original path is returned unchanged. A name without ".png"
     * also returns the original path unchanged. Anything after the first ".png" is dropped, and
     * the new name always ends in ".png".
     */
    public static String get24HourImageFilePath(Context context, String originalPath) {
        String newPath = null;
        WFLog.d(TAG, "get24HourImageFilePath() - filePath" + originalPath);

        String headerPath = removeExtension(originalPath);
        if(headerPath == null) {
            WFLog.e(TAG, "removeExtension() is failed");
            return originalPath;
        }

        String postfix = "_24h";
        newPath = headerPath + postfix + ".png";

        if(isExistedFile(getClockRscFolderFullPath(context) + newPath)) {
            WFLog.d(TAG, "get24HourImageFilePath() - newFilePath" + newPath);
        } else {
            newPath = originalPath;
            WFLog.e(TAG, "24hour images is not existed.");
        }

        return newPath;
    }

    /**
     * Picks a locale-specific variant of a .png preview name. The first switch turns the
     * configuration's language into a language_COUNTRY code, using the default locale's country to
     * split English (GB or US) and Chinese (HK, TW or CN). The second switch maps that code to a
     * file suffix. For example, "dial.png" under Korean becomes "dial_kr.png", while under English
     * with country GB it stays "dial.png" because en_GB has no suffix.
     */
    public static String getCountryImageFilepath(Context context, String originalPath) {
        String newPath = null;
        Locale locale = context.getResources().getConfiguration().locale;
        WFLog.d(TAG, "getCountryImageFilepath() - filePath : " + originalPath
                + ", getLanguage() : " + locale.getLanguage() + ", getCountry() : " + locale.getCountry());

        String headerPath = removeExtension(originalPath);
        if(headerPath == null) {
            WFLog.e(TAG, "removeExtension() is failed");
            return originalPath;
        }

        String postfix = null;
        String language = locale.getLanguage();
        // Languages not listed keep their plain code and get no suffix in the next switch. The
        // configuration's language is used for the language, but the default locale is used for
        // the country.
        switch (language) {
            case "ja":
                language = "ja_JP";
                break;
            case "ko":
                language = "ko_KR";
                break;
            case "en":
                if (Locale.getDefault().getCountry().equals("GB")) {
                    //os language : english (united kingdom), os country : united kingdom
                    language = "en_GB";
                } else {
                    // other countries
                    language = "en_US";
                }
                break;
            case "zh":
                if(Locale.getDefault().getCountry().equals("HK")) {
                    language = "zh_HK";
                } else if(Locale.getDefault().getCountry().equals("TW")) {
                    language = "zh_TW";
                } else {
                    language = "zh_CN";
                }
                break;
        }

        switch (language) {
            case "ja_JP":
            case "ja":
                postfix = "_jp";
                break;
            case "ko_KR":
            case "ko":
                postfix = "_kr";
                break;
            case "en_US":
                postfix = "_en";
                break;
            case "zh_CN":
                postfix = "_cn";
                break;
            case "zh_HK":
                postfix = "_hk";
                break;
            case "zh_TW":
                postfix = "_tw";
                break;
        }

        // No suffix means the candidate is the original name itself.
        if(postfix != null) {
            newPath = headerPath + postfix + ".png";
        } else {
            newPath = originalPath;
        }

        // If the candidate file is missing and no suffix was applied (for example French or
        // en_GB), the English variant "<name>_en.png" is returned without checking that it exists.
        // If a suffix was applied, the original name is returned. For example, French with
        // "dial.png" missing gives "dial_en.png", and Japanese with "dial_jp.png" missing gives
        // "dial.png".
        if(!isExistedFile(getClockRscFolderFullPath(context) + newPath)) {
            if(originalPath.equals(newPath)) {
                newPath = headerPath + "_en.png";
            } else {
                newPath = originalPath;
                WFLog.e(TAG, "Country Image file doesn't existed.");
            }
        }

        return newPath;
    }

    /**
     * Returns the cached preview folder from WfConst.CLOCK_RESOURCE_FOLDER_FULL_PATH. The cache is
     * rebuilt as the device folder plus "clock_preview/" when it is empty or does not contain the
     * current device type, so moving to a watch of another type refreshes it. The test looks only
     * at the device type. If the device folder cannot be built, the old cached value, possibly
     * null, is returned.
     */
    public static String getClockRscFolderFullPath(Context context){
        String deviceType = HostManagerUtils.getDeviceType(HostManagerUtils.getCurrentDeviceID(context));
        // A null deviceType skips the type check, so an existing cache is kept as is.
        if (WfConst.CLOCK_RESOURCE_FOLDER_FULL_PATH == null ||
                (deviceType != null && !WfConst.CLOCK_RESOURCE_FOLDER_FULL_PATH.contains(deviceType))) {
            String gearFolderPath = getGMDeviceFolderFullPath(context);
            if(gearFolderPath !=null) {
                WfConst.CLOCK_RESOURCE_FOLDER_FULL_PATH = gearFolderPath + "clock_preview" + File.separator;
            }
        }
        return WfConst.CLOCK_RESOURCE_FOLDER_FULL_PATH;
    }

    /**
     * Copies a text file line by line. readLine drops line terminators, so a line break is written
     * after each line. Errors are only printed, so a missing source
     * leaves no target file.
     */
    public static void copyUserSamplerResultFile(Context context, String sourceFileName, String targetFileName) {
        // Source and target are both resolved in the current device's folder, which ends with a
        // separator.
        String folder = getGMDeviceFolderFullPath(context);

        File sourceFile = new File(folder + sourceFileName);
        File targetFile = new File(folder + targetFileName);

        BufferedReader in = null;
        BufferedWriter out = null;

        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(sourceFile), CHARSET_NAME_UTF8));
            // Opening the target creates or truncates it. Because this happens after the source
            // opened, a missing source never touches an existing target.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile), CHARSET_NAME_UTF8));

            String line;
            while((line = in.readLine()) != null) {
                out.write(line);
                // newLine writes the platform line separator, which is a single "\n" on Android,
                // so CRLF lines in the source come out as LF.
                out.newLine();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                // Closing out flushes the BufferedWriter; without it the last buffered lines would
                // never reach the file.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Combines two host queries for the current device. The answer is true only when the host
     * reports the device connected and its connected type is 1. Any other type, or no connection,
     * gives false.
     */
    public static boolean isDeviceConnectedByBT(Context context){

        String deviceID = HostManagerUtils.getCurrentDeviceID(context);
        boolean isConnected = HostManagerInterface.getInstance().isConnected(deviceID);
        int transportType = HostManagerUtils.getConnectedType(deviceID);
        WFLog.d(TAG,"isConnected: " + isConnected + " Type = " +transportType);

        // connected type 1 is the Bluetooth transport
        if(isConnected && transportType == 1) return true;

        return false;
    }

    public static boolean isUPSMode(Context context) {
        boolean isUPSMode = false;
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);
        isUPSMode = Utilities.isUltraPowerSavingMode(deviceID);
        WFLog.d(TAG," isUPSMode=" + isUPSMode);
        return isUPSMode;
    }

    /**
     * The watch-face tab is allowed only when isDeviceConnectedByBT is true and
     * Utilities.isUltraPowerSavingMode is false for the current device. Either condition failing
     * gives false. The device ID is looked up here and again inside isDeviceConnectedByBT.
     */
    public static boolean canWFTabBeEnabled(Context context) {
        boolean isUPSMode = false;
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);
        isUPSMode = Utilities.isUltraPowerSavingMode(deviceID);
        WFLog.d(TAG," isUPSMode=" + isUPSMode);
        if (isDeviceConnectedByBT(context) && !isUPSMode)
            return true;
        else
            return false;
    }

    /**
     * Clock types are matched by substring, so any type that embeds this package text, including
     * longer variants, counts. A null type gives false. The my-photo text below is not a substring
     * of this one, so the two checks do not overlap.
     */
    public static boolean isDigitalPhotoClock(String clockType) {
        return clockType != null && clockType.contains("com.samsung.watch-face-editor-digital-photo");
    }

    public static boolean isMyPhotoClock(String clocktype) {
        return clocktype != null && clocktype.contains("com.samsung.watch-face-editor-digital-my-photo");
    }

    /**
     * Unlike the neighbouring checks this one tests the suffix only, so "abc-u3" matches but
     * "abc-u3x" does not.
     */
    public static boolean isU3Clock(String type) {
        return type != null && type.endsWith("-u3");
    }

    public static boolean isU7Clock(String type){
        return type != null && type.contains("com.samsung.clock-fitsummary");
    }

    public static boolean isB2Clock(String clockType){

        return clockType !=null && clockType.contains("com.samsung.watchface-pop-b2");
    }

    public static boolean isB3Clock(String clockType){

        return clockType !=null && clockType.contains("com.samsung.watchface-pop-b3");
    }

    public static boolean isF1Clock(String clockType){

        return clockType !=null && clockType.contains("com.samsung.watchface-pop-f1");
    }

    public static boolean isActivityRacerClock(String clockType){

        return clockType !=null && clockType.contains("com.samsung.clock-activityracer");
    }

    /**
     * Any path containing the gallery prefix anywhere counts, whether a bare name, a phone path or
     * a watch path.
     */
    public static boolean isHistoryBGFile(String file) {
        return file != null && file.contains(CLOCK_EXTENDED_BG_PREFIX);
    }

    /**
     * Returns the gallery subfolder name for a clock type. The two photo clock types give
     * "digital" and "photo". Otherwise, if the background group is a photo group, the gallery type
     * is used, and if not the result is null. That third branch reads whatever preview info the
     * SettingsParser singleton currently holds, not data derived from type.
     */
    public static String getClockName(String type) {

        WFLog.i(TAG, "getClockName()");
        String clockName = null;

        if (WatchfaceUtils.isDigitalPhotoClock(type)) {
            clockName = "digital";
        } else if (WatchfaceUtils.isMyPhotoClock(type)) {
            clockName = "photo";
        } else if(SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isPhotoGroup()) {
            clockName = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getGalleryType();
        }
        return clockName;
    }

    /**
     * Base of the per-device paths: the encryption context's files directory, a separator, then
     * the address path from HostManagerUtils.getAddressPath. Returns null when no encryption
     * context is available. The context is fetched twice, once for the null test and once for the
     * path.
     */
    public static String getGMFolderFullPath(Context context){
        String path = null;
        if(FileEncryptionUtils.getEncryptionContext(context)!= null) {
            path = FileEncryptionUtils.getEncryptionContext(context).getFilesDir() + File.separator + HostManagerUtils.getAddressPath(context, true);
        }
        return path;
    }

    /**
     * Appends the device type folder and a trailing separator to the base path. The type name is
     * taken from the first non-empty of three sources: the device type for macAddress, the
     * "connectedDevicesByType" preference, and the gear model name. If all three are empty the
     * path is still built, giving base + "null/" or base + "/", and only an error is logged.
     * Returns null when the base path is null.
     */
    public static String getGMDeviceFolderFullPath(Context context, String macAddress) {
        String path = null;
        String deviceTypeName = HostManagerUtils.getDeviceType(macAddress);

        if (TextUtils.isEmpty(deviceTypeName)) {
            deviceTypeName = HostManagerInterface.getInstance().getPreferenceWithFilename(macAddress, "connectedDevicesByType", macAddress);
            if (TextUtils.isEmpty(deviceTypeName)) {
                deviceTypeName = CommonUtils.getGearModelName(macAddress);
            }
        }

        if(getGMFolderFullPath(context) != null){
            path = getGMFolderFullPath(context) + deviceTypeName + File.separator;
            if (TextUtils.isEmpty(deviceTypeName)) {
                WFLog.e(TAG, "GM_DEVICE_FOLDER_FULL_PATH:" + path);
            }
        }
        return path;
    }

    /**
     * Current-device form of the two-argument method.
     */
    public static String getGMDeviceFolderFullPath(Context context){
        return getGMDeviceFolderFullPath(context, HostManagerUtils.getCurrentDeviceID(context));
    }

    /**
     * Builds the preview folder for a given device without reading or writing the cache used by
     * the one-argument form. A null device folder is not checked, so in that case the result
     * begins with the text "null".
     */
    public static String getClockRscFolderFullPath(Context context, String macAddress){
        String rscFolderPath = getGMDeviceFolderFullPath(context, macAddress) + "clock_preview" + File.separator;
        WFLog.d(TAG, "CLOCK_RESOURCE_FOLDER_FULL_PATH:" + rscFolderPath);
        return rscFolderPath;
    }

    /**
     * Draws the image into a new 360x360 ARGB bitmap clipped to a circle of radius 180 centred at
     * (180,180), leaving pixels outside the circle transparent. An image narrower or shorter than
     * 360 is first stretched to exactly 360x360, ignoring its aspect ratio. A larger image is not
     * scaled, so only its top-left 360x360 area shows. A null input returns the empty transparent
     * bitmap, not null.
     */
    public static Bitmap getCroppedBitmap(Bitmap imageBitmap) {
        WFLog.i(TAG, "getCroppedBitmap()");
        int previewWidth = 360;
        int previewHeight = 360;
        Bitmap resultBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        if (imageBitmap != null) {
            if(imageBitmap.getWidth() < previewWidth || imageBitmap.getHeight() < previewHeight) {
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, previewWidth, previewHeight, false);
            }
            Path imagePath = new Path();
            int diameter = 360;
            // The radius is min(360, 180) = 180, so the circle fills the square exactly.
            imagePath.addCircle(diameter / 2, diameter / 2, Math.min(previewWidth, diameter / 2), Path.Direction.CCW);
            Canvas imageCanvas = new Canvas(resultBitmap);
            imageCanvas.clipPath(imagePath);
            imageCanvas.drawBitmap(imageBitmap, 0, 0, null);
        } else {
            WFLog.e(TAG, "getCroppedBitmap bitmap is null");
        }
        return resultBitmap;
    }

    /** Create a bitmap from imagefilename **/
    public static Bitmap getBitmapFromFile_create(Context context, String imageFileName) {
        String imageFileFullPath= null;

        // imageFileName must not be null, or isEmpty throws. An empty name returns null, as does a
        // failed decode.
        if (!imageFileName.isEmpty()) {
            // Unlike getDrawableFromFile, the name is resolved against the device folder itself
            // rather than its clock_preview subfolder, and no wallpaper cropping is done.
            String clock_resource_folder_path = getGMDeviceFolderFullPath(context);
            imageFileFullPath = clock_resource_folder_path + imageFileName;

            WFLog.i(TAG,"getBitmapFromFile_create : " + imageFileFullPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            return BitmapFactory.decodeFile(imageFileFullPath, options);
        } else {
            return null;
        }
    }

    /**
     * Two-pass decode. The first pass reads only the image bounds into options, and the second
     * decodes with the power-of-two sample size from calculateInSampleSize, so large files are
     * never loaded at full size. The result is never smaller than the request in either dimension
     * unless the source already is. For a missing file BitmapFactory leaves the sizes at -1, so
     * the sample size stays 1 and null is returned.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imageFileName,
                                                     int reqWidth, int reqHeight) {
        WFLog.i(TAG, "decodeSampledBitmapFromFile() - imageFileName:" + imageFileName  + ", reqWidth: " + reqWidth + ", reqHeight: " + reqHeight);

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFileName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imageFileName, options);
    }

    /**
     * Reads outWidth and outHeight filled by the bounds-only decode. An image within the requested
     * size in both dimensions keeps 1. Example: for 1600x1200 with a 200x200 request, the halves
     * are 800x600. The loop doubles to 2 (600/1 and 800/1 are both at least 200), then to 4 (300
     * and 400 still are), and stops at 4 because 150 < 200. The decode is then 400x300.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        WFLog.i(TAG, "calculateInSampleSize() - options:" + options + ", reqWidth: " + reqWidth + ", reqHeight: " + reqHeight);

        // Default value
        int inSampleSize = 1;

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * A null path gives false instead of throwing. File.exists also returns true for a directory
     * with that path.
     */
    public static boolean isExistedFile(String filePath) {
        boolean existed = false;

        if(filePath != null) {
            existed = new File(filePath).exists();
        }
        WFLog.d(TAG, "isExistedFile() - filePath : " + filePath
                + ", existed : " + existed);
        return existed;
    }

    /**
     * Translates a background path between the phone's gallery layout and the watch's layout, in
     * the direction toGear selects. A path already in the source layout is first cut down to its
     * file name from the gallery prefix onward. Then the clock type picks the target folder:
     * "Backgrounds/" or "Gallery/digital/" for the digital photo type, "GalleryBackgrounds/" or
     * "Gallery/photo/" for the my-photo type, and the preview info's gear or local gallery path
     * for photo-group backgrounds. Any other type gives null.
     */
    public static String convertGalleryPath(String filePath, String clockType, boolean toGear, SettingsClockPreviewInfo previewInfo) {

        WFLog.d(TAG, "convertGalleryPath() - fileName : " + filePath + ", clockType : " + clockType + ", state : " + toGear);
        // Each missing input returns null rather than throwing, so callers must handle null.
        if(filePath == null){
            WFLog.e(TAG, "file name is null");

            return null;
        }
        if(clockType == null){
            WFLog.e(TAG, "clock type is null");

            return null;
        }
        if (previewInfo == null) {
            WFLog.e(TAG, "preview Info is null");

            return null;
        }
        if (previewInfo.getBGInfo() == null) {
            WFLog.e(TAG, "Bg Info is null");

            return null;
        }

        String newPath = null;
        String localGalleryPath = previewInfo.getBGInfo().getLocalGalleryPath();
        String gearGalleryPath = previewInfo.getBGInfo().getGearGalleryPath();
        if(toGear) {
            // Example: toGear for the digital photo type turns
            // ".../Gallery/digital/extended_wallpaper_12.png" into
            // "Backgrounds/extended_wallpaper_12.png". A bare file name skips the cut and is
            // prefixed as is.
            if(filePath.contains("Gallery/digital/") || filePath.contains("Gallery/photo/")
                    || (localGalleryPath !=null && filePath.contains(localGalleryPath))){
                filePath = getGalleryFileName(filePath);
                WFLog.d(TAG, " fileName for making gear format : " + filePath);
            }
            if (WatchfaceUtils.isDigitalPhotoClock(clockType)) {
                newPath = "Backgrounds/" + filePath;
            } else if (WatchfaceUtils.isMyPhotoClock(clockType)) {
                newPath = "GalleryBackgrounds/" + filePath;
            } else if(previewInfo.getBGInfo().isPhotoGroup()) {
                newPath = gearGalleryPath + filePath;
            }
        } else {
            if(filePath.contains("Backgrounds/") || filePath.contains("GalleryBackgrounds/")
                    || (gearGalleryPath != null && filePath.contains(gearGalleryPath))) {
                // Reverse direction: a watch-layout path is cut to its file name before the local
                // folder is prefixed, so "Backgrounds/extended_wallpaper_12.png" becomes
                // "Gallery/digital/extended_wallpaper_12.png".
                filePath = getGalleryFileName(filePath);
                WFLog.d(TAG, " fileName for making local path : " + filePath);
            }
            if (WatchfaceUtils.isDigitalPhotoClock(clockType)) {
                newPath = "Gallery/digital/" + filePath;
            } else if (WatchfaceUtils.isMyPhotoClock(clockType)) {
                newPath = "Gallery/photo/" + filePath;
            } else if(previewInfo.getBGInfo().isPhotoGroup()) {
                newPath = localGalleryPath + filePath;
            }
        }

        return newPath;
    }

    /**
     * Same translation, driven by a BackgroundImageSelections. When that is null, the gallery
     * paths stay empty and the photo-group flag stays false, so only the two photo clock types
     * produce a prefixed path. Unlike the other overload, an unmatched clock type gives "" from
     * getGalleryFilePath rather than null. A null filePath or clockType still gives null.
     */
    public static String convertGalleryPath(String filePath, String clockType, boolean toGear, BackgroundImageSelections backgroundImageSelections) {

        WFLog.d(TAG, "convertGalleryPath() - fileName : " + filePath + ", clockType : " + clockType + ", state : " + toGear);

        if(filePath == null || clockType == null){
            WFLog.e(TAG, "file name or clockType is null : " + filePath + ", "+ clockType);
            return null;
        }

        String newPath = null;
        String localGalleryPath = "";
        String gearGalleryPath = "";
        boolean isPhotoGroup = false;

        if(backgroundImageSelections != null) {
            localGalleryPath = backgroundImageSelections.getLocalGalleryPath();
            gearGalleryPath = backgroundImageSelections.getGearGalleryPath();
            isPhotoGroup = backgroundImageSelections.isPhotoGroup();
        }

        if(toGear) {
            if(filePath.contains("Gallery/digital/") || filePath.contains("Gallery/photo/")
                    || (!TextUtils.isEmpty(localGalleryPath) && filePath.contains(localGalleryPath))){
                filePath = getGalleryFileName(filePath);
                WFLog.d(TAG, " fileName for making gear format : " + filePath);
            }

            // The parameter named gearGalleryPath in getGalleryFilePath receives whichever base
            // suits the direction: the gear path here and the local path below.
            newPath = getGalleryFilePath(filePath, gearGalleryPath, "Backgrounds/", "GalleryBackgrounds/", clockType, isPhotoGroup);
        } else {
             if(filePath.contains("Backgrounds/") || filePath.contains("GalleryBackgrounds/")
                    || (gearGalleryPath != null && filePath.contains(gearGalleryPath))) {
                filePath = getGalleryFileName(filePath);
                WFLog.d(TAG, " fileName for making gear format : " + filePath);
            }
            newPath = getGalleryFilePath(filePath, localGalleryPath, "Gallery/digital/", "Gallery/photo/", clockType, isPhotoGroup);
        }

        return newPath;
    }

    /**
     * Prefix chooser for the BackgroundImageSelections overload. The digital photo type gets
     * digitalDir, the my-photo type gets photoDir, and a photo group gets the given gallery base.
     * Anything else gets the empty string. The branches are tried in that order, so the clock type
     * takes precedence over isPhotoGroup.
     */
    public static String getGalleryFilePath(String filePath, String gearGalleryPath, String digitalDir, String photoDir, String clockType, boolean isPhotoGroup) {
        String newPath;
        if (WatchfaceUtils.isDigitalPhotoClock(clockType)) {
            newPath = digitalDir + filePath;
        } else if (WatchfaceUtils.isMyPhotoClock(clockType)) {
            newPath = photoDir + filePath;
        } else if (isPhotoGroup) {
            newPath = gearGalleryPath + filePath;
        } else {
            newPath = "";
        }
        return newPath;
    }

    /**
     * get gallery file name for gear from full path
     * ex1: /storage/emulated/0/Android/data/com.samsung.android.gearoplugin/files/Gallery/digital/extended_wallpaper_1473683761692.png
     *   -->  extended_wallpaper_1473683761692.png
     * ex2: Backgrounds/extended_wallpaper_1473683761692.png
     *   -->  extended_wallpaper_1473683761692.png
     **/
    public static String getGalleryFileName(String filePath){
        // Precondition: the path must contain the prefix. Otherwise indexOf returns -1 and
        // substring(-1) throws StringIndexOutOfBoundsException. Only the first occurrence counts.
        int startIdx = filePath.indexOf("extended_wallpaper_");
        return filePath.substring(startIdx);
    }

    /**
     * Returns a same-size ARGB copy with everything outside the largest centred circle made
     * transparent. For a 300x200 bitmap the circle is centred at (149.5, 99.5) with radius 100, so
     * bands on the left and right are cleared. The centre uses (size-1)/2 so it sits between pixel
     * centres. A null input gives null. An exception is printed and output is returned as it
     * stands, which is null if allocation failed.
     */
    public static Bitmap getCircularCroppedBitmap(Bitmap bitmap) {

        if(bitmap == null) {
            return null;
        }

        Bitmap output = null;
        try {
            int imageSizeX = bitmap.getWidth();
            int imageSizeY = bitmap.getHeight();

            output = Bitmap.createBitmap(imageSizeX, imageSizeY, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Path path = new Path();
            path.addCircle(((float) imageSizeX - 1) / 2,
                    ((float) imageSizeY - 1) / 2,
                    (Math.min(((float) imageSizeX), ((float) imageSizeY)) / 2),
                    Path.Direction.CCW);

            canvas.clipPath(path);

            canvas.drawBitmap(bitmap, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * True only for one exact Bluetooth name from the live connection. Unlike isRenaissance there
     * is no fallback for a disconnected watch, and a null name gives false because equals is
     * called on the literal.
     */
    public static boolean isWC1(Context context) {
        String btName = HostManagerUtils.getBTName(context);
        boolean isWC1 = "Gear S2".equals(btName);

        WFLog.d(TAG,"isWC1() - result : " + isWC1);
        return isWC1;
    }

    /**
     * Decodes the preview of each clock in list order, sampled to the grid image size, and cuts
     * non-preloaded clocks to a circle. The result is all or nothing. At the first image that
     * cannot be decoded it asks the host to fetch that clock's image for the current device ID and
     * returns null, discarding any bitmaps already decoded. A null result therefore means at least
     * one image was missing and a request for it has been sent.
     */
    public static ArrayList<Bitmap> getClockBitmap(Context context, String deviceID, ArrayList<ClocksSetup> clocks) {

        WFLog.i(TAG,"getClockBitmap");
        ArrayList<Bitmap> resultBitmaps = new ArrayList<Bitmap>();
        // getDimension returns pixels; the value is truncated and used as both the requested width
        // and height.
        int drawableSize = (int) context.getResources().getDimension(R.dimen.clocks_layout_grid_image_size);

        String DeviceFolderFullPath = getGMDeviceFolderFullPath(context, deviceID);
        for (ClocksSetup clock : clocks) {
            Bitmap bitmap = null;
            String packageName = clock.getPackageName();
            String imgFilename = DeviceFolderFullPath + clock.getClockImageName();

            WFLog.i(TAG,"clock " + packageName + " " + clock.getClockImageName());

            bitmap = decodeSampledBitmapFromFile(imgFilename, drawableSize, drawableSize);
            if (bitmap != null) {
                // Preloaded clocks keep their image as decoded; only the others are masked to a
                // circle.
                if(!clock.getPreloadedState()){
                    bitmap = getCircularCroppedBitmap(bitmap);
                }
                WFLog.d(TAG,"Adding bit map : " + bitmap);
                resultBitmaps.add(bitmap);
            } else {
                WFLog.d(TAG,"request missing file to watch ");
                HostManagerInterface.getInstance().getWFImageByteArray(HostManagerUtils.getCurrentDeviceID(context),packageName, clock.getClassName(),clock.getClockType());
                resultBitmaps.clear();
                return null;
            }
        }
        WFLog.d(TAG,"Bitmap size : " + resultBitmaps.size());
        return resultBitmaps;
    }

    /**
     * Builds an opaque color from three decimal strings. If any of them is empty the result is
     * opaque black. For example, "255", "128", "0" gives 0xFFFF8000. Non-numeric text throws
     * NumberFormatException, and a null string throws NullPointerException at isEmpty.
     */
    public static int rgbtoint(String colorR, String colorG, String colorB) {
        int int_color = Color.rgb(0,0,0);
        WFLog.i(TAG, "rgbtoint() - colorR : " + colorR + " , colorG : " + colorG + " , colorB : " + colorB);

        if(!colorR.isEmpty() && !colorG.isEmpty() && !colorB.isEmpty()){
            int_color = Color.rgb(Integer.parseInt(colorR) , Integer.parseInt(colorG) , Integer.parseInt(colorB));
        }
        return int_color;
    }

    /**
     * Reads the secure setting that lists enabled accessibility services and matches it, ignoring
     * case, against two screen-reader service class names. The dots in the patterns are regex
     * wildcards, so they match any character. A null setting gives false.
     */
    public static boolean isTalkbackEnabled(Context c) {
        String key = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
        boolean isTalkbackEnable = false;
        String accesibilityService = Settings.Secure.getString(c.getContentResolver(), key);
        if (accesibilityService != null) {
            isTalkbackEnable = accesibilityService.matches("(?i).*com.samsung.android.app.talkback.TalkBackService.*")
                    || accesibilityService.matches("(?i).*com.google.android.marvin.talkback.TalkBackService.*");
            WFLog.d(TAG, "isTalkbackEnable : "+ isTalkbackEnable + ", accesibilityService : " + accesibilityService);
        } else {
            WFLog.d(TAG, "accessibilityService is null");
        }
        return isTalkbackEnable;
    }

    /**
     * Splits a packed color into its red, green and blue bytes, ignoring alpha and any higher
     * bits. For example, 0xFF336699 gives {51, 102, 153}. The cast applies before the shift, but
     * the masks keep each value within 0..255, so the shift never sees a sign bit.
     */
    public static int[] getRGB(long color) {
        int[] RGB = new int[3];

        WFLog.w(TAG,"getRGB color " + color);

        RGB[0] = (int) (color & 0x00FF0000) >> 16;
        RGB[1] = (int) (color & 0x0000FF00) >> 8;
        RGB[2] = (int) (color & 0x000000FF);

        WFLog.i(TAG,"R = " + RGB[0] + ", G = " + RGB[1] + ", B = " + RGB[2] );
        return RGB;
    }

    /**
     * Screen width in dp from the default display metrics; 1080 pixels at density 3.0 gives 360.0.
     */
    public static float getDisPlaySize(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        float widthInDp = dm.widthPixels / dm.density;
        WFLog.i(TAG, "getDisPlaySize()::" + widthInDp);
        return widthInDp;
    }

    /**
     * Fills a new DisplayMetrics from the default display of the window service obtained through
     * context.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Builds a background variant from the same base name. The ".png" extension and any
     * "_com_off_vi_off" or "_com_on_vi_off" tail are removed, then postFix and ".png" are
     * appended. For example, "bg_com_on_vi_off.png" with postFix "_com_off_vi_off" becomes
     * "bg_com_off_vi_off.png". The variant is returned only if it exists in the clock preview
     * folder; otherwise the original path is returned.
     */
    public static String getBackgroundImageFileName(Context context, String originalPath, String postFix) {
        String newPath = null;
        WFLog.d(TAG, "getBackgroundImageFileName() - filePath : " + originalPath);

        String headerPath = removeExtension(originalPath);
        if(headerPath == null) {
            WFLog.e(TAG, "removeExtension() is failed");
            return originalPath;
        }

        String prefixFilePath = removeBackgroundPostFix(headerPath);
        WFLog.d(TAG, "prefixFilePath : " + prefixFilePath);
        newPath = prefixFilePath  + postFix + ".png";
        if(isExistedFile(getClockRscFolderFullPath(context) + newPath)) {
            WFLog.d(TAG, "getBackgroundImageFileName() - newFilePath" + newPath);
        } else {
            newPath = originalPath;
            WFLog.e(TAG, "getBackgroundImageFileName() - image is not existed.");
        }

        return newPath;
    }

    /**
     * Cuts the name at the first of the two known tails, trying the off/off form first. split
     * drops everything from the tail on, including later text, so "bg_com_off_vi_off_2" becomes
     * "bg". Names without either tail pass through unchanged. A null name throws
     * NullPointerException.
     */
    public static String removeBackgroundPostFix(String originalPath) {
        WFLog.d(TAG, "removeBackgroundPostFix() - fileName : " + originalPath);

        if(originalPath.contains("_com_off_vi_off")) {
            originalPath = originalPath.split("_com_off_vi_off")[0];
        } else if(originalPath.contains("_com_on_vi_off")) {
            originalPath = originalPath.split("_com_on_vi_off")[0];
        }

        return originalPath;
    }

    /**
     * Returns the text before the first ".png", so "dir/face.png" gives "dir/face" and "a.png.png"
     * gives "a". Null, an empty string or a name without ".png" gives null, which callers treat as
     * keeping the original. The match is case-sensitive, so ".PNG" gives null.
     */
    public static String removeExtension(String imageFileName) {
        if(imageFileName != null && !imageFileName.isEmpty()) {
            int removeIdx = imageFileName.indexOf(".png");
            if (removeIdx < 0) {
                return null;
            } else {
                imageFileName = imageFileName.substring(0, removeIdx);
            }
        } else {return null;}
        return imageFileName;
    }

    /**
     * Integer division of the screen width in pixels by the item size, so 1080 px with 300 px
     * items gives 3. An itemSize of zero throws ArithmeticException. Items wider than the screen
     * give 0 columns.
     */
    public static int calculateSpanCountWithPixel(final Context context, final int itemSize) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int noOfColumns = widthPixels / itemSize;
        WFLog.d(TAG,"calculateSpanCount : noOfColumns :" + noOfColumns);
        return noOfColumns;
    }

    /**
     * Same count in dp: 1080 px at density 2.625 is about 411.4 dp, which with columnWidth 100
     * truncates to 4. A columnWidth of zero gives float infinity, which the cast turns into
     * Integer.MAX_VALUE.
     */
    public static int calculateSpanCount(final Context context, final int columnWidth) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        int noOfColumns = (int) (screenWidthDp / columnWidth);
        WFLog.d(TAG,"calculateSpanCount : noOfColumns :" + noOfColumns);
        return noOfColumns;
    }

    /**
     * Supported unless isWC1 is true. The Bluetooth name fetched here, including the disconnected
     * fallback, only appears in the log, and the decision itself is made by isWC1 from the live
     * connection name.
     */
    public static boolean isCategoryScreenSupported(Context context, String deviceID) {
        String btName = HostManagerUtils.getBTName(context);
        if (btName == null) {
            btName = HostManagerUtils.getBTNameOnDisconnectedCase(context, deviceID);
        }
        WFLog.d(TAG,"btname1 = " + btName + " deviceID =" + deviceID);
        boolean isCategorySupported = !isWC1(context);

        WFLog.d(TAG,"isCategoryScreenSupported() " + isCategorySupported);

        return isCategorySupported;
    }

    /**
     * Exact match on one package name. A null name gives false because equals is called on the
     * literal.
     */
    public static boolean isShuffleWatchface(String packageName) {
        if ("com.samsung.watchface-common-shuffle".equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any package name ending in "t5" counts; null gives false.
     */
    public static boolean isMyStyleWatchface(String packageName) {
        return packageName != null && packageName.endsWith("t5");
    }

    /**
     * Reads whether the AOD help bubble was already shown for the watch model stored under
     * "MODELNAME" in a device-info preferences file. The flag key is the shown-key followed by
     * that model name, so with no stored model the key ends in "null". The flag defaults to false,
     * and a null context also gives false.
     */
    public static boolean getAODPopUpShownValue(Context context) {
        boolean isAODPopUpShown = false;
        SharedPreferences deviceInfoPref;
        if(context == null) {
            return false;
        }
        deviceInfoPref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_wearableinfoforsamsungapps", 0);

        String modelNm = "";
        if(deviceInfoPref != null) {
            modelNm = deviceInfoPref.getString("MODELNAME", null);
        }

        String modelNameAndKey = PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_SHOWN_KEY + modelNm;
        WFLog.d(TAG, "getAODPopUpShownValue, model name = " + modelNm + " aodKey = " + modelNameAndKey);

        SharedPreferences sharedPreferences =
                FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_FILE, Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            isAODPopUpShown = sharedPreferences.getBoolean(modelNameAndKey, false);
        }

        WFLog.d(TAG, "getAODPopUpShownValue, pref value = " + isAODPopUpShown);
        return isAODPopUpShown;
    }

    /**
     * Per-device preferences file name: model name, underscore, device ID, then "_watchfacePref".
     * For model "M" and ID "X" this gives "M_X_watchfacePref". The sort-order and stylize flags
     * below are kept in this file.
     */
    public static String getWatchfacePrefFileName(String deviceId) {
        return HostManagerUtils.getGearModelName(deviceId) + "_" + deviceId + "_watchfacePref";

    }

    /**
     * Inflates zlib-format bytes, the format compress produces, and decodes the result as UTF-8.
     * Data is copied in 8 KB chunks until read returns no more bytes. A corrupt stream raises an
     * IOException, which is rethrown as AssertionError, so callers get an Error rather than a
     * checked exception. A null array throws NullPointerException.
     */
    public static String decompress(byte[] bytes) {
        InputStream in = new InflaterInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int len;
            while((len = in.read(buffer))>0)
                out.write(buffer, 0, len);
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError(e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deflates the UTF-8 bytes of text into zlib format, which decompress turns back into the same
     * string. Returns null on an encoding or I/O error, and a null text throws
     * NullPointerException.
     */
    public static byte[] compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try{
            OutputStream zos = new DeflaterOutputStream(out);
            zos.write(text.getBytes("UTF-8"));
            // close finishes the deflater and writes the remaining compressed data and checksum;
            // reading out before it would give truncated output.
            zos.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Looks up one feature value in the host's wearable status for deviceID. Returns null when the
     * host interface, the status, its feature map or the key is missing.
     */
    public static String getSupportFeatureWearable(String deviceID, String feature) {
        WFLog.i(TAG,"ST::getSupportFeatureWearable() deviceID=["+ deviceID + "] feature=[" + feature + "]");
        String value = null;
        HostManagerInterface HMInterface = HostManagerInterface.getInstance();

        if (HMInterface != null) {
            DeviceInfo deviceInfo = HMInterface.getWearableStatus(deviceID);
            value = getSupportFeatureByDeviceInfo(deviceInfo, feature);
        }
        WFLog.d(TAG,"ST::getSupportFeatureWearable::feature=["+ feature + "] value=[" + value+"]");
        return value;
    }

    /**
     * Null-safe map lookup: a null DeviceInfo is logged and gives null, and so does a missing map
     * or key.
     */
    public static String getSupportFeatureByDeviceInfo(DeviceInfo deviceInfo, String feature) {
        String value = null;
        if(deviceInfo != null) {
            HashMap<String, String> map = deviceInfo.getDeviceFeature();
            if(map !=null) {
                value = map.get(feature);
            }
        }
        else {
            WFLog.e(TAG,"ST::getSupportFeatureByDeviceInfo deviceInfo is null");
        }
        return value;
    }

    /**
     * Device folder plus "Gallery/" with a trailing separator, or null when the device folder is
     * null.
     */
    public static String getClockGalleryFolderFullPath(Context context) {
        String clockGalleryFolderPath = null;
        String parentFolderPath = getGMDeviceFolderFullPath(context);
        if(parentFolderPath != null) {
            clockGalleryFolderPath = parentFolderPath + GALLERY_FOLDER_NAME + File.separator;
        }

        return clockGalleryFolderPath;
    }

    /**
     * Decodes bytes and returns a circular crop, using the same geometry as
     * getCircularCroppedBitmap. If the bytes cannot be decoded, bitmap is null, the width call
     * throws inside the try, and null is returned after logging. A null array throws earlier, when
     * its length is logged.
     */
    public static Bitmap getBitmapFromByteArray(byte[] bytes) {
        Bitmap output = null;
        WFLog.d(TAG,"Customize_POC :getDrawableImageFromByteArray : " + bytes.length);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        try {
            int imageSizeX = bitmap.getWidth();
            int imageSizeY = bitmap.getHeight();

            WFLog.d(TAG,"Customize_POC :getDrawableImageFromByteArray : processing : "+ "width = " + imageSizeX + "hegigt = " + imageSizeY );

            output = Bitmap.createBitmap(imageSizeX, imageSizeY, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Path path = new Path();
            path.addCircle(((float) imageSizeX - 1) / 2,
                    ((float) imageSizeY - 1) / 2,
                    (Math.min(((float) imageSizeX), ((float) imageSizeY)) / 2),
                    Path.Direction.CCW);

            canvas.clipPath(path);

            canvas.drawBitmap(bitmap, 0, 0, null);

        } catch (Exception e) {
            WFLog.d(TAG,"Customize_POC :getDrawableImageFromByteArray :  Failed");
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Writes result as a PNG named "<fileName>.png" in the current device folder and returns false
     * if opening or writing fails. The quality argument has no effect on lossless PNG. The bitmap
     * is recycled in the finally block whatever happens, so callers must not use it afterwards.
     */
    public static Boolean saveCapturedFromGear(Context context, Bitmap result, String fileName) {
            String localFileName = fileName + ".png";
        String localFullFileName = getGMDeviceFolderFullPath(context) + localFileName;
        WFLog.d(TAG,"Customize_POC : saveBitmapAsFile() : filePath : " + localFullFileName);
        File file= new File(localFullFileName);
        Boolean status = true;
        try {
            OutputStream fOut = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.close();
        } catch (Exception e) {
            WFLog.d(TAG,"Customize_POC : saveCapturedSampler() : Failed");
            status = false;
            e.printStackTrace();
        } finally {
            result.recycle();
        }
        WFLog.d(TAG,"Customize_POC : saveCapturedSampler() : Succeed");
        return status;
    }

    /**
     * Swaps in a captured image. When both "<name>_Captured.png" and "<name>.png" exist in the
     * device folder, the normal file is deleted and the captured file is renamed onto its name.
     * Returns true only when both steps succeed. If either file is missing nothing changes and
     * false is returned.
     */
    public static boolean replaceFileToCapturedFile(Context context, String fileName) {
        Boolean status = false;
        WFLog.e(TAG,"replaceFileToCapturedFile - " + fileName);

        try {
            File capturedFile= new File(getGMDeviceFolderFullPath(context) + fileName + "_Captured.png");
            File normalFile= new File(getGMDeviceFolderFullPath(context) + fileName + ".png");
            if (capturedFile.exists() && normalFile.exists()) {
                // Deleting first leaves the target name free; File.renameTo's behaviour when the
                // target exists depends on the platform.
                if (normalFile.delete()) {
                    status = capturedFile.renameTo(normalFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Watch screen width from the "screen.width" feature, or 0 when the feature is absent.
     * Non-numeric text throws NumberFormatException.
     */
    public static int getCropImageWidth(String deviceID) {
        int cropImageWidth = 0;
        String cropImageWidthStr = Utilities.getSupportFeatureWearable(deviceID, "screen.width");
        if(cropImageWidthStr != null) {
            cropImageWidth = Integer.valueOf(cropImageWidthStr);
        }

        return cropImageWidth;

    }

    /**
     * Watch screen height from the "screen.height" feature, or 0 when the feature is absent.
     * Non-numeric text throws NumberFormatException.
     */
    public static int getCropImageHeight(String deviceID) {
        int cropImageHeight = 0;
        String cropImageHeightStr = Utilities.getSupportFeatureWearable(deviceID, "screen.height");
        if(cropImageHeightStr != null) {
            cropImageHeight = Integer.valueOf(cropImageHeightStr);
        }

        return cropImageHeight;
    }

    /**
     * Largest number of gallery images the watch accepts, from the "support.moreimages.num"
     * feature, or 0 when the feature is absent.
     */
    public static int getMaxGallertImageSupportCount(String deviceID) {
        int maxCount = 0;
        String cropImageWidthStr = Utilities.getSupportFeatureWearable(deviceID, "support.moreimages.num");
        if(cropImageWidthStr != null) {
            maxCount = Integer.valueOf(cropImageWidthStr);
        }

        return maxCount;
    }

    /**
     * The name is the gallery prefix plus the current time in milliseconds, with no extension. Two
     * calls in the same millisecond give the same name.
     */
    public static String getNewGalleryFileName() {
        long newIndex = System.currentTimeMillis();
        WFLog.i(TAG, "getNewGalleryFileName() - newIndex : " + newIndex);
        String newImageFileName = CLOCK_EXTENDED_BG_PREFIX + newIndex;
        return newImageFileName;
    }

    /**
     * Appends requestCode as at least two digits, so codes 3, 12 and 123 end the name in "03",
     * "12" and "123". Different codes therefore keep names apart even within one millisecond.
     */
    public static String getNewGalleryFileName(int requestCode) {
        long newIndex = System.currentTimeMillis();
        String newImageFileName = CLOCK_EXTENDED_BG_PREFIX + newIndex + String.format("%02d", requestCode);
        WFLog.i(TAG, "getNewGalleryFileName() - newImageFileName : " + newImageFileName);
        return newImageFileName;
    }

    /**
     * Pipeline for a picked image. It decodes the file, centre-crops it to a square scaled to the
     * watch screen size, cuts it to a circle, rotates it by the file's EXIF orientation, and
     * writes a PNG to the output URI. Any exception in any step is printed and stops the pipeline;
     * for example, an undecodable file makes getBitmap return null and the next call throws.
     */
    public static void getDefaultBitmapImage(String inputPath, Uri output, Context context) {
        try {
            BitmapDrawable mSrcDrawable = getBitmap(inputPath);
            Bitmap mSrcBitmap = getSquareCroppedImage(mSrcDrawable.getBitmap(), context);
            mSrcBitmap = getCircularCroppedBitmap(mSrcBitmap);
            mSrcBitmap = rotateImageIfRequired(mSrcBitmap, inputPath);
            saveBitmapToUri(mSrcBitmap, output, context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Reads the EXIF orientation of the original file at path and rotates img by 90, 180 or 270
     * degrees to match. Every other orientation value, including the mirrored ones, returns img
     * unchanged. If rotation happens, the input bitmap is recycled, so only the returned bitmap
     * may be used afterwards. Any read error is printed and img is returned as is.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, String path){
        Bitmap rotatedImage = img;
        InputStream in = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            // The android.media.ExifInterface constructor that takes a stream exists only from API
            // 24, hence the split; older versions read the EXIF data by path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                ExifInterface ei = new ExifInterface(in);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotatedImage = rotateImage(img, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotatedImage = rotateImage(img, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotatedImage = rotateImage(img, 270);
                        break;
                }
            } else {
                ExifInterface ei = new ExifInterface(path);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotatedImage = rotateImage(img, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotatedImage = rotateImage(img, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotatedImage = rotateImage(img, 270);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(in != null) {
                try {
                    in.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        return rotatedImage;
    }

    /**
     * Rotates about the origin through a matrix. createBitmap moves the result so it starts at
     * (0,0), and a 90 or 270 degree turn swaps width and height, so 300x200 becomes 200x300.
     * Filtering smooths the rotated pixels. The source is recycled, so only the returned bitmap
     * stays usable.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Decodes path as ARGB_8888 and wraps it in a drawable. Returns null, logged under a different
     * tag, when decoding fails.
     */
    private static BitmapDrawable getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        BitmapDrawable resultDrawable = null;
        if(bitmap !=null){
            resultDrawable = new BitmapDrawable(bitmap);
        } else {
            WFLog.e("MyPhotoList", "background file DOES NOT EXIST - " + path);
        }
        return resultDrawable;
    }

    /**
     * Centre-crops the longer side to make a square, then draws it scaled into a new bitmap sized
     * by the watch's screen.width and screen.height features. For example, a 1200x1600 portrait
     * image gives x = 200 and a 1200x1200 square taken from rows 200 to 1399. Null input gives
     * null. Any failure, such as a size of zero when those features are missing, is printed and
     * null is returned.
     */
    private static Bitmap getSquareCroppedImage(Bitmap bitmap, Context context) {

        if(bitmap == null) {
            return null;
        }

        Bitmap output = null;
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);
        try {
            Bitmap src = bitmap;
            int imageSizeX = src.getWidth();
            int imageSizeY = src.getHeight();

            int x = 0;
            Rect srcRect = null;

            if(imageSizeX < imageSizeY) {
                x = Math.abs((imageSizeX - imageSizeY) / 2);
                src = Bitmap.createBitmap(src, 0, x, imageSizeX, imageSizeX);
                // srcRect is relative to the already-cropped square, so it always starts at (0,0).
                srcRect = new Rect(0, 0, imageSizeX, imageSizeX);
            } else if(imageSizeY < imageSizeX) {
                x = Math.abs((imageSizeX - imageSizeY) / 2);
                srcRect = new Rect(0, 0, imageSizeY, imageSizeY);
                src = Bitmap.createBitmap(src, x, 0, imageSizeY, imageSizeY);
            }

            Rect dstRectWithBorader = new Rect(0, 0, getCropImageWidth(deviceID), getCropImageHeight(deviceID));
            output = Bitmap.createBitmap(getCropImageWidth(deviceID), getCropImageHeight(deviceID),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // For a square input srcRect is still null, and drawBitmap then uses the whole source,
            // which is already square.
            canvas.drawBitmap(src, srcRect, dstRectWithBorader, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Opens the content URI for writing and compresses the bitmap as a PNG through an
     * InterruptableOutputStream. The wrapper is closed quietly first and the underlying stream
     * after it. A URI that cannot be opened is logged and printed.
     */
    private static boolean saveBitmapToUri(Bitmap bitmap, Uri target, Context context) {
        boolean result = false;
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(target);
            InterruptableOutputStream interruptableStream = new InterruptableOutputStream(outputStream);
            try {
                if(!bitmap.compress(Bitmap.CompressFormat.PNG, 100, interruptableStream)) {
                    WFLog.e(TAG, "Bitmap write error!");
                }
            } finally {
                Utils.closeSilently(interruptableStream);
            }
        } catch (FileNotFoundException t) {
            WFLog.e(TAG, "cannot write output");
            t.printStackTrace();
        } finally {
            Utils.closeSilently(outputStream);
        }
        return result;
    }


    /**
     * Finds the media store row whose _data column equals path and builds its content URI from the
     * row's _ID. The cursor is moved to its first row without checking the result, so when no row
     * matches, the column read throws. That exception is caught and printed, and null is returned.
     * The cursor is always closed in finally.
     */
    public static Uri makeImageNewUri(String path, Context mContext) {
        Cursor c = null;
        Uri uriNeedParcel = null;
        Log.d(TAG, "makeImageNewUri() - path : " + path );
        try {
            c = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{path}, null);
            if(c != null) {
                c.moveToNext();
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                uriNeedParcel = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(c != null) {
                c.close();
            } else {
                WFLog.e(TAG, " cursor is null." );
            }

        }
        return uriNeedParcel;

    }

    // returns the list view type id for the given ui type
    public static int getItemViewType(String uiType, String type) {
        int result = 0;
        WFLog.d(TAG, "getItemViewType()");
        // The same UI type maps to different ids for title rows and other rows; for example
        // "checkbox" gives 2 as a title and 3 otherwise, while "layer_smallicon_text" gives 17 in
        // both. An unknown UI type gives 0 for a title but 1 otherwise, and a null type takes the
        // non-title branch.
        if("title".equals(type)) {
            if ("checkbox".equals(uiType)) {
                result = 2;
            } else if ("switch".equals(uiType)) {
                result = 4;
            } else if ("inputbox".equals(uiType)) {
                result = 6;
            } else if ("category".equals(uiType)) {
                result = 9;
            } else if ("clock_font".equals(uiType)) {
                result = 12;
            } else if ("clock_hand".equals(uiType)) {
                result = 13;
            } else if ("clock_dial".equals(uiType)) {
                result = 11;
            } else if ("background".equals(uiType) || "layer_background".equals(uiType)) {
                result = 10;
            } else if ("sampler".equals(uiType)) {
                result = 14;
            } else if ("clock_table_color".equals(uiType)) {
                result = 15;
            } else if ("layer_bigicon".equals(uiType)) {
                result = 16;
            } else if ("layer_coloricon".equals(uiType)) {
                result = 18;
            } else if ("layer_colorpickingbackground".equals(uiType)) {
                result = 20;
            } else if ("layer_single_switch".equals(uiType)) {
                result = 21;
            } else if ("layer_radio_button".equals(uiType)) {
                result = 22;
            } else if("layer_smallicon_text".equals(uiType)) {
                result = 17;
            } else if("layer_radio_button_list".equals(uiType)) {
                result = 23;
            }

        } else {
            if ("checkbox".equals(uiType)) {
                result = 3;
            } else if ("switch".equals(uiType)) {
                result = 5;
            } else if ("inputbox".equals(uiType)) {
                result = 7;
            } else if ("listbox".equals(uiType)) {
                result = 8;
            } else if("layer_smallicon_text".equals(uiType)) {
                result = 17;
            } else if("layer_textlist".equals(uiType)) {
                result = 19;
            } else {
                result = 1;
            }
        }

        WFLog.d(TAG, "getItemViewType() type:" + result);
        return result;
    }

    /**
     * Chooses one of two preview frame images by substrings of the current device type. "815" or
     * "810" gives the first file, "805" or "800" gives the second, and any other type, or a null
     * type, gives null. The first pair is checked first, so a type containing both "810" and "800"
     * gets the first image.
     */
    public static String getFixedBezelImageName(Context context) {
        String imageName = null;
        String currentDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        String deviceType = HostManagerUtils.getDeviceType(currentDeviceId);
        if(deviceType == null) {
            WFLog.d(TAG, "getFixedBezelImageName() - deviceType is null");
            return imageName;
        }

        if (deviceType.contains("815") || deviceType.contains("810")) {
            imageName = WATCH_PREVIEW_IMAGE_FILE_1;
            WFLog.d(TAG, "getFixedBezelImageName() - image : " + imageName);
        } else if (deviceType.contains("805") || deviceType.contains("800")) {
            imageName = WATCH_PREVIEW_IMAGE_FILE_2;
            WFLog.d(TAG, "getFixedBezelImageName() - image : " + imageName);
        } else {
            WFLog.d(TAG, "getFixedBezelImageName() - it is not Galileo");
        }
        return imageName;
    }

    /**
     * Maps the stored recent-reorder flag from the per-device watch-face preferences to a sort
     * mode: 0 when the flag is true, 1 when it is false.
     */
    public static int getSortByRecent(Context context) {
        String currentDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        String filename = getWatchfacePrefFileName(currentDeviceId);
        boolean isReorderSelected = HostManagerInterface.getInstance().getPreBooleanWithFilename(currentDeviceId, filename,
                GlobalConst.PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY);
        WFLog.d(TAG,"getSortByRecent() - " + isReorderSelected);
        return isReorderSelected ? 0 : 1;
    }

    /**
     * Saves the flag first and only then messages the watch, so the preference is already stored
     * when the request goes out.
     */
    public static void updateSortByRecent(Context context, boolean isChecked){
        WFLog.i(TAG, "updateSortByRecent " + isChecked);
        String currentDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        String filename = WatchfaceUtils.getWatchfacePrefFileName(currentDeviceId);
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(currentDeviceId, filename,
                GlobalConst.PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY, isChecked);
        // 1307: recent reorder request to the watch
        HostManagerInterface.getInstance().sendJSONDataFromApp(currentDeviceId, 1307, null);
    }

    /**
     * Finds the list position of the selected background. The first pass looks for an exact match
     * of the first selected entry. If that fails, the second pass takes the first entry containing
     * the selected name with its background tail removed. galleryCount is added when gallery items
     * come before the built-in list. No match gives 0, the same as the first position. An empty
     * selected list throws IndexOutOfBoundsException.
     */
    public static int getWfSelectedBGIndex(ClockCustomSettingData clockCustomSettingData, boolean isGalleryIncluded, int galleryCount){
        ArrayList<String> watchFaceBGList =
                clockCustomSettingData.getSettingsClockPreviewInfo().getBGInfo().getAllBGList();

        ArrayList<String> selectedBGList =
                clockCustomSettingData.getSettingsClockPreviewInfo().getBGInfo().getSelectedBGList();
        WFLog.d(TAG, "selectedBGList.get(0) : " + selectedBGList.get(0));

        int listSize = watchFaceBGList.size();
        for(int i = 0; i < listSize; i++){
            if(watchFaceBGList.get(i).equals(selectedBGList.get(0))){
                if (isGalleryIncluded) {
                    return i + galleryCount;
                } else {
                    return i;
                }
            }
        }
        // Example: list ["a.png", "bg_com_on_vi_off.png"], selected "bg_com_off_vi_off.png",
        // gallery count 2. The exact pass fails, the stripped name "bg" is found at index 1, and
        // the result is 3.
        for(int i = 0; i < listSize; i++){
            if(watchFaceBGList.get(i).contains(removeBackgroundPostFix(selectedBGList.get(0)))){
                if (isGalleryIncluded) {
                    return i + galleryCount;
                } else {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Same two-pass search over a list the caller supplies; a null or empty list gives 0. With a
     * non-empty list, a null selectedBG matches nothing in the exact pass and then throws
     * NullPointerException in removeBackgroundPostFix.
     */
    public static int getWfSelectedBGIndex(boolean isGalleryIncluded, int galleryCount, ArrayList<String> watchFaceBGList, String selectedBG){
        WFLog.d(TAG, "getWfSelectedBGIndex()- selectedBGList.get(0) : " + selectedBG);
        int listSize = 0;

        if(watchFaceBGList != null) {
            listSize = watchFaceBGList.size();
        }

        for(int i = 0; i < listSize; i++){
            if(watchFaceBGList.get(i).equals(selectedBG)){
                if (isGalleryIncluded) {
                    return i + galleryCount;
                } else {
                    return i;
                }
            }
        }
        for(int i = 0; i < listSize; i++){
            if(watchFaceBGList.get(i).contains(removeBackgroundPostFix(selectedBG))){
                if (isGalleryIncluded) {
                    return i + galleryCount;
                } else {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Renders the full stack trace, including chained causes, into a string so it can be written
     * through the log helpers.
     */
    public static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Matches any package ending in "u1", or exactly the my-photo editor package. A null name
     * throws NullPointerException.
     */
    public static boolean isMyPhotoPackage(String packageName) {
        if(packageName.endsWith("u1")) {
            return true;
        } else if (packageName.equals("com.samsung.watch-face-editor-digital-my-photo")) {
            return true;
        }
        return false;
    }

    /**
     * Method to set shared preference isWatchfaceEnteredStylize
     */
    public static void setIsStylizeEnteredPref(Context context, boolean isWatchfaceEnteredStylize) {
        WFLog.d(TAG, "setIsStylizeEnteredPref() - isStylizeEntered : " + isWatchfaceEnteredStylize);
        // The flag goes into the per-device watch-face preferences file, so each watch keeps its
        // own value.
        String currentDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        String filename = WatchfaceUtils.getWatchfacePrefFileName(currentDeviceId);
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(currentDeviceId, filename,
                "isWatchfaceEnteredStylize", isWatchfaceEnteredStylize);
    }

    /**
     * Reduces an image path to a bare id. It takes the text after the last "/" and removes
     * everything from the first ".png", or else the JPG extension, or else the GIF extension.
     * "Backgrounds/extended_wallpaper_12.png" gives "extended_wallpaper_12". With a "/" and no
     * known extension the result is "", but without a "/" the name is returned unchanged. A
     * trailing "/" makes split drop the empty last part, so the segment before it is used.
     */
    public static String getIdFromImageName(String imageFileName){
        WFLog.d(TAG, "getIdFromImageName() imageName: " + imageFileName);
        if(imageFileName.contains("/")){
            String[] splitedArray = imageFileName.split("/");
            int len = splitedArray.length;

            WFLog.d(TAG, "getIdFromImageName() len: " + len);
            String newImageName = splitedArray[len-1];

            WFLog.d(TAG, "getIdFromImageName() newImageName: " + newImageName);
            int removeIdx = -1;
            if(newImageName.contains(".png")){
                removeIdx = newImageName.indexOf(".png");
            }else if(newImageName.contains(WfConst.GALLERY_JPG_EXTENSION)){
                removeIdx = newImageName.indexOf(WfConst.GALLERY_JPG_EXTENSION);
            } else {
                removeIdx = newImageName.indexOf(WfConst.GALLERY_GIF_EXTENSION);
            }
            if(removeIdx >= 0) {
                newImageName = newImageName.substring(0, removeIdx);
            } else {
                newImageName = "";
            }
            imageFileName = newImageName;
        } else{
            int removeIdx = -1;
            if(imageFileName.contains(".png")){
                removeIdx = imageFileName.indexOf(".png");
            }else if(imageFileName.contains(WfConst.GALLERY_JPG_EXTENSION)){
                removeIdx = imageFileName.indexOf(WfConst.GALLERY_JPG_EXTENSION);
            } else {
                removeIdx = imageFileName.indexOf(WfConst.GALLERY_GIF_EXTENSION);
            }
            if(removeIdx >= 0) {
                imageFileName = imageFileName.substring(0, removeIdx);
            }
        }
        WFLog.d(TAG, "getIdFromImageName() id: " + imageFileName);
        return imageFileName;
    }

    /**
     * Collects each URI of a multi-select result, mapped to whether it was re-saved. URIs matched
     * by the four source checks are decoded and copied into the media store, and the copy's URI is
     * stored with true; they are skipped if copying fails. All other URIs are stored as they are
     * with false. Only ClipData is read, so a single image returned through getData gives an empty
     * map. Duplicates collapse to one key, and iteration order is not defined.
     */
    public static HashMap<Uri, Boolean> getUriListFromData(Intent data, Context context) {
        HashMap<Uri, Boolean> uriList = new HashMap<>();
        if (data.getClipData() != null) {
            if (data.getClipData().getItemCount() > 0) {
                ClipData clipData = data.getClipData();
                Log.d(TAG, "getUriListFromData() clipData length: " + clipData.getItemCount());
                for (int index = 0; index < clipData.getItemCount(); index++) {
                    Uri currUri = clipData.getItemAt(index).getUri();
                    Log.d(TAG, "getUriListFromData()- uri: " + currUri);
                    if (WatchfaceUtils.isGooglePhoto(currUri) || WatchfaceUtils.isWhatsAppPhoto(currUri)
                            || WatchfaceUtils.isFaceBookPhoto(currUri) || WatchfaceUtils.isSamsungHealthPhoto(currUri)) {
                        Uri newUri = WatchfaceUtils.getImageUrlWithAuthority(context, currUri);
                        Log.d(TAG, "uriList for google photo: " + newUri);
                        if (newUri != null) {
                            uriList.put(newUri, true);
                        }
                    } else {
                        uriList.put(currUri, false);
                    }
                }
            }
        }

        return uriList;
    }

    /**
     * Substring test on the full URI text, so the package text may appear in the authority or
     * anywhere in the path. The other source checks below use the same rule.
     */
    private static boolean isSamsungHealthPhoto(Uri uri) {
        boolean result = false;
        WFLog.d(TAG,"isSamsungHealthPhoto : uri : " + uri);
        if(uri.toString().contains("com.sec.android.app.shealth")){
            result = true;
        }
        return result;
    }

    private static boolean isFaceBookPhoto(Uri uri) {
        boolean result = false;
        WFLog.d(TAG,"isFaceBookPhoto : uri : " + uri);
        if(uri.toString().contains("com.facebook")){
            result = true;
        }
        return result;
    }

    private static boolean isWhatsAppPhoto(Uri uri) {
        boolean result = false;
        WFLog.d(TAG,"isWhatsAppPhoto : uri : " + uri);
        if(uri.toString().contains("com.whatsapp.provider.media")){
            result = true;
        }
        return result;
    }

    public static boolean isGooglePhoto(Uri uri) {
        boolean isGPhoto = false;
        if (uri.toString().contains("com.google.android.apps")) {
            isGPhoto = true;
        }
        return isGPhoto;
    }

    /**
     * Inserts the bitmap into the media store as a new image titled "MyPhotoShare" followed by the
     * current time, and returns the URI string that insertImage gives back. If insertImage returns
     * null, Uri.parse throws NullPointerException, and no caller here catches it.
     */
    private static Uri writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


        String imageName = "MyPhotoShare" + System.currentTimeMillis();
        WFLog.d(TAG, "writeToTempImageAndGetPathUri :  imageName : " + imageName);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, imageName, null);
        WFLog.i(TAG, "writeToTempImageAndGetPathUri - path : " + path);
        return Uri.parse(path);

    }

    /**
     * Copies the content behind a provider URI into a new media store image and returns the new
     * image's URI. A URI without an authority, a source that cannot be opened, or data that does
     * not decode gives null. The whole image is decoded at full size in memory before it is saved
     * again.
     */
    public static Uri getImageUrlWithAuthority(Context context, Uri currUri) {
        Uri imgUri = null;
        String authority = currUri.getAuthority();
        if (authority != null) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(currUri);
                Bitmap bmp = BitmapFactory.decodeStream(in);
                WFLog.d(TAG,"getImageUrlWithAuthority : bmp : " + bmp);
                if(bmp != null ) {
                    imgUri = writeToTempImageAndGetPathUri(context, bmp);
                }
            }catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return imgUri;
    }

    public static boolean showCustomizeTip(Context context, String packageName) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        // Tip flags share one preferences file, keyed by device ID followed by package name. The
        // default of true means a tip shows until updateShowCustomizeTipPref stores false.
        boolean value = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("watchface_show_customize_tip", 0).getBoolean(deviceId+packageName, true);
        WFLog.d(TAG,"showCutomizeTip:"+value);
        return value;
    }

    public static void updateShowCustomizeTipPref(boolean show, Context context, String packageName) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("watchface_show_customize_tip", 0);
        SharedPreferences.Editor editor =preferences.edit();
        editor.putBoolean(deviceId+packageName, show);
        WFLog.d(TAG,"updateShowCustomizeTipPref:"+show);
        // commit writes synchronously, so the value is on disk when this method returns.
        editor.commit();
    }

    /**
     * Tip text for the two customisable kinds. My-style packages (ending "t5") are checked before
     * the shuffle package. Null means no tip, either because the package is neither kind or
     * because its tip has been dismissed.
     */
    public static String getCustomizeTipStr(Context context, String packageName) {
        String customizeTipStr = null;
        if (isMyStyleWatchface(packageName)) {
            if(WatchfaceUtils.showCustomizeTip(context,packageName)) {
                customizeTipStr = context.getString(R.string.customize_tip_mystyle);
            }
        }
        else if (isShuffleWatchface(packageName)) {
            if(WatchfaceUtils.showCustomizeTip(context,packageName)) {
                customizeTipStr = context.getString(R.string.customize_tip_shuffle);
            }
        }
        return customizeTipStr;
    }

    /**
     * The per-device file "<deviceId>_customizeValuePref" holds one boolean per package. apply
     * writes to disk asynchronously, unlike commit in the tip preference. A null context falls
     * back to the application context.
     */
    public static void updateCustomizeValuePref(String packageName, Context context, String deviceId, boolean isCustomized) {
        WFLog.d(TAG,"updateCustomizeValuePref : packageName : " + packageName);
        Context cont = context != null ? context : HostManagerApplication.getAppContext();
        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(cont).getSharedPreferences( deviceId +  "_customizeValuePref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(packageName, isCustomized);
        editor.apply();
    }

    /**
     * Packages never stored default to false.
     */
    public static boolean getCustomizedValue(String packageName, Context context, String deviceId) {
        Context cont = context != null ? context : HostManagerApplication.getAppContext();
        boolean customizedValue = FileEncryptionUtils.getEncryptionContext(cont).getSharedPreferences(deviceId +  "_customizeValuePref", Context.MODE_PRIVATE).getBoolean(packageName, false);
        WFLog.d(TAG,"getCustomizedValue : customizedValue : " + customizedValue);
        return customizedValue;
    }

    /**
     * Glide cache key for an image path. When the file exists the key is its last-modified time,
     * so an overwritten file gets a new key and a fresh load. A missing file uses the path text
     * itself.
     */
    public static ObjectKey getSignature(String path) {
        File file = new File(path);
        ObjectKey signature = null;
        if (file.exists()) {
            signature = new ObjectKey(file.lastModified());
        } else {
            signature = new ObjectKey(path);
        }
        return signature;
    }

    /**
     * Both branches follow the java.util.Calendar numbering (SUNDAY = 1 to SATURDAY = 7), which
     * android.icu shares, so callers get the same scale on every API level.
     */
    public static int getFirstDayOfWeek() {
        int firstDayOfWeek;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        } else {
            firstDayOfWeek = android.icu.util.Calendar.getInstance().getFirstDayOfWeek();
        }
        WFLog.d(TAG, "getFirstDayOfWeek:" + firstDayOfWeek);
        return firstDayOfWeek;
    }

    /**
     * From API 24 the result comes from the ICU week data of the default calendar instance. Below
     * that it comes from locale: Hebrew (both language codes) and country DZ give SATURDAY (7),
     * Persian gives FRIDAY (6), and everything else, including a null locale, gives SUNDAY (1).
     */
    public static int getWeekendCease(Locale locale) {
        int weekendCease = Calendar.SUNDAY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            android.icu.util.Calendar.WeekData weekData = android.icu.util.Calendar.getInstance().getWeekData();
            WFLog.d(TAG, "getWeekData:" + weekData.toString());
            weekendCease = weekData.weekendCease;
        } else {
            if (locale != null) {
                String language = locale.getLanguage();
                WFLog.d(TAG, "getWeekendCease locale:" + locale.toString());
                if ("iw".equals(language) || "he".equals(language) || ("DZ".equals(locale.getCountry())))
                    weekendCease = Calendar.SATURDAY;
                else if ("fa".equals(language))
                    weekendCease = Calendar.FRIDAY;
            }
        }
        return weekendCease;
    }

    /**
     * Runs the same 5.5-or-later test as isNewWatchfaceSupport() and stores the result in the
     * static flag, but only while the flag is false. Once the flag is true it is not recomputed
     * here, even for another device. The given context is used for the saved-version fallback.
     */
    public static void checkTizenOSAboveFiveDotFive(Context context) {
        boolean isfw5dot5Device = false;
        if(!isNewWatchfaceSupport) {
            String deviceID = HostManagerUtils.getCurrentDeviceID(context);
            String gearPlatformVersion = HostManagerUtils.getGearOSVersion(deviceID);
            WFLog.dw(TAG,"checkTizenOSAboveFiveDotFive - gearPlatformVersion : " + gearPlatformVersion);
            Float fOSversion = 0.0f;
            if (!TextUtils.isEmpty(gearPlatformVersion) && gearPlatformVersion.length() >= 3) {
                // only the leading "x.y" part of the platform version is used
                fOSversion = Float.parseFloat(gearPlatformVersion.substring(0, 3));
                WFLog.dw(TAG,"checkTizenOSAboveFiveDotFive - gearPlatformVersion : " + gearPlatformVersion + "   fOSversion : " + fOSversion);
            }
            else {
                fOSversion = SharedCommonUtils.getSavedTizenOSVersionPref(context, deviceID);
            }
            if (fOSversion >= 5.5) {
                isfw5dot5Device = true;
            }
            // This is the only assignment to the flag in this class.
            isNewWatchfaceSupport = isfw5dot5Device;
            WFLog.dw(TAG,"gearPlatformVersion(): " +  deviceID + "  isNewWatchfaceSupport = " + isfw5dot5Device);
        }
    }

    /**
     * Shuffle watch faces are logged per setting by insertShuffleCustomizeSALog. Every other
     * package is logged as one string, "Packagename:<pkg>," followed by "<item name>:<first
     * selected id>;" for each item that has a selection, for example
     * "Packagename:p,color:red;hand:h2;". Items come from clockCustomSettingData. Any exception
     * while building the string is printed and nothing is logged.
     */
    public static void insertSALog(Context context, ClockCustomSettingData clockCustomSettingData, ClocksSetup clocksSetup, ArrayList<SettingsItemInfo> settingsItemInfoList) {
        if("com.samsung.watchface-common-shuffle".equals(clocksSetup.getPackageName())) {
            insertShuffleCustomizeSALog(context, clockCustomSettingData, settingsItemInfoList);
        } else {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Packagename:");
                stringBuilder.append(clocksSetup.getPackageName());
                stringBuilder.append(",");

                for (SettingsItemInfo item : clockCustomSettingData.getSettingsItemInfoList().getItemList()) {
                    Selections selct = item.getSelections();
                    if (selct != null) {
                        ArrayList<ISelection> selectedList = selct.getSelected();
                        // Items with no selection are left out of the string rather than logged as
                        // empty.
                        if (selectedList != null && selectedList.size() > 0) {
                            ISelection iSelection = selectedList.get(0);
                            stringBuilder.append(item.getName());
                            stringBuilder.append(":");
                            stringBuilder.append(iSelection.getId());
                            stringBuilder.append(";");
                        }
                    }
                }
                String saLog = stringBuilder.toString();

                SALogUtil.insertSALog("161", 1613L, "Save", saLog);
                WFLog.i(TAG, "salog save:" + saLog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the first selected id of each setting. For the "change_among" tab it also logs a count,
     * taken from the favourites list when "favorites" is chosen and from the model manager's order
     * list otherwise. For other tabs with "weekly" chosen, it logs the sub-item data joined with
     * trailing commas. A null list returns at once.
     */
    public static void insertShuffleCustomizeSALog(Context context, ClockCustomSettingData clockCustomSettingData, ArrayList<SettingsItemInfo> settingsItemInfoList) {
        if(settingsItemInfoList == null) {
            return;
        }
        try {

            for (SettingsItemInfo item : settingsItemInfoList) {
                // An item without selections throws NullPointerException here, which the catch
                // handles; that ends the loop, so later items are not logged.
                ISelection iSelection = item.getSelections().getSelected().get(0);
                String selectedId = iSelection.getId();
                String tabName = item.getName();
                WFLog.d(TAG, "salog tab:" + tabName + " selectedid:" + selectedId);
                if(tabName.equals("change_among")) {
                    SALogUtil.registerPrefDetailSALog(context, "1652", selectedId);
                    if (selectedId.equals("favorites")) {
                        ResultExtraInfo extraInfo = clockCustomSettingData.getResultExtraInfo();
                        if(extraInfo != null) {
                            ArrayList<String> favArrayList = extraInfo.getFavouritesList();
                            if(favArrayList != null) {
                                SALogUtil.registerPrefDetailSALog(context, "1653", favArrayList.size());
                            }
                        }

                    } else {
                        ArrayList<ClocksOrderSetup> clocksOrderSetups = WFModelManager.getInstance().getWatchFaceOrderList();
                        if(clocksOrderSetups != null) {
                            SALogUtil.registerPrefDetailSALog(context, "1653", clocksOrderSetups.size());
                        }
                    }
                } else {
                    SALogUtil.registerPrefDetailSALog(context, "1654", selectedId);
                    if(selectedId.equals("weekly")) {
                        ArrayList<SubItem> subItems = iSelection.getResultSubItem();
                        if(subItems != null && subItems.size() > 0) {
                            StringBuilder daySalog = new StringBuilder();
                            for(SubItem subItem:subItems) {
                                daySalog.append(subItem.getData());
                                daySalog.append(",");
                            }
                            SALogUtil.registerPrefDetailSALog(context, "1655", daySalog.toString());
                        }
                    }
                }
            }

         }catch (NullPointerException e) {
            e.printStackTrace();
            WFLog.e(TAG, "insertShuffleCustomizeLog:"+ e.getMessage());
        }
    }

    /**
     * On watches with the new watch-face support, the clock type decides: "3rd-edit" or
     * "pre-watchface", ignoring case, are editable, and a null item is not. On older watches the
     * item's settings are parsed through the SettingsParser singleton and its styleable flag is
     * returned.
     */
    public static boolean isEditableWatchface(Context context, ClocksSetup item) {
        boolean isTypeEditable = false;
        if (isNewWatchfaceSupport()) {
            if (item != null) {
                WFLog.dw(TAG, "isEditableWatchface - " + item.getPackageName() + "    " + item.getClockType());
                if (("3rd-edit").equalsIgnoreCase(item.getClockType()) || ("pre-watchface").equalsIgnoreCase(item.getClockType())) {
                    isTypeEditable = true;
                }
            } else {
                WFLog.e(TAG, "isEditableWatchface - null");
            }
        } else {
            SettingsParser.getInstance().parseXML(context, item);
            isTypeEditable = SettingsParser.getInstance().isStyleable();
            WFLog.e(TAG, "isStyleable : " + isTypeEditable);

        }
        return isTypeEditable;
    }

    /**
     * Splits the width left after the outer and inner margins on both sides among limitColumn
     * items and the gaps between them. Each gap is m/q of an item width, so width = usable·q /
     * (q·n + (n-1)·m). Example: 1080 px, margins 24 and 12, 3 columns, m = 1, q = 10 gives usable
     * width 1008, and 1008·10 / 32 = 315, leaving gaps of 31.5. A non-positive m or q becomes 1.
     */
    public static int getItemWidthAtPixelForDynamicWidth(DisplayMetrics displayMetrics, int marginPixel, int innerMarginPixel, int limitColumn, int relativeValue, int customValue) {
        int mod = (relativeValue <= 0) ? 1 : relativeValue;
        int quotient = (customValue <= 0) ? 1 : customValue;
        return ((displayMetrics.widthPixels - 2*marginPixel - 2*innerMarginPixel)* quotient)/((quotient*limitColumn)+((limitColumn-1)*mod));
    }

    /**
     * True only when the "FileLoadedStatus" preference holds a non-empty value and the preview
     * folder, the clock list file and ClockUtils.verifyClocksData all check out. The checks stop
     * at the first failure, in that order. The key is "<deviceType>_<deviceID>_isFileLoaded", or
     * "<deviceType>_isFileLoaded" when deviceID is null or empty.
     */
    public static boolean checkWatchfaceResourceLoaded(Context context, String deviceID) {

        String deviceType = HostManagerUtils.getDeviceType(deviceID);
        String loadedfileVersion;
        if (deviceID == null || deviceID.isEmpty()) {
            WFLog.w(TAG,"deviceId is null");
            loadedfileVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceID, "FileLoadedStatus", deviceType + "_isFileLoaded");
        } else {
            loadedfileVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceID, "FileLoadedStatus", deviceType + "_"+ deviceID + "_isFileLoaded");
        }


        WFLog.i(TAG, "checkWatchfaceResourceLoaded() - loadedfileVersion : " + loadedfileVersion);
        boolean isRscFileNotLoaded = loadedfileVersion == null || loadedfileVersion.isEmpty()
                || !HostManagerUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(context))
                || !HostManagerUtils.isExistedFile(ClockUtils.getClockListFilePath(context))
                || !ClockUtils.verifyClocksData(context);

        WFLog.d(TAG, "isRscFileNotLoaded " + isRscFileNotLoaded);
        return !isRscFileNotLoaded;
    }

    /**
     * Follows the layout direction in the context's configuration; a null context gives false.
     */
    public static boolean isRTLMode(Context context) {
        boolean isRTLLanguage = false;
        if(context == null){
            return false;
        }
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRTLLanguage = true;
        }

        return isRTLLanguage;
    }

    // utility method to convert drawable to bitmap
    public static Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        // setBounds changes the drawable itself, so its bounds stay changed after the call. The
        // drawable is stretched to fill the whole widthPixels x heightPixels bitmap.
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);
        return mutableBitmap;
    }

    /**
     * Shows a short message, as a Snackbar on the activity's content view when isAndroidSorAbove
     * is true and as a Toast otherwise. A null activity or message shows nothing.
     */
    public static void showMessage(Activity activity,String message){
        if(activity != null && message != null) {
            if (WatchfaceUtils.isAndroidSorAbove()) {
                WFLog.d(TAG,"Android version SOS or avobe and snack bar is showing");
                Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True for API levels above Build.VERSION_CODES.R (30), that is 31 and later.
     */
    public static boolean isAndroidSorAbove(){
        boolean isAndroidSOSorAbove = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            isAndroidSOSorAbove = true;
        }

        return isAndroidSOSorAbove;
    }

}
