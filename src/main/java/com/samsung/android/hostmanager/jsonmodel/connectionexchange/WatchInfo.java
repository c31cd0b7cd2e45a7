/*
 * Holds a watch's device report received as a connection-exchange message: versions, battery
 * ratings, identifiers, eSIM data, sync and standalone state. fromJson reads each key through
 * inherited helpers, puts false into isInitialedWatch and simAttached when the helper returns
 * null, and passes all values positionally to the constructor. The device id is not on that path:
 * neither the constructor nor fromJson sets it, so it stays null until setDeviceId is called.
 * Several getters substitute defaults for null fields, while toString prints the raw stored
 * values.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchInfo extends AbstractConnectionExchangeJSONModel {
    /**
     * Keys that fromJson looks up in the incoming JSON; KEY_DEVICE_ID is declared here but
     * fromJson does not read it, and the device id is set only through setDeviceId.
     */
    public static class FIELD {
        static public final String KEY_DEVICE_ID = "deviceid";
        static public final String KEY_MODEL_NUMBER = "model_number";
        static public final String KEY_ONE_UI_VERSION = "one_ui_version";
        static public final String KEY_KNOX_VERSION = "knox_version";
        static public final String KEY_KNOX_SDK_VERSION = "knox_sdk_version";
        static public final String KEY_KNOX_TIMA_VERSION = "knox_tima_version";
        static public final String KEY_KNOX_SETIZEN_VERSION = "knox_setizen_version";
        static public final String KEY_BATTERY_CAPACITY = "battery_capacity";
        static public final String KEY_BATTERY_RATED_CURRENT = "battery_rated_current";
        static public final String KEY_BATTERY_RATED_VOLTAGE = "battery_rated_voltage";
        static public final String KEY_ANDROID_VERSION = "android_version";
        static public final String KEY_SOFTWARE_VERSION = "software_version";
        static public final String KEY_BT_MAC_ADDRESS = "bt_mac_address";
        static public final String KEY_MODEL_NAME = "model_name";
        static public final String KEY_SALES_CODE = "sales_code";
        static public final String KEY_IS_INITIALED_WATCH = "is_initialed_watch";
        static public final String KEY_WATCH_FACE = "watchface";
        static public final String KEY_DEFAULT_PD_CLASSNAME = "default_pd_classname";
        static public final String KEY_DEFAULT_CLOCK_PKGNAME = "default_clock_pkgname";
        static public final String KEY_SERIAL = "serial";
        static public final String KEY_PEER_ID = "peer_id";
        static public final String KEY_IS_REACTIVATION_LOCKED = "isReactivationlocked";
        static public final String KEY_SIM_ATTACHED = "sim_attached";
        static public final String KEY_PROFILE_COUNT = "profile_count";
        static public final String KEY_EID = "eID";
        static public final String KEY_IMEI = "imei";
        static public final String KEY_ESIM_PROFILE_LIST = "esimProfileList";
        static public final String KEY_SYNC_REQUIRED = "sync_required";
        static public final String KEY_DEVICE_CONTACT_COUNT = "device_contact_count";
        static public final String KEY_STANDALONE_MODE = "standalone_mode";
        static public final String KEY_BATTERY_LEVEL = "battery_level";
    }

    /**
     * Message id returned by getMsgId and printed first by toString.
     */
    public static final String MSG_ID = "mgr_watch_info_res";
    public String getMsgId() {
        return MSG_ID;
    }

    /**
     * Left null by the constructor; setDeviceId is the only writer.
     */
    private String mDeviceId;
    private String mModelNumber;
    private String mOneUiVersion;
    private String mKnoxVersion;
    private String mKnoxSdkVersion;
    private String mKnoxTimaVersion;
    private String mKnoxSetizenVersion;
    private String mBatteryCapacity;
    private String mBatteryRatedCurrent;
    private String mBatteryRatedVoltage;
    private String mAndroidVersion;
    private String mSoftwareVersion;
    private String mBTMacAddress;
    private String mModelName;
    private String mSalesCode;
    /**
     * Boxed types let these fields hold null when a JSON helper returned null; the getters for
     * simAttached, profileCount, syncRequired and standAloneMode map that null to a default, and
     * the other getters return it as is.
     */
    private Boolean mIsInitialedWatch;
    private String mWatchFace;
    private String mDefaultPDClassName;
    private String mDefaultClockPKGName;
    private String mSerial;
    private String mPeerId;
    private Boolean mIsReactivationLocked;
    private Boolean mSimAttached;
    private Integer mProfileCount;
    private String mEID;
    private  JSONArray mEsimProfileList;
    private String mIMEI;
    private Integer mSyncRequired;
    private Integer mDeviceContactCount;
    private Integer mStandAloneMode;
    private Integer mBatteryLevel;

		/**
		 * Parameters are positional, and their order differs from the field order: androidVersion
		 * and softwareVersion come right after modelNumber, before oneUiVersion. Many adjacent
		 * parameters are String, so a swapped argument still compiles, and callers must follow
		 * this signature exactly. Every argument, including the eSIM profile JSONArray, is stored
		 * by reference with no validation.
		 */
		public WatchInfo(String modelNumber, String androidVersion, String softwareVersion,String oneUiVersion, String knoxVersion
				, String knoxSdkVersion, String knoxTimaVersion, String knoxSetizenVersion, String batteryCapacity, String batteryRatedCurrent, String batteryRatedVoltage
				, String BTMacAddress, String modelName, String salesCode, Boolean isInitialedWatch, String watchFace, String defaultPDClassName, String defaultClockPKGName, String serial
				, String peerId, Boolean isReactivationLocked, Boolean simAttached, Integer profileCount, String EID, JSONArray esimProfileList, String IMEI, Integer syncRequired
				, Integer deviceContactCount, Integer standAloneMode, Integer batteryLevel) {
			mModelNumber = modelNumber;
			mOneUiVersion = oneUiVersion;
			mKnoxVersion = knoxVersion;
			mKnoxSdkVersion = knoxSdkVersion;
			mKnoxTimaVersion = knoxTimaVersion;
			mKnoxSetizenVersion = knoxSetizenVersion;
			mBatteryCapacity = batteryCapacity;
			mBatteryRatedCurrent = batteryRatedCurrent;
			mBatteryRatedVoltage = batteryRatedVoltage;
			mAndroidVersion = androidVersion;
			mSoftwareVersion = softwareVersion;
			mBTMacAddress = BTMacAddress;
			mModelName = modelName;
			mSalesCode = salesCode;
			mIsInitialedWatch = isInitialedWatch;
			mWatchFace = watchFace;
			mDefaultPDClassName = defaultPDClassName;
			mDefaultClockPKGName = defaultClockPKGName;
			mSerial = serial;
			mPeerId = peerId;
			mIsReactivationLocked = isReactivationLocked;
			mSimAttached = simAttached;
			mProfileCount = profileCount;
			mEID = EID;
			mEsimProfileList = esimProfileList;
			mIMEI = IMEI;
			mSyncRequired = syncRequired;
			mDeviceContactCount = deviceContactCount;
			mStandAloneMode = standAloneMode;
			mBatteryLevel = batteryLevel;
	}

    @Override
    public String getDeviceId() { return mDeviceId; }
    /**
     * Has to be called after construction, for example after fromJson, or getDeviceId returns
     * null.
     */
    public void setDeviceId(String deviceId) { this.mDeviceId = deviceId; }

    public String getModelNumber() { return mModelNumber; }
    public String getOneUiVersion() { return mOneUiVersion; }
    public String getKnoxVersion() { return mKnoxVersion; }
    public String getKnoxSdkVersion() { return mKnoxSdkVersion; }
    public String getKnoxTimaVersion() { return mKnoxTimaVersion; }
    public String getKnoxSetizenVersion() { return mKnoxSetizenVersion; }
    public String getBatteryCapacity() { return mBatteryCapacity; }
    public String getBatteryRatedCurrent() { return mBatteryRatedCurrent; }
    public String getBatteryRatedVoltage() { return mBatteryRatedVoltage; }
    public String getAndroidVersion() { return mAndroidVersion; }
    public String getSoftwareVersion() { return mSoftwareVersion; }
    public String getBTMacAddress() { return mBTMacAddress; }
    public String getModelName() { return mModelName; }
    public String getSalesCode() { return mSalesCode; }
    public Boolean getIsInitialedWatch() { return mIsInitialedWatch; }
    public String getWatchFace() { return mWatchFace; }
    public String getDefaultPDClassName() { return mDefaultPDClassName; }
    public String getDefaultClockPKGName() { return mDefaultClockPKGName; }
    public String getSerial() { return mSerial; }
    public String getPeerId() { return mPeerId; }
    public Boolean getIsReactivationLocked() { return mIsReactivationLocked; }
    /**
     * A null flag reads as false; fromJson already replaces null with false, so only an instance
     * built directly with a null argument reaches the else branch.
     */
    public Boolean getSimAttached() {
        if (mSimAttached != null) {
            return mSimAttached;
        } else {
            return false;
        }
    }
    /**
     * Null becomes 0, so callers cannot tell an unreported profile count from a reported zero.
     */
    public Integer getProfileCount() {
        if (mProfileCount != null) {
            return mProfileCount;
        } else {
            return 0;
        }
    }
    public String getEID() { return mEID; }
    public String getIMEI() { return mIMEI; }
    /**
     * Null maps to -1 rather than 0, so an unreported value stays distinguishable from a reported
     * 0; getStandAloneMode uses the same default.
     */
    public Integer getSyncRequired() {
        if (mSyncRequired != null) {
            return mSyncRequired;
        } else {
            return -1;
        }
    }
    /**
     * Returned as stored, so this getter and getBatteryLevel can yield null, and unboxing the
     * result to int would throw NullPointerException in that case.
     */
    public Integer getDeviceContactCount() { return mDeviceContactCount; }
    public Integer getStandAloneMode() {
        if (mStandAloneMode != null) {
            return mStandAloneMode;
        } else {
            return -1;
        }
    }
    public Integer getBatteryLevel() { return mBatteryLevel; }

    /**
     * Builds the model from a record without reading the device id key, so the result's device id
     * stays null until setDeviceId is called. Integer and JSONArray values keep whatever the
     * helpers return, including null, and the getters apply their defaults later.
     */
    public static WatchInfo fromJson(JSONObject record) {
        String modelNumber = getStringFromJson(record, FIELD.KEY_MODEL_NUMBER);
        String oneUiVersion = getStringFromJson(record, FIELD.KEY_ONE_UI_VERSION);
        String knoxVersion = getStringFromJson(record, FIELD.KEY_KNOX_VERSION);
        String knoxSdkVersion = getStringFromJson(record, FIELD.KEY_KNOX_SDK_VERSION);
        String knoxTimaVersion = getStringFromJson(record, FIELD.KEY_KNOX_TIMA_VERSION);
        String knoxSetizenVersion = getStringFromJson(record, FIELD.KEY_KNOX_SETIZEN_VERSION);
        String batteryCapacity = getStringFromJson(record, FIELD.KEY_BATTERY_CAPACITY);
        String batteryRatedCurrent = getStringFromJson(record, FIELD.KEY_BATTERY_RATED_CURRENT);
        String batteryRatedVoltage = getStringFromJson(record, FIELD.KEY_BATTERY_RATED_VOLTAGE);
        String androidVersion = getStringFromJson(record, FIELD.KEY_ANDROID_VERSION);
        String softwareVersion = getStringFromJson(record, FIELD.KEY_SOFTWARE_VERSION);
        String BTMacAddress = getStringFromJson(record, FIELD.KEY_BT_MAC_ADDRESS);
        String modelName = getStringFromJson(record, FIELD.KEY_MODEL_NAME);
        String salesCode = getStringFromJson(record, FIELD.KEY_SALES_CODE);
        Boolean isInitialedWatch = getBooleanFromJson(record, FIELD.KEY_IS_INITIALED_WATCH);
        // Defaulted here, so a parsed instance never holds a null isInitialedWatch;
        // isReactivationLocked is read the same way below but not defaulted, so it may stay null.
        if(isInitialedWatch == null) {
            isInitialedWatch = false;
        }
        String watchFace = getStringFromJson(record, FIELD.KEY_WATCH_FACE);
        String defaultPDClassName = getStringFromJson(record, FIELD.KEY_DEFAULT_PD_CLASSNAME);
        String defaultClockPKGName = getStringFromJson(record, FIELD.KEY_DEFAULT_CLOCK_PKGNAME);
        String serial = getStringFromJson(record, FIELD.KEY_SERIAL);
        String peerId = getStringFromJson(record, FIELD.KEY_PEER_ID);
        Boolean isReactivationLocked = getBooleanFromJson(record, FIELD.KEY_IS_REACTIVATION_LOCKED);
        // Also defaulted to false, so getSimAttached never takes its null branch for an instance
        // built by fromJson.
        Boolean simAttached = getBooleanFromJson(record, FIELD.KEY_SIM_ATTACHED);
        if (simAttached == null) {
            simAttached = false;
        }
        Integer profileCount = getIntFromJson(record, FIELD.KEY_PROFILE_COUNT);
        String EID = getStringFromJson(record, FIELD.KEY_EID);
        JSONArray esimProfileList = getJSONArrayFromJson(record, FIELD.KEY_ESIM_PROFILE_LIST);
        String IMEI = getStringFromJson(record, FIELD.KEY_IMEI);
        Integer syncRequired = getIntFromJson(record, FIELD.KEY_SYNC_REQUIRED);
        Integer deviceContactCount = getIntFromJson(record, FIELD.KEY_DEVICE_CONTACT_COUNT);
        Integer standAloneMode = getIntFromJson(record, FIELD.KEY_STANDALONE_MODE);
        Integer batteryLevel = getIntFromJson(record, FIELD.KEY_BATTERY_LEVEL);

				// Argument order must follow the constructor signature, not the order of the reads
				// above; for example, androidVersion and softwareVersion go second and third,
				// ahead of oneUiVersion.
				WatchInfo ret = new WatchInfo(modelNumber, androidVersion, softwareVersion, oneUiVersion, knoxVersion, knoxSdkVersion, knoxTimaVersion, knoxSetizenVersion, batteryCapacity, batteryRatedCurrent,
                        batteryRatedVoltage, BTMacAddress, modelName, salesCode, isInitialedWatch, watchFace, defaultPDClassName, defaultClockPKGName, serial, peerId, isReactivationLocked, simAttached,
                        profileCount, EID, esimProfileList, IMEI, syncRequired, deviceContactCount, standAloneMode, batteryLevel);
        return ret;
    }

    /**
     * Prints the stored fields rather than the getters' results, so a null profileCount appears as
     * "null" here while getProfileCount returns 0; the same holds for syncRequired and
     * standAloneMode against their -1 defaults. The device id prints as "null" unless setDeviceId
     * was called, and the eSIM list is appended through its own toString.
     */
    @Override
    public String toString() {
        return new StringBuilder().append("[MSG_ID] : ").append(MSG_ID)
                .append(", [DEVICE_ID] : ").append(mDeviceId)
                .append(", [MODEL_NUMBER] : ").append(mModelNumber)
                .append(", [ONE_UI_VERSION] : ").append(mOneUiVersion)
                .append(", [KNOX_VERSION] : ").append(mKnoxVersion)
                .append(", [KNOX_SDK_VERSION] : ").append(mKnoxSdkVersion)
                .append(", [KNOX_TIMA_VERSION] : ").append(mKnoxTimaVersion)
                .append(", [KNOX_SETIZEN_VERSION] : ").append(mKnoxSetizenVersion)
                .append(", [BATTERY_CAPACITY] : ").append(mBatteryCapacity)
                .append(", [BATTERY_RATED_CURRENT] : ").append(mBatteryRatedCurrent)
                .append(", [BATTERY_RATED_VOLTAGE] : ").append(mBatteryRatedVoltage)
                .append(", [ANDROID_VERSION] : ").append(mAndroidVersion)
                .append(", [SOFTWARE_VERSION] : ").append(mSoftwareVersion)
                .append(", [BT_MAC_ADDRESS] : ").append(mBTMacAddress)
                .append(", [MODEL_NAME] : ").append(mModelName)
                .append(", [SALES_CODE] : ").append(mSalesCode)
                .append(", [IS_INITIALED_WATCH] : ").append(mIsInitialedWatch)
                .append(", [WATCH_FACE] : ").append(mWatchFace)
                .append(", [DEFAULT_PD_CLASSNAME] : ").append(mDefaultPDClassName)
                .append(", [DEFAULT_CLOCK_PKGNAME] : ").append(mDefaultClockPKGName)
                .append(", [SERIAL] : ").append(mSerial)
                .append(", [PEER_ID] : ").append(mPeerId)
                .append(", [IS_REACTIVATION_LOCKED] : ").append(mIsReactivationLocked)
                .append(", [SIM_ATTACHED] : ").append(mSimAttached)
                .append(", [PROFILE_COUNT] : ").append(mProfileCount)
                .append(", [EID] : ").append(mEID)
                .append(", [ESIM_PROFILE_LIST] : ").append(mEsimProfileList)
                .append(", [IMEI] : ").append(mIMEI)
                .append(", [SYNC_REQUIRED] : ").append(mSyncRequired)
                .append(", [DEVICE_CONTACT_COUNT] : ").append(mDeviceContactCount)
                .append(", [STANDALONE_MODE] : ").append(mStandAloneMode)
                .append(", [BATTERY_LEVEL] : ").append(mBatteryLevel)
                .toString();
    }
}
