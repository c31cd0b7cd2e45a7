/*
 * Remote config server codes: NONE is 0, then DEV is 1 and PROD is 2.
 */
package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Server data type
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WXRemoteConfigServerType {
    int NONE = 0;
    int DEV = 1;
    int PROD = 2;
}
