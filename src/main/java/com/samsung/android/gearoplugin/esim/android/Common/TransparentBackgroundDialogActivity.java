/*
 * Runs eSIM notification actions on an activity with no visible content of its own, so only
 * dialogs and launched screens appear. onCreate reads the device id and passes the launching
 * intent to handleAction, finishing at once when it returns false. The network-enable path waits
 * for the host manager connection, looks up the profile, shows a non-cancelable progress dialog
 * and sends the enable request with EsimMessageHandler registered as the activation listener.
 * Message 6106 or a disconnect broadcast clears that listener, closes the dialog and finishes the
 * activity.
 */
package com.samsung.android.gearoplugin.esim.android.Common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;

import java.lang.ref.WeakReference;

public class TransparentBackgroundDialogActivity extends Activity {
    private static final String TAG = TransparentBackgroundDialogActivity.class.getSimpleName();

    private String mDeviceId;

    private CommonDialog mPrgDialog;
    /**
     * Holds the activity only through a weak reference, so the activation listener registered with
     * HostManagerInterface does not keep a finished activity reachable.
     */
    private final EsimMessageHandler mEsimMessageHandler = new EsimMessageHandler(this);

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(intent.getAction())) {
                EsimLog.dw(TAG, "onReceive() - Gear Disconnected");

                // The listener is cleared only when a progress dialog exists, because only the
                // network-enable path registers it.
                if (mPrgDialog != null) {
                    HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                    mPrgDialog.dismiss();
                    mPrgDialog = null;
                }

                finish();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        EsimLog.dw(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        mDeviceId = intent.getStringExtra("deviceid");

        // Even when finish() is requested here, onCreate goes on to register the receiver, so the
        // unregisterReceiver call in onDestroy always has a matching registration.
        if(!handleAction(intent)) {
            finish();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
        // Only senders holding this permission can deliver the disconnect broadcast to this
        // receiver.
        registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mReceiver);

        // No handling with action, SHOW_ACTIVATING_MESSAGE
        if(mPrgDialog != null) {
            HostManagerInterface.getInstance().setESimActivationSetupListener(null);
        }
    }

    /**
     * Returns true when the action is recognised and its extras pass the checks; host-manager work
     * runs later in a Runnable and calls finish() itself on failure. For example, TURN_ON_NETWORK
     * with profile_id set to "" returns false, so onCreate finishes the activity.
     */
    boolean handleAction(final Intent intent) {
        EsimLog.dw(TAG, "handleAction() - action : " + intent.getAction());

        if ("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.TURN_ON_NETWORK".equals(intent.getAction())) {

            if (!intent.hasExtra("profile_id")) {
                EsimLog.dw(TAG, "handleAction() - no profileId parameter");
                return false;
            }

            final String profileId = intent.getStringExtra("profile_id");

            // A present but null or empty profile_id is rejected the same way as a missing extra.
            if(TextUtils.isEmpty(profileId)) {
                EsimLog.ew(TAG, "handleAction() - wrong profileId : " + profileId);
                return false;
            }

            eSIMUtil.runWithHostManagerConnected(this, new Runnable() {
                @Override
                public void run() {
                    // The lookup happens inside the Runnable because it needs the host manager
                    // connection.
                    ProfileInfo profile = eSIMUtil.getProfile(TransparentBackgroundDialogActivity.this, profileId);

                    if (profile == null) {
                        EsimLog.ew(TAG, "handleAction() - wrong profileId : " + profileId);
                        finish();
                    } else {
                        EsimLog.dw(TAG, "handleAction() - target profileId : " + profileId);

                        // Any dialog from an earlier run is dismissed before the field is
                        // overwritten, so at most one progress dialog is tracked.
                        if (mPrgDialog != null) {
                            mPrgDialog.dismiss();
                        }

                        mPrgDialog = new CommonDialog(TransparentBackgroundDialogActivity.this, 0, 4, 0);
                        mPrgDialog.createDialog();
                        mPrgDialog.setMessage(getString(R.string.enabling_network, profile.getCarrierName()));
                        mPrgDialog.setCanceledOnTouchOutside(false);
                        // With both cancel routes disabled, the dialog closes only through message
                        // 6106, the disconnect receiver or code that dismisses it.
                        mPrgDialog.setCancelable(false);

                        mPrgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Clearing the field keeps onDestroy and the receiver from acting
                                // on a dialog that is already closed.
                                mPrgDialog = null;
                                HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                                finish();
                            }
                        });

                        // The listener is set before the request so the result message is
                        // delivered to this handler.
                        HostManagerInterface.getInstance().setESimActivationSetupListener(mEsimMessageHandler);
                        eSIMUtil.sendEnableProfileRequest(mDeviceId, profileId, false);
                    }
                }
            });
            return true;
        } else if ("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_ACTIVATING_MESSAGE".equals(intent.getAction())) {
            // The activity stays alive while the popup shows and finishes only when it is
            // dismissed.
            eSIMUtil.showActivatingPopup(this, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            return true;
        } else if ("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.GO_MOBILE_NETWORK".equals(intent.getAction()) ||
                "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.REGISTER_ESIM_CHINA_APP".equals(intent.getAction())) {
            EsimLog.dw(TAG, "will run after host manager connected");

            eSIMUtil.runWithHostManagerConnected(this, new Runnable() {
                @Override
                public void run() {
                    EsimLog.dw(TAG, "host manager connected");
                    // Launching before the SIM count check means the selection screen opens in
                    // both the one-SIM and two-SIM cases.
                    ActivityLauncher.launchSelectMobileNetworkActivity(TransparentBackgroundDialogActivity.this, mDeviceId, "setting");
                    // With two SIMs the selection dialog is shown on this activity and finishes it
                    // when dismissed, so it must stay until then.
                    if (SimCardUtil.getPhoneSimList(TransparentBackgroundDialogActivity.this).size() <= 1) {
                        finish();
                    }
                }
            });
            return true;
        }
        EsimLog.dw(TAG, "handleAction() - no defined action.");
        return false;
    }

    /**
     * Static so it holds no implicit reference to the activity; the weak reference is its only
     * link.
     */
    private static class EsimMessageHandler extends Handler {
        private final WeakReference<TransparentBackgroundDialogActivity> mActivity;

        EsimMessageHandler(TransparentBackgroundDialogActivity instance) {
            mActivity = new WeakReference<>(instance);
        }

        public void handleMessage(Message msg) {
            TransparentBackgroundDialogActivity activity = mActivity.get();
            // A message that arrives after the activity has been collected is logged and dropped.
            if (activity == null) {
                EsimLog.dw(TAG, "EsimMessageHandler::handleMessage() - activity is null");

                return;
            }

            EsimLog.dw(TAG, "EsimMessageHandler::handleMessage() - msg : " + msg.what);

            switch (msg.what) {
                // Only 6106 is acted on; any other code is just logged.
                case 6106:
                    // Without a progress dialog the message does nothing, not even finish(), so a
                    // stray 6106 cannot close the activity on another path.
                    if(activity.mPrgDialog != null) {
                        HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                        activity.mPrgDialog.dismiss();
                        activity.mPrgDialog = null;
                        activity.finish();
                    }
                    break;
            }
        }
    }
}
