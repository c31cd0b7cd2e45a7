/*
 * Builds an XML registration record for the connected wearable and POSTs it to the profile
 * server's devices endpoint for the signed-in user. registerDeviceToSAServer reads the user id,
 * API host and access token from the encrypted "scs_pref_HM" preferences and gets the wearable's
 * status through its status manager. It then passes that device's fields to getXML. getXML
 * serializes a userDeviceCreate document. When isSamsungDevice() returns false, it hands the open
 * serializer to addOtherDeviceInformation, which appends an otherCompanyDevice block describing
 * the host phone before the root tag is closed. Errors during the request are caught and printed,
 * and the caller gets no result.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Xml;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlSerializer;

public class SADeviceRegister {
	public static final String TAG = "SA::SADeviceRegister";

	private static final String OSP_APP_ID = "YOUR_OSP_APP_ID";

	/**
	 * Does blocking network I/O on the calling thread. It returns early, with nothing sent, when
	 * the status manager can't be obtained or the wearable status is null.
	 */
	public static void registerDeviceToSAServer(){
		HMLog.d(TAG, "registerDeviceToSAServer() starts...");

		// Missing preference values default to "", and the request is still built from them. An
		// empty user id gives a path ending in "/user//devices".
		SharedPreferences appPrefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
			.getSharedPreferences("scs_pref_HM", 0);
		String accessToken 		= "";
		String accessUrl 		= "";
		String userId 			= "";
		String accessTokenUrl 	= "";

		userId = appPrefs.getString("user_id", "");
		accessTokenUrl = appPrefs.getString("api_server_url", "");
		accessToken = appPrefs.getString("access_token", "");

		// This id picks the status manager and is also sent as deviceNetworkAddressText in the
		// XML.
		String bgAddress 	 = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		IStatusManager statusManager = null;
		try {
			statusManager = ManagerUtils.getStatusManager(bgAddress);
		} catch (DeviceNotSupportedException e) {
			HMLog.e(TAG, "registerDeviceToSAServer() fail to get statusManager of " + bgAddress);
			e.printStackTrace();
			return;
		}
		if(statusManager != null){
			DeviceInfo wearableDeviceInfo = statusManager.getWearableStatus();
			if(wearableDeviceInfo == null){
				HMLog.e(TAG, "registerDeviceToSAServer() wearableDeviceInfo is null");
				return;
			}

			String wearableCSC = wearableDeviceInfo.getSalesCode();
			// The model name and the UDID are the same string. For example, serial "R1234" gives
			// "SNID:R1234" for both.
			String wearableModelName = "SNID:" + wearableDeviceInfo.getSerialNumber();
			String wearableUDID = "SNID:" + wearableDeviceInfo.getSerialNumber();
			String wearableMCC = wearableDeviceInfo.getMCC();
			String wearableMNC = wearableDeviceInfo.getMNC();
			String wearableGearFirmwareVersion = wearableDeviceInfo.getSwVersion();
			String wearableMbaVersion = "N/A";
			String wearableModelNumber = wearableDeviceInfo.getModelNumber();

			HMLog.i(TAG, "registerDeviceToSAServer() api_server_url = " + accessTokenUrl + "wearable_CSC = " + wearableCSC
					+ "wearable_MCC = " + wearableMCC + "wearable_MNC = " + wearableMNC
					+ "wearable_gear_sw_version = " + wearableGearFirmwareVersion + "wearable_model_number = " + wearableModelNumber);

			accessUrl = "https://" + accessTokenUrl + "/v2/profile/user/" + userId + "/devices";

			HttpURLConnection connection	= null;
			InputStream inputStream			= null;
			OutputStream output				= null;

			String appVersion				= "";

			try{
				URL url = new URL(accessUrl);
				connection = (HttpURLConnection) url.openConnection();

				if (connection != null) {
					connection.setRequestMethod("POST");
					// setDoOutput(true) is needed before getOutputStream can be used to send the
					// XML body.
					connection.setDoOutput(true);
					connection.setRequestProperty("x-osp-userId", userId);
					connection.setRequestProperty("x-osp-appId", OSP_APP_ID);
					connection.setRequestProperty("Authorization", "Bearer"+" "+accessToken);
					connection.setRequestProperty("x-osp-clientmodel", Build.MODEL);

					try {
						// This is the version name of this app's own package. If the lookup
						// throws, appVersion stays "" and an empty client version header is sent.
						appVersion = HMApplication.getAppContext().getPackageManager().getPackageInfo(HMApplication.getAppContext().getApplicationInfo().packageName, 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					connection.setRequestProperty("x-osp-clientversion", appVersion);
					connection.setRequestProperty("Content-Type", "text/xml");

					// The argument order maps fields onto getXML's parameters as follows: model
					// number goes to deviceModelID, the SNID string to deviceUniqueID and
					// devicePhysicalAddressText, the device id to deviceNetworkAddressText, and
					// "N/A" to mainDevicePhysicalAddressText.
					String requestXML = getXML(OSP_APP_ID, wearableModelNumber, wearableUDID, wearableModelName
							, bgAddress, wearableMCC, wearableMNC, wearableCSC, wearableGearFirmwareVersion, wearableMbaVersion);

					int startLength	= "SNID:".length();

					int start;
					int end;

					// the masked copy is not kept; the request is sent unchanged
					start = requestXML.indexOf("SNID:");
					if(start > 0) {
						end =  start + 12;
						String del = requestXML.substring(start + startLength, end);
						requestXML.replace(del, "#######");
					}

					// getOutputStream connects. Every setRequestProperty call must come before
					// this line, because HttpURLConnection rejects header changes once connected.
					output = connection.getOutputStream();
					// UTF-8 here matches the encoding that startDocument declares in the XML
					// prolog.
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));

					writer.write(requestXML);
					writer.flush();
					// Closing the writer also closes output, which ends the request body before
					// the response is requested.
					writer.close();

					// getInputStream waits for the response. An HTTP error status makes it throw
					// an IOException, which the catch below only prints.
					inputStream = connection.getInputStream();
					// The response body is read to the end but its content is not examined.
					SharedCommonUtils.convertStreamToString(inputStream);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally {
				// The two streams are closed in separate try blocks, so a failure closing one
				// still lets the other close.
				if(null != connection) {
					connection.disconnect();
				}

				if(null != inputStream) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if(null != output) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}else{
			HMLog.e(TAG, "registerDeviceToSAServer() statusManager is null");
		}
	}

	/**
	 * Writes the child elements in a fixed order under userDeviceCreate and returns the document
	 * text. If the serializer throws IOException, IllegalArgumentException or
	 * IllegalStateException, the error is printed and null is returned instead.
	 */
	private static String getXML(String appID,String deviceModelID,String deviceUniqueID,
			String devicePhysicalAddressText,String deviceNetworkAddressText, String mobileCountryCode,
			String mobileNetworkCode, String customerCode,String softwareVersion, String mainDevicePhysicalAddressText)
	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		try {
			serializer.setOutput(sw);
			// Declares UTF-8 with standalone="yes" in the prolog.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "userDeviceCreate");

			serializer.startTag("", "originalAppID");
			serializer.text(appID);
			serializer.endTag("", "originalAppID");

			serializer.startTag("", "deviceTypeCode");
			// The device type code is always "WEARABLE", and serviceRequired below is always "N".
			serializer.text("WEARABLE");
			serializer.endTag("", "deviceTypeCode");

			serializer.startTag("", "deviceModelID");
			serializer.text(deviceModelID);
			serializer.endTag("", "deviceModelID");

			serializer.startTag("", "deviceUniqueID");
			serializer.text(deviceUniqueID);
			serializer.endTag("", "deviceUniqueID");

			serializer.startTag("", "devicePhysicalAddressText");
			serializer.text(devicePhysicalAddressText);
			serializer.endTag("", "devicePhysicalAddressText");

			serializer.startTag("", "deviceNetworkAddressText");
			serializer.text(deviceNetworkAddressText);
			serializer.endTag("", "deviceNetworkAddressText");

			serializer.startTag("", "mobileCountryCode");
			serializer.text(mobileCountryCode);
			serializer.endTag("", "mobileCountryCode");

			serializer.startTag("", "mobileNetworkCode");
			serializer.text(mobileNetworkCode);
			serializer.endTag("", "mobileNetworkCode");

			serializer.startTag("", "customerCode");
			serializer.text(customerCode);
			serializer.endTag("", "customerCode");

			serializer.startTag("", "softwareVersion");
			serializer.text(softwareVersion);
			serializer.endTag("", "softwareVersion");

			serializer.startTag("", "mainDevicePhysicalAddressText");
			serializer.text(mainDevicePhysicalAddressText);
			serializer.endTag("", "mainDevicePhysicalAddressText");

			serializer.startTag("", "serviceRequired");
			serializer.text("N");
			serializer.endTag("","serviceRequired");

			// The extra block must be written after serviceRequired and before the root end tag so
			// that it nests inside userDeviceCreate.
			if (!SharedCommonUtils.isSamsungDevice()) {
				serializer = addOtherDeviceInformation(serializer);
			}

			serializer.endTag("", "userDeviceCreate");
			serializer.endDocument();

			return sw.toString();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Appends to the caller's open serializer and returns the same instance. If an IOException
	 * occurs partway, it is printed and the block may be left with tags still open.
	 */
	private static XmlSerializer addOtherDeviceInformation(XmlSerializer serializer){

		String deviceNetworkAddressText = "";
		String deviceSerialNumberText = "";
		String deviceModelID = "";
		String deviceName = "";
		String softwareVersion = "";
		String mobileCountryCode = "";
		String mobileNetworkCode = "";
		String customerCode = "";

		// This is the host phone's Wi-Fi MAC address. It stays "" when there is no connection
		// info.
		WifiManager wifiMan = (WifiManager) HMApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		if(null != wifiInf){
			deviceNetworkAddressText = wifiInf.getMacAddress();
		}else{
			deviceNetworkAddressText = "";
		}

		// Looks up the connected device again on its own. The serial becomes "N/A" when the
		// manager is unavailable or has no status.
		String bgAddress 	 = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		IStatusManager statusManager = null;
		try {
			statusManager = ManagerUtils.getStatusManager(bgAddress);
		} catch (DeviceNotSupportedException e) {
			e.printStackTrace();
		}
		DeviceInfo deviceInfo = null;
		if(statusManager != null){
			deviceInfo = statusManager.getWearableStatus();
		}

		if(null!=deviceInfo){
			deviceSerialNumberText = deviceInfo.getSerialNumber();
		}else{
			deviceSerialNumberText = "N/A";
		}

		// These Build values describe the host phone, not the wearable. The customer code is fixed
		// at "N/A".
		deviceModelID = Build.MODEL;
		deviceName = Build.DEVICE;
		softwareVersion = Build.ID;
		customerCode = "N/A";

		TelephonyManager telephonyManager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = telephonyManager.getNetworkOperator();

		// The operator string is MCC followed by MNC. For example, "310260" splits into MCC "310"
		// and MNC "260". A null or empty value gives MCC "" and MNC "00".
		if (networkOperator != null && networkOperator.length() > 0) {
			HMLog.d(TAG, "SCS:: networkOperator = " +  networkOperator);
			mobileCountryCode = networkOperator.substring(0, 3);
			mobileNetworkCode = networkOperator.substring(3);
		}else{
			mobileCountryCode = "";
			mobileNetworkCode = "00";
		}

		HMLog.i(TAG, "addOtherDeviceInformation() deviceNetworkAddressText = " + deviceNetworkAddressText
				+ "deviceSerialNumberText = " + deviceSerialNumberText
				+ "deviceModelID = " + deviceModelID
				+ "deviceName = "+ deviceName
				+ "softwareVersion = "+ softwareVersion
				+ "mobileCountryCode = "+ mobileCountryCode
				+ "mobileNetworkCode = "+ mobileNetworkCode);

		try {
			serializer.startTag("", "otherCompanyDevice");

			serializer.startTag("","deviceNetworkAddressText");
			serializer.text(deviceNetworkAddressText);
			serializer.endTag("","deviceNetworkAddressText");

			serializer.startTag("","deviceSerialNumberText");
			serializer.text(deviceSerialNumberText);
			serializer.endTag("","deviceSerialNumberText");

			serializer.startTag("","deviceModelID");
			serializer.text(deviceModelID);
			serializer.endTag("","deviceModelID");

			serializer.startTag("","deviceName");
			serializer.text(deviceName);
			serializer.endTag("","deviceName");

			serializer.startTag("","softwareVersion");
			serializer.text(softwareVersion);
			serializer.endTag("","softwareVersion");

			serializer.startTag("","mobileCountryCode");
			serializer.text(mobileCountryCode);
			serializer.endTag("","mobileCountryCode");

			serializer.startTag("","mobileNetworkCode");
			serializer.text(mobileNetworkCode);
			serializer.endTag("","mobileNetworkCode");

			serializer.startTag("","customerCode");
			serializer.text(customerCode);
			serializer.endTag("","customerCode");

			serializer.endTag("","otherCompanyDevice");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return serializer;
	}

}
