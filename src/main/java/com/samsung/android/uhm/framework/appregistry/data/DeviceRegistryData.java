/*
 * Holds one registered device's record as a set of public fields and renders it for logs with
 * Bluetooth addresses partly masked. Each of the five constructors takes a different subset of
 * columns. Fields a constructor does not take keep their Java defaults: null for strings and 0 for
 * ints. No constructor sets _id. The two getters only return isConnected and deviceBtID.
 */
package com.samsung.android.uhm.framework.appregistry.data;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceRegistryData {

	static final String TAG = "DeviceRegistryData";

	public String _id;
	public String packagename;
	public String deviceName;
	public String deviceFixedName;
	public String deviceBtID;
	public int lastLaunch;
	public int isConnected;
	public String neckletAutoConnection;
	public String deviceModelName;
	public String reserved_a;
	public String reserved_b;
	public int deviceFeatureAutoSwitch = 0;

	/**
	 * Takes neckletAutoConnection but no model name, reserved values or auto-switch flag, so those
	 * stay null and deviceFeatureAutoSwitch stays 0. Here deviceFixedName is the last parameter,
	 * while in the other constructors it follows deviceName.
	 */
	public DeviceRegistryData(String packagename, String deviceName, String deviceBtID,
							  int lastLaunch, int isConnected, String neckletAutoConnection,
							  String deviceFixedName) {

		this.packagename = packagename;
		this.deviceName = deviceName;
		this.deviceBtID = deviceBtID;
		this.lastLaunch = lastLaunch;
		this.isConnected = isConnected;
		this.neckletAutoConnection = neckletAutoConnection;
		this.deviceFixedName = deviceFixedName;
	}

	/**
	 * Of the constructors taking a model name, only this one has no neckletAutoConnection
	 * parameter, so that field stays null.
	 */
	public DeviceRegistryData(String packagename, String deviceName, String deviceFixedName, String deviceBtID,
							  int lastLaunch, int isConnected, String deviceModelName, int deviceFeatureAutoSwitch) {

		this.packagename = packagename;
		this.deviceName = deviceName;
		this.deviceFixedName = deviceFixedName;
		this.deviceBtID = deviceBtID;
		this.lastLaunch = lastLaunch;
		this.isConnected = isConnected;
		this.deviceModelName = deviceModelName;
		this.deviceFeatureAutoSwitch = deviceFeatureAutoSwitch;
	}

	public DeviceRegistryData(String packagename, String deviceName, String deviceFixedName, String deviceBtID,
							  int lastLaunch, int isConnected, String neckletAutoConnection, String deviceModelName,
							  int deviceFeatureAutoSwitch) {

		this.packagename = packagename;
		this.deviceName = deviceName;
		this.deviceFixedName = deviceFixedName;
		this.deviceBtID = deviceBtID;
		this.lastLaunch = lastLaunch;
		this.isConnected = isConnected;
		this.neckletAutoConnection = neckletAutoConnection;
		this.deviceModelName = deviceModelName;
		this.deviceFeatureAutoSwitch = deviceFeatureAutoSwitch;
	}

	/**
	 * Same order as the nine-argument constructor, with reserved_a (and, in the next constructor,
	 * reserved_b) inserted just before the auto-switch flag. Most parameters are Strings, so
	 * callers must match positions exactly.
	 */
	public DeviceRegistryData(String packagename, String deviceName, String deviceFixedName, String deviceBtID,
							  int lastLaunch, int isConnected, String neckletAutoConnection, String deviceModelName,
							  String reserved_a, int deviceFeatureAutoSwitch) {

		this.packagename = packagename;
		this.deviceName = deviceName;
		this.deviceFixedName = deviceFixedName;
		this.deviceBtID = deviceBtID;
		this.lastLaunch = lastLaunch;
		this.isConnected = isConnected;
		this.neckletAutoConnection = neckletAutoConnection;
		this.deviceModelName = deviceModelName;
		this.reserved_a = reserved_a;
		this.deviceFeatureAutoSwitch = deviceFeatureAutoSwitch;
	}

	public DeviceRegistryData(String packagename, String deviceName, String deviceFixedName, String deviceBtID,
							  int lastLaunch, int isConnected, String neckletAutoConnection, String deviceModelName,
							  String reserved_a, String reserved_b, int deviceFeatureAutoSwitch) {

		this.packagename = packagename;
		this.deviceName = deviceName;
		this.deviceFixedName = deviceFixedName;
		this.deviceBtID = deviceBtID;
		this.lastLaunch = lastLaunch;
		this.isConnected = isConnected;
		this.neckletAutoConnection = neckletAutoConnection;
		this.deviceModelName = deviceModelName;
		this.reserved_a = reserved_a;
		this.reserved_b = reserved_b;
		this.deviceFeatureAutoSwitch = deviceFeatureAutoSwitch;
	}

	public int getConnected() {
		return isConnected;
	}

	public String getDeviceBtId() {
		return deviceBtID;
	}

	/**
	 * Matches four pairs of hex digits, each followed by ':' or '-', which covers the first four
	 * octets of a six-octet address such as AA:BB:CC:DD:EE:FF.
	 */
	private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
	/**
	 * Prints only some fields: deviceName, deviceModelName and lastLaunch are left out, and null
	 * fields print as "null".
	 */
	public String toString() {
		String message = "\n" + "DB::[-- DeviceRegistryData --]";
		message +=  "\n" + "DB::packagename : " + this.packagename;
		message +=  "\n" + "DB::deviceBtID : " + this.deviceBtID;
		message +=  "\n" + "DB::deviceFixedName : " + this.deviceFixedName;
		message +=  "\n" + "DB::isConnected : " + this.isConnected;
		message +=  "\n" + "DB::neckletAutoConnection : " + this.neckletAutoConnection;
		message +=  "\n" + "DB::reserved_a : " + this.reserved_a;
		message +=  "\n" + "DB::reserved_b : " + this.reserved_b;
		message +=  "\n" + "DB::deviceFeatureAutoSwitch : " + this.deviceFeatureAutoSwitch;
		message +=  "\n" + "-------------------------";

		// mask the leading octets of Bluetooth addresses
		if(!TextUtils.isEmpty(message)) {
            // replaceAll rewrites every match anywhere in the message, so AA:BB:CC:DD:EE:FF
            // becomes ##:##:##:##:EE:FF. The last two octets stay visible, and '-' separators in
            // the masked part come out as ':'.
            Matcher bluetoothMatcher = btAddressPattern.matcher(message);
            message = bluetoothMatcher.replaceAll("##:##:##:##:");
        }

		return message;
	}
}
