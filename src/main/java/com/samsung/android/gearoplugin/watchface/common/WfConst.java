/*
 * Shared constants for the watch face screens: folder and file names, image extensions, activity
 * request codes, list item type codes, font paths, complication and preview type identifiers,
 * weekday numbers and ids, and screenshot timing values. The class has no methods, and callers
 * read its static fields directly. Most fields are compile-time constants that Java copies into
 * each class reading them, so changing one means recompiling those readers. GALLERY_GIF_EXTENSION,
 * GALLERY_JPG_EXTENSION and the five full-path fields are plain mutable statics instead.
 */
package com.samsung.android.gearoplugin.watchface.common;

import java.io.File;

/*
 * WatchFace common constant
 */

public class WfConst {

    public static final boolean GEAR_FORMAT = true;
    public static final boolean LOCAL_PATH = false;

    /**
     * The qualified forward references to the *_ID fields compile because those fields are
     * constant String literals. The array order follows the weekday numbers below, so index = day
     * number - 1; for example TUESDAY = 3 gives WEEK_DAYS_LIST[2] = "tuesday". Reordering either
     * list breaks that mapping. The array itself is final but its elements can still be
     * overwritten.
     */
    public static final String[] WEEK_DAYS_LIST = {
            WfConst.SUNDAY_ID,
            WfConst.MONDAY_ID,
            WfConst.TUESDAY_ID,
            WfConst.WEDNESDAY_ID,
            WfConst.THURSDAY_ID,
            WfConst.FRIDAY_ID,
            WfConst.SATURDAY_ID
    };

    //WatchFace type folder name
    public final static String FEATURED_CARD_FOLDER_NAME = "featured_card";
    public final static String WATCH_FACE_FOLDER_NAME = "watch_face";
    public final static String GALLERY_FOLDER_NAME = "Gallery";

    public final static String HISTORYBG_LIST_FILENAME = "HomeBackground_Gallery.xml";
    public static final String CATEGORY_LIST_FILE_NAME = "CategoryLists.xml";
    public static final String CATEGORY_OTHERS_FILE_NAME = "CategoryOthers.xml";

    /**
     * Built from File.separator, which is "/" on Android, so this becomes "/Gallery/", with
     * slashes on both sides, ready to go between a base path and a file name.
     */
    public static final String GALLERY_FOLDER = File.separator + GALLERY_FOLDER_NAME + File.separator;
    public static final String GALLERY_EXTENSION = ".png";
    /**
     * Unlike GALLERY_EXTENSION, these two are not final, so any code can reassign them at run
     * time, and they are not inlined into callers.
     */
    public static String GALLERY_GIF_EXTENSION = ".gif";
    public static String GALLERY_JPG_EXTENSION = ".jpg";


    public static final int MAX_GRID_NUM = 3;
    public static final int MAX_GRID_NUM_COMPLI = 4;

    public static final int BUFFER = 1024;

    public static final int DEVICE_LAYOUT_SW320 = 330;
    public static final int DEVICE_LAYOUT_SW585 = 530;

    public static final String WATCH_PREVIEW_IMAGE_FILE_1 = "gearmanager_preview_watch_1.jpg";
    public static final String WATCH_PREVIEW_IMAGE_FILE_2 = "gearmanager_preview_watch_2.jpg";

    // Activity Result
    public static final int REQUEST_CODE_CUSTOMIZE_RESULT = 2911;
    /**
     * The nine request codes (2911 to 2918 and 3001) are all distinct. Keep any new code distinct
     * from them as well, so a result handler can tell which request returned.
     */
    public static final int REQUEST_CODE_COLOR_CENTRIC_GALLERY = 2916;
    public static final int REQUEST_CODE_COLOR_CENTRIC_CAMERA = 2917;
    public static final int REQUEST_CODE_COLOR_CENTRIC_CROP = 2918;
    public static final int REQUEST_CODE_CHANGE_SHORTCUT_APP = 2912;
    public static final int REQUEST_CODE_GALLERY = 2913;
    public static final int REQUEST_CODE_CROP = 2914;
    public static final int REQUEST_CODE_CAMERA = 2915;
    public static final int REQUEST_CODE_D_DAY_RESULT = 3001;

    /**
     * The item type codes cover 0 to 23, each used exactly once, though they are not declared in
     * numeric order. A new type needs an unused value, or two kinds of item would share a code.
     */
    public static final int ITEM_DOUBLE_LINE = 1;
    public static final int ITEM_SINGLE_LINE = 0;
    public static final int ITEM_SINGLE_LINE_CHECKBOX = 2;
    public static final int ITEM_DOUBLE_LINE_CHECKBOX = 3;
    public static final int ITEM_SINGLE_LINE_SWITCH = 4;
    public static final int ITEM_DOUBLE_LINE_SWITCH = 5;
    public static final int ITEM_SINGLE_LINE_INPUTBOX = 6;
    public static final int ITEM_DOUBLE_LINE_INPUTBOX = 7;
    public static final int ITEM_DOUBLE_LINE_LISTBOX = 8;
    public static final int ITEM_LISTVIEW_CATEGORY = 9;
    public static final int ITEM_BACKGROUND = 10;
    public static final int ITEM_CLOCK_DIAL = 11;
    public static final int ITEM_CLOCK_FONT = 12;
    public static final int ITEM_CLOCK_HAND = 13;
    public static final int ITEM_CLOCK_SAMPLER = 14;
    public static final int ITEM_CLOCK_TABLE_COLOR = 15;
    public static final int ITEM_LAYER_BIGICON = 16;
    public static final int ITEM_LAYER_SMALLICON_TEXT = 17;
    public static final int ITEM_LAYER_COLORICON = 18;
    public static final int ITEM_LAYER_TEXTLIST = 19;
    public static final int ITEM_LAYER_COLOR_PICKING_BACKGROUND = 20;
    public static final int ITEM_LAYER_SINGLE_SWITCH = 21;
    public static final int ITEM_LAYER_RADIO_BUTTON_WITH_SUBITEM = 22;
    public static final int ITEM_LAYER_RADIO_BUTTON_LIST = 23;

    public static final String WATCHFACE_APPNAME = "AppName";
    public static final String WATCHFACE_PACKAGE_NAME = "PackageName";
    public static final String WATCHFACE_SHAREVIA_MYSTYLE_DATA = "shareViaMyStyleData";
    public static final String WATCHFACE_SHARE_VIA_PHOTO_LIST = "shareViaImageList";

    /**
     * Relative paths under "fonts/"; the file names must match the stored files exactly, including
     * the upper-case name of TYPEFACE_SAMSUNG_CONDENSE.
     */
    public static final String TYPEFACE_SAMSUNG_ONE_HOUR = "fonts/SamsungOneNum-R_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_ONE_MIN = "fonts/SamsungOneNum-XL_20150316.ttf";
    public static final String TYPEFACE_SAMSUNG_FLUID_HOUR = "fonts/SamsungOneFluid-R_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_FLUID_MIN = "fonts/SamsungOneFluid-XL_20150316.ttf";
    public static final String TYPEFACE_SAMSUNG_SANS_HOUR = "fonts/SamsungSansNum-4L_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_SANS_MIN = "fonts/SamsungSansNum-3T_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_SNUM_3R = "fonts/SNum-3R.ttf";
    public static final String TYPEFACE_SAMSUNG_CONDENSE = "fonts/SAMSUNGCONDENSED_LT_0.TTF";
    public static final String MANAGE_WF_ADAPTER_TYPE_SHOWN = "shown";
    public static final String MANAGE_WF_ADAPTER_TYPE_SHARE = "share";
    public static final String MANAGE_WF_ADAPTER_TYPE_HIDDEN = "hidden";

    public static final String DIGITAL_CLOCK_NAME = "digital";
    public static final String MY_PHOTO_CLOCK_NAME = "photo";
    /**
     * Each prefix ends in "/", so a file name is appended directly, e.g. PREFIX_DIGITAL_PHONE +
     * "a.png" gives "Gallery/digital/a.png". These repeat the literals "Gallery", "digital" and
     * "photo" instead of using GALLERY_FOLDER_NAME, DIGITAL_CLOCK_NAME and MY_PHOTO_CLOCK_NAME, so
     * renaming one of those does not change these prefixes.
     */
    public static final String PREFIX_PHOTO = "GalleryBackgrounds" + "/";
    public static final String PREFIX_DIGITAL = "Backgrounds" + "/";
    public static final String PREFIX_DIGITAL_PHONE = "Gallery" + "/" + "digital" + "/";
    public static final String PREFIX_MYPHOTO_PHONE = "Gallery" + "/" + "photo" + "/";

    public static final String CLOCK_EXTENDED_BG_PREFIX = "extended_wallpaper_";

    /**
     * Suffixes beginning with "_", meant to follow a base name without adding another separator.
     */
    public static final String BACKGROUND_COM_ON_VI_OFF = "_com_on_vi_off";
    public static final String BACKGROUND_COM_OFF_VI_OFF = "_com_off_vi_off";

    public static final String MYPHOTO_DEFAULT_IMAGE_PATH = "Digital/My photo/myphoto_wallpaper_default.png";
    /**
     * These five paths start as null and are not final, so any reader must allow for null until a
     * value has been assigned.
     */
    public static String CLOCK_RESOURCE_FOLDER_FULL_PATH = null;
    public static String CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH = null;
    public static String CLOCK_DEFAULT_INFO_FOLDER_FULL_PATH = null;
    public static String GM_FOLDER_FULL_PATH = null;
    public static String GM_DEVICE_FOLDER_FULL_PATH = null;

    /**
     * Every digital complication id shares the "modern_digital_" prefix except DIGITAL_COMP_NONE,
     * which is the bare "none".
     */
    public static final String DIGITAL_COMP_ALARM = "modern_digital_alarm";
    public static final String DIGITAL_COMP_CAFFEINE = "modern_digital_caffeine";
    public static final String DIGITAL_COMP_DUAL = "modern_digital_dual";
    public static final String DIGITAL_COMP_EVENT = "modern_digital_event";
    public static final String DIGITAL_COMP_HEARTRATE = "modern_digital_heartrate";
    public static final String DIGITAL_COMP_NOTI = "modern_digital_notification";
    public static final String DIGITAL_COMP_PEDOMETER = "modern_digital_pedometer";
    public static final String DIGITAL_COMP_SPEED = "modern_digital_speed";
    public static final String DIGITAL_COMP_WATER = "modern_digital_water";
    public static final String DIGITAL_COMP_WEATHER = "modern_digital_weather";
    public static final String DIGITAL_COMP_SHORTCUT = "modern_digital_shortcut";
    public static final String DIGITAL_COMP_BATTERY = "modern_digital_battery";
    public static final String DIGITAL_COMP_NONE = "none";

    public static final String BEZEL_RESOURCE_FOLDER = "GM_complication_select";


    public static final String CLOCK_COMPLI_PEDOMETER = "analog_luxury_pedometer";
    public static final String CLOCK_COMPLI_EVENT = "analog_luxury_event";
    public static final String CLOCK_COMPLI_DUAL = "analog_luxury_dual";
    public static final String CLOCK_COMPLI_GC = "analog_luxury_gc";
    public static final String CLOCK_COMPLI_BATTERY = "analog_luxury_battery";
    public static final String CLOCK_COMPLI_DYNAMIC = "analog_luxury_dynamic";

    public static final String CLOCK_PREVIEW_TYPE_ANALOG = "analog";
    public static final String CLOCK_PREVIEW_TYPE_STATIC = "static";
    public static final String CLOCK_PREVIEW_TYPE_STATIC2 = "static2";
    public static final String CLOCK_PREVIEW_TYPE_DYNAMIC_DIGITAL = "dynamic_digital";

    public static final String SELECTION_INDEX = "index";

    public static final String CREATE_CLOCK_PACKAGE_NAME = "com.samsung.create-clock";
    public static final String CREATE_CLOCK_UNUSED = "unused";

    public static final String COMPLICATION_POSITION_CENTER = "center";
    public static final String COMPLICATION_POSITION_ALL = "all";
    public static final String COMPLICATION_POSITION_BOTTOM = "bottom";
    public static final String COMPLICATION_POSITION_TOP = "top";

    // Clock complication id
    public static final String WORLDCLOCK_COMPLI = "world_time";
    /**
     * All four world time ids begin with WORLDCLOCK_COMPLI's "world_time", so a startsWith test on
     * that value matches every variant, while equals matches only the one-city id.
     */
    public static final String WORLDCLOCK_COMPLI_2CITIES = "world_time_2cities";
    public static final String WORLDCLOCK_COMPLI_3CITIES = "world_time_3cities";
    public static final String WORLDCLOCK_COMPLI_4CITIES = "world_time_4cities";
    public static final String DUMMY = "dummy";

    // Week of day
    public static final int SUNDAY = 1;
    /**
     * Numbering from SUNDAY = 1 to SATURDAY = 7 matches java.util.Calendar's DAY_OF_WEEK values,
     * so these can be compared with Calendar results directly.
     */
    public static final int MONDAY = 2;
    public static final int TUESDAY = 3;
    public static final int WEDNESDAY = 4;
    public static final int THURSDAY = 5;
    public static final int FRIDAY = 6;
    public static final int SATURDAY = 7;
    public static final String SUNDAY_ID = "sunday";
    public static final String MONDAY_ID = "monday";
    public static final String TUESDAY_ID = "tuesday";
    public static final String WEDNESDAY_ID = "wednesday";
    public static final String THURSDAY_ID = "thursday";
    public static final String FRIDAY_ID = "friday";
    public static final String SATURDAY_ID = "saturday";


    /**
     * Each *_SELECTION_ID pairs with subitem key names. For the monogram, the selection id and the
     * subitem name are the same string, "monogram".
     */
    public static final String CONTACTS_SELECTION_ID = "contact";
    public static final String CONTACTS_SUBITEM_NAME = "contactId";

    public static final String D_DAY_SELECTION_ID = "d_day";
    public static final String D_DAY_SUBITEM_DATE = "dday_date";
    public static final String D_DAY_SUBITEM_TITLE = "dday_title";

    public static final String MONOGRAM_SELECTION_ID = "monogram";
    public static final String MONOGRAM_SUBITEM_NAME = "monogram";


    /**
     * The two wait times are in milliseconds (5 s and 60 s), but WATCHFACE_REQUEST_INTERVAL_SECOND
     * counts seconds, so convert it before mixing it with the others.
     */
    public static final long WATCHFACE_SCREENSHOT_RESPONSE_WAIT_TIME = 5000;
    public static final long WATCHFACE_MAX_SCREENSHOT_RESPONSE_WAIT_TIME = 60000; //in millisec
    public static final long WATCHFACE_REQUEST_INTERVAL_SECOND = 60;

}
