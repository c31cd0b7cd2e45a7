/*
 * Keeps process-wide static state for the host manager: two contexts, a lazily built connection
 * manager, and a set of content observers plus a screen-off receiver that turn contact, call-log,
 * message, profile and settings changes into broadcasts. init must run first, because nearly every
 * method reads mContext or mNormalContext and does little of use while they are null. Most
 * observers do not act directly; they post a message code to observerHandler on the main looper
 * with a 5 second delay and cancel any pending message with the same code, so a burst of changes
 * is handled once. handleMessage then checks permissions, may prune emergency (SOS) contacts and
 * switch safety off, compares call-log counts with stored preferences, and broadcasts
 * ACTION_CONTACT_DATA_CHANGED with the changed URI. init also does one-time setup: the
 * first-launch FOTA setting, SOS data migration, a settings copy when isSamsungDevice() is false,
 * and a default uncaught-exception handler.
 */
package com.samsung.android.hostmanager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.bugreport.BugReportManager;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.log.fatal.HMFCLogger;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.List;
import java.util.Set;

/**
 * All members are static, so the class is used without instances and its state lasts for the whole
 * process; fields written by init are later read from the main-looper handler, from observer
 * callbacks and by callers of the getters.
 */
public class HMApplication {
    private static final String TAG = HMApplication.class.getSimpleName();
    /**
     * Holds the context returned by FileEncryptionUtils.getEncryptionContext, used for queries,
     * broadcasts and preferences; mNormalContext keeps the context passed to init and is used for
     * SOS data. Both stay null until init runs.
     */
    private static Context mContext;
    private static Context mNormalContext;
    /**
     * Each observer field stays null until its init method registers it, and those null checks
     * keep a second initObserver call from registering the same source twice.
     */
    private static ContactsObserver mContactsObserver;
    private static SAContactsObserver mSAContactsObserver;
    private static ProfileChangeObserver mProfileObserver;
    private static LogsObserver mLogsObserver;
    private static LogsObserver mLogsObserverSec;
    private static ContactsEmergencyObserver mContactsEmergencyObserver;
    private static ContentObserver mShowMessageLogObserver;
    /**
     * Set to true only after initObserver has run every observer init; nothing here resets it.
     */
    private static boolean isObserverRegistered;
    /**
     * phName and phnumber hold the display name and number of the last row read by
     * getUpdatedDataFromContact and are overwritten on each call that finds rows.
     */
    private static String phName;
    private static String phnumber;
    private static final String SMS_DEFAULT_APPLICATION = "sms_default_application";
    private static final String ACTION_CONTACT_DATA_CHANGED = "com.samsung.accessory.saproviders.sacontact.DATA_CHANGED";
    private static final String ACTION_DEFAULT_SMS_CHANGED = "com.samsung.accessory.saproviders.samessage.ACTION_DEFAULT_SMS_CHANGED";
    private static final String EXTRA_URI = "URI";
    /**
     * Cache for getTuhmPackageName, written only when a matching launcher package is found.
     */
    private static String mTuhmPackageName;
    /**
     * The message codes 0 to 5 are all distinct, so removeMessages with one code cancels pending
     * work for that source only.
     */
    private static final int DEFAULT_SMS_APP_CHANGED = 3;
    private static IWConnectionManager sWConnectionMgr;
    /***
     * Constants When content is changed
     */
    private static final int CONTACTS_CHANGED = 0;
    private static final int SA_CONTACTS_CHANGED = 1;
    private static final int EMERGENCY_CONTACTS_CHANGED = 2;
    private static final int LOGS_CHANGED = 4;
    private static final int PROFILE_CHANGED = 5;
    /**
     * Runs on the main looper whatever thread the posting observer fired on, so each delayed code
     * below is handled there one at a time.
     */
    private static Handler observerHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "observerHandler what " + msg.what);
            // msg.obj carries the Boolean selfChange set by the posting observer and is unboxed
            // here; the initial onChange(true) calls from the init methods arrive with true.
            boolean selfChange = (boolean) msg.obj;
            Log.i(TAG, "observerHandler obj " + msg.obj);

            switch (msg.what) {
                case CONTACTS_CHANGED:
                    // If either contacts permission is missing, the whole case does nothing,
                    // including the broadcast.
                    int resREAD_CONTACTS = mContext.checkCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS);
                    int resWRITE_CONTACTS = mContext.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_CONTACTS);
                    Log.i(TAG, "resREAD_CONTACTS: " + resREAD_CONTACTS + " resWRITE_CONTACTS: " + resWRITE_CONTACTS);
                    if (resREAD_CONTACTS == PackageManager.PERMISSION_GRANTED && resWRITE_CONTACTS == PackageManager.PERMISSION_GRANTED) {
                        Log.i(TAG, "Contacts changed host :: selfChange - " + selfChange);

                        // For each stored SOS contact id, getUpdatedDataFromContact looks for a
                        // phone data row with that _ID; false means the entry is gone, so code
                        // 5044 is sent with an empty payload and the id is removed from the SOS
                        // store.
                        for (String sosContactId : SOSUtil.getSOSContact_Ids(mNormalContext)) {
                            if (!getUpdatedDataFromContact(sosContactId, mContext)) {
                                try {
                                    IUHostManager.getInstance().sendJSONDataFromApp(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"), 5044, "");
                                    SOSUtil.removeSOSContact(mNormalContext, sosContactId);
                                    // Safety is turned off only when the change was not a
                                    // selfChange and removal left zero SOS contacts. Example: two
                                    // SOS contacts are deleted in the contacts app; after the
                                    // first removal the size is 1, after the second it is 0, so
                                    // send-help, SOS and "safety" go off and 5010 is sent with
                                    // "0". The initial onChange(true) run can prune ids but never
                                    // reaches this branch.
                                    if (!selfChange && (SOSUtil.getSOSContactSize(mNormalContext) == 0)) {
                                        Log.i(TAG, "All contacts deleted");
                                        IUHostManager iUHostManager = IUHostManager.getInstance();
                                        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                                        SOSUtil.setSendHelpOnOff(mNormalContext, false);
                                        SOSUtil.setSOSOnOff(mNormalContext, false);
                                        SettingsSetup settings = iUHostManager.getSettingsSetup(deviceId);
                                        // getSettingsSetup may return null for the device id; the
                                        // local object is updated only when present, while
                                        // setSettingsSetup is called either way.
                                        if (settings != null) {
                                            settings.setSafety(false);
                                        }
                                        iUHostManager.setSettingsSetup(deviceId, "safety", "false");
                                        iUHostManager.sendJSONDataFromApp(deviceId, 5010,
                                                String.valueOf(0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Code 5044 is sent once more after the loop whatever it did, so the
                        // device is notified even when no contact was removed.
                        try {
                            IUHostManager.getInstance().sendJSONDataFromApp(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"), 5044, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.i(TAG, "queryEmergencyContactSize() size");

                        // Targets the plugin package set below and carries RAW_CONTACTS_URI under
                        // the "URI" extra.
                        final Intent saIntent = new Intent(ACTION_CONTACT_DATA_CHANGED);
                        saIntent.putExtra(EXTRA_URI, RAW_CONTACTS_URI);
                        saIntent.setPackage("com.samsung.android.gearrplugin");
                        BroadcastHelper.sendBroadcast(mContext, saIntent);
                    }
                    break;
                // No permission check here; the change is only forwarded with SA_CONTACTS_URI.
                case SA_CONTACTS_CHANGED:
                    Log.i(TAG, "send ACTION_CONTACT_DATA_CHANGED SA_CONTACTS_URI");
                    final Intent saIntent = new Intent(ACTION_CONTACT_DATA_CHANGED);
                    saIntent.putExtra(EXTRA_URI, SA_CONTACTS_URI);
                    saIntent.setPackage("com.samsung.android.gearrplugin");
                    BroadcastHelper.sendBroadcast(mContext, saIntent);
                    break;
                case EMERGENCY_CONTACTS_CHANGED:
                    Log.i(TAG, "send ACTION_CONTACT_DATA_CHANGED EMERGENCY_CONTACTS_URI");
                    final Intent emIntent = new Intent(ACTION_CONTACT_DATA_CHANGED);
                    emIntent.putExtra(EXTRA_URI, EMERGENCY_CONTACTS_URI);
                    emIntent.setPackage("com.samsung.android.gearrplugin");
                    BroadcastHelper.sendBroadcast(mContext, emIntent);
                    break;
                // Unlike the other cases, this broadcast carries no URI extra and sets no target
                // package.
                case DEFAULT_SMS_APP_CHANGED:
                    final Intent smsIntent = new Intent(ACTION_DEFAULT_SMS_CHANGED);
                    BroadcastHelper.sendBroadcast(mContext, smsIntent);
                    break;
                case LOGS_CHANGED:
                    // The filtering below runs only when isSamsungDevice() is true and both
                    // REQUIRED_PERMISSIONS are granted; otherwise control goes straight to the
                    // broadcast at the end of this case.
                    if (SharedCommonUtils.isSamsungDevice() && hasPermissions(mContext)) {
                        Uri callLogUri = Uri.parse("content://logs/call");
                        try {
                            SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(mContext)
                                    .getSharedPreferences("skipped_contacts_preference",
                                            Context.MODE_PRIVATE);
                            // The saved id set and "lastUpdatedTimeCallLogs" are only read here; a
                            // missing set counts as 0 ids and a missing time as -1, giving "date >
                            // -1".
                            Set<String> result = preferences.getStringSet("logs_id_list", null);
                            int logCount = (result == null) ? 0 : result.size();
                            long lastUpdatedTime = preferences.getLong("lastUpdatedTimeCallLogs", -1);
                            String selection;
                            String fullySelection;
                            boolean msgSyncNeeded = isMsgSyncNeeded();
                            // Example: with lastUpdatedTime 1000 and no message sync, selection is
                            // "logtype != 200 AND logtype != 300" and fullySelection becomes "date
                            // > 1000 AND (logtype != 200 AND logtype != 300)"; with message sync
                            // the logtype filter is dropped and fullySelection is just "date >
                            // 1000".
                            if (msgSyncNeeded) {
                                selection = "";
                                fullySelection = "date > " + lastUpdatedTime;
                            } else {
                                selection = "logtype != 200 AND logtype != 300";
                                fullySelection = "date > " + lastUpdatedTime + " AND (" + selection + ")";
                            }
                            String[] projection = {"_id"};
                            boolean sameCount = false;
                            try (Cursor calllogsCursor = mContext.getContentResolver()
                                    .query(callLogUri, projection, selection, null, null)) {
                                // The cursor counts every call-log row matching the base selection
                                // and compares it with the number of ids saved under
                                // "logs_id_list". When they differ, rows were added or removed and
                                // the broadcast at the end of this case is sent. A missing set
                                // counts as 0, so an empty log with no saved list has the same
                                // count.
                                if (calllogsCursor != null && logCount == calllogsCursor.getCount()) {
                                    Log.i(TAG, "Log count not changed");
                                    sameCount = true;
                                }
                            }

                            try (Cursor c = mContext.getContentResolver().query(callLogUri, projection, fullySelection, null, null)) {
                                // The order of these tests matters. isNeedToWakeUp() writes
                                // "hasMissedCall_before" as a side effect, but it only runs when
                                // the log is not empty. The break is taken only when no row is
                                // newer, the log has entries, no missed call stopped being new
                                // since the last check, and the count is unchanged.
                                if (!isEmptyCallLog() && !isNeedToWakeUp() && c != null && c.getCount() == 0 && sameCount) {
                                    Log.i(TAG, "Log not changed");
                                    // This break leaves the switch from inside the
                                    // try-with-resources, which closes the cursor and skips the
                                    // broadcast below.
                                    break;
                                }
                            }

                        } catch (IllegalStateException e) {
                            // An IllegalStateException inside the try is only printed and control
                            // falls through to the broadcast, so an error results in sending
                            // rather than suppressing.
                            e.printStackTrace();
                        }
                    }

                    // Reached whenever the checks above did not break out, including when they
                    // were skipped entirely.
                    final Intent intentCallLog = new Intent(ACTION_CONTACT_DATA_CHANGED);
                    intentCallLog.putExtra(EXTRA_URI, CALL_LOGS_URI);
                    intentCallLog.setPackage("com.samsung.android.gearrplugin");
                    BroadcastHelper.sendBroadcast(mContext, intentCallLog);
                    break;
                case PROFILE_CHANGED:
                    Log.i(TAG, "send ACTION_PROFILE_CHANGED SA_MOBILE_SERVICE_URI");
                    final Intent intentProfile = new Intent(ACTION_CONTACT_DATA_CHANGED);
                    // The extra is always PROFILE_SINGLE_URI, whichever of the three URIs
                    // registered in initProfileObserver changed.
                    intentProfile.putExtra(EXTRA_URI, PROFILE_SINGLE_URI);
                    intentProfile.setPackage("com.samsung.android.gearrplugin");
                    BroadcastHelper.sendBroadcast(mContext, intentProfile);
                    break;
            }
        }
    };
    /**
     * Debounce window in milliseconds; it is read only when an observer posts, so its place below
     * observerHandler does not matter.
     */
    private static long TIME_DELAY = 5000;
    private static final Uri CALL_LOGS_URI = CallLog.Calls.CONTENT_URI;
    /**
     * Observed by a second LogsObserver only when isSamsungDevice() is true, beside CALL_LOGS_URI.
     */
    private static final Uri LOGS_URI = Uri.parse("content://logs/allcalls");
    private static final Uri RAW_CONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
    private static final Uri EMERGENCY_CONTACTS_URI = Uri.parse("content://com.android.contacts/emergency");
    /**
     * URI of the "show_message_logs" system setting, the same setting getIsShowMsgLogsOption
     * reads.
     */
    private static final Uri SHOW_MESSAGE_LOGS_URI = Settings.System.getUriFor("show_message_logs");
    private static final Uri SA_CONTACTS_URI = Uri.parse("content://com.samsung.GearR.sacontacts/raw_contact");
    public static final Uri PROFILE_SINGLE_URI = Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_single");
    public static final Uri PROFILE_MULTI_URI = Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_multi");
    /**
     * Used both as the substring that getTuhmPackageName looks for and as its fallback result.
     */
    private static final String TUHM_PACKAGE_NAME_PREFIX = "com.samsung.android.app.watchmanager";

    /**
     * Set in init after initObserver; the first LOGS_CHANGED messages are delayed, so
     * handleMessage reads the value at handling time, not at registration.
     */
    private static boolean mIsMsgLogsSupport = false;

    private static final String IS_ALREADY_LAUNCHED_KEY = "launched";
    private static final int FOTA_PROVIDER_STATE_NONE = 0;
    private static final String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";

    /**
     * Checked by hasPermissions for call-log filtering; a narrower set than the four permissions
     * canInitObserver requires.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.READ_CALL_LOG
    };
    public static final String ACCESS_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    public static final Object sPMLock = new Object();
    public static final Object MUTEX = new Object();

    /**
     * Returns the existing manager or builds one from getAppContext(); before init that context is
     * null. init replaces the manager unconditionally.
     */
    public static IWConnectionManager getWearableConnectionMgr() {
        if (sWConnectionMgr != null) {
            return sWConnectionMgr;
        } else {
            sWConnectionMgr = new WearableConnectionManager(getAppContext());
            return sWConnectionMgr;
        }
    }

    public static void init(Context context) {
        Log.i(TAG, "G1G2swtich::IU:: HMApplication is onCreate() " + context);
        // The encryption context is stored first because every later step reads mContext.
        mContext = FileEncryptionUtils.getEncryptionContext(context);
        mNormalContext = context;

        // A new manager is built on every init call, replacing any one created lazily by
        // getWearableConnectionMgr.
        sWConnectionMgr = new WearableConnectionManager(mContext);
        /***Register screen off intent receiver***/
        mContext.registerReceiver(mScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // The message and default-SMS observers are registered without the permission check that
        // gates initObserver.
        registerMessageContentObserver(mContext);
        // checkAlreadyLaunched returns false only on the first run or on error, so the FOTA EULA
        // state is reset to 0 only then.
        if (!checkAlreadyLaunched(mContext)) {
            Log.i(TAG, "FOTA Setting DB set to " + FOTA_PROVIDER_STATE_NONE);
            com.samsung.android.hostmanager.provider.Settings.System.putInt(mContext, FOTA_PROVIDER_EULA_SETTINGS_STATE, FOTA_PROVIDER_STATE_NONE);
        }
        // Runs on every init; migrateSOSData itself decides whether the device-protected values
        // need copying.
        migrateSOSData();

        // May register nothing when permissions are missing; isObserverRegistered lets callers
        // detect that and call initObserver again later.
        initObserver();

        if (SharedCommonUtils.isSamsungDevice()) {
            mIsMsgLogsSupport = checkMessageLogSupport();
        } else {
            mIsMsgLogsSupport = false;
        }

        // When isSamsungDevice() is false the two settings are copied once and
        // "isDBRestoredUnderMOS" is set to 1, so checkSettingsDBIsRestoredUnderMOS returns true on
        // later starts and the copy is not repeated.
        if (!SharedCommonUtils.isSamsungDevice() && !(checkSettingsDBIsRestoredUnderMOS())) {
            updateGearPluginSettingsDBUnderMOS();
            com.samsung.android.hostmanager.provider.Settings.System.putInt(HMApplication.getAppContext(), "isDBRestoredUnderMOS", 1);
        }
        // Receives the context passed to init, not the encryption context.
        createExceptionHandler(context);
    }

    private static void migrateSOSData() {
        // When migration is needed, "send_help_pref" for the connected device is read; "1" turns
        // send-help on, an empty value leaves 0 and turns it off, and any other number also turns
        // it off. migrationData then runs in every case.
        if (SOSUtil.needMigrationDataFromDeviceProtected(getAppContext())) {
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            String sendHelpValueStr = PrefUtils.getPreference(getAppContext(), deviceId, "send_help_pref");
            int sendHelpValue = 0;
            if (!"".equals(sendHelpValueStr)) {
                sendHelpValue = Integer.valueOf(sendHelpValueStr);
            }
            Log.d(TAG, "sendHelpValue " + sendHelpValue);
            SOSUtil.setSendHelpOnOff(HMApplication.getAppNormalContext(), sendHelpValue == 1);
        }
        SOSUtil.migrationData(getAppContext(), HMApplication.getAppNormalContext());
    }

    /**
     * Not called from init; callers start the bug report manager separately.
     */
    public static void initBugReport(Context context) {
        BugReportManager.init(context);
    }

    /**
     * Returns the stored flag, then records true. Example: the first call reads false, writes true
     * and returns false; the next call returns true. An IllegalStateException returns false, so
     * init treats that start as a first launch.
     */
    private static boolean checkAlreadyLaunched(Context context) {
        try {
            Context enContext = FileEncryptionUtils.getEncryptionContext(context);
            SharedPreferences bnrPrefs = enContext.getSharedPreferences("bnr_is_first_launched", Context.MODE_PRIVATE);
            boolean isAlreadyLaunched = bnrPrefs.getBoolean(IS_ALREADY_LAUNCHED_KEY, false);
            if (!isAlreadyLaunched) {
                Log.i(TAG, "HostManager is first Launch...");
                SharedPreferences.Editor prefsEditor = bnrPrefs.edit();
                prefsEditor.putBoolean(IS_ALREADY_LAUNCHED_KEY, true);
                prefsEditor.apply();
            }
            return isAlreadyLaunched;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null context registers nothing. The MmsSms observer also fires for descendant URIs, while
     * the default-SMS setting observer fires only for that exact setting URI.
     */
    private static void registerMessageContentObserver(Context context) {
        Log.i(TAG, "registerMessageContentObserver");
        if (context != null) {
            context.getContentResolver().
                    registerContentObserver(Telephony.MmsSms.CONTENT_URI, true, messageContentObserver);
            context.getContentResolver().
                    registerContentObserver(Settings.Secure.getUriFor(SMS_DEFAULT_APPLICATION), false, mDefaultSmsSettingObserver);

            // The registry observers are added only in debuggable builds, and their callback only
            // logs.
            if (SharedCommonUtils.DEBUGGABLE()) {
                context.getContentResolver().
                        registerContentObserver(BaseContentProvider.APP_CONTENT_URI, true, UHMContentObserver);
                context.getContentResolver().
                        registerContentObserver(BaseContentProvider.DEVICE_CONTENT_URI, true, UHMContentObserver);
            }
        }
    }

    private static void initLogsObserver() {
        // Both LogsObserver instances post the same LOGS_CHANGED code, so a change seen on both
        // URIs within 5 seconds is handled once.
        if (mLogsObserver == null) {
            mLogsObserver = new LogsObserver();
            mContext.getContentResolver().registerContentObserver(CALL_LOGS_URI, false, mLogsObserver);
            //Sending broadcast to notify call log change
            mLogsObserver.onChange(true);
        }
        if (SharedCommonUtils.isSamsungDevice()) {
            if (mLogsObserverSec == null) {
                mLogsObserverSec = new LogsObserver();
                mContext.getContentResolver().registerContentObserver(LOGS_URI, false, mLogsObserverSec);
                //Sending broadcast to notify call log change
                mLogsObserverSec.onChange(true);
            }
        }
    }

    private static void initContactsObserver() {
        // Registered without descendants, so only notifications for RAW_CONTACTS_URI itself reach
        // this observer.
        if (mContactsObserver == null) {
            mContactsObserver = new ContactsObserver();
            mContext.getContentResolver().registerContentObserver(RAW_CONTACTS_URI, false, mContactsObserver);
            //Sending broadcast to notify contact change
            mContactsObserver.onChange(true);
        }
    }

    private static void initEmergencyObserver() {
        // Same pattern as the contacts observer: register once, then post an initial delayed
        // refresh through onChange(true).
        if (mContactsEmergencyObserver == null) {
            mContactsEmergencyObserver = new ContactsEmergencyObserver();
            mContext.getContentResolver().registerContentObserver(EMERGENCY_CONTACTS_URI, false, mContactsEmergencyObserver);
            //Sending broadcast to notify contact change
            mContactsEmergencyObserver.onChange(true);
        }
    }

    private static void initShowMessageLogObserver() {
        if (SharedCommonUtils.isSamsungDevice()) {
            if (mShowMessageLogObserver == null) {
                // This observer is not debounced: each setting change sends at once one targeted
                // broadcast with SHOW_MESSAGE_LOGS_URI and one with CALL_LOGS_URI that sets no
                // package.
                mShowMessageLogObserver = new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        Log.i(TAG, "mShowMessageLogObserver :: onChange = " + selfChange);
                        final Intent intent = new Intent(ACTION_CONTACT_DATA_CHANGED);
                        intent.putExtra(EXTRA_URI, SHOW_MESSAGE_LOGS_URI);
                        intent.setPackage("com.samsung.android.gearrplugin");
                        BroadcastHelper.sendBroadcast(mContext, intent);
                        final Intent callLogIntent = new Intent(ACTION_CONTACT_DATA_CHANGED).putExtra(EXTRA_URI, CALL_LOGS_URI);
                        BroadcastHelper.sendBroadcast(mContext, callLogIntent);
                        super.onChange(selfChange);
                    }
                };
                mContext.getContentResolver().registerContentObserver(SHOW_MESSAGE_LOGS_URI, true, mShowMessageLogObserver);
            }
        }
    }

    private static void initSAContactsObserver() {
        // Unlike the other init methods, no initial onChange is posted, so the first SA broadcast
        // waits for a real change.
        if (mSAContactsObserver == null) {
            mSAContactsObserver = new SAContactsObserver();
            mContext.getContentResolver().registerContentObserver(SA_CONTACTS_URI, false, mSAContactsObserver);
        }
    }

    private static void initProfileObserver() {
        // One observer is registered on three URIs. If a registration throws, the later ones in
        // the try are skipped, and because the field is already set a later initObserver call will
        // not retry.
        if (mProfileObserver == null) {
            mProfileObserver = new ProfileChangeObserver();
            try {
                mContext.getContentResolver().registerContentObserver(PROFILE_SINGLE_URI, false, mProfileObserver);
                mContext.getContentResolver().registerContentObserver(PROFILE_MULTI_URI, false, mProfileObserver);
                mContext.getContentResolver().registerContentObserver(ContactsContract.Profile.CONTENT_URI, false, mProfileObserver);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
    }


    /**
     * Registered in init for ACTION_SCREEN_OFF and forwards each event as a broadcast with no
     * target package.
     */
    private static BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "mScreenReceiver :: onReceive");
            final Intent saIntent = new Intent("com.samsung.accessory.saproviders.SCREEN_OFF");
            BroadcastHelper.sendBroadcast(context, saIntent);
        }
    };


    // Check whether there are any entries inside call log or not... if there is not, the result can be 0
    private static boolean isEmptyCallLog() {
        try (Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID}, null, null, null)) {
            // A null cursor returns false, so the log then counts as not empty and the
            // LOGS_CHANGED check goes on to isNeedToWakeUp.
            if (cursor != null && cursor.getCount() == 0) {
                return true;
            }
            return false;
        }
    }

    // Check whether new missed call(s) seen before are no longer new
    private static boolean isNeedToWakeUp() {
        // Returns true only on a transition. Example: the stored flag is true from the last check
        // and no new missed call remains now, so the result is true and false is stored; the next
        // call with still none returns false.
        boolean needToWakeUpProvider = false;
        boolean hasMissedCallNow = false;

        SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);

        try (Cursor missedCallCursor = FileEncryptionUtils.getEncryptionContext(mContext).getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID},
                CallLog.Calls.TYPE + " = " + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.NEW + " = 1 ",
                null,
                null)) {

            // A new missed call is a row with TYPE equal to MISSED_TYPE and NEW equal to 1; a null
            // cursor counts as none.
            if (missedCallCursor != null && missedCallCursor.getCount() > 0) {
                hasMissedCallNow = true;
            }

            if (preferences.getBoolean("hasMissedCall_before", false) && !hasMissedCallNow) {
                needToWakeUpProvider = true;
                Log.i(TAG, "Need to wake up the provider");
            }

            // The current state is written on every call, so each transition yields true once.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("hasMissedCall_before", hasMissedCallNow);
            editor.apply();
        }

        return needToWakeUpProvider;
    }

    private static boolean checkMessageLogSupport() {
        // The flag read depends on the configured contacts package; with the default
        // "com.android.contacts" the message-side flag is used, and a missing flag counts as
        // supported.
        String appName = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME",
                "com.android.contacts");
        boolean result = false;
        if ("com.samsung.android.contacts".equals(appName)) {
            result = FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_CONTACTS_SUPPORT_MESSAGE_LOGS", true);
        } else {
            result = FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_MESSAGE_SUPPORT_CLOGS", true);
        }
        return result;
    }

    private static int getIsShowMsgLogsOption() {
        // Only for the "com.samsung.android.contacts" package is the user setting read, defaulting
        // to 0; any other package is treated as always showing message logs.
        int showMessageLogOption = 0;
        String appName = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME",
                "com.android.contacts");
        if ("com.samsung.android.contacts".equals(appName)) {
            showMessageLogOption = Settings.System.getInt(mContext.getContentResolver(), "show_message_logs", 0);
        } else {
            showMessageLogOption = 1;
        }
        return showMessageLogOption;

    }

    private static boolean isMsgSyncNeeded() {
        // Example: support true but the setting 0 gives false, so LOGS_CHANGED keeps the logtype
        // filter.
        boolean isMsgSyncNeeded = mIsMsgLogsSupport && (getIsShowMsgLogsOption() == 1);
        Log.i(TAG, "isMsgSyncNeeded = " + isMsgSyncNeeded);
        return isMsgSyncNeeded;
    }

    /**
     * All observer classes below use a null handler and only post work to observerHandler, so the
     * real handling happens on the main looper.
     */
    private static class ContactsObserver extends ContentObserver {

        public ContactsObserver() {
            super(null);
        }

        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            Log.i(TAG, "Contacts changed");
            // Cancelling the pending message before reposting debounces bursts. Example: changes
            // at 0, 2 and 4 seconds lead to one handling at about 9 seconds, carrying the last
            // selfChange.
            observerHandler.removeMessages(CONTACTS_CHANGED);
            Message msg = new Message();
            msg.what = CONTACTS_CHANGED;
            msg.obj = selfChange;
            observerHandler.sendMessageDelayed(msg, TIME_DELAY);
        }
    }

    private static class SAContactsObserver extends ContentObserver {

        public SAContactsObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "SAContactsObserver changed");
            super.onChange(selfChange);
            // Same debounce as ContactsObserver, under the SA_CONTACTS_CHANGED code.
            observerHandler.removeMessages(SA_CONTACTS_CHANGED);
            Message msg = new Message();
            msg.what = SA_CONTACTS_CHANGED;
            msg.obj = selfChange;
            observerHandler.sendMessageDelayed(msg, TIME_DELAY);
        }
    }

    private static class ContactsEmergencyObserver extends ContentObserver {

        public ContactsEmergencyObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Debounced under EMERGENCY_CONTACTS_CHANGED; the handler only forwards
            // EMERGENCY_CONTACTS_URI.
            observerHandler.removeMessages(EMERGENCY_CONTACTS_CHANGED);
            Message msg = new Message();
            msg.what = EMERGENCY_CONTACTS_CHANGED;
            msg.obj = selfChange;
            observerHandler.sendMessageDelayed(msg, TIME_DELAY);
        }
    }

    /**
     * One class serves both call-log registrations; both instances share the LOGS_CHANGED code.
     */
    private static class LogsObserver extends ContentObserver {
        public static String logTable = "calls";

        public LogsObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "Log changed");
            super.onChange(selfChange);
            observerHandler.removeMessages(LOGS_CHANGED);
            Message msg = new Message();
            msg.what = LOGS_CHANGED;
            msg.obj = selfChange;
            observerHandler.sendMessageDelayed(msg, TIME_DELAY);
        }
    }

    private static class ProfileChangeObserver extends ContentObserver {

        ProfileChangeObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "Profile Changed");
            super.onChange(selfChange);
            // All three profile URIs collapse into one PROFILE_CHANGED message per 5 second
            // window.
            observerHandler.removeMessages(PROFILE_CHANGED);
            Message msg = new Message();
            msg.what = PROFILE_CHANGED;
            msg.obj = selfChange;
            observerHandler.sendMessageDelayed(msg, TIME_DELAY);
        }

    }

    /**
     * Matches on Data._ID and the phone MIME type, so id must be a phone data row id. Returns true
     * if any row matches; a null cursor or an IllegalArgumentException gives false.
     */
    public static boolean isExist(String id, Context context) {
        Log.i(TAG, "isexist ,id :" + id);
        try (Cursor isCursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data._ID + " = ? AND " + ContactsContract.Data.MIMETYPE
                        + "=?",
                new String[]{id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                null)) {


            if (isCursor != null) {
                Log.i(TAG, "getCount() " + isCursor.getCount());
                if (isCursor.getCount() > 0) {
                    Log.i(TAG, "contact still exists in contact DB");
                    return true;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "contact does not exist in contact DB");
        return false;
    }


    /**
     * Same query as isExist, but it also reads each row's name and number into the static fields,
     * keeping the last row's values. Returns true if at least one row was read; CONTACTS_CHANGED
     * uses false to drop the SOS id.
     */
    public static boolean getUpdatedDataFromContact(String id, Context context) {
        boolean ret = false;
        Log.i(TAG, "getUpdatedDataFromContact ,id " + id);
        try (Cursor isCursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data._ID + " = ? AND " + ContactsContract.Data.MIMETYPE
                        + "=?",
                new String[]{id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                null)) {

            if (isCursor != null) {
                Log.i(TAG, "RAW_CONTACT_ID - getCount() " + isCursor.getCount());

                while (isCursor.moveToNext()) {
                    Log.i(TAG, "cursor.moveToNext()");
                    phName = isCursor.getString(isCursor.getColumnIndex(ContactsContract.
                            CommonDataKinds.Phone.DISPLAY_NAME));
                    phnumber = isCursor.getString(isCursor.getColumnIndex(ContactsContract.
                            CommonDataKinds.Phone.NUMBER));
                    Log.i(TAG, "index : " + phName + " " + phnumber);
                    ret = true;

                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Overrides the two-argument onChange and posts DEFAULT_SMS_APP_CHANGED with the usual delay.
     */
    private static class DefaultSmsApplicatProviderObserver extends ContentObserver {
        public DefaultSmsApplicatProviderObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.i(TAG, "Sms Default application changed");
            super.onChange(selfChange);
            observerHandler.removeMessages(DEFAULT_SMS_APP_CHANGED);
            Message msg = new Message();
            msg.what = DEFAULT_SMS_APP_CHANGED;
            msg.obj = selfChange;
            observerHandler.sendMessageDelayed(msg, TIME_DELAY);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class, and
     * callbacks for this observer are dispatched there.
     */
    private static ContentObserver mDefaultSmsSettingObserver = new DefaultSmsApplicatProviderObserver(new Handler());

    /**
     * Copies each key from system settings into the app's settings only when its value is not -1.
     * Example: "wmanager_eula_agree" set to 1 is copied as 1; an absent key is skipped, and so is
     * a stored -1.
     */
    private static void transferIntDBContents(String[] intKeyFieldsArray) {
        Log.i(TAG, "transferIntDBContents();");
        ContentResolver contentResolver = HMApplication.getAppContext().getContentResolver();
        for (String key : intKeyFieldsArray) {
            if (Settings.System.getInt(contentResolver, key,
                    -1) != -1) {
                com.samsung.android.hostmanager.provider.Settings.System.putInt(HMApplication.getAppContext(), key,
                        Settings.System.getInt(contentResolver, key, -1));
            }
        }
    }

    public static void updateGearPluginSettingsDBUnderMOS() {
        Log.i(TAG, "updateGearPluginSettingsDBUnderMOS();");
        transferIntDBContents(new String[]{"wmanager_eula_agree",
                "FOTAPROVIDER_UPDATE_AUTO_UPDATE"});
    }

    /**
     * True once "isDBRestoredUnderMOS" holds any value other than -1; init writes 1 after the
     * copy.
     */
    private static boolean checkSettingsDBIsRestoredUnderMOS() {
        Log.i(TAG, "checkSettingsDBIsRestoredUnderMOS");
        return (com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(),
                "isDBRestoredUnderMOS", -1)
                != -1);
    }

    /**
     * Below API 23 always true; otherwise both REQUIRED_PERMISSIONS must be granted, and the loop
     * stops at the first missing one.
     */
    private static boolean hasPermissions(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        final String pkgName = context.getPackageName();
        boolean pmGranted = true;
        for (String permission : REQUIRED_PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pmGranted = false;
                break;
            }
        }

        return pmGranted;
    }

    /**
     * Below API 23 always true; otherwise read and write access to both the call log and contacts
     * is required.
     */
    private static boolean canInitObserver() {
        // Since API 23, user permissions has to be handled in runtime
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ||
                (mContext.checkSelfPermission(android.Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
                        mContext.checkSelfPermission(android.Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
                        mContext.checkSelfPermission(android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                        mContext.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * With a null mContext only a log line is written; with missing permissions nothing is
     * registered and the flag stays false, so a later call can finish the job without double
     * registration.
     */
    public static void initObserver() {
        if (mContext != null) {
            if (canInitObserver()) {
                Log.i(TAG, "initObserver");
                initLogsObserver();
                initContactsObserver();
                initEmergencyObserver();
                initShowMessageLogObserver();
                initSAContactsObserver();
                initProfileObserver();
                isObserverRegistered = true;
            }
        } else {
            Log.i(TAG, "context is null.");
        }
    }

    /**
     * Reports only whether initObserver has passed the permission check; it does not reflect
     * registration failures inside initProfileObserver.
     */
    public static boolean isObserverRegistered() {
        return isObserverRegistered;
    }

    /**
     * Only logs every device registry entry when the registry content changes; it changes no
     * state.
     */
    private static ContentObserver UHMContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "UHMContentObserver :: onChange [" + selfChange + "]");
            Log.i(TAG, "DB::printDB starts");
            if (mContext == null) {
                Log.i(TAG, "DB::mContext is null");
            } else {
                String deviceNames = "";
                RegistryDbManagerWithProvider dbManagerWithProvider = new RegistryDbManagerWithProvider();
                List<DeviceRegistryData> allDeviceList = dbManagerWithProvider.queryAllDeviceRegistryData(mContext);
                if (allDeviceList != null) {
                    Log.i(TAG, "uhm::" + "Print all device data:");
                    for (DeviceRegistryData reg : allDeviceList) {
                        if ("".equals(deviceNames)) {
                            deviceNames = reg.deviceFixedName;
                        } else {
                            deviceNames = deviceNames + " + " + reg.deviceFixedName;
                        }
                        Log.i(TAG, "" + reg);
                    }
                    Log.i(TAG, "DB::Print all device data ends");
                }
            }
            Log.i(TAG, "DB::printDB ends");
            super.onChange(selfChange);
            Log.i(TAG, "UHMContentObserver :: onChange ends");

        }
    };

    /**
     * Not debounced: each MmsSms notification sends one targeted broadcast at once; with a null
     * mContext only an error is logged.
     */
    private static ContentObserver messageContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "messageContentObserver :: onChange = " + selfChange);
            if (mContext != null) {
                final Intent intent = new Intent("com.samsung.accessory.saproviders.samessage.DATA_CHANGED");
                intent.setPackage("com.samsung.android.gearrplugin");
                BroadcastHelper.sendBroadcast(mContext, intent);
                Log.i(TAG, "sent broadcast Intent [" + intent + "]");
            } else {
                Log.e(TAG, "context is NULL, so we did not send broadcast Intent ["
                        + "com.samsung.accessory.saproviders.samessage.DATA_CHANGED" + "]");
            }
            super.onChange(selfChange);
        }
    };


    /**
     * Returns the encryption context, null before init.
     */
    public static Context getAppContext() {
        return mContext;
    }

    public static Context getAppNormalContext() {
        Log.i(TAG, "mNormalContext " + mNormalContext);
        return mNormalContext;
    }

    /**
     * Returns the cached name when present; otherwise it scans launcher activities for a package
     * containing TUHM_PACKAGE_NAME_PREFIX.
     */
    public static String getTuhmPackageName() {
        if (mTuhmPackageName != null && !mTuhmPackageName.isEmpty()) {
            return mTuhmPackageName;
        }

        if (mContext != null) {
            PackageManager pm = mContext.getPackageManager();
            if (pm != null) {
                final Intent galaxyWearableIntent = new Intent(Intent.ACTION_MAIN, null);
                galaxyWearableIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                List<ResolveInfo> lst = pm.queryIntentActivities(galaxyWearableIntent, 0);
                if (lst != null) {
                    // The first matching entry wins and is cached; an entry with a missing
                    // activity or application info throws a NullPointerException that is printed,
                    // and the scan moves on.
                    for (ResolveInfo ri : lst) {
                        try {
                            String gearAppPackageName = ri.activityInfo.applicationInfo.packageName;
                            if (gearAppPackageName.contains(TUHM_PACKAGE_NAME_PREFIX)) {
                                Log.i(TAG, "getTuhmPackageName() set tUHM package name : " + gearAppPackageName);
                                mTuhmPackageName = gearAppPackageName;
                                return gearAppPackageName;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // The fallback is not cached, so the next call scans again.
        Log.i(TAG, "getTuhmPackageName() unexpected case ... it will return default package name");
        return TUHM_PACKAGE_NAME_PREFIX;
    }

    /**
     * Wraps the current default handler once; the instanceof check keeps repeated init calls from
     * wrapping it again, and the same handler is given to HMFCLogger.
     */
    private static void createExceptionHandler(Context context) {
        Log.i(TAG, "createExceptionHandler");
        Thread.UncaughtExceptionHandler existingUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(existingUncaughtExceptionHandler instanceof FCHandler)) {
            FCHandler newUncaughtExceptionHandler = new FCHandler(existingUncaughtExceptionHandler, context);
            Thread.setDefaultUncaughtExceptionHandler(newUncaughtExceptionHandler);
            HMFCLogger.getInstance().setExceptionHandler(newUncaughtExceptionHandler);
        }
    }
}
