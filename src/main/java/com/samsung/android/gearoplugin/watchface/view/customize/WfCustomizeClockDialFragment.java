/*
 * Shows the grid of clock dials to choose from. newInstance stores the control listener and the
 * Dials data, and onCreate reads them back. onCreateView caches the activity. onViewCreated sizes
 * the grid, adds spacing and lets the listener attach the dial adapter. After the first completed
 * layout, the listener scrolls to the selected dial index, once per fragment instance, because the
 * flag is never set back to true.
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
import com.samsung.android.hostmanager.aidl.Dials;
import com.sec.android.crop.util.ClockSettingCommonRecyclerItemDecoration;

public class WfCustomizeClockDialFragment extends WfCustomizeBaseFragment {
    private static final String TAG = WfCustomizeClockDialFragment.class.getSimpleName();
    private Dials mClockDialInfo;
    private Context mContext = null;
    private SettingMemuControlListener mControlInterface = null;
    private boolean isScrollToselectedPositionNeeded = true; // scroll to the selected dial after the first layout

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment relies on newInstance having
        // set them. Both keys match those written there.
        mControlInterface = getArguments().getParcelable("extra_control_interface");
        mClockDialInfo = getArguments().getParcelable("extra_param0");
    }

    /**
     * The listener is passed first and the dials second; the keys still follow
     * extra_control_interface and extra_param0.
     */
    public static final WfCustomizeClockDialFragment newInstance(SettingMemuControlListener control, Dials info) {
        WfCustomizeClockDialFragment f = new WfCustomizeClockDialFragment();

        Bundle b = new Bundle(2);
        b.putParcelable("extra_control_interface", control);
        b.putParcelable("extra_param0", info);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView");
        mContext = getActivity();
        View mInflaterView = inflater.inflate(R.layout.clock_customize_common_recycler_grid_layout, null);
        return mInflaterView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.d(TAG, "onViewCreated");
        final RecyclerView mClockDialGridView = view.findViewById(R.id.gridview);
        // The dial item size in pixels becomes the column count through WatchfaceUtils. The
        // variable holds a size first and a count after the next line.
        int calulatedSpanCount = (int) getResources().getDimension(R.dimen.wf_clock_gridview_92dp_icon);
        calulatedSpanCount = WatchfaceUtils.calculateSpanCountWithPixel(mContext, calulatedSpanCount);

        // The display size is read locally here rather than cached in onCreateView.
        float mWidth = WatchfaceUtils.getDisPlaySize(mContext);
        // Uses three columns when the display size is at least 530 or the computed count is 4 or
        // more; otherwise it uses the computed count. For example, count 5 gives 3 and count 2 on
        // a 400 display gives 2.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, (mWidth >= 530f || calulatedSpanCount >= 4) ? 3 : calulatedSpanCount) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                if (isScrollToselectedPositionNeeded) {
                    if (mControlInterface != null) {
                        // Dial data must be present whenever the listener is, because the selected
                        // index is read from it here.
                        mControlInterface.scrollToShowSelectedItem(mClockDialGridView, mClockDialInfo.getSelectedDialIndex());
                    }
                    isScrollToselectedPositionNeeded = false;
                }
            }
        };
        mClockDialGridView.setLayoutManager(layoutManager);
        // Uses the same column rule as the layout manager, with the dial item size and the top and
        // bottom padding for spacing.
        mClockDialGridView.addItemDecoration(new ClockSettingCommonRecyclerItemDecoration(mContext, (mWidth >= 530f || calulatedSpanCount >= 4) ? 3 : calulatedSpanCount, mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_gridview_hands_dial_item_size), mContext.getResources().getDimensionPixelSize(R.dimen.customise_recycler_top_bottom_padding)));

        if (mControlInterface != null) {
            mControlInterface.setWfClockDialAdapter(mClockDialGridView);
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
