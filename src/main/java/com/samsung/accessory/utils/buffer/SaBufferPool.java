/*
 * Reuses byte arrays through free lists in sFreeBuffers, keyed by array length. obtain rounds a
 * request up to a power of two, at least 256, and takes a free buffer of that size or allocates
 * one. SABuffer.recycle returns pooled buffers through release, which keeps one only while the
 * cached total stays within the config's cacheSize. Until initialise has run, every buffer is
 * unpooled and release keeps nothing. The shared static state is only read or changed inside
 * methods synchronized on the class.
 */
package com.samsung.accessory.utils.buffer;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayDeque;
import java.util.TreeMap;

/**
 * Process-wide pool of byte buffers in power-of-two sizes. Free buffers are kept up to the
 * configured cache size; larger requests than the maximum chunk size get unpooled buffers.
 */
public final class SaBufferPool {
    private static final int MIN_BUCKET_SIZE = 256;

    /**
     * Null until initialise; obtain and release both treat null as "no pooling".
     */
    private static SaBufferPoolConfig sConfig;
    private static final TreeMap<Integer, ArrayDeque<SABuffer>> sFreeBuffers = new TreeMap<>();
    /**
     * Bytes currently held in the free lists: release adds, while obtain and clearCache subtract.
     */
    private static long sCachedBytes;
    /**
     * Counted for dump only; every obtain and obtainExact call counts, pooled or not.
     */
    private static long sObtained;
    /**
     * Counts obtain calls served from a free list.
     */
    private static long sReused;

    private SaBufferPool() {
    }

    public static synchronized boolean isInitialised() {
        return sConfig != null;
    }

    public static boolean isLowMemoryDevice(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isLowRamDevice();
    }

    public static synchronized void initialise(SaBufferPoolConfig config) {
        sConfig = config;
        // Free buffers from an earlier config are dropped; buffers still handed out can later be
        // released into the new one.
        sFreeBuffers.clear();
        sCachedBytes = 0;
    }

    /**
     * Doubles from 256 until the request fits: 1 gives 256, 256 gives 256, 300 gives 512.
     */
    private static int bucketSize(int size) {
        int bucket = MIN_BUCKET_SIZE;
        while (bucket < size) {
            bucket <<= 1;
        }
        return bucket;
    }

    /**
     * A buffer of at least size bytes.
     */
    public static synchronized SABuffer obtain(int size) {
        sObtained++;
        // Requests above maxChunkSize get an exact-size array marked unpooled, so recycling it
        // never reaches release.
        if (sConfig == null || size > sConfig.maxChunkSize) {
            return new SABuffer(new byte[size], false);
        }
        int bucket = bucketSize(size);
        ArrayDeque<SABuffer> free = sFreeBuffers.get(bucket);
        if (free != null && !free.isEmpty()) {
            SABuffer buffer = free.poll();
            sCachedBytes -= bucket;
            sReused++;
            // reset clears offset, payload length and the recycled flag, so the reused buffer can
            // be recycled again.
            buffer.reset();
            return buffer;
        }
        // The new array has the full bucket length, so getLength can exceed the requested size (a
        // request for 300 bytes gets 512).
        return new SABuffer(new byte[bucket], true);
    }

    /**
     * A buffer of exactly size bytes; it is not kept by the pool.
     */
    public static synchronized SABuffer obtainExact(int size) {
        sObtained++;
        return new SABuffer(new byte[size], false);
    }

    static synchronized boolean release(SABuffer buffer) {
        if (sConfig == null) {
            return false;
        }
        int size = buffer.getLength();
        // When the cache would pass cacheSize, the buffer is not kept and recycle returns false.
        if (sCachedBytes + size > sConfig.cacheSize) {
            return false;
        }
        // Keyed by the actual array length; pooled arrays are always made with a bucket length, so
        // they land in the same list obtain looks in.
        ArrayDeque<SABuffer> free = sFreeBuffers.get(size);
        if (free == null) {
            free = new ArrayDeque<>();
            sFreeBuffers.put(size, free);
        }
        free.add(buffer);
        sCachedBytes += size;
        return true;
    }

    /**
     * Drops free buffers, largest first, until the cache holds at most (100 - percent)% of what it
     * held.
     */
    public static synchronized void clearCache(int percent) {
        // With 4096 bytes cached and percent 25, the target is 3072. Percent 100 or more gives 0
        // and empties the cache; a negative percent gives a target above the total, so nothing is
        // dropped.
        long target = sCachedBytes * Math.max(0, 100 - percent) / 100;
        while (sCachedBytes > target && !sFreeBuffers.isEmpty()) {
            // lastKey is the largest size, so big buffers go first.
            Integer size = sFreeBuffers.lastKey();
            ArrayDeque<SABuffer> free = sFreeBuffers.get(size);
            if (free.poll() != null) {
                sCachedBytes -= size;
            }
            // Removing emptied lists keeps lastKey pointing at a size that still has buffers.
            if (free.isEmpty()) {
                sFreeBuffers.remove(size);
            }
        }
    }

    public static synchronized String dump() {
        StringBuilder builder = new StringBuilder();
        builder.append(sConfig == null ? "SaBufferPool" : sConfig.name)
                .append(": cached=").append(sCachedBytes)
                .append("/").append(sConfig == null ? 0 : sConfig.cacheSize)
                .append(" obtained=").append(sObtained)
                .append(" reused=").append(sReused);
        // Appends one " [size]xcount" entry per free list, in ascending size order.
        for (Integer size : sFreeBuffers.keySet()) {
            builder.append(" [").append(size).append("]x").append(sFreeBuffers.get(size).size());
        }
        return builder.toString();
    }
}
