/*
 * Ordered queue of AuthType values to try, head first: add appends, addFirst puts a type ahead of
 * the rest, peek reads the head and remove drops it.
 */
package com.samsung.android.esimmanager.subscription.auth;

import com.samsung.android.esimmanager.subscription.auth.data.AuthType;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.Deque;
import java.util.LinkedList;

public class AuthTypePriorityList {
    private Deque<AuthType> mAuthTypePriority = new LinkedList<AuthType>();

    public AuthTypePriorityList() {
    }

    /**
     * Returns null when the list is empty.
     */
    public AuthType peek() {
        return mAuthTypePriority.peek();
    }

    /**
     * Removing from an empty list throws NoSuchElementException, which is caught and logged, so
     * this is a no-op when empty.
     */
    public void remove() {
        try {
            mAuthTypePriority.remove();
        } catch (Exception e) {
            SubsLog.d("AuthTypePriorityList has nothing");
        }
    }

    public void add(AuthType authType) {
        try {
            mAuthTypePriority.add(authType);
        } catch (Exception e) {
            SubsLog.d("AuthTypePriorityList can not add : " + authType.name());
        }
    }

    public boolean contains(AuthType authType) {
        return mAuthTypePriority.contains(authType);
    }

    public void clear() {
        mAuthTypePriority.clear();
    }

    public void addFirst(AuthType authType) {
        mAuthTypePriority.addFirst(authType);
    }

    public int size() {
        return mAuthTypePriority.size();
    }
}
