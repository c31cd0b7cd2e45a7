/*
 * Gathers values that watch-face code reads: preference and bundle keys, list-row type ids,
 * activity request codes, intent action strings, folder prefixes, file names and extensions, clock
 * and complication ids, font paths and wait limits. The class has no behavior and only holds
 * values. Most members are static constants. A few are instance fields, so they are read through
 * an object of this class. Exactly two static fields are not final, so any code in the process can
 * reassign them at runtime.
 */
package com.samsung.android.gearoplugin.watchface.constant;

import java.io.File;

public class WatchFaceUIConstant {
    public static final String WATCHFACE_APPNAME = "AppName";
    public static final String WATCHFACE_PACKAGE_NAME = "PackageName";
    public static final String WATCHFACE_SHAREVIA_MYSTYLE_DATA = "shareViaMyStyleData";
    public static final String WATCHFACE_SHARE_VIA_PHOTO_LIST = "shareViaImageList";
    public static final long WATCHFACE_REQUEST_INTERVAL_SECOND = 60;
    public static final String LAST_CONNECTED_DEVICE_ID = "lastConnectedDeviceId";

    /**
     * These match java.util.Calendar.SUNDAY through SATURDAY, so a result of
     * Calendar.get(Calendar.DAY_OF_WEEK) compares directly with them; for example, WEDNESDAY is 4
     * in both.
     */
    public static final int SUNDAY = 1;
    public static final int MONDAY = 2;
    public static final int TUESDAY = 3;
    public static final int WEDNESDAY = 4;
    public static final int THURSDAY = 5;
    public static final int FRIDAY = 6;
    public static final int SATURDAY = 7;
    
    /**
     * The COMPLI limit allows one more than the plain limit, 4 against 3.
     */
    public static final int MAX_GRID_NUM = 3;
    public static final int MAX_GRID_NUM_COMPLI = 4;

    /**
     * Row type ids run without gaps from 0 to 23, so they can index an array of 24 entries
     * directly. A new type should take 24 to keep the run unbroken, and no two types may share a
     * value.
     */
    public static final int ITEM_SINGLE_LINE = 0;
    public static final int ITEM_DOUBLE_LINE = 1;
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

	/**
	 * Each prefix ends with a slash so a file name can be appended directly; for example,
	 * PREFIX_DIGITAL + "a.png" gives "Backgrounds/a.png".
	 */
	public static final String PREFIX_DIGITAL = "Backgrounds/";
    public static final String PREFIX_PHOTO = "GalleryBackgrounds/";
    public static final String PREFIX_DIGITAL_PHONE = "Gallery/digital/";
    public static final String PREFIX_MYPHOTO_PHONE = "Gallery/photo/";
    public static final String GALLERY_FOLDER_NAME = "Gallery";
    public static final String FEATURED_CARD_FOLDER_NAME = "featured_card";
    /**
     * These suffixes begin with an underscore so they join a base name cleanly; for example, "bg"
     * + BACKGROUND_COM_OFF_VI_OFF + GALLERY_EXTENSION gives "bg_com_off_vi_off.png".
     */
    public static final String BACKGROUND_COM_OFF_VI_OFF = "_com_off_vi_off";
    public static final String BACKGROUND_COM_ON_VI_OFF = "_com_on_vi_off";
    public static final String GALLERY_EXTENSION = ".png";

    /**
     * A request code is matched against the code that comes back with an activity result, so every
     * code here must stay distinct. The set 2912 to 2918, 3001 and 1001 has no repeats, and a new
     * code must avoid all of them.
     */
    public static final int REQUEST_CODE_COLOR_CENTRIC_CROP = 2918;
    public static final int REQUEST_CODE_COLOR_CENTRIC_CAMERA = 2917;
    public static final int REQUEST_CODE_COLOR_CENTRIC_GALLERY = 2916;
    public static final int REQUEST_CODE_CAMERA = 2915;
    public static final int REQUEST_CODE_GALLERY = 2913;
    public static final String GALLERY_PACKAGENAME = "com.sec.android.gallery3d";

    public static final String KEY_COLOR = "color";
    public static final String KEY_DATA_URI_LIST = "dataUriList";
    public static final String KEY_OUTPUT_URI_LIST = "outputUriList";
    public static final String CATEGORY_LIST_FILE_NAME = "CategoryLists.xml";
    public static final String CATEGORY_OTHERS_FILE_NAME = "CategoryOthers.xml";
    public static final String HISTORYBG_LIST_FILENAME = "HomeBackground_Gallery.xml";
    public static final String TYPE_PRELOAD_CUSTOMIZE = "preload_customize";
    public static final String TYPE_DOT = "dot";
    public static final String TYPE_FLUID = "fluid";
    public static final String KEY_FLUID_COLOR = "fluid_color";
    public static final String KEY_DOT_COLOR = "dot_color";
    public static final String KEY_PATTERN = "pattern";
    public static final String SELECTION_INDEX = "index";
    public static final String KEY_SELECTIONS = "selections";
    public static final String DIGITAL_CLOCK_NAME = "digital";
    public static final int WALLPAPERS = 1;
    public static final int intGALLERY = 2;
    /**
     * These are boxed Float objects, so they are unboxed wherever a float is needed; the
     * non-selected value 0.7 sits 0.3 below the selected 1.0.
     */
    public static final Float CUSTOM_SELECTION_ITEM_NONSELECTED = 0.7f;
    public static final Float CUSTOM_SELECTION_ITEM_SELECTED = 1.0f;

    public static final int REQUEST_CODE_CROP = 2914;
    /**
     * This field is not static, so reading it needs an instance of this class;
     * WF_ACTION_COLOR_CENTRIC_CROP below works the same way.
     */
    public String WF_ACTION_CROP = "com.android.gearmanager.action.WFCROP";
    /**
     * The two multiple-pick actions differ only in their namespace prefix, android.intent versus a
     * vendor namespace, and a receiver answers only the exact string it declares.
     */
    public static final String WF_ACTION_GALLEY_MULTIPLE_IMAGE_PICK = "android.intent.action.MULTIPLE_PICK";
    public static final String WF_ACTION_GALLEY_MULTIPLE_IMAGE_PICK_N = "com.samsung.intent.action.MULTIPLE_PICK";
    public static final String WF_ACTION_GALLERY_IMAGE_CROP_SELECTION = "com.android.gearmanager.action.WFGALLERYIMAGECROPSELECTION";

    public String WF_ACTION_COLOR_CENTRIC_CROP="com.android.gearmanager.action.WFCOLORCENTRICCROP";

    public static final int REQUEST_CODE_D_DAY_RESULT = 3001;
    public static final int REQUEST_CODE_CHANGE_SHORTCUT_APP = 2912;
    public static final int CONTACT_PICKER_RESULT = 1001;

    /**
     * These path fields have no initializer, so each is null on a new instance until some code
     * assigns it; readers must not assume a path is set.
     */
    public String CLOCK_RESOURCE_CACHE_FOLDER_FULL_PATH;
    public String GM_DEVICE_FOLDER_FULL_PATH;
    public String GM_FOLDER_FULL_PATH;
    public String CLOCK_RESOURCE_FOLDER_FULL_PATH;
    public String CLOCK_DEFAULT_INFO_FOLDER_FULL_PATH;

    public static final String JPEG_FILE_SUFFIX = ".jpg";

    public static final String CREATE_CLOCK_PACKAGE_NAME = "com.samsung.create-clock";
    public static final String CLOCK_PACKAGE_NAME_DIGITAL_MYPHOTO = "com.samsung.watch-face-editor-digital-my-photo";
    public static final String MY_PHOTO_CLOCK_NAME = "MyPhoto";

    public static final String CLOCK_COMPLI_GC = "analog_luxury_gc";
    public static final String CLOCK_COMPLI_PEDOMETER = "analog_luxury_pedometer";
    public static final String CLOCK_COMPLI_DUAL = "analog_luxury_dual";
    public static final String CLOCK_COMPLI_EVENT = "analog_luxury_event";
    public static final String CLOCK_COMPLI_BATTERY = "analog_luxury_battery";
    public static final String CLOCK_COMPLI_DYNAMIC = "analog_luxury_dynamic";
    /**
     * The trailing underscore lets a suffix be appended directly; for example,
     * CLOCK_EXTENDED_BG_PREFIX + "1" gives "extended_wallpaper_1".
     */
    public static final String CLOCK_EXTENDED_BG_PREFIX = "extended_wallpaper_";
    public static final String CLOCK_PREVIEW_TYPE_ANALOG = "analog";
    public static final String CLOCK_PREVIEW_TYPE_STATIC = "static";
    public static final String CLOCK_PREVIEW_TYPE_STATIC2 = "static2";
    public static final String CLOCK_PREVIEW_TYPE_DYNAMIC_DIGITAL = "dynamic_digital";
    public static final String CONTACTS_SELECTION_ID = "contact";
    public static final String CONTACTS_SUBITEM_NAME = "contactId";
    public static final String MONOGRAM_SELECTION_ID = "monogram";
    public static final String MONOGRAM_SUBITEM_NAME = "monogram";
    public static final String D_DAY_SELECTION_ID = "d_day";
    public static final String D_DAY_SUBITEM_TITLE = "dday_title";
    public static final String D_DAY_SUBITEM_DATE = "dday_date";

    public static final int DEVICE_LAYOUT_SW320 = 330;
    public static final int DEVICE_LAYOUT_SW585 = 530;

    /**
     * The none value sits outside the shared modern_digital_ prefix, so any test on that prefix
     * treats the empty choice separately from real complications.
     */
    public static final String DIGITAL_COMP_NONE = "none";
    public static final String DIGITAL_COMP_CAFFEINE = "modern_digital_caffeine";
    public static final String DIGITAL_COMP_SPEED = "modern_digital_speed";
    public static final String DIGITAL_COMP_ALARM = "modern_digital_alarm";
    public static final String DIGITAL_COMP_WEATHER = "modern_digital_weather";
    public static final String DIGITAL_COMP_SHORTCUT = "modern_digital_shortcut";
    public static final String DIGITAL_COMP_NOTI = "modern_digital_notification";
    public static final String DIGITAL_COMP_HEARTRATE = "modern_digital_heartrate";
    public static final String DIGITAL_COMP_PEDOMETER = "modern_digital_pedometer";
    public static final String DIGITAL_COMP_WATER = "modern_digital_water";
    public static final String DIGITAL_COMP_EVENT = "modern_digital_event";
    public static final String DIGITAL_COMP_DUAL = "modern_digital_dual";
    public static final String DIGITAL_COMP_BATTERY = "modern_digital_battery";
    public static final String GALLERY_GIF_EXTENSION = ".gif";

    public static final String BEZEL_RESOURCE_FOLDER = "GM_complication_select";
    public static final String MANAGE_WF_ADAPTER_TYPE_HIDDEN = "hidden";
    public static final String MANAGE_WF_ADAPTER_TYPE_SHOWN = "shown";
    public static final String MANAGE_WF_ADAPTER_TYPE_SHARE = "share";
    /**
     * File.separator is "/" on Android, so this evaluates to "/Gallery/". The separators on both
     * ends let it sit between a base folder and a file name without adding more.
     */
    public static final String GALLERY_FOLDER = File.separator + "Gallery" + File.separator;
    public static final String WATCH_FACE_FOLDER_NAME = "watch_face";
    public static final String WATCH_PREVIEW_IMAGE_FILE_1 = "gearmanager_preview_watch_1.jpg";
    public static final String WATCH_PREVIEW_IMAGE_FILE_2 = "gearmanager_preview_watch_2.jpg";

    public static final String CREATE_CLOCK_UNUSED = "unused";
    public static final String PREFERENCE_LAST_CONNECTED_DEVICE_ID = "preference_wf_last_connected_device_id";

    /**
     * This flag is static and not final, so one value is shared by every reader and writer in the
     * process. It starts false and keeps whatever was last assigned until it is reset or the
     * process ends.
     */
    public static Boolean IS_FROM_WF_MANAGE_FRAGMENT = false;

    public static final String GALLERY_PACKAGE_NAME = "com.sec.android.gallery3d";

    /**
     * The maximum wait, 60000, is twelve times the base wait of 5000.
     */
    public static final long WATCHFACE_SCREENSHOT_RESPONSE_WAIT_TIME = 5000;
    public static final long WATCHFACE_MAX_SCREENSHOT_RESPONSE_WAIT_TIME = 60000;

    /**
     * The entries follow the day numbers above shifted by one, so index = day - 1; for example,
     * WEDNESDAY is 4, which maps to index 3, "wednesday". The entries equal the *_ID strings
     * below. This field has no modifiers, so it is package-private and belongs to each instance.
     */
    String[] WEEK_DAYS_LIST = {
            "sunday",
            "monday",
            "tuesday",
            "wednesday",
            "thursday",
            "friday",
            "saturday"
    };

    public static final String SUNDAY_ID = "sunday";
    public static final String MONDAY_ID = "monday";
    public static final String TUESDAY_ID = "tuesday";
    public static final String WEDNESDAY_ID = "wednesday";
    public static final String THURSDAY_ID = "thursday";
    public static final String FRIDAY_ID = "friday";
    public static final String SATURDAY_ID = "saturday";

    public static final Boolean GEAR_FORMAT = true;
    public static final Boolean LOCAL_PATH = false;

    /**
     * COMPLICATION_POSITION_ALL adds a fourth value beside the three single positions, top, center
     * and bottom.
     */
    public static final String COMPLICATION_POSITION_TOP = "top";
    public static final String COMPLICATION_POSITION_CENTER = "center";
    public static final String COMPLICATION_POSITION_BOTTOM = "bottom";
    public static final String COMPLICATION_POSITION_ALL = "all";
    /**
     * The multi-city ids are the base id plus a suffix; for example, WORLDCLOCK_COMPLI +
     * "_3cities" equals WORLDCLOCK_COMPLI_3CITIES.
     */
    public static final String WORLDCLOCK_COMPLI = "world_time";
    public static final String WORLDCLOCK_COMPLI_2CITIES = "world_time_2cities";
    public static final String WORLDCLOCK_COMPLI_3CITIES = "world_time_3cities";
    public static final String WORLDCLOCK_COMPLI_4CITIES = "world_time_4cities";
    /**
     * Unlike the two layout values above, this one is static but not final, so code can change it
     * at runtime, and every reader sees the change.
     */
    public static int DEVICE_LAYOUT_SW523 = 523;

    /**
     * The path contains a space in "My photo", so it must be used as a literal file path and not
     * pasted into a URI without encoding.
     */
    public static final String MYPHOTO_DEFAULT_IMAGE_PATH = "Digital/My photo/myphoto_wallpaper_default.png";

    /**
     * These are relative paths under a fonts/ folder. The file names are case-sensitive, and the
     * hour and minute faces are separate files, so a clock that uses both needs both files
     * present.
     */
    public static final String TYPEFACE_SAMSUNG_CONDENSE = "fonts/SAMSUNGCONDENSED_LT_0.TTF";
    public static final String TYPEFACE_SAMSUNG_SANS_HOUR = "fonts/SamsungSansNum-4L_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_SANS_MIN = "fonts/SamsungSansNum-3T_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_SNUM_3R = "fonts/SNum-3R.ttf";
    public static final String TYPEFACE_SAMSUNG_FLUID_HOUR = "fonts/SamsungOneFluid-R_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_FLUID_MIN = "fonts/SamsungOneFluid-XL_20150316.ttf";
    public static final String TYPEFACE_SAMSUNG_ONE_HOUR = "fonts/SamsungOneNum-R_20150313.ttf";
    public static final String TYPEFACE_SAMSUNG_ONE_MIN = "fonts/SamsungOneNum-XL_20150316.ttf";

    /**
     * As an array length this gives 1024 elements, 2 to the 10th; for example, new byte[BUFFER]
     * holds 1 KiB.
     */
    public static final int BUFFER = 1024;
    /**
     * This caps the count of backgrounds at 20.
     */
    public static final int BACKGROUND_MAX_COUNT = 20;

}
