/*
 * Runs on an IntentService worker thread and fetches a Firebase registration token for a sender
 * id. The sender id comes from the intent or, failing that, from stored preferences. The last id
 * used is kept in a static field across requests. A force-refresh request first deletes the
 * instance id and broadcasts a refresh action. The outcome is reported as a permission-guarded
 * broadcast: ready with the token, or not ready with the exception message.
 */
package com.samsung.android.esimmanager.subscription.push.esgcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

public class EsGcmRegistrationService extends IntentService {
    private static final String LOG_TAG = EsGcmRegistrationService.class.getSimpleName();

    /**
     * Last sender id handled, shared by every request in this process; starts empty so the first
     * id always counts as a change.
     */
    private static String mEsSenderId = "";

    private static final String ACTION_FORCE_REFRESH_PUSH_TOKEN = "com.samsung.android.hostmanager.action.FORCE_REFRESH_PUSH_TOKEN";

    public EsGcmRegistrationService() {
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String esSenderId;
        int regType;
        esSenderId = intent.getStringExtra(EsGcmData.IntentExtra.ESGCM_SENDERID);
        regType = intent.getIntExtra(EsGcmData.IntentExtra.ESGCM_REGISTRATION_TYPE, EsGcmData.INITIAL_REGISTRATION);

        // An empty extra falls back to the stored id; if both are empty, the request is dropped
        // without any broadcast.
        if (TextUtils.isEmpty(esSenderId)) {
            String senderId = PreferenceHelper.getEsSenderId();
            if (TextUtils.isEmpty(senderId)) {
                SubsLog.d("SenderID is empty");
                return;
            }
            esSenderId = senderId;
        } else if (!mEsSenderId.equals(esSenderId)) {
            SubsLog.d("SenderID is changed from " + mEsSenderId + " to " + esSenderId);
        }
        mEsSenderId = esSenderId;

        try {
            // Locks on the static LOG_TAG string, so token deletion and fetching never overlap
            // within this class.
            synchronized (LOG_TAG) {
                if (!TextUtils.isEmpty(mEsSenderId)) {
                    // Deleting the instance id invalidates existing tokens, so the getToken call
                    // below has to mint a new one. The refresh broadcast goes out before that new
                    // token exists.
                    if (regType == EsGcmData.FORCE_REFRESH_TOKEN) {
                        SubsLog.d("deleteInstanceID for refresh token");
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                        Intent forceRefreshTokenIntent = new Intent(ACTION_FORCE_REFRESH_PUSH_TOKEN);
                        getApplicationContext().sendBroadcast(forceRefreshTokenIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
                    }
                    SubsLog.d("Retrieve registration token for " + mEsSenderId);
                    // Blocking network call; a failure throws and is reported through the catch
                    // block.
                    String token = FirebaseInstanceId.getInstance().getToken(mEsSenderId, "FCM");
                    SubsLog.d("Registration token " + (TextUtils.isEmpty(token) ? "not received" : "received") + " for " + mEsSenderId);
                    // An empty token sends neither broadcast, so listeners hear nothing for that
                    // request.
                    if (!TextUtils.isEmpty(token)) {
                        notifyTokenReady(mEsSenderId, token, regType);
                    }
                }
            }
        } catch (Exception e) {
            SubsLog.e("onHandleIntent: " + e.getMessage());
            // Reports the failure with the registration type, so a listener can tell whether a
            // forced refresh failed.
            notifyTokenNotReady(mEsSenderId, e.getMessage(), regType);
        }
    }

    /**
     * Broadcasts the failure; only receivers holding the host-manager permission get it.
     */
    private void notifyTokenNotReady(String esSenderId, String e, int regType){
        SubsLog.d("notifyTokenNotReady: " +e);
        Intent tokenNotReadyIntent = new Intent(EsGcmData.Action.ACTION_ESGCM_TOKEN_NOT_READY);
        tokenNotReadyIntent.putExtra(EsGcmData.IntentExtra.ESGCM_ERROR, e);
        tokenNotReadyIntent.putExtra(EsGcmData.IntentExtra.ESGCM_SENDERID, esSenderId);
        tokenNotReadyIntent.putExtra(EsGcmData.IntentExtra.ESGCM_REGISTRATION_TYPE, regType);
        getApplicationContext().sendBroadcast(tokenNotReadyIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

    /**
     * Broadcasts the token with its sender id and registration type to receivers holding the
     * host-manager permission.
     */
    private void notifyTokenReady(String esSenderId, String token, int regType){
        SubsLog.d("notifyTokenReady");
        Intent tokenReadyIntent = new Intent(EsGcmData.Action.ACTION_ESGCM_TOKEN_READY);
        tokenReadyIntent.putExtra(EsGcmData.IntentExtra.ESGCM_TOKEN, token);
        tokenReadyIntent.putExtra(EsGcmData.IntentExtra.ESGCM_SENDERID, esSenderId);
        tokenReadyIntent.putExtra(EsGcmData.IntentExtra.ESGCM_REGISTRATION_TYPE, regType);
        getApplicationContext().sendBroadcast(tokenReadyIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }
}
