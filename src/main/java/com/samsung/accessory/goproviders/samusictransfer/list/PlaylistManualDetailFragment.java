/*
 * Lists the tracks of one playlist for multiple selection. The playlist's keyword and title arrive
 * in the arguments bundle built by getNewInstance. That keyword, parsed as a number, drives the
 * track query, selects the audio-id column through MusicContents, and chooses the empty-list
 * message. Both playlist list screens open this fragment under the tag 1048580, which equals its
 * own getListType.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.DefaultTrackAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.TrackAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.list.query.PlaylistTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public class PlaylistManualDetailFragment extends AbsMultipleItemPickerFragment<TrackAdapter> {
    public static final String TAG = PlaylistManualDetailFragment.class.getSimpleName();
    private MultipleItemPickerManager mMultipleItemPickerManager;

    /**
     * The keyword must be a numeric string, because onViewCreated and onCreateQueryArgs both parse
     * it and throw NumberFormatException otherwise.
     */
    public static PlaylistManualDetailFragment getNewInstance(String keyWord, String title) {
        PlaylistManualDetailFragment fragment = new PlaylistManualDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("args_key_word", keyWord);
        arguments.putString("args_title", title);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setListSpaceTop(R.dimen.music_transfer_list_spacing_top);
        MusicListView list = getListView();
        list.setDivider(R.drawable.music_transfer_divider_checkbox_albumart_inset);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


        FragmentActivity activity = getActivity();
        if (activity instanceof MultipleItemPickerManager) {
            mMultipleItemPickerManager = (MultipleItemPickerManager) activity;
        }

        // The keyword picks the empty-list sub-text. For example, "-12" or "-13" selects
        // no_tracks_sub_text_played, "-11" selects the favorites text, "-14" selects the
        // recently-added text, and any other id keeps the default.
        long id = Long.parseLong(getArguments().getString("args_key_word"));

        int emptyViewMessage = R.string.no_tracks_sub_text;

        if (-11L == id) {
            emptyViewMessage = R.string.no_tracks_sub_text_favorites;
        } else if (-12L == id ||
                -13L == id) {
            emptyViewMessage = R.string.no_tracks_sub_text_played;
        } else if (-14L == id) {
            emptyViewMessage = R.string.no_tracks_sub_text_recently_added;
        }

        setEmptyView(R.layout.music_transfer_no_item, R.string.no_tracks, emptyViewMessage);
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        // The query is built from the same keyword string, parsed to a Long.
        return new PlaylistTrackQueryArgs(getActivity().getApplicationContext(), Long.valueOf(getKeyWord()));
    }

    @Override
    protected TrackAdapter onCreateAdapter() {
        // The audio id column is chosen per playlist keyword, while title, artist, album id, MIME
        // type and size come from standard MediaStore columns.
        return new DefaultTrackAdapter.Builder(this)
                .setText1Col(MediaStore.Audio.Media.TITLE)
                .setText2Col(MediaStore.Audio.Media.ARTIST)
                .setThumbnailKey(MediaStore.Audio.Media.ALBUM_ID)
                .setAudioIdCol(MusicContents.getMatchedAudioCol(getKeyWord()))
                .setMimeTypeCol(MediaStore.Audio.Media.MIME_TYPE)
                .setSizeCol(MediaStore.Audio.Media.SIZE)
                .build();
    }

    @Override
    protected String getKeyWord() {
        return getArguments().getString("args_key_word");
    }

    @Override
    protected int getListType() {
        // Matches the fragment tag and back-stack name the playlist screens use when they open
        // this fragment.
        return 1048580;
    }

    @Override
    public String getScreenId() {
        // it should not be null
        return DeviceManager.getInstance(getActivity()).hasSamsungMusic() ?
                "404" : "405";
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Logs under the fixed screen id "404" whatever getScreenId returns, then lets the base
        // class handle the selection.
        SAMTransferLogUtil.insertSALog("404",
                "4031");
        super.onItemClick(parent, view, position, id);
    }
}
