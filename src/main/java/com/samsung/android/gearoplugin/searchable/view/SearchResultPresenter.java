/*
 * Runs the watch plugin's search screen: it takes query text from the view, searches watch faces,
 * apps, settings items and the store on a background HandlerThread, and hands the built result
 * views back to the view. startSearch waits 500 ms before starting, and a newer query cancels any
 * pending one. A query starting with '#' searches settings items by tag. Any other query first
 * gets a possible typo-corrected candidate word, and then each category is searched with it. The
 * search thread passes results back only through ViewResultHandler messages, which are keyed by
 * "what" codes. The search thread builds result objects in shared fields, and the handler turns
 * them into on-screen views.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.samsung.android.gearoplugin.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.gearoplugin.searchable.enhancedsearch.FuzzySearch;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.searchable.model.SearchItem;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Searching view presenter
 * Contains logic about searching
 *
 */
public class SearchResultPresenter implements SearchResult.Presenter {

    private static final String TAG = SearchResultPresenter.class.getSimpleName();

    /**
     * Bundle keys shared by the messages that the search thread posts and ViewResultHandler reads.
     */
    private static final String BUNDLE_KEY_VISIBILITY = "visibility";
    private static final String BUNDLE_KEY_QUERY = "query";
    private static final String BUNDLE_KEY_VIEW = "view";

    private final SearchResult.View mView;
    private final HandlerThread handlerThread;
    /**
     * Runs CandidateWordRunnable and SettingsTagItemRunnable on handlerThread, so lookups never
     * run on the thread that delivers view messages.
     */
    private final Handler mHandler;
    /**
     * Tied to the looper of the thread that builds the presenter; all calls into mView go through
     * it.
     */
    private ViewResultHandler mViewResultHandler;
    private SearchViewsHelperInterfaceClass viewsListener;
    private final SearchResultPresenter mPresenter;
    private String mDeviceId;
    /**
     * The last result objects built for each category. The search thread writes them and the
     * handler's cases 1 to 4 read them to create the on-screen views.
     */
    private SearchView watchFaceView;
    private SearchView appsView;
    private SearchView settingItemsView;
    private SearchView galaxyStoreView;

    private SettingsTagItemRunnable settingsTagItemRunnable;
    private CandidateWordRunnable candidateWordRunnable;
    private final Context mContext;
    /**
     * Latest query from startSearch, read when the delayed what=5 message fires; the tag path
     * overwrites it without the leading '#'.
     */
    private String mQuery;

    SearchResultPresenter(final SearchResult.View view, final Context context) {
        mContext = context;
        mView = view;
        mViewResultHandler = new ViewResultHandler(this);
        mView.setPresenter(this);
        mPresenter = this;
        // The thread is started here and quit in destroy.
        handlerThread = new HandlerThread("SearchResultHandlerThread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        // The field is still null at this point, so a listener is always created here.
        if (viewsListener == null) {
            viewsListener = new SearchViewsHelperInterfaceClass(mPresenter);
        }
        mDeviceId = HostManagerUtils.getConnectedWearableDeviceID(mContext);
        // Falls back to the plugin's device ID when no connected wearable ID is returned.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getPluginDeviceId(context);
        }
        SearchLog.i(TAG, "SearchResultPresenter: Device ID fetched: " + mDeviceId);
    }

    public void reRenderSettingsView() {
        // Only SettingsView instances are ever assigned to settingItemsView, so the cast holds
        // whenever it is non-null.
        if (settingItemsView != null) {
            ((SettingsView) settingItemsView).refreshSettingsView();
            SearchLog.i(TAG, "reRenderSettingsView ");
        }
    }

    /**
     * Handles actions for search input
     *
     * @param query search query
     */
    @Override
    public void startSearch(String query) {
        SearchLog.i(TAG, "startSearch: query: " + query);
        mQuery = query;
        // Drops every pending UI message, including an earlier delayed search, so typing "c",
        // "cl", "clo" within 500 ms searches only "clo".
        mViewResultHandler.removeCallbacksAndMessages(null);
        mViewResultHandler.sendEmptyMessageDelayed(5, 500L);
    }

     public void saveSearchQueryPresenter(String query) {
        SearchLog.i(TAG, "saveSearchQuery: SAVE HISTORY QUERY: " + query);
         if (mView != null) {
             mView.saveSearchQuery(query);
         }
    }

     /**
      * Builds the intent that opens the root activity on a fragment; menuId decides which extra
      * carries clickId.
      */
     public void openRootActivityItemPresenter(String fragmentName, int menuId, String clickId) {
        SearchLog.i(TAG, "openRootActivityItem inside fragmentName: " + fragmentName + " menuId: " + menuId + " clickId: " + clickId);
        Intent intent = new Intent();
        intent.putExtra("fragment_name", fragmentName);
        // For example, menuId 0 sets select_watch_face_tab, 3 sets click_id, and 8 falls to the
        // default case.
        switch (menuId) {
            case 0: {
                intent.putExtra("select_watch_face_tab", clickId);
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29: {
                intent.putExtra("click_id", clickId);
                break;
            }
            default:
                // An unlisted menuId only logs; the intent is still forwarded with just
                // fragment_name.
                SearchLog.e(TAG, "openConditionalItem not a valid menu ID");
        }
        if( mView != null){
            mView.onRootActivityItemClick(intent);
        }
    }

    public void onTouchListenerPresenter(){
        mView.onTouchListenerFromPresenter();
    }

    @Override
    public void start() {

    }
    @Override
    public void destroy() {
        SearchLog.d(TAG, "destroy");
        // Clearing pending messages stops queued result views from being shown after destroy;
        // the search thread is quit so no further searches run on it.
        mHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        if (mViewResultHandler != null) {
            mViewResultHandler.removeCallbacksAndMessages(null);
        }
    }

    private void startCandidateWordRunnable(String query) {
        SearchLog.i(TAG, "startSearching");
        // A single runnable instance is reused, and only its query is replaced for each new
        // search.
        if(candidateWordRunnable == null){
            candidateWordRunnable = new CandidateWordRunnable(query);
        }else{
            candidateWordRunnable.setQuery(query);
        }

        // Clears every queued task on the search thread, including a pending tag search, before
        // posting the new one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(candidateWordRunnable);
    }

    private void startSettingsItemSearchForTag(String query) {
        SearchLog.i(TAG, "startSettingsItemSearchForTag");
        if (settingsTagItemRunnable == null) {
            settingsTagItemRunnable = new SettingsTagItemRunnable(query);
        } else {
            settingsTagItemRunnable.setQuery(query);
            // Removes a pending post of the runnable so it runs once for the latest query.
            mHandler.removeCallbacks(settingsTagItemRunnable);
        }
        mHandler.post(settingsTagItemRunnable);
    }

    /**
     * Runs on the search thread. A match only fills watchFaceView, which is given
     * mViewResultHandler to reach the UI thread.
     */
    private void startWatchFaceSearch(List<ClocksSetup> allClockSetup, final FuzzySearch.CandidateWord query) {
        SearchLog.i(TAG, "startWatchFaceSearch");
        List<ClocksSetup> clocksSetups = SearchUtil.getWatchfaceSearchResult(allClockSetup, query);
        if (CollectionUtils.isEmpty(clocksSetups)) {
            SearchLog.w(TAG, "watch query result is empty");
            // Index 1 is the same number the handler uses for the watch face card, so the view
            // removes that card.
            noResultFound(1);
        }else {
            watchFaceView = new WatchFaceView(mContext, viewsListener,mViewResultHandler, mDeviceId);
            watchFaceView.setData(clocksSetups);
            watchFaceView.createData(query.getQuery());
        }
    }

    private void startAppSearch(final List<MyAppsSetup> apps, final FuzzySearch.CandidateWord query) {
        SearchLog.i(TAG, "startAppSearch");
        List<MyAppsSetup> searchResult = SearchUtil.getAppsSearchResult(apps, query);
        if (CollectionUtils.isEmpty(searchResult)) {
            noResultFound(2);
            SearchLog.w(TAG, "apps query result is empty");
        }else {
            appsView = new AppsView(mContext, viewsListener, mViewResultHandler,mDeviceId);
            appsView.setData(searchResult);
            appsView.createData(query.getQuery());
        }
    }

    private void startSettingItemsSearch(FuzzySearch.CandidateWord query) {
        SearchLog.i(TAG, "startSettingItemsSearch");
        // Settings items are matched through the search provider using the candidate word rather
        // than the raw query.
        List<SearchItem> result = SearchProviderOperationHelper.getInstance().getSearchResultList(query);
        if(CollectionUtils.isEmpty(result)){
            noResultFound(3);
            SearchLog.w(TAG, "menus query result is empty");
        }else{
            settingItemsView = new SettingsView(mContext,viewsListener, mViewResultHandler);
            settingItemsView.setData(result);
            settingItemsView.createData(query.getQuery());
        }
    }

    /**
     * No filtering here: the store card is built from the raw lowercased query and always shown.
     */
    private void startGalaxyStoreSearch(String query) {
        SearchLog.i(TAG, "startGalaxyStoreSearch");
        galaxyStoreView = new GalaxyStoreView(mContext, viewsListener);
        galaxyStoreView.createData(query);
        // Removing first keeps at most one pending what=4 message.
        mViewResultHandler.removeMessages(4);
        mViewResultHandler.sendEmptyMessage(4);
    }

    /**
     * Tag search path: a non-empty result builds the settings card; an empty one sends what=6 so
     * the view shows its empty-result state.
     */
    private void searchSettingsTagItems(String tag) {
        List<SearchItem> searchResult = SearchProviderOperationHelper.getInstance().getTagSearchResultList(tag);

        if(!searchResult.isEmpty()){
            SearchLog.i(TAG, "result not empty: " + searchResult.size());
            settingItemsView = new SettingsView(mContext, viewsListener, mViewResultHandler);
            settingItemsView.setData(searchResult);
            settingItemsView.createData(tag);
        }else {
            SearchLog.w(TAG, "menu query result for tag is empty");
            mViewResultHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Posts what=10000 with the category index in the bundle (1 watch face, 2 apps, 3 settings) so
     * the view drops that card.
     */
    private void noResultFound(int viewIndex) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_VIEW, viewIndex);
        Message message = new Message();
        message.what = 10000;
        message.setData(args);
        mViewResultHandler.sendMessage(message);
    }

    /**
     * Applies search results to mView on its own looper's thread. Code 5 starts a search, 1 to 4
     * show a category card, 0 shows or hides the suggestion, 10000 removes one card, 10001 clears
     * all cards and 6 shows the empty tag result.
     */
    private static class ViewResultHandler extends Handler {

        private final SearchResultPresenter searchResultPresenter;

        ViewResultHandler(final SearchResultPresenter presenter) {
            searchResultPresenter = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            SearchLog.i(TAG, "SearchResult handleMessage what: " + msg.what);
            switch (msg.what) {
                // Start a search; a leading '#' searches settings items by tag
                case 5: {
                    // "#wifi" becomes "wifi", which is stored back into mQuery and searched by tag
                    // only.
                    if (searchResultPresenter.mQuery.charAt(0) == '#') {
                        searchResultPresenter.mQuery = searchResultPresenter.mQuery.substring(1);
                        searchResultPresenter.startSettingsItemSearchForTag(searchResultPresenter.mQuery);
                        break;
                    }
                    searchResultPresenter.startCandidateWordRunnable(searchResultPresenter.mQuery);
                    break;
                }

                case 1: {
                    // Hides the initial screen, then creates the watch face card from the object
                    // the search thread built; the last argument is the card's category.
                    searchResultPresenter.mView.isInitialViewVisible(false);
                    searchResultPresenter.mView.setViewData(new ViewData(searchResultPresenter.watchFaceView.createView(),
                            1),1);
                    break;
                }

                case 2: {
                    searchResultPresenter.mView.isInitialViewVisible(false);
                    searchResultPresenter.mView.setViewData(new ViewData(searchResultPresenter.appsView.createView(),
                            2), 2);
                    break;
                }

                case 3: {
                    searchResultPresenter.mView.isInitialViewVisible(false);
                    searchResultPresenter.mView.setViewData(new ViewData(searchResultPresenter.settingItemsView.createView(),
                            3), 3);
                    break;
                }

                case 4: {
                    searchResultPresenter.mView.isInitialViewVisible(false);
                    searchResultPresenter.mView.setViewData(new ViewData(searchResultPresenter.galaxyStoreView.createView(),
                            3), 4);
                    break;
                }

                // Show or hide the candidate word suggestion
                case 0: {
                    searchResultPresenter.mView.isInitialViewVisible(false);
                    Bundle data = msg.getData();
                    // Visibility is true only when a typo was detected, and the bundle query then
                    // holds the suggested word.
                    if (data.getBoolean(BUNDLE_KEY_VISIBILITY)) {
                        String candidateQuery = data.getString(BUNDLE_KEY_QUERY);
                        searchResultPresenter.mView.setCandidateQuery(candidateQuery);
                    } else {
                        searchResultPresenter.mView.hideCandidateQueryView();
                    }
                    break;
                }

                // Remove a view that has no results
                case 10000: {
                    Bundle data = msg.getData();
                    // The view index comes from noResultFound's bundle.
                    searchResultPresenter.mView.removeView(data.getInt(BUNDLE_KEY_VIEW));
                    break;
                }

                // Clear all views before a new search
                case 10001: {
                    searchResultPresenter.mView.removeAllView();
                    break;
                }

                // No tag search result
                case 6: {
                    searchResultPresenter.mView.isInitialViewVisible(false);
                    searchResultPresenter.mView.checkConditionAndShowEmptyResult();
                    break;
                }

                default: {
                    SearchLog.w(TAG, "Default case");
                }
            }
        }
    }

    /**
     * Forwards clicks, touches and history saves from result views to the presenter. The presenter
     * is held through a WeakReference, so each call does nothing once the presenter has been
     * collected.
     */
    public static class SearchViewsHelperInterfaceClass implements SearchViewsHelperInterface {
        WeakReference<SearchResultPresenter> presenterWeakReference;
        SearchResultPresenter searchResultPresenter;

        SearchViewsHelperInterfaceClass(SearchResultPresenter presenter) {
            presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void saveSearchQuery(String query) {
            SearchLog.i(TAG, "saveSearchQuery: query: " + query);
            if (presenterWeakReference != null) {
                 searchResultPresenter = presenterWeakReference.get();
            }
            if (searchResultPresenter != null) {
                searchResultPresenter.saveSearchQueryPresenter(query);
            }
        }

        @Override
        public void openRootActivityItem(Context context, String fragmentName, int menuId, String id) {
            SearchLog.i(TAG, "openRootActivityItem");
            if (presenterWeakReference != null) {
                searchResultPresenter = presenterWeakReference.get();
            }
            if (searchResultPresenter != null) {
                searchResultPresenter.openRootActivityItemPresenter(fragmentName, menuId, id);
            }
        }

        @Override
        public void onTouchListener(){
            SearchLog.i(TAG, "onTouchListener: ");
            if (presenterWeakReference != null) {
                searchResultPresenter = presenterWeakReference.get();
            }
            if (searchResultPresenter != null) {
                searchResultPresenter.onTouchListenerPresenter();
            }
        }

    }

    /**
     * Runs on the search thread and clears the old cards before searching with the tag, which has
     * no '#'.
     */
    class SettingsTagItemRunnable extends SearchRunnable {
        private String query;
        SettingsTagItemRunnable(String query) {
            this.query = query;
        }

        @Override
        public void setQuery(String query){
            this.query = query;
        }

        @Override
        public void run() {
            mViewResultHandler.sendEmptyMessage(10001);
            searchSettingsTagItems(query);
        }
    }

    /**
     * The main search task on the search thread: it finds a candidate word, posts the suggestion
     * state, then runs every category search in turn.
     */
    class CandidateWordRunnable extends SearchRunnable {

        CandidateWordRunnable(String query) {
            this.query = handleCaseForSpace(query);
        }

        @Override
        public void setQuery(String query) {
            this.query = handleCaseForSpace(query);
        }

        /**
         * Trims surrounding spaces unless the query is only whitespace: "  clock " gives "clock",
         * and "   " is kept unchanged.
         */
        private String handleCaseForSpace(String query) {
            if (query.trim().isEmpty()) {
                return query;
            }else{
                return query.trim();
            }
        }

        @Override
        public void run() {
            // The clear message is queued before any result message, so old cards go before new
            // ones arrive.
            mViewResultHandler.sendEmptyMessage(10001);
            String queryLowerCase = query.toLowerCase();
            String resultQuery = query.toLowerCase();

            List<MyAppsSetup> myAppsSetup = SearchUtil.getAppList(mDeviceId);
            List<ClocksSetup> clocksSetups = SearchUtil.getWatchFaceList(mContext);

            // Candidate word detection is skipped for queries of 2 characters or less.
            FuzzySearch.CandidateWord candidateWord = new FuzzySearch.CandidateWord(resultQuery, false, false);
            // Queries of 2 characters or less keep the default candidate, built with both flags
            // false: "ab" is searched as-is and the suggestion is hidden.
            if(queryLowerCase.length() > 2) {
                Set<String> words = new HashSet<>();
                if (!CollectionUtils.isEmpty(clocksSetups)) {
                    for (ClocksSetup clockSetup : clocksSetups) {
                        // Names are split on single spaces into a deduplicated set; for example,
                        // "Simple Analog" adds "simple" and "analog".
                        words.addAll(Arrays.asList(clockSetup.getClockName().toLowerCase().split(" ")));
                    }
                }
                if(!CollectionUtils.isEmpty(myAppsSetup)){
                    for (MyAppsSetup appSetup : myAppsSetup) {
                        words.addAll(Arrays.asList(appSetup.getName().toLowerCase().split(" ")));
                    }
                }
                // Indexed settings words for the query join the watch face and app words as the
                // vocabulary for findCandidate.
                words.addAll(SearchProviderOperationHelper.getInstance().getIndexedWordList(resultQuery));
                candidateWord = FuzzySearch.findCandidate(queryLowerCase, words);
            }
            SearchLog.i(TAG, String.format("Candidate word detected. Candidate word %s when query %s", candidateWord.toString(), query));
            Bundle args = new Bundle();
            args.putBoolean(BUNDLE_KEY_VISIBILITY, candidateWord.isTypoError());
            args.putString(BUNDLE_KEY_QUERY, candidateWord.getQuery());
            final Message message = new Message();
            message.what = 0;
            message.setData(args);
            // Replaces any undelivered suggestion message so only this query's state is shown.
            mViewResultHandler.removeMessages(0);
            mViewResultHandler.sendMessage(message);

            // The watch face, settings and app searches use the candidate word, so a detected typo
            // is searched as its correction; the store uses the original lowercased query.
            startWatchFaceSearch(clocksSetups, candidateWord);
            startSettingItemsSearch(candidateWord);
            startAppSearch(myAppsSetup, candidateWord);
            startGalaxyStoreSearch(queryLowerCase);
        }
    }

}
