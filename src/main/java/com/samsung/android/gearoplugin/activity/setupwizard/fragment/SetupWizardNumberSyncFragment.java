/*
 * Shows a setup wizard step that offers number sync for a paired device and routes the user onward
 * based on their choice and on a registration result that arrives asynchronously. onCreate reads
 * the device id from the launch intent and registers CallForwardHandler as the call forwarding
 * listener. It also registers a receiver for a disconnect broadcast, and onDestroy undoes both
 * registrations. The OK button sends a setup request and opens a browser; the handler later
 * records success, failure or cancel in boolean flags and brings the app's task to the front, so
 * onResume acts on those flags. Skip sends a negative request and either moves to the next step or
 * completes the wizard.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SetupWizardNumberSyncFragment extends Fragment {
    private static final String TAG = SetupWizardNumberSyncFragment.class.getSimpleName();

    /**
     * Reason codes carried in the "reason" bundle int when state is "false"; any other reason sets
     * no flag.
     */
    private static final int NUMBERSYNC_REGISTER_CANCEL = 0;
    private static final int NUMBERSYNC_REGISTER_FAILED = 1;

    /**
     * Created once per fragment instance and handed to HostManagerInterface in onCreate; it
     * reaches the fragment only through a weak reference.
     */
    private final CallForwardHandler mCallForwardHandler = new CallForwardHandler(this);

    private HostManagerInterface mHostManagerInterface;
    private Activity mContext = null;
    private Intent mLaunchIntent = null;
    private String mDeviceId;
    protected Activity mActivity;

    /**
     * Holds the fragment weakly so a pending message does not keep a destroyed fragment alive;
     * once it is collected, messages are dropped with a log line.
     */
    private static class CallForwardHandler extends Handler {
        private final WeakReference<SetupWizardNumberSyncFragment> mActivity;

        public CallForwardHandler(SetupWizardNumberSyncFragment activity) {
            mActivity = new WeakReference<SetupWizardNumberSyncFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetupWizardNumberSyncFragment activity = mActivity.get();
            if (activity == null) {
                Log.e(TAG, "CallForwardHandler() - activity is null");
                return;
            }

            Log.d(TAG, "CallForwardHandler() - msg.what : " + msg.what);

            // Every other message type is ignored after logging.
            if (msg.what != 6011) return;

            Bundle bundle = msg.getData();
            String state = bundle.getString("state");
            int reason = bundle.getInt("reason");

            Log.d(TAG, "state : " + state + ", reason : " + reason + ", activity : " + activity);

            // The state string is compared case-insensitively, so "TRUE" or "False" also match;
            // null or any other value sets no flag but still falls through to the task switch
            // below. Only flags are set here; acting on them is left to onResume, which runs once
            // the task is back in front.
            if ("true".equalsIgnoreCase(state)) {
                activity.isSucceedRegister = true;
            } else if ("false".equalsIgnoreCase(state)) {
                if (reason == NUMBERSYNC_REGISTER_FAILED) {
                    activity.isFailedRegister = true;
                } else if (reason == NUMBERSYNC_REGISTER_CANCEL) {
                    activity.isCanceledRegister = true;
                }
            } else {
                Log.e(TAG, "state : " + state);
            }

            // Bring this app's task back to the front after the registration result arrives
            ActivityManager am = (ActivityManager) activity.mContext.getSystemService(Activity.ACTIVITY_SERVICE);
            // Requests every recent task with flags value 2; a null list stops the switch, leaving
            // the flags set for the next onResume.
            List<ActivityManager.RecentTaskInfo> rtis = am.getRecentTasks(Integer.MAX_VALUE, 2);
            if (rtis == null) {
                Log.e(TAG, "recentTasks is null");
                return;
            }

            ActivityManager.RecentTaskInfo rti = null;
            int size = rtis.size();

            com.samsung.android.gearoplugin.util.Log.d(TAG, "recentTasksCount : " + size);

            // The first task whose base intent's component package equals this app's package wins,
            // and later matches are ignored; if none matches, nothing is moved.
            for (int i = 0; i < size; i++) {
                if (rtis.get(i).baseIntent.getComponent().getPackageName().equals(
                        activity.mContext.getPackageName())) {
                    Log.d(TAG, "find the package");
                    rti = rtis.get(i);
                    break;
                }
            }

            if (rti != null) {
                // A negative id means the task is not currently running, so it is not brought
                // forward; the move itself uses persistentId together with MOVE_TASK_WITH_HOME.
                if (rti.id > -1) {
                    Log.d(TAG, "move task to front");
                    am.moveTaskToFront(rti.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }

    /**
     * On the disconnect broadcast, leaves the wizard for the welcome screen for the same device
     * id; onCreate registers it with a permission, so only senders holding that permission reach
     * it.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "oReceive() - action : " + action);

            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(action)) {
                HostManagerUtils.startTUHMWelcomeActivity(mContext, mDeviceId);
            }
        }
    };

    /**
     * isSelectedOK is set only by the OK button, and the other three flags only by
     * CallForwardHandler. None are saved to savedInstanceState, so they last for this fragment
     * instance only.
     */
    private boolean isSelectedOK = false;
    private boolean isSucceedRegister = false;
    private boolean isFailedRegister = false;
    private boolean isCanceledRegister = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        // mContext is the hosting activity, used later for receiver registration, system services
        // and the dialog.
        mContext = getActivity();

        mLaunchIntent = getActivity().getIntent();
        // device_address takes priority over deviceid; if neither extra is present, mDeviceId
        // stays null and is passed on as null.
        if(mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }

        mHostManagerInterface = HostManagerInterface.getInstance();
        // Must be registered before OK can be pressed, or the registration result would have no
        // listener; it is cleared again in onDestroy.
        mHostManagerInterface.setCallForwardingListener(mCallForwardHandler);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
        mContext.registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // Writes "true" to prefNumbersyncDoNotAgain in PrefSettings as soon as the screen is
        // created, whichever button is later pressed.
        HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "PrefSettings",
                "prefNumbersyncDoNotAgain", String.valueOf(true));

        // Lets the content lay out behind the system bars.
        mContext.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.activity_setupwizard_number_sync_fragment, container, false);
        TextView title = rootView.findViewById(R.id.title_textView);
        TextView description = rootView.findViewById(R.id.msg_textview1);
        Button skipBtn = rootView.findViewById(R.id.button_skip);
        Button okBtn = rootView.findViewById(R.id.button_ok);

        title.setText(getResources().getString(R.string.number_sync_title));

        // Builds the body as a first paragraph and two dot-prefixed bullets separated by blank
        // lines, then desc4 with the OK label substituted into its format placeholder.
        description.setText(getString(R.string.number_sync_desc1) + "\n\n"
                + getString(R.string.number_sync_dot) + " " + getString(R.string.number_sync_desc2) + "\n\n"
                + getString(R.string.number_sync_dot) + " " + getString(R.string.number_sync_desc3) + "\n\n"
                + String.format(getString(R.string.number_sync_desc4) + "\n", getString(R.string.ok)));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "click ok button");
                // Recorded so that onResume treats a reported failure as an error only when the
                // user actually chose OK.
                isSelectedOK = true;
                CallforwardingUtil.sendNumberSyncSetupReq(mDeviceId, true);
                CallforwardingUtil.openNumberSyncBrowser(mContext,
                        "http://m.att.com/myatt/#/passthrough/manageNumberSync");
            }
        });

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d(TAG, "click no button");
                // When auto call forwarding is not hidden and is due next, switches
                // HMLaunchActivity to fragment 2008; otherwise ends the wizard. The cast assumes
                // the host activity is an HMLaunchActivity.
                CallforwardingUtil.sendNumberSyncSetupReq(mDeviceId, false);

                if (!CallforwardingUtil.isHiddenCallforwarding(mDeviceId)
                        && CallforwardingUtil.isNextAutoCallforwarding(mContext, mDeviceId)) {
                    Log.d(TAG, "launch activity - SetupWizardAutoCallforwardingFragment");
                    ((HMLaunchActivity) mActivity).updateFragment(2008, null);
                } else {
                    SetupWizardUtils.launchCompleteActivity(mActivity);
                }
            }
        });

        Configuration config = getResources().getConfiguration();
        // The arrow image is mirrored for right-to-left layouts.
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ((ImageView) rootView.findViewById(R.id.Restoreimage)).setImageResource(R.drawable.setupwizard_bottom_arrow_prev);
        } else {
            ((ImageView) rootView.findViewById(R.id.Restoreimage)).setImageResource(R.drawable.setupwizard_bottom_arrow_next);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // mActivity is the reference used for navigation calls; it is set here, before onCreate
        // runs.
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "isSelectedOK : " + isSelectedOK + ", isCanceledRegister : " + isCanceledRegister + ", isSucceedRegister : " + isSucceedRegister + ", isFailedRegister : " + isFailedRegister);

        // A cancel or a success finishes the wizard. A failure only matters after OK, and the flag
        // is cleared first so showErrorPopup is called once per reported failure rather than on
        // every resume; a failure without OK stays set but is ignored.
        if (isCanceledRegister || isSucceedRegister) {
            SetupWizardUtils.launchCompleteActivity(mActivity);
        } else {
            if (isSelectedOK && isFailedRegister) {
                isFailedRegister = false;
                showErrorPopup();
            }

        }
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

        // Detaches the listener so no further results are delivered, then unregisters the receiver
        // that onCreate registered on the same context.
        mHostManagerInterface.setCallForwardingListener(null);
        mContext.unregisterReceiver(mReceiver);
    }

    private void showErrorPopup() {
        Log.d(TAG, "showErrorPopup()");
        // Builds a dialog on the activity context with the number sync error text; it cannot be
        // cancelled by touching outside, and both of its buttons just dismiss it.
        CommonDialog mErrorDialog = new CommonDialog(mContext, 0, 0, 1);
        mErrorDialog.createDialog();
        mErrorDialog.setMessage(getString(R.string.number_sync_error_msg));
        mErrorDialog.setCanceledOnTouchOutside(false);
        mErrorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg) {
                Log.d(TAG, "mErrorDialog::onClick()");
                mErrorDialog.dismiss();
            }
        });

        mErrorDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg) {
                mErrorDialog.dismiss();
            }
        });
    }
}
