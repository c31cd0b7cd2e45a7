/*
 * Consent codes: DENY is 0 and ALLOW is 1, with PP_VERSION as 2.
 */
package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXAgreement {
    int DENY = 0;
    int ALLOW = 1;
    int PP_VERSION = 2;
}
