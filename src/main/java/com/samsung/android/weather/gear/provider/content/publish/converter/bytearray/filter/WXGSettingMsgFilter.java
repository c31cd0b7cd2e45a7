/*
 * Builds a weather-settings byte message: a header byte, a parameter count, then five tagged
 * fields read from stored settings with blocking calls. Each field is a one-byte tag followed by
 * its value, and the provider type value is length-prefixed UTF-8. If anything fails, the incoming
 * packet is returned unchanged.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.filter;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.Arrays;

public class WXGSettingMsgFilter implements WXGByteArrayFilter<Weather> {
	@Override
    public byte[] transform(Weather item, byte[] packet) {
		byte[] result = packet;
		try {
			// Oversized scratch buffer that is trimmed to the bytes actually written at the end.
			byte[] tempArray = new byte[500];
			tempArray[0] = (byte) 0xc1;
			tempArray[1] = 0x0;
			int byte_idx = 2;

			tempArray[byte_idx] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_SETTING_AUTO_REFRESH_DURATION;
			byte_idx++;
			int autoRefreshTime = (Integer) WXUSetting.get().getRxValue("AUTO_REFRESH_TIME").blockingGet();
			tempArray[byte_idx] = (byte) autoRefreshTime;
			byte_idx++;

			tempArray[byte_idx] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_SETTING_TEMP_SCALE;
			byte_idx++;
			int tempScale = (Integer) WXUSetting.get().getRxValue("TEMP_SCALE").blockingGet();
			// Stored scale 1 is sent as 0 and any other value as 1.
			tempArray[byte_idx] = (byte) (tempScale == 1 ? 0 : 1);
			byte_idx++;

			tempArray[byte_idx] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_SETTING_CP_TYPE;
			byte_idx++;

			byte[] data = WXUSetting.get().getRxValue("INITIAL_CP_TYPE").cast(String.class).blockingGet().getBytes("utf-8");
			// One length byte precedes the raw bytes, so a 3-byte string writes 3 and then those
			// three bytes.
			tempArray[byte_idx] = (byte) data.length;
			byte_idx++;

			for (int i = 0; i < data.length; i++) {
				tempArray[byte_idx] = data[i];
				byte_idx++;
			}

			tempArray[byte_idx] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_SETTING_SHOW_USE_LOCATION_POPUP;
			byte_idx++;

			int locationPopUpMode = (Integer) WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT").blockingGet();
			tempArray[byte_idx] = (byte) locationPopUpMode;
			byte_idx++;

			tempArray[byte_idx] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_SETTING_LOCTION_ON;
			byte_idx++;

			int locationOn = (Integer) WXUSetting.get().getRxValue("LOCATION_SERVICES").blockingGet();
			tempArray[byte_idx] = (byte) locationOn;
			byte_idx++;

			// number of params written above
			tempArray[1] = (byte) 5;

			// With a 3-byte provider string, byte_idx ends at 15 (2 header, 2+2, 1+1+3, 2+2), so
			// 15 bytes are returned.
			result = Arrays.copyOf(tempArray, byte_idx);
		} catch (Exception e) {
			// Casts, blocking reads or encoding failures are only logged, so result still holds
			// the original packet.
			SLog.e("", e.toString());
		}

		return result;
	}
}
