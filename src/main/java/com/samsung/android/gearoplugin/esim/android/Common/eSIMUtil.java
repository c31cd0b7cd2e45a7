package com.samsung.android.gearoplugin.esim.android.Common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.eSIMTestUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.GMFeatureInfo;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimListViewAdapter;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.WebviewDataCookies;
import com.samsung.android.hostmanager.aidl.WebviewDataHeaders;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.constant.eSIMConstant;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class eSIMUtil {
    private static final String TAG = eSIMUtil.class.getSimpleName();
    public static boolean isFromEsimAddProfile = false;
    public static boolean isFromEsimNotificationReceiver = false;
    private static CustomDialog mESAddressDialog = null;
    private static CommonDialog commonDialogWaiting = null;
    private static CommonDialog dualSimDialog = null;

    public static boolean isSupportESIMActivation(String deviceId) {
        boolean result = Utilities.isSupportFeatureWearable(deviceId, "support.esim.activation");
        EsimLog.d(TAG, "isSupportESIMActivation() - isSupportedESIM : " + result);
        return result;
    }

    public static boolean isSupportESIM2Activation(String deviceId) {
        boolean result = Utilities.isSupportFeatureWearable(deviceId, "support.esim2.activation");
        EsimLog.d(TAG, "isSupportESIM2Activation() - isSupportedESIM : " + result);
        return result;
    }

    public static boolean isSupportSplitDownload(String deviceId) {
        return Utilities.isSupportFeatureWearable(deviceId, "support.esim2.split.download.profile");
    }

    public static boolean isSupportNoRebootEnableProfile(String deviceId) {
        return Utilities.isSupportFeatureWearable(deviceId, "support.esim2.noreboot.enable.profile");
    }

    public static boolean isSupportDirectMessage(String deviceId) {
        return Utilities.isSupportFeatureWearable(deviceId, "support.esim2.direct.message");
    }

    public static boolean isSupportNickName(String deviceId) {
        String mSharedPreferenceFile = getSharedPreferenceFileName(deviceId, "esim_feature_list");
        boolean result = HostManagerInterface.getInstance().getPreferenceBooleanFromCe(mSharedPreferenceFile,
                "nick_name");
        EsimLog.d(TAG, "isSupportNickName() : "+ result + " ,mSharedPreferenceFile  : " + mSharedPreferenceFile);
        return result;
    }

    public static boolean isSupportHotSwap(String deviceId) {
        String mSharedPreferenceFile = getSharedPreferenceFileName(deviceId, "esim_feature_list");
        boolean result = HostManagerInterface.getInstance().getPreferenceBooleanFromCe(mSharedPreferenceFile,
                "hot_swap");
        EsimLog.d(TAG, "isSupportHotSwap() : "+ result + " ,mSharedPreferenceFile  : " + mSharedPreferenceFile);
        return result;
    }

    public static int getMaxProfileCount(String deviceId) {
        int nMaxCount = 0;
        String maxProfileCount = Utilities.getSupportFeatureWearable(deviceId,
                "support.esim2.max.profile");
        // A missing or empty feature value gives 0. A non-numeric value also gives 0, after
        // logging the exception.
        if (TextUtils.isEmpty(maxProfileCount)) {
            EsimLog.e(TAG, "getMaxProfileCount() - value is null");
            return nMaxCount;
        }

        try {
            nMaxCount = Integer.parseInt(maxProfileCount);
        } catch (NumberFormatException e) {
            EsimLog.e(TAG, "getMaxProfileCount() - Exception : " + e.toString());
        }
        return nMaxCount;
    }

    public static void sendEsimManagerConnected(Context context) {
        EsimLog.d(TAG, "sendEsimManagerConnected()");
        Intent intent = new Intent("com.samsung.android.gearoplugin.esim.START");
        intent.setPackage(context.getPackageName());
        // The intent is limited to this app's package, so only this app's receivers get the start
        // broadcast.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BroadcastHelper.sendBroadcast(context, intent);
    }

    /**
     * Returns the id of the first profile for which isProvisioningProfile is false, meaning the
     * first profile whose stored primary value matches one of this phone's entries. It returns
     * null if there is no such profile or no profile list.
     */
    public static String getProvisioningNeededProfileId(Context context) {
        // The address path from HostManagerUtils is used as the device id for the profile lookup.
        ArrayList<ProfileInfo> profileList = getEsimProfileList(HostManagerUtils.getAddressPath(context, false));
        if (profileList == null) {
            EsimLog.dw(TAG, "getProvisioningProfileId() - profileList is null" );
            return null;
        }

        for (ProfileInfo profile : profileList) {
            if (!isProvisioningProfile(context, profile.getProfileId())) {
                EsimLog.dw(TAG, "getProvisioningProfileId() - find profileid : " + convertLog(profile.getProfileId()) );
                return profile.getProfileId();
            }
        }

        EsimLog.dw(TAG, "getProvisioningProfileId() - not find matched id" );
        return null;
    }

    /**
     * Returns true when no status or primary value is stored, when the status is "true" (compared
     * ignoring case), or when no phone entry matches the stored primary value. It returns false
     * only when a phone entry equals the stored value.
     */
    public static boolean isProvisioningProfile(Context context, String profileid) {
        String provisioningStatus = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_provisioning_status", profileid);
        String primarImsi = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_primary_device_IMSI", profileid);

        if (TextUtils.isEmpty(provisioningStatus) || TextUtils.isEmpty(primarImsi)) {
            EsimLog.dw(TAG, "isProvisioningProfile() - no checking provisioning");
            return true;
        }

        if ("true".equalsIgnoreCase(provisioningStatus)) {
            EsimLog.dw(TAG, "isProvisioningProfile() - profile is provisioning." );
            return true;
        }

        // Only reached when both stored values are present and the status is not "true".
        ArrayList<String> iccids = getPhoneICCID(context);
        for(String iccid : iccids) {
            if (primarImsi.equals(iccid)) {
                EsimLog.dw(TAG, "isProvisioningProfile() - find matching primary device IMSI." );
                return false;
            }
        }

        EsimLog.dw(TAG, "isProvisioningProfile() - no matching primary device IMSI" );
        return true;
    }

    public static void showWaitingDialog(Context context, String message) {
        EsimLog.dw(TAG, "showWaitingDialog()");
        // A null message selects the variant without message text. Each call replaces the static
        // reference, so hideWaitingDialog only acts on the latest dialog.
        if (message != null) {
            commonDialogWaiting = new CommonDialog(context, 0, 12, 0);
            commonDialogWaiting.createDialog();
            commonDialogWaiting.setMessage(message);
        } else {
            commonDialogWaiting = new CommonDialog(context, 0, 4, 0);
            commonDialogWaiting.createDialog();
        }
        commonDialogWaiting.setCanceledOnTouchOutside(false);
    }

    public static boolean isShowingWaitingDialog() {
        return commonDialogWaiting != null && commonDialogWaiting.isShowing();
    }

    public static void hideWaitingDialog() {
        EsimLog.dw(TAG, "hideWaitingDialog()");
        // Dismissing only happens when a dialog exists and is showing, so calling this repeatedly
        // does nothing extra.
        if (isShowingWaitingDialog()) {
            commonDialogWaiting.dismiss();
        }
    }

    private static void createESAddressDialog(final Context context, final String deviceId,
                                              final int manageSubscriptionType,
                                              final MobileNetworksInfo mobileNetworksInfo) {
        ArrayList<String> esAdrList = mobileNetworksInfo.getESAdr();
        int esAdrListSize = esAdrList.size();
        EsimLog.iw(TAG, "createESAddressDialog() - esAdrListSize: " + esAdrListSize);

        // The address list is copied into an array in its existing order. An empty list gives an
        // empty array.
        final String[] mESAddressArray = new String[esAdrListSize];
        int i = 0;
        for (String esAdr : esAdrList) {
            mESAddressArray[i] = esAdr;
            ++i;
        }
        // The address dialog is created once and kept in a static field. A later call while it
        // still exists only re-shows it, and the address array built above is not applied again.
        if (mESAddressDialog == null) {
            mESAddressDialog = new CustomDialog(context,
                    26, true, false); // it is cancelable and single select
            mESAddressDialog.setCanceledOnTouchOutside(false);
            mESAddressDialog.setTitleText(R.string.select_es_address);
            mESAddressDialog.setCancelHandler(new Handler() {
                @Override public void handleMessage(Message msg) {
                    mESAddressDialog.dismiss();
                    // Both handlers clear the field after dismissing, so the next call builds a
                    // fresh dialog with the current address list.
                    mESAddressDialog = null;
                    eSIMUtil.hideWaitingDialog();
                }
            });

            mESAddressDialog.setSingleSelectHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mESAddressDialog.dismiss();
                    mESAddressDialog = null;
                    // msg.what is used as an index into the array copied when the dialog was
                    // built, so it matches the addresses shown.
                    String esAddress = mESAddressArray[msg.what];
                    EsimLog.dw(TAG, "EsAddressSelectHandler - msg.what : " + msg.what
                            + ", esAddress : " + esAddress);
                    // The chosen address is saved before the subscription change is requested, so
                    // that request can read it.
                    HostManagerInterface.getInstance().setPreferenceStringToCe(
                            getSharedPreferenceFileName(deviceId, "esim_activation"),
                                    "selected_es_address", esAddress);
                    ICHostManager.getInstance().requestChangeSubscription(deviceId, manageSubscriptionType);
                }
            });
            // The context must be an Activity; any other type fails with ClassCastException.
            // Showing is skipped while the activity is finishing.
            if (!((Activity) context).isFinishing()) {
                mESAddressDialog.show();
                // The list adapter is set after show().
                mESAddressDialog.setListAdapter(mESAddressArray);
            }
        } else {
            if (!mESAddressDialog.isShowing()) {
                if (!((Activity) context).isFinishing()) {
                    mESAddressDialog.show();
                }
            }
        }
    }

    public static void handleOperatorInfoRequest(final Context context, final String deviceId,
                                                 final Handler mOperatorInfoResponseHandler) {
        // Without a response handler the request is abandoned, because nothing could receive the
        // result.
        if (mOperatorInfoResponseHandler == null) {
            EsimLog.d(TAG, "handleOperatorInfoRequest: operatorInfoHandler is null");
            return;
        }

        ArrayList<SimInfo> simInfoList = SimCardUtil.getPhoneSimList(context);
        // With no SIM at all, nothing is requested and nothing is shown.
        if (simInfoList == null || simInfoList.isEmpty()) {
            EsimLog.d(TAG, "handleOperatorInfoRequest: no sim case");
        } else if (simInfoList.size() == 1) {
            // With a single SIM, its id is saved as the selected slot without asking the user.
            String selectedSimId = simInfoList.get(0).getSimId();
            EsimLog.d(TAG, "handleOperatorInfoRequest: single-sim case slotId : " + selectedSimId);
            HostManagerInterface.getInstance().setPreferenceStringToCe(
                    getSharedPreferenceFileName(deviceId, "esim_activation"),
                    "esim_selected_sim_slot", selectedSimId);

            eSIMUtil.showWaitingDialog(context,
                    context.getResources().getString(R.string.mobile_networks_search_info));
            // When the waiting dialog is dismissed, the operator-info handler is unregistered, so
            // a late response is not delivered to a screen that has moved on.
            commonDialogWaiting.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    HostManagerInterface.getInstance()
                            .setWaitForOperatorInfoHandler(null);
                }
            });

            // The handler is registered before the request is sent, so a fast response is not
            // missed.
            HostManagerInterface.getInstance().setWaitForOperatorInfoHandler(mOperatorInfoResponseHandler);
            ICHostManager.getInstance().requestOperatorInfo(deviceId);
        } else {
            EsimLog.d(TAG, "handleOperatorInfoRequest: dual-sim case");
            SimListViewAdapter simListAdapter = eSIMUtil.createDualSimSelectDialog(context,
                    deviceId, "handleOperatorInfoRequest", simInfoList);
            if (simListAdapter != null) {
                simListAdapter.setOnSimClickListener(new SimListViewAdapter.SimClickListener() {
                    @Override
                    public void onSimClick(SimInfo simInfo) {
                        EsimLog.iw(TAG, "setupSimSelectionList:onSimClick():" + simInfo.getSimName());
                        // The SIM picker is closed before the waiting dialog is shown, so the two
                        // dialogs are never on screen together.
                        eSIMUtil.closeDualSimSelectDialog();

                        HostManagerInterface.getInstance().setPreferenceStringToCe(
                                getSharedPreferenceFileName(deviceId, "esim_activation"),
                                "esim_selected_sim_slot", simInfo.getSimId());

                        EsimLog.dw(TAG, "setupSimSelectionList:onSimClick():mOperatorInfoResponseHandler:" +
                                String.valueOf(mOperatorInfoResponseHandler));
                        // As in the single-SIM path, the handler is registered before the request
                        // is sent.
                        HostManagerInterface.getInstance().setWaitForOperatorInfoHandler(
                                mOperatorInfoResponseHandler);

                        eSIMUtil.showWaitingDialog(context,
                                context.getResources().getString(R.string.mobile_networks_search_info));
                        commonDialogWaiting.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                HostManagerInterface.getInstance()
                                        .setWaitForOperatorInfoHandler(null);
                            }
                        });
                        ICHostManager.getInstance().requestOperatorInfo(deviceId);
                    }
                });
            }
        }
    }

    public static SimInfo getSelectedPhoneSim(Context context, String deviceId) {
        String simSlot = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                getSharedPreferenceFileName(deviceId, "esim_activation"),
                "esim_selected_sim_slot");
        ArrayList<SimInfo> simList = SimCardUtil.getPhoneSimList(context);
        // A single SIM is returned even if the stored slot names another one. The SIM list must
        // not be null here.
        if (simList.size() == 1) {
            EsimLog.dw(TAG, "getSelectedPhoneSim() - Phone has only one SIM." );
            return simList.get(0);
        }

        // Matching is on the exact SIM id string. If nothing is stored or nothing matches, the
        // result is null.
        if (!TextUtils.isEmpty(simSlot)) {
            for (SimInfo simInfo : simList) {
                if(simSlot.equals(simInfo.getSimId())) {
                    EsimLog.dw(TAG, "getSelectedPhoneSim() - find Sim Info. mcc : "
                                   + simInfo.getMcc() + " / mnc : " + simInfo.getMnc());
                    return simInfo;
                }
            }
        }

        EsimLog.dw(TAG, "getSelectedPhoneSim() - cannot find simId : " + simSlot );
        return null;
    }

    public static void closeDualSimSelectDialog() {
        if (dualSimDialog != null) {
            // The field is cleared after cancel. The dismiss listener clears it too, so the order
            // of the two does not matter.
            dualSimDialog.cancel();
            dualSimDialog = null;
        }
    }

    public static SimListViewAdapter createDualSimSelectDialog(final Context context, final String deviceId,
                                                               String callerName, ArrayList<SimInfo> simInfoList) {
        EsimLog.dw(TAG, "createDualSimSelectDialog()");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_dual_sim_selection, null);
        SimListViewAdapter simListAdapter = null;

        // A list needs at least two SIMs to get an adapter. With one SIM or none, the mobile
        // network screen is launched instead.
        if (simInfoList != null && simInfoList.size() > 1) {
            ListView simList = view.findViewById(R.id.sim_list);
            simList.setVisibility(View.VISIBLE);

            // The operator-info caller always sees every SIM. Filtering by profile and one-number
            // state applies only to other callers.
            if (!callerName.equalsIgnoreCase("handleOperatorInfoRequest")) {
                // When QR is supported without online activation, or the carrier is a China
                // operator, both SIMs are kept and no filtering happens.
                if (isSupportedQR() && !isSupportedODA()) {
                    EsimLog.dw(TAG, "Only QR supported case. Display both sim cards." );
                } else if (EsimOperatorUtil.getInstance().isChinaOperatorCarrier(context, deviceId)) {
                    EsimLog.dw(TAG, "China operator case. Display both sim cards." );
                } else if (1 == getESIMProfileCount(deviceId)) {
                    ArrayList<ProfileInfo> profileList = getEsimProfileList(deviceId);
                    if (profileList != null) {
                        // Only the first profile is examined, which matches the single-profile
                        // condition above.
                        ProfileInfo profileInfo = profileList.get(0);
                        boolean esSupport = isSupportedES();
                        boolean isOneNumber = isOneNumberActivated(context, profileInfo.getProfileId());
                        EsimLog.dw(TAG, "createDualSimSelectDialog() - esSupport : "
                                   + esSupport + ", isOnenumber : " + isOneNumber);

                        if (isOneNumber) {
                            String selectedSim = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                                    getSharedPreferenceFileName(deviceId, "esim_activation"),
                                    "esim_selected_sim_slot");
                            EsimLog.dw(TAG, "createDualSimSelectDialog() - remove " + selectedSim);
                            if (!TextUtils.isEmpty(selectedSim)) {
                                // The stored slot string is parsed as a list position. remove(int)
                                // drops the entry at that index, not an equal element. A
                                // non-numeric value throws NumberFormatException, and an index
                                // past the end throws IndexOutOfBoundsException.
                                simInfoList.remove(Integer.parseInt(selectedSim));
                            }
                        } else if (!esSupport) {
                            // Iterates from the end so that removing an entry does not shift the
                            // indices still to be visited.
                            for(int i = simInfoList.size() - 1; i >= 0; i--) {
                                SimInfo simInfoFromList = simInfoList.get(i);
                                String mccTemp = simInfoFromList.getMcc();
                                String mncTemp = simInfoFromList.getMnc();
                                if(isOneNumberActivatedMatchWithSim(context, profileInfo.getProfileId(),
                                        mccTemp, mncTemp)) {
                                    EsimLog.dw(TAG, "Removing sim which has a matching one number profile");
                                    simInfoList.remove(i);
                                }
                            }
                            // If every SIM was filtered out, no dialog is built and null is
                            // returned, so callers must check for null before using the adapter.
                            if(simInfoList.size() == 0) {
                                EsimLog.ew(TAG, "createDualSimSelectDialog() - simInfoList is empty.");
                                return null;
                            }
                        }
                    }
                }
            }

            simListAdapter = new SimListViewAdapter(simInfoList);
            simList.setAdapter(simListAdapter);
        } else {
            EsimLog.d(TAG, "setupSimSelectionList simInfoList.size() <= 1");
            // In the branch with one SIM or none, the adapter stays null but the dialog below is
            // still created and stored in dualSimDialog.
            ActivityLauncher.launchMobileNetworkActivity(context, deviceId, callerName);
            if (dualSimDialog != null) {
                EsimLog.d(TAG, "dialog is not null");
                closeDualSimSelectDialog();
            } else if (context instanceof TransparentBackgroundDialogActivity) {
                ((TransparentBackgroundDialogActivity) context).finish();
            }
        }
        // The static field always refers to the most recently created dialog.
        // closeDualSimSelectDialog and the key listener act only on that one.
        dualSimDialog = new CommonDialog(context, 1, 9, 2);
        dualSimDialog.createDialog();
        dualSimDialog.setTitle(context.getResources().getString(R.string.mobile_networks_select_phone_sim_msg));
        dualSimDialog.setCanceledOnTouchOutside(true);
        dualSimDialog.setCancelable(true);

        LinearLayout contentFrame = (LinearLayout) dualSimDialog.getLayout(
                R.id.popup_scroll_message_layout);
        // If the dialog layout has no content frame, the SIM list view is simply not attached.
        if (contentFrame != null) {
            contentFrame.removeAllViews();
            contentFrame.addView(view);
        }

        dualSimDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eSIMUtil.closeDualSimSelectDialog();
            }
        });

        dualSimDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the key-down of Back, so the matching key-up is not handled again.
                // All other keys fall through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (dualSimDialog != null) {
                        dualSimDialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        dualSimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the host is the transparent dialog activity, dismissing the dialog also
                // finishes that activity so no empty screen is left behind.
                if (context instanceof TransparentBackgroundDialogActivity) {
                    ((TransparentBackgroundDialogActivity) context).finish();
                }
                // Clearing the field on dismiss lets a later closeDualSimSelectDialog call do
                // nothing instead of cancelling a dialog that is already gone.
                dualSimDialog = null;
            }
        });

        EsimLog.dw(TAG, "createDualSimSelectDialog done");
        return simListAdapter;
    }

    public static void sendFinishNetworkSetup(String deviceId, String result) {
        EsimLog.dw(TAG, "sendFinishNetworkSetup() - result : " + result);
        HostManagerInterface.getInstance().sendJSONDataFromUHM(deviceId, 6116, result);
    }

    public static void sendProfileDownload(String deviceId, String type, String data) {
        EsimLog.dw(TAG, "sendProfileDownload - type : " + type);
        String jsonData = null;
        // If building the JSON fails, nothing is sent to the device.
        try {
            JSONObject object = new JSONObject();
            object.put("type", type);
            object.put("data", data);
            jsonData = object.toString();
        } catch (JSONException e1) {
            EsimLog.ew(TAG, "sendProfileDownload() - Failed to put data");
            e1.printStackTrace();
            return;
        }
        HostManagerInterface.getInstance().sendJSONDataFromApp(deviceId, 6110, jsonData);
    }

    public static void sendProfileAllowResponse(String deviceId, String result, String confirmationCode, boolean isOOBE) {
        EsimLog.dw(TAG, "sendProfileAllowResponse() - result : " + result
                + ", confirmationCode : " + convertLog(confirmationCode) + ", isOOBE : " + isOOBE);
        String jsonStr = null;
        JSONObject object = new JSONObject();
        try {
            object.put("result", result);
            object.put("confirmationCode", confirmationCode);
            // OOBE is sent as a JSON boolean here, while the one-number state is sent as the
            // string "true" or "false".
            object.put("OOBE", isOOBE);
            jsonStr = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        HostManagerInterface.getInstance().sendJSONDataFromApp(deviceId, 6119, jsonStr);
    }

    private static void sendModifyProfileRequest(String deviceId, String profileId, String modifyType, boolean isOOBE) {
        String jsonStr = null;
        JSONObject object = new JSONObject();
        try {
            object.put("profileId", profileId);
            object.put("type", modifyType);
            object.put("OOBE", isOOBE);
            jsonStr = object.toString();
        } catch (JSONException e) {
            EsimLog.dw(TAG, "sendModifyProfileRequest() - putting profileId : " + profileId
                            + " / modifyType : " + modifyType + " / isOOBE : " + isOOBE + " occurs exception.");
            e.printStackTrace();
            return;
        }
        EsimLog.dw(TAG, "sendModifyProfileRequest() - modifyType : " + modifyType + ", isOOBE : " + isOOBE);
        HostManagerInterface.getInstance().sendJSONDataFromUHM(deviceId, 6112, jsonStr);
    }

    public static void sendEnableProfileRequest(String deviceId, String profileId, boolean isOOBE) {
        // A null id stops the request before anything is sent. The same guard is used for disable
        // and delete.
        if (profileId == null) {
            EsimLog.dw(TAG, "sendEnableProfileRequest() - profileId is null" );
            return;
        }
        sendModifyProfileRequest(deviceId, profileId, "enable", isOOBE);
    }

    public static void sendDisableProfileRequest(String deviceId, String profileId, boolean isOOBE) {
        if (profileId == null) {
            EsimLog.dw(TAG, "sendDisableProfileRequest() - profileId is null" );
            return;
        }
        sendModifyProfileRequest(deviceId, profileId, "disable", isOOBE);
    }

    public static void sendDeleteProfileRequest(String deviceId, String profileId, boolean isOOBE) {
        if (profileId == null) {
            EsimLog.dw(TAG, "sendDeleteProfileRequest() - profileId is null" );
            return;
        }
        sendModifyProfileRequest(deviceId, profileId, "delete", isOOBE);
    }

    public static void sendResetProfileRequest(String deviceId, boolean isOOBE) {
        // The profile id is null. JSONObject.put removes the key when given null, so the reset
        // payload carries no "profileId" field.
        sendModifyProfileRequest(deviceId, null, "reset", isOOBE);
    }

    public static int getESIMProfileCount(String deviceId) {
        int profileCount = 0;

        // In automatic test mode the stored test count is returned and the real profile count is
        // never read.
        if (isAutomaticTestModeOn(deviceId)) {
            return getTestProfileCount(deviceId);
        }

        String profileCountString = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                getSharedPreferenceFileName(deviceId, "esim_activation"),
                "profile_count");
        // The literal string "null" is treated like a missing value and gives 0. Any other
        // non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(profileCountString) && !"null".equals(profileCountString)) {
            profileCount = Integer.parseInt(profileCountString);
        }

        EsimLog.dw(TAG, "getESIMProfileCount() - profileCount : " + profileCount);
        return profileCount;
    }

    /**
     * Never returns null. If a key is missing, the fields after it keep their defaults, and the
     * partly filled profile is still returned. "ppr" must be an integer.
     */
    private static ProfileInfo loadProfile(JSONObject object) {
        ProfileInfo enabledProfile = new ProfileInfo();
        try {
            enabledProfile.setProfileId(object.getString("profileId"));
            enabledProfile.setProfileName(object.getString("profileName"));
            enabledProfile.setCarrierName(object.getString("providerName"));
            enabledProfile.setDisplayName(object.getString("displayName"));
            enabledProfile.setPlmn(object.getString("plmn"));
            enabledProfile.setEnabled(object.getString("enabled"));
            enabledProfile.setPprType(object.getInt("ppr"));
        } catch (JSONException e) {
            EsimLog.dw(TAG, "loadProfile() - Failed to get JSON : " + object);
            e.printStackTrace();
        }
        EsimLog.dw(TAG, "loadProfile() - success");
        return enabledProfile;
    }

    private static JSONArray getEsimProfileListJsonArray(String deviceId) {
        String jsonArrStr = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                getSharedPreferenceFileName(deviceId, "esim_activation"),
                "esim_profile_list");
        return convertStringToJSONArray(jsonArrStr);
    }

    public static JSONArray convertStringToJSONArray(String jsonArrStr) {
        JSONArray jsonArray = null;

        // A null string and malformed JSON both give null, so callers cannot tell the two apart.
        if (jsonArrStr != null) {
            try {
                jsonArray = new JSONArray(jsonArrStr);
            } catch (JSONException e) {
                EsimLog.dw(TAG, "convertStringToJSONArray() - JSONArray has wrong value : " + jsonArrStr);
                e.printStackTrace();
                return null;
            }
        } else {
            EsimLog.dw(TAG, "convertStringToJSONArray() - JSONString is null.");
            return null;
        }
        return jsonArray;
    }

    public static String getSecondaryDeviceIMEI(String deviceId) {
        EsimLog.dw(TAG, "getSecondaryDeviceIMEI()");
        return HostManagerInterface.getInstance().getPreferenceStringFromCe(
                getSharedPreferenceFileName(deviceId, "esim_activation"),
                "esim_imei");
    }

    public static String getSecondaryDeviceEID(String deviceId) {
        EsimLog.dw(TAG, "getSecondaryDeviceEID()");
        return HostManagerInterface.getInstance().getPreferenceStringFromCe(
                getSharedPreferenceFileName(deviceId, "esim_activation"),
                "esim_eid");
    }

    /**
     * A null array gives null. An element that is not an object is skipped, and the rest are still
     * read.
     */
    public static ArrayList<ProfileInfo> getEsimProfileList(JSONArray array) {
        if (array == null)
            return null;

        ArrayList<ProfileInfo> profileList = new ArrayList<ProfileInfo>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                ProfileInfo profileInfo = loadProfile(object);
                if (profileInfo != null) {
                    profileList.add(profileInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EsimLog.dw(TAG, "getEsimProfileList() - Getting ProfileList completed : " + profileList.size());
        return profileList;
    }

    public static int getTestProfileCount(String deviceId) {
        String profileCount = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                getSharedPreferenceFileName(deviceId, "esim_activation"),
                "test_profile_count");
        if (TextUtils.isEmpty(profileCount)) {
            return 0;
        }
        // A non-empty value that is not an integer throws NumberFormatException.
        return Integer.parseInt(profileCount);
    }

    /**
     * Get ESIM Profile list
     *
     * @return list of available profile, return null if no available profile
     */
    public static ArrayList<ProfileInfo> getEsimProfileList(String deviceId) {
        ArrayList<ProfileInfo> profileList = null;

        // Test mode builds a synthetic list from the test count instead of reading stored data.
        if (isAutomaticTestModeOn(deviceId)) {
            EsimLog.dw(TAG, "getEsimProfileList() - isAutomaticTestModeOn");
            return eSIMTestUtil.getTestProfileList(getTestProfileCount(deviceId));
        }

        int profileCount = getESIMProfileCount(deviceId);
        // The stored JSON list is read only when the stored count is positive. A list saved with a
        // count of 0 is ignored, and null is returned.
        if (profileCount <= 0) {
            EsimLog.dw(TAG, "getEsimProfileList() - No Profile List");
        } else {
            JSONArray jsonArray = getEsimProfileListJsonArray(deviceId);
            profileList = getEsimProfileList(jsonArray);
        }
        return profileList;
    }

    public static ProfileInfo getEnabledProfileInfo(String deviceId) {
        EsimLog.dw(TAG, "getEnabledProfileInfo()");
        ArrayList<ProfileInfo> profileList = getEsimProfileList(deviceId);
        if (profileList == null)
            return null;

        int size = profileList.size();
        for (int i = 0; i < size; i++) {
            ProfileInfo pi = profileList.get(i);
            // Returns the first enabled profile in list order. The result is null if none is
            // enabled or no list exists.
            if (pi != null && pi.isEnabled()) {
                return pi;
            }
        }
        return null;
    }

    public static String getProfileICCID (String deviceId) {
        EsimLog.dw(TAG, "getProfileICCID()");
        ArrayList<ProfileInfo> profileList = getEsimProfileList(deviceId);
        if (profileList == null)
            return null;

        int size = profileList.size();
        // Returns the id of the first profile in the list whether or not it is enabled.
        for (int i = 0; i < size; i++) {
            ProfileInfo pi = profileList.get(i);
            if (pi != null) {
                return pi.getProfileId();
            }
        }
        return null;
    }

    public static String getEnabledProfileICCID(String deviceId) {
        ProfileInfo profileInfo = getEnabledProfileInfo(deviceId);
        return profileInfo != null ? profileInfo.getProfileId() : null;
    }

    public static ProfileInfo getProfile(Context context, String profileID) {
        String path = HostManagerUtils.getAddressPath(context, false);
        ArrayList<ProfileInfo> profileList = getEsimProfileList(path);

        // The literal string "null" is treated as no id. The list is read before this check, so
        // the lookup runs even for a null id.
        if (profileList == null || profileID == null || "null".equals(profileID)) {
            EsimLog.dw(TAG, "getProfile() - null value : " + profileID);
            return null;
        }

        for (ProfileInfo pi : profileList) {
            // Matching is case-sensitive and exact, and the first profile with an equal id wins.
            if (profileID.equals(pi.getProfileId())) {
                return pi;
            }
        }

        EsimLog.dw(TAG, "getProfile() - cannot find matched profile : " + profileID);
        return null;
    }

    private static String generateSHA1Hash(String input) {
        try {
            // The bytes are taken in the platform default charset, so the same input only hashes
            // the same way under the same default charset.
            byte[] bytesOfMessage = input.getBytes(Charset.defaultCharset());
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();

            byte[] digest = messageDigest.digest(bytesOfMessage);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Adding 0x100 before converting and then dropping the first character keeps a
                // leading zero on every byte. For example 0x0a becomes 0x10a, then "10a", then
                // "0a". Each byte therefore always yields exactly two hex digits, and a 32-byte
                // SHA-256 digest gives 64 characters.
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            EsimLog.d(TAG, "Exception : " + ex.toString());
            // If the algorithm is unavailable, the raw input is returned unhashed. Callers then
            // compare raw values instead of hashes.
            return input;
        }
    }

    private static ArrayList<String> getPhoneICCID(Context context) {
        EsimLog.dw(TAG, "getPhoneICCID()");
        ArrayList<String> iccidList = new ArrayList<>();

        // From API 29 onward the list holds subscription ids as decimal strings, not hashed
        // ICCIDs. A stored primary value is only comparable with entries produced on the same side
        // of this check.
        if (Build.VERSION.SDK_INT >= 29) {
            return getSubscriptionId();
        }

        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
        // A null subscription list counts as zero SIMs, and an empty list is returned.
        int simSize = subscriptions != null ? subscriptions.size() : 0;
        EsimLog.dw(TAG, "simSize : " + simSize);

        for (int i = 0; i < simSize; i++) {
            // Below API 29 each active subscription's ICCID is hashed before comparison, so the
            // stored primary value must be a hash made the same way.
            iccidList.add(generateSHA1Hash(subscriptions.get(i).getIccId()));
        }

        return iccidList;
    }

    private static ArrayList<String> getSubscriptionId() {
        ArrayList<String> subIDList = new ArrayList<>();
        SubscriptionManager subscriptionManager = (SubscriptionManager)HostManagerApplication.getAppContext().
                getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

        // A null or empty subscription list yields an empty list, never null.
        if (subscriptionInfoList != null && subscriptionInfoList.size() > 0) {
            for (int i = 0; i < subscriptionInfoList.size(); i++) {
                subIDList.add(Integer.toString(subscriptionInfoList.get(i).getSubscriptionId()));
            }
        }
        EsimLog.dw(TAG, "getSubscriptionId as this is above android P iccidList: " + subIDList);
        return subIDList;
    }

    public static void sendOneNumberStateToGear(String deviceId, String profileId, boolean value) {
        EsimLog.dw(TAG, "sendOneNumberStateToGear() - state : " + value );
        String jsonStr = null;
        JSONObject object = new JSONObject();
        try {
            object.put("profileId", profileId);
            // The state is sent as the string "true" or "false", not as a JSON boolean.
            object.put("is_onenumber_activated", Boolean.toString(value));
            jsonStr = object.toString();
        } catch (JSONException e) {
            EsimLog.dw(TAG, "sendOneNumberStateToGear() - putting activated : " + value + " occurs exception.");
            e.printStackTrace();
            return;
        }
        HostManagerInterface.getInstance().sendJSONDataFromApp(deviceId, 6114, jsonStr);
    }

    public static String getSubscriptionStatus(String deviceId) {
        String state = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_subscription_status", deviceId);
        EsimLog.dw(TAG, "getSubscriptionStatus() - state : " + state );
        // A missing value becomes "UNKNOWN", so callers never get null. The network-activated
        // state is handled the same way.
        if (state == null) {
            state = "UNKNOWN";
        }
        return state;
    }

    public static String getNetworkActivated(String deviceId) {
        String state = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_activated_status", deviceId);
        EsimLog.dw(TAG, "getNetworkActivateStatus() - state : " + state );
        if (state == null) {
            state = "UNKNOWN";
        }
        return state;
    }

    public static String getOneNumberActivated(String deviceId) {
        String state = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_onenumber_status", deviceId);
        EsimLog.dw(TAG, "getOneNumberActivated() - state : " + state );
        // Unlike the two getters above, a missing value is returned as null.
        return state;
    }

    public static boolean isOneNumberActivated(Context context, String profileId) {
        boolean result = false;
        String state = getOneNumberActivated(profileId);

        // When no one-number state is stored, the result comes from the operator. The phone's MCC
        // and MNC must match the profile's, and only then is call-forking support read. A missing
        // support value parses to false.
        if (TextUtils.isEmpty(state)) {
            EsimLog.dw(TAG, "isOneNumberActivated() - state is null. get value from operator info" );
            String mcc = CallforwardingUtil.getMCC();
            String mnc = CallforwardingUtil.getMNC();
            ProfileInfo profileInfo = getProfile(context, profileId);

            // An unknown profile id gives false.
            if (profileInfo == null) {
                EsimLog.dw(TAG, "isOneNumberActivated() - wrong profile : " + profileId);
                return false;
            }

            if (CallforwardingUtil.compareValue(mcc, profileInfo.getMcc())
                    && CallforwardingUtil.compareValue(mnc, profileInfo.getMnc())) {
                String value  = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                        "esim_operator_info", "callforking_support");
                result = Boolean.parseBoolean(value);
                EsimLog.dw(TAG, "isOneNumberActivated() - same operator. return from operator callforkSupport value : " + value );
            } else {
                EsimLog.dw(TAG, "isOneNumberActivated() - different operator from phone." );
            }

        } else {
            EsimLog.dw(TAG, "isOneNumberActivated() - state : " + state );
            // A stored state counts as activated only when it is "SUPPORT", compared ignoring
            // case. Any other stored value, including "UNKNOWN", gives false.
            result = "SUPPORT".equalsIgnoreCase(state);
        }
        return result;
    }

    public static boolean isOneNumberActivatedMatchWithSim(Context context, String profileId,
                                                  String mcc, String mnc) {
        boolean result = false;
        String state = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_onenumber_status", profileId);

        // Unlike isOneNumberActivated, a stored "UNKNOWN" also triggers the operator check. The
        // MCC and MNC compared are those of the given SIM, not the phone's current operator.
        if (TextUtils.isEmpty(state) || "UNKNOWN".equalsIgnoreCase(state)) {
            EsimLog.dw(TAG, "isOneNumberActivated() - state is null. get value from operator info" );
            ProfileInfo profileInfo = getProfile(context, profileId);

            if (profileInfo == null) {
                EsimLog.dw(TAG, "isOneNumberActivated() - wrong profile : " + profileId);
                return false;
            }

            if (CallforwardingUtil.compareValue(mcc, profileInfo.getMcc())
                    && CallforwardingUtil.compareValue(mnc, profileInfo.getMnc())) {
                String value  = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                        "esim_operator_info", "callforking_support");
                result = Boolean.parseBoolean(value);
                EsimLog.dw(TAG, "isOneNumberActivatedMatchWithSim() - same operator. return from operator callforkSupport value : " + value );
            } else {
                EsimLog.dw(TAG, "isOneNumberActivatedMatchWithSim() - different operator from phone." );
            }

        } else {
            EsimLog.dw(TAG, "isOneNumberActivatedMatchWithSim() - state : " + state );
            result = "SUPPORT".equalsIgnoreCase(state);
        }
        return result;
    }

    public static void showNoConnectivityDialog(Context context) {
        EsimLog.dw(TAG, "showNoConnectivityDialog()");
        if (!((Activity) context).isFinishing()) {
            final CommonDialog errorDialog = new CommonDialog(context, 0, 0, 1);
            errorDialog.createDialog();
            errorDialog.setMessage(context.getResources().getString(R.string.esim_network_error_dialog_text));
            errorDialog.setOkBtnListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    errorDialog.dismiss();
                }
            });
            errorDialog.show();
        }
    }

    public static void showDeleteFailDialog(Context context, String profileId) {
        String profileName = "";
        ProfileInfo profileInfo = getProfile(context, profileId);
        if (profileInfo == null) {
            EsimLog.dw(TAG, "showDeleteFailDialog() - profileInfo is null");
        } else {
            profileName = profileInfo.getDisplayName();
        }
        EsimLog.dw(TAG, "showDeleteFailDialog()");
        final CommonDialog mRemoveProfileFailDialog = new CommonDialog(context, 1, 0, 1);
        mRemoveProfileFailDialog.createDialog();
        mRemoveProfileFailDialog.setTitle(context.getString(R.string.replace_error_dialog_title, profileName));
        mRemoveProfileFailDialog.setMessage(context.getString(R.string.sa_network_error_text));
        mRemoveProfileFailDialog.setOkBtnListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mRemoveProfileFailDialog.dismiss();
            }
        });
    }

    public static boolean needInstallOnlyOneProfile(ProfileInfo pi) {
        if (pi == null) {
            return false;
        }
        EsimLog.dw(TAG, "needInstallOnlyOneProfile() - carrierName : " + pi.getCarrierName() );
        // This comparison is case-sensitive and exact, unlike the North America check, which
        // ignores case.
        return "T-Mobile".equals(pi.getCarrierName());
    }

    private static void writeFile(String jsonData, String path) throws IOException {
        EsimLog.dw(TAG, "writeFile");
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // Missing parent directories are created only when the file itself does not exist.
            if (!file.exists()) {
                boolean result = new File(file.getParent()).mkdirs();
                EsimLog.dw(TAG, "create dir:" + result);
            }

            try {
                // A failure to create the file is only logged; the write is still attempted.
                boolean result = file.createNewFile();
                EsimLog.dw(TAG, "create file:" + result);
            } catch (IOException e) {
                EsimLog.d(TAG, "Exception: " + e.toString());
            }

            out = new FileOutputStream(file);
            // Bytes are written in the platform default charset. Errors while opening or writing
            // are logged and not thrown. Only close() can raise IOException to the caller.
            out.write(jsonData.getBytes());
        } catch (Exception ex) {
            EsimLog.d(TAG, "Exception: " + ex.toString());
        }finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public static void writeEMPackageInfoToFile(Context context) {
        EsimLog.dw(TAG, "writeEMPackageInfoToFile");
        int hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Nothing is written unless write-external-storage permission is granted and external
        // storage is mounted.
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            EsimLog.d(TAG, "WRITE_EXTERNAL_STORAGE permission not granted !!!");
            return;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = eSIMConstant.CU_ROOT_PATH;
            EsimLog.dw(TAG, "path:" + path );
            try {
                String packageName = "com.samsung.android.esimmanager.app";
                JSONObject object = new JSONObject();
                object.put("packageName", packageName);
                object.put("interface-version" ,"1.0");
                object.put("oem-name", "Samsung");
                writeFile(object.toString(), path);
            } catch (Exception ex) {
                EsimLog.d(TAG, "Exception: " + ex.toString());
            }
        } else {
            EsimLog.dw(TAG, "not mount success");
        }
    }

    public static boolean isQRTestModeOn(String deviceId) {
        String qrTestmode = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                getSharedPreferenceFileName(deviceId, "esim_activation"),
                "qr_test_mode");
        EsimLog.dw(TAG, "isQRTestModeOn() - qrTestmode : " + qrTestmode );
        return "on".equals(qrTestmode);
    }

    public static boolean isAutomaticTestModeOn(String deviceId) {
        String testmode = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                getSharedPreferenceFileName(deviceId, "esim_activation"),
                "automatic_test_mode");
        boolean esimAutoTestmode = HostManagerInterface.getInstance().getPreferenceBooleanFromCe(
                getSharedPreferenceFileName(deviceId, "esim_activation"),
                "automatic_esim_subscription_test_mode");
        // Either the string flag set to "on" or the boolean subscription flag turns automatic test
        // mode on.
        return "on".equals(testmode) || esimAutoTestmode;
    }

    public static boolean isTestModeOn(String deviceId) {
        String testmode = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                getSharedPreferenceFileName(deviceId, "esim_activation"),
                "test_mode");
        // Test mode counts as on if either "test_mode" or "qr_test_mode" is "on". Both are
        // compared case-sensitively.
        if ("on".equals(testmode)) {
            EsimLog.dw(TAG, "isTestModeOn() - Test mode : " + testmode);
            return true;
        } else {
            return isQRTestModeOn(deviceId);
        }
    }

    public static String getPhoneOperatorName() {
        String operatorName  = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_operator_info", "operator_name");
        EsimLog.dw(TAG, "getOperatorName() - operatorName : " + operatorName);
        return operatorName;
    }

    public static String getSelectOperatorName(Context context, String deviceId) {
        String sharedPreferenceFile = getSharedPreferenceFileName(
                deviceId, "esim_activation");
        String operatorName = null;
        String selectValue  = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                sharedPreferenceFile, "esim_selected_sim_slot");
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();

        EsimLog.d(TAG, "getSelectOperatorName() - Selectvalue : " + selectValue);
        // With no active subscriptions or no stored slot the name stays null and the slot is
        // never parsed.
        if (subscriptions != null && !TextUtils.isEmpty(selectValue)) {
            int simSize = subscriptions.size();
            // The stored slot is expected to be a numeric index into the active subscription list.
            // A non-numeric value throws NumberFormatException. An index past the end
            // leaves the name null.
            int simSlot = Integer.valueOf(selectValue);
            if (simSlot < simSize) {
                operatorName = String.valueOf(subscriptions.get(simSlot).getCarrierName());
            }
            EsimLog.d(TAG, "getSelectOperatorName() - simSize : " + simSize + ", simSlot : "
                        + simSlot + ", operatorName : " + operatorName);
        }
        return operatorName;
    }

    public static boolean isSupportedES() {
        String esSupport  = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_operator_info", "es_support");
        // These support flags are true only for the string "true", ignoring case. A missing value
        // gives false.
        return "true".equalsIgnoreCase(esSupport);
    }

    public static boolean isSupportedQR() {
        String qrSupport  = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_operator_info", "qr_support");
        return "true".equalsIgnoreCase(qrSupport);
    }

    public static boolean isSupportedODA() {
        String isSupport  = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_operator_info", "online_support");
        return "true".equalsIgnoreCase(isSupport);
    }

    public static boolean isSupportedOffline() {
        String offlineSupport  = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_operator_info", "offline_support");
        return "true".equalsIgnoreCase(offlineSupport);
    }

    public static boolean isProfileFromSameCarrier(Context context, String deviceId, ProfileInfo profileInfo) {
        if (profileInfo == null) {
            EsimLog.dw(TAG, "isProfileFromSameCarrier ProfileInfo is NULL");
            return false;
        }

        SimInfo simInfo = getSelectedPhoneSim(context, deviceId);
        if (simInfo == null) {
            EsimLog.dw(TAG, "isProfileFromSameCarrier SimInfo is NULL");
            return false;
        }

        // The carrier counts as the same when the profile's MCC and MNC match the selected SIM's.
        // No selected SIM gives false before any comparison.
        if (CallforwardingUtil.compareValue(profileInfo.getMcc(), simInfo.getMcc())
                && CallforwardingUtil.compareValue(profileInfo.getMnc(), simInfo.getMnc())) {
            EsimLog.dw(TAG, "isProfileFromSameCarrier() - MCC / MNC is same" );
            return true;
        }

        // Fall back to comparing the carrier names.
        String operatorName = eSIMUtil.getPhoneOperatorName();
        // Carrier names are compared ignoring case. A null profile carrier name gives false.
        if (profileInfo.getCarrierName() != null
                && profileInfo.getCarrierName().equalsIgnoreCase(operatorName)) {
            EsimLog.dw(TAG, "isProfileFromSameCarrier() - carrierName is Same : "
                            + profileInfo.getCarrierName() );
            return true;
        } else {
            EsimLog.dw(TAG, "isProfileFromSameCarrier() - not same profile carrier : "
                            + profileInfo.getCarrierName() + " / phone carrier : " + operatorName);
            return false;
        }
    }

    public static void sendESIMBackground(String deviceId) {
        // This message carries no payload.
        HostManagerInterface.getInstance().sendJSONDataFromApp(deviceId,
                                        6137, null);
    }

    public static void resetOperatorInfo() {
        EsimLog.dw(TAG, "resetOperatorInfo()");
        // The host manager instance is checked for null only here. Other methods call it directly.
        if (HostManagerInterface.getInstance() == null)
        {
            EsimLog.dw(TAG, "HostManagerInterface.getInstance() is null");
            return;
        }
        HostManagerInterface.getInstance().clearPreferenceFromCe("esim_operator_info");
    }

    public static void resetOneNumberInfo() {
        EsimLog.dw(TAG, "resetOneNumberInfo()");
        HostManagerInterface.getInstance().clearPreferenceFromCe("esim_onenumber_status");
    }

    public static boolean isProfileFromKoreanOperator(ProfileInfo profileInfo) {
        boolean isKoreanOperator = false;
        if (profileInfo == null) {
            EsimLog.dw(TAG, "isProfileFromKoreanOperator() - profile info is null");
            return isKoreanOperator;
        }
        String mcc = profileInfo.getMcc();
        String mnc = profileInfo.getMnc();
        // MNC values are accepted in both two-digit and three-digit form, so "05" and "005" both
        // match.
        if ("450".equals(mcc)) {
            if ("05".equals(mnc) || "06".equals(mnc) || "005".equals(mnc) || "006".equals(mnc)) {
                isKoreanOperator = true;
            }
        }
        EsimLog.dw(TAG, "Korean Operator = " + isKoreanOperator + " mcc: " + mcc + " mnc: " + mnc);
        return isKoreanOperator;
    }

    public static boolean shouldHideRemovingProfile(ProfileInfo pi) {
        if (isProfileFromKoreanOperator(pi) ) {
            EsimLog.dw(TAG, "shouldHideRemovingProfile() - Korean profile");
            return true;
        }

        EsimLog.dw(TAG, "shouldHideRemovingProfile() - false");
        return false;
    }

    public static boolean isMCCFromNorthAmeraicOperator(String mcc) {
        // Only these exact MCC strings count, and a null MCC gives false.
        final String NORTH_AMERICA_MCC_LIST[] = {"310", "311", "312", "313", "314", "315", "316"};

        EsimLog.dw(TAG, "isMCCFromNorthAmeraicOperator()- MCC: " + mcc);

        if (mcc != null) {
            for (int i = 0; i < NORTH_AMERICA_MCC_LIST.length; i++) {
                if (mcc.equalsIgnoreCase(NORTH_AMERICA_MCC_LIST[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isProfileFromNorthAmericaOperator(ProfileInfo profileInfo) {
        boolean isNACarrier = false;
        if (profileInfo == null) {
            EsimLog.dw(TAG, "isProfileFromNorthAmerica ProfileInfo is NULL");
            return isNACarrier;
        }
        EsimLog.dw(TAG, "isProfileFromNorthAmericaOperator() - profileInfo.getCarrierName()- "
                + profileInfo.getCarrierName() + ", profileInfo.getMCC()- "
                + profileInfo.getMcc());

        // If the carrier name is missing, identify the carrier by the profile MCC.
        if (TextUtils.isEmpty(profileInfo.getCarrierName()) && profileInfo.getMcc() != null) {
            EsimLog.dw(TAG, "isMCCFromNorthAmeraicOperator: "
                    + isMCCFromNorthAmeraicOperator(profileInfo.getMcc()));
            // MCC lookup is used only when the carrier name is empty and an MCC is present.
            // Otherwise the carrier name is matched against the fixed list, ignoring case.
            return isMCCFromNorthAmeraicOperator(profileInfo.getMcc());
        } else if (profileInfo.getCarrierName() != null) {
            if ("T-Mobile".equalsIgnoreCase(profileInfo.getCarrierName())
                    || "Verizon".equalsIgnoreCase(profileInfo.getCarrierName())
                    || "VZW".equalsIgnoreCase(profileInfo.getCarrierName())
                    || "Sprint".equalsIgnoreCase(profileInfo.getCarrierName())
                    || "AT&T".equalsIgnoreCase(profileInfo.getCarrierName())
                    || "ATT".equalsIgnoreCase(profileInfo.getCarrierName())
                    || "U.S. Cellular".equalsIgnoreCase(profileInfo.getCarrierName())) {
                isNACarrier = true;
            }
        }
        return isNACarrier;
    }

    public static CommonDialog showNoSimDialog(Context context) {
        final CommonDialog noSimDialog = new CommonDialog(context, 0, 0, 1);
        noSimDialog.createDialog();
        noSimDialog.setMessage(context.getResources().getString(R.string.esim_no_sim_dialog_message));
        noSimDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noSimDialog.dismiss();
            }
        });
        // This dialog is returned without show() being called, so the caller decides when it
        // appears.
        return noSimDialog;
    }

    public static void showActivatingPopup(Context context, DialogInterface.OnDismissListener listener) {
        if (context == null) {
            EsimLog.ew(TAG, "showActivatingPopup() - context is null");
            return;
        }
        EsimLog.dw(TAG, "showActivatingPopup()");
        String title = context.getString(R.string.esim_dialog_content_setting_up_network_service_for_your_watch_title);
        String body = context.getString(R.string.esim_dialog_content_setting_up_network_service_for_your_watch);

        final CommonDialog cd = new CommonDialog(context, 0, 0, 1);
        cd.createDialog();
        cd.setTitle(title);
        cd.setMessage(body);
        cd.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cd.dismiss();
            }
        });
        cd.setOnDismissListener(listener);
    }

    public static void showTurnOnNetworkPopup(final Context context, final String deviceId,
                                              final String profileId, final Runnable extraWorkOkClicked) {
        // A non-Activity context makes this return without a dialog, whereas the other dialog
        // helpers cast the context directly.
        if (!(context instanceof Activity)) {
            EsimLog.dw(TAG, "showTurnOnNetworkPopup() - wrong context : " + context);
            return;
        }

        EsimLog.dw(TAG, "showTurnOnNetworkPopup() - context : "
                + context + ", profileID : " + convertLog(profileId));
        final ProfileInfo profileInfo = getProfile(context, profileId);
        if (profileInfo == null) {
            EsimLog.ew(TAG, "showTurnOnNetworkPopup() - failed to get profileId : "
                    + convertLog(profileId));
            return;
        } else {
            String title = context.getString(R.string.enable_network_popup_title,
                                             profileInfo.getDisplayName());
            String body = null;
            final CommonDialog commonDialog = new CommonDialog(context, 1, 0, 3);
            commonDialog.createDialog();
            commonDialog.setMsgVisibility(View.GONE);
            // Without hot swap, the generic message is always shown. With hot swap, a message
            // appears only when a different profile is currently enabled; otherwise the message
            // stays hidden.
            if (!isSupportHotSwap(deviceId)) {
                body= context.getString(R.string.enable_network_popup_msg);
                commonDialog.setMessage(body);
                commonDialog.setMsgVisibility(View.VISIBLE);
            } else {
                ProfileInfo activedProfile = eSIMUtil.getEnabledProfileInfo(deviceId);
                if (activedProfile !=null && !TextUtils.equals(profileId, activedProfile.getProfileId())) {
                    String displayname = activedProfile.getDisplayName();
                    body= context.getString(R.string.enable_network_popup_msg_hotswap,displayname);
                    commonDialog.setMessage(body);
                    commonDialog.setMsgVisibility(View.VISIBLE);
                }
            }
            commonDialog.setTitle(title);
            commonDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EsimLog.dw(TAG, "showTurnOnNetworkPopup()::OkBtn_Click - enable profile : " + convertLog(profileId));
                    // The enable request and one-number update are sent only once the host manager
                    // is connected. The dialog is dismissed at once, without waiting for them.
                    eSIMUtil.runWithHostManagerConnected(context, new Runnable() {
                        @Override
                        public void run() {
                            EsimLog.dw(TAG, "showTurnOnNetworkPopup() - HostManagerInterface: onConnected()");
                            eSIMUtil.sendEnableProfileRequest(deviceId, profileInfo.getProfileId(), false);

                            boolean oneNumberActivated = isOneNumberActivated(
                                    context, profileInfo.getProfileId());
                            eSIMUtil.sendOneNumberStateToGear(deviceId, profileInfo.getProfileId(),
                                    oneNumberActivated);
                            if (extraWorkOkClicked != null) {
                                extraWorkOkClicked.run();
                            }
                        }
                    });

                    commonDialog.dismiss();
                }
            });
            commonDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EsimLog.dw(TAG, "showTurnOnNetworkPopup()::CancelBtn_Click");
                    commonDialog.cancel();
                }
            });
            // The dismiss listener is cleared so no earlier listener runs when this dialog closes.
            commonDialog.setOnDismissListener(null);
        }
    }

    public static void runWithHostManagerConnected(final Context context, final Runnable task) {
        // When the host manager is available, the task runs right away on the calling thread.
        // Otherwise it is queued to run on connection, and init is started.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            task.run();
        } else {
            EsimLog.d(TAG, "runWithHostManagerConnected() - HostManager is not connected. try reconnect");
            HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    EsimLog.d(TAG, "runWithHostManagerConnected() - reconnect completed. run the task");
                    task.run();
                }
            }, 0);
            HostManagerInterface.getInstance().init(context);
        }
    }

    public static void showCannotEnableDialog(Context context, String title, String body) {
        EsimLog.dw(TAG, "showCannotEnableDialog()");
        final CommonDialog errorDialog = new CommonDialog(context, 1, 0, 1);
        errorDialog.createDialog();
        errorDialog.setTitle(title);
        errorDialog.setMessage(body);
        errorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
            }
        });
    }

    public static void showDeactivatedNoReuseDialog(Context context, String carrierName) {
        EsimLog.dw(TAG, "showDeactivatedNoReuseDialog()");
        String directionBody = context.getResources().getString(R.string.sim_change_remove_profile_direction_desc,carrierName);
        String directionTitle = context.getResources().getString(R.string.sim_change_remove_profile_direction_title,carrierName);
        final CommonDialog deactivatedNoReuseDialog = new CommonDialog(context, 1, 0, 1);
        deactivatedNoReuseDialog.createDialog();
        deactivatedNoReuseDialog.setTitle(directionTitle);
        deactivatedNoReuseDialog.setMessage(directionBody);
        deactivatedNoReuseDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deactivatedNoReuseDialog.dismiss();
            }
        });
    }

    public static void updateSupporteSIMPhase(final Context context, String deviceId) {
        String mSharedPreferenceFile;
        EsimLog.dw(TAG, "updateSupporteSIMPhase()");

        mSharedPreferenceFile = getSharedPreferenceFileName(deviceId
                , "esim_activation");
        SharedPreferences.Editor spe = context.getSharedPreferences(
                mSharedPreferenceFile, Context.MODE_PRIVATE).edit();

        if (isSupportESIM2Activation(deviceId)) {
            EsimLog.dw(TAG, "updateSupporteSIMPhase-2");
            // The key is prefixed with the device id even inside the per-device file. This code
            // only ever writes true and never clears it.
            spe.putBoolean(deviceId + "support_esim2", true).apply();
        }

    }

    public static boolean getSupportEsim2(final Context context, String deviceId) {
        String mSharedPreferenceFile;

        mSharedPreferenceFile = getSharedPreferenceFileName(deviceId
                , "esim_activation");
        SharedPreferences spe = context.getSharedPreferences(mSharedPreferenceFile, Context.MODE_PRIVATE);

        // A missing key gives false, the same as the default.
        if(spe.contains(deviceId + "support_esim2")){
            return spe.getBoolean(deviceId + "support_esim2", false);
        } else {
            return false;
        }
    }

    public static void requestCheckOperatorInfo(String deviceId, MobileNetworksInfo mobileNetworksInfo) {
        int operatorReqType = 7;
        EsimLog.dw(TAG, "requestCheckOperatorInfo() called");
        // The scenario type is set on both the info object and the host manager before the
        // request, so the response is handled under that type.
        mobileNetworksInfo.setPhoneScenarioType(operatorReqType);
        ICHostManager.getInstance().setPhoneScenarioType(operatorReqType);
        ICHostManager.getInstance().requestOperatorInfo(deviceId);
    }

    public static void handleSuccessOpearatorInfo(final Context context, final String deviceId,
                                                  Bundle bundle, MobileNetworksInfo mobileNetworksInfo) {
        boolean esSupport = bundle.getBoolean("es_support");
        boolean onlineSupport = bundle.getBoolean("online_support");
        boolean qrSupport = bundle.getBoolean("qr_support");
        boolean offlineSupport = bundle.getBoolean("offline_support");
        boolean callforkingStatus = bundle.getBoolean("result_callfork_status");
        boolean extendAuthSupport = bundle.getBoolean("extendedAuth_support");
        int supportedGear = bundle.getInt("supported_Gear");
        String operatorName = bundle.getString("operator_name");

        mobileNetworksInfo.setMobileNetworksInfo(esSupport, onlineSupport, qrSupport,
            offlineSupport, extendAuthSupport, callforkingStatus, supportedGear);
        mobileNetworksInfo.setOperatorName(operatorName);

        // These overrides run after setMobileNetworksInfo so they replace the operator's values.
        // On non-Samsung phones, offline download can be turned off, and ES is off unless extended
        // auth is supported.
        if (!SharedCommonUtils.isSamsungDevice()) {
            EsimLog.dw(TAG, "handleOperatorInfo() - non samsung device");
            if (GMFeatureInfo.getInstance().isNoDownloadNonSamsung()) {
                mobileNetworksInfo.setOfflineSupport(false);
            }
            if (!extendAuthSupport) {
                mobileNetworksInfo.setESSupport(false);
            }
        }

        // ES addresses are stored only for non-China carriers while ES is still supported after
        // the overrides above. Otherwise the previous address list is left unchanged.
        if (!EsimOperatorUtil.getInstance().isChinaOperatorCarrier(context, deviceId)
                && mobileNetworksInfo.getESSupport()) {
            ArrayList<String> esAdrList = bundle.getStringArrayList("es_address");
            // A missing address list also leaves the previous one in place.
            if (esAdrList != null) {
                EsimLog.dw(TAG, "handleOperatorInfo() - esAdrList.size() : " + esAdrList.size());
                mobileNetworksInfo.setESAdr(esAdrList);
            }
        }
    }

    public static void requestManageSubscription(final Context context, final String deviceId,
                                                 final MobileNetworksInfo mobileNetworksInfo,
                                                 final int manageSubscriptionType) {
        EsimLog.d(TAG, "requestManageSubscription() - manageSubscriptionType : " + manageSubscriptionType);

        // The previous URL is cleared first, so a stale URL does not carry over into the new
        // subscription flow.
        mobileNetworksInfo.setUrl(null);
        ArrayList<String> esAdrList = mobileNetworksInfo.getESAdr();
        // A choice is offered only when more than one ES address is stored. With one address or
        // none, the subscription change is requested directly.
        if (esAdrList != null && esAdrList.size() > 1) {
            createESAddressDialog(context, deviceId, manageSubscriptionType, mobileNetworksInfo);
        } else {
            ICHostManager.getInstance().requestChangeSubscription(deviceId, manageSubscriptionType);
        }
    }

    public static void setWebviewData(final Bundle bundle, final MobileNetworksInfo mobileNetworksInfo) {
        EsimLog.dw(TAG, "setWebviewData()");
        String methodType = bundle.getString("methodType");
        String url = bundle.getString("url");

        HashMap<String, String> keyValueHeaders = new HashMap<>();
        ArrayList<WebviewDataHeaders> headersList = bundle.getParcelableArrayList("headers");
        if (headersList != null) {
            for (WebviewDataHeaders headers : headersList) {
                // If two headers share a key, the later one wins.
                keyValueHeaders.put(headers.getKey(), headers.getValue());
            }
        }
        String body = bundle.getString("body");

        HashSet<String> cookies = new HashSet<>();
        ArrayList<WebviewDataCookies> headersCookies = bundle.getParcelableArrayList("cookies");
        if (headersCookies != null) {
            for (WebviewDataCookies cookie : headersCookies) {
                // Cookies are kept in a set, so duplicate values collapse into one and their order
                // is not kept.
                cookies.add(cookie.getValue());
            }
        }
        mobileNetworksInfo.setWebviewURLData(methodType, url, keyValueHeaders, body, cookies);
    }

    // Preference file name is deviceId + "_" + preference name.
    public static String getSharedPreferenceFileName(final String deviceId,
                                                     final String sharedPrefenceName) {
        // For example, device id "abc" with name "esim_activation" gives "abc_esim_activation".
        return deviceId + "_" + sharedPrefenceName;
    }

    public static boolean checkMobileDataConnection(Context context) {
        ConnectivityManager connectivityManager;
        boolean mobileDataEnabled = false;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // The mobile-data state is read through reflection on a non-public method. Any
            // failure, including a missing method, is logged and reported as false.
            Class cmClass = Class.forName(connectivityManager.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            mobileDataEnabled = (Boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            EsimLog.e(TAG, e.toString());
        }
        EsimLog.d(TAG, "mobileDataEnabled : " + mobileDataEnabled);
        return mobileDataEnabled;
    }

    public static void showTurnOnMobileDataDialog(final Context context) {
        final CommonDialog dialog = new CommonDialog(context, 0, 0, 3);
        dialog.createDialog();

        dialog.setTextToOkBtn(context.getResources().getString(R.string.sim_change_tip_button));

        dialog.setMessage(context.getResources().getString(R.string.turn_on_mobile_data_title));
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    public static boolean isAutoTestOn( String deviceId ) {
        final String mSharedPreferenceFile;
        mSharedPreferenceFile = getSharedPreferenceFileName(
                deviceId, "esim_activation");

        return HostManagerInterface.getInstance().getPreferenceBooleanFromCe(
                mSharedPreferenceFile, "automatic_esim_subscription_test_mode");
    }
    public static String getIssueCodeStr(int issueCode) {
        String issueCodeStr = "No Error";
        EsimLog.d(TAG, "getIssueCodeStr() - IssueCode : " + issueCode);
        // Any code not listed here maps to "No Error".
        switch (issueCode) {
            case -1:
                issueCodeStr = "PHONE_NOT_COMPATIBLE";
                break;
            case -2:
                issueCodeStr = "WATCH_NOT_SUPPORTED_BY_THE_CARRIER";
                break;
            case -3:
                issueCodeStr = "WATCH_NOT_SUPPORTED_IN_THE_REGION";
                break;
            case -4:
                issueCodeStr = "PPR_NOT_ALLOWED";
                break;
            case 109:
                issueCodeStr = "OFFLINE_NO_PROFILE_OR_INVALID_PROFILE_ERROR";
                break;
            case 1:
                issueCodeStr = "QR_ESIM_EXCEPTION_DISCONNECT_BT";
                break;
            case 2:
                issueCodeStr = "QR_ESIM_EXCEPTION_NOT_SUPPORT_ESIM";
                break;
            case 4:
                issueCodeStr = "WEBVIEW_TYPE_ERROR_PAGE";
                break;
            case 403:
                issueCodeStr = "VODA_ERROR";
                break;
            case 4002:
                issueCodeStr = "VZW_MVS_NOT_AVAILABLE_ERROR";
                break;
            case 117:
                issueCodeStr = "QRCODE_NOT_VALID_ERROR";
                break;
            case 103:
                issueCodeStr = "PROFILE_ALREADY_USED_IN_ANOTHER_DEVICE_ERROR";
                break;
            case 118:
                issueCodeStr = "EID_NOT_MATCHED_WITH_WATCH_ERROR";
                break;
            case -6:
                issueCodeStr = "SPRINT_WARNING";
                break;
            case -5:
                issueCodeStr = "VF_UK_ERROR";
                break;
            case 111:
                issueCodeStr = "MISSED_CONFIRMATION_CODE_ERROR";
                break;
            case 112:
                issueCodeStr = "INVALID_CONFIRMATION_CODE_ERROR";
                break;
            case 113:
                issueCodeStr = "WRONG_CONFIRMATION_CODE_ERROR";
                break;
            case 114:
                issueCodeStr = "TOO_MANY_WRONG_CONFIRMATION_CODE_TRIAL_ERROR";
                break;
            case 4010:
                issueCodeStr = "ESIM_PROFILE_NOT_PREPARED_ERROR";
                break;
            case 4011:
                issueCodeStr = "ESIM_NETWORK_FIREWALL_ERROR";
                break;
            case 4012:
                issueCodeStr = "ESIM_PROFILE_POSTPONED_ERROR";
                break;
            default:
                break;
        }
        return issueCodeStr;
    }

    /**
     * Masks all but the last four characters unless the build is debuggable.
     */
    public static String convertLog(String logMessage) {
        // Debuggable builds get the value back unchanged, including null. Masking applies only to
        // non-debuggable builds.
        if(SharedCommonUtils.DEBUGGABLE()) {
            return logMessage;
        }

        // Null or empty input returns null rather than an empty string, so callers that
        // concatenate it into a log line print "null".
        if (TextUtils.isEmpty(logMessage)) {
            return null;
        }

        StringBuilder convertedMessage = new StringBuilder(logMessage);

        int stringLenthToChange = convertedMessage.length();
        final int LASTTWODIGITS = 4;
        // Masks every character except the last four. For example "8901234567" becomes
        // "******4567". A value of four characters or fewer is masked entirely, so "abc" becomes
        // "***".
        if (stringLenthToChange > LASTTWODIGITS) {
            stringLenthToChange = stringLenthToChange - LASTTWODIGITS;
        }

        for (int i = 0; i < stringLenthToChange; i++) {
            convertedMessage.setCharAt(i, '*');
        }

        return convertedMessage.toString();
    }

    public static void showCannotEnterProfileInfoDialog(Context context, String deviceId, String profileDisplayName) {
        EsimLog.dw(TAG, "showCannotEnterProfileInfoDialog()");
        // The context must be an Activity. When it is finishing, no dialog is built.
        if (((Activity) context).isFinishing()) {
            return;
        }
        final CommonDialog errorDialog = new CommonDialog(context, 0, 0, 1);
        errorDialog.createDialog();

        String msg = isSupportHotSwap(deviceId) ?
                context.getResources().getString(R.string.can_not_enter_profile_info, profileDisplayName) :
                context.getResources().getString(R.string.can_not_enter_profile_info_non_hotswap, profileDisplayName);
        errorDialog.setMessage(msg);
        errorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    public static boolean isCacheLookupData() {
        String operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                "esim_operator_info", "operator_info_raw_data");
        boolean isValidRawData = !TextUtils.isEmpty(operatorInfo)
                && !"operator_info_need_update_from_sim_changed".equals(operatorInfo);

        EsimLog.dw(TAG, "isCacheLookupData() - isValidRawData : " + isValidRawData);
        return isValidRawData;
    }
}
