/*
 * Fans out the events of an accessory socket (SASocket) to any number of registered listeners.
 * Each of the three SASocket callbacks logs the event and then calls the matching SocketListener
 * method on every listener, in the order they were added. Listeners sit in a copy-on-write list,
 * so a listener added or removed while a callback is looping does not disturb that pass. The
 * change shows up on the next event.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.sdk.accessory.SASocket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceSocket extends SASocket {
    private static final String TAG = ServiceSocket.class.getSimpleName();

    /**
     * Copy-on-write means each for-each loop below iterates a snapshot, so a listener may remove
     * itself from inside its own callback without a ConcurrentModificationException.
     */
    private List<SocketListener> mSocketListeners = new CopyOnWriteArrayList<SocketListener>();

    public ServiceSocket() {
        // The socket passes its fully qualified class name to SASocket as its name.
        super(ServiceSocket.class.getName());
    }

    @Override
    public void onError(int id, String arg1, int arg2) {
        iLog.w(TAG, "onError - arg0:" + id + ", arg1:" + arg1 +", arg2:" + arg2);
        // A listener that throws stops the loop, so the listeners after it miss this error.
        for (SocketListener l : mSocketListeners) {
            l.onError(id, arg1, arg2);
        }
    }

    @Override
    public void onReceive(int id, byte[] data) {
        iLog.d(TAG, "onReceive - channelId:" + id);
        for (SocketListener l : mSocketListeners) {
            l.onReceive(id, data);
        }
    }

    @Override
    protected void onServiceConnectionLost(int id) {
        iLog.w(TAG, "onServiceConnectionLost - id:" + id);
        for (SocketListener l : mSocketListeners) {
            l.onServiceConnectionLost(id);
        }
    }

    public void addSocketListener(SocketListener l) {
        if(mSocketListeners != null) {
            mSocketListeners.add(l);
        }
    }

    public void removeSocketListener(SocketListener l) {
        mSocketListeners.remove(l);
    }

    /**
     * One method per SASocket callback. The arguments are passed through unchanged.
     */
    public interface SocketListener {
        void onReceive(int channelId, byte[] data);
        void onServiceConnectionLost(int id);
        void onError(int arg0, String arg1, int arg2);
    }
}
