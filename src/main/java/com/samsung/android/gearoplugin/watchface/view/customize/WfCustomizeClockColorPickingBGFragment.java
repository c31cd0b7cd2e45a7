/*
 * Shows a grid of background color choices for one watch-face setting. newInstance stores the
 * setting item and a control listener in the arguments, and onCreate reads them back. onCreateView
 * caches the activity and display size and inflates the content. onViewCreated configures the grid
 * and asks the listener to attach the adapter. The grid caps at three columns and has no
 * scroll-to-selected pass.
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
import com.sec.android.crop.util.ColorCentricItemDecoration;

public class WfCustomizeClockColorPickingBGFragment extends WfCustomizeBaseFragment {
    private static final String TAG = WfCustomizeClockColorPickingBGFragment.class.getSimpleName();
    private SettingsItemInfo mSettingsItemInfo = null;
    private Context mContext = null;
    private SettingMemuControlListener mControlInterface = null;
    private float mWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();

        // A malformed parcel is only logged. The listener then stays null, so onViewCreated
        // attaches no adapter.
        try {
            if (mBundle != null) {
                mControlInterface = getArguments().getParcelable("extra_control_interface");
                mSettingsItemInfo = getArguments().getParcelable("extra_param0");
            } else {
                WFLog.e(TAG, "bundle is null!");
            }
        } catch (BadParcelableException e) {
            WFLog.e(TAG, "onCreate try : " + e.getMessage());
        }
    }

    public static final WfCustomizeClockColorPickingBGFragment newInstance(SettingsItemInfo info, SettingMemuControlListener control) {
        WfCustomizeClockColorPickingBGFragment f = new WfCustomizeClockColorPickingBGFragment();

        // Keys must match those read in onCreate: the listener goes under extra_control_interface
        // and the item under extra_param0.
        Bundle b = new Bundle(2);
        b.putParcelable("extra_control_interface", control);
        b.putParcelable("extra_param0", info);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView");
        mContext = getActivity();
        // The display size is cached for onViewCreated, which uses it to force three columns on
        // sizes of 530 or more.
        mWidth = WatchfaceUtils.getDisPlaySize(mContext);
        return inflater.inflate(R.layout.layout_color_picking_background_content, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Drops the background from the inflated layout, so the root view draws none.
        view.setBackground(null);
        // The 92dp icon size in pixels is turned into the column count. The variable holds a size
        // first and a count after the next line.
        int extraColorGridViewItemSize = (int) getResources().getDimension(R.dimen.wf_clock_gridview_92dp_icon);
        extraColorGridViewItemSize = WatchfaceUtils.calculateSpanCountWithPixel(mContext, extraColorGridViewItemSize);

        RecyclerView extraColorGridView = view.findViewById(R.id.color_picking_background_gridview);

        // Uses three columns when the display size is at least 530 or the computed count is 4 or
        // more; otherwise it uses the computed count. Count 2 on a 400 display gives 2, and count
        // 5 gives 3.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, (mWidth >= 530f || extraColorGridViewItemSize >= 4) ? 3 : extraColorGridViewItemSize);
        extraColorGridView.setLayoutManager(layoutManager);
        // The decoration uses the same column rule plus the gallery element width, so both
        // expressions must change together.
        extraColorGridView.addItemDecoration(new ColorCentricItemDecoration(mContext, (mWidth >= 530f || extraColorGridViewItemSize >= 4) ? 3 : extraColorGridViewItemSize, mContext.getResources().getDimensionPixelSize(R.dimen.clocks_setting_myphoto_gallery_element_width)));

        if (mControlInterface != null) {
            mControlInterface.setWfClockColorPickingBackgroundAdapter(extraColorGridView, mSettingsItemInfo);
        }
    }

    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy");
        super.onDestroy();
    }
}
