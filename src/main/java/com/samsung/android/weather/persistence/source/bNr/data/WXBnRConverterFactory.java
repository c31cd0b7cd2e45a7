/*
 * Picks a backup-and-restore converter singleton from a converter flag and the version of the
 * backup format; the constructor is private, so the class is used only through its static method.
 */
package com.samsung.android.weather.persistence.source.bNr.data;

public class WXBnRConverterFactory {

    public static final int VERSION_0 = 0;
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;

    public static final int WEATHER_CONVERTER = 0x00;
    public static final int SETTING_CONVERTER = 0x01;
    public static final int WIDGET_SETTING_CONVERTER = 0x02;

    private WXBnRConverterFactory() {}

    /**
     * Weather data uses the old converter for versions 0 and 1 and the v1 converter from 2 up;
     * settings always use the old converter; widget settings use the old one only for version 0. A
     * version no branch covers, such as -1, falls through to the v1 converter. For example,
     * (WEATHER_CONVERTER, 1) yields the old converter, while (WIDGET_SETTING_CONVERTER, 1) yields
     * the v1 one.
     */
    public static IWXBnRConverter<?> getConverter(int converterFlag, int version) {
        switch (converterFlag) {
            case WEATHER_CONVERTER:
                if (version == VERSION_0 || version == VERSION_1) {
                    return com.samsung.android.weather.persistence.source.bNr.data.old.WXBnRConverter.getInstance();
                } else if (version >= VERSION_2) {
                    return com.samsung.android.weather.persistence.source.bNr.data.v1.WXBnRConverter_v1.getInstance();
                }
                return com.samsung.android.weather.persistence.source.bNr.data.v1.WXBnRConverter_v1.getInstance();
            case SETTING_CONVERTER:
                return com.samsung.android.weather.persistence.source.bNr.data.old.WXSettingBnRConverter.getInstance();
            case WIDGET_SETTING_CONVERTER:
                if (version == VERSION_0) {
                    return com.samsung.android.weather.persistence.source.bNr.data.old
                            .WXWidgetSettingBnRConverter.getInstance();
                } else if (version >= VERSION_1) {
                    return com.samsung.android.weather.persistence.source.bNr.data.v1.WXWidgetSettingBnRConverter_v1
                            .getInstance();
                }
                return com.samsung.android.weather.persistence.source.bNr.data.v1.WXWidgetSettingBnRConverter_v1
                        .getInstance();

            // An unknown flag returns null, so callers must check the result before using it.
            default:
                return null;
        }
    }
}
