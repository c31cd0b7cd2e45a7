package com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.filter;

/**
 * byte[] 의 내부를 중간에 조작하는 기능을 수행하는 Filter.
 */
public interface WXGByteArrayFilter<T> {
    /**
     * Returns the packet to pass on; the three filters shown return the input packet unchanged
     * when building fails.
     */
    byte[] transform(T item, byte[] packet);
}
