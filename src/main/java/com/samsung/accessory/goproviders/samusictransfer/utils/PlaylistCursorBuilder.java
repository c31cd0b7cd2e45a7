/*
 * Builds a cursor that puts caller-supplied playlist rows ahead of an optional existing playlist
 * cursor. Callers register entries by id, with an optional title, and then call build(), which
 * turns each entry into a MatrixCursor row shaped by the PlaylistQueryArgs projection and merges
 * it before the original cursor. The static helper maps the negative ids -11 to -14 to fixed
 * playlist title strings.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

import androidx.fragment.app.Fragment;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.query.PlaylistQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.ArrayList;
import java.util.List;

public class PlaylistCursorBuilder {

    /**
     * The fragment must be attached to an activity here, because the application context is taken
     * from getActivity(). The original cursor may be null.
     */
    public PlaylistCursorBuilder(final Fragment f, Cursor original) {
        mContext = f.getActivity().getApplicationContext();
        mOriginalCursor = original;
    }

    /**
     * Uses "@" as the title, which is the same filler that makeRowValues puts in the unused
     * columns.
     */
    public void add(final long realIndex) {
        mInfoList.add(new PlaylistInfo(realIndex, "@"));
    }

    public void add(final long realIndex, final String title) {
        mInfoList.add(new PlaylistInfo(realIndex, title));
    }

    /**
     * Rows come out in the order add was called, with duplicates kept, and all of them come before
     * every row of the original cursor. With no entries and a null original, the result is an
     * empty MergeCursor.
     */
    public Cursor build() {
        // prepare new cursor.
        final String[] projection = new PlaylistQueryArgs(mContext).projection;
        final MatrixCursor playlistCursor = new MatrixCursor(projection);

        // add items into playlist cursor.
        for (final PlaylistInfo info : mInfoList) {
            playlistCursor.addRow(makeRowValues(info));
        }

        // merge cursors.
        if (mOriginalCursor != null) {
            return new MergeCursor(new Cursor[] {playlistCursor, mOriginalCursor});
        } else {
            return new MergeCursor(new Cursor[] {playlistCursor});
        }
    }

    /**
     * Assumes the projection's first two columns are id and title. For example, a five-column
     * projection gives the row id, title, "@", "@", "@".
     */
    private List<Object> makeRowValues(final PlaylistInfo info) {
        final List<Object> values = new ArrayList<>();

        values.add(info.id);
        values.add(info.title);
        // the first two columns hold id and title, the rest are filled with dummy ( @ ).
        final int dummySize = new PlaylistQueryArgs(mContext).projection.length - 2;

        for (int i = 0; i < dummySize; ++i) {
            values.add("@");
        }

        return values;
    }

    /**
     * The id is cast to int before the switch. For example, -12 selects most_played, while any
     * value outside -11 to -14 falls back to the unknown string.
     */
    public static final String getDefaultPlaylistTitle(Context context, long realIndex) {
        int resId;

        switch ((int) realIndex) {
            case -11:
                resId = R.string.favorites;
                break;
            case -12:
                resId = R.string.most_played;
                break;
            case -13:
                resId = R.string.recently_played;
                break;
            case -14:
                resId = R.string.recently_added;
                break;
            default:
                resId = R.string.unknown;
                break;
        }

        iLog.d(PlaylistCursorBuilder.class.getSimpleName(),
                "getDefaultPlaylistTitle() - listItemId: " + realIndex + " listItem text resId: " + resId);

        return context.getString(resId);
    }

    /**
     * add() fills this list and build() reads it. The list is never cleared, so each later build
     * call emits every entry added so far.
     */
    private final List<PlaylistInfo> mInfoList = new ArrayList<>();
    private final Context mContext;
    private final Cursor mOriginalCursor;

    private static final class PlaylistInfo {
        private long id;
        private String title;

        private PlaylistInfo(final long realIndex, final String title) {
            id = realIndex;
            this.title = title;
        }
    }
}
