/*
 * Shows a grid of clock color icons for one watch-face setting. newInstance packs the setting
 * item, the color table and a control listener into the arguments, and onCreate unpacks them.
 * onCreateView inflates the shared grid layout and caches the activity and display size.
 * onViewCreated then sizes the grid and has the listener install the adapter. After the first
 * completed layout, the listener is asked once to scroll the selected item into view.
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
import com.samsung.android.hostmanager.aidl.ColorTables;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.sec.android.crop.util.ClockSettingCommonRecyclerItemDecoration;

public class WfCustomizeClockColorIconFragment extends WfCustomizeBaseFragment {
    private static final String TAG = WfCustomizeClockColorIconFragment.class.getSimpleName();
    /**
     * Display size from WatchfaceUtils, read in onCreateView. onViewCreated compares it with 530
     * to force four columns, so it must be set before the view is built.
     */
    private float mWidth;
    private SettingsItemInfo mSettingsItemInfo = null;
    private Context mContext = null;
    private SettingMemuControlListener mControlInterface = null;
    private ColorTables mColorTable = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();

        // A malformed parcel is only logged and leaves the fields null. onViewCreated then stops
        // before any adapter is set, because the color table is missing.
        try {
            if (mBundle != null) {
                mControlInterface = getArguments().getParcelable("extra_control_interface");
                mSettingsItemInfo = getArguments().getParcelable("extra_param0");
                mColorTable = getArguments().getParcelable("extra_param1");
            } else {
                WFLog.e(TAG, "bundle is null!");
            }
        } catch (BadParcelableException e) {
            WFLog.e(TAG, "onCreate try : " + e.getMessage());
        }
    }

    /**
     * Keys here must match those read in onCreate: the item goes under extra_param0 and the color
     * table under extra_param1.
     */
    public static final WfCustomizeClockColorIconFragment newInstance(SettingsItemInfo info, ColorTables colorTable, SettingMemuControlListener control) {
        WfCustomizeClockColorIconFragment f = new WfCustomizeClockColorIconFragment();

        Bundle b = new Bundle(3);
        b.putParcelable("extra_control_interface", control);
        b.putParcelable("extra_param0", info);
        b.putParcelable("extra_param1", colorTable);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView");
        View mInflaterView = inflater.inflate(R.layout.clock_customize_common_recycler_grid_layout, null);
        // Context and width are cached here because onViewCreated, which runs next, needs both for
        // the column count and the decoration.
        mContext = getActivity();
        mWidth = WatchfaceUtils.getDisPlaySize(mContext);
        return mInflaterView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.d(TAG, "onViewCreated");
        // The palette item width is read in pixels, and WatchfaceUtils turns it into the value
        // used as the column count. The variable holds a size first and a count after the next
        // line.
        int calulatedSpanCount = (int) getResources().getDimension(R.dimen.wf_clocks_setting_palette_layout_width);
        calulatedSpanCount = WatchfaceUtils.calculateSpanCountWithPixel(mContext, calulatedSpanCount);
        WFLog.d(TAG, "spanCount:" + calulatedSpanCount);
        final RecyclerView colorGridView = view.findViewById(R.id.gridview);
        // Uses four columns whenever the display size is at least 530 or the computed count
        // reaches 5; otherwise it uses the computed count. Width 400 with count 3 gives 3, count 6
        // gives 4, and width 540 with count 2 also gives 4.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, (mWidth >= 530f || calulatedSpanCount >= 5) ? 4 : calulatedSpanCount) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {

                super.onLayoutCompleted(state);
                // This is a one-shot inherited flag. The first completed layout scrolls to the
                // selected color and clears the flag, so later relayouts keep the user's scroll
                // position.
                if (isScrollToselectedPositionNeeded) {
                    if (mControlInterface != null) {
                        mControlInterface.scrollToShowSelectedItem(colorGridView, mSettingsItemInfo);
                    }
                    isScrollToselectedPositionNeeded = false;
                }
            }
        };

        colorGridView.setLayoutManager(layoutManager);
        // The decoration repeats the column rule of the layout manager. If one changes without the
        // other, spacing is computed for the wrong number of columns.
        colorGridView.addItemDecoration(new ClockSettingCommonRecyclerItemDecoration(mContext,
                (mWidth >= 530f || calulatedSpanCount >= 5) ? 4 : calulatedSpanCount,
                mContext.getResources().getDimensionPixelSize(R.dimen.wf_clocks_setting_palette_layout_width),
                mContext.getResources().getDimensionPixelSize(R.dimen.wf_clock_color_table_item_vertical_spacing)));

        // Without a color table, the grid keeps its layout manager and decoration but never gets
        // an adapter, so it stays empty.
        if (mColorTable == null) {
            WFLog.e(TAG, "getChildView() - ITEM_LAYER_COLORICON : colorTable is null.");
            return;
        }
        if (mControlInterface != null) {
            mControlInterface.setWfClockIconAdapter(colorGridView, mColorTable, mSettingsItemInfo);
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
        // Cleared after super.onDestroy so the destroyed fragment keeps no reference to its
        // activity.
        mContext = null;
    }

}
