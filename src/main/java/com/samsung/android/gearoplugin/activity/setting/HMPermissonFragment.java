/*
 * Builds the permissions explanation screen. onCreateView inflates the layout and adjusts it by
 * platform level and region, and onStart sets the action bar title. On API levels above 30 the
 * storage label switches to the files-and-media wording. The notification and system-alert rows
 * are revealed only when SharedCommonUtils.isChinaModel reports true for the host activity. From
 * Android S onward the nearby-devices row appears, with its description built from a format
 * string.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMPermissonFragment extends BaseFragment {
    private static String TAG = "HMPermissonFragment";
    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");

        rootView = inflater.inflate(R.layout.fragment_permission, container, false);
        TextView textView = rootView.findViewById(R.id.permission_storage_tv);

        // SDK_INT > 30 means API 31 or later, which is the same threshold as the
        // Build.VERSION_CODES.S check below, so both changes always apply together.
        if (Build.VERSION.SDK_INT > 30) {
            Log.i(TAG, "onCreateView() Build.VERSION.SDK_INT > 30");
            textView.setText(R.string.oobe_permission_files_and_media_title);
        } else {
            textView.setText(R.string.oobe_permission_storage_title);
        }

        // When this check is false, the two rows keep the visibility given to them in the layout.
        if (SharedCommonUtils.isChinaModel(getActivity())) {
            // notification
            rootView.findViewById(R.id.permission_notification_layout).setVisibility(View.VISIBLE);

            // system alert
            rootView.findViewById(R.id.permission_system_alert_layout).setVisibility(View.VISIBLE);
        }

        // Below S the nearby-devices row keeps its layout visibility. On S and later the watch
        // noun string fills the description's format argument before the text is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            View llNearLayout = rootView.findViewById(R.id.ll_nearby_devices);
            llNearLayout.setVisibility(View.VISIBLE);
            String text = getString(R.string.oobe_permissions_nearby_desc, getString(R.string.oobe_permissions_nearby_watch));
            TextView tvNearDesc = rootView.findViewById(R.id.tv_nearby_devices_description);
            tvNearDesc.setText(text);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        initActionBar(getString(R.string.oobe_permissions));

        super.onStart();
    }
}
