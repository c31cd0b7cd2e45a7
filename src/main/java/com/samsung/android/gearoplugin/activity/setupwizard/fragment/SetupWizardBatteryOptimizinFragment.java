/*
 * Shows the setup wizard step that asks the user to exempt the accessory package from battery
 * optimization, then ends the wizard. onCreate makes sure the host manager interface is
 * initialised and resolves the device id and name. Skip stores a cancel flag in shared preferences
 * and moves on. OK opens the system exemption dialog unless the exemption is already granted, and
 * that dialog's result returns through onActivityResult under request code 5001. Every path that
 * advances goes through launchNextActivity, which either finishes the activity for the mobile plan
 * flow or opens the completion screen.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SetupWizardBatteryOptimizinFragment extends Fragment {
    private static final String TAG = SetupWizardBatteryOptimizinFragment.class.getSimpleName();
    /**
     * Set from getActivity() in onCreate; it is used for resources, shared preferences, the power
     * service and the launch helpers.
     */
    private Activity mContext;
    protected Activity mActivity;

    private String mDeviceName = null;
    private String mDeviceId;

    private Intent mLaunchIntent = null;

    private TextView mPrevButton;
    private TextView mNextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the shared interface when it is not yet available, because every click
        // handler and launch step below logs through it.
        if(!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }
        mContext = this.getActivity();
        mLaunchIntent = this.getActivity().getIntent();

        // This step reads the id from the "deviceId" extra only.
        if(mLaunchIntent != null && mLaunchIntent.hasExtra("deviceId")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceId");
        }

        if(mLaunchIntent != null && mLaunchIntent.hasExtra("device_name")) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }

        // The name lookup runs before the fallback below, so it uses the id from the intent, which
        // may still be null.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }

        // isEmpty treats both null and "" as missing, and either case falls back to the current
        // device id.
        if(TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View displayView = inflater.inflate(R.layout.activity_setupwizard_battery_optimizing_fragment, container, false);

        mPrevButton = (TextView) displayView.findViewById(R.id.start_text_button);
        // Skip marks the step as cancelled and advances without asking for the exemption.
        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HostManagerInterface.getInstance().HMlogging(TAG, "Click Skip...");
                LoggerUtil.insertLog(mContext, "H013", "Skip");
                // Mode 0 keeps the file private to the app. commit() writes synchronously, so the
                // flag is stored before the next screen starts.
                SharedPreferences.Editor editor= mContext.getSharedPreferences("scs_pref_DOZE", 0).edit();
                editor.putBoolean("isCanceled", true);
                editor.commit();
                launchNextActivity();
            }
        });

        mNextButton = (TextView) displayView.findViewById(R.id.end_text_button);
        // OK may leave this screen open while the system dialog is shown; advancing then waits for
        // onActivityResult.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HostManagerInterface.getInstance().HMlogging(TAG, "Click OK...");
                LoggerUtil.insertLog(mContext, "H013", "OK");
                launchOptimizingPermissionPopup();
            }
        });

        setView(displayView);

        // isInMultiWindowMode exists only from API 24. In multi-window mode the light status bar
        // flag is cleared, the in-layout action bar is shown and the large title is hidden.
        if (Build.VERSION.SDK_INT >= 24 && getActivity().isInMultiWindowMode()) {
            Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
            getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView)displayView.findViewById(R.id.content_scrollview));
            LinearLayout actionbar = (LinearLayout) displayView.findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout);
            actionbar.setVisibility(View.VISIBLE);
            TextView main_title = (TextView) displayView.findViewById(R.id.main_title_view);
            main_title.setVisibility(View.GONE);
        }
        return displayView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        com.samsung.android.gearoplugin.util.Log.i(TAG, "onConfigurationChanged");
        // Multi Window.
        if (Build.VERSION.SDK_INT >= 24) {
            if (getActivity().isInMultiWindowMode()) {
                Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView)getView().findViewById(R.id.content_scrollview));
                LinearLayout actionbar = (LinearLayout) getView().findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout);
                actionbar.setVisibility(View.VISIBLE);
                TextView main_title = (TextView) getView().findViewById(R.id.main_title_view);
                main_title.setVisibility(View.GONE);
            } else {
                Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                // Replaces all system UI flags with a stable full-screen layout, and passes 0 as
                // an extra argument to the action bar helper.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView)getView().findViewById(R.id.content_scrollview), 0);
                LinearLayout actionbar = (LinearLayout) getView().findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout);
                actionbar.setVisibility(View.GONE);
                TextView main_title = (TextView) getView().findViewById(R.id.main_title_view);
                main_title.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills both body paragraphs. The second one embeds the app name string through a format
     * argument.
     */
    private void setView(View view) {
        String accessoryModel = mContext.getResources().getString(R.string.gearmanager_app_name);
        String contentDescString1 = mContext.getResources().getString(R.string.keep_gear_connected_body_first);
        String contentDescString2 = mContext.getResources().getString(R.string.keep_gear_connected_body_second, accessoryModel);

        // Carrier models take different body strings, still with the same app name argument.
        if(HostManagerUtils.isVZWModel(mContext)) {
            contentDescString1 = mContext.getResources().getString(R.string.keep_gear_connected_body_first_vzw);
            contentDescString2 = mContext.getResources().getString(R.string.keep_gear_connected_body_second_vzw, accessoryModel);
        }

        TextView body_message1 = (TextView) view.findViewById(R.id.body_message_textview_first);
        body_message1.setText(contentDescString1);

        TextView body_message2 = (TextView) view.findViewById(R.id.body_message_textview_second);
        body_message2.setText(contentDescString2);

    }

    /**
     * On platforms older than API 23 nothing happens, so tapping OK leaves the screen as it is.
     */
    private void launchOptimizingPermissionPopup() {
        HostManagerInterface.getInstance().HMlogging(TAG, "launchOptimizingPermissionPopup()");
        Intent intent = new Intent();
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            // The exemption is checked for the fixed accessory package, not for this app.
            boolean isIgnored = pm.isIgnoringBatteryOptimizations("com.samsung.accessory");

            HostManagerInterface.getInstance().HMlogging(TAG, "isIgnored(com.samsung.accessory) = " + isIgnored);

            if (!isIgnored) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:com.samsung.accessory"));
                // Started from the activity rather than the fragment, so code 5001 reaches
                // onActivityResult here only if the host activity passes the result on.
                mActivity.startActivityForResult(intent, 5001);
            } else {
                //There is no need to show a popup.
                launchNextActivity();
            }
        }
    }

    /**
     * Ends this wizard step: the mobile plan flow finishes the activity, and otherwise the
     * completion screen is opened.
     */
    private void launchNextActivity() {
        HostManagerInterface.getInstance().HMlogging(TAG, "CM::launchNextActivity()");
        HMLaunchActivity mActivity = (HMLaunchActivity) this.mActivity;
        if(ActivityLauncher.isLaunchMobilePlanInOOBE(mContext, mDeviceId)) {
            this.getActivity().finish();
            return;
        }

        SetupWizardLaunchUtils.launchCompleteActivity(this.mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            /**
             * Check Battery Optimizing popup is confirmed or declined
             */
            case 5001:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP_OK");
                        launchNextActivity();
                        break;
                    // Nothing is stored on cancel, unlike Skip, so the cancel flag stays unset.
                    case Activity.RESULT_CANCELED:
                        Log.i(TAG, "onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP_CANCEL");
                        break;
                }
                    default:
                        break;
                }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "inside onPause()");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestory() starts");
        super.onDestroy();
    }
}
