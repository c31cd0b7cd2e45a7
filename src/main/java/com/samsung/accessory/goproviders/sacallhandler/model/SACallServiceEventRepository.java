/*
 * Shares the boot-completed state with registered listeners through a lazily created singleton.
 * notifyBootCompleted stores the new state and then calls every listener. addListener calls a
 * newcomer at once with the stored state, so a listener registered late still learns the current
 * value.
 */
package com.samsung.accessory.goproviders.sacallhandler.model;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SACallServiceEventRepository {
    private static SACallServiceEventRepository sSACallServiceEventRepository;
    /**
     * A set view over a ConcurrentHashMap (initial capacity 8, load factor 0.9, concurrency level
     * 1) lets listeners be added or removed during a notification loop without
     * ConcurrentModificationException.
     */
    private final Set<SACallServiceEventListener> mListeners = Collections.newSetFromMap(new ConcurrentHashMap<>
            (8, 0.9f, 1));
    private boolean mIsBootCompleted = false;

    public static SACallServiceEventRepository getInstance() {
        if (sSACallServiceEventRepository == null) {
            sSACallServiceEventRepository = new SACallServiceEventRepository();
        }
        return sSACallServiceEventRepository;
    }

    /**
     * Drops the instance together with its listeners and state. The next getInstance starts with
     * no listeners and a state of false.
     */
    public static void tearDown() {
        sSACallServiceEventRepository = null;
    }

    public void addListener(SACallServiceEventListener listener) {
        // A null listener is ignored. Adding the same listener again keeps one entry but still
        // calls it again with the state.
        if (listener != null) {
            mListeners.add(listener);
            listener.onBootCompletedStateChanged(mIsBootCompleted);
        }
    }

    public void removeListener(SACallServiceEventListener listener) {
        mListeners.remove(listener);
    }

    public void notifyBootCompleted(boolean isBootCompleted) {
        mIsBootCompleted = isBootCompleted;
        onBootCompletedStateChangedInternal(isBootCompleted);
    }

    private void onBootCompletedStateChangedInternal(boolean isBootCompleted) {
        for (SACallServiceEventListener listener : mListeners) {
            listener.onBootCompletedStateChanged(isBootCompleted);
        }
    }

    public interface SACallServiceEventListener {
        void onBootCompletedStateChanged(boolean isBootCompleted);
    }
}
