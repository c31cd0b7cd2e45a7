/*
 * Keeps the sort-by-recent choice for the watch face list in memory. loadSortBySettings reads it
 * from the device's watch face preference file through HostManagerInterface, and isSortByRecent
 * returns the cached value. setSortByRecent changes only the cached value, not the stored
 * preference.
 */
package com.samsung.android.gearoplugin.watchface.view.mywflist;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;

public class MyWfListUiBase extends WfSubFragment {
    private static final String TAG = MyWfListUiBase.class.getSimpleName();
    private boolean mIsSortByRecent = false;

    public void loadSortBySettings(String deviceId) {
        mIsSortByRecent = getSortByRecent(deviceId);
        WFLog.i(TAG, "loadSortbySettings() - isSortByRecent : " + mIsSortByRecent);
    }

    public void setSortByRecent(boolean isSortByRecent) {
        mIsSortByRecent = isSortByRecent;
    }

    public boolean isSortByRecent() {
        return mIsSortByRecent;
    }

    /**
     * The preference file name is derived from the device id, so each connected device keeps its
     * own setting.
     */
    public boolean getSortByRecent(String deviceId) {
        String fileName = WatchfaceUtils.getWatchfacePrefFileName(deviceId);
        boolean value = HostManagerInterface.getInstance().getPreBooleanWithFilename(
                deviceId, fileName, GlobalConst.PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY);
        WFLog.d(TAG, "getSortByRecent() - " + value);
        return value;

    }

    @SuppressWarnings("unused")
    public boolean isSupportAodFeature () {
        return HostManagerInterface.getInstance().getWatchfaceSetting() != null;
    }

    public boolean isDeviceConnected () {
        return WatchfaceUtils.isDeviceConnectedByBT(getContext());
    }
}
