/*
 * Static helpers shared by plug-in modules for device identity, package lookups, network state,
 * Bluetooth names, CMC status, file copying and masking text for logs, with no instances. Many
 * methods query a platform service and turn failures into a default such as false, null, "00", ""
 * or "Unknown device", so callers must check for those values rather than catch exceptions.
 * isSamsungDevice gates several others, including Wi-Fi sync, CSC lookup, China model, CMC,
 * activity lookup and the store check. CMC queries use CmcSettingManager between init and deInit
 * above Android P, and a content provider call otherwise. The only shared mutable state is the
 * device type cached by isTablet.
 */
package com.samsung.android.hostmanager.sharedlib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.cmcsetting.CmcSettingManager;
import com.samsung.android.cmcsetting.CmcSettingManagerConstants;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This class contains utilities that can be used by other plug-in modules
 */

public class SharedCommonUtils
{
	public static final String TAG = SharedCommonUtils.class.getSimpleName();
    /**
     * Used both as the suffix of the per-name preference file and as the key inside it, so the
     * save and read methods must agree on it.
     */
    private static final String WF_TIZEN_VERSION = "_tizen_version_info";
	/**
	 * Cache for the "ro.build.characteristics" property; isTablet fills it on first use and reads
	 * it on later calls.
	 */
	public static String mDeviceType = null;
    /**
     * Matches four hex pairs, each followed by ':' or '-', so only the first four octets of a
     * six-octet address are matched.
     */
    public static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    /**
     * gets masked bluetooth address
     * @param address original address
     * @return ##:##:##:##:00:00
     */
    public static String maskingAddress(final String address) {
        // Empty or null input gives "". Example: "AA:BB:CC:DD:EE:FF" matches once on
        // "AA:BB:CC:DD:" and becomes "##:##:##:##:EE:FF"; the remaining "EE:FF" is too short for a
        // second match.
        return TextUtils.isEmpty(address) ? "" : btAddressPattern.matcher(address).replaceAll("##:##:##:##:");
    }

    /**
     * Checks whether the device characteristics contain "tablet"
     *
     * @return
     */
    public static boolean isTablet() {
        boolean result = false;
        // A cached non-empty value skips the property read; an empty or null cache makes every
        // call read the property again.
        if (mDeviceType != null && mDeviceType.length() > 0) {
            result = mDeviceType.contains("tablet");
        } else {
            mDeviceType = SystemPropertyFactory.getAndroidSystemProperty().get("ro.build.characteristics");
            if (mDeviceType != null && mDeviceType.contains("tablet")) {
                result = true;
            }
        }
        return result;
    }

	/**
	 * SM-G900FG and GT-I9505G model should not be regarded as samsung model
	 * @return
	 */
	public static boolean isSamsungGEDModel() {
		String model = Build.MODEL;
		// Matching uses contains, so any model string that holds one of these codes counts, not
		// only an exact match.
		if(model != null && (model.contains("SM-G900FG")
					|| model.contains("GT-I9505G") )
				){
			Log.i("GEDMODEL", "SamsungGEDModel : " + model);
			return true;
		}
		return false;
	}

    public static boolean isSupportWifiSync(){
        // Only non-Samsung devices above API 28 are refused; every Samsung device, and any device
        // at API 28 or below, reports support.
        if (!isSamsungDevice() && Build.VERSION.SDK_INT > 28) {
            Log.i(TAG, "isSupportWifiSync: no support!");
            return false;
        }
        Log.i(TAG, "isSupportWifiSync: support!");
        return true;
    }

	public static boolean isSamsungDevice(){
		// These models are excluded before the manufacturer check, so they are never treated as
		// Samsung even if the manufacturer string says so.
		if(isSamsungGEDModel()){
			return false;
		}
		return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
	}

	/**
	 * SEM feature checking
	 * @param context
	 * @return
	 */
	public static boolean isSemAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile");
	}

	public static String getModelName() {
		String modelName = Build.MODEL;
		// "OMAP_SS" devices take their model from /system/version instead of Build.MODEL.
		if("OMAP_SS".equals(modelName)){
			modelName = readModelCMCC();
		}else{
			// replaceFirst treats the argument as a regex and removes only its first occurrence,
			// so "SAMSUNG-SM-X" becomes "SM-X".
			modelName = modelName.replaceFirst("SAMSUNG-", "");
		}
		return modelName;
	}

	private static String readModelCMCC() {
		String model = "";
		File fileVersion = new File("/system/version");
		// Gives "" when the file is missing, empty or unreadable; the content is one read of at
		// most 128 bytes, decoded with the default charset and not trimmed.
		if (fileVersion.isFile()) {
			byte[] buffer = new byte[128];
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(fileVersion);
			} catch (FileNotFoundException e) {
				Log.i(TAG, "Util::readModelCMCC::File not found");
			}
			try {
				int rp = -1;
				// A failed open leaves inputStream null, so rp stays -1 and model stays "".
				rp = inputStream != null ? inputStream.read(buffer) : rp;
				if (rp > 0) {
					model = new String(buffer, 0, rp, Charset.defaultCharset());
				}
			} catch (IOException e) {
				Log.i(TAG, "Util::readModelCMCC::" + e.getMessage());
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return model;
	}

    /**
     * @param locale
     * @return Mapped Locale if original locale should be mapped with new one.
     * Original locale if it doesn't need any convert.
     */
    public static Locale handleUnsupportableLocaleUpdate(Locale locale) {
        Log.i(TAG, "handleUnsupportableLocaleUpdate : " + locale);
        // Below Android N the locale is returned unchanged and the table is not built.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            return locale;
        }
        Locale changedlocale = locale;
        Locale fromLocale_0 = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("SG").build();
        Locale fromLocale_1 = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("MO").build();
        Locale fromLocale_2 = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("CN").build();
        Locale fromLocale_3 = new Locale.Builder().setLanguage("zh").setRegion("CN").build();
        Locale fromLocale_4 = new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("MO").build();
        Locale fromLocale_5 = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("HK").build();
        Locale fromLocale_6 = new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("HK").build();
        Locale fromLocale_7 = new Locale.Builder().setLanguage("zh").setRegion("HK").build();
        Locale fromLocale_8 = new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("TW").build();
        Locale fromLocale_9 = new Locale.Builder().setLanguage("zh").setRegion("TW").build();
        Locale fromLocale_10 = new Locale.Builder().setLanguage("es").setRegion("MX").build();
        Locale fromLocale_11 = new Locale.Builder().setLanguage("es").setRegion("US").build();


        // Each row maps a source locale to its target; Locale.equals compares script as well as
        // region, so "zh-Hans-CN" matches row three while plain "zh-CN" matches no row and is
        // returned unchanged.
        Locale table[][] =
        {
            //   source          target
            { fromLocale_0 ,   fromLocale_3 },
            { fromLocale_1 ,   fromLocale_3 },
            { fromLocale_2, fromLocale_3 },
            { fromLocale_4, fromLocale_7 },
            { fromLocale_5, fromLocale_7 },
            { fromLocale_6, fromLocale_7 },
            { fromLocale_8, fromLocale_9 },

            { fromLocale_10, fromLocale_11 },
        };
        // The first matching row wins and the target is not looked up again, so a mapping is
        // applied at most once; for example zh-Hant-MO becomes zh-HK.
        for(int i = 0; i<table.length; i++){
            if(locale.equals(table[i][0]) ){
                changedlocale = table[i][1];
                break;
            }
        }
        return changedlocale;
    }

	public static boolean isExistPackage(Context context , String packagename) {
		Log.i(TAG, "isExistPackage() starts, context : "+context + " packagename : "+packagename);
		boolean retValue = false;

		try{
			if(context != null){
				PackageManager pm = context.getPackageManager();
				if(pm != null){
					// Any NameNotFoundException means the package is absent and gives false; a
					// null context or PackageManager also gives false.
					PackageInfo packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
					if ( packageInfo != null) {
						retValue = true;
					}
				}
			}
		}catch(NameNotFoundException e){
			e.printStackTrace();
		}
		return retValue;
	}

	public static final String SAMSUNG_APPS_PACKAGENAME = "com.sec.android.app.samsungapps";
	public static final int SAMSUNGAPPS_EXISTED_BUT_DISABLED = 0;
    public static final int SAMSUNGAPPS_EXISTED = 1;
    public static final int SAMSUNGAPPS_NOT_EXISTED = 2;
	/**
	 * Returns one of the three SAMSUNGAPPS_ constants. getApplicationEnabledSetting throws
	 * IllegalArgumentException for an unknown package, which maps to SAMSUNGAPPS_NOT_EXISTED.
	 */
	public static int isDisabledSamsungApps(Context context) {
		PackageManager pm = context.getPackageManager();
		int ret = -1;

		try {
			ret = pm.getApplicationEnabledSetting(SAMSUNG_APPS_PACKAGENAME);
		} catch (IllegalArgumentException e) {
			return SAMSUNGAPPS_NOT_EXISTED;
		} catch (ActivityNotFoundException e) {
			return SAMSUNGAPPS_NOT_EXISTED;
		}

		Log.i(TAG, "onItemClick menu_samsungapps, isDisabled-->"+ ret);

		// Only the two disabled states count as disabled; default, enabled and any other state
		// give SAMSUNGAPPS_EXISTED.
		if (ret == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || ret == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			return SAMSUNGAPPS_EXISTED_BUT_DISABLED;
        } else{
            return SAMSUNGAPPS_EXISTED;
		}
	}

	public static boolean isInstalledApplication(Context context, String targetPackage) {
		boolean ret = false;
		PackageManager pm = context.getPackageManager();

		if (pm == null) {
			return false;
		}

		try {
			ApplicationInfo ai = pm.getApplicationInfo(targetPackage, PackageManager.GET_META_DATA);

			// Besides the lookup succeeding, the returned package name must equal the one asked
			// for; any exception other than NameNotFoundException is logged as an error and also
			// gives false.
			if (ai != null && ai.packageName.equals(targetPackage)) {
				ret = true;
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "Package Name Not Found : " + targetPackage);
		}
		catch (Exception e) {
			Log.e(TAG, "Package Name Not Found : " + targetPackage + " / Exception = " + e);
			return false;
		}

		return ret;
	}

	public static String getMCC(Context context) {
		Log.i(TAG, "getMCC() context : "+context);
		// "00" is the result when the context, TelephonyManager or SIM operator string is missing.
		String mcc = "00";
		if (context != null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null) {
				String networkOperator = tm.getSimOperator(); // MCC+MNC (mobile country code + mobile network code)
				mcc = getMCC(networkOperator);
			}
		}
		return mcc;
	}

	public static String getMCC(String networkOperator) {
		Log.i(TAG, "getMCC(), networkOperator : "+networkOperator);
		String mcc = "00";
		// The first three characters of the operator string are the MCC; "310260" gives "310",
		// while anything shorter than three characters gives "00".
		if(networkOperator != null && networkOperator.length() >= 3) {
			mcc = networkOperator.substring(0, 3);
		}
		return mcc;
	}

	public static String getMNC(Context context) {
		String mnc = "00";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null) {
			String networkOperator = tm.getSimOperator(); // MCC+MNC (mobile country code + mobile network code)
			mnc = getMNC(networkOperator);
		}
		return mnc;
	}

	public static String getMNC(String networkOperator) {
		String mnc = "00";
		// Needs more than three characters, unlike getMCC; "310260" gives "260", while "310" alone
		// gives "00".
		if(networkOperator != null && networkOperator.length() > 3) {
			mnc = networkOperator.substring(3);
		}
		Log.i(TAG, "getMNC() mnc : "+mnc);
		return mnc;
	}

	public static String getIMEI(Context context) {
		String imei = "";
        try {
			// Any exception, including a missing permission, is swallowed and leaves the result
			// "".
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;

	}

	public static String getHashedIMEI(Context context) {
		String imeiEnc = "";
		try {
			String imei = SharedCommonUtils.getIMEI(context);
			// Nothing is hashed for an empty IMEI, so the result stays "".
			if(!TextUtils.isEmpty(imei)) {
				imeiEnc = SharedCommonUtils.getHash(imei);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imeiEnc;
	}

	public static String getAndroidID(Context context) {
		String mAndroidID = "";
        try {
            // Any exception leaves the result "".
            mAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAndroidID;
	}
	/**
	 * 32bit app : "32"
	 * 64bit app : "64"
	 * neither : "ex"
	 * no support android : "no"
	 * @return bit
	 */
	public static String getAbiType(){
		String bit = "no";
		if(Build.VERSION.SDK_INT < 21) {
			bit = "no";
		} else{
			// A device that lists any 64-bit ABI reports "64" even if it also supports 32-bit
			// ABIs.
			if(Build.SUPPORTED_64_BIT_ABIS.length > 0) {
				bit = "64";
			} else if(Build.SUPPORTED_32_BIT_ABIS.length > 0) {
				bit = "32";
			}else{
				bit = "ex";
			}
		}
		return bit;
	}

	/**
	 * Returns the SHA-256 of the input with a fixed suffix appended, as 64 lowercase hex
	 * characters.
	 */
	public static String getHash(String plainText) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		String transformedStr = "";
		String hashKey = "HASH_SALT_PLACEHOLDER";

		transformedStr = plainText + hashKey;
		MessageDigest mdSHA256 = MessageDigest.getInstance("SHA-256");
		byte[] sha256Hash = mdSHA256.digest(transformedStr.getBytes("UTF-8"));
		StringBuilder hash = new StringBuilder();

		for (byte aSha256Hash : sha256Hash) {
			// Adding 256 forces three hex digits and substring(1) drops the leading '1', giving a
			// zero-padded pair: byte 0x0A gives 266, then "10a", then "0a".
			hash.append(Integer.toString(256 + (aSha256Hash & 0xFF), 16).substring(1));
		}
		return hash.toString();
	}

	public static final String CSC_PATH = "/system/csc/sales_code.dat";
	/**
	 * Sources are tried in order until one gives a non-empty value: the sales-code file,
	 * SemSystemProperties on Samsung at Android N and above, "ro.csc.sales_code",
	 * "ril.sales_code", then the "CSC" preference. The result can still be null or "".
	 */
	public static String getCSC(Context context) {
		Log.i(TAG, "getCSC()");
		String csc = null;

			if(isCSCExistFile()){
				final String cscVersion = getCSCVersion();
				if (cscVersion == null) {
					Log.i(TAG, "getCSC()-->getCSCVersion() :: value is null.");
				} else if (!cscVersion.equalsIgnoreCase("FAIL")) {
					// getCSCVersion decodes its whole 20-byte buffer, so the string is always long
					// enough for the first three characters to be taken as the code.
					csc = cscVersion.substring(0, 3);
				} else {
					Log.i(TAG, "getCSC()-->getCSCVersion() ::Failed to read CSC Version.");
				}
			}
			if(TextUtils.isEmpty(csc)){
				if(isSamsungDevice()){
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// Use system api
						csc = SemSystemProperties.getSalesCode();
					}
				}
				if(TextUtils.isEmpty(csc)) {
					csc = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
					Log.i(TAG, "getCSC() ro.csc.sales_code :" + csc);
				}
				if(TextUtils.isEmpty(csc)) {
					csc = SystemPropertyFactory.getAndroidSystemProperty().get("ril.sales_code");
					Log.i(TAG, "getCSC() ril.sales_code :" + csc);
				}
				if(TextUtils.isEmpty(csc) && context != null) {
					// Last fallback reads a value stored in the "bnr_wearableinfoforsamsungapps"
					// preferences; it is skipped when the context is null.
					SharedPreferences pref = context.getSharedPreferences("bnr_wearableinfoforsamsungapps", 0);
					if(pref != null) {
						csc = pref.getString("CSC", "");
						Log.i(TAG, "getCSC() pref : " + csc);
					}
				}
			}

		return csc;
	}

    public static String getCountryIso(final Context context){
        String countryIso = "";
        try {
            Locale currentLocale = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N the first locale of the configuration list is used; older
                // releases read the single deprecated locale field.
                currentLocale = context.getResources().getConfiguration().getLocales().get(0);
            } else{
                currentLocale = context.getResources().getConfiguration().locale;
            }

            if(currentLocale != null) {
                Log.i(TAG, "getCountryISO :" + currentLocale.getCountry());
                countryIso = currentLocale.getCountry();
            }
            // When the locale has no country, the network country is used; any exception leaves
            // whatever value was reached, at worst "".
            if (TextUtils.isEmpty(countryIso)) {
                // Fall back to the network country when the locale has no country
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                countryIso = telephonyManager.getNetworkCountryIso();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryIso;
    }

	/**
	 * Checks whether the CSC sales code file exists.
	 */
	private static boolean isCSCExistFile(){
		Log.i(TAG, "isCSCExistFile()");
		boolean exist = false;
		final File fileCSC = new File(CSC_PATH);
		try {
			if (fileCSC.exists())
				exist = true;
			else
				Log.i(TAG, "CSC doesn't exist.");
		} catch (Exception e) {
			Log.i(TAG, "isCSCExistFile() :: " + e.getMessage());
		}
		return exist;
	}

    /**
     * Returns null when the file is missing or cannot be opened, "FAIL" when the first read
     * returns no bytes, otherwise the full 20-byte buffer decoded with the default charset,
     * including any unread zero bytes.
     */
    private static String getCSCVersion() {
		Log.i(TAG, "getCSCVersion()");
		String version = null;
		final File fileVersion = new File(CSC_PATH);
		if (fileVersion.isFile()) {
			byte[] buffer = new byte[20];
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(fileVersion);
				if (inputStream.read(buffer) > 0) {
					version = new String(buffer, Charset.defaultCharset());
				} else {
					version = "FAIL";
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return version;
	}
	public static boolean isEngBuild() {
		return Build.TYPE.equals("eng");
	}

	public static boolean DEBUGGABLE() {
		boolean debug = false;
		try{
			debug = isEngBuild();
		}catch(NoSuchMethodError e){
			Log.v(TAG , e.toString());
		}
		return debug;
	}

	public static boolean isWiFiConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		try {
			// A SecurityException is logged and treated as not connected; a network that is still
			// connecting counts as connected.
			networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
        final boolean res = networkInfo != null && networkInfo.isConnectedOrConnecting();
		Log.i(TAG, "isWiFiConnected() res : " + res);
		return res;
	}

	public static boolean isMobileConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		try {
			// Same rules as isWiFiConnected but for the mobile network type.
			networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		final boolean res = networkInfo != null && networkInfo.isConnectedOrConnecting();
		Log.i(TAG, "isMobileConnected() res : " + res);
		return res;
	}

	public static boolean isDataNetworkAvailable(Context context){
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		try {
			// Looks at whatever network is active, of any type; a missing permission gives false.
			networkInfo = connManager.getActiveNetworkInfo();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		final boolean res = networkInfo != null && networkInfo.isConnectedOrConnecting();
		Log.i(TAG, "isDataNetworkAvailable() res : " + res);
		return res;
	}

	/**
	 * Three-valued result of isPaired: adapter off or missing, adapter on without a bond to the
	 * address, or bonded.
	 */
	public static int BT_TURNED_OFF = -1;
	public static int BT_UNPAIRED = 0;
	public static int BT_PAIRED = 1;

	@SuppressLint("MissingPermission")
	public static int isPaired(String bdAddress) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			try {
                final Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
				if (bondedDevices != null) {
					for (BluetoothDevice device : bondedDevices) {
						Log.i(TAG, "isPairder(), founded deviceID = " + device.getAddress());
                        // The address comparison is an exact, case-sensitive string match against
                        // each bonded device.
                        if (device.getAddress().equals(bdAddress)) {
							return BT_PAIRED;
						}
					}
				}
			} catch (Exception e) {
				Log.w(TAG, "isPaired() = " + e.getMessage());
				e.printStackTrace();
			}

			return BT_UNPAIRED;
		} else {
			Log.i(TAG, "btAdapter is turned off...");
			return BT_TURNED_OFF;
		}
	}


	/**
	 * Cuts the name at the first '(' and trims it: "Watch (1A2B)" gives "Watch"; a name without
	 * '(' comes back as is.
	 */
	public static String getSimpleBTName(String btName) {
		if (btName == null) {
			return null;
		}
        int index = btName.indexOf("(");
		if (index != -1) {
			return (btName.substring(0, index)).trim();
		}
		return btName;
	}

	public static String getAliasName(String mDeviceID)
	{
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(mBluetoothAdapter != null)
		{
			if (mBluetoothAdapter.isEnabled())
			{
				// "Bluetooth" stays the result when the address is rejected or the alias lookup
				// throws; an empty alias falls back to the device's own name.
				String m_btName = "Bluetooth";
				BluetoothDevice btDevice = null;
				try {
					btDevice = mBluetoothAdapter.getRemoteDevice(mDeviceID);
					m_btName = BluetoothDeviceFactory.get().getAliasName(btDevice);
					if (TextUtils.isEmpty(m_btName)) {
						m_btName = btDevice.getName();
					}
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}

				return m_btName;
			}
			else {
				Log.i(TAG, "getAliasName() BT is disabled ");
				// Null means Bluetooth is off or missing, which callers can tell apart from the
				// "Bluetooth" failure value.
				return null;
			}
		}

		Log.i(TAG, "getAliasName() mBluetoothAdapter is null ");
		return null;
	}

	public static String getOriginalBTName(String mDeviceID)
	{
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(mBluetoothAdapter != null)
		{
			if (mBluetoothAdapter.isEnabled())
			{
				String m_btName = "Bluetooth";

				try {
					// Unlike getAliasName this ignores any alias; on an exception the result stays
					// "Bluetooth".
					m_btName = mBluetoothAdapter.getRemoteDevice(mDeviceID).getName();
				}catch(Exception e){
					e.printStackTrace();
				}

				return m_btName;
			}
			else {
				Log.i(TAG, "getOriginalBTName() BT is disabled");
				return null;
			}
		}

		Log.i(TAG, "getOriginalBTName() mBluetoothAdapter is null !!!!");
		return null;
	}

	public static String getBTName(String mDeviceID)
	{
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if(mBluetoothAdapter!=null)
		{
			if(mBluetoothAdapter.isEnabled()){
				String btName = "Bluetooth";
				BluetoothDevice btDevice;
				try {
					btDevice= mBluetoothAdapter.getRemoteDevice(mDeviceID);
					btName = btDevice.getName();
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}

				// The raw name goes through getSimpleBTName, so a null device name gives null and
				// a parenthesized suffix is dropped.
				return SharedCommonUtils.getSimpleBTName(btName);
			}
			else {
				Log.e(TAG, "getBTName() BT is disabled");
				return null;
			}
		}

		Log.e(TAG, "getBTName() bluetoothAdapter is null!!!");
		return null;
	}

	public static void removeBond(String remoteAddr) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			Log.i(TAG, "Remove Bond...");
			@SuppressLint("MissingPermission") BluetoothDevice btDevice = adapter.getRemoteDevice(remoteAddr);
			// A null result is only logged; any non-null result is logged as success. A missing
			// adapter or an invalid address throws inside the try and is only logged.
			Boolean ret = BluetoothDeviceFactory.get().removeBond(btDevice);

			if (ret == null) {
				Log.w(TAG, "removeBond() returns null!!");
				return;
			}
			Log.i(TAG, "removeBond success");
			return;
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
	}

	public static int convertDpToPixel(float dp, Context context) {
		final float dpi = context.getResources().getDisplayMetrics().densityDpi;
		// 160 dpi is the baseline where one dp is one pixel; 10 dp at 480 dpi gives 30 pixels, and
		// fractions are truncated.
		return (int) (dp * dpi/160);
	}

    public static boolean isChinaModel(Context context) {
        boolean chinaModel = false;

        // On Samsung devices only the sales-code property decides: null gives true, one of the six
        // listed codes gives true, any other code gives false. Other devices count as China only
        // when the SIM MCC is "460".
        if(isSamsungDevice()) {
            String salseCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
            if(salseCode == null){
                return true;
            } else if( "CHZ".equals(salseCode) ||
                    "CHN".equals(salseCode) || "CHM".equals(salseCode) ||
                    "CHU".equals(salseCode) || "CTC".equals(salseCode) || "CHC".equals(salseCode)){
                chinaModel = true;
            }else{
                chinaModel = false;
            }
        }else {
            String mcc = getMCC(context);
            if ("460".equals(mcc)) {
                chinaModel = true;
            }
        }

        return chinaModel;
    }

	public static boolean isSupportPhoneCMCService(Context context){
        boolean isSupportPhoneCMCService = false;
		if(isSamsungDevice()) {
			// Above Android P the CmcSettingManager is used between init and deInit; older
			// releases query the content provider by method name.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				CmcSettingManager cmcSettingManager = new CmcSettingManager();
				cmcSettingManager.init(context);
				boolean isSupportPhoneCMC = cmcSettingManager.getCmcSupported();
				boolean isSupportWatchCMC = cmcSettingManager.getWatchSupported();
				cmcSettingManager.deInit();

				Log.i(TAG, "isSupportPhoneCMCService()::isSupportCMC = " + isSupportPhoneCMC + " isSupportWatchCMC : " + isSupportWatchCMC);
				// Support needs both the phone-side and the watch-side CMC flags.
				isSupportPhoneCMCService = isSupportPhoneCMC && isSupportWatchCMC;
			} else {
				String PROVIDER = "content://com.samsung.android.mdec.api.ContentProviderInternalApi";
				Uri uri = Uri.parse(PROVIDER);
				int supportCMC = 0;
				int supportWatch = 0;
				Bundle bundleCMC = null;
				Bundle bundleWatch = null;

				try {
					bundleCMC = context.getContentResolver().call(uri, "is_cmc_supported", null, null);
					bundleWatch = context.getContentResolver().call(uri, "is_watch_supported", null, null);
					if( bundleCMC != null ){
						supportCMC = bundleCMC.getInt("cmc_support", 0);
					}
					if( bundleWatch != null ){
						supportWatch = bundleWatch.getInt("watch_support", 0);
					}
				} catch (IllegalArgumentException | NullPointerException ex) {
					ex.printStackTrace();
				}

				Log.i(TAG, "isSupportPhoneCMCService()::supportCMC = " + supportCMC + " supportWatch : " + supportWatch);

				// The provider signals support with the value 1; any other value, or a missing
				// key, counts as unsupported.
				if (supportCMC == 1 && supportWatch == 1) {
					isSupportPhoneCMCService = true;
				}
			}
		}
		return isSupportPhoneCMCService;
	}

	/**
	 * Non-Samsung devices always get false; the path split by Android version is the same as in
	 * isSupportPhoneCMCService.
	 */
	public static boolean isEnabledPhoneCMCService(Context context){
		boolean isEnablePhoneCMC = false;

		if(isSamsungDevice()) {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				CmcSettingManager cmcSettingManager = new CmcSettingManager();
				cmcSettingManager.init(context);
				isEnablePhoneCMC = cmcSettingManager.getCmcActivation();
				cmcSettingManager.deInit();

				Log.i(TAG, "isEnabledPhoneCMCService():: isEnablePhoneCMC : " + isEnablePhoneCMC);
				return isEnablePhoneCMC;
			} else {
				String PROVIDER = "content://com.samsung.android.mdec.api.ContentProviderInternalApi";
				Uri uri = Uri.parse(PROVIDER);
				int activation = 0;
				try {
					Bundle bundleResult = context.getContentResolver().call(uri, "get_cmc_activation", null, null);
					if (bundleResult != null) {
						Set<String> keys = bundleResult.keySet();
						for (String key : bundleResult.keySet()) {
							Log.i(TAG, "isEnabledPhoneCMCService():: result : key = " + key + ", value = "
									+ bundleResult.get(key));
						}
						// Only the "cmc_activation" key decides the result; the loop above only
						// logs every key and value returned.
						activation = bundleResult.getInt("cmc_activation", 0);
					}
				} catch (IllegalArgumentException | NullPointerException ex) {
					ex.printStackTrace();
				}

				Log.i(TAG, "isEnabledPhoneCMCService()::activation = " + activation);

				if (activation == 1) {
					isEnablePhoneCMC = true;
				}
			}
		}
		return isEnablePhoneCMC;
	}

	/**
	 * Checks whether the watch with this Bluetooth address is registered for CMC; non-Samsung
	 * devices always get false.
	 */
	public static boolean isEnabledWatchCMCService(Context context, String btAddr){
		boolean isWatchRegistered = false;

		if(isSamsungDevice()) {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				CmcSettingManager cmcSettingManager = new CmcSettingManager();
				cmcSettingManager.init(context);
				isWatchRegistered = cmcSettingManager.getWatchRegistered(btAddr);
				cmcSettingManager.deInit();

				Log.i(TAG, "isEnabledWatchCMCService():: isWatchRegistered : " + isWatchRegistered);
				return isWatchRegistered;
			} else {
				String PROVIDER = "content://com.samsung.android.mdec.api.ContentProviderInternalApi";
				Uri uri = Uri.parse(PROVIDER);
				int activation = 0;
				try {
					final Bundle arg = new Bundle();
					// The provider reads the watch address from the extras bundle under
					// "bt_mac_address".
					arg.putString("bt_mac_address", btAddr);
					Bundle bundleResult = context.getContentResolver().call(uri, "is_watch_registered", null, arg);
					if (bundleResult != null) {
						Set<String> keys = bundleResult.keySet();
						for (String key : bundleResult.keySet()) {
							Log.i(TAG, "isEnabledWatchCMCService():: result : key = " + key + ", value = "
									+ bundleResult.get(key));
						}
						activation = bundleResult.getInt("watch_register", 0);
					}
				} catch (IllegalArgumentException | NullPointerException ex) {
				ex.printStackTrace();
				}

				Log.i(TAG, "isEnabledWatchCMCService()::activation = " + activation);

				if (activation == 1) {
					isWatchRegistered = true;
				}
			}
		}
		return isWatchRegistered;
	}

	/**
	 * Opens the CMC settings screen on Samsung devices and does nothing elsewhere; the pre-Q
	 * provider call has no exception handling here.
	 */
	public static void runCMCSettings(Context context){
		if(isSamsungDevice()) {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				CmcSettingManager cmcSettingManager = new CmcSettingManager();
				cmcSettingManager.init(context);
				cmcSettingManager.openCmcSetting(true);
				cmcSettingManager.deInit();
			} else {
				String PROVIDER = "content://com.samsung.android.mdec.api.ContentProviderInternalApi";
				Uri uri = Uri.parse(PROVIDER);
				context.getContentResolver().call(uri, "run_cmc_setting", "cmc_on", null);
			}
		}
	}

	/**
	 * Unlike the methods above, this has no Samsung or version check and always goes through
	 * CmcSettingManager.
	 */
	public static boolean getCMCActivationStatus(Context context){
		CmcSettingManager cmcSettingManager = new CmcSettingManager();
		cmcSettingManager.init(context);
		boolean activation = cmcSettingManager.getOwnCmcActivation();
		cmcSettingManager.deInit();
		return activation;
	}

    // returns true if api is supported on service application
    public static boolean isCmcSupported(Context context) {
        // All three must hold: Samsung device, Android Q or later, and the service package
        // present.
        if(isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isPackageInstalled(context, "com.samsung.android.mdecservice")){
            return true;
        } else {
            return false;
        }
    }

    private static boolean isPackageInstalled(Context context, String packagename) {
        Boolean found = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                // Any NameNotFoundException gives false.
                PackageInfo packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    found = true;
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return found;
    }

    public static String getCurrentTime() {
        long currTime = System.currentTimeMillis();
        Date currTimeDate = new Date(currTime);
        // Formatted with the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

        String currentTime= formatter.format(currTimeDate);
        Log.i(TAG, "getCurrentTime() - " + currentTime);
        return currentTime;
    }

    public static boolean isEnabledPhoneCMCMobileNetwork(final Context context) {
        // A null context skips the query and reports true, as does the manager returning the
        // mobile-network mode.
        boolean networkMode = true;
        if (context != null) {
            CmcSettingManager cmcSettingManager = new CmcSettingManager();
            cmcSettingManager.init(context);
            if (cmcSettingManager.getOwnNetworkMode() == CmcSettingManagerConstants.NetworkMode.NETWORK_MODE_USE_MOBILE_NETWORK) {
                networkMode = true;
            } else {
                networkMode = false;
            }
            cmcSettingManager.deInit();
        }

        return networkMode;
    }

    public static boolean isExistActivity(Context context, Intent intent) {
        // Non-Samsung devices always get false without querying the PackageManager.
        if(!isSamsungDevice()){
            Log.i(TAG,"isExistActivity - this api is checked only samsung device.");
            return false;
        }

        List activityList = context.getPackageManager().queryIntentActivities(intent, 0);

        if (activityList.size() > 0) {
            Log.i(TAG,"isExistActivity - activity found");
            return true;
        } else {
            Log.i(TAG,"isExistActivity - activity not found in PackageManager : " + intent.getAction());
            return false;
        }
    }

    public static String getDeviceName(String deviceMacAddr) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if(adapter == null) {
            Log.i(TAG, "getDeviceName() - BluetoothAdapter is null");
            return "Unknown device";
        }

        // A null or malformed address gives "Unknown device"; a valid address whose name cannot be
        // read gives null instead.
        if (deviceMacAddr != null && adapter.checkBluetoothAddress(deviceMacAddr)) {
            BluetoothDevice remoteDevice = adapter.getRemoteDevice(deviceMacAddr);
            if (remoteDevice == null) {
                Log.i(TAG, "getDeviceName() - BluetoothDevice is null");
                return "Unknown device";
            }
            String deviceName = null;
            try {
                deviceName = remoteDevice.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i(TAG, "getDeviceName() - deviceName : " + deviceName);
            return deviceName;
        } else {
            Log.i(TAG, "getDeviceName() - address is not correctly");
            return "Unknown device";
        }
    }

    private static String getTUHMFilesFolderPath(Context context) {
        Context tuhmContext = null;
        try {
            // Opens the watchmanager package's context to reach its private files folder; null
            // when that package is not installed.
            tuhmContext = context.createPackageContext("com.samsung.android.app.watchmanager", 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return tuhmContext.getFilesDir().getAbsolutePath();
    }

    // -- paths to backup / restore user data
    private static String getBackUpPathForSmartSwitch(final Context context, final String btAddr) {
        // Layout is <files dir>/backup_files/<btAddr>; null when the package context cannot be
        // made.
        if (!TextUtils.isEmpty(getTUHMFilesFolderPath(context))) {
            final String dir = getTUHMFilesFolderPath(context) + File.separator + "backup_files" + File.separator + btAddr;
            return dir;
        }
        return null;
    }

    private static String getRestorePathForSmartSwitch(final Context context, final String btAddr) {
        // Layout is <files dir>/smartswitch/backup_files/<btAddr>, a different root from the
        // backup path.
        if (!TextUtils.isEmpty(getTUHMFilesFolderPath(context))) {
            final String dir = getTUHMFilesFolderPath(context) + File.separator
                    + "smartswitch" + File.separator
                    + "backup_files" + File.separator
                    + btAddr;
            return dir;
        }
        return null;
    }

    public static String getNotificationDataBackUpPathForSmartSwitch(final Context context, final String btAddr) {
        final String dir;
        // Appends "notification" to the backup path, or returns null when that path cannot be
        // built.
        if (!TextUtils.isEmpty(getBackUpPathForSmartSwitch(context, btAddr))) {
            dir = getBackUpPathForSmartSwitch(context, btAddr) + File.separator + "notification";
            return dir;
        }
        return null;
    }

    public static String getNotificationDataRestorePathForSmartSwitch(final Context context, final String btAddr) {
        final String dir;
        // Appends "notification" to the restore path, or returns null when that path cannot be
        // built.
        if (!TextUtils.isEmpty(getRestorePathForSmartSwitch(context, btAddr))) {
            dir = getRestorePathForSmartSwitch(context, btAddr) + File.separator + "notification";
            return dir;
        }
        return null;
    }


    /**
     * default path : (files dir of com.samsung.android.app.watchmanager)/backup_files/(btAddr)/notification
     * @param context
     * @param btAddr bt address to store
     * @param fileName path of the file to back up
     * @param restoreFileName file name of the backup copy
     */
    public static void backupNotificationDataForSmartSwitch(Context context, final String btAddr, final String fileName, final String restoreFileName) {
        File existedNotiData = new File(fileName);
        String backupPath = getNotificationDataBackUpPathForSmartSwitch(context, btAddr);

        // No copy is made when the watchmanager files folder cannot be reached.
        if (backupPath == null) {
            Log.i(TAG, "backupPath is null");
            return;
        }

        // Copy existed file to backupPath / restoreFileName
        makeDir(backupPath);
        copyFile(existedNotiData, new File(backupPath + File.separator + restoreFileName));
    }

    public static void copyFile(File sourceFile, File destFile) {
        FileInputStream is = null;
        FileOutputStream os = null;

        FileChannel src = null;
        FileChannel dest = null;

        // A missing source is only logged; the open below then throws FileNotFoundException, which
        // is caught, so the method returns without copying.
        if(!sourceFile.exists()) {
            Log.e(TAG, "File is NOT existed in " + sourceFile);
        }

        try {
            is = new FileInputStream(sourceFile);
            os = new FileOutputStream(destFile);
            src = is.getChannel();
            dest = os.getChannel();
            // One transferTo call of the whole source size copies the file; the destination is
            // created or truncated when opened.
            src.transferTo(0, src.size(), dest);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Channels close before their streams; the first IOException stops the remaining
                // closes.
                if (src != null) src.close();
                if (dest != null) dest.close();
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static File makeDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The result of mkdirs is ignored, so the returned File may name a folder that was not
            // created.
            file.mkdirs();
        }
        return file;
    }

	/**
	 * Convert an inputstream to string using Scanner class.
	 *
	 * @param inputStm
	 *            : Stream to be converted
	 * @return Converted String
	 */
	public static String convertStreamToString(final InputStream inputStm) {
		final String lineDelim = "\\A";
		// "\A" is the start of input, so the whole stream is read as one token; an empty stream
		// gives "". The stream is not closed here.
		final Scanner s = new Scanner(inputStm, "UTF-8").useDelimiter(lineDelim);
		return s.hasNext() ? s.next() : "";
	}
	public static boolean isValidFile(final File file) {
		if (file == null) {
			return false;
		}
		// A zero-length file, a directory or a missing path gives false.
		return file.exists() && file.isFile() && (file.length() != 0);
	}

	public static String getPrivacyName(String originalName) {
		try {
			if (!isEngBuild()) {
				if (!TextUtils.isEmpty(originalName)) {
					// "." is a regex matching any character, so on non-eng builds every character
					// becomes '*' and only the length survives; eng builds keep the name.
					originalName = originalName.replaceAll(".", "*");
				}
			}
		} catch (Exception e) {
		}
		return originalName;
	}


    /**
     * @param name
     * @param version If user does not setup tizen os version via pref, default value will be 4.0f
     */
    public static void updateTizenOSVersionPref(Context context, final String name, final float version) {
        WMLog.d(LongLifeLogger.Category.WF, "[WF]_", TAG, "updateCustomizeValuePref : version : " + version);
        if(context == null){
            return;
        }
        // Each name gets its own preference file, named with the name followed by the fixed
        // suffix, inside the encryption context.
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(name + WF_TIZEN_VERSION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(WF_TIZEN_VERSION, version);
        editor.apply();
    }

    /**
     * @param context
     * @param name
     * @return float tizen os version. If user does not setup tizen os version via pref, default value will be 4.0f
     */
    public static float getSavedTizenOSVersionPref(Context context, final String name) {
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(name + WF_TIZEN_VERSION, Context.MODE_PRIVATE);
        // 4.0f is returned when no version was ever saved under this name.
        float version = pref.getFloat(WF_TIZEN_VERSION, 4.0f);
        WMLog.d(LongLifeLogger.Category.WF, "[WF]_", TAG, "getSavedTizenOSVersionPref : version : " + version);
        return version;
    }

    public static String getMaskingText(final String text, final int showLength) {
        if(text == null) {
            return null;
        }
        final StringBuilder strBuilder = new StringBuilder();
        // Text no longer than showLength is fully masked: "abc" with 5 gives "***"; otherwise the
        // prefix is kept: "abcdef" with 2 gives "ab****".
        if(text.length() <= showLength) {
            for(int i = 0 ; i < text.length() ; i++) {
                strBuilder.append("*");
            }
        } else{
            strBuilder.append(text.substring(0, showLength));
            for(int i = showLength ; i < text.length() ; i++) {
                strBuilder.append("*");
            }
        }

        return strBuilder.toString();
    }

    public static Intent convertImplicitToExplicitForActivity(Context context, Intent implicitIntent) {
        // Retrieve all activities that can match the given intent
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(implicitIntent, 0);

        // Make sure at least one match was found
        if (resolvedActivityList == null || resolvedActivityList.size() == 0) {
            return null;
        }

        // Get component info of the first match and create ComponentName
        ResolveInfo serviceInfo = resolvedActivityList.get(0);
        String packageName = serviceInfo.activityInfo.packageName;
        String className = serviceInfo.activityInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // Create a new intent. Use the old one for extras and such reuse
        Intent explicitIntent = new Intent(implicitIntent);

        // Set the component to be explicit
        explicitIntent.setComponent(component);

        return explicitIntent;
    }

    public static boolean isGalaxyStoreAvailable(Context context, int minVersionCode) {
        // Non-Samsung devices always get false.
        if(!SharedCommonUtils.isSamsungDevice()) {
            return false;
        }

        if (context == null) {
            Log.e(TAG, "isGalaxyStoreAvailable, context is null");
            return true;
        }

        boolean isAvailable = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(SharedCommonUtils.SAMSUNG_APPS_PACKAGENAME, PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    int versionCode = packageInfo.versionCode;
                    Log.d(TAG, "isGalaxyStoreAvailable, versionCode [" + versionCode + "]");
                    // The store counts as available only if installed with a version code at or
                    // above minVersionCode; a missing package gives false.
                    if(versionCode >= minVersionCode) {
                        isAvailable = true;
                    } else {
                        isAvailable = false;
                    }
                }
            }catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return isAvailable;
    }

    public static int getPluginVersionCode(Context context) {
        if (context == null) {
            Log.e(TAG, "getPluginVersionCode, context is null");
            return 0;
        }

        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                // Reads this app's own version code; 0 is returned when the context or the lookup
                // fails.
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                    Log.d(TAG, "getPluginVersionCode, versionCode [" + versionCode + "]");
                }
            }catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }

    /**
     *
     * @param context
     * @param packageName
     * @return true mean there is the package otherwise false
     */
    public static boolean checkPackage(String packageName, Context context){
        PackageManager pm = context.getPackageManager();
        try {
            // Only the absence of the package matters; the returned info is not checked.
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static void showToast(final Context context, final String message) {
        // Up to Android R a long Toast is shown; later releases show a Snackbar on the activity's
        // content view.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            Toast.makeText(context,
                    message,
                    Toast.LENGTH_LONG).show();
        } else {
            try {
                View view = ((Activity) context).findViewById(android.R.id.content);
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
            } catch (final Exception e) {
                e.printStackTrace();
                Toast.makeText(context,
                        message,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean isEngApk() {
        // Always false regardless of build.
        return false;
    }
}
