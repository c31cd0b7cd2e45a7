/*
 * Shows a grid of sampler choices for a watch face, built from a ClockSampler and a listener that
 * arrive through the fragment arguments. newInstance stores both, and onCreate reads them back. If
 * the bundle is missing or a parcel is bad, onCreate logs it and leaves the fields null.
 * onCreateView inflates the shared grid layout and keeps the activity as context. onViewCreated
 * builds the grid and asks the listener to attach an adapter for the sampler, with no scroll to a
 * selected item.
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
import com.samsung.android.hostmanager.aidl.ClockSampler;
import com.sec.android.crop.util.ClockSettingCommonRecyclerItemDecoration;

public class WfCustomizeClockSamplerFragment extends WfCustomizeBaseFragment {
    private static final String TAG = "WfCustomizeClockSamplerFragment";
    private Context mContext = null;
    private ClockSampler mClockSampler = null;
    private SettingMemuControlListener mControlInterface = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle argument = getArguments();
        // A BadParcelableException is logged instead of crashing. If the first read fails, the
        // listener stays null and onViewCreated skips the adapter. If only the second read fails,
        // the listener is kept and the sampler stays null.
        try {
            if (argument != null) {
                mControlInterface = getArguments().getParcelable("extra_control_interface");
                mClockSampler = getArguments().getParcelable("extra_param0");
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
     * The parameter order is sampler first, then listener, which is the reverse of the clock-hand
     * factory. onCreate depends only on the bundle keys, not on this order.
     */
    public static final WfCustomizeClockSamplerFragment newInstance(ClockSampler clockSampler, SettingMemuControlListener controlInterface) {

        final WfCustomizeClockSamplerFragment f = new WfCustomizeClockSamplerFragment();
        final Bundle args = new Bundle(2);
        args.putParcelable("extra_control_interface", controlInterface);
        args.putParcelable("extra_param0", clockSampler);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView!!");
        // onViewCreated uses mContext, so it relies on this assignment, which the framework makes
        // before it calls onViewCreated.
        mContext = getActivity();

        return inflater.inflate(R.layout.clock_customize_common_recycler_grid_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.d(TAG, "onViewCreated!!");

        // The column count comes from the screen width and the 92dp icon dimension, and is then
        // capped below.
        int span_cnt = WatchfaceUtils.calculateSpanCountWithPixel(mContext, (int) getResources().getDimension(R.dimen.wf_clock_gridview_92dp_icon));
        float diagonal = WatchfaceUtils.getDisPlaySize(mContext);
        // Large displays and wide grids are limited to 3 columns
        if (diagonal >= 530.0F || span_cnt >= 4) {
            // Example: a computed count of 4 becomes 3. A computed count of 2 stays 2 unless the
            // diagonal value is at least 530.
            span_cnt = 3;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, span_cnt);
        RecyclerView gridView = view.findViewById(R.id.gridview);
        gridView.setLayoutManager(gridLayoutManager);

        // The item width comes from the photo gallery element width and the padding from the
        // start/end padding. These are not the dimensions used to compute the column count.
        ClockSettingCommonRecyclerItemDecoration clockSettingCommonRecyclerItemDecoration =
                new ClockSettingCommonRecyclerItemDecoration(mContext, span_cnt,
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_myphoto_gallery_element_width),
                        mContext.getResources().getDimensionPixelSize(R.dimen.customise_recycler_start_end_padding));

        gridView.addItemDecoration(clockSettingCommonRecyclerItemDecoration);
        if (mControlInterface != null) {
            // mClockSampler may be null if its parcel failed to unpack. It is passed on as it is.
            mControlInterface.setWfClockSamplerAdapter(gridView, mClockSampler);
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
