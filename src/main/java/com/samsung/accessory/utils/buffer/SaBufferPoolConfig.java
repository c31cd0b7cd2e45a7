package com.samsung.accessory.utils.buffer;

import android.content.Context;

/**
 * Settings of a buffer pool: its name, how many bytes of free buffers it keeps, and the largest
 * buffer it hands out.
 */
public class SaBufferPoolConfig {
    final Context context;
    final String name;
    final int cacheSize;
    final int maxChunkSize;

    public SaBufferPoolConfig(Context context, String name, int cacheSize, int maxChunkSize) {
        this.context = context;
        this.name = name;
        this.cacheSize = cacheSize;
        this.maxChunkSize = maxChunkSize;
    }
}
