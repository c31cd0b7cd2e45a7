/*
 * Shows a grid of items the user can check, with a select-all checkbox and a selected-count text
 * in a custom action bar, plus Cancel and Save buttons. onCreateView inflates the layout, builds
 * the grid, sets up the action bar and wires both buttons. Each button calls the
 * WfShuffleFragmentListener and then finishes the activity. The caller supplies the adapter
 * through setDataView and reports selection changes through changeActionBarTitle, which updates
 * the count text and the checkbox and decides whether the bottom buttons show. The grid is rebuilt
 * on every configuration change.
 */
package com.samsung.android.gearoplugin.watchface.view.shuffleclock;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.SpacesItemDecoration;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.controlremote.ControlRemote;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.util.ArrayList;

public class WfShuffleListFragment extends BaseFragment {
    private static final String TAG = WfShuffleListFragment.class.getSimpleName();
    private ArrayList<String> favouriteList = new ArrayList<>();
    private Context mContext;
    View rootView;
    /**
     * Cancel and Save call this without checking it, so setListener must come before the user can
     * tap them; the select-all checkbox skips the call when it is null.
     */
    private WfShuffleFragmentListener mWfShuffleFragmentListener;
    private RecyclerView shownItemsGridView;
    /**
     * Both this and mSelectedCountView are looked up by initActionBar, so changeActionBarTitle
     * needs initActionBar to have run first.
     */
    private CheckBox mSelectAllCheckBox;
    private LargeSizeTextView mSelectedCountView;

    public interface WfShuffleFragmentListener {
        public void onDestroy();
        public void onClickSelectAll();
        public void onClickCancel();
        public void onClickSave();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_wf_shuffle, container, false);
        initLayout();
        // Runs after initLayout and sets up the checkbox and count views before any
        // changeActionBarTitle call.
        initActionBar();
        ControlRemote.getInstance().remoteSetUi(2, this);
        // Each button notifies the listener first, then finishes the host activity.
        getCancelButton().setOnClickListener((View v) -> {
            mWfShuffleFragmentListener.onClickCancel();
            getActivity().finish();
        });
        getSaveButton().setOnClickListener((View v) -> {
            mWfShuffleFragmentListener.onClickSave();
            getActivity().finish();
        });
        return rootView;
    }

    public void setListener(WfShuffleFragmentListener listener) {
        WFLog.i(TAG, "setListener()");
        this.mWfShuffleFragmentListener = listener;
    }

    /**
     * shownItemsGridView exists only after onCreateView has run initLayout.
     */
    public void setDataView(WfShuffleListRecyclerAdapter wfManageRecyclerAdapter) {
        WFLog.i(TAG, "setDataView");
        shownItemsGridView.setAdapter(wfManageRecyclerAdapter);
    }

    /**
     * Replaces the standard title with a custom view that holds the select-all checkbox and the
     * count text, and puts the same title on the extended action bar.
     */
    public void initActionBar() {
        WFLog.i(TAG, "initActionBar");
        ActionBar supportActionbar = getSupportActionBar();
        supportActionbar.setBackgroundDrawable(new
                ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        supportActionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionbar.setDisplayShowCustomEnabled(true);
        supportActionbar.setDisplayShowHomeEnabled(false);
        supportActionbar.setDisplayShowTitleEnabled(false);
        supportActionbar.setTitle(R.string.settings_select_messages);
        ((GeneralActivity) getActivity()).getExtendedActionBar().setTitle
                (getResources().getText(R.string.settings_select_messages));
        // The custom view must be set before getCustomView is called, so that the checkbox and the
        // count text can be looked up in it.
        getSupportActionBar().setCustomView(R.layout.actionbar_checkbox_view);
        View view = getSupportActionBar().getCustomView();
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        ((GeneralActivity) getActivity()).getAppBar().addOnOffsetChangedListener((AppBarLayout appBarLayout, int i) -> {
            // Fades the count text in as the app bar collapses: alpha runs from 0 when expanded to
            // 1 when fully collapsed. Example: offset -150 over a range of 300 gives 0.5.
            // A total scroll range of 0 is treated as expanded.
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            mSelectedCountView.setAlpha(totalScrollRange == 0 ? 0f : (float) Math.abs(i) / totalScrollRange);
        });
        // These lookups come after the offset listener is registered; that listener reads
        // mSelectedCountView only when it is called, not when it is added.
        mSelectAllCheckBox = (CheckBox) view.findViewById(R.id.select_all_checkbox);
        mSelectedCountView = (LargeSizeTextView) view.findViewById(R.id.select_all_textview);
        // The click is only forwarded to the listener; the checkbox's checked state is overwritten
        // whenever changeActionBarTitle runs.
        mSelectAllCheckBox.setOnClickListener((View v) -> {
            if (mWfShuffleFragmentListener != null) {
                mWfShuffleFragmentListener.onClickSelectAll();
            }
        });
    }

    /**
     * With nothing checked, the title is the select-item prompt and the bottom buttons are
     * removed. Otherwise the title reads e.g. 3/10 and the bottom button is set. The same text
     * goes to both the count view and the extended action bar.
     */
    public void changeActionBarTitle(int mCheckedCount, int mTotalItemCount) {
        WFLog.i(TAG, "changeActionBarTitle - mCheckedCount : " + mCheckedCount + "   mTotalItemCount : " + mTotalItemCount);
        String title = "";
        if (mCheckedCount == 0) {
            title = mContext.getString(R.string.select_item);
            removeBottomButton();
        } else {
            title = mCheckedCount + "/" + mTotalItemCount;
            setBottomButton(0);
        }
        mSelectedCountView.setText(title);
        // Checked only when every item is checked, e.g. 10 of 10 checks it and 9 of 10 clears it.
        mSelectAllCheckBox.setChecked(mTotalItemCount == mCheckedCount);
        ((GeneralActivity)getActivity()).getExtendedActionBar().setTitle(title);
    }

    /**
     * Same sizing as the share list: columns are clamped to 1..4 and the leftover width becomes
     * gaps. Example: a usable width of 700 px with 200 px columns gives 3 columns and 100 px left
     * over, so each of the 2 inner gaps is 50 px.
     */
    private void initLayout() {
        WFLog.i(TAG, "initLayout");

        shownItemsGridView = rootView.findViewById(R.id.shown_clock_gridview);

        Resources resource = mContext.getResources();
        DisplayMetrics displayMetrics = resource.getDisplayMetrics();
        int mColumnWidth = resource.getDimensionPixelSize(R.dimen.clocks_layout_grid_overlay_size);
        int mPadding = resource.getDimensionPixelSize(R.dimen.clocks_grid_padding);

        mPadding = 2 * mPadding;

        int margin = HostManagerUtils.measureWidthMargin(getContext());
        int leftCol = displayMetrics.widthPixels - mPadding - margin * 2;

        int SPAN_COUNT = leftCol / mColumnWidth;
        if (SPAN_COUNT > 4) {
            SPAN_COUNT = 4;
        } else if (SPAN_COUNT < 1) {
            SPAN_COUNT = 1;
        }

        // Leftover width after the columns, to be shared out as gaps.
        leftCol -= mColumnWidth * SPAN_COUNT;
        int padding;
        SpacesItemDecoration spacesItemDecoration;
        if (SPAN_COUNT > 1) {
            padding = leftCol / (SPAN_COUNT - 1);
            spacesItemDecoration = new SpacesItemDecoration(padding, SPAN_COUNT, false);
        } else {
            padding = leftCol / (SPAN_COUNT + 1);
            spacesItemDecoration = new SpacesItemDecoration(padding, SPAN_COUNT, true);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        shownItemsGridView.setLayoutManager(gridLayoutManager);

        // Replaces the decoration from an earlier run instead of stacking another one on it.
        if (shownItemsGridView.getItemDecorationCount() > 0) {
            shownItemsGridView.removeItemDecorationAt(0);
        }

        shownItemsGridView.addItemDecoration(spacesItemDecoration);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        WFLog.w(TAG, "onConfigurationChangedd()");

        // Rebuilds the columns and gaps for the new width.
        initLayout();
    }
}
