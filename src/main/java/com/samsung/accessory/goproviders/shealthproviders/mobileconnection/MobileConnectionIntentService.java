/*
 * Handles each incoming intent on the IntentService worker thread by passing it to a strategy from
 * HealthServiceMessageActionContext. It then forwards the result to the provider and, for service
 * status intents, to the internal side as well.
 */
package com.samsung.accessory.goproviders.shealthproviders.mobileconnection;

import android.app.IntentService;
import android.content.Intent;

import com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy.HealthServiceMessageActionContext;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;

public class MobileConnectionIntentService extends IntentService {
    private static final String TAG = "SHealth_Provider - " + "MobileConnectionIntentService";
    HealthServiceMessageActionContext mActionContext;

    public MobileConnectionIntentService() {
        super("MobileConnectionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WLOG.i(TAG, "onHandleIntent()");
        if (intent == null) {
          WLOG.e(TAG, "onHandleIntent() : Intent is Null");
          return;
        }
        
        // The context is created once and kept across intents, but createStrategy runs for every
        // intent, and if the strategy is still null afterwards the intent is skipped with only a
        // log.
        if (mActionContext == null) {
            mActionContext = new HealthServiceMessageActionContext();
        }
        mActionContext.createStrategy();
        if (mActionContext.actionStrategy == null) {
            WLOG.e(TAG, "onHandleIntent() : HealthServiceMessageStrategy is Null");
        } else {
            String action = intent.getAction();
            // All calls go to the same strategy object, in this order: execute, then
            // sendMessageToProvider, then sendDataToInternal, and the last runs only for the
            // service status action.
            mActionContext.actionStrategy.execute(intent, ShealthProvidersApplication.getAppContext());
            mActionContext.actionStrategy.sendMessageToProvider();
            if ("com.samsung.android.shealth.GEAR_SERVICE_STATUS".equals(action)) {
                mActionContext.actionStrategy.sendDataToInternal();
            }
        }
    }
}
