/*
 * Static helpers for the watch-face screens: they resolve and cache per-device folder paths, hold
 * the clock lists reported by the watch, and turn image names into file paths and bitmaps. The
 * path getters build on one another: the encrypted files root, then a device-type folder, then the
 * clock_preview, cache, Gallery and watchlist subfolders. Each path is cached in a static field
 * until initWatchfaceFilePath clears them. initClocksSetupList pulls the setup list and the shown
 * and hidden order lists from HostManagerInterface, reconciles the order lists against the setup
 * list, and asks the watch for a fresh list when they disagree. Several getters call it lazily
 * when the setup list is null or empty, and handleShownStateOfWatchface moves packages between the
 * order lists and saves them back. The remaining methods pick locale, 24-hour and postfix variants
 * of preview images, decode and circle-crop bitmaps, copy files and read per-device preferences.
 */
package com.samsung.android.gearoplugin.activity.clocks;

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
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * All members are static, so the list, map and path fields below are shared by every caller in the
 * process; a change made through one method is seen by all the others.
 */
public class ClockUtils {
    private static final String TAG = ClockUtils.class.getSimpleName();

    /**
     * Package name given to the placeholder entry that addCreateClockTemplateToList appends when
     * isWC1 is true. removeCreateClockTemplateToList finds the placeholder by this exact name, and
     * fillDeletableWFBitmapsMap skips it.
     */
    public static final String CREATE_CLOCK_PACKAGE_NAME = "com.samsung.create-clock";
    public static final String CREATE_CLOCK_UNUSED = "unused";

    public static final int DEVICE_LAYOUT_SW585 = 530;

    private static final String BEZEL_RESOURCE_FOLDER = "GM_complication_select";
    /**
     * Chunk size in bytes for the read loop in copyFileFromXML.
     */
    private static final int BUFFER = 1024;

    private static final String CLOCK_DEFAULT_INFO_FOLDER =
            "Layout" + File.separator + "watchlist";

    public static final int WALLPAPERS = 1;
    public static final int GALLERY = 2;
    private static final String WATCH_PREVIEW_IMAGE_FILE_1 = "gearmanager_preview_watch_1.jpg";
    private static final String WATCH_PREVIEW_IMAGE_FILE_2 = "gearmanager_preview_watch_2.jpg";
    private static final String DIGITAL_CLOCK_NAME = "digital";
    private static final String MY_PHOTO_CLOCK_NAME = "photo";

    public static final int MAX_GRID_NUM = 3;
    public static final int MAX_GRID_NUM_COMPLI = 4;

    private static final String PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_FILE =
            "watchface_aod_help_bubble_pref";
    private static final String PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_SHOWN_KEY =
            "isWatchAodHelpBubbleShown";

    /**
     * Minimum gap, in seconds, between two list requests that initClocksSetupList sends after the
     * watch returned an empty list.
     */
    private static final long WATCHFACE_REQUEST_INTERVAL_SECOND = 60;

    /**
     * Cached path roots, each filled lazily by its getter and all cleared together by
     * initWatchfaceFilePath. GM_FOLDER_FULL_PATH is rebuilt only after that reset, while the
     * device, resource and cache paths are also rebuilt when they no longer contain the current
     * device type.
     */
    private static String GM_FOLDER_FULL_PATH = null;
    private static String GM_DEVICE_FOLDER_FULL_PATH = null;
    private static String CLOCK_RESOURCE_FOLDER_FULL_PATH = null;
    private static String CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH = null;
    private static String CLOCK_DEFAULT_INFO_FOLDER_FULL_PATH = null;
    /**
     * Shown and hidden order lists plus the full setup list, all filled by initClocksSetupList
     * from HostManagerInterface. The reconcile helpers and handleShownStateOfWatchface change the
     * order lists in place, so callers holding a returned list see those edits.
     */
    private static ArrayList<ClocksOrderSetup> mClocksOrderSetupList = null;
    private static ArrayList<ClocksOrderSetup> mHiddenClocksOrderSetupList = null;
    private static ClockArrayList<ClocksSetup> mClocksSetupList = null;

    /**
     * Package name to clock name, cleared and rebuilt on each full pass of initClocksSetupList and
     * read by getWatchfaceNameByPackageName.
     */
    private static HashMap<String, String> mWatchfaceNameHashMap = new HashMap<String, String>();
    /**
     * Packages whose preview image verifyClocksData already requested from the watch. An entry
     * blocks a repeat request until removeClockfromClockImageRequestedList drops it.
     */
    public static ArrayList<String> clockImageRequestedList = null;
    /**
     * App ID to category title name, filled by getWatchfaceCategoryTitle only when a lookup
     * succeeds.
     */
    private static HashMap<String, String> watchfaceCategoryMap = new HashMap<String, String>();
    /**
     * Count of list re-requests sent because of a size mismatch. It is reset to 0 once the sizes
     * match, and no further request is sent after it reaches 3.
     */
    private static int clockInfoMismtachRetryCount = 0;
    /**
     * Time in milliseconds of the last request sent for an empty list. It starts at 0, which makes
     * the first elapsed time large enough for a request to go out.
     */
    private static long lastWatchfaceListRequestTime = 0;

    /**
     * Values for the isGear argument of convertGalleryPath: false builds the phone-side path, true
     * the watch-side path.
     */
    public static final boolean LOCAL_PATH = false;
    public static final boolean GEAR_FORMAT = true;

    public static boolean isNewView = true;

    public static final String MYPHOTO_DEFAULT_IMAGE_PATH =
            "Digital/My photo/myphoto_wallpaper_default.png";

    public static final String GALLERY_FOLDER_NAME = "Gallery";

    /**
     * Phone-side gallery prefixes, followed by their watch-side counterparts; convertGalleryPath
     * swaps one set for the other.
     */
    private static final String PREFIX_DIGITAL_PHONE = "Gallery/digital/";
    private static final String PREFIX_MYPHOTO_PHONE = "Gallery/photo/";

    private static final String PREFIX_DIGITAL = "Backgrounds/";
    private static final String PREFIX_PHOTO = "GalleryBackgrounds/";
    /**
     * Marks gallery background files. getBitmapFromFile resolves names with this prefix against
     * the device folder, and getGalleryFileName cuts a path down to start at this prefix.
     */
    public static final String CLOCK_EXTENDED_BG_PREFIX = "extended_wallpaper_";
    public static final String HISTORYBG_LIST_FILENAME = "HomeBackground_Gallery.xml";
    public static final String GALLERY_FOLDER = File.separator + "Gallery" + File.separator;
    public static final String GALLERY_EXTENSION = ".png";

    public static final String CLOCK_PREVIEW_TYPE_ANALOG = "analog";
    public static final String CLOCK_PREVIEW_TYPE_STATIC = "static";
    public static final String CLOCK_PREVIEW_TYPE_STATIC2 = "static2";
    public static final String CLOCK_PREVIEW_TYPE_DYNAMIC_DIGITAL = "dynamic_digital";
    public static final String TYPEFACE_SAMSUNG_CONDENSE = "fonts/SAMSUNGCONDENSED_LT_0.TTF";
    public static final String TYPEFACE_SAMSUNG_FLUID_MIN = "fonts/SamsungOneFluid-XL_20150316.ttf";
    public static final String TYPEFACE_SAMSUNG_FLUID_HOUR = "fonts/SamsungOneFluid-R_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_ONE_MIN = "fonts/SamsungOneNum-XL_20150316.ttf";
    public static final String TYPEFACE_SAMSUNG_ONE_HOUR = "fonts/SamsungOneNum-R_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_SANS_MIN = "fonts/SamsungSansNum-3T_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_SANS_HOUR = "fonts/SamsungSansNum-4L_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_SNUM_3R = "fonts/SNum-3R.ttf";

    public static final String WORLDCLOCK_COMPLI = "world_time";
    public static final String WORLDCLOCK_COMPLI_2CITIES = "world_time_2cities";
    public static final String WORLDCLOCK_COMPLI_3CITIES = "world_time_3cities";
    public static final String WORLDCLOCK_COMPLI_4CITIES = "world_time_4cities";
    public static final String CLOCK_COMPLI_BATTERY = "analog_luxury_battery";
    public static final String CLOCK_COMPLI_EVENT = "analog_luxury_event";
    public static final String CLOCK_COMPLI_DUAL = "analog_luxury_dual";
    public static final String CLOCK_COMPLI_GC = "analog_luxury_gc";
    public static final String CLOCK_COMPLI_DYNAMIC = "analog_luxury_dynamic";
    public static final String CLOCK_COMPLI_PEDOMETER = "analog_luxury_pedometer";

    public static final String COMPLICATION_POSITION_TOP = "top";
    public static final String COMPLICATION_POSITION_CENTER = "center";
    public static final String COMPLICATION_POSITION_BOTTOM = "bottom";
    public static final String COMPLICATION_POSITION_ALL = "all";
    public static final String DIGITAL_COMP_ALARM = "modern_digital_alarm";
    public static final String DIGITAL_COMP_CAFFEINE = "modern_digital_caffeine";
    public static final String DIGITAL_COMP_BATTERY = "modern_digital_battery";
    public static final String DIGITAL_COMP_DUAL = "modern_digital_dual";
    public static final String DIGITAL_COMP_EVENT = "modern_digital_event";
    public static final String DIGITAL_COMP_SHORTCUT = "modern_digital_shortcut";
    public static final String DIGITAL_COMP_SPEED = "modern_digital_speed";
    public static final String DIGITAL_COMP_NOTI = "modern_digital_notification";
    public static final String DIGITAL_COMP_PEDOMETER = "modern_digital_pedometer";
    public static final String DIGITAL_COMP_WEATHER = "modern_digital_weather";
    public static final String DIGITAL_COMP_HEARTRATE = "modern_digital_heartrate";
    public static final String DIGITAL_COMP_WATER = "modern_digital_water";
    public static final String DIGITAL_COMP_NONE = "none";
    
    public static final String CATEGROY_BG_1 = "category_banner_01_classic";
    public static final String CATEGROY_BG_2 = "category_banner_02_minimalist";
    public static final String CATEGROY_BG_3 = "category_banner_03_trendy2";
    public static final String CATEGROY_BG_4 = "category_banner_04_informative";
    public static final String CATEGROY_BG_5 = "category_banner_05_heatlh";
    public static final String CATEGROY_BG_6 = "category_banner_06_wallpaper";
    public static final String CATEGROY_BG_7 = "category_banner_07_time_focused";
    public static final String CATEGROY_BG_8 = "category_banner_08_ring";
    public static final String CATEGROY_BG_9 = "category_banner_09_featured";


    /**
     * Background-state suffixes that removeBackgroundPostFix strips before
     * getBackgroundImageFileName appends a new one.
     */
    public static final String BACKGROUND_COM_OFF_VI_OFF = "_com_off_vi_off";
    public static final String BACKGROUND_COM_ON_VI_OFF = "_com_on_vi_off";

    /**
     * Root of every per-device path: the encryption-aware files directory, a separator and the
     * address path. It is computed once and reused, so a change of address is picked up only after
     * initWatchfaceFilePath.
     */
    private static String getGMFolderFullPath(Context context) {
        if (GM_FOLDER_FULL_PATH == null) {
            GM_FOLDER_FULL_PATH = FileEncryptionUtils.getEncryptionContext(context).getFilesDir()
                    + File.separator + HostManagerUtils.getAddressPath(context, true);
        }

        return GM_FOLDER_FULL_PATH;
    }

    /**
     * Returns the root plus the device type and a separator. When the device type cannot be read,
     * a preference stored for the device supplies it. If the type or the ID is still null, an
     * error is logged and the previously cached value is returned, which may be null, so callers
     * that concatenate the result must allow for that.
     */
    public static String getGMDeviceFolderFullPath(Context context) {

            String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
            String deviceType = HostManagerUtils.getDeviceType(currentDeviceID);

            if(deviceType == null) {
                HostManagerInterface hmInterface = HostManagerInterface.getInstance();
                // Fallback lookup: a preference file named after the device ID holds its type
                // under this key.
                String devicesByType =  hmInterface.getPreferenceWithFilename(currentDeviceID,"connectedDevicesByType",currentDeviceID);
                if(devicesByType != null) {
                    deviceType = devicesByType;
                }
            }
            if (deviceType == null) {
                WFLog.e(TAG, "HostManagerUtils.getDeviceType() is null / getCurrentDeviceID : " + currentDeviceID);
            } else if (currentDeviceID == null) {
                WFLog.e(TAG, "HostManagerUtils.getCurrentDeviceID() returned null");
            } else if(GM_DEVICE_FOLDER_FULL_PATH == null
                || !GM_DEVICE_FOLDER_FULL_PATH.contains(deviceType)
                || !GM_DEVICE_FOLDER_FULL_PATH.contains(currentDeviceID)) {
            // Rebuilt only when the cache is empty or lacks the current type or ID string;
            // otherwise the stored string is returned unchanged.
            GM_DEVICE_FOLDER_FULL_PATH = getGMFolderFullPath(context) + deviceType + File.separator;
            WFLog.w(TAG, "GM_DEVICE_FOLDER_FULL_PATH:" + GM_DEVICE_FOLDER_FULL_PATH);
        }

        return GM_DEVICE_FOLDER_FULL_PATH;
    }

    /**
     * Device folder plus clock_preview. The cache is kept while it contains the current device
     * type, and a null type keeps whatever is cached. If the device folder is null the field is
     * not updated and may stay null.
     */
    public static String getClockRscFolderFullPath(Context context) {

        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        String deviceType = HostManagerUtils.getDeviceType(currentDeviceID);

        if(CLOCK_RESOURCE_FOLDER_FULL_PATH == null
                || (deviceType != null && !CLOCK_RESOURCE_FOLDER_FULL_PATH.contains(deviceType))) {
            String deviceFolderFullPath = getGMDeviceFolderFullPath(context);
            if(deviceFolderFullPath != null) {
                CLOCK_RESOURCE_FOLDER_FULL_PATH = deviceFolderFullPath + "clock_preview" + File.separator;
            }
        }

        return CLOCK_RESOURCE_FOLDER_FULL_PATH;
    }

    /**
     * Device folder plus cache, cached and refreshed under the same rules as
     * getClockRscFolderFullPath.
     */
    public static String getClockRscCacheFolderFullPath(Context context) {

        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        String deviceType = HostManagerUtils.getDeviceType(currentDeviceID);

        if(CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH == null
                || (deviceType != null && !CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH.contains(deviceType))) {
            String deviceFolderFullPath = getGMDeviceFolderFullPath(context);
            if(deviceFolderFullPath != null) {
                CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH = deviceFolderFullPath + "cache" + File.separator;
            }
        }

        return CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH;
    }

    /**
     * Not cached: recomputed on each call from the device folder, and null whenever that folder is
     * null.
     */
    public static String getClockGalleryFolderFullPath(Context context) {
        String deviceFolderFullPath = getGMDeviceFolderFullPath(context);
        if (deviceFolderFullPath != null) {
            return deviceFolderFullPath + "Gallery" + File.separator;
        }
        return null;
    }

    /**
     * Cached on first use and, unlike the resource getters, never compared with the current device
     * type, so only initWatchfaceFilePath refreshes it. The result ends in clock_preview, Layout
     * and watchlist folders, each followed by a separator.
     */
    public static String getClockDefaultInfoFolderFullPath(Context context) {

        if(CLOCK_DEFAULT_INFO_FOLDER_FULL_PATH == null) {
            CLOCK_DEFAULT_INFO_FOLDER_FULL_PATH = getGMDeviceFolderFullPath(context)
                    + "clock_preview" + File.separator
                    + CLOCK_DEFAULT_INFO_FOLDER + File.separator;
        }

        return CLOCK_DEFAULT_INFO_FOLDER_FULL_PATH;
    }

    /**
     * Splits the low 24 bits of a packed color into red, green and blue, ignoring any alpha byte.
     * Example: 0xFF123456 gives 0x12, 0x34 and 0x56, that is 18, 52 and 86.
     */
    static public int[] getRGB(long colorLong) {
        int[] rgb = new int[3];

        WFLog.i(TAG,"getRGB color " + colorLong);

        rgb[0] = (int) (colorLong & 0xFF0000) >> 16; // 0x00FF0000;
        rgb[1] = (int) (colorLong & 0xFF00) >> 8; // 0x0000FF00;
        rgb[2] = (int) (colorLong & 0xFF); // 0x000000FF;

        WFLog.i(TAG,"R = " + rgb[0] + ", G = " + rgb[1] + ", B = " + rgb[2]);
        return rgb;
    }

    /**
     * Converts decimal channel strings into floats from 0 to 1 with alpha 1. Each value is masked
     * to its low byte first, so "255", "128", "0" gives 1.0, about 0.502 and 0.0, while "300"
     * wraps to 44, about 0.173. Null or non-numeric text throws NumberFormatException.
     */
    static public float[] inttorgb(String colorRString, String colorGString, String colorBString) {
        WFLog.i(TAG,"tryParse() - colorR : " + colorRString + " , colorG : " + colorGString + " , colorB : " + colorBString);

        int colorR = Integer.parseInt(colorRString) & 0xFF;
        int colorG = Integer.parseInt(colorGString) & 0xFF;
        int colorB = Integer.parseInt(colorBString) & 0xFF;

        float r = colorR / (float) 255.0;
        float g = colorG / (float) 255.0;
        float b = colorB  / (float) 255.0;

        return new float[] {r, g, b, 1};
    }

    /**
     * Returns -1 for null, empty or non-numeric input, so callers cannot tell those cases apart
     * from the text "-1".
     */
    static public int parseInteger(String string) {
        WFLog.i(TAG,"tryParse() - string : " + string);
        if(string == null || string.isEmpty()) {
            return -1;
        }

        int value = -1;

        try {
            value = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            WFLog.e(TAG,"parseInteger : " + e);
        }

        return value;
    }

    /**
     * Integer.parseInt also throws NumberFormatException on null, so null needs no separate check
     * here and yields the default.
     */
    static public int tryParse(String string, int defaultInteger) {
        WFLog.i(TAG,"tryParse() - string : " + string + " , defaultInteger : " + defaultInteger);

        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            WFLog.e(TAG,"tryParse : " + e);
        }
        return defaultInteger;
    }

    /**
     * The null check is needed because Double.parseDouble throws NullPointerException, not
     * NumberFormatException, on null, and that would escape the catch.
     */
    static public double tryParse(String string, double defaultDouble) {
        WFLog.i(TAG,"tryParse() - string : " + string + " , defaultDouble : " + defaultDouble);

        if(string == null) {
            return defaultDouble;
        }

        try {
            return Double.parseDouble(string);
        } catch (NumberFormatException e) {
            WFLog.e(TAG,"tryParse : " + e);
        }
        return defaultDouble;
    }

    /**
     * Same pattern as the double overload: Float.parseFloat also throws NullPointerException on
     * null, so null is handled before the try.
     */
    static public float tryParse(String string, float defaultFloat) {
        WFLog.i(TAG, "tryParse() - string : " + string + " , defaultFloat : " + defaultFloat);

        if (string == null) {
            return defaultFloat;
        }

        try {
            return Float.parseFloat(string);
        } catch (NumberFormatException e) {
            WFLog.e(TAG, "tryParse : " + e);
        }
        return defaultFloat;
    }

    /**
     * Builds an opaque color int from three decimal strings. If any string is empty the result is
     * opaque black. A null string throws from isEmpty, and non-numeric text throws from parseInt.
     */
    static public int rgbtoint(String colorRString, String colorGString, String colorBString) {
        WFLog.i(TAG,"rgbtoint() - colorR : " + colorRString + " , colorG : " + colorGString + " , colorB : " + colorBString);

        int color = 0;

        if(!colorRString.isEmpty() && !colorGString.isEmpty() && !colorBString.isEmpty()) {
            int colorR = Integer.parseInt(colorRString);
            int colorG = Integer.parseInt(colorGString);
            int colorB = Integer.parseInt(colorBString);

            color = Color.rgb(colorR, colorG, colorB);
        } else {
            color = Color.rgb(0, 0, 0);
        }

        return color;
    }

    /**
     * Returns a random UUID, a dash, and then the local time fields joined as decimal text. The
     * fields come in this order: year, zero-based month, day, 24-hour hour, minute, second and the
     * AM/PM flag 0 or 1. There is no padding or separator, so the suffix length varies with the
     * time.
     */
    public static  String getDevicesUUID()  {
        WFLog.i(TAG,"getDevicesUUID()");

        String UUIDValue = UUID.randomUUID().toString();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int amPm = calendar.get(Calendar.AM_PM);

        StringBuilder s = new StringBuilder();
        s.append(String.valueOf(year));
        s.append(String.valueOf(month));
        s.append(String.valueOf(day));
        s.append(String.valueOf(hour));
        s.append(String.valueOf(minute));
        s.append(String.valueOf(sec));
        s.append(String.valueOf(amPm));

        String id = s.toString();
        UUIDValue += "-" + id;

        return UUIDValue;
    }

    /**
     * Both names are paths relative to the device folder. Returns true when the copy completes,
     * and also when the source does not exist, in which case nothing is written. On any exception
     * the partly written destination is deleted and false is returned.
     */
    static public boolean copyFileFromXML(Context context, String xmlSrcFullPath, String xmlDstFullPath) {

        WFLog.i(TAG,"copyFileFromXML() - srcFileName : " + xmlSrcFullPath + " / dstFileName : " + xmlDstFullPath);

        if(TextUtils.isEmpty(xmlSrcFullPath)) {
            WFLog.e(TAG,"copyFileFromXML() - srcFileName is empty.");
            return false;
        }

        if(TextUtils.isEmpty(xmlDstFullPath)) {
            WFLog.e(TAG,"copyFileFromXML() - dstFileName is empty.");
            return false;
        }

        String srcFilePath = getGMDeviceFolderFullPath(context) + xmlSrcFullPath;
        String destFilePath = getGMDeviceFolderFullPath(context) + xmlDstFullPath;

        boolean ret = false;
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            // a missing source file counts as nothing to copy
            File srcFile = new File(srcFilePath);
            if (srcFile.exists()) {
                in = new FileInputStream(srcFilePath);
                out = new FileOutputStream(destFilePath);

                byte[] buffer = new byte[BUFFER];
                int read;
                while ((read = in.read(buffer, 0, BUFFER)) != -1) {
                    // A zero-length read also ends the loop, as end of stream does.
                    if (read == 0) {
                        break;
                    }

                    out.write(buffer, 0, read);
                }
            }

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();

            // Removing the partial destination keeps later readers from seeing a truncated file.
            File destFile = new File(destFilePath);
            destFile.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Keeps the text from the first extended-wallpaper prefix onward, so
     * "Gallery/photo/extended_wallpaper_7.png" becomes "extended_wallpaper_7.png". The prefix must
     * be present: otherwise indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String getGalleryFileName(String fullPath){
        String fileName = fullPath.substring(fullPath.indexOf(CLOCK_EXTENDED_BG_PREFIX));
        return fileName;
    }

    /**
     * Maps a gallery background path between its phone form and its watch form. A path already
     * carrying a prefix of the opposite side is first cut to its bare file name, and then the
     * prefix for the clock kind is added. Example with isGear true and a digital-photo package:
     * "Gallery/digital/extended_wallpaper_3.png" becomes "Backgrounds/extended_wallpaper_3.png".
     * Returns null for null inputs, and for other packages when the settings do not mark a photo
     * group.
     */
    public static String convertGalleryPath(String fileName, String packageName, boolean isGear) {
        String command = null;
        WFLog.i(TAG, "convertGalleryPath() - fileName : " + fileName + ", clockType : " + packageName + ", state : " + isGear);
        if (fileName == null) {
            WFLog.e(TAG,"file name is null");
            return null;
        }
        if (packageName == null) {
            WFLog.e(TAG,"clock type is null");
            return null;
        }

        // Prefixes for other photo-group clocks come from the parsed settings. Either one may be
        // null, which the contains checks below guard against.
        String phoneGalleryPath = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getLocalGalleryPath();
        String gearGalleryPath = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getGearGalleryPath();

        if(isGear){
            if(fileName.contains(PREFIX_DIGITAL_PHONE) || fileName.contains(PREFIX_MYPHOTO_PHONE)
                || (phoneGalleryPath != null && fileName.contains(phoneGalleryPath))){
                fileName = getGalleryFileName(fileName);
                WFLog.w(TAG, " fileName for making gear format : "+fileName);
            }
            if (isDigitalPhotoClock(packageName)) {
                command = PREFIX_DIGITAL + fileName;
            } else if (isMyPhotoClock(packageName)) {
                command = PREFIX_PHOTO + fileName;
            } else if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isPhotoGroup()) {
                command = gearGalleryPath + fileName;
            }

        }else{  // When you want to contert to local directory from gear directory
            if(fileName.contains(PREFIX_DIGITAL) || fileName.contains(PREFIX_PHOTO)
                    || (gearGalleryPath != null && fileName.contains(gearGalleryPath))){
                fileName = getGalleryFileName(fileName);
                WFLog.w(TAG, " fileName for making local path : "+fileName);
            }
            if (isDigitalPhotoClock(packageName)) {
                command = PREFIX_DIGITAL_PHONE + fileName;
            } else if (isMyPhotoClock(packageName)) {
                command = PREFIX_MYPHOTO_PHONE + fileName;
            } else if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isPhotoGroup()) {
                command = phoneGalleryPath + fileName;
            }
        }

        return command;
    }

    /**
     * Names carrying the extended-wallpaper prefix are read from the device folder, all others
     * from clock_preview. Any decoded image whose name contains "wallpaper" is cut to a 360-pixel
     * circle by getCroppedBitmap. If decoding fails and a view is given, the view's background is
     * cleared with empty strings; null is returned in that case.
     */
    public static Bitmap getBitmapFromFile(Context context, DigitalClockView digitalClockView, String currentBackgroundImagefielName) {
        Bitmap bitmap = null;
        WFLog.i(TAG,"getBitmapFromFile() - fileName: " + currentBackgroundImagefielName);

        if ((currentBackgroundImagefielName != null) && (!currentBackgroundImagefielName.isEmpty())) {
            String imageFileFullPath = "";
            if (currentBackgroundImagefielName.contains(CLOCK_EXTENDED_BG_PREFIX)) {
                imageFileFullPath = getGMDeviceFolderFullPath(context) + currentBackgroundImagefielName;
            }else {
                imageFileFullPath = getClockRscFolderFullPath(context) + currentBackgroundImagefielName;
            }
            WFLog.i(TAG,"getBitmapFromFile() - imageFileFullPath : " + imageFileFullPath);

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(imageFileFullPath, bitmapOptions);

            if (bitmap != null) {
                if(currentBackgroundImagefielName.contains("wallpaper")) {
                    bitmap = getCroppedBitmap(bitmap);
                }
            } else {
                if (digitalClockView != null) {
                    digitalClockView.setBackground("", "", "");
                    WFLog.e(TAG, "background file DOES NOT EXIST - " + currentBackgroundImagefielName);
                }
            }
        } else {
            WFLog.e(TAG,"getBitmapFromFile() - fileName is invalid.");
        }

        return bitmap;
    }

    /**
     * Same decode and crop as getBitmapFromFile, but always read from clock_preview and wrapped in
     * a BitmapDrawable. Returns null when the name is empty or the file does not decode.
     */
    public static BitmapDrawable getDrawableFromFile(Context context, String currentBackgroundImagefielName) {
        BitmapDrawable drawable = null;
        Bitmap bitmap = null;

        WFLog.i(TAG,"getBitmapFromFile() - fileName: " + currentBackgroundImagefielName);

        if ((currentBackgroundImagefielName != null) && (!currentBackgroundImagefielName.isEmpty())) {
            String imageFileFullPath = getClockRscFolderFullPath(context) + currentBackgroundImagefielName;
            WFLog.i(TAG,"getBitmapFromFile() - imageFileFullPath : " + imageFileFullPath);

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(imageFileFullPath, bitmapOptions);

            if (bitmap != null) {
                if (currentBackgroundImagefielName.contains("wallpaper")) {
                    bitmap = getCroppedBitmap(bitmap);
                }
                drawable = new BitmapDrawable(bitmap);
            } else {
                WFLog.e(TAG, "background file DOES NOT EXIST - " + currentBackgroundImagefielName);
            }
        } else {
            WFLog.e(TAG,"getBitmapFromFile() - fileName is invaild.");
        }

        return drawable;
    }

    /**
     * Always returns a new 360 by 360 ARGB bitmap. A source smaller than 360 in either dimension
     * is stretched to exactly 360 by 360, while a larger one is drawn unscaled from its top-left
     * corner, so only that 360 square shows. The clip circle is centered at (180, 180) with radius
     * min(360, 180) = 180. A null source yields the blank transparent bitmap.
     */
    public static Bitmap getCroppedBitmap(Bitmap src) {
        WFLog.i(TAG,"getCroppedBitmap()");

        Bitmap  returnedBitmap = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        if (src != null) {
            if (src.getWidth() < 360 || src.getHeight() < 360) {
                src = Bitmap.createScaledBitmap(src, 360, 360, false);
            }
            Path path = new Path();
            path.addCircle(360.0f / 2, 360 / 2,
            Math.min(360, 360 / 2), Path.Direction.CCW);
            Canvas canvas = new Canvas(returnedBitmap);
            canvas.clipPath(path);
            canvas.drawBitmap(src, 0, 0, null);
        } else {
            WFLog.e(TAG, "getCroppedBitmap bitmap is null");
        }
            return returnedBitmap;
    }

    /**
     * Substring test, so any package name that embeds this text counts; null gives false.
     */
    public static boolean isDigitalPhotoClock( String currClockType ) {
        if ((currClockType != null)
                && (currClockType.contains("com.samsung.watch-face-editor-digital-photo"))) {
            return true;
        }
        return false;
    }

    public static boolean isMyPhotoClock( String currClockType ) {
        if ((currClockType != null)
                && (currClockType.contains("com.samsung.watch-face-editor-digital-my-photo"))) {
            return true;
        }
        return false;
    }

    /**
     * Suffix test on "-u3"; null gives false.
     */
    public static boolean isU3Clock(String packageName) {
        if ((packageName != null)
                && (packageName.endsWith("-u3"))) {
            return true;
        }
        return false;
    }

    /**
     * Exact match against three names, unlike the substring tests around it.
     */
    public static boolean isLargeClock(String packageName) {
        if ((packageName != null)
                && (packageName.equals("com.samsung.watch-face-editor-digital-large") ||packageName.equals("com.samsung.watchface-solis-u6") ||packageName.equals("com.samsung.watchface-pop-u6"))) {
            return true;
        }
        return false;
    }

    /**
     * Substring tests like the ones below; each gives false for null.
     */
    public static boolean isU7Clock(String packageName) {
        if ((packageName != null)
                && (packageName.contains("com.samsung.clock-fitsummary"))) {
            return true;
        }
        return false;
    }

    public static boolean isB2Clock(String packageName) {
        if ((packageName != null)
                && (packageName.contains("com.samsung.watchface-pop-b2"))) {
            return true;
        }
        return false;
    }

    public static boolean isB3Clock(String packageName) {
        if ((packageName != null)
                && (packageName.contains("com.samsung.watchface-pop-b3"))) {
            return true;
        }
        return false;
    }

    public static boolean isF1Clock(String packageName){
        if ((packageName != null)
                && (packageName.contains("com.samsung.watchface-pop-f1"))) {
            return true;
        }
        return false;
    }

    public static boolean isActivityRacerClock(String packageName) {
        if ((packageName != null)
                && (packageName.contains("com.samsung.clock-activityracer"))) {
            return true;
        }
        return false;
    }

    /**
     * Same prefix test as CLOCK_EXTENDED_BG_PREFIX, written out as a literal.
     */
    public static boolean isHistoryBGFile(String filePath){
        if((filePath!=null) && (filePath.contains("extended_wallpaper_"))){
            return true;
        }
        return false;
    }

    /**
     * Returns "digital" or "photo" for the two photo-editor packages, the gallery type from the
     * settings for other photo-group clocks, and null otherwise.
     */
    public static String getClockName(String packageName){
        WFLog.i(TAG,"getClockName()");
        String clockName = null;
        if(isDigitalPhotoClock(packageName)){
            clockName = DIGITAL_CLOCK_NAME;
        } else if(isMyPhotoClock(packageName)){
            clockName = MY_PHOTO_CLOCK_NAME;
        } else if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isPhotoGroup()){
            clockName = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getGalleryType();
        }
        return clockName;
    }

    /**
     * The current background is the first list entry; null for a null or empty list.
     */
    public static String getCurBackground(ArrayList<String> myphotoWallpaperList) {
        WFLog.i(TAG,"getCurBackground()");
        String curBackground = null;

        if (myphotoWallpaperList != null && myphotoWallpaperList.size() > 0) {
            curBackground = myphotoWallpaperList.get(0);
        }
        return curBackground;
    }

    /**
     * Copies a file to an exact target path after trimming both strings. An existing target is
     * deleted first, and if that delete fails nothing is copied and false is returned. Returns
     * true only when transferTo moved at least one byte, so an empty source leaves an empty target
     * and returns false. Null or blank paths and a missing source also give false, and exceptions
     * are printed rather than thrown.
     */
    public static boolean copyToTargetPath(String inputFilePath, String outputFileContainerPath) {

        WFLog.i(TAG, "inputFilePath : " + inputFilePath + "    ...outputFileContainerPath : "
                + outputFileContainerPath);
        boolean returnStatus = false;

        FileInputStream is = null;
        FileOutputStream os = null;
        FileChannel sourceChannel  = null, destinationChannel = null;

        if (inputFilePath != null && outputFileContainerPath != null) {
            inputFilePath = inputFilePath.trim();
            outputFileContainerPath = outputFileContainerPath.trim();

            if (!inputFilePath.isEmpty() && !outputFileContainerPath.isEmpty()) {
                File inputFile = new File(inputFilePath);
                if (inputFile.exists()) {
                    File outFile = new File(outputFileContainerPath);
                    boolean isOldOutputFileRemoved = true;
                    if (outFile.exists()) {
                        isOldOutputFileRemoved = outFile.delete();
                        if (!isOldOutputFileRemoved) {
                            WFLog.w(TAG, "It could not delete previous file located at: " + outputFileContainerPath);
                        }
                    }

                    if (isOldOutputFileRemoved) {
                        // At this point we might assume that no previous output file
                        // exists for sure.
                        // So create or assure creation of the file.
                        outFile.setReadable(true);
                        // ASSUMPTION: dest file must not exists.
                        try {
                            is = new FileInputStream(inputFile);

                            os = new FileOutputStream(outFile);

                            // tranfer bytes from in to out
                            if (is.available() > 0) {
                                // Reached only when available() reports bytes; otherwise the
                                // target stays empty and the result stays false.
                                sourceChannel = is.getChannel();
                                destinationChannel = os.getChannel();
                                long sizeOfInFile = sourceChannel.size();
                                // One transferTo call; any positive byte count is taken as
                                // success.
                                long null_check = sourceChannel.transferTo(0, sizeOfInFile, destinationChannel);
                                if (null_check > 0) {
                                    returnStatus = true;
                                    WFLog.i(TAG, "Output file size: " + outFile.length());
                                    WFLog.w(TAG, "Output file saved at: " + outputFileContainerPath);
                                    returnStatus = true;
                                }
                            }

                        } catch (IllegalArgumentException | NonReadableChannelException
                                | ClosedChannelException | NonWritableChannelException e) {
                            e.printStackTrace();

                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (os != null) {
                                try {
                                    os.flush();
                                    os.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (sourceChannel != null) {
                                try {
                                    sourceChannel.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (destinationChannel != null) {
                                try {
                                    destinationChannel.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    } else {
                        returnStatus = isOldOutputFileRemoved;
                    }
                }
            } else {
                WFLog.w(TAG, "No such input file exists: " + inputFilePath);
            }
        }

        WFLog.w(TAG, "copyToTargetPath(" + inputFilePath + ", " + outputFileContainerPath + ")" +
                "-->result = " + returnStatus);
        return returnStatus;
    }

    /**
     * Refreshes the shared lists from HostManagerInterface for the current device. An empty setup
     * list sends message 1308 at most once per 60-second window and returns. When isWC1 is true it
     * stops after storing the setup list. Otherwise it rebuilds the name map, fetches both order
     * lists, and when their combined size differs from the setup list it trims or extends the
     * order lists and sends 1308 again, at most three times in a row.
     */
    synchronized public static void initClocksSetupList(Context context) {
        WFLog.i(TAG, "initClocksSetupList()");

        if (context == null) {
            WFLog.e(TAG, "Failed to initialize mClocksSetupList!!!");
            return;
        }

        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);

        ArrayList<ClocksSetup> tempClockList = HostManagerInterface.getInstance().getClocksSetup(currentDeviceID);

        if (tempClockList == null){
            WFLog.e(TAG, "tempClockList null");
            return;
        }
        // An empty result still replaces the previous list, so getters that check for emptiness
        // will call this method again.
        mClocksSetupList = new ClockArrayList<ClocksSetup>(tempClockList);
        if (mClocksSetupList.size() == 0) {
            WFLog.i(TAG, "initClocksSetupList() - mClocksSetupList is null or 0 length.");
            long currentTime = System.currentTimeMillis();
            // Elapsed whole seconds since the last empty-list request. Example: 45 seconds after a
            // request it is 45, inside the window, so nothing is sent. At 0, within the same
            // second, or at 60 or more, the request goes out.
            long time = (long) ((currentTime - lastWatchfaceListRequestTime)/1000.0);
            if(time > 0 && time < WATCHFACE_REQUEST_INTERVAL_SECOND) {
                WFLog.i(TAG,"JSON_MESSAGE_WATCHFACE_GET_CLOCKLIST_MISMATCH_REQ_FROM_WEARABLE"
                            + " already requested " +  time + " seconds before");
            } else {
                HostManagerInterface.getInstance().sendJSONDataFromApp(currentDeviceID,
                                 1308, null);
                lastWatchfaceListRequestTime = System.currentTimeMillis();
            }
            return;
        }

        // When isWC1 is true, processing stops here: the name map and both order lists keep their
        // previous contents.
        if(isWC1(context)) {
            return;
        }

        int clockSetupListSize = mClocksSetupList.size();

        // Cleared before the refill so packages no longer on the watch drop out of the map.
        mWatchfaceNameHashMap.clear();
        for (ClocksSetup clocksSetup : mClocksSetupList) {
            mWatchfaceNameHashMap.put(clocksSetup.getPackageName(), clocksSetup.getClockName());
        }

        // The order lists are replaced by whatever the host returns. Either may be null, which
        // counts as size 0 below.
        mClocksOrderSetupList = HostManagerInterface.getInstance().getClocksOrderSetup(currentDeviceID);
        int clocksOrderSetupListSize = 0;
        if (mClocksOrderSetupList != null) {
            clocksOrderSetupListSize = mClocksOrderSetupList.size();
        }

        mHiddenClocksOrderSetupList = HostManagerInterface.getInstance().getHiddenClocksOrderSetup(currentDeviceID);
        int hiddenclocksOrderSetupListSize = 0;
        if (mHiddenClocksOrderSetupList != null) {
            hiddenclocksOrderSetupListSize = mHiddenClocksOrderSetupList.size();
        }

        WFLog.w(TAG, "clocksSetupList_size : " + clockSetupListSize
                + ", clocksOrderSetupList_size : " + clocksOrderSetupListSize);

        // Together the shown and hidden order lists should hold one entry per setup entry.
        // Example: 10 setup entries against 8 shown and 1 hidden leads to
        // addExtraClockstoOrderList; 10 against 9 shown and 3 hidden leads to
        // removeExtraClocksFromOrderList.
        if (clockSetupListSize == (clocksOrderSetupListSize + hiddenclocksOrderSetupListSize)) {
            clockInfoMismtachRetryCount = 0;
        } else {
            // Clock.apks mismatched from watch
            WFLog.e(TAG, "it does not match clocksOrderSetupList_size!!!");

            if (clockSetupListSize < (clocksOrderSetupListSize + hiddenclocksOrderSetupListSize)) {
                removeExtraClocksFromOrderList(clockSetupListSize);
            } else {
                addExtraClockstoOrderList(clockSetupListSize);
            }

            // While the mismatch persists, at most three re-requests are sent; a matching pass
            // resets the counter.
            if (clockInfoMismtachRetryCount < 3) {
                WFLog.w(TAG, "clock apps mismatch case: clockInfoMismtachRetryCount : " + clockInfoMismtachRetryCount);
                clockInfoMismtachRetryCount++;
                HostManagerInterface.getInstance().sendJSONDataFromApp(currentDeviceID,
                        1308, null);
            }
        }
    }

    /**
     * ClocksSetupList and mClocksOrderSetupList do not match
     * The list which was sent from watch has more items than the other one
     * @param clockSetupListSize
     */
    private static void addExtraClockstoOrderList(int clockSetupListSize) {

        // Appends to the end of the shown list each setup package found in neither order list,
        // following the setup list's order. pos stays -1 only when neither list holds the package.
        // Packages already listed keep their places.
        if (mClocksOrderSetupList == null) {
            mClocksOrderSetupList = new ArrayList<ClocksOrderSetup>();
        }

        for (int index = 0; index < clockSetupListSize; index++) {
            ClocksSetup clocksSetup = mClocksSetupList.get(index);
            if (clocksSetup != null) {
                int pos = -1;
                String clocksSetupPkgName = clocksSetup.getPackageName();
                WFLog.w(TAG, "clockSetup pkgName : " + clocksSetupPkgName);

                for (ClocksOrderSetup orderSetup : mClocksOrderSetupList) {
                    if (orderSetup.getPackageName().equals(clocksSetupPkgName)) {
                        pos = mClocksOrderSetupList.indexOf(orderSetup);
                        WFLog.w(TAG, "shown list pos : " + pos);
                        break;
                    }
                }
                if (mHiddenClocksOrderSetupList != null) {
                    for (ClocksOrderSetup orderSetup : mHiddenClocksOrderSetupList) {
                        if (orderSetup.getPackageName().equals(clocksSetupPkgName)) {
                            pos = mHiddenClocksOrderSetupList.indexOf(orderSetup);
                            WFLog.w(TAG, "hidden list pos : " + pos);

                            break;
                        }
                    }
                }

                if (pos == -1) {
                    mClocksOrderSetupList.add(new ClocksOrderSetup(clocksSetup.getPackageName()));
                }
            }
        }
    }

    /**
     * ClocksSetupList and mClocksOrderSetupList do not match
     * The list which was sent from watch has less items than the other one
     * @param clockSetupListSize
     */
    private static void removeExtraClocksFromOrderList(int clockSetupListSize) {

        // Flags indexed by position in the setup list mark packages already kept, so the first
        // order entry for each package survives and later duplicates are dropped. Example: shown
        // [A, X, A] against setup [A, B] keeps the first A, removes X as unknown and removes the
        // second A as a duplicate, giving [A].
        boolean[] IsChecked = new boolean[clockSetupListSize];

        for (int orderIndex = 0; mClocksOrderSetupList != null && orderIndex < mClocksOrderSetupList.size(); orderIndex++) {
            int pos = -1;
            if (mClocksOrderSetupList.get(orderIndex) != null) {
                String orderSetupPkgName = mClocksOrderSetupList.get(orderIndex).getPackageName();
                WFLog.w(TAG, "clocksOrderSetup pkgName: " + orderSetupPkgName);

                for (ClocksSetup clocksSetup : mClocksSetupList) {
                    if (clocksSetup.getPackageName().equals(orderSetupPkgName)) {
                        pos = mClocksSetupList.indexOf(clocksSetup);
                        break;
                    }
                }
            }

            WFLog.w(TAG, "pos : " + pos);
            // A null entry also leaves pos at -1 and is removed.
            if (pos == -1) {
                mClocksOrderSetupList.remove(orderIndex);
            } else {
                if (IsChecked[pos] == false) {
                    IsChecked[pos] = true;
                    continue;
                } else {
                    mClocksOrderSetupList.remove(orderIndex);
                }
            }

            // After a removal the index steps back so the element that shifted into this slot is
            // examined next; a kept entry skips this through the continue above.
            orderIndex--;
        }

        if(mHiddenClocksOrderSetupList == null)
            return;

        // Hidden entries use their own flags, so a package can still be kept once in each of the
        // two lists.
        boolean[] IsHiddenChecked = new boolean[clockSetupListSize];

        for (int hOrderIndex = 0; hOrderIndex < mHiddenClocksOrderSetupList.size(); hOrderIndex++) {
            int pos = -1;
            if (mHiddenClocksOrderSetupList.get(hOrderIndex) != null) {
                String orderSetupPkgName = mHiddenClocksOrderSetupList.get(hOrderIndex).getPackageName();
                WFLog.w(TAG, "hiddenclocksOrderSetup pkgName: " + orderSetupPkgName);

                for (ClocksSetup clocksSetup : mClocksSetupList) {
                    if (clocksSetup.getPackageName().equals(orderSetupPkgName)) {
                        pos = mClocksSetupList.indexOf(clocksSetup);
                        break;
                    }
                }
            }

            WFLog.w(TAG, "pos : " + pos);
            if (pos == -1) {
                mHiddenClocksOrderSetupList.remove(hOrderIndex);
            } else {
                if (IsHiddenChecked[pos] == false) {
                    IsHiddenChecked[pos] = true;
                    continue;
                } else {
                    mHiddenClocksOrderSetupList.remove(hOrderIndex);
                }
            }

            hOrderIndex--;
        }
    }

    /**
     * The idle clock is the first setup entry whose shown state is true. If none is found,
     * setDefaultIdleClock reloads the list and marks one as shown, and the search runs again; null
     * is returned only when that also fails. The list is loaded first only when it is null or
     * empty.
     */
    static public ClocksSetup getIdleClockSetup(Context context) {
        WFLog.i(TAG, "getIdleClockSetup()");

        if (mClocksSetupList == null || mClocksSetupList.isEmpty()){
            initClocksSetupList(context);
            // no need to do order sorting
        }

        if (mClocksSetupList != null) {
            for (ClocksSetup clockSetup : mClocksSetupList) {
                if (clockSetup.getShownState()) {
                    WFLog.w(TAG, "getIdleClockSetup() - idleClock is " + clockSetup.getPackageName());
                    return clockSetup;
                }
            }
        }

        WFLog.e(TAG, "getIdleClockSetup() - Not exist idleClock in mClocksSetupList!!!");

        // there is no exist idle clock or mClocksSetupList is null.
        // It should be the exceptional case.
        // setup default idle clock.
        setDefaultIdleClock(context);

        if (mClocksSetupList == null || mClocksSetupList.size() == 0) {
            WFLog.e(TAG, "getIdleClockSetup() - Failed to recovery idle clock info!!!");
            return null;
        } else {
            for (ClocksSetup clockSetup : mClocksSetupList) {
                if (clockSetup.getShownState()) {
                    WFLog.w(TAG, "getIdleClockSetup() - idleClock is " + clockSetup.getPackageName());
                    return clockSetup;
                }
            }
        }

        WFLog.e(TAG, "getIdleClockSetup() - Failed to recovery idle clock info!!!");
        return null;
    }

    /**
     * Returns the first setup entry whose package passes isMyPhotoPackage, loading the list first
     * if it is null or empty. Returns null when none matches; unlike getIdleClockSetup it attempts
     * no recovery.
     */
    static public ClocksSetup getMyPhotoClockSetup(Context context) {
        WFLog.i(TAG, "getIdleClockSetup()");

        if (mClocksSetupList == null || mClocksSetupList.isEmpty()){
            initClocksSetupList(context);
            // no need to do order sorting
        }

        if (mClocksSetupList != null) {
            for (ClocksSetup clockSetup : mClocksSetupList) {
                if (isMyPhotoPackage(clockSetup.getPackageName())) {
                    WFLog.w(TAG, "getIdleClockSetup() - idleClock is " + clockSetup.getPackageName());
                    return clockSetup;
                }
            }
        }

        return null;
    }

    /**
     * True for any name ending in "u1" and for the exact my-photo editor package. The name must
     * not be null, since endsWith is called on it directly.
     */
    public static boolean isMyPhotoPackage(String pkgname) {
        if (pkgname.endsWith("u1")) {
            return true;
        } else if (pkgname.equals("com.samsung.watch-face-editor-digital-my-photo")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the shared field itself after loading it if needed, and null when it is still empty.
     * When isWC1 is true and create_clocklist.xml exists in the device folder, the create-clock
     * placeholder is moved to the end of the list on every call.
     */
    synchronized static public ClockArrayList<ClocksSetup> getClockSetupList(Context context) {
        WFLog.i(TAG, "getClockSetupList()");

        if (mClocksSetupList == null || mClocksSetupList.isEmpty()){
            initClocksSetupList(context);
        }
        if (mClocksSetupList == null || mClocksSetupList.isEmpty()) {
            WFLog.e(TAG, "mClocksSetupList is null or empty!!!");
            return null;
        }
        if (isWC1(context)) {
            if (isExistCreateClockXml(context)) { //For WC1
                addCreateClockTemplateToList(context);
            }
        }
        return mClocksSetupList;
    }

    /**
     * Returns null for an empty list as well as a missing one. handleShownStateOfWatchface
     * replaces that null with a new list.
     */
    synchronized static public ArrayList<ClocksOrderSetup> getClockOrderSetupList() {

        WFLog.i(TAG, "getClockOrderSetupList()");

        if (mClocksOrderSetupList == null || mClocksOrderSetupList.isEmpty()) {
            WFLog.e(TAG, "mClocksOrderSetupList is null or empty!!!!");
            return null;
        }

        return mClocksOrderSetupList;
    }

    /**
     * Reuses the given map after clearing it, or makes a new one, and fills it in list order with
     * preview bitmaps decoded near the grid image size. Non-preloaded clocks are circle-cropped,
     * while preloaded ones keep their decoded shape. Clocks whose image does not decode are left
     * out.
     */
    public static LinkedHashMap<String, Bitmap> fillBitmapsMap(LinkedHashMap<String, Bitmap> linkedHashMap,
                                                                            ClockArrayList<ClocksSetup> clocksSetupList, Context context) {
        int layout_size = (int) context.getResources().getDimension(R.dimen.clocks_layout_grid_image_size);
        if (linkedHashMap == null) {
            linkedHashMap = new LinkedHashMap<String, Bitmap>();
        } else {
            linkedHashMap.clear();
        }

        for (ClocksSetup clocksSetup : clocksSetupList) {
            Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(
                    getGMDeviceFolderFullPath(context) + clocksSetup.getClockImageName(), layout_size, layout_size);

            if (clocksSetup.getPreloadedState() != true) {
                bitmap = ClockUtils.getCircularCroppedBitmap(bitmap);
            }

            WFLog.w(TAG,"Adding bit map : "+bitmap);

            if (bitmap != null) {
                linkedHashMap.put(clocksSetup.getPackageName(), bitmap);
            }
        }

        WFLog.w(TAG,"Bitmap size : "+linkedHashMap.size());
        return linkedHashMap;
    }

    /**
     * Collects only deletable clocks. When isWC1 is false these are the clocks not preloaded; when
     * true, every clock that is neither the create-clock placeholder nor currently shown. Unlike
     * fillBitmapsMap, an entry is added even when its image fails to decode, with a null value.
     */
    public static LinkedHashMap<String, Bitmap> fillDeletableWFBitmapsMap(ClockArrayList<ClocksSetup> clocksSetupList,
                                                                                       Context context) {
        int layout_size = (int) context.getResources().getDimension(R.dimen.clocks_layout_grid_image_size);
        LinkedHashMap<String, Bitmap> linkedHashMap = new LinkedHashMap<String, Bitmap>();
        boolean isWC1 = ClockUtils.isWC1(context);

        for (ClocksSetup clocksSetup : clocksSetupList) {

            if((!isWC1 && clocksSetup.getPreloadedState() != true) ||
                    (isWC1 && !clocksSetup.getPackageName().equals(CREATE_CLOCK_PACKAGE_NAME) && clocksSetup.getShownState() != true)) {

                Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(
                        getGMDeviceFolderFullPath(context) + clocksSetup.getClockImageName(), layout_size, layout_size);

                bitmap = ClockUtils.getCircularCroppedBitmap(bitmap);

                WFLog.w(TAG, "Adding bit map : " + bitmap);
                linkedHashMap.put(clocksSetup.getPackageName(), bitmap);
            }
        }

        WFLog.w(TAG, "Bitmap size : " + linkedHashMap.size());
        return linkedHashMap;
    }

    /**
     * Never returns null: a missing hidden list is replaced by a new empty list stored in the
     * field, so changes to the returned list persist.
     */
    synchronized static public ArrayList<ClocksOrderSetup> getHiddenClockOrderSetupList() {
        WFLog.i(TAG, "getHiddenClockOrderSetupList()");

        if (mHiddenClocksOrderSetupList == null) {
            WFLog.e(TAG, "mHiddenClocksOrderSetupList is null ");
            mHiddenClocksOrderSetupList = new ArrayList<ClocksOrderSetup>();
        }
        return mHiddenClocksOrderSetupList;
    }

    /**
     * Builds a placeholder entry carrying CREATE_CLOCK_PACKAGE_NAME, labelled with the
     * create-screen string, with its other text fields set to "dummy". Any earlier placeholder is
     * removed first, so exactly one sits at the end of the shared list. The shared list must
     * already be loaded, because add is called on it directly.
     */
    static public void addCreateClockTemplateToList(Context context) {
        WFLog.i(TAG, "addCreateClockTemplateToList()");

        ClocksSetup createView = new ClocksSetup(
                context.getResources().getString(R.string.menu_create_screen),
                CREATE_CLOCK_PACKAGE_NAME,
                CREATE_CLOCK_PACKAGE_NAME,
                "dummy",
                "dummy",
                false,
                "dummy",
                false,
                "WATCH_CLOCK",
                "dummy",
                false,
                false);

        removeCreateClockTemplateToList(mClocksSetupList);
        mClocksSetupList.add(createView);
    }

    /**
     * Removes only the first placeholder found. The break right after remove also keeps the
     * for-each from continuing over a list that just changed.
     */
    public static void removeCreateClockTemplateToList(ClockArrayList<ClocksSetup> clocksSetupList) {
        WFLog.i(TAG, "removeCreateClockTemplateToList()");

        if (clocksSetupList != null) {
            for (ClocksSetup clocksSetup : clocksSetupList) {
                if (clocksSetup.getPackageName().equals(CREATE_CLOCK_PACKAGE_NAME)) {
                    WFLog.w(TAG, "removeCreateClockTemplateToList() - remove \"add template\" item to list.");
                    clocksSetupList.remove(clocksSetup);
                    break;
                }
            }

        } else {
            WFLog.e(TAG, "removeCreateClockTemplateToList() - clocksSetupList is null!!!");
        }
    }

    /**
     * Reloads the lists, marks one clock as shown and saves the setup list through
     * HostManagerInterface. Shown flags already set on other entries are left as they are.
     */
    private static void setDefaultIdleClock(Context context) {
        WFLog.i(TAG, "setDefaultIdleClock()");

        initClocksSetupList(context);

        if (mClocksOrderSetupList != null && mClocksOrderSetupList.size() != 0) {
            // the first clock of the order list becomes the idle clock
            String idleClockPackageName = mClocksOrderSetupList.get(0).getPackageName();
            for (ClocksSetup clocksSetup : mClocksSetupList) {
                if (clocksSetup.getPackageName().equals(idleClockPackageName)) {
                    clocksSetup.setShownState(true);
                }
            }

            WFLog.w(TAG, "set new idle clock to " + idleClockPackageName);
            HostManagerInterface.getInstance().setClocksSetup(HostManagerUtils.getCurrentDeviceID(context),
                    mClocksSetupList, idleClockPackageName, false);
        } else if (mClocksSetupList != null && mClocksSetupList.size() != 0) {
            String idleClockPackageName = mClocksSetupList.get(0).getPackageName();
            mClocksSetupList.get(0).setShownState(true);

            WFLog.w(TAG, "set new idle clock to " + idleClockPackageName);
            WFLog.i(TAG, "setDefaultIdleClock : mClocksSetupList:" + mClocksSetupList);
            // In this branch the shown order list is null or empty, so the package can reach it
            // only by moving from the hidden list, and only when manage-watchface support is on.
            if (isManageWFEnabled(context, HostManagerUtils.getCurrentDeviceID(context))) {
                handleShownStateOfWatchface(context, idleClockPackageName, true);
            }
            HostManagerInterface.getInstance().setClocksSetup(HostManagerUtils.getCurrentDeviceID(context),
                    mClocksSetupList, idleClockPackageName, false);
        }
    }

    /**
     * Replaces the result file with one of two temporary files. When the watch-side temp file and
     * the result both exist, the watch-side file becomes the result and the other temp is deleted.
     * Otherwise, if the result and the local temp exist, the local temp becomes the result and the
     * watch-side temp is deleted. Without a result file nothing changes.
     */
    public static void deleteTempFiles(String resultXmlPath, String tempXmlPath, String gearTempXmlPath) {
        WFLog.i(TAG, "deleteTempFiles() - resultXmlPath : " + resultXmlPath + " / tempXmlPath - " + tempXmlPath);
        WFLog.i(TAG, "deleteTempFiles() - gearTempXmlPath : " + gearTempXmlPath);

        File resultFile = new File(resultXmlPath);
        File tempFile = new File(tempXmlPath);
        File gearTempFile = new File(gearTempXmlPath);

        boolean renamed = false;
        boolean deleted = false;

        if (gearTempFile.exists() && resultFile.exists()) {
            WFLog.w(TAG, "Change result.xml to gear_temp.xml");
            deleted = resultFile.delete();
            renamed = gearTempFile.renameTo(new File(resultXmlPath));
            tempFile.delete();
        } else if (resultFile.exists() && tempFile.exists()) {
            WFLog.w(TAG, "Change result.xml to temp.xml");
            deleted = resultFile.delete();
            renamed = tempFile.renameTo(new File(resultXmlPath));
            gearTempFile.delete();
        }

        WFLog.i(TAG, "deleteTempFiles() - renamed : " + renamed + " / deleted : " + deleted);
    }

    // check the create_clocklist.xml file.
    public static boolean isExistCreateClockXml(Context context) {

        // The file is looked up directly in the device folder, so a null device path makes this
        // test a path beginning with "null".
        File dir = new File(getGMDeviceFolderFullPath(context) + "create_clocklist.xml");

        if (dir.exists()) {
            WFLog.i(TAG, "isExistCreateClockXml() - true");
            return true;
        } else {
            WFLog.i(TAG, "isExistCreateClockXml() - false");
            return false;
        }
    }

    /**
     * The model checks compare the Bluetooth name with fixed strings. The one-argument forms give
     * false when no name is available, while the two-argument forms first fall back to the name
     * stored for the given peer while disconnected.
     */
    public static boolean isWC1(Context context) {
        String btName = HostManagerUtils.getBTName(context);
        boolean result = "Gear S2".equals(btName);

        WFLog.w(TAG, "isWC1() - result : " + result);
        return result;
    }

    public static boolean isWC1(Context context, String peerID) {
        String btName = HostManagerUtils.getBTName(context);
        if(btName == null) {
            btName = HostManagerUtils.getBTNameOnDisconnectedCase(context, peerID);
        }
        boolean result = "Gear S2".equals(btName);

        WFLog.w(TAG, "isWC1() - result : " + result);
        return result;
    }

    public static boolean isSolis(Context context) {
        String btName = HostManagerUtils.getBTName(context);
        boolean result = ("Gear C".equals(btName) || "Gear S3".equals(btName));

        WFLog.w(TAG, "isSolis() - result : " + result);
        return result;
    }

    public static boolean isSolis(Context context, String deviceID) {
        String btName = HostManagerUtils.getBTName(context);
        if(btName == null) {
            btName = HostManagerUtils.getBTNameOnDisconnectedCase(context, deviceID);
        }
        boolean result = ("Gear C".equals(btName) || "Gear S3".equals(btName));

        WFLog.w(TAG, "isSolis() - result : " + result);
        return result;
    }

    public static boolean isGearSport(Context context) {
        String btName = HostManagerUtils.getBTName(context);
        boolean result = "Gear Sport".equals(btName);

        WFLog.w(TAG, "isGearSport() - result : " + result);
        return result;
    }

    public static boolean isGearSport(Context context, String deviceID) {
        String btName = HostManagerUtils.getBTName(context);
        if(btName == null) {
            btName = HostManagerUtils.getBTNameOnDisconnectedCase(context, deviceID);
        }
        boolean result = "Gear Sport".equals(btName);

        WFLog.w(TAG, "isGearSport() - result : " + result);
        return result;
    }

    /**
     * True for either of two fixed Bluetooth names, using the same disconnected-case fallback as
     * the other two-argument checks.
     */
    public static boolean isGalileo(Context context, String deviceID) {
        String btName = HostManagerUtils.getBTName(context);
        WFLog.i(TAG,"btname1 = " + btName + " deviceID =" + deviceID);

        if(btName == null) {
            btName = HostManagerUtils.getBTNameOnDisconnectedCase(context, deviceID);
        }
        WFLog.i(TAG,"btname2 = " + btName);

        boolean result = ("Gear S4".equals(btName) || "Galaxy Watch".equals(btName));
        WFLog.w(TAG,"isGalileo : " + result);

        return result;
    }

    /**
     * Reads a boolean flag from the device's watch-face preference file, whose name comes from
     * getWatchfacePrefFileName; the context is not used.
     */
    public static boolean isManageWFEnabled(Context context, String deviceID) {
        String deviceWatchfacePrefFileName = getWatchfacePrefFileName(deviceID);
        boolean result = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceID,
                deviceWatchfacePrefFileName, GlobalConst.PREF_KEY_IS_MANAGE_WF_SUPPORTED);

        WFLog.w(TAG,"isManageWFEnabled:"+result);
        return result;
    }

    /**
     * The name looked up here is only logged. The result is the negation of the two-argument
     * isWC1, which looks the name up again.
     */
    public static boolean isCategoryScreenSupported(Context context, String deviceID) {
        String btName = HostManagerUtils.getBTName(context);
        btName = btName != null ? btName : HostManagerUtils.getBTNameOnDisconnectedCase(context, deviceID);
        WFLog.i(TAG, "btname1 = " + btName + " deviceID =" + deviceID);

        boolean result = isWC1(context, deviceID) ? false : true;
        WFLog.w(TAG, "isCategoryScreenSupported() " + result);
        return result;
    }

    /**
     * True on the model matched by isGearSport, or when the wearable reports the
     * support.sortbyrecents feature.
     */
    public static boolean isSortbyRecentFeatureSupported(Context context, String deviceID) {
        return isGearSport(context, deviceID)
                || Utilities.isSupportFeatureWearable(deviceID, "support.sortbyrecents");
    }

    /**
     * Stored in the preference_category file under a key ending in the device ID, so each device
     * keeps its own version; -1 means nothing is stored or no context was given.
     */
    public static int getCategoryListVersion(Context context, String deviceID) {
        int version = -1;
        if (context == null) {
            return version;
        }

        SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences("preference_category", Context.MODE_PRIVATE);

        version = sharedPreferences.getInt("preference_category.category_list_version" + deviceID, -1);

        WFLog.w(TAG, "getCategoryListVersion()::" + version);
        return version;
    }


    /**
     * apply() writes asynchronously: the new value is visible in memory at once but may reach disk
     * later.
     */
    public static void setCategoryListVersion(Context context, int version, String deviceID) {
        WFLog.w(TAG, "setCategoryListVersion()::" + version);

        SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences("preference_category", Context.MODE_PRIVATE);
        SharedPreferences.Editor straeg = sharedPreferences.edit();
        straeg.putInt("preference_category.category_list_version" + deviceID, version);
        straeg.apply();
    }

    /**
     * Depends only on whether the host returns a watch-face setting object; both parameters are
     * ignored.
     */
    public static boolean isAodFeatureSupported(Context context, String deviceID) {
        return HostManagerInterface.getInstance().getWatchfaceSetting() != null;
    }

    /**
     * Cuts at the first ".png", wherever it occurs, so "a.png" gives "a" and "a.png.bak" also
     * gives "a". Returns null for null, empty, or names without ".png"; other extensions are not
     * recognised.
     */
    public static String removeExtension(String fileName) {
        if ((fileName == null) || (fileName.isEmpty())) {
            return null;
        }

        int index = fileName.indexOf(".png");
        if (index < 0) {
            return null;
        }

        return fileName.substring(0, index);
    }

    /**
     * Example: "face.png" becomes "face_24h.png" when that file exists under clock_preview.
     * Otherwise, and for names without ".png", the input is returned unchanged. The result stays a
     * relative name.
     */
    public static String get24HourImageFilePath(Context context, String filePath) {

        WFLog.i(TAG, "get24HourImageFilePath() - filePath" + filePath);

        String fileWithoutExtension = removeExtension(filePath);
        if (fileWithoutExtension == null) {
            WFLog.e(TAG, "removeExtension() is failed");
            return filePath;
        }

        String newFilePath = fileWithoutExtension + "_24h" + ".png";

        String fileFullPath = getClockRscFolderFullPath(context) + newFilePath;
        if (isExistedFile(fileFullPath)) {
            WFLog.w(TAG, "get24HourImageFilePath() - newFilePath" + newFilePath);
            return newFilePath;
        }

        WFLog.w(TAG, "24hour images is not existed.");
        return filePath;
    }

    /**
     * Picks a language variant of a .png name. The language comes from the resources'
     * configuration, but the country that splits English and Chinese comes from the default
     * locale. Example: for Japanese, "face.png" becomes "face_jp.png" if that file exists under
     * clock_preview, and stays "face.png" otherwise. For a language with no variant, if "face.png"
     * itself is missing, "face_en.png" is returned without checking that it exists.
     */
    public static String getCountryImageFilepath(Context context, String filePath) {
        Locale locale = context.getResources().getConfiguration().locale;
        WFLog.w(TAG, "getCountryImageFilepath() - filePath : " + filePath
                + ", getLanguage() : " + locale.getLanguage()
                + ", getCountry() : " + locale.getCountry());

        String fileWithoutExtension = removeExtension(filePath);
        if (fileWithoutExtension == null) {
            WFLog.e(TAG, "removeExtension() is failed");
            return filePath;
        }

        String language = locale.getLanguage();
        // Narrows "en" and "zh" to a region form so the next switch can pick a suffix; other
        // languages, such as "fr", pass through unchanged. "en_GB" has no case below and so keeps
        // the plain name.
        switch (language) {
            case "en":
                if (Locale.getDefault().getCountry().equals("GB")) {
                    language = "en_GB";
                } else {
                    language = "en_US";
                }
                break;
            case "zh":
                if (Locale.getDefault().getCountry().equals("HK")) {
                    language = "zh_HK";
                } else if (Locale.getDefault().getCountry().equals("TW")) {
                    language = "zh_TW";
                } else {
                    language = "zh_CN";
                }
                break;
            default:
                break;
        }

        String newFilePath;
        switch (language) {
            case "en_US":
                newFilePath = fileWithoutExtension + "_en" + ".png";
                break;
            case "ja":
            case "ja_JP":
                newFilePath = fileWithoutExtension + "_jp" + ".png";
                break;
            case "ko":
            case "ko_KR":
                newFilePath = fileWithoutExtension + "_kr" + ".png";
                break;
            case "zh_CN":
                newFilePath = fileWithoutExtension + "_cn" + ".png";
                break;
            case "zh_HK":
                newFilePath = fileWithoutExtension + "_hk" + ".png";
                break;
            case "zh_TW":
                newFilePath = fileWithoutExtension + "_tw" + ".png";
                break;
            default:
                newFilePath = filePath;
                break;
        }

        String fileFullPath = getClockRscFolderFullPath(context) + newFilePath;
        if (!isExistedFile(fileFullPath)) {
            // Only the no-variant case falls back to the English file; a missing regional file
            // keeps the original name.
            if (filePath.equals(newFilePath)) {
                filePath = fileWithoutExtension + "_en" + ".png";
            } else {
                WFLog.e(TAG, "Country Image file doesn't existed.");
            }
        } else {
            filePath = newFilePath;
        }

        return filePath;
    }

    /**
     * clocklist.xml sits directly in the device folder.
     */
    public static String getClockListFilePath(Context context) {
        return getGMDeviceFolderFullPath(context) + "clocklist.xml";
    }

    /**
     * Returns true only when every preview image named in the setup list exists in the device
     * folder. Each missing image triggers one request to the watch per package, remembered in
     * clockImageRequestedList so repeated checks do not resend it; the result stays false until
     * the file appears. Entries whose image name is "dummy" are skipped.
     */
    public static boolean verifyClocksData(Context context) {

        WFLog.w(TAG,"verifyClocksData()");

        if (mClocksSetupList == null || mClocksSetupList.isEmpty()) {
            initClocksSetupList(context);
        }

        if (mClocksSetupList == null || mClocksSetupList.isEmpty()) {
            WFLog.e(TAG,"verifyClocksData() - mClocksSetupList is null!!!");
            return false;
        }

        boolean bClocksImagesAvailable = true;

        for (int index = 0; index < mClocksSetupList.size(); index++) {
            ClocksSetup clocksSetup = mClocksSetupList.get(index);

            String clockImageFileName = clocksSetup.getClockImageName();
            if (clockImageFileName.equals("dummy")) {
                continue;
            }

            String clockImageFileNameFullPath = getGMDeviceFolderFullPath(context) + clockImageFileName;
            if(!isExistedFile(clockImageFileNameFullPath)) {
                String packageName = clocksSetup.getPackageName();
                if (clockImageRequestedList == null) {
                    clockImageRequestedList = new ArrayList<>();
                }
                if(!clockImageRequestedList.contains(packageName)){
                    WFLog.w(TAG,"request missing file to watch");
                    clockImageRequestedList.add(packageName);
                    HostManagerInterface.getInstance().getWFImageByteArray(HostManagerUtils.getCurrentDeviceID(context), packageName,clocksSetup.getClassName(),clocksSetup.getClockType());
                }
                bClocksImagesAvailable = false;
            }
        }

        return bClocksImagesAvailable;
    }

    /**
     * Dropping a package lets verifyClocksData request its image again on a later check.
     */
    public static void removeClockfromClockImageRequestedList(String packageName){
        WFLog.w(TAG,"removeClockfromClockImageRequestedList:"+packageName);
        if(clockImageRequestedList!=null && clockImageRequestedList.size()>0){
            clockImageRequestedList.remove(packageName);
        }
    }

    /**
     * Strips a background-state suffix and everything after it, so "bg_com_off_vi_off" gives "bg".
     * split takes a regular expression, and these suffixes contain only letters and underscores,
     * so they match literally. A name with neither suffix is returned as is.
     */
    public static String removeBackgroundPostFix(String fileName) {
        String prefixString;
        WFLog.i(TAG, "removeBackgroundPostFix() - fileName : " + fileName);

        if (fileName.contains(BACKGROUND_COM_OFF_VI_OFF)) {
            prefixString = fileName.split(BACKGROUND_COM_OFF_VI_OFF)[0];

        } else if (fileName.contains(BACKGROUND_COM_ON_VI_OFF)) {
            prefixString = fileName.split(BACKGROUND_COM_ON_VI_OFF)[0];

        } else {
            return fileName;
        }

        return prefixString;
    }

    /**
     * Swaps the background-state suffix of a .png name for postFix. Example:
     * "bg_com_off_vi_off.png" with "_com_on_vi_off" gives "bg_com_on_vi_off.png" if that file
     * exists under clock_preview. Otherwise, or for a name without ".png", the original name is
     * returned.
     */
    public static String getBackgroundImageFileName(Context context, String filePath, String postFix) {
        String newFilePath = null;
        WFLog.i(TAG,"getBackgroundImageFileName() - filePath : " + filePath);

        String fileWithoutExtension = removeExtension(filePath);
        if (fileWithoutExtension == null) {
            WFLog.e(TAG, "removeExtension() is failed");
            return filePath;
        }

        String prefixFilePath = removeBackgroundPostFix(fileWithoutExtension);
        WFLog.w(TAG, "prefixFilePath : " + prefixFilePath);

        newFilePath = prefixFilePath + postFix + ".png";

        String fileFullPath = getClockRscFolderFullPath(context) + newFilePath;
        if (isExistedFile(fileFullPath)) {
            WFLog.w(TAG, "getBackgroundImageFileName() - newFilePath" + newFilePath);
            return newFilePath;
        }

        WFLog.e(TAG,"getBackgroundImageFileName() - image is not existed.");
        return filePath;
    }

    /**
     * Example: "face_bat.png" with "_bat" gives "face.png". Everything from the first occurrence
     * of postFix on is dropped and ".png" is appended again. postFix is treated as a regular
     * expression by split. Returns null when the name is null or empty or lacks either the postfix
     * or ".png".
     */
    public static String removePostFix(String fileName, String postFix) {
        WFLog.i(TAG,"removePostFix() - fileName : " + fileName + ", postFix: " + postFix);

        if ((fileName == null) || (fileName.isEmpty()) || (!fileName.contains(postFix)) || (!fileName.contains(".png"))) {
            WFLog.e(TAG, "removePostFix() - fileName : " + fileName);
            return null;
        }

        return fileName.split(postFix)[0] + ".png";
    }

    /**
     * Inserts postFix before the first ".png": "face.png" with "_bat" gives "face_bat.png". An
     * empty postFix gives back the name up to and including that ".png". Returns null for null,
     * empty or non-.png names.
     */
    public static String addPostFix(String fileName, String postFix) {
        WFLog.i(TAG,"addPostFix() - fileName : " + fileName + ", postFix: " + postFix);

        if ((fileName == null) || (fileName.isEmpty()) || (!fileName.contains(".png"))) {
            WFLog.e(TAG, "addPostFix() - fileName : " + fileName);
            return null;
        }

        String fileWithoutExtension = removeExtension(fileName);
        if (fileWithoutExtension == null) {
            return null;
        }

        return fileWithoutExtension + postFix + ".png";
    }

    /**
     * Tries up to four candidates under clock_preview, each passed through
     * getCountryImageFilepath, and returns the first that exists; the last is returned unchecked.
     * With 24-hour time, "face.png" and "_bat" try "face_24h_bat.png", "face_bat.png",
     * "face_24h.png", then "face.png". With 12-hour time the mode is empty, so the first two
     * candidates coincide, and so do the last two.
     */
    public static String getComplicatedImageFilepath(Context context, String filePath, String postFix) {

        WFLog.w(TAG,"getComplicatedImageFilepath() - fileName : " + filePath + ", postFix: " + postFix);

        //1. check the file name with postfix(ex.bat, mobile, wifi)
        String mode = "";
        if (DateFormat.is24HourFormat(context)) {
            mode = "_24h";
        }

        String newFilePath = addPostFix(filePath, mode + postFix);
        String newFilePathWithCountry = getCountryImageFilepath(context, newFilePath);
        String clockRscFolderFullPath = ClockUtils.getClockRscFolderFullPath(context);
        String fileFullPath = clockRscFolderFullPath + newFilePathWithCountry;
        if (ClockUtils.isExistedFile(fileFullPath)) {
            return newFilePathWithCountry;
        }

        //2. if 1st case is none, check the file name without postfix
        newFilePath = addPostFix(filePath, postFix);
        newFilePathWithCountry = getCountryImageFilepath(context, newFilePath);
        fileFullPath = clockRscFolderFullPath + newFilePathWithCountry;
        if (ClockUtils.isExistedFile(fileFullPath)) {
            return newFilePathWithCountry;
        }

        //3. if 2nd case is none, check the file name with mode
        newFilePath = addPostFix(filePath, mode);
        newFilePathWithCountry = getCountryImageFilepath(context, newFilePath);
        fileFullPath = clockRscFolderFullPath + newFilePathWithCountry;
        if (ClockUtils.isExistedFile(fileFullPath)) {
            return newFilePathWithCountry;
        }

        //4. if 3rd case is none, check the origin file name
        return getCountryImageFilepath(context, filePath);
    }

    /**
     * Keeps the text up to the first newline and drops the rest; spaces are kept. Example:
     * "face.png\nextra" gives "face.png". Null or empty input gives null.
     */
    public static String removeSpace(String fileName) {

        if ((fileName == null) || (fileName.isEmpty())) {
            return null;
        }

        char[] ch = fileName.toCharArray();
        StringBuilder newFileName = new StringBuilder();

        for (char element : ch) {
            if (element == '\n') {
                break;
            } else {
                newFileName.append(element);
            }
        }

        WFLog.w(TAG,"removeSpace() - fileName: " + fileName + ", newFileName : " + newFileName);

        return  newFileName.toString();
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at least the requested
     * size. Example: a 1000 by 800 image with 200 by 200 requested has halves 500 and 400; the
     * factor grows 1, 2, 4 and stops because 500/4 = 125 is below 200, so it returns 4 and a
     * decode of about 250 by 200 follows. Images no larger than the request get 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        WFLog.i(TAG,"calculateInSampleSize() - options:" + options + ", reqWidth: " + reqWidth + ", reqHeight: " + reqHeight);
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if(height > reqHeight || width > reqWidth){
            
            final int halfHeight = height/2;
            final int halfWidth = width/2;
            
            while((halfHeight/inSampleSize) >= reqHeight && (halfWidth/inSampleSize) >= reqWidth ){
                inSampleSize *= 2;
                
            }
        }
        return inSampleSize;
    }

    /**
     * Two passes: the first reads only the bounds into options, and the second decodes with the
     * computed sample size. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imageFileName, int reqWidth, int reqHeight){

        WFLog.i(TAG,"decodeSampledBitmapFromFile() - imageFileName:" + imageFileName + ", reqWidth: " + reqWidth + ", reqHeight: " + reqHeight);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFileName, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imageFileName, options);
    }

    /**
     * Maps the current device type to one of two preview file names by substring tests on fixed
     * codes. Returns null when the type is unknown or matches neither pair.
     */
    public static String getFixedBezelImageName(Context context) {

        String deviceType = HostManagerUtils.getDeviceType(HostManagerUtils.getCurrentDeviceID(context));
        if (deviceType == null) {
            WFLog.w(TAG, "getFixedBezelImageName() - deviceType is null");
            return null;
        }

        if (deviceType.contains("815") || deviceType.contains("810")) {
            WFLog.w(TAG,"getFixedBezelImageName() - image : " + WATCH_PREVIEW_IMAGE_FILE_1);
            return WATCH_PREVIEW_IMAGE_FILE_1;
        } else if (deviceType.contains("805") || deviceType.contains("800")) {
            WFLog.w(TAG,"getFixedBezelImageName() - image : " + WATCH_PREVIEW_IMAGE_FILE_2);
            return WATCH_PREVIEW_IMAGE_FILE_2;
        }

        WFLog.w(TAG,"getFixedBezelImageName() - it is not Galileo");
        return null;
    }

    /**
     * Loads a bezel image from the complication-select folder under clock_preview and scales it to
     * the preview layout height, keeping its aspect ratio. A requested width of 0 makes the sample
     * size depend on height alone. Example: a 900 by 1200 file with a 300-pixel layout height is
     * sampled by 4 to 225 by 300, then scaled to 225 * 300 / 300 = 225 wide. Returns null when the
     * name is empty, the file is missing or it does not decode.
     */
    public static Bitmap getBezelImageForWatch(Context context, String bezelImageName) {

        if(TextUtils.isEmpty(bezelImageName)) {
            WFLog.w(TAG, "getBezelImageForWatch() - no ImageName");
            return null;
        }

        String filePath = getClockRscFolderFullPath(context) + BEZEL_RESOURCE_FOLDER + File.separator + bezelImageName;
        File file = new File(filePath);
        Bitmap bitmap = null;
        if (file.exists()) {
            WFLog.w(TAG, "getBezelImageForWatch() - File exists : " + filePath);
            int layoutHeight = context.getResources().getDimensionPixelSize((WatchfaceUtils.isNewWatchfaceSupport ?
                    R.dimen.clock_preview_n_layout_height : R.dimen.clock_preview_layout_height));
            bitmap = decodeSampledBitmapFromFile(filePath, 0, layoutHeight);
            if(bitmap != null && bitmap.getHeight() > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * layoutHeight / bitmap.getHeight(), layoutHeight, true);
            } else {
                return null;
            }
        } else {
            WFLog.w(TAG, "getBezelImageForWatch() - Can't find file : " + filePath);
            return null;
        }

        return bitmap;
    }

    /**
     * Clears the cached folder paths so the next call resolves them again. The cache-folder path
     * is cleared here as well.
     */
    public static void initWatchfaceFilePath() {
        WFLog.i(TAG, "initWatchfaceFilePath()");
        GM_FOLDER_FULL_PATH = null;
        GM_DEVICE_FOLDER_FULL_PATH = null;
        CLOCK_RESOURCE_FOLDER_FULL_PATH = null;
        CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH = null;
        // This is the only place the default-info path is reset, since its getter never checks the
        // device type.
        CLOCK_DEFAULT_INFO_FOLDER_FULL_PATH = null;
    }

    /**
     * Searches the secure setting that lists enabled accessibility services for either of two
     * service class names, ignoring case. The dots in the patterns match any character, so the
     * test is looser than an exact name match. Returns false when the setting is absent.
     */
    public static boolean isTalkbackEnabled(Context context) {
        boolean result = false;
        String accesibilityService = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        if (accesibilityService != null) {
            if ( accesibilityService.matches("(?i).*com.samsung.android.app.talkback.TalkBackService.*") ||
                 accesibilityService.matches("(?i).*com.google.android.marvin.talkback.TalkBackService.*") ) {
                result = true;
            }
            WFLog.w(TAG,"isTalkbackEnable : " + result + ", accesibilityService : " + accesibilityService);
        } else {
            WFLog.w(TAG,"accessibilityService is null");
        }

        return result;
    }

    /**
     * Returns a same-size copy with everything outside a centered circle transparent; the radius
     * is half the shorter side. Example: a 200 by 100 bitmap gives a circle centered at (99.5,
     * 49.5) with radius 50. On an exception the output may be null or only partly drawn.
     */
    public static Bitmap getCircularCroppedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Bitmap output = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Path path = new Path();

            path.addCircle(((float) width - 1) / 2, ((float) height - 1) / 2,
                    (Math.min(((float) width), ((float) height))) / 2,
                    Path.Direction.CCW);

            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * The flag is kept per watch model: its key is the fixed key plus the MODELNAME value from
     * another preference file. When MODELNAME is missing, getString returns null and the
     * concatenation appends the text "null", so every model without a stored name shares that key.
     * The setter below builds the key the same way.
     */
    public static boolean getAODPopUpShownValue(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences prefsForGearSamsungApps = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
        String gearModelName = prefsForGearSamsungApps != null ?
                prefsForGearSamsungApps.getString("MODELNAME", null) : "";
        String aodKey = PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_SHOWN_KEY + gearModelName;
        WFLog.i(TAG, "getAODPopUpShownValue, model name = " + gearModelName
                + " aodKey = " + aodKey);

        SharedPreferences prefsIsWatchfaceAodHelpBubbleShown = FileEncryptionUtils
                .getEncryptionContext(context)
                .getSharedPreferences(
                        PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_FILE, Context.MODE_PRIVATE);
        boolean isWatchAodHelpBubbleShown = prefsIsWatchfaceAodHelpBubbleShown != null ?
                prefsIsWatchfaceAodHelpBubbleShown.getBoolean(aodKey, false) : false;

        WFLog.w(TAG, "getAODPopUpShownValue, pref value = " + isWatchAodHelpBubbleShown);

        return isWatchAodHelpBubbleShown;
    }

    /**
     * Stores under the same model-specific key that getAODPopUpShownValue reads; apply() saves
     * asynchronously.
     */
    public static void setAODPopUpShownValue(Context context, boolean isShown) {
        if (context == null) {
            return;
        }

        SharedPreferences prefsForGearSamsungApps = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
        String gearModelName = prefsForGearSamsungApps != null ?
                prefsForGearSamsungApps.getString("MODELNAME", null) : "";
        String aodKey = PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_SHOWN_KEY + gearModelName;
        WFLog.i(TAG, "setAODPopUpShownValue, model name = " + gearModelName
                + " aodKey = " + aodKey);

        SharedPreferences prefsIsWatchfaceAodHelpBubbleShown = FileEncryptionUtils
                .getEncryptionContext(context)
                .getSharedPreferences(
                        PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefIsWatchAodHelpBubbleShownEditor = prefsIsWatchfaceAodHelpBubbleShown
                .edit();
        prefIsWatchAodHelpBubbleShownEditor.putBoolean(aodKey, isShown);
        prefIsWatchAodHelpBubbleShownEditor.apply();

        WFLog.w(TAG, "setAODPopUpShownValue, aodKey set to " + isShown);

    }

    public static int getScreenOrientation(Context context) {
        return  context.getResources().getConfiguration().orientation;
    }

    /**
     * Null gives false; every check is logged with its result.
     */
    public static boolean isExistedFile(String filePath) {

        boolean existed = false;

        if (filePath != null) {
            File file = new File(filePath);
            existed = file.exists();
        }

        WFLog.w(TAG, "isExistedFile() - filePath : " + filePath + ", existed : " + existed);
        return existed;
    }


    /**
     * Saved in the current device's watch-face preference file, named by getWatchfacePrefFileName.
     */
    public static void setIsStylizeEnteredPref(Context context, boolean isStylizeEntered) {
        WFLog.w(TAG,"setIsStylizeEnteredPref() - isStylizeEntered : "+isStylizeEntered);
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String deviceWatchfacePrefFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(deviceId,
                deviceWatchfacePrefFileName, "isWatchfaceEnteredStylize", isStylizeEntered);
    }


    /**
     * Requires isDeviceConnectedByBT to be true and the device not to report ultra power saving
     * mode.
     */
    public static boolean canWFTabBeEnabled(Context context) {
        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        boolean isUPSMode = Utilities.isUltraPowerSavingMode(currentDeviceID);

        WFLog.w(TAG, " isUPSMode="+isUPSMode);
        return isDeviceConnectedByBT(context) && (isUPSMode == false);
    }


    /**
     * True only when the host reports the device connected and its connection type equals 1.
     */
    public static boolean isDeviceConnectedByBT(Context context) {
        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);

        boolean isConnected = HostManagerInterface.getInstance().isConnected(currentDeviceID);
        int connectType = HostManagerUtils.getConnectedType(currentDeviceID);
        WFLog.w(TAG, "isConnected: " + isConnected + " Type = " + connectType);
        return isConnected && (connectType == 1);
    }


    /**
     * Copies line by line. readLine drops line terminators, so a line break is written after each
     * line.
     */
    public static void copyUserSamplerResultFile(Context context, String sourceFileName, String targetFileName) {
        // Both names are relative to the device folder, and both files use UTF-8. Errors are only
        // printed, so the target may be left partial or empty.
        String gmDeviceFolderFullPath = getGMDeviceFolderFullPath(context);

        File sourecFile = new File(gmDeviceFolderFullPath + sourceFileName);
        File targetFile = new File(gmDeviceFolderFullPath + targetFileName);

        BufferedReader br = null;
        BufferedWriter bw = null;

        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(sourecFile), "UTF-8"));
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile), "UTF-8"));

            String line = null;
            while ((line = br.readLine()) != null) {
                bw.write(line);
                bw.newLine();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
                if (bw != null)
                    bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the mask onto a mutable ARGB copy of the source at (0, 0) using the given Porter-Duff
     * mode, with the copy as destination. With DST_IN, for example, source pixels stay where the
     * mask is opaque and become transparent where it is clear. The source bitmap itself is not
     * changed.
     */
    public static Bitmap getMaskedBitmap(Bitmap srcBitmap, Bitmap maskBitmap, PorterDuff.Mode porterDuffMode) {
        Bitmap resultBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);

        resultBitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(porterDuffMode));

        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        return resultBitmap;
    }
    /**
     * Clears the setup and shown order lists so the next getter reloads them; the hidden list, the
     * name map and the path caches keep their values.
     */
    public static void resetClockDataList(){
       mClocksSetupList = null;
        mClocksOrderSetupList = null;
    }

    /**
     * Example: model "M" and peer "P" give "M_P_watchfacePref".
     */
    public static String getWatchfacePrefFileName(String peerId){
       return HostManagerUtils.getGearModelName(peerId)+"_"+peerId+"_"
               + "watchfacePref";
    }

    /**
     * Moves the package between the shown and hidden order lists. Only when something moved are
     * the lists saved to the host and message 1305 sent. A null or empty shown list is replaced
     * with a new empty one.
     */
    public static boolean handleShownStateOfWatchface(Context context, String packageName, boolean shownState){
       ArrayList<ClocksOrderSetup> shownList =  getClockOrderSetupList();
        ArrayList<ClocksOrderSetup>  hiddenList =  getHiddenClockOrderSetupList();
        // The new list is assigned to the field as well, so the moved item stays in the shared
        // state that getClockOrderSetupList returns later.
        if(shownList == null){
            shownList = mClocksOrderSetupList = new ArrayList<ClocksOrderSetup>();
        }
        boolean moved = false;

        if(shownState) {
            moved = moveItemFromOneListToAnother(packageName,hiddenList,shownList);
        }else{
            moved = moveItemFromOneListToAnother(packageName, shownList,hiddenList);
        }
        if(moved){
            String deviceId =  HostManagerUtils.getCurrentDeviceID(context);
            HostManagerInterface hostInterface = HostManagerInterface.getInstance();
            hostInterface.setClocksOrderSetup(deviceId,shownList,hiddenList);
            hostInterface.sendJSONDataFromApp(deviceId,1305, null);
            return true;
        }
        return false;
    }

    /**
     * Moves the first item whose package name matches, ignoring case, to the end of dest. Removing
     * inside the for-each is allowed only because the method returns right away; continuing the
     * loop would throw ConcurrentModificationException.
     */
    private static boolean moveItemFromOneListToAnother(String packageName, ArrayList<ClocksOrderSetup> src,
                                                        ArrayList<ClocksOrderSetup>  dest){
        for(ClocksOrderSetup item: src){
            if(packageName.equalsIgnoreCase(item.getPackageName())){
                src.remove(item);
                dest.add(item);
                WFLog.i(TAG,packageName+"moved successfully");
                return true;
            }
        }
        WFLog.i(TAG, "Couldn't find the package name in the list");
        return false;
    }

    /**
     * Screen width in density-independent pixels: 1080 pixels at density 3.0 gives 360.
     */
    public static float getDisPlaySize(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        float displaySize = metrics.widthPixels / metrics.density;
        Log.i(TAG, "getDisPlaySize()::"+displaySize);
        return displaySize;
    }

    /**
     * Looks up the media store row whose file-path column equals path and builds a content URI
     * from its ID. Any exception is caught and leaves null, including the one thrown when the
     * query returns no row and the cursor is read at an invalid position.
     */
    public static Uri makeImageNewUri(String path,Context context){
        Uri newUri = null;

        WFLog.i(TAG,"makeImageNewUri() - path : " + path);
        Cursor cursor = null;

        try{
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Images.Media.DATA + " = ?",
                    new String[] {path},
                    null );
            if ( cursor != null ) {
                cursor.moveToNext();
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                newUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
            else
                WFLog.e(TAG,"cursor is null-makeImageNewUri");
        }catch(Exception e){
            WFLog.e(TAG,"makeImageNewUri EXception:"+e.toString());
            e.printStackTrace();
        }
        finally{
            if ( cursor != null )
                cursor.close();
            else
                WFLog.e(TAG," cursor is null.");
        }

        WFLog.w(TAG,"makeImageNewUri() - uri : " + newUri);
        return newUri;
    }

    /**
     * Reads only the ClipData items of the result intent; without ClipData the map is empty. Each
     * value tells whether the key is a copy. Items from a few known content-provider authorities
     * are decoded and re-inserted into the media store, and the new URI is stored with true;
     * others keep their own URI with false. A failed copy stores a null key with true.
     */
    public static HashMap<Uri, Boolean> getUriListFromData(Intent data, Context context){
        HashMap<Uri,Boolean> uriList =new HashMap<>();

        if(data.getClipData() != null && data.getClipData().getItemCount() > 0){
            ClipData clipData = data.getClipData();
            WFLog.w(TAG,"getUriListFromData() clipData length: "+clipData.getItemCount());
            for(int i = 0 ; i< clipData.getItemCount() ; i++){
                Uri uri = clipData.getItemAt(i).getUri();
                WFLog.w(TAG,"getUriListFromData()- uri: "+uri);
                if(isGooglePhoto(uri) || isWhatsAppPhoto(uri) || isFaceBookPhoto(uri)|| isSamsungHealthPhoto(uri)) {
                    Uri resultUri = getImageUrlWithAuthority(context,uri);
                    WFLog.w(TAG,"uriList for google photo: "+resultUri);
                    uriList.put(resultUri,true);
                }else{
                    uriList.put(uri,false);

                }

            }
        }

        return uriList;
     }

    /**
     * Each of these checks is a substring test on the full URI text, not a parse of its authority.
     */
    private static boolean isSamsungHealthPhoto(Uri uri) {
        WFLog.d(TAG,"isSamsungHealthPhoto : uri : "+uri);
        return uri.toString().contains("com.sec.android.app.shealth");
    }

    private static boolean isFaceBookPhoto(Uri uri) {
        WFLog.w(TAG,"isFaceBookPhoto : uri : "+uri);
        return uri.toString().contains("com.facebook");
    }

    private static boolean isWhatsAppPhoto(Uri uri) {
        WFLog.w(TAG,"isWhatsAppPhoto : uri : "+uri);
        return uri.toString().contains("com.whatsapp.provider.media");
    }


    public static boolean isGooglePhoto(Uri uri) {
        return uri.toString().contains("com.google.android.apps");
    }

    //By using this we can retrieve images from Google photo,whatsapp, facebook.
    public static Uri getImageUrlWithAuthority(Context mContext, Uri uri) {
        // Decodes the whole image through the content resolver and saves it with
        // writeToTempImageAndGetPathUri. Returns null when the URI has no authority, the stream
        // cannot be opened, or the data does not decode.
        InputStream is = null;
        if (uri.getAuthority() != null) {
            try {
                is = mContext.getContentResolver().openInputStream(uri);
                Bitmap bmp = BitmapFactory.decodeStream(is);
                return bmp != null ? writeToTempImageAndGetPathUri(mContext, bmp) : null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Inserts the bitmap into the media store with a title built from the current time in
     * milliseconds, and returns the URI string it gives back, parsed.
     */
    private static Uri writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title" + System.currentTimeMillis(), null);
        WFLog.i(TAG,"writeToTempImageAndGetPathUri - path : " + path);
        return Uri.parse(path);
    }

    /**
     * Sets equal start and end margins from HostManagerUtils.measureWidthMargin; the computed dp
     * width is only logged. The view's layout params must be MarginLayoutParams, or the cast
     * throws ClassCastException.
     */
    public static void setMarginsForListView(Context mContext, View view){
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        float displayWidth = metrics.widthPixels/metrics.density;
        int margin =HostManagerUtils.measureWidthMargin(mContext);
        WFLog.w(TAG," setMarginsForListView Display width: "+displayWidth + "Margins set:" + margin);
        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mLayoutParams.setMarginStart(margin);
        mLayoutParams.setMarginEnd(margin);
        view.setLayoutParams(mLayoutParams);
    }

    /**
     * Names come from mWatchfaceNameHashMap, which stays empty until initClocksSetupList completes
     * a pass with isWC1 false. Returns null for an empty map, an empty name or an unknown package.
     */
    public static String getWatchfaceNameByPackageName(String packageName) {
        WFLog.i(TAG, "getWatchfaceNameByPackageName()");

        if( mWatchfaceNameHashMap.isEmpty() || TextUtils.isEmpty(packageName) ) {
            WFLog.e(TAG, "getWatchfaceNameByPackageName() list empty or packageName empty");
            return null;
        }
        return mWatchfaceNameHashMap.get(packageName);
    }

    /**
     * On a cache miss, parses CategoryLists.xml from the current device folder and returns the
     * title of the first category that lists the app ID, caching it. Nothing is cached for a miss,
     * so an unknown ID re-reads the file on every call. Exceptions during parsing are printed and
     * give null.
     */
    public static String getWatchfaceCategoryTitle(String appId){
        String title = watchfaceCategoryMap.get(appId);
        if(title == null) {
            String categoryListPath = getGMDeviceFolderFullPath(HostManagerApplication.getAppContext()) + "CategoryLists.xml";
            try {
                for (CategoryLists categoryList : com.samsung.android.hostmanager.utils.ClockUtils.readCategoryListXML(categoryListPath)) {
                    for (CategoryList catList : categoryList.getCategoryContentList()) {
                        String watchAppId = catList.getAppId();
                        if(watchAppId.equals(appId)) {
                            title = getTitleFromName(categoryList.getCategoryName());
                            watchfaceCategoryMap.put(appId,getTitleFromName(categoryList.getCategoryName()));
                            WFLog.d(TAG,"Package Name: "+appId+" Category Title: "+title);
                            return title;
                        }
                    }

                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return title;

    }

    /**
     * Maps the category codes c1 to c9 to title names. Any other code gives null, and a null code
     * throws NullPointerException from the string switch.
     */
    public static String getTitleFromName(String name) {
        String title = null;
        switch(name) {
            case "c1":
                title = "category_name_classic";
                break;
            case "c2":
                title = "category_name_minimalist";
                break;
            case "c3":
                title = "category_name_trendy";
                break;
            case "c4":
                title = "category_name_informativie";
                break;
            case "c5":
                title = "category_name_health";
                break;
            case "c6":
                title = "category_name_wallpaper";
                break;
            case "c7":
                title = "category_name_time_focused";
                break;
            case "c8":
                title = "category_name_rings";
                break;
            case "c9":
                title = "category_name_featured";
                break;

        }
        return title;
    }

    /**
     * Uses the same codes as getTitleFromName, mapped to the banner names CATEGROY_BG_1 to
     * CATEGROY_BG_9; other codes give null.
     */
    public static String getBgFromName(String name) {
        String bgName = null;
        switch(name) {
            case "c1":
                bgName = CATEGROY_BG_1;
                break;
            case "c2":
                bgName = CATEGROY_BG_2;
                break;
            case "c3":
                bgName = CATEGROY_BG_3;
                break;
            case "c4":
                bgName = CATEGROY_BG_4;
                break;
            case "c5":
                bgName = CATEGROY_BG_5;
                break;
            case "c6":
                bgName = CATEGROY_BG_6;
                break;
            case "c7":
                bgName = CATEGROY_BG_7;
                break;
            case "c8":
                bgName = CATEGROY_BG_8;
                break;
            case "c9":
                bgName = CATEGROY_BG_9;
                break;

        }
        return bgName;
    }

}
