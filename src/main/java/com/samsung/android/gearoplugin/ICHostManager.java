/*
 * Keeps one process-wide handle to a bound ICHostManagerInterface service. Callers use it to query
 * wearable status, notification and preference settings and to drive eSIM subscription requests
 * without handling binding themselves. init starts the service and then binds to it; the
 * ServiceConnection later stores the shared proxy and clears it on disconnect. Most wrappers fetch
 * the proxy through getICHostManagerInterface, which re-runs init when the proxy is missing and a
 * context was saved. Binding completes asynchronously, so calls made before onServiceConnected
 * find no proxy and fall back to a default such as null, false, an empty string or true instead of
 * throwing.
 */
package com.samsung.android.gearoplugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.GetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class ICHostManager {

    protected static final String TAG = ICHostManager.class.getSimpleName();
    /**
     * Value the watch's one-number support setting must match, ignoring case, for
     * isOneNumberServiceOn to report true.
     */
    private static final String ONE_NUMBER_SUPPORT = "SUPPORT";
    /**
     * Created eagerly; the private constructor makes getInstance the only way to reach it, so the
     * saved context and the binding are shared by every caller in the process.
     */
    private static final ICHostManager mICHostManager = new ICHostManager();
    /**
     * Saved by init and reused by getICHostManagerInterface to rebind; while it is null, no
     * rebinding is attempted.
     */
    public Context mContext;
    /**
     * Set only from the connection callbacks: null before the first onServiceConnected and again
     * after a disconnect.
     */
    private ICHostManagerInterface mICHostManagerInterface;

    private ICHostManager() {
    }

    public static ICHostManager getInstance() {

        return mICHostManager;
    }

    /**
     * The same connection object is passed on every bind, so each rebind reports through these two
     * callbacks into the shared proxy field.
     */
    private ServiceConnection mHMServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "IC::onServiceDisconnected()");
            // Clearing the proxy makes the next getICHostManagerInterface call rebind instead of
            // calling a dead binder.
            mICHostManagerInterface = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "IC::onServiceConnected()");
            // asInterface wraps the binder in a proxy, or returns the local object when the
            // service runs in the same process.
            mICHostManagerInterface = ICHostManagerInterface.Stub.asInterface(service);
        }
    };

    /**
     * Reconnects lazily: when the proxy is missing and init has run at least once, it starts and
     * binds again. The connection callback is delivered later on the main thread, so this same
     * call usually still returns null; callers cope by catching NullPointerException or by
     * checking for null.
     */
    private ICHostManagerInterface getICHostManagerInterface() {
        if (mICHostManagerInterface == null && mContext != null) {
            init(mContext);
        }
        return mICHostManagerInterface;
    }

    /**
     * Must be called before the wrappers can reach the service, since it stores the context used
     * for later rebinds. Starting the service before binding keeps it running after this binding
     * goes away, and BIND_AUTO_CREATE creates it if needed. Each further call binds the same
     * connection object again.
     */
    public void init(Context context) {
        Log.i(TAG, "init()");
        mContext = context;
        Intent intent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        // Restricting the intent to this app's package means only a service declared in the same
        // application can match the action.
        intent.setPackage(context.getPackageName());
        ServiceHelper.startService(context, intent);

        Intent bindIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        bindIntent.setPackage(context.getPackageName());
        context.bindService(bindIntent, mHMServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns null when the service is not yet bound (the NullPointerException from the null proxy
     * is caught) or when the remote call fails.
     */
    public DeviceInfo getWearableStatus(String deviceId) {
        try {
            return getICHostManagerInterface().getWearableStatus(deviceId);
        } catch (NullPointerException | RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public NotificationSettings getNotificationSettings(String packageName) {
        try {
            return getICHostManagerInterface().getNotificationSettings(packageName);
        } catch (NullPointerException | RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This and isNumbersyncOn report false when unbound or on a remote failure, so false does not
     * distinguish "off" from "could not ask".
     */
    public boolean isNumbersyncActivated(String packageName) {
        try {
            return getICHostManagerInterface().isNumbersyncActivated(packageName);
        } catch (NullPointerException | RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isNumbersyncOn(String packageName) {
        try {
            return getICHostManagerInterface().isNumbersyncOn(packageName);
        } catch (NullPointerException | RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks for the proxy instead of catching NullPointerException; when unbound or on a
     * RemoteException it returns an empty string, and default_u is only sent to the service.
     */
    public String getPreferenceWithFilename(String fileName, String key, String default_u) {
        if (getICHostManagerInterface() != null) {
            try {
                return getICHostManagerInterface().getPreferenceWithFilename(fileName, key, default_u);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Defaults to true, so a channel counts as enabled whenever the service cannot be asked.
     */
    public boolean getNotificationChannelSetting(String channel) {
        if (getICHostManagerInterface() != null) {
            try {
                return getICHostManagerInterface().getNotificationChannelSetting(channel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Sends the daily eligibility request only when the remote eSIM manager reports connected and
     * the phone has Wi-Fi or mobile data. Otherwise it returns without sending anything, so the
     * caller has to try again later. The current device ID from HostManagerUtils is what goes out
     * as the address argument.
     */
    public void checkEsimSubscriptionEligibility() {
        if (getEsimManagerConnected()) {
            Log.i(TAG, "checkEsimSubscriptionEligibility() - eSIMManager connected");
            String localMacAddress = HostManagerUtils.getCurrentDeviceID(mContext);
            if (SharedCommonUtils.isWiFiConnected(mContext) || SharedCommonUtils.isDataNetworkAvailable(mContext)) {
                try {
                    getICHostManagerInterface().requestCheckEligibilityDaily(localMacAddress);
                } catch (NullPointerException | RemoteException e) {
                    EsimLog.e(TAG, "checkEsimSubscriptionEligibility() - error Occured : " + e);
                    e.printStackTrace();
                }
            }
        } else {
            Log.i(TAG, "checkEsimSubscriptionEligibility() - eSIMManager not connected");
        }
    }

    /**
     * False covers three cases: the manager is not connected, the service is not bound, or the
     * call threw a RemoteException.
     */
    public boolean getEsimManagerConnected() {
        Log.i(TAG, "getEsimManagerConnected()");
        boolean isManagerConnected = false;
        try {
            isManagerConnected = getICHostManagerInterface().getEsimManagerConnected();
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "getEsimManagerConnected() - error Occured : " + e);
            e.printStackTrace();
        }
        return isManagerConnected;
    }

    /**
     * The type is forwarded unchanged; failures are only logged, so the caller gets no sign that
     * the request was dropped.
     */
    public void setPhoneScenarioType(int type) {
        Log.i(TAG, "setPhoneScenarioType()");
        try {
            getICHostManagerInterface().setPhoneScenarioType(type);
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "setPhoneScenarioType() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    /**
     * This and the request methods below return nothing; an unbound service or a RemoteException
     * is logged and swallowed, so the request is simply not sent.
     */
    public void requestOperatorInfo(String localMacAddress) {
        Log.i(TAG, "requestOperatorInfo()");
        try {
            getICHostManagerInterface().requestOperatorInfo(localMacAddress);
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "requestOperatorInfo() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    public void requestSubscription(String localMacAddress) {
        Log.i(TAG, "requestSubscription()");
        try {
            getICHostManagerInterface().requestSubscription(localMacAddress);
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "requestSubscription() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    /**
     * All six strings are forwarded in the same order without any checks here.
     */
    public void requestOpenIDAuth(String localMacAddress,
                                         String iccId, String emailID, String type,
                                         String replyAbstractArg, String replySubjectArg) {
        Log.i(TAG, "requestOpenIDAuth()");
        try {
            getICHostManagerInterface().requestOpenIDAuth(localMacAddress, iccId, emailID, type, replyAbstractArg, replySubjectArg);
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "requestOpenIDAuth() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    public void requestSMSOTPAuth(String localMacAddress,
                                         String iccId, String subscriptionObject,
                                         String type) {
        Log.i(TAG, "requestSMSOTPAuth()");
        try {
            getICHostManagerInterface().requestSMSOTPAuth(localMacAddress, iccId, subscriptionObject, type);
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "requestSMSOTPAuth() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    public void requestIPAuth(String localMacAddress, String iccId) {
        Log.i(TAG, "requestIPAuth()");
        try {
            getICHostManagerInterface().requestIPAuth(localMacAddress, iccId);
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "requestIPAuth() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    public void requestCancelSubscription() {
        Log.i(TAG, "requestCancelSubscription()");
        try {
            getICHostManagerInterface().requestCancelSubscription();
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "requestCancelSubscription() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    public void requestCancelBypassMode() {
        Log.i(TAG, "requestCancelBypassMode()");
        try {
            getICHostManagerInterface().requestCancelBypassMode();
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "requestCancelBypassMode() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    public void requestCheckServiceStatus(String localMacAddress,
                                                 String type, String iccId) {
        Log.i(TAG, "requestCheckServiceStatus()");
        try {
            getICHostManagerInterface().requestCheckServiceStatus(localMacAddress, type, iccId);
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "requestCheckServiceStatus() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    public void requestCheckEligibleOnly(String source, String iccId, String osVer) {
        Log.i(TAG, "requestCheckEligibleOnly()");
    }

    /**
     * Returns the service's response, or null when unbound or when the remote call fails.
     */
    public GetOperatorInfoResponse eSimTestGetOperatorInfo() {
        GetOperatorInfoResponse response = null;
        Log.i(TAG, "inside eSIMTestFeature_GetOperatorInfo()");
        try {
            response = getICHostManagerInterface().eSIMTestFeature_GetOperatorInfo();
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "eSimTestGetOperatorInfo() - error Occured : " + e);
            e.printStackTrace();
        }
        return response;
    }

    public void updateImsiValueToPreference() {
        try {
            getICHostManagerInterface().updateImsiValueToPreference();
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "updateImsiValueToPreference() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Pairs with updateSIMChangeValueToPreference; the flag read here comes back false when the
     * service is unreachable.
     */
    public boolean getIsSimChanged() {
        boolean isSimChanged = false;
        try {
            isSimChanged = getICHostManagerInterface().getIsSimChanged();
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "getIsSimChanged() - error Occured : " + e);
            e.printStackTrace();
        }
        return isSimChanged;
    }

    public void updateSIMChangeValueToPreference(boolean isSimChanged) {
        try {
            getICHostManagerInterface().updateSIMChangeValueToPreference(isSimChanged);
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "updateSIMChangeValueToPreference() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    /**
     * The subscription type int is forwarded without a range check.
     */
    public void requestChangeSubscription(String localMacAddress, int subscriptionType) {
        try {
            getICHostManagerInterface().requestChangeSubscription(localMacAddress, subscriptionType);
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "requestChangeSubscription() - error Occured : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Logs the final value before returning it, including the false fallback after an error.
     */
    public boolean isOperatorInfoAvailable() {
        boolean isAvailable = false;
        try {
            isAvailable = getICHostManagerInterface().isOperatorInfoAvailable();
        } catch (NullPointerException | RemoteException e) {
            EsimLog.e(TAG, "isOperatorInfoAvailable() - error Occured : " + e);
            e.printStackTrace();
        }
        EsimLog.d(TAG, "isOperatorInfoAvailable returning isAvailable: " + isAvailable);
        return isAvailable;
    }

    /**
     * Check support ONE number
     *
     * @param deviceId
     * @return true,false
     */
    public boolean isOneNumberServiceOn(String deviceId) {
        // Reads the field directly instead of through getICHostManagerInterface, so an unbound
        // service yields false without starting a rebind.
        if (mICHostManagerInterface == null) {
            android.util.Log.e(TAG, "mICHostManager IS NULL");
            return false;
        }

        boolean isSupport = false;
        String oneNumberSupport = "";
        try {
            // A null or empty deviceId skips the remote query and leaves the result false; the id
            // only acts as this gate and is not sent to the service.
            if (!TextUtils.isEmpty(deviceId)) {
                oneNumberSupport = mICHostManagerInterface.getWatchOneNumberSupportValue();
                // With the constant on the left, a null reply compares as false instead of
                // throwing; for example "support" or "SUPPORT" both give true.
                if (ONE_NUMBER_SUPPORT.equalsIgnoreCase(oneNumberSupport)) {
                    isSupport = true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        android.util.Log.i(TAG, "isOneNumberServiceOn [" + isSupport + "]");
        return isSupport;
    }
}
