/*
 * When built from XML and the global font size setting is 5 or more, this text view reads its
 * current size, converts it back to sp and reapplies it 20% larger in dp. The work happens once,
 * during construction, so the result depends on the setting at inflation time.
 */
package com.samsung.accessory.saweather.ui.setting.items;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;

/**
 * A TextView that can be drawn larger than the original size.
 */
public class WeatherLargeSizeTextView extends AppCompatTextView {
    public static final String TAG = WeatherLargeSizeTextView.class.getSimpleName();

    private static final float RATIO_LARGE = 1.2f;
    private static final int LARGE_SYSTEM_TEXT_SIZE = 5;

    /**
     * Field initialisers run before the constructor body, so this is true whenever init runs;
     * setScale changes it only after init has finished.
     */
    private boolean allowScaling = true;

    public WeatherLargeSizeTextView(Context context) {
        super(context);
    }

    public WeatherLargeSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeatherLargeSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {

        if (allowScaling) {

            // An absent setting yields -1, which skips scaling.
            int fontSize = getGlobalSettingFontSize(getContext());
            if (fontSize >= LARGE_SYSTEM_TEXT_SIZE) {

                float currentTextSize = getTextSize();
                log(TAG, "init, original text size [" + currentTextSize + "] px");

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                log(TAG, "init, metrics [" + metrics + "]");

                // Example: 48 px at a scaledDensity of 3 gives 16 sp, which becomes 19.2 and is
                // applied in dp, so the user font scale is not added on top.
                float xmlTextSize = currentTextSize / metrics.scaledDensity;

                log(TAG, "init, original xml text size [" + xmlTextSize + "] sp");

                float largeTextSize = xmlTextSize * RATIO_LARGE;
                log(TAG, "init, new text size [" + largeTextSize + "] dp");

                setTextSize(TypedValue.COMPLEX_UNIT_DIP, largeTextSize);
            }

        } else {
            log(TAG, "auto scaling is disabled");
        }
    }

    private int getGlobalSettingFontSize(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                SystemSettingsFactory.get().FONT_SIZE(), -1);
    }

    /**
     * By default, automatic scaling is applied for large system text sizes.
     */
    public void setScale(boolean scale) {
        allowScaling = scale;
    }

    private void log(String tag, String message){
    }
}
