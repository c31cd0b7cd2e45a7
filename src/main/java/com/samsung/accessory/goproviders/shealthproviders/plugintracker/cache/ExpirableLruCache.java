/*
 * Wraps Android's LruCache so that each value is stored with the elapsed-realtime moment it was
 * put, and get drops and hides an entry once too much time has passed. All three accessors are
 * synchronized on the instance, so the expiry check and the removal in get happen together. Expiry
 * is checked only when an entry is read, so expired entries keep taking slots toward maxSize until
 * they are read or evicted.
 */
package com.samsung.accessory.goproviders.shealthproviders.plugintracker.cache;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * An LRU cache of at most maxSize entries whose entries expire expireMillis after they were put;
 * an expired entry reads as absent.
 */
public class ExpirableLruCache<K, V> {
    private final LruCache<K, Entry<V>> mCache;
    private final long mExpireMillis;

    public ExpirableLruCache(int maxSize, long expireMillis) {
        mCache = new LruCache<>(maxSize);
        mExpireMillis = expireMillis;
    }

    public synchronized V get(K key) {
        Entry<V> entry = mCache.get(key);
        if (entry == null) {
            return null;
        }
        // Strictly greater: with expireMillis 1000, an entry read exactly 1000 ms after its put is
        // still returned. elapsedRealtime keeps counting in deep sleep and ignores wall-clock
        // changes.
        if (SystemClock.elapsedRealtime() - entry.putTime > mExpireMillis) {
            mCache.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized V put(K key, V value) {
        Entry<V> previous = mCache.put(key, new Entry<>(value, SystemClock.elapsedRealtime()));
        return previous != null ? previous.value : null;
    }

    public synchronized V remove(K key) {
        Entry<V> previous = mCache.remove(key);
        return previous != null ? previous.value : null;
    }

    private static final class Entry<V> {
        final V value;
        final long putTime;

        Entry(V value, long putTime) {
            this.value = value;
            this.putTime = putTime;
        }
    }
}
