/*
 * Base list fragment for the weather search screens: it inflates the search layout, wires up the
 * list, the notice text and the progress spinner, and switches between them while a search loads.
 * The host activity must implement ListenerToActivity, because onAttach casts the context to it.
 * Callers inject the data controller, flags, CP type and device flag through the setters.
 * onActivityCreated then runs initView, which asks the host for options if no controller was set.
 * showLoadingProgress and hideLoadingProgress toggle between the spinner and the notice/list, and
 * onDestroy drops every view and callback reference.
 */
package com.samsung.accessory.saweather.ui.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

/**
 * Subclasses build on the protected view fields, which stay null until initView runs and are
 * nulled again in onDestroy.
 */
public class WeatherSearchBaseFragment extends ListFragment {
    protected static final String LOG_TAG = "SEARCH";

    protected WeatherSearchDataController mSearchController;
    protected ListenerToActivity mCallback;

    protected ViewGroup mSearchListHeaderLayout;
    protected ProgressBar mProgressBar;
    protected ViewGroup mProgressLayout;
    protected TextView mNoticeMsg;
    protected ViewGroup mNoticeLayout;

    protected int mFlags;
    protected ListView mListView;
    protected String mCpType;
    /**
     * Stays true unless setIsSamsungDevice is called with false.
     */
    protected boolean isSamsungDevice = true;

    /**
     * Contract the host activity must implement; it is reached through mCallback.
     */
    public interface ListenerToActivity {
        void onActionBarUpdate(int flags);

        void saveSearchInfo(WeatherInfo info);

        boolean getActivityVisibleStatus();

        void setOptions();
    }

    public void setSearchController(WeatherSearchDataController controller) {
        mSearchController = controller;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    public void setCpType(String cpType) {
        mCpType = cpType;
    }

    public void setIsSamsungDevice(boolean isSamsungDevice) {
        this.isSamsungDevice = isSamsungDevice;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host context does not implement ListenerToActivity, this cast throws
        // ClassCastException and the fragment fails to attach.
        mCallback = (ListenerToActivity)context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView returns the view built in onCreateView, so initView sees the inflated
        // search_fragment layout.
        View rootView = getView();

        initView(rootView);
    }

    protected void initView(View rootview) {
        // If no controller was injected before the view was built, the host's setOptions is called
        // first, before any view lookups.
        if (mSearchController == null) {
            SLog.d(LOG_TAG, "initView] reSet Options");
            mCallback.setOptions();
        }

        // ListFragment.getListView needs a ListView with id android.R.id.list in the layout, or it
        // throws.
        mListView = getListView();
        // Adds an empty, non-selectable footer view at the bottom of the list.
        mListView.addFooterView(new View(getContext()), null, false);

        mSearchListHeaderLayout = (ViewGroup)rootview.findViewById(R.id.search_list_header_search_layout);
        mNoticeMsg = (TextView)rootview.findViewById(R.id.search_notice_msg);
        mNoticeMsg.setVisibility(View.VISIBLE);

        // The notice text is filled only when the CP type is "ACC" and the device is not a Gear
        // Fit. Otherwise the notice stays visible but shows an empty string.
        String msg = "ACC".equals(mCpType) && !DeviceUtil.isGearFit(getContext())
                                ? getString(R.string.alter_popup_search_menu) : "";
        mNoticeMsg.setText(msg);
        mProgressLayout = (ViewGroup)rootview.findViewById(R.id.search_notice_progress_layout);
        mProgressBar = (ProgressBar)rootview.findViewById(R.id.search_notice_progress);

        // Not every progress bar has an indeterminate drawable. SRC_IN repaints the spinner in the
        // resource color and keeps the drawable's alpha shape.
        if (null != mProgressBar.getIndeterminateDrawable()) {
            mProgressBar.getIndeterminateDrawable()
                            .setColorFilter(getResources().getColor(R.color.col_F2951D), PorterDuff.Mode.SRC_IN);
        }

        mNoticeLayout = (ViewGroup)rootview.findViewById(R.id.search_notice_layout);
    }

    /**
     * Needs initView to have run, because none of these fields is null-checked. The notice and the
     * list are hidden together so that only the spinner shows.
     */
    protected void showLoadingProgress() {
        mNoticeMsg.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The null checks let this run after onDestroy has cleared the views. With finish false, the
     * notice comes back but the list stays hidden.
     */
    protected void hideLoadingProgress(boolean finish) {
        if (null != mNoticeMsg) {
            mNoticeMsg.setVisibility(View.VISIBLE);
        }

        if (null != mProgressLayout) {
            mProgressLayout.setVisibility(View.GONE);
        }

        SLog.d(LOG_TAG, "hideLoadingProgress] finish=" + finish);
        if (finish && null != mListView) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the adapter detaches it from the ListView before the references are dropped.
        mCallback = null;
        if (null != mListView) {
            mListView.setAdapter(null);
            mListView = null;
        }

        mSearchController = null;

        mSearchListHeaderLayout = null;
        mNoticeLayout = null;
        mNoticeMsg = null;
        mProgressLayout = null;
    }
}
