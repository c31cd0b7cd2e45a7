/*
 * Keeps a list of observers of type T that subclasses can read through mObserver, while add,
 * remove and clear change it; the copy-on-write list lets iteration run without being disturbed by
 * those changes.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractObservers<T> {

    protected final List<T> mObserver = new CopyOnWriteArrayList<>();

    public void add(T t) {
        mObserver.add(t);
    }

    public void remove(T t) {
        mObserver.remove(t);
    }

    public void clear() {
        mObserver.clear();
    }
}
