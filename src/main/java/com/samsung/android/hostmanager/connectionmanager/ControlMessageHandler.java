/*
 * Base for command handlers that turn a CVMessage into work done by a Worker that the subclass
 * supplies. requestMessage wraps the message in a Bundle and hands it to mWorkerHandler. The
 * handler builds a fresh Worker for each message, copies the message id, command id and reply
 * Messenger into it, and calls work. A Worker answers through response, which queues a reply with
 * those copied ids on the ConnectionManager's publisher.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.iface.CVMessage;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public abstract class ControlMessageHandler {
	private static String TAG = "ControlMessageHandler";
	/**
	 * A new instance is made for each request, so its fields hold that request's ids and are never
	 * shared between messages.
	 */
	protected abstract class Worker{
		protected long mMsgId;

		protected int mCommandId;
		protected Messenger mReplyMessenger;

		public Worker() {
		}

    	/**
    	 * A null bundle is replaced by an empty one. The reply goes through the
    	 * ConnectionManager's publisher, which must already exist.
    	 */
    	protected void response(Bundle data){
    		CVMessage msg = new CVMessage();
    		// 3 marks a reply to a synchronous request
    		msg.setMsgType(3);
    		msg.setCmdID(mCommandId);
    		msg.setMsgID(mMsgId);
    		msg.setBundle(data != null ? data : new Bundle());
    		msg.setMessenger(mReplyMessenger);
    		mConnectionManager.getMessagePublisher().putQ(msg);
    	}
    	public abstract void work(CVMessage msg);
	}

	abstract protected Worker createWorker();

	protected WearableState mWearableState = null;

	private ConnectionManager mConnectionManager;

	/**
	 * ConnectionManager.getContext must already be set, since WearableState is obtained from that
	 * static context here.
	 */
	public ControlMessageHandler(ConnectionManager cm){
		mConnectionManager = cm;
		mWearableState = WearableState.getInstance(ConnectionManager.getContext());
	}

	protected ConnectionManager getConnectionManager(){
		return mConnectionManager;
	}

	/**
	 * dispatchMessage calls handleMessage directly on the calling thread instead of posting to the
	 * looper, so work runs synchronously before this method returns.
	 */
	public void requestMessage(CVMessage msg){
		DLog.d(TAG, "requestMessage " + msg.getCmdID());
		Message obtainMessage = mWorkerHandler.obtainMessage();
		if (obtainMessage == null) {
			DLog.w(TAG, "Message is null");
			Message message = new Message();
			message.setTarget(mWorkerHandler);
			obtainMessage = mWorkerHandler.obtainMessage();
		}

		if (obtainMessage != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("REQUEST_MESSAGE_DATA", msg);
			obtainMessage.setData(bundle);
			mWorkerHandler.dispatchMessage(obtainMessage);
		    DLog.d(TAG, "dispatchMessage: " + msg.getMsgID());
		}
	}

	/**
	 * Created without an explicit looper, so the constructing thread must have one; handleMessage
	 * expects the CVMessage stored under REQUEST_MESSAGE_DATA.
	 */
	protected final Handler mWorkerHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		CVMessage cvMsg = msg.getData().getParcelable("REQUEST_MESSAGE_DATA");
    		DLog.d(TAG, "msg id : " + cvMsg.getMsgID());
    		Worker creator = createWorker();
    		creator.mMsgId = cvMsg.getMsgID();
    		creator.mCommandId = cvMsg.getCmdID();
    		creator.mReplyMessenger = cvMsg.getMessenger();
    		creator.work(cvMsg);
    	}
    };
}
