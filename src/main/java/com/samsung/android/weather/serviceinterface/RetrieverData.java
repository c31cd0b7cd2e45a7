/*
 * Moves weather data objects and small values between processes inside a Bundle. RetrieverData
 * wraps an outer Bundle that holds an int request type under "request_type" and a nested data
 * Bundle under "data". The static pack and packList methods build that shape, and unpackData and
 * unpackDataList read it back. Both sides derive the inner key from the class simple name, with
 * "list" in front for lists, so the writer's element type and the reader's requested class must
 * give the same key. The instance put/get helpers work on the same nested bundle; when it is
 * absent they log and skip the write or return a fallback.
 */
package com.samsung.android.weather.serviceinterface;

import android.os.Bundle;
import android.os.Parcelable;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class for Bundle to transfer data from one process to other
 */

public class RetrieverData {
	/**
	 * Outer-bundle key for the int type set by pack and packList; getType reads it back.
	 */
	public static final String REQUESTTYPE = "request_type";
	public static final String DATA_KEY = "data";

	/**
	 * Every instance method looks up the nested "data" bundle from this field on each call, so it
	 * must be non-null or getDataBundle throws.
	 */
	public Bundle bundle;

	/**
	 * Prefix that keeps list entries apart from single-object entries:
	 * getListKey(WeatherInfo.class) gives "listWeatherInfo" while getKey gives "WeatherInfo".
	 */
	private static final String LIST = "list";

	public RetrieverData(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Writes into the nested data bundle, not the outer one; with no nested bundle the value is
	 * dropped after a log line. Returns this so calls can be chained.
	 */
	public RetrieverData putDataString(String key, String s) {
		Bundle bundle = getDataBundle(this.bundle);
		if (bundle == null) {
			SLog.d("", "dataBundle is null!");
		} else {
			bundle.putString(key, s);
		}

		return this;
	}

	/**
	 * Returns "" only when the nested bundle is missing; a missing key still yields null from
	 * Bundle.getString.
	 */
	public String getDataString(String key) {
		Bundle bundle = getDataBundle(this.bundle);
		String s = "";
		if (bundle == null) {
			SLog.d("", "dataBundle is null!");
		} else {
			s = bundle.getString(key);
		}
		return s;
	}

	public RetrieverData putDataInt(String key, int i) {
		Bundle bundle = getDataBundle(this.bundle);
		if (bundle == null) {
			SLog.d("", "dataBundle is null!");
		} else {
			DATA.putDataInt(bundle, key, i);
		}
		return this;
	}

	/**
	 * The default covers both a missing nested bundle and a missing key.
	 */
	public int getDataInt(String key, int defaultValue) {
		Bundle bundle = getDataBundle(this.bundle);
		int ret = defaultValue;
		if (bundle == null) {
			SLog.d("", "dataBundle is null!");
		} else {
			ret = DATA.getDataInt(bundle, key, defaultValue);
		}
		return ret;
	}

	/**
	 * Example: pack(3, weatherInfo) gives {request_type: 3, data: {WeatherInfo: weatherInfo}}. If
	 * object is itself a Bundle, it becomes the data bundle unchanged.
	 */
	public static RetrieverData pack(int responseType, Parcelable object) {
		Bundle dataBundle = DATA.packData(object);
		Bundle b = new Bundle();
		b.putInt(REQUESTTYPE, responseType);
		b.putBundle(DATA_KEY, dataBundle);

		RetrieverData data = new RetrieverData(b);
		return data;
	}

	@SuppressWarnings("unchecked")
	public <T extends Parcelable> T unpackData(Class objClass) {
		Bundle dataBundle = getDataBundle(this.bundle);
		if (dataBundle == null) {
			return null;
		}
		return (T) DATA.unpackData(dataBundle, objClass);
	}

	/**
	 * Same outer shape as pack, but the data bundle holds one list keyed by its first element's
	 * type.
	 */
	public static RetrieverData packList(int responseType, ArrayList<? extends Parcelable> array) {
		Bundle dataBundle = DATA.packDataList(array);
		Bundle b = new Bundle();
		b.putInt(REQUESTTYPE, responseType);
		b.putBundle(DATA_KEY, dataBundle);

		RetrieverData data = new RetrieverData(b);
		return data;
	}

	@SuppressWarnings("unchecked")
	public <T extends Parcelable> ArrayList<T> unpackDataList(Class objClass) {
		Bundle dataBundle = getDataBundle(this.bundle);
		if (dataBundle == null) {
			return null;
		}

		ArrayList<T> retVal = (ArrayList<T>) DATA.unpackDataList(dataBundle, objClass);
		return retVal;
	}

	/**
	 * Bundle.getInt yields 0 when the type key is absent.
	 */
	public int getType() {
		return this.bundle.getInt(REQUESTTYPE);
	}

	// =============================================================================
	// Wrapper class for data bundle
	public static class DATA {
		public static final String SEARCH_QUERY = "searchquery";
		public static final String ELASPED_QUERY = "elasped";

		public static Bundle putDataInt(Bundle bundle, String key, int i) {
			bundle.putInt(key, i);
			return bundle;
		}

		public static int getDataInt(Bundle bundle, String key, int defaultValue) {
			return bundle.getInt(key, defaultValue);
		}

		/**
		 * The instanceof chain is checked in order, so the first matching class decides the key.
		 * An object of none of the five types keeps the initial key, which unpackData never reads.
		 */
		public static Bundle packData(Parcelable object) {
			// Only logs; packing still goes on.
			if (object instanceof List) {
				SLog.e("", "wrong usage.. this should not be used for list data");
			}

			Bundle dataBundle = null;
			if (object instanceof Bundle) {
				dataBundle = (Bundle) object;
			} else {
				dataBundle = new Bundle();
				String key = "";
				if (object instanceof WeatherInfo) {
					key = getKey(WeatherInfo.class);
				} else if (object instanceof BriefInfo) {
					key = getKey(BriefInfo.class);
				} else if (object instanceof ReportWrongCityInfo) {
					key = getKey(ReportWrongCityInfo.class);
				} else if (object instanceof UpdateCheckInfo) {
					key = getKey(UpdateCheckInfo.class);
				} else if (object instanceof SettingInfo) {
					key = getKey(SettingInfo.class);
				}
				dataBundle.putParcelable(key, object);
			}

			return dataBundle;
		}

		@SuppressWarnings("unchecked")
		public static <T extends Parcelable> T unpackData(Bundle bundle, Class objClass) {
			bundle.setClassLoader(objClass.getClassLoader());

			T retVal = null;
			if (objClass.getSimpleName().equals(WeatherInfo.class.getSimpleName())) {
				retVal = bundle.getParcelable(getKey(WeatherInfo.class));
			} else if (objClass.getSimpleName().equals(BriefInfo.class.getSimpleName())) {
				retVal = bundle.getParcelable(getKey(BriefInfo.class));
			} else if (objClass.getSimpleName().equals(ReportWrongCityInfo.class.getSimpleName())) {
				retVal = bundle.getParcelable(getKey(ReportWrongCityInfo.class));
			} else if (objClass.getSimpleName().equals(UpdateCheckInfo.class.getSimpleName())) {
				retVal = bundle.getParcelable(getKey(UpdateCheckInfo.class));
			} else if (objClass.getSimpleName().equals(SettingInfo.class.getSimpleName())) {
				retVal = bundle.getParcelable(getKey(SettingInfo.class));
			}
			return retVal;
		}

		/**
		 * A null array fails the instanceof test and returns null. A non-null empty list returns
		 * an empty bundle, which later unpacks to null.
		 */
		public static Bundle packDataList(ArrayList<? extends Parcelable> array) {
			Bundle dataBundle = null;
			if (!(array instanceof List)) {
				SLog.e("", "wrong usage.. this should not be used for data");
				return dataBundle;
			}

			dataBundle = new Bundle();
			if (array == null || array.size() <= 0) {
				return dataBundle;
			}

			// the list key is chosen by the type of the first element
			String key = "";
			// Only the first element is inspected: a list starting with a SearchInfo is stored
			// under "listSearchInfo" whatever its later elements are.
			Parcelable element = (Parcelable) array.get(0);
			if (element instanceof WeatherInfo) {
				key = getListKey(WeatherInfo.class);
			} else if (element instanceof BriefInfo) {
				key = getListKey(BriefInfo.class);
			} else if (element instanceof SearchInfo) {
				key = getListKey(SearchInfo.class);
			} else if (element instanceof ThemeInfo) {
				key = getListKey(ThemeInfo.class);
			} else if (element instanceof BroadCastInfo) {
				key = getListKey(BroadCastInfo.class);
			} else if (element instanceof RecommendInfo) {
				key = getListKey(RecommendInfo.class);
			}

			dataBundle.putParcelableArrayList(key, array);

			return dataBundle;
		}

		@SuppressWarnings("unchecked")
		public static <T extends Parcelable> ArrayList<T> unpackDataList(Bundle bundle, Class objClass) {
			bundle.setClassLoader(objClass.getClassLoader());

			ArrayList<T> retVal = null;
			if (objClass.getSimpleName().equals(WeatherInfo.class.getSimpleName())) {
				retVal = bundle.getParcelableArrayList(getListKey(WeatherInfo.class));
			} else if (objClass.getSimpleName().equals(BriefInfo.class.getSimpleName())) {
				retVal = bundle.getParcelableArrayList(getListKey(BriefInfo.class));
			} else if (objClass.getSimpleName().equals(SearchInfo.class.getSimpleName())) {
				retVal = bundle.getParcelableArrayList(getListKey(SearchInfo.class));
			} else if (objClass.getSimpleName().equals(ThemeInfo.class.getSimpleName())) {
				retVal = bundle.getParcelableArrayList(getListKey(ThemeInfo.class));
			} else if (objClass.getSimpleName().equals(BroadCastInfo.class.getSimpleName())) {
				retVal = bundle.getParcelableArrayList(getListKey(BroadCastInfo.class));
			} else if (objClass.getSimpleName().equals(RecommendInfo.class.getSimpleName())) {
				retVal = bundle.getParcelableArrayList(getListKey(RecommendInfo.class));
			}

			return retVal;
		}
	}

	// Bundle key helpers

	public static Bundle getDataBundle(Bundle bundle) {
		// Null when the outer bundle has no "data" entry; callers above treat that as "no data".
		Bundle dataBundle = bundle.getBundle(DATA_KEY);
		return dataBundle;
	}

	/**
	 * Only the simple name is used, so the package never affects the key.
	 */
	public static String getKey(Class objClass) {
		return objClass.getSimpleName();
	}

	public static String getListKey(Class objClass) {
		return LIST + objClass.getSimpleName();
	}
}
