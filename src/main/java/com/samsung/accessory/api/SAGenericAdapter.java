/*
 * Binds to an accessory framework service over AIDL, obtains a client id from it, and then
 * forwards each request as a Bundle of string-keyed extras through sendCommand. getInstance
 * creates the single shared instance, binds, and waits on that instance's monitor until
 * onServiceConnected has sent the connect command, stored the returned client id and called
 * notifyAll. The command methods each build a Bundle, send it with the stored client id and read
 * statusCode from the reply, returning -1 or null when there is no proxy or the remote call
 * throws. release and onServiceDisconnected both clear the proxy and client id, so the next
 * getInstance call binds again.
 */
package com.samsung.accessory.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import com.samsung.android.sdk.accessorymanager.SAPolicyReader;
import com.samsung.android.sdk.accessorymanager.SamDevice;

import java.util.List;

public class SAGenericAdapter {

    /**
     * Wait per bind attempt in milliseconds; with MAX_BIND_ATTEMPT of 3, getInstance can wait
     * about 3 × 5000 = 15000 ms before it gives up.
     */
    public static final int ACCESSORY_SERVICE_BIND_TIMEOUT = 5000;

    private static final String TAG = SAGenericAdapter.class.getSimpleName();

    /**
     * Keys for values put into request bundles sent to the framework.
     */
    private static final String EXTRA_PACKAGE_NAME = "packageName";
    private static final String EXTRA_APPID = "appId";
    private static final String EXTRA_APPSECRET = "appSecret";
    private static final String EXTRA_CLIENT_ID = "clientId";
    private static final String EXTRA_RESULT_RECEIVER = "resultReceiver";
    private static final String EXTRA_TRANSPORT_ADDRESS = "address";
    private static final String EXTRA_TRANSPORT_TYPE = "transportType";
    private static final String EXTRA_AUTOCONNECT_MODE = "autoConnectMode";

    /**
     * Keys read back from the reply bundles that sendCommand returns.
     */
    private static final String EXTRA_STATUS_CODE = "statusCode";
    private static final String EXTRA_CONNECTED_ACCESSORIES = "connectedAccessories";

    private static final String EXTRA_GUID = "guid";
    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_TOKEN_SECRET = "tokenSecret";
    private static final String EXTRA_MCC = "mcc";
    private static final String EXTRA_MNC = "mnc";
    private static final String EXTRA_CC = "cc";
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_TARGET_APPID = "targetAppId";
    private static final String EXTRA_DATANETWORK = "dataNetwork";

    private static final String EXTRA_XML_ARRAY = "xmlArray";
    private static final String EXTRA_SDK_VERSION_CODE = "sdkVersionCode";

    private static final String EXTRA_NETWORK_PREFERENCE = "mobileNetwork";

    // Max number of attempts to bind the framework service
    private static final int MAX_BIND_ATTEMPT = 3;

    /**
     * Passed as the command argument of sendCommand; each public operation sends exactly one of
     * these.
     */
    private static final int COMMAND_MAKE_FW_CONNECTION = 1;
    private static final int COMMAND_DISCONNECT = 3;
    private static final int COMMAND_GET_CONNECTED_ACCESSORIES = 4;
    private static final int COMMAND_TERMINATE_FW_CONNECTION = 5;
    private static final int COMMAND_ADD_ACCESSRY_CALLBACK = 6;
    private static final int COMMAND_SET_SAMSUNG_ACCOUNT = 7;
    private static final int COMMAND_CONNECT_RETRY = 8;
    private static final int COMMAND_SET_NETWORK_PREFERENCE = 9;

    /**
     * Value of statusCode in a reply that registerAccessoryCallback, getConnectedAccessories and
     * release treat as success.
     */
    private static final int STATUS_SUCCESS = 0;

    /**
     * Static, and set by the constructor, which runs only once because getInstance reuses the
     * single instance.
     */
    private static ICMDeathCallback mCMDeathCallback;

    /**
     * Null until onServiceConnected runs, and reset to null on timeout, disconnect or release;
     * every command method checks it first.
     */
    private ISAGenFrameworkManager mProxy; // To store AIDL interface reference
    private Context mContext; // to store the context reference
    /**
     * -1 means no id has been issued yet; getInstance keeps retrying while it stays -1.
     */
    private long mClientId = -1; // Client ID associated with this manager
    /**
     * Kept so onServiceConnected can register it again after a rebind and onServiceDisconnected
     * can notify it.
     */
    private ResultReceiver mAccessoryEventReceiver;

    // This will be called only once return only one instance of this class
    private static SAGenericAdapter mOnlyInstance;

    private SAGenericAdapter(Context context) {
        // Keeps the application context, not the caller's, because this object lives as long as
        // the process.
        mContext = context.getApplicationContext();
        mCMDeathCallback = new ICMDeathCallbackStub(context.getPackageName());
    }

    /**
     * Binder handed to the framework through registerDeathCallback; it reports only the package
     * name, and a null name is rejected in the constructor.
     */
    private static final class ICMDeathCallbackStub extends ICMDeathCallback.Stub {
        private String mPackageName;
        public ICMDeathCallbackStub(String appName) {
            if (appName == null) {
                throw new java.lang.IllegalArgumentException("Invalid packageName:"+appName);
            }
            this.mPackageName = appName;
        }
        @Override
        public String getAppName() throws RemoteException {
            return mPackageName;
        }
    }

    /**
     * This method is a singleton method to create only one instance of SAmanager. Once the instance
     * is created successfully, API calls can be made using this instance.
     * 
     * @param context
     * @return {@link SAGenericAdapter} isntance
     */
    public synchronized static SAGenericAdapter getInstance(Context context) {
        boolean bRet = false;
        Intent bindIntent = null;
        int bindTryCount = 0;
        // Created only on the first call; later calls reuse it even if they pass a different
        // context.
        if (mOnlyInstance == null) {
            mOnlyInstance = new SAGenericAdapter(context);
        }
        // An existing proxy means the service is already bound, so binding is skipped and the
        // instance is returned at once.
        if (mOnlyInstance.mProxy == null) {
            bindIntent = new Intent(ISAGenFrameworkManager.class.getName());
            // Android rejects implicit service intents from API 21 onward, so the framework
            // package is set explicitly.
            bindIntent.setPackage(SAManagerConfig.ACCESSORY_FRAMEWORK_PACKAGE);

            // Example: if no client id arrives, each timeout raises bindTryCount, so the loop
            // makes three binds and then stops; an id arriving on the first try ends it after one.
            while (mOnlyInstance.mClientId == -1 && bindTryCount < MAX_BIND_ATTEMPT) {
                // A false return means the bind cannot succeed, so waiting for a connection
                // callback would only burn the timeout.
                bRet = mOnlyInstance.mContext.bindService(bindIntent, mGenericConnection, Context.BIND_AUTO_CREATE);
                if (bRet == false) {
                    // No point of waiting Service connection since already failed.
                    Log.w(TAG, "getInstance(): Failed to bind! giving up.");
                    break;
                }
                try {
                    Log.i(TAG, "getDefaultAdapter: About start waiting");
                    // wait needs this monitor, and onServiceConnected calls notifyAll on the same
                    // monitor; the wait also ends early on notify, so mClientId is checked again
                    // below.
                    synchronized (mOnlyInstance) {
                        mOnlyInstance.wait(ACCESSORY_SERVICE_BIND_TIMEOUT);
                    }

                    if (mOnlyInstance.mClientId == -1) {
                        // no client ID received within the timeout
                        bindTryCount++;
                        // Unbinding before retrying lets the next bindService start a fresh
                        // connection; the proxy is cleared because onServiceConnected may have set
                        // it without getting an id.
                        mOnlyInstance.mContext.unbindService(mGenericConnection);
                        synchronized (mOnlyInstance) {
                            mOnlyInstance.mProxy = null;
                        }
                        Log.w(TAG, "getInstance(): bind timed out! retying" + bindTryCount);
                    } else
                        Log.i(TAG, "getInstance(): Woken up , Service Connected");
                } catch (InterruptedException e) {
                    Log.e(TAG, "getInstance(): InterruptedException - " + e.getMessage());
                    // Leave the loop if there is any exception
                    break;
                }
            }
        }

        // Null means no binder was obtained. A non-null result can still carry mClientId == -1 if
        // the wait was interrupted before an ID arrived.
        return mOnlyInstance.mProxy != null ? mOnlyInstance : null;
    }

    /**
     * Static and reused for every bind, because unbindService must receive the same connection
     * object that bindService was given.
     */
    static ServiceConnection mGenericConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "Disconnected from Generic service");
            synchronized (mOnlyInstance) {
                // Clearing both fields makes the next getInstance bind again and the command
                // methods return their failure values.
                mOnlyInstance.mProxy = null;
                mOnlyInstance.mClientId = -1;
                if (null != mOnlyInstance.mAccessoryEventReceiver) {
                    // Reports the loss of the service to the stored receiver with result code 2048
                    // and an empty bundle.
                    mOnlyInstance.mAccessoryEventReceiver.send(2048, new Bundle());
                }
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Set before the connect command so the rest of this callback can use it.
            mOnlyInstance.mProxy = ISAGenFrameworkManager.Stub.asInterface(service);
            Bundle param = new Bundle();
            synchronized (mOnlyInstance) {
                param.putString(EXTRA_PACKAGE_NAME, mOnlyInstance.mContext.getPackageName());
                param.putInt(EXTRA_SDK_VERSION_CODE, 10);
                Log.i(TAG, "Getting CMxmlreader instance");
                byte [] data = null;
                // The policy XML bytes go to the framework with the connect request; a
                // RuntimeException from readXml sends null instead of failing the connection.
                SAPolicyReader xmlReader = SAPolicyReader.getInstance(mOnlyInstance.mContext);
                try {
                    data = xmlReader.readXml();
                } catch (RuntimeException re) {
                    Log.w(TAG, "No Xml found for CM. Sending null to framework!!");
                }
                param.putByteArray(EXTRA_XML_ARRAY, data);
            }
            if (mOnlyInstance.mProxy != null) {
                try {
                    // Uses -1 as the client id because none has been issued yet.
                    Bundle result = mOnlyInstance.mProxy.sendCommand(-1, COMMAND_MAKE_FW_CONNECTION,
                            param);
                    // Without a clientId in the reply, mClientId stays -1 and getInstance times
                    // out and retries.
                    if (result.containsKey(EXTRA_CLIENT_ID)) {
                        mOnlyInstance.mClientId = result.getLong(EXTRA_CLIENT_ID);
                        mOnlyInstance.mProxy.registerDeathCallback(mOnlyInstance.mClientId, mCMDeathCallback);
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "exception: " + e.getMessage());
                }
                // Registers the stored receiver again after each new connection, so events keep
                // arriving after a disconnect and rebind.
                if (null != mOnlyInstance.mAccessoryEventReceiver) {
                    mOnlyInstance.registerAccessoryCallback(mOnlyInstance.mAccessoryEventReceiver);
                }
            }
            Log.d(TAG, "Client ID:" + mOnlyInstance.mClientId);
            synchronized (mOnlyInstance) {
                // Notifies even when no id was obtained, so the waiter wakes and checks mClientId
                // itself.
                mOnlyInstance.notifyAll();
                Log.i(TAG, "onServiceConnected: Just notified");
            }
        }
    };

    public synchronized boolean isAccessoryCallbackSet() {
            // mOnlyInstance is the only instance, so this reads the same field as this.
            return mOnlyInstance.mAccessoryEventReceiver != null;
    }

    /**
     * Set callback for receiving accessory events. <br>
     * Accessory can send following events 1. Accessory Connected 2. Accessory Disconnected
     * 
     * @param resultReceiver containing callback details
     * @return true if call back is set successfully
     * @see {@link ResultReceiver}
     */
    public synchronized boolean registerAccessoryCallback(ResultReceiver resultReceiver) {
        Log.d(TAG, "Register callback");
        Bundle parameters = new Bundle();
        // Stored before sending, so the receiver is kept even when the proxy is missing or the
        // command fails, and is sent again on the next connect.
        mOnlyInstance.mAccessoryEventReceiver = resultReceiver;

        // Sends a parceled copy of the receiver rather than the caller's object.
        parameters.putParcelable(EXTRA_RESULT_RECEIVER, prepareResultReceiver(resultReceiver));
        if (mProxy != null) {
            try {
                Bundle result = mProxy.sendCommand(mClientId, COMMAND_ADD_ACCESSRY_CALLBACK, parameters);
                // A reply without statusCode reads as -1 and counts as failure.
                if (result.getInt(EXTRA_STATUS_CODE, -1) == STATUS_SUCCESS) {
                    return true;
                }
            } catch (RemoteException e) {
                Log.e(TAG, "exception: " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Returns the framework's status code, or -1 when there is no proxy or the remote call throws.
     */
    public synchronized int connect(String molaId, int transportType, int autoConnectMode) {
        Bundle param = new Bundle();
        param.putString(EXTRA_TRANSPORT_ADDRESS, molaId);
        param.putInt(EXTRA_TRANSPORT_TYPE, transportType);
        param.putInt(EXTRA_AUTOCONNECT_MODE, autoConnectMode);
        if (mProxy != null) {
            try {
                Bundle result = mProxy.sendCommand(mClientId, COMMAND_CONNECT_RETRY, param);
                return result.getInt(EXTRA_STATUS_CODE);
            } catch (RemoteException e) {
                Log.e(TAG, "exception: " + e.getMessage());
            }
        }
        return -1;
    }

    public synchronized int disconnect(String mapId, int transportType) {
        Bundle param = new Bundle();
        param.putString(EXTRA_TRANSPORT_ADDRESS, mapId);
        param.putInt(EXTRA_TRANSPORT_TYPE, transportType);
        if (mProxy != null) {
            try {
                Bundle result = mProxy.sendCommand(mClientId, COMMAND_DISCONNECT, param);
                return result.getInt(EXTRA_STATUS_CODE);
            } catch (RemoteException e) {
                Log.e(TAG, "exception: " + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * All arguments go into one bundle in a single command; accessToken is sent under the
     * tokenSecret key.
     */
    public synchronized int setAccount(String guid,
            String appId,
            String targetAppId,
            String token,
            String cc,
            String email,
            String appSecret,
            boolean dataNetworkFlag,
            int mcc,
            int mnc,
            String accessToken) {
        Log.d(TAG, "Setting samsung account details");
        Bundle param = new Bundle();
        param.putString(EXTRA_GUID, guid);
        param.putString(EXTRA_APPID, appId);
        param.putString(EXTRA_TARGET_APPID, targetAppId);
        param.putString(EXTRA_TOKEN, token);
        param.putString(EXTRA_CC, cc);
        param.putString(EXTRA_EMAIL, email);
        param.putString(EXTRA_APPSECRET, appSecret);
        param.putBoolean(EXTRA_DATANETWORK, dataNetworkFlag);
        param.putInt(EXTRA_MCC,mcc);
        param.putInt(EXTRA_MNC,mnc);
        param.putString(EXTRA_TOKEN_SECRET, accessToken);
        if (mProxy != null) {
            try {
                Bundle result = mProxy.sendCommand(mClientId, COMMAND_SET_SAMSUNG_ACCOUNT, param);
                return result.getInt(EXTRA_STATUS_CODE);
            } catch (RemoteException e) {
                Log.e(TAG, "exception: " + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Sends the flag under the mobileNetwork key and returns the reply's status, or -1 on no proxy
     * or a remote failure.
     */
    public synchronized int setNetworkPreference(int flag) {
        Bundle param = new Bundle();
        param.putInt(EXTRA_NETWORK_PREFERENCE, flag);
        if (mProxy != null) {
            try {
                Bundle result = mProxy.sendCommand(mClientId, COMMAND_SET_NETWORK_PREFERENCE, param);
                return result.getInt(EXTRA_STATUS_CODE);
            } catch (RemoteException e) {
                Log.e(TAG, "exception: " + e.getMessage());
            }
        }
        return -1;
    }

    public synchronized List<SamDevice> getConnectedAccessories() {
        Bundle parameters = new Bundle();

        if (mProxy != null) {
            try {
                Bundle pcResnt = mProxy.sendCommand(mClientId, COMMAND_GET_CONNECTED_ACCESSORIES,
                        parameters);
                // The reply holds SamDevice parcelables, and the bundle needs this class loader to
                // unmarshal them; without it, reading the list would fail.
                pcResnt.setClassLoader(SamDevice.class.getClassLoader());

                // Returns null both for a non-success status and when there is no proxy or the
                // call throws, so callers cannot tell these apart.
                if (pcResnt.getInt(EXTRA_STATUS_CODE, -1) == STATUS_SUCCESS) {
                    return pcResnt.getParcelableArrayList(EXTRA_CONNECTED_ACCESSORIES);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "exception: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Synchronizes on the single instance, like the command methods. It does nothing when there
     * is no proxy.
     */
    public void release() {
        Bundle param = new Bundle();
        synchronized (mOnlyInstance) {
        if (mOnlyInstance.mProxy != null) {
            try {
                Bundle result = mOnlyInstance.mProxy.sendCommand(mOnlyInstance.mClientId,
                        COMMAND_TERMINATE_FW_CONNECTION, param);
                if (result.getInt(EXTRA_STATUS_CODE, -1) == STATUS_SUCCESS) {
                    Log.d(TAG, "Framework connection terminated successfully.");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "exception: " + e.getMessage());
            }
            // Unbind service
            if (mOnlyInstance.mContext != null) {
                // Must be given the same connection object that was used to bind.
                mOnlyInstance.mContext.unbindService(mGenericConnection);
            }
			// Resetting proxy, id and receiver makes the next getInstance bind afresh and drops
			// the stored receiver, so it is not registered again.
			mOnlyInstance.mProxy = null;
			mOnlyInstance.mClientId = -1;
			mOnlyInstance.mAccessoryEventReceiver = null;
        }
        }
    }

    /**
     * Returns a ResultReceiver rebuilt from a parcel round trip; per the Android ResultReceiver
     * behaviour, the copy forwards send calls through the original's binder instead of a local
     * handler.
     */
    private ResultReceiver prepareResultReceiver(ResultReceiver receiver) {
        Parcel receieverParcel = Parcel.obtain();

        receiver.writeToParcel(receieverParcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of the data just written.
        receieverParcel.setDataPosition(0);
        // Convert this back to object from parcel
        ResultReceiver mResultReceiver = ResultReceiver.CREATOR.createFromParcel(receieverParcel);
        // The parcel goes back to the pool only after the copy has been read out of it.
        receieverParcel.recycle();

        return mResultReceiver;
    }
}
