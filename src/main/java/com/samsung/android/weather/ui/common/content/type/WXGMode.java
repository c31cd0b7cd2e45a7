package com.samsung.android.weather.ui.common.content.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This is defined a mode of weather glance.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
    WXGMode.DEEP_LINK,
    WXGMode.STAND_ALONE
})
public @interface WXGMode {
    // Values must stay 0 and 1 to match the IntDef list above; lint flags any other int passed
    // where WXGMode is expected.
    int DEEP_LINK = 0;
    int STAND_ALONE = 1;
}
