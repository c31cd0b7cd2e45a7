/*
 * Integer codes for the kinds of top banner, named AD, LIFE and MEMBERS, numbered from 1.
 */
package com.samsung.android.weather.domain.content.type.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXRemoteConfigType {
    @interface TopBanner {
        int AD = 1;
        int LIFE = 2;
        int MEMBERS = 3;
    }
}
