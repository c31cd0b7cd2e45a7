/*
 * Shows every saved search query in a list and routes the list's events back into the fragment.
 * onCreateView inflates the layout, finds the views and builds the click handler. onStart sets the
 * action bar title, builds the adapter, gives the adapter's listener to a SavedQueryController,
 * asks it to load queries, then hides the keyboard. Adapter events reach the private ...Activity
 * methods through a nested handler that holds the fragment weakly. Those methods toggle the empty
 * state, remove one or all queries, or pass a chosen query to SearchResultActivity and navigate
 * back.
 */
package com.samsung.android.gearoplugin.searchable.view.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.searchable.savedqueries.SavedQueryController;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.view.OnClickSearchHistoryItem;
import com.samsung.android.gearoplugin.searchable.view.SearchResultActivity;
import com.samsung.android.gearoplugin.searchable.view.fragments.adapters.AllSearchHistoryAdapter;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class SearchAllHistoryFragment extends BaseFragment {
    private static final String TAG = "SearchAllHistoryFragment";

    private SavedQueryController savedQueryController;
    private RecyclerView historyRecyclerView;
    private RelativeLayout historyLayout;
    private TextView noRecentSearches;
    private OnClickSearchHistoryItem onClickSearchHistoryItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seaerch_all_history,container,false);
        setHasOptionsMenu(false);
        // The handler is created here, before onStart, because initializeUI passes this field to
        // the adapter. onDestroyView clears it, and a new one is made whenever the view is created
        // again.
        onClickSearchHistoryItem = new OnClickSearchHistoryItemClass(this);
        historyLayout = view.findViewById(R.id.history_layout);
        noRecentSearches = view.findViewById(R.id.no_recent_searches);
        historyRecyclerView = view.findViewById(R.id.history_recycler_view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getResources().getString(R.string.search_history_all_header_text));
        setUpButtonListener();
        initializeUI();
        hideKeyboard();
    }

    /**
     * Static nested class, so it carries no implicit reference to the fragment. Each callback
     * first reads the weak reference into the activity field, then forwards only when that field
     * is non-null.
     */
    private static class OnClickSearchHistoryItemClass implements OnClickSearchHistoryItem{
        WeakReference<SearchAllHistoryFragment> activityWeakReference;
        SearchAllHistoryFragment activity;
        OnClickSearchHistoryItemClass(SearchAllHistoryFragment searchAllHistoryFragment) {
            activityWeakReference = new WeakReference<>(searchAllHistoryFragment);
        }

        @Override
        public void onClick(String item) {
            SearchLog.d(TAG,"OnClickSearchHistoryItemClass onClick");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }
            if (activity != null) {
                // The query is handed to SearchResultActivity before onClickActivity leaves this
                // screen through back navigation.
                activity.updateValueInSearchResultActivity("saved_queries_clicked", item);
                activity.onClickActivity(item);
            }
        }

        @Override
        public void searchHistoryIsEmpty(boolean isEmpty) {
            SearchLog.d(TAG,"OnClickSearchHistoryItemClass searchHistoryIsEmpty");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }
            if (activity != null) {
                activity.searchHistoryIsEmptyActivity(isEmpty);
            }
        }

        @Override
        public void removeFromHistory(String query) {
            SearchLog.d(TAG,"OnClickSearchHistoryItemClass removeFromHistory");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }
            if (activity != null) {
                activity.removeFromHistoryActivity(query);
            }
        }

        @Override
        public void clearAllSearchHistory() {
            SearchLog.d(TAG,"OnClickSearchHistoryItemClass clearAllSearchHistory");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }
            if (activity != null) {
                activity.clearAllSearchHistoryActivity();
            }
        }

        @Override
        public void onTouchListener() {
            SearchLog.d(TAG,"OnClickSearchHistoryItemClass onTouchListener");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }
            if (activity != null) {
                activity.onTouchListenerActivity();
            }
        }

        /**
         * Only logs; unlike the other callbacks, it does not forward anything to the fragment.
         */
        @Override
        public void openAllSearchHistoryItems() {
            SearchLog.i(TAG,"OnClickSearchHistoryItemClass openAllSearchHistoryItems");
        }
    }


    /**
     * Runs on every onStart, so each start builds a new empty adapter and a new
     * SavedQueryController, then reloads. The controller is given the adapter's listener as its
     * callback rather than this fragment.
     */
    private void initializeUI() {
        AllSearchHistoryAdapter allSearchHistoryAdapter = new AllSearchHistoryAdapter(new ArrayList<>(), onClickSearchHistoryItem);

        // The loader manager comes from the host activity, not from this fragment.
        LoaderManager loaderManager = requireActivity().getSupportLoaderManager();
        savedQueryController = new SavedQueryController(requireContext().getApplicationContext(), loaderManager, allSearchHistoryAdapter.getAdapterListener());

        historyRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        historyRecyclerView.setAdapter(allSearchHistoryAdapter);

        savedQueryController.loadSavedQueries();
    }

    private void onClickActivity(String item) {
        SearchLog.d(TAG, "onClickActivity: item: " + item);
        // Navigates back only for a non-null item; a null item is logged and otherwise ignored.
        if (item != null) {
            requireActivity().onBackPressed();
        }
    }

    private void searchHistoryIsEmptyActivity(boolean isEmpty) {
        SearchLog.d(TAG, "searchHistoryIsEmpty: inside");
        // Exactly one of the list layout and the empty-message view is visible. True shows the
        // message; false shows the list.
        if (isEmpty) {
            historyLayout.setVisibility(View.GONE);
            noRecentSearches.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            noRecentSearches.setVisibility(View.GONE);
        }
    }

    private void removeFromHistoryActivity(String query) {
        SearchLog.d(TAG, "removeFromHistoryActivity: inside");
        // The controller is only set in initializeUI during onStart. A removal before that is
        // logged as a warning and skipped.
        if (savedQueryController != null) {
            savedQueryController.removeQuery(query);
        } else {
            SearchLog.w(TAG, "removeFromHistory: savedQueryController is NULL");
        }
    }

    private void onTouchListenerActivity() {
        SearchLog.d(TAG, "onTouchListenerActivity: inside");
        hideKeyboard();
    }

    private void clearAllSearchHistoryActivity() {
        SearchLog.d(TAG, "clearAllSearchHistory: " + savedQueryController);
        // Without a controller nothing is removed, but the screen still navigates back.
        if (savedQueryController != null)
            savedQueryController.removeQueries();
        requireActivity().onBackPressed();
    }

    private void updateValueInSearchResultActivity(String key, String value) {
        SearchResultActivity searchResultActivity = SearchResultActivity.getInstance();
        // Only the "saved_queries_clicked" key is forwarded to SearchResultActivity; any other key
        // is ignored.
        switch (key) {
            case "saved_queries_clicked":
                SearchLog.i(TAG, "inside ON_SAVED_QUERIES_CLICKED " + key);
                searchResultActivity.updateSearchAdapterValue(key, value);
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        SearchLog.d(TAG, "hideKeyboard inside");
        final InputMethodManager imm = (InputMethodManager) (requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
        View view = requireActivity().getCurrentFocus();
        // With no focused view, a new View is created so that getWindowToken always has a non-null
        // view to be called on.
        if (view == null) {
            view = new View(requireContext());
        }
        try {
            // requireNonNull throws if the input method service is null. The catch turns that, and
            // any other exception from hiding, into an error log instead of a crash.
            Objects.requireNonNull(imm).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            SearchLog.e(TAG, "hideKeyboard imm is Null");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the handler together with the view; onCreateView builds a fresh one next time.
        onClickSearchHistoryItem = null;
    }
}
