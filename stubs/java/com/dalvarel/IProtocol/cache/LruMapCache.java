// Stand-in for the IProtocol size-bounded map: drops the least recently used entry past its capacity.
package com.dalvarel.IProtocol.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMapCache<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LruMapCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    public synchronized V get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        return super.put(key, value);
    }

    @Override
    public synchronized V remove(Object key) {
        return super.remove(key);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
