/*
 * Runs one request to a gear as a state machine on a dedicated handler thread. onPrepare binds the
 * agent and reports whether it is idle; onRequest marks the agent busy, installs command and
 * file-transfer receivers whose callbacks post state numbers, and starts at
 * STATE_CONNECTING_SOCKET. Each state waits for an agent callback, posts the next state, or arms a
 * Timer that posts STATE_TIMEOUT_FAIL. The completion, failure and timeout states end at
 * STATE_COMPLETED_SOCKET, which detaches the receivers and calls onResponse to clear the busy mark
 * and hand the result and error to the action's receiver.
 */
package com.sec.accessory.fotaprovider.socket.request;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sec.accessory.fotaprovider.backend.FotaSAAgent;
import com.sec.accessory.fotaprovider.backend.SACommandReceiver;
import com.sec.accessory.fotaprovider.backend.SAFileTransferReceiver;
import com.samsung.android.fotaprovider.log.Log;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A class for sending the socket command to a gear.
 */
public class SocketConnect {

    /**
     * State codes carried in Message.what; handleMessage matches exact values, so their numeric
     * order has no effect.
     */
    private final static int STATE_CONNECTING_SOCKET = 10;
    private final static int STATE_CONNECTED_SUCCESS = 20;
    private final static int STATE_CONNECTED_FAIL = 25;
    private final static int STATE_SENT_COMMAND_COMPLETED = 30;
    private final static int STATE_SENT_COMMAND_FAIL = 35;
    private final static int STATE_COMPLETED_SOCKET = 200;
    private final static int STATE_START_SENDING_FILE = 40;
    private final static int STATE_SENDING_FILE = 50;
    private final static int STATE_SENT_FILE_SUCCESS= 51;
    private final static int STATE_SENT_FILE_FAIL = 52;


    private final static int STATE_CONNECTLOST_FAIL = 60;
    private final static int STATE_TIMEOUT_FAIL = 70;

    /**
     * Timeouts in milliseconds: 40 s covers the command exchange, 60 s the connect phase and each
     * gap between file progress callbacks.
     */
    private static final long DEFAULT_TIMEOUT = 40 * 1000;
    private static final long CONNECTING_TIMEOUT = 60 * 1000;
    private static final long SENDING_FILE_TIMEOUT = 60 * 1000;

    private volatile Looper mSocketLooper;
	/**
	 * Static, so it is shared by every SocketConnect instance; onRequest reuses or replaces it.
	 */
	public static HandlerThread thread = null;

	private SocketHandler mSocketHandler = null;
	/**
	 * Static and shared as well; each set*Timeout method stores a new Timer here and removeTimeout
	 * cancels whichever one is current.
	 */
	private static Timer mTimeOutTimer = null;

	private FotaSAAgent mAgent = null;
    private SocketAction mSocketAction = null;
    /**
     * mSocketResult and mSocketError are what onResponse finally delivers; they are written both
     * from agent callbacks and from handler states.
     */
    private SocketResult mSocketResult = null;
    private SocketError mSocketError = null;

    /**
     * Prepare to start Socket Connection.
     * @param agent {@link FotaSAAgent} to connect socket to the gear
     * @return true or false depending on whether it's possible or not to initiate connection
     */
    public boolean onPrepare(FotaSAAgent agent) {

        Log.I("Prepare Socket Connection");
        // Stays false when the agent is null; otherwise it is true only while the agent is not
        // already busy.
        boolean res = false;

        mAgent = agent;

        if (mAgent == null) {
            Log.W("Socket Service is null");
        } else {
            res = !mAgent.isProgress();
        }
    	return res;
    }

    /**
     * Handle Socket Connection.
     * If the previous handler thread can be quit, it is replaced by a new thread.
     * Then the socket is connected and the action's command is sent.
     * @param aAction the socket action to run
     */
    public void onRequest(SocketAction aAction) {
        Log.I("Request Socket Connection");

    	if (mAgent == null) {
    		Log.W("Socket Service is null");
    		return;
    	}
    	// Marking busy first makes onPrepare return false until onResponse clears it at the end of
    	// the request.
    	mAgent.setProgress(true);

        // quit() returns true for a started thread, so a running thread is stopped (its pending
        // messages are discarded) and replaced, and mSocketHandler is rebuilt on the new looper.
        if (thread != null && thread.quit()) {
            thread = null;
        }

        if (thread == null) {
    		thread = new HandlerThread("T[GFotaSocketConnectHandler]");
        	thread.start();
        	// getLooper waits until the new thread has prepared its looper.
        	mSocketLooper = thread.getLooper();
    		if (mSocketLooper != null) {
    			mSocketHandler = new SocketHandler(mSocketLooper);
    		} else {
        		Log.W("Thread Looper is null");
    		}
        }

        mSocketAction = aAction;

        if (mSocketAction == null) {
        	Log.W("Wrong input Parameters");
        	// With no action there is no result, so only this connect error is recorded.
        	mSocketError = SocketError.createSocketError(SocketError.ERROR_CONNECT);
            // Even with no action the request still goes through STATE_COMPLETED_SOCKET, and
            // onResponse then only clears the busy mark.
            mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
            return;
        }
        Log.I("Socket Action: " + mSocketAction.getSocketName());

        // Agent callbacks only post states, so all state handling runs in order on the handler
        // thread; mSocketResult is the exception and is written here before the state is posted.
        mAgent.setCommandReceiver(new SACommandReceiver() {
			public void onConnected(boolean connected) {
				if (connected) {
                    mSocketHandler.sendNextState(STATE_CONNECTED_SUCCESS);
                } else {
                	mSocketHandler.sendNextState(STATE_CONNECTED_FAIL);
                }
            }
			public void onReceiveResult(String content) {
				// A reply counts only when the agent can name the peer device; an empty name ends
				// the command as failed.
				String rspUid = mAgent.getDeviceNameByBTAddress();
				if (TextUtils.isEmpty(rspUid)) {
					mSocketHandler.sendNextState(STATE_SENT_COMMAND_FAIL);
				} else {
	                mSocketResult = mSocketAction.getCmdResult(content, rspUid);
	                // type 20: the command is followed by a file transfer
	                if (mSocketAction.getType() == 20) {
						// Successful result: it is cleared and the file transfer starts. Failed
						// but non-null result: it completes and reports its own error. Null
						// result: the command fails.
						if (mSocketResult != null && mSocketResult.isSuccess()) {
		                    // Clearing it means the delivered result comes from the file-transfer
		                    // callback; a failure before that reports a null result with its
		                    // error.
		                    mSocketResult = null;
		                    mSocketHandler.sendNextState(STATE_START_SENDING_FILE);
		                } else {
		                    mSocketHandler.sendNextState(mSocketResult != null
		                            ? STATE_SENT_COMMAND_COMPLETED : STATE_SENT_COMMAND_FAIL);
		                }
					} else {
						// If getCmdResult returned null here, STATE_SENT_COMMAND_COMPLETED does
						// nothing, and the request ends only when the 40 s timer fires.
						mSocketHandler.sendNextState(STATE_SENT_COMMAND_COMPLETED);
					}
				}
			}
			public void onConnectionLost(int cause, boolean custom) {
				// The cause and flag are not used; any loss ends the request with
				// ERROR_CONNECTION_LOST.
				mSocketHandler.sendNextState(STATE_CONNECTLOST_FAIL);
			}
        });

        mAgent.setFileTransferReceiver(new SAFileTransferReceiver() {
			public void onFileTransferStart() {
                notifyFileStart();
            }
			public void onFileTransferProgress(int percent) {
                // Every progress update re-arms the 60 s timer, so the limit bounds silence
                // between updates, not the total transfer time.
                mSocketHandler.sendNextState(STATE_SENDING_FILE);
                notifyFileProgress(percent);
            }
			public void onFileTransferSendComplete(boolean success, int errorCode) {
				// Set before the state is posted so the handler and onResponse see the transfer
				// result.
				mSocketResult = mSocketAction.getFilTransResult(success);
				if (success) {
                    mSocketHandler.sendNextState(STATE_SENT_FILE_SUCCESS);
                } else {
                	int errConnect = 0;
                	// The agent's error code is mapped to a SocketError code passed in arg1: 4, 5,
                	// 8 and 9 give ERROR_CONNECTION_LOST, 11 gives ERROR_LOW_MEMORY, and any other
                	// gives ERROR_FILE_TRANSFER.
                	switch (errorCode) {
                	case 4:
    				case 5:
                	case 8:
                	case 9:
                		errConnect = SocketError.ERROR_CONNECTION_LOST;
            			break;
            		case 11:
            			errConnect = SocketError.ERROR_LOW_MEMORY;
                        break;
            		default :
            			errConnect = SocketError.ERROR_FILE_TRANSFER;
                	}
                	mSocketHandler.sendNextState(STATE_SENT_FILE_FAIL, errConnect);
                }
            }
        });

        mSocketHandler.sendNextState(STATE_CONNECTING_SOCKET);
    }

    /**
     * Handle response after completing all task steps.
     */
	private void onResponse() {
        Log.I("Response Socket Connection");

        // The busy mark is cleared before the receiver runs, so onPrepare already returns true
        // from inside its onResponse.
        mAgent.setProgress(false);

    	// With a null action only the busy mark is cleared.
    	if (mSocketAction != null && mSocketAction.getSocketReceiver() != null) {
    	    mSocketAction.getSocketReceiver().onResponse(mSocketResult, mSocketError);
    	}
    }

	/**
	 * Handle notification of the start of file transfer.
	 */
    private void notifyFileStart() {
        // Called on the agent's callback thread, not on the handler thread.
        if (mSocketAction.getSocketReceiver() != null) {
            mSocketAction.getSocketReceiver().onFileTransferStart();
        }
    }

    /**
     * Handle notification to update the progress of file transfer.
     * @param aPercent progress value of file transfer
     */
    private void notifyFileProgress(int aPercent) {
        if (mSocketAction.getSocketReceiver() != null) {
            mSocketAction.getSocketReceiver().onFileProgress(aPercent);
        }
    }

    /**
     * Handle reset timeout for connecting.
     */
    private void updateTimeoutForConnecting() {
    	// The old timer is cancelled before a new one is stored, so only the latest timer can post
    	// a timeout.
    	removeTimeout();
    	setConnectingTimeout();
    }

    /**
     * Handle reset timeout for sending file.
     */
    private void updateTimeoutForSendingFile() {
    	removeTimeout();
    	setSendingFileTimeout();
    }

    /**
     * Handle reset timeout.
     */
    private void updateTimeout() {
    	removeTimeout();
    	setTimeout();
    }

    /**
     * Handle set timeout for connecting.
     */
    private void setConnectingTimeout() {
    	Log.I("Set timer for Init");
    	// The Timer fires on its own thread; posting STATE_TIMEOUT_FAIL instead of acting here
    	// keeps timeout handling in order with the other states.
    	mTimeOutTimer = new Timer("T:SocketConnection");
    	mTimeOutTimer.schedule( new TimerTask() {
            public void run() {
            	Log.W("Detect Time-out in Init");
            	mSocketHandler.sendNextState(STATE_TIMEOUT_FAIL);
            }}, CONNECTING_TIMEOUT);
    }

    /**
     * Handle set timeout for sending file.
     */
    private void setSendingFileTimeout() {
    	Log.I("Set timer for Send");
    	mTimeOutTimer = new Timer("T:SocketConnection2");
    	mTimeOutTimer.schedule( new TimerTask() {
            public void run() {
            	Log.W("Detect Time-out in Sending File");
            	mSocketHandler.sendNextState(STATE_TIMEOUT_FAIL);
            }}, SENDING_FILE_TIMEOUT);
    }

    /**
     * Handle set timeout.
     */
    private void setTimeout() {
    	Log.I("Set timer");
    	mTimeOutTimer = new Timer("T:SocketConnection3");
    	mTimeOutTimer.schedule( new TimerTask() {
            public void run() {
            	Log.W("Detect Time-out");
            	mSocketHandler.sendNextState(STATE_TIMEOUT_FAIL);
            }}, DEFAULT_TIMEOUT);
    }

    /**
     * Handle remove timeout.
     */
    private void removeTimeout() {
    	// A null field means no timer has been set yet; a timer that is already cancelled can be
    	// cancelled again without effect.
    	if (mTimeOutTimer != null) {
			Log.I("Timer removed");
            mTimeOutTimer.cancel();
        } else {
        	Log.E("failed to remove timer");
		}
    }

    private class SocketHandler extends Handler {

        SocketHandler(Looper aLooper) {
            super(aLooper);
        }

        /**
         * Each case does one step and posts the next state instead of calling it directly, so
         * agent callbacks and timer events share one queue.
         */
        @Override
        public void handleMessage(Message aMsg) {

            switch (aMsg.what) {
            case STATE_CONNECTING_SOCKET:
                Log.I("Socket State: Start connecting socket");
                updateTimeoutForConnecting();
            	try {
            		// An already connected socket skips peer discovery and goes straight to
            		// success; otherwise the agent's onConnected callback posts the result.
            		if (mAgent.getSocket() == null || !mAgent.getSocket().isConnected()) {
            			mAgent.findBTPeersForRequestConnect();
            		} else {
                    	mSocketHandler.sendNextState(STATE_CONNECTED_SUCCESS);
                    	break;
            		}
				} catch (Exception e) {
					Log.W("Exception : " + e.toString());
					mSocketHandler.sendNextState(STATE_CONNECTED_FAIL);
				}
                break;

            case STATE_CONNECTED_SUCCESS:
            	Log.I("Socket State: Complete to connect socket");
            	// Replaces the 60 s connect timer with the 40 s timer that covers sending the
            	// command and waiting for the reply.
            	updateTimeout();
                if (mAgent.getSocket() == null) {
                    mSocketHandler.sendNextState(STATE_SENT_COMMAND_FAIL);
                	break;
                } else {
	                // The send runs on its own thread so blocking I/O does not stall the handler;
	                // the reply arrives later through onReceiveResult.
	                Thread thread = new Thread(() -> {
                            try {
                                mAgent.getSocket().send(125, mSocketAction.getRequestData());
                            } catch (IOException e) {
                                Log.W("IOException : " + e.toString());

                                mSocketHandler.sendNextState(STATE_SENT_COMMAND_FAIL);
                            } catch (Exception e) {
                                Log.W("Socket State: cannot get socket. Failure");
                                Log.W("Exception : " + e.toString());
                                mSocketHandler.sendNextState(STATE_SENT_COMMAND_FAIL);
                            }
                        }, "THR:SocketConnect");

	                thread.start();
                }
                break;

            case STATE_CONNECTED_FAIL:
            	Log.I("Socket State: Fail to connect socket");
            	removeTimeout();
            	mSocketError = SocketError.createSocketError(SocketError.ERROR_CONNECT);
            	mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
            	break;

            case STATE_SENT_COMMAND_COMPLETED:
            	Log.I("Socket State: Complete to send command");
            	// A null result leaves the state ignored and the 40 s timer still running.
            	if (mSocketResult != null) {
                	removeTimeout();
                	// The error comes from the result itself, so a command that got a reply can
                	// still end with an error.
                	mSocketError = mSocketResult.getErrorResult();
                    mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
                }
                break;

            case STATE_SENT_COMMAND_FAIL:
            	Log.I("Socket State: Fail to send command");
            	removeTimeout();
            	mSocketError = SocketError.createSocketError(SocketError.ERROR_COMMAND);
        		mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
        		break;

            case STATE_START_SENDING_FILE:
            	Log.I("Socket State: Start sending file");
            	updateTimeoutForSendingFile();
            	// Socket, path and file are checked in turn, and each failure passes
            	// ERROR_FILE_TRANSFER in arg1; once sendFile returns true, the handler waits for
            	// progress and completion callbacks.
            	if (mAgent.getSocket() == null) {
            		Log.I("Socket State: Fail to send file - cannot get socket");
            		mSocketHandler.sendNextState(STATE_SENT_FILE_FAIL, SocketError.ERROR_FILE_TRANSFER);
                    break;
            	}
            	String filePath = mSocketAction.getRequestFilePath();
            	if (TextUtils.isEmpty(filePath)) {
            		Log.I("Socket State: Fail to send file - cannot get file path");
            		mSocketHandler.sendNextState(STATE_SENT_FILE_FAIL, SocketError.ERROR_FILE_TRANSFER);
                    break;
            	}
            	File file = new File(filePath);
	            if(!file.exists()) {
	            	Log.I("Socket State: Fail to send file - cannot get file");
	            	mSocketHandler.sendNextState(STATE_SENT_FILE_FAIL, SocketError.ERROR_FILE_TRANSFER);
	            	break;
	            }
                if(!mAgent.sendFile(filePath)) {
                    Log.I("Socket State: Fail to send file - cannot send file");
                    mSocketHandler.sendNextState(STATE_SENT_FILE_FAIL, SocketError.ERROR_FILE_TRANSFER);
                    break;
                }
                break;

            case STATE_SENDING_FILE:
            	Log.I("Socket State: Sending file.....");
            	updateTimeoutForSendingFile();
            	break;

            case STATE_SENT_FILE_SUCCESS:
                Log.I("Socket State: Succss to send file");
            	removeTimeout();
            	mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
            	break;

            case STATE_SENT_FILE_FAIL:
            	Log.I("Socket State: Fail to send file");
            	removeTimeout();
            	// Asks the agent to stop the transfer under its current transfer id before
            	// reporting the error.
            	mAgent.stopFile(mAgent.getTransId());
            	// arg1 holds the code chosen either in onFileTransferSendComplete or in
            	// STATE_START_SENDING_FILE.
            	mSocketError = SocketError.createSocketError(aMsg.arg1);
            	mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
                break;

            case STATE_CONNECTLOST_FAIL:
            	Log.I("Socket State: Lost socket connection");
            	removeTimeout();
            	mSocketError = SocketError.createSocketError(SocketError.ERROR_CONNECTION_LOST);
            	mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
            	break;

            case STATE_TIMEOUT_FAIL:
            	Log.I("Socket State: Time out to communicate socket");
            	removeTimeout();
            	// A timeout can fire in any phase, so stopFile is called here even when no file
            	// transfer has started.
            	mAgent.stopFile(mAgent.getTransId());
            	mSocketError = SocketError.createSocketError(SocketError.ERROR_TIME_OUT);
            	mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
            	break;

            case STATE_COMPLETED_SOCKET:
                Log.I("Socket State: Finish socket connection");
                // Detaching the receivers first means later agent callbacks no longer post states
                // for this finished request.
                mAgent.setCommandReceiver(null);
                mAgent.setFileTransferReceiver(null);
                onResponse();
                break;

            default:
                Log.W("Socket State: Unknown state: " + aMsg.what);
                break;
            }

            super.handleMessage(aMsg);
        }

        /**
         * Go to the next step through handler.
         * @param aNext Number of next step
         */
        public void sendNextState(int aNext) {
            // The message is appended to the queue, so states run in the order they were posted,
            // after anything already queued.
            Message msg = new Message();
            msg.what = aNext;
            sendMessage(msg);
        }

        /**
         * Go to the next step through handler.
         * It delivers int argument through message.
         * @param aNext Number of next step
         * @param aArg int number used with next state
         */
        public void sendNextState(int aNext, int aArg) {
            // Only STATE_SENT_FILE_FAIL reads arg1, as the SocketError code to create.
            Message msg = new Message();
            msg.what = aNext;
            msg.arg1 = aArg;
            sendMessage(msg);
        }
    }
}
