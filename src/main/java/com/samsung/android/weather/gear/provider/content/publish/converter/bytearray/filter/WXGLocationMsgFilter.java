/*
 * Appends the current conditions of a location to a packet whose byte 1 holds the parameter count.
 * The input is copied into a 500-byte buffer. With a null Weather only a no-city flag of 1 is
 * added. Otherwise the flag is 0 and ten more tagged parameters follow, covering location, icon,
 * update time, three temperatures and time zone. The count byte is then rewritten and the buffer
 * trimmed to the written length; if anything throws, the error is logged and the original packet
 * is returned.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.filter;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.gear.provider.util.WXGUtils;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class WXGLocationMsgFilter implements WXGByteArrayFilter<Weather> {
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

			for (int i = 0; i <= head - 1; i++) {
				temp[i] = packet[i];
			}

			temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_NO_CITY_ADDED;
			byte_idx++;
			head++;

			// Null weather adds one parameter in total; the other branch adds eleven.
			if (weather == null) {
				temp[head] = 1;
				head++;
			} else {
				temp[head] = 0;
				head++;

				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_SETTING_IS_CURRENT_LOCATION;
				head++;
				byte_idx++;

                // 1 for the current-location entry, otherwise 0.
                temp[head] = weather.getLocation().isCurrentLocation() ? (byte)1 : (byte)0;
				head++;

				//WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_CITY_NAME
				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_CITY_NAME;
				head++;
				byte_idx++;

				// The length byte counts UTF-8 bytes, not characters: a three-character name made
				// of two-byte characters writes 6, then six bytes.
				byte[] cityName = weather.getLocation().getCityName().getBytes("utf-8");
				temp[head] = (byte) cityName.length;
				head++;

				for (int i = 0; i < cityName.length; i++) {
					temp[head] = cityName[i];
					head++;
				}

				//WXG_MSG_PARAM_ID_WEATHER_INFO_CITY_STATE
				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_CITY_STATE;
				head++;
				byte_idx++;

				// Same length-prefixed layout as the city name.
				byte[] stateName = weather.getLocation().getStateName().getBytes("utf-8");
				temp[head] = (byte) stateName.length;
				head++;

				for (int i = 0; i < stateName.length; i++) {
					temp[head] = stateName[i];
					head++;
				}

				//WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_NUM_CONVERTED
				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_NUM_CONVERTED;
				head++;
				byte_idx++;

				// Icon is a single byte taken from the condition's internal code, with no index
				// byte, unlike the hourly filter.
				temp[head] = (byte) weather.getCurrentObservation().getCondition().getInternalCode();
				head++;

				//WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_IS_DAY
				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_IS_DAY;
				head++;
				byte_idx++;

				// The day flag is judged for the present moment, and is 1 only when isDayOrNight
				// returns 1.
				temp[head] = (byte) (weather.getCurrentObservation().getTime().isDayOrNight(System.currentTimeMillis()) == 1 ? 1 : 0);
				head++;

				//WXG_MSG_PARAM_ID_WEATHER_INFO_UPDATE_DATE
				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_UPDATE_DATE;
				head++;
				byte_idx++;

				// Update time in seconds, written little-endian by reversing the big-endian bytes,
				// so 0x01020304 becomes 04 03 02 01.
				long time = weather.getCurrentObservation().getTime().getUpdateTime() / 1000;
				ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / 8);
				bb.putInt((int) time);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				byte[] converedTime = bb.array();

				for (int k = converedTime.length - 1; k >= 0; k--) {
					temp[head] = converedTime[k];
					head++;
				}

				//WXG_MSG_PARAM_ID_WEATHER_INFO_TEMP
				int tempScale = (Integer) WXUSetting.get().getRxValue("TEMP_SCALE").blockingGet();

				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_TEMP;
				head++;
				byte_idx++;

				// Each temperature is converted to the TEMP_SCALE setting, cut to a short and
				// written as two little-endian bytes; the high and low below repeat this.
				int valueTemp = WXGUtils.convertTempScaleRound(1, tempScale, weather.getCurrentObservation().getCondition().getTemp());
				bb = ByteBuffer.allocate(Short.SIZE / 8);
				bb.putShort((short) valueTemp);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				converedTime = bb.array();

				for (int k = converedTime.length - 1; k >= 0; k--) {
					temp[head] = converedTime[k];
					head++;
				}

				//WXG_MSG_PARAM_ID_WEATHER_INFO_HIGH_TEMP
				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_HIGH_TEMP;
				head++;
				byte_idx++;

				valueTemp = WXGUtils.convertTempScaleRound(1, tempScale, weather.getCurrentObservation().getCondition().getMaxTemp());
				bb = ByteBuffer.allocate(Short.SIZE / 8);
				bb.putShort((short) valueTemp);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				converedTime = bb.array();

				for (int k = converedTime.length - 1; k >= 0; k--) {
					temp[head] = converedTime[k];
					head++;
				}

				//WXG_MSG_PARAM_ID_WEATHER_INFO_LOW_TEMP
				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_LOW_TEMP;
				head++;
				byte_idx++;

				valueTemp = WXGUtils.convertTempScaleRound(1, tempScale, weather.getCurrentObservation().getCondition().getMinTemp());
				bb = ByteBuffer.allocate(Short.SIZE / 8);
				bb.putShort((short) valueTemp);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				converedTime = bb.array();

				for (int k = converedTime.length - 1; k >= 0; k--) {
					temp[head] = converedTime[k];
					head++;
				}

				//WXG_MSG_PARAM_ID_WEATHER_INFO_TIME_ZONE
				temp[head] = WXGMessageFilterKey.MSG_PARAM_ID_WEATHER_INFO_TIME_ZONE;
				head++;
				byte_idx++;

				// Time zone text uses the same one-byte length prefix as the city name.
				byte[] timezone = weather.getCurrentObservation().getTime().getTimeZone().getBytes("utf-8");
				temp[head] = (byte) timezone.length;
				head++;

				for (int i = 0; i < timezone.length; i++) {
					temp[head] = timezone[i];
					head++;
				}
			}

			// Written last so the count includes every parameter appended above: one or eleven of
			// them.
			temp[1] = (byte) byte_idx;
			newByteArray = Arrays.copyOf(temp, head);
		} catch (Exception e) {
			SLog.e("", e.toString());
		}
		return newByteArray;
	}
}
