/*
 * Source-only annotation whose int constants 0 to 4 name the ad formats an int may hold.
 */
package com.samsung.android.weather.domain.content.type.adservice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXAdType{

    int APPICON = 0;
    int BANNER = 1;
    int VIDEO = 2;
    int WEBVIEW = 3;
    int MULTI = 4;
}
