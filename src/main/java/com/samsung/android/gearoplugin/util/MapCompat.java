package com.samsung.android.gearoplugin.util;

import java.util.Map;

/** Map.getOrDefault for maps whose value may be null or absent. */
public class MapCompat {
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        V value = map.get(key);
        return (value != null || map.containsKey(key)) ? value : defaultValue;
    }
}
