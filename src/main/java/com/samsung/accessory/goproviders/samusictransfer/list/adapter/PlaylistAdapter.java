/*
 * Lists playlists: the user's playlists from the supplied cursor, plus default playlists with
 * negative ids, passed through PlaylistCursorBuilder on every cursor swap. Rows with id -15 or -16
 * are sub headers: they use their own layout, are disabled, and are filled in only when their
 * holder is created. Other rows bind a title and an optional list button that reports the list
 * position and id to a listener, and are handed to PlaylistItemUpdater. Which default ids are
 * added depends on the Samsung device check, whether a favorites list exists, and the platform
 * version.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;
import com.samsung.accessory.goproviders.samusictransfer.utils.PlaylistCursorBuilder;
import com.samsung.accessory.goproviders.samusictransfer.utils.PlaylistItemUpdater;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.ArrayList;

public class PlaylistAdapter extends ListCursorAdapter<PlaylistAdapter.ViewHolder> {

    private static final String TAG = PlaylistAdapter.class.getSimpleName();
    private final boolean mIsSamsungDevice;
    private PlaylistItemUpdater mPlaylistItemUpdater;
    /**
     * The row count of the user cursor before the default playlists are added; it is shown in the
     * -16 header.
     */
    private int mUserPlaylistCount;
    private OnListButtonClickListener mListButtonClickListener;
    /**
     * Set once at construction; for example, on a Samsung device with a favorites list running Q
     * or lower it is -11, -12, -13, -14, and on other devices only -14.
     */
    private Long[] mDefaultPlaylistIds;

    protected PlaylistAdapter(AbsBuilder<?> builder) {
        super(builder);
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        mIsSamsungDevice = deviceManager.isSamsungDevice();
        mPlaylistItemUpdater = new PlaylistItemUpdater(mContext, mIsSamsungDevice);
        iLog.d(TAG, "isSamsungDevice : " + mIsSamsungDevice);

        ArrayList<Long> playlistIdList = new ArrayList<>();

        // Default playlist ids shown ahead of the user playlists
        if (mIsSamsungDevice) {
            if (MusicContents.getFavoriteListId(mContext) >= 0) {
                playlistIdList.add(Long.valueOf(-11L));
            }
            // -12 and -13 are added on Q or lower, or on newer versions only when the device
            // supports default playlists.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || deviceManager.supportDefaultPlaylist()) {
                playlistIdList.add(Long.valueOf(-12L));
                playlistIdList.add(Long.valueOf(-13L));
            }
        }
        playlistIdList.add(Long.valueOf(-14L));
        mDefaultPlaylistIds = playlistIdList.toArray(new Long[0]);
    }

    public void setListButtonClickListener(OnListButtonClickListener listener) {
        mListButtonClickListener = listener;
    }

    // Ids of the sub header rows
    protected boolean isHeader(long itemId) {
        return itemId == -15L || itemId == -16L;
    }

    @Override
    protected ViewHolder onCreateViewHolder(Context context, Cursor c, ViewGroup parent) {
        // The row's id decides the layout, because header rows and item rows inflate different
        // layouts.
        long itemId = getItemId(c.getPosition());
        return new ViewHolder(this, c,
                LayoutInflater.from(mFragment.getActivity()).inflate(isHeader(itemId)
                        ? R.layout.music_transfer_list_sub_header
                        : R.layout.music_transfer_list_item_default, parent, false));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is discarded when its header kind differs from the row's, since the two
        // layouts are not interchangeable. Header rows always get a new view, since their holder
        // fills them in only on creation.
        if (view != null && (isHeader(getItemId(position)) || (view.getTag() instanceof ViewHolder && ((ViewHolder) view.getTag()).isHeader != isHeader(getItemId(position))))) {
            view = null;
        }
        return super.getView(position, view, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        long itemId = getItemId(cursor.getPosition());
        if (isHeader(itemId)) {
            // Headers need no binding: their holder set their text when it was created, and they
            // have no checkbox, list button or art.
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();

        if (holder.checkBox != null && mListViewableList.getListView().getChoiceMode() != ListView.CHOICE_MODE_NONE) {
            onBindCheckBoxView(holder, cursor);
        }

        onBindTextView(holder, cursor);
        onBindListButton(holder, cursor);
        // The thumbnail is not bound through the base onBindThumbnailView; PlaylistItemUpdater is
        // given the holder and the item id instead.
        mPlaylistItemUpdater.update(holder, itemId);
    }

    @Override
    protected void onBindTextView(ViewHolder holder, Cursor cursor) {
        // Only the first text line is bound; a second text column is ignored here.
        if (holder.textView1 != null && mText1Index != -1) {
            holder.textView1.setText(UiUtils.transUnknownString(mContext, cursor.getString(mText1Index)));
        }
    }

    private void onBindListButton(ViewHolder holder, Cursor cursor) {
        if (holder.listButton != null) {
            // The tag holds the cursor row at bind time, and a click turns it into a list
            // position; for example, cursor row 4 with one header view is reported as position 5,
            // with the id of cursor row 4.
            holder.listButton.setTag(Integer.valueOf(cursor.getPosition()));
            holder.listButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListButtonClickListener != null) {
                        int cursorPosition = (Integer) v.getTag();
                        int position = getValidPosition(cursorPosition);
                        long id = getItemId(cursorPosition);
                        mListButtonClickListener.onClick(v, position, id);
                    }
                }
            });
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        long itemId = getItemId(position);
        if (isHeader(itemId)) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // A null cursor resets the count and is passed on unchanged; the base class resolves no
        // indexes for it.
        if (cursor == null) {
            mUserPlaylistCount = 0;
        } else {
            mUserPlaylistCount = cursor.getCount();
            PlaylistCursorBuilder playlistCursorBuilder = new PlaylistCursorBuilder(mFragment, cursor);
            for (long playlistId : mDefaultPlaylistIds) {
                playlistCursorBuilder.add(playlistId, PlaylistCursorBuilder.getDefaultPlaylistTitle(mContext, playlistId));
            }
            // The built cursor replaces the user cursor, so the base class resolves column indexes
            // and binds rows against it.
            cursor = playlistCursorBuilder.build();
        }
        return super.swapCursor(cursor);
    }

    public static class Builder extends ListCursorAdapter.AbsBuilder<Builder> {

        public Builder(Fragment f) {
            super(f);
        }

        @Override
        public PlaylistAdapter build() {
            return new PlaylistAdapter(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }

    /**
     * Receives the list position, which includes header views, and the row id of the clicked
     * button.
     */
    public interface OnListButtonClickListener {
        void onClick(View view, int position, long id);
    }

    public class ViewHolder extends ListCursorAdapter.ViewHolder {

        /**
         * Field initializers run after the superclass constructor has set itemId, so this reads
         * the current row's id.
         */
        private boolean isHeader = PlaylistAdapter.this.isHeader(itemId);
        private View listButton;

        public ViewHolder(final ListCursorAdapter<?> adapter, Cursor c, View view) {
            super(adapter, c, view);
            if (isHeader) {
                TextView subHeaderTitle = (TextView) view.findViewById(R.id.list_sub_header_text);
                String headerText = c.getString(mText1Index);

                // The -16 header shows its title only when there is at least one user playlist; if
                // the title equals my_playlist, ignoring case, the count is appended, so title T
                // with 3 playlists becomes T(3).
                if (itemId == -16L) {
                    if (mUserPlaylistCount > 0) {
                        final String my_playlist = mContext.getResources().getString(R.string.my_playlist);
                        headerText = headerText.equalsIgnoreCase(my_playlist)
                                ? headerText + "(" + mUserPlaylistCount + ")"
                                : headerText;
                        subHeaderTitle.setText(headerText);
                        subHeaderTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    subHeaderTitle.setText(headerText);
                    subHeaderTitle.setVisibility(View.VISIBLE);
                }
                itemView.setEnabled(false);
            } else {
                // Non-header rows show the list button when the layout has one and stay enabled.
                listButton = itemView.findViewById(R.id.list_button_layout);
                if (listButton != null) {
                    listButton.setVisibility(View.VISIBLE);
                }
                itemView.setEnabled(true);
            }
        }
    }
}
