/*
 * Decides whether backup and restore work may go ahead on the current network and, when it cannot,
 * shows a confirmation or error dialog. The static checks combine live ConnectivityManager state
 * with flags saved in one private preference file. The instance methods pick a dialog type from
 * the same connectivity state and build it in displayDialog. Button handlers write the mobile or
 * roaming flags first, then call the caller's listener, then dismiss. Dismissing clears the
 * context, dialog and listeners, so callers should register listeners before showing the dialog.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.Log;

public class DataConnectionDialog {
    public static final String TAG = DataConnectionDialog.class.getSimpleName();
    /**
     * Every mobile and roaming flag below lives in this one preference file, opened with
     * MODE_PRIVATE. Each getter and setter reopens it by this name rather than holding a
     * reference.
     */
    private static final String BACKUP_SCLOUD_SETTINGS = "backupSCloudSettings";
    private static final String DO_NOT_ASK_MOBILE_NETWORKS = "doNotAskMobileNetworksDialog";
    private static final String DO_NOT_ASK_ROAMING_NETWORKS = "doNotAskRoamingDialog";
    private static final String CAN_USE_MOBILE_NETWORKS = "canUseMobileNetworks";
    private static final String CAN_USE_ROAMING_NETWORKS = "canUseRoamingNetworks";

    /**
     * Every dialog builder and every preference write in a button handler uses this context.
     * dismiss sets it to null, which is why handlers call dismiss only after their writes.
     */
    private Context mContext = null;
    private CommonDialog mDialog = null;
    /**
     * Assigned only when the MOBILE_DATA dialog is built, and read only by that dialog's two
     * button handlers.
     */
    private CheckBox mDoNotAskCB = null;
    /**
     * Set by the three size-taking public methods before displayDialog reads it, then formatted
     * into expected_data_usage_size. On the backup path, a value of 0 or less shows the
     * calculating text instead.
     */
    private long size_of_backup = 0;
    private String unitofSize;

    /**
     * Supplied by the caller and invoked with a null View after the preference flags are written.
     * dismiss sets all three back to null.
     */
    private View.OnClickListener mOnOkListener = null;
    private View.OnClickListener mOnCancelListener = null;
    private View.OnClickListener mOnRetryListener = null;

    public DataConnectionDialog(Context context) {
        mContext = context;
    }

    /**
     * Returns true at once when Wi-Fi is connected or connecting. Otherwise the answer depends on
     * live mobile state and on the stored flags. Example: Wi-Fi off, mobile connected and roaming,
     * roaming do-not-ask true and can-use-roaming true gives true.
     */
    public static boolean canDisplayBNRActivity(Context context) {
        boolean canDisplayBNRActivity = true;

        if (!isWiFiConnected(context)) {
            boolean isMobileConnected = isMobileConnected(context);
            boolean isMobileRoaming = isMobileRoaming(context);

            // Because getDoNotAskMobileNetworks reports false, this expression evaluates to false.
            // Example: Wi-Fi off, mobile connected, not roaming gives false here.
            canDisplayBNRActivity = (!isMobileRoaming && isMobileConnected
                    && getDoNotAskMobileNetworks(context)
                    && getCanUseMobileNetworks(context));

            // The roaming case can switch the result back to true only when the user previously
            // ticked do-not-ask on the roaming dialog and accepted it.
            if (isMobileRoaming && isMobileConnected
                    && getDoNotAskRoamingNetworks(context)
                    && getCanUseRoamingNetworks(context)) {
                canDisplayBNRActivity = true;
            }
        }
        Log.i(TAG, "canDisplayBNRActivity " + canDisplayBNRActivity);
        return canDisplayBNRActivity;
    }

    /**
     * Works like canDisplayBNRActivity in reverse, but ignores the can-use flags. With Wi-Fi
     * connected or connecting, no dialog is needed.
     */
    public static boolean needToDisplayDataConnectionDialog(Context context) {
        boolean needToDisplayDataConnectionDialog = false;

        if (!isWiFiConnected(context)) {
            boolean isMobileConnected = isMobileConnected(context);
            boolean isMobileRoaming = isMobileRoaming(context);

            // With the mobile do-not-ask value false, this expression is always true. Example:
            // Wi-Fi off, mobile connected, not roaming gives true, so a dialog is requested.
            needToDisplayDataConnectionDialog = (isMobileRoaming || !isMobileConnected || !getDoNotAskMobileNetworks(context));

            // The only way to skip the dialog without Wi-Fi is roaming while connected after a
            // stored do-not-ask for roaming. Example: roaming, connected, flag true gives false.
            if (isMobileRoaming && isMobileConnected
                    && getDoNotAskRoamingNetworks(context)) {
                needToDisplayDataConnectionDialog = false;
            }
        }
        Log.i(TAG, "needToDisplayDataConnectionDialog " + needToDisplayDataConnectionDialog);
        return needToDisplayDataConnectionDialog;
    }

    //need to display dialog only if there is no available network
    public static boolean needToDisplayDataConnectionDialogWhileOpeningBNRPages(Context context) {
        // Returns true when no active network of any transport is connected. This is a broader
        // test than the Wi-Fi and mobile checks above.
        boolean needToOpenBnRPages = !isNetworkConnected(context);

        Log.i(TAG, "needToDisplayDataConnectionDialogWhileOpeningPages :  " + needToOpenBnRPages);
        return needToOpenBnRPages;
    }

    /**
     * apply updates the in-memory preferences immediately and writes to disk in the background.
     * Reads made right after this call therefore already see the new value.
     */
    private static void setDoNotAskMobileNetworks(Context context, boolean doNotAsk) {
        Log.i(TAG, "Do not ask mobile networks " + doNotAsk);
        SharedPreferences sharedPref = context.getSharedPreferences(
                BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(DO_NOT_ASK_MOBILE_NETWORKS, doNotAsk);
        editor.apply();
    }

    // The stored preference is not consulted; always reports false.
    private static boolean getDoNotAskMobileNetworks(Context context) {
        return false;
    }

    /**
     * Defaults to false when the flag has never been stored, so the roaming dialog is asked until
     * the user ticks its checkbox.
     */
    private static boolean getDoNotAskRoamingNetworks(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE);

        return sharedPref.getBoolean(DO_NOT_ASK_ROAMING_NETWORKS, false);
    }

    private static void setDoNotAskRoamingNetworks(Context context, boolean doNotAsk) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(DO_NOT_ASK_ROAMING_NETWORKS, doNotAsk);
        editor.apply();
    }

    /**
     * Defaults to false, so mobile data counts as not allowed until an OK handler stores true. The
     * value is read twice, once for the log and once for the result.
     */
    private static boolean getCanUseMobileNetworks(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE);
        Log.i(TAG, "Get can use mobile networks " + sharedPref.getBoolean(CAN_USE_MOBILE_NETWORKS, false));
        return sharedPref.getBoolean(CAN_USE_MOBILE_NETWORKS, false);
    }

    private static void setCanUseMobileNetworks(Context context, boolean canUse) {
        Log.i(TAG, "Can use mobile networks " + canUse);
        SharedPreferences sharedPref = context.getSharedPreferences(
                BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(CAN_USE_MOBILE_NETWORKS, canUse);
        editor.apply();
    }

    private static boolean getCanUseRoamingNetworks(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE);

        return sharedPref.getBoolean(CAN_USE_ROAMING_NETWORKS, false);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so that case yields false.
     */
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private static void setCanUseRoamingNetworks(Context context, boolean canUse) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(CAN_USE_ROAMING_NETWORKS, canUse);
        editor.apply();
    }

    /**
     * isConnectedOrConnecting means a Wi-Fi link that is still coming up already counts as
     * connected here. The same holds for the mobile check below.
     */
    private static boolean isWiFiConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    private static boolean isMobileConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Reports the roaming state whether or not the mobile link is up. Callers pair it with
     * isMobileConnected.
     */
    private static boolean isMobileRoaming(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return (networkInfo != null && networkInfo.isRoaming());
    }

    /**
     * The dialogType argument survives only when mobile is connected and not roaming. Every other
     * state replaces it with a connectivity dialog.
     */
    private void showDataConnectionDialog(int dialogType) {
        boolean isMobileConnected = DataConnectionDialog.isMobileConnected(mContext);
        boolean isMobileRoaming = DataConnectionDialog.isMobileRoaming(mContext);

        // When mobile is not connected, the choice is airplane mode first, then mobile data
        // switched off, and otherwise NO_SIGNAL. Example: airplane on with data on gives AIRPLANE.
        if (!isMobileConnected) {
            dialogType = DIALOG.NO_SIGNAL;
            if (isAirplaneMode()) {
                dialogType = DIALOG.AIRPLANE;
            } else if (!isMobileDataOn()) {
                dialogType = DIALOG.MOBILEDATA_OFF;
            }
        } else if (isMobileConnected && isMobileRoaming) {
            // A connected but roaming mobile link always shows the roaming prompt, whichever type
            // the caller asked for.
            dialogType = DIALOG.ROAMING;
        } else if (!isMobileConnected || isMobileRoaming) {
            dialogType = 0;
        }

        // An ID that matches no case in displayDialog builds nothing, and mDialog keeps its
        // previous value.
        displayDialog(dialogType);
    }

    public void showDataConnectionDialog() {
        showDataConnectionDialog(DIALOG.MOBILE_DATA);
    }

    /**
     * The size and unit are stored before showing because displayDialog reads them from the fields
     * to format the message.
     */
    public void showDataConnectionDialogOnClickRestoreThroughGear(long size_of_backup, String unitofSize){
        this.size_of_backup = size_of_backup;
        this.unitofSize = unitofSize;
        showDataConnectionDialog(DIALOG.MOBILE_DATA_FOR_RESTORE_THROUGH_GEAR);
    }

    public void showDataConnectionDialogOnClickBackupThroughGear(long size_of_backup, String unitofSize) {
        this.size_of_backup = size_of_backup;
        this.unitofSize = unitofSize;
        showDataConnectionDialog(DIALOG.MOBILE_DATA_FOR_BACKUP_THROUGH_GEAR);
    }

    /**
     * mDialog must already exist, from an earlier show call and before dismiss. Only the text is
     * replaced; the buttons and handlers stay as they are.
     */
    public void setBNRNetworkDialogMessage(long size_of_backup, String unitofSize) {
        this.size_of_backup = size_of_backup;
        this.unitofSize = unitofSize;
        mDialog.setMessage(String.format(mContext.getString(R.string.expected_data_usage_size), Long.toString(this.size_of_backup), this.unitofSize));
    }

    /**
     * The context is cleared first, but it is not used after this point. The CommonDialog is
     * dismissed when present, and then the dialog and all caller listeners are released.
     */
    public void dismiss() {
        mContext = null;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;

        mOnOkListener = null;
        mOnCancelListener = null;
        mOnRetryListener = null;
    }

    public void setOnOkClickListener(View.OnClickListener listener) {
        mOnOkListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        mOnCancelListener = listener;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        mOnRetryListener = listener;
    }

    /**
     * IDs passed to displayDialog. The value 0 matches none of them.
     */
    private static class DIALOG {
        public final static int MOBILE_DATA = 1;
        public final static int AIRPLANE = 2;
        public final static int ROAMING = 3;
        public final static int MOBILEDATA_OFF = 4;
        public final static int ROAMINGDATA_OFF = 5;
        public final static int NO_SIGNAL = 6;
        public final static int MOBILE_DATA_FOR_RESTORE_THROUGH_GEAR = 7;
        public final static int MOBILE_DATA_FOR_BACKUP_THROUGH_GEAR = 8;
    }

    /**
     * Each case builds a new CommonDialog, replaces mDialog, and wires buttons whose handlers
     * close the dialog through dismiss.
     */
    private void displayDialog(int dialogID) {
        Log.i(TAG, "displayDialog " + dialogID);
        switch (dialogID) {
            case DIALOG.MOBILE_DATA:
                mDialog = new CommonDialog(mContext,
                        1, 9, 3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.connect_via_mobile_networks_header));
                LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The body is inflated with no parent so it can be placed into the dialog's scroll
                // container below. The checkbox is looked up in that body.
                ScrollView dialogView = (ScrollView)layoutInflater.inflate(R.layout.bnr_mobile_network_body, null);
                mDoNotAskCB = (CheckBox) dialogView.findViewById(R.id.do_not_show_again_checkbox);
                LinearLayout mScrollViewContainer = (LinearLayout)mDialog.getLayout(R.id.popup_scroll_message_layout);
                // When the dialog has no such container, the body is not added, but mDoNotAskCB
                // still points into it.
                if (mScrollViewContainer != null) {
                    mScrollViewContainer.removeAllViews();
                    mScrollViewContainer.addView(dialogView);
                }
                mDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a checked box writes the flag, so an unchecked box never clears a
                        // value stored earlier.
                        if (mDoNotAskCB.isChecked()) {
                            setDoNotAskMobileNetworks(mContext, true);
                        }

                        // Writing the permission before calling the caller's listener lets that
                        // listener's checks read the updated flag.
                        setCanUseMobileNetworks(mContext, true);

                        if (mOnOkListener != null) {
                            mOnOkListener.onClick(null);
                        }
                        // dismiss runs last because it clears mContext and the listeners that the
                        // lines above still use.
                        DataConnectionDialog.this.dismiss();
                    }
                });
                mDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDoNotAskCB.isChecked()) {
                            setDoNotAskMobileNetworks(mContext, true);
                        }

                        // Cancel stores false, replacing any mobile permission stored earlier.
                        // canDisplayBNRActivity then reports false until an OK is pressed.
                        setCanUseMobileNetworks(mContext, false);

                        if (mOnCancelListener != null) {
                            mOnCancelListener.onClick(null);
                        }
                        DataConnectionDialog.this.dismiss();
                    }
                });
                break;
            case DIALOG.AIRPLANE:
                mDialog = new CommonDialog(mContext,
                        1, 0, 3);
                String bodyText = mContext.getString(R.string.unable_to_connec_flight_mode);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
                mDialog.setMessage(bodyText);
                mDialog.setTextToOkBtn(mContext.getString(R.string.settings));
                mDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the system settings screen and closes the dialog without calling
                        // any caller listener.
                        displayAirplainOnOffSetting();
                        DataConnectionDialog.this.dismiss();
                    }
                });
                mDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataConnectionDialog.this.dismiss();
                    }
                });
                break;
            case DIALOG.ROAMING:
                mDialog = new CommonDialog(mContext, 1,
                        1, 3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.connect_via_roaming_networks_header));
                mDialog.setMessage(mContext.getString(R.string.connect_via_roaming_networks));
                mDialog.setTextToCheckBox(mContext.getString(R.string.do_not_ask_again));
                if (mDialog.isCheckedCB()) {
                    mDialog.setCheckCB();
                }
                mDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The roaming dialog keeps its checkbox inside CommonDialog, so its state
                        // is read from mDialog rather than from mDoNotAskCB.
                        if (mDialog.isCheckedCB()) {
                            setDoNotAskRoamingNetworks(mContext, true);
                        }

                        setCanUseRoamingNetworks(mContext, true);

                        if (mOnOkListener != null) {
                            mOnOkListener.onClick(null);
                        }
                        DataConnectionDialog.this.dismiss();
                    }
                });
                mDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog.isCheckedCB()) {
                            setDoNotAskRoamingNetworks(mContext, true);
                        }

                        // Cancelling on roaming writes the roaming "can use" flag, replacing any
                        // roaming permission stored earlier.
                        setCanUseRoamingNetworks(mContext, false);

                        if (mOnCancelListener != null) {
                            mOnCancelListener.onClick(null);
                        }
                        DataConnectionDialog.this.dismiss();
                    }
                });
                mDialog.setCheckBoxListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.setCheckCB();
                    }
                });
                break;
            case DIALOG.MOBILEDATA_OFF:
                mDialog = new CommonDialog(mContext,
                        1, 0, 3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.turn_on_mobile_data_popup_title));
                mDialog.setMessage(mContext.getString(R.string.turn_on_mobile_data_popup_description));
                mDialog.setTextToOkBtn(mContext.getString(R.string.turn_on_button));
                mDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayMobileDataSetting();
                        DataConnectionDialog.this.dismiss();
                    }
                });
                mDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataConnectionDialog.this.dismiss();
                    }
                });
                break;
            case DIALOG.ROAMINGDATA_OFF:
                // This dialog sets only an OK handler, and that handler only closes the dialog.
                mDialog = new CommonDialog(mContext,
                        1, 0, 1);
                String body = mContext.getString(R.string.roaming_data_disabled_enable);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
                mDialog.setMessage(body);
                mDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataConnectionDialog.this.dismiss();
                    }
                });
                break;
            case DIALOG.MOBILE_DATA_FOR_RESTORE_THROUGH_GEAR:
                mDialog = new CommonDialog(mContext, 1, 0, 3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.use_mobile_data_title));
                // Formats the stored size and unit into the message. Example: 120 and MB fill the
                // resource's two placeholders with 120 and MB.
                mDialog.setMessage(String.format(mContext.getString(R.string.expected_data_usage_size), Long.toString(this.size_of_backup), this.unitofSize));
                mDialog.setOkBtnListener(okListenerForBnRRequest);
                mDialog.setCancelBtnListener(cancelListenerForBnRRequest);
                break;
            case DIALOG.MOBILE_DATA_FOR_BACKUP_THROUGH_GEAR:
                mDialog = new CommonDialog(mContext, 1, 0, 3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.use_mobile_data_title));
                // A size of 0 or less means the size is not known yet, so the calculating text is
                // shown. setBNRNetworkDialogMessage can replace it later.
                if (this.size_of_backup > 0) {
                    mDialog.setMessage(String.format(mContext.getString(R.string.expected_data_usage_size), Long.toString(this.size_of_backup), this.unitofSize));
                } else {
                    mDialog.setMessage(mContext.getString(R.string.expected_data_usage_calculating));
                }
                mDialog.setOkBtnListener(okListenerForBnRRequest);
                mDialog.setCancelBtnListener(cancelListenerForBnRRequest);
                break;
            case DIALOG.NO_SIGNAL:
                mDialog = new CommonDialog(mContext,
                        1, 0, 3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
                mDialog.setMessage(mContext.getString(R.string.no_signal_for_networks));
                mDialog.setTextToOkBtn(mContext.getString(R.string.settings));
                // The OK button acts as retry and the cancel button as later. Retry only forwards
                // to the caller and does not check the network again itself.
                mDialog.setTextToOkBtn(mContext.getString(R.string.button_retry));
                mDialog.setTextToCancelBtn(mContext.getString(R.string.button_later));
                mDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnRetryListener != null) {
                            mOnRetryListener.onClick(null);
                        }
                        DataConnectionDialog.this.dismiss();
                    }
                });
                mDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataConnectionDialog.this.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the restore and backup dialogs. It writes the same mobile flags as the MOBILE_DATA
     * OK handler, but reads the checkbox from CommonDialog.
     */
    View.OnClickListener okListenerForBnRRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDialog.isCheckedCB()) {
                setDoNotAskMobileNetworks(mContext, true);
            }
            setCanUseMobileNetworks(mContext, true);
            if (mOnOkListener != null) {
                mOnOkListener.onClick(null);
            }
            DataConnectionDialog.this.dismiss();
        }
    };

    /**
     * Counterpart for cancel: it stores false for mobile use before calling the caller's cancel
     * listener and dismissing.
     */
    View.OnClickListener cancelListenerForBnRRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDialog.isCheckedCB()) {
                setDoNotAskMobileNetworks(mContext, true);
            }
            setCanUseMobileNetworks(mContext, false);
            if (mOnCancelListener != null) {
                mOnCancelListener.onClick(null);
            }
            DataConnectionDialog.this.dismiss();
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an Activity. A
     * missing settings screen is caught and logged, and nothing opens.
     */
    private void displayAirplainOnOffSetting() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing setting defaults to 0, which counts as airplane mode off.
     */
    private boolean isAirplaneMode() {
        return (Settings.Global.getInt(
                mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
    }

    /**
     * Targets an explicit settings component by class name, so the screen opens only where that
     * component exists. If it does not, ActivityNotFoundException is caught.
     */
    private void displayMobileDataSetting() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$DataUsageSummaryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads mobile_data from Settings.Global on API 17 and later and from Settings.Secure before
     * that. A missing value defaults to 1, which counts as on.
     */
    private boolean isMobileDataOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return (Settings.Global.getInt(
                    mContext.getContentResolver(), "mobile_data", 1) == 1);
        else return (Settings.Secure.getInt(
                mContext.getContentResolver(), "mobile_data", 1) == 1);
    }

    /**
     * Returns false when no dialog has been built or after dismiss has cleared it.
     */
    public boolean isDialogShowing() {
        boolean result = false;
        if (mDialog != null) {
            result = mDialog.isShowing();
        }
        return result;
    }
}
