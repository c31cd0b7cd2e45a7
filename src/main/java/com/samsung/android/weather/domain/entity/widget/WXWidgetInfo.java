/*
 * Holds one widget's display settings in a nested Param record that a Builder fills field by
 * field. build() wraps that same Param, and each getter reads straight from it. Because the
 * builder and the built object share one Param, setter calls made after build() also show up in
 * the built instance.
 */
package com.samsung.android.weather.domain.entity.widget;

public class WXWidgetInfo {

    /**
     * Plain field bag: any field the builder never sets keeps its Java default of 0, 0f or null.
     */
    static class Param {
        private int widgetId;
        private String weatherKey;
        private int widgetBGColor;
        private float widgetBGTransparency;
        private int widgetNightMode;
        private int widgetRestoreMode;
        private int widgetAddedInDCMLauncher ;

        @Override
        public String toString() {
            // The last value gets no closing quote here; the outer toString appends it.
            return "widgetId='"+widgetId+"', weatherKey='"+weatherKey+"', widgetBGColor='"+widgetBGColor+"', widgetBGTransparency='"+widgetBGTransparency
                        +"', widgetNightMode='"+widgetNightMode+"', widgetRestoreMode='"+widgetRestoreMode+"', widgetAddedInDCMLauncher='"+widgetAddedInDCMLauncher;
        }
    }

    Param param;

    private WXWidgetInfo(Param param) {
        this.param = param;
    }

    public int getWidgetId() {
        return param.widgetId;
    }

    public String getWeatherKey() {
         return param.weatherKey;
    }

    public int getWidgetBGColor() {
        return param.widgetBGColor;
    }

    public float getWidgetBGTransparency() {
        return param.widgetBGTransparency;
    }

    public int getWidgetNightMode() {
        return param.widgetNightMode;
    }

    public int getWidgetRestoreMode() {
        return param.widgetRestoreMode;
    }
    public int getWidgetAddedInDCMLauncher() {
        return param.widgetAddedInDCMLauncher;
    }
    @Override
    public String toString() {
        // The '\'' closes the quote that Param.toString leaves open after the last value.
        return "WXWidgetInfo{" + ((param != null) ? param.toString() : "") + '\'' + '}';
    }
    public static class Builder {
        Param param;

        public Builder() {
            param = new Param();
        }

        public Builder setWidgetId(int id) {
            param.widgetId = id;
            return this;
        }
        public Builder setWeatherKey(String key) {
            param.weatherKey = key;
            return this;
        }
        public Builder setWidgetBGColor(int color) {
            param.widgetBGColor = color;
            return this;
        }
        public Builder setWidgetBGTransparency(float transparency) {
            param.widgetBGTransparency = transparency;
            return this;
        }
        /**
         * setGoDark is the only setter for widgetNightMode, which getWidgetNightMode reads back.
         */
        public Builder setGoDark(int goDark) {
            param.widgetNightMode = goDark;
            return this;
        }

        public Builder setRestoreMode(int increase) {
            param.widgetRestoreMode = increase;
            return this;
        }

        public Builder setAddedInDCMLauncher(int increase) {
            param.widgetAddedInDCMLauncher = increase;
            return this;
        }
        /**
         * Calling build() twice on one builder yields two instances over the same Param.
         */
        public WXWidgetInfo build() {
            return new WXWidgetInfo(param);
        }
    }
}
