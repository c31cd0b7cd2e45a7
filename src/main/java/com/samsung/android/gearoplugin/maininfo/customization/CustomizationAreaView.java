/*
 * Wires the four customization entries to a presenter and implements the view side of the quick
 * panel wait. That wait uses a dialog, a two-minute timeout that re-sends the sync and closes the
 * dialog, and onUpdate, which opens the quick panel once the settings files appear. It also
 * enables or dims three entries from the connection state and the UPS mode setting. onCreate must
 * run first, because the other methods rely on the activity, context and presenter it stores.
 */
package com.samsung.android.gearoplugin.maininfo.customization;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.quicksettings.QuickPanelFragment;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.maininfo.MainInfoAreaContract;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class CustomizationAreaView implements MainInfoAreaContract.View, View.OnClickListener {
    private static final String TAG = "CustomizationAreaView";
    private static final int TIMEOUT = 120000;
    private CustomizationAreaPresenter customizationAreaPresenter;
    private AppCompatActivity mActivity;
    private Context mContext;
    private String mDeviceId;
    /**
     * These fields are shared by the dialog and timeout methods; onUpdate and onDestroy read them
     * to close the dialog and cancel a pending timeout.
     */
    public CommonDialog mWaitingProgressDialog = null;
    public Handler mTimeoutHandler = null;
    public Runnable mRunnable = null;

    public void onCreate(AppCompatActivity activity, String deviceId) {
        this.mActivity = activity;
        // The same activity also serves as the context; updateMenuStatus casts it back to
        // Activity, so it must stay an activity.
        this.mContext = activity;
        this.mDeviceId = deviceId;
        this.mActivity.findViewById(R.id.customization_watchface_layout).setOnClickListener(this);
        this.mActivity.findViewById(R.id.customization_apps_layout).setOnClickListener(this);
        this.mActivity.findViewById(R.id.customization_widgets_layout).setOnClickListener(this);
        this.mActivity.findViewById(R.id.customization_quick_panel_layout).setOnClickListener(this);
        this.customizationAreaPresenter = new CustomizationAreaPresenter();
        this.customizationAreaPresenter.init(activity, this);
    }

    public void onConfigurationChanged() {
        // Looks the entries up again and reattaches the listener, so the views now in the activity
        // send their taps to the presenter.
        this.mActivity.findViewById(R.id.customization_watchface_layout).setOnClickListener(this);
        this.mActivity.findViewById(R.id.customization_apps_layout).setOnClickListener(this);
        this.mActivity.findViewById(R.id.customization_widgets_layout).setOnClickListener(this);
        this.mActivity.findViewById(R.id.customization_quick_panel_layout).setOnClickListener(this);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Cancels a pending timeout so it cannot re-send the sync or touch the dialog after the
        // screen is gone.
        if (this.mTimeoutHandler != null && this.mRunnable != null) {
            this.mTimeoutHandler.removeCallbacks(this.mRunnable);
        }
    }

    public void onTransInlineCueCalled() {
    }

    public void onConnectToCompanionService() {
        Log.i(TAG, "onConnectToCompanionService");
        String deviceId = this.mDeviceId;
        if (deviceId != null) {
            updateMenuStatus(isConnected(deviceId));
        }
    }

    public void setUPSMode(boolean isOn) {
        Log.i(TAG, "setUPSMode: " + isOn);
        // An isOn of true passes false; updateMenuStatus also reads the UPS mode itself, and a set
        // mode forces the entries off.
        updateMenuStatus(!isOn);
    }

    public void onUpdate() {
        Log.i(TAG, "onUpdate");
        // Acts only once the settings files exist and a wait dialog was created from a quick panel
        // tap; otherwise the update is ignored.
        if (this.customizationAreaPresenter.isResourceExisted()) {
            CommonDialog commonDialog = this.mWaitingProgressDialog;
            if (commonDialog != null) {
                // Read before closing, because closeWaitingProgress clears the field; if the
                // dialog is not showing at this point, the quick panel is not opened.
                boolean isShowing = commonDialog.isShowing();
                Log.i(TAG, "isShowing :" + isShowing);
                closeWaitingProgress();
                Handler handler = this.mTimeoutHandler;
                if (!(handler == null || this.mRunnable == null)) {
                    // Stops the pending timeout so it does not send another sync after the data
                    // has arrived.
                    handler.removeCallbacks(this.mRunnable);
                }
                if (isShowing) {
                    Navigator.startActivityFromResult(this.mContext, QuickPanelFragment.class, null);
                }
            }
        }
    }

    public void onClick(View v) {
        this.customizationAreaPresenter.handleItemClicked(v);
    }

    public void startWaitingProgress() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "startWaitingProgress()");
        Context context = this.mContext;
        if (context != null) {
            this.mWaitingProgressDialog = new CommonDialog(context, 0, 4, 0);
            this.mWaitingProgressDialog.createDialog();
            this.mWaitingProgressDialog.setMessage(this.mContext.getString(R.string.progressdialog_please_wait));
            this.mWaitingProgressDialog.setCanceledOnTouchOutside(false);
            this.mWaitingProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    Log.d(CustomizationAreaView.TAG, "mWaitingProgressDialog onDismissed");
                }
            });
            return;
        }
        Log.d(TAG, "context is null!!!");
    }

    public void closeWaitingProgress() {
        Log.d(TAG, "closeWaitingProgress()");
        CommonDialog commonDialog = this.mWaitingProgressDialog;
        if (commonDialog != null) {
            // A dialog that is not showing keeps its reference, so a later onUpdate still finds it
            // non-null, sees isShowing false and does not navigate.
            if (commonDialog.isShowing()) {
                this.mWaitingProgressDialog.dismiss();
                this.mWaitingProgressDialog = null;
                return;
            }
            Log.d(TAG, "closeWaitingProgress() - mWaitingProgressDialog is not showing!!!");
        } else {
            Log.d(TAG, "closeWaitingProgress() - mWaitingProgressDialog is null!!!");
        }
    }

    /**
     * Each call removes any earlier posted runnable, then makes a new handler and runnable.
     */
    public void startTimeoutHandler() {
        if (this.mTimeoutHandler != null && this.mRunnable != null) {
            this.mTimeoutHandler.removeCallbacks(this.mRunnable);
        }
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the UI thread.
        this.mTimeoutHandler = new Handler();
        this.mRunnable = new Runnable() {
            public void run() {
                HostManagerInterface.getInstance().settingSync(113, null, null, "fullsync");
                CustomizationAreaView.this.closeWaitingProgress();
            }
        };
        // After 120000 ms (two minutes), the runnable sends the same sync request as the presenter
        // and closes the dialog without opening the quick panel.
        this.mTimeoutHandler.postDelayed(this.mRunnable, 120000);
    }

    public void notifyWatchConnectionStatusChanged(Boolean isConnected) {
        Log.i(TAG, "notifyWatchConnectionStatusChanged");
        // The Boolean is unboxed, so a null argument throws NullPointerException.
        updateMenuStatus(isConnected.booleanValue());
    }

    private void updateMenuStatus(boolean shouldEnabled) {
        boolean isUPSMode = HostManagerUtils.getUPSMode(this.mContext);
        Log.i(TAG, "updateMenuStatus: shouldDisabled: " + shouldEnabled + " upsMode" + isUPSMode);
        // UPS mode overrides the caller: connected with UPS on gives disabled entries at alpha
        // 0.4, and connected with UPS off gives enabled entries at alpha 1.0.
        if (isUPSMode) {
            shouldEnabled = false;
        }
        float alpha = 1.0f;
        if (!shouldEnabled) {
            alpha = 0.4f;
        }
        ((Activity) this.mContext).findViewById(R.id.customization_quick_panel_layout).setEnabled(shouldEnabled);
        ((Activity) this.mContext).findViewById(R.id.customization_quick_panel_layout).setAlpha(alpha);
        ((Activity) this.mContext).findViewById(R.id.customization_widgets_layout).setEnabled(shouldEnabled);
        ((Activity) this.mContext).findViewById(R.id.customization_widgets_layout).setAlpha(alpha);
        ((Activity) this.mContext).findViewById(R.id.customization_apps_layout).setEnabled(shouldEnabled);
        ((Activity) this.mContext).findViewById(R.id.customization_apps_layout).setAlpha(alpha);
    }

    private boolean isConnected(String deviceId) {
        // True only when the connection manager reports a connection and the device's connected
        // type equals 1.
        return ConnectionManager.getInstance().getConnectionStatus() && HostManagerUtils.getConnectedType(deviceId) == 1;
    }
}
