/*
 * Stores one value per class, keyed by the class's simple name. Adding again for a type replaces
 * the old value, and get returns null for a type never added.
 */
package com.samsung.android.bixbywatch.entity;

import java.util.HashMap;

public class DataStack {
    private HashMap<String, Object> mHashMap;

    public DataStack() {
        mHashMap = new HashMap<>();
    }

    public boolean contains(Class type) {
        return mHashMap.containsKey(type.getSimpleName());
    }

    public void add(Class type, Object value) {
        mHashMap.put(type.getSimpleName(), value);
    }

    public Object get(Class type) {
        return mHashMap.get(type.getSimpleName());
    }
}
