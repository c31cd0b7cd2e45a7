/*
 * Keeps the picker's checked ids in two collections kept in step: an ArrayList that records the
 * order ids were checked and a HashSet for fast membership tests and counting. Every method that
 * changes the selection updates both, while getCount and isItemChecked read only the set.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.multiple;

import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultipleItemPickerManagerImpl implements MultipleItemPickerManager {
    private static final String TAG = MultipleItemPickerManagerImpl.class.getSimpleName();

    private final ArrayList<Long> mCheckedItemIds = new ArrayList<>();
    private final HashSet<Long> mCheckedItemIdsHashSet = new HashSet<>();
    private OnUpdateCheckedItemsListener mOnUpdateCheckedItemListener;

    @Override
    public void setItemChecked(final long id, final boolean isChecked) {
        iLog.d(TAG, "setItemChecked id: " + id + ", value : " + isChecked);

        if (isChecked) {
            // The set check keeps an id from being added to the list a second time when it is
            // checked again.
            if (!mCheckedItemIdsHashSet.contains(id)) {
                mCheckedItemIdsHashSet.add(id);
                mCheckedItemIds.add(id);
            }
        } else {
            mCheckedItemIdsHashSet.remove(id);
            // Removes the id by value, not by index.
            mCheckedItemIds.remove(Long.valueOf(id));
        }
    }

    @Override
    public boolean isItemChecked(final long id) {
        return mCheckedItemIdsHashSet.contains(id);
    }

    @Override
    public int getCount() {
        final int count = mCheckedItemIdsHashSet.size();
        iLog.d(TAG, "getCount : " + count);
        return count;
    }

    @Override
    public List<Long> getCheckedItemIds() {
        // Returns the internal list itself, so later changes to the selection show through it.
        return mCheckedItemIds;
    }

    @Override
    public void removeCheckedItemIds(final List<Long> checkedIds) {
        mCheckedItemIds.removeAll(checkedIds);
        mCheckedItemIdsHashSet.removeAll(checkedIds);
    }

    @Override
    public void updateCheckedItems(final long[] checkedIds) {
        iLog.d(TAG, "updateCheckedItems");
        // With no listener registered the call returns at once and the given ids are not stored.
        if (mOnUpdateCheckedItemListener == null) {
            return;
        }
        mCheckedItemIds.clear();
        mCheckedItemIdsHashSet.clear();
        // Replaces the whole selection; an id repeated in the array appears twice in the list but
        // once in the set, so getCount counts it once.
        for (final long checkedId : checkedIds) {
            mCheckedItemIds.add(checkedId);
            mCheckedItemIdsHashSet.add(checkedId);
        }
        mOnUpdateCheckedItemListener.onUpdateCheckedItems();
    }

    @Override
    public void setOnUpdateCheckedItemsListener(final OnUpdateCheckedItemsListener listener) {
        iLog.d(TAG, "setOnUpdateCheckedPlaylistItemsListener");
        mOnUpdateCheckedItemListener = listener;
    }
}
