/*
 * Static helpers for a paired wearable's eSIM flow. They identify the phone's active SIM, compare
 * it with stored values to detect a SIM change, read operator feature flags from JSON strings, and
 * keep eSIM state in shared preferences. SIM-change detection runs through updateIMSIPrimaryDevice
 * and setImsiPrimaryDevice, which both compare a fresh identifier from getPrimaryDeviceIMSI with
 * keys in the "esim_simchange" file. Per-device preference file names come from
 * getSharedPreferenceFileName, and checkSharedPreferenceDataMigration renames older unprefixed
 * files into that scheme. Work that must wait for file-based encryption to unlock is queued in
 * "esim_fbe_status", and one static timer polls for data connectivity after a SIM change.
 */
package com.samsung.android.hostmanager.eSimManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.callforward.CallForwardManager;
import com.samsung.android.hostmanager.callforward.CallforwardingUtil;
import com.samsung.android.hostmanager.callforward.MultiSimCallForwardManager;
import com.samsung.android.hostmanager.constant.eSIMConstant;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.notification.EsimNotification;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileInfo;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EsimUtil {
	private static final String TAG = EsimUtil.class.getSimpleName();
	/**
	 * Holds the only live connectivity poll. checkNetworkConnectionAfterSIMChange replaces it, and
	 * the delayed request compares itself against it, so a superseded or cancelled poll never
	 * sends a request.
	 */
	private static CountDownTimer networkConnectivityTimer;

	public static boolean isSupportESIM2Activation(String deviceID) {
		// Reads the wearable's feature flag; checkSharedPreferenceDataMigration moves preference
		// files only when this returns true.
		boolean result = StatusUtils.isSupportFeatureWearable(deviceID, "support.esim2.activation");
		EsimLog.d(TAG, "isSupportESIM2Activation() - result : " + result + ", deviceID : " + deviceID);
		return result;
	}

	public static ArrayList<String> getSecondaryICCID() {
		// Copies the profile manager's id list into a new list, dropping null or empty entries; an
		// empty source yields an empty list, never null.
		ArrayList<String> iccidList = new ArrayList<>();
		ArrayList<String> idList = ProfileManager.getInstance().getIdList();
		for (int i = 0, size = idList.size(); i < size; i++) {
			String iccid = idList.get(i);
			if (!TextUtils.isEmpty(iccid)) {
				iccidList.add(iccid);
			}
		}
		return iccidList;
	}

	public static String getSecondaryDeviceIMEI(Context context) {
		EsimLog.d(TAG, "getSecondaryDeviceIMEI()");
		// Reads from the address-prefixed "esim_activation" file built by the one-argument
		// getSharedPreferenceFileName, not from a device-id-prefixed file.
		return PrefUtils.getPreferenceStringFromCe(context, getSharedPreferenceFileName("esim_activation"), "esim_imei");
	}

	public static String getSecondaryDeviceEID(Context context) {
		EsimLog.d(TAG, "getSecondaryDeviceEID()");
		return PrefUtils.getPreferenceStringFromCe(context, getSharedPreferenceFileName("esim_activation"), "esim_eid");
	}

	/**
	 * Returns the identifier used for SIM-change detection. On API 29 and later it is the first
	 * active subscription id as a decimal string. If no subscription is active, or on older
	 * levels, it reads the SIM serial number only when READ_PHONE_STATE is granted (0 is
	 * PackageManager.PERMISSION_GRANTED), and returns null when the permission is missing or the
	 * read throws SecurityException.
	 */
	private static String getPrimaryDeviceIMSI(Context context) {
		String imsi = null;
		if(isAndroidQAbove()){
			ArrayList<String> ids = getSubscriptionId(context);
			if(ids != null && ids.size() > 0){
				return ids.get(0);
			}
		}
		TelephonyManager tm = null;
		if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
			tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		if (tm != null) {
			EsimLog.d(TAG, "getPrimaryDeviceIMSI() - reading IMSI");
			try {
				imsi = tm.getSimSerialNumber();
			} catch (SecurityException e) {
				EsimLog.e(TAG, e.getMessage());
			}
		}
		return imsi;
	}

	/**
	 * Lists the ids of all active subscriptions, in the order SubscriptionManager returns them, as
	 * decimal strings; a null context or no active subscription gives an empty list rather than
	 * null.
	 */
	private static ArrayList<String> getSubscriptionId(Context context){
		ArrayList<String> idList = new ArrayList<>();
		if (context == null) {
			EsimLog.e(TAG, "getSubscriptionId() - context is null");
			return idList;
		}
		SubscriptionManager localSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
		List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
		if(localList != null && localList.size() > 0) {
			for (int i = 0; i < localList.size(); i++) {
				SubscriptionInfo currInfo = localList.get(i);
				idList.add(Integer.toString(currInfo.getSubscriptionId()));
			}
		}
		Log.d(TAG, "getSubscriptionId as this is above android P Subscription ID: " + idList);
		return idList;
	}
	private static boolean isAndroidQAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	/**
	 * Compares the current SIM identifier with the one stored under "key_imsi" and updates the
	 * "key_sim_change" flag. An empty current identifier writes nothing. With no stored value, the
	 * identifier is stored and the flag cleared. With the same value, only the flag is cleared.
	 * With a different value, the new one is stored, and the flag becomes true only if at least
	 * one eSIM profile is recorded, after which a notification may be posted.
	 */
	public static void setImsiPrimaryDevice(Context context) {
		EsimLog.i(TAG, "setImsiPrimaryDevice()");
		String prefImsi = getIMSIPrimaryDevice(context);
		String iccid = getPrimaryDeviceIMSI(context);
		CommonUtils.printPhoneNumber(TAG, "setImsiPrimaryDevice() - prefImsi : ", prefImsi);
		CommonUtils.printPhoneNumber(TAG, "setImsiPrimaryDevice() - iccid : ", iccid);
		if (TextUtils.isEmpty(iccid))
			return;
		EsimLog.d(TAG, "updateImsiValueToPreference imsi: " + iccid);
		if (TextUtils.isEmpty(prefImsi)) {
			setIMSIPrimaryDevice(context, iccid);
			PrefUtils.setPreferenceToCe(context, "esim_simchange", "key_sim_change", false);
		} else if (!prefImsi.equals(iccid)) {
			setIMSIPrimaryDevice(context, iccid);
			PrefUtils.setPreferenceToCe(context, "esim_simchange", "key_sim_change", false);
			// With zero recorded profiles, the flag set false just above stays false and no
			// notification is posted.
			int profileCount = getESIMProfileCount();
			if (profileCount == 0) {
				EsimLog.d(TAG, "profile count is ZERO so not going to post the notification");
				return;
			}
			PrefUtils.setPreferenceToCe(context, "esim_simchange", "key_sim_change", true);
			boolean esSupported = eSIMManagerInfo.getInstance().getESSupport();
			String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
			EsimLog.d(TAG, "updateImsiValueToPreference esSupport: " + esSupported + ", deviceID : " + deviceID);
			// Without ES support, a generic SIM-change notification is shown. With it, only the
			// first profile that supports one-number is examined, and a connect-network
			// notification carrying its carrier and profile id is posted only when that profile is
			// disabled. The loop stops at that first match whether or not it posted.
			if (!esSupported) {
				EsimNotification esimNotification = EsimNotification.getInstance(EsimNotification.Type.SIM_CHANGE);
				esimNotification.create(deviceID).show();
			} else {
				ArrayList<ProfileInfo> profileList = ProfileManager.getInstance().getList();
				if (profileList != null) {
					for (ProfileInfo profile : profileList) {
						if (profile.isOneNumberSupported()) {
							if (!profile.isEnabled()) {
								EsimNotification esimNotification = EsimNotification.getInstance(EsimNotification.Type.CONNECT_NETWORK);
								esimNotification.create(deviceID)
										.setCarrier(profile.getCarrierName())
										.putExtra("profile_id", profile.getProfileId())
										.show();
							}
							break;
						}
					}
				}
			}
		} else {
			PrefUtils.setPreferenceToCe(context, "esim_simchange", "key_sim_change", false);
		}

	}

	/**
	 * The count is stored as a string. An empty value or the literal "null" counts as 0; otherwise
	 * the string is parsed, so "3" gives 3.
	 */
	public static int getESIMProfileCount() {
		String count = PrefUtils.getPreferenceStringFromCe(HMApplication.getAppContext(), getSharedPreferenceFileName("esim_activation"), "profile_count");
		int profileCount = 0;
		if (!TextUtils.isEmpty(count) && !"null".equals(count))
			profileCount = Integer.valueOf(count);
		EsimLog.d(TAG, "getESIMProfileCount() - profileCount : " + profileCount);
		return profileCount;
	}

	/**
	 * Flag written by setImsiPrimaryDevice; it is true only after a change to a different
	 * identifier while at least one profile is recorded.
	 */
	public static boolean getIsSimChanged(Context context) {
		return PrefUtils.getPreferenceBooleanFromCe(context, "esim_simchange", "key_sim_change");
	}

	public static void setPushNotification(Context context, String type) {
		// Stored in the address-prefixed activation file and read back by getPushNotification from
		// the same file and key.
		PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName("esim_activation"), "pushType", type);
	}

	public static String getPushNotification(Context context) {
		return PrefUtils.getPreferenceStringFromCe(context, getSharedPreferenceFileName("esim_activation"), "pushType");
	}

	public static String removeHttpPrefix(String url) {
		if (url == null || url.length() == 0)
			return url;
		if (url.length() >= 7
				&& url.substring(0, 7).equals("http://")) {
			url = url.substring(7, url.length());
		} else if (url.length() >= 8
				&& url.substring(0, 8).equals("https://")) {
			url = url.substring(8, url.length());
		}
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	public static void setLastDownloadError(String errorType) {
		PrefUtils.setPreferenceToCe(HMApplication.getAppContext(),
				getSharedPreferenceFileName("esim_activation"), "last_download_error", errorType);
	}

	/**
	 * Returns true when the identifier under "key_imsi" was replaced. A null current identifier
	 * copies the stored value into the last-change key and returns false. On the SIM-change path
	 * (isFromSim), a phone with at most one SIM updates both keys only when
	 * isSimChangeIMSIPrimaryDevice reports a change, while a phone with more SIMs clears both
	 * keys. Otherwise, an equal stored value (ignoring case) returns false, and a different one is
	 * stored, seeding the last-change key if it was empty.
	 */
	public static boolean updateIMSIPrimaryDevice(Context context, String deviceID, boolean isFromSim) {
		String preIMSI = getIMSIPrimaryDevice(context);
		String currentIMSI = getPrimaryDeviceIMSI(context);
		EsimLog.d(TAG, "updateIMSIPrimaryDevice() - preIMSI : " + preIMSI + " IMSI : " + currentIMSI + " isFromSimChangeReceiver: " + isFromSim);
		if (currentIMSI == null) {
			EsimLog.d(TAG, "updateIMSIPrimaryDevice() - IMSI is null preIMSI: " + preIMSI);
			if (!TextUtils.isEmpty(preIMSI)) {
				setLastSimChangeIMSIPrimaryDevice(context, preIMSI);
			}
			return false;
		}
		if (isFromSim) {
			// The SIM count chooses between the single-SIM path, which can report a change, and
			// the multi-SIM path, which resets and returns false.
			if (CallforwardingUtil.getPhoneSimCount(context, deviceID) <= 1) {
				if (isSimChangeIMSIPrimaryDevice(context, currentIMSI)) {
					setIMSIPrimaryDevice(context, currentIMSI);
					setLastSimChangeIMSIPrimaryDevice(context, currentIMSI);
					return true;
				}	
			} else {
				EsimLog.d(TAG, "updateIMSIPrimaryDevice() - dual sim case, reset IMSI & pre-IMSI");
				// Writing null into both keys means the next single-SIM call finds an empty
				// last-change value, so isSimChangeIMSIPrimaryDevice seeds it instead of reporting
				// a change.
				setIMSIPrimaryDevice(context, null);
				setLastSimChangeIMSIPrimaryDevice(context, null);
			}
			return false;
		}
		if (!TextUtils.isEmpty(preIMSI) && preIMSI.equalsIgnoreCase(currentIMSI)) {
			return false;
		}
		setIMSIPrimaryDevice(context, currentIMSI);
		String lastSimChangeIMSI = getLastSimChangeIMSIPrimaryDevice(context);
		Log.d(TAG, "getLastSimChangeIMSIPrimaryDevice defore entering: "+ lastSimChangeIMSI);
		// The last-change key is only seeded here, never overwritten, so it keeps the value that
		// the SIM-change path measures a change from.
		if (TextUtils.isEmpty(lastSimChangeIMSI)) {
			EsimLog.d(TAG, "updateIMSIPrimaryDevice() - updating preSimChangeIMSI: " + currentIMSI);
			setLastSimChangeIMSIPrimaryDevice(context, currentIMSI);
			Log.d(TAG, "setLastSimChangeIMSIPrimaryDevice reading: "+ getLastSimChangeIMSIPrimaryDevice(context));
		}
		return true;
	}

	/**
	 * On API 29 and later, returns the first active subscription id and ignores simSlot. If none
	 * is active, or on older levels, it returns the hashed ICCID of the subscription at index
	 * simSlot, or null when simSlot is past the list; two active subscriptions and simSlot 2 give
	 * null.
	 */
	public static String getSelectedPrimaryICCID(Context context, int simSlot) {
		EsimLog.d(TAG, "getSelectedPrimaryICCID() - simSlot : " + simSlot);
		String ICCID = null;
		if(isAndroidQAbove()) {
			ArrayList<String> ids = getSubscriptionId(context);
			if(ids != null && ids.size() > 0){
				return ids.get(0);
			}
		}
		SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
		List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
		if (subscriptionInfoList != null) {
			int simSize = subscriptionInfoList.size();
			EsimLog.d(TAG, "simSize : " + simSize);
			if (simSlot < simSize) {
				SubscriptionInfo subscriptionId = subscriptionInfoList.get(simSlot);
				ICCID =  generateSHA1Hash(subscriptionId.getIccId());
			}
		}
		return ICCID;
	}

	/**
	 * Produces identifiers in the same form as getSelectedPrimaryICCID: raw subscription ids on
	 * API 29 and later, hashed ICCIDs before that. isProvisioningNeededProfile compares a
	 * profile's stored value against this list, so a match needs both sides in the same form.
	 */
	private static ArrayList<String> getPrimaryICCIDList(Context context) {
		EsimLog.d(TAG, "getPrimaryICCIDList()");
		if(isAndroidQAbove()) {
			return getSubscriptionId(context);
		}
		ArrayList<String> iccidList = new ArrayList<>();
		SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
		List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
		if (subscriptionInfoList != null) {
			int simSize = subscriptionInfoList.size();
			EsimLog.d(TAG, "simSize : " + simSize);
			for (SubscriptionInfo info : subscriptionInfoList) {
				iccidList.add(generateSHA1Hash(info.getIccId()));
			}
		}

		return iccidList;
	}

	/**
	 * Hashes the string's bytes in the platform default charset with SHA-256 and returns 64
	 * lowercase hex characters. If the algorithm is unavailable, the input is returned unhashed.
	 */
	private static String generateSHA1Hash(String data) {
		String hash;
		try {
			byte[] base = data.getBytes(Charset.defaultCharset());
			MessageDigest sha1 = MessageDigest.getInstance("SHA-256");

			sha1.reset();

			//Get the hash's bytes
			byte[] bytes = sha1.digest(base);

			//Convert it to hexadecimal format
			StringBuilder sb = new StringBuilder();
			for (byte aByte : bytes) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair.
				// Byte 0x0a gives 10+256=266, which is "10a" and then "0a"; byte -1 masks to 255,
				// which is "1ff" and then "ff".
				sb.append(
						Integer.toString((aByte & 0xff) + 0x100, 16).substring(1)
				);
			}

			//return complete hash
			hash = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			EsimLog.e(TAG, "Exception: " + e.getMessage());
			hash = data;
		}
		return hash;
	}
	/**
	 * Reports a change only when both the last-change value and the current one are non-empty and
	 * differ, ignoring case. When the last-change value is empty, it stores the current identifier
	 * under both keys and returns false, so the first call after a reset sets the baseline.
	 */
	private static boolean isSimChangeIMSIPrimaryDevice(Context context, String currentIMSI) {
		String preIMSI = getLastSimChangeIMSIPrimaryDevice(context);
		EsimLog.d(TAG, "isSimChangeIMSIPrimaryDevice() - preSimChangeIMSI : " + preIMSI + " IMSI : " + currentIMSI);

		if (!TextUtils.isEmpty(preIMSI) && !TextUtils.isEmpty(currentIMSI)) {
			if (!preIMSI.equalsIgnoreCase(currentIMSI))
				return true;

		} else if(TextUtils.isEmpty(preIMSI)){
			setIMSIPrimaryDevice(context, currentIMSI);
			setLastSimChangeIMSIPrimaryDevice(context, currentIMSI);
		}

		return false;
	}

	/**
	 * "key_sim_change_imsi" keeps the value a change is measured from on the SIM-change path,
	 * while "key_imsi" keeps the most recent identifier seen; both live in the "esim_simchange"
	 * file.
	 */
	private static void setLastSimChangeIMSIPrimaryDevice(Context context, String preIMSI) {
		Log.d(TAG, "setLastSimChangeIMSIPrimaryDevice: "+preIMSI);
		PrefUtils.setPreferenceToCe(context, "esim_simchange", "key_sim_change_imsi", preIMSI);
	}

	private static String getLastSimChangeIMSIPrimaryDevice(Context context) {
		return PrefUtils.getPreferenceStringFromCe(context, "esim_simchange", "key_sim_change_imsi");
	}

	private static String getIMSIPrimaryDevice(Context context) {
		return PrefUtils.getPreferenceStringFromCe(context, "esim_simchange", "key_imsi");
	}

	private static void setIMSIPrimaryDevice(Context context, String iccid) {
		Log.d(TAG, "setIMSIPrimaryDevice: "+iccid);
		PrefUtils.setPreferenceToCe(context, "esim_simchange", "key_imsi", iccid);
	}

	/**
	 * Clears every key in the "esim_operator_info" file opened through this context, including
	 * "check_eligibility_date" written by the eligibility methods below; apply() writes
	 * asynchronously.
	 */
	public static void resetOperatorInfo(Context context) {
		EsimLog.d(TAG, "resetOperatorInfo()");
		SharedPreferences.Editor editor = context.getSharedPreferences("esim_operator_info", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.apply();
	}

	public static void resetOneNumberInfo(Context context) {
		EsimLog.d(TAG, "resetOneNumberInfo()");
		SharedPreferences.Editor editor = context.getSharedPreferences("esim_onenumber_status", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * A null context falls back to the application context. The stored slot (default "0") is
	 * checked against the phone types of both slots. If the stored slot reports "none" and the
	 * other slot has a SIM, the other slot is stored and returned. If both report "none", "0" is
	 * stored and 0 is returned. An unparsable stored value returns 0 without rewriting it.
	 */
	public static int getSelectedSimSlot(Context context) {
		if (context == null)
			context = HMApplication.getAppContext();
		String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		SharedPreferences sharedPreferences = context.getSharedPreferences(getSharedPreferenceFileName("esim_activation"), Context.MODE_PRIVATE);

		String value = sharedPreferences.getString("esim_selected_sim_slot", "0");
		try {
			int simSlot = Integer.parseInt(value);
			EsimLog.d(TAG, "getSelectedSimSlot() - value : " + simSlot);
			// Any stored value other than 0 takes the second branch, which checks slot 2. For
			// example, stored "1" with slot 2 "none" and slot 1 present rewrites "0" and returns
			// 0.
			if (simSlot == 0) {
				String slot1PhoneType = CallforwardingUtil.getPhoneTypeSlot1(context, deviceID);
				if ("none".equalsIgnoreCase(slot1PhoneType)) {
					String slot2phoneType = CallforwardingUtil.getPhoneTypeSlot2(context, deviceID);
					if (!"none".equalsIgnoreCase(slot2phoneType)) {
						EsimLog.d(TAG, "Sim slot-1 was selected earlier. But it is empty now. Slot-2 has a sim. So change it to slot-2");
						PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName("esim_activation"), "esim_selected_sim_slot", "1");
						return 1;
					} else {
						EsimLog.d(TAG, "Both Slots are empty. Reset to default");
						PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName("esim_activation"), "esim_selected_sim_slot", "0");
						return 0;
					}
				} else {
					EsimLog.d(TAG, "Sim exists in slot-1");
					return simSlot;
				}
			} else {
				String slot2phoneType = CallforwardingUtil.getPhoneTypeSlot2(context, deviceID);
				if ("none".equalsIgnoreCase(slot2phoneType)) {
					String slot1PhoneType = CallforwardingUtil.getPhoneTypeSlot1(context, deviceID);
					if (!"none".equalsIgnoreCase(slot1PhoneType)) {
						EsimLog.d(TAG, "Sim slot-2 was selected earlier. But it is empty now. Slot-1 has a sim. So change it to slot-1");
						PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName("esim_activation"), "esim_selected_sim_slot", "0");
						return 0;
					} else {
						EsimLog.d(TAG, "Both Slots are empty. Reset to default");
						PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName("esim_activation"), "esim_selected_sim_slot", "0");
						return 0;
					}
				} else {
					EsimLog.d(TAG, "Sim exists in slot-2");
					return simSlot;
				}
			}
		} catch (NumberFormatException e) {
			EsimLog.d(TAG, "getSelectedSimSlot() - parseException occured" + e);
		}
		return 0;
	}

	/**
	 * Slot 0 maps to SIM 1; any other value, including a negative one, maps to SIM 2.
	 * getSelectedMnc below uses the same mapping.
	 */
	public static String getSelectedMcc(int simSlot) {
		if (simSlot == 0) {
			return CallforwardingUtil.getMCCSim1();
		} else {
			return CallforwardingUtil.getMCCSim2();
		}
	}

	public static String getSelectedMnc(int simSlot) {
		if (simSlot == 0) {
			return CallforwardingUtil.getMNCSim1();
		} else {
			return CallforwardingUtil.getMNCSim2();
		}
	}

	/**
	 * A matching carrier name returns true at once. Otherwise the result is true only when the
	 * selected slot's MCC and MNC and the profile's are all non-null and each pair matches through
	 * compareValue. A null profile or phone carrier name returns false without reading the slot.
	 */
	static boolean isProfileSameCarrierWithPhone(Context context, String phoneCarrierName, ProfileInfo profileInfo) {
		boolean existProfileSameCarrier = false;

		if (profileInfo == null || phoneCarrierName == null) {
			existProfileSameCarrier = false;

		} else {
			int simSlot = getSelectedSimSlot(context);
			String mcc = getSelectedMcc(simSlot);
			String mnc = getSelectedMnc(simSlot);
			EsimLog.d(TAG, "isProfileSameCarrierWithPhone() - mcc : " + mcc + ", mnc : " + mnc + " / "  + phoneCarrierName + " / profile : " + profileInfo);
			if (phoneCarrierName.equals(profileInfo.getCarrierName()))
				return true;
			else if (mcc != null && mnc != null && profileInfo.getMcc() != null && profileInfo.getMnc() != null) {

				if(CallforwardingUtil.compareValue(mcc, profileInfo.getMcc()) &&
						CallforwardingUtil.compareValue(mnc, profileInfo.getMnc()))
					existProfileSameCarrier = true;
				else
					existProfileSameCarrier = false;
				EsimLog.d(TAG, "isProfileSameCarrierWithPhone() - result : " + existProfileSameCarrier);
			}
		}
		return existProfileSameCarrier;
	}

	/**
	 * Exact, case-sensitive comparisons against fixed operator names; null input gives false.
	 */
	public static boolean isPhoneOperatorKT(String operatorName) {
		return "KT".equals(operatorName);
	}

	public static boolean isPhoneOperatorVzw(String operatorName) {
		return "Verizon".equals(operatorName);
	}

	public static boolean isPhoneOperatorVivo(String operatorName) {
		return "Vivo".equals(operatorName);
	}

	public static boolean isPhoneOperatorSKT(String operatorName) {
		return "SK Telecom".equals(operatorName);
	}

	/**
	 * Test mode "on" in the device-id-prefixed activation file forces false before any SIM data is
	 * read. Otherwise, the selected slot's MCC must match "460" and its MNC one of the listed
	 * values, each through compareValue. The carrier name looked up here is only logged.
	 */
	public static boolean isChinaOperator(String deviceId) {

		String value = PrefUtils.getPreferenceStringFromCe(HMApplication.getAppContext(), getSharedPreferenceFileName(deviceId, "esim_activation"), "test_mode");
		if ("on".equals(value)) {
			EsimLog.d(TAG , "isChinaOperatorCarrier() - Test mode : " + value);
			return false;
		}

		int simSlot = getSelectedSimSlot(null);
		String mcc = getSelectedMcc(simSlot);
		String mnc = getSelectedMnc(simSlot);
		String carrierName = CallForwardManager.getSIMCarrier(mcc, mnc);
		EsimLog.d(TAG, "carrier name: " + carrierName + " mcc: " + mcc + " mnc: " + mnc);
		if (CallforwardingUtil.compareValue(mcc, "460") &&
				(	CallforwardingUtil.compareValue(mnc, "00") ||
						CallforwardingUtil.compareValue(mnc, "02") ||
						CallforwardingUtil.compareValue(mnc, "07") ||
						CallforwardingUtil.compareValue(mnc, "08") ||
						CallforwardingUtil.compareValue(mnc, "10") ||
						CallforwardingUtil.compareValue(mnc, "20") ||
						CallforwardingUtil.compareValue(mnc, "30") ||
						CallforwardingUtil.compareValue(mnc, "03") ||
						CallforwardingUtil.compareValue(mnc, "11") ||
						CallforwardingUtil.compareValue(mnc, "12") ||
						CallforwardingUtil.compareValue(mnc, "01") ||
						CallforwardingUtil.compareValue(mnc, "06") ||
						CallforwardingUtil.compareValue(mnc, "09") )) {
			EsimLog.d(TAG, "China carrier found");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Treats a friendly name as already carrying the ICCID suffix when its text after the last
	 * hyphen equals the ICCID's last four characters, ignoring case. "Op-1234" with an ICCID
	 * ending "1234" gives true; a name without a hyphen gives false.
	 */
	private static boolean isICCIDAvailable(String friendlyName, String iccid) {

		if (TextUtils.isEmpty(friendlyName) || TextUtils.isEmpty(iccid))
			return false;
		boolean isICCIDExists = false;

		String nameArray[] = friendlyName.split("-");
		if (nameArray.length > 1) {
			String strSavedName = nameArray[nameArray.length - 1];
			String strReceivedName = iccid.substring(iccid.length() - 4, iccid.length());
			if (strSavedName.equalsIgnoreCase(strReceivedName)) {
				isICCIDExists = true;
			}
		}

		EsimLog.d(TAG, "Returning from isICCIDPresent profileName: "+convertLog(friendlyName) +" isICCIDExists: "+ isICCIDExists);

		return isICCIDExists;
	}
	/**
	 * Reads "no_enabled" as a string. A missing key or bad JSON gives false, and Boolean.valueOf
	 * is true only for "true" in any case, so "yes" gives false. The other operator flag readers
	 * below follow the same pattern with their own keys.
	 */
	public static boolean getOperatorNoEnabled(String jsonResp) {
		EsimLog.d(TAG, "getOperatorNoEnabled() - gmFeature : " + jsonResp);
		if (TextUtils.isEmpty(jsonResp))
			return false;

		String noEnabled = null;
		try {
			JSONObject root = new JSONObject(jsonResp);
			noEnabled = root.getString("no_enabled");
		} catch(JSONException e) {
			EsimLog.d(TAG, "getOperatorNoEnabled() - have JSONException getting noEnabled : " + e);
			return false;
		}
		EsimLog.d(TAG, "getOperatorNoEnabled() - noEnabled : " + noEnabled);
		return Boolean.valueOf(noEnabled);
	}

	public static boolean getOperatorOneNumberOnly(String jsonResp) {
		EsimLog.d(TAG, "getOperatorOneNumberOnly() - gmFeature : " + jsonResp);
		if (TextUtils.isEmpty(jsonResp))
			return false;

		String oneNumberOnly = null;
		try {
			JSONObject root = new JSONObject(jsonResp);
			oneNumberOnly = root.getString("one_number_only");
		} catch(JSONException e) {
			EsimLog.d(TAG, "getOperatorOneNumberOnly() - have JSONException getting oneNumberOnly : " + e);
			return false;
		}
		EsimLog.d(TAG, "getOperatorOneNumberOnly() - oneNumberOnly : " + oneNumberOnly);
		return Boolean.valueOf(oneNumberOnly);
	}

	public static boolean getOperatorEnableWhenActivated(String jsonResp) {
		EsimLog.d(TAG, "getOperatorEnableWhenActivated() - gmFeature : " + jsonResp);
		if (TextUtils.isEmpty(jsonResp))
			return false;

		String enableWhenActivated = null;
		try {
			JSONObject root = new JSONObject(jsonResp);
			enableWhenActivated = root.getString("enable_when_activated");
		} catch(JSONException e) {
			EsimLog.d(TAG, "getOperatorEnableWhenActivated() - have JSONException getting enableWhenActivated : " + e);
			return false;
		}
		EsimLog.d(TAG, "getOperatorEnableWhenActivated() - enableWhenActivated : " + enableWhenActivated);
		// Here an empty string value counts as true, while a missing key still throws and returns
		// false.
		return TextUtils.isEmpty(enableWhenActivated) || Boolean.valueOf(enableWhenActivated);
	}

	public static boolean getOperatorDisableWhenDeactivated(String jsonResp) {
		EsimLog.d(TAG, "getOperatorDisableWhenDeactivated() - gmFeature : " + jsonResp);
		if (TextUtils.isEmpty(jsonResp))
			return false;

		String disableWhenActivated = null;
		try {
			JSONObject root = new JSONObject(jsonResp);
			disableWhenActivated = root.getString("disable_when_deactivated");
		} catch(JSONException e) {
			EsimLog.d(TAG, "getOperatorDisableWhenDeactivated() - have JSONException getting disableWhenActivated : " + e);
			return false;
		}
		EsimLog.d(TAG, "getOperatorDisableWhenDeactivated() - disableWhenActivated : " + disableWhenActivated);
		return Boolean.valueOf(disableWhenActivated);
	}

	public static boolean isOperatorForProfileBackgroundDownload(String jsonResp) {
		EsimLog.d(TAG, "isOperatorForProfileBackgroundDownload() - gmFeature : " + jsonResp);
		if (TextUtils.isEmpty(jsonResp))
			return false;

		String profileBackgroundDownload = null;
		try {
			JSONObject root = new JSONObject(jsonResp);
			profileBackgroundDownload = root.getString("profile_bg_download");
		} catch(JSONException e) {
			EsimLog.d(TAG, "isOperatorForProfileBackgroundDownload() - have JSONException getting profileBackgroundDownload : " + e);
			return false;
		}
		EsimLog.d(TAG, "isOperatorForProfileBackgroundDownload() - profileBackgroundDownload : " + profileBackgroundDownload);
		return Boolean.valueOf(profileBackgroundDownload);
	}


	/**
	 * Returns the raw "self_payment_csc" value, or null for empty input, bad JSON or a missing
	 * key.
	 */
	public static String getSelfPaymentCSC(String jsonResp) {
		if (TextUtils.isEmpty(jsonResp)) {
			EsimLog.d(TAG, "isSelfPaymentODA() - gmFeature is empty.");
			return null;
		}

		try {
			JSONObject root = new JSONObject(jsonResp);
			return root.getString("self_payment_csc");
		} catch(JSONException e) {
			EsimLog.d(TAG, "isSelfPaymentODA() - JSONException : " + e);
		}
		return null;
	}

	public static boolean isSelfPaymentWatch(String deviceId, String gmfeature) {
		String lookupCSC = getSelfPaymentCSC(gmfeature);
		if (lookupCSC == null)
			return false;

		String watchCSC = IUHostManager.getInstance().getWearableStatus(deviceId).getSalesCode().toLowerCase();
		lookupCSC = lookupCSC.toLowerCase();
		EsimLog.d(TAG, "isSelfPaymentWatch() - lookup csc : " + lookupCSC + ", watch csc : " + watchCSC);
		// Case-insensitive substring test: a lookup value "aaa,bbb" and a watch sales code "BBB"
		// give true.
		return lookupCSC.contains(watchCSC);
	}

	/**
	 * True only when "self_payment_oda" parses as true and the watch's sales code appears in
	 * "self_payment_csc"; Boolean.parseBoolean treats anything but "true" (any case) as false.
	 */
	public static boolean isSelfPaymentODA(String deviceId, String jsonResp) {
		if (TextUtils.isEmpty(jsonResp)) {
			EsimLog.d(TAG, "isSelfPaymentODA() - gmFeature is empty.");
			return false;
		}

		String value = null;
		try {
			JSONObject root = new JSONObject(jsonResp);
			value = root.getString("self_payment_oda");
		} catch(JSONException e) {
			EsimLog.d(TAG, "isSelfPaymentODA() - JSONException : " + e);
			return false;
		}
		boolean result = Boolean.parseBoolean(value);
		if (result && isSelfPaymentWatch(deviceId, jsonResp)) {
			result = true;
		} else {
			result = false;
		}
		EsimLog.d(TAG, "isSelfPaymentODA() - gmfeature value : " + value + ", result : " + result);

		return result;
	}

	/**
	 * True when ODA self payment does not apply and isPhoneOperatorSKT matches the operator name.
	 */
	public static boolean noSelfPayment_SKT(String deviceId, String jsonResp, String operatorName) {
		boolean result = false;
		if (!isSelfPaymentODA(deviceId, jsonResp) && isPhoneOperatorSKT(operatorName)) {
			result = true;
		} else {
			result = false;
		}
		// Mark the enabled profile as activated when no self payment is needed
		if (result) {
			ProfileInfo profile = ProfileManager.getInstance().getEnabledProfile();
			if (profile != null) {
				String activateStatus = profile.getNetworkActivated();
				if(!"ACTIVATED".equals(activateStatus)) {
					profile.setNetworkActivated("ACTIVATED");
					ProfileManager.getInstance().updateActivatedState(profile.getProfileId(), "ACTIVATED");
				}
			}
		}
		return result;
	}

	public static boolean getReplaceOperatorName(String jsonResp) {
		String value = null;

		EsimLog.d(TAG, "getReplaceOperatorName() - gmFeature : " + jsonResp);
		if (TextUtils.isEmpty(jsonResp))
			return false;
		try {
			JSONObject root = new JSONObject(jsonResp);
			// Same reading as the flag getters above, with the key "replaceOperatorName".
			value = root.getString("replaceOperatorName");
		} catch(JSONException e) {
			EsimLog.d(TAG, "getReplaceOperatorName() - have JSONException getting replaceOperatorName : " + e);
			return false;
		}
		boolean result = Boolean.valueOf(value);

		EsimLog.d(TAG, "getReplaceOperatorName() - replaceOperatorName : " + value);
		return result;

	}

	/**
	 * Reads "use_callForkingStatus_fromSGC" with Boolean.parseBoolean; empty input, bad JSON or a
	 * missing key give false.
	 */
	public static boolean isUseCallforkingSGC(String jsonResp) {
		EsimLog.d(TAG, "isUseCallforkingSGC() - gmFeature : " + jsonResp);
		if (TextUtils.isEmpty(jsonResp)) {
			return false;
		}

		String value = null;
		try {
			JSONObject root = new JSONObject(jsonResp);
			value = root.getString("use_callForkingStatus_fromSGC");
		} catch(JSONException e) {
			EsimLog.d(TAG, "isUseCallforkingSGC() - JSONException : " + e);
			return false;
		}
		EsimLog.d(TAG, "isUseCallforkingSGC() - isCallforking : " + value);
		return Boolean.parseBoolean(value);
	}

	/**
	 * Uses the corrected slot from getSelectedSimSlot as an index into the active subscription
	 * list, so slot 1 with one active subscription gives null. A null carrier name becomes the
	 * string "null" through String.valueOf.
	 */
	public static String getSIMOperatorName(Context context) {
		String operatorName = null;
		if (context == null) {
			EsimLog.d(TAG, "getOperatorName() - context is null");
			return operatorName;
		}

		SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
		List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
		if (subscriptionInfoList != null) {
			int simSize = subscriptionInfoList.size();
			int simSlot = getSelectedSimSlot(context);
			EsimLog.d(TAG, "getOperatorName() - simSize : " + simSize + ", simSlot : " + simSlot);
			if (simSlot < simSize) {
				SubscriptionInfo subscriptionId = subscriptionInfoList.get(simSlot);
				operatorName = String.valueOf(subscriptionId.getCarrierName());
			}
		}

		EsimLog.d(TAG, "getOperatorName() - operatorName : " + operatorName);
		return operatorName;
	}

	/**
	 * Builds "<carrier>-<last four ICCID characters>", falling back to the friendly name when the
	 * carrier is empty; carrier "Op" and an ICCID ending "1234" give "Op-1234". If both names are
	 * empty, it returns "" without reading the ICCID.
	 */
	private static String updateCarrierNameWithICCID(String friendlyName, String carrierName, String iccid) {

		if (TextUtils.isEmpty(carrierName) && TextUtils.isEmpty(friendlyName))
			return "";
		String strSubstring = iccid.substring(iccid.length() - 4, iccid.length());
		String displayedName = carrierName;
		if (TextUtils.isEmpty(carrierName)) {
			displayedName = friendlyName;
		}
		displayedName = displayedName + "-" + strSubstring;
		EsimLog.d(TAG, "updateCarrierNameWithICCID() - displayName : " + displayedName);
		return displayedName;
	}

	/**
	 * Proceeds when any name is present or when both carrier and profile id are. A profile name
	 * lacking the ICCID suffix is rebuilt by updateCarrierNameWithICCID from the carrier name, or
	 * from itself when the carrier is empty. A non-empty nickname still takes precedence. When
	 * nothing qualifies, the result is "".
	 */
	public static String getDisplayName(String profileName, String profileNickname, String carrierName, String profileId) {
		String displayName = "";

		if (!TextUtils.isEmpty(profileName) || !TextUtils.isEmpty(profileNickname)
				|| (!TextUtils.isEmpty(carrierName) && !TextUtils.isEmpty(profileId))) {

			if (!EsimUtil.isICCIDAvailable(profileName, profileId)) {
				profileName = EsimUtil.updateCarrierNameWithICCID(profileName, carrierName, profileId);
			}
			displayName = profileNickname;
			if (TextUtils.isEmpty(profileNickname)) {
				displayName = profileName;
			}
			EsimLog.d(TAG, "The Profile name which will be used : " + displayName);

		}
		return displayName;

	}

	public static boolean isOperatorRawDataEmpty(String rawData) {
		// The SIM-change marker string, compared ignoring case, counts as empty just like null or
		// "".
		if (TextUtils.isEmpty(rawData) || "operator_info_need_update_from_sim_changed".equalsIgnoreCase(rawData))
			return true;
		return false;
	}

	public static boolean isOperatorInfoAvailable(Context context) {
		// True unless the stored raw data is null, empty or the SIM-change marker.
		String rawData = PrefUtils.getPreferenceStringFromCe(context, "esim_operator_info", "operator_info_raw_data");
		EsimLog.d(TAG, "isOperatorInfoAvailable() - raw_data : " + rawData);

		boolean hasOperatorInfo = true;
		if (EsimUtil.isOperatorRawDataEmpty(rawData))
			hasOperatorInfo = false;

		return hasOperatorInfo;
	}

	public static boolean isSupportedES(Context context) {

		boolean isSupportedES = false;

		String supportES = PrefUtils.getPreferenceStringFromCe(context, "esim_operator_info", "es_support");
		EsimLog.d(TAG, "isSupportedES() - es_support : " + supportES);
		// True only for "true" in any letter case; a missing key gives false.
		if ("true".equalsIgnoreCase(supportES))
			isSupportedES = true;

		return isSupportedES;

	}

	public static String getPhoneOperatorName(Context context) {
		String operatorName = PrefUtils.getPreferenceStringFromCe(context, "esim_operator_info", "operator_name");
		EsimLog.d(TAG, "getPhoneOperatorName() - operatorName : " + operatorName);
		return operatorName;
	}


	/**
	 * Polls every 4 s for up to 30 s. Once data is up on a tick, it checks again 3 s later before
	 * requesting operator info, then cancels the timer so the request is sent once. Each call
	 * cancels the earlier timer before replacing the static timer reference.
	 */
	public static void checkNetworkConnectionAfterSIMChange(final String deviceID) {
		EsimLog.d(TAG, "checkNetworkConnectionAfterSIMChange");
		// The application context is captured once, so the ticks and the delayed check do not hold
		// the caller's context.
		final Context appContext = HMApplication.getAppContext();
		cancelNetworkConnectionAfterSIMChange();
		// Thirty seconds in total with a tick every four seconds. CountDownTimer delivers its
		// first tick as soon as start() runs, so data availability is checked immediately.
		networkConnectivityTimer = new CountDownTimer(30000L, 4000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				EsimLog.d(TAG, "networkConnectivityTimer going to try");
				if (SharedCommonUtils.isDataNetworkAvailable(appContext)) {
					// The handler binds to the looper of the thread running onTick, so the delayed
					// check runs on that same thread.
					final Handler handler = new Handler();
					final CountDownTimer timer = this;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The identity check against the static field makes the runnable do
							// nothing if a newer call or cancelNetworkConnectionAfterSIMChange
							// replaced or cleared the timer during the 3 s delay. Several ticks
							// can each queue a runnable, but the first that succeeds clears the
							// field, so the rest fail this check.
							if (networkConnectivityTimer == timer && SharedCommonUtils.isDataNetworkAvailable(appContext)) {
								HMeSIMManager.getInstance().requestOperatorInfo(deviceID);
								// cancel() resolves to the enclosing CountDownTimer and stops
								// further ticks; clearing the field next disables any other queued
								// runnables.
								cancel();
								networkConnectivityTimer = null;
							}
						}
					}, 3000L);
				}
			}

			@Override
			public void onFinish() {
				EsimLog.d(TAG, "finished all the countdowns but network was not available. Cannot fetch operator info.");
			}
		};
		networkConnectivityTimer.start();
	}

	public static void cancelNetworkConnectionAfterSIMChange() {
		EsimLog.d(TAG, "cancelNetworkConnectionAfterSIMChange");
		// Does nothing when no poll is running. After it runs, any pending delayed runnable fails
		// its identity check.
		if (networkConnectivityTimer != null) {
			networkConnectivityTimer.cancel();
			networkConnectivityTimer = null;
		}
	}

	/**
	 * Returns false for a null profile, an empty provisioning value or stored primary identifier,
	 * or a provisioning value of "true" in any case. Otherwise it is true only when the stored
	 * primary identifier equals, case-sensitively, one of the phone's current identifiers from
	 * getPrimaryICCIDList.
	 */
	public static boolean isProvisioningNeededProfile(Context context, ProfileInfo profileInfo) {
		boolean needProvisioning = false;
		if (profileInfo == null) {
			EsimLog.e(TAG, "isProvisioningNeededProfile() - profileInfo is null");
			return false;
		}

		if (TextUtils.isEmpty(profileInfo.getProvisioning())
				|| TextUtils.isEmpty(profileInfo.getPrimaryDeviceIMSI())) {
			EsimLog.d(TAG, "isProvisioningNeededProfile() - no checking provisioning");
			return false;
		}

		if ("true".equalsIgnoreCase(profileInfo.getProvisioning())) {
			EsimLog.d(TAG, "isProvisioningNeededProfile() - profile is provisioning.");
			return false;
		}

		List<String> iccidList = getPrimaryICCIDList(context);
		for (String iccid : iccidList) {
			if (profileInfo.getPrimaryDeviceIMSI().equals(iccid)) {
				needProvisioning = true;
				EsimLog.d(TAG, "isProvisioningNeededProfile() - find matching primary device IMSI.");
				break;
			}
		}

		if (!needProvisioning)
			EsimLog.d(TAG, "isProvisioningNeededProfile() - no matching primary device IMSI");


		return needProvisioning;
	}

	public static void updatePhoneSimInfo(String deviceId, boolean isFromSimChanged) {
		EsimLog.d(TAG, "updatePhoneSimInfo start");
		// The multi-SIM cache is cleared before the SIM 1 and SIM 2 phone types are read and
		// stored. SIM-change detection then runs, and its boolean result is not used here.
		MultiSimCallForwardManager.clear();
		StatusUtils.updatePhoneTypeSim1Pref(deviceId, MultiSimCallForwardManager.getPhoneTypeSim1());
		StatusUtils.updatePhoneTypeSim2Pref(deviceId, MultiSimCallForwardManager.getPhoneTypeSim2());
		EsimUtil.updateIMSIPrimaryDevice(HMApplication.getAppContext(), deviceId, isFromSimChanged);

		EsimLog.d(TAG, "updatePhoneSimInfo end");
	}

	/**
	 * Locked means a file-based-encryption device whose user has not yet unlocked; a device
	 * without FBE is never reported as locked.
	 */
	public static boolean isPreferenceLocked(Context context) {
		boolean isLocked = false;
		if (FileEncryptionUtils.isFBEDevice(context)) {
			isLocked = !FileEncryptionUtils.isUserUnlocked(context);
			EsimLog.i(TAG, "isPreferenceLocked() - locked : " + isLocked);
		} else {
			EsimLog.i(TAG, "isPreferenceLocked() - device isn't support FBE.");
		}
		return isLocked;
	}

	/**
	 * Tasks live in "esim_fbe_status", opened through the encryption context from
	 * FileEncryptionUtils. The string set "tasks_after_unlocked" lists task names, and each task's
	 * value is stored under its own name. Returns null when no context is available and an empty
	 * array when no task is queued.
	 */
	public static String[] getTasksAfterUnlocked(Context context) {
		EsimLog.i(TAG, "getTasksAfterUnlocked()");
		context = FileEncryptionUtils.getEncryptionContext(context);
		if (context == null) {
			return null;
		}

		SharedPreferences preferences = context.getSharedPreferences("esim_fbe_status", Context.MODE_PRIVATE);
		if (preferences == null) {
			EsimLog.e(TAG, "getTasksAfterUnlocked() - preference is null");
			return null;
		}

		Set<String> stringSet = preferences.getStringSet("tasks_after_unlocked", new HashSet<>());
		EsimLog.d(TAG, "getTasksAfterUnlocked() - tasks : " + stringSet);
		return stringSet.toArray(new String[stringSet.size()]);
	}

	public static String getTaskValueAfterUnlocked(Context context, String task) {
		context = FileEncryptionUtils.getEncryptionContext(context);
		if (context == null) {
			return null;
		}

		SharedPreferences preferences = context.getSharedPreferences("esim_fbe_status", Context.MODE_PRIVATE);
		if (preferences == null) {
			EsimLog.e(TAG, "getTaskValueAfterUnlocked() - preference is null");
			return null;
		}

		// Returns the value stored under the task name, or null when that key is absent.
		if (preferences.contains(task)) {
			EsimLog.i(TAG, "getTaskValueAfterUnlocked() - task : " + task);
			return preferences.getString(task, null);
		} else {
			EsimLog.i(TAG, "getTaskValueAfterUnlocked() - task : " + task + " has no value");
			return null;
		}
	}

	public static void addTaskAfterUnlocked(Context context, String task, String value) {
		// A null value is rejected here because modifyTaskAfterUnlocked treats null as a removal.
		if (value == null) {
			EsimLog.e(TAG, "addTaskAfterUnlocked() - value is null");
			return;
		}

		modifyTaskAfterUnlocked(context, task, value);
	}

	public static void removeTaskAfterUnlocked(Context context, String task) {
		modifyTaskAfterUnlocked(context, task, null);
	}

	public static void clearTasksAfterUnlocked(Context context) {
		EsimLog.i(TAG, "clearTasksAfterUnlocked()");
		context = FileEncryptionUtils.getEncryptionContext(context);
		if (context == null) {
			return;
		}

		SharedPreferences preferences = context.getSharedPreferences("esim_fbe_status", Context.MODE_PRIVATE);
		if (preferences == null) {
			EsimLog.e(TAG, "clearTasksAfterUnlocked() - preference is null");
			return;
		}

		SharedPreferences.Editor editor = preferences.edit();
		if (editor == null) {
			EsimLog.e(TAG, "clearTasksAfterUnlocked() - preference editor is null");
			return;
		}

		// Removes the index set and only the task keys named in eSIMConstant.TASKS_AFTER_UNLOCKED;
		// a value stored under any other name stays.
		if (preferences.contains("tasks_after_unlocked")) {
			editor.remove("tasks_after_unlocked");
		}

		for (String task : eSIMConstant.TASKS_AFTER_UNLOCKED) {
			if (preferences.contains(task)) {
				editor.remove(task);
			}
		}

		editor.apply();
	}

	/**
	 * Rewrites one task and the index in a single editor apply. The task's key and its index entry
	 * are removed, then re-added with the new value when value is non-null, and the whole set is
	 * written back. Adding an existing task replaces its value without duplicating the name, since
	 * the index is a set. Removing an unknown task only rewrites the set unchanged.
	 */
	private static void modifyTaskAfterUnlocked(Context context, String task, String value) {
		EsimLog.i(TAG, "modifyTaskAfterUnlocked() - task : " + task + " value : " + value);
		context = FileEncryptionUtils.getEncryptionContext(context);
		if (context == null) {
			return;
		}

		SharedPreferences preferences = context.getSharedPreferences("esim_fbe_status", Context.MODE_PRIVATE);
		if (preferences == null) {
			EsimLog.e(TAG, "modifyTaskAfterUnlocked() - preference is null");
			return;
		}

		SharedPreferences.Editor editor = preferences.edit();
		if (editor == null) {
			EsimLog.e(TAG, "modifyTaskAfterUnlocked() - preference editor is null");
			return;
		}

		Set<String> stringSet = preferences.getStringSet("tasks_after_unlocked", new HashSet<>());
		// These are independent ifs, not an else-if chain, so each removal runs whenever its own
		// key is present.
		if (preferences.contains(task)) {
			editor.remove(task);
		} if (stringSet.contains(task)) {
			stringSet.remove(task);
		} if (preferences.contains("tasks_after_unlocked")) {
			editor.remove("tasks_after_unlocked");
		}

		if (value != null) {
			editor.putString(task, value);
			stringSet.add(task);
		}
		editor.putStringSet("tasks_after_unlocked", stringSet);
		editor.apply();
	}

	/**
	 * The prefix comes from CommonUtils.getAddressPath(..., false). The two-argument form below
	 * uses deviceId as the prefix instead, and sharedPreferenceDataMigration renames files into
	 * that form.
	 */
	public static String getSharedPreferenceFileName(String source) {
		return CommonUtils.getAddressPath(HMApplication.getAppContext(), false) + "_" + source;
	}

	public static String getSharedPreferenceFileName(String deviceId, String source) {
		return deviceId + "_" + source;
	}

	/**
	 * Returns the name, with extension, of the first file in the shared-preferences directory
	 * whose name contains source. File.listFiles gives no guaranteed order, so with several
	 * matches any one may be returned. Returns null when the directory cannot be listed or nothing
	 * matches.
	 */
	private static String getFullFileName(final String source) {
		String path = getPreferenceFilePath();
		File dir = new File(path);
		File[] files = dir.listFiles();
		String fullFileName = null;
		if (files == null) {
			return fullFileName;
		}

		for (File file : files) {
			if (file != null) {
				String name = file.getName();
				if (name.contains(source)) {
					fullFileName = file.getName();
					break;
				}
			}
		}
		return fullFileName;


	}

	/**
	 * The activation file is moved from its bare name, while the notification file is found by
	 * substring so that any prefix before "_esim_notification" is kept. ".xml" is stripped because
	 * sharedPreferenceDataMigration appends it again; "p_esim_notification.xml" becomes
	 * "<deviceId>_p_esim_notification.xml".
	 */
	public static void checkSharedPreferenceDataMigration(String deviceId) {
		EsimLog.d(TAG, "checkSharedPreferenceDataMigration()");
		if (EsimUtil.isSupportESIM2Activation(deviceId)) {
			EsimLog.d(TAG, "checkSharedPreferenceDataMigration() - support esim phase 2");
			sharedPreferenceDataMigration("esim_activation", deviceId);
			String notificationSrc = getFullFileName("_esim_notification");
			if (!TextUtils.isEmpty(notificationSrc)) {
				if (notificationSrc.endsWith(".xml")) {
					notificationSrc = notificationSrc.substring(0, notificationSrc.length() - 4);
				}
				sharedPreferenceDataMigration(notificationSrc, deviceId);
			}
		}
	}

	private static String getPreferenceFilePath() {
		// SharedPreferences XML files sit in "shared_prefs" under the app data directory, which is
		// the parent of getFilesDir().
		return HMApplication.getAppContext().getFilesDir().getParent() + "/shared_prefs/";
	}


	/**
	 * Renames "<source>.xml" to "<deviceId>_<source>.xml" in the same directory; when the source
	 * file does not exist, nothing is moved.
	 */
	private static void sharedPreferenceDataMigration(final String source, String deviceId) {
		String filePath = getPreferenceFilePath() + source + ".xml";
		EsimLog.d(TAG, "sharedPreferenceDataMigration() - filePath : " + filePath);

		File file = new File(filePath);
		if (!file.exists()) {
			EsimLog.d(TAG, "sharedPreferenceDataMigration() - file is not existed");
			return;
		}

		final String newFileName = getSharedPreferenceFileName(deviceId, source);
		String newFilePath = getPreferenceFilePath() + newFileName + ".xml";
		EsimLog.d(TAG, "sharedPreferenceDataMigration() - newFilePath : " + newFilePath);
		File newFile = new File(newFilePath);
		file.renameTo(newFile);
		file.delete();

	}

	/**
	 * Returns Date.toString() of the current time in the default time zone, and also prints it to
	 * standard output.
	 */
	public static String getStringTime() {
		long currentTimeMillis = System.currentTimeMillis();
		Date currentDate = new Date(currentTimeMillis); // Current date
		System.out.println("current Date: " + currentDate);
		return "" + currentDate.toString();
	}

	public static boolean isAutomaticTestModeOn(Context context) {
		String value = PrefUtils.getPreferenceStringFromCe(context, getSharedPreferenceFileName("esim_activation"), "automatic_test_mode");
		// Only the exact lowercase "on" enables it.
		if ("on".equals(value)) {
			EsimLog.d(TAG , "isAutomaticTestModeOn() - automaticTestMode : " + value);
			return true;
		}

		return false;
	}

	private static boolean isEngBuild() {
		return Build.TYPE.equals("eng");
	}

	/**
	 * True only on builds whose Build.TYPE is "eng"; a NoSuchMethodError while reading it is
	 * logged and treated as false.
	 */
	private static boolean DEBUGGABLE() {

		boolean isEngBinary = false;
		try {
			isEngBinary = isEngBuild();
		} catch (NoSuchMethodError nsme) {
			EsimLog.d(TAG, "DEBUGGABLE() - error : " + nsme.toString());
		}
		return isEngBinary;
	}

	/**
	 * On eng builds the message is returned unchanged. Otherwise all but the last four characters
	 * become '*', so "ABCDEFGH" becomes "****EFGH". A message of four characters or fewer is fully
	 * masked, so "ABC" gives "***". Null or empty input returns null.
	 */
	public static String convertLog(String message) {
		if (DEBUGGABLE()) {
			return message;
		} else {
			if (TextUtils.isEmpty(message))
				return null;
			StringBuilder s = new StringBuilder(message);
			int iccIdLength = 4;
			int msgLength = s.length();
			if (msgLength > iccIdLength)
				msgLength -= iccIdLength;

			for (int i = 0; i < msgLength; i++) {
				s.setCharAt(i, '*');
			}
			return s.toString();
		}

	}

	public static void setEligibilityTips(Context context, String deviceId, boolean value) {
		// Writes to the device-id-prefixed inline-cue file, and always resets the matching
		// "_close" flag to false alongside the tip value.
		PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName(deviceId, "pref_esim_inlinecue"), "networkNotAvailableTip", value);
		PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName(deviceId, "pref_esim_inlinecue"), "networkNotAvailableTip_close", false);
	}

	public static void setEligibilityURL(Context context, String deviceId, String value) {
		PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName(deviceId, "pref_esim_inlinecue"), "url", value);
	}

	public static void setSimChangeDetectedTips(Context context, String deviceId, boolean value) {
		// With value false and at least one recorded profile, writes "simChangeDetectedTip" as
		// false and resets its close flag. In every other case, including value true, only
		// "noEsimTip_close" is reset to false.
		if ((value == false) && (getESIMProfileCount() != 0)) {
			PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName(deviceId, "pref_esim_inlinecue"), "simChangeDetectedTip", value);
			PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName(deviceId, "pref_esim_inlinecue"), "simChangeDetectedTip_close", false);
		} else {
			PrefUtils.setPreferenceToCe(context, getSharedPreferenceFileName(deviceId, "pref_esim_inlinecue"), "noEsimTip_close", false);
		}
	}
	/**
	 * Dates are formatted as "dd-MM-yyyy" with Locale.UK. When no date is stored, today's is
	 * stored and true is returned, so the first call counts as done. Later, the result is true
	 * only while the stored date equals today's string.
	 */
	public static boolean isEligibilityCheckDone(Context context) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
		String today = sdf.format(date);

		String doneCheck = PrefUtils.getPreferenceStringFromCe(context, "esim_operator_info", "check_eligibility_date");
		if (TextUtils.isEmpty(doneCheck)) {
			android.content.SharedPreferences prefs = context.getSharedPreferences("esim_operator_info", Context.MODE_PRIVATE);
			android.content.SharedPreferences.Editor editor = prefs.edit();
			editor.putString("check_eligibility_date", today);
			editor.apply();
			doneCheck = today;

		}
		if (today.equals(doneCheck)) {
			return true;
		}
		return false;
	}

	/**
	 * Stores today's date in the same format, so isEligibilityCheckDone returns true for the rest
	 * of that day.
	 */
	public static void updateEligibilityDone(Context context) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
		String dateStr = sdf.format(date);

		android.content.SharedPreferences prefs = context.getSharedPreferences("esim_operator_info", Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putString("check_eligibility_date", dateStr);
		editor.apply();

		EsimLog.d(TAG, "updateEligibilityDone() - dateStr " + dateStr);
	}

	/**
	 * Maps a scenario code to its name; 0, 5 and any other unlisted code give "SCENARIO_NONE".
	 */
	public static String getScenarioTypeString(String deviceID, int type) {
		String state = null;
		switch (type) {
			case -1:
				state = "NO_DATA";
				break;
			case 1:
				state = "ESIM_ACTIVATION";
				break;
			case 2:
				state = "SIM_CHANGED";
				break;
			case 3:
				state = "OOBE_CHECK_SERVICE_STATUS";
				break;
			case 4:
				state = "PUSH_NOTIFICATION";
				break;
			case 6:
				state = "ELIGIBILITY_CHECK";
				break;
			case 7:
				state = "MANAGE_SUBSCRIPTION";
				break;
			case 8:
				state = "POLLING";
				break;
			case 9:
				state = "INITIALIZE";
				break;
			case 10:
				state = "RETRY_INITIALIZE";
				break;
			case 11:
				state = "CHECK_LOOKUP_BY_SIM_CHANGED";
				break;
			default:
				state = "SCENARIO_NONE";
				break;
		}

		return state;
	}
}
