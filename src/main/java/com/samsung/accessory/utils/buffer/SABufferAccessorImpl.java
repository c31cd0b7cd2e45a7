/*
 * Implements SABufferAccessor by forwarding pool operations to the static SaBufferPool and
 * per-buffer operations to the SABuffer object itself. The static block installs an instance as
 * SABufferAccessor.DEFAULT when this class is initialised. initializePool must run before the pool
 * is used. It sets up the shared pool once, with its size chosen by whether the device is low on
 * memory. obtain, obtainExact, clearCache and dump all act on that single static pool. The
 * remaining overrides read or change the fields of the buffer passed in, without touching the
 * pool.
 */
package com.samsung.accessory.utils.buffer;

import android.content.Context;

import com.samsung.android.sdk.accessory.SABufferAccessor;

/**
 * SABuffer accessor implementation
 */
class SABufferAccessorImpl extends SABufferAccessor {

    /**
     * Default cache size (bytes)
     */
    private static final int DEFAULT_CACHE_SIZE = 1024 * 1024;
    /**
     * Default cache size (bytes) for low memory devices
     */
    private static final int DEFAULT_CACHE_SIZE_LOW_RAM = 512 * 1024;
    /**
     * Maximum buffer size
     */
    private static final int MAX_CHUNK_SIZE = 2 * 1024 * 1024;

    /**
     * Initialize DEFAULT accessor
     */
    static {
        // Runs once, when the JVM initialises this class, so DEFAULT is assigned only after
        // something causes this class to load.
        SABufferAccessor.DEFAULT = new SABufferAccessorImpl();
    }

    @Override
    protected void initializePool(Context context) {
        // Returns early once the pool exists, so later calls keep the first context and cache
        // size.
        if (SaBufferPool.isInitialised()) {
            return;
        }
        // The cache size is 2.5 MB (512 * 1024 * 5 = 2,621,440 bytes) on low memory devices and 7
        // MB (7,340,032 bytes) otherwise.
        int cacheSize;
        if (SaBufferPool.isLowMemoryDevice(context)) {
            // If we know we're on low memory device, create smaller cache
            cacheSize = 512 * 1024 * 5; // 2.5 MB
        } else {
            // otherwise create "default" cache
            cacheSize = 1024 * 1024 * 7; // 7 MB
        }

        // Individual chunks are capped at MAX_CHUNK_SIZE, which is 2,097,152 bytes, inside the
        // pool named here.
        SaBufferPoolConfig config = new SaBufferPoolConfig(context, "SaBufferPool-SDK", cacheSize,
                MAX_CHUNK_SIZE);
        SaBufferPool.initialise(config);
    }

    @Override
    protected void clearCache(int percent) {
        SaBufferPool.clearCache(percent);
    }

    @Override
    protected String dump() {
        if (SaBufferPool.isInitialised()) {
            return SaBufferPool.dump();
        }
        // Calling dump before initializePool returns this message instead of reaching into the
        // pool.
        return "Bufferpool not initialized!";
    }

    @Override
    protected SABuffer obtain(final int size) {
        return (SaBufferPool.obtain(size));
    }

    @Override
    protected SABuffer obtainExact(final int size) {
        return (SaBufferPool.obtainExact(size));
    }

    @Override
    protected boolean recycle(SABuffer bufobj) {
        // Recycling is left to the buffer itself, which reports the outcome as a boolean.
        return bufobj.recycle();
    }

    @Override
    protected void setOffset(SABuffer bufobj, int offset) {
        bufobj.setOffset(offset);
    }

    @Override
    protected void setPayloadlength(SABuffer bufobj, int length) {
        bufobj.setPayloadLength(length);
    }

    @Override
    protected byte[] getBuffer(SABuffer bufobj) {
        return bufobj.getBuffer();
    }

    @Override
    protected int getOffset(SABuffer bufobj) {
        return bufobj.getOffset();
    }

    @Override
    protected int getlength(SABuffer bufobj) {
        return bufobj.getLength();
    }

    @Override
    protected int getPayloadlength(SABuffer bufobj) {
        return bufobj.getPayloadLength();
    }

    @Override
    protected byte[] extractPayload(SABuffer bufobj) {
        return bufobj.extractPayload();
    }

    @Override
    protected void extractFrom(SABuffer bufobj, byte[] buffer, int offset, int length) throws SaBufferException {
        // Declares SaBufferException so that failures raised by the buffer reach the caller
        // unchanged.
        bufobj.extractFrom(buffer, offset, length);
    }

}
