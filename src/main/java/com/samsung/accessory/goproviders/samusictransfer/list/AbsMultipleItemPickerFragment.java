/*
 * Lets the user tick several audio tracks for transfer, holding the ticks in the hosting
 * activity's picker manager rather than only in the list view. A background count query (via the
 * loader manager) starts a refresh task for items already picked. Each finished list load posts a
 * runnable that copies the manager's checked ids back onto list rows. Single taps and the
 * select-all control check or uncheck rows, drop items whose total size reaches the free space
 * reported for the target, and skip unsupported formats with a toast. Each change refreshes the
 * select-all view, the adapter and the options menu.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.TrackAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.list.query.AllTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.ISelectAll;
import com.samsung.accessory.goproviders.samusictransfer.ui.menu.MultipleItemPickerMenuGroup;
import com.samsung.accessory.goproviders.samusictransfer.utils.MediaDbUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.RefreshSelectedItemsUpdateTask;
import com.samsung.accessory.goproviders.samusictransfer.utils.ToastHandler;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity must implement MultipleItemPickerManager and ISelectAll for item clicks and
 * select-all handling to work, since those paths use the stored references without null checks.
 */
public abstract class AbsMultipleItemPickerFragment<T extends TrackAdapter> extends ListViewFragment<T> {
    private static final String TAG = AbsMultipleItemPickerFragment.class.getSimpleName();

    /**
     * Loader id for the count query, kept apart from the list loader's id.
     */
    private static final int PICKER_ALL_ITEM_COUNT = 77777;

    /**
     * Starts at -1 until the first sync runs, so onResume keeps select-all disabled before any
     * data has been counted.
     */
    protected int mItemCount = -1;

    /**
     * Updates are posted rather than run in place, so the sync of checked rows runs after the
     * current callback returns.
     */
    private final Handler mUiUpdateHandler = new Handler();

    protected ISelectAll mSelectAll;

    private MultipleItemPickerManager mMultipleItemPickerManager;

    private ToastHandler mToastHandler;

    /**
     * Kept so that onDestroy can cancel a refresh still running.
     */
    private RefreshSelectedItemsUpdateTask mRefreshSelectedItemsUpdateTask;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();

        MusicListView lv = getListView();
        // Multiple choice mode is required, because mUpdateCheckedItemIds copies ticks to the list
        // only in this mode.
        lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        if (activity instanceof MultipleItemPickerManager) {
            mMultipleItemPickerManager = (MultipleItemPickerManager) activity;
            // The manager can change its checked set outside this fragment; the listener reapplies
            // it to the rows through the handler.
            mMultipleItemPickerManager.setOnUpdateCheckedItemsListener(new MultipleItemPickerManager.OnUpdateCheckedItemsListener() {
                @Override
                public void onUpdateCheckedItems() {
                    mUiUpdateHandler.post(mUpdateCheckedItemIds);
                }
            });
        }

        if (activity instanceof ISelectAll) {
            mSelectAll = (ISelectAll) activity;
            mSelectAll.setSelectAllClickListener(mOnSelectAllClickListener);
        }

        // Starts or reuses the count query; its result triggers a refresh of items that are
        // already picked.
        getLoaderManager().initLoader(PICKER_ALL_ITEM_COUNT, null, mAllTrackCountLoaderCallbacks);
        mToastHandler = new ToastHandler(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        Activity activity = getActivity();
        if (activity instanceof ISelectAll) {
            // disable select all view in case of loading or no data
            ((ISelectAll) activity).setSelectAllViewEnabled(mItemCount > 0 && getAdapter().getCount() > 0);
        }
    }

    @Override
    public void onDestroy() {
        // cancel(true) also interrupts the task if it is running, so it does not touch this
        // fragment after teardown.
        if (mRefreshSelectedItemsUpdateTask != null) {
            mRefreshSelectedItemsUpdateTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);
        // After each list load the cursor rows may differ, so the checks are synced again from the
        // manager's ids.
        mUiUpdateHandler.post(mUpdateCheckedItemIds);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // By the time onItemClick runs, the list has already toggled the row, so its current
        // checked state is what gets recorded.
        mMultipleItemPickerManager.setItemChecked(id, getListView().isItemChecked(position));
        onUpdateItemCheckedState();

        Context context = getActivity().getApplicationContext();
        // The total covers every checked id, including the one just ticked, so the comparison
        // below includes the new item.
        long checkedItemTotalSize = MediaDbUtils.getTotalSize(context, mMultipleItemPickerManager.getCheckedItemIds());
        long freeSpace = TransferPreferenceUtils.getFreeSpaceByte(context);
        iLog.d(TAG, "checkedItemTotalSize: " + checkedItemTotalSize + ", freeSpace: " + freeSpace
                + ", position: " + position);
        // Equality counts as too large, so for example 60 used out of 60 free is rejected. The
        // item is unticked in both the manager and the list.
        if (checkedItemTotalSize >= freeSpace) {
            mMultipleItemPickerManager.setItemChecked(id, false);

            MusicListView lv = getListView();
            lv.setItemChecked(position, false);
            int count = lv.getCheckedItemCount();
            mSelectAll.updateSelectAllView(mMultipleItemPickerManager.getCount(),
                    count == 0 ? false : count == getValidItemCount());

            mToastHandler.showToast(R.string.not_enough_space_on_your_gear_watch_selected_tracks);
        }

        // Rows without a checkbox tag skip the format check.
        Object tag = view.getTag(R.id.checkbox);
        if (tag == null) {
            return;
        }
        // 88 marks an item whose format is not supported
        if ((Integer) tag == 88) {
            mMultipleItemPickerManager.setItemChecked(id, false);

            MusicListView lv = getListView();
            lv.setItemChecked(position, false);
            int count = lv.getCheckedItemCount();
            mSelectAll.updateSelectAllView(mMultipleItemPickerManager.getCount(),
                    count == 0 ? false : count == getValidItemCount());

            mToastHandler.showToast(R.string.unsupported_files_wont_added_to_watch);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu group is set before the superclass builds the menu.
        mMusicMenu = new MultipleItemPickerMenuGroup(AbsMultipleItemPickerFragment.this,
                R.menu.music_transfer_multiple_picker_common);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Select-all shows as checked only when at least one row is checked and that count equals
     * getValidItemCount(), e.g. 5 of 5 gives true, 0 of 0 gives false. Does nothing until both
     * activity interfaces are attached.
     */
    protected final void onUpdateItemCheckedState() {
        if (mSelectAll != null && mMultipleItemPickerManager != null) {
            int count = getListView().getCheckedItemCount();
            mSelectAll.updateSelectAllView(mMultipleItemPickerManager.getCount(),
                    count == 0 ? false : count == getValidItemCount());

            mAdapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
        }
    }

    private final LoaderManager.LoaderCallbacks<Cursor> mAllTrackCountLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            QueryArgs query = new AllTrackQueryArgs();
            // Asks the media store for a single count(_id) column, using the all-track uri and
            // selection.
            return new CursorLoader(getActivity().getApplicationContext(), query.uri,
                    new String[] {"count(" + MediaStore.Audio.Media._ID + ")"}, query.selection, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            Activity activity = getActivity();
            if (activity instanceof MultipleItemPickerManager) {
                MultipleItemPickerManager picker = (MultipleItemPickerManager) activity;
                // The refresh runs only when something is already picked, on a copy of the ids, so
                // later changes to the manager's set do not affect the task's input.
                if (picker.getCount() != 0) {
                    List<Long> checkedItemIds = new ArrayList<>(picker.getCheckedItemIds());
                    mRefreshSelectedItemsUpdateTask = new RefreshSelectedItemsUpdateTask(AbsMultipleItemPickerFragment.this);
                    mRefreshSelectedItemsUpdateTask.execute(checkedItemIds);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // do nothing
        }
    };

    protected View.OnClickListener mOnSelectAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored while the fragment is not resumed.
            if (!isResumed()) {
                // NOTE fragment is temporally hidden
                return;
            }

            CheckBox selectAllCheckBox = (CheckBox) v.findViewById(R.id.checkbox);
            // The checkbox state is read before this handler changes anything: when it is checked,
            // all rows are cleared; otherwise all rows are selected.
            boolean isChecked = selectAllCheckBox.isChecked();
            // Logs the select-all event for this screen with 1 for clearing and 0 for selecting.
            SAMTransferLogUtil.insertSALog(getScreenId(),
                    "4016", isChecked ? "1" : "0");

            Activity activity = getActivity();
            MusicListView listView = getListView();
            T adapter = getAdapter();
            int count = adapter.getCount();
            Context context = getActivity().getApplicationContext();
            long checkedItemTotalSize = MediaDbUtils.getTotalSize(context, mMultipleItemPickerManager.getCheckedItemIds());
            long freeSpace = TransferPreferenceUtils.getFreeSpaceByte(context);

            iLog.d(TAG, "checkedItemTotalSize : " + checkedItemTotalSize
                        + ", freeSpace : " + freeSpace
                        + ", totalCount:" + mMultipleItemPickerManager.getCount());

            boolean isUnsupportedFileExists = false;
            boolean isNotEnoughStorageError = false;
            // Walks adapter positions, mapped through getValidPosition, and skips rows whose audio
            // id is not positive.
            for (int i = 0; i < count; i++) {
                int position = adapter.getValidPosition(i);
                long itemId = adapter.getAudioId(position);
                if (itemId > 0) {
                    long itemSize = adapter.getItemSize(position);
                    // Only while selecting: an unpicked item that would make the running total
                    // reach the free space stops the loop. Example with 100 free and 40 already
                    // picked, and unpicked sizes 30, 20, 50: 70 and 90 pass, 140 stops the loop,
                    // so the first two stay checked.
                    if (!isChecked && !(mMultipleItemPickerManager.isItemChecked(itemId)) && (checkedItemTotalSize + itemSize) >= freeSpace) {
                        isNotEnoughStorageError = true;
                        break;
                    }

                    // Unsupported rows are skipped before they are added to the total or checked;
                    // one toast covers all of them.
                    if (!adapter.isSupportFormat(position)) {
                        isUnsupportedFileExists = true;
                        continue;
                    }

                    // Only items not already checked add to the running total; the space check
                    // only runs when selecting.
                    checkedItemTotalSize = checkedItemTotalSize
                            + (mMultipleItemPickerManager.isItemChecked(itemId) ? 0 : itemSize);

                    mMultipleItemPickerManager.setItemChecked(itemId, !isChecked);
                    listView.setItemChecked(position, !isChecked);
                }
            }

            if (isUnsupportedFileExists) {
                mToastHandler.showToast(R.string.unsupported_files_wont_added_to_watch);
            }
            if (isNotEnoughStorageError) {
                mToastHandler.showToast(R.string.not_enough_space_on_your_gear_watch_all_tracks);
            }

            // Refreshes select-all and the adapter once after the whole batch, not per row.
            onUpdateItemCheckedState();

            activity.invalidateOptionsMenu();
        }
    };

    /**
     * Makes the list's checked rows match the manager's ids and sets mItemCount and whether
     * select-all is enabled.
     */
    private final Runnable mUpdateCheckedItemIds = new Runnable() {
        @Override
        public void run() {
            if (!isResumed()) {
                // NOTE fragment is temporally hidden
                return;
            }

            T adapter = getAdapter();
            Cursor cursor = adapter.getCursor();

            MusicListView lv = getListView();
            // With no cursor, list, valid rows or manager, the count is treated as 0 so that
            // onUpdateItemCheckedState and onResume both keep select-all off.
            if (cursor == null || lv == null || getValidItemCount() <= 0 || mMultipleItemPickerManager == null) {
                mItemCount = 0;
                onUpdateItemCheckedState();

                // disable select all view in case of loading or no data
                mSelectAll.setSelectAllViewEnabled(false);

                return;
            }

            // Uses the raw cursor count as the loop bound; each index is mapped through
            // getValidPosition before the id is read.
            mItemCount = cursor.getCount();
            if (mItemCount > 0) {
                if (lv.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
                    // Every row is reset, not only the checked ones, so rows whose ids are no
                    // longer in the manager become unchecked.
                    if (mMultipleItemPickerManager.getCount() >= 0) {
                        for (int position = 0; position < mItemCount; ++position) {
                            int validPosition = adapter.getValidPosition(position);
                            long itemId = adapter.getAudioId(validPosition);
                            lv.setItemChecked(validPosition, mMultipleItemPickerManager.isItemChecked(itemId));
                        }
                    }
                    mSelectAll.setSelectAllViewEnabled(true);
                } else {
                    mSelectAll.setSelectAllViewEnabled(false);
                }

                onUpdateItemCheckedState();
            } else {
                // disable select all view in case of loading or no data
                mSelectAll.setSelectAllViewEnabled(false);
            }

            // Rebuilds the menu, since its items can depend on how many items are checked.
            getActivity().invalidateOptionsMenu();
        }
    };

    @Override
    public String getScreenId() {
        // Picks one of two screen ids for the event log, depending on whether the device manager
        // reports its music app as present.
        return DeviceManager.getInstance(getActivity()).hasSamsungMusic()
                ? "404"
                : "405";
    }
}
