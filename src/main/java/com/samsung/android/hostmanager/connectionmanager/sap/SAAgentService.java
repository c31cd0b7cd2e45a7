/*
 * Hosts an accessory agent of type SAAgentServiceV2 inside an Android service and hands it to
 * clients that bind to this service. On creation it asks SAAgentV2 for the agent asynchronously,
 * and the callback stores the result in mSAAgentService. LocalBinder.getService reads that shared
 * field, and onDestroy releases the agent and clears it.
 */
package com.samsung.android.hostmanager.connectionmanager.sap;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;

public class SAAgentService extends Service {
    public static final String TAG = "SAAgentService";
    private SAAgentServiceV2 mSAAgentService = null;
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder{
        public SAAgentServiceV2 getService()
        {
            // Returns null until onAgentAvailable has run, after onError, or after onDestroy, so
            // callers must check for null.
            return mSAAgentService;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Returns without the agent; the field is set later by mCallback.
        SAAgentV2.requestAgent(this.getApplicationContext(),
                SAAgentServiceV2.class.getName(), mCallback);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (mSAAgentService != null) {
            // Forwards the destroy to the agent and releases it before dropping the reference, so
            // it can release its resources.
            mSAAgentService.onDestroy();
            mSAAgentService.releaseAgent();
        }
        mSAAgentService = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    SAAgentV2.RequestAgentCallback mCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent)
        {
            Log.d(TAG, "onAgentAvailable");
            // The cast holds because the request passed SAAgentServiceV2's class name.
            mSAAgentService = (SAAgentServiceV2) agent;
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onError");
            // Clearing the field makes getService report that no agent is available.
            mSAAgentService = null;
        }

    };


}
