/*
 * Runs a small state machine around one bindService call, so every caller that asks for the
 * service while a bind is underway is queued and answered together. checkServiceConnection queues
 * the listener and starts a bind from IDLE or FAILED. The ServiceConnection callbacks then move
 * INIT either to PREPARED, handing the binder to the subclass's bindService before listeners hear
 * onServiceBinded, or to FAILED. Each notification clears the queue, so a listener hears at most
 * one result per request, and release unbinds only from PREPARED.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;

/**
 * Manages a single service connection state, so that all callers
 * share the same bind result.
 */
public abstract class ServiceConnectionManager {
    private static final String TAG = "ServiceBinder";
    /**
     * Starts IDLE. FAILED never stays set, because its entry action moves straight back to IDLE.
     */
    State _State = State.IDLE;
    ArrayList<IServiceBinderResult> _BinderResultListener = new ArrayList<IServiceBinderResult>();

    private Context _Context;
    private String _SevicePath;

    public ServiceConnectionManager(Context context, String path) {
        _SevicePath = path;
        _Context = context;
    }

    public interface IServiceBinderResult {
        void onServiceBinded();
        void onServiceBindFailed();
    }

    enum State {
        IDLE,        // not binded
        INIT,        // binding
        FAILED,        // binding or connecting failed.
        PREPARED,    // binded, user can use service.
        RELEASING;    // unbinding after the job.
    }

    /*
     * State Transition logic
     */
    void tran(State next) {
        // Exit runs before the state changes and entry after it. Transitions can nest inside entry
        // actions: from IDLE, a refused bind goes INIT, then FAILED (listeners told of failure),
        // then IDLE, all within one checkServiceConnection call.
        exit();
        _State = next;
        entry();
    }

    private void entry() {
        Log.i(TAG, "entry:" + _State.toString());
        switch (_State) {
            case FAILED:
                notifyFailed();
                tran(State.IDLE);
                break;
            case INIT:
                onBindService();
                break;
            case PREPARED:
                notifyPrepared();
                break;
            case RELEASING:
                onUnbindService();
                break;
            default:
                break;
        }
    }

    private void notifyPrepared() {
        for (IServiceBinderResult listener : _BinderResultListener) {
            listener.onServiceBinded();
        }
        _BinderResultListener.clear();
    }

    private void notifyFailed() {
        for (IServiceBinderResult listener : _BinderResultListener) {
            listener.onServiceBindFailed();
        }
        _BinderResultListener.clear();
    }

    /**
     * A connection that arrives outside INIT is ignored. In INIT the subclass receives the binder
     * before PREPARED notifies listeners, so listeners can use the service at once.
     */
    private void onServiceBinded(IBinder service) {
        switch (_State) {
            case INIT:
                bindService(service);
                tran(State.PREPARED);
                break;
            default:
                break;
        }
    }

    /**
     * A disconnect while binding counts as a failure and notifies listeners. After a successful
     * bind, it returns to IDLE without notifying anyone.
     */
    private void onUnbinded() {
        switch (_State) {
            case FAILED:
                tran(State.IDLE);
                break;
            case INIT:
                tran(State.FAILED);
                break;
            case PREPARED:
                tran(State.IDLE);
                break;
            case RELEASING:
                tran(State.IDLE);
                break;
            default:
                break;
        }
    }

    private void onBindService() {
        Intent service = new Intent(_SevicePath);
        // The intent is limited to the com.sec.android.app.samsungapps package, so only that
        // package's service matching _SevicePath can be bound.
        service.setPackage("com.sec.android.app.samsungapps");
        // A failed bind gets no callback, so it is treated as a failure right away.
        if (!_Context.bindService(service, _ServiceConnection, Context.BIND_AUTO_CREATE)) {
            tran(State.FAILED);
        }
    }

    /**
     * Moves to IDLE right after unbinding, without waiting for a disconnect callback.
     */
    private void onUnbindService() {
        _Context.unbindService(_ServiceConnection);
        tran(State.IDLE);
    }

    private void exit() {
        Log.i(TAG, "exit:" + _State.toString());
        switch (_State) {
            default:
                break;
        }
    }

    /**
     * The listener is queued before the state check. In INIT it waits for the pending bind, and in
     * RELEASING it is failed at once.
     */
    public void checkServiceConnection(IServiceBinderResult listener) {
        Log.i(TAG, "checkService:" + _State.toString());
        _BinderResultListener.add(listener);
        switch (_State) {
            case FAILED:
                tran(State.INIT);
                break;
            case IDLE:
                tran(State.INIT);
                break;
            case PREPARED:
                notifyPrepared();
                break;
            case RELEASING:
                notifyFailed();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false only while a bind is in progress, when nothing is undone. Otherwise it returns
     * true and, from PREPARED, unbinds.
     */
    public boolean release() {
        Log.i(TAG, "release:" + _State.toString());
        switch (_State) {
            case FAILED:
                tran(State.IDLE);
                return true;
            case INIT:
                return false;
            case PREPARED:
                tran(State.RELEASING);
                return true;
            case RELEASING:
            default:
                return true;
        }
    }

    /*
     * Binder & Connection Class
     */
    ServiceConnection _ServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onServiceBinded(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onUnbinded();
        }
    };

    protected abstract void bindService(IBinder service);

}
