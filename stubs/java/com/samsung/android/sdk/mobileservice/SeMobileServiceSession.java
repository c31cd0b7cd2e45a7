// Stand-in for the vendor account service SDK's session (a sign-in service, not rebuilt): no account agent runs on this phone, so connecting fails with agent-not-installed.
package com.samsung.android.sdk.mobileservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;

public class SeMobileServiceSession {
    public abstract static class ConnectionResultCallback {
        public static final int CAUSE_AGENT_NOT_INSTALLED = 1;

        public abstract void onSuccess(HashMap<String, Integer> serviceResults, boolean allServicesConnected);

        public abstract void onFailure(int errorCause);
    }

    public interface ServiceConnectionListener {
        void onChanged(int status, String serviceName);
    }

    public interface OnAgentUpdatedListener {
        void onAgentUpdated();
    }

    private final Context mContext;
    private final ConnectionResultCallback mCallback;
    private final List<String> mServices;
    private final String mAppId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ServiceConnectionListener mSessionListener;
    private OnAgentUpdatedListener mAgentUpdatedListener;
    private boolean mConnected = false;

    SeMobileServiceSession(Context context, ConnectionResultCallback callback, List<String> services, String appId) {
        mContext = context;
        mCallback = callback;
        mServices = services;
        mAppId = appId;
    }

    public void setSessionListener(ServiceConnectionListener listener) {
        mSessionListener = listener;
    }

    public void setOnAgentUpdatedListener(OnAgentUpdatedListener listener) {
        mAgentUpdatedListener = listener;
    }

    public void connect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onFailure(ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED);
                }
            }
        });
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public void disconnect() {
        mConnected = false;
    }

    /**
     * This always returns false here, since nothing sets mConnected to true; the SDK returns true
     * once a connection succeeds.
     */
    public boolean isConnected() {
        return mConnected;
    }

    public List<String> getServices() {
        return mServices;
    }
}
