/*
 * Text view that enlarges its XML-given text size by 20% when the global font size setting is 5 or
 * more. The decision is made once, in init, during construction. setScale only changes the flag,
 * so it has no effect on an already constructed view unless init runs again.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;

public class LargeSizeTextView extends TextView {
    private static final int LARGE_SYSTEM_TEXT_SIZE = 5;
    public static final String TAG = "LargeSizeTextView";
    private boolean mIsAllowScaling = true;

    private static final float RATIO_LARGE = 1.2f;

    public LargeSizeTextView(Context context) {
        super(context);
    }

    public LargeSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LargeSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        if (this.mIsAllowScaling) {
            int globalSettingFontSize = getGlobalSettingFontSize(getContext());
            // A missing setting reads as -1 and leaves the size unchanged.
            if (globalSettingFontSize >= 5) {
                float textSize = getTextSize();
                log(TAG, "init, original text size [" + textSize + "] px");
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                log(TAG, "init, metrics [" + metrics + "]");
                // Converts px back to sp through scaledDensity, multiplies by 1.2 and reapplies
                // the result in dp units. Example: 42 px at scaledDensity 3.0 is 14 sp, which
                // becomes 16.8 and is set as 16.8 dp.
                float dps = textSize / metrics.scaledDensity;
                log(TAG, "init, original xml text size [" + dps + "] sp");
                dps *= RATIO_LARGE;
                log(TAG, "init, new text size [" + dps + "] dp");
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, dps);
                return;
            }
            return;
        }
        log(TAG, "auto scaling is disabled");
    }

    // Logging is a no-op
    private void log(String tag, String message) {
    }

    /**
     * Uppercases with the default locale and replaces any styled text with a plain string.
     */
    public void upperText() {
        setText(getText().toString().toUpperCase());
    }

    private int getGlobalSettingFontSize(Context context) {
        // The key comes from the settings factory; the default of -1 is returned when the setting
        // is absent.
        return Settings.Global.getInt(context.getContentResolver(), SystemSettingsFactory.get().FONT_SIZE(), -1);
    }

    public void setScale(boolean scale) {
        this.mIsAllowScaling = scale;
    }
}
