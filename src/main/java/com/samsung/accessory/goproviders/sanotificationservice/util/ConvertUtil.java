/*
 * Converts between Java values and their byte, string, bitmap and JSON forms through static
 * helpers that share no state beyond the log tag. Integers and longs are written big-endian, most
 * significant byte first, and the byteArrayTo* readers decode that same order, so integerToByte
 * and byteArrayToInt round-trip. Failures are caught and logged instead of thrown, so callers get
 * a fallback value: null, an empty string, -999, 0 or -1.0 depending on the method.
 */
package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;

import java.util.Collection;
import java.util.Formatter;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvertUtil {
	private static final String TAG = "ConvertUtil";

	/**
	 * Returns null, not an empty array, when s is null or empty; otherwise returns the UTF-8
	 * encoding.
	 */
	public static byte[] stringToByte(String s) {
		byte[] b = null;
		try {
			if (s != null && s.length()>0) {
				b =  s.getBytes("UTF-8");
			}
		} catch (Exception e) {
			NSLog.e(TAG, "stringToByte", e.getMessage());
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Big-endian layout: 258 becomes {0, 0, 1, 2}, which byteArrayToInt reads back as 258.
	 */
	public static byte[] integerToByte(int i) {
		byte[] b = new byte[4];
		b[0] = (byte) (i >>> 24);
		b[1] = (byte) (i >>> 16);
		b[2] = (byte) (i >>> 8);
		b[3] = (byte) (i);
		return b;
	}

	/**
	 * Eight bytes, most significant first, matching the order byteArrayToLong folds them in.
	 */
	public static byte[] longToByte(long l) {
		byte[] b = new byte[8];
		b[0] = (byte) (l >>> 56);
		b[1] = (byte) (l >>> 48);
		b[2] = (byte) (l >>> 40);
		b[3] = (byte) (l >>> 32);
		b[4] = (byte) (l >>> 24);
		b[5] = (byte) (l >>> 16);
		b[6] = (byte) (l >>> 8);
		b[7] = (byte) (l);
		return b;
	}

	static byte[] shortToByte(short s) {
		byte[] b = new byte[2];
		b[0] = (byte) (s >>> 8);
		b[1] = (byte) (s);
		return b;
	}

	/**
	 * Reads only the first four bytes; masking with 0xFF stops a negative byte from sign-extending
	 * into the higher bits. Null input, or an array shorter than four (the index error is caught),
	 * yields -999. Example: {0, 0, 1, 2} gives 256 + 2 = 258.
	 */
	public static int byteArrayToInt(byte[] b) {
		int value = 0;
		if (b != null) {
			try {
				int shift = 4;
				for (int i = 0; i < shift; i++) {
					int shiftBit = (shift - 1 - i) * 8;
					value += (b[i] & 0x000000FF) << shiftBit;
				}
			} catch (Exception e) {
				NSLog.e(TAG, "byteArrayToInt", e.getMessage());
				e.printStackTrace();
				return -999;
			}

		} else {
			value = -999;
		}

		return value;
	}

	/**
	 * Same scheme over the first three bytes, so a normal result lies in 0 to 16777215; -999 marks
	 * null or a short array.
	 */
	public static int threeByteArrayToInt(byte[] b) {
		int value = 0;
		if (b != null) {
			try {
				int shift = 3;
				for (int i = 0; i < shift; i++) {
					int shiftBit = (shift - 1 - i) * 8;
					value += (b[i] & 0x000000FF) << shiftBit;
				}
			} catch (Exception e) {
				NSLog.e(TAG, "threeByteArrayToInt", e.getMessage());
				e.printStackTrace();
				return -999;
			}

		} else {
			value = -999;
		}

		return value;
	}

	/**
	 * {1, 2} gives 256 + 2 = 258; null or a one-byte array gives -999.
	 */
	public static int twoByteArrayToInt(byte[] b) {
		int value = 0;
		if (b != null) {
			try {
				int shift = 2;
				for (int i = 0; i < shift; i++) {
					int shiftBit = (shift - 1 - i) * 8;
					value += (b[i] & 0x000000FF) << shiftBit;
				}
			} catch (Exception e) {
				NSLog.e(TAG, "twoByteArrayToInt", e.getMessage());
				e.printStackTrace();
				return -999;
			}

		} else {
			value = -999;
		}

		return value;
	}
	
	/**
	 * Shifts left eight bits per byte across the whole array, so only the last eight bytes of a
	 * longer array survive; null or empty input gives 0.
	 */
	public static long byteArrayToLong(byte[] b) {
		long value = 0;
		if (b != null) {
			try {
				int len = b.length;
				for (int i = 0; i < len; i++) {
	                value = (value << 8) | (b[i] & 0xff);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
		return value;
	}

	/**
	 * Returns null for null input or when decoding throws.
	 */
	public static Bitmap byteArrayToBitmap(byte[] b) {
		Bitmap bitmap = null;
		if (b != null) {
			try {
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			} catch (Exception e) {
				NSLog.e(TAG, "byteArrayToBitmap", e.getMessage());
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Null input yields an empty string, not null.
	 */
	public static String byteArrayToString(byte[] b) {
		String s = "";
		if (b != null) {
			try {
				s = new String(b, "UTF-8");
			} catch (Exception e) {
				NSLog.e(TAG, "byteArrayToString", e.getMessage());
				e.printStackTrace();
			}
		}

		return s;
	}

	/**
	 * bundle must be non-null because keySet is called on it directly. Each value goes through
	 * JSONObject.wrap; a key whose put fails is logged and left out while the remaining keys are
	 * still added.
	 */
	public static String ConvertBundleToJson(Bundle bundle) {
		JSONObject json = new JSONObject();

		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			try {
				json.put(key, JSONObject.wrap(bundle.get(key)));
			} catch (JSONException e) {
				NSLog.e(TAG, "ConvertBundleToJson", e.getMessage());
				e.printStackTrace();
			}
		}
		return json.toString();
	}

	/**
	 * Passes JSON types, boxed primitives, String, UUID and Uri through unchanged; wraps
	 * collections and arrays in JSONArray and maps in JSONObject; stringifies java./javax. or
	 * boot-loader classes; otherwise returns the object itself, or null on any exception.
	 */
	private static Object jwrap(Object o) {

		if (o == null) {
			return null;
		}
		try {
			if (o instanceof JSONArray || o instanceof JSONObject
					|| o instanceof Byte
					|| o instanceof Character || o instanceof UUID
					|| o instanceof Short || o instanceof Integer
					|| o instanceof Long || o instanceof Boolean
					|| o instanceof Float || o instanceof Double
					|| o instanceof String || o instanceof Uri) {
				return o;
			}

			if (o instanceof Collection) {
				return new JSONArray((Collection) o);
			} else if (o.getClass().isArray()) {
				return new JSONArray(o);
			}

			if (o instanceof Map) {
				return new JSONObject((Map) o);
			}

			Package objectPackage = o.getClass().getPackage();
			String objectPackageName = objectPackage != null ? objectPackage
					.getName() : "";
			if (objectPackageName.startsWith("java.")
					|| objectPackageName.startsWith("javax.")
					|| o.getClass().getClassLoader() == null) {
				return o.toString();
			}
		} catch (Exception e) {
			NSLog.e(TAG, "jwrap", e.getMessage());
			e.printStackTrace();
			return null;
		}
		return o;
	}

	/**
	 * Keeps the text up to and including the first dot: "2.3.1" becomes "2." and parses to 2.0.
	 * With no dot, indexOf gives -1, the substring is empty, the parse throws and -1.0 comes back,
	 * as it does for null or empty input.
	 */
	public static double convertGearOSVersionToDouble(String version) {
		NSLog.v(TAG, "convertGearOSVersionToDouble", "version: " + version);
		double retVersion = -1.0;

		try {
			if (TextUtils.isEmpty(version)) {
				NSLog.e(TAG, "convertGearOSVersionToDouble",
						"Gear OS version is null");
			} else {
				int index = version.indexOf(".") + 1;
				String tempStr = version.substring(0, index);
				retVersion = Double.valueOf(tempStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVersion;
	}

	/**
	 * Formats the first len bytes as "0x" plus space-separated two-digit hex, so {10, -1} with len
	 * 2 gives "0x 0a ff"; src must be non-null and len must not exceed src.length.
	 */
	public static String bytesToHexString(byte[] src, int len) {
		StringBuilder builder = new StringBuilder(src.length * 2);
		Formatter f = new Formatter(builder);
		f.format("0x");
		for (int i = 0; i < len; i++) {
			f.format(" %02x", src[i]);
		}
		f.close();
		return builder.toString();
	}
}
