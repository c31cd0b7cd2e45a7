/*
 * Shows a grid of large icons for one watch face setting item; the adapter and the scrolling come
 * from a SettingMemuControlListener. newInstance packs the SettingsItemInfo and the listener into
 * the arguments, and onCreate reads them back. onCreateView records the display size, and
 * onViewCreated builds the grid, then hands it to the listener together with the item. After a
 * completed layout, while the base class's flag is set, the listener is asked once to scroll to
 * the selection for that item.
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
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.sec.android.crop.util.ClockSettingCommonRecyclerItemDecoration;

public class WfCustomizeClockBigIcon extends WfCustomizeBaseFragment {
    private static final String TAG = "WfCustomizeClockBigIcon";
    private Context mContext = null;
    private SettingsItemInfo mSettingsItemInfo = null;
    private SettingMemuControlListener mControlInterface = null ;
    /**
     * Display size taken in onCreateView; onViewCreated compares it with 530 to cap the grid at 3
     * columns.
     */
    private float mWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        try {
            if (args != null) {
                // getArguments() returns the same bundle checked above. A bad parcel leaves both
                // fields null, so the listener calls in onViewCreated are skipped.
                mControlInterface =
                        (SettingMemuControlListener) getArguments().getParcelable(EXTRA_CONTROL_INTERFACE);
                mSettingsItemInfo =
                        (SettingsItemInfo) getArguments().getParcelable(EXTRA_PARAM0);
            } else {
                WFLog.e(TAG, "bundle is null!");
            }
        } catch (BadParcelableException e) {
            WFLog.e(TAG, "onCreate try : " + e.getMessage());
        }
    }

    public static final WfCustomizeClockBigIcon newInstance(
            SettingsItemInfo info,
            SettingMemuControlListener controlInterface) {
        WfCustomizeClockBigIcon fragment = new WfCustomizeClockBigIcon();
        Bundle args = new Bundle(2);
        args.putParcelable(EXTRA_CONTROL_INTERFACE, controlInterface);
        args.putParcelable(EXTRA_PARAM0, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView");
        mContext = getActivity();
        mWidth = WatchfaceUtils.getDisPlaySize(mContext);
        return inflater.inflate(R.layout.clock_customize_common_recycler_grid_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Column count comes from the big-icon width. It is 3 when mWidth is 530 or more or the
        // computed count is 4 or more, otherwise the computed count; for example, 2 stays 2 on a
        // 400 display.
        float gridViewItemSize =  getResources().getDimension(R.dimen.wf_clock_bigicon_gridview_icon);
        int spanCount = WatchfaceUtils.calculateSpanCountWithPixel(mContext, (int) gridViewItemSize);
        RecyclerView iconGridView = (RecyclerView) view.findViewById(R.id.gridview);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, mWidth >= 530f || spanCount >= 4 ? 3 : spanCount) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                if (isScrollToselectedPositionNeeded) {
                    if (mControlInterface != null) {
                        // Scrolls by the item info rather than by an index. The flag is cleared
                        // afterwards, so this runs once each time the flag is set.
                        mControlInterface.scrollToShowSelectedItem(iconGridView, mSettingsItemInfo);
                    }
                    isScrollToselectedPositionNeeded = false;
                }
            }
        };
        iconGridView.setLayoutManager(mLayoutManager);
        // Spacing uses the hands/dial item size and the top/bottom padding in pixels, with the
        // same column count as the layout manager.
        iconGridView.addItemDecoration(
                new ClockSettingCommonRecyclerItemDecoration(mContext, mWidth >= 530f || spanCount >= 4 ? 3 : spanCount,
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_hands_dial_item_size),
                        mContext.getResources().getDimensionPixelSize(R.dimen.customise_recycler_top_bottom_padding)));
        // The adapter is set last, after the layout manager and decoration are attached.
        if (mControlInterface != null) {
            mControlInterface.setWfClockTypeAdapter(iconGridView, mSettingsItemInfo);
        }
    }

    /**
     * These lifecycle overrides only log and call through to the superclass.
     */
    @Override
    public void onStart() {
        WFLog.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        WFLog.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        WFLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

}
