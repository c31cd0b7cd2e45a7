/*
 * Collects the watch-face constants that other classes share: action strings, attribute and
 * element names, setting-type keywords, file-name suffixes, folder names, preference keys, package
 * identifiers and clock-type labels. It has no methods. Every field is implicitly public, static
 * and final. Each initializer except the FULL_SIZE array is a constant expression, so javac copies
 * the value into every class that reads it, and changing one means recompiling those classes too.
 * Several names map to the same text, so code that compares against either name matches the same
 * input.
 */
package com.samsung.android.hostmanager.constant;

/**
 * Implementing classes can use these fields by their simple names; other classes reach them as
 * WatchfacesConstant.NAME.
 */
public interface WatchfacesConstant {
    /**
     * No zero-based position takes the value -1, so it cannot be mistaken for index 0 or any other
     * valid index.
     */
    int NONE_SELECTED = -1;
    int WF_IS_UNINSTALL_IN_PROGRESS = 12;

    /**
     * All four crop actions end in "CROP". A check with endsWith("CROP") or contains("CROP")
     * therefore matches every one of them, while String.equals tells them apart.
     * ACTION_NOTIFY_WATCHFACE_SWITCH uses a different prefix from these four.
     */
    String ACTION_CROP = "com.android.gearmanager.action.CROP";
    String ACTION_COLOR_CENTRIC_CROP = "com.android.gearmanager.action.COLORCENTRICCROP";
    String ACTION_NOTIFY_WATCHFACE_SWITCH = "com.samsung.android.gearoplugin.NOTIFY_WATCHFACE_SWITCH";
    String WF_ACTION_COLOR_CENTRIC_CROP = "com.android.gearmanager.action.WFCOLORCENTRICCROP";
    String WF_ACTION_CROP = "com.android.gearmanager.action.WFCROP";
    String ATTRIBUTE_NAME_RADIUS = "radius";
    String WF_BG_COMPLICATION = "bgComplication";
    String ID_SHOW_DATE = "show_date";
    String ID_TICKING_SOUND = "ticking_sound";
    /**
     * The value is spelled "favorites", while TAG_FAVOURITES_LIST holds "FavouritesList", so a
     * text search for one spelling will not find the other.
     */
    String ID_TYPE_ATTRIBUTE_FAVOURITES = "favorites";
    /**
     * These four hold the same text as ATTRIBUTE_NAME_LEFT, ATTRIBUTE_NAME_TOP,
     * ATTRIBUTE_NAME_WIDTH and ATTRIBUTE_NAME_HEIGHT further down, so either name of each pair
     * reads the same attribute.
     */
    String ATTRIBUTE_NAME_IMG_LEFT = "left";
    String ATTRIBUTE_NAME_IMG_TOP = "top";
    String ATTRIBUTE_NAME_IMG_WIDTH = "width";
    String ATTRIBUTE_NAME_IMG_HEIGHT = "height";
    String ATTRIBUTE_NAME_SELECTED_BG = "selected_bg";
    String ATTRIBUTE_NAME_TARGET_BG = "target_bg";
    String ATTRIBUTE_NAME_CHANGEABLE_DATE_BUTTON = "changeable_date_button";
    String ATTRIBUTE_NAME_CHANGEABLE_CLOCK_HAND = "changeable_clock_hand";
    String ATTRIBUTE_NAME_CHANGEABLE_BG_COMPLICATION = "changeable_bg_complication";
    String ATTRIBUTE_NAME_SELECTED_COMPLICATION_BG_ID = "selected_complication_bg_id";
    String ATTRIBUTE_NAME_SELECTED_HAND_ID = "selected_hand_id";
    String ATTRIBUTE_NAME_SELECTED_DATE_BUTTON_ID = "selected_date_button_id";
    String ATTRIBUTE_NAME_SELECTED_CLOCK_HANDS = "selected_clock_hands";
    /**
     * Each colour channel has its own one-letter attribute name, so each channel is looked up
     * under its own key.
     */
    String ATTRIBUTE_NAME_COLOR_R = "r";
    String ATTRIBUTE_NAME_COLOR_G = "g";
    String ATTRIBUTE_NAME_COLOR_B = "b";
    String ATTRIBUTE_NAME_COLOR_A = "a";
    String ATTRIBUTE_NAME_START_HOUR = "startHour";
    String ATTRIBUTE_NAME_END_HOUR = "endHour";
    String ATTRIBUTE_NAME_AXIS = "axis";
    String ATTRIBUTE_NAME_CHANGEABLE_FILENAME = "changeable_filename";
    String ATTRIBUTE_NAME_CHANGEABLE_COMPLICATION_BG = "changeable_complication_bg";
    String ATTRIBUTE_NAME_IMAGE_ID = "imageId";
    String ATTRIBUTE_NAME_LOCATION = "location";
    String ATTRIBUTE_NAME_FORMAT = "format";
    String ATTRIBUTE_NAME_VERSION = "version";
    String ATTRIBUTE_NAME_ATTRIBUTE = "attribute";
    String ATTRIBUTE_NAME_COLOR_NAME = "color_name";
    /**
     * "selected" is a prefix of "selected_bg", "selected_dial" and the other selected_ names, so
     * only an exact comparison isolates this one.
     */
    String ATTRIBUTE_NAME_SELECTED = "selected";
    String ATTRIBUTE_NAME_DEFAULT = "default";
    String ATTRIBUTE_NAME_TYPE = "type";
    String ATTRIBUTE_NAME_COLOR = "color";
    String ATTRIBUTE_NAME_LIST_TYPE = "list_type";
    String ATTRIBUTE_NAME_VIEW_TYPE = "view_type";
    String ATTRIBUTE_NAME_ID = "id";
    String ATTRIBUTE_NAME_SELECTED_DIAL = "selected_dial";
    String ATTRIBUTE_NAME_SELECTED_FONT = "selected_font";
    String ATTRIBUTE_NAME_INTERVAL = "interval";
    String ATTRIBUTE_NAME_NUMBER = "number";
    String ATTRIBUTE_NAME_OPACITY = "opacity";
    String ATTRIBUTE_NAME_GALLERY_MENU = "gallery_menu";
    String ATTRIBUTE_NAME_WIDTH = "width";
    String ATTRIBUTE_NAME_HEIGHT = "height";
    String ATTRIBUTE_NAME_GROUP = "group";
    /**
     * The field is defined by reference rather than by a literal, so it always equals
     * ATTRIBUTE_NAME_WIDTH ("width") and follows it if that value changes. It remains a constant
     * expression and is inlined the same way.
     */
    String ATTRIBUTE_NAME_ARC_WIDTH = ATTRIBUTE_NAME_WIDTH;
    String ATTRIBUTE_NAME_START_ANGLE = "start_angle";
    String ATTRIBUTE_NAME_COORD_X = "x";
    String ATTRIBUTE_NAME_COORD_Y = "y";
    String ATTRIBUTE_NAME_BG_COLOR = "bg_color";
    String ATTRIBUTE_NAME_NAME = "name";
    String ATTRIBUTE_NAME_PREVIEW = "preview";
    String ATTRIBUTE_NAME_HAND_TYPE = "handType";
    String ATTRIBUTE_NAME_ICON_COLOR = "icon_color";
    String ATTRIBUTE_NAME_ICON_IMG = "icon_img";
    String ATTRIBUTE_NAME_ISSHOWN = "isShown";
    String ATTRIBUTE_NAME_LANGUAGE = "language";
    String ATTRIBUTE_NAME_SCREEN_ID = "screenId";
    String ATTRIBUTE_NAME_SELECTION_ID = "selection_id";
    /**
     * These are suffixes that begin with an underscore and end in ".xml". Appending one to a base
     * name "abc" gives "abc_temp.xml", "abc_result.xml", "abc_gear_temp.xml" or
     * "abc_settings.xml".
     */
    String TOKEN_TEMP_XML = "_temp.xml";
    String TOKEN_RESULT_XML = "_result.xml";
    String TOKEN_GEAR_TEMP_XML = "_gear_temp.xml";
    String TOKEN_SETTINGS_XML = "_settings.xml";
    String GALLERY = "Gallery";
    /**
     * This holds a complete file name, unlike the TOKEN_ suffixes above, so nothing needs to be
     * prepended to it.
     */
    String XML_CREATE_CLOCKLIST = "create_clocklist.xml";
    String SETTINGS_TYPE_ATTRIBUTE = "setting_type";
    /**
     * The setting-type keywords are all distinct, lowercase, and compared case-sensitively by
     * String.equals.
     */
    String SETTINGS_TYPE_ATTRIBUTE_SWITCH = "switch";
    String SETTINGS_TYPE_ATTRIBUTE_CHECKBOX = "checkbox";
    String SETTINGS_TYPE_ATTRIBUTE_LISTBOX = "listbox";
    String SETTINGS_TYPE_ATTRIBUTE_INPUTBOX = "inputbox";
    String WF_SETTINGS_TYPE_ATTRIBUTE_DISPLAY_INFORMATION_LISTBOX = "display_information_listbox";
    String SETTINGS_TYPE_ATTRIBUTE_LAYER_TEXTLIST = "layer_textlist";
    String SETTINGS_TYPE_ATTRIBUTE_LAYER_COLORICON = "layer_coloricon";
    String SETTINGS_TYPE_ATTRIBUTE_LAYER_BIGICON = "layer_bigicon";
    String SETTINGS_TYPE_ATTRIBUTE_CLOCK_TABLE_COLOR = "clock_table_color";
    String SETTINGS_TYPE_ATTRIBUTE_CLOCK_FONT = "clock_font";
    String SETTINGS_TYPE_ATTRIBUTE_CLOCK_DIAL = "clock_dial";
    String SETTINGS_TYPE_ATTRIBUTE_CLOCK_HAND = "clock_hand";
    String SETTINGS_TYPE_ATTRIBUTE_CLOCK_SAMPLER = "sampler";
    String SETTINGS_TYPE_ATTRIBUTE_BACKGROUND = "background";
    String SETTINGS_TYPE_ATTRIBUTE_CATEGORY = "category";
    String SETTINGS_TYPE_ATTRIBUTE_LAYER_SMALLICON_TEXT = "layer_smallicon_text";
    String SETTINGS_TYPE_ATTRIBUTE_LAYER_SINGLE_SWITCH = "layer_single_switch";
    /**
     * "background" is the ending of "layer_background", so an endsWith test for the plain keyword
     * would also accept the layer form.
     */
    String SETTINGS_TYPE_ATTRIBUTE_LAYER_BACKGROUND = "layer_background";
    /**
     * "layer_radio_button" is a prefix of "layer_radio_button_list", so a startsWith test on the
     * first would also accept the second; only equals keeps them apart.
     */
    String SETTINGS_TYPE_ATTRIBUTE_LAYER_RADIO_BUTTON = "layer_radio_button";
    String SETTINGS_TYPE_ATTRIBUTE_LAYER_RADIO_BUTTON_LIST = "layer_radio_button_list";
    String SETTINGS_TYPE_ATTRIBUTE_LAYER_HORIZONTAL_LIST = "layer_horizontal_list";
    String SETTINGS_TYPE_ATTRIBUTE_LAYER_COLOR_PICKING_BACKGROUND = "layer_colorpickingbackground";
    String SHOW_TYPE_ATTRIBUTE = "show_type";
    String SHOW_TYPE_ATTRIBUTE_LIST = "list";
    String TITLE_TYPE_ATTRIBUTE = "title_type";
    String TITLE_TYPE_ATTRIBUTE_TITLE = "title";
    String ITEM_NAME_CHANGE_AMONG = "change_among";
    /**
     * The pairs use different words: yes/no, on/off and enabled/disabled. A value written with one
     * pair never equals the opposite word of another pair.
     */
    String YES = "yes";
    String NO = "no";
    String ON = "on";
    String OFF = "off";
    String SCREEN_CAPTURE_ENABLE = "enabled";
    String SCREEN_CAPTURE_DISABLE = "disabled";
    /**
     * Joined with PNG_EXTENSION it forms a file name: base "abc" becomes "abc_preview.png".
     */
    String PREVIEW_POST_FIX = "_preview";
    /**
     * The folder names are single path segments with no separator characters, so a separator has
     * to be added when joining them to a parent path.
     */
    String CLOCK_PREVIEW_CACHE_FOLDER_NAME = "cache";
    String CLOCK_THUMBNAIL_FOLDER_NAME = "thumbnail";
    String CLOCK_PREVIEW_RESOURCE_FOLDER_NAME = "clock_preview";
    String CREATE_CLOCK_SETTINGS_XML_FOLDER_NAME = "create_clock_settings_xml";
    /**
     * "_user_sampler" ends with "_sampler", so a name that ends in USER_SAMPLER_IMAGE also passes
     * an endsWith(USER_SAMPLER) test. Test for the longer suffix first if the two must be told
     * apart.
     */
    String USER_SAMPLER_IMAGE = "_user_sampler";
    String USER_SAMPLER = "_sampler";
    String USER_SAMPLER_RESULTFILE = "_result_user_sampler.xml";
    String WF_TEST_FEATURE = "wf_test_feature";
    /**
     * "_isFileLoadedStatus" starts with "_isFileLoaded". A key built from the version suffix is
     * therefore a prefix of the matching status key, and prefix scans over preference keys return
     * both.
     */
    String WF_FILE_LOADED_STATUS_PREF = "_isFileLoadedStatus";
    String WF_FILE_LOADED_VERSION_PREF = "_isFileLoaded";
    String WF_KEY_TEST_FEATURE = "wf_key_test_feature";
    /**
     * The suffix already contains ".png", so adding PNG_EXTENSION to it would give
     * "_Captured.png.png".
     */
    String WF_SCREEN_CAPTURED_EXTENSION = "_Captured.png";
    String TAG_SETTINGS = "Settings";
    /**
     * TAG_GALLERYIMAGES and TAG_GALLERY_IMAGES both hold "GalleryImages", and TAG_GALLERYIMAGE and
     * TAG_GALLERY_IMAGE both hold "GalleryImage", so the two spellings of each name are
     * interchangeable.
     */
    String TAG_GALLERYIMAGES = "GalleryImages";
    /**
     * The array has five entries in mixed case. "Hand" starts with a capital letter, so a
     * case-sensitive lookup of "hand" finds no match. Its first entry equals KEY_COLOR and
     * ATTRIBUTE_NAME_COLOR.
     */
    String[] FULL_SIZE = {"color", "sampler", "dial", "Hand", "background"};
    String TAG_GALLERYIMAGE = "GalleryImage";
    String TAG_IMAGE_NAME = "ImageName";
    String TAG_FAVOURITES_LIST = "FavouritesList";
    String TAG_ITEM = "Item";
    String TAG_SELECTED_LIST = "SelectedList";
    String TAG_IMAGE_FILE_NAME = "ImageFileName";
    String TAG_APPLICATION = "Application";
    String TAG_PACKAGE_NAME = "PackageName";
    String TAG_ATTRIBUTE = "Attribute";
    String TAG_CLOCK_HAND_ORDER = "ClockHandOrder";
    String TAG_BACKGROUND_IMAGE_SELECTIONS = "BackgroundImageSelections";
    String TAG_BACKGROUND_IMAGE_SELECTION = "BackgroundImageSelection";
    String TAG_SEC = "Sec";
    String TAG_SELECTION = "Selection";
    String TAG_TIME_IMAGE_INFO = "TimeImageInfo";
    String TAG_TIME_MARK_INFO = "TimeMarkInfo";
    String TAG_FRAGMENT = "Fragment";
    String TAG_VIEW_ITEM = "ViewItem";
    String TAG_COLOR = "Color";
    String TAG_EXTRA_HAND_IMAGE = "ExtraHandImage";
    String TAG_CLOCK_HAND_INFO = "ClockHandInfo";
    String TAG_IMAGE_SELECTION = "ImageSelection";
    String TAG_HIDE_LOCATIONS = "HideLocations";
    String TAG_HIDE_LOCATION = "HideLocation";
    String TAG_VIEW = "View";
    String TAG_SCREEN = "Screen";
    String TAG_BACKGROUND_INFO = "BackgroundInfo";
    String TAG_MAIN_TEXTURE = "MainTexture";
    String TAG_SHADOW_TEXTURE = "ShadowTexture";
    /**
     * Unlike the capitalised TAG_ names around it, this key is all lowercase; comparisons are
     * case-sensitive.
     */
    String KEY_SELECTIONS = "selections";
    String TAG_PKG_ID = "PkgId";
    String TAG_DISPLAY_NAME = "DisplayName";
    String TAG_IMAGE_LAYER = "ImageLayer";
    String TAG_GALLERY_INFOS = "GalleryInfos";
    String TAG_GALLERY_INFO = "GalleryInfo";
    String TAG_GALLERY_IMAGE_LIST = "GalleryImageList";
    String TAG_GALLERY_IMAGES = "GalleryImages";
    String TAG_GALLERY_IMAGE = "GalleryImage";
    String TAG_EXTRA = "Extra";
    String TAG_TITLE = "Title";
    String TAG_SUBTITLE = "SubTitle";
    /**
     * TAG_SUBITEM ("SubItem") and ATTRIBUTE_NAME_SUBITEM ("subItem") differ only in the case of
     * the first letter, so equals keeps them apart, while equalsIgnoreCase would treat them as
     * one.
     */
    String TAG_SUBITEM = "SubItem";
    String TAG_DESCRIPTION = "Description";
    String TAG_SHOW_DATE = "ShowDate";
    String TAG_TICK_SOUND = "TickSound";
    String TAG_PREVIEW = "Preview";
    String TAG_RESULT = "Result";
    String SHUFFLE_WATCH_TYPE = "shuffle_watchface";
    /**
     * The four corner codes are distinct two-letter strings, so equals is enough to tell them
     * apart.
     */
    String LEFT_TOP = "lt";
    String LEFT_BOTTOM = "lb";
    String RIGHT_TOP = "rt";
    String RIGHT_BOTTOM = "rb";
    String THIRD_PROVIDER_PATH = "third_provider_list";
    /**
     * PROVIDER_ADD holds the same text, "add", as ATTRIBUTE_NAME_ADD. PROVIDER_DELTE is used under
     * that spelling, and its value is "delete".
     */
    String PROVIDER_ADD = "add";
    String PROVIDER_DELTE = "delete";
    String PROVIDER_RESOURCE_LIST = "providerResourceList";
    String PROVIDER_ICON_NOT_EXIST = "NotExist";
    String PREF_WATCHFACE_3RD_PROVIDER_LIST_PREF = "3rd_watch_provider_list";
    String PREF_PACKAGE_NAME = "packageName";
    /**
     * Both values are file names ending in ".png", like the two background names that follow, and
     * not bare package identifiers.
     */
    String N_CLOCK_PACKAGE_NAME_LIVE_WALLPAPER = "com.samsung.watchface-noblesse-t4.png";
    String N_CLOCK_PACKAGE_NAME_LIVE_WALLPAPER_ROSEGOLD = "com.samsung.watchface-noblesse-t4_gold.png";
    String N_BG_LIVEWALLPAPER_DEFAULT = "gw_watch_bg_livewallpaper.png";
    String N_BG_LIVEWALLPAPER_ROSEGOLD = "gw_watch_bg_livewallpaper_rosegold.png";
    /**
     * The value ends with "appId=", so an app id appended directly gives the full address. Nothing
     * here encodes the id.
     */
    String SAMSUNG_APPS_STORE_URL = "https://apps.samsung.com/gear/appDetail.as?appId=";
    String CLOCK_APPS_ICONS_FOLDER_NAME = "app_icons";
    String DUMMY = "dummy";
    String KEY_COLOR = "color";
    String KEY_FLUID_COLOR = "fluid_color";
    String KEY_PATTERN = "pattern";
    String KEY_DOT_COLOR = "dot_color";
    String TYPE_GRIDVIEW = "gridview";
    String TYPE_LISTVIEW = "listview";
    String TYPE_DOT = "dot";
    String TYPE_FLUID = "fluid";
    /**
     * The extension includes its leading dot, so it is appended to a base name with no separator:
     * "abc" becomes "abc.png".
     */
    String PNG_EXTENSION = ".png";
    /**
     * The list key starts with the single-entry key followed by "_list", so a prefix match on the
     * shorter key also catches the longer one.
     */
    String PREF_WATCHFACE_CONDITIONAL_COMPLICATION_LIST = "watchface_conditional_complication_list";
    String PREF_WATCHFACE_CONDITIONAL_COMPLICATION = "watchface_conditional_complication";
    String PREF_WATCHFACE_SHOW_CUSTOMIZE_TIP = "watchface_show_customize_tip";
    String CUSTOMISE_PREVIEW_DIM_IMAGE_ATTRIBUTE = "dim_image";
    String CUSTOMISE_PREVIEW_FOCUS_IMAGE_ATTRIBUTE = "focus_image";
    /**
     * Each package identifier is compared as an exact string, and the values are all distinct.
     * CLOCK_PACKAGE_NAME_INCREDIBLE is a prefix of CLOCK_PACKAGE_NAME_INCREDIBLE_3D, so only
     * equals separates those two.
     */
    String CLOCK_PACKAGE_NAME_SHUFFLE = "com.samsung.watchface-common-shuffle";
    String CLOCK_PACKAGE_NAME_FRONTIER_GALILEO = "com.samsung.watchface-galileo-e1";
    String CLOCK_PACKAGE_NAME_FRONTIER_RENAISSANCE = "com.samsung.watchface-renaissance-e1";
    String CLOCK_PACKAGE_NAME_DIGITAL_PHOTO = "com.samsung.watch-face-editor-digital-photo";
    String CLOCK_PACKAGE_NAME_DIGITAL_MYPHOTO = "com.samsung.watch-face-editor-digital-my-photo";
    String CLOCK_PACKAGE_NAME_NEO = "com.samsung.watch-face-editor-neo";
    String CLOCK_PACKAGE_NAME_SIMPLE_A = "com.samsung.watch-face-editor-simple-a";
    String CLOCK_PACKAGE_NAME_SIMPLE_B = "com.samsung.watch-face-editor-simple-b";
    String CLOCK_PACKAGE_NAME_SPECIAL_EDITION = "com.samsung.watch-face-editor-special";
    String CLOCK_PACKAGE_NAME_DIGITAL_LARGE = "com.samsung.watch-face-editor-digital-large";
    String CLOCK_PACKAGE_NAME_LARGE = "com.samsung.watchface-galileo-u6";
    String CLOCK_PACKAGE_NAME_F1 = "com.samsung.watchface-pop-f1";
    String CLOCK_PACKAGE_NAME_POP_U3 = "com.samsung.watchface-pop-u3";
    String CLOCK_PACKAGE_NAME_POP_U6 = "com.samsung.watchface-pop-u6";
    String CLOCK_PACKAGE_NAME_ANALOG_UTILITY = "com.samsung.watchface-galileo-n1";
    String CLOCK_PACKAGE_NAME_SPORTY_CLASSIC = "com.samsung.watchface-galileo-r3";
    String CLOCK_PACKAGE_NAME_INCREDIBLE = "com.samsung.watchface-galileo-r1";
    String CLOCK_PACKAGE_NAME_UNI_CLASSIC = "com.samsung.watchface-galileo-r2";
    String CLOCK_PACKAGE_NAME_INCREDIBLE_3D = "com.samsung.watchface-galileo-r1-3d";
    String CLOCK_PACKAGE_NAME_SOLIS_U3 = "com.samsung.watchface-solis-u3";
    String CLOCK_PACKAGE_NAME_SOLIS_U6 = "com.samsung.watchface-solis-u6";
    String CLOCK_PACKAGE_NAME_GALILEO_U3 = "com.samsung.watchface-galileo-u3";
    String CLOCK_PACKAGE_NAME_FITNESS_CENTER = "com.samsung.watchface-galileo-f2";
    String CLOCK_PACKAGE_NAME_B2 = "com.samsung.watchface-pop-b2";
    String CLOCK_PACKAGE_NAME_B3 = "com.samsung.watchface-pop-b3";
    String CLOCK_PACKAGE_NAME_POP3D = "com.samsung.watchface-galileo-f3";
    String CLOCK_PACKAGE_NAME_ANALOG_LUXURY = "com.samsung.watch-face-editor-analog-luxury";
    String CLOCK_PACKAGE_NAME_U7 = "com.samsung.clock-fitsummary";
    String CLOCK_PACKAGE_NAME_ACTIVITY_RACER = "com.samsung.clock-activityracer";
    String CLOCK_PACKAGE_NAME_ONTIME = "com.samsung.watchface-galileo-ontime";
    String CLOCK_PACKAGE_NAME_WORLDTIME = "com.samsung.w-watch-world";
    /**
     * Several clock types are prefixes of others: "pre-unique" of "pre-unique-no-edit", "3rd" of
     * "3rd-edit", and "pre-watchface" of both "pre-watchface-no-edit" and "pre-watchface-single".
     * Compare with equals, because startsWith would merge these groups.
     */
    String CLOCK_TYPE_PRE_UNIQUE = "pre-unique";
    String CLOCK_TYPE_PRE_UNIQUE_NO_EDIT = "pre-unique-no-edit";
    String CLOCK_TYPE_3RD = "3rd";
    String CLOCK_TYPE_3RD_EDIT = "3rd-edit";
    String CLOCK_TYPE_2ND = "2nd";
    String CLOCK_TYPE_LARGE = "largeclock";
    String CLOCK_TYPE_DUAL = "dualclock";
    String CLOCK_TYPE_ONTIME = "ontime";
    String CLOCK_TYPE_PRE_WATCHFACE = "pre-watchface";
    String CLOCK_TYPE_PRE_WATCHFACE_NO_EDIT = "pre-watchface-no-edit";
    String CLOCK_TYPE_PRE_WATCHFACE_SINGLE = "pre-watchface-single";
    String COMPLICATION_SHORTCUT = "com.samsung.shortcut";
    String SAMSUNG_HEALTH_CLASS_NAME = "com.samsung.shealth";
    String NO_COMPLICATION = "noComplication";
    /**
     * RIGHT_ICONL is used under that spelling; its value follows the same "complication-" pattern
     * as the other two.
     */
    String BOTTOM_ICON = "complication-bottom";
    String LEFT_ICON = "complication-left";
    String RIGHT_ICONL = "complication-right";
    /**
     * Among the package names above, endsWith("-u3") is true for exactly three of them: the pop,
     * solis and galileo "-u3" entries. The "-u6" entries and "galileo-r1-3d" do not match.
     */
    String CLOCK_TYPE_U3 = "-u3";
    /**
     * "finedust" is the ending of "ultra_finedust", so endsWith or contains checks for the shorter
     * tag also accept the longer one.
     */
    String TAG_CONDITIONAL_COMPLICATION_MESSAGES = "messages";
    String TAG_CONDITIONAL_COMPLICATION_PHONE = "phone";
    String TAG_CONDITIONAL_COMPLICATION_EMAILS = "emails";
    String TAG_CONDITIONAL_COMPLICATION_SCHEDULE = "schedule";
    String TAG_CONDITIONAL_COMPLICATION_FEELING_TEMPERATURE = "feeling_temperature";
    String TAG_CONDITIONAL_COMPLICATION_STRESS = "stress";
    String TAG_CONDITIONAL_COMPLICATION_WIND_SPEED = "wind_speed";
    String TAG_CONDITIONAL_COMPLICATION_FINEDUST = "finedust";
    String TAG_CONDITIONAL_COMPLICATION_ULTRA_FINEDUST = "ultra_finedust";
    String TAG_CLOCK_PREVIEW_TYPE = "ClockPreviewType";
    String TAG_DISPLAY_INFORMATION = "DisplayInformation";
    String TAG_SCREEN_NAME = "ScreenName";
    String TAG_DISPLAY_CONTENT = "DisplayContent";
    String TAG_BAR_TEXTURE = "BarTexture";
    String TAG_COMMON_COLOR_ATTRIBUTE = "CommonColorAttribute";
    String TAG_DUALCLOCK = "DualClock";
    String TAG_TIME_ZONE = "TimeZone";
    String TAG_TIME_ZONE_INFO = "TimeZoneInfo";
    String TAG_TIME_ZONE_SET = "TimeZoneSet";
    String TAG_COLOR_TABLE = "ColorTable";
    String ATTRIBUTE_NAME_SELECTED_TIME_ZONE_INFO = "selected_time_zone_info";
    String ATTRIBUTE_NAME_SELECTED_COLOR_TABLE = "selected_color_table";
    String TAG_COMPLICATION_POS = "ComplicationPos";
    /**
     * As noted for the image position names, these carry the same "left" and "top" text.
     */
    String ATTRIBUTE_NAME_LEFT = "left";
    String ATTRIBUTE_NAME_TOP = "top";
    String ATTRIBUTE_NAME_OVERLAP = "overlap";
    String ATTRIBUTE_NAME_EXTRACT = "extract";
    String ATTRIBUTE_NAME_IMG = "img";
    String ATTRIBUTE_NAME_REVERSE = "reverse";
    /**
     * Same text as PROVIDER_ADD, so comparing against either name gives the same result.
     */
    String ATTRIBUTE_NAME_ADD = "add";
    String ATTRIBUTE_NAME_MODE = "mode";
    String ATTRIBUTE_NAME_SWITCH_CHECKED = "switch_checked";
    String ATTRIBUTE_NAME_D_PARAM = "d_param";
    String ATTRIBUTE_NAME_SCALE = "scale";
    String TAG_ALL_LIST = "AllList";
    String TAG_CLOCKHANDS = "ClockHands";
    String TAG_CLOCKHAND = "ClockHand";
    String TAG_CLOCK_HAND_POS = "ClockHandPos";
    String TAG_COMPLICATION_IMAGES = "ComplicationImages";
    String TAG_COMPLICATION_BAR_INFO = "ComplicationBarInfo";
    String TAG_COMPLICATION_INFO = "ComplicationInfo";
    String TAG_FONT = "Font";
    String TAG_FONT_COLOR = "FontColor";
    String TAG_DIGIT_INFO = "DigitInfo";
    String TAG_TIME_IMAGES = "TimeImages";
    String TAG_TIME_MARK_IMAGES = "TimeMarkImages";
    String TAG_COMPLICATION_IMAGE = "ComplicationImage";
    String TAG_COMPLICATION_BAR_IMAGES = "ComplicationBarImages";
    String TAG_DATE_BUTTON_IMG_INFO = "DateButtonImgInfo";
    String TAG_MONTH_IMG = "MonthImage";
    String TAG_DAY_IMG = "DayImage";
    String TAG_NUMBER_IMG = "NumberImage";
    String TAG_SAMPLER = "Sampler";
    String TAG_TARGET = "Target";
    String TAG_COMPLICATION_BG = "ComplicationBG";
    String TAG_DATE = "Date";
    String TAG_MIN = "Min";
    String TAG_HOUR = "Hour";
    String TAG_DATE_BUTTON = "DateButton";
    String TAG_DATE_INFO = "DateInfo";
    String TAG_DAY_INFO = "DayInfo";
    /**
     * This tag holds a hyphen and mixed case, so it must be matched exactly as written.
     */
    String TAG_D_DAY = "D-Day";
    String TAG_SWITCH_BUTTON = "SwitchButton";
    String TAG_TIME_NOTATION_IMAGES = "TimeNotationImages";
    String TAG_TIME_NOTATION_POS = "TimeNotationPos";
    String TAG_DIAL = "Dial";
    String TAG_BACKGROUNDS = "Backgrounds";
    String TAG_BACKGROUND = "Background";
    String TAG_ARC = "Arc";
    String TAG_COMPLICATION = "Complication";
    String TAG_SHORTCUT = "Shortcut";
    String TAG_COMMON_ATTRIBUTE = "CommonAttribute";
    String TAG_COMMON_ATTRIBUTES = "CommonAttributes";
    String TAG_STYLE = "Style";
    String TAG_CLOCK_TYPE = "ClockType";
    String TAG_XML_REVISION_VERSION = "XMLRevisionVersion";
    String TAG_COLOR_PICKING_BACKGROUND_IMAGE = "ColorPickingBackgroundImage";
    String TAG_CLOCK_SEC_HAND_COLOR = "ClockSecHandColor";
    String TAG_COLOR_PICKING_BACKGROUND_FIXED_PATTERN = "ColorPickingBackgroundFixedPattern";
    String TAG_COLOR_PICKING_BACKGROUND_SELECTIONS = "ColorPickingBackgroundSelections";
    String TAG_COLOR_PICKING_BACKGROUND_SELECTION = "ColorPickingBackgroundSelection";
    String TAG_COLOR_PICKING_BACKGROUND_COLOR = "ColorPickingBackgroundColor";
    /**
     * "target_location" ends with "location", the value of ATTRIBUTE_NAME_LOCATION, so only an
     * exact comparison tells these two keys apart.
     */
    String ATTRIBUTE_NAME_ORDER = "order";
    String ATTRIBUTE_NAME_SUBITEM = "subItem";
    String ATTRIBUTE_NAME_TARGET_LOCATION = "target_location";
}
