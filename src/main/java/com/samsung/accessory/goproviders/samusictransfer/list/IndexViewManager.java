/*
 * Attaches an alphabetical index bar to a fragment's music list and keeps it in step with the
 * list's data. The constructor builds the IndexScrollView, hides the list's own scrollbars and
 * picks the bar's side from the layout direction. setIndexViewEnabled must turn the feature on
 * before swapCursor does anything; swapCursor then shows the bar only for a non-empty cursor and
 * gives it a CursorIndexer over the viewable's column. Touching a section on the bar scrolls the
 * list through the listener.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import android.view.ViewGroup;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public final class IndexViewManager {
    private static final String TAG = IndexViewManager.class.getSimpleName();
    private String[] mIndexCharArray;
    private final ListViewFragment.IndexViewable mIndexViewable;
    private boolean mIndexViewEnabled;
    private final IndexScrollView mIndexScrollView;
    private final ListViewFragment mFragment;
    private final ViewGroup mRoot;
    /**
     * True while the bar is added to mRoot; setVisible checks it so the view is never added or
     * removed twice.
     */
    private boolean mVisible;

    public IndexViewManager(ListViewFragment fragment, ViewGroup root, ListViewFragment.IndexViewable indexViewable) {
        this.mFragment = fragment;
        this.mRoot = root;
        Activity activity = this.mFragment.getActivity();
        MusicListView listView = this.mFragment.getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        this.mIndexViewable = indexViewable;
        this.mIndexScrollView = new IndexScrollView(activity);
        // Gravity 1 is passed when the layout direction is 0 (left-to-right) and 0 otherwise.
        this.mIndexScrollView.setIndexBarGravity(activity.getApplicationContext().getResources().getConfiguration().getLayoutDirection() == 0 ? 1 : 0);
        this.mIndexScrollView.setOnIndexBarEventListener(this.mOnIndexBarEventListener);
    }

    public void swapCursor(Cursor cursor) {
        if (!this.mIndexViewEnabled) {
            return;
        }
        // A null or empty cursor hides the bar and returns before building an indexer, so the
        // earlier indexer stays set.
        boolean hasItems = cursor != null && cursor.getCount() > 0;
        setVisible(hasItems);
        if (!hasItems) {
            return;
        }
        this.mIndexCharArray = this.mFragment.getResources().getStringArray(R.array.index_string_array);
        this.mIndexScrollView.setIndexer(new CursorIndexer(cursor, cursor.getColumnIndex(this.mIndexViewable.getColumnName()), this.mIndexCharArray, 0));
        this.mIndexScrollView.invalidate();
    }

    public void setIndexViewEnabled(boolean enabled) {
        Log.i(TAG, "setIndexViewEnabled - mIndexViewEnabled :  " + this.mIndexViewEnabled + ", enabled : " + enabled);
        if (this.mIndexViewEnabled == enabled) {
            return;
        }
        // The end margin keeps the list rows from sitting under the bar; disabling gives that
        // space back.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.mFragment.getListView().getLayoutParams();
        if (enabled) {
            layoutParams.setMarginEnd(this.mFragment.getResources().getDimensionPixelSize(R.dimen.music_transfer_list_index_spacing_end));
        } else {
            layoutParams.setMarginEnd(0);
        }
        this.mFragment.getListView().setLayoutParams(layoutParams);
        this.mIndexViewEnabled = enabled;
        // Enabling shows the bar even before any cursor arrives; the next swapCursor hides it
        // again if the data is empty.
        setVisible(this.mIndexViewEnabled);
    }

    private void setVisible(boolean visible) {
        Log.i(TAG, "setVisible - mVisible :  " + this.mVisible + ", visible : " + visible + ", mRoot:" + this.mRoot.getVisibility());
        if (this.mVisible == visible) {
            return;
        }
        this.mVisible = visible;
        if (this.mVisible) {
            // The bar is attached only while shown and detached when hidden, with visibility set
            // to VISIBLE (0) or GONE (8).
            this.mRoot.addView(this.mIndexScrollView);
            this.mIndexScrollView.setVisibility(0);
            return;
        }
        this.mIndexScrollView.setVisibility(8);
        this.mRoot.removeView(this.mIndexScrollView);
    }

    private final IndexScrollView.OnIndexBarEventListener mOnIndexBarEventListener = new IndexScrollView.OnIndexBarEventListener() {
        @Override
        public void onIndexChanged(int sectionIndex) {
            MusicListView listView = IndexViewManager.this.mFragment.getListView();
            if (listView != null) {
                int count = IndexViewManager.this.mFragment.getAdapter().getCount();
                int headerViewsCount = listView.getHeaderViewsCount();
                // Header views shift positions, so the section index is offset by them. With one
                // header, section 5 gives position 6; if the adapter holds 4 items, that is
                // clamped to 4 + 1 - 1 = 4, the last row. With no items, no clamp is applied.
                int position = sectionIndex + headerViewsCount;
                if (position >= count + headerViewsCount && count > 0) {
                    position = count + headerViewsCount - 1;
                }
                listView.setSelectionFromTop(position, 0);
            }
        }

        @Override
        public void onPressed(float v) {
        }

        @Override
        public void onReleased(float v) {
        }
    };
}
