/*
 * Serialises weather for the gear as a 500-byte message built by chained filters, and builds error
 * payloads as JSON bytes. Only the first weather entry is encoded. It gets setting, location and
 * hourly parts, and the hourly part uses the interval from the data mode. An empty list still
 * yields a message, made from the setting and location filters with null.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.bytearray;

import android.content.Context;

import com.samsung.android.weather.domain.content.publish.WXContentConverter;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.filter.WXGHourlyMsgFilter;
import com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.filter.WXGLocationMsgFilter;
import com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.filter.WXGSettingMsgFilter;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.app.gear.WXGDataModeProvider;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXGMessageConverter implements WXContentConverter<byte[], List<Weather>>, WXGByteArrayProducer<List<Weather>> {
    Context context;

    public WXGMessageConverter(Context context) {
        this.context = context;
    }

    @Override
    public byte[] convert(List<Weather> weatherList) {
        return produce(weatherList);
    }

    @Override
    public byte[] getError(int errorId) {
        JSONObject rootJobj = new JSONObject();

        try {
            rootJobj.put("ERROR_STATE", "ERROR_STATE");
            rootJobj.put("ERROR_ID", errorId);
        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        // getBytes() uses the platform default charset; if a put failed, the partial object is
        // still returned.
        return rootJobj.toString().getBytes();
    }

    @Override
    public byte[] produce(List<Weather> weathers) {
        byte[] bytes = new byte[500];
        // For an empty list, no weather exists, so the hourly filter and the interval lookup are
        // skipped.
        if (weathers.isEmpty()) {
            bytes = new WXGSettingMsgFilter().transform(null, bytes);
            bytes = new WXGLocationMsgFilter().transform(null, bytes);

        } else {
            Weather weather = weathers.get(0);

            // The interval is read on every call, so a data mode change applies to the next
            // message.
            int hourlyInterval = new WXGDataModeProvider(WeatherContext.getConfiguration()).getHourlyInterval(context);
            // Each filter gets the array the previous one returned, so the parts are written in
            // the order setting, location, then hourly.
            bytes = new WXGSettingMsgFilter().transform(weather, bytes);
            bytes = new WXGLocationMsgFilter().transform(weather, bytes);
            bytes = new WXGHourlyMsgFilter(hourlyInterval).transform(weather, bytes);
        }

        // Byte 1 is logged as the parameter count written by the filters.
        SLog.d("", "Number of parameter : " + bytes[1] + " , size : " + bytes.length);

        return bytes;
    }

}
