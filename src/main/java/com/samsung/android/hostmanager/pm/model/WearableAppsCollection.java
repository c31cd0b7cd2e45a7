/*
 * List-backed collection of IWearableApplication entries. It either uses a list the caller passes
 * in or creates a new LinkedList. Lookups and removals by package name scan the list and act on
 * the first entry whose package name matches exactly. The lookup and removal methods log each call
 * and write an error entry when their arguments are rejected.
 */
package com.samsung.android.hostmanager.pm.model;

import android.text.TextUtils;

import com.samsung.android.hostmanager.log.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class WearableAppsCollection implements IWearableAppsCollection {

    protected List<IWearableApplication> mCollection;
    private final static String TAG = "PM::"+ WearableAppsCollection.class.getSimpleName();
    /**
     * Keeps the caller's list itself rather than a copy, so later changes show up both in the
     * caller's list and in this collection.
     */
    public WearableAppsCollection(List<IWearableApplication> collection) {

        if(collection != null) {
            mCollection = collection;
        } else {
            throw new UnsupportedOperationException("Can not accept null object");
        }        
    }
    
    public WearableAppsCollection() {

        mCollection = new LinkedList<IWearableApplication>();
    }
    
    @Override
    public void add(IWearableApplication application) {

        mCollection.add(application);
    }

    /**
     * Walks the backing list by position with get(index), which on a LinkedList walks the nodes
     * from the start for every call.
     */
    private final class WearableIterator implements Iterator<IWearableApplication> {

        private int index = 0;

        @Override
        public boolean hasNext() {

            return index < mCollection.size();
        }

        @Override
        public IWearableApplication next() {

            return mCollection.get(index++);
        }

        @Override
        public void remove() {

            // Steps the index back before removing, so the next call to next returns the element
            // that moved into the removed slot.
            mCollection.remove(--index);
        }
    }

    @Override
    public Iterator<IWearableApplication> iterator() {

        return new WearableIterator();
    }

    @Override
    public int size() {
        // Returns -1 only when the list reference is null, which the constructors shown here never
        // allow.
        return mCollection == null ? -1 : mCollection.size();
    }

    @Override
    public IWearableApplication get(String packagename) {
        Log.d(TAG, "get by packagename [" + packagename + "]");
        IWearableApplication res = null;
        // A null or empty package name skips the search and returns null, even though the logged
        // message only mentions a null collection.
        if (mCollection != null && !TextUtils.isEmpty(packagename)) {
            for(IWearableApplication wear : mCollection) {
                if(packagename.equals(wear.getPackageName())) {
                    res = wear;
                    break;
                }
            }
        } else {
            Log.e(TAG, "collection is null");
        }
        Log.d(TAG, "get, res [" + res + "]");
        return res;
    }
    
    @Override
    public IWearableApplication get(int index) {
        Log.d(TAG, "get by index [" + index + "]");
        IWearableApplication res = null;
        // An index at or past the end returns null instead of throwing.
        if (mCollection != null && index < mCollection.size()) {
            res = mCollection.get(index);
        } else {
            Log.e(TAG, "collection is null");
        }
        Log.d(TAG, "get, res [" + res + "]");
        return res;
    }

    @Override
    public boolean remove(String packagename) {
        Log.d(TAG, "remove by packagename [" + packagename + "]");
        boolean res = false;
        if (mCollection != null && !TextUtils.isEmpty(packagename)) {
            // Only the first matching entry is removed, and the break leaves the for-each loop
            // before its iterator runs again, which avoids a ConcurrentModificationException after
            // the list was changed.
            for(IWearableApplication wear : mCollection) {
                if(packagename.equals(wear.getPackageName())) {
                    mCollection.remove(wear);
                    res = true;
                    break;
                }
            }
        } else {
            Log.e(TAG, "collection is null");
        }
        return res;
    }

	@Override
	public boolean remove(IWearableApplication application) {
        Log.d(TAG, "remove by IWearableApplication [" + application + "]");
        boolean res = false;
        if (mCollection != null) {
            // Matches with equals, which for WGTApplication means the same instance, because that
            // class does not override it.
            if(mCollection.contains(application)) {
                mCollection.remove(application);
                res = true;
            }
        } else {
            Log.e(TAG, "collection is null");
        }
        Log.d(TAG, "remove, res [" + res + "]");
        return res;
	}
}
