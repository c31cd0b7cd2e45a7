/*
 * Decides whether an authentication step can run over cellular data and reports the outcome to the
 * auth handler as caller-chosen message codes. When Wi-Fi is the active network, it requests a
 * cellular internet network and binds the process to it once that network is available. The inner
 * Timer runs on the auth handler's looper and posts a 15-second timeout; the network callback
 * clears the timer's run flag, so the timeout unbinds and reports the error code only when no
 * callback has answered. useAllNetworkConnection removes the binding and the callback that
 * isMobileDataOnlyUsed set up.
 */
package com.samsung.android.esimmanager.subscription.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkManager {

    /**
     * Message codes handled by Timer: START_TIMER schedules STOP_TIMER, and STOP_TIMER is the
     * timeout itself.
     */
    private static final int START_TIMER = 1;
    private static final int STOP_TIMER = 2;

    private Context mContext;
    private Handler mAuthHandler;
    private ConnectivityManager mConnectivityManager;
    /**
     * Non-null only while a cellular request registered by isMobileDataOnlyUsed has not been
     * released, which is what useAllNetworkConnection checks before undoing it.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private ITelephonyManagerWrapper mTelephonyManagerWrapper;
    private Timer mTimer;

    public NetworkManager(Context context, Handler handler,
            ITelephonyManagerWrapper telephonyManagerWrapper) {
        mContext = context;
        mAuthHandler = handler;
        mTelephonyManagerWrapper = telephonyManagerWrapper;
        mConnectivityManager =
            (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sharing the auth handler's looper puts timeout handling on the same thread as the auth
        // messages it sends.
        mTimer = new Timer(handler.getLooper());
    }

    /**
     * Sends exactly one result: mobileDataOffEvent if data is not connected, success at once if
     * the active network is not Wi-Fi, or later success or error from the cellular request. With
     * Wi-Fi active below Lollipop, no message is sent.
     */
    public void isMobileDataOnlyUsed(final int SUCCESS_AUTH_EVENT, final int ERROR_AUTH_EVENT,
            final int mobileDataOffEvent) {
        if (!isMobileDataOn()) {
            mAuthHandler.sendEmptyMessage(mobileDataOffEvent);
            return;
        }

        if (isWifiConnected()) {
            SubsLog.d("Wifi is connected");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        // Clearing the run flag first makes any STOP_TIMER still queued do
                        // nothing, so the error code is not also sent.
                        mTimer.releaseTimer();
                        bindProcessToNetwork(network);
                        mAuthHandler.sendEmptyMessage(SUCCESS_AUTH_EVENT);
                    }

                    @Override
                    public void onLost(Network network) {
                        mTimer.releaseTimer();
                        super.onLost(network);
                        mAuthHandler.sendEmptyMessage(ERROR_AUTH_EVENT);
                    }
                };
                // The flag is raised before requestNetwork so that a callback arriving immediately
                // can still clear it.
                mTimer.setTimer();
                mConnectivityManager.requestNetwork(builder.build(), mNetworkCallback);
                // arg1 carries the error code through START_TIMER into STOP_TIMER, so the timeout
                // reports the same code as onLost.
                mTimer.obtainMessage(START_TIMER, ERROR_AUTH_EVENT, 0).sendToTarget();
            }
        } else {
            // Traffic is not on Wi-Fi, so no binding or network request is needed.
            mAuthHandler.sendEmptyMessage(SUCCESS_AUTH_EVENT);
        }
    }

    public void useAllNetworkConnection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mNetworkCallback != null) {
                // Binding to null returns the process to the system default network before the
                // callback is dropped.
                bindProcessToNetwork(null);
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
                mNetworkCallback = null;
            }
        }
    }

    private boolean isWifiConnected() {
        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean isMobileDataOn() {
        // Both the SIM must be ready and data must be connected; a ready SIM with data
        // disconnected counts as off.
        boolean mobileDataOn = mTelephonyManagerWrapper.getSimState()
                == TelephonyManager.SIM_STATE_READY
                && mTelephonyManagerWrapper.getDataState() == TelephonyManager.DATA_CONNECTED;
        SubsLog.d("mobileDataOn : " + mobileDataOn);
        return mobileDataOn;
    }

    private void bindProcessToNetwork(android.net.Network network) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mConnectivityManager.bindProcessToNetwork(network);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Older API used between Lollipop and Marshmallow for the same process-wide binding.
            ConnectivityManager.setProcessDefaultNetwork(network);
        }
    }

    public String getIpAddressFromLinkProp() {
        SubsLog.d("getIpAddressFromLinkProp");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                LinkProperties linkProperties = null;
                if (mConnectivityManager != null) {
                    // Only the first cellular network that reports connected is used; later ones
                    // are ignored.
                    for (android.net.Network network : mConnectivityManager.getAllNetworks()) {
                        NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
                        NetworkCapabilities netCapability =
                            mConnectivityManager.getNetworkCapabilities(network);
                        if (networkInfo != null && netCapability != null) {
                            if (netCapability.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                && networkInfo.isConnected()) {
                                linkProperties = mConnectivityManager.getLinkProperties(network);
                                break;
                            }
                        }
                    }
                }

                if (linkProperties != null) {
                    String ip = null;
                    List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
                    // Addresses are joined with commas in link order, so two addresses give
                    // "first,second". An empty list leaves ip null.
                    for (LinkAddress linkAddress : linkAddresses) {
                        if (ip == null) {
                            ip = linkAddress.getAddress().getHostAddress().toString();
                        } else {
                            ip += "," + linkAddress.getAddress().getHostAddress().toString();
                        }
                        SubsLog.d("ip : " + ip);
                    }
                    return ip;
                }
            } catch (Exception e) {
                // Any failure while reading networks is logged, and null is returned below.
                SubsLog.d(e.toString());
            }
        }
        SubsLog.d("ip address is null");
        return null;
    }

    /**
     * Timeout handler whose atomic flag records whether a cellular request is still waiting for
     * its first callback.
     */
    private class Timer extends Handler {
        private AtomicBoolean mIsTimerRun = new AtomicBoolean(false);

        Timer(Looper looper) {
            super(looper);
        }

        void setTimer() {
            // The flag only moves from false to true, so calling this again while it is set
            // changes nothing.
            mIsTimerRun.compareAndSet(false, true);
        }

        void releaseTimer() {
            mIsTimerRun.compareAndSet(true, false);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_TIMER:
                    SubsLog.d("START_TIMER");
                    Message stopTimerMsg =
                        obtainMessage(STOP_TIMER, msg.arg1, 0);
                    sendMessageDelayed(stopTimerMsg, 15 * 1000);
                    break;

                case STOP_TIMER:
                    SubsLog.d("STOP_TIMER");
                    // A false flag means a callback already reported a result, so an expired
                    // timeout is ignored.
                    if (mIsTimerRun.get()) {
                        useAllNetworkConnection();
                        mAuthHandler.sendEmptyMessage(msg.arg1);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
