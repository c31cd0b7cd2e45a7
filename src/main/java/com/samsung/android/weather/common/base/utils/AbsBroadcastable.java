package com.samsung.android.weather.common.base.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered callbacks of type T. A broadcast runs between beginBroadcast and
 * finishBroadcast over getActives, a snapshot taken at beginBroadcast, so callbacks may register
 * or unregister while it runs.
 */
public abstract class AbsBroadcastable<T> {
    private final List<T> mCallbacks = new CopyOnWriteArrayList<>();
    private List<T> mActives = new ArrayList<>();

    public boolean registerCallback(T callback) {
        if (callback == null || mCallbacks.contains(callback)) {
            return false;
        }
        return mCallbacks.add(callback);
    }

    public boolean unregisterCallback(T callback) {
        return mCallbacks.remove(callback);
    }

    protected int beginBroadcast() {
        mActives = new ArrayList<>(mCallbacks);
        return mActives.size();
    }

    protected List<T> getActives() {
        return mActives;
    }

    protected void finishBroadcast() {
        mActives = new ArrayList<>();
    }

}
