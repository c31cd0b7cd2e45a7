/*
 * Plain holder for a playlist: an id kept as a decimal string (id 42 becomes "42"), a name and its
 * tracks, plus key constants for its JSON form.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message.data;

import java.util.ArrayList;
import java.util.List;

public class Playlist {
    public static final String ID = "id";
    public static final String NAME = "playlistName";
    public static final String LIST = "list";

    public String mId;
    public String mName;
    public List<Track> mTrackList;

    public Playlist() {
    }

    /**
     * This form leaves mTrackList null, while the list-taking constructors always create a list,
     * which is empty for a null argument.
     */
    public Playlist(long id, String listName) {
        this.mId = Long.toString(id);
        this.mName = listName;
        this.mTrackList = null;
    }

    /**
     * mId stays null here.
     */
    public Playlist(String name, List<Track> list) {
        mName = name;
        mTrackList = new ArrayList<>();
        if (list != null) {
            mTrackList.addAll(list);
        }
    }

    public Playlist(long id, String name, List<Track> list) {
        mId = Long.toString(id);
        mName = name;
        mTrackList = new ArrayList<>();
        if (list != null) {
            mTrackList.addAll(list);
        }
    }

    public String getName() {
        return mName;
    }
}
