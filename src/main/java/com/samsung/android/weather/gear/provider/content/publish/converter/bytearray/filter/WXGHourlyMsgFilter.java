/*
 * Appends up to four hourly forecast entries to a packet whose byte 1 holds the parameter count.
 * The packet is copied into a 500-byte work buffer, and each entry adds four tagged parameters:
 * time, day flag, icon code and temperature. Then the count byte is raised to match and the buffer
 * is trimmed to the written length. If anything throws, including writing past 500 bytes, the
 * error is logged and the input packet is returned unchanged.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.filter;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.gear.provider.util.WXGUtils;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WXGHourlyMsgFilter implements WXGByteArrayFilter<Weather> {

	/**
	 * Step between the hourly observations taken for the two providers checked in transform; 3
	 * picks indices 0, 3, 6 and 9.
	 */
	int interVal;

	public WXGHourlyMsgFilter(int interVal) {
		this.interVal = interVal;
	}

	@Override
	public byte[] transform(Weather weather, byte[] packet) {
		byte[] newByteArray = packet;
		try {
			byte[] temp = new byte[500];
			int head = 0;
			int byte_idx = 0;

			head = packet.length;
			// byte 1 holds the number of params in the packet
			byte_idx = packet[1];

			// Read once and reused for every entry's temperature.
			int tempScale = (Integer) WXUSetting.get().getRxValue("TEMP_SCALE").blockingGet();

			for (int i = 0; i <= head - 1; i++) {
				temp[i] = packet[i];
			}
			List<WXHourlyObservation> hourlyForecasts = new ArrayList<>();
			if (WeatherContext.isAccuWeather() || WeatherContext.isTheWeatherChannel()) {
				hourlyForecasts.clear();
				for (int i = 0; i < weather.getHourlyObservations().size(); i += interVal) {
					hourlyForecasts.add(weather.getHourlyObservations().get(i));
				}

			} else {
				hourlyForecasts.addAll(weather.getHourlyObservations());
			}

			// Each entry writes 16 bytes and four parameters: tag, index and 4-byte time; tag,
			// index and day flag; tag, index and icon code; tag, index and 2-byte temperature.
			// Four entries add 64 bytes and raise the count by 16.
			for (int i = 0; i < hourlyForecasts.size() && i < 4; i++) {
				WXHourlyObservation houlyWeatherItem = hourlyForecasts.get(i);
				//PARAM_ID
				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_HOURLY_TIME;
				head++;
				byte_idx++;

				//Index
				temp[head] = (byte) i;
				head++;

				// Milliseconds become seconds, then are truncated to a 32-bit int.
				long time = houlyWeatherItem.getTime().getEpochTime() / 1000;

				ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / 8);
				bb.putInt((int) time);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				byte[] converedTime = bb.array();

				// Copying the big-endian array backwards stores the value little-endian:
				// 0x01020304 is written as 04 03 02 01.
				for (int k = converedTime.length - 1; k >= 0; k--) {
					temp[head] = converedTime[k];
					head++;
				}
				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_IS_DAY;
				head++;
				byte_idx++;

				temp[head] = (byte) i;
				head++;

				// 1 only when getDayOrNight() returns 1; any other value becomes 0.
				temp[head] = (byte) (houlyWeatherItem.getTime().getDayOrNight() == 1 ? 1 : 0);
				head++;

				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_NUM_CONVERTED;
				head++;
				byte_idx++;

				temp[head] = (byte) i;
				head++;

				temp[head] = (byte) houlyWeatherItem.getCondition().getInternalCode();
				head++;

				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_HOURLY_CUR_TEMP;
				head++;
				byte_idx++;

				temp[head] = (byte) i;
				head++;

				// Converted to the TEMP_SCALE setting, cut to a short, then written little-endian
				// by the same reversed copy as the time.
				int valueTemp = WXGUtils.convertTempScaleRound(1, tempScale, houlyWeatherItem.getCondition().getTemp());
				bb = ByteBuffer.allocate(Short.SIZE / 8);
				bb.putShort((short) valueTemp);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				converedTime = bb.array();

				for (int k = converedTime.length - 1; k >= 0; k--) {
					temp[head] = converedTime[k];
					head++;
				}
			}

			// Written last so the count covers every parameter appended above.
			temp[1] = (byte) byte_idx;
			newByteArray = Arrays.copyOf(temp, head);
		} catch (Exception e) {
			SLog.e("", e.toString());
		}

		return newByteArray;
	}
}
