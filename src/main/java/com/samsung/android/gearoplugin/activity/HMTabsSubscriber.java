/*
 * Keeps one process-wide registry of tab listeners in three lists, for select, unselect and
 * connect events, and passes each notify call's tab number to every listener in the matching list.
 * All methods that touch the lists lock the same instance, so registration and dispatch never
 * interleave.
 */
package com.samsung.android.gearoplugin.activity;

import com.samsung.android.gearoplugin.util.Log;

import java.util.LinkedList;
import java.util.List;

public class HMTabsSubscriber {

    private static final String TAG = HMTabsSubscriber.class.getSimpleName();
    /**
     * LinkedList add keeps duplicates, so a listener subscribed twice is called twice, and one
     * remove drops only one occurrence.
     */
    private List<ITabs.ISelectTabListener> selectedList = new LinkedList<ITabs.ISelectTabListener>();
    private List<ITabs.IUnSelectTabListener> unselectedList = new LinkedList<ITabs.IUnSelectTabListener>();
    private List<ITabs.IConnectTabListener> connectedList = new LinkedList<ITabs.IConnectTabListener>();

    /**
     * Holder's class is loaded on the first call, which creates the single instance then.
     */
    public static HMTabsSubscriber getInstance() {
        return Holder.instance;
    }

    /**
     * Null listeners are ignored silently rather than stored.
     */
    public synchronized void subscribe(ITabs.ISelectTabListener listener) {
        if (verify(listener) == false) {
            return;
        }

        selectedList.add(listener);
    }

    public synchronized void unsubscribe(ITabs.ISelectTabListener listener) {

        if (verify(listener) == false) {
            return;
        }

        selectedList.remove(listener);
    }

    public synchronized void subscribe(ITabs.IUnSelectTabListener listener) {
        if (verify(listener) == false) {
            return;
        }

        unselectedList.add(listener);
    }

    public synchronized void unsubscribe(ITabs.IUnSelectTabListener listener) {

        if (verify(listener) == false) {
            return;
        }
        unselectedList.remove(listener);
    }

    public synchronized void subscribe(ITabs.IConnectTabListener listener) {
        if (verify(listener) == false) {
            return;
        }
        connectedList.add(listener);
    }

    public synchronized void unsubscribe(ITabs.IConnectTabListener listener) {

        if (verify(listener) == false) {
            return;
        }

        connectedList.remove(listener);
    }

    public synchronized void notifySelected(int tab) {
        Log.i(TAG, "notifySelected [" + tab + "]");
        // Iterates over a copy, so a listener may subscribe or unsubscribe select listeners from
        // inside action, since the lock is reentrant for the same thread.
        for (ITabs.ISelectTabListener listener : new LinkedList<ITabs.ISelectTabListener>(selectedList)) {
            listener.action(tab);
        }
    }

    public synchronized void notifyUnSelected(int tab) {
        Log.i(TAG, "notifyUnSelected [" + tab + "]");
        for (ITabs.IUnSelectTabListener listener : unselectedList) {
            listener.action(tab);
        }
    }

    public synchronized void notifyConnected(int tab) {
        Log.i(TAG, "notifyConnected [" + tab + "]");
        // Callbacks run while this thread holds the instance lock, so subscribe calls from other
        // threads wait until every listener returns.
        for (ITabs.IConnectTabListener listener : connectedList) {
            listener.action(tab);
        }
    }

    /**
     * Shared by every overload, since all three listener types are accepted as TabListener.
     */
    private boolean verify(ITabs.TabListener listener) {
        if (listener == null) {
            return false;
        }
        return true;
    }

    private static class Holder {
        private static final HMTabsSubscriber instance = new HMTabsSubscriber();
    }
}
