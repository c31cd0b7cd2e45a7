/*
 * Extends the list cursor adapter for track rows: optional column names come in through the
 * builder, are turned into cursor indexes in initColIndex, and are then read per position to get a
 * track's audio id, MIME type and size. When a row is bound, its play icon is tagged with that
 * row's id and MIME type, and the row is dimmed and tagged ENABLE or DISABLE depending on whether
 * UiUtils accepts its file path. The play icon's click listener reads those tags back to start
 * playback, so a row must be bound before a click on it can find an id.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.ListViewFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.ScreenIdGetter;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.FeatureLogger;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

public abstract class TrackAdapter extends ListCursorAdapter {
    private static final String TAG = "TrackAdapter";
    private final String mAudioIdCol;
    /**
     * Stays -1 until initColIndex finds the configured column; getAudioId treats -1 as no column
     * and returns -1.
     */
    private int mAudioIdColIndex = -1;
    private final String mMimeTypeCol;
    private int mMimeTypeColIndex = -1;
    /**
     * Only used in initColIndex to set the size index that getItemSize reads; while that index is
     * -1 getItemSize returns 0.
     */
    private final String mSizeCol;
    /**
     * Tag values stored under R.id.checkbox on each row to mark whether its file type is
     * supported.
     */
    public static final int ENABLE = 86;
    public static final int DISABLE = 88;

    public interface ViewAlpha {
        public static final float TEXT_NORMAL = 1.0F;
        /**
         * Alpha for rows whose file type is not supported, so they appear greyed out.
         */
        public static final float TEXT_DIM = 0.37F;
    }

    /**
     * Self-typed builder: each setter returns self() so calls chain with the concrete subclass
     * type. Any column left null is skipped in initColIndex, and its getter then falls back to its
     * default.
     */
    public abstract static class AbsBuilder<T extends AbsBuilder<T>> extends ListCursorAdapter.AbsBuilder<T> {
        private String mAudioIdCol = null;
        private String mMimeTypeCol = null;
        private String mSizeCol = null;

        public AbsBuilder(Fragment fragment) {
            super(fragment);
        }

        public T setAudioIdCol(String audioIdCol) {
            mAudioIdCol = audioIdCol;
            return self();
        }

        public T setMimeTypeCol(String mimeTypeCol) {
            mMimeTypeCol = mimeTypeCol;
            return self();
        }

        public T setSizeCol(String sizeCol) {
            mSizeCol = sizeCol;
            return self();
        }
    }

    public TrackAdapter(AbsBuilder<?> builder) {
        super(builder);
        mAudioIdCol = builder.mAudioIdCol;
        mMimeTypeCol = builder.mMimeTypeCol;
        mSizeCol = builder.mSizeCol;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder.mPlayIcon != null) {
            // Maps the cursor's position through getValidPosition before looking up the id and
            // MIME type; the click handler in ViewHolder reads both tags back.
            final int position = getValidPosition(cursor.getPosition());
            viewHolder.mPlayIcon.setTag(R.id.play_icon, getAudioId(position));
            viewHolder.mPlayIcon.setTag(R.id.list_tag, getMimeType(position));
        }
    }

    @Override
    protected void onBindCheckBoxView(ListCursorAdapter.ViewHolder viewHolder, Cursor cursor) {
        super.onBindCheckBoxView(viewHolder, cursor);

        // The path from the DATA column decides both the row's alpha and the ENABLE or DISABLE tag
        // below.
        final String path = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
        final String sourceExt = UiUtils.getExtension(path);
        final boolean isSupportType = UiUtils.isSupportType(path);
        iLog.d(TAG, "onBindCheckBoxView: " + sourceExt);

        viewHolder.itemView.setAlpha(isSupportType ? ViewAlpha.TEXT_NORMAL : ViewAlpha.TEXT_DIM);
        viewHolder.itemView.setTag(R.id.checkbox, isSupportType ? ENABLE : DISABLE);
    }

    public class ViewHolder extends ListCursorAdapter.ViewHolder {
        public final View mPlayIcon;

        public ViewHolder(ListCursorAdapter<?> adapter, Cursor cursor, View rootView) {
            super(adapter, cursor, rootView);

            // The layout may have no play icon; then no listener is set here and bindView skips
            // tagging.
            mPlayIcon = rootView.findViewById(R.id.play_icon);
            if (mPlayIcon != null) {
                mPlayIcon.setVisibility(View.VISIBLE);
                mPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mFragment instanceof ScreenIdGetter) {
                            String getScreenId = ((ListViewFragment) mFragment).getScreenId();
                            SAMTransferLogUtil.insertSALog(getScreenId, "4029");
                        }

                        Object parseMusicId = view.getTag(R.id.play_icon);
                        if (parseMusicId != null) {
                            Object musicMimeType = view.getTag(R.id.list_tag);
                            if (musicMimeType == null) {
                                musicMimeType = "audio/*";
                            }

                            // The id tag is parsed from its string form, so a Long tag such as 42
                            // becomes "42" and then 42 again.
                            UiUtils.playSoundPlayer(mContext, Long.parseLong(parseMusicId.toString()), (String) musicMimeType);
                            FeatureLogger.insertLog(mContext, "G049");
                        } else {
                            iLog.e(TAG, "playIcon onClick : play_icon tag is null");
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns -1 when no audio id column was configured, the mapped position is negative, or
     * getItem yields null; with mAudioIdColIndex at -1 the cursor is never touched.
     */
    public long getAudioId(int position) {
        position = getCursorPosition(position);

        if (mAudioIdColIndex == -1 || position < 0)
            return -1L;

        final Cursor cursor = (Cursor) getItem(position);
        return cursor != null ? cursor.getLong(mAudioIdColIndex) : -1L;
    }

    public String getMimeType(int position) {
        position = getCursorPosition(position);
        if (mMimeTypeColIndex == -1 || position < 0) {
            return "audio/*";
        }

        final Cursor cursor = (Cursor) getItem(position);
        return cursor != null ? cursor.getString(mMimeTypeColIndex) : "audio/*";
    }

    /**
     * Reads the DATA path of the item at the mapped position and applies the same UiUtils check
     * used for dimming in onBindCheckBoxView.
     */
    public boolean isSupportFormat(int position) {
        final Cursor cursor = (Cursor) getItem(getCursorPosition(position));
        final boolean isSupportType = UiUtils.isSupportType(cursor.getString(cursor.getColumnIndex(AudioColumns.DATA)));
        iLog.d(TAG, "isSupportFormat: " + isSupportType + ", position: " + position);
        return isSupportType;
    }

    /**
     * getColumnIndexOrThrow makes a column that was configured but is absent from the cursor fail
     * here with IllegalArgumentException; columns that were never configured keep index -1.
     */
    @Override
    protected void initColIndex(android.database.Cursor cursor) {
        super.initColIndex(cursor);
        if (mAudioIdCol != null) {
            mAudioIdColIndex = cursor.getColumnIndexOrThrow(mAudioIdCol);
        }
        if (mMimeTypeCol != null) {
            mMimeTypeColIndex = cursor.getColumnIndexOrThrow(mMimeTypeCol);
        }
        if (mSizeCol != null) {
            mSizeIndex = cursor.getColumnIndexOrThrow(mSizeCol);
        }
    }

    /**
     * Returns 0 rather than -1 when the size column is missing, the position is negative or the
     * item is null.
     */
    public long getItemSize(int position) {
        position = getCursorPosition(position);
        if (mSizeIndex == -1 || position < 0)
            return 0;

        Cursor cursor = (Cursor) getItem(position);
        return cursor != null ? cursor.getLong(mSizeIndex) : 0;
    }


}
