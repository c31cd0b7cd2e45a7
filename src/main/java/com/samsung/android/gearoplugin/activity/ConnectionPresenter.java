package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.home.DeviceStatusHelperOld;
import com.samsung.android.gearoplugin.util.Log;

/**
 * Presenter of the connection status area of the info tab: connects and disconnects the watch,
 * answers the reset popup and passes the status updates (battery, power saving, full sync) of
 * DeviceStatusHelperOld to the view. A connect attempt that ends without a connection marks the
 * presenter as failed until the next attempt.
 */
public class ConnectionPresenter implements CommonConnectionStatus.Presenter {
    private static final String TAG = ConnectionPresenter.class.getSimpleName();

    private String mDeviceId;
    private CommonConnectionStatus.View mView;
    private DeviceStatusHelperOld mDeviceStatusHelperOld;
    private boolean mIsConnecting = false;
    private boolean mConnectionFailed = false;

    /** Connect callback of ConnectionUtil: 1 when connected, 0 when cancelled or failed. */
    private final Handler mConnectResultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "connect result : " + msg.what);
            mIsConnecting = false;
            mConnectionFailed = msg.what != 1;
            if (mView == null) {
                return;
            }
            if (msg.what == 1) {
                mView.showConnectedStatus();
            } else {
                mView.showDisconnectedStatus();
            }
        }
    };

    public ConnectionPresenter(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void init(CommonConnectionStatus.View view) {
        mView = view;
        mDeviceStatusHelperOld = new DeviceStatusHelperOld(mDeviceId, view);
        view.setPresenter(this);
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        if (mDeviceStatusHelperOld != null) {
            mDeviceStatusHelperOld.setmDeviceId(deviceId);
        }
    }

    public DeviceStatusHelperOld getmDeviceStatusHelperOld() {
        return mDeviceStatusHelperOld;
    }

    public boolean isConnected() {
        return HostManagerInterface.getInstance().isConnected(mDeviceId);
    }

    public boolean isConnecting() {
        return mIsConnecting;
    }

    public boolean getConnectionFailed() {
        return mConnectionFailed;
    }

    /** Clears the failed mark of the last attempt before a new one (or a full sync) starts. */
    public void setConnectionFailed() {
        mConnectionFailed = false;
    }

    @Override
    public void start() {
        if (mDeviceStatusHelperOld != null) {
            mDeviceStatusHelperOld.start();
        }
    }

    @Override
    public void prepare() {
        if (mDeviceStatusHelperOld != null) {
            mDeviceStatusHelperOld.prepare();
        }
    }

    @Override
    public void cleanup() {
        if (mDeviceStatusHelperOld != null) {
            mDeviceStatusHelperOld.cleanup();
        }
    }

    @Override
    public void destroy() {
        if (mDeviceStatusHelperOld != null) {
            mDeviceStatusHelperOld.destroy();
        }
        mConnectResultHandler.removeCallbacksAndMessages(null);
        mView = null;
    }

    @Override
    public void getBatteryUsageData() {
        if (mDeviceStatusHelperOld != null) {
            mDeviceStatusHelperOld.getBatteryUsageData();
        }
    }

    @Override
    public void connect(int type) {
        Context context = mView != null ? mView.getViewContext() : null;
        if (context == null) {
            return;
        }
        Log.i(TAG, "connect() type : " + type + ", deviceId : " + mDeviceId);
        mIsConnecting = true;
        ConnectionUtil.setShowDialogFlag(false);
        ConnectionUtil.connectDevice(mDeviceId, mConnectResultHandler, context, null);
    }

    /** Auto switch asked for this device (set with setDeviceId): connect it. */
    public void connectAutoSwitchDevice() {
        connect(0);
    }

    @Override
    public void disconnect(int type) {
        Context context = mView != null ? mView.getViewContext() : null;
        if (context == null) {
            return;
        }
        Log.i(TAG, "disconnect() type : " + type);
        ConnectionUtil.disconnectDevice(mDeviceId, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mView != null) {
                    mView.showDisconnectedStatus();
                }
            }
        }, context);
    }

    /** After the watch was reset and set up again, it is connected anew. */
    @Override
    public void connectAfterGearReset() {
        connect(0);
    }

    /** The user agreed to reset the watch: the reset request goes to the watch. */
    @Override
    public void resetGear() {
        HostManagerInterface.getInstance().HMlogging(TAG, "CM::start gear reset...");
        HostManagerInterface.getInstance().sendJSONDataFromUHM(mDeviceId, 5016, "");
    }

    /** The user declined the reset: the watch is disconnected. */
    @Override
    public void cancelResetGear() {
        HostManagerInterface.getInstance().HMlogging(TAG, "CM::cancel reset, disconnect the device");
        HostManagerInterface.getInstance().manageConnectionInfo(mDeviceId, 2);
    }

    /** A launch that asked for a connection (launch_mode / switching) connects the device. */
    @Override
    public void handleLaunchMode() {
        Context context = mView != null ? mView.getViewContext() : null;
        if (context instanceof Activity) {
            new HMConnectSwitchManager(context, mDeviceId).handleLaunchMode(((Activity) context).getIntent());
        }
    }

    @Override
    public boolean getUPSMode() {
        return Utilities.isUltraPowerSavingMode(mDeviceId);
    }
}
