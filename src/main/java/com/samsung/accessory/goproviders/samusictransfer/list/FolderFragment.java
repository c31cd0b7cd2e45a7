/*
 * Shows the media store's audio folders (buckets) as a plain, non-checkable list and opens a
 * folder's track list when a row is tapped. FolderAdapter binds the bucket's display name and the
 * parent directory of a track path, inflates a folder icon in each row, and loads thumbnails
 * through ItemAsyncUpdater keyed by bucket id. The menu, resume and navigation steps mirror
 * ArtistFragment, except that navigation pushes FolderDetailFragment with the bucket id and name.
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
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.ItemAsyncUpdater;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.ListCursorAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.list.query.FolderQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.ISelectAll;
import com.samsung.accessory.goproviders.samusictransfer.ui.menu.MultipleItemPickerMenuGroup;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public class FolderFragment extends ListViewFragment<FolderFragment.FolderAdapter> {

    /**
     * Cursor adapter for folder rows; it can only be created through its Builder.
     */
    public static class FolderAdapter extends ListCursorAdapter {

        private ItemAsyncUpdater mItemUpdater;

        /**
         * One thumbnail updater per adapter, built from the folder updater query and the builder's
         * default drawable.
         */
        private FolderAdapter(AbsBuilder<?> builder) {
            super(builder);
            mItemUpdater = new ItemAsyncUpdater(mFragment.getContext(),
                    FolderQueryArgs.getItemUpdaterQueryArg(), mDefaultThumbnailDrawable);
        }

        @Override
        protected ViewHolder onCreateViewHolder(Context context, Cursor cursor, ViewGroup parent) {
            // Here ViewHolder resolves to the private nested class below, which shadows the
            // parent's holder, so each row inflates the folder icon stub.
            return new ViewHolder(this, cursor, LayoutInflater.from(mFragment.getActivity())
                    .inflate(R.layout.music_transfer_list_item_default, parent, false));
        }

        /**
         * The parent's onBindTextView is not called, so both text views are set only here.
         */
        @Override
        protected void onBindTextView(ListCursorAdapter.ViewHolder holder, Cursor cursor) {
            if (holder.textView1 != null && mText1Index != -1) {
                holder.textView1.setText(
                        UiUtils.transUnknownString(mContext, cursor.getString(mText1Index)));
            }

            if (holder.textView2 != null && mText2Index != -1) {
                // The text2 column is DATA, a file path, so the row shows the directory that
                // contains the file.
                holder.textView2.setText(getFolderDirectoryName(cursor.getString(mText2Index)));
            }
        }

        @Override
        protected void onBindThumbnailView(ListCursorAdapter.ViewHolder h, Cursor cursor) {
            mItemUpdater.update(h, getItemId(cursor.getPosition()), cursor.getString(mKeywordIndex));
        }

        /**
         * Strips everything from the last '/' onward. For example, "/storage/Music/a.mp3" becomes
         * "/storage/Music", an empty string or a path without '/' is returned unchanged, and a
         * null path throws at length().
         */
        private String getFolderDirectoryName(String folder) {
            String text = folder;
            if (0 != folder.length()) {
                int index = folder.lastIndexOf('/');
                if (-1 != index) {
                    text = folder.substring(0, index);
                }
            }
            return text;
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
            public FolderAdapter build() {
                return new FolderAdapter(this);
            }
        }

        /**
         * Non-static so that it can be created from inside FolderAdapter; the instanceof check
         * skips inflation when the id finds no ViewStub, including a null result.
         */
        private class ViewHolder extends ListCursorAdapter.ViewHolder {
            public ViewHolder(ListCursorAdapter<?> adapter, Cursor cursor, View itemView) {
                super(adapter, cursor, itemView);
                View iconStub = itemView.findViewById(R.id.folder_icon_stub);
                if (iconStub instanceof ViewStub) {
                    ((ViewStub) iconStub).inflate();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListSpaceTop(R.dimen.music_transfer_list_spacing_top);
        MusicListView listView = getListView();
        listView.setDivider(R.drawable.music_transfer_divider_albumart_inset);
        // Rows are not checkable; a tap opens the folder's tracks instead.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        setEmptyView(R.layout.music_transfer_no_item, R.string.no_folders, R.string.no_tracks_sub_text);
        setIndexViewable(new IndexViewable() {
            @Override
            public String getColumnName() {
                // The fast index groups rows by the bucket display name.
                return MediaStore.Audio.Media.BUCKET_DISPLAY_NAME;
            }
        });
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        return new FolderQueryArgs(getResources());
    }

    @Override
    protected FolderAdapter onCreateAdapter() {
        // BUCKET_ID serves as the keyword both for thumbnail lookup and for the folder passed to
        // FolderDetailFragment.
        return new FolderAdapter.Builder(this).setText1Col(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME)
                .setText2Col(MediaStore.Audio.Media.DATA).setKeywordCol(MediaStore.Audio.Media.BUCKET_ID)
                .build();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Set before calling super so that BaseFragment forwards menu creation to this group.
        mMusicMenu = new MultipleItemPickerMenuGroup(this, R.menu.music_transfer_multiple_picker_common);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        if (activity instanceof ISelectAll) {
            ISelectAll v = (ISelectAll) activity;
            v.setSelectAllViewEnabled(false);
            int count = getListView().getCheckedItemCount();
            // The select-all box is checked only when the checked count is non-zero and equals the
            // valid item count, and the cast requires that the activity implement
            // MultipleItemPickerManager.
            v.updateSelectAllView(
                    ((MultipleItemPickerManager) activity).getCount(),
                    count != 0 && count == getValidItemCount());
            mAdapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FolderAdapter adapter = getAdapter();
        // FolderDetailFragment stores these as its keyword and title arguments.
        Fragment fragment = FolderDetailFragment.getNewInstance(adapter.getItemKeyWord(position),
                adapter.getText1(position));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // tagged with the folder track list type
        transaction.replace(android.R.id.tabcontent, fragment, String.valueOf(1048583));
        // Uses the same string as the tag, which equals FolderDetailFragment.getListType(), so the
        // entry can be found by tag or popped by name.
        transaction.addToBackStack(String.valueOf(1048583));
        transaction.commit();
    }

    @Override
    protected String getKeyWord() {
        // Returns the column name, whereas FolderDetailFragment returns the chosen bucket's value.
        return MediaStore.Audio.Media.BUCKET_ID;
    }

    @Override
    protected int getListType() {
        return 65543;
    }

    @Override
    public String getScreenId() {
        return "404";
    }
}
