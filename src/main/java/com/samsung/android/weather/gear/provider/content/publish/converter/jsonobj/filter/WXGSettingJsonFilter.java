/*
 * Builds the settings section of the JSON payload from stored settings, privacy agreement state,
 * notification type, OS version and remote API versions reported by WXDaemonManager. Every stored
 * setting is read with blockingGet, so transform blocks its calling thread until each value
 * arrives. setIsCurrentLocation must be called before transform for its value to appear. A
 * JSONException stops the later puts, but dest is still returned.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter;

import static com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter.WXGJsonFilterKey.*;

import android.content.Context;
import android.os.Build;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.usecase.WXUPrivacyAgreement;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.gear.provider.app.notification.WXGNotiManager;
import com.samsung.android.weather.gear.provider.util.WXDaemonManager;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import org.json.JSONException;
import org.json.JSONObject;

public class WXGSettingJsonFilter implements WXGJsonFilter<Weather> {

	private Context mContext;
	/**
	 * Written as-is under the current-city key, and stays 0 until setIsCurrentLocation is called.
	 */
	private int isCurrentLocation = 0;

	public WXGSettingJsonFilter(Context context) {
		mContext = context;
	}

	public void setIsCurrentLocation(int isCurrentLocation) {
		this.isCurrentLocation = isCurrentLocation;
	}

	@Override
	public JSONObject transform(Weather source, JSONObject dest) {
		try {
			int type = WXGNotiManager.getType(mContext);
			// If the stored value is not a String, the cast makes the Single fail, and blockingGet
			// rethrows that error here.
			String phoneCpType = WXUSetting.get().getRxValue("INITIAL_CP_TYPE").cast(String.class).blockingGet();
			dest.put(SETTING_TEMP_SCALE, WXUSetting.get().getRxValue("TEMP_SCALE").blockingGet());
			dest.put(SETTING_AUTO_REFRESH_TIME, WXUSetting.get().getRxValue("AUTO_REFRESH_TIME").blockingGet());
			dest.put(SETTING_AUTO_REF_NEXT_TIME, WXUSetting.get().getRxValue("AUTO_REF_NEXT_TIME").blockingGet());
			dest.put(SETTING_AUTO_SCROLL, 0);
			dest.put(SETTING_REFRESH_ENTERING, WXUSetting.get().getRxValue("AUTO_REFRESH_ON_OPENING").blockingGet());
			dest.put(SETTING_CHECK_CURRENT_CITY_LOCATION, isCurrentLocation);
			dest.put(SETTING_LAST_SEL_LOCATION, WXUSetting.get().getLastSelectLocation().blockingGet());
			dest.put(SETTING_CURRENT_LOCATION_ERROR, WXUSetting.get().getRxValue("LOCATION_SERVICES").blockingGet());
			dest.put(SETTING_CP_TYPE, convertCpTypePhone2Clock(phoneCpType));
			dest.put(SETTING_SHOW_USE_LOCATION_POPUP, WXUPrivacyAgreement.get().whetherToAgree(mContext) ? 1 : 0);
			dest.put(SETTING_NOTIFICATION, 1);
			dest.put(SETTING_NOTIFICATION_SET_TIME, WXUSetting.get().getRxValue("NOTIFICATION_SET_TIME").blockingGet());
			dest.put(SETTING_NOTIFICATION_POPUP, type);
			// The location-services value is also written above, and here it is cast to Integer
			// and reduced to a flag: exactly 1 gives 1 and any other value gives 0.
			dest.put(SETTING_LOCATION_ON, ((Integer) WXUSetting.get().getRxValue("LOCATION_SERVICES").blockingGet()) == 1 ? 1 : 0);
			// This nested try keeps a failing getInt in the debug log from skipping the puts that
			// follow.
			try {
				SLog.d("" , "toJSON] set : TempScale - " +
						dest.getInt(SETTING_TEMP_SCALE) + ", CheckCurrentCity - " +
						dest.getInt(SETTING_CHECK_CURRENT_CITY_LOCATION) +
						", ShowUseLocationPopup - " +
						dest.getInt(SETTING_SHOW_USE_LOCATION_POPUP) + ", notify - " + type);
			} catch (Exception e) {
				SLog.e("" , "toJSON] Weather Log err - setting value", e);
			}
			dest.put(SETTING_DAEMON_TYPE, "RI_DAEMON");
			int shiftMode;
			final int mode =  WeatherContext.getConfiguration().getAndroidVersion();
			final int gearMode = WeatherContext.getConfiguration().getGearMode();
			// O and P are API levels 26 and 28. Level 27 gives mode 1, level 29 gives 3, and level
			// 25 falls back to the configured gear mode.
			if (mode >= Build.VERSION_CODES.O && mode < Build.VERSION_CODES.P) {
				shiftMode = 1;
			} else if (mode >= Build.VERSION_CODES.P) {
				shiftMode = 3;
			} else {
				shiftMode = gearMode;
			}
			SLog.d("" , "gearMode : " + shiftMode + " , VERSION SDK : " + mode);
			dest.put(SETTING_GEAR_WEATHER_MODE, shiftMode);
			dest.put(IS_SUPPORT_BMANUAL_REFRESH, true);
			// Each of the four provider codes is queried on its own, and each result goes under
			// that provider's own key.
			dest.put(SETTING_WCN_API_VERSION, WXDaemonManager.getRemoteApiVersion(mContext,"WCN"));
			dest.put(SETTING_WNI_API_VERSION, WXDaemonManager.getRemoteApiVersion(mContext,"KOR"));
			dest.put(SETTING_WJP_API_VERSION, WXDaemonManager.getRemoteApiVersion(mContext,"JPN_V4"));
			dest.put(SETTING_HUA_API_VERSION, WXDaemonManager.getRemoteApiVersion(mContext,"HUA"));
			dest.put(SETTING_ANDROID_API_LEVEL, mode);
		} catch (JSONException exception) {
			SLog.e("" , exception.getLocalizedMessage());
		}
		return dest;
	}

	/**
	 * Maps the stored provider code to the value sent in the payload. Both Japan codes give one
	 * value, several codes pass through unchanged, and any unknown code gives an empty string. A
	 * null argument would throw NullPointerException from the string switch.
	 */
	private static String convertCpTypePhone2Clock(String phoneCpType) {
		SLog.d("","phoneCpType :" + phoneCpType);
		switch (phoneCpType) {
			case "TWC": return "TWC";

			case "JPN": case "JPN_V4": return "WeatherNews";

			case "KOR": return "Kweather";

			case "WCN": return "WCN";

			case "HUA": return "HUA";

			case "CMA": return "cmaweather";

			default: return "";
		}
	}
}
