/*
 * Gathers the fixed strings, message names, column and preference keys, and content URIs shared by
 * the contact and call-log sync code, together with one helper that classifies a file path by its
 * name. Every member is static, and the URI constants are evaluated once when the class is
 * initialized, so SHOW_MESSAGE_LOGS_URI is resolved through Settings.System at that moment.
 * Several constants carry the same text under different names, so code comparing against one also
 * matches the other. getFileType reads only the FILE_TYPE_ constants and logs its answer before
 * returning it.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

public class SAContactB2Constants {
    /**
     * The intent action strings down to ACTION_UPDATE_CALLLOG_FROM_GEAR are plain text, so a
     * broadcast sender and its receiver line up only when both use the identical string, case
     * included.
     */
    public static final String ACTION_BR_REQUEST_BUDDY = "com.samsung.android.goprovider.BR_SHARE_BUDDY";
    public static final String ACTION_FINISH_MOVE_CONTACTS = "com.samsung.accessory.goproviders.action.FINISH_MOVE_CONTACTS";
    public static final String ACTION_START_MOVE_CONTACTS = "com.samsung.accessory.goproviders.action.START_MOVE_CONTACTS";
    public static final String ACTION_UPDATE_CALLLOG_FROM_GEAR = "com.samsung.intent.action.UPDATE_CALLLOG_FROM_GEAR";
    public static final String BR_EXTRA_ACCOUNT_NAME = "account_name";
    public static final String BR_EXTRA_ACCOUNT_TYPE = "account_type";
    public static final String BR_EXTRA_BUDDY_DATA = "buddy_data";
    /**
     * The -req and -rsp suffixes pair a request name with its answer, as CALLLOG_MARKASREAD_REQ
     * does with CALLLOG_MARKASREAD_RSP just below.
     */
    public static final String CALLLOG_MARKASREAD_REQ = "calllog-markasread-req";
    public static final String CALLLOG_MARKASREAD_RSP = "calllog-markasread-rsp";
    /**
     * The column names down to CALL_LOGS_COLUMN_SUBSCRIPTION are used as raw strings, so each must
     * match a real column of the table it is queried against.
     */
    public static final String CALL_LOGS_COLUMN_BNAME = "bname";
    public static final String CALL_LOGS_COLUMN_CNAP_NAME = "cnap_name";
    /**
     * CALL_LOGS_COLUMN_CORRELATIONTAG and MDC_LOGS_COLUMN_CORRELATION both hold "correlation_tag",
     * so editing one leaves the other unchanged.
     */
    public static final String CALL_LOGS_COLUMN_CORRELATIONTAG = "correlation_tag";
    public static final String CALL_LOGS_COLUMN_FNAME = "fname";
    public static final String CALL_LOGS_COLUMN_LINESTATUS = "sec_line_status";
    public static final String CALL_LOGS_COLUMN_LNAME = "lname";
    public static final String CALL_LOGS_COLUMN_SIMNUM = "simnum";
    /**
     * Holds the same text as SIM_ID further down.
     */
    public static final String CALL_LOGS_COLUMN_SIM_ID = "sim_id";
    public static final String CALL_LOGS_COLUMN_SUBSCRIPTION = "subscription_component_name";
    public static final String CANCEL_OPERATION = "cancel";
    /**
     * The CHANGE_TYPE_ values repeat the LOG_TYPE_ values exactly, so "delete", "insert" and
     * "update" are the same strings whichever set a caller uses.
     */
    public static final String CHANGE_TYPE_DELETE = "delete";
    public static final String CHANGE_TYPE_INSERT = "insert";
    public static final String CHANGE_TYPE_UPDATE = "update";
    /**
     * Aliases the platform contacts URI; RAW_CONTACTS_URI and URI_RAW_CONTACTS both alias
     * ContactsContract.RawContacts.CONTENT_URI, so either name reaches the same table.
     */
    public static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
    public static final String CONSUMBER_VERSION = "consumer_version";
    public static final String CONTACT_LAST_UPDATED_TIMESTAMP = "contact_last_updated_timestamp";
    public static final String CONTENT_TYPE_EMERGENCY = "emergency_contacts";
    public static final String CONTENT_TYPE_PHOTO = "photo";
    public static final String CREATION_TIME = "creation_time";
    public static final String DATA_LIST = "data_list";
    public static final String DATA_TABLE = "data";
    public static final String DATA_TYPE = "type";
    public static final String DEFAULT_EMERGENCY = "default_emergency";
    /**
     * The only int constant here; the other count-like members hold key names, not numbers.
     */
    public static final int DEFAULT_MAX_LOG_COUNT = 500;
    public static final String DELETED = "deleted";
    /**
     * Text of the SQL descending keyword, meant to be appended to a sort column, as in "date " +
     * DESC.
     */
    public static final String DESC = "DESC";
    public static final String DEVICE_NAME = "device_name";
    public static final String DISPLAY_NAME = "display_name";
    public static final String DISPLAY_NAME_ALT = "display_name_alt";
    public static final String EMAIL_MIME_TYPE = "vnd.android.cursor.item/email_v2";
    public static final String EMERGENCY_CONTACTS_LIST = "emergency_contact_list";
    public static final String EXTRA_KEY_CALLLOG_FROM_GEAR = "ids";
    public static final String EXTRA_URI = "URI";
    public static final String FAILURE = "failure";
    public static final String FEATURE = "feature";
    /**
     * FEATURE_MAX_LOG_COUNT equals PREF_CALL_MAX_COUNT and FEATURE_MAX_MESSAGE_COUNT equals
     * PREF_MESSAGE_MAX_COUNT, so the same text appears under both a feature name and a preference
     * name.
     */
    public static final String FEATURE_MAX_LOG_COUNT = "callMaxCount";
    public static final String FEATURE_MAX_MESSAGE_COUNT = "msgMaxCount";
    public static final String FEATURE_SUPPORT_LOG = "supportLog";
    public static final String FILE_INDEX = "file_index";
    /**
     * getFileType recognises only the contacts and logs markers; a path holding just the
     * emergency, profile or provider-log markers falls through to FILE_TYPE_UNKNOWN.
     */
    public static final String FILE_TYPE_CONTACTS = "SAContactJSONFile";
    public static final String FILE_TYPE_EMERGENCY = "SAEmergencyJSONFile";
    public static final String FILE_TYPE_LOGS = "SALogsJSONFile";
    public static final String FILE_TYPE_PROFILE = "SAProfileJSONFile";
    public static final String FILE_TYPE_PROVIDER_LOGS = "SAProviderLogsFile";
    public static final String FILE_TYPE_UNKNOWN = "unknown";
    public static final String FILE_TYPE_USER_LOGS = "SAContactsProviderLogs";
    /**
     * Raw SQL selection for the contacts table: it keeps a contact whose _id appears as the
     * contact_id of a raw contact owning at least one data row with mimetype_id = 1. The nested IN
     * subqueries run inside the database, so the text must stay valid SQLite and the raw_contacts
     * and data tables must exist in the schema it is run against.
     */
    public static final String HAS_EMAIL_TYPE = "_id in (select contact_id from raw_contacts where _id in (select raw_contact_id from data where mimetype_id = 1))";
    public static final String HAS_PHONE_NUMBER = "has_phone_number";
    public static final String IND_DELETE_GEAR_CONTACTS = "contacts-deletegearcontactsonoobe-ind";
    public static final String IND_GET_GEAR_CONTACTS = "contacts-addcontactsonoobeready-ind";
    public static final String LAST_UPDATED_TIME = "lastUpdatedTime";
    public static final String LAST_UPDATED_TIME_CALL_LOGS = "lastUpdatedTimeCallLogs";
    public static final String LAST_UPDATED_TIME_IN_CONTACTDB = "lastUpdatedTime_contacts_db";
    public static final String LAST_UPDATED_TIME_PROFILE = "lastUpdatedTime_profile";
    /**
     * The line status flags are the strings "0" and "1", not numbers, so they are compared as text
     * with equals rather than parsed.
     */
    public static final String LINESTATUS_OFF = "0";
    public static final String LINESTATUS_ON = "1";
    public static final Uri LOGS_URI = CallLog.Calls.CONTENT_URI;
    public static final String LOGS_ID_LIST = "logs_id_list";
    public static final String LOGS_TABLE = "logs";
    public static final String LOG_TYPE_DELETE = "delete";
    public static final String LOG_TYPE_INSERT = "insert";
    public static final String LOG_TYPE_UPDATE = "update";
    public static final String MDC_LOGS_COLUMN_CORRELATION = "correlation_tag";
    public static final String META_DATA = "meta_data";
    public static final String MIME_TYPE = "mimetype";
    public static final String NUMBER = "number";
    public static final String NUMBER_DATA1 = "data1";
    public static final String NUMBER_OF_EMERGENCY_CONTACTS = "number_of_emergency_contacts";
    public static final String NUMBER_OF_RAW_CONTACTS = "number_of_raw_contacts";
    public static final String NUMBER_PRESENTATION = "presentation";
    /**
     * Compared against the mimetype column of data rows; these are the standard phone and email
     * item types of the contacts provider.
     */
    public static final String PHONE_MIME_TYPE = "vnd.android.cursor.item/phone_v2";
    public static final String PHOTO_SIZE = "size";
    public static final String PREF_CALL_MAX_COUNT = "callMaxCount";
    public static final String PREF_KEY_FORCE_RESET = "pref_force_reset";
    public static final String PREF_KEY_GEAR_OS_VERSION = "pref_gear_os_version";
    public static final String PREF_MESSAGE_MAX_COUNT = "msgMaxCount";
    public static final String PROFILE_CHANGED = "contacts-myprofilechanged-ind";
    public static final String PROFILE_DELTED = "contacts-myprofiledeleted-ind";
    public static final String RAW_CONTACTS_LIST = "raw_contact_list";
    public static final String RAW_CONTACTS_LIST_SP = "raw_contact_list_sp";
    public static final String RAW_CONTACTS_LIST_SP_ON_CONTACTSDB = "raw_contact_list_sp_on_contactsdb";
    public static final String RAW_CONTACTS_ROW = "raw_contact";
    public static final Uri RAW_CONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
    public static final String REQ_ADD_GEAR_CONTACTS = "contacts-addcontacts-req";
    public static final String REQ_ADD_GET_GEAR_CONTACTS = "contacts-addcontactsonoobe-req";
    public static final String REQ_BUDDYLIST_LAUNCHAPPLICATION = "contacts-launchbuddy-req";
    public static final String REQ_CALLLOG_LAUNCHAPPLICATION = "calllog-launchapplication-req";
    public static final String REQ_CREATE_CONTACT = "contacts-createcontact-req";
    public static final String REQ_DELETE_GEAR_CONTACTS = "contacts-deletegearcontacts-req";
    public static final String REQ_ENC_KEY = "Request_Encryption_Key";
    public static final String REQ_FEATURE_LIST = "contacts-getfeature-req";
    public static final String REQ_GET_ALL_CALL_LOG_IDS = "Request_get_all_log_ids";
    public static final String REQ_GET_BUDDY_LIST = "contacts-getbuddy-req";
    public static final String REQ_GET_GEAR_CONTACTS = "contacts-getgearcontacts-req";
    public static final String REQ_GET_MESSAGE_LOG_SETTING = "contacts-getmessagelogssetting-req";
    public static final String REQ_GET_PHOTO_CONTACT = "contacts-getphoto-req";
    public static final String REQ_GET_PHOTO_MYPROFILE = "contacts-getmyprofilephoto-req";
    public static final String REQ_GET_RECORDS_FOR_IDS = "Request_get_log_records_for_ids";
    public static final String REQ_INITIAL_SYNC_CONTACTS = "Request_Initial_Sync_Contact";
    public static final String REQ_INITIAL_SYNC_EMERGENCY_CONTACT = "Request_Sync_Emergency_Contact";
    public static final String REQ_INITIAL_SYNC_LOGS = "Initial_Sync_Logs";
    public static final String REQ_LOG_ACTIVATE_SYNC = "logs-activatesync-req";
    public static final String REQ_LOG_GET_ALL_LOG_ID = "logs-getalllogids-req";
    public static final String REQ_RESET_DATA = "Request_Reset_Data";
    public static final String REQ_RESUME_SYNC_CONTACT = "Request_Resume_Sync_Contact";
    public static final String REQ_SELECT_ACCOUNT_LOCATION = "contacts-selectlocation-req";
    public static final String REQ_SHOW_MESSAGE_LOG = "contacts-showmessagelogs-req";
    public static final String RES_ADD_GEAR_CONTACTS = "contacts-addcontacts-rsp";
    public static final String RES_ADD_GET_GEAR_CONTACTS = "contacts-addcontactsonoobe-rsp";
    public static final String RES_BUDDYLIST_LAUNCHAPPLICATION = "contacts-launchbuddy-rsp";
    public static final String RES_EMERGEGCY_SYNC_REUIRED = "Indicator_Emergency_Contact_Changed";
    public static final String RES_GET_ALL_CALL_LOG_IDS = "Response_get_all_log_ids";
    public static final String RES_GET_BUDDY_LIST = "contacts-getbuddy-rsp";
    public static final String RES_GET_GEAR_CONTACTS = "contacts-getgearcontacts-rsp";
    public static final String RES_GET_MESSAGE_LOG_SETTING = "contacts-getmessagelogssetting-rsp";
    public static final String RES_GET_PHOTO_CONTACT = "contacts-getphoto-rsp";
    public static final String RES_GET_PHOTO_MYPROFILE = "contacts-getmyprofilephoto-rsp";
    public static final String RES_INITIAL_SYNC_CONTACTS = "Response_Initial_Sync_Contact";
    public static final String RES_INITIAL_SYNC_LOGS = "Response_Initial_Sync_Logs";
    public static final String RES_INITIAL_SYNC_REQUIRED_CONTACT = "Response_Initial_Sync_Required_Contact";
    public static final String RES_LOG_ACTIVATE_SYNC = "logs-activatesync-rsp";
    public static final String RES_LOG_GET_ALL_LOG_ID = "logs-getalllogids-rsp";
    public static final String RES_RESUME_SYNC_CONTACT = "Response_Resume_Sync_Contact";
    public static final String RES_SELECT_ACCOUNT_LOCATION = "contacts-selectlocation-rsp";
    public static final String RES_SYNC_EMERGENCY_CONTACT = "Response_Sync_Emergency_Contact";
    public static final String RES_SYNC_EMERGENCY_CONTACT_NO_CHANGE = "Response_Sync_Emergency_Contact_Not_Changed";
    public static final String ROWS = "rows";
    public static final String RSP_CREATE_CONTACT = "contacts-createcontact-rsp";
    public static final String RSP_FEATURE_LIST = "contacts-getfeature-rsp";
    public static final Uri SAMSUNG_LOGS_URI = Uri.parse("content://logs/call");
    public static final String SEND_LOG_COUNT = "send-logfile-count";
    public static final String SERVICE_TYPE = "service_type";
    /**
     * Resolved by Settings.System.getUriFor during class initialization; it names the
     * system-settings entry "show_message_logs", which can be passed to a content observer
     * registration.
     */
    public static final Uri SHOW_MESSAGE_LOGS_URI = Settings.System.getUriFor("show_message_logs");
    public static final String SIM_ID = "sim_id";
    /**
     * SKIPPED_CONTACTS_PREFERENCE and SKIPPED_CONTACT_IDS_PREF hold the same string, so both names
     * lead to the same stored preference.
     */
    public static final String SKIPPED_CONTACTS_PREFERENCE = "skipped_contacts_preference";
    public static final String SKIPPED_CONTACT_IDS_PREF = "skipped_contacts_preference";
    public static final String SKIPPED_CONTACT_ID_SET = "contact_id";
    public static final String STRING_BUDDYLIST = "buddyList";
    public static final String STRING_MSGID = "msgId";
    public static final String STRING_RAWCONTATS = "rawContacts";
    public static final String STRING_REQUESTID = "requestId";
    public static final String SUCCESS = "success";
    public static final String SYNC_LOG_ENABLED = "sync_log_enabled";
    public static final String TABLE = "table";
    /**
     * Log tag, used in this class only by getFileType.
     */
    private static final String TAG = "SAContactB2Constants";
    public static final String TOTAL_NUMBER_OF_INSERT_CONTACTS = "total_number_of_contacts";
    /**
     * Fixed URIs under the com.android.contacts authority; they resolve only where the device's
     * contacts provider serves these paths.
     */
    public static final Uri URI_CACHE_DB_CONTACTS = Uri.parse("content://com.android.contacts/cache_db");
    public static final Uri URI_EMERGENCY_CONTACTS = Uri.parse("content://com.android.contacts/emergency");
    public static final Uri URI_RAW_CONTACTS = ContactsContract.RawContacts.CONTENT_URI;
    public static final String VERSION = "version";
    public static final String VERSION_PREFERENCE = "contact_version_preference";
    public static final String _ID = "_id";

    /**
     * Returns FILE_TYPE_CONTACTS, FILE_TYPE_LOGS or FILE_TYPE_UNKNOWN by substring match on the
     * path; for "/sdcard/SALogsJSONFile_1" the contacts test fails, the logs test succeeds and
     * FILE_TYPE_LOGS comes back.
     */
    public static String getFileType(String filePath) {
        // Starts at the literal "unknown", which equals FILE_TYPE_UNKNOWN, so null, empty and
        // unmatched paths all return that value.
        String fileType = "unknown";
        // TextUtils.isEmpty is true for both null and "", so neither reaches contains and no
        // NullPointerException can arise here.
        if (!TextUtils.isEmpty(filePath)) {
            // Contacts is tested before logs, so a path containing both markers counts as
            // contacts. The match is case-sensitive and can hit anywhere, a folder name included:
            // "/data/SALogsJSONFile/SAContactJSONFile_2.json" yields FILE_TYPE_CONTACTS.
            if (filePath.contains(FILE_TYPE_CONTACTS)) {
                fileType = FILE_TYPE_CONTACTS;
            } else if (filePath.contains(FILE_TYPE_LOGS)) {
                fileType = FILE_TYPE_LOGS;
            }
        }
        // The result is logged on every call, the unknown case included, before it is returned.
        SAContactB2LogUtil.secF(TAG, "getFileType--->" + fileType);
        return fileType;
    }
}
