/*
 * Setting switch codes: ON is 1 and OFF is 0.
 */
package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXSettingValue {
    int ON = 1;
    int OFF = 0;
}
