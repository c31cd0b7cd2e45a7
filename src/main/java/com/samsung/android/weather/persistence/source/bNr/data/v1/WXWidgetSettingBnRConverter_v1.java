/*
 * Converts widget settings to and from a JSON array stored under "WidgetSettingInfos" for backup
 * and restore. injectToJson writes one object per widget with five column keys. extractFromJson
 * reads those keys back and merges them into the caller's list: it replaces the entry whose widget
 * id matches and appends any entry that matches none. Both methods log a JSONException and return
 * instead of throwing, and getInstance hands out one shared converter.
 */
package com.samsung.android.weather.persistence.source.bNr.data.v1;

import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.bNr.data.IWXBnRConverter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use for backup/restore of weather widget settings data.
 */
public class WXWidgetSettingBnRConverter_v1 implements IWXBnRConverter<List<WXWidgetInfo>> {

    private static IWXBnRConverter<List<WXWidgetInfo>> sInstance = null;

    /**
     * Creates the shared converter on the first call and returns that same object on every later
     * call.
     */
    public static IWXBnRConverter<List<WXWidgetInfo>> getInstance() {
        if(sInstance == null) {
            sInstance = new WXWidgetSettingBnRConverter_v1();
        }
        return sInstance;
    }

    private WXWidgetSettingBnRConverter_v1() {
    }

    @Override
    public void injectToJson(List<WXWidgetInfo> data, JSONObject in) {
        try {
            JSONArray array = new JSONArray();

            // The keys written here must match the ones extractFromJson reads, or restored fields
            // fall back to opt defaults.
            for(WXWidgetInfo info : data) {
                JSONObject widgetJson = new JSONObject();

                widgetJson.put("COL_WIDGET_ID", info.getWidgetId());
                widgetJson.put("COL_WIDGET_BACKGROUND_COLOR", info.getWidgetBGColor());
                widgetJson.put("COL_WIDGET_BACKGROUND_TRANSPARENCY", info.getWidgetBGTransparency());
                widgetJson.put("COL_WEATHER_KEY", info.getWeatherKey());
                widgetJson.put("COL_WIDGET_NIGHT_MODE", info.getWidgetNightMode());

                array.put(widgetJson);
            }

            // The array is attached only after every widget is written, so a failure inside the
            // loop leaves `in` without the key.
            in.put("WidgetSettingInfos", array);
        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void extractFromJson(JSONObject out, List<WXWidgetInfo> data) {
        try {
            // A missing key makes getJSONArray throw; the catch below then leaves `data`
            // untouched.
            JSONArray array = out.getJSONArray("WidgetSettingInfos");

            if(array != null && array.length() > 0) {
                for(int i = 0; i < array.length(); i++) {
                    JSONObject widgetJson = array.getJSONObject(i);
                    // optInt yields 0 when the id is absent, so such an entry would match an
                    // existing widget with id 0.
                    int restoreWidgetId = widgetJson.optInt("COL_WIDGET_ID");
                    boolean isMatchedInfo = false;

                    for(int j = 0; j < data.size(); j++) {
                        if(restoreWidgetId == data.get(j).getWidgetId()) {
                            // The replacement is built only from backup values, so nothing from
                            // the existing entry survives. A missing transparency becomes NaN and
                            // a missing weather key becomes an empty string.
                            WXWidgetInfo mergedInfo = new WXWidgetInfo.Builder()
                                    .setWidgetId(widgetJson.optInt("COL_WIDGET_ID"))
                                    .setWidgetBGColor(widgetJson.optInt("COL_WIDGET_BACKGROUND_COLOR"))
                                    .setWidgetBGTransparency((float) widgetJson.optDouble("COL_WIDGET_BACKGROUND_TRANSPARENCY"))
                                    .setWeatherKey(widgetJson.optString("COL_WEATHER_KEY"))
                                    .setGoDark(widgetJson.optInt("COL_WIDGET_NIGHT_MODE"))
                                    .build();

                            data.set(j, mergedInfo);
                            isMatchedInfo = true;
                            break;
                        }
                    }

                    // Backed-up widgets with no matching id are appended, so the list can grow
                    // past its original size.
                    if(!isMatchedInfo) {
                        WXWidgetInfo mergedInfo = new WXWidgetInfo.Builder()
                                .setWidgetId(widgetJson.optInt("COL_WIDGET_ID"))
                                .setWidgetBGColor(widgetJson.optInt("COL_WIDGET_BACKGROUND_COLOR"))
                                .setWidgetBGTransparency((float) widgetJson.optDouble("COL_WIDGET_BACKGROUND_TRANSPARENCY"))
                                .setWeatherKey(widgetJson.optString("COL_WEATHER_KEY"))
                                .setGoDark(widgetJson.optInt("COL_WIDGET_NIGHT_MODE"))
                                .build();

                        data.add(mergedInfo);
                    }
                }
            }
        } catch (JSONException e) {
            // Entries merged before a malformed array element stay in `data`, so a restore can
            // finish part-way.
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }
}
