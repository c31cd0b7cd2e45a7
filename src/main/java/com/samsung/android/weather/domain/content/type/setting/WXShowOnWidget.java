/*
 * Widget location choice: ALL_CITIES is 0 and CURRENT_ONLY is 1.
 */
package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXShowOnWidget {
    int ALL_CITIES = 0;
    int CURRENT_ONLY = 1;

}
