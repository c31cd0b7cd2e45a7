package com.samsung.android.weather.gear.provider.content.publish.converter.bytearray;

/**
 * Turns one value of type T into a byte array payload.
 */
public interface WXGByteArrayProducer<T> {
    byte[] produce(T data);
}
