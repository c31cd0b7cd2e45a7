/*
 * Runs in the background to find checked ids that no longer exist in the track store. The caller
 * executes it with one list of checked ids; doInBackground queries which of those ids exist and
 * collects the missing ones. onPostExecute, on the main thread, hands that list to the activity if
 * it is a MultipleItemPickerManager and refreshes the options menu. Ids below -10 are never
 * reported as missing.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Compare _ids of selected items and existed items, remove if the item does not exist
 */
public class RefreshSelectedItemsUpdateTask extends AsyncTask<List<Long>, Void, List<Long>> {
    /**
     * Its activity must still be attached while doInBackground runs, since the content resolver
     * comes from getActivity().
     */
    private final Fragment mFragment;

    public RefreshSelectedItemsUpdateTask(final Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    protected List<Long> doInBackground(List<Long>... lists) {
        // Only the first argument list is used.
        final List<Long> checkedIdList = lists[0];

        List<Long> deletedItemsList = new ArrayList<>();

        Thread.currentThread().setName("AST:MUS:RefreshSelectedItemsUpdateTask");

        final long[] selectedIDs = new long[checkedIdList.size()];
        for (int i = 0; i < checkedIdList.size(); i++) {
            selectedIDs[i] = checkedIdList.get(i);
        }

        final ContentResolver resolver = mFragment.getActivity().getApplicationContext()
                .getContentResolver();
        final long[] realCursorIndex = getRealCursorIndex(resolver, selectedIDs);

        // Equal lengths are taken to mean every selected id was found, so the per-id check is
        // skipped.
        if (selectedIDs.length != realCursorIndex.length) {
            removeDeletedItemsInDb(selectedIDs, realCursorIndex, checkedIdList,
                    deletedItemsList);
        }
        Thread.currentThread().setName("AST:MUS");
        return deletedItemsList;
    }

    @Override
    protected void onPostExecute(List<Long> result) {
        final Activity activity = mFragment.getActivity();
        // An empty result leaves both the selection and the menu untouched.
        if (activity != null && !result.isEmpty()) {
            if (activity instanceof MultipleItemPickerManager) {
                ((MultipleItemPickerManager) activity).removeCheckedItemIds(result);
            }
            // Update option menu
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * realCursorIndex must be sorted ascending for binarySearch, which the "_id" sort order in
     * getRealCursorIndex gives. For example, selection [3, -11, 7] with found [3] reports [7]: -11
     * is also absent but is skipped. Iterating from the end reverses selection order in the
     * output.
     */
    private void removeDeletedItemsInDb(long[] selectedIDs, long[] realCursorIndex,
                                        List<Long> mCheckedIdList,
                                        List<Long> deletedItemsList) {
        for (int i = selectedIDs.length - 1; i >= 0; i--) {
            if (Arrays.binarySearch(realCursorIndex, selectedIDs[i]) < 0
                    && mCheckedIdList.contains(selectedIDs[i])) {
                // This skip covers ids such as -11 to -14, which PlaylistCursorBuilder maps to
                // default playlist titles.
                if (selectedIDs[i] < -10) {
                    continue;
                }
                deletedItemsList.add(selectedIDs[i]);
            }
        }
    }

    /**
     * For selection [3, 7] the filter is "_id IN (3,7)". Returns the ids that exist, sorted
     * ascending, or an empty array when the cursor is null or has no rows.
     */
    private long[] getRealCursorIndex(ContentResolver cr, long[] selectedIDs) {
        long[] realCursorIndex = new long[0];
        Cursor realIndexCursor = null;
        StringBuilder idList = new StringBuilder();
        idList.append("_id IN (");
        for (int i = 0, size = selectedIDs.length; i < size; ++i) {
            idList.append(selectedIDs[i]);
            if (i < size - 1) {
                idList.append(',');
            }
        }
        idList.append(')');

        try {
            realIndexCursor = cr.query(MusicContents.Audio.Tracks.CONTENT_URI,
                    new String[] {
                            "_id"
                    }, idList.toString(), null, "_id");
            // There is no catch here, so a query exception escapes doInBackground once the finally
            // block closes the cursor.
            if ((realIndexCursor != null) && (realIndexCursor.moveToFirst())) {
                realCursorIndex = new long[realIndexCursor.getCount()];
                final int id = realIndexCursor.getColumnIndexOrThrow("_id");

                for (int i = 0, count = realIndexCursor.getCount(); i < count; ++i) {
                    realCursorIndex[i] = realIndexCursor.getLong(id);
                    realIndexCursor.moveToNext();
                }

            }
        } finally {
            if (realIndexCursor != null) {
                realIndexCursor.close();
            }
        }
        return realCursorIndex;
    }
}
