/*
 * Shows playlists as a plain list with no check marks; only the list button on a row opens that
 * playlist's tracks in PlaylistManualDetailFragment, inside the tab content area. On resume, when
 * the host activity offers select-all controls, it disables the select-all view and refreshes its
 * all-checked state, the adapter and the options menu. An empty view is configured, but every
 * visibility request is forced to hidden.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.PlaylistAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.list.query.PlaylistQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.ISelectAll;
import com.samsung.accessory.goproviders.samusictransfer.ui.menu.MultipleItemPickerMenuGroup;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public class PlaylistManualFragment extends ListViewFragment<PlaylistAdapter> {
    private final PlaylistAdapter.OnListButtonClickListener mListButtonClickListener = new PlaylistAdapter.OnListButtonClickListener() {
        @Override
        public void onClick(View v, int id, long itemId) {
            SAMTransferLogUtil.insertSALog("404",
                    "4031");

            PlaylistAdapter adapter = getAdapter();
            PlaylistManualDetailFragment fragment = PlaylistManualDetailFragment.getNewInstance(adapter.getItemKeyWord(id),
                    adapter.getText1(id));
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Replaces the tab content under tag 1048580, the detail fragment's list type, and
            // adds the swap to the back stack so Back returns to the playlists.
            transaction.replace(android.R.id.tabcontent, fragment, String.valueOf(1048580));
            transaction.addToBackStack(String.valueOf(1048580));
            transaction.commit();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListSpaceTop(R.dimen.music_transfer_list_spacing_top);

        MusicListView list = getListView();
        list.setDivider(R.drawable.music_transfer_divider_albumart_inset);
        list.setSelector(android.R.color.transparent);
        // With no choice mode, a row tap checks nothing; selection happens inside the detail
        // screen.
        list.setChoiceMode(ListView.CHOICE_MODE_NONE);
        getAdapter().setListButtonClickListener(mListButtonClickListener);

        setEmptyView(R.layout.music_transfer_no_item,
                R.string.no_tracks, R.string.no_tracks_sub_text);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // An activity implementing ISelectAll must also implement MultipleItemPickerManager, or
        // the cast below throws ClassCastException.
        if (activity instanceof ISelectAll) {
            ISelectAll selectAll = (ISelectAll) activity;
            selectAll.setSelectAllViewEnabled(false);
            int checkItemCount = getListView().getCheckedItemCount();
            selectAll.updateSelectAllView(((MultipleItemPickerManager) activity).getCount(),
                    checkItemCount != 0 && checkItemCount == getValidItemCount());
            mAdapter.notifyDataSetChanged();
            // Rebuilds the options menu so it reflects the refreshed state.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected void setEmptyViewVisibility(boolean show) {
        // Every request is forwarded as false, so the empty view set in onViewCreated never
        // appears.
        super.setEmptyViewVisibility(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mMusicMenu = new MultipleItemPickerMenuGroup(this, R.menu.music_transfer_multiple_picker_common);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        return new PlaylistQueryArgs(getActivity());
    }

    @Override
    protected PlaylistAdapter onCreateAdapter() {
        return new PlaylistAdapter.Builder(this)
                .setText1Col(MediaStore.Audio.Playlists.NAME)
                .setKeywordCol(MediaStore.Audio.Playlists._ID)
                .setThumbnailKey(MediaStore.Audio.Playlists._ID)
                .build();
    }

    @Override
    protected String getKeyWord() {
        return MediaStore.Audio.Playlists._ID;
    }

    @Override
    protected int getListType() {
        // The same list type that PlaylistAutoFragment returns.
        return 65540;
    }

    @Override
    public String getScreenId() {
        return "404";
    }
}
