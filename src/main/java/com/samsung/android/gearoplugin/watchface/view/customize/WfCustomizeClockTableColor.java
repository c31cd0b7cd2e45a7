/*
 * A fragment that shows a grid of watch-face color tables and hands data and control to a
 * SettingMemuControlListener. newInstance packs the listener, the settings item info and the
 * custom setting data into arguments, and onCreate unpacks them and takes the dynamic fragment
 * list from the item info. onCreateView inflates the grid layout for a "gridview" entry and
 * records the selected color table id. onViewCreated then attaches a column-limited grid layout
 * manager and spacing decoration and lets the listener set the adapter. After the first completed
 * layout the listener scrolls to the selected index, and onStart and onResume refresh the grid's
 * drawable state.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ColorTables;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemDynamicFragment;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.sec.android.crop.util.ClockSettingCommonRecyclerItemDecoration;

import java.util.ArrayList;

public class WfCustomizeClockTableColor extends WfCustomizeBaseFragment {
    private static final String TAG = "WfCustomizeClockTableColor";
    private Context mContext = null;
    private SettingMemuControlListener mControlInterface = null;
    private SettingsItemInfo mSettingsItemInfo = null;
    private RecyclerView mColorGridView = null;
    private View mInflaterView = null;
    /**
     * Entries whose view type is "gridview" cause the grid to be built; any other type is only
     * logged.
     */
    ArrayList<SettingsItemDynamicFragment> mSettingsItemDynamicFragmentList;
    private ClockCustomSettingData mCustomData = null;
    /**
     * Stays 0 when the preview info or its color table is absent, so the scroll then targets the
     * first item.
     */
    private int mSelectedItemIndex = 0;

    /**
     * Requires mCustomData to be non-null; it leaves the index unchanged when either nested object
     * is missing.
     */
    private void setmSelectedItemIndex() {
        SettingsClockPreviewInfo previewInfo = this.mCustomData.getSettingsClockPreviewInfo();
        if (previewInfo != null) {
            ColorTables colorTables = previewInfo.getColorTable();
            if (colorTables != null) {
                mSelectedItemIndex = colorTables.getSelectedColorTableId();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are filled in order, so a BadParcelableException leaves every later field null. A
        // null list then makes each view callback only log an error.
        Bundle argument = getArguments();
        try {
            if (argument != null) {
                mControlInterface = getArguments().getParcelable("extra_control_interface");
                mSettingsItemInfo = getArguments().getParcelable("extra_param0");
                mCustomData = getArguments().getParcelable("extra_param1");
                // The list comes from the unpacked item info, so "extra_param0" must be present
                // for the grid to appear.
                mSettingsItemDynamicFragmentList = mSettingsItemInfo.getDynamicFragmentItemList();

            } else {
                WFLog.e(TAG, "bundle is null!");
                return;
            }
        } catch (BadParcelableException e) {
            WFLog.e(TAG, "onCreate try : " + e.getMessage() );
            return;
        }
    }

    /**
     * The keys written here must match those read in onCreate; 3 is only the initial capacity of
     * the bundle.
     */
    public static final WfCustomizeClockTableColor newInstance(SettingMemuControlListener controlInterface,
                                                               SettingsItemInfo settingsItemInfo,
                                                               ClockCustomSettingData customSettingData) {

        final WfCustomizeClockTableColor f = new WfCustomizeClockTableColor();
        final Bundle args = new Bundle(3);
        args.putParcelable("extra_control_interface", controlInterface);
        args.putParcelable("extra_param0", settingsItemInfo);
        args.putParcelable("extra_param1", customSettingData);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView!!");
        mContext = getActivity();
        // With no list, no layout is inflated and the method returns null, so the fragment has no
        // view.
        if (mSettingsItemDynamicFragmentList != null) {

            // Each "gridview" entry inflates a fresh layout, so with several such entries only the
            // last one becomes the returned view.
            for (SettingsItemDynamicFragment settingsItemDynamicFragment : mSettingsItemDynamicFragmentList) {
                WFLog.i(TAG, "settingsItemDynamicFragment - getViewType() : " + settingsItemDynamicFragment.getViewType()
                        + "getSelected() : " + settingsItemDynamicFragment.getSelected());
                if ("gridview".equals(settingsItemDynamicFragment.getViewType())) {
                    // Inflating with a null root means the layout's root parameters are not
                    // resolved against the container.
                    this.mInflaterView = inflater.inflate(R.layout.clock_customize_common_recycler_grid_layout, null);
                    this.mColorGridView = mInflaterView.findViewById(R.id.gridview);
                    // The type is read only when preview info and color table exist, as
                    // setmSelectedItemIndex also checks. The index must be read before
                    // the first layout triggers the scroll.
                    SettingsClockPreviewInfo previewInfo = mCustomData.getSettingsClockPreviewInfo();
                    String colorTableType = (previewInfo != null && previewInfo.getColorTable() != null)
                            ? previewInfo.getColorTable().getType() : null;
                    setmSelectedItemIndex();
                    WFLog.d(TAG, "Color table type : " + colorTableType );
                } else {
                    WFLog.d(TAG, "settingsItemDynamicFragment.getViewType() is not TYPE_GRIDVIEW");
                }
            }
        } else {
            WFLog.e(TAG, "mSettingsItemDynamicFragmentList is null!!!");
        }
        // Null when no entry has the "gridview" type.
        return this.mInflaterView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.i(TAG, "onViewCreated!!");
        if (mSettingsItemDynamicFragmentList != null) {
            for (SettingsItemDynamicFragment settingsItemDynamicFragment : mSettingsItemDynamicFragmentList) {
                WFLog.i(TAG, "settingsItemDynamicFragment - getViewType() : " + settingsItemDynamicFragment.getViewType()
                        + "getSelected() : " + settingsItemDynamicFragment.getSelected());

                // Span count and display size are computed for every entry, although only
                // "gridview" entries use them.
                int span_cnt = WatchfaceUtils.calculateSpanCountWithPixel(mContext, (int) getResources().getDimension(R.dimen.wf_clocks_setting_palette_layout_width));
                float diagonal = WatchfaceUtils.getDisPlaySize(mContext);

                if ("gridview".equals(settingsItemDynamicFragment.getViewType())) {
                    this.mColorGridView = view.findViewById(R.id.gridview);
                    // Large displays and wide grids are limited to 4 columns
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, (diagonal >= 530.0F || span_cnt >= 5 ? 4 : span_cnt)) {
                        // onLayoutCompleted runs after every layout pass. Clearing
                        // isScrollToselectedPositionNeeded after the first pass keeps later
                        // relayouts from jumping back to the selected item. The flag is cleared
                        // even when no listener is set.
                        @Override
                        public void onLayoutCompleted(RecyclerView.State state) {
                            super.onLayoutCompleted(state);
                            if (isScrollToselectedPositionNeeded) {
                                if (mControlInterface != null) {
                                    mControlInterface.scrollToShowSelectedItem(mColorGridView, mSelectedItemIndex);
                                }
                                isScrollToselectedPositionNeeded = false;
                            }
                        }
                    };
                    mColorGridView.setLayoutManager(gridLayoutManager);
                    // The column count repeats the rule used for the layout manager, so the
                    // spacing matches the actual number of columns.
                    ClockSettingCommonRecyclerItemDecoration clockSettingCommonRecyclerItemDecoration =
                            new ClockSettingCommonRecyclerItemDecoration(mContext, (diagonal >= 530.0F || span_cnt >= 5 ? 4 : span_cnt),
                                    mContext.getResources().getDimensionPixelSize(R.dimen.wf_clocks_setting_palette_layout_width),
                                    mContext.getResources().getDimensionPixelSize(R.dimen.wf_clock_color_table_item_vertical_spacing));
                    // Decorations accumulate on a RecyclerView, so running this again on the same
                    // view would add a second decoration.
                    mColorGridView.addItemDecoration(clockSettingCommonRecyclerItemDecoration);


                    if (mControlInterface != null) {
                        // The adapter comes only from the listener; without one the grid stays
                        // empty.
                        mControlInterface.setWfClockColorAdapter(mColorGridView, 1);
                    }
                } else {
                    WFLog.d(TAG, "settingsItemDynamicFragment.getViewType() is not TYPE_GRIDVIEW");
                }
            }
        } else {
            WFLog.e(TAG, "mSettingsItemDynamicFragmentList is null!!!");
        }
    }

    /**
     * Only redraws drawable state on the grid found in the inflated view; it does not reload data
     * or adapter contents.
     */
    private void refreshUI() {
        if (mSettingsItemDynamicFragmentList != null) {
            for (SettingsItemDynamicFragment settingsItemDynamicFragment : mSettingsItemDynamicFragmentList) {
                WFLog.i(TAG, "settingsItemDynamicFragment - getViewType() : " + settingsItemDynamicFragment.getViewType()
                        + "getSelected() : " + settingsItemDynamicFragment.getSelected());
                if ("gridview".equals(settingsItemDynamicFragment.getViewType())) {
                    // Skips the redraw when no grid layout was inflated, such as when no entry has
                    // the "gridview" type.
                    if (this.mInflaterView != null) {
                        this.mColorGridView = mInflaterView.findViewById(R.id.gridview);
                        this.mColorGridView.refreshDrawableState();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        WFLog.d(TAG, "onStart");
        super.onStart();
        // On a normal start both onStart and onResume run, so the grid is refreshed twice.
        refreshUI();
    }

    @Override
    public void onResume() {
        WFLog.d(TAG, "onResume");
        super.onResume();
        // Also refreshes when returning to the foreground without a restart.
        refreshUI();
    }

    @Override
    public void onDestroy() {
        WFLog.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
