/*
 * Activity whose launching intent action picks one eSIM task: it shows a dialog or opens the
 * mobile network screen, then closes when that dialog ends, when the watch disconnects, or at once
 * if the action is not handled. For TURN_ON_NETWORK it shows a progress dialog, registers
 * EsimMessageHandler as the activation setup listener, and sends an enable-profile request.
 * Message 6106 on that handler closes the dialog and the activity. mPrgDialog is shared by the
 * receiver, the dismiss listener, the handler and onDestroy, and each of them clears the listener
 * when it drops the dialog.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;

import java.lang.ref.WeakReference;

public class TransparentBackgroundDialogActivity extends Activity {
    private static final String TAG = TransparentBackgroundDialogActivity.class.getSimpleName();
    /**
     * Read from the "deviceid" extra in onCreate; it is null if the extra is absent, and is passed
     * on unchecked to the enable request and the network screen.
     */
    private String mDeviceId;
    /**
     * Handles the disconnect broadcast by finishing the activity, whether or not a progress dialog
     * is showing.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(action)) {
                EsimLog.dw(TAG, "onReceive() - Gear Disconnected");
                // The listener is cleared before dismissing, so no reply reaches the handler after
                // the dialog is gone.
                if (mPrgDialog != null) {
                    HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                    mPrgDialog.dismiss();
                    mPrgDialog = null;
                }
                finish();
            }
        }
    };
    /**
     * Static nested class holding the activity only through a WeakReference, so the registered
     * listener does not keep a finished activity reachable.
     */
    private final EsimMessageHandler mEsimMessageHandler = new EsimMessageHandler(this);
    private CommonDialog mPrgDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        EsimLog.dw(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("deviceid");
        // An unhandled intent finishes the activity, but the receiver below is still registered
        // and is removed in onDestroy.
        if (!handleAction(intent)) {
            finish();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
        // The permission argument limits delivery to broadcasts from senders holding that
        // permission.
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
        // A non-null dialog here means the TURN_ON_NETWORK flow did not end through its dismiss
        // listener, so the listener is still registered and must be removed.
        if (mPrgDialog != null) {
            HostManagerInterface.getInstance().setESimActivationSetupListener(null);
        }
    }

    /**
     * Returns true once a known action has started its work, and false for an unknown action or a
     * missing or empty profile_id. For example, TURN_ON_NETWORK with profile_id "" logs an error
     * and returns false, and onCreate then finishes.
     */
    boolean handleAction(Intent intent) {
        EsimLog.dw(TAG, "handleAction() - action : " + intent.getAction());
        if ("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.TURN_ON_NETWORK".equals(intent.getAction())) {
            if (!intent.hasExtra("profile_id")) {
                EsimLog.dw(TAG, "handleAction() - no profileId parameter");
            } else {
                final String profileId = intent.getStringExtra("profile_id");
                if (TextUtils.isEmpty(profileId)) {
                    EsimLog.ew(TAG, "handleAction() - wrong profileId : " + profileId);
                } else {

                    eSIMUtil.runWithHostManagerConnected(this, new Runnable() {
                        @Override
                        public void run() {
                            // A null result means the id matches no stored profile, so the
                            // activity closes without sending any request.
                            final ProfileInfo profileInfo = eSIMUtil.getProfile(TransparentBackgroundDialogActivity.this, profileId);
                            if (profileInfo == null) {
                                EsimLog.ew(TAG, "handleAction() - wrong profileId : " + profileId);
                                finish();
                            } else {
                                EsimLog.dw(TAG, "handleAction() - target profileId : " + profileId);
                                if (mPrgDialog != null) {
                                    mPrgDialog.dismiss();
                                }
                                mPrgDialog = new CommonDialog(TransparentBackgroundDialogActivity.this, 0, 4, 0);
                                mPrgDialog.createDialog();
                                mPrgDialog.setMessage(getString(R.string.enabling_network, profileInfo.getCarrierName()));
                                // With both cancel paths off, the dialog stays until reply 6106, a
                                // disconnect or the activity's destruction.
                                mPrgDialog.setCanceledOnTouchOutside(false);
                                mPrgDialog.setCancelable(false);
                                // Every dismissal, from any path, ends here: the field is cleared,
                                // the listener is removed and the activity finishes.
                                mPrgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        mPrgDialog = null;
                                        HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                                        finish();
                                    }
                                });
                                // The listener is set before the request is sent, so an early
                                // reply is not missed.
                                HostManagerInterface.getInstance().setESimActivationSetupListener(mEsimMessageHandler);
                                eSIMUtil.sendEnableProfileRequest(mDeviceId, profileId, false);
                            }
                        }
                    });

                    return true;
                }

            }
        } else if ("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_ACTIVATING_MESSAGE".equals(intent.getAction())) {
            // Nothing is started afterwards; the activity lives only as long as the activating
            // popup.
            eSIMUtil.showActivatingPopup(this, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            return true;
        } else if ("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.GO_MOBILE_NETWORK".equals(intent.getAction())
                || "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.REGISTER_ESIM_CHINA_APP".equals(intent.getAction())) {
            EsimLog.dw(TAG, "will run after host manager connected");
            // Both actions open the same network selection screen with the source "setting", and
            // this activity is not finished here.
            eSIMUtil.runWithHostManagerConnected(this, new Runnable() {
                @Override
                public void run() {
                    EsimLog.dw(TAG, "host manager connected");
                    ActivityLauncher.launchSelectMobileNetworkActivity(TransparentBackgroundDialogActivity.this, mDeviceId, "setting");
                }
            });
            return true;
        } else {
            EsimLog.dw(TAG, "handleAction() - no defined action.");
        }
        return false;
    }

    private static class EsimMessageHandler extends Handler {
        private final WeakReference<TransparentBackgroundDialogActivity> mActivity;

        EsimMessageHandler(TransparentBackgroundDialogActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns early if the activity has already been collected, so late replies are
            // ignored.
            TransparentBackgroundDialogActivity activity = mActivity.get();
            if (activity == null) {
                EsimLog.dw(TAG, "EsimMessageHandler::handleMessage() - activity is null");
                return;
            }

            EsimLog.dw(TAG, "EsimMessageHandler::handleMessage() - msg : " + msg.what);

            switch (msg.what) {
                // Acted on only while a dialog is tracked, so a repeated 6106 after dismissal does
                // nothing.
                case 6106:
                    if (activity.mPrgDialog != null) {
                        HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                        activity.mPrgDialog.dismiss();
                        activity.mPrgDialog = null;

                        activity.finish();
                    }
                    break;
                // Any other message code is logged above and otherwise ignored.
                default:
                    break;
            }
        }
    }

}
