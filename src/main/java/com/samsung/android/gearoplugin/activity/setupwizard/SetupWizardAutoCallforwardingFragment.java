/*
 * Setup wizard screen that shows the watch's phone number and lets the user agree to or skip
 * automatic call forwarding. The device id comes from the host activity's launch intent in
 * onCreate and is used both for the displayed number and for the forwarding requests sent on
 * agree. The agree and skip buttons both end by asking the host, which must be an
 * HMLaunchActivity, to show its completion screen. Between onCreate and onDestroy a receiver
 * watches for a disconnect broadcast and sends the user to the welcome activity for the same
 * device.
 */
package com.samsung.android.gearoplugin.activity.setupwizard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class SetupWizardAutoCallforwardingFragment extends Fragment {
    private static final String TAG = SetupWizardAutoCallforwardingFragment.class.getSimpleName();

    private Intent mLaunchIntent = null;
    /**
     * Stays null when the launch intent has neither id extra; it is then passed on as is to
     * CallforwardingUtil and the welcome activity.
     */
    private String mDeviceId;
    /**
     * The activity captured in onCreate; the receiver is registered and later unregistered through
     * this same object so the pair matches.
     */
    private Activity mContext;

    /**
     * Set in onAttach and cast to HMLaunchActivity when the wizard advances, so a host of any
     * other type fails with ClassCastException.
     */
    protected Activity mActivity;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d(TAG, "onReceive() - action : " + action);

            // Any other action is ignored.
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(action)) {
                HostManagerUtils.startTUHMWelcomeActivity(mContext, mDeviceId);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mLaunchIntent = (getActivity()).getIntent();
        // "device_address" is checked first, so if both extras are present it wins over
        // "deviceid".
        if(mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")){
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")){
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
        // Only senders holding the given permission are delivered, and with a null handler
        // onReceive runs on the main thread.
        mContext.registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    private void launchCompleteActivity() {
        Log.d(TAG, "launchCompleteActivity()");
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        myActivity.launchCompleteActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_setupwizard_auto_call_forwarding_fragment, container, false);
        // A failure to adjust the logo margin is only printed, so the rest of the view is still
        // built.
        try {
            HostManagerUtils.adjustLogoMargin(view.findViewById(R.id.app_logo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView(view);
        // These flags let the layout extend under the status bar while keeping the content insets
        // stable.
        mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // isInMultiWindowMode exists only from API 24, so the version check must come first; in
        // multi-window the custom action bar is shown and the large title is hidden.
        if (Build.VERSION.SDK_INT >= 24 && getActivity().isInMultiWindowMode()){
        	Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
        	// Only the light status bar bit is cleared; the fullscreen flags set just above stay.
        	getActivity().getWindow().getDecorView().setSystemUiVisibility(
        			getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        	HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView)view.findViewById(R.id.content_scrollview));
        	((LinearLayout)view.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
        	((TextView)view.findViewById(R.id.main_title_view)).setVisibility(View.GONE);
        }
        return view;
    }

    private void initView(View view){
        Log.d(TAG, "initView()");

        // get Gear phone number
        TextView msgTextView = (TextView)view.findViewById(R.id.body_message_textview_first);
        // The label is followed by a newline and ": ", then the wearable number for mDeviceId as
        // formatted by CallforwardingUtil.
        msgTextView.setText(getResources().getString(R.string.gear_phone_number) + "\n: " + CallforwardingUtil.getFormatGearPhoneNumber(mContext , CallforwardingUtil.getWearableNumber(mDeviceId)));

        // for bottom button layout: 1 is the agree button, 0 the skip button
        SetupwizardBottomLayout bottomLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);
        bottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "click agree button");
                LoggerUtil.insertLog(mContext, "G002", "AGREE");
                SALogUtil.insertSALog("600", 6001L, "Agree");
                // The agreement and the auto-forwarding setting of true are both sent before the
                // wizard moves on to the completion screen.
                CallforwardingUtil.sendCallForwardAgree(mDeviceId);
                CallforwardingUtil.sendAutoCallForward(mContext, mDeviceId, true);
                launchCompleteActivity();
            }
        });
        bottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "click skip button");
                LoggerUtil.insertLog(mContext, "G002", "SKIP");
                SALogUtil.insertSALog("600", 6000L, "Skip");
                launchCompleteActivity();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "inside onPause()");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestory() starts");
        super.onDestroy();
        // Matches the registration in onCreate; without it the activity would keep a registered
        // receiver after this fragment is gone.
        mContext.unregisterReceiver(mReceiver);
    }
}
