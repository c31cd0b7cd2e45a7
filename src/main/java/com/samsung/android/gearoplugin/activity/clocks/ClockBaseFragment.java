/*
 * Base for clock settings fragments that edit a watch face's result XML through temporary copies.
 * doInit records the package name, copies <package>_result.xml to a _temp file unless the clock is
 * newly created, and builds three full paths (original, temp and gear temp) under the device
 * folder. doCancel and deleteTempFiles pass those paths to ClockUtils.deleteTempFiles.
 * onBackPressed first lets a child customization or detail fragment handle the press and cleans up
 * itself only when neither is shown. doInit must run first, since the paths are empty strings
 * until then.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeMenuFragment;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public abstract class ClockBaseFragment extends BaseFragment {
    private static final String TAG = "ClockBaseFragment";
    protected String mOriginalXMLPath = "";
    protected String mTempXMLPath = "";
    protected String mGearTempXMLPath = "";
    protected String mPackageName = null;
    private View mCustomActionBarView = null;

    /**
     * For package "com.x" with isFromCreateClock false, com.x_result.xml is copied to
     * com.x_result_temp.xml; the three paths are built in both cases.
     */
    protected void doInit(String packageName, boolean isFromCreateClock) {
        WFLog.i(TAG, "doInit() - packageName : " + packageName + " / isFromCreateClock : " + isFromCreateClock);
        FragmentActivity currentActivity = getActivity();
        mPackageName = packageName;

        String originalFileName;
        String originalFileNameTemp;
        if (!isFromCreateClock) {
            originalFileName = mPackageName + "_result.xml";
            originalFileNameTemp = originalFileName.replace(".xml", "_temp.xml");
            ClockUtils.copyFileFromXML(currentActivity, originalFileName, originalFileNameTemp);
        }
        // These paths put the device-folder path in front of the same names; the copy above is
        // given bare file names.
        mOriginalXMLPath = ClockUtils.getGMDeviceFolderFullPath(currentActivity) + mPackageName + "_result.xml";
        mTempXMLPath = ClockUtils.getGMDeviceFolderFullPath(currentActivity) + mPackageName + "_result_temp.xml";
        mGearTempXMLPath = ClockUtils.getGMDeviceFolderFullPath(currentActivity) + mPackageName + "_result_gear_temp.xml";
    }

    /**
     * Always reports the cancel as handled.
     */
    protected boolean doCancel() {
        WFLog.i(TAG, "doCancel()");
        deleteTempFiles();

        return true;
    }

    protected void deleteTempFiles() {
        ClockUtils.deleteTempFiles(mOriginalXMLPath, mTempXMLPath, mGearTempXMLPath);
    }

    public boolean onBackPressed() {
        WFLog.i(TAG, "onBackPressed()");

        // Looks only at the fragment now in this fragment's clock_detail_setting_fragment
        // container, through the child fragment manager.
        Fragment currentFragment = this.getChildFragmentManager().findFragmentById(R.id.clock_detail_setting_fragment);
        if (currentFragment instanceof WfCustomizeMenuFragment) {
            WFLog.i(TAG, "onBackPressed() calling CustomizationMenuSettingsFragment back press");
            return ((WfCustomizeMenuFragment) currentFragment).onBackPressed();
        } else if (currentFragment instanceof ClockDetailSettingFragment) {
            WFLog.i(TAG, "onBackPressed() calling ClockDetailSettingFragment back press");
            return ((ClockDetailSettingFragment) currentFragment).onBackPressed();
        } else {
            WFLog.i(TAG, "onBackPressed() else ");
            // Temp files are removed only on this fallback path; otherwise the child fragment's
            // own result is returned.
            deleteTempFiles();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        // Drops the view reference before the base class destroys the fragment.
        mCustomActionBarView = null;
        super.onDestroy();
    }
}
