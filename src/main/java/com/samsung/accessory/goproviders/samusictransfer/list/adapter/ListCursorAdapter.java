/*
 * Base adapter that binds cursor rows to view holders for list fragments. A builder names the
 * cursor columns for two text lines, the thumbnail key and the keyword, and their indexes are
 * resolved when the adapter gets a cursor after having none. newView asks the subclass for a
 * holder and keeps it in the view's tag, and bindView reads it back to fill the checkbox,
 * thumbnail and text. Helper methods convert between list positions, which count header views, and
 * cursor positions.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;
import androidx.fragment.app.Fragment;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.ListViewableList;
import com.samsung.accessory.goproviders.samusictransfer.utils.ArtWorkTask;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

abstract public class ListCursorAdapter<VH extends ListCursorAdapter.ViewHolder> extends ResourceCursorAdapter {

    private static final String TAG = ListCursorAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;

    protected final ListViewableList mListViewableList;
    protected final Fragment mFragment;
    protected final Context mContext;
    protected Bitmap mDefaultThumbnailDrawable;

    private final String mText1Col;
    private final String mText2Col;
    private final String mThumbnailCol;
    private final String mKeywordCol;

    /**
     * A value of -1 means the column was not configured, and the bind and lookup code then skips
     * that field.
     */
    protected int mText1Index = -1;
    protected int mText2Index = -1;
    protected int mThumbnailKeyIndex = -1;
    protected int mSizeIndex = -1;
    protected int mKeywordIndex = -1;

    public ListCursorAdapter(AbsBuilder<?> builder) {
        // Layout 0 and a null cursor: views come from onCreateViewHolder and the cursor arrives
        // later through swapCursor.
        super(builder.mContext, 0, null, 0);

        mFragment = builder.mFragment;
        mContext = builder.mContext;
        // Null when the fragment does not implement ListViewableList; bindView and the position
        // helpers read the list view through this field.
        mListViewableList = (mFragment instanceof ListViewableList) ? ((ListViewableList) mFragment) : null;
        mThumbnailCol = builder.mThumbnailCol;
        mDefaultThumbnailDrawable = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.music_transfer_default_album_image);
        mText1Col = builder.mText1Col;
        mText2Col = builder.mText2Col;
        mKeywordCol = builder.mKeywordCol;

    }

    public Cursor swapCursor(Cursor cursor) {
        // Indexes are resolved only on the change from no cursor to a cursor, and later swaps keep
        // them, so each cursor passed in must have the same column layout.
        if (getCursor() == null && cursor != null) {
            initColIndex(cursor);
        }
        return super.swapCursor(cursor);
    }

    /**
     * getColumnIndexOrThrow throws when a named column is missing from the cursor; unnamed columns
     * keep -1.
     */
    protected void initColIndex(Cursor cursor) {
        if (mText1Col != null) {
            mText1Index = cursor.getColumnIndexOrThrow(mText1Col);
        }

        if (mText2Col != null) {
            mText2Index = cursor.getColumnIndexOrThrow(mText2Col);
        }

        if (mThumbnailCol != null) {
            mThumbnailKeyIndex = cursor.getColumnIndexOrThrow(mThumbnailCol);
        }

        if (mKeywordCol != null) {
            mKeywordIndex = cursor.getColumnIndexOrThrow(mKeywordCol);
        }
    }

    abstract protected VH onCreateViewHolder(Context context, Cursor c, ViewGroup parent);

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view with no tag has no holder for bindView to read, so it is dropped and
        // newView builds a fresh one.
        if (view != null && view.getTag() == null) {
            view = null;
        }
        return super.getView(position, view, parent);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        VH holder = onCreateViewHolder(context, cursor, parent);
        // The tag is how getView and bindView recover the holder later.
        holder.itemView.setTag(holder);
        return holder.itemView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        VH holder = (VH) view.getTag();
        // The id is stored on the holder so that async updaters such as ItemAsyncUpdater can tell
        // whether a recycled row still shows the same item.
        holder.itemId = getItemId(cursor.getPosition());

        // The checkbox is bound only when the list allows choosing items.
        if (holder.checkBox != null && mListViewableList.getListView().getChoiceMode() != ListView.CHOICE_MODE_NONE) {
            onBindCheckBoxView(holder, cursor);
        }

        if (holder.thumbnailView != null) {
            onBindThumbnailView(holder, cursor);
        }

        onBindTextView(holder, cursor);
    }

    protected void onBindCheckBoxView(VH holder, Cursor cursor) {
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setAlpha(1f);
    }

    protected void onBindThumbnailView(VH holder, Cursor cursor) {
        if (mThumbnailKeyIndex == -1) {
            iLog.w(TAG, "onBindThumbnailView - thumbnailKey is not set");
            return;
        }

        long key = cursor.getLong(mThumbnailKeyIndex);
        Bitmap bitmap = ArtWorkTask.getAlbumArtBitmap(mContext, holder.thumbnailView, key, mDefaultThumbnailDrawable);
        if (bitmap != null) {
            holder.thumbnailView.setImageBitmap(bitmap);
        }
    }

    protected void onBindTextView(VH holder, Cursor cursor) {
        if (holder.textView1 != null && mText1Index != -1) {
            holder.textView1.setText(UiUtils.transUnknownString(mContext, cursor.getString(mText1Index)));
        }
        if (holder.textView2 != null && mText2Index != -1) {
            holder.textView2.setText(UiUtils.transUnknownString(mContext, cursor.getString(mText2Index)));
        }
    }

    /**
     * For example, with one header view, list position 3 maps to cursor row 2; a negative result
     * means a header, and getValidPosition does the reverse mapping.
     */
    protected int getCursorPosition(int position) {
        return position - mListViewableList.getListView().getHeaderViewsCount();
    }

    public int getValidPosition(int position) {
        return position + mListViewableList.getListView().getHeaderViewsCount();
    }

    public String getText1(int position) {
        int cursorPosition = getCursorPosition(position);

        String answer = null;
        // Header positions, which map to negative cursor rows, and an unset column both give null.
        if (mText1Index != -1 && cursorPosition >= 0) {
            Cursor cursor = (Cursor) getItem(cursorPosition);
            if (cursor != null) {
                answer = cursor.getString(mText1Index);
            }
        }

        return answer;
    }

    public String getItemKeyWord(int position) {
        int cursorPosition = getCursorPosition(position);

        String answer = null;
        if (mKeywordIndex != -1 && cursorPosition >= 0) {
            Cursor cursor = (Cursor) getItem(cursorPosition);
            if (cursor != null) {
                answer = cursor.getString(mKeywordIndex);
            }
        }

        return answer;
    }

    /**
     * Looks up the row's views once by fixed ids; thumbnailLayout is used without a null check, so
     * each layout inflated through it must contain albumart_layout.
     */
    public static class ViewHolder {

        public final View itemView;
        public long itemId;

        public final ImageView thumbnailView;
        public final View thumbnailLayout;
        public final TextView textView1;
        public final TextView textView2;
        public CheckBox checkBox;

        public ViewHolder(final ListCursorAdapter<?> adapter, Cursor c, View view) {
            itemView = view;
            itemId = adapter.getItemId(c.getPosition());

            thumbnailView = itemView.findViewById(R.id.albumart);
            thumbnailLayout = itemView.findViewById(R.id.albumart_layout);
            thumbnailLayout.setClipToOutline(true);
            textView1 = (TextView) view.findViewById(R.id.text1);
            textView2 = (TextView) view.findViewById(R.id.text2);
            if (textView2 != null) {
                // Relies on the column indexes being resolved already, which swapCursor does
                // before the base adapter creates any views.
                textView2.setVisibility((adapter.mText2Index != -1) ? View.VISIBLE : View.GONE);
            }
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    /**
     * Uses a self-referencing type parameter so that each setter returns the concrete builder for
     * chaining; columns left null stay unbound, and the context is taken from the fragment's
     * activity when the builder is made.
     */
    public static abstract class AbsBuilder<T extends AbsBuilder<T>> {

        private static final boolean DEBUG = true;

        private final Fragment mFragment;
        private final Context mContext;

        private String mText1Col = null;
        private String mText2Col = null;
        private String mThumbnailCol = null;
        private String mKeywordCol = null;

        public AbsBuilder(Fragment fragment) {
            mFragment = fragment;
            mContext = fragment.getActivity();
        }

        public T setText1Col(String cellName) {
            if (DEBUG) iLog.d(TAG, mFragment + " setText1Col() - col: " + cellName);
            mText1Col = cellName;
            return self();
        }

        public T setText2Col(String cellName) {
            if (DEBUG) iLog.d(TAG, mFragment + " setText2Col() - col: " + cellName);
            mText2Col = cellName;
            return self();
        }

        public T setThumbnailKey(String cellName) {
            if (DEBUG) iLog.d(TAG, mFragment + " setThumbnailKey() - col: " + cellName);
            mThumbnailCol = cellName;
            return self();
        }

        public T setKeywordCol(String cellName) {
            mKeywordCol = cellName;
            return self();
        }

        abstract protected T self();

        abstract public ListCursorAdapter build();

    }
}
