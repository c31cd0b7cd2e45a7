/*
 * Handles intents from a wearable for three actions (service status, sync request and coaching
 * response) by giving the inherited mProviderServiceIntent an internal action and the matching
 * extras. A service-status intent is also rebroadcast internally through FunctionUtil. A sync
 * request also records, in static fields of ShealthProvidersSettingVariables, whether socket
 * transport is used and the nonce, so code that reads those values depends on this call having
 * run. Other actions change nothing here beyond what the parent's execute does.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class HealthServiceMessageGear2Action extends HealthServiceMessageActionStrategy {
    private static final String TAG = "SHealth_Provider - HealthServiceMessageGear2Action";
    @Override
    public void execute(Intent intent, Context context) {
        super.execute(intent, context);

        WLOG.i(TAG, "execute()");
        
        // A null intent or an empty action ends the call after a log entry, and
        // mProviderServiceIntent is left untouched by this method.
        if(intent == null) {
            WLOG.e(TAG, "execute() : Intent is Null");
            return;
        } else {
            final String action = intent.getAction();

            if(TextUtils.isEmpty(action)) {
                WLOG.e(TAG, "execute() : Action is Invalid");
                return;
            } else if ("com.samsung.android.shealth.GEAR2.SERVICE_STATUS".equals(action)) {
                WLOG.i(TAG, "[WEARABLE_FLOW] [3] MobileConnectionReceiver received GEAR2.SERVICE_STATUS");
                
                // intent has extra
                if (intent.getExtras() == null) {
                    WLOG.e(TAG, "execute() : [ACTION_SHEALTH_SERVICE_STATUS] Extra is Null");
                    return;
                }
                
                // Bundle.getBoolean gives false when EXTRA_RESULT is missing, and EXTRA_ERROR
                // defaults to 0, so a status intent with an empty bundle reports result false and
                // error 0.
                final boolean result = intent.getExtras().getBoolean("EXTRA_RESULT");
                final int error_case = intent.getIntExtra("EXTRA_ERROR", 0);
                
                WLOG.i(TAG, "execute() : [ACTION_SHEALTH_SERVICE_STATUS] result = " + result);
                
                // The service intent gets only the result under "param"; the error code goes only
                // into the separate broadcast built next.
                mProviderServiceIntent.setAction("com.samsung.android.shealth.SERVICE_STATUS_INTERNAL");
                mProviderServiceIntent.putExtra("param", result);

                final Intent intentBroadcast = new Intent("com.samsung.android.shealth.SERVICE_STATUS_INTERNAL");
                intentBroadcast.putExtra("param", result); 
                intentBroadcast.putExtra("EXTRA_ERROR", error_case);
                
                // The broadcast is a new Intent, not mProviderServiceIntent, so both carry the
                // same internal action but only this one has EXTRA_ERROR.
                FunctionUtil.sendDataToInternal(intentBroadcast);
            } else if ("com.samsung.android.shealth.ACTION_GEAR2_REQUEST_SYNC".equals(action)) {
                // A missing start time becomes 0 and is forwarded unchanged as "param".
                final long last_sync_time = intent.getLongExtra("EXTRA_START_TIME", 0);
                
                WLOG.i(TAG, "[WEARABLE_FLOW] [5] MobileConnectionReceiver Received ACTION_GEAR2_REQUEST_SYNC");
                WLOG.i(TAG, "[WEARABLE_FLOW] execute() : [ACTION_REQUEST_SYNC] Last Sync Time = " + last_sync_time);
                
                mProviderServiceIntent.setAction("com.samsung.android.shealth.ACTION_REQUEST_SYNC_INTERNAL");
                mProviderServiceIntent.putExtra("param", last_sync_time);
                
                try {
                    // The transport is chosen by whether the nonce extra is present, not by its
                    // value; a present extra that is not a long reads as 0 through getLongExtra.
                    boolean isSocketConnection = intent.hasExtra("EXTRA_CRYPTOGRAPHIC_NONCE");
                    
                    WLOG.i(TAG, "execute() : [ACTION_REQUEST_SYNC] isSocketConnection = " + isSocketConnection);
                    
                    if(isSocketConnection) {
                        // useSocket and the nonce are static and shared with every other reader,
                        // and each sync request overwrites them, so the latest request wins.
                        ShealthProvidersSettingVariables.useSocket = true;
                        ShealthProvidersSettingVariables.setNonce_Num(intent.getLongExtra("EXTRA_CRYPTOGRAPHIC_NONCE", 0));
                        
                        WLOG.i(TAG, "[WEARABLE_FLOW] execute() : [ACTION_REQUEST_SYNC] CRYPTOGRAPHIC_NONCE = " + ShealthProvidersSettingVariables.getNonce_Num());
                    } else {
                        ShealthProvidersSettingVariables.useSocket = false;
                    }
                    
                } catch(Exception e) {
                    WLOG.e(TAG, "[WEARABLE_FLOW] execute() : [ACTION_REQUEST_SYNC] No NONCE");
                    // Resetting to non-socket mode here keeps a true value from an earlier request
                    // from surviving a failed read.
                    ShealthProvidersSettingVariables.useSocket = false;
                    e.printStackTrace();
                }
            } else if ("com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE".equals(action)) {
                WLOG.i(TAG, "[WEARABLE_FLOW] [9] MobileConnectionReceiver ACTION_GEAR2_COACHING_RESPONSE");
                
                // The action is set before copying, so if a cast below throws, the intent still
                // carries the coaching action with only the extras copied up to that point.
                mProviderServiceIntent.setAction("com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE_INTERNAL");

                try {
                    // This extra is read straight from the intent and copied even when the bundle
                    // is null; the other six extras depend on the bundle check below.
                    mProviderServiceIntent.putExtra("EXTRA_COACHING_VAR", (Parcelable) intent.getParcelableExtra("EXTRA_COACHING_VAR"));
                    
                    if(intent.getExtras() != null) {
                        // Absent keys give null, which is still put into the service intent under
                        // the same name.
                        mProviderServiceIntent.putExtra("EXTRA_COACHING_RESULT", intent.getExtras().getParcelableArray("EXTRA_COACHING_RESULT"));
                        mProviderServiceIntent.putExtra("EXTRA_COACHING_RUN", intent.getExtras().getParcelableArray("EXTRA_COACHING_RUN"));
                        mProviderServiceIntent.putExtra("EXTRA_COACHING_ENERGY", intent.getExtras().getParcelableArray("EXTRA_COACHING_ENERGY"));
                        mProviderServiceIntent.putExtra("EXTRA_COACHING_PROFILE", intent.getExtras().getParcelableArray("EXTRA_COACHING_PROFILE"));
                        mProviderServiceIntent.putExtra("EXTRA_USER_PROFILE", (Parcelable) intent.getExtras().getParcelable("EXTRA_USER_PROFILE"));
                        mProviderServiceIntent.putExtra("EXTRA_PEDOMETER_GOAL", (Parcelable) intent.getExtras().getParcelable("EXTRA_PEDOMETER_GOAL"));
                    }
                } catch(Exception e) {
                    WLOG.e(TAG, "execute() : [ACTION_COACHING_RESPONSE_SHEALTH] Exception = " + e.getMessage());
                }
            }
        }
    }
}
