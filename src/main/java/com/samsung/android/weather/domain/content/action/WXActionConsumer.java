/*
 * Single-method callback that receives one untyped payload object.
 */
package com.samsung.android.weather.domain.content.action;

public interface WXActionConsumer {
    void accept(Object object);
}
