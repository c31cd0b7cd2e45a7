/*
 * Shows a grid of small icon-and-text choices for one settings item and scrolls once to the
 * adapter's selected item. newInstance bundles a SettingsItemInfo with a listener, and onCreate
 * reads them back, logging and leaving the fields null if the bundle is missing or a parcel is
 * bad. onViewCreated sizes a grid of up to four columns from the item width dimension, adds
 * spacing and asks the listener to attach an icon adapter. After the first completed layout, the
 * position comes from that adapter and the listener scrolls to it.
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

public class WfCustomizeClockSmallIconTextFragment extends WfCustomizeBaseFragment {
    private static final String TAG = "WfCustomizeClockSmallIconTextFragment";
    private SettingsItemInfo mSettingsItemInfo = null;
    private Context mContext = null;
    private SettingMemuControlListener mControlInterface = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing bundle or a bad parcel is logged and the fields stay null. onViewCreated then
        // skips the adapter and the scroll, because both need the listener.
        Bundle argument = getArguments();
        try {
            if (argument != null) {
                mControlInterface = getArguments().getParcelable("extra_control_interface");
                mSettingsItemInfo = getArguments().getParcelable("extra_param0");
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
     * The listener and the SettingsItemInfo go into the arguments under the keys that onCreate
     * reads.
     */
    public static final WfCustomizeClockSmallIconTextFragment newInstance(SettingsItemInfo settingsItemInfo, SettingMemuControlListener controlInterface) {

        final WfCustomizeClockSmallIconTextFragment f = new WfCustomizeClockSmallIconTextFragment();
        final Bundle args = new Bundle(2);
        args.putParcelable("extra_control_interface", controlInterface);
        args.putParcelable("extra_param0", settingsItemInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView");
        // mContext is read by onViewCreated, which the framework calls only after this method.
        mContext = getActivity();

        return inflater.inflate(R.layout.clock_customize_common_recycler_grid_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // The same item width dimension is used here to get the column count and again below as
        // the decoration's item width, so the spacing matches the computed columns.
        int span_cnt = WatchfaceUtils.calculateSpanCountWithPixel(mContext, (int) getResources().getDimension(R.dimen.wf_clock_small_icon_text_item_width));

        WFLog.d(TAG, "spanCount:"+ span_cnt);
        float diagonal = WatchfaceUtils.getDisPlaySize(mContext);
        // Large displays and wide grids are limited to 4 columns
        if (diagonal >= 530.0F || span_cnt >= 5) {
            // Example: a computed count of 6 becomes 4. A computed count of 3 stays 3 when the
            // diagonal value is below 530, and becomes 4 when it is 530 or more.
            span_cnt = 4;
        }

        final RecyclerView smallIconGridView = view.findViewById(R.id.gridview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, span_cnt) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // The isScrollToselectedPositionNeeded flag limits the scroll to the first
                // completed layout pass, so later relayouts do not jump back to the selection.
                if (isScrollToselectedPositionNeeded) {
                    if (mControlInterface != null) {
                        // The adapter is cast to WfClockIconRecyclerAdapter, so the listener must
                        // attach that type. If no adapter is set yet, the scroll goes to position
                        // 0.
                        WfClockIconRecyclerAdapter adapter = ((WfClockIconRecyclerAdapter)smallIconGridView.getAdapter());
                        int selectedPosition = 0;
                        if (adapter != null) {
                            selectedPosition = adapter.getSelectedItemIndex();
                        }
                        mControlInterface.scrollToShowSelectedItem(smallIconGridView, selectedPosition);
                    }
                    // Cleared even when no listener exists, so the scroll is not attempted again.
                    isScrollToselectedPositionNeeded = false;
                }
            }
        };
        smallIconGridView.setLayoutManager(gridLayoutManager);
        ClockSettingCommonRecyclerItemDecoration clockSettingCommonRecyclerItemDecoration =
                new ClockSettingCommonRecyclerItemDecoration(mContext, span_cnt,
                        mContext.getResources().getDimensionPixelSize(R.dimen.wf_clock_small_icon_text_item_width) ,
                        mContext.getResources().getDimensionPixelSize(R.dimen.wf_clock_small_icon_text_item_vertical_spacing));

        smallIconGridView.addItemDecoration(clockSettingCommonRecyclerItemDecoration);
        if (mControlInterface != null) {
            // null goes in the second slot and the settings item info in the third. The listener
            // builds the adapter from these.
            mControlInterface.setWfClockIconAdapter(smallIconGridView, null, mSettingsItemInfo);
        }

    }

    @Override
    public void onStart() {
        // onStart, onResume and onDestroy only log and then call the base class.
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
