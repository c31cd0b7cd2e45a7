/*
 * Shows the watch's phone number during setup and lets the user agree to or skip automatic call
 * forwarding, then moves on to the completion step. onCreate reads the device id from the host
 * activity's launch intent and registers a disconnect receiver, which onDestroy unregisters.
 * onCreateView inflates the layout and passes it to initView, which fills in the number and wires
 * the two bottom buttons. Both buttons log the choice and open the completion screen through the
 * activity captured in onAttach; only agree also sends the forwarding requests. The device id must
 * be resolved in onCreate because initView, the buttons and the receiver all read it.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class SetupWizardAutoCallforwardingFragment extends Fragment {

    private final static String TAG = SetupWizardAutoCallforwardingFragment.class.getSimpleName();

    private Activity mContext;
    private String mDeviceId;
    protected Activity mActivity;
    private Intent mLaunchIntent = null;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        mLaunchIntent = getActivity().getIntent();
        // The "device_address" extra wins over "deviceid"; if neither extra is present, mDeviceId
        // stays null and is passed on as null.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");

        // Only senders holding this permission can deliver the disconnect broadcast; the receiver
        // stays registered on the host activity until onDestroy.
        mContext.registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.activity_setupwizard_auto_call_forwarding_fragment,
                container, false);

        // A failure while adjusting the logo margin is printed and ignored, so the rest of the
        // view is still built.
        try {
            View logoView = view.findViewById(R.id.app_logo);
            HostManagerUtils.adjustLogoMargin(logoView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initView(view);

        // Lets the content lay out behind the system bars while keeping insets stable across bar
        // visibility changes.
        mContext.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // isInMultiWindowMode only exists from API 24, so older devices keep the default layout.
        if (Build.VERSION.SDK_INT >= 24 /** Build.VERSION_CODES.N */) {

            // In multi-window mode the in-layout action bar is shown, the main title is hidden,
            // and the scroll view is handed to setMultiViewActionbar.
            if (getActivity().isInMultiWindowMode()) {
                Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0xffffdfff);
                final ScrollView scrollView = (ScrollView) view.findViewById(R.id.content_scrollview);
                HostManagerUtils.setMultiViewActionbar(getActivity(), scrollView);
                LinearLayout actionBar = (LinearLayout) view.findViewById(R.id.actionbar_layout);
                actionBar.setVisibility(View.VISIBLE);
                TextView mainTitleView = (TextView) view.findViewById(R.id.main_title_view);
                mainTitleView.setVisibility(View.GONE);
            }

        }
        return view;
    }

    private void initView(View view) {
        Log.d(TAG, "initView()");

        TextView bodyTextView = (TextView) view.findViewById(R.id.body_message_textview_first);

        // Builds the label, a newline and ": ", then the formatted wearable number looked up by
        // mDeviceId.
        String gearPhoneNumber = getResources()
                                         .getString(R.string.gear_phone_number)
                                         + "\n: "
                                         + CallforwardingUtil.getFormatGearPhoneNumber(mContext,
                                                                                       CallforwardingUtil.getWearableNumber(mDeviceId));
        bodyTextView.setText(gearPhoneNumber);

        SetupwizardBottomLayout mBottomLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);

        // button index 1: agree
        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "click agree button");
                LoggerUtil.insertLog(mContext, "G002", "AGREE");
                SALogUtil.insertSALog("600", 6001L, "Agree");

                // Agree sends the agreement first, then requests auto call forwarding with check
                // set to true, and only then leaves the screen.
                CallforwardingUtil.sendCallForwardAgree(mDeviceId);

                CallforwardingUtil.sendAutoCallForward(mContext, mDeviceId, true /* check */);

                // mActivity is the activity captured in onAttach, not mContext.
                SetupWizardUtils.launchCompleteActivity(mActivity);
            }
        });

        // button index 0: skip
        mBottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "click skip button");
                LoggerUtil.insertLog(mContext, "G002", "SKIP");
                SALogUtil.insertSALog("600", 6000L, "Skip");

                SetupWizardUtils.launchCompleteActivity(mActivity);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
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
        // Balances the registerReceiver call in onCreate on the same activity.
        mContext.unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive() - action : " + action);

            // On a disconnect broadcast the flow returns to the welcome activity for the same
            // device.
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(action)) {
                HostManagerUtils.startTUHMWelcomeActivity(mContext, mDeviceId);
            }
        }
    };
}
