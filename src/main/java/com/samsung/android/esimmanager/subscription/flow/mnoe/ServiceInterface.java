/*
 * Binds to a carrier provisioning service and forwards JSON requests to it, reporting every
 * outcome to an execution handler as numbered messages. The constructor picks the first configured
 * provisioning package installed on the device. init then checks the package and the service
 * class, and for carriers other than MOCK it also requires a system app, before calling
 * bindService. The binder arrives later in onServiceConnected, which posts message 3; request can
 * only succeed after that. Bind state and the binder field are shared with the connection
 * callbacks, and all of them lock this instance.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symelio.entitlement.IEuiccProvisioningService;
import com.symelio.entitlement.IResponseCallback;
import com.samsung.android.esimmanager.EsimManagerHMConnection;

import lombok.NonNull;

public class ServiceInterface {
    private static final String TAG = "MNOE: ServiceInterface";

    private Context mContext;
    private Handler mExecutionHandler; // Event signalling to execution handler
    private CarrierConfig mCarrierConfig;
    private EpsComponent mEpsComponent;
    /**
     * Binder proxy for the service; it is null until onServiceConnected runs and again after a
     * disconnect or cleanup, and init and request both test it.
     */
    private IEuiccProvisioningService mEuiccProvisioningService;
    /**
     * True only after bindService has accepted the intent; unbind resets it, so cleanup uses it to
     * avoid unbinding twice.
     */
    private boolean mBound;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Locks the outer instance, the same monitor used by the synchronized init, cleanup
            // and request, so the binder field cannot change while a request is reading it.
            synchronized (ServiceInterface.this) {
                EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Connected to service");
                mEuiccProvisioningService = IEuiccProvisioningService.Stub.asInterface(service);
                // Message 3 reports that the binder is ready; StartSubscriptionExecutionHandler
                // answers it by posting 7.
                mExecutionHandler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (ServiceInterface.this) {
                EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Disconnected from service");
                // Unbinds here, so a later cleanup finds mBound false and only logs.
                unbind();
                mEuiccProvisioningService = null;
                // Disconnected event happens when service closes connection
                mExecutionHandler.sendEmptyMessage(4);
            }
        }
    };

    ServiceInterface(@NonNull Context context, @NonNull Handler executionHandler, @NonNull CarrierConfig carrierConfig) {
        mContext = context;
        mExecutionHandler = executionHandler;
        mCarrierConfig = carrierConfig;
        // Resolved once at construction; init uses this value and does not look the packages up
        // again.
        mEpsComponent = fetchEpsComponent();
    }

    private EpsComponent fetchEpsComponent() {
        if (mCarrierConfig == null) return null;

        EpsComponent[] epsComponents = mCarrierConfig.getEpsComponents();
        PackageManager pm = mContext.getPackageManager();

        // First configured EPS package installed on the device wins
        for (EpsComponent component : epsComponents) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, so
                // returning right after the call picks the first installed entry. For example,
                // with components [A, B] and only B installed, A is logged and B is returned.
                pm.getPackageInfo(component.getEpsPackageName(), 0);
                return component;
            } catch (PackageManager.NameNotFoundException nnfe) {
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Package:" + component.getEpsPackageName() + " does not not exist");
            }
        }

        // No configured package is installed; init then reports message 13.
        return null;
    }

    /**
     * The checks run in a fixed order, and each failure posts one message and stops: a missing
     * config gives 14, no installed package or no service class gives 13, and a non-system package
     * gives 2. A second call while the binder is held only logs.
     */
    public synchronized void init() {
        if (mEuiccProvisioningService != null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Already bound to service");
            return;
        }

        if (mCarrierConfig == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid carrier config");
            mExecutionHandler.sendEmptyMessage(14);
            return;
        }

        if (mEpsComponent == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "No EPS Package exists on Device");
            mExecutionHandler.sendEmptyMessage(13);
            return;
        }

        if (!doesEpsServiceExists()) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Class '" + mEpsComponent.getEpsClassName() + "' does not exist");
            mExecutionHandler.sendEmptyMessage(13);
            return;
        }

        // The system-app check is skipped only for the MOCK carrier.
        if (mCarrierConfig.getCarrier() != Carrier.MOCK) {
            if (!isSystemApp()) {
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Package '" + mEpsComponent.getEpsPackageName() + "' is not a system app");
                mExecutionHandler.sendEmptyMessage(2);
                return;
            }
        }

        Intent intent = getEpsIntent();

        // Mock carrier only: tell the service which request type to serve
        if (mCarrierConfig.getCarrier() == Carrier.MOCK) {
            // The extra follows the concrete handler type; a handler of any other type gets no
            // extra.
            if (mExecutionHandler instanceof StartSubscriptionExecutionHandler) {
                intent.putExtra("serviceRequestType", "START_SUBSCRIPTION");
            } else if (mExecutionHandler instanceof CheckServiceStatusExecutionHandler) {
                intent.putExtra("serviceRequestType", "CHECK_SERVICE_STATUS");
            } else if (mExecutionHandler instanceof CheckEligibleOnlyExecutionHandler) {
                intent.putExtra("serviceRequestType", "CHECK_ELIGIBLE_ONLY");
            }
        }

        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Binding to service...");
        // BIND_AUTO_CREATE starts the service if it is not running. The binder arrives later
        // through onServiceConnected, so init returns before the service can be used.
        mBound = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        if (!mBound) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Failed to bind to service");
            mExecutionHandler.sendEmptyMessage(2);
        }
    }

    public EpsComponent getEpsComponent() {
        return mEpsComponent;
    }

    private Intent getEpsIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mEpsComponent.getEpsPackageName(), mEpsComponent.getEpsClassName()));
        return intent;
    }

    /**
     * Unbinds only while bound, even before the binder has arrived. After a disconnect, onServiceDisconnected has already
     * unbound, so this path just logs.
     */
    public synchronized void cleanup() {
        if (mBound) {
            unbind();
            mEuiccProvisioningService = null;
        } else {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Already unbounded from service");
        }
    }

    /**
     * The binder is null before message 3 or after a disconnect; in that case, and on a
     * RemoteException, message 5 is posted instead of throwing. The reply comes back through
     * epsCallback.
     */
    public synchronized void request(@NonNull String requestJSON, @NonNull IResponseCallback.Stub epsCallback) {
        if (requestJSON == null) throw new NullPointerException("requestJSON is marked non-null but is null");
        if (epsCallback == null) throw new NullPointerException("epsCallback is marked non-null but is null");
        try {
            if (mEuiccProvisioningService == null) {
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Binder service is null (Request failed)");
                mExecutionHandler.sendEmptyMessage(5);
                return;
            }

            mEuiccProvisioningService.request(requestJSON, epsCallback);
        } catch (RemoteException re) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Remote exception occured (Request failed)" + Log.getStackTraceString(re));
            mExecutionHandler.sendEmptyMessage(5);
        }
    }

    /**
     * A NameNotFoundException means the package declares no service with the configured class
     * name.
     */
    private boolean doesEpsServiceExists() {
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getServiceInfo(new ComponentName(mEpsComponent.getEpsPackageName(), mEpsComponent.getEpsClassName()), 131072);
        } catch (PackageManager.NameNotFoundException nnfe) {
            return false;
        }

        return true;
    }

    /**
     * A package counts as a system app when either the system flag or the updated-system flag is
     * set; a package that cannot be found does not count.
     */
    private boolean isSystemApp() {
        ApplicationInfo appInfo;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mEpsComponent.getEpsPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            return false;
        }

        return ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) |
                (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * Clears only mBound; each caller sets the binder field to null itself.
     */
    private void unbind() {
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Unbinding from service...");
        mContext.unbindService(mServiceConnection);
        mBound = false;
    }
}
