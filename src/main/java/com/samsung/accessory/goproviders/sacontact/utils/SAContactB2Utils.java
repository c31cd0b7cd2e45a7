package com.samsung.accessory.goproviders.sacontact.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sacontact.db.SAContactDBManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class SAContactB2Utils {
    public static final String CONTACTS_DEFAULT_ACCOUNT = "contacts_default_account_preference";
    public static final String CONTACTS_SHARED_PREFERENCE = "contacts_shared_preference";
    public static final int FAKE_QUERY_CNT = 30;
    public static final int JB43_SDK = 18;
    public static final String NO_DEFAULT_ACCOUNT = "EMPTY";
    public static final String SA_LOGGING_SETTING_ADD_ACCOUNT = "6029";
    public static final String SA_LOGGING_SETTING_SAVE_CONTACTS_LOCATION = "6030";
    public static final String SA_LOGGING_SETTING_SCREEN_ID = "609";
    public static final String SA_LOGGING_SETTING_SELECT_LOCATION = "6028";
    public static final String SA_LOGGING_SETTING_UPBUTTON = "1000";
    private static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    private static final String GEARO_NAME = "com.samsung.android.gearoplugin";
    private static final double GEAR_OS_VERSION_4_0 = 4.0;
    private static final String PREF_VALUE_NOT_EXIST = "NOT_EXIST";
    private static final String STRINGIFY_SEPARATOR = "\u0001";
    private static final Pattern STRINGIFY_SEPARATOR_PAT = Pattern.compile(Pattern.quote(STRINGIFY_SEPARATOR));
    private static final String SYNC_COMPLETED = "1";
    private static final String SYNC_DEFAULT_ACCOUNT_COMPLETED = "sync_default_account_completed";
    private static final String TAG = "SAContactUtils";
    private static final Uri DEFAULT_STORAGE_URI = Uri.parse("content://com.samsung.android.provider.contacts.defaultstorage/getdefaultstorage");
    private static double mGearOSVersion = 1000.0;
    private static boolean sEngineerBinary = false;
    private static boolean sIsInitialized = false;
    private static SharedPreferences sPrefs = null;
    private static int sSDK;
    private static String sPackageName = null;
    private static boolean isFOTATo40 = false;

    public static final class AccountType {
        public static final String AUID = "com.kddi.ast.auoneid";
        public static final String DEVICE = "vnd.sec.contact.phone";
        public static final String DOCOMO = "com.android.nttdocomo";
        public static final String EXCHANGE_AOSP = "com.android.exchange";
        public static final String EXCHANGE_GOOGLE = "com.samsung.android.exchange";
        public static final String EXCHANGE_GOOGLE_GM = "com.google.android.gm.exchange";
        public static final String GOOGLE = "com.google";
        public static final String SAMSUNG = "com.osp.app.signin";
        public static final String SEVEN = "com.seven.Z7.work";
        public static final String SHAREPOINT = "com.android.sharepoint";
        public static final String TMOACCOUNT = "vnd.tmobileus.contact.phone";
    }

    private static class FilesComparer implements Comparable<FilesComparer> {
        File file;
        long timeStamp;

        public FilesComparer(File file) {
            this.file = file;
            this.timeStamp = file.lastModified();
            SAContactB2LogUtil.secI(SAContactB2Utils.TAG, file.getName() + ", " + this.timeStamp);
        }

        @Override // java.lang.Comparable
        public int compareTo(FilesComparer other) {
            long otherTimeStamp = other.timeStamp;
            long ownTimeStamp = this.timeStamp;
            if (ownTimeStamp < otherTimeStamp) {
                return -1;
            }
            return ownTimeStamp > otherTimeStamp ? 1 : 0;
        }
    }

    public static class AccountItem {
        public String accountLabel;
        public String accountName;
        public String accountType;

        public String toString() {
            return this.accountName + "/" + this.accountType;
        }
    }

    private static void initialize() {
        sSDK = Build.VERSION.SDK_INT;
        if (HMApplication.getAppContext() != null) {
            sPackageName = HMApplication.getAppContext().getApplicationContext().getPackageName();
            SAContactB2LogUtil.secI(TAG, "initialize sPackageName = " + sPackageName);
            if (FileEncryptionUtils.isUserUnlocked(HMApplication.getAppContext().getApplicationContext())) {
                sPrefs = HMApplication.getAppContext().getApplicationContext().getSharedPreferences("skipped_contacts_preference", 0);
                sIsInitialized = true;
            }
        }
        try {
            sEngineerBinary = Build.TYPE.equals("eng");
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "get Build.Type fail e :  " + e.getMessage());
        }
        registerPrefValueSALog("contacts_shared_preference", SA_LOGGING_SETTING_SAVE_CONTACTS_LOCATION);
    }

    private static void registerPrefValueSALog(String prefName, final String prefKey) {
    }

    public static int getSDK() {
        if (!sIsInitialized) {
            initialize();
        }
        return sSDK;
    }

    public static boolean isSamsungDevice() {
        if (isSamsungGEDModel()) {
            return false;
        }
        return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
    }

    private static boolean isSamsungGEDModel() {
        String model = Build.MODEL;
        return model != null && (model.contains("SM-G900FG") || model.contains("GT-I9505G"));
    }

    public static boolean isAndroidVersionBelow18() {
        return Build.VERSION.SDK_INT < 18;
    }

    public static ArrayList<File> SortFiles(String path) {
        ArrayList<File> fileList = new ArrayList<>();
        SAContactB2LogUtil.secI(TAG, "Utils SortFiles: " + path);
        try {
            File tmpFiles = new File(path);
            if (tmpFiles.exists()) {
                File[] filesArray = tmpFiles.listFiles();
                if (filesArray != null) {
                    FilesComparer[] files = new FilesComparer[filesArray.length];
                    for (int i = 0; i < filesArray.length; i++) {
                        files[i] = getFilesComparer(filesArray[i]);
                    }
                    // oldest first, by last-modified time
                    Arrays.sort(files);
                    for (int i = 0; i < files.length; i++) {
                        fileList.add(files[i].file);
                        SAContactB2LogUtil.secI(TAG, i + " : " + files[i].file.getName());
                    }
                }
            }
        } catch (ClassCastException e) {
            SAContactB2LogUtil.secE(TAG, "Exception ClassCastException: " + e.getMessage());
        }
        return fileList;
    }

    public static FilesComparer getFilesComparer(File file) {
        return new FilesComparer(file);
    }

    public static boolean isAPIVersionMoreThen20() {
        return Build.VERSION.SDK_INT > 20;
    }

    public static boolean isAPIVersionMoreThen22() {
        return Build.VERSION.SDK_INT > 22;
    }

    public static void cancelMissedCallNotificationsAboveL(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService("telecom");
        telecomManager.cancelMissedCallsNotification();
    }

    public static List<AccountItem> getAccountList(Context context) {
        int phoneContactCount = -1;
        if (context == null) {
            SAContactB2LogUtil.secE(TAG, "getAccountList context is NULL");
            return null;
        }
        long startTime = System.nanoTime();
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();
        AuthenticatorDescription[] authenticatorTypes = accountManager.getAuthenticatorTypes();
        List<AccountItem> contactWritableAccounts = new ArrayList<>();
        AccountItem firstAccount = new AccountItem();
        if (isSamsungDevice()) {
            firstAccount.accountName = AccountType.DEVICE;
            firstAccount.accountType = AccountType.DEVICE;
            firstAccount.accountLabel = context.getString(R.string.account_phone);
            contactWritableAccounts.add(firstAccount);
        } else {
            String accountTypeColumn = "account_type";
            String accountNameColumn = "account_name";
            Cursor cursor = context.getContentResolver().query(ContactsContract.Settings.CONTENT_URI, new String[]{accountNameColumn, accountTypeColumn}, null, null, null);
            if (cursor != null) {
                phoneContactCount = cursor.getCount();
                if (phoneContactCount > 0) {
                    cursor.moveToFirst();
                    String accountName = cursor.getString(cursor.getColumnIndex(accountNameColumn));
                    String accountType = cursor.getString(cursor.getColumnIndex(accountTypeColumn));
                    SAContactB2LogUtil.secI(TAG, "getAccountList firstAccountName =" + accountName);
                    SAContactB2LogUtil.secI(TAG, "getAccountList firstAccountType =" + accountType);
                    if (!isGEDDeviceAccount(accountType)) {
                        firstAccount.accountName = accountName;
                        firstAccount.accountType = accountType;
                        firstAccount.accountLabel = context.getString(R.string.account_phone);
                        contactWritableAccounts.add(firstAccount);
                    } else {
                        SAContactB2LogUtil.secI(TAG, "getAccountList do not make OEM");
                    }
                } else {
                    SAContactB2LogUtil.secI(TAG, "Cursor count is Zero");
                }
                cursor.close();
            }
        }
        for (Account account : accounts) {
            AuthenticatorDescription desc = findAuthenticator(authenticatorTypes, account.type);
            if (desc == null) {
                SAContactB2LogUtil.secW(TAG, "No authenticator found for type=" + account.type + ", ignoring it.");
            } else if (isSamsungDevice()) {
                if (isSamsungDeviceAccount(account.type)) {
                    AccountItem item = new AccountItem();
                    CharSequence charSequence = getResourceText(context, desc.packageName, desc.labelId, account.type);
                    if (charSequence != null) {
                        item.accountLabel = charSequence.toString();
                    } else {
                        item.accountLabel = null;
                    }
                    item.accountName = account.name;
                    item.accountType = account.type;
                    contactWritableAccounts.add(item);
                }
            } else if (isGEDDeviceAccount(account.type)) {
                AccountItem item = new AccountItem();
                CharSequence charSequence = getResourceText(context, desc.packageName, desc.labelId, account.type);
                if (charSequence != null) {
                    item.accountLabel = charSequence.toString();
                } else {
                    item.accountLabel = null;
                }
                item.accountName = account.name;
                item.accountType = account.type;
                contactWritableAccounts.add(item);
            }
        }
        if (phoneContactCount == 0 && contactWritableAccounts.isEmpty()) {
            SAContactB2LogUtil.secI(TAG, "getAccountList firstAccount is NULL");
            firstAccount.accountName = null;
            firstAccount.accountType = null;
            firstAccount.accountLabel = context.getString(R.string.account_phone);
            contactWritableAccounts.add(firstAccount);
        }
        for (int i = 0; i < contactWritableAccounts.size(); i++) {
            SAContactB2LogUtil.secI(TAG, "contactWritableAccounts(" + i + ")=" + contactWritableAccounts.get(i).accountName + ", " + contactWritableAccounts.get(i).accountType + ", " + contactWritableAccounts.get(i).accountLabel);
        }
        SAContactB2LogUtil.secI(TAG, "Total time = " + ((System.nanoTime() - startTime) / 1000000) + "ms");
        return contactWritableAccounts;
    }

    private static boolean isSamsungDeviceAccount(String accountType) {
        if ("com.google".equals(accountType)) {
            return true;
        }
        if (!"com.android.exchange".equals(accountType) && !AccountType.EXCHANGE_GOOGLE.equals(accountType) && !AccountType.EXCHANGE_GOOGLE_GM.equals(accountType)) {
            if ("com.android.sharepoint".equals(accountType)) {
                return true;
            }
            if ("vnd.tmobileus.contact.phone".equals(accountType)) {
                return true;
            }
            if ("com.seven.Z7.work".equals(accountType)) {
                return true;
            }
            if ("com.osp.app.signin".equals(accountType)) {
                return true;
            }
            if ("com.android.nttdocomo".equals(accountType)) {
                return true;
            }
            if ("com.kddi.ast.auoneid".equals(accountType)) {
                return true;
            }
            return false;
        }
        return true;
    }

    private static boolean isGEDDeviceAccount(String accountType) {
        if ("com.google".equals(accountType)) {
            return true;
        }
        if (!"com.android.exchange".equals(accountType) && !AccountType.EXCHANGE_GOOGLE.equals(accountType) && !AccountType.EXCHANGE_GOOGLE_GM.equals(accountType)) {
            return false;
        }
        return true;
    }

    private static AuthenticatorDescription findAuthenticator(AuthenticatorDescription[] descriptions, String accountType) {
        for (AuthenticatorDescription desc : descriptions) {
            if (accountType.equals(desc.type)) {
                return desc;
            }
        }
        return null;
    }

    private static CharSequence getResourceText(Context context, String packageName, int labelRes, String accountTypeIfResId) {
        if (labelRes == -1 || packageName == null) {
            return labelRes != -1 ? context.getText(labelRes) : accountTypeIfResId;
        }
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            return pm.getText(packageName, labelRes, null);
        }
        return null;
    }

    public static boolean isPowerSavingMode() {
        int upsVal = Integer.parseInt(HMApplication.getAppContext().getSharedPreferences(BNR_HM_SHARED_PREFERENCE, 0).getString("ups_mode_status_pref", "0"));
        SAContactB2LogUtil.secI(TAG, "isPowerSavingMode value=" + upsVal);
        return upsVal > 1;
    }

    public static void initializeDefaultAccount(Context context) {
        String defaultAccountNameType;
        SAContactB2LogUtil.secI(TAG, "initializeDefaultAccount");
        SharedPreferences contactsPrefs = context.getSharedPreferences(CONTACTS_SHARED_PREFERENCE, 0);
        if (isSamsungDevice()) {
            String status = contactsPrefs.getString(SYNC_DEFAULT_ACCOUNT_COMPLETED, null);
            if (TextUtils.isEmpty(status) || !"1".equals(status)) {
                readDefaultAccountFromContactsApp(context, contactsPrefs);
            }
        }
        String defaultAccountString = contactsPrefs.getString("contacts_default_account_preference", NO_DEFAULT_ACCOUNT);
        SAContactB2LogUtil.secI(TAG, "initializeDefaultAccount defaultAccount = " + defaultAccountString);
        if (!NO_DEFAULT_ACCOUNT.equals(defaultAccountString)) {
            String defaultAccountType = null;
            if (!TextUtils.isEmpty(defaultAccountString)) {
                StringTokenizer st = new StringTokenizer(defaultAccountString, "/");
                defaultAccountNameType = st.hasMoreElements() ? st.nextToken() : null;
                if (st.hasMoreElements()) {
                    defaultAccountType = st.nextToken();
                }
            } else {
                defaultAccountNameType = null;
            }
            if (!TextUtils.isEmpty(defaultAccountNameType) && !TextUtils.isEmpty(defaultAccountType)) {
                List<AccountItem> accountItemList = getAccountList(context);
                Iterator<AccountItem> iterator = accountItemList.iterator();
                while (iterator != null && iterator.hasNext()) {
                    AccountItem item = iterator.next();
                    if (defaultAccountNameType.equals(item.accountName) && defaultAccountType.equals(item.accountType)) {
                        SAContactB2LogUtil.secI(TAG, "initializeDefaultAccount - Find same account");
                        return;
                    }
                }
            }
        }
        if (isSamsungDevice()) {
            AccountItem deviceItem = new AccountItem();
            deviceItem.accountType = AccountType.DEVICE;
            deviceItem.accountName = AccountType.DEVICE;
            if (contactsPrefs.edit().putString("contacts_default_account_preference", deviceItem.toString()).commit()) {
                updatePrefSALog(context, contactsPrefs, deviceItem.accountType);
                SAContactB2LogUtil.secI(TAG, "initializeDefaultAccount DefaultAccount is DEVICE");
                return;
            }
            SAContactB2LogUtil.secI(TAG, "initializeDefaultAccount Failed to set DefaultAccount");
            return;
        }
        SAContactB2LogUtil.I(TAG, "initializeDefaultAccount for non-samsung device");
        List<AccountItem> accountItemList = getAccountList(context);
        if (accountItemList != null && !accountItemList.isEmpty()) {
            AccountItem defaultItem = accountItemList.get(0);
            Iterator<AccountItem> iterator = accountItemList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                AccountItem candidate = iterator.next();
                if ("com.google".equals(candidate.accountType)) {
                    defaultItem = candidate;
                    break;
                }
            }
            if (defaultItem == null || !contactsPrefs.edit().putString("contacts_default_account_preference", defaultItem.toString()).commit()) {
                SAContactB2LogUtil.secI(TAG, "initializeDefaultAccount Failed to set DefaultAccount");
            } else {
                updatePrefSALog(context, contactsPrefs, defaultItem.accountType);
                SAContactB2LogUtil.secI(TAG, "initializeDefaultAccount DefaultAccount is " + defaultItem.toString());
            }
        }
    }

    private static void readDefaultAccountFromContactsApp(Context context, SharedPreferences contactsPrefs) {
        Cursor cursor = null;
        String spValueFromContacts = null;
        SAContactB2LogUtil.secI(TAG, "readDefaultAccountFromContactsApp");
        try {
            cursor = context.getContentResolver().query(DEFAULT_STORAGE_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                spValueFromContacts = cursor.getString(0);
                SAContactB2LogUtil.secI(TAG, "readDefaultAccountFromContactsApp spValueFromContacts=" + spValueFromContacts);
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "readDefaultAccountFromContactsApp : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(spValueFromContacts)) {
            // value format: name SEP type SEP rest
            String[] temp = STRINGIFY_SEPARATOR_PAT.split(spValueFromContacts, 3);
            if (temp.length < 3) {
                throw new IllegalArgumentException("Invalid string : " + spValueFromContacts);
            }
            AccountItem accountItem = new AccountItem();
            accountItem.accountType = temp[1];
            accountItem.accountName = temp[0];
            contactsPrefs.edit().putString("contacts_default_account_preference", accountItem.toString()).apply();
        }
        contactsPrefs.edit().putString(SYNC_DEFAULT_ACCOUNT_COMPLETED, "1").apply();
    }

    private static boolean isGearO() {
        if (!sIsInitialized) {
            initialize();
        }
        if (GEARO_NAME.equals(sPackageName)) {
            return true;
        }
        return false;
    }

    public static boolean isSupportCacheDB() {
        if (!sIsInitialized) {
            initialize();
        }
        if (!isGearO()) {
            return true;
        }
        if (mGearOSVersion >= 4.0d) {
            return true;
        }
        return false;
    }

    public static boolean isSupportMDCFeature() {
        if (!sIsInitialized) {
            initialize();
        }
        if (!isGearO()) {
            return true;
        }
        if (mGearOSVersion >= 4.0d) {
            return true;
        }
        return false;
    }

    private static boolean getPrefLogSyncEnabled() {
        if (!sIsInitialized) {
            initialize();
        }
        if (sPrefs != null) {
            return sPrefs.getBoolean("sync_log_enabled", true);
        }
        SAContactB2LogUtil.secE(TAG, "getPrefLogSyncEnabled sPrefs is NULL");
        return true;
    }

    public static void resetPrefSyncValue() {
        if (!sIsInitialized) {
            initialize();
        }
        if (sPrefs != null) {
            SharedPreferences.Editor editor = sPrefs.edit();
            editor.remove("sync_log_enabled");
            editor.apply();
            return;
        }
        SAContactB2LogUtil.secE(TAG, "resetPrefSyncValue sPrefs is NULL");
    }

    public static boolean isLogSyncEnabled() {
        if (!isSupportMDCFeature()) {
            return true;
        }
        boolean ret = getPrefLogSyncEnabled();
        SAContactB2LogUtil.secI(TAG, "isLogSyncEnabled : " + ret);
        return ret;
    }

    public static void insertSALog(String screenID, String eventID) {
        SAContactB2LogUtil.secI(TAG, "screenID = " + screenID + " / event = " + eventID);
        if (screenID != null) {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(screenID).setEventName(eventID).build());
        }
    }

    public static void insertSALog(String screenID, String eventID, String eventValue) {
        SAContactB2LogUtil.secI(TAG, "screenID = " + screenID + " / event = " + eventID + " / detail = " + eventValue);
        if (screenID != null) {
            Map<String, String> dimension = new HashMap<>();
            dimension.put("det", eventValue);
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(screenID).setEventName(eventID).setDimension(dimension).build());
        }
    }

    public static void updatePrefSALog(Context context, SharedPreferences contactsPrefs, String defaultAccountType) {
        String accountType = "d";
        if (!TextUtils.isEmpty(defaultAccountType)) {
            switch (defaultAccountType) {
                case "com.osp.app.signin":
                    accountType = "c";
                    break;
                case "com.google":
                    accountType = "b";
                    break;
                case "vnd.sec.contact.phone":
                    accountType = "a";
                    break;
                default:
                    break;
            }
        }
        if (contactsPrefs != null) {
            contactsPrefs.edit().putString(SA_LOGGING_SETTING_SAVE_CONTACTS_LOCATION, accountType).apply();
        }
        if (context != null) {
            Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
            SharedPreferences sp = encryptionContext.getSharedPreferences("SALOGPREF", 0);
            SharedPreferences.Editor spEdit = sp.edit();
            spEdit.putString(SA_LOGGING_SETTING_SAVE_CONTACTS_LOCATION, accountType);
            spEdit.apply();
        }
    }

    public static void updateGearOSVesrion() {
        try {
            String gearOSVersion = CommonUtils.getGearOSVersion(CommonUtils.getConnectedGearID());
            if (TextUtils.isEmpty(gearOSVersion)) {
                mGearOSVersion = 1000.0d;
            } else {
                mGearOSVersion = Double.valueOf(gearOSVersion.substring(0, 3)).doubleValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mGearOSVersion = 1000.0d;
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            mGearOSVersion = 1000.0d;
        }
        String strOSVersionInPref = getPrefGearOSVersion();
        SAContactB2LogUtil.I(TAG, "updateGearOSVesrion gearOSVersion(pref) = " + strOSVersionInPref);
        if (PREF_VALUE_NOT_EXIST.equals(strOSVersionInPref)) {
            double gearOSVersion = mGearOSVersion;
            if (gearOSVersion >= 4.0d && gearOSVersion < 1000.0d) {
                SAContactB2LogUtil.secF(TAG, "updateGearOSVesrion isFOTATo40 is true");
                isFOTATo40 = true;
                setPrefGearOSVersion();
            }
        }
    }

    public static boolean isBTConnected() {
        return ICHostManager.getInstance().getConnectedByDeviceID(CommonUtils.getConnectedGearID()) == 2;
    }

    private static void setPrefGearOSVersion() {
        if (!sIsInitialized) {
            initialize();
        }
        if (sPrefs != null) {
            SharedPreferences.Editor editor = sPrefs.edit();
            editor.putString("pref_gear_os_version", String.valueOf(mGearOSVersion));
            editor.apply();
            return;
        }
        SAContactB2LogUtil.secE(TAG, "setPrefGearOSVersion sPrefs is NULL");
    }

    private static String getPrefGearOSVersion() {
        String defaultValue = PREF_VALUE_NOT_EXIST;
        if (!sIsInitialized) {
            initialize();
        }
        if (sPrefs != null) {
            return sPrefs.getString("pref_gear_os_version", defaultValue);
        }
        SAContactB2LogUtil.secE(TAG, "getPrefLogSyncEnabled sPrefs is NULL");
        return "";
    }

    public static void setForceResetFlag(boolean needForceReset) {
        if (!sIsInitialized) {
            initialize();
        }
        if (sPrefs != null) {
            SharedPreferences.Editor editor = sPrefs.edit();
            editor.putBoolean("pref_force_reset", needForceReset);
            editor.apply();
            return;
        }
        SAContactB2LogUtil.secE(TAG, "setforceResetFlag sPrefs is NULL");
    }

    private static boolean getForceResetFlag() {
        if (!sIsInitialized) {
            initialize();
        }
        if (sPrefs != null) {
            return sPrefs.getBoolean("pref_force_reset", true);
        }
        SAContactB2LogUtil.secE(TAG, "getforceResetFlag sPrefs is NULL");
        return false;
    }

    public static boolean needResetTimeStampForContacts() {
        if (isGearO()) {
            boolean needForceReset = getForceResetFlag();
            SAContactB2LogUtil.secF(TAG, "needResetTimeStampForContacts isFOTATo40 = " + isFOTATo40 + ", mGearOSVersion = " + mGearOSVersion + ", needForceReset = " + needForceReset);
            if (isFOTATo40 || (needForceReset && mGearOSVersion >= 4.0d)) {
                if (!sIsInitialized) {
                    initialize();
                }
                SAContactB2LogUtil.secF(TAG, "needResetTimeStampForContacts time stamp is reset");
                SAContactDBManager.getInstance().reset();
                if (sPrefs != null) {
                    SharedPreferences.Editor editor = sPrefs.edit();
                    editor.remove("lastUpdatedTime");
                    editor.remove("lastUpdatedTime_contacts_db");
                    editor.remove("raw_contact_list");
                    editor.remove("raw_contact_list_sp");
                    editor.remove("raw_contact_list_sp_on_contactsdb");
                    editor.apply();
                } else {
                    SAContactB2LogUtil.secE(TAG, "needResetTimeStampForContacts sPrefs is NULL");
                }
                isFOTATo40 = false;
                setForceResetFlag(false);
                return true;
            }
        }
        return false;
    }

    public static void setIsFOTAto40(boolean fotaTo40) {
        isFOTATo40 = fotaTo40;
    }

    public static int getMissedCallCount(Context context) {
        int missedCallCount = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, "type = 3 AND new = 1 ", null, null);
            if (cursor != null) {
                missedCallCount = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SAContactB2LogUtil.secF(TAG, "missedCallCount : " + missedCallCount);
        return missedCallCount;
    }

    public static boolean isEngBuild() {
        return sEngineerBinary;
    }
}
