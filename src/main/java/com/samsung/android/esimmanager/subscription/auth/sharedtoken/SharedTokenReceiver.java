/*
 * Turns the AKA token retrieved broadcast into auth handler messages, based on its request_status
 * boolean extra. The public string constants are status values shared with the other shared-token
 * classes. SharedTokenHelper returns IMS_NOT_SUPPORT_TOKEN_SHARING when the provider gives no
 * cursor.
 */
package com.samsung.android.esimmanager.subscription.auth.sharedtoken;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

public class SharedTokenReceiver extends BroadcastReceiver {

    public static final String NOT_PROCESS_TOKEN_SHARING = "NotProcess";
    public static final String IN_PROGRESS_TOKEN_SHARING = "InProgress";
    public static final String IMS_NOT_SUPPORT_TOKEN_SHARING = "NotSupported";

    private static final String SHARED_TOKEN_ACTION = "com.samsung.nsds.action.AKA_TOKEN_RETRIEVED";
    private static final String REQUEST_STATUS = "request_status";
    private Handler mAuthHandler;
    private IntentFilter mIntentFilter = null;

    public SharedTokenReceiver(Handler handler) {
        super();
        // The filter is built once, holding only this action. SharedTokenManager passes it to
        // registerReceiver.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(SHARED_TOKEN_ACTION);
        mAuthHandler = handler;
    }

    public IntentFilter getIntentFilter() {
        return mIntentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action is checked again, so intents with any other action are ignored.
        if (SHARED_TOKEN_ACTION.equals(action)) {
            // A missing request_status extra defaults to false, so it is reported as a failure.
            boolean result = intent.getBooleanExtra(REQUEST_STATUS, false);
            SubsLog.d("onReceive : " + result);
            // 2: token sharing succeeded, 3: token sharing failed
            if (result) {
                mAuthHandler.sendEmptyMessage(2);
            } else {
                mAuthHandler.sendEmptyMessage(3);
            }
        }
    }
}
