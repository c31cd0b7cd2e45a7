/*
 * Shows a static information screen listing what a backup includes. onCreateView inflates the
 * layout and fills each line with a resource string behind a "- " prefix, and the last line is a
 * note with no prefix. On a configuration change the fragment detaches and re-attaches itself so
 * the view is rebuilt with the new resources.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMBackuInfoActivity extends BaseFragment {

    public static final String TAG = HMBackuInfoActivity.class.getSimpleName();

    private String mDeviceId = null;
    private Context mContext;
    private HostManagerInterface mHostManagerInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView()");
        mContext = getActivity();
        View view = inflater.inflate(
                R.layout.activity_backup_info,container, false);
        initText(view);
        initActionBar(getString(R.string.more_information));
        return view;
    }

    private void initText(View view) {
        TextView titleTextView = view.findViewById(R.id.what_is_backed_up_title);
        // The title scrolls as a marquee with no repeat limit (-1); setSelected(true) is needed
        // for the marquee to start moving.
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTextView.setMarqueeRepeatLimit(-1);
        titleTextView.setSelected(true);

        TextView appNameTextView = view.findViewById(R.id.backup_info_1);
        appNameTextView.setText(new StringBuilder().append("- ").append(getResources().getText(R.string.info_app_data_and_settings_for_preloaded_apps)).toString());

        TextView backupstatus = view.findViewById(R.id.backup_info_2);
        backupstatus.setText(new StringBuilder().append("- ").append(getResources().getText(R.string.info_list_apps_downloaded_and_installed)).toString());

        TextView backupSize = view.findViewById(R.id.backup_info_3);
        backupSize.setText(new StringBuilder().append("- ").append(getResources().getText(R.string.info_watch_face_settings_current_watch_face_current_order)).toString());

        TextView widget = view.findViewById(R.id.backup_info_4);
        widget.setText(new StringBuilder().append("- ").append(getResources().getText(R.string.info_app_and_widget_settings)).toString());

        TextView systemSettings = view.findViewById(R.id.backup_info_5);
        systemSettings.setText(new StringBuilder().append("- ").append(getResources().getText(R.string.info_system_settings_display_input_sound_vibration_settings)).toString());

        TextView appBackupLoc = view.findViewById(R.id.backup_info_6);
        // This closing note is set without the "- " prefix, which sets it apart from the list
        // above.
        appBackupLoc.setText(getResources().getText(R.string.info_some_large_files_wont_be_backed_up));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set here and again in onCreateView, so it is available from onCreate onward.
        mContext =  getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        // The device id is fetched only while the field is still null.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Clears the context reference when the fragment is destroyed.
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and re-attaching runs onCreateView again, so the layout and strings are
        // inflated for the new configuration. commitAllowingStateLoss lets the transaction commit
        // even after state has been saved.
        getFragmentManager().beginTransaction()
                .detach(this).attach(this).commitAllowingStateLoss();
    }

}
