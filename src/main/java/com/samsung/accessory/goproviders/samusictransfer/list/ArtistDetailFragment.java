/*
 * Shows the tracks matched by one artist keyword as a checkable picker list, relying on the parent
 * class for checking, free-space and select-all handling. getNewInstance stores the keyword and a
 * title in the fragment arguments, getKeyWord reads the keyword back, and onCreateQueryArgs passes
 * it to ArtistTrackQueryArgs.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.DefaultTrackAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.TrackAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.query.ArtistTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public class ArtistDetailFragment extends AbsMultipleItemPickerFragment {

    private static final String ARGS_KEY_WORD = "args_key_word";
    private static final String ARGS_TITLE = "args_title";

    /**
     * getKeyWord reads the arguments set here, so instances must be made through this method to
     * have a keyword for the query.
     */
    public static ArtistDetailFragment getNewInstance(String keyWord, String title) {
        ArtistDetailFragment fragment = new ArtistDetailFragment();

        Bundle args = new Bundle();
        args.putString(ARGS_KEY_WORD, keyWord);
        args.putString(ARGS_TITLE, title);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies top spacing and a checkbox-inset divider to match the other picker lists.
        setListSpaceTop(R.dimen.music_transfer_list_spacing_top);

        MusicListView lv = getListView();
        lv.setDivider(R.drawable.music_transfer_divider_checkbox_albumart_inset);

        setEmptyView(R.layout.music_transfer_no_item, R.string.no_tracks, R.string.no_tracks_sub_text);
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        // Reads the keyword from the arguments each time the query is built.
        return new ArtistTrackQueryArgs(getKeyWord());
    }

    @Override
    protected TrackAdapter onCreateAdapter() {
        // Besides the title and artist display columns, this sets the audio id, MIME type and size
        // columns. The parent fragment reads per-row id, format support and size from this
        // adapter.
        return new DefaultTrackAdapter.Builder(this)
                .setText1Col(MediaStore.Audio.Media.TITLE)
                .setText2Col(MediaStore.Audio.Media.ARTIST)
                .setThumbnailKey(MediaStore.Audio.Media.ALBUM_ID)
                .setAudioIdCol(MediaStore.Audio.Media._ID)
                .setMimeTypeCol(MediaStore.Audio.Media.MIME_TYPE)
                .setSizeCol(MediaStore.Audio.Media.SIZE)
                .build();
    }

    @Override
    protected String getKeyWord() {
        return getArguments().getString(ARGS_KEY_WORD);
    }

    @Override
    protected int getListType() {
        // This value differs from the one AlbumDetailFragment returns, so the two detail lists
        // report distinct list types.
        return 1048579;
    }
}
