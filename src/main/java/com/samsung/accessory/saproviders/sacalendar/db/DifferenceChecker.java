/*
 * Tracks calendar events that need syncing to a Gear device and records them through
 * SQLiteManager. Queued change lists from addChangesList are written out by updateChanges, which
 * drains the queue in order. updateDBChanges works on the stored unmodified entries instead: it
 * looks them up in the platform calendar in batches, sorts those reported deleted from the rest,
 * flags the remaining entries dirty and passes both sets to SQLiteManager. One shared instance
 * holds the queue, which is a concurrent queue so lists can be added and drained from different
 * threads.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.SparseArray;

import com.samsung.accessory.saproviders.sacalendar.model.EventBaseModel;
import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;
import com.samsung.accessory.saproviders.sacalendar.model.SAEventModel;
import com.samsung.accessory.saproviders.sacalendar.utils.GearInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DifferenceChecker {

    private static final String TAG = "DifferenceChecker";

    // SQLite's default limit of bound variables in one statement.
    private static final int MAX_SELECTION_ARGS = 999;

    /**
     * Each element is one selected list whose entries were already flagged by addChangesList; the
     * queue is FIFO, so lists are written in the order they were added.
     */
    private ConcurrentLinkedQueue<List<GearEventModel>> mChangesQueue
            = new ConcurrentLinkedQueue<List<GearEventModel>>();

    private DifferenceChecker() {
        // Private constructor. Does nothing.
    }

    /**
     * The instance is built once, when the holder class is first loaded by the JVM.
     */
    public static synchronized DifferenceChecker getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Flags each selected entry whose mId also appears in originalList, e.g. selected ids {1,2}
     * against original {2,3} flags only id 2; the selected list itself is queued, not a copy.
     */
    void addChangesList(List<GearEventModel> originalList, List<GearEventModel> selectedList) {
        for (GearEventModel selectedEventModel : selectedList) {
            for (GearEventModel originalEventModel : originalList) {
                if (selectedEventModel.mId == originalEventModel.mId) {
                    selectedEventModel.mChanged = true;
                }
            }
        }

        mChangesQueue.add(selectedList);
    }

    public boolean isChanged() {
        // Returns true when no lists are queued.
        return mChangesQueue.isEmpty();
    }

    public void clearChanges() {
        mChangesQueue.clear();
    }

    /**
     * Connects before draining, then writes each queued list in turn until the queue is empty.
     */
    public void updateChanges(Context context) {
        SQLiteManager sqLiteManager = SQLiteManager.getInstance();
        sqLiteManager.connect(context);

        while (!mChangesQueue.isEmpty()) {
            sqLiteManager.insertModificationData(mChangesQueue.poll());
        }
    }

    public void updateDBChanges(final Context context, GearInfo gearInfo) {
        final SQLiteManager sqlManager = SQLiteManager.getInstance();
        sqlManager.connect(context);
        final List<SAEventModel> unModifiedList = sqlManager.getUnModifiedData();

        // Nothing stored means no platform query and no update call.
        if ((unModifiedList == null) || (unModifiedList.size() == 0)) {
            return;
        }

        final ContentResolver platformResolver = context.getContentResolver();

        boolean supportReminder = gearInfo.isSupportReminder();

        List<SAEventModel> markAsDeletedList = new ArrayList<>();
        List<SAEventModel> markAsDirtyList = new ArrayList<>();

        // Looked up once and reused for every cursor row mapped below.
        final SparseArray<String> easAccounts = EASAccountHelper.getEASAccountList(platformResolver);

        List<String> unModifiedArgs = new ArrayList<>(unModifiedList.size());

        for (EventBaseModel eventModel : unModifiedList) {
            unModifiedArgs.add(Long.toString(eventModel.mId));
        }

        // Queries at most MAX_SELECTION_ARGS ids at a time, each with one placeholder, e.g. three
        // events give "_id IN (?,?,?)", so a long list stays within SQLite's limit of bound
        // variables. The list is non-empty here, so the IN clause is never empty.
        for (int from = 0; from < unModifiedArgs.size(); from += MAX_SELECTION_ARGS) {
            // With 2500 ids the chunks hold 999, 999 and 502 ids.
            List<String> chunkArgs = unModifiedArgs.subList(from,
                    Math.min(from + MAX_SELECTION_ARGS, unModifiedArgs.size()));
            String unModifiedSelection = CalendarContract.Events._ID + " IN (" +
                    TextUtils.join(",", Collections.nCopies(chunkArgs.size(), "?")) + ")";

            final String[] unModifiedArgsArray = chunkArgs.toArray(new String[chunkArgs.size()]);

            // The cursor is closed after each chunk; if the query returns null, try-with-resources
            // skips the close.
            try (Cursor eventCursorForUnModifiedList = platformResolver.query(
                    CalendarContract.Events.CONTENT_URI, EventModelMapper.getProjection(),
                    unModifiedSelection, unModifiedArgsArray, null)) {
                if (eventCursorForUnModifiedList != null && eventCursorForUnModifiedList.getCount() > 0) {
                    while (eventCursorForUnModifiedList.moveToNext()) {
                        SAEventModel tempSAEventModel = EventModelMapper.getSAEventModel(
                                context, eventCursorForUnModifiedList, easAccounts, supportReminder);

                        if (tempSAEventModel.mDeleted) {
                            markAsDeletedList.add(tempSAEventModel);

                            // Removes every stored entry with the deleted event's id, so it is
                            // neither flagged dirty nor kept below.
                            Iterator<SAEventModel> unModifiedIterator = unModifiedList.iterator();
                            while (unModifiedIterator.hasNext()) {
                                if (unModifiedIterator.next().mId == tempSAEventModel.mId) {
                                    unModifiedIterator.remove();
                                }
                            }
                        } else {
                            markAsDirtyList.add(tempSAEventModel);
                        }
                    }
                }
            }
        }

        // Collects stored entries equal to a model read back as not deleted, as decided by
        // SAEventModel's equals, then drops them from unModifiedList.
        List<SAEventModel> modifiedEventList = new ArrayList<>(unModifiedList);
        modifiedEventList.retainAll(markAsDirtyList);
        unModifiedList.removeAll(modifiedEventList);

        // Only the entries left after both removals get mDirty set before being handed to
        // SQLiteManager with the deleted list.
        for (SAEventModel itemToModified : unModifiedList) {
            itemToModified.mDirty = true;
        }

        sqlManager.updateModificationData(markAsDeletedList, unModifiedList);
    }

    private static class InstanceHolder {

        private static final DifferenceChecker sInstance = new DifferenceChecker();
    }
}
