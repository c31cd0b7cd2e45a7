/*
 * Defines the JSON message types of the email provider: an acknowledgement, a remote-wipe notice,
 * an account-info reply and a VIP list indication, plus the account, policy and VIP-entry records
 * they carry. Each class follows the same JsonSerializable contract: toJSON builds an org.json
 * object, fromJSON fills the fields from one, and getLoggingString gives a text form for logs. The
 * account-info and VIP messages serialize their lists by calling toJSON or getLoggingString on
 * each element, so records nest inside the message. The input type of fromJSON differs: the ack
 * and wipe messages parse a String, while every other class expects an already parsed JSONObject.
 */
package com.samsung.accessory.saproviders.saemail.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains all JSON data model classes from Device to Gear.
 *
 */
public class SAEmailJsonDM_DeviceToGear {

    /**
     * Message ACK from Device to Gear
     */
    public static final class EmailAckMessage implements SAEmailJsonDataModel.Accessory_AckMessage,
            SAEmailJsonDataModel.JsonSerializable {

        private String m_msgId;
        private int m_seqId;

        /**
         * Leaves m_msgId null and m_seqId 0 until fromJSON runs; calling toJSON before that drops
         * the msgId key, because org.json removes a mapping when put is given null.
         */
        public EmailAckMessage() {
        }

        public EmailAckMessage(int seqId) {
            m_msgId = "email-ack";
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jObj = new JSONObject();

            jObj.put("msgId", m_msgId);
            jObj.put("seqId", m_seqId);

            return jObj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Expects the raw JSON text as a String, unlike AccountInfo and the list messages,
            // which take a parsed JSONObject; passing a JSONObject here throws ClassCastException,
            // and malformed text throws JSONException.
            JSONObject jObj = new JSONObject((String) json);
            m_msgId = jObj.optString("msgId", "");
            // A missing or non-numeric seqId becomes -1, so an absent sequence id is
            // distinguishable from 0; EasRemoteWipeMessage falls back to 0 instead.
            m_seqId = jObj.optInt("seqId", -1);
        }

        @Override
        public String getLoggingString() throws JSONException {
            // Logs the whole object, which holds only the message id and sequence number, e.g.
            // msgId email-ack with seqId 7.
            return toJSON().toString();
        }

        @Override
        public String getMsgId() {
            return m_msgId;
        }

        @Override
        public int getSeqId() {
            return m_seqId;
        }
    }

    /**
     * Managed Account information
     */
    public static final class AccountInfo implements SAEmailJsonDataModel.JsonSerializable {

        /**
         * Key names shared by toJSON, fromJSON and getLoggingString; changing one renames that
         * field in every method that reads or writes it.
         */
        private static final String ID = "id";
        private static final String DISPLAY_NAME = "displayName";
        private static final String ACCOUNT_NAME = "accountName";
        private static final String POLICY_DATA_SET = "policySet";
        private static final String ACCOUNT_COLOR = "accountColor";
        private static final String IS_EAS_ACCOUNT = "isEASAccount";

        /**
         * Set only by the Builder constructor; an instance made with the no-argument constructor
         * and filled by fromJSON returns null from getBuilder.
         */
        private Builder mBuilder;

        private int m_id;
        private String m_display_name;
        private String m_account_name;
        /**
         * Stored by reference from the Builder, so several AccountInfo objects built from one
         * Builder share the same PolicyDataSet object.
         */
        private PolicyDataSet m_policy_set;
        private int m_account_color;
        /**
         * Boxed Boolean: it is null in a no-argument instance until fromJSON runs, and fromJSON
         * always stores a non-null value.
         */
        private Boolean m_is_eas_account;

        public Builder getBuilder() {
            return mBuilder;
        }

        public AccountInfo() {
        }

        /**
         * Copies the builder's values field by field and keeps the builder itself for getBuilder.
         */
        public AccountInfo(Builder builder) {
            mBuilder = builder;
            m_id = builder.mId;
            m_display_name = builder.mDisplayName;
            m_account_name = builder.mAccName;
            m_account_color = builder.mAccColor;
            m_policy_set = builder.mPolicyDataSet;
            m_is_eas_account = builder.mIsEas;
        }

        /**
         * Account information Builder class
         */
        public static class Builder {
            /**
             * Package-private so the AccountInfo constructor can read them directly. The id and
             * display name must be passed to the constructor; the rest default to an empty account
             * name, color -1, no policy set and not EAS.
             */
            int mId;
            String mDisplayName;
            String mAccName = "";
            int mAccColor = -1;
            PolicyDataSet mPolicyDataSet = null;
            Boolean mIsEas = false;

            public Builder(int id, String displayName) {
                this.mId = id;
                this.mDisplayName = displayName;
            }

            public Builder accName(String accName) {
                this.mAccName = accName;
                return this;
            }

            public Builder accColor(int accColor) {
                this.mAccColor = accColor;
                return this;
            }

            public Builder policyDataSet(PolicyDataSet policyDataSet) {
                this.mPolicyDataSet = policyDataSet;
                return this;
            }

            public Builder isEas(boolean isEas) {
                this.mIsEas = isEas;
                return this;
            }

            /**
             * Each call makes a new AccountInfo from the builder's current state, so setter calls
             * made later do not affect accounts already built.
             */
            public AccountInfo build() {
                return new AccountInfo(this);
            }
        }

        public int getAccountId() {
            return m_id;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Expects a parsed JSONObject, such as EmailAccountInfoMessage.fromJSON passes for
            // each array element; a String argument throws ClassCastException.
            JSONObject jObj = (JSONObject) json;

            // A missing id becomes -1, and missing names become empty strings.
            m_id = jObj.optInt(ID, -1);
            m_display_name = jObj.optString(DISPLAY_NAME, "");
            m_account_name = jObj.optString(ACCOUNT_NAME, "");
            // A new PolicyDataSet is created even when the input has no policySet. After fromJSON
            // the policy set is therefore never null, and toJSON always writes a policySet object,
            // holding all zeros and false in that case.
            m_policy_set = new PolicyDataSet();
            JSONObject js = jObj.optJSONObject(POLICY_DATA_SET);
            // the policy set is optional and may be absent
            if (js != null) {
                m_policy_set.fromJSON((js));
            }
            // A missing accountColor reads as 0, not the Builder default of -1; a missing
            // isEASAccount reads as false.
            m_account_color = jObj.optInt(ACCOUNT_COLOR);
            m_is_eas_account = jObj.optBoolean(IS_EAS_ACCOUNT);
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jObj = new JSONObject();
            jObj.put(ID, m_id);
            jObj.put(DISPLAY_NAME, m_display_name);
            jObj.put(ACCOUNT_NAME, m_account_name);
            // Only accounts built without a policy set reach the false branch, and for them the
            // policySet key is left out.
            if (m_policy_set != null) {
                jObj.put(POLICY_DATA_SET, m_policy_set.toJSON());
            }
            jObj.put(ACCOUNT_COLOR, m_account_color);
            // A null m_is_eas_account, as in a no-argument instance never filled, drops this key,
            // because org.json removes a mapping when put is given null.
            jObj.put(IS_EAS_ACCOUNT, m_is_eas_account);
            return jObj;
        }

        @Override
        public String getLoggingString() throws JSONException {
            // Matches toJSON except that the display name and account name are left out of the
            // logged text.
            JSONObject jObj = new JSONObject();
            jObj.put(ID, m_id);
            if (m_policy_set != null) {
                jObj.put(POLICY_DATA_SET, m_policy_set.toJSON());
            }
            jObj.put(ACCOUNT_COLOR, m_account_color);
            jObj.put(IS_EAS_ACCOUNT, m_is_eas_account);
            return jObj.toString();
        }
    }

    /**
     * Policy Data Set information
     */
    public static final class PolicyDataSet implements SAEmailJsonDataModel.JsonSerializable {


        /**
         * Key names used by both toJSON and fromJSON; they are public and also exposed as a list
         * through getPolicyNames.
         */
        public static final String POLICY_PASSWORD_MODE = "PasswordMode";
        public static final String POLICY_PASSWORD_MODE_ENABLED = "devicePasswordEnabled";
        public static final String POLICY_ALLOW_SIMPLE_PASSWORD = "allowSimplePassword";
        public static final String POLICY_MIN_PASSWORD_COMPLEX_CHARS = "minDevicePasswordComplexCharacters";
        public static final String POLICY_MIN_DEVICE_PASSWORD_LENGTH = "minDevicePasswordLength";
        public static final String POLICY_MAX_DEVICE_PASSWORD_FAILED_ATTEMPTS = "maxDevicePasswordFailedAttempts";
        public static final String POLICY_MAX_INACTIVITY_TIME = "maxInactivityTimeDeviceLock";
        public static final String POLICY_PASSWORD_RECOVERY_ENABLED = "passwordRecoveryEnabled";
        public static final String POLICY_DEVICE_PASSWORD_EXPIRATION = "devicePasswordExpiration";
        public static final String POLICY_DEVICE_PASSWORD_HISTORY = "devicePasswordHistory";
        public static final String POLICY_REQUIRE_DEVICE_ENCRYPTION = "requireDeviceEncryption";
        public static final String POLICY_ALLOW_BLUETOOTH = "allowBluetoothMode";
        public static final String POLICY_ALLOW_BROWSER = "allowBrowser";
        public static final String POLICY_ALLOW_CAMERA = "allowCamera";
        public static final String POLICY_ALLOW_POPIMAP_EMAIL = "allowPOPIMAPEmail";
        public static final String POLICY_ALLOW_DESKTOP_SYNC = "allowDesktopSync";
        public static final String POLICY_ALLOW_INTERNET_SHARING = "allowInternetSharing";
        public static final String POLICY_ALLOW_STORAGE_CARD = "allowStorageCard";
        public static final String POLICY_ALLOW_TEXT_MESSAGING = "allowTextMessaging";
        public static final String POLICY_ALLOW_WIFI = "allowWifi";

        /**
         * Holds all 20 policy keys, one for each field below; its order does not follow the order
         * in which toJSON writes them.
         */
        private static final String[] POLICY_NAMES = new String[]{
                POLICY_PASSWORD_MODE_ENABLED,
                POLICY_PASSWORD_MODE,
                POLICY_ALLOW_SIMPLE_PASSWORD,
                POLICY_MIN_PASSWORD_COMPLEX_CHARS,
                POLICY_MIN_DEVICE_PASSWORD_LENGTH,
                POLICY_MAX_DEVICE_PASSWORD_FAILED_ATTEMPTS,
                POLICY_MAX_INACTIVITY_TIME,
                POLICY_PASSWORD_RECOVERY_ENABLED,
                POLICY_DEVICE_PASSWORD_EXPIRATION,
                POLICY_DEVICE_PASSWORD_HISTORY,
                POLICY_REQUIRE_DEVICE_ENCRYPTION,
                POLICY_ALLOW_BLUETOOTH,
                POLICY_ALLOW_BROWSER,
                POLICY_ALLOW_CAMERA,
                POLICY_ALLOW_POPIMAP_EMAIL,
                POLICY_ALLOW_DESKTOP_SYNC,
                POLICY_ALLOW_INTERNET_SHARING,
                POLICY_ALLOW_STORAGE_CARD,
                POLICY_ALLOW_TEXT_MESSAGING,
                POLICY_ALLOW_WIFI};

        /**
         * Retrieve the list of supported EAS policies
         *
         * @return EAS policies
         */
        public static String[] getPolicyNames() {
            // Returns the shared static array itself, not a copy, so a caller that writes into it
            // changes the list for every later caller.
            return POLICY_NAMES;
        }

        private int mPasswordMode;
        private boolean mDevicePasswordEnabled;
        private boolean mAllowSimpleDevicePassword;
        private int mMinPasswordComplexCharacters;
        private int mMinDevicePasswordLength;
        private int mMaxDevicePasswordFailedAttempts;
        private int mMaxInactivityTime;
        private boolean mPasswordRecoveryEnabled;
        private int mDevicePasswordExpiration;
        private int mDevicePasswordHistory;
        private boolean mRequireDeviceEncryption;
        private boolean mAllowBluetoothMode;
        private boolean mAllowBrowser;
        private boolean mAllowCamera;
        private boolean mAllowPOPIMAPEmail;
        private boolean mAllowDesktopSync;
        private boolean mAllowInternetSharing;
        private boolean mAllowStorageCard;
        private boolean mAllowTextMessaging;
        private boolean mAllowWifi;

        /**
         * Resets eight fields: the password-enabled, recovery and encryption flags become false,
         * and the five numeric password limits become 0. Password mode, inactivity time, the
         * simple-password flag and all allow flags keep their current values.
         */
        public void setDefaultValueForOptionals() {
            mDevicePasswordEnabled = false;
            mPasswordRecoveryEnabled = false;
            mRequireDeviceEncryption = false;
            mMinPasswordComplexCharacters = 0;
            mMinDevicePasswordLength = 0;
            mMaxDevicePasswordFailedAttempts = 0;
            mDevicePasswordExpiration = 0;
            mDevicePasswordHistory = 0;
        }

        public void setPolicyPasswordMode(int mode) {
            this.mPasswordMode = mode;
        }

        public void setPolicyMaxInactivityTime(int maxInactivityTime) {
            this.mMaxInactivityTime = maxInactivityTime;
        }

        public void setPolicyAllowSimpleDevicePassword(boolean allowSimpleDevicePassword) {
            this.mAllowSimpleDevicePassword = allowSimpleDevicePassword;
        }

        public void setPolicyAllowBluetooth(boolean allowBluetooth) {
            this.mAllowBluetoothMode = allowBluetooth;
        }

        public void setPolicyAllowBrowser(boolean allowBrowser) {
            this.mAllowBrowser = allowBrowser;
        }

        public void setPolicyAllowCamera(boolean allowCamera) {
            this.mAllowCamera = allowCamera;
        }

        public void setPolicyAllowPopimapEmail(boolean allowPopimapEmail) {
            this.mAllowPOPIMAPEmail = allowPopimapEmail;
        }

        public void setPolicyAllowDesktopSync(boolean allowDesktopSync) {
            this.mAllowDesktopSync = allowDesktopSync;
        }

        public void setPolicyAllowInternetSharing(boolean allowInternetSharing) {
            this.mAllowInternetSharing = allowInternetSharing;
        }

        public void setPolicyAllowStorageCard(boolean allowStorageCard) {
            this.mAllowStorageCard = allowStorageCard;
        }

        public void setPolicyAllowTextMessaging(boolean allowTextMessaging) {
            this.mAllowTextMessaging = allowTextMessaging;
        }

        public void setPolicyAllowWifi(boolean allowWifi) {
            this.mAllowWifi = allowWifi;
        }

        public void setPolicyDevicePasswordEnabled(boolean devicePasswordEnabled) {
            this.mDevicePasswordEnabled = devicePasswordEnabled;
        }

        public void setPolicyPasswordRecoveryEnabled(boolean yes) {
            this.mPasswordRecoveryEnabled = yes;
        }

        public void setPolicyRequireDeviceEncryption(boolean yes) {
            this.mRequireDeviceEncryption = yes;
        }

        public void setPolicyMinPasswordComplexChars(int minPasswordComplexCharacters) {
            this.mMinPasswordComplexCharacters = minPasswordComplexCharacters;
        }

        public void setPolicyMinDevicePasswordLength(int minDevicePasswordLength) {
            this.mMinDevicePasswordLength = minDevicePasswordLength;
        }

        public void setPolicyMaxDevicePasswordFailedAttempts(int maxDevicePasswordFailedAttempts) {
            this.mMaxDevicePasswordFailedAttempts = maxDevicePasswordFailedAttempts;
        }

        /**
         * The value is stored and serialized exactly as given; no unit conversion happens here.
         */
        public void setPolicyDevicePasswordExpiration(int days) {
            this.mDevicePasswordExpiration = days;
        }

        public void setPolicyDevicePasswordHistory(int devicePasswordHistory) {
            this.mDevicePasswordHistory = devicePasswordHistory;
        }

        /**
         * Retrieve the policy password mode
         *
         * @return Password Mode
         */
        public int getPolicyPasswordMode() {
            return mPasswordMode;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Each key is read with optInt or optBoolean, so a missing or unconvertible entry
            // becomes 0 or false instead of throwing. For example, an input holding only
            // PasswordMode 2 gives mode 2, and every other policy is 0 or false.
            JSONObject jObj = (JSONObject) json;
            mPasswordMode = jObj.optInt(POLICY_PASSWORD_MODE);
            mDevicePasswordEnabled = jObj.optBoolean(POLICY_PASSWORD_MODE_ENABLED);
            mAllowSimpleDevicePassword = jObj.optBoolean(POLICY_ALLOW_SIMPLE_PASSWORD);
            mMinPasswordComplexCharacters = jObj.optInt(POLICY_MIN_PASSWORD_COMPLEX_CHARS);
            mMinDevicePasswordLength = jObj.optInt(POLICY_MIN_DEVICE_PASSWORD_LENGTH);
            mMaxDevicePasswordFailedAttempts = jObj.optInt(POLICY_MAX_DEVICE_PASSWORD_FAILED_ATTEMPTS);
            mMaxInactivityTime = jObj.optInt(POLICY_MAX_INACTIVITY_TIME);
            mPasswordRecoveryEnabled = jObj.optBoolean(POLICY_PASSWORD_RECOVERY_ENABLED);
            mDevicePasswordExpiration = jObj.optInt(POLICY_DEVICE_PASSWORD_EXPIRATION);
            mDevicePasswordHistory = jObj.optInt(POLICY_DEVICE_PASSWORD_HISTORY);
            mRequireDeviceEncryption = jObj.optBoolean(POLICY_REQUIRE_DEVICE_ENCRYPTION);
            mAllowBluetoothMode = jObj.optBoolean(POLICY_ALLOW_BLUETOOTH);
            mAllowBrowser = jObj.optBoolean(POLICY_ALLOW_BROWSER);
            mAllowCamera = jObj.optBoolean(POLICY_ALLOW_CAMERA);
            mAllowPOPIMAPEmail = jObj.optBoolean(POLICY_ALLOW_POPIMAP_EMAIL);
            mAllowDesktopSync = jObj.optBoolean(POLICY_ALLOW_DESKTOP_SYNC);
            mAllowInternetSharing = jObj.optBoolean(POLICY_ALLOW_INTERNET_SHARING);
            mAllowStorageCard = jObj.optBoolean(POLICY_ALLOW_STORAGE_CARD);
            mAllowTextMessaging = jObj.optBoolean(POLICY_ALLOW_TEXT_MESSAGING);
            mAllowWifi = jObj.optBoolean(POLICY_ALLOW_WIFI);
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jObj = new JSONObject();
            // Writes all 20 policy fields, so running fromJSON on this output restores every value
            // unchanged.
            jObj.put(POLICY_PASSWORD_MODE, mPasswordMode);
            jObj.put(POLICY_ALLOW_BLUETOOTH, mAllowBluetoothMode);
            jObj.put(POLICY_ALLOW_BROWSER, mAllowBrowser);
            jObj.put(POLICY_ALLOW_CAMERA, mAllowCamera);
            jObj.put(POLICY_ALLOW_POPIMAP_EMAIL, mAllowPOPIMAPEmail);
            jObj.put(POLICY_ALLOW_DESKTOP_SYNC, mAllowDesktopSync);
            jObj.put(POLICY_ALLOW_INTERNET_SHARING, mAllowInternetSharing);
            jObj.put(POLICY_ALLOW_STORAGE_CARD, mAllowStorageCard);
            jObj.put(POLICY_ALLOW_TEXT_MESSAGING, mAllowTextMessaging);
            jObj.put(POLICY_ALLOW_WIFI, mAllowWifi);
            jObj.put(POLICY_PASSWORD_MODE_ENABLED, mDevicePasswordEnabled);
            jObj.put(POLICY_ALLOW_SIMPLE_PASSWORD, mAllowSimpleDevicePassword);
            jObj.put(POLICY_MIN_PASSWORD_COMPLEX_CHARS, mMinPasswordComplexCharacters);
            jObj.put(POLICY_MIN_DEVICE_PASSWORD_LENGTH, mMinDevicePasswordLength);
            jObj.put(POLICY_MAX_DEVICE_PASSWORD_FAILED_ATTEMPTS, mMaxDevicePasswordFailedAttempts);
            jObj.put(POLICY_MAX_INACTIVITY_TIME, mMaxInactivityTime);
            jObj.put(POLICY_PASSWORD_RECOVERY_ENABLED, mPasswordRecoveryEnabled);
            jObj.put(POLICY_DEVICE_PASSWORD_EXPIRATION, mDevicePasswordExpiration);
            jObj.put(POLICY_DEVICE_PASSWORD_HISTORY, mDevicePasswordHistory);
            jObj.put(POLICY_REQUIRE_DEVICE_ENCRYPTION, mRequireDeviceEncryption);
            return jObj;
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }
    }

    /**
     * REMOTE_WIPE_MESSAGE
     */
    public static final class EasRemoteWipeMessage implements SAEmailJsonDataModel.Accessory_AckMessage,
            SAEmailJsonDataModel.JsonSerializable {

        private String m_msgId;
        private int m_seqId;

        /**
         * Sets the fixed message id eas-remote-wipe. The class has no no-argument constructor, so
         * fromJSON can only overwrite an instance that was already built.
         */
        public EasRemoteWipeMessage(int seqId) {
            m_msgId = "eas-remote-wipe";
            m_seqId = seqId;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jObj = new JSONObject();

            jObj.put("msgId", m_msgId);
            jObj.put("seqId", m_seqId);

            return jObj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Parses a JSON String like EmailAckMessage does, but a missing seqId falls back to 0
            // here, not -1.
            JSONObject jObj = new JSONObject((String) json);
            m_msgId = jObj.optString("msgId", "");
            m_seqId = jObj.optInt("seqId");
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }

        @Override
        public String getMsgId() {
            return m_msgId;
        }

        @Override
        public int getSeqId() {
            return m_seqId;
        }
    }

    /**
     * EAS Account information response
     */
    public static final class EmailAccountInfoMessage implements SAEmailJsonDataModel.Accessory_AckMessage,
            SAEmailJsonDataModel.JsonSerializable {

        /**
         * Under this key the message carries the JSON array of full AccountInfo objects.
         */
        private static final String ACCOUNT_ID = "accountId";

        private String m_msgId;
        private int m_seqId;
        /**
         * The caller's list is stored by reference, so later changes to it show up in toJSON and
         * getLoggingString.
         */
        private List<AccountInfo> m_accountId;

        public EmailAccountInfoMessage(List<AccountInfo> accountInfoList, int seqId) {
            m_msgId = "email-account-info";
            m_accountId = accountInfoList;
            m_seqId = seqId;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Takes a parsed JSONObject. getJSONArray throws JSONException when accountId is
            // absent or is not an array, so unlike the scalar fields this one is required.
            JSONObject jObj = (JSONObject) json;

            m_msgId = jObj.optString("msgId", "");
            m_seqId = jObj.optInt("seqId");
            JSONArray accountArray = jObj.getJSONArray(ACCOUNT_ID);
            // A new list replaces the one from the constructor, and each element is decoded into a
            // new AccountInfo in array order; an empty array gives an empty list.
            m_accountId = new ArrayList<AccountInfo>();
            for (int index = 0; index < accountArray.length(); index++) {
                JSONObject userJson = accountArray.getJSONObject(index);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.fromJSON(userJson);
                m_accountId.add(accountInfo);
            }
        }

        @Override
        public String getMsgId() {
            return m_msgId;
        }

        @Override
        public int getSeqId() {
            return m_seqId;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jObj = new JSONObject();

            jObj.put("msgId", m_msgId);
            jObj.put("seqId", m_seqId);

            JSONArray accountArray = new JSONArray();
            // m_accountId must be non-null, because the loop iterates it directly; an empty list
            // writes an empty array.
            for (AccountInfo accountInfo : m_accountId) {
                accountArray.put(accountInfo.toJSON());
            }

            jObj.put(ACCOUNT_ID, accountArray);
            return jObj;
        }

        @Override
        public String getLoggingString() throws JSONException {
            JSONObject jObj = new JSONObject();

            jObj.put("msgId", m_msgId);
            jObj.put("seqId", m_seqId);

            JSONArray accountArray = new JSONArray();
            for (AccountInfo accountInfo : m_accountId) {
                // Each account adds its logging string, so the array holds JSON text strings
                // rather than nested objects, and names stay out of the log.
                accountArray.put(accountInfo.getLoggingString());
            }

            jObj.put(ACCOUNT_ID, accountArray);
            return jObj.toString();
        }


    }

    /**
     * EAS VIP List indication
     */
    public static final class EmailVipListIndMessage implements SAEmailJsonDataModel.Accessory_AckMessage,
            SAEmailJsonDataModel.JsonSerializable {
        private static final String VIP_LIST = "vipList";

        /**
         * Initialized here because the constructor does not set it; fromJSON overwrites it, with
         * an empty string if msgId is absent.
         */
        private String m_msgId = "email-viplist-ind";
        private int m_seqId;
        private List<EmailVipListIndMessageParam> m_vip_list;

        public EmailVipListIndMessage(List<EmailVipListIndMessageParam> param, int seqId) {
            m_vip_list = param;
            m_seqId = seqId;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jObj = (JSONObject) json;

            m_msgId = jObj.optString("msgId", "");
            m_seqId = jObj.optInt("seqId");
            // vipList is required: a missing key or a non-array value throws JSONException before
            // any entry is decoded.
            JSONArray vipListArray = jObj.getJSONArray(VIP_LIST);
            m_vip_list = new ArrayList<EmailVipListIndMessageParam>();
            for (int index = 0; index < vipListArray.length(); index++) {
                JSONObject userJson = vipListArray.getJSONObject(index);
                EmailVipListIndMessageParam param = new EmailVipListIndMessageParam();
                param.fromJSON(userJson);
                m_vip_list.add(param);
            }
        }

        @Override
        public String getMsgId() {
            return m_msgId;
        }

        @Override
        public int getSeqId() {
            return m_seqId;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jObj = new JSONObject();

            jObj.put("msgId", m_msgId);
            jObj.put("seqId", m_seqId);

            JSONArray viplistArray = new JSONArray();
            // Requires a non-null m_vip_list; each entry becomes a nested object with its id,
            // address and display name.
            for (EmailVipListIndMessageParam param : m_vip_list) {
                viplistArray.put(param.toJSON());
            }

            jObj.put(VIP_LIST, viplistArray);

            return jObj;
        }

        @Override
        public String getLoggingString() throws JSONException {
            JSONObject jObj = new JSONObject();

            jObj.put("msgId", m_msgId);
            jObj.put("seqId", m_seqId);

            JSONArray viplistArray = new JSONArray();
            for (EmailVipListIndMessageParam param : m_vip_list) {
                // Each entry is logged as a string holding only its id, so addresses and display
                // names stay out of the log; for example, an entry with id 4 becomes the text of
                // an object whose only field is id 4.
                viplistArray.put(param.getLoggingString());
            }

            jObj.put(VIP_LIST, viplistArray);

            return jObj.toString();
        }
    }

    /**
     * Single VIP list entry
     */
    public static final class EmailVipListIndMessageParam implements SAEmailJsonDataModel.JsonSerializable {
        private static final String ID = "id";
        private static final String ACCOUNT_ADDRESS = "accountAddress";
        private static final String DISPLAY_NAME = "displayName";

        private int m_id;
        private String m_account_address;
        private String m_display_name;

        public EmailVipListIndMessageParam() {

        }

        public EmailVipListIndMessageParam(int id, String account_address, String display_name) {
            this.m_id = id;
            this.m_account_address = account_address;
            m_display_name = display_name;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jObj = (JSONObject) json;

            // A missing id becomes -1, and a missing address or name becomes an empty string.
            m_id = jObj.optInt(ID, -1);

            m_account_address = jObj.optString(ACCOUNT_ADDRESS, "");

            m_display_name = jObj.optString(DISPLAY_NAME, "");
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jObj = new JSONObject();
            jObj.put(ID, m_id);
            jObj.put(ACCOUNT_ADDRESS, m_account_address);
            jObj.put(DISPLAY_NAME, m_display_name);
            return jObj;
        }

        @Override
        public String getLoggingString() throws JSONException {
            // Writes only the id, while toJSON also carries the address and display name.
            JSONObject jObj = new JSONObject();
            jObj.put(ID, m_id);
            return jObj.toString();
        }
    }
}
