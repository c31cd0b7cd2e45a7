/*
 * Lists albums without row selection and opens the tapped album's tracks in AlbumDetailFragment.
 * The list cannot be checked itself, but on resume it passes the host activity's checked total to
 * the select-all view and disables that control, so the header still reflects selections made in
 * detail lists. Rows come from the nested AlbumAdapter, whose keyword column holds the album id
 * handed to the detail fragment. A list index is based on the album name column.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.ListCursorAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.list.query.AlbumQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.ISelectAll;
import com.samsung.accessory.goproviders.samusictransfer.ui.menu.MultipleItemPickerMenuGroup;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public class AlbumFragment extends ListViewFragment<AlbumFragment.AlbumAdapter> {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setListSpaceTop(R.dimen.music_transfer_list_spacing_top);

        MusicListView lv = getListView();
        lv.setDivider(R.drawable.music_transfer_divider_albumart_inset);
        // With no choice mode, a tap opens the album instead of checking it, so onItemClick never
        // touches the picker manager.
        lv.setChoiceMode(AbsListView.CHOICE_MODE_NONE);

        setEmptyView(R.layout.music_transfer_no_item, R.string.no_albums, R.string.no_tracks_sub_text);

        setIndexViewable(new IndexViewable() {
            @Override
            public String getColumnName() {
                return MediaStore.Audio.Media.ALBUM;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        if (activity instanceof ISelectAll) {
            ISelectAll selectAll = (ISelectAll) activity;
            // Select-all stays disabled here because this list offers nothing to check.
            selectAll.setSelectAllViewEnabled(false);

            int count = getListView().getCheckedItemCount();
            // The activity is cast to MultipleItemPickerManager as well as ISelectAll, so it must
            // implement both. Because this list has no choice mode, its checked count gives a
            // false all-checked flag.
            selectAll.updateSelectAllView(((MultipleItemPickerManager) activity).getCount(),
                    count == 0 ? false : count == getValidItemCount());

            mAdapter.notifyDataSetChanged();

            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the same picker menu group as the track lists, assigned before super builds the
        // menu.
        mMusicMenu = new MultipleItemPickerMenuGroup(AlbumFragment.this,
                R.menu.music_transfer_multiple_picker_common);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        return new AlbumQueryArgs();
    }

    @Override
    protected AlbumAdapter onCreateAdapter() {
        return new AlbumAdapter.Builder(this)
                .setText1Col(MediaStore.Audio.Media.ALBUM)
                .setText2Col(MediaStore.Audio.Media.ARTIST)
                .setThumbnailKey(MediaStore.Audio.Albums._ID)
                .setKeywordCol(MediaStore.Audio.Albums._ID)
                .build();
    }

    @Override
    protected String getKeyWord() {
        // Returns a column name, not a value, unlike the detail fragments, which return an id
        // taken from their arguments.
        return MediaStore.Audio.Albums._ID;
    }

    @Override
    protected int getListType() {
        return 65538;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumAdapter adapter = getAdapter();
        // The album's id from the keyword column and its name from text1 become the detail
        // fragment's keyword and title.
        AlbumDetailFragment fragment = AlbumDetailFragment
                .getNewInstance(adapter.getItemKeyWord(position), adapter.getText1(position));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replaces the tab content and records the transaction under the same name, so Back
        // returns to this album list.
        transaction.replace(android.R.id.tabcontent, fragment, String.valueOf(1048578));
        transaction.addToBackStack(String.valueOf(1048578));
        transaction.commit();
    }

    public static class AlbumAdapter extends ListCursorAdapter {
        /**
         * The builder is typed on itself so that the shared AbsBuilder setters return this
         * Builder, which self() supplies.
         */
        public static class Builder extends ListCursorAdapter.AbsBuilder<Builder> {
            public Builder(Fragment fragment) {
                super(fragment);
            }

            @Override
            protected Builder self() {
                return this;
            }

            @Override
            public AlbumAdapter build() {
                return new AlbumAdapter(this);
            }
        }

        /**
         * Private, so adapters are created only through Builder.build().
         */
        private AlbumAdapter(Builder builder) {
            super(builder);
        }

        @Override
        protected ViewHolder onCreateViewHolder(Context context, Cursor cursor, ViewGroup parent) {
            // Inflates the default list row from the fragment's activity, with the parent passed
            // in but not attached.
            View view = LayoutInflater.from(mFragment.getActivity())
                    .inflate(R.layout.music_transfer_list_item_default, parent, false);
            return new ViewHolder(this, cursor, view);
        }
    }
    @Override
    public String getScreenId() {
        return "404";
    }
}
