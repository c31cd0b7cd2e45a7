package com.samsung.android.gearoplugin.activity.clocks;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * The watch face list of the clock tab: the watch's faces in a grid (ClockFragmentAdapter, in
 * the watch's order). The running list is kept in mClockListFragment so that the clock tab, the
 * preview and the settings launcher can enable it, block its clicks and hand over its photo list.
 */
public class ClockListFragment extends BaseFragment {
    private static final String TAG = ClockListFragment.class.getSimpleName();

    public static ClockListFragment mClockListFragment = null;
    public static boolean isWFTabEnabled = false;
    public static boolean isLongClickOnItem = false;
    public static boolean isClickOnItem = false;

    public GridView mClockGridView = null;
    /** Photos picked for a photo watch face, passed on to its settings screen. */
    public ArrayList<String> photoList = null;
    public boolean mIsClockItemClicked = false;

    private ClockFragmentAdapter mAdapter = null;
    private boolean mBlockItemClick = false;
    private String mDeviceId;

    /** The grid items take drags only while the list is enabled and clicks are not blocked. */
    public final View.OnDragListener mOnGridItemDragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            return isWFTabEnabled && !mBlockItemClick;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClockListFragment = this;
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mClockGridView = new GridView(getActivity());
        mClockGridView.setNumColumns(GridView.AUTO_FIT);
        mClockGridView.setColumnWidth((int) getResources().getDimension(R.dimen.clocks_layout_grid_image_size));
        ClockArrayList<ClocksSetup> clocks = ClockUtils.getClockSetupList(getActivity());
        ArrayList<ClocksOrderSetup> orderList = ClockUtils.getClockOrderSetupList();
        mAdapter = new ClockFragmentAdapter(getActivity(), clocks, fillBitmaps(clocks), orderList, false, this);
        mClockGridView.setAdapter(mAdapter);
        isWFTabEnabled = ClockUtils.canWFTabBeEnabled(getContext());
        enableClockListFragment(isWFTabEnabled);
        return mClockGridView;
    }

    private ArrayList<Bitmap> fillBitmaps(ArrayList<ClocksSetup> clocks) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        if (clocks == null) {
            return bitmaps;
        }
        int imageSize = (int) getResources().getDimension(R.dimen.clocks_layout_grid_image_size);
        for (ClocksSetup clocksSetup : clocks) {
            Bitmap bm = ClockUtils.decodeSampledBitmapFromFile(
                    ClockUtils.getGMDeviceFolderFullPath(getActivity()) + clocksSetup.getClockImageName(), imageSize, imageSize);
            if (bm != null) {
                bitmaps.add(clocksSetup.getPreloadedState() ? bm : ClockUtils.getCircularCroppedBitmap(bm));
            }
        }
        return bitmaps;
    }

    /** Reloads the watch faces into the grid when the host manager is ready. */
    public void resumeIfNotSycned() {
        WFLog.d(TAG, "resumeIfNotSycned()");
        if (mClockGridView == null || !HostManagerInterface.getInstance().IsAvailable()) {
            return;
        }
        ClockArrayList<ClocksSetup> clocks = ClockUtils.getClockSetupList(getActivity());
        mAdapter = new ClockFragmentAdapter(getActivity(), clocks, fillBitmaps(clocks),
                ClockUtils.getClockOrderSetupList(), false, this);
        mClockGridView.setAdapter(mAdapter);
    }

    /** Follows the watch face tab: refreshes the list when the tab is selected. */
    public void updateUIonListFragment(boolean watchFaceTabSelected) {
        WFLog.d(TAG, "updateUIonListFragment() - " + watchFaceTabSelected);
        if (watchFaceTabSelected) {
            isWFTabEnabled = ClockUtils.canWFTabBeEnabled(getContext());
            enableClockListFragment(isWFTabEnabled);
        }
    }

    /** Shows the list as usable or greyed out. */
    public void enableClockListFragment(boolean enable) {
        WFLog.d(TAG, "enableClockListFragment() enable : " + enable);
        if (mClockGridView != null) {
            mClockGridView.setEnabled(enable);
            mClockGridView.setAlpha(enable ? 1.0f : 0.4f);
            disableClockGridViewChildren(enable);
        }
    }

    /** Enables or disables each shown grid item. */
    public void disableClockGridViewChildren(boolean enable) {
        if (mClockGridView == null) {
            return;
        }
        for (int i = 0; i < mClockGridView.getChildCount(); i++) {
            mClockGridView.getChildAt(i).setEnabled(enable);
        }
    }

    /** Blocks item clicks while a watch face change is in progress. */
    public void setBlockItemClick(boolean block) {
        WFLog.d(TAG, "setBlockItemClick() - " + block);
        mBlockItemClick = block;
        if (mClockGridView != null) {
            mClockGridView.setEnabled(!block && isWFTabEnabled);
        }
    }

    /** The watch orders its faces by last use: the device supports it and the user chose it. */
    public boolean isSortbyRecent() {
        return ClockUtils.isSortbyRecentFeatureSupported(getContext(), mDeviceId)
                && HostManagerInterface.getInstance().getPreBooleanWithFilename(mDeviceId,
                ClockUtils.getWatchfacePrefFileName(mDeviceId), GlobalConst.PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY);
    }

    /** Nothing of its own to close; the back press ends the screen. */
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onDestroy() {
        if (mClockListFragment == this) {
            mClockListFragment = null;
        }
        super.onDestroy();
    }
}
