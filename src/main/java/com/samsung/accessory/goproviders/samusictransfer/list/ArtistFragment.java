/*
 * Shows the media store's artists as a plain, non-checkable list and opens an artist's track list
 * when a row is tapped. onCreateAdapter builds an ArtistAdapter through its Builder, mapping text1
 * to the artist name, text2 to the album count and the keyword to the artist _ID, and
 * onCreateQueryArgs supplies the matching ArtistQueryArgs. Each row shows the name, then album and
 * track counts, and a thumbnail that ItemAsyncUpdater loads asynchronously. On each resume the
 * fragment disables and refreshes the host activity's select-all view, then redraws the rows and
 * rebuilds the options menu.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.content.Context;
import android.content.res.Resources;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.ItemAsyncUpdater;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.ListCursorAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.list.query.ArtistQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.ISelectAll;
import com.samsung.accessory.goproviders.samusictransfer.ui.menu.MultipleItemPickerMenuGroup;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public class ArtistFragment extends ListViewFragment<ArtistFragment.ArtistAdapter> {

    /**
     * Cursor adapter for artist rows; it can only be created through its Builder because the
     * constructor is private.
     */
    public static class ArtistAdapter extends ListCursorAdapter {

        private ItemAsyncUpdater mItemUpdater;
        /**
         * Three spaces placed between the album-count text and the track-count text in the second
         * line of a row.
         */
        public static final String LIST_ITEM_COUNT_DURATION_DISTANCE = "   ";
        /**
         * Stays -1 until initColIndex resolves the NUMBER_OF_TRACKS column, and onBindTextView
         * appends track text only when it is not -1.
         */
        private int mTrackTextIndex = -1;

        /**
         * The thumbnail updater is built once per adapter from the owning fragment's context, the
         * artist updater query and the builder's default drawable.
         */
        private ArtistAdapter(AbsBuilder<?> builder) {
            super(builder);
            mItemUpdater = new ItemAsyncUpdater(mFragment.getContext(),
                    ArtistQueryArgs.getItemUpdaterQueryArg(), mDefaultThumbnailDrawable);
        }

        @Override
        protected ListCursorAdapter.ViewHolder onCreateViewHolder(Context context, Cursor cursor,
                ViewGroup parent) {
            return new ViewHolder(this, cursor, LayoutInflater.from(mFragment.getActivity())
                    .inflate(R.layout.music_transfer_list_item_default, parent, false));
        }

        @Override
        protected void initColIndex(Cursor c) {
            super.initColIndex(c);
            // getColumnIndexOrThrow throws if the cursor lacks NUMBER_OF_TRACKS, so the artist
            // query must project that column.
            mTrackTextIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
        }

        @Override
        protected void onBindTextView(ViewHolder holder, Cursor cursor) {
            // The parent binds first, and both text views are then overwritten below.
            super.onBindTextView(holder, cursor);

            if (holder.textView1 != null && mText1Index != -1) {
                holder.textView1.setText(
                        UiUtils.transUnknownString(mContext, cursor.getString(mText1Index)));
            }

            if (holder.textView2 != null && mText2Index != -1) {
                Resources res = mContext.getResources();
                // mText2Index points at NUMBER_OF_ALBUMS, as set in onCreateAdapter, and the count
                // picks both the plural form and its format argument. For 3 albums and 12 tracks
                // the result is the NNNalbum string for 3, three spaces, then the NNNtrack string
                // for 12.
                int index = cursor.getInt(mText2Index);
                StringBuilder sb = new StringBuilder(
                        res.getQuantityString(R.plurals.NNNalbum, index, index));
                if (mTrackTextIndex != -1) {
                    index = cursor.getInt(mTrackTextIndex);
                    sb.append(LIST_ITEM_COUNT_DURATION_DISTANCE)
                            .append(res.getQuantityString(R.plurals.NNNtrack, index, index));
                }
                holder.textView2.setText(sb);
            }
        }

        @Override
        protected void onBindThumbnailView(ViewHolder holder, Cursor cursor) {
            // The thumbnail is keyed by the item id at the cursor position and by the keyword
            // column, which is the artist _ID.
            mItemUpdater.update(holder,
                    getItemId(cursor.getPosition()), cursor.getString(mKeywordIndex));
        }

        public static class Builder extends AbsBuilder<Builder> {
            public Builder(Fragment f) {
                super(f);
            }

            @Override
            protected Builder self() {
                return this;
            }

            @Override
            public ArtistAdapter build() {
                return new ArtistAdapter(this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListSpaceTop(R.dimen.music_transfer_list_spacing_top);
        MusicListView listView = getListView();
        listView.setDivider(R.drawable.music_transfer_divider_albumart_inset);
        // Rows are not checkable at the artist level, because a tap navigates instead of
        // selecting.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        setEmptyView(R.layout.music_transfer_no_item, R.string.no_artists,
                R.string.no_tracks_sub_text);
        // The fast index groups rows by the ARTIST column.
        setIndexViewable(new IndexViewable() {
            @Override
            public String getColumnName() {
                return MediaStore.Audio.Artists.ARTIST;
            }
        });
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        return new ArtistQueryArgs();
    }

    @Override
    protected ArtistAdapter onCreateAdapter() {
        return new ArtistAdapter.Builder(this).setText1Col(MediaStore.Audio.Artists.ARTIST)
                .setText2Col(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS)
                .setKeywordCol(MediaStore.Audio.Artists._ID).build();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu group is assigned before super is called, because
        // BaseFragment.onCreateOptionsMenu forwards to mMusicMenu only when it is non-null.
        mMusicMenu = new MultipleItemPickerMenuGroup(this, R.menu.music_transfer_multiple_picker_common);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        // The cast below requires that an activity implementing ISelectAll also implement
        // MultipleItemPickerManager.
        if (activity instanceof ISelectAll) {
            ISelectAll v = (ISelectAll) activity;
            v.setSelectAllViewEnabled(false);
            int count = getListView().getCheckedItemCount();
            // The select-all box is shown as checked only when at least one item is checked and
            // every valid item is checked. With 0 checked items it is false even if
            // getValidItemCount() is also 0.
            v.updateSelectAllView(
                    ((MultipleItemPickerManager) activity).getCount(),
                    count != 0 && count == getValidItemCount());
            // Redraws the rows and forces the menu to be rebuilt, so they reflect the state
            // restored above.
            mAdapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArtistAdapter adapter = getAdapter();
        // Passes the row's artist _ID as the keyword and the artist name as the title.
        Fragment fragment = ArtistDetailFragment.getNewInstance(adapter.getItemKeyWord(position),
                adapter.getText1(position));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // tagged with the artist detail list type
        transaction.replace(android.R.id.tabcontent, fragment, String.valueOf(1048579));
        // The back-stack entry uses the same string as the fragment tag, so the detail screen can
        // be looked up by tag or popped by name.
        transaction.addToBackStack(String.valueOf(1048579));
        transaction.commit();
    }

    @Override
    protected String getKeyWord() {
        // Returns a column name, whereas detail fragments such as FolderDetailFragment return a
        // value read from their arguments.
        return MediaStore.Audio.Artists._ID;
    }

    @Override
    protected int getListType() {
        return 65539;
    }

    @Override
    public String getScreenId() {
        return "404";
    }
}
