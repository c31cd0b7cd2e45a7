/*
 * Lists the audio tracks of one folder in a multiple-item picker. getNewInstance stores the folder
 * keyword and title in the fragment's arguments, and getKeyWord reads the keyword back, so
 * FolderTrackQueryArgs filters the query to that folder. The adapter binds display name and artist
 * text, an album-id thumbnail, and the audio id, MIME type and size columns.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.DefaultTrackAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.TrackAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.query.FolderTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class FolderDetailFragment extends AbsMultipleItemPickerFragment {

    /**
     * The argument keys must match the one read by getKeyWord. FolderFragment passes the bucket id
     * as the keyword and the bucket name as the title.
     */
    public static FolderDetailFragment getNewInstance(String keyword, String title) {
        FolderDetailFragment fragment = new FolderDetailFragment();
        Bundle args = new Bundle();
        args.putString("args_key_word", keyword);
        args.putString("args_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListSpaceTop(R.dimen.music_transfer_list_spacing_top);
        // Uses the checkbox-inset divider, since rows in this picker are checkable, unlike those
        // in FolderFragment.
        getListView().setDivider(R.drawable.music_transfer_divider_checkbox_albumart_inset);
        setEmptyView(R.layout.music_transfer_no_item, R.string.no_tracks, R.string.no_tracks_sub_text);
        setIndexViewable(new IndexViewable() {
            @Override
            public String getColumnName() {
                return MediaStore.MediaColumns.DISPLAY_NAME;
            }
        });
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        // getKeyWord is called here, so the arguments must already be set when the query args are
        // created.
        return new FolderTrackQueryArgs(getKeyWord());
    }

    @Override
    protected TrackAdapter onCreateAdapter() {
        return new DefaultTrackAdapter.Builder(this).setText1Col(MediaStore.MediaColumns.DISPLAY_NAME)
                .setText2Col(MediaStore.Audio.AudioColumns.ARTIST)
                .setThumbnailKey(MediaStore.Audio.AudioColumns.ALBUM_ID)
                .setAudioIdCol(MediaStore.Audio.AudioColumns._ID)
                .setMimeTypeCol(MediaStore.MediaColumns.MIME_TYPE)
                .setSizeCol(MediaStore.MediaColumns.SIZE)
                .build();
    }

    @Override
    protected String getKeyWord() {
        // Requires creation through getNewInstance; otherwise getArguments() returns null and this
        // call throws.
        return getArguments().getString("args_key_word");
    }

    @Override
    protected int getListType() {
        // Matches the tag and back-stack name that FolderFragment.onItemClick uses when it pushes
        // this fragment.
        return 1048583;
    }
}
