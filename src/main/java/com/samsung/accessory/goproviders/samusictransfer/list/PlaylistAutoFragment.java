/*
 * Shows the device's playlists as a multiple-choice list, keyed by each playlist's _ID, for
 * choosing which playlists sync automatically. Row taps pass each row's new checked state to the
 * host activity when it implements MultipleItemPickerManager. The list button saves the activity's
 * checked ids through TransferPreferenceUtils, then opens that playlist's tracks in
 * PlaylistManualDetailFragment. When the cursor loads, rows are pre-checked from saved
 * preferences; if nothing is saved, the row whose keyword is -14 is checked. While the view
 * exists, a navigate-up listener that only logs is registered on the activity.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.Loader;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.NavigateUpObservable;
import com.samsung.accessory.goproviders.samusictransfer.OnNavigateUpListener;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.ListCursorAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.PlaylistAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.list.query.PlaylistQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.ui.AppBar;
import com.samsung.accessory.goproviders.samusictransfer.ui.menu.SaveMenuGroup;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public class PlaylistAutoFragment extends ListViewFragment<PlaylistAutoFragment.PlaylistAutoAdapter> {
    public static final String TAG = PlaylistAutoFragment.class.getSimpleName();
    /**
     * Set in onViewCreated only when the host activity implements MultipleItemPickerManager;
     * otherwise it stays null.
     */
    private MultipleItemPickerManager mMultipleItemPickerManager;

    private final PlaylistAdapter.OnListButtonClickListener mListButtonClickListener = new PlaylistAdapter.OnListButtonClickListener() {
        @Override
        public void onClick(View v, int id, long itemId) {
            // Logs the tap together with the tapped row's title.
            SAMTransferLogUtil.insertSALog(getScreenId(), "4048"
                    , getAdapter().getText1(id));
            Activity activity = getActivity();
            Context context = activity.getApplicationContext();
            MultipleItemPickerManager multipleItemPickerManager = null;
            if (activity instanceof MultipleItemPickerManager) {
                multipleItemPickerManager = (MultipleItemPickerManager) activity;
            }
            // Without a picker manager on the host, the method returns before saving anything or
            // navigating.
            if (multipleItemPickerManager == null) {
                return;
            }

            // The activity's current checked ids are converted to an array and stored with their
            // names, which UiUtils resolves, before this screen is replaced.
            long[] checkedIds = UiUtils.toArray(((MultipleItemPickerManager) activity).getCheckedItemIds());
            TransferPreferenceUtils.setAutoTransferPlaylistInfo(context, checkedIds, UiUtils.getPlaylistNames(
                    context, checkedIds));

            // The detail screen receives the row's keyword, which is the playlist _ID set in
            // onCreateAdapter, and its title.
            PlaylistManualDetailFragment fragment = PlaylistManualDetailFragment.getNewInstance(getAdapter().getItemKeyWord(id), getAdapter().getText1(id));
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The tag and back-stack name 1048580 equal
            // PlaylistManualDetailFragment.getListType(), and the back-stack entry lets Back
            // return to this list.
            transaction.replace(R.id.list_content, fragment, String.valueOf(1048580));
            transaction.addToBackStack(String.valueOf(1048580));
            transaction.commit();
        }
    };

    /**
     * Logs with screen id "407", the same value getScreenId returns, and does nothing else.
     */
    private OnNavigateUpListener mOnNavigateUpListener = new OnNavigateUpListener() {
        @Override
        public boolean onNavigateUp() {
            SAMTransferLogUtil.insertSALog("407",
                    "1000");
            return false;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListSpaceTop(R.dimen.music_transfer_list_spacing_top);

        MusicListView list = getListView();
        list.setDivider(R.drawable.music_transfer_divider_checkbox_albumart_inset);
        // In multiple-choice mode the ListView keeps each row's check state itself, and
        // onItemClick copies that state to the manager.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getAdapter().setListButtonClickListener(mListButtonClickListener);

        AppBar appBar= new AppBar(getActivity());
        appBar.setTitle(getString(R.string.playlists_to_sync_body));
        appBar.setDisplayHomeAsUpEnabled(true);

        Activity activity = getActivity();
        if (activity instanceof MultipleItemPickerManager) {
            mMultipleItemPickerManager = (MultipleItemPickerManager) activity;
        }

        // The listener is added here and removed in onDestroyView, so the activity holds it only
        // while this view exists.
        if(activity instanceof NavigateUpObservable) {
            NavigateUpObservable observable = (NavigateUpObservable) activity;
            observable.addOnNavigateUpListener(mOnNavigateUpListener);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so the activity stops notifying this fragment once its view is
        // torn down.
        Activity activity = getActivity();
        if(activity instanceof NavigateUpObservable) {
            NavigateUpObservable observable = (NavigateUpObservable) activity;
            observable.removeOnNavigateUpListener(mOnNavigateUpListener);
        }

        super.onDestroyView();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);

        MusicListView list = getListView();

        SharedPreferences preferences = getActivity().
                getSharedPreferences("com.samsung.accessory.goproviders_music_preferences",
                        Context.MODE_PRIVATE);
        // The -1 default means no playlist selection has been saved yet.
        int length = preferences.getInt("music_auto_transfer_playlists_size", -1);

        // First-run branch. For example, if the row at valid position 3 has keyword "-14", that
        // row is checked in both the manager and the ListView, and the scan stops.
        if(length == -1) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; ++i) {
                // Each raw index is mapped through getValidPosition before its keyword is read and
                // its row checked.
                int validPos = mAdapter.getValidPosition(i);
                String keywordStr = mAdapter.getItemKeyWord(validPos);
                if(keywordStr == null)
                    continue;

                // Keywords come from the _ID column, so they are numeric strings; a non-numeric
                // keyword would throw NumberFormatException here.
                long keyword = Integer.parseInt(keywordStr);
                if (-14L == keyword) {
                    mMultipleItemPickerManager.setItemChecked(keyword, true);
                    list.setItemChecked(validPos, true);
                    // Only the first matching row is checked.
                    break;
                }
            }
        }
        // When length is -1 this loop runs zero times, so exactly one of the two branches takes
        // effect. For example, size 2 with ids_0=5 and ids_1=9 checks the rows whose keyword is 5
        // or 9.
        for (int i = 0; i < length; ++i) {
            int checkedPlaylistId;
            try {
                checkedPlaylistId = preferences.getInt("music_auto_transfer_playlists_ids_" + i, -1);
            } catch (ClassCastException e) { // the value may be stored as a long
                // Falls back to reading the entry as a long and narrows it to int.
                checkedPlaylistId = (int)preferences.getLong("music_auto_transfer_playlists_ids_" + i, -1);
            }

            iLog.d(TAG, "onLoadFinished - checkedPlaylistId: " + checkedPlaylistId);

            // A missing entry reads as -1 and is skipped instead of matched.
            if(checkedPlaylistId == -1) {
                iLog.e(TAG, "onLoadPreferenceData inavalid playlistId error");
                continue;
            }

            // This scan uses raw row indexes rather than getValidPosition, and it checks every
            // matching row without stopping.
            for (int j = 0; j < list.getCount(); j++) {
                String keywordStr = mAdapter.getItemKeyWord(j);
                if(keywordStr == null)
                    continue;

                int playListID = Integer.parseInt(keywordStr);

                if (checkedPlaylistId == playListID) {
                    mMultipleItemPickerManager.setItemChecked(playListID, true);
                    list.setItemChecked(j, true);
                }
            }

        }
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        return new PlaylistQueryArgs(getActivity());
    }

    @Override
    protected PlaylistAutoAdapter onCreateAdapter() {
        // Using _ID as the keyword column makes getItemKeyWord return the playlist id strings that
        // onLoadFinished parses and that the list button passes to the detail screen.
        return new PlaylistAutoAdapter.Builder(this)
                .setText1Col(MediaStore.Audio.Playlists.NAME)
                .setKeywordCol(MediaStore.Audio.Playlists._ID)
                .setThumbnailKey(MediaStore.Audio.Playlists._ID)
                .build();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mMusicMenu = new SaveMenuGroup(this, R.menu.music_transfer_save);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView in multiple-choice mode toggles the row's check before dispatching the click,
        // so isItemChecked below reads the new state.
        super.onItemClick(parent, view, position, id);
        SAMTransferLogUtil.insertSALog(getScreenId(), "4047",
                getAdapter().getText1(position));
        Activity activity = getActivity();
        MultipleItemPickerManager multipleItemPickerManager = null;
        if (activity instanceof MultipleItemPickerManager) {
            multipleItemPickerManager = (MultipleItemPickerManager) activity;
        }

        if (multipleItemPickerManager == null) {
            return;
        }
        // The manager is keyed by the adapter's item id, not by list position.
        multipleItemPickerManager.setItemChecked(id, getListView().isItemChecked(position));
    }

    @Override
    protected String getKeyWord() {
        return MediaStore.Audio.Playlists._ID;
    }

    @Override
    protected int getListType() {
        // The same list type that PlaylistManualFragment returns.
        return 65540;
    }

    @Override
    public String getScreenId() {
        return "407";
    }

    /**
     * Playlist adapter that inflates checkbox rows for items and a sub-header layout for header
     * items.
     */
    public static class PlaylistAutoAdapter extends PlaylistAdapter {
        private PlaylistAutoAdapter(ListCursorAdapter.AbsBuilder<?> builder) {
            super(builder);
        }

        @Override
        protected PlaylistAdapter.ViewHolder onCreateViewHolder(Context context, Cursor cursor, ViewGroup parent) {
            // isHeader is tested on the item id of the cursor's current row; header rows get a
            // layout with no checkbox.
            int layoutRes = isHeader(getItemId(cursor.getPosition()))
                    ? R.layout.music_transfer_list_sub_header
                    : R.layout.music_transfer_list_item_check;
            // Inflated without attaching to the parent, so the ListView attaches the row itself.
            return new PlaylistAdapter.ViewHolder(this, cursor, LayoutInflater.from(mFragment.getActivity()).inflate(layoutRes, parent, false));
        }

        public static class Builder extends ListCursorAdapter.AbsBuilder<Builder> {
            public Builder(Fragment fragment) {
                super(fragment);
            }

            @Override
            protected Builder self() {
                return this;
            }

            @Override
            public PlaylistAutoAdapter build() {
                // The only way to reach the private constructor.
                return new PlaylistAutoAdapter(this);
            }
        }
    }
}
