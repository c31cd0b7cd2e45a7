package com.samsung.android.weather.domain.content.type.gear;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXGMsgType {

    /**
     * Three message kinds; the numeric values are the identifiers, so keep them unchanged.
     */
    int JSON = 1; // light json string message

    int MESSAGE = 2; // setting information

    int LIGHT_MESSAGE = 3; // normal light message mainly for small icon
}
