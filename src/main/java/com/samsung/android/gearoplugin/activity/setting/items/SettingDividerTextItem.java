/*
 * Divider label text view that right-aligns its text, vertically centered with gravity 21, when
 * the default locale reads right-to-left. The two-argument constructor uses the dividerTextStyle
 * theme attribute as its default style; the one-argument constructor skips the alignment check.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

import java.util.Locale;

public class SettingDividerTextItem extends TextView {
    public SettingDividerTextItem(Context context) {
        super(context);
    }

    public SettingDividerTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.dividerTextStyle);
    }

    public SettingDividerTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            setGravity(21);
        }
    }
}
