/*
 * Source-retained int constants 0 to 4 naming publish content types; they are discarded at compile
 * time and only mark int parameters.
 */
package com.samsung.android.weather.domain.content.publish;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * WXPublishContentType
 */

@Retention(RetentionPolicy.SOURCE)
public @interface WXPublishContentType {
    int DATA_SYNC = 0;
    int BYTE_ARRAY = 1;
    int NOTIFICATION_CREATE = 2;
    int NOTIFICATION_REMOVE = 3;
    int GEAR = 4;
}
