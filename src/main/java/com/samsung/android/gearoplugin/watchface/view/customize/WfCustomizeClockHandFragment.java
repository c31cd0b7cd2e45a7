/*
 * Shows a watch face's clock-hand choices as a grid and scrolls once to the selected hand.
 * newInstance puts a listener and the ClockHands data into the argument bundle, and onCreate reads
 * them back. onCreateView inflates the shared grid layout. onViewCreated sets the column count,
 * adds item spacing and hands the RecyclerView to the listener, which attaches the adapter. The
 * first completed layout pass scrolls to the selected hand index and then clears a flag so the
 * scroll is not repeated.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClockHands;
import com.sec.android.crop.util.ClockSettingCommonRecyclerItemDecoration;

public class WfCustomizeClockHandFragment extends WfCustomizeBaseFragment {
    private static final String TAG = "WfCustomizeClockHandFragment";
    private Context mContext = null;
    private ClockHands mClockHands;
    private SettingMemuControlListener mControlInterface = null;
    /**
     * Starts true and is set false after the first completed layout, so the scroll to the selected
     * hand runs at most once for this instance.
     */
    private boolean isScrollToselectedPositionNeeded = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match those written in newInstance, and getArguments() is used without a null
        // check, so the fragment expects to be built through newInstance.
        mControlInterface = getArguments().getParcelable("extra_control_interface");
        mClockHands = getArguments().getParcelable("extra_param0");
    }

    /**
     * Both values are stored as parcelables in the fragment arguments, so the framework can
     * recreate the fragment with the same listener and data.
     */
    public static final WfCustomizeClockHandFragment newInstance(SettingMemuControlListener controlInterface,
                                                                 final ClockHands clockHands) {

        final WfCustomizeClockHandFragment f = new WfCustomizeClockHandFragment();
        final Bundle args = new Bundle(2);
        args.putParcelable("extra_control_interface", controlInterface);
        args.putParcelable("extra_param0", clockHands);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView!!");
        mContext = getActivity();
        // Inflated without a parent, so the root view takes no layout params from container.
        return inflater.inflate(R.layout.clock_customize_common_recycler_grid_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.d(TAG, "onViewCreated!!");
        Context context = getActivity();

        final ClockSettingCommonRecyclerItemDecoration clockSettingCommonRecyclerItemDecoration;

        RecyclerView clockHandGridView = view.findViewById(R.id.gridview);

        // The column count comes from the screen width and the 92dp icon dimension, and is then
        // capped below.
        int span_cnt = WatchfaceUtils.calculateSpanCountWithPixel(context, (int) getResources().getDimension(R.dimen.wf_clock_gridview_92dp_icon));
        float diagonal = WatchfaceUtils.getDisPlaySize(context);
        // Large displays and wide grids are limited to 3 columns
        if (diagonal >= 530.0F || span_cnt >= 4) {
            // Example: a computed count of 5 becomes 3. A display whose diagonal value is 540 also
            // gets 3, even when the computed count is 2.
            span_cnt = 3;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, span_cnt) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // onLayoutCompleted runs after every layout pass. The flag limits the scroll to
                // the first pass, when item positions exist, so later relayouts do not pull the
                // view back to the selection.
                if (isScrollToselectedPositionNeeded) {
                    if (mControlInterface != null) {
                        mControlInterface.scrollToShowSelectedItem(clockHandGridView,
                                mClockHands.getSelectedClockHandIndex());
                    }
                    // Cleared even when no listener is set, so the scroll is never retried later.
                    isScrollToselectedPositionNeeded = false;
                }
            }
        };

        clockHandGridView.setLayoutManager(gridLayoutManager);
        // The decoration gets the same span count as the layout manager, so its spacing lines up
        // with the columns.
        clockSettingCommonRecyclerItemDecoration =
                new ClockSettingCommonRecyclerItemDecoration(context, span_cnt,
                        context.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_hands_dial_item_size) ,
                        context.getResources().getDimensionPixelSize(R.dimen.customise_recycler_top_bottom_padding) );

        clockHandGridView.addItemDecoration(clockSettingCommonRecyclerItemDecoration);

        if (mControlInterface != null) {
            // The listener attaches the adapter. Without a listener the grid has no adapter and
            // shows no items.
            mControlInterface.setWfClockHandsAdapter(clockHandGridView);
        }
    }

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
