/*
 * Source-only annotation whose int constants mark the byte array message kinds: MESSAGE is 1 and
 * MESSAGE_LITE is 2.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.bytearray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXGByteArrayType {
    int MESSAGE = 1;
    int MESSAGE_LITE = 2;
}
