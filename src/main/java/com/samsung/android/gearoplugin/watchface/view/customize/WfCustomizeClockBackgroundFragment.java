/*
 * Shows a grid of background images for watch face customization; the image adapter and the
 * scrolling are handed to a SettingMemuControlListener received through the fragment arguments.
 * newInstance packs the listener and a selected index into the arguments, onCreate unpacks them,
 * and onViewCreated sets up the grid's layout manager and spacing. After a completed layout, while
 * the base class's flag is set, the listener is asked once to scroll to the selected index.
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
import com.sec.android.crop.util.ClockSettingCommonRecyclerItemDecoration;

public class WfCustomizeClockBackgroundFragment extends WfCustomizeBaseFragment {
    private static final String TAG = "WfCustomizeClockBackgroundFragment";
    private Context mContext = null;
    private SettingMemuControlListener mControlInterface = null;
    private RecyclerView mBGGridView = null;
    /**
     * Stays -1 when the arguments are missing or fail to unparcel, and -1 suppresses the scroll to
     * a selected item. A bundle that exists but lacks the key gives 0 from getInt.
     */
    private int mSelectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        try {
            if (args != null) {
                mControlInterface =
                        (SettingMemuControlListener) args.getParcelable(EXTRA_CONTROL_INTERFACE);
                mSelectedIndex = args.getInt(EXTRA_PARAM0);
            } else {
                WFLog.e(TAG, "bundle is null");
            }
        } catch (BadParcelableException e) {
            WFLog.e(TAG, "onCreate try : " + e.getMessage());
        }
    }

    /**
     * Values go through setArguments so that onCreate reads them back from the bundle. The
     * listener must therefore be a Parcelable.
     */
    public static final WfCustomizeClockBackgroundFragment newInstance(
            SettingMemuControlListener controlInterface, int selectedIndex) {
        WfCustomizeClockBackgroundFragment fragment = new WfCustomizeClockBackgroundFragment();
        Bundle args = new Bundle(2);
        args.putParcelable(EXTRA_CONTROL_INTERFACE, controlInterface);
        args.putInt(EXTRA_PARAM0, selectedIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView: ");
        // Keeps the activity as context for onViewCreated, which needs it for span counting and
        // for dimension lookups.
        mContext = getActivity();
        return inflater.inflate(R.layout.clock_customize_common_recycler_grid_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBGGridView = (RecyclerView) view.findViewById(R.id.gridview);
        int gridViewItemSize = (int) getResources().getDimension(R.dimen.wf_clock_gridview_92dp_icon);
        // The computed span count is capped. A display size of 530 or more, or a count of 4 or
        // more, gives 3 columns, so a count of 5 becomes 3, while a count of 2 on a 480 display
        // stays 2.
        int spanCount = WatchfaceUtils.calculateSpanCountWithPixel(mContext, gridViewItemSize);
        float disPlaySize = WatchfaceUtils.getDisPlaySize(mContext);
        if (mControlInterface != null) {
            // The listener gets the grid before the layout manager is attached.
            mControlInterface.showBackgroundImage(mBGGridView);
        }
        GridLayoutManager layoutManager =
                new GridLayoutManager(mContext, disPlaySize >= 530f || spanCount >= 4 ? 3 : spanCount) {
                    @Override
                    public void onLayoutCompleted(RecyclerView.State state) {
                        super.onLayoutCompleted(state);
                        // The flag is cleared after the first completed layout that finds it set,
                        // so later layouts don't scroll back to the selection.
                        if (isScrollToselectedPositionNeeded) {
                            if (mControlInterface != null && mSelectedIndex != -1) {
                                mControlInterface.scrollToShowSelectedItem(mBGGridView, mSelectedIndex);
                            }
                            isScrollToselectedPositionNeeded = false;
                        }
                    }
                };
        mBGGridView.setLayoutManager(layoutManager);
        // The decoration uses the same column count as the layout manager, plus the gallery
        // element width and the start/end padding in pixels.
        mBGGridView.addItemDecoration(
                new ClockSettingCommonRecyclerItemDecoration(mContext, disPlaySize >= 530f || spanCount >= 4 ? 3 : spanCount,
                        mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_myphoto_gallery_element_width),
                        mContext.getResources().getDimensionPixelSize(R.dimen.customise_recycler_start_end_padding))
        );
    }

    /**
     * These lifecycle overrides only log and call through to the superclass.
     */
    @Override
    public void onStop() {
        super.onStop();
        WFLog.d(TAG, "onStop: ");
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

    /**
     * Lets the owner have the listener apply its background images to the grid again. Before
     * onViewCreated has run, the grid passed is null.
     */
    public void showBackgroundImage() {
        if(mControlInterface != null) {
            mControlInterface.showBackgroundImage(mBGGridView);
        }
    }
}
