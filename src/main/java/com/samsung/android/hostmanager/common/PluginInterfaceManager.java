/*
 * Passes plugin requests to the host manager service and sends the results back as broadcasts.
 * putRequestAction validates an incoming intent, queues a RequestAction and immediately makes the
 * matching IUHostManager call. When the service reports back, sendResponseAction broadcasts the
 * outcome to each activated request for that action and drops it from the queue. The single shared
 * instance holds the queue and the last context, and both public entry points lock on it.
 */
package com.samsung.android.hostmanager.common;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.IUHostManager;

import java.util.ArrayList;
import java.util.Iterator;

public class PluginInterfaceManager {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String ACTION_DISCONNECT = "action_disconnect";
    public static final String ACTION_BATTERY_LEVEL = "action_battery_level";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAILURE = "failure";
    public static final String TAG = PluginInterfaceManager.class.getSimpleName();
    public static final String EXTRA_REQUEST_PACKAGE_NAME = "request_package_name";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_REQUEST_ACTION = "request_action";

    private Context mContext;
    private ArrayList<RequestAction> mRequestActionList = new ArrayList<>();

    /**
     * The holder class is initialized only on first access, so the instance is created lazily and
     * only once.
     */
    public static synchronized PluginInterfaceManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private PluginInterfaceManager() {

    }

    /**
     * Every request with a known action is queued, duplicates included, and then dispatched at once; the context is
     * stored for the later response broadcast.
     */
    public synchronized void putRequestAction(Context context, Intent intent) {
        mContext = context;
        String requestAction = intent.getStringExtra(EXTRA_REQUEST_ACTION);
        String deviceAddress = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        String requestPackageName = intent.getStringExtra(EXTRA_REQUEST_PACKAGE_NAME);

        // Any action other than disconnect or battery level is logged and dropped, including a
        // missing extra that yields null, so the queue only ever holds these two actions.
        if (!ACTION_DISCONNECT.equals(requestAction) && !ACTION_BATTERY_LEVEL.equals(requestAction)) {
            Log.i(TAG, "putRequestAction():unsupported action = " + requestAction);
            return;
        }

        if (mRequestActionList == null)
            mRequestActionList = new ArrayList<>();

        mRequestActionList.add(new RequestAction(requestAction, requestPackageName, deviceAddress));
        activateRequest();
    }

    private void activateRequest() {
        if (mRequestActionList == null || mRequestActionList.isEmpty()) {
            Log.i(TAG, "activateRequest():mRequestActionList is empty.");
            return;
        }

        // If the caller supplied a null context, the application context is used instead.
        if (mContext == null)
            mContext = HMApplication.getAppContext();

        // Only requests not yet activated are dispatched, so repeated calls never send the same
        // request twice; only known, non-null actions are ever queued.
        for (RequestAction action : mRequestActionList) {
            if (action.is_activated)
                continue;

            // Only known actions are queued, so every entry matches one of the cases below.
            switch (action.request_action) {
                case ACTION_DISCONNECT:
                    try {
                        // The entry is marked activated whether or not the remote call throws, so
                        // later passes over the queue skip it either way.
                        IUHostManager.getInstance().manageConnectionInfo(action.device_address, 2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    action.is_activated = true;
                    break;
                case ACTION_BATTERY_LEVEL:
                    try {
                        IUHostManager.getInstance().getBatteryInfoForCard(action.device_address);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    action.is_activated = true;
                    break;
            }
        }
    }


    public synchronized void sendResponseAction(String action, String deviceAddress, String result, String data) {
        // A response can arrive here before any request has stored a context, so the application
        // context is used as a fallback.
        if (mContext == null)
            mContext = HMApplication.getAppContext();

        if (mRequestActionList != null && !mRequestActionList.isEmpty()) {
            Iterator<RequestAction> iterator = mRequestActionList.iterator();
            while (iterator.hasNext()) {
                RequestAction requestAction = iterator.next();
                // Matching ignores case and ignores device address. For example, battery requests
                // queued by two packages for different watches are both answered by one battery
                // response, and each broadcast carries the response's address, not the request's.
                if (!action.equalsIgnoreCase(requestAction.request_action))
                    continue;

                // Entries not yet dispatched are kept, so a response to an earlier call cannot
                // consume them.
                if (!requestAction.is_activated)
                    continue;

                Log.i(TAG, "sendResponseAction():action = " + action + ", package = " + requestAction.request_package_name);
                Intent intent = new Intent("com.samsung.android.watchmanager.ACTION_PLUGIN_RESPONSE");
                intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
                intent.putExtra(EXTRA_REQUEST_ACTION, action);
                intent.putExtra(EXTRA_DATA, data);
                intent.putExtra(EXTRA_RESULT, result);
                intent.setPackage(requestAction.request_package_name);
                // The broadcast reaches only the requesting package and only receivers holding the
                // host manager permission.
                mContext.sendBroadcast(intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
                // Removing through the iterator keeps the loop valid and means each request gets
                // at most one response.
                iterator.remove();
            }
        } else Log.i(TAG, "activateRequest():mRequestActionList is empty.");
    }

    private static class LazyHolder {
        private static final PluginInterfaceManager INSTANCE = new PluginInterfaceManager();
    }

    /**
     * One queued request. is_activated becomes true once its service call has been made, and it
     * controls whether a response may be delivered to the request.
     */
    private class RequestAction {
        String request_action;
        String request_package_name;
        String device_address;
        boolean is_activated;

        public RequestAction(String request_action, String request_package_name, String device_address) {
            this.is_activated = false;
            this.request_action = request_action;
            this.request_package_name = request_package_name;
            this.device_address = device_address;
        }
    }
}
