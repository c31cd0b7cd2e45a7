/*
 * Reacts to the platform SIM state broadcast by re-checking call-forward and eSIM state for the
 * connected wearable. onReceive handles only the ABSENT, READY and LOADED states, and defers the
 * work as a stored task while preferences are locked. It then updates the IMSI primary-device
 * record and the operator info differently for one SIM or several. The
 * "pref_sim_change_state"/"key_state" flag, written through updateSharedPrefForSimChangeResult, is
 * true when READY handling failed, and a later LOADED broadcast redoes the work only then. Every
 * path past the early returns ends by sending a SIM state changed JSON message carrying the
 * phone's MNC, MCC and CSC.
 */
package com.samsung.android.hostmanager.callforward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.notification.EsimNotification;
import com.samsung.android.hostmanager.jsoncontroller.CFJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.uhm.framework.appregistry.GmContentProviderContract;

import org.json.JSONObject;

/**
 * Declared as a manifest or dynamically registered receiver; it keeps no state of its own between
 * broadcasts, so all carry-over between READY and LOADED goes through preferences.
 */
public class CallForwardSimChangedReceiver extends BroadcastReceiver {
    private static final String TAG = CallForwardSimChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        String action = intent.getAction();
        // The application context is used for all preference and utility calls instead of
        // receiverContext, and it is null-checked before any of them.
        Context context = HMApplication.getAppContext();
        EsimLog.d(TAG, "onReceive() - action : " + action);
        // The hostmanager's own SIM_STATE_CHANGED action passes this check but does no work; only
        // the platform action reaches the body.
        if (!"com.samsung.android.hostmanager.action.SIM_STATE_CHANGED".equals(action)) {
            if (("android.intent.action.SIM_STATE_CHANGED".equals(action))) {
                Bundle bundle = intent.getExtras();
                String simState = bundle.getString("ss");
                EsimLog.d(TAG, "sim change ss value : " + simState);
                // Any other "ss" value, such as a locked or unknown state, returns here with no
                // preference change and no message sent.
                if (!"ABSENT".equals(simState) && !"READY".equals(simState) && !"LOADED".equals(simState)) {
                    EsimLog.d(TAG, "Apart from ABSENT, READY and LOADED, no other states are allowed.");
                    return;
                }
                if (null == context) {
                    EsimLog.e(TAG, "onReceive() - context is null.");
                    return;
                }
                // While locked, the state is saved under "task_sim_changed" so it can be replayed
                // after unlock; otherwise any earlier deferred task is removed before this
                // broadcast is handled.
                if (EsimUtil.isPreferenceLocked(context)) {
                    EsimLog.d(TAG, "onReceive() - preference is locked. add task");
                    EsimUtil.addTaskAfterUnlocked(context, "task_sim_changed", simState);
                    return;
                } else {
                    EsimUtil.removeTaskAfterUnlocked(context, "task_sim_changed");
                }

                boolean isGear;
                boolean isPhase2Supported = false;
                String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                // isGear reflects only a Bluetooth link to the "Gear" device, while
                // isConnectedbySCS covers the SCS link.
                isGear = ICHostManager.getInstance().isBTConnection(deviceId);
                boolean isConnectedbySCS = ICHostManager.getInstance().isSCSConnection(deviceId);
                EsimLog.d(TAG, "onReceive() - isBTConnection : " + isGear + ", isSCSConnection : " + isConnectedbySCS);
                // Phase 2 support is queried only when some link exists, so it stays false when
                // disconnected and the phase-2 steps below are skipped.
                if (isGear || isConnectedbySCS) {
                	CFJSONReceiver.getInstance().handleWearableConnected(deviceId);
                    isPhase2Supported = EsimUtil.isSupportESIM2Activation(deviceId);                   
                }
                EsimLog.d(TAG, "for esim phase 2. device id = " + deviceId);
               // ABSENT marks the device as no longer primary for the IMSI; neither later branch
               // runs, so control goes straight to the final JSON message.
               if ("ABSENT".equals(simState)) {
	                EsimUtil.updateIMSIPrimaryDevice(context, deviceId, false);
	                HMeSIMManager.getInstance().sendSimChangeEventToApp(deviceId);
			  }
                if ("READY".equals(simState)) {
                    String mcc;
                    String mnc;

                    // A NullPointerException while reading the selected slot's codes is treated as
                    // a failed attempt: key_state becomes true so that a later LOADED retries.
                    try {
                        int slot = EsimUtil.getSelectedSimSlot(context);
                        mcc = EsimUtil.getSelectedMcc(slot);
                        mnc = EsimUtil.getSelectedMnc(slot);
                    } catch (NullPointerException e) {
                    	updateSharedPrefForSimChangeResult(context, true);
                        EsimLog.e(TAG, "cannot get mcc, mnc");

                        return;
                    }

                    // An MCC or MNC of "00" counts as no operator, the same as an empty value.
                    if (TextUtils.isEmpty(mcc) || TextUtils.isEmpty(mnc) || mcc.equals("00") || mnc.equals("00")) {
                        EsimLog.e(TAG, "setOperatorInfo() - mcc, mnc is empty : " + mcc + ", " + mnc);
                        updateSharedPrefForSimChangeResult(context, true);
                        return;
                   } else {
                        // Without a data network the failure flag is set and READY stops here;
                        // with data the flag is cleared, so a following LOADED does not repeat the
                        // work.
                        boolean result = SharedCommonUtils.isDataNetworkAvailable(context);
                        if( result == false ){
                        	EsimLog.d(TAG,"Data connection is not available");
                            updateSharedPrefForSimChangeResult(context, true);
                            return;
                        }
                        else{
                            EsimLog.d(TAG,"Data connection is available");
                            updateSharedPrefForSimChangeResult(context, false);
                         }
                    }
                }

                boolean  resubscribeR_LEvents  = false;
                // On LOADED, continue only if the previous sim change result was stored as failed
                if("LOADED".equals(simState)){
                    resubscribeR_LEvents = PrefUtils.getPreferenceBooleanFromCe(context, "pref_sim_change_state", "key_state");
                    EsimLog.d(TAG, "sim change LOADED state value of KEY_SIM_CHANGE_STATE: "+ resubscribeR_LEvents);
                }
                // Example: READY arrives with no data, so key_state is stored as true and the
                // handler returns; the next LOADED reads true and runs this block.
                if ("READY".equals(simState) || ("LOADED".equals(simState) && resubscribeR_LEvents))
               {
                    // The eSIM status is reset to 0, 0 and the multi-SIM call-forward cache is
                    // cleared before the SIM count is evaluated.
                    GmContentProviderContract.Gears.updateESIMStatus(context, deviceId, 0, 0);
                    MultiSimCallForwardManager.clear();
                    // A count of 0 is handled as the single-SIM case too.
                    if(1 >= CallforwardingUtil.getPhoneSimCount(context, deviceId))/* One sim  */
                    {
                        EsimLog.d(TAG, "One sim exists");
                        boolean result = EsimUtil.updateIMSIPrimaryDevice(context, deviceId, true);
                        EsimLog.d(TAG, "result : " + result);
                    // A failed IMSI update sets the retry flag; on success, phone scenario type 1
                    // is sent to the failed screen before the flag is cleared.
                    if (!result) {
                    	updateSharedPrefForSimChangeResult(context, true);
                    } else {
                        if(HMeSIMManager.getInstance().getPhoneScenarioType() == 1) {
                            HMeSIMManager.getInstance().moveToFailedScreen();
                        }
                        updateSharedPrefForSimChangeResult(context, false);
                   }
                        PrefUtils.setPreferenceToCe(context, "esim_simchange", "key_sim_change", result);
                        if (result) {
                            EsimUtil.resetOperatorInfo(context);
                            EsimUtil.resetOneNumberInfo(context);
                            // This marker value in operator_info_raw_data flags that operator info
                            // must be fetched again after the SIM change.
                            PrefUtils.setPreferenceToCe(context, "esim_operator_info", "operator_info_raw_data", "operator_info_need_update_from_sim_changed");
                            // Only a Bluetooth connection qualifies here; an SCS-only link with
                            // phase 2 support still skips the operator-info request.
                            if (isGear && isPhase2Supported) {
                                HMeSIMManager.getInstance().setPhoneScenarioType(2);
                                boolean internetAvailable = SharedCommonUtils.isDataNetworkAvailable(context);
                                if (internetAvailable ) {
                                    HMeSIMManager.getInstance().requestOperatorInfo(deviceId);
                                } else {
                                    EsimLog.d(TAG, "Either internet or Gear is not connected so Request Operator Info will not get called.");
                                    // Without data, a network check is scheduled instead, and the
                                    // dual-SIM branch cancels it.
                                    EsimUtil.checkNetworkConnectionAfterSIMChange(deviceId);
                                }
                            } else {
                                EsimLog.d(TAG, "Either gear is disconnected or the DEVICE_FEATURE_WEARABLE_ESIM2_ACTIVATION is false");
                            }
                        }
                    } else//Dual Sim
                    {
                        // Here the IMSI update result is ignored: the failure flag is always
                        // cleared and key_sim_change is always set to true.
                        EsimLog.d(TAG, "Dual Sims exist");
                        EsimUtil.cancelNetworkConnectionAfterSIMChange();
                        EsimUtil.resetOperatorInfo(context);
                        EsimUtil.resetOneNumberInfo(context);
                        EsimUtil.updateIMSIPrimaryDevice(context, deviceId, true);
                        updateSharedPrefForSimChangeResult(context, false);
                        PrefUtils.setPreferenceToCe(context, "esim_simchange", "key_sim_change", true);
                        int profileCount = EsimUtil.getESIMProfileCount();
                        // The SIM change notification and tips appear only when phase 2 is
                        // supported and at least one eSIM profile exists.
                        if (isPhase2Supported && profileCount > 0) {
                            EsimNotification.getInstance(EsimNotification.Type.SIM_CHANGE).create(deviceId).show();
                            EsimUtil.setSimChangeDetectedTips(context, deviceId, true);
                        }
                    }
                }

                // Built for ABSENT, READY and LOADED alike, using the phone's current codes rather
                // than the mcc and mnc read above.
                JSONObject mNotiSim = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SIM_STATE_CHANGED_IND, deviceId,
                        SharedCommonUtils.getMNC(context),
                        SharedCommonUtils.getMCC(context),
                        SharedCommonUtils.getCSC(context));
                JSONSender.getInstance().sendNotSecureMessage(mNotiSim.toString());
            }
        }
    }
    /**
     * A true result means the SIM change handling failed and should be retried on the next LOADED
     * broadcast.
     */
    private void updateSharedPrefForSimChangeResult(Context context, boolean result)
    {
    	PrefUtils.setPreferenceToCe(context, "pref_sim_change_state", "key_state", result);
    }

}
