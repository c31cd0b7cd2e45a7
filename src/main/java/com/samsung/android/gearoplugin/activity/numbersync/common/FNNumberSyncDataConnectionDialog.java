/*
 * Decides whether a data connection prompt is needed and shows a toast or a two-button dialog that
 * explains why the phone cannot reach a data network. needToDisplayDataConnectionDialog is a
 * static check a caller can run first. showDataConnectionDialog then reads the mobile link,
 * roaming, airplane and mobile data state, picks a DIALOG code and hands it to displayDialog.
 * Button handlers can open a system settings screen or call the retry listener, and each then
 * calls dismiss. dismiss clears the context, the dialog and all listeners, so an instance cannot
 * show anything after it has been dismissed.
 */
package com.samsung.android.gearoplugin.activity.numbersync.common;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.commonui.CommonDialog;

/**
 * this class is for manage protocols about Data Connection for FirstNetNumberSync
 */
public class FNNumberSyncDataConnectionDialog {
    private static final String TAG = FNNumberSyncDataConnectionDialog.class.getSimpleName();
    /**
     * Used for settings reads, strings, toasts, dialogs and starting settings activities. dismiss
     * sets it to null, so no other method works once dismiss has run.
     */
    private Context mContext = null;
    /**
     * Only the four dialog cases of displayDialog assign this; the toast cases leave it as it was.
     */
    private CommonDialog mDialog = null;
    private View.OnClickListener mOnOkListener = null;
    private View.OnClickListener mOnCancelListener = null;
    /**
     * Only the OK button of the NO_SIGNAL dialog calls this.
     */
    private View.OnClickListener mOnRetryListener = null;

    /**
     * Codes are passed around as plain ints. Any value not listed here, including 0, makes
     * displayDialog show nothing.
     */
    private static class DIALOG {
        public static final int MOBILE_DATA = 1;
        public static final int AIRPLANE = 2;
        public static final int ROAMING = 3;
        public static final int MOBILEDATA_OFF = 4;
        public static final int ROAMINGDATA_OFF = 5;
        public static final int NO_SIGNAL = 6;
    }

    public FNNumberSyncDataConnectionDialog(Context context) {
        mContext = context;
    }

    //=====================================================
    // Utils
    //=====================================================
    private static boolean isWiFiConnected(Context context) {
        // getNetworkInfo can return null when the device has no network of that type. That case
        // counts as not connected. A link that is still connecting counts as connected.
        NetworkInfo networkInfo = ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((null == networkInfo) || (false == networkInfo.isConnectedOrConnecting())) {
            return false;
        } else {
            return true;
        }
    }

    private static boolean isMobileConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((null == networkInfo) || (false == networkInfo.isConnectedOrConnecting())) {
            return false;
        } else {
            return true;
        }
    }

    private static boolean isMobileRoaming(Context context) {
        // Roaming is read from the mobile network info whether or not that network is connected. A
        // missing entry counts as not roaming.
        NetworkInfo networkInfo = ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((null == networkInfo) || (false == networkInfo.isRoaming())) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isAirplaneMode() {
        // If the setting is absent the default 0 is used, which counts as airplane mode off.
        return (android.provider.Settings.Global.getInt(mContext.getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
    }

    private boolean isMobileDataOn() {
        // From JELLY_BEAN_MR1 the value is read from Settings.Global, before that from
        // Settings.Secure. A missing value defaults to 1, so data is treated as on unless the
        // setting is explicitly something other than 1.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                android.provider.Settings.Global.getInt(mContext.getContentResolver(),
                        "mobile_data", 1) == 1 :
                android.provider.Settings.Secure.getInt(mContext.getContentResolver(),
                        "mobile_data", 1) == 1;
    }

    //=====================================================
    // Event handler
    //=====================================================
    private void displayAirplainOnOffSetting() {
        NSLog.i(TAG, "displayAirplainOnOffSetting", ">> Enter");
        Intent intent = null;
        try {
            intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            // NEW_TASK is added so the activity can be started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing settings screen is only logged. The calling button handler still dismisses
            // the dialog afterwards.
            e.printStackTrace();
        }
    }

    private void displayMobileDataSetting() {
        NSLog.i(TAG, "displayMobileDataSetting", ">> Enter");
        try {
            Intent intent = new Intent();
            // The settings activity is named explicitly by package and class. If that class does
            // not exist on the device, the ActivityNotFoundException is caught below.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //=====================================================
    // Dialog
    //=====================================================
    public void dismiss() {
        // Clearing the context and listeners means that later calls on this instance that read
        // mContext would fail. A caller needs a new instance to show another prompt.
        mContext = null;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;

        mOnOkListener = null;
        mOnCancelListener = null;
        mOnRetryListener = null;
    }

    /**
     * @return true if wifi is not connected and mobile data is not connected or roaming is turned on
     */
    public static boolean needToDisplayDataConnectionDialog(final Context context) {
        // Example: with Wi-Fi off, mobile connected and not roaming, the method returns false.
        // With Wi-Fi off and mobile connected while roaming, it returns true. With Wi-Fi off and
        // no mobile link, it returns true.
        NSLog.i(TAG, "needToDisplayDataConnectionDialog", ">> Enter");
        boolean isDataNetworkConnected = false;
        boolean isInRoaming = false;
        boolean isWiFiConnected = false;
        boolean returnValue = true;

        isWiFiConnected = isWiFiConnected(context);
        NSLog.i(TAG, "needToDisplayDataConnectionDialog", "isWiFiConnected: " + isWiFiConnected);

        if (!isWiFiConnected) {
            isDataNetworkConnected = isMobileConnected(context);
            isInRoaming = isMobileRoaming(context);
            NSLog.i(TAG, "needToDisplayDataConnectionDialog", "isDataNetworkConnected: " + isDataNetworkConnected + " isInRoaming: " + isInRoaming);

            /*Dialog will be displayed in following cases:
            - Roaming is on
            - Mobile data is not connected */
            returnValue = isInRoaming || !isDataNetworkConnected;
        } else {
            // A Wi-Fi connection alone is enough; the mobile network and roaming state are not
            // read at all.
            returnValue = false;
        }

        NSLog.i(TAG, "needToDisplayDataConnectionDialog", "returning result: " + returnValue);
        return returnValue;
    }

    public void setOnRetryClickListener(View.OnClickListener onRetryClick) {
        mOnRetryListener = onRetryClick;
    }

    public void showDataConnectionDialog() {
        showDataConnectionDialog(DIALOG.MOBILE_DATA);
    }

    public void showDataConnectionDialog(int dialogType) {
        NSLog.i(TAG, "showDataConnectionDialog", "dialogType: " + dialogType);
        boolean isDataNetworkConnected = false;
        boolean isInRoaming = false;
        int dialogToDisplay = dialogType;

        // Unlike needToDisplayDataConnectionDialog, this method does not look at Wi-Fi. The choice
        // rests only on the mobile link.
        isDataNetworkConnected = isMobileConnected(mContext);
        isInRoaming = isMobileRoaming(mContext);
        NSLog.i(TAG, "showDataConnectionDialog", "isDataNetworkConnected: " + isDataNetworkConnected + " isInRoaming: " + isInRoaming);

        // With no mobile link, the cause is checked in a fixed order. Airplane mode wins, then a
        // disabled mobile data setting, else NO_SIGNAL. Example: airplane off and mobile_data set
        // to 0 gives MOBILEDATA_OFF (4).
        if (!isDataNetworkConnected) {
            if(isAirplaneMode()) {
                dialogToDisplay = DIALOG.AIRPLANE;
            } else if(!isMobileDataOn()) {
                dialogToDisplay = DIALOG.MOBILEDATA_OFF;
            } else {
                dialogToDisplay = DIALOG.NO_SIGNAL;
            }
        } else if(isDataNetworkConnected == true && isInRoaming == true) {
            dialogToDisplay = DIALOG.ROAMING;
        } else if(!isDataNetworkConnected || isInRoaming) {
            dialogToDisplay = 0;
        }

        // When the link is connected and not roaming, the caller's dialogType reaches
        // displayDialog unchanged. For example, the no-argument overload yields MOBILE_DATA (1)
        // and a toast.
        NSLog.i(TAG, "showDataConnectionDialog", "dialogToDisplay: " + dialogToDisplay);
        displayDialog(dialogToDisplay);
    }

    private void displayDialog(int type) {
        NSLog.i(TAG, "displayDialog", "type: " + type);

        switch (type) {
            case DIALOG.MOBILE_DATA:
                // MOBILE_DATA only shows a toast; no dialog is created.
                Toast.makeText(mContext, mContext.getString(R.string.connect_via_mobile_networks_header), Toast.LENGTH_LONG).show();
                break;
            case DIALOG.AIRPLANE:
                //Create dialog UI
                mDialog = new CommonDialog(mContext, 1, 0, 3);
                //Set UI customize
                String msg = mContext.getString(R.string.unable_to_connec_flight_mode);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
                mDialog.setMessage(msg);
                mDialog.setTextToOkBtn(mContext.getString(R.string.settings));

                //Set listener to the button
                mDialog.setOkBtnListener(new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        displayAirplainOnOffSetting();
                        dismiss();
                    }
                });

                mDialog.setCancelBtnListener(new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                break;
            case DIALOG.ROAMING:
                // ROAMING likewise only shows a toast.
                Toast.makeText(mContext, mContext.getString(R.string.connect_via_roaming_networks_header), Toast.LENGTH_LONG).show();
                break;
            case DIALOG.MOBILEDATA_OFF:
                //Create dialog UI
                mDialog = new CommonDialog(mContext, 1, 0, 3);
                //Set UI customize
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.turn_on_mobile_data_popup_title));
                mDialog.setMessage(mContext.getString(R.string.turn_on_mobile_data_popup_description));
                mDialog.setTextToOkBtn(mContext.getString(R.string.turn_on_button));

                //Set listener to the button
                mDialog.setOkBtnListener(new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        displayMobileDataSetting();
                        dismiss();
                    }
                });

                mDialog.setCancelBtnListener(new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                break;
            case DIALOG.ROAMINGDATA_OFF:
                //Create dialog UI
                mDialog = new CommonDialog(mContext, 1, 0, 1);
                //Set UI customize
                msg = mContext.getString(R.string.roaming_data_disabled_enable);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
                mDialog.setMessage(msg);

                //Set listener to the button
                mDialog.setOkBtnListener(new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                break;
            case DIALOG.NO_SIGNAL:
                //Create dialog UI
                mDialog = new CommonDialog(mContext, 1, 0, 3);
                //Set UI customize
                // Specific message is selected as
                // If there are no networks available then no signal message is displayed
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
                mDialog.setMessage(mContext.getString(R.string.no_signal_for_networks));
                mDialog.setTextToOkBtn(mContext.getString(R.string.settings));
                mDialog.setTextToOkBtn(mContext.getString(R.string.button_retry));
                mDialog.setTextToCancelBtn(mContext.getString(R.string.button_later));

                //Set listener to the button
                mDialog.setOkBtnListener(new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        // The retry listener is called before dismiss because dismiss clears
                        // mOnRetryListener. It receives a null View, so a listener must not rely
                        // on its argument. If no listener was set, the button only closes the
                        // dialog.
                        if(mOnRetryListener != null) {
                            mOnRetryListener.onClick(null);
                        }
                        dismiss();
                    }
                });

                mDialog.setCancelBtnListener(new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                break;
            // Any unknown code, such as 0, leaves both the toast and the dialog unshown and
            // mDialog unchanged.
            default:
                break;
        }
    }
}
