/*
 * Shows a checkable list of tracks filtered by the text typed into a search view that the host
 * activity provides through ISearchView, and highlights the matched part of each title and artist.
 * Text changes are debounced by 100 ms on QueryTextChangeHandler. That handler rebuilds the query
 * arguments from the activity's current query text, forces the existing loader to reload and gives
 * the text to SearchAdapter for highlighting. Media store changes arrive through
 * ContentChangeObserver, are collapsed over 500 ms and restart the list loader only while the
 * fragment is started. The query listener is attached between onStart and onStop, and the observer
 * lives from onActivityCreated to onDestroy.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.ListCursorAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.TrackAdapter;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.list.query.SearchTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.list.search.ISearchView;
import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.FeatureLogger;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.accessory.goproviders.samusictransfer.widget.MatchedTextView;

public class SearchFragment extends AbsMultipleItemPickerFragment  implements SearchView.OnQueryTextListener {

    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Null when the host activity does not implement ISearchView; every use checks for that, and
     * the search text then falls back to an empty string.
     */
    private ISearchView mSearchView;
    private ContentChangeObserver mObserver;
    /**
     * True between onStart and onStop; ContentsChangeHandler reloads only while it is set, so
     * media changes handled while stopped are dropped.
     */
    private boolean mOnStart;
    private QueryTextChangeHandler mQueryTextChangeHandler;

    public static Fragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ISearchView) {
            mSearchView = (ISearchView) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Both handlers are created here on the thread running the lifecycle callback and take its
        // looper, so observer callbacks and debounced text messages are handled there. The
        // observer watches only the media content URI itself, not its descendants, since
        // notifyForDescendants is false.
        mObserver = new ContentChangeObserver(new ContentsChangeHandler());
        mQueryTextChangeHandler = new QueryTextChangeHandler();
        activity.getContentResolver().registerContentObserver(MusicContents.getMediaContentUri(), false,
                mObserver);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListSpaceTop(R.dimen.music_transfer_list_spacing_top);
        getListView().setDivider(R.drawable.music_transfer_divider_checkbox_albumart_inset);
        setEmptyView(R.layout.music_transfer_no_item, R.string.no_search_results,
                R.string.no_tracks_sub_text);
    }

    @Override
    public void onStart() {
        super.onStart();
        mOnStart = true;
        if (mSearchView != null) {
            mSearchView.addOnQueryTextListener(this);
        }
    }

    @Override
    public void onStop() {
        mOnStart = false;
        if (mSearchView != null) {
            mSearchView.removeOnQueryTextListener(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mObserver != null) {
            // Drops any pending delayed reload before unregistering, so no reload runs after the
            // fragment is destroyed.
            mObserver.cancel();
            getActivity().getContentResolver().unregisterContentObserver(mObserver);
        }

        if (mQueryTextChangeHandler != null) {
            mQueryTextChangeHandler.removeCallbacksAndMessages(null);
            mQueryTextChangeHandler = null;
        }

        super.onDestroy();
    }

    /**
     * Debounces media store change notifications: each onChange replaces the pending what=0
     * message with a new one 500 ms out, so changes at 0, 200 and 400 ms cause a single reload at
     * about 900 ms.
     */
    public static class ContentChangeObserver extends ContentObserver {

        private final Handler mContentsHandler;

        public ContentChangeObserver(Handler handler) {
            super(handler);
            mContentsHandler = handler;
        }

        /**
         * Removes every pending message on the shared handler, not only the debounce message.
         */
        public void cancel() {
            mContentsHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            iLog.d(TAG, this + "onChange selfChange : " + selfChange + " Uri " + uri);
            mContentsHandler.removeMessages(0);
            mContentsHandler.sendEmptyMessageDelayed(0, 500);
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        if (searchItem != null) {
            // do not show menu search in the ActionBar
            searchItem.setVisible(false);
        }
    }

    @Override
    protected QueryArgs onCreateQueryArgs() {
        // Built from the activity's current query text rather than a stored copy, so each reload
        // uses what the search view shows at that moment.
        return new SearchTrackQueryArgs(getSearchText());
    }

    private String getSearchText() {
        if (mSearchView != null) {
            return mSearchView.getQueryText();
        }
        iLog.d(TAG, "There is not mSearchView");
        return "";
    }

    @Override
    protected SearchAdapter onCreateAdapter() {
        // Title and artist feed the two highlighted text views and album_id the thumbnail; the
        // _id, mime_type and _size columns are passed on to TrackAdapter.
        return new SearchAdapter.Builder(this)
                .setText1Col("title")
                .setText2Col("artist")
                .setThumbnailKey("album_id")
                .setAudioIdCol("_id")
                .setMimeTypeCol("mime_type")
                .setSizeCol("_size")
                .build();
    }

    @Override
    protected String getKeyWord() {
        return null;
    }

    @Override
    protected int getListType() {
        return 1048585;
    }

    @Override
    public String getScreenId() {
        return "406";
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (isAdded()) {
            Message msg = mQueryTextChangeHandler.obtainMessage();
            msg.obj = newText;
            mQueryTextChangeHandler.removeMessages(0);
            mQueryTextChangeHandler.sendMessageDelayed(msg, 100);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled here, so the search view takes no default
        // action; when the fragment is not added it returns false and leaves the submit to the
        // search view.
        if (isAdded()) {
            FeatureLogger.insertLog(getActivity().getApplicationContext(), "G053");
            hideKeyboardAndCursor();
            return true;
        }
        return false;
    }

    private void hideKeyboardAndCursor() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = getView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Moving focus to the fragment's root view takes it away from the search field, which
        // hides the text cursor.
        view.requestFocus();
    }

    private class ContentsChangeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (mOnStart) {
                initListLoader(getListType());
            }
        }
    }

    private class QueryTextChangeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is only used for highlighting; the loader's query comes from
            // onCreateQueryArgs, which reads the search view again. When no loader with this list
            // type exists yet, nothing reloads, but the adapter still gets the text.
            String text = msg.obj.toString();
            Loader loader = getLoaderManager().getLoader(getListType());
            if (loader != null) {
                ((MusicCursorLoader) loader).setQueryArgs(onCreateQueryArgs());
                loader.forceLoad();
            }
            SearchAdapter adapter = (SearchAdapter) getAdapter();
            if (adapter != null) {
                adapter.setQueryText(text);
            }
        }
    }

    public static class SearchAdapter extends TrackAdapter {
        private String mQueryText;
        /**
         * Field initializers run after super(builder) returns, so this reads mContext as the
         * superclass constructor left it.
         */
        private final int mMatchedTextColor = ResourcesCompat.getColor(mContext.getResources(),
                R.color.music_transfer_list_item_matched_text, null);

        private SearchAdapter(AbsBuilder<?> builder) {
            super(builder);
        }

        @Override
        protected void onBindTextView(ListCursorAdapter.ViewHolder viewHolder, Cursor cursor) {
            // Both text views are cast to MatchedTextView, so the item layout must use that widget
            // for textView1 and textView2; mQueryText stays null until the first debounced text
            // change.
            MatchedTextView mt = (MatchedTextView) viewHolder.textView1;
            mt.setMatchedTextColor(mMatchedTextColor);
            mt.setText(cursor.getString(mText1Index), mQueryText);
            mt = (MatchedTextView) viewHolder.textView2;
            mt.setMatchedTextColor(mMatchedTextColor);
            mt.setText(cursor.getString(mText2Index), mQueryText);
        }

        public void setQueryText(String text) {
            mQueryText = text;
        }

        @Override
        protected ListCursorAdapter.ViewHolder onCreateViewHolder(Context context, Cursor cursor, ViewGroup parent) {
            View convertView = LayoutInflater.from(mFragment.getActivity())
                    .inflate(R.layout.music_transfer_list_item_check, parent, false);
            return new TrackAdapter.ViewHolder(this, cursor, convertView);
        }

        public static class Builder extends AbsBuilder<Builder> {
            public Builder(Fragment fragment) {
                super(fragment);
            }
            @Override
            protected Builder self() {
                return this;
            }
            @Override
            public SearchAdapter build() {
                return new SearchAdapter(this);
            }
        }
    }
}
