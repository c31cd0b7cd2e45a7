/*
 * Store server codes: PROD is 0, the opposite of the members banner codes.
 */
package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXStoreServerType {
    int PROD = 0;
    int STG = 1;
}
