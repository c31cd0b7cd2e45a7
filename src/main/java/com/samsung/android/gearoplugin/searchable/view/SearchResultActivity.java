/*
 * Runs the search screen: a search field in the toolbar, a card of saved queries and a card of
 * suggested entries while the field is empty, and a list of categorized results while text is
 * typed. Each text change goes to the presenter, which calls back through the View methods with
 * ViewData per category. viewsDataList keeps one entry per category, sorted by category, and is
 * the list the results adapter draws. Saved queries load through SavedQueryController, and
 * suggestions arrive from a LiveData-backed ViewModel. Clicked results come back as Intents and
 * become navigation.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.searchable.command.Controller;
import com.samsung.android.gearoplugin.searchable.savedqueries.SavedQueryController;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.searchable.view.fragments.SearchAllHistoryFragment;
import com.samsung.android.gearoplugin.searchable.view.fragments.SearchAllSuggestionFragment;
import com.samsung.android.gearoplugin.searchable.viewmodel.SearchSuggestionsViewModel;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Implements SearchResult.View so the presenter built in onCreate can push results, candidate text
 * and visibility changes back into this screen.
 */
public class SearchResultActivity extends AppCompatActivity implements SearchResult.View {

    private static final String TAG = "SearchResultActivity";
    /**
     * Created on the first setView call and bound to viewsDataList itself, so later edits to that
     * list only need notifyDataSetChanged.
     */
    private SearchResultRecyclerViewAdapter adapter;
    private RelativeLayout mProgressBarLayout;
    /**
     * Set only through setPresenter; onCreate keeps no reference to the presenter it builds.
     */
    private SearchResult.Presenter mSearchResultPresenter;
    private SavedQueryController mSavedQueryController;
    private TextView candidateQuery;
    protected TextView mTitleText;
    private androidx.appcompat.widget.SearchView searchView;
    private RelativeLayout mNoResultTextView;
    /**
     * Latest text from onQueryTextChange; setViewData checks it to drop results that arrive after
     * the field was cleared.
     */
    private String mQueryText;
    private Toolbar mToolbar;
    /**
     * After each setViewData call it holds at most one ViewData per category, in ascending
     * category order; the results adapter shares this same list object.
     */
    private List<ViewData> viewsDataList = Collections.synchronizedList(new ArrayList<>());

    private RelativeLayout mSearchLayout;
    private RecyclerView mHistoryRecyclerView, mSuggestionRecyclerView;
    private CardView mHistoryLayout, mSuggestionLayout;
    private RecyclerView mRecyclerView;
    private SearchSuggestionAdapter mSearchSuggestionAdapter;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private SearchResultActivity.OnClickSearchHistoryItemClass onClickSearchHistoryItem;
    private SearchSuggestionsViewModel viewModel;

    // To store the current controller
    private Controller actionController;

    /**
     * True until the first onResume and set again by onUserLeaveHint; while true, onResume leaves
     * the search field's focus alone, otherwise it clears it.
     */
    private boolean isFromOnCreate = true;
    /**
     * True while the empty-query view (history and suggestions) is showing; onBackPressed reads it
     * to choose between returning to that view and leaving.
     */
    private boolean isSearchInitialView = true;

    /**
     * Set in onCreate and cleared in onDestroy, so it points at the live activity between those
     * two calls.
     */
    private static SearchResultActivity instance;

    /**
     * Returns the activity stored by onCreate; when none is stored it returns an object built by
     * the constructor alone, on which onCreate never ran, so its view fields are null.
     */
    public static SearchResultActivity getInstance() {
        if (instance == null) {
            instance = new SearchResultActivity();
        }
        return instance;
    }

    /**
     * Puts the text into the field without submitting it; the SearchView then reports the change
     * to onQueryTextChange, which runs the search for it.
     */
    public void onClickHistoryActivity(String historyQuery) {
        SearchLog.i(TAG, "onClick of history item: " + historyQuery);

        if (searchView != null) {
            searchView.setQuery(historyQuery, false);
        } else {
            SearchLog.e(TAG, "onClick: SearchView is null");
        }
    }

    /**
     * Prefixes the suggestion with "#", e.g. "Battery" becomes "#Battery", and saves that prefixed
     * text to history at once, while typed queries are saved only on submit.
     */
    public void onClickSuggestionActivity(String entrySuggestedQuery) {
        String refinedSuggestionQuery = "#" + entrySuggestedQuery;

        if (searchView != null) {
            searchView.setQuery(refinedSuggestionQuery, false);
            // Resets the ViewModel's selection state after the chosen text has been placed in the
            // field.
            viewModel.refreshSelectedSuggestionItem();
            mSavedQueryController.saveQuery(refinedSuggestionQuery);
        } else {
            SearchLog.d(TAG, "search view is null");
        }

        SearchLog.i(TAG, "onClickSuggestionActivity inside: " + refinedSuggestionQuery);
    }

    /**
     * Hides the results list and candidate line only when history is empty and the field holds no
     * text; the history card is hidden in every case.
     */
    public void searchHistoryIsEmptyActivity(boolean isEmpty) {
        SearchLog.d(TAG, "searchHistoryIsEmpty: inside");

        if (isEmpty && searchView != null && searchView.getQuery() != null
                && searchView.getQuery().toString().isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            candidateQuery.setVisibility(View.GONE);
        } else {
            SearchLog.ew(TAG, "not going to hide the parent recycler view");
        }

        mHistoryLayout.setVisibility(View.GONE);
    }

    /**
     * Deletes one saved query; nothing happens apart from a log when the controller has not been
     * created.
     */
    public void removeFromHistoryActivity(String historyItemText) {
        SearchLog.d(TAG, "removeFromHistory: inside");

        if (mSavedQueryController != null) {
            mSavedQueryController.removeQuery(historyItemText);
        } else {
            SearchLog.ew(TAG, "removeFromHistory: mSavedQueryController is NULL");
        }
    }

    /**
     * Deletes all saved queries when the controller exists.
     */
    public void clearAllSearchHistoryActivity() {
        SearchLog.i(TAG, "inside clearAllSearchHistory: " + mSavedQueryController);
        if (mSavedQueryController != null) {
            mSavedQueryController.removeQueries();
        }
    }

    public void onTouchListenerActivity() {
        SearchLog.i(TAG, "onTouchListener hide keyboard");
        hideKeyboard();
    }

    /**
     * Opens the screen that lists every saved query.
     */
    public void openAllSearchHistoryItemsActivity() {
        SearchLog.i(TAG, "openAllSearchHistoryItems: inside");

        Navigator.startSecondLvlFragment(this, SearchAllHistoryFragment.class, null);
    }

    /**
     * Maps an event name to its handler; any other source string is ignored.
     */
    public void updateSearchAdapterValue(String source, String data) {
        switch (source) {
            case "saved_queries_clicked":
                onClickHistoryActivity(data);
                break;

            case "suggestion_item_clicked":
                onClickSuggestionActivity(data);
                break;
        }
    }

    /**
     * The order matters: the presenter is built first, then the ViewModel, whose observers are
     * added before initViews sets the view fields. This works because LiveData delivers values
     * only once the activity is started, which is after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first so getInstance returns this activity from here on.
        instance = this;
        setContentView(R.layout.searchable_activity_result);

        // The history adapter gets this listener, which reaches the activity only through a weak
        // reference.
        onClickSearchHistoryItem = new OnClickSearchHistoryItemClass(this);

        // To register the presenter
        new SearchResultPresenter(this, this);
        // Scoped to this activity, so the same ViewModel and its LiveData survive a configuration
        // change.
        viewModel = new ViewModelProvider(this).get(SearchSuggestionsViewModel.class);
        isSearchInitialView = true;

        observeSuggestionsViewModel();
        initViews();
        initHistoryAndSuggestionRecyclerView();
    }

    private void initViews() {
        SearchLog.d(TAG, "inside initViews");
        mSearchLayout = findViewById(R.id.search_layout);
        candidateQuery = findViewById(R.id.matched_query);
        mRecyclerView = findViewById(R.id.parent_recycler_view);
        mHistoryRecyclerView = findViewById(R.id.recent_searches_recycler_view);
        mHistoryLayout = findViewById(R.id.recent_searches_layout);
        mSuggestionRecyclerView = findViewById(R.id.suggestion_searches_recycler_view);
        mSuggestionLayout = findViewById(R.id.suggestion_searches_layout);
        mProgressBarLayout = findViewById(R.id.progress_layout);
        mNoResultTextView = findViewById(R.id.no_results_found);
        mToolbar = findViewById(R.id.toolbar);
        mNoResultTextView.setVisibility(View.GONE);
        candidateQuery.setVisibility(View.GONE);

        setupSearchView();
    }

    /**
     * Starts in the empty-query view. It builds both adapters, then gives SavedQueryController the
     * history adapter's listener, so loaded queries land in that adapter. Both loads start only
     * after the adapters are attached.
     */
    private void initHistoryAndSuggestionRecyclerView() {
        SearchLog.d(TAG, "initHistoryRecyclerView");
        isInitialViewVisible(true);

        mSearchHistoryAdapter = new SearchHistoryAdapter(new ArrayList<>(), onClickSearchHistoryItem);
        mSearchSuggestionAdapter = new SearchSuggestionAdapter(this, new ArrayList<>(), viewModel);

        // Check if this needs to be in the search Adapter or the search result activity
        LoaderManager loaderManager = getSupportLoaderManager();

        // SearchAdapterListener needs to be sent.
        // Else, it is not possible to update the views in the correct RecyclerView
        mSavedQueryController = new SavedQueryController(getApplicationContext(), loaderManager,
            mSearchHistoryAdapter.getAdapterListener());

        mHistoryRecyclerView.setAdapter(mSearchHistoryAdapter);
        mSuggestionRecyclerView.setAdapter(mSearchSuggestionAdapter);
        // FlexboxLayoutManager wraps the query chips onto several lines instead of a single
        // column.
        mHistoryRecyclerView.setLayoutManager(new FlexboxLayoutManager(this));
        mSuggestionRecyclerView.setLayoutManager(new FlexboxLayoutManager(this));

        // Load the saved queries
        mSavedQueryController.loadSavedQueries();
        // Load the top entry suggestions
        viewModel.refreshEntrySuggestionsList();
    }

    /**
     * Wires three LiveData streams: suggestion items fill the suggestion list (null hides it), a
     * selected footer opens the full suggestions screen, and a selected query is copied into the
     * search field.
     */
    private void observeSuggestionsViewModel() {
        viewModel.entrySuggestionItems.observe(this, currentQueryArrayList -> {
            if (currentQueryArrayList != null) {
                mSuggestionRecyclerView.setVisibility(View.VISIBLE);
                mSearchSuggestionAdapter.updateMQueryItems(currentQueryArrayList);
            } else {
                mSuggestionRecyclerView.setVisibility(View.GONE);
            }
        });

        viewModel.footerViewIsSelected.observe(this, selected -> {
            if (selected != null && selected) {
                Navigator.startSecondLvlFragment(this, SearchAllSuggestionFragment.class, null);
            }
        });

        viewModel.queryIsSelected.observe(this, selected -> {
            // Hide the keyboard once the suggestion item is clicked
            hideKeyboard();
            if (selected != null && selected) {
                // Update the query text on the searchView
                updateSearchAdapterValue("suggestion_item_clicked", viewModel.selectedQuery.getValue());
            }
        });
    }

    /**
     * Touches on the layout close the keyboard and return false so the touch still reaches its
     * children. All SearchView setup runs only when the toolbar is found; otherwise searchView
     * stays null.
     */
    private void setupSearchView() {
        mSearchLayout.setOnTouchListener((view, event) -> {
            // On touch, keyboard should be hidden
            hideKeyboard();
            return false;
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (mToolbar != null) {
            // Inflated with no parent, so attributes set on the root in XML have no LayoutParams;
            // the MATCH_PARENT params are supplied explicitly when adding it to the toolbar.
            searchView = (androidx.appcompat.widget.SearchView) LayoutInflater.from(this).inflate(R.layout.searchable_search_view, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mToolbar.addView(searchView, layoutParams);

            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setBackgroundDrawable(getDrawable(R.color.app_background));
            }

            // Opens the field in expanded form right away instead of as a collapsed icon.
            searchView.onActionViewExpanded();

            if (searchManager != null) {
                // Links the field to the searchable configuration declared for this component;
                // without it the SearchView falls back to its defaults and only the log records
                // the gap.
                SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
                if (info != null) {
                    searchView.setSearchableInfo(info);
                } else {
                    SearchLog.e(TAG, "SearchableInfo is Null");
                }
            } else {
                SearchLog.e(TAG, "searchManager is Null");
            }

            // Colors for SearchView
            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setTextColor(getResources().getColor(R.color.search_item_text_color));
            searchEditText.setHintTextColor(getResources().getColor(R.color.search_hint_color));
            ImageView searchBackBtn = searchView.findViewById(R.id.search_back_btn);
            searchBackBtn.setColorFilter(getResources().getColor(R.color.search_item_text_color), PorterDuff.Mode.SRC_IN);
            ImageView searchCloseBtn = searchView.findViewById(R.id.search_close_btn);
            searchCloseBtn.setColorFilter(getResources().getColor(R.color.search_item_text_color), PorterDuff.Mode.SRC_IN);
            ImageView searchVoiceBtn = searchView.findViewById(R.id.search_voice_btn);
            searchVoiceBtn.setColorFilter(getResources().getColor(R.color.search_item_text_color), PorterDuff.Mode.SRC_IN);

            // The up button goes through NavigationUpListener, so it behaves exactly like a back
            // press.
            searchView.seslGetUpButton().setOnClickListener(new NavigationUpListener());

            showNaviUpButton(true);
            // The field is empty at this point, so the voice button's show path is not skipped.
            showVoiceButton(true);

            searchView.setQueryHint(getResources().getString(R.string.search_bar_hint_text));

            searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    SearchLog.i(TAG, "onQueryTextSubmit Going to save the query");
                    saveSearchQuery(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    SearchLog.i(TAG, "onQueryTextChange: newText: " + newText);
                    mQueryText = newText;
                    if (newText.isEmpty()) {
                        SearchLog.i(TAG, "searchView cancel button clicked");
                        SALogUtil.insertSALog("799", 1305L, "SearchKeywordDeleted");
                        isInitialViewVisible(true);
                        // Load the saved queries when search bar is empty
                        mSavedQueryController.loadSavedQueries();
                        isSearchInitialView = true;
                    } else {
                        SALogUtil.insertSALog("799", 1301L, "SearchTyping");
                        startSearch(newText);
                        isSearchInitialView = false;
                    }

                    // Hide the candidate query view, since we are not sure that the search is completed
                    hideCandidateQueryView();
                    return false;
                }
            });
        }
    }

    @Override
    public void isInitialViewVisible(boolean visible) {
        SearchLog.i(TAG, "isInitialViewVisible: flag: " + visible);
        isHistoryViewVisible(visible);

        if (visible) {
            candidateQuery.setVisibility(View.GONE);
            mSuggestionLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mNoResultTextView.setVisibility(View.GONE);
        } else {
            mSuggestionLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        mProgressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void isHistoryViewVisible(boolean visible) {
        SearchLog.i(TAG, "isHistoryViewVisible: flag: " + visible);

        if (visible) {
            mHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            mHistoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SearchLog.d(TAG, "onResume");

        if (!isFromOnCreate) {
            if (searchView != null) {
                searchView.clearFocus();
            }
        }

        // Reset at the end of this method
        isFromOnCreate = false;

        // onCreate already builds the controller; this only rebuilds it if the field is null,
        // reusing the history adapter's listener.
        if (mSavedQueryController == null) {
            LoaderManager loaderManager = getSupportLoaderManager();
            mSavedQueryController = new SavedQueryController(getApplicationContext(), loaderManager,
                mSearchHistoryAdapter.getAdapterListener());
        }

        // onResume should load the SavedQueries to reflect the most recent history
        mSavedQueryController.loadSavedQueries();

        ((SearchResultPresenter) mSearchResultPresenter).reRenderSettingsView();
    }

    // Mark the activity as left, so that the search view focus is kept on the next resume
    @Override
    protected void onUserLeaveHint() {
        SearchLog.i(TAG, "KEYCODE_HOME clicked");
        isFromOnCreate = true;
        super.onUserLeaveHint();
    }

    /**
     * Maps true to VISIBLE and false to GONE for the SearchView's up button.
     */
    private void showNaviUpButton(boolean b) {
        int iMode;
        iMode = b ? View.VISIBLE : View.GONE;
        searchView.seslSetUpButtonVisibility(iMode);
    }

    /**
     * A show request is ignored while the field has text, e.g. "wifi" typed keeps the button as it
     * is; a hide request always applies. Nothing happens if the button view is absent.
     */
    private void showVoiceButton(boolean b) {
        if (b && !TextUtils.isEmpty(searchView.getQuery())) {
            return;
        } else {
            View searchVoiceButton = searchView.findViewById(R.id.search_voice_btn);
            if (searchVoiceButton != null) {
                int iMode = b ? View.VISIBLE : View.GONE;
                searchVoiceButton.setVisibility(iMode);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SearchLog.i(TAG, "inside onNewIntent");
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /* To store the current controller for search */
    public void setCurrentActiveActionItem(Controller controller) {
        this.actionController = controller;
    }

    /**
     * Acts only on ACTION_SEARCH. Its query is put into the field without submitting, so the text
     * listener runs a new search for it.
     */
    private void handleIntent(Intent intent) {
        SearchLog.i(TAG, "handleIntent");
        if (intent != null) {
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                String query = intent.getStringExtra(SearchManager.QUERY);
                // Set the query to the search view
                searchView.setQuery(query, false);
                SearchLog.i(TAG, "query: " + query);
            }
        }
    }

    /**
     * Old results are cleared and the adapter notified before the presenter starts, so the last
     * query's categories are never shown beside the new ones.
     */
    private void startSearch(String queryText) {
        SearchLog.i(TAG, "startSearch: inside");

        // Show the progress bar
        showProgressLayout();

        if (viewsDataList.size() > 0) {
            SearchLog.i(TAG, "handleIntent: inside viewsDataList is not empty");
            viewsDataList.clear();
            if (adapter != null) {
                SearchLog.i(TAG, "handleIntent: going to notify the adapter");
                // Inform the adapter of the change
                adapter.notifyDataSetChanged();
            }
        }

        mSearchResultPresenter.startSearch(queryText);
    }

    // Show the progress bar and hide the history, suggestion and result views
    private void showProgressLayout() {
        mHistoryLayout.setVisibility(View.GONE);
        mProgressBarLayout.setVisibility(View.VISIBLE);

        mRecyclerView.setVisibility(View.GONE);
        mNoResultTextView.setVisibility(View.GONE);
        candidateQuery.setVisibility(View.GONE);
        mSuggestionLayout.setVisibility(View.GONE);
    }

    /*
     * Saves a non-empty query into the search history
     */
    @Override
    public void saveSearchQuery(String query) {
        SearchLog.dw(TAG, "saveSearchQuery query: " + query);
        if (TextUtils.isEmpty(query) || mSavedQueryController == null) {
            SearchLog.ew(TAG, "saveSearchQuery query not got saved due to some issue");
            return;
        }
        mSavedQueryController.saveQuery(query);
    }

    @Override
    public void setPresenter(SearchResult.Presenter presenter) {
        SearchLog.d(TAG, "Inside serPresenter");
        mSearchResultPresenter = presenter;
    }

    @Override
    public synchronized void setViewData(final ViewData viewData, final int viewCategory) {

        // Here we are checking if the view is getting set and if the query has been deleted from
        // the search view, then we need to remove the view instead of setting the view
        SearchLog.d(TAG, "setView: inside setAppsView");
        if (TextUtils.isEmpty(mQueryText)) {
            // The field was cleared while the search ran, so the empty-query view returns and this
            // data is discarded.
            isInitialViewVisible(true);
            return;
        }

        // Removing the old entry keeps one ViewData per category. Example: with categories [1, 3],
        // new data of category 3 gives [1, 3], and category 2 gives [1, 3, 2], sorted to [1, 2,
        // 3].
        Iterator<ViewData> it = viewsDataList.iterator();
        // Remove the ViewData of the same category.
        while (it.hasNext()) {
            if (it.next().getViewCategory() == viewCategory) {
                it.remove();
            }
        }
        viewsDataList.add(viewData);
        // Ascending category number is the order in which result groups are shown.
        Collections.sort(viewsDataList, (o1, o2) ->
            Integer.compare(o1.getViewCategory(), o2.getViewCategory()));
        setView();
    }

    @Override
    public synchronized void removeView(final int viewCategory) {

        Iterator<ViewData> it = viewsDataList.iterator();
        // Remove the ViewData of the same category.
        while (it.hasNext()) {
            if (it.next().getViewCategory() == viewCategory) {
                it.remove();
            }
        }

        setView();
    }

    @Override
    public synchronized void removeAllView() {
        viewsDataList.clear();
        setView();
    }

    @Override
    public void setCandidateQuery(String queryText) {
        candidateQuery.setVisibility(View.VISIBLE);
        String text = String.format(getResources().getString(R.string.search_candidate_word_initial_text), queryText);
        CharSequence styledText = SearchUtil.highlightText(this, queryText, text);
        candidateQuery.setText(styledText);
        // Add SA log once the candidate word is visible to the user
        SALogUtil.registerPrefDetailSALog(this, "SRCH0002",
            "1" + " " + text);
    }

    @Override
    public void hideCandidateQueryView() {
        candidateQuery.setVisibility(View.GONE);
        // Add SA log once the candidate word is hidden from the user
        SALogUtil.registerPrefDetailSALog(this, "SRCH0002",
            "0" + " " + searchView.getQuery());
    }

    /**
     * The first call creates the adapter over viewsDataList and a vertical LinearLayoutManager;
     * later calls only notify, because the adapter reads the same list object.
     */
    private void setView() {

        if (adapter == null) {
            adapter = new SearchResultRecyclerViewAdapter(viewsDataList);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRootActivityItemClick(Intent data) {
        hideKeyboard();
        if (data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("click_id"))) {
                String clickId = data.getStringExtra("click_id");
                SearchLog.i(TAG, "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE " + clickId);
                if (!TextUtils.isEmpty(clickId)) {
                    if (clickId.equals("find_my_watch")) {
                        SearchLog.i(TAG, "navigateToFindWearable()");

                        InlineCueUtils.checkFmmSupported(this, MobileWebStoreUtils.getGearSerial(this));
                        SharedPreferences prefs = getSharedPreferences("tips_preference", Context.MODE_PRIVATE);
                        // Both this stored flag and the device feature must be true to use the
                        // external find flow; otherwise HMFindMyWearableActivity opens.
                        boolean mIsarraySTfindEnabled = prefs.getBoolean("SMART_THINGS_FIND_flag", false);
                        boolean supportSTFind = StatusUtils.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(this), "support.offline.finding");
                        SearchLog.i(TAG, "navigateToFindWearable:: support smartThings: " + mIsarraySTfindEnabled + " - supportFeature: " + supportSTFind);
                        // Defaults to true when never written, so the first eligible click shows
                        // the dialog.
                        boolean isEOS = prefs.getBoolean("FirstTimeFindWearable", true);
                        if (mIsarraySTfindEnabled && supportSTFind) {
                            if (isEOS) {
                                // Show the dialog only the first time
                                prefs.edit().putBoolean("FirstTimeFindWearable", false).apply();
                                showEOSFindMyWatchDialog();
                            } else {
                                jumpToSmartThingFMW();
                            }
                        } else {
                            Navigator.startSecondLvlFragment(this, HMFindMyWearableActivity.class);
                        }
                    } else if (clickId.equals("customization_watchface_layout")) {

                        String intentData = data.getStringExtra("fragment_name");

                        // Class.forName throws on a missing or null name; the broad catch logs it
                        // and no screen opens.
                        try {
                            Navigator.startSecondLvlActivity(this, Class.forName(intentData));
                        } catch (Exception ex) {
                            SearchLog.i(TAG, "onActivityResult: Exception");
                            ex.printStackTrace();
                        }

                    } else if (clickId.equals("menu_add_content_to_your_watch")) {
                        String intentData = data.getStringExtra("fragment_name");
                        try {
                            Navigator.startSecondLvlActivity(this, Class.forName(intentData));
                        } catch (Exception ex) {
                            SearchLog.e(TAG, "onActivityResult: Exception");
                            ex.printStackTrace();
                        }
                    } else {
                        String fragmentName = data.getStringExtra("fragment_name");
                        try {
                            // Ids not matched above are treated as fragments rather than
                            // activities.
                            Navigator.startSecondLvlFragment(this, Class.forName(fragmentName));

                        } catch (Exception ex) {
                            SearchLog.i(TAG, "onActivityResult: Exception");
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(data.getStringExtra("select_watch_face_tab"))) {
                SearchLog.i(TAG, "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE SELECT_WATCH_FACE_TAB going to select the watchface tab");
            } else {
                SearchLog.i(TAG, "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE clickId is not present");
            }
        } else {
            SearchLog.e(TAG, "onActivityResult: data is null");
        }
    }

    /**
     * Does nothing in this activity.
     */
    @Override
    public void onConditionalItemClick(Intent data) {
    }

    /**
     * Builds a dialog that cannot be cancelled; title and message are both formatted with the same
     * string resource. OK dismisses it and opens the external find link.
     */
    private void showEOSFindMyWatchDialog() {
        int height = 1;
        String title = "", text = "";
        CommonDialog mEOSFindMyWatchDialog = new CommonDialog(this, 1, 0, height);
        mEOSFindMyWatchDialog.createDialog();
        title = this.getResources().getString(R.string.title_find_your_watch_with, this.getResources().getString(R.string.smartThings_find));
        mEOSFindMyWatchDialog.setTitle(title);
        mEOSFindMyWatchDialog.setCancelable(false);
        text = getResources().getString(R.string.eos_find_my_watch, this.getResources().getString(R.string.smartThings_find));
        mEOSFindMyWatchDialog.setMessage(text);
        mEOSFindMyWatchDialog.setOkBtnListener(v -> {
            mEOSFindMyWatchDialog.dismiss();
            jumpToSmartThingFMW();
        });
    }

    /**
     * Fills the scheme's %s with "SNID:" plus the serial, e.g. serial "R123" gives
     * target_id=SNID:R123. If no app handles the link, startActivity throws and the exception is
     * only printed.
     */
    private void jumpToSmartThingFMW() {
        String END_POINT_FORMAT_SNID = "SNID:";
        String scheme = "scapp://launch?action=service&service_code=FME&target_id=%s";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format(scheme, END_POINT_FORMAT_SNID + MobileWebStoreUtils.getGearSerial(this))));
        // NEW_TASK, CLEAR_TOP and SINGLE_TOP make the target open in its own task, reusing a
        // running instance instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchListenerFromPresenter() {
        SearchLog.d(TAG, "onTouchListenerFromPresenter hide keyboard");
        // On touch, keyboard should be hidden
        hideKeyboard();
    }

    @Override
    public void checkConditionAndShowEmptyResult() {
        SearchLog.d(TAG, "checkConditionAndShowEmptyResult: inside");
        if (viewsDataList.isEmpty()) {
            mNoResultTextView.setVisibility(View.VISIBLE);
        } else {
            mNoResultTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the focused view's window token, or that of a new unattached View when nothing has
     * focus. requireNonNull turns a missing service into an exception, which the catch logs.
     */
    private void hideKeyboard() {
        // Close the keyboard
        SearchLog.d(TAG, "hideKeyboard inside");
        Object imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        try {
            Objects.requireNonNull(imm);
            ((InputMethodManager) imm).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            SearchLog.e(TAG, "hideKeyboard imm is Null");
        }
    }

    @Override
    protected void onDestroy() {
        SearchLog.i(TAG, "onDestroy");

        // To remove any dependency with Root Activity or Presenter
        if (mSearchResultPresenter != null)
            mSearchResultPresenter.destroy();
        mSearchResultPresenter = null;
        onClickSearchHistoryItem = null;
        instance = null;

        super.onDestroy();
    }

    /**
     * Closes the keyboard, then runs the same two-step back handling as the hardware back key.
     */
    private class NavigationUpListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideKeyboard();

            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isSearchInitialView) {
            // Go back to the initial view and set this variable to true, so that when back press
            // is called on this view once again, the activity finishes
            isInitialViewVisible(true);
            isSearchInitialView = true;

            searchView.setQuery(null, false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static and holding the activity only weakly, so the history adapter does not keep a finished
     * activity alive. Each callback re-reads the weak reference into the activity field and
     * forwards the call when an activity is found.
     */
    private static class OnClickSearchHistoryItemClass implements OnClickSearchHistoryItem {
        WeakReference<SearchResultActivity> activityWeakReference;
        SearchResultActivity activity;

        OnClickSearchHistoryItemClass(SearchResultActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(String historyItemText) {
            SearchLog.i(TAG, "OnClickSearchHistoryItemClass onClick");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }

            if (activity != null) {
                activity.onClickHistoryActivity(historyItemText);
            }
        }

        @Override
        public void searchHistoryIsEmpty(boolean isEmpty) {
            SearchLog.i(TAG, "OnClickSearchHistoryItemClass searchHistoryIsEmpty");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }

            if (activity != null) {
                activity.searchHistoryIsEmptyActivity(isEmpty);
            }
        }

        @Override
        public void removeFromHistory(String historyItemText) {
            SearchLog.i(TAG, "OnClickSearchHistoryItemClass removeFromHistory");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }

            if (activity != null) {
                activity.removeFromHistoryActivity(historyItemText);
            }
        }

        @Override
        public void clearAllSearchHistory() {
            SearchLog.i(TAG, "OnClickSearchHistoryItemClass clearAllSearchHistory");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }

            if (activity != null) {
                activity.clearAllSearchHistoryActivity();
            }
        }

        @Override
        public void onTouchListener() {
            SearchLog.i(TAG, "OnClickSearchHistoryItemClass onTouchListener");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }

            if (activity != null) {
                activity.onTouchListenerActivity();
            }
        }

        @Override
        public void openAllSearchHistoryItems() {
            SearchLog.i(TAG, "OnClickSearchHistoryItemClass openAllSearchHistoryItems");
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }

            if (activity != null) {
                activity.openAllSearchHistoryItemsActivity();
            }
        }
    }
}
