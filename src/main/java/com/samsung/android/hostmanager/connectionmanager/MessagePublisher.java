/*
 * A single consumer thread sends outgoing CVMessages to clients through Messengers. Type 4 events
 * go to every event subscriber. A type 3 response goes to the one messenger stored under its
 * message id, which is then removed. putQ queues a message and starts the thread if it is not
 * alive. setStopFlag queues a dummy that wakes the loop so it can end.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.samsung.android.hostmanager.connectionmanager.iface.CVMessage;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class MessagePublisher extends Thread {
    private static String TAG = MessagePublisher.class.getSimpleName();
    private ConnectionManager mConnectionManager = null;
    private SubscriberManager mSubscriberManager = null;

    private LinkedBlockingQueue<CVMessage> mQueue = null;

    private boolean mStopFlag = false;

    private final static int finishCmd = 0;

    public MessagePublisher(final ConnectionManager cm) {
        super("THR:CM:MessagePublisher");
        mConnectionManager = cm;
        mSubscriberManager = cm.getSubscriberManager();
        mQueue = new LinkedBlockingQueue<CVMessage>();
        mStopFlag = false;
    }

    private void handleMessage(CVMessage cvm) {
        int msgType = cvm.getMsgType();
        // Messages of any type other than 4 or 3 are ignored.
        if (msgType == 4) {
            DLog.d(TAG, "handleMessage msgType:" + msgType);
            handleEventMessage(cvm);

        } else if (msgType == 3) {
            handleResponseMessage(cvm);
        }

    }

    private void handleEventMessage(CVMessage cvm) {
        DLog.d(TAG, "Get event subscribers");

        CopyOnWriteArrayList<Messenger> subscriberList = mSubscriberManager.getEventSubscribers();
        if (subscriberList == null) {
            DLog.w(TAG, "subscriberList is null");
            return;
        }
        // A CopyOnWriteArrayList iterator walks a snapshot, so removing a subscriber inside the
        // loop does not disturb the walk.
        Iterator<Messenger> it = subscriberList.iterator();
        if (it == null) {
            DLog.w(TAG, "subscriberList.iterator set instance is null");
            return;
        }

        while (it.hasNext()) {
            Messenger subscriber = it.next();
            if (subscriber != null) {
                DLog.d(TAG, "notify event to subscribers");
                try {
                    // Each subscriber gets its own obtained Message, with cvm under the event key.
                    Message msg = Message.obtain();
                    msg.getData().putParcelable("EVT_MSG_KEY", cvm);
                    DLog.v(TAG, "send message for subscribers");
                    subscriber.send(msg);
                } catch (RemoteException e) {
                    DLog.w(TAG, "event subscriber is not exist, remove the subscriber!");
                    // A RemoteException drops the subscriber. Any other exception keeps it for
                    // later events.
                    subscriberList.remove(subscriber);
                } catch (Exception e) {
                    DLog.w(TAG, "event subscriber exception, not remove the subscriber!");
                }
            }
        }
    }

    private void handleResponseMessage(CVMessage cvm) {
        DLog.d(TAG, "Get response messenger, msg id : " + cvm.getMsgID());

        // Looks up the messenger that MessageDispatcher stored for this message id.
        Messenger subscriber = mSubscriberManager.getResponseMessenger(cvm.getMsgID());
        if (subscriber != null) {
            DLog.d(TAG, "response to messenger");

            try {
                Message msg = Message.obtain();
                msg.getData().putParcelable("RES_MSG_KEY", cvm);
                subscriber.send(msg);

            } catch (RemoteException e) {
                DLog.w(TAG, "response messenger is not exist, remove the messenger!");
            } catch (Exception e) {
                DLog.w(TAG, "response messenger exception!");
            }

            // Removed whether or not the send worked, so each message id gets at most one reply.
            mSubscriberManager.removeResponseMessenger(cvm.getMsgID());
        }
    }

    public void setStopFlag() {
        mStopFlag = true;
        CVMessage dummy = new CVMessage();
        dummy.setCmdID(finishCmd);
        putQ(dummy);
    }

    /**
     * synchronized, so concurrent callers cannot both pass the isAlive check and call start.
     */
    public synchronized boolean putQ(CVMessage r) {

        if (r == null) {
            DLog.w(TAG, "PutQ: CVMessage is null");
            return false;
        }

        try {
            mQueue.put(r);
            // The thread starts with the first putQ. A Thread may be started only once, so if run
            // has already ended, start throws IllegalThreadStateException. That gives false here
            // while the message stays in the queue.
            if (!this.isAlive()) {
                DLog.d(TAG, "Thread has stopped");
                this.start();
            }

        } catch (InterruptedException ie) {
            DLog.w(TAG, "InterruptedException : Put Queue");
            return false;
        } catch (NullPointerException e) {
            DLog.w(TAG, "NullPointerException : Put Queue");
            return false;
        } catch (IllegalThreadStateException e) {
            DLog.w(TAG, "IllegalThreadStateException : Thread start");
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        do {
            CVMessage message = null;
            try {
                message = mQueue.take();
            } catch (InterruptedException t) {
                DLog.w(TAG, "InterruptedException : Take Queue");
            } catch (NullPointerException e) {
                DLog.w(TAG, "NullPointerException : Take Queue");
            }

            // message stays null when take was interrupted, so that pass handles nothing.
            if (message != null) {
                handleMessage(message);
            }

        } while (!mStopFlag);
        DLog.d(TAG, "Stop Queue running");
        // Messages still queued at stop are thrown away.
        mQueue.clear();
    }
}
