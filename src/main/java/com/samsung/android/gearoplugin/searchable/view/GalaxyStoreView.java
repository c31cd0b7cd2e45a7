package com.samsung.android.gearoplugin.searchable.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.hostmanager.searchable.SearchLog;

import java.util.List;

/**
 * The store card of the search results: offers the query for the app store and opens the store's
 * main page for the watch when tapped. It has no data of its own.
 */
public class GalaxyStoreView implements SearchView {
    private static final String TAG = GalaxyStoreView.class.getSimpleName();
    /** GalaxyApps page: the store's main page for the watch. */
    private static final int STORE_MAIN_PAGE = 5;

    private final Context mContext;
    private final SearchViewsHelperInterface saveSearchListener;
    private final View mStoreView;
    private String query;

    public GalaxyStoreView(final Context context, final SearchViewsHelperInterface saveSearchListener) {
        this.mContext = context;
        this.saveSearchListener = saveSearchListener;
        mStoreView = LayoutInflater.from(mContext).inflate(R.layout.searchable_galaxy_store, null);
    }

    @Override
    public void setData(List list) {
    }

    @Override
    public void createData(String filteredQuery) {
        query = filteredQuery;
    }

    @Override
    public View createView() {
        TextView text = mStoreView.findViewById(R.id.store_text);
        text.setText(SearchUtil.highlightText(mContext, query,
                mContext.getString(R.string.search_store_text, query)));
        mStoreView.setOnClickListener(v -> {
            SearchLog.i(TAG, "store card clicked");
            if (saveSearchListener != null) {
                saveSearchListener.saveSearchQuery(query);
            }
            new GalaxyApps(mContext, STORE_MAIN_PAGE);
        });
        mStoreView.setOnTouchListener((v, event) -> {
            if (saveSearchListener != null) {
                saveSearchListener.onTouchListener();
            }
            return false;
        });
        return mStoreView;
    }
}
