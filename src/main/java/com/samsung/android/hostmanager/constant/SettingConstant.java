/*
 * Collects the constants that settings code shares: integer action codes, category and source
 * names, XML file, element and attribute names, preference keys, message field keys and
 * action-type strings. The interface has no state or methods, so nothing here depends on call
 * order. Each field is a compile-time constant except the SOUNDMODE array. Java inlines
 * compile-time constants into every class that reads them, so changing a value takes effect in a
 * class only after that class is recompiled. Action codes are grouped in blocks of ten per
 * category, and several string values appear under more than one name.
 */
package com.samsung.android.hostmanager.constant;

/**
 * Fields of an interface are implicitly public, static and final, so every entry below is a shared
 * constant reachable as SettingConstant.NAME.
 */
public interface SettingConstant {

    /**
     * FROM_ACCESSIBILITY has the same value as CATEGORY_TYPE_ACCESSIBILITY, "accessibility", so a
     * plain string comparison cannot tell which of the two a value came from.
     */
    String FROM_ACCESSIBILITY = "accessibility";
    String FROM_SETTING = "settings";

    /**
     * Category strings are matched exactly and case-sensitively; most are camelCase, but
     * "advancedfeatures" is all lowercase, so "advancedFeatures" would not match it.
     */
    String CATEGORY_TYPE_ALL = "all";
    String CATEGORY_TYPE_DISPLAY = "display";
    String CATEGORY_TYPE_SOUND = "sound";
    String CATEGORY_TYPE_ACCESSIBILITY = "accessibility";
    String CATEGORY_TYPE_QUICKSETTING = "quickSetting";
    String CATEGORY_TYPE_APPS_SETTING = "appSetting";
    String CATEGORY_TYPE_ADVANCED_FEATURES = "advancedfeatures";
    String CATEGORY_TYPE_SAMSUNG_KEYBOARD = "samsungKeyboard";
    String CATEGORY_TYPE_TTS_SETTINGS = "ttsSettings";
    String CATEGORY_TYPE_WATCHFACE_SETTING = "watchface";
    String CATEGORY_TYPE_WATCH_INFO = "watchInfo";

    /**
     * Each category owns a block of ten codes with the block base as its plain action. Element
     * changes are base+1 in every block that has one: sound 0→1, display 10→11, advanced features
     * 20→21, accessibility 40→41, keyboard 80→81. Attribute changes are base+4 for sound, display,
     * accessibility and advanced features, but base+2 for the keyboard (82). Every int constant
     * whose name starts with ACTION_ has a distinct value, so all of them can share one switch.
     */
    int ACTION_SOUND_SETTING = 0;

    int ACTION_SOUND_SETTING_ELEMENT_CHANGED = 1;

    int ACTION_SOUND_SETTING_ATTRIBUTE_CHANGED = 4;

    /**
     * Prelisten takes 5 in the sound block, so sound's lifecycle code is 6 rather than base+5 as
     * in display (15), advanced features (25), accessibility (45) and keyboard (85).
     */
    int ACTION_SOUND_SETTING_PRELISTEN = 5;

    int ACTION_SOUND_SETTING_LIFECYCLE_CHANGED = 6;

    int ACTION_DISPLAY_SETTING = 10;

    int ACTION_DISPLAY_SETTING_ELEMENT_CHANGED = 11;

    int ACTION_DISPLAY_SETTING_ATTRIBUTE_CHANGED = 14;

    int ACTION_DISPLAY_SETTING_LIFECYCLE_CHANGED = 15;
    
	 /**
	  * The watchface codes 111 and 112 sit next to the app-setting codes 101 and 102 and the
	  * resource request 113, outside the per-category blocks of ten.
	  */
	 int ACTION_WATCHFACE_SETTING_ELEMENT_CHANGED = 111;
    
    int ACTION_WATCHFACE_SETTING_LIFECYCLE_CHANGED = 112;

    /**
     * The accessibility codes 51 to 53 run past its block of ten into the 50s; no other category
     * uses that range.
     */
    int ACTION_ACCESSIBILITY = 40;

    int ACTION_ACCESSIBILITY_ELEMENT_CHANGED = 41;

    int ACTION_ACCESSIBILITY_ATTRIBUTE_CHANGED = 44;

    int ACTION_ACCESSIBILITY_LIFECYCLE_CHANGED = 45;

    /**
     * Code 46 is separate from 41 but inside the same block, so a receiver can branch on it while
     * still grouping it with accessibility changes.
     */
    int ACTION_ACCESSIBILITY_ELEMENT_CHANGED_NOT_SEND_TO_WMS = 46;

    int ACTION_ACCESSIBILITY_TUTORIAL_START = 51;

    int ACTION_ACCESSIBILITY_LANGUAGE_DOWNLOAD_START = 52;

    int ACTION_ACCESSIBILITY_VOICE_ASSISTANT_INFO = 53;

    /**
     * The advanced-features codes 20 to 27 are declared out of numeric order (26 before 24, and 25
     * after the quick-setting codes). Declaration order has no effect because each value is fixed.
     */
    int ACTION_ADVANCED_FEATURES = 20;

    int ACTION_ADVANCED_FEATURES_ELEMENT_CHANGED = 21;

    int ACTION_ADVANCED_FEATURES_SYNC_DND_TURN_OFF = 26;

    int ACTION_ADVANCED_FEATURES_ATTRIBUTE_CHANGED = 24;

    int ACTION_QUICKSETTING = 70;

    int ACTION_QUICKSETTING_LIFECYCLE_CHANGED = 71;

    int ACTION_ADVANCED_FEATURES_LIFECYCLE_CHANGED = 25;

    int ACTION_ADVANCED_FEATURES_ELEMENT_CHANGED_NOT_SEND_MESSAGE = 27;

    /**
     * The full-data codes 64 and 65 sit in the 60s block, apart from the accessibility block (40s)
     * and the quick-setting block (70s).
     */
    int ACTION_SEND_ACCESSIBILITY_FULLDATA = 64;

    int ACTION_SEND_QUICKSETTING_FULLDATA = 65;

    int ACTION_SAMSUNGKEYBOARD = 80;

    int ACTION_SAMSUNGKEYBOARD_ELEMENT_CHANGED = 81;

    int ACTION_SAMSUNGKEYBOARD_ATTRIBUTE_CHANGED = 82;

    int ACTION_SAMSUNGKEYBOARD_LIFECYCLE_CHANGED = 85;

    int ACTION_SAMSUNGKEYBOARD_RESET_KEYBOARD_SETTINGS = 86;

    int ACTION_SAMSUNGKEYBOARD_CLEAR_PERSONALIZED_DATA = 87;

    int ACTION_SAMSUNGKEYBOARD_DOWNLOAD_MORE_LANGUAGES = 88;

    int ACTION_SAMSUNGKEYBOARD_ATTRIBUTE_CHANGED_NOT_SEND_TO_WMS = 89;

    int ACTION_TTS_SETTING_ELEMENT_CHANGED = 91;

    int ACTION_TTS_SETTING_ATTRIBUTE_CHANGED = 92;

    int ACTION_TTS_SETTING_DOWNLOAD_START = 93;

    int ACTION_TTS_SETTING_UPDATE_START = 94;

    int ACTION_TTS_SETTING_LIFECYCLE_CHANGED = 95;

    /**
     * These DND-related codes use the 300 range, and the full-sync request uses 310, so none of
     * them collide with the per-category blocks below 120.
     */
    int ACTION_GET_IS_SYNC_DO_NOT_DISTURB_ON = 300;

    int ACTION_GET_IS_SUPPORT_SYNC_DO_NOT_DISTURB = 301;

    int ACTION_SEND_DND_DURATION = 302;

    int ACTION_REQUEST_FULLSYNC = 310;

    /**
     * The FROM_ ints are a separate numbering from the action codes. FROM_GEAR_SETTING (1) equals
     * ACTION_SOUND_SETTING_ELEMENT_CHANGED and FROM_GM_SETTING (0) equals ACTION_SOUND_SETTING, so
     * compare them only against each other. FROM_NONE uses -1, outside the 0 to 4 range of the
     * others.
     */
    int FROM_NONE = -1;

    int FROM_GEAR_SETTING = 1;

    int FROM_PHONE_SETTING = 2;

    int FROM_GM_SETTING = 0;

    int FROM_GM_OOBE = 3;

    int FROM_NOTI = 4;

    /**
     * These two values, 0 and 1, form their own small set and overlap numerically with FROM_ and
     * MENU_ values.
     */
    int CHANGED_DND_SETTING_DURING_DEVICE_DISCONNECTED = 0;

    int CLEAR_DND_SETTING_WHEN_DEVICE_DISCONNECTED = 1;

    int ACTION_SETTING_SERVICE_LAUNCH = 200;
    /**
     * Both launch strings use dotted package-style names and are matched as exact strings.
     */
    String ACTION_LAUNCH_QUICK_RESPONSE = "com.samsung.android.gearoplugin.ACTION_LAUNCH_QUICK_RESPONSE";
    String ACTION_LAUNCH_SYNC_DND = "com.samsung.android.hostmanager.ACTION_LAUNCH_SYNC_DND";
    /**
     * PREF and TTS_PREF are two separate preference names, so values stored under one are not
     * visible through the other.
     */
    String PREF = "gear_setting_mirroring";

    String INPUT_SETTINGS_MIRRORING_SYNC_REQ = "input_settings_mirroring_sync_req";
    String GEAR_SETTING_MIRRORING_SYNC_REQ = "gear_setting_mirroring_sync_req";
    /**
     * "lastModified" differs from ADVANCED_FEATURES_XML_TAG_DND_LASTMODIFIED_ATTRIBUTE
     * ("lastModifiedTime"), so the preference key and the XML attribute cannot be used in place of
     * each other.
     */
    String PREF_LAST_MODIFIED_KEY = "lastModified";
    String LABEL_AVAILABLE_ITEM = "available_item";
    String LABEL_REORDER_ITEM = "reorder_item";
    /**
     * The explicit public static final repeats what the interface already implies, so this field
     * behaves exactly like its neighbours; its value 400 is the highest action code here.
     */
    public static final int ACTION_WATCH_INFO_CHANGED = 400;

    /**
     * FULL_SYNC has the same value as ACTION_TYPE_FULLSYNC ("fullsync"), so either constant
     * matches the same incoming string.
     */
    String FULL_SYNC = "fullsync";
    String FULL_SYNC_BACKGROUND = "fullsync_background";
    String OOBE_SYNC = "oobesync";

    /**
     * The request and response keys differ only in their _req and _res suffixes, so a
     * one-character mistake swaps the direction of the message.
     */
    String VOiCE_ASSISTANT_INFO_REQ = "voice_assistant_info_req";
    String VOiCE_ASSISTANT_INFO_RES = "voice_assistant_info_res";
    String VOiCE_ASSISTANT_LANGUAGE_DOWNLOAD_START = "language_download_start";
    String VOICE_ASSISTANT_TUTORIAL = "voice_assistant_tutorial";
    String VOICE_ASSISTANT_INFO_CAN_BE_DOWNLOADED = "canDownload";

    String VOICE_ASSISTANT_CANT_BE_USED_WITH = "unavailableAppList";

    String VOICE_ASSISTANT_INFO_IS_SAME_LANGUAGE_WITH_SYSYEM = "isSameLanguageWithSystem";
    /**
     * SOUNDMODE is indexed by position: 0 is "sound", 1 is "vibrate" and 2 is "mute". An array
     * field is not a compile-time constant, so it is read at run time rather than inlined.
     */
    String[] SOUNDMODE = {
            "sound", "vibrate", "mute"
    };
    /**
     * These lifecycle strings are "launch" and "exit", not the identifier words start and finish,
     * which belong to the separate START and FINISH constants.
     */
    String START_ACTIVITY = "launch";
    String FINISH_ACTIVITY = "exit";
    /**
     * The two activity lifecycle codes are reversed relative to their names' order: finish is 30
     * and start is 31.
     */
    int ACTION_APP_SETTING_ELEMENT_CHANGED = 101;
    int ACTION_APP_SETTING_LIFECYCLE_CHANGED = 102;
    int ACTION_APP_SETTING_ACTIVITY_LIFECYCLE_ON_START = 31;
    int ACTION_APP_SETTING_ACTIVITY_LIFECYCLE_ON_FINISH = 30;
    /**
     * The app-ID strings are matched whole, including every dot and hyphen.
     */
    String EMERGENCY_APPID = "com.samsung.emergency-message.companion";
    String KEYBOARD_SETTING_APPID = "com.samsung.ime-companion-service";

    String SETTING_APPID = "com.samsung.clocksetting.service";

    /**
     * Code 113 follows the watchface codes 111 and 112 numerically, but it is its own action.
     */
    int ACTION_SETTING_RESOURCE_REQUEST = 113;

    // Accessibility
    String ACCESSIBILITY_XML = "accessibility.xml";
    /**
     * The backup file has a different name from ACCESSIBILITY_XML, so the backup and the live file
     * can exist side by side.
     */
    String ACCESSIBILITY_BACKUP_XML = "accessibility_backup.xml";
    String ACCESSIBILITY_XML_TAG_MUTE_ALL_SOUNDS = "muteAllSounds";
    String ACCESSIBILITY_XML_TAG_SOUND_FEEDBACK = "soundFeedback";
    String ACCESSIBILITY_XML_TAG_VIBRATION_FEEDBACK = "vibrationFeedback";
    String ACCESSIBILITY_XML_TAG_VIBRATION_WATCH = "vibrationWatch";
    /**
     * Many list settings in this interface use the same two names, "item" and "index". Because the
     * values are identical, one of these constants writes the same XML as another, and the element
     * name alone does not show which list an item belongs to.
     */
    String ACCESSIBILITY_XML_TAG_VIBRATION_WATCH_TYPE_ITEM = "item";
    String ACCESSIBILITY_XML_TAG_VIBRATION_WATCH_TYPE_ATTRIBUTE = "index";
    String ACCESSIBILITY_XML_TAG_VIBRATION_WATCH_TYPE = "vibrationWatchType";
    String ACCESSIBILITY_XML_TAG_VOLUME = "volume";
    String ACCESSIBILITY_XML_TAG_MONO_AUDIO = "monoAudio";
    String ACCESSIBILITY_XML_TAG_TUTORIAL = "tutorial";
    String ACCESSIBILITY_XML_TAG_USAGEHINTS = "usageHints";
    /**
     * The root element name "accessibilitySetting" differs from the file name "accessibility.xml".
     */
    String ACCESSIBILITY_XML_TAG_ROOT = "accessibilitySetting";
    String ACCESSIBILITY_XML_TAG_GREYSCALE = "greyscale";
    String ACCESSIBILITY_XML_TAG_NEGATIVE_COLORS = "negativeColors";
    String ACCESSIBILITY_XML_TAG_ZOOM = "zoom";
    String ACCESSIBILITY_XML_TAG_COLORLENS_ENABLED = "colorLensEnabled";
    String ACCESSIBILITY_XML_TAG_COLORLENS_OPACITY = "colorLensOpacity";
    String ACCESSIBILITY_XML_TAG_COLORLENS_COLOR_TYPE = "colorLensColorType";
    String ACCESSIBILITY_XML_TAG_COLORLENS_COLOR_TYPE_ATTRIBUTE_INDEX = "index";
    String ACCESSIBILITY_XML_TAG_COLORLENS_COLOR_TYPE_LIST_ITEM = "item";
    String ACCESSIBILITY_XML_TAG_SWIPE_UP_OR_DOWN_TYPE = "quickControlType";
    String ACCESSIBILITY_XML_TAG_SWIPE_UP_OR_DOWN_TYPE_ATTRIBUTE_INDEX = "index";
    String ACCESSIBILITY_XML_TAG_SWIPE_UP_OR_DOWN_TYPE_LIST_ITEM = "item";
    String ACCESSIBILITY_XML_TAG_DARKSCREEN = "darkScreen";
    String ACCESSIBILITY_XML_TAG_TTSLANGUAGE = "ttsLanguage";
    String ACCESSIBILITY_XML_TAG_TTSLANGUAGE_TYPE = "type";
    String ACCESSIBILITY_XML_TAG_TTSLANGUAGE_NAME = "name";
    String ACCESSIBILITY_XML_TAG_TTSSPEECHRATE_ITEM = "item";
    String ACCESSIBILITY_XML_TAG_TTSSPEECHRATE_ATTRIBUTE = "index";
    String ACCESSIBILITY_XML_TAG_TTSSPEECHRATE = "ttsSpeechRate";
    String ACCESSIBILITY_XML_TAG_NOTIFICATION_REMINDER_ENABLED = "notificationReminderEnabled";
    String ACCESSIBILITY_XML_TAG_NOTIFICATION_REMINDER_INTERVAL_ITEM = "item";
    String ACCESSIBILITY_XML_TAG_NOTIFICATION_REMINDER_INTERVAL_ATTRIBUTE = "index";
    String ACCESSIBILITY_XML_TAG_NOTIFICATION_REMINDER_INTERVAL = "notificationReminderInterval";
    String ACCESSIBILITY_XML_TAG_NOTIFICATION_REMINDER_VIBRATE = "notificationReminderVibrate";
    String ACCESSIBILITY_XML_TAG_VOICEASSISTANT = "voiceAssistant";
    /**
     * Four of the child names under twoFingerTripleTap ("voiceAssistant", "greyscale",
     * "negativeColors", "darkScreen") equal top-level accessibility tags. A lookup by name must be
     * limited to the parent element, or it may find the wrong node.
     */
    String ACCESSIBILITY_XML_TAG_TWO_FINGER_TRIPLE_TAP = "twoFingerTripleTap";
    String ACCESSIBILITY_XML_TAG_TWO_FINGER_TRIPLE_TAP_ENABLED = "enabled";
    String ACCESSIBILITY_XML_TAG_TWO_FINGER_TRIPLE_TAP_ACCESSIBILITY = "accessibility";
    String ACCESSIBILITY_XML_TAG_TWO_FINGER_TRIPLE_TAP_VOICE_ASSISTANT = "voiceAssistant";
    String ACCESSIBILITY_XML_TAG_TWO_FINGER_TRIPLE_TAP_GREYSCALE = "greyscale";
    String ACCESSIBILITY_XML_TAG_TWO_FINGER_TRIPLE_TAP_NEGATIVECOLORS = "negativeColors";
    String ACCESSIBILITY_XML_TAG_TWO_FINGER_TRIPLE_TAP_DARKSCREEN = "darkScreen";

    // Sound Setting
    String SOUND_SETTING_XML = "sound_setting.xml";
    /**
     * Each sound XML name is a separate constant even where values repeat, such as "item" and
     * "index" used by several lists.
     */
    String SOUND_SETTING_XML_TAG_SOUNDMODE = "soundmode";
    String SOUND_SETTING_XML_TAG_VOLUME = "volume";
    String SOUND_SETTING_XML_TAG_VOLUME_SYSTEM = "system";
    String SOUND_SETTING_XML_TAG_VOLUME_RINGTONE = "ringtone";
    String SOUND_SETTING_XML_TAG_VOLUME_NOTIFICATIONS = "notification";
    String SOUND_SETTING_XML_TAG_VOLUME_MEDIA = "media";
    /**
     * The accessibility volume is stored under the element name "voice".
     */
    String SOUND_SETTING_XML_TAG_VOLUME_ACCESSIBILITY = "voice";
    String SOUND_SETTING_XML_TAG_VOLUME_BIXBY = "bixby";
    String SOUND_SETTING_XML_TAG_DIALING_KEYPAD_TONE = "dialingKeypadTone";
    String SOUND_SETTING_XML_TAG_VIBRATE_WITH_SOUND = "vibrateWithSound";
    String SOUND_SETTING_XML_TAG_VIBRATION_FEEDBACK = "vibrationFeedback";
    String SOUND_SETTING_XML_TAG_NOTIFICATION_SOUND = "notificationSound";
    String SOUND_SETTING_XML_TAG_NOTIFICATION_VIBRATION_ITEM = "item";
    String SOUND_SETTING_XML_TAG_NOTIFICATION_VIBRATION_ATTRIBUTE = "index";
    String SOUND_SETTING_XML_TAG_NOTIFICATION_VIBRATION = "notificationVibration";
    /**
     * The ringtone list carries an index attribute and a highlightsOnly attribute. HIGHLIGHTSONLY
     * further down holds the same string, "highlightsOnly".
     */
    String SOUND_SETTING_XML_TAG_RINGTONE_ATTRIBUTE = "index";
    String SOUND_SETTING_XML_TAG_RINGTONE_LIST_ITEM_NAME = "name";
    String SOUND_SETTING_XML_TAG_RINGTONE_HIGHLIGHTS_ONLY_ATTRIBUTE = "highlightsOnly";
    String SOUND_SETTING_XML_TAG_RINGTONE_LIST_ITEM_USERTONE = "userTone";
    String SOUND_SETTING_XML_TAG_RINGTONE = "ringtoneList";
    String SOUND_SETTING_XML_TAG_RINGTONE_VIBRATION_ITEM = "item";
    String SOUND_SETTING_XML_TAG_RINGTONE_VIBRATION_ATTRIBUTE = "index";
    String SOUND_SETTING_XML_TAG_RINGTONE_VIBRATION = "ringtoneVibration";
    String SOUND_SETTING_XML_TAG_MUTEDURATION_LIST_ITEM = "item";
    String SOUND_SETTING_XML_TAG_MUTEDURATION_ATTRIBUTE = "index";
    /**
     * "muteDurationEndTime" is a separate name from "muteDuration", so each is looked up on its
     * own.
     */
    String SOUND_SETTING_XML_TAG_MUTEDURATION_ENDTIME = "muteDurationEndTime";
    String SOUND_SETTING_XML_TAG_MUTEDURATION = "muteDuration";
    String SOUND_SETTING_XML_TAG_ROOT = "soundSetting";
    String SOUND_SETTING_XML_TAG_CHARGING_SOUND = "chargingSound";
    String SOUND_SETTING_XML_TAG_SCREEN_LOCK_SOUND = "screenLockSound";
    String SOUND_SETTING_XML_TAG_TICKING_SOUND = "tickingSound";
    String SOUND_SETTING_XML_TAG_LONG_VIBRATION = "longVibration";
    String SOUND_SETTING_XML_TAG_TOUCHSOUND = "touchSound";
    /**
     * "hourlyChime" also appears as WATCHFACE_SETTING_XML_HOURLY_CHIME, so the same element name
     * appears in both the sound and watchface documents.
     */
    String SOUND_SETTING_XML_TAG_HOURLY_CHIME = "hourlyChime";
    String SOUND_SETTING_XML_TAG_VIBRATION_INTENSITY_ITEM = "item";
    String SOUND_SETTING_XML_TAG_VIBRATION_INTENSITY_ATTRIBUTE = "index";
    String SOUND_SETTING_XML_TAG_VIBRATION_INTENSITY = "vibrationIntensity";
    String SOUND_SETTING_XML_TAG_TOUCH_BEZEL_FEEDBACK_TYPE_LIST_ITEM = "item";
    String SOUND_SETTING_XML_TAG_TOUCH_BEZEL_FEEDBACK_TYPE_ATTRIBUTE = "index";
    String SOUND_SETTING_XML_TAG_TOUCH_BEZEL_FEEDBACK_TYPE = "touchBezelFeedbackType";

    // Display Setting
    String DISPLAY_SETTING_XML = "display_setting.xml";
    /**
     * The display document uses "displaySetting" as its root element and "display_setting.xml" as
     * its file name.
     */
    String DISPLAY_SETTING_XML_TAG_BACKGROUND_STYLE = "backgroundStyle";
    String DISPLAY_SETTING_XML_TAG_ROOT = "displaySetting";
    String DISPLAY_SETTING_XML_TAG_SCREEN_TIMEOUT = "screenTimeout";
    String DISPLAY_SETTING_XML_TAG_SCREEN_TIMEOUT_ITEM = "item";
    String DISPLAY_SETTING_XML_TAG_SCREEN_TIMEOUT_ATTRIBUTE = "index";
    String DISPLAY_SETTING_XML_TAG_SHOW_CHARGING_INFO = "showChargingInfo";
    String DISPLAY_SETTING_XML_TAG_SHOW_LAST_APP = "showLastApp";
    String DISPLAY_SETTING_XML_TAG_AUTO_LOW_BRIGHTNESS = "autoLowBrightness";
    String DISPLAY_SETTING_XML_TAG_BRIGHTNESS = "brightness";
    /**
     * "outdoorMode" is an attribute name on brightness, not a separate element.
     */
    String DISPLAY_SETTING_XML_TAG_BRIGHTNESS_OUTDOORMODE_ATTRIBUTE = "outdoorMode";

    String QUICKSETTING_XML = "quickSetting.xml";
    /**
     * The quick-setting root element is "editQuickSettings", not the "quickSetting" used by the
     * file name and the category string.
     */
    String QUICK_SETTING_XML_TAG_ROOT = "editQuickSettings";
    String QUICK_SETTING_XML_TAG_EDITQUICKSETTINGS_ITEM = "item";
    String QUICK_SETTING_XML_TAG_EDITQUICKSETTINGS_NAME = "name";
    String QUICK_SETTING_XML_TAG_EDITQUICKSETTINGS_TYPE = "type";
    String QUICK_SETTING_XML_TAG_EDITQUICKSETTINGS_ADDED = "added";
    /**
     * "quickSettingIcon" and "listIcon" are also the values of the two resource directory-name
     * constants below, so the XML names and the directory names match character for character.
     */
    String QUICK_SETTING_XML_TAG_EDITQUICKSETTINGS_QUICKSETTINGICON = "quickSettingIcon";
    String QUICK_SETTING_XML_TAG_EDITQUICKSETTINGS_LISTICON = "listIcon";

    String APPSETTING_XML = "appSetting.xml";
    String APPSETTING_XML_TAG_ROOT = "appSetting";
    String APPSETTING_XML_TAG_APP_ORDER = "appOrder";
    String APPSETTING_XML_TAG_AUTOOPENAPPS = "autoOpenApps";

    String APPSETTING_XML_TAG_VIEWBY = "viewBy";

    String ADVANCED_FEATURES_XML = "advanced_features.xml";
    String ADVANCED_FEATURES_XML_TAG_ROOT = "advancedFeatures";
    String ADVANCED_FEATURES_XML_TAG_WAKEUP_GESTURE = "wakeUpGesture";
    String ADVANCED_FEATURES_XML_TAG_BEZEL_WAKEUP = "bezelWakeUp";
    String ADVANCED_FEATURES_XML_TAG_TOUCH_WAKEUP = "touchWakeUp";
    String ADVANCED_FEATURES_XML_TAG_TOUCHSENSITIVITY = "touchSensitivity";
    String ADVANCED_FEATURES_XML_TAG_TURN_ON_DAILY = "turnOnDaily";
    /**
     * Scheduled DND and turn-on-now both use "enabled" and "endTime" as child names, so these
     * names are only unique within their parent element.
     */
    String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED = "dndScheduled";
    String ADVANCED_FEATURES_XML_TAG_DNDMODE_TURNONNOW = "dndTurnOnNow";
    String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED_ENABLED = "enabled";
    String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED_STARTTIME = "startTime";
    String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED_ENDTIME = "endTime";
    String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED_DAY = "day";
    String ADVANCED_FEATURES_XML_TAG_DNDMODE_TURNONNOW_ENDTIME = "endTime";
    String ADVANCED_FEATURES_XML_TAG_DNDMODE_TURNONNOW_ENALBED = "enabled";
    String ADVANCED_FEATURES_XML_TAG_DNDMODE_TURNONNOW_ENDTIMEDISPLAY = "endTimeDisplay";
    String ADVANCED_FEATURES_XML_TAG_THEATERMODE = "theaterMode";
    String ADVANCED_FEATURES_XML_TAG_THEATERMODE_ATTRIBUTE = "index";
    /**
     * This "endtime" is all lowercase, unlike "endTime" above; string matching is case-sensitive,
     * so the two never match each other.
     */
    String ADVANCED_FEATURES_XML_TAG_THEATERMODE_ATTRIBUTE_ENDTIME = "endtime";
    String ADVANCED_FEATURES_XML_TAG_GOODNIGHTMODE = "goodNightMode";
    String ADVANCED_FEATURES_XML_TAG_DOUBLEPRESS = "doublePress";
    String ADVANCED_FEATURES_XML_TAG_DOUBLEPRESS_ITEM = "item";
    /**
     * Double-press items carry an "enabled" attribute, while the doublePress element itself
     * carries "index".
     */
    String ADVANCED_FEATURES_XML_TAG_DOUBLEPRESS_ITEM_ATTRIBUTE = "enabled";
    String ADVANCED_FEATURES_XML_TAG_DOUBLEPRESS_ATTRIBUTE = "index";
    String ADVANCED_FEATURES_XML_TAG_SCREENCAPTURE = "screenCapture";
    String ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD = "pressAndHold";
    String ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_LIST_ITEM = "item";
    String ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_ATTRIBUTE = "index";

    String ADVANCED_FEATURES_XML_TAG_TOUCH_BEZEL = "touchBezel";
    String ADVANCED_FEATURES_XML_TAG_WATERLOCK = "waterLockMode";

    String ADVANCED_FEATURES_XML_TAG_SMART_GESTURE_PHONE = "smartGesturePhone";
    String ADVANCED_FEATURES_XML_TAG_SMART_GESTURE_EASY_MUTE = "smartGestureEasyMute";
    String ADVANCED_FEATURES_XML_TAG_SMART_GESTURE_CAMERA = "smartGestureCamera";
    /**
     * "lastModifiedTime" is an attribute name and is matched exactly.
     */
    String ADVANCED_FEATURES_XML_TAG_DND_LASTMODIFIED_ATTRIBUTE = "lastModifiedTime";

    String SAMSUNGKEYBOARD_XML = "samsungKeyboard.xml";
    String SAMSUNGKEYBOARD_XML_TAG_ROOT = "samsungKeyboard";
    String SAMSUNGKEYBOARD_XML_TAG_PREDICTIVETEXT = "predictiveText";
    String SAMSUNGKEYBOARD_XML_TAG_AUTOCAPITAL = "autoCapital";
    String SAMSUNGKEYBOARD_XML_TAG_AUTOPUNCTUATE = "autoPunctuate";
    String SAMSUNGKEYBOARD_XML_TAG_KEYTAP_SOUND = "keytapSound";
    String SAMSUNGKEYBOARD_XML_TAG_KEYTAP_SOUND_ENABLED = "enabled";
    String SAMSUNGKEYBOARD_XML_TAG_KEYTAP_SOUND_DISPLAY = "display";
    String SAMSUNGKEYBOARD_XML_TAG_KEYTAP_VIBRATION = "keytapVibration";
    String SAMSUNGKEYBOARD_XML_TAG_AUTOSPACING = "autoSpacing";
    String SAMSUNGKEYBOARD_XML_TAG_AUTOSPACING_ENABLED = "enabled";
    String SAMSUNGKEYBOARD_XML_TAG_HANDWRITING = "handWriting";
    String SAMSUNGKEYBOARD_XML_TAG_HANDWRITING_ENABLED = "enabled";
    /**
     * "sub-label" contains a hyphen, which XML names allow.
     */
    String SAMSUNGKEYBOARD_XML_TAG_HANDWRITING_LANGUAGES = "sub-label";
    String SAMSUNGKEYBOARD_XML_TAG_KEYBOARDLIST = "keyboardList";
    /**
     * The keyboard list element carries "keyboardMenu", and each "keyboard" item carries
     * "activate" and "uuid".
     */
    String SAMSUNGKEYBOARD_XML_TAG_KEYBOARDLIST_ATTRIBUTE = "keyboardMenu";
    String SAMSUNGKEYBOARD_XML_TAG_KEYBOARDLIST_ITEM = "keyboard";
    String SAMSUNGKEYBOARD_XML_TAG_KEYBOARDLIST_ITEM_ATTRIBUTE_ACTIVATED = "activate";
    String SAMSUNGKEYBOARD_XML_TAG_KEYBOARDLIST_ITEM_ATTRIBUTE_UUID = "uuid";
    String SAMSUNGKEYBOARD_XML_TAG_INPUTLANGUAGES = "inputLanguages";
    String SAMSUNGKEYBOARD_XML_TAG_INPUTLANGUAGES_TYPE = "type";
    String SAMSUNGKEYBOARD_XML_TAG_INPUTLANGUAGES_NAME = "name";
    String SAMSUNGKEYBOARD_XML_TAG_INPUTLANGUAGES_TYPE_ITEM = "item";
    /**
     * Input-language and downloaded-language entries are both "language" elements, and "activate"
     * is also the attribute name on keyboard items, so these are told apart only by their parent
     * element.
     */
    String SAMSUNGKEYBOARD_XML_TAG_INPUTLANGUAGES_ITEM = "language";
    String SAMSUNGKEYBOARD_XML_TAG_DOWNLOADEDLANGUAGES = "downloadedLanguages";
    String SAMSUNGKEYBOARD_XML_TAG_DOWNLOADEDLANGUAGES_ITEM = "language";
    String SAMSUNGKEYBOARD_XML_TAG_DOWNLOADEDLANGUAGES_ITEM_NAME = "name";
    String SAMSUNGKEYBOARD_XML_TAG_DOWNLOADEDLANGUAGES_ITEM_ATTRIBUTE = "activate";
    String SAMSUNGKEYBOARD_XML_TAG_RESET_DATA = "resetData";
    String SAMSUNGKEYBOARD_XML_TAG_RESET_SETTING = "resetSetting";

    String TTSSETTINGS_XML = "ttsSettings.xml";
    /**
     * The TTS root element name matches CATEGORY_TYPE_TTS_SETTINGS ("ttsSettings").
     */
    String TTSSETTINGS_XML_TAG_ROOT = "ttsSettings";
    String TTSSETTINGS_XML_TAG_SPEECH_RATE = "speechRate";
    String TTSSETTINGS_XML_TAG_AVAILABLETTS = "availableTTS";
    String TTSSETTINGS_XML_TAG_AVAILABLETTS_ATTRIBUTE = "index";
    String TTSSETTINGS_XML_TAG_AVAILABLETTS_ITEM = "item";
    /**
     * "gender" here matches both the downloadable-item gender tag and the standalone GENDER key,
     * and "code" matches CODE.
     */
    String TTSSETTINGS_XML_TAG_AVAILABLETTS_ITEM_UPDATABLE = "updatable";
    String TTSSETTINGS_XML_TAG_AVAILABLETTS_ITEM_GENDER = "gender";
    String TTSSETTINGS_XML_TAG_AVAILABLETTS_ITEM_CODE = "code";
    String TTSSETTINGS_XML_TAG_DOWNLOADABLETTS = "downloadableTTS";
    String TTSSETTINGS_XML_TAG_DOWNLOADABLETTS_ITEM = "item";
    String TTSSETTINGS_XML_TAG_DOWNLOADABLETTS_ITEM_GENDER = "gender";

    // Watch Info
    String WATCH_INFO_XML = "watchInfo.xml";
    /**
     * "version" here equals XML_VERSION.
     */
    String WATCH_INFO_XML_ROOT = "watchInfo";
    String WATCH_INFO_XML_VERSION = "version";
    String WATCH_INFO_XML_PHONE_NUMBER = "phoneNumber";

    /**
     * These short keys are plain lowercase strings. GENDER, CODE and HIGHLIGHTSONLY repeat values
     * already defined as XML names above.
     */
    String FROMBEGINNING = "fromBeginning";

    String OPEN = "open";

    String START = "start";

    String FINISH = "finish";

    String PERCENT = "percent";

    String GENDER = "gender";

    String CODE = "code";

    String HIGHLIGHTSONLY = "highlightsOnly";

    String XML_VERSION = "version";

    String SETTING_RESOURCE_VERSION_KEY = "resource_version";

    /**
     * The resource archive name is a fixed file name including its ".zip" extension.
     */
    String SETTING_RESOURCE_FILE_ZIP_FILENAME = "rsrc-default.zip";

    /**
     * The resource directory names are joined with other path parts elsewhere; each holds a single
     * name with no separators.
     */
    String SETTING_RESOURCE__BACKGROUND_STYLE_DIRNAME = "wallpaper";

    String SETTING_RESOURCE__LISTICON_FILE_DIRNAME = "listIcon";

    String SETTING_RESOURCE__QUICKSETTINGICON_FILE_DIRNAME = "quickSettingIcon";

    String SETTING_RESOURCE_FILE_DIRNAME = "settings";

    /**
     * "sw_version" is distinct from "resource_version", so the two values are stored under
     * separate keys.
     */
    String SETTING_RESOURCE_SW_VERSION = "sw_version";

    String WATCHFACE_SETTING_XML = "watchfaceSetting.xml";
    String WATCHFACE_SETTING_XML_HOURLY_CHIME = "hourlyChime";
    /**
     * The watchface root element and CATEGORY_TYPE_WATCHFACE_SETTING share the value "watchface".
     */
    String WATCHFACE_SETTING_XML_ROOT = "watchface";
    String WATCHFACE_SETTING_XML_WATCHFACE_ORDER = "watchfaceOrder";
    String WATCHFACE_SETTING_XML_SHOW_STATUS = "showStatus";
    String WATCHFACE_SETTING_XML_WATCH_ALWAYS_ON = "watchAlwaysOn";
    String WATCHFACE_SETTING_XML_NOTI_INDICATOR = "notiIndicator";
    String WATCHFACE_SETTING_XML_ONGOING_ICON = "ongoingIcon";
    String WATCHFACE_SETTING_XML_ONGOING_ICON_POSITION = "ongoingPosition";
    /**
     * The menu indices run from 0 to 7 and then 9 and 10, leaving 8 unassigned.
     * MENU_DOUBLE_PRESS_HOME_KEY (9) is declared after MENU_DEFAULT_KEYBOARD (10).
     */
    int MENU_SOUNDMODE = 0;
    int MENU_VIBINTENSITY = 1;
    int MENU_NOTIFICATIONVIBRATION = 2;
    int MENU_RINTONEVIBRATION = 3;
    int MENU_NOTIFICATIONSOUND = 4;
    int MENU_RINGTONE = 5;
    int MENU_SCREEN_TIMEOUT = 6;
    int MENU_SHOW_LAST_APP = 7;
    int MENU_DEFAULT_KEYBOARD = 10;
    int MENU_DOUBLE_PRESS_HOME_KEY = 9;
    /**
     * LONGPRESS_HOME_KEY (1) and LONGPRESS_HOME_BACK_KEY (2) share values with MENU_VIBINTENSITY
     * and MENU_NOTIFICATIONVIBRATION, so they form a separate set.
     */
    int LONGPRESS_HOME_KEY = 1;
    int LONGPRESS_HOME_BACK_KEY = 2;

    /**
     * The feature keys are dotted strings matched whole.
     */
    String DEVICE_FEATURE_SYNC_DND_MODE = "support.dnd.sync";

    String DEVICE_FEATURE_SYNC_ACCESSIBILITY = "support.accessibility.sync";

    String FEATURE_SUPPORT_SETTING_RESOURCE_FT = "support.setting.resource.ft";

    /**
     * Most of these keys end in "Priority". EVENT_PRIORITY's value uses the plural
     * "eventsPriority".
     */
    String PRIORITY_CALL_SENDERS = "priorityCallSenders";

    String PRIORITY_MESSAGE_SENDERS = "priorityMessageSenders";

    String REPEAT_CALLERS_PRIORITY = "repeatCallersPriority";

    String ALARM_PRIORITY = "alarmPriority";

    String MEDIA_PRIORITY = "mediaPriority";

    String SYSTEM_PRIORITY = "systemPriority";

    String REMINDER_PRIORITY = "reminderPriority";

    String EVENT_PRIORITY = "eventsPriority";

    String SCHEDULED_DEFAULT_RULE = "SCHEDULED_DEFAULT_RULE";

    /**
     * The DND category strings are uppercase with underscores, unlike the camelCase priority keys
     * above. Each of the first seven keys has a counterpart here, but the values differ in
     * spelling and case, so they cannot be compared directly.
     */
    String SYNC_DND_PRIORITY_CATEGORY_CALLS = "PRIORITY_CATEGORY_CALLS";

    String SYNC_DND_PRIORITY_CATEGORY_MESSAGES = "PRIORITY_CATEGORY_MESSAGES";

    /**
     * SYNC_DND_PRIORITY_ALARMS lacks "CATEGORY" in its identifier, but its value still follows the
     * PRIORITY_CATEGORY_ pattern.
     */
    String SYNC_DND_PRIORITY_ALARMS = "PRIORITY_CATEGORY_ALARMS";

    String SYNC_DND_PRIORITY_CATEGORY_MEDIA = "PRIORITY_CATEGORY_MEDIA";

    String SYNC_DND_PRIORITY_CATEGORY_SYSTEM = "PRIORITY_CATEGORY_SYSTEM";

    String SYNC_DND_PRIORITY_CATEGORY_REMINDERS = "PRIORITY_CATEGORY_REMINDERS";

    String SYNC_DND_PRIORITY_CATEGORY_EVENTS = "PRIORITY_CATEGORY_EVENTS";

    String SYNC_DND_PRIORITY_CATEGORY_REPEAT_CALLERS = "PRIORITY_CATEGORY_REPEAT_CALLERS";

    String SAMSUNG_DND_SCHEDULED_STRING_ID = "twschedule";

    String SYNC_DO_NOT_DISTURB_VALUE = "sync_do_not_disturb_value";

    String DURINGCALL = "duringcall";

    /**
     * These seven strings are the field keys used when building or reading a settings message;
     * each key is a single lowercase word except "msgId".
     */
    String SENDING_DATA_TAG = "tag";

    String SENDING_DATA_PARENT_TAG = "parenttag";

    String SENDING_DATA_ATTRIBUTE = "attribute";

    String SENDING_DATA_VALUE = "value";

    String SENDING_DATA_MSGID = "msgId";

    String SENDING_DATA_CATEGORY = "category";

    String SENDING_DATA_ACTION = "action";

    String ACTION_TYPE_FULLSYNC = "fullsync";

    /**
     * The action-type values use underscores, except "fullsync", "prelisten", "changed",
     * "restricted", "check", "syncdnd" and "syncdndoff".
     */
    String ACTION_TYPE_RESET_KEYBOARD = "reset_keyboard_settings";

    String ACTION_TYPE_CLEAR_PERSONALIZED_DATA = "clear_personalized_data";

    String ACTION_TYPE_DOWNLOAD_PROGRESS_UPDATE = "download_progress_update";

    String ACTION_TYPE_PRELISTEN = "prelisten";

    String ACTION_TYPE_CHANGED = "changed";

    String ACTION_TYPE_CHANGED_DND_DURATION = "changed_dnd_duration";

    String ACTION_TYPE_DOWNLOAD_MORE_LANGUAGES = "download_more_languages";

    String ACTION_TYPE_RESTRICTED = "restricted";

    String ACTION_TYPE_CHECK = "check";

    String ACTION_TYPE_SYNCDND = "syncdnd";

    /**
     * "syncdndoff" begins with "syncdnd", so a prefix check for ACTION_TYPE_SYNCDND would also
     * accept it; an equality check tells them apart.
     */
    String ACTION_TYPE_SYNCDND_OFF = "syncdndoff";

    String ACTION_TYPE_DOWNLOAD_START = "download_start";

    String ACTION_TYPE_UPDATE_START = "update_start";

    String OPEN_RESET = "reset";

    String OPEN_DOUBLE_PRESS = "double_press";

    String OPEN_THEATER_MODE = "theater_mode";

    String OPEN_EASY_MUTE_CALL = "easy_mute_call";

    String OPEN_DO_NOT_DISTURB = "do_not_disturb";

    String OPEN_HOURLY_CHIME = "hourly_chime";

    String OPEN_TOUCH_SENSITIVITY = "touch_sensitivity";

    /**
     * "touch bezel" contains a space where the other OPEN_ values use underscores, and it is
     * matched with the space.
     */
    String OPEN_TOUCH_BEZEL = "touch bezel";

    String OPEN_WATERLOCK_MODE = "waterlock_mode";

    String OPEN_WATCH_ALWAYS_ON = "watch_always_on";

    /**
     * "2x3" is a fixed layout string and is compared as text.
     */
    String QUICK_SETTINGS_TYPE = "2x3";

    String OPEN_KEYBOARD_SETTING = "apps_keyboard_setting";

    String TTS_SETTING_APPID = "com.samsung.tts-setting-svc";

    /**
     * TTS_PREF and TTS_SETTING_MIRRORING_SYNC_REQ parallel PREF and
     * GEAR_SETTING_MIRRORING_SYNC_REQ, but they use different strings, so TTS data and general
     * settings data are stored under separate names.
     */
    String TTS_PREF = "tts_setting_mirroring";

    String TTS_SETTING_MIRRORING_SYNC_REQ = "tts_setting_mirroring_sync_req";

}
