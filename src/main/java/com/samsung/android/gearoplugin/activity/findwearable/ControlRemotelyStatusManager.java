/*
 * Drives the UI flow for turning on remote control of the current watch: sign-in check, enable
 * prompt, progress dialog with timeout, and account error popups. The owning screen passes a
 * Handler, and most outcomes reach it as an empty message (1 or 2 for sign-in, -10 after the
 * others), leaving the screen to refresh. init() must run before the other methods, since it sets
 * mDeviceId, mHostManagerInterface and mResources, which they read. The progress dialog and its
 * timeout Runnable live in fields, so dismissRemoteTurnOnDialog can cancel them.
 */
package com.samsung.android.gearoplugin.activity.findwearable;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class ControlRemotelyStatusManager {

    public static String TAG = ControlRemotelyStatusManager.class.getSimpleName();
    public Context mContext;
    /**
     * Owner's handler that receives the flow's outcome messages; each send checks it for null
     * first.
     */
    private Handler mSamsungAccountHandler;
    private String mDeviceId;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Progress dialog from runRemoteTurnOnDialog; mHandler and mRunnable hold its pending timeout
     * so it can be cancelled.
     */
    private CommonDialog mRemoteConnTurnOnDialog;
    private Handler mHandler;
    private Runnable mRunnable;
    private Resources mResources;
    /**
     * Kept so that only one error popup shows at a time; see showErrorStringPopup.
     */
    private CommonDialog mErrorDialog;

    public ControlRemotelyStatusManager(Context ctx, Handler inHandler) {
        mContext = ctx;
        mSamsungAccountHandler = inHandler;
    }

    /**
     * Must run after construction and before any flow method: without it mHostManagerInterface is
     * null and getString returns null.
     */
    public void init() {
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mHostManagerInterface = HostManagerInterface.getInstance();
        mResources = mContext.getResources();
    }

    public void controlRemotelyOn() {
        Log.d(TAG, "Inside controlRemotelyOn ");
        boolean  isSamsungDevice=SharedCommonUtils.isSamsungDevice();

        // Signed in means isSignedIn() where isSamsungDevice() is true, and otherwise a non-null
        // "access_token" in the watch's "scs_pref_HM" preferences. E.g. a phone where
        // isSamsungDevice() is false and no token is stored sends message 2 and returns without
        // reading the 3G setting.
        if ( ( !SamsungAccountUtils.isSignedIn(mContext) && isSamsungDevice ) ||
                ( !isSamsungDevice && ( mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "scs_pref_HM", "access_token") == null )) ) {
            Log.d(TAG, "controlRemotelyOn::isSignedIn = false");
            if(isSamsungDevice){
                if (mSamsungAccountHandler != null) {
                    mSamsungAccountHandler.sendEmptyMessage(1);//sign in
                }
            }else{
                if (mSamsungAccountHandler != null) {
                    mSamsungAccountHandler.sendEmptyMessage(2);//sign in
                }

            }
            return;
        }
        // Re-reads the current device id rather than mDeviceId; true stores enabled and tells the
        // owner to refresh, false asks the user first.
        boolean value = mHostManagerInterface.getThreeGSettingValue(HostManagerUtils.getCurrentDeviceID(mContext));
        Log.d(TAG, "value : " + value);
        if (value) {
            updatePreferenceForControlRemotely(true);
            if (mSamsungAccountHandler != null) {
                mSamsungAccountHandler.sendEmptyMessage(-10);
            }
        } else {
            showControlRemotelyEnableDialog();
        }
    }

    /**
     * After sign-in, requests tokens in GET_TOKEN_ALL mode for the watch and starts the progress
     * dialog, which waits for a status change or the timeout.
     */
    public void fromSignedInActivityResult() {
        int code = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
        mHostManagerInterface.requestToken(code, mDeviceId);
        runRemoteTurnOnDialog();
    }

    /**
     * Prompt for when the watch setting is off. OK requests tokens in GET_TOKEN_ALL_FOR_SCS mode,
     * starts the progress dialog and sends -10. Cancel stores false in the preference and sends
     * -10, both only when the handler is non-null.
     */
    private void showControlRemotelyEnableDialog() {
        final CommonDialog commonDialog = new CommonDialog(mContext, 0, 0, 3);
        commonDialog.createDialog();
        commonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.ok));
        commonDialog.setMessage(mContext.getResources().getString(R.string.turn_on_remote_connection));
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.cancel();
                int code = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS);
                mHostManagerInterface.requestToken(code, mDeviceId);
                runRemoteTurnOnDialog();
                if (mSamsungAccountHandler != null) {
                    mSamsungAccountHandler.sendEmptyMessage(-10);
                }
            }
        };
        commonDialog.setOkBtnListener(okListener);

        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSamsungAccountHandler != null) {
                    updatePreferenceForControlRemotely(false);
                    mSamsungAccountHandler.sendEmptyMessage(-10);
                }
                commonDialog.cancel();
            }
        };
        commonDialog.setCancelBtnListener(cancelListener);
    }

    /**
     * Creates a progress dialog that touching outside cannot dismiss, and posts a timeout 20000 ms
     * later; if the dialog is still showing then, the runnable dismisses it and sends -10. Calling
     * again replaces mHandler and mRunnable, so a later removeCallbacks cancels only the newest
     * timeout.
     */
    public void runRemoteTurnOnDialog() {
        Log.i(TAG, "SCS::UI::" + "runRemoteTurnOnDialog()");
        mRemoteConnTurnOnDialog = new CommonDialog(mContext, 0, 4, 0);
        mRemoteConnTurnOnDialog.createDialog();
        mRemoteConnTurnOnDialog
                .setMessage(mContext.getResources().getString(R.string.ss_forwarding_calls_to_gear_progress));
        mRemoteConnTurnOnDialog.setCanceledOnTouchOutside(false);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads the field at run time, so it acts on whichever dialog is current and does
                // nothing once dismissRemoteTurnOnDialog has nulled it.
                if (mRemoteConnTurnOnDialog != null) {
                    if (mRemoteConnTurnOnDialog.isShowing()) {
                        Log.d(TAG, "SCS::UI::" + "RemoteTurnOnDialog timeout for 60s.");
                        mRemoteConnTurnOnDialog.dismiss();
                        if (mSamsungAccountHandler != null) {
                            mSamsungAccountHandler.sendEmptyMessage(-10);
                        }
                    }
                }
            }
        };
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread.
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 20000);
    }

    /**
     * Acts only when the status changed and control is now off; every other combination leaves the
     * dialog to the timeout. Dismissal runs 500 ms later on a fresh handler.
     */
    public void dismissRemoteTurnOnDialog(boolean isStatusChaged, boolean isControlRemotelyOn) {
        Log.i(TAG, "SCS::UI::" + "dismissRemoteTurnOnDialog()");
        if (isStatusChaged && !isControlRemotelyOn) {
            Log.d(TAG, "SCS::UI::" + "dismissManager()");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "SCS::UI::" + "disableManager run()");
                    if (mRemoteConnTurnOnDialog != null) {
                        if(mRemoteConnTurnOnDialog.isShowing()) {
                            mRemoteConnTurnOnDialog.dismiss();
                            // Clearing the field and removing mRunnable keep the 20000 ms timeout
                            // from acting on this dialog later.
                            mRemoteConnTurnOnDialog = null;
                            if (mHandler != null) {
                                mHandler.removeCallbacks(mRunnable);
                            }
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Uses the same name for the preference file and the key; apply() writes to disk
     * asynchronously but updates the in-memory value at once.
     */
    private void updatePreferenceForControlRemotely(boolean value) {
        SharedPreferences prefs = mContext.getSharedPreferences("findMyDeviceControlRemotelyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ErrorRetryCounterState = prefs.edit();
        ErrorRetryCounterState.putBoolean("findMyDeviceControlRemotelyPref", value);
        ErrorRetryCounterState.apply();
    }

    public void updateRemoteControlSetting() {
        if (mSamsungAccountHandler != null) {
            mSamsungAccountHandler.sendEmptyMessage(-10);
        }
    }

    /**
     * Maps an account error code to a popup; null or empty codes are ignored. SAC_0102 asks the
     * user to log in, SAC_0402 is only logged, and an unknown code such as SAC_0999 shows the 0401
     * title with the 0401 description followed by " SAC_0999".
     */
    public void showSAErrorPopup(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }

        String errorMessage = "";
        switch (errorCode) {
            case "SAC_0102":
                Log.e(TAG, "SCS::UI::" + "showSAErrorPopup() " + errorCode + ": Samsung account does not exist. Not logged in.");
                showSALogInPopup();
                break;
            case "SAC_0203":
                Log.e(TAG, "SCS::UI::" + "showSAErrorPopup() " + errorCode + ": The upgrade process must be completed if you want to use Samsung account");
                errorMessage = getString(R.string.sa_error_0203_title);
                String errorMessage2 = getString(R.string.sa_error_0203_desc);
                showErrorStringPopup(errorMessage, errorMessage2);

                break;
            case "SAC_0301":
                Log.e(TAG, "SCS::UI::" + "showSAErrorPopup() " + errorCode + ": Network is not available");
                errorMessage = getString(R.string.sa_error_0301_title);
                errorMessage2 = getString(R.string.sa_error_0301_desc);
                showErrorStringPopup(errorMessage, errorMessage2);

                break;
            case "SAC_0302":
                Log.e(TAG, "SCS::UI::" + "showSAErrorPopup() " + errorCode + ": Error occurred while connecting to SSL");
                errorMessage = getString(R.string.sa_error_0302_title);
                errorMessage2 = getString(R.string.sa_error_0302_desc);
                showErrorStringPopup(errorMessage, errorMessage2);

                break;
            case "SAC_0401":
                Log.e(TAG, "SCS::UI::" + "showSAErrorPopup() " + errorCode + ": SamsungAccount Internal error occurred");
                errorMessage = getString(R.string.sa_error_0401_title);
                errorMessage2 = getString(R.string.sa_error_0401_desc);
                showErrorStringPopup(errorMessage, errorMessage2);

                break;
            case "SAC_0402":
                Log.e(TAG, "SCS::UI::" + "showSAErrorPopup() " + errorCode + ": Auth token expired");
                break;
            default:
                Log.e(TAG, "SCS::UI::" + "showSAErrorPopup() " + errorCode + ": common error Or engineer error.....");
                errorMessage = getString(R.string.sa_error_0401_title);
                errorMessage2 = getString(R.string.sa_error_0401_desc) + " " + errorCode;
                showErrorStringPopup(errorMessage, errorMessage2);


        }
    }

    /**
     * If an error popup is already showing, the new one is dropped rather than queued, so of
     * several quick errors only the first is seen.
     */
    private void showErrorStringPopup(String title, String message) {
        Log.d(TAG, "SCS::UI::" + "showErrorStringPopup()  error_string_dialog = " + mErrorDialog);
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            return;
        }

        View.OnClickListener okListener = null;

        mErrorDialog = new CommonDialog(mContext, 1, 0, 1);
        mErrorDialog.createDialog();
        mErrorDialog.setTitle(title);
        mErrorDialog.setMessage(message);

        // OK dismisses the popup and sends -10 so the owner can refresh.
        okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorDialog.dismiss();
                if (mSamsungAccountHandler != null) {
                    mSamsungAccountHandler.sendEmptyMessage(-10);
                }
            }
        };

        mErrorDialog.setOkBtnListener(okListener);
    }

    /**
     * OK starts account login with request code 1999; the cast needs mContext to be an Activity,
     * or the click throws ClassCastException. Cancel turns the 3G connection setting off instead.
     */
    private void showSALogInPopup() {
        final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 3);
        commonDialog.createDialog();

        commonDialog.setTitle(getString(R.string.login_to_samsung_account));
        commonDialog.setMessage(getString(R.string.login_to_samsung_account_full_desc));

        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SamsungAccountUtils.launchSamsungAccountLogin((Activity) mContext,
                        1999);
                commonDialog.dismiss();
            }
        };
        commonDialog.setOkBtnListener(okListener);
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the singleton here in case init() had not run before the popup was
                // answered.
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                mHostManagerInterface.request3GConnectionSetting(false);
                commonDialog.cancel();
            }
        };
        commonDialog.setCancelBtnListener(cancelListener);
    }

    /**
     * Returns null until init() has set mResources.
     */
    private String getString(int id) {
        if (mResources == null) {
            return null;
        }
        return mResources.getString(id);
    }

}
