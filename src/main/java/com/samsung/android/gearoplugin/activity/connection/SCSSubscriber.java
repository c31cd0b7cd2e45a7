/*
 * Relays a received token to every subscribed observer on the main thread and also announces it
 * with a permission-restricted broadcast. A single shared instance comes from a lazily loaded
 * holder, though the public constructor also allows other instances. onReceivedToken queues a
 * message on a main-looper handler only when observers exist, and that handler then calls
 * notifyReceivedToken to loop over them. The broadcast is sent at once on the calling thread, so
 * receivers can see it before the observers are called.
 */
package com.samsung.android.gearoplugin.activity.connection;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SCSSubscriber implements SCSObserver {
    private static final String TAG = SCSSubscriber.class.getSimpleName();
    private static final int accesTokenMsg = 1;
    /**
     * Copy-on-write lets notifyReceivedToken iterate a snapshot while subscribe or unsubscribe
     * change the list from another thread, without ConcurrentModificationException.
     */
    private List<SCSObserver> mList = new CopyOnWriteArrayList<>();

    private Handler accessTokenHandler;

    /**
     * The nested holder class is only initialised on the first getInstance call, and the JVM's
     * class initialisation makes that creation happen once.
     */
    private static class Holder {
        private static SCSSubscriber instance = new SCSSubscriber();
    }

    public static SCSSubscriber getInstance() {
        return Holder.instance;
    }

    public SCSSubscriber() {
        // Bound to the main looper, so observer callbacks run on the main thread whichever thread
        // delivered the token.
        accessTokenHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "accessTokenHandler msg:" + msg.what);
                super.handleMessage(msg);

                if (msg.what == accesTokenMsg) {
                    // The token travels as the message's obj, set by obtainMessage in
                    // onReceivedToken.
                    String tokenValue = (String)msg.obj;
                    notifyReceivedToken(tokenValue);
                }
            }
        };
    }

    public void subscribe(SCSObserver observer) {
        Log.d(TAG, "subscribe [" + observer + "]");
        if(observer != null)
            this.add(observer);
    }

    public void unsubscribe(SCSObserver observer) {
        Log.d(TAG, "unsubscribe [" + observer + "]");
        if(observer != null)
            this.remove(observer);
    }

    private void add(SCSObserver observer) {
        // The contains check keeps each observer in the list once, so subscribing twice does not
        // double its callbacks.
        if(!mList.contains(observer)) {
            mList.add(observer);
        }
    }

    private void remove(SCSObserver observer) {
        if(mList != null)
            mList.remove(observer);
    }

    @Override
    public void onReceivedToken(String token) {
        Log.d(TAG,"onReceivedToken");
        if(SharedCommonUtils.DEBUGGABLE())
            Log.d(TAG,"onReceivedToken starts");
        // With no observers nothing is queued, but the broadcast below still goes out.
        if(mList!=null && mList.size()>0) {
            if (accessTokenHandler != null) {
                Message tokenValMsg = accessTokenHandler.obtainMessage(accesTokenMsg, token);
                tokenValMsg.sendToTarget();
            }
        }
        sendBroadcastNotify();
        Log.d(TAG,"onReceivedToken ends");
    }

    private void notifyReceivedToken(String token) {
        Log.d(TAG, "notifyReceivedToken");
        if (SharedCommonUtils.DEBUGGABLE())
            Log.d(TAG, "notifyReceivedToken starts");

        if (mList != null) {
            for (SCSObserver observer : mList) {
                observer.onReceivedToken(token);
            }
        }
        Log.d(TAG, "notifyReceivedToken ends");
    }

    private void sendBroadcastNotify() {
        Log.d(TAG,"sendBroadcastNotify");
        final Intent intent = new Intent("com.samsung.android.hostmanager.SCSTOKEN_UPDATED");
        // Only receivers holding this permission get the token-updated intent.
        BroadcastHelper.sendBroadcast(HostManagerApplication.getAppContext(), intent,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }
}
