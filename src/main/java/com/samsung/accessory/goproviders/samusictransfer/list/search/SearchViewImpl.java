/*
 * Wraps the SearchView found among the direct children of the activity toolbar and fans its query
 * text events out to many listeners. The view gets one fixed listener that forwards submit and
 * change events to an observer list, so callers register through addOnQueryTextListener and never
 * replace the view's own listener. After the view is located, init sets its searchable info, its
 * expanded state without focus, the forwarding listener, a close handler, and the up and voice
 * buttons.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.search;

import android.app.Activity;
import android.app.SearchManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.AbstractObservers;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

public class SearchViewImpl implements ISearchView {
    private final AppCompatActivity mActivity;
    private final SearchView.OnQueryTextListener mOnQueryTextListener;
    private final QnQueryTextObserver mOnQueryTextObserver;
    private final SearchView mSearchView;
    private String mQueryText;
    private static final String TAG = "SearchViewImpl";

    /**
     * Sends an up-button press to the activity's back handling. A null activity makes the click do
     * nothing.
     */
    private static class DefaultNaviUpListener implements View.OnClickListener {
        private final Activity mActivity;

        DefaultNaviUpListener(Activity activity) {
            mActivity = activity;
        }

        public void onClick(View v) {
            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        }
    }

    private static class QnQueryTextObserver extends AbstractObservers<SearchView.OnQueryTextListener> {
        private QnQueryTextObserver() {
        }

        // Every listener is notified; the result is true if any of them handled the submit.
        public boolean notifyOnQueryTextSubmit(String query) {
            boolean handled = false;
            for (SearchView.OnQueryTextListener l : mObserver) {
                // The listener is called before handled is checked, so a true from an earlier
                // listener does not stop later listeners from running.
                if (l.onQueryTextSubmit(query) || handled) {
                    handled = true;
                } else {
                    handled = false;
                }
            }
            return handled;
        }

        /**
         * Every listener sees the change, but their return values are ignored and false is
         * returned, so the SearchView keeps its default handling.
         */
        public boolean notifyOnQueryTextChange(String newText) {
            for (SearchView.OnQueryTextListener l : mObserver) {
                l.onQueryTextChange(newText);
            }
            return false;
        }
    }

    /**
     * The observer and the forwarding listener are created before getSearchView and init, because
     * init attaches mOnQueryTextListener to the view.
     */
    public SearchViewImpl(AppCompatActivity activity) {
        mOnQueryTextObserver = new QnQueryTextObserver();
        mQueryText = DEFAULT_QUERY_TEXT;
        mOnQueryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return SearchViewImpl.this.mOnQueryTextObserver.notifyOnQueryTextSubmit(query);
            }

            public boolean onQueryTextChange(String newText) {
                return SearchViewImpl.this.mOnQueryTextObserver.notifyOnQueryTextChange(newText);
            }
        };
        this.mActivity = activity;
        // Only the direct children of the toolbar are scanned. A missing toolbar or a missing
        // SearchView yields null.
        this.mSearchView = getSearchView((ViewGroup) activity.findViewById(R.id.toolbar));
        init();
    }

    public void addOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        this.mOnQueryTextObserver.add(listener);
    }

    public void removeOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        this.mOnQueryTextObserver.remove(listener);
    }

    /**
     * Reads the live text from the view rather than from mQueryText, and falls back to the empty
     * default when the view returns null.
     */
    public String getQueryText() {
        CharSequence query = this.mSearchView.getQuery();
        return query != null ? query.toString() : DEFAULT_QUERY_TEXT;
    }

    public void setQueryText(String query) {
        // Passing true submits the query, so the text reaches the onQueryTextSubmit of every
        // registered listener through the forwarding listener.
        this.mSearchView.setQuery(query, true);
        this.mQueryText = query;
    }

    private void init() {
        iLog.d(TAG, "createSearchView");
        SearchManager searchManager = (SearchManager) this.mActivity.getApplicationContext().getSystemService("search");
        // With no view found, init does nothing beyond logging and fetching the search service.
        if (this.mSearchView != null) {
            this.mSearchView.setSearchableInfo(searchManager.getSearchableInfo(this.mActivity.getComponentName()));
            // Expands the view and then clears focus, which leaves the field open without input
            // focus.
            this.mSearchView.onActionViewExpanded();
            this.mSearchView.clearFocus();
            this.mSearchView.setOnQueryTextListener(this.mOnQueryTextListener);
            this.mSearchView.setImeOptions((this.mSearchView.getImeOptions() | 3) | 33554432);
            // Returning true from onClose overrides the default close handling, so the field is
            // neither cleared nor collapsed.
            this.mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                public boolean onClose() {
                    return true;
                }
            });
            this.mSearchView.seslGetUpButton().setOnClickListener(new DefaultNaviUpListener(this.mActivity));
            showNaviUpButton(true);
            showVoiceButton(true);
        }
    }

    private void showNaviUpButton(boolean shown) {
        this.mSearchView.seslSetUpButtonVisibility(shown ? 0 : 8);
    }

    private void showVoiceButton(boolean shown) {
        // Showing is skipped while the field holds text. For example, a query of abc leaves the
        // button as it is, while hiding always applies.
        if (shown && !TextUtils.isEmpty(getQueryText())) {
            return;
        }
        View btn = this.mSearchView.findViewById(R.id.search_voice_btn);
        if (btn != null) {
            btn.setVisibility(shown ? 0 : 8);
        }
    }

    private SearchView getSearchView(ViewGroup vg) {
        if (vg != null) {
            // The start inset of the toolbar is zeroed and its end inset kept before the children
            // are scanned, even when no SearchView turns up.
            if (vg instanceof Toolbar) {
                ((Toolbar) vg).setContentInsetsRelative(0, ((Toolbar) vg).getContentInsetEnd());
            }
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child instanceof SearchView) {
                    return (SearchView) child;
                }
            }
        }
        return null;
    }
}
