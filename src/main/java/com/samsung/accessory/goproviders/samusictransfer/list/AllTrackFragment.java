/*
 * Shows every track as a checkable picker list and places an index on the title column. All
 * checking, free-space and select-all handling comes from the parent class, and the list uses the
 * same AllTrackQueryArgs as the parent's count loader.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.DefaultTrackAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.TrackAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.query.AllTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public class AllTrackFragment extends AbsMultipleItemPickerFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies top spacing and a checkbox-inset divider, as the detail track lists do.
        setListSpaceTop(R.dimen.music_transfer_list_spacing_top);

        MusicListView lv = getListView();
        lv.setDivider(R.drawable.music_transfer_divider_checkbox_albumart_inset);

        setEmptyView(R.layout.music_transfer_no_item, R.string.no_tracks, R.string.no_tracks_sub_text);

        setIndexViewable(new IndexViewable() {
            @Override
            public String getColumnName() {
                return MediaStore.Audio.Media.TITLE;
            }
        });
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        // Takes no keyword, unlike the album and artist track queries.
        return new AllTrackQueryArgs();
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
        // Returns null because the all-track query takes no keyword.
        return null; // not use
    }

    @Override
    protected int getListType() {
        return 1114113;
    }
}
