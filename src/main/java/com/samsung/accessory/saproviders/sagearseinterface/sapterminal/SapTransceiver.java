/*
 * Turns the asynchronous accessory agent into a blocking request-and-reply exchange and reports
 * link state to one CallBack. connectSap requests the SapConsumerService agent, then
 * mAgentCallback registers this object as its ISapConsumerCallback and starts the peer search; the
 * result returns through onStartSapConnection to sapConnected. transmit sends one message and
 * blocks on a latch that onReceive releases after storing the reply. onConectionLost releases a
 * waiting transmit and tears everything down through disconnectSap. The synchronized methods and
 * the blocks in mAgentCallback share this object's monitor, and transmit holds it for the whole
 * wait.
 */
package com.samsung.accessory.saproviders.sagearseinterface.sapterminal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.accessory.saproviders.sagearseinterface.common.internal.Util;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SapTransceiver implements ISapConsumerCallback
{
    public static final String TAG = "GearSEIF_SapTransceiver";

    /**
     * Longest wait for a reply, in milliseconds (30 s); a transmit that gets no reply within it
     * throws.
     */
    private static final int SAP_TRANSMIT_TIMEOUT = 30000;
    
    private Context mContext;
    private boolean mIsSapConsumerBound = false; // Check SapConsumerService is Bound or not
    private SapConsumerService mSapConsumerService = null;
    private final Object mLock = new Object();
    private CallBack mCallerCallback;
    private static final String ACTION_SAP_STATE_CHANGED = "com.samsung.android.gearseinterface.action.SAP_STATE_CHANGED";
    private BroadcastReceiver mSapReceiver;
    
    /**
     * Written by onReceive before the latch is counted down, so transmit reads the reply once
     * await returns.
     */
    byte[] mReceivedData = null;
    /**
     * One latch per exchange; transmit replaces it only after it has reached zero.
     */
    private CountDownLatch mReceivedDoneSignal = new CountDownLatch(1);
    
    public interface CallBack
    {
        void sapConnected(boolean connected);
    }

    public SapTransceiver(Context context, CallBack callback)
    {
        mContext = context;
        mCallerCallback = callback;
    }

    /**
     * An already open link is reported at once; otherwise the agent is requested (or, when it is
     * already bound, asked to find the peer again), and the result arrives later through
     * onStartSapConnection.
     */
    public synchronized void connectSap()
    {
    	// Answers through the caller callback even when already connected, so sapConnected(true)
    	// arrives on the calling thread before this method returns.
    	if(isSapConnected())
    	{
    		mCallerCallback.sapConnected(true);
    		return;
    	}
    	
    	// Registered once until disconnectSap(); a repeated call keeps the stored receiver.
    	if (mSapReceiver == null)
    		registerAdapterStateChangedEvent();
    	
        /* SapConsumerService is not bound yet:
         * request the agent and continue in onAgentAvailable */
        if (!mIsSapConsumerBound)
        {
            Util.Log.i(TAG, "SAAgentV2 requestAgent");
            // The agent request uses the application context rather than the stored one.
            SAAgentV2.requestAgent(mContext.getApplicationContext(), SapConsumerService.class.getName(),
                    mAgentCallback);
        }
        else
        {
            startSapConnection();
        }
    }

    private final SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback()
    {
        @Override
        public void onAgentAvailable(SAAgentV2 agent)
        {
            // The bound flag is set under the same monitor as the synchronized methods, and the
            // callback is registered before the search starts so the search result reaches this
            // object.
            mSapConsumerService = (SapConsumerService) agent;
            synchronized (SapTransceiver.this)
            {
                mIsSapConsumerBound = true;
            }

            mSapConsumerService.registerCallback(SapTransceiver.this);
            startSapConnection();
        }

        @Override
        public void onError(int errorCode, String message)
        {
            Util.Log.e(TAG, "Agent initialization error: " + errorCode + ", ErrorMsg: " + message);
            // Failure leaves the transceiver unbound, so a later connectSap requests the agent
            // again.
            if (mSapConsumerService != null)
                mSapConsumerService.unregisterCallback(SapTransceiver.this);
            mSapConsumerService = null;
            synchronized (SapTransceiver.this)
            {
                mIsSapConsumerBound = false;
            }
            mCallerCallback.sapConnected(false);
        }
    };

    private synchronized void startSapConnection()
    {
        Util.Log.i(TAG, "startConnection()");

        // With no bound agent the caller is told at once that the connection failed; otherwise the
        // answer comes later through onStartSapConnection.
        if (mSapConsumerService != null && mIsSapConsumerBound)
        {
            mSapConsumerService.findPeers();
        }
        else
        {
            mCallerCallback.sapConnected(false);
        }
    }

    @Override
    public synchronized void onStartSapConnection(boolean connected)
    {
        mCallerCallback.sapConnected(connected);
    }

    public synchronized byte[] transmit(byte[] data) throws IOException, InterruptedException
    {
        // Logs the outgoing bytes decoded as text in the default charset.
        Util.Log.d(TAG, "> " + new String(data, Charset.defaultCharset()));
        
        // Cleared so that a wake-up without a reply returns null instead of an earlier reply.
        mReceivedData = null;
        
        // A latch still at one, as after a timeout, is kept; only a used latch is replaced.
        if(mReceivedDoneSignal.getCount() == 0)
        	mReceivedDoneSignal = new CountDownLatch(1);
        
        // Throws an IOException if the agent was never bound or has been released.
        if(mSapConsumerService == null)
        	throw new IOException("exchange APDU failed");
        // The wait happens inside the synchronized method, so other synchronized calls on this
        // object block until the reply, the timeout or a connection loss. Example: if the link
        // drops during the wait, onConectionLost counts the latch down, await returns true and
        // this returns null.
        if(mSapConsumerService.sendData(data))
        {
        	// wait transmit time out
        	if(mReceivedDoneSignal.await(SAP_TRANSMIT_TIMEOUT, TimeUnit.MILLISECONDS) == false)
    		{
        		Util.Log.e(TAG, "sendData() : SAP_TRANSMIT_TIMEOUT");
        		throw new IOException("exchange APDU failed");
    		}
        	return mReceivedData;
        }
        
        // A false result from sendData, meaning no socket or a failed send, throws the same
        // exception as a timeout.
        throw new IOException("exchange APDU failed");
    }
    
    @Override
    public void onReceive(byte[] data)
    {
        Util.Log.d(TAG, "< " + new String(data, Charset.defaultCharset()));
        
        // Not synchronized, so it can store the reply while transmit holds the monitor during its
        // wait.
        mReceivedData = data;
        mReceivedDoneSignal.countDown();
    }

    @Override
    public void onConectionLost(int reason)
    {
        Util.Log.e(TAG, "callbackConnectionLost() - reason : " + reason);
        
        // Only a latch still waiting is released; it wakes transmit with mReceivedData unchanged,
        // which is null unless a reply already arrived.
        if(mReceivedDoneSignal != null && mReceivedDoneSignal.getCount() == 1)
        {
        	Util.Log.e(TAG, "Not receive Response.");
        	mReceivedDoneSignal.countDown();
        }
        
        // disconnectSap is synchronized, so it proceeds only after a woken transmit has returned
        // and released the monitor.
        disconnectSap();
    }

    public synchronized void disconnectSap()
    {
    	// The link is closed before the agent is released because closeSapConnection reaches the
    	// socket through mSapConsumerService.
    	unregisterAdapterStateChangedEvent();
    	
    	closeSapConnection();
    	
    	/* If SapConsumerService is bound, release it */
        if (mSapConsumerService != null)
        {
    		mSapConsumerService.releaseAgent();
            mSapConsumerService = null;
            mIsSapConsumerBound = false;
        }
    }

    private synchronized void closeSapConnection()
    {
        Util.Log.i(TAG, "closeSapConnection()");
        
        if(isSapConnected())
        {
        	mSapConsumerService.closeConnection();
        }
    }

    /**
     * Returns false whenever no agent is bound, without asking the agent.
     */
    public synchronized boolean isSapConnected()
    {
        if (mIsSapConsumerBound && mSapConsumerService != null)
        {
            return mSapConsumerService.isSapConnected();
        }
        return false;
    }
    
    private void registerAdapterStateChangedEvent()
	{
		Util.Log.v(TAG, "register SAP ADAPTER_STATE_CHANGED event");
		// Listens for a plain action string and re-sends it as ACTION_SAP_STATE_CHANGED through
		// BroadcastHelper.
		IntentFilter filter = new IntentFilter("SAP ADAPTER_STATE_CHANGED INTENT");
		mSapReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if ("SAP ADAPTER_STATE_CHANGED INTENT".equals(intent.getAction()))
				{
					/* Forward the SAP state change so access rules can be checked again. */
					Util.Log.i(TAG, "SAP connection status is changed. Checking access rules for updates.");
					
					Intent intentHM = new Intent();
					intentHM.setAction(ACTION_SAP_STATE_CHANGED);
					BroadcastHelper.sendBroadcast(mContext, intentHM);
				}
			}
		};
		// The receiver is stored so unregisterAdapterStateChangedEvent can remove it; connectSap
		// registers a new one only while none is stored.
		mContext.registerReceiver(mSapReceiver, filter);
	}
    
    private void unregisterAdapterStateChangedEvent()
    {
    	// With no stored receiver this does nothing, so disconnectSap can run more than once.
    	if(mSapReceiver != null)
    	{
    		Util.Log.v(TAG, "unregister ADAPTER_STATE_CHANGED event");
    		mContext.unregisterReceiver(mSapReceiver);
    		mSapReceiver = null;
    	}
    }
}
