/*
 * Shows a modal progress dialog while a watch connects or disconnects, built on CommonDialog.
 * createDialog inflates the layout, binds the views through getResourceID, builds and shows a
 * non-cancelable AlertDialog, then fills in the image, message and spinning animation through
 * setContent. Unless the mode is disconnect, the cancel button is enabled one second after
 * showing, and a tap sends message 103 to the caller's handler. In disconnect mode the button row
 * is hidden instead. Pressing Home broadcasts a shutdown action, opens the home screen, dismisses
 * the dialog and finishes the tracked activities.
 */
package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class ConnectDialog extends CommonDialog {
    private static final String TAG = ConnectDialog.class.getSimpleName();
    /**
     * Operation modes kept in mConnectOperationType; createDialog and setContent compare against
     * -1 to choose the disconnect path.
     */
    public static final int CONNECT_DIALOG = 0;
    public static final int DISCONNECT_DIALOG = -1;
    private Context mContext;
    private String mDeviceName;
    private String mDeviceId;
    private String mDeviceAliasName;
    private ImageView mCircleProgressIV;
    private ImageView mGearIV;
    private TextView mMessageConnectingTV;
    private LinearLayout mCancelBtnLayout;
    private LinearLayout mPaddingLayout;
    private Resources resources;
    private int mConnectOperationType;
    private Handler mCancelHandler;
    private static int COMMONDIALOG_MESSAGE_TYPE_NONE = -1;

    /**
     * Only reachable through the public constructors, which fill in every field after the
     * superclass is set up.
     */
    private ConnectDialog(Context context) {
        super(context, CONNECT_DIALOG, COMMONDIALOG_MESSAGE_TYPE_NONE, 3);
    }

    /**
     * DeviceName picks the watch image, Device is the alias shown in the message, and the mode
     * defaults to connect.
     */
    public ConnectDialog(Context context, String DeviceName, String Device, String DeviceId, Handler cancelHandler) {
        this(context);
        this.mContext = context;
        this.mDeviceName = DeviceName;
        this.mDeviceAliasName = Device;
        this.resources = this.mContext.getResources();
        this.mDeviceId = DeviceId;
        this.mCancelHandler = cancelHandler;
        this.mConnectOperationType = CONNECT_DIALOG;
    }

    /**
     * Passing DISCONNECT_DIALOG (-1) selects the disconnect message and hides the cancel row; any
     * other value keeps the delayed cancel button.
     */
    public ConnectDialog(Context context, String DeviceName, String Device, String DeviceId, Handler cancelHandler, int mConnectOperationType) {
        this(context, DeviceName, Device, DeviceId, cancelHandler);
        this.mConnectOperationType = mConnectOperationType;
    }

    @Override // com.samsung.android.gearoplugin.commonui.CommonDialog
    public void createDialog() {
        // With no context nothing is built or shown; the call only logs.
        if (this.mContext != null) {
            View dialogView = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.dialog_connect_popup_progressbar, null);
            getResourceID(dialogView);
            makeDialogForm();
            Context context = this.mContext;
            // The theme is set on the activity before the builder below reads its theme from this
            // same context.
            if (context instanceof Activity) {
                ((Activity) context).setTheme(R.style.Theme_AppCompat_DayNight);
            }
            this.mDialog = new AlertDialog.Builder(this.mContext).setView(dialogView).create();
            this.mDialog.getWindow().setFlags(256, 256);
            // Back and outside touches cannot dismiss the dialog; key handling is left entirely to
            // the listener below.
            this.mDialog.setCancelable(false);
            setDialogWindowForm();
            // The button stays disabled until the delayed runnable below enables it.
            setCancelBtnEnable(false);
            this.mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override // android.content.DialogInterface.OnKeyListener
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Key code 3 is Home, as the log line states; every other key does nothing
                    // here.
                    if (keyCode == 3) {
                        Log.i(ConnectDialog.TAG, "handling KEYCODE_HOME");
                        Intent killIntent = new Intent();
                        killIntent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                        BroadcastHelper.sendBroadcast(ConnectDialog.this.mContext, killIntent);
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.HOME");
                        ConnectDialog.this.mContext.startActivity(intent);
                        ConnectDialog.this.mDialog.dismiss();
                        ActivityStackManager.getInstance().finishAllActivity();
                    }
                    // Returning true for every key consumes them all, so Back never reaches the
                    // dialog.
                    return true;
                }
            });
            // The dialog is shown first and setContent then sets the message and starts the
            // animation on the already inflated views.
            this.mDialog.show();
            setContent();
            int i = this.mConnectOperationType;
            if (i != -1) {
                // A Handler created without a Looper binds to the current thread, so createDialog
                // must run on a thread with a Looper, normally the UI thread.
                new Handler().postDelayed(new Runnable() {

                    @Override // java.lang.Runnable
                    public void run() {
                        // Guards against the dialog having been dismissed within the one-second
                        // delay.
                        if (ConnectDialog.this.mDialog != null && ConnectDialog.this.mDialog.isShowing()) {
                            ConnectDialog.this.setCancelBtnEnable(true);
                        }
                    }
                }, 1000);
                setCancelBtnListener(cancelConnectListener());
                return;
            }
            return;
        }
        Log.i(TAG, "mContext is null");
    }

    @Override // com.samsung.android.gearoplugin.commonui.CommonDialog
    protected void getResourceID(View dialogView) {
        this.mTitleTV = (TextView) dialogView.findViewById(R.id.textView_popuptitle);
        this.mMessageConnectingTV = (TextView) dialogView.findViewById(R.id.textView_message);
        this.mGearIV = (ImageView) dialogView.findViewById(R.id.watch_image);
        this.mCircleProgressIV = (ImageView) dialogView.findViewById(R.id.circle_progress);
        this.mCancelBtn = (TextView) dialogView.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn);
        this.mCancelBtnLayout = (LinearLayout) dialogView.findViewById(R.id.popup_button_layout);
        this.mPaddingLayout = (LinearLayout) dialogView.findViewById(R.id.popup_padding_layout);
    }

    @Override // com.samsung.android.gearoplugin.commonui.CommonDialog
    public void setMessage(String message) {
        // Null when createDialog has not run yet or the layout has no such view, in which case the
        // message is silently dropped.
        TextView textView = this.mMessageConnectingTV;
        if (textView != null) {
            textView.setText(message);
        }
    }

    private void setContent() {
        // Restores resources from the context in case the field was left null.
        if (this.resources == null) {
            this.resources = this.mContext.getResources();
        }
        String rlm = "";
        HostManagerUtils.setImageViewBackground(this.mGearIV, this.mDeviceName);
        startConnectUI();
        // In a right-to-left layout the text starts with a right-to-left embedding mark and ends
        // with a pop mark, so the alias reads in the right order; in left-to-right layouts only
        // the pop mark is appended.
        if (this.resources.getConfiguration().getLayoutDirection() == 1) {
            rlm = "\u202b";
        }
        int i = this.mConnectOperationType;
        if (i == -1) {
            setMessage(rlm + this.resources.getString(R.string.disconnect_popup_content, this.mDeviceAliasName) + "\u202c");
            // The cancel row is removed from the layout entirely, so the disconnect dialog offers
            // no way to cancel.
            this.mCancelBtnLayout.setVisibility(8);
        } else if (i == 0) {
            // Modes other than -1 and 0 set no message here.
            setMessage(rlm + this.resources.getString(R.string.connect_popup_content, this.mDeviceAliasName) + "\u202c");
        }
    }

    private void startConnectUI() {
        HostManagerInterface.getInstance().HMlogging(TAG, "startConnectUI");
        Animation animRotation = AnimationUtils.loadAnimation(this.mContext, R.anim.rotate);
        // Without the view or the animation resource the spinner just stays still.
        if (this.mCircleProgressIV != null && animRotation != null) {
            animRotation.setFillAfter(true);
            animRotation.setRepeatMode(1);
            this.mCircleProgressIV.startAnimation(animRotation);
            // A repeat count of -1 keeps the rotation looping for as long as the dialog is shown.
            animRotation.setRepeatCount(-1);
        }
    }

    private View.OnClickListener cancelConnectListener() {
        return new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (ConnectDialog.this.mCancelHandler != null) {
                    // The meaning of 103 is up to the caller's handler; with no handler the tap
                    // only disables the button.
                    ConnectDialog.this.mCancelHandler.sendEmptyMessage(103);
                }
                // Disabling after the first tap prevents repeated cancel messages; the dialog
                // itself is not dismissed here.
                ConnectDialog.this.setCancelBtnEnable(false);
            }
        };
    }
}
