/*
 * Builds the lighter byte message from the first weather entry only. It writes the setting and
 * location parts into a 500-byte buffer and leaves out the hourly part that the parent converter
 * adds. An empty list sends null through both filters.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.bytearray;

import android.content.Context;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.filter.WXGLocationMsgFilter;
import com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.filter.WXGSettingMsgFilter;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.List;

public class WXGLightMessageConverter extends WXGMessageConverter {

    public WXGLightMessageConverter(Context context) {
        super(context);
    }

    @Override
    public byte[] convert(List<Weather> fromData) {
        // Both convert and the parent's convert route to this produce, because the override here
        // replaces the parent's.
        return produce(fromData);
    }

    @Override
    public byte[] produce(List<Weather> weatherList) {
        Weather weather = weatherList.isEmpty() ? null : weatherList.get(0);
        byte[] bytes = new byte[500];
        bytes = new WXGSettingMsgFilter().transform(weather, bytes);
        bytes = new WXGLocationMsgFilter().transform(weather, bytes);

        // Byte 1 is logged as the parameter count; the length shows whether a filter replaced the
        // 500-byte buffer.
        SLog.d("", "Number of parameter : " + bytes[1] + " , size : " + bytes.length);

        return bytes;
    }
}
