/*
 * Handles the older widget-setting backup layout, a single "WidgetSettingInfo" object shared by
 * all widgets rather than one entry per widget. injectToJson ignores its list and writes four zero
 * values. extractFromJson rebuilds every entry of the given list in place, keeping each widget id
 * and taking background color and transparency from the one stored object.
 */
package com.samsung.android.weather.persistence.source.bNr.data.old;

import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.bNr.data.IWXBnRConverter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXWidgetSettingBnRConverter implements IWXBnRConverter<List<WXWidgetInfo>> {

    private static IWXBnRConverter<List<WXWidgetInfo>> sInstance = null;

    public static IWXBnRConverter<List<WXWidgetInfo>> getInstance() {
        if(sInstance == null) {
            sInstance = new WXWidgetSettingBnRConverter();
        }
        return sInstance;
    }

    private WXWidgetSettingBnRConverter() {
    }

    /**
     * The data list is not read; the written object always holds the same four zeros.
     */
    @Deprecated
    @Override
    public void injectToJson(List<WXWidgetInfo> data, JSONObject in) {
        try {
            JSONObject obj = new JSONObject();

            obj.put("WIDGET_SETTING_THEME", 0);
            obj.put("WIDGET_SETTING_TRANSPARENCY", 0);
            obj.put("WIDGET_SETTING_THEME_FOR_COVER", 0);
            obj.put("WIDGET_SETTING_TRANSPARENCY_FOR_COVER", 0);

            in.put("WidgetSettingInfo", obj);
        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void extractFromJson(JSONObject out, List<WXWidgetInfo> data) {
        try {
            // The single stored setting is applied to every widget.
            JSONObject object = out.getJSONObject("WidgetSettingInfo");

            // Entries are replaced with set, so the list must support set; an empty list is left
            // as is.
            int size = data.size();
            for(int i = 0; i < size; i++) {
                // Only id, color, transparency and a null weather key are set, so other fields of
                // the old entry are not carried over; optDouble returns NaN when the transparency
                // key is absent, giving Float.NaN.
                WXWidgetInfo mergedInfo = new WXWidgetInfo.Builder()
                        .setWidgetId(data.get(i).getWidgetId())
                        .setWidgetBGColor(object.optInt("WIDGET_SETTING_THEME"))
                        .setWidgetBGTransparency((float) object.optDouble("WIDGET_SETTING_TRANSPARENCY"))
                        .setWeatherKey(null)
                        .build();

                data.set(i, mergedInfo);
            }
        } catch (JSONException e) {
            // Reached when WidgetSettingInfo is missing, in which case no widget has been changed.
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }
}
