/*
 * Gathers the fixed codes, keys, intent actions and link strings that install, update and
 * store-launch code share, as constants of one interface plus a nested enum. The numeric groups
 * are separate small code sets that reuse values across groups, so a number only has meaning
 * together with the group it is read against. Primitive and String constants are inlined into
 * every class that uses them, so changing a value here takes effect only after those classes are
 * recompiled.
 */
package com.samsung.android.hostmanager.constant;

/**
 * Every field is implicitly public, static and final, and any class implementing the interface can
 * use the names unqualified.
 */
public interface PMConstant {
    /**
     * Shares the value -1 with EXECUTE_FAILED, and its counterpart CANCEL_INSTALL_SUCCEEDED is 1,
     * so cancel results differ by sign.
     */
    int CANCEL_INSTALL_FAILED = -1;
    /**
     * The -401 and -402 pair sits apart from the -1000 range of general install failures further
     * down.
     */
    int INSTALL_FAIL_STATUS_REMOTE = -402;
    int INSTALL_FAIL_STATUS_UPSMODE = -401;

    int DUMMY_VALUE_INT = -123456;

    String DUMMY_APK_INSTALLED = "dummy_apk_installed";
    String PRE_APK_INSTALL = "preapkinstall";

    String ACTION_WAPP_INSTALLED = "com.samsung.android.gearoplugin.ACTION_WAPP_IS_INSTALLED";
    String ACTION_WATCH_INSTALLED = "com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED";

    /**
     * These install states interleave with the download and transfer states: INSTALL_INSTALLING
     * equals DOWNLOAD_FAIL (2), while TRANSFERRING and TRANS_COMPLETED fill 3 and 4, so a lone
     * value of 2 does not say which set it belongs to.
     */
    int INSTALL_INSTALLING = 2;
    int INSTALL_SUCCESS = 5;
    int INSTALL_FAIL = 6;

    int CANCEL_INSTALL_SUCCEEDED = 1;

    int EXECUTE_SUCCESSED = 1;
    int EXECUTE_FAILED = -1;

    /**
     * Install failures use the -1000 range and uninstall failures the -2000 range, except
     * UNINTALL_FAIL_BT_CONNECTION at -1006 inside the install range; the numbers skip -1001, -1003
     * and -1004.
     */
    int INSTALL_FAIL_UNKNOWN = -1000;
    int INSTALL_FAIL_SAP_CONNECTION = -1002;
    int UNINTALL_FAIL_BT_CONNECTION = -1006;
    int INSTALL_FAIL_FC_CONNECTION = -1005;
    int INSTALL_FAIL_SPACE_NOT_AVAILABLE = -1007;
    int ERROR_UNINSTALL_IDLECLOCK = -600;
    int UNINSTALL_FAIL_DISCONNECTED = -2000;
    int UNINSTALL_FAIL_NOT_EXISTED_APP = -2001;
    /**
     * Message codes 8 to 11 are listed out of order but form one run with no repeated value.
     */
    int MESSAGE_UNINSTALL_PROVIDER_APP = 9;
    int MESSAGE_BACKUP_TRANSFER_COMPLETE = 8;
    int MESSAGE_APP_DATA_RESTORE_COMPLETED = 10;
    int MESSAGE_UNINSTALL_WGT_ONLY_RESULT = 11;

    int DOWNLOADING = 0;
    int DOWNLOAD_SUCESS = 1;
    int DOWNLOAD_FAIL = 2;

    int TRANSFERRING = 3;
    int TRANS_COMPLETED = 4;
    /**
     * App kinds run 0 to 5 with 0 for unknown; they do not match TYPE ordinals, since
     * TYPE.CLOCK.ordinal() is 0 while CLOCK_APP is 1, so converting between them needs an explicit
     * mapping.
     */
    int UNKNOWN_APP = 0;
    int CLOCK_APP = 1;
    int WATCH_APP = 2;
    int FONT_APP = 3;
    int TTS_APP = 4;
    int IME_APP = 5;

    /**
     * Tab request codes run 1 to 15, but REQUEST_OPEN_GEAR_WATCH_TAB and
     * REQUEST_OPEN_TOP_CATEGORY_WATCH both equal 14, so a switch cannot use both as separate case
     * labels and code receiving 14 cannot tell them apart.
     */
    int REQUEST_OPEN_MYAPPS_TAB = 1;
    int REQUEST_OPEN_CATEGORY_TAB = 2;
    int REQUEST_OPEN_BESTPCIK_TAB = 3;
    int REQUEST_OPEN_TOP_TAB = 4;
    int REQUEST_OPEN_FEATURED_TAB = 5;
    int REQUEST_OPEN_TOP_FREE_TAB = 6;
    int REQUEST_OPEN_TOP_PAID_TAB = 7;
    int REQUEST_OPEN_MYUPDATE_TAB = 8;

    int REQUEST_OPEN_WATCHFACE_TAB_FOR_ONLY_VOLT = 9;
    int REQUEST_OPEN_ESSENTIAL_TAB_FOR_ONLY_VOLT = 10;
    int REQUEST_OPEN_TOP_TAB_FOR_ONLY_VOLT = 11;

    int REQUEST_OPEN_SAMSUNGAPPS_FOR_OLDER_VERSION = 12;
    int REQUEST_OPEN_DETAIL_PAGE_USTING_APPID = 13;
    int REQUEST_OPEN_GEAR_WATCH_TAB = 14;
    int REQUEST_OPEN_TOP_CATEGORY_WATCH = 14;
    int REQUEST_OPEN_GEAR_CATEGORY_TAB = 15;

    int HTTP_PROTOCOL_TIMEOUT = 40000; //40 sec
    /**
     * The two defaults below are defined by reference, so AUTO_UPDATE_DEFAULT_OPTION is 1 (Wi-Fi
     * only) and the notification default is 0 (enabled); changing a referenced constant moves the
     * default with it.
     */
    int AUTO_UPDATE_DISABLED = 0;
    int AUTO_UPDATE_WIFI_ONLY = 1;
    int AUTO_UPDATE_ALWAYS = 2;
    int AUTO_UPDATE_NOTIFICATION_ENABLED = 0;
    int AUTO_UPDATE_NOTIFICATION_DISABLED = 1;
    int AUTO_UPDATE_NOTIFICATION_DEFAULT_OPTION = AUTO_UPDATE_NOTIFICATION_ENABLED;
    int AUTO_UPDATE_DEFAULT_OPTION = AUTO_UPDATE_WIFI_ONLY;
    /**
     * All thresholds fit in int; in ascending order they are RENEWAL, SUGGESTEDCATEGORY,
     * SAMSUNGMEMBERS, SAMSUNGAPPSAPI, then GEARTRANSFERNOTI and MYAPPSALLAPI, which are equal.
     */
    int EXPECTED_VERSION_FOR_USING_GEARTRANSFERNOTI = 421000000;
    int EXPECTED_VERSION_FOR_RENEWAL = 400000000;
    int EXPECTED_VERSION_FOR_USING_MYAPPSALLAPI = 421000000;
    int EXPECTED_VERSION_FOR_USING_SAMSUNGAPPSAPI = 420315000;
    int EXPECTED_VERSION_FOR_USING_SUGGESTEDCATEGORY = 420000000;
    int EXPECTED_VERSION_FOR_USING_SAMSUNGMEMBERS = 420301110;

    /**
     * Info keys 2001 to 2009 are consecutive, while WEARABLE_INFO_ISVOLTDEVICE stands apart at
     * 3001.
     */
    int WEARABLE_INFO_CSC_VERSION = 2001;
    int WEARABLE_INFO_MODEL_NAME = 2002;
    int WEARABLE_INFO_SWVERSION = 2003;
    int WEARABLE_INFO_SERIAL = 2004;
    int WEARABLE_INFO_GEAROSVERSION = 2005;
    int WEARABLE_INFO_FAKE_MODEL = 2006;
    int WEARABLE_INFO_GEARNAME = 2007;
    int WEARABLE_INFO_DEVICEID = 2008;
    int WEARABLE_INFO_IDLECLOCK = 2009;
    int WEARABLE_INFO_ISVOLTDEVICE = 3001;

    String MOBILE_INATALL_WEBSTORE_ACTION = "com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE";

    /**
     * Several keys differ only in letter case, such as PACKAGE_NAME ("packagename") and
     * PACKAGENAME ("packageName"), so they address different entries in any case-sensitive keyed
     * store.
     */
    String CLASSNAME = "classname";
    String NEW_EMAIL_PACKAGENAME = "com.samsung.android.email.provider";
    String OLD_EMAIL_PACKAGENAME = "com.android.email";
    String PACKAGE_NAME = "packagename";
    String META_MASTER_APP_PACKAGENAME = "master_app_packagename";
    String META_MASTER_APP_NAME = "master_app_name";
    String META_MASTER_APP_SAMSUNGAPPS_DEEPLINK = "master_app_samsungapps_deeplink";
    String META_MASTER_APP_PLAYSTORE_DEEPLINK = "master_app_playstore_deeplink";
    String META_MASTER_APP_3RD_URL_DEEPLINK = "master_app_3rd_url_deeplink";
    String NOMARKETAPP_EXIST_INTENT = "com.samsung.android.gearOplugin.nomarketapp_exists";
    String SHOWN_UNKNOWN_SOURCES_POP_UP_FOR_APK = "com.samsung.android.gearOplugin.nomarketapp_exists_device";
    String UNKNOWN_SOURCES_CHECK_RESULT_FOR_APK = "com.samsung.android.gearOplugin.nomarketapp_exists_device_result";

    String INSTALL_RESPONSE_ACTION = "com.samsung.android.hostmanager.INSTALL_RESPONSE";

    String SHOWN_APP_RATING_POP_UP = "com.samsung.android.gearOplugin.APP_RATING_POP_UP";

    String APP_UPDATE_REQUEST_ACTION = "com.samsung.android.gearOplugin.APP_UPDATE_REQUEST";

    String ACTION_LAUNCH_WEB_STORE_LOGIN_ACTIVITY = "com.samsung.android.gearplugin.launch.WEB_STORE_LOGIN_ACTIVITY";

    String VOICETYPE = "voicetype";

    String APPNAME = "appname";
    String APPTYPE = "apptype";
    String APPCATEGORY = "appcategory";
    String NOTIPRIVILEGE = "notiprivilege";
    String PUSHPRIVILEGE = "pushprivilege";
    String VERSION = "version";
    String FAMILYNAME = "familyname";
    String MULTI_FAVORITE = "ismultifavorite";
    String SETTING_FILE_NAME = "settingfilename";
    String WATCHFACE_TYPE = "watchface_type";
    String RETURN_CODE = "returncode";
    String PACKAGENAME = "packageName";
    String STATE = "state";
    String NO_DISPLAY = "nodisplay";
    String UPDATE_FAIL_COUNT = "update_fail_count";
    String PROGRESS = "progress";
    String SUPPORT_AOD = "supportAOD";
    String UPDATE_AVAILABLE_APP_LIST_TEMP_FILE = "updateAppList_tempfile";
    String SUCCESS_LIST = "successList";
    String FAILURE_LIST = "failureList";
    String REQID = "reqId";
    String OPEN_UPDATE_PAGE_SERVICE_CLASS_NAME = "com.samsung.android.gearoplugin.activity.pm.service.OpenUpdatePageService";
    String WEB_STORE_SIGNING_RECEIVER_CLASS_NAME = "com.samsung.android.gearoplugin.activity.pm.webstore.receiver.MobileWebStoreReceiver";
    String PM_SHARED_PREFERENCE = "pmsharedprefernece";
    String COMPANION_APP_INSTALL_NOTI_ACTION = "com.samsung.android.gearoplugin.ACTION_COMPANION_APP_INSTALL_NOTI";
    String MASTER_APP_INSTALL_NOTI_ACTION = "com.samsung.android.gearoplugin.ACTION_MASTER_APP_INSTALL_NOTI";
    String MASTER_APP_UNINSTALLED_NOTI_ACTION = "com.samsung.android.gearoplugin.ACTION_MASTER_APP_UNINSTALLED_NOTI";
    String TEMP_COMPANION_APP_APK_FILE_PATH_INFO = "tempFileForGearCompanionApp";
    String BNR_INSTALLED_WAPP_APP = "bnr_installed_wapp_app";
    String BSIDE_UNINSTALL_FINISH_CHECKER = "bside_uninstall_finish_checker";
    String FROM_WHERE = "from_where";
    String UNINSTALL_FROM_WHERE = "uninstall_from_where";
    String PREPARED_INSTALL_FROM_SAMSUNGAPPS = "prepared_install_from_samsungapps";
    String GEAR_BIXBY_VOICE_MIRRORING_SYNC_REQ = "gear_bixby_voice_mirroring_sync_req";
    String APP_RATING_FLAG = "app_rating_flag";
    String APP_RATING_COUNT = "app_rating_count";
    String APP_CRASH_FLAG = "app_crash_flag";
    String NO_THANKS_FLAG = "no_thanks_flag";
    String APP_RATING_PREFERENCE = "app_rating_pref";
    String APP_RATING_COUNT_PREFERENCE = "app_rating_count_pref";
    String APP_RATING_LAST_COUNTING_DATE = "app_rating_last_counting_date";
    String APP_RATING_IMPACT_ACTION_VALUE = "impact_action_value";
    String SENDTRACKS_TIP = "SENDTRACKS_TIP";
    String SENDTRACKS_TIP_FLAG_KEY = "canshow";

    String APPS_CARD_BUTTON_LOGGING = "appsforyou";
    String WATCH_CARD_BUTTON_LOGGING = "watchface";
    String APPS_CARD_ITEM_LOGGING = "appsforyou_item";
    String WATCH_CARD_ITEM_LOGGING = "watchface_item";

    /**
     * Each value starts with a question mark followed by one source parameter, so appending it
     * supplies the whole query part of a link.
     */
    String SAMSUNG_APPS_LOGGING_NORMAL = "?source=gmapps";
    String SAMSUNG_APPS_LOGGING_MYAPPSCARD_ITEM = "?source=gmfromappscard_item";
    String SAMSUNG_APPS_LOGGING_MYAPPSCARD_MORE = "?source=gmfromappscard";
    String SAMSUNG_APPS_LOGGING_WATCHFACE_ITEM = "?source=gmfromwatchcard_item";
    String SAMSUNG_APPS_LOGGING_WATCHFACE_MORE = "?source=gmfromwatchcard";
    String SAMSUNG_APPS_LOGGING_BANNER = "?source=gmbanner";

    String SAMSUNG_OLDER_OPEN_MAIN_TAB = "samsungapps://MainCategoryList/";

    String SAMSUNG_RENEWAL_OPEN_MYAPPS_TAB = "samsungapps://GearMyApps/";
    String SAMSUNG_RENEWAL_OPEN_MYUPDATE_TAB = "samsungapps://GearMyUpdates/";

    /**
     * The trailing index is a numbering of its own: the featured tab ends in 0 though
     * REQUEST_OPEN_FEATURED_TAB is 5, and the watch tab ends in 6 though its request code is 14.
     */
    String SAMSUNG_RENEWAL_OPEN_FEATUERED_TAB = "samsungapps://GearMain/0";
    String SAMSUNG_RENEWAL_OPEN_TOP_FREE_TAB = "samsungapps://GearMain/1";
    String SAMSUNG_RENEWAL_OPEN_TOP_PAID_TAB = "samsungapps://GearMain/2";
    String SAMSUNG_RENEWAL_OPEN_WATCHFACE_TAB_FOR_ONLY_VOLT = "samsungapps://GearMain/3";
    String SAMSUNG_RENEWAL_OPEN_ESSENTIAL_TAB_FOR_ONLY_VOLT = "samsungapps://GearMain/4";
    String SAMSUNG_RENEWAL_OPEN_TOP_TAB_FOR_ONLY_VOLT = "samsungapps://GearMain/5";
    String SAMSUNG_RENEWAL_OPEN_GEAR_WATCH_TAB = "samsungapps://GearMain/6";
    String SAMSUNG_RENEWAL_OPEN_GEAR_CATEGORY_TAB = "samsungapps://GearMain/7";

    String SAMSUNG_RENEWAL_OPEN_PRODUCT_DETAIL = "samsungapps://GearProductDetail/";
    String SAMSUNG_RENEWAL_OPEN_PRODUCT_SET_LIST = "samsungapps://GearProductSetList/";

    /**
     * Unlike the scheme-prefixed links above, these are bare relative paths.
     */
    String NONSAMSUNG_RENEWAL_OPEN_MYAPPS_TAB = "myApps";
    String NONSAMSUNG_RENEWAL_OPEN_CATEGORY_TAB = "main/category";
    String NONSAMSUNG_RENEWAL_OPEN_BESTPCIK_TAB = "main/Bestpcik";
    String NONSAMSUNG_RENEWAL_OPEN_TOP_TAB = "main/top";
    String NONSAMSUNG_RENEWAL_OPEN_WATCHFACE_TAB_FOR_ONLY_VOLT = "main/volt_watchface";
    String NONSAMSUNG_RENEWAL_OPEN_ESSENTIAL_TAB_FOR_ONLY_VOLT = "main/volt_essential";
    String NONSAMSUNG_RENEWAL_OPEN_TOP_TAB_FOR_ONLY_VOLT = "main/volt_top";

    String ACTION_OPEN_UPDATE_PAGE = "com.samsung.android.gearplugin.pm.launch.UPDATE_PAGE_SERVICE";
    String ACTION_CLEAR_WEBSTORE_NOTIFICATION = "com.samsung.android.hostmanager.pm.CLEAR_WEBSTORE_NOTIFICATION";

    String PPMT_APPLICATION_ID = "YOUR_PPMT_APPLICATION_ID";
    String PPMT_PREF = "ppmt_pref";
    String WEBVIEW_UI_CONTROL_SET_INSTALLED = "com.samsung.android.gearOPlugin.webviewuicontrol.SET_INSTALLED";
    String WEBVIEW_UI_CONTROL_SET_DELETED = "com.samsung.android.gearOPlugin.WebViewUIControl.SET_DELETED";
    String WEBVIEW_UI_CONTROL_GET_GM_STATE = "com.samsung.android.gearOPlugin.webviewuicontrol.GET_GM_STATE";
    String WEBVIEW_UI_CONTROL_CANCEL_INSTALLING = "com.samsung.android.gearOPlugin.webviewuicontrol.CANCEL_INSTALLING";

    /**
     * Both are fixed text values rather than booleans, so checks against them must compare strings
     * with equals.
     */
    String isVoltDevice = "false";
    String ISVOLTMODEL = "N";
    String DEVICE_FEATURE_SUPPORT_COMPANIONAPPLIST_SYNCALL = "support.companionapplist.syncall";
    String DEVICE_FEATURE_WEARABLE_FMM_OFFLINE_FINDING = "support.offline.finding";
    String LAUNCH_WEB_STORE_INTENT = "com.samsung.android.gearplugin.launch.WEB_STORE";
    String BIXBY_CLIENT_PACKAGENAME = "com.samsung.android.bixby.agent";
    String BIXBY_WATCH_SERVICE = "com.samsung.tizen.bixby-voice.service";
    String WEB_STORE_DOMAIN = "web_store_Domain";
    String WEB_STORE_MCC = "web_store_mcc";
    String ACCESS_GEAR_PLUGIN_PERMISSION = "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN";

    /**
     * Held as a String, so "5.0" compares as text, not as a number.
     */
    String WEBAPIVERSION = "5.0";
    String PLAY_STORE_PACKAGENAME = "com.android.vending";
    String RETAIL_MODE_3RD_PARTY_PACKAGENAME = "com.samsung.android.ecomanager";
    String SAMSUNG_APPS_PACKAGENAME = "com.sec.android.app.samsungapps";

    String SAMSUNG_DISCOVER_VIEW_MORE_TAB = "samsungapps://GearCategoryList/";

    /**
     * A nested enum in an interface is implicitly public and static; ALL is the last constant and
     * has no counterpart among the int app kinds.
     */
    enum TYPE {
        CLOCK, WAPP, FONT, TTS, IME, ALL
    }

}
