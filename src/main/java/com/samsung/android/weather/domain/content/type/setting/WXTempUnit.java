/*
 * Temperature units: FAHRENHEIT is 0 and CENTIGRADE is 1.
 */
package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXTempUnit {
    int FAHRENHEIT = 0;
    int CENTIGRADE = 1;
}
