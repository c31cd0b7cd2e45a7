/*
 * Holds only constant keys and codes: preference file and key names, intent extra keys, broadcast
 * action strings and int codes for backup and restore. Nothing here has behavior. Each constant's
 * meaning depends on the code that reads or writes the same string, so a changed value must match
 * every place that stores or compares it.
 */
package com.samsung.android.gearoplugin.constant;

public class Constants {

    /**
     * Preference keys for the times of the last watch backup, the last backup and the last
     * restore.
     */
    public static final String LAST_WATCH_BACKUP_TIME = "last_watch_backup_time";
    public static final String SHARED_PREF_BACKUP_TIME = "last_backup_time";
    public static final String SHARED_PREF_RESTORE_TIME = "last_restore_time";

    /**
     * Keys for extras carried by a launch intent; the receiving side must read them back with the
     * same strings.
     */
    public static final String EXTRA_LAUNCH_DATA_LAUNCH_MODE = "launch_mode";
    public static final String EXTRA_LAUNCH_DATA_TARGET_PAGE = "target_page";
    public static final String EXTRA_LAUNCH_DATA_OOBE_MODE = "is_oobe";
    public static final String EXTRA_LAUNCH_DATA_DEVICE_NAME = "device_name";
    public static final String EXTRA_LAUNCH_DATA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_LAUNCH_CLASS = "class";
    public static final String EXTRA_LAUNCH_DATA_DEVICEID = "deviceid";
    public static final String EXTRA_LAUNCH_DATA_PAIRED_BY_TUHM = "pairedByTUHM";
    public static final String EXTRAS_SYSTEM_BACKUP_LOCATION = "EXTRAS_SYSTEM_BACKUP_LOCATION";
    public static final String ACTION_APP_BACKUP_COMPLETE = "com.samsung.android.app.watchmanager_BACKUP_COMPLETE";
    public static final String ACTION_SYSTEM_BACKUP_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE";
    /**
     * Int code for a local system backup; the cloud backup and restore codes below use 4, 5 and 6,
     * so all four values differ.
     */
    public static final int SYSTEM_BACKUP_LOCAL = 2;
    /**
     * Same string as the platform Bluetooth headset action for connection state changes, so it
     * matches that system broadcast in an intent filter.
     */
    public static final String HFP_STATE_CHANGED_ICS =
            "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";
    public static final String ACTION_LOCAL_LOGIN_SUCCESS = "com.samsung.android.hostmanager.SCS_LOGIN_SUCCESS";

    // sCloud
    public static final int SYSTEM_BACKUP_SCLOUD_GM       = 4;
    public static final int SYSTEM_RESTORE_SCLOUD_GM      = 5;
    public static final int SYSTEM_RESTORE_AFTER_RESET_SCLOUD_GM = 6;
    /**
     * Broadcast actions announcing that a cloud backup or restore finished or that a restore
     * failed; receivers must register for these exact strings.
     */
    public static final String ACTION_SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE";
    public static final String ACTION_SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE";
    public static final String ACTION_SYSTEM_RESTORE_FAILED = "com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED";
    public static final String ACTION_SYSTEM_SCLOUD_GM_BACKUP_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE";

    public static final String PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN
            = "PrefSafetyAgreementsDoNotAgain";
    /**
     * Keys and names for stored settings and for the state of legal agreements; the version keys
     * sit beside EULA_VERSION below.
     */
    public static final String UPS_MODE_STATUS_PREF = "ups_mode_status_pref";
    public static final String PREF_EULA_VERSION = "eula_version";
    public static final String PREF_PRIVACY_NOTICE_VERSION = "privacy_notice_version";
    public static final String PREF_IS_SHOULD_CHECK_LEGAL_DOCUMENT_VERSION =
            "is_should_check_legal_doc_version";
    public static final String LEGAL_AGREEMENT_PREF = "legal_agreement_pref";
    public static final String USER_AGREE_TO_USE_LOCATION_SERVICE =
            "user_agree_to_use_location_service";
    /**
     * Stored state values compared as plain text: none, requested, done or silent.
     */
    public static final String PREF_RESULT_DONE = "done";
    public static final String PREF_RESULT_NONE = "none";
    public static final String PREF_RESULT_REQUESTED = "requested";
    public static final String PREF_RESULT_SILENT = "silent";
    public static final String PREF_EMERGENCY_INSTALL_APP = "pref_emergency_install_app";
    public static final String PREF_EMERGENCY_APP_ID = "pref_emergency_app_id";
    public static final String PREF_EMERGENCY_USER_SELECT = "pref_emergency_user_select";
    /**
     * Complete web addresses for an external privacy policy page and an external terms page.
     */
    public static final String HERE_PRIVACY_POLICY_URL
            = "http://here.com/privacy/privacy-policy";
    public static final String HERE_TERM_AND_CONDITION_URL
            = "https://legal.here.com/terms";
    /**
     * Dotted version text, kept as a string rather than a number.
     */
    public static final String EULA_VERSION = "1.0.0.0";

    public static final String SMART_MANAGER_CARD_PREF = "smart_manager_card_pref";
    public static final String SMC_CREATED = "smc_created";

    /* -------------- Feature Support defines -------------- */
    public static final String CAPABILITY_PREF = "capability_exchange_pref";
    public static final String PSM_OFF_CPAPABILITY = "pms_off_capability";
    public static final String WIDGETS_REORDER_CPAPABILITY = "widgets_reorder";
    public static final String WIDGETS_APP_PREF = "widgets_app_pref";
    public static final String WIDGET_LIST = "widgets_list";
    public static final String IS_WIDGETS_LIST_CHANGED_FROM_GEAR = "isWidgetListChanged";

    /**
     * Preference keys for popup display and fall detection settings; each is stored under its
     * value.
     */
    public static final String PREF_SHOW_SOS_POPUP_SIGN_UP = "pref_show_sos_popup_sign_up";
    public static final String PREF_SHOW_S1_POPUP_SIGN_UP = "pref_show_s1_popup_sign_up";
    public static final String PREF_SHOW_S1_POPUP_SELECT_S1 = "pref_show_s1_popup_select_s1";
    public static final String PREF_SHOW_SER_POPUP_SELECT_SER = "pref_show_adt_popup_select_ser";
    public static final String PREF_SHOW_ADT_POPUP_SELECT_ADT =
            "pref_show_adt_popup_select_adt";
    public static final String PREF_FALL_DETECTION_SENSITIVITY = "fall_detection_sensitivity";
    public static final String PREF_FALL_DETECTION_USER_INTERACTED =
            "pref_fall_detection_interacted";
    public static final String PREF_FALL_DETECTION_SILENT_CALL = "pref_fall_detection_silent_call";
    public static final String PREF_SHOW_FIRST_ACCESS_FALL_DETECTION_DIALOG_POPUP =
            "pref_show_firt_access_fall_detection_dialog_popup";


    /*Send help solution area*/
    public static final String SETTING_UNKNOWN_PREF = "unknown_sources";
    /**
     * Keys for the help-request settings: offline help, silent call, delay timer, auto start,
     * location, and the message and voice recording options.
     */
    public static final String PREFERENCE_HELP = "preference_help_offline";
    public static final String SEND_HELP_SILENT_CALL_PREF = "send_help_silent_call_pref";
    public static final String SEND_HELP_DELAY_TIMER_PREF = "send_help_delay_timer_pref";
    public static final String SEND_HELP_AUTO_START_PREF = "send_help_auto_start_pref";
    public static final String SEND_HELP_LOCATION_PREF = "send_help_location_pref";
    public static final String SEND_B_EMERGENCY_MESSAGE = "send_b_emergency_message";
    public static final String SEND_VOCREC = "send_vocrec";
    /**
     * Unlike the keys around it, this value is a JSON message name for a clock preview received
     * from the wearable, not a preference key.
     */
    public static final String WATCHFACES_DOWNLOAD_SUCCESS =
            "JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE";

    /**
     * Keys for emergency solution availability and install state, the emergency contact's name and
     * number, and the SOS call target and service flags.
     */
    public static final String PREF_EMERGENCY_SOLUTION_AVAILABLE = "send_help_sos_available_pref";
    public static final String PREF_EMERGENCY_SOLUTION_INSTALL = "send_help_sos_install_pref";
    public static final String PREF_EMERGENCY_CALL_NAME = "send_help_emergency_contact_name_pref";
    public static final String PREF_EMERGENCY_CALL_NUMBER = "send_help_emergency_contact_number_pref";
    public static final String PREF_MAKE_SOS_CALLS_TO = "pref_make_sos_calls_to";
    public static final String SOS_ADT_SERVICE_AVAILABLE = "sos_adt_service_available";
    public static final String SOS_S1_SERVICE_AVAILABLE = "sos_s1_service_available";
    public static final String SHOW_SOS_SOLUTION_TIPS_PREF = "show_sos_solution_tips_pref";


    /**
     * Plain label text rather than a key; it contains a space, unlike the underscore keys.
     */
    public static final String RECENT_APP_NAME = "Recent app";

    /**
     * Key that marks whether a widget is the stress widget.
     */
    public static final String IS_STRESS_WIDGET = "is_stress_widget";
}
