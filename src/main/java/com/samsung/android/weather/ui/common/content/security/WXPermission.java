/*
 * Source-retained integer constants for a permission outcome: 0 for denied, 1 for skipped and 2
 * for granted.
 */
package com.samsung.android.weather.ui.common.content.security;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXPermission {
    int DENIED = 0;
    int SKIPPED = 1;
    int GRANTED = 2;
}
