/*
 * Defines the contract between a search-results presenter, which runs queries and is released with
 * destroy, and the view it drives. The view covers the initial and history panels, result rows,
 * candidate query text and saved queries.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.content.Intent;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

public interface SearchResult {
    interface Presenter extends BasePresenter {
        void startSearch(final String searchQuery);

        void destroy();
    }

    interface View extends BaseView<Presenter> {
        void hideCandidateQueryView();

        void onConditionalItemClick(final Intent intent);

        void onRootActivityItemClick(Intent intent);

        void isInitialViewVisible(boolean visible);

        void isHistoryViewVisible(boolean visible);

        void removeView(int pos);

        void removeAllView();

        /**
         * Takes the result data together with an int code describing the outcome of the query.
         */
        void setViewData(final ViewData viewData, final int searchQueryResult);

        void checkConditionAndShowEmptyResult();

        void setCandidateQuery(String query);

        void saveSearchQuery(String query);

        void onTouchListenerFromPresenter();
    }
}
