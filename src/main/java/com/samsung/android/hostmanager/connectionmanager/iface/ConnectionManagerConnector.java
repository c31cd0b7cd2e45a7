/*
 * Binds an app to a connection-manager service inside its own package and forwards requests and
 * event subscriptions to it through the IConnectionManager interface, passing the app's package
 * name with each call. connect() starts the service and then binds to it. The ServiceConnection
 * callbacks store or clear the interface and report SERVICE_CONNECTED or SERVICE_DISCONNECTED to
 * the callback set by setCallback. The request and subscription methods return a failure value
 * while no interface is held, so callers must wait for the connected message. Subscriptions are
 * also recorded locally, so that disconnect() can unsubscribe all of them before unbinding.
 */
package com.samsung.android.hostmanager.connectionmanager.iface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.service.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.HashSet;

final class ConnectionManagerConnector implements IConnector {

    private static String TAG = ConnectionManagerConnector.class.getSimpleName();
    /**
     * Held weakly so the connector does not keep the context alive; the start, bind and unbind
     * helpers do nothing once it has been collected.
     */
    private WeakReference<Context> mContextRef = null;
    public static final long INVALID_REQUEST_ID = -1;
    /**
     * Package name of the context's application, sent as the caller identity on every call to the
     * interface.
     */
    private String mID = null;
    private Handler.Callback mConnectionCallback = null;
    /**
     * Local record of subscriptions, replayed as unsubscribe calls by unsubscribeAll() and then
     * emptied.
     */
    private HashSet<EventHandlerData> mEventHandlerSet = null;

    private ComponentName mComponentName = null;
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; request and subscription
     * methods check it before they call the service.
     */
    private IConnectionManager mIConnectionManager = null;
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                IBinder iBinder) {

            mComponentName = componentName;
            mIConnectionManager = IConnectionManager.Stub.asInterface(iBinder);
            DLog.d(TAG, "onServiceConnected : "+mComponentName);
            // Runs after the interface is stored, so the callback can issue requests from inside
            // handleMessage.
            onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            mComponentName = componentName;
            // Cleared before the callback runs, so isServiceConnected() already reports false
            // inside it.
            mIConnectionManager = null;

            DLog.d(TAG, "onServiceDisconnected : "+mComponentName);

            onDisconnected();
        }
    };

    public ConnectionManagerConnector(Context context) {

        mContextRef = new WeakReference<Context>(context);
        mID = context.getApplicationInfo().packageName;
        mEventHandlerSet = new HashSet<ConnectionManagerConnector.EventHandlerData>();
    }

    public void setCallback(Handler.Callback callback) {

        mConnectionCallback = callback;
    }

    private boolean startConnectionManagerService() {

        Context context = mContextRef.get();
        if (context == null) {
            return false;
        }

        // Binding below uses flag 0, which does not create the service, so connect() starts it
        // first with this intent, limited to the app's own package.
        final Intent intent = new Intent(
                "com.samsung.android.hostmanager.connectionmanager.ConnectionManager.START_SERVICE");
        intent.setPackage(context.getPackageName());

        ServiceHelper.startService(context, intent);
        return true;
    }

    private boolean bindConnectionManagerService() {

        Context context = mContextRef.get();
        if (context == null) {
            return false;
        }

        final Intent intent = new Intent(
                "com.samsung.android.hostmanager.connectionmanager.ConnectionManager.START_SERVICE");
        intent.setPackage(context.getPackageName());
        // A true result means only that the bind was accepted; the interface arrives later through
        // onServiceConnected.
        boolean result =  context.bindService(intent, mServiceConnection, 0);
        return result;
    }

    private boolean unbindConnectionManagerService() {

        if (mServiceConnection == null) {
            return false;
        }

        // Any exception from unbinding, such as the IllegalArgumentException Android throws for a
        // connection that is not bound, is swallowed, so true is returned whenever the connection
        // object exists.
        try {
            Context context = mContextRef.get();
            if (context != null) {
                context.unbindService(mServiceConnection);
                // unbindService does not deliver onServiceDisconnected, so it is called here
                // directly to clear the interface and notify the callback; it is skipped when the
                // binder is already dead.
                if (isServiceConnected()) {
                    mServiceConnection.onServiceDisconnected(mComponentName);
                }
                // The connection is kept so that connect() can bind with it again.
            }
        }
        catch (Exception e) {

        }

        return true;
    }

    private void onConnected() {

        if (mConnectionCallback != null) {
            // Only obj carries the state; the callback runs synchronously on the calling thread,
            // not through a Looper.
            Message msg = new Message();
            msg.obj = ScmConnector.ConnectorState.SERVICE_CONNECTED;
            mConnectionCallback.handleMessage(msg);
        }
    }

    private void onDisconnected() {

        if (mConnectionCallback != null) {
            Message msg = new Message();
            msg.obj = ScmConnector.ConnectorState.SERVICE_DISCONNECTED;
            mConnectionCallback.handleMessage(msg);
        }
    }

    /**
     * Key for one subscription, made of event id, bundle and handler, used to find the matching
     * entry again when unsubscribing.
     */
    private static class EventHandlerData {
        private int mEventId;
        Bundle mBundle;
        EventHandler mHanlder;

        public EventHandlerData(int eventId, Bundle bundle, EventHandler handler) {

            mEventId = eventId;
            mBundle = bundle;
            mHanlder = handler;
        }

        @Override
        public boolean equals(final Object obj_) {

            final EventHandlerData casted = (EventHandlerData) obj_;

            if (obj_ == null) {
                return false;
            }

            if (this == obj_) {
                return true;
            }
            else if (!(obj_ instanceof EventHandlerData)) {
                return false;
            }
            else {
                // Bundle does not override equals, so entries match only when the same Bundle
                // instance is given. A null bundle matches only another null bundle.
                return casted.mEventId == this.mEventId
                        && (casted.mBundle == null ? this.mBundle == null
                                : casted.mBundle.equals(this.mBundle))
                        && casted.mHanlder.equals(this.mHanlder);
            }
        }

        /**
         * The bundle is left out of the hash because equals compares it only by identity; equal
         * entries still share the same hash.
         */
        @Override
        public int hashCode() {

            // Must agree with equals() so that set removal finds matching entries
            return 31 * mEventId + (mHanlder != null ? mHanlder.hashCode() : 0);
        }
    }

    private void addHandlerToHashSet(int eventId, Bundle bundle, EventHandler handler) {

        // Because this is a set, subscribing twice with the same id, bundle instance and handler
        // keeps one entry. For example, id 5 with a null bundle and handler h twice gives one
        // entry, and a single unsubscribe removes it.
        EventHandlerData dataToAdd = new EventHandlerData(eventId, bundle, handler);

        mEventHandlerSet.add(dataToAdd);
    }

    private void removeHandlerFromHashSet(int eventId, Bundle bundle, EventHandler handler) {

        EventHandlerData dataToAdd = new EventHandlerData(eventId, bundle, handler);

        mEventHandlerSet.remove(dataToAdd);
    }

    private void unsubscribeAll() {

        if (mIConnectionManager == null) {

            return;
        }

        // Each entry is rebuilt as the same kind of event message used by subscribeEvent, with an
        // empty Bundle in place of a null one.
        for (EventHandlerData data : mEventHandlerSet) {
            CVMessage subscribeMsg;
            try {
                subscribeMsg = new CVMessage(CVMessage.CVM_MESSAGE_TYPE_EVENT, data.mEventId,
                        data.mBundle != null ? data.mBundle : new Bundle());
                subscribeMsg.setMessenger(new Messenger(data.mHanlder));

                mIConnectionManager.unsubscribeEvent(mID, subscribeMsg);

            } catch (RemoteException e) {
            }
        }

        // Cleared even when some remote calls threw, so those entries are not retried.
        mEventHandlerSet.clear();
    }


    @Override
    public void connect() {
        // Returns without rebinding while the binder is alive; otherwise the result comes later
        // through the callback, not from this method.
        if (isServiceConnected()) {
            return;
        }
        if (startConnectionManagerService()) {
            bindConnectionManagerService();
        }
    }

    @Override
    public void disconnect() {
        // When not connected, unbinding still drops any pending binding, and the subscription set
        // is left unchanged.
        if (isServiceConnected() == false) {
            unbindConnectionManagerService();
            return;
        }
        // Unsubscribing must come first, because unsubscribeAll needs the interface and unbinding
        // clears it.
        unsubscribeAll();
        unbindConnectionManagerService();
    }

    @Override
    public long requestAsync(CVMessage messgage, ResponseHandler rspHandler) {

        if (mIConnectionManager == null) {
            return INVALID_REQUEST_ID;
        }

        if (rspHandler == null) {
            return INVALID_REQUEST_ID;
        }

        // A missing bundle is replaced with an empty one before the message is sent.
        if (messgage.getBundle() == null) {
            messgage.setBundle(new Bundle());
        }

        // The nanosecond timestamp becomes the request id and is returned to the caller; -1 is
        // returned on every failure path instead.
        long msgID = System.nanoTime();
        messgage.setMsgID(msgID);
        messgage.setMsgType(CVMessage.CVM_MESSAGE_TYPE_REQUEST);
        // The response is delivered to rspHandler through this Messenger, not returned from this
        // call.
        messgage.setMessenger(new Messenger(rspHandler));
        boolean requestResult;
        try {
            requestResult = mIConnectionManager.requestAsync(mID, messgage);
        } catch (RemoteException e) {
            return INVALID_REQUEST_ID;
        }

        if (requestResult == true) {
            return msgID;
        } else {
            return INVALID_REQUEST_ID;
        }
    }

    @Override
    public CVMessage requestSync(CVMessage messgage) {

        // On failure an empty CVMessage is returned, never null, so callers cannot detect failure
        // by a null check.
        if (mIConnectionManager == null) {

            return new CVMessage();
        }

        if (messgage == null) {

            return new CVMessage();
        }

        if (messgage.getBundle() == null) {
            messgage.setBundle(new Bundle());
        }

        messgage.setMsgType(CVMessage.CVM_MESSAGE_TYPE_REQUEST);
        CVMessage response;
        try {
            // Blocks the calling thread until the service returns its response.
            response = mIConnectionManager.requestSync(mID, messgage);
        } catch (RemoteException | NullPointerException e) {
            response = new CVMessage();
        }

        return response;
    }

    @Override
    public boolean subscribeEvent(int eventId, Bundle bundle, EventHandler handler) {

        if (mIConnectionManager == null) {

            return false;
        }

        Bundle eventBundle = bundle;

        if (eventBundle == null) {
            eventBundle = new Bundle();
        }

        CVMessage subscribeMsg = new CVMessage(CVMessage.CVM_MESSAGE_TYPE_EVENT, eventId,
                eventBundle);
        subscribeMsg.setMessenger(new Messenger(handler));

        // Recorded with the caller's original bundle, which may be null, before the remote call,
        // and kept even when that call returns false or throws.
        addHandlerToHashSet(eventId, bundle, handler);

        boolean result = false;
        try {
            result = mIConnectionManager.subscribeEvent(mID, subscribeMsg);
        } catch (RemoteException e) {
        }

        return result;
    }

    @Override
    public void unsubscribeEvent(int eventId, Bundle bundle, EventHandler handler) {

        if (mIConnectionManager == null) {

            return;
        }

        Bundle eventBundle = bundle;

        if (eventBundle == null) {
            eventBundle = new Bundle();
        }

        CVMessage subscribeMsg = new CVMessage(CVMessage.CVM_MESSAGE_TYPE_EVENT, eventId,
                eventBundle);
        subscribeMsg.setMessenger(new Messenger(handler));

        // Removal finds the entry only when the same Bundle instance, or null again, is passed as
        // at subscription.
        removeHandlerFromHashSet(eventId, bundle, handler);

        try {
            mIConnectionManager.unsubscribeEvent(mID, subscribeMsg);
        } catch (RemoteException e) {
        }
    }

    @Override
    public boolean isServiceConnected() {

        if (mIConnectionManager == null) {
            return false;
        }
        // isBinderAlive turns false once the service process dies, which can happen before
        // onServiceDisconnected arrives.
        return mIConnectionManager.asBinder().isBinderAlive();
    }

    /**
     * Has no body; releasing the binding is left to disconnect().
     */
    @Override
    public void destroyInstance() {

    }
}
