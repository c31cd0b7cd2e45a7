/*
 * Wraps an Accessory SDK agent that finds peer agents, keeps the first one found, and exchanges
 * byte messages with it through an SAMessage. Incoming messages, peer discovery and errors from
 * sending, discovery and peer updates all go to one ReceiveInterface callback. That callback must
 * be set through setReceiveInterface before findPeers so those events have a receiver. sendData
 * only works after a peer has been found and before removeAgent clears it. In engineering builds,
 * status text is also shown as toasts.
 */
package com.samsung.android.hostmanager.setting.accessory;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class IMEAgentService extends SAAgentV2 {
	private static final String TAG = IMEAgentService.class.getSimpleName();
	/**
	 * Created with no Looper argument, so posted work runs on the looper of the thread that
	 * constructs this agent.
	 */
	private Handler handler = new Handler();

	/**
	 * Stays null when SDK initialization makes the constructor return early, which makes sendData
	 * return false.
	 */
	private SAMessage message = null;
	/**
	 * The peer chosen by discovery; null means there is nobody to send to.
	 */
	private SAPeerAgent saPeerAgent = null;
	private DeviceInterface.ReceiveInterface callback = null;
	private Context context;

	public IMEAgentService(Context context) {
		super(TAG, context);

		this.context = context;
		SA mAccessory = new SA();

		try {
			mAccessory.initialize(this.context);
		} catch (SsdkUnsupportedException e) {
			// Returning here skips creating message; only error type 4 lets construction continue,
			// and other exceptions are logged before continuing.
			if (processUnsupportedException(e))
				return;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		message = new SAMessage(this) {
			@Override
			protected void onSent(SAPeerAgent peerAgent, int id) {
				Log.d(TAG, "onSent()::id: " + id
						+ ", ToAgent: " + peerAgent.getPeerId());
			}

			@Override
			protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
				Log.e(TAG, "onError()::id: " + id
						+ ", ToAgent: " + peerAgent.getPeerId()
						+ ", errorCode: " + errorCode);

				String strErrorMsg = null;
				// Codes 1793 to 1798 get a readable label; any other code leaves strErrorMsg null,
				// so the text becomes the id followed by "null".
				switch (errorCode) {
				case 1793:
					strErrorMsg = " FAILURE[ " + errorCode + " ] : PEER_AGENT_UNREACHABLE ";
					break;
				case 1794:
					strErrorMsg = " FAILURE[ " + errorCode + " ] : PEER_AGENT_NO_RESPONSE ";
					break;
				case 1795:
					strErrorMsg = " FAILURE[ " + errorCode + " ] : ERROR_PEER_AGENT_NOT_SUPPORTED ";
					break;
				case 1796:
					strErrorMsg = " FAILURE[ " + errorCode + " ] : ERROR_PEER_SERVICE_NOT_SUPPORTED ";
					break;
				case 1797:
					strErrorMsg = " FAILURE[ " + errorCode + " ] : ERROR_SERVICE_NOT_SUPPORTED ";
					break;
				case 1798:
					strErrorMsg = " FAILURE[ " + errorCode + " ] : UNKNOWN ";
					break;
				default:
					break;
				}

				strErrorMsg = id + strErrorMsg;
				debugStatus("NAK Received: " + strErrorMsg);
				// The callback receives the raw error code, not the label.
				callback.onError(errorCode);
			}

			@Override
			protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
				// Bytes are decoded with the platform default charset; if no callback is set, the
				// NullPointerException is caught and the message is dropped.
				String data = new String(message);
				try {
					IMEAgentService.this.callback.onReceived(data);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		};
	}

	@Override
	protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
		// Result 0 with at least one peer keeps only the first peer and reports success. Every
		// other outcome, including 0 with a null or empty array, falls through to callback.onError
		// with the raw result.
		if (result == 0) {
			Log.d(TAG, "onFindPeerAgentResponse::result: PEER_AGENT_FOUND");
			if ((peerAgents != null) && (peerAgents.length > 0)) {
				Log.d(TAG, "onFindPeerAgentResponse::peerAgents size = " + peerAgents.length);
				if (peerAgents.length > 0) {
					SAPeerAgent saPeerAgent = peerAgents[0];
					debugStatus("onFindPeerAgentResponse : requestServiceConnection " + saPeerAgent.getAppName());
					this.saPeerAgent = saPeerAgent;

					if(IMEAgentService.this.callback != null){
						IMEAgentService.this.callback.onFoundPeerAgent();
					}
					return;
				}
			}
			Log.d(TAG, "onFindPeerAgentResponse::result: FINDPEER_SERVICE_NOT_FOUND");
		} else if (result == 1793) {
			Log.d(TAG, "onFindPeerAgentResponse::result: FINDPEER_DEVICE_NOT_CONNECTED");
		} else if (result == 3085) {
			Log.d(TAG, "onFindPeerAgentResponse::result: FINDPEER_DUPLICATE_REQUEST");
		} else if (result == 1794) {
			Log.d(TAG, "onFindPeerAgentResponse::result: FINDPEER_SERVICE_NOT_FOUND");
		} else {
			Log.d(TAG, "onFindPeerAgentResponse::result: UNEXPECTED_REASON");
		}

		this.callback.onError(result);
	}

	@Override
	protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
		super.onError(peerAgent, errorMessage, errorCode);
	}

	@Override
	protected void onPeerAgentsUpdated(final SAPeerAgent[] peers, final int status) {
		// Handling is posted to the handler. A null peers array is ignored, and any status other
		// than 1 is reported as an error, while saPeerAgent is left unchanged.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (peers != null) {
					if (status == 1) {
						debugStatus("PEER_AGENT_AVAILABLE");
					} else {
						debugStatus("PEER_AGENT_UNAVAILABLE");
						IMEAgentService.this.callback.onError(status);
					}
				}
			}
		});
	}

	public void findPeers() {
		findPeerAgents();
	}

	public boolean sendData(final String data) {
		// Encodes the text with the platform default charset before sending.
		return sendData(data.getBytes());
	}

	/**
	 * Synchronized on this agent, so sends run one at a time. Returns true only when the SDK send
	 * returns an id other than -1; a missing peer, a null message, an IOException or an
	 * IllegalArgumentException all yield false.
	 */
	public synchronized boolean sendData(byte[] data) {
		if (saPeerAgent == null) {
			debugStatus("Try to find PeerAgent!");
			return false;
		}

		if (message != null) {
			try {
				return message.send(saPeerAgent, data) != -1;
			} catch (IOException | IllegalArgumentException e) {
				e.printStackTrace();
				debugStatus(e.getMessage());
			}
		}
		return false;
	}

	// Returns true when the agent cannot be used with the installed accessory SDK
	private boolean processUnsupportedException(SsdkUnsupportedException e) {
		e.printStackTrace();
		int errType = e.getType();
		// Types 0 to 3 and any unlisted type return true; only type 4 returns false, after logging
		// a recommendation.
		if (errType == 0
				|| errType == 1) {
			return true;
		} else if (errType == 2) {
			Log.e(TAG, "processUnsupportedException::You need to install Samsung Accessory SDK to use this application.");
		} else if (errType == 3) {
			Log.e(TAG, "processUnsupportedException::You need to update Samsung Accessory SDK to use this application.");
		} else if (errType == 4) {
			Log.e(TAG, "processUnsupportedException::We recommend that you update your Samsung Accessory SDK before using this application.");
			return false;
		}
		return true;
	}

	private void debugStatus(final String debugMessage) {
		// Does nothing outside engineering builds; otherwise the message is logged and the toast
		// is posted through the handler.
		if (CommonUtils.isEngBuild()) {
			Log.d(TAG, "debugStatus::" + debugMessage);
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, debugMessage, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * SettingsSAPManager sets this right after the agent becomes available and before calling
	 * findPeers.
	 */
	void setReceiveInterface(DeviceInterface.ReceiveInterface anInterface) {
		callback = anInterface;
	}

	public boolean isExistPeerAgent()
	{
		if(saPeerAgent != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Releases the SDK agent and clears the peer, so isExistPeerAgent and sendData both return
	 * false afterwards.
	 */
	public void removeAgent()
	{
		releaseAgent();
		saPeerAgent = null;
	}
}
