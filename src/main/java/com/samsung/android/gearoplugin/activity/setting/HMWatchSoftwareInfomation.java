/*
 * Reads seven version strings for the current watch from the "bnr_deviceinfo" preference file
 * through HostManagerInterface, and shows each one as the sub text of its own row in the inflated
 * layout. A row whose value is null or empty is hidden, sometimes along with its divider or
 * section title. onCreateView only inflates the layout. All reading and view lookup happens in
 * onStart through getActivity().findViewById, so the fragment's view must already be attached to
 * the activity by then. The work is repeated on every start.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMWatchSoftwareInfomation extends BaseFragment {
    private static String TAG = "HMWatchSoftwareInfomation";
    private HostManagerInterface mHostManagerInterface = null;
    private Activity mContext = null;
    private String mDeviceId = null;
    private SettingDoubleTextItem mOneUILayout;
    private SettingDoubleTextItem mTizenLayout;
    private SettingDoubleTextItem mSoftwareLayout;
    private SettingDoubleTextItem mKnoxLayout;
    private SettingDoubleTextItem mKnoxTizenLayout;
    private SettingDoubleTextItem mSELayout;
    private SettingDoubleTextItem mTimaLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View mView;
       // The view is inflated without being attached, and the rows are later found through the
       // activity rather than through this returned view.
       mView = inflater.inflate(R.layout.activity_watch_software_information, container, false);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mContext is only set on the first start and is then reused on later onStart calls.
        if(mContext == null) {
            mContext = getActivity();
        }
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.init(mContext);
        // The device ID is first looked up with the fragment's context and retried with the
        // activity if that gives null; a null result is still passed on to the preference reads.
        String mBTAddress = HostManagerUtils.getCurrentDeviceID(getContext());
        if (mBTAddress == null) {
            mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.i(TAG, "mBTAddress : " + mBTAddress);
        // All seven reads use the same file and device address; local names differ from keys, e.g.
        // tizenVersion comes from "ANDROID_VERSION".
        String OneUIVersion = mHostManagerInterface.getPreferenceWithFilename(mBTAddress, "bnr_deviceinfo", "ONE_UI");
        String knoxVersion = mHostManagerInterface.getPreferenceWithFilename(mBTAddress, "bnr_deviceinfo", "KNOX");
        String knoxTizenVersion = mHostManagerInterface.getPreferenceWithFilename(mBTAddress, "bnr_deviceinfo", "KNOX_SDK");
        String timaVersion = mHostManagerInterface.getPreferenceWithFilename(mBTAddress, "bnr_deviceinfo", "KNOX_TIMA");
        String seForTizenVersion = mHostManagerInterface.getPreferenceWithFilename(mBTAddress, "bnr_deviceinfo", "KNOX_SETIZEN");
        String tizenVersion = mHostManagerInterface.getPreferenceWithFilename(mBTAddress, "bnr_deviceinfo", "ANDROID_VERSION");
        String softwareVersion = mHostManagerInterface.getPreferenceWithFilename(mBTAddress, "bnr_deviceinfo", "SOFTWARE_VERSION");

        mOneUILayout = getActivity().findViewById(R.id.oneUI_version);
        mTizenLayout = getActivity().findViewById(R.id.tizen_version);
        // With no ONE_UI value, its row and the divider before the next row are hidden, and
        // mTizenLayout is restyled through setBackgroundWithRoundedCorner(1).
        if (OneUIVersion == null || OneUIVersion.isEmpty()) {
            mOneUILayout.setVisibility(View.GONE);
            getActivity().findViewById(R.id.tizen_versionDivider).setVisibility(View.GONE);
            mTizenLayout.setBackgroundWithRoundedCorner(1);
        } else {
            mOneUILayout.setSubText(OneUIVersion);
        }

        // Hiding this row leaves its divider alone; that divider is only hidden in the branch
        // above.
        if (tizenVersion == null || tizenVersion.isEmpty()) {
            mTizenLayout.setVisibility(View.GONE);
        } else {
            mTizenLayout.setSubText(tizenVersion);
        }

        mSoftwareLayout = getActivity().findViewById(R.id.software_version);
        if (softwareVersion == null || softwareVersion.isEmpty()) {
            mSoftwareLayout.setVisibility(View.GONE);
        } else {
            mSoftwareLayout.setSubText(softwareVersion);
        }
        mKnoxLayout = getActivity().findViewById(R.id.knox_version);
        TextView knoxVersionTitle = getActivity().findViewById(R.id.knox_version_title);
        // The section title is hidden only together with this row.
        if (knoxVersion == null || knoxVersion.isEmpty()) {
            mKnoxLayout.setVisibility(View.GONE);
            knoxVersionTitle.setVisibility(View.GONE);
        } else {
            mKnoxLayout.setSubText(knoxVersion);
        }

        mKnoxTizenLayout = getActivity().findViewById(R.id.knox_tizen_wearable_sdk_version);
        // Each of the last three rows hides its own divider together with the row.
        if (knoxTizenVersion == null || knoxTizenVersion.isEmpty()) {
            getActivity().findViewById(R.id.knox_tizenDivider).setVisibility(View.GONE);
            mKnoxTizenLayout.setVisibility(View.GONE);
        } else {
            mKnoxTizenLayout.setSubText(knoxTizenVersion);
        }

        mSELayout = getActivity().findViewById(R.id.se_for_tizen_version);
        if (seForTizenVersion == null || seForTizenVersion.isEmpty()) {
            getActivity().findViewById(R.id.se_for_tizenDivider).setVisibility(View.GONE);
            mSELayout.setVisibility(View.GONE);
        } else {
            mSELayout.setSubText(seForTizenVersion);
        }

        mTimaLayout = getActivity().findViewById(R.id.tima_version);
        if (timaVersion == null || timaVersion.isEmpty()) {
            getActivity().findViewById(R.id.timaDivider).setVisibility(View.GONE);
            mTimaLayout.setVisibility(View.GONE);
        } else {
            mTimaLayout.setSubText(timaVersion);
        }  
        // The action bar title is set only after all rows are filled.
        initActionBar(getString(R.string.settings_software_information));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A home press is only logged; the actual handling is left to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Log.i(TAG, "onOptionsItemSelected home");
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

    }


}
