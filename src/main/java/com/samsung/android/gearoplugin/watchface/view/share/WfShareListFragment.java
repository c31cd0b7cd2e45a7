/*
 * Shows a share screen as a grid list. onCreateView inflates the layout, sizes a RecyclerView grid
 * to the screen width and sets the action bar title, and a caller later supplies the adapter
 * through setDataView. A WfShareListFragmentListener, set with setListener, is told when the
 * fragment resumes and when it is destroyed. If no listener is set, the fragment finishes its
 * activity on resume. The grid is rebuilt on every configuration change, so the column count and
 * the spacing follow the new width.
 */
package com.samsung.android.gearoplugin.watchface.view.share;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.SpacesItemDecoration;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.controlremote.ControlRemote;
import com.samsung.android.gearoplugin.watchface.view.WfManageRecyclerAdapter;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

public class WfShareListFragment extends RetainBaseFragment {
    private static final String TAG = WfShareListFragment.class.getSimpleName();
    private Context mContext;
    View rootView;
    /**
     * Set by setListener; onResume treats null as a reason to close the host activity.
     */
    private WfShareListFragmentListener mWfShareListFragmentListener;
    private RecyclerView shownItemsGridView;
    public interface WfShareListFragmentListener {
        void onDestroy();
        void onResume();
    }

    public void setListener(WfShareListFragmentListener listener) {
        WFLog.i(TAG, "setListener()");
        this.mWfShareListFragmentListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, @Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");

        // mContext must be assigned before initLayout, which reads resources through it.
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_wf_share, container, false);
        initLayout();
        initActionBar(mContext.getString(R.string.clocks_title_share));
        ControlRemote.getInstance().remoteSetUi(5, this);
        // The same string is passed to setUpButtonListener in onStart.
        SALogUtil.insertSALog("152");
        return rootView;
    }

    /**
     * Works out how many fixed-width columns fit and spreads the leftover width as gaps; it can
     * run again on each configuration change because it replaces the previous spacing decoration.
     */
    private void initLayout() {
        WFLog.i(TAG, "initLayout");

        shownItemsGridView = rootView.findViewById(R.id.clock_list_gridview);

        Resources resource = mContext.getResources();
        DisplayMetrics displayMetrics = resource.getDisplayMetrics();
        int mColumnWidth = resource.getDimensionPixelSize(R.dimen.clocks_layout_grid_overlay_size);
        int mPadding = resource.getDimensionPixelSize(R.dimen.clocks_grid_padding);

        // The padding applies on both sides of the grid, hence it is doubled.
        mPadding = 2 * mPadding;

        int margin = HostManagerUtils.measureWidthMargin(getContext());
        // Usable width is the screen width less both paddings and both side margins.
        int leftCol = displayMetrics.widthPixels - mPadding - margin * 2;

        // Columns that fit, at most 4. With 912 px and a column of 200 px this is 4; a width below
        // one column still gives 1.
        int SPAN_COUNT = leftCol / mColumnWidth;
        if (SPAN_COUNT > 4) {
            SPAN_COUNT = 4;
        } else if (SPAN_COUNT < 1) {
            SPAN_COUNT = 1;
        }

        // leftCol now holds the width left over after the columns.
        leftCol -= mColumnWidth * SPAN_COUNT;
        int padding;
        SpacesItemDecoration spacesItemDecoration;
        // With several columns the leftover is split among the gaps between them, e.g. 112 px over
        // 4 columns gives 112/3 = 37 px per gap; with one column it is split between the two outer
        // sides, e.g. 100 px gives 50 px each.
        if (SPAN_COUNT > 1) {
            padding = leftCol / (SPAN_COUNT - 1);
            spacesItemDecoration = new SpacesItemDecoration(padding, SPAN_COUNT, false);
        } else {
            padding = leftCol / (SPAN_COUNT + 1);
            spacesItemDecoration = new SpacesItemDecoration(padding, SPAN_COUNT, true);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);

        shownItemsGridView.setLayoutManager(gridLayoutManager);

        // Drops the decoration from an earlier run so that spacing does not pile up across
        // configuration changes.
        if (shownItemsGridView.getItemDecorationCount() > 0) {
            shownItemsGridView.removeItemDecorationAt(0);
        }

        shownItemsGridView.addItemDecoration(spacesItemDecoration);
    }

    /**
     * shownItemsGridView is assigned only in initLayout, so this works only after onCreateView.
     */
    public void setDataView(WfManageRecyclerAdapter wfManageRecyclerAdapter) {
        WFLog.i(TAG, "setDataView");

        shownItemsGridView.setAdapter(wfManageRecyclerAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        WFLog.w(TAG, "onConfigurationChangedd()");

        // Recomputes the columns and gaps for the new screen width.
        initLayout();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        // The listener is notified before the superclass tears the fragment down.
        if(mWfShareListFragmentListener != null) {
            mWfShareListFragmentListener.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart()");
        super.onStart();
        setUpButtonListener("152");
    }

    @Override
    public void onResume() {
        super.onResume();

        WFLog.i(TAG, "onResume()");
        // If setListener was never called, the host activity is closed instead of notifying a
        // listener.
        if(mWfShareListFragmentListener != null) {
            mWfShareListFragmentListener.onResume();
        }
        else {
            getActivity().finish();
        }
    }
}
