/*
 * Keeps two registries of Messengers: a list of event subscribers and a map from transaction ID to
 * the Messenger that should get that transaction's reply. The event list is copy-on-write, so an
 * iteration sees a snapshot while subscribers are added or removed. The response map is a plain
 * HashMap with no locking. After terminate both fields are null, so any later call throws
 * NullPointerException.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.os.Messenger;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscriberManager {

    private static String TAG = SubscriberManager.class.getSimpleName();

    /**
     * Duplicates are allowed, and add on this list always returns true.
     */
    private CopyOnWriteArrayList<Messenger> mEventSubscriberList = null;

    /**
     * One Messenger per transaction; a second put for the same ID replaces the first.
     */
    private HashMap<Long, Messenger> mResponseMessengerMap = null;

    /**
     * The ConnectionManager argument is not used.
     */
    public SubscriberManager(ConnectionManager cm) {
        initialize();
    }

    private void initialize() {
        mEventSubscriberList = new CopyOnWriteArrayList<>();
        mResponseMessengerMap = new HashMap<>();
    }

    public void terminate() {
        mEventSubscriberList.clear();
        mEventSubscriberList = null;
        mResponseMessengerMap.clear();
        mResponseMessengerMap = null;
    }

    /**
     * @param messenger
     * @return true or false
     * register subscriber
     */
    public boolean registerEventSubscriber(Messenger messenger) {
        DLog.d(TAG, "registerEventSubscriber : " + messenger);
        return mEventSubscriberList.add(messenger);
    }

    /**
     * @param messenger
     * @return true or false
     * unregister subscriber
     */
    public boolean unregisterEventSubscriber(Messenger messenger) {
        DLog.d(TAG, "unregisterEventSubscriber...");
        // Removes only the first matching entry and returns false if none matched.
        return mEventSubscriberList.remove(messenger);
    }

    /**
     * @return subscriber messenger list
     */
    public CopyOnWriteArrayList<Messenger> getEventSubscribers() {
        DLog.d(TAG, "getEventSubscribers...");
        // Returns the live list, not a copy, so a caller's changes alter the registry.
        return mEventSubscriberList;
    }

    /**
     * @param transactionID
     * @param messenger
     * add ResponseMessenger
     */
    public void addResponseMessenger(long transactionID, Messenger messenger) {
        // Null messengers are skipped, so getResponseMessenger returns null for that ID.
        if (messenger != null) {
            mResponseMessengerMap.put(transactionID, messenger);
        }
    }

    /**
     * @param transactionID
     * remove Messenger
     */
    public void removeResponseMessenger(long transactionID) {
        // Removing an ID that is absent does nothing.
        mResponseMessengerMap.remove(transactionID);
    }

    /**
     * @param transactionID
     * get Messenger
     */
    public Messenger getResponseMessenger(long transactionID) {
        return mResponseMessengerMap.get(transactionID);
    }
}
