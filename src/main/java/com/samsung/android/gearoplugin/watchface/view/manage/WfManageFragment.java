/*
 * Runs the watch face management screen, with one grid of shown items, one grid of hidden items
 * and a custom action bar that has an uninstall button. The column count and spacing of both grids
 * come from the screen width, worked out when the view is created and again on every configuration
 * change. Adapters arrive later through setDataView, which needs the grids that onCreateView
 * builds. Up, back, uninstall clicks, activity results and destroy are passed to the one
 * WfManageFragmentListener given to setListener, and each such call is skipped while no listener
 * is set.
 */
package com.samsung.android.gearoplugin.watchface.view.manage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.clocks.SpacesItemDecoration;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.controlremote.ControlRemote;
import com.samsung.android.gearoplugin.watchface.view.WfManageRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.view.uninstall.WfUninstallFragment;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

public class WfManageFragment extends BaseFragment implements IBackPressListener {
    private static final String TAG = WfManageFragment.class.getSimpleName();

    private View rootView;
    private Context mContext;
    private RecyclerView shownItemsGridView;
    private RecyclerView hiddenItemsGridview;
    private String mDeviceId;
    TextView UninstallActionBarButton;
    /**
     * Last value given to setDataView; initActionBar reads it so the button can be shown when the
     * action bar is built.
     */
    private boolean showUninstallMenu = false;
    /**
     * Stays null until initLayout runs; the two layout toggles use it to tell whether the views
     * exist yet.
     */
    private View hiddenItemsLayout = null;

    private WfManageFragmentListener mWfManageFragmentListener;

    public void setListener(WfManageFragmentListener listener) {
        WFLog.i(TAG, "setListener()");
        this.mWfManageFragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_manage_watchfaces, container, false);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        // initLayout needs rootView from the inflate above, and both init steps need mContext.
        initLayout();
        initActionBar();
        // Registers this fragment with ControlRemote under the value 6 once the views are built.
        ControlRemote.getInstance().remoteSetUi(6, this);

        SALogUtil.insertSALog("164");
        return rootView;
    }

    private void initLayout() {
        WFLog.w(TAG, "initLayout");
        hiddenItemsLayout = rootView.findViewById(R.id.hidden_watchfaces_layout);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.clocks_layout_grid_overlay_size);
        int gridViewPadding = mContext.getResources().getDimensionPixelSize(R.dimen.clocks_grid_padding) * 2;
        int scrollViewMargin = 2 * HostManagerUtils.measureWidthMargin(getContext());
        // Integer division of the usable width by the cell size, for example (1080 - 32 - 48) /
        // 240 = 4, then clamped to the range 1 to 4.
        int numColumns = (displayMetrics.widthPixels - gridViewPadding - scrollViewMargin) / size;
        if (numColumns > 4) {
            numColumns = 4;
        }
        if (numColumns < 1) {
            numColumns = 1;
        }
        // Width left over after the cells, for example 1000 - 4 * 240 = 40 pixels.
        int columnsGap = (displayMetrics.widthPixels - gridViewPadding
                - scrollViewMargin) - (size * numColumns);
        SpacesItemDecoration spacesItemDecoration;
        if (numColumns > 1) {
            // With several columns the leftover goes into the gaps between them, for example 40 /
            // 3 = 13 pixels.
            columnsGap = columnsGap / (numColumns - 1);
            spacesItemDecoration = new SpacesItemDecoration(columnsGap, numColumns, false);
        } else {
            // With one column there is no gap between columns, so the leftover is divided by 2 and
            // the decoration gets true as its last argument.
            columnsGap = columnsGap / (numColumns + 1);
            spacesItemDecoration = new SpacesItemDecoration(columnsGap, numColumns, true);
        }

        shownItemsGridView =  rootView.findViewById(R.id.shown_clock_gridview);
        shownItemsGridView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, numColumns);
        shownItemsGridView.setLayoutManager(gridLayoutManager);
        // initLayout runs again on configuration change, so the old decoration is removed first;
        // without this the gaps would stack up on each rotation.
        if (shownItemsGridView.getItemDecorationCount() > 0) {
            shownItemsGridView.removeItemDecorationAt(0);
        }
        shownItemsGridView.addItemDecoration(spacesItemDecoration);

        hiddenItemsGridview = rootView.findViewById(R.id.hidden_clock_gridview);
        hiddenItemsGridview.setNestedScrollingEnabled(false);
        // Each grid needs its own GridLayoutManager, because RecyclerView refuses a layout manager
        // that is already attached to another view.
        gridLayoutManager = new GridLayoutManager(mContext, numColumns);
        hiddenItemsGridview.setLayoutManager(gridLayoutManager);
        if (hiddenItemsGridview.getItemDecorationCount() > 0) {
            hiddenItemsGridview.removeItemDecorationAt(0);
        }
        hiddenItemsGridview.addItemDecoration(spacesItemDecoration);

        // The hidden section starts hidden, and a configuration change hides it again until
        // setHiddenItemsLayout shows it.
        hiddenItemsLayout.setVisibility(View.GONE);
    }

    public void setDataView(WfManageRecyclerAdapter adapter, WfManageRecyclerAdapter adapter_hidden,
                            boolean showUninstallMenu) {
        WFLog.w(TAG, "setDataView showUninstall : " + showUninstallMenu);
        // The grids exist only after onCreateView, so this must be called after it.
        shownItemsGridView.setAdapter(adapter);
        hiddenItemsGridview.setAdapter(adapter_hidden);
        this.showUninstallMenu = showUninstallMenu;
        setUninstallButton(showUninstallMenu);
    }

    private void initActionBar() {
        WFLog.i(TAG, "initActionBar");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.action_bar_custom_manager_watchfaces);
        View customView = actionBar.getCustomView();
        TextView title = customView.findViewById(R.id.title_action_bar);
        ((GeneralActivity) getActivity()).getAppBar().addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The custom title fades in as the app bar collapses, from 0 when expanded to 1
                // when fully collapsed. A total scroll range of 0 is treated as expanded.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                title.setAlpha(totalScrollRange == 0 ? 0f : (float) Math.abs(verticalOffset)/ totalScrollRange);
            }
        });
        title.setFocusable(true);
        title.setSelected(true);

        UninstallActionBarButton = customView.findViewById(R.id.uninstall_button);
        UninstallActionBarButton.setBackgroundResource(R.drawable.option_menu_button_rounded_corner_ripple_effect);
        // 4 dp turned into pixels, for example round(4 * 2.75) = 11.
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        UninstallActionBarButton.setPadding(padding, 0, padding, 0);
        // This only turns the button on; when the flag is false the button keeps the visibility it
        // already has.
        if (showUninstallMenu) {
            UninstallActionBarButton.setVisibility(View.VISIBLE);
        }
        UninstallActionBarButton.setOnClickListener(view -> {
                if (mWfManageFragmentListener != null) {
                    mWfManageFragmentListener.onClickUninstallButton();
                }
        });
        ((GeneralActivity) getActivity()).getExtendedActionBar().setTitle(mContext.getString(R.string.manage_watchfaces_title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUpButtonListener() {
        // The Up button first lets the listener report the order change, then always finishes the
        // activity.
        setNavigationListener(view -> {
                WFLog.i(TAG, "setUpButtonListener onClick");
                SALogUtil.insertSALog("164", 1000L, "Up button");
                if (null != mWfManageFragmentListener) {
                    mWfManageFragmentListener.orderChanged();
                }
                getActivity().finish();
            });
    }

    public void setUninstallButton(boolean show) {
        WFLog.i(TAG, "setUninstallButton show : " + show);
        // Null until initActionBar has run, and then the call changes nothing.
        if (UninstallActionBarButton != null) {
            if (show) {
                UninstallActionBarButton.setVisibility(View.VISIBLE);
            } else {
                UninstallActionBarButton.setVisibility(View.GONE);
            }
        }
    }

    public void setShownItemsLayout(boolean show) {
        WFLog.i(TAG, "setShownItemsLayout show : " + show);
        // Both views are set in initLayout, so a non-null hiddenItemsLayout shows the layout has
        // been built.
        if (hiddenItemsLayout != null) {
            if (show) {
                shownItemsGridView.setVisibility(View.VISIBLE);
            } else {
                shownItemsGridView.setVisibility(View.GONE);
            }
        }
    }

    public void setHiddenItemsLayout(boolean show) {
        WFLog.i(TAG, "setHiddenItemsLayout show : " + show);
        if (hiddenItemsLayout != null) {
            if (show) {
                hiddenItemsLayout.setVisibility(View.VISIBLE);
            } else {
                hiddenItemsLayout.setVisibility(View.GONE);
            }
        }
    }

    public void startUninstallFragment() {
        // Opens WfUninstallFragment through Navigator with no extra data.
        Navigator.startActivityFromResult(getContext(), WfUninstallFragment.class, null);
    }

    @Override
    public boolean onBackPressed() {
        WFLog.i(TAG, "onBackPressed");
        if (mWfManageFragmentListener != null) {
            mWfManageFragmentListener.orderChanged();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its request or result code, makes the listener refresh the UI.
        WFLog.w(TAG, "onActivityResult  resultCode:" + resultCode);
        if (mWfManageFragmentListener != null) {
            mWfManageFragmentListener.refreshUI();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFLog.w(TAG, "onConfigurationChangedd()");
        // Works out the columns again for the new width, which also hides the hidden section once
        // more.
        initLayout();
    }

    @Override
    public void onDestroy() {
        // The listener is told before super.onDestroy runs.
        if (mWfManageFragmentListener != null) {
            mWfManageFragmentListener.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Callbacks the fragment sends up; each one is called only when a listener has been set.
     */
    public interface WfManageFragmentListener {
        void refreshUI();
        void orderChanged();
        void onDestroy();
        void onClickUninstallButton();
    }
}
