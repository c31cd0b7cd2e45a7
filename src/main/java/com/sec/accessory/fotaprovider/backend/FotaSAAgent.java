/*
 * Finds an accessory peer over Bluetooth with the accessory SDK, opens a service socket to it and
 * reports the outcome to a command receiver; it then sends files to that peer and reports progress
 * and completion to a file-transfer receiver. Discovery is asynchronous: findPeers stores a
 * request mode, findPeerAgents answers through onFindPeerAgentsResponse and onPeerFound, and in BT
 * mode each Bluetooth peer gets a connection request whose answer arrives in
 * onServiceConnectionResponse, where the socket is stored. sendFile needs that socket, and it
 * first tries Wi-Fi Direct by polling for a Wi-Fi peer that a WIFI-mode discovery stores in
 * mWifiPeerAgent. The mIsTransfer flag is shared between sendFile and the transfer callbacks and
 * allows one transfer at a time.
 */
package com.sec.accessory.fotaprovider.backend;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;
import com.sec.accessory.fotaprovider.wifidirect.WifiDirectManager;
import com.sec.android.fotaprovider.FotaCloseJobIntentService;
import com.sec.android.fotaprovider.FotaProviderApplication;
import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.definition.PluginPackageInfo;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;
import com.samsung.android.fotaprovider.util.FotaProviderFileEncryptionUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered under FotaProviderApplication.TAG_NAME with FotaSASocket as the socket class, which
 * is why onServiceConnectionResponse can cast the socket it receives to FotaSASocket.
 */
public class FotaSAAgent extends SAAgentV2 {
	private FotaSASocket mSAFotaSocket = null;
	private SAPeerAgent mPeerAgent = null;
	private SAFileTransfer mSAFileTransfer = null;
	private Context mContext;
	private SACommandReceiver mSACmdReceiver = null;
	private SAFileTransferReceiver mSAFTReceiver = null;
	/**
	 * Only stored and returned for callers; no code in this class reads it.
	 */
	private boolean isProgress = false;
	/**
	 * Counts rediscovery attempts made when a connection response arrives with no command
	 * receiver, at most MAX_RETRY_CONNECTION of them, spaced INTERVAL_RETRY_CONNECTION
	 * milliseconds apart.
	 */
	private int retryConnectionCount = 0;
	private static final int MAX_RETRY_CONNECTION = 5;
	private static final int INTERVAL_RETRY_CONNECTION = 2000;

	/**
	 * Compared with the value of getTransportType() on a peer's accessory.
	 */
	private interface PeerAgentType {
		static final int WIFI = 1;
		static final int BT = 2;
	}

	/**
	 * Set before each discovery and read when the asynchronous response arrives; in DEFAULT mode,
	 * found peers are ignored.
	 */
	private enum FindPeerRequestMode {
		DEFAULT, WIFI, BT
	}

	/**
	 * Id returned by the last send call, reset to 0 by stopFile.
	 */
	private int transId = 0;
    /**
     * True from just before send until onTransferCompleted; progress events that arrive while it
     * is false cancel the transfer.
     */
    private boolean mIsTransfer = false;
	private FindPeerRequestMode mFindPeerRequestMode = FindPeerRequestMode.DEFAULT;
	/**
	 * Transport type of the last peer accepted by onPeerFound; requestConnectWifiDirect polls it
	 * together with mWifiPeerAgent.
	 */
	private int mTransportType = PeerAgentType.BT;

	/**
	 * Set only by a WIFI-mode discovery and cleared by clearWifiPeers.
	 */
	private SAPeerAgent mWifiPeerAgent = null;

    public FotaSAAgent(Context context) {
		super(FotaProviderApplication.TAG_NAME, context, FotaSASocket.class);
		mContext = context;
		// Initialization failures are only logged, so construction goes on even when the accessory
		// SDK is unavailable.
		initSAccessory();
	}

	public FotaSASocket getSocket() {
		return mSAFotaSocket;
	}

	/**
	 * If the socket already exists, the receiver is passed to it at once; otherwise
	 * onServiceConnectionResponse passes it on when the socket arrives.
	 */
	public synchronized void setCommandReceiver(SACommandReceiver sacmdrcvr) {
		this.mSACmdReceiver = sacmdrcvr;
		if (mSAFotaSocket != null) {
			mSAFotaSocket.setCommandReceiver(mSACmdReceiver);
		}
	}

	public synchronized void setFileTransferReceiver(SAFileTransferReceiver saftrcvr) {
		this.mSAFTReceiver = saftrcvr;
	}

	public boolean isProgress() {
		return isProgress;
	}

	public void setProgress(boolean isProgress) {
		this.isProgress = isProgress;
	}

	/**
	 * Logs the reason for failure by exception type; nothing is returned, so callers cannot tell
	 * whether it succeeded.
	 */
	private void initSAccessory() {
		SA mSeclaccessory = new SA();
		try {
			mSeclaccessory.initialize(mContext);
		} catch (SsdkUnsupportedException e) {
			// try to handle SsdkUnsupportedException
			int errType = e.getType();
			if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
					|| errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
				Log.W("Device is not supported SAccessory");
			} else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
				Log.W("Need to install SAccessory");
			} else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
				Log.W("Need to update SAccessory");
			}
			Log.E("SsdkUnsupportedException : " + e.toString());
		} catch (Exception e1) {
			Log.E("Can not initialize SAccessory : " + e1.toString());
		}
	}

	/**
	 * Returns false on any initialization failure, which makes sendFile give up before creating
	 * the transfer object.
	 */
	private boolean initSAFileTransfer() {
		SAft mSeclFileTransfer = new SAft();
		try {
			mSeclFileTransfer.initialize(mContext);
		} catch (SsdkUnsupportedException e) {
			// try to handle SsdkUnsupportedException
			int errType = e.getType();
			if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
					|| errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
				Log.W("Device is not supported SAFileTransfer");
			} else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
				Log.W("Need to install SAFileTransfer");
			} else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
				Log.W("Need to update SAFileTransfer");
			}
			Log.E("SsdkUnsupportedException : " + e.toString());
			return false;
		} catch (Exception e1) {
			Log.E("Can not initialize SAFileTransfer : " + e1.toString());
			return false;
		}
		return true;
	}

	public void findBTPeersForRequestConnect() {
		Log.I("Start to find available BT peers");
		findPeers(FindPeerRequestMode.BT);
	}

	public void findWifiPeers() {
		Log.I("Start to find matched wifi direct peers with BT peer");
		findPeers(FindPeerRequestMode.WIFI);
	}

	private void findPeers(FindPeerRequestMode requestMode) {
		Log.D("findPeers: requestMode is " + requestMode);
		// Must be stored before findPeerAgents, because the response callback reads it to decide
		// what to do with the peers.
		mFindPeerRequestMode = requestMode;
		findPeerAgents();
	}

	/**
	 * Handles every peer in the array, not just the first: in BT mode, each Bluetooth peer gets a
	 * connection request and mPeerAgent ends as the last of them; in WIFI mode, the last Wi-Fi
	 * peer wins.
	 */
	private void onPeerFound(SAPeerAgent[] peerAgents) {
		for (SAPeerAgent peerAgent : peerAgents) {
			if (peerAgent == null)
				continue;

			int type = peerAgent.getAccessory().getTransportType();

			Log.I("onPeerFound: peerAgent type:" + type + ", mFindPeerAgentRequestMode : " + mFindPeerRequestMode);

			switch (mFindPeerRequestMode) {
				case BT :
					if (type == PeerAgentType.BT) {
						mPeerAgent = peerAgent;
						mTransportType = mPeerAgent.getAccessory().getTransportType();
						requestServiceConnection(peerAgent);
					}
					break;
				case WIFI :
					if (type == PeerAgentType.WIFI) {
						mWifiPeerAgent = peerAgent;
						mTransportType = mWifiPeerAgent.getAccessory().getTransportType();
					}
					break;
				default :
					break;
			}
		}
	}

	@Override
	protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
		Log.I("Result: " + result);
		// Success needs both result 0 and a non-null array; every other case tells the receiver
		// that connecting failed.
		if ((result == 0) && (peerAgents != null)) {
			Log.I("success to find peers, Start to request socket connection");
			onPeerFound(peerAgents);
		} else {
			Log.I("fail to find peers");
			switch (result) {
				// These two codes only get their own log line; all failures are reported the same
				// way below.
				case 1794 :
					Log.W("peer is not found");
					break;
				case 1793 :
					Log.W("peer is not connected");
					break;
				default :
					break;
			}
			if (mSACmdReceiver != null) {
				mSACmdReceiver.onConnected(false);
			}
		}
	}

	@Override
	protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {

		Log.I(getClass().getSimpleName() + " - onServiceConnectionRequested");

		// While user storage is locked, the request is neither accepted nor passed to the
		// superclass, so the peer gets no answer from here.
		if (FotaProviderFileEncryptionUtil.isUserUnlocked(mContext) == false) {
			Log.I("onServiceConnectionRequested - directboot : just return. do nothing");
			return;
		}
		super.onServiceConnectionRequested(peerAgent);
	}

	@Override
	protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
		Log.I(getClass().getSimpleName() + " - onServiceConnectionResponse");
		boolean isConnetSuccess = false;

		// The socket is stored whatever the result is, and a peer already chosen during discovery
		// is kept in preference to the one in the callback.
		if (socket != null) {
			Log.I("Set Fota Socket");
			mSAFotaSocket = (FotaSASocket) socket;
			mSAFotaSocket.setCommandReceiver(mSACmdReceiver);
			if (mPeerAgent == null) {
				mPeerAgent = peerAgent;
			}
		}

		if (mSACmdReceiver != null) {
			if ((socket != null) && (result == 0)) {
				isConnetSuccess = true;
				Log.I("Result: success to connect socket: " + result);
			} else if (result == 1029) {
				isConnetSuccess = true;
				Log.I("Result: already connected socket: " + result);
			} else {
				Log.I("Result: fail to connect socket: " + result);
				switch (result) {
					case 1033 :
						Log.W("Invalid peer agent");
						break;
					case 1030 :
						Log.W("No response from peer agent");
						break;
					case 1028 :
						Log.W("Unreachable device");
						break;
					case 1040:
					    Log.W("duplicate request, just wait");
					    break;
					default :
						break;
				}
			}
			// a duplicated request is still pending, so the receiver is not notified yet
			if(result != 1040){
			    mSACmdReceiver.onConnected(isConnetSuccess);
			}
		} else {
			// With no receiver, a kill of the service is scheduled after 5000 ms and discovery is
			// retried. For example, responses 1 to 5 each schedule a retry two seconds later; the
			// sixth resets the count to 0 without retrying.
			Log.I("SACommandReceiver is null");
			FotaCloseJobIntentService.callKiller(mContext, FotaSAAgent.class.getName() + "[SACommandReceiver is Null]", 5000 );

			if (retryConnectionCount < MAX_RETRY_CONNECTION) {
				retryConnectionCount++;
				Log.D("retryConnectionCount : " + retryConnectionCount);
                // A one-shot timer: run cancels it so that its thread ends after firing once.
                final Timer retryTimer = new Timer("T:FotaSAAgent");
                retryTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						retryTimer.cancel();
						findBTPeersForRequestConnect();
					}

				}, INTERVAL_RETRY_CONNECTION);
			} else {
				retryConnectionCount = 0;
			}
		}
	}

	/***
	 * Return the device name of the connected peer, without the part from " (" on.
	 */

	public String getDeviceNameByBTAddress() {
		// Returns null when there is no adapter or Bluetooth is off; without a peer agent, the
		// default name is returned, and after an exception, the name as it stood when the
		// exception was thrown.
		BluetoothAdapter mBluetoothAdapter = null;
		String deviceName = "Gear S3";

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter != null) {
			if (!mBluetoothAdapter.isEnabled()) {
				Log.I("mBluetoothAdapter is disable ");
				return null;
			}
		} else {
			Log.I("mBluetoothAdapter is null ");
			return null;
		}

		try {
			if (mPeerAgent != null) {
				BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(mPeerAgent.getAccessory().getAddress());
				deviceName = bluetoothDevice.getName();
				// Example: "Watch (A1)" has '(' at index 6, so substring(0, 5) gives "Watch" and
				// the space before the bracket is dropped as well.
				int lastPosition = deviceName.indexOf('(');

				if (lastPosition != -1) {
					deviceName = deviceName.substring(0, lastPosition - 1);
					Log.I("device name by BT = " + deviceName);
				}

			}
		} catch (Exception e) {

			Log.E(e.toString());
			return deviceName;
		}

		return deviceName;

	}

	/**
	 * Acts only when a socket exists; clearing mSAFileTransfer makes the next sendFile create and
	 * initialize it again.
	 */
	public void closeConnection() {
		if (mSAFotaSocket != null) {
			Log.I("Close socket connection");
			mSAFotaSocket.close();
			mSAFotaSocket = null;
			mPeerAgent = null;
			mSAFileTransfer = null;
			requestDisconnectWifiDirect();
		}
	}

    /**
     * Returns true only when send was actually called; it returns false when file-transfer
     * initialization fails, the file is missing, send throws, or a precondition fails (no peer, no
     * receiver, or a transfer already running).
     */
    public boolean sendFile(final String filePath) {
		boolean result = false;

		if (mSAFileTransfer == null) {
			if (initSAFileTransfer() == true) {
				mSAFileTransfer = new SAFileTransfer(this, new SAFileTransfer.EventListener() {

							@Override
							public void onTransferRequested(int id, String fileName) {
								Log.D("FileTransfer: Request to send file transfer on id=" + id);
                                Log.D("FileTransfer-requested : mIsTransfer=" + mIsTransfer);
								Log.H("FileName =" + fileName);
							}

							@Override
							public void onTransferCompleted(int id, String fileName, int result) {
								Log.D("FileTransfer: Complete to send file transfer on id=" + id + " result=" + result);
								Log.H("FileName =" + fileName);

								if (mSAFTReceiver != null) {
                                    // Success is reported only when the flag is still set and
                                    // result is 0; if the flag was cleared, the outcome is
                                    // reported as a failure with code 0.
                                    if (mIsTransfer == true) {
                                        mSAFTReceiver.onFileTransferSendComplete((result == 0), result);
                                    }
                                    else {
                                        mSAFTReceiver.onFileTransferSendComplete(false, 0);
                                    }
								}

                                // Cleared after every completion, and Wi-Fi Direct is torn down,
                                // so the next sendFile is free to start.
                                mIsTransfer = false;
								requestDisconnectWifiDirect();
                                Log.D("FileTransfer-after completed: mIsTransfer=" + mIsTransfer);
							}

							@Override
							public void onProgressChanged(int id, int progress) {
                                if (mIsTransfer == true) {
                                    Log.D("FileTransfer: Progress to send file transfer on id=" + id + " progress=" + progress);
                                    if (mSAFTReceiver != null) {
                                        mSAFTReceiver.onFileTransferProgress(progress);
                                        Log.D("FileTransfer-in progress: mIsTransfer=" + mIsTransfer);
                                    }
                                }
                                else{
                                    // A progress event while no transfer is wanted cancels that
                                    // transfer by its id.
                                    stopFile(id);
                                    Log.D("FileTransfer-stopped progress: mIsTransfer=" + mIsTransfer);
                                }
							}

							@Override
							public void onCancelAllCompleted(int result) {
								// These result codes are only logged; no state changes here.
								if (result == 0) {
									Log.D("FileTransfer: ERROR_NONE");
								} else if (result == 13) {
									Log.D("FileTransfer: ERROR_TRANSACTION_NOT_FOUND");
								} else if (result == 12) {
									Log.D("FileTransfer: ERROR_NOT_SUPPORTED");
								}
								Log.D("FileTransfer: Error Code : " + result);
							}
						});
			} else {
				return false;
			}
		}

		if (getSocket().isConnected()) {
			// Takes the peer from the live socket, so the send goes to whoever is connected now.
			mPeerAgent = getSocket().getConnectedPeerAgent();
			File file = new File(filePath);
            Log.D("FileTransfer-before send: mIsTransfer=" + mIsTransfer);
			// mIsTransfer == false rejects a second send while one is still running.
			if (mSAFileTransfer != null && mPeerAgent != null && mSAFTReceiver != null && mIsTransfer == false) {
				// May block the calling thread for about 40 seconds while it waits for a Wi-Fi
				// peer.
				boolean bWifiDirectResult = requestConnectWifiDirect();
				// Marked before send() and cleared again if the send does not start.
				mIsTransfer = true;
				try {
					if (file.exists()) {
						// Uses the Wi-Fi peer only when requestConnectWifiDirect found one;
						// otherwise it sends over Bluetooth.
						if (bWifiDirectResult) {
							Log.H("FileTransfer by WIFI direct: " + mWifiPeerAgent);
							transId = mSAFileTransfer.send(mWifiPeerAgent, filePath);
						} else {
							Log.H("FileTransfer by BT: " + mPeerAgent);
							transId = mSAFileTransfer.send(mPeerAgent, filePath);
                        }
					} else {
						Log.D("FileTransfer: file does not exist");
						mIsTransfer = false;
						// Clears the flag and cancels any pending transfers, and tears down Wi-Fi
						// Direct only if it was brought up for this send.
						mSAFileTransfer.cancelAll();
						if (bWifiDirectResult) {
							requestDisconnectWifiDirect();
						}
						return false;
					}
				} catch (Exception e) {
					Log.E(e.toString());
					mIsTransfer = false;
					mSAFileTransfer.cancelAll();
					if (bWifiDirectResult) {
						requestDisconnectWifiDirect();
					}
					return false;
				}
				result = true;

				Log.D("FileTransfer: Start to send file transfer on id=" + transId);
                Log.D("FileTransfer-after send: mIsTransfer=" + mIsTransfer);
				Log.H("FilePath =" + filePath);
			}
		}

		return result;
	}

    /**
     * Cancel errors are only logged; transId is still reset and Wi-Fi Direct torn down, but only
     * when a transfer object exists.
     */
    public void stopFile(final int id){
        if (mSAFileTransfer != null) {
            Log.D("FileTransfer: stop transId=" + id);
            try {
                mSAFileTransfer.cancel(id);
            } catch (IllegalArgumentException e) {
                Log.E("FileTransfer: wrong transId [" + id + "] for stop");
            }catch (Exception e) {
                Log.E(e.toString());
            }

            transId = 0;
            requestDisconnectWifiDirect();
        }
    }

    public int getTransId(){
        return transId;
    }


	/**
	 * Returns true only when Wi-Fi Direct is supported, was not already connected, and a Wi-Fi
	 * peer appears within 40 one-second polls; an existing connection returns false, so that file
	 * goes over Bluetooth.
	 */
	private boolean requestConnectWifiDirect() {
		int count = 0;
		boolean isRequestSuccess = false;

		if (isSupportWifiDirect() == false) {
			Log.I("Wifi Direct not supported");
			return false;
		}

		if (WifiDirectManager.getInstance().isConnected() == false) {
			WifiDirectManager.getInstance().connect(mPeerAgent);
		} else {
			Log.D("WifiDirect is already connected");
			return false;
		}

		//Check whether wifi peers are found or not until 40 seconds.
		while (count < 40) {
			// Both checks are needed because a BT-mode discovery also writes mTransportType.
			if (mWifiPeerAgent != null && mTransportType == PeerAgentType.WIFI) {
				isRequestSuccess = true;
				break;
			}
			Log.D("mWifiPeerAgent == null");
			try {
				Log.D("mTransportType == " + mTransportType + ", count == " + count);
				Thread.sleep(1000);
			} catch (Exception e) {
				Log.E(e.toString());
			}
			count++;
		}

		// After a timeout, the connection started above is torn down and the stale Wi-Fi peer is
		// cleared.
		if (isRequestSuccess == false) {
			requestDisconnectWifiDirect();
		}

		return isRequestSuccess;
	}

	/**
	 * Also clears the Wi-Fi peer, so a later send does not pick up an old one.
	 */
	private void requestDisconnectWifiDirect() {
		WifiDirectManager.getInstance().disconnect();
		clearWifiPeers();
	}

	/**
	 * Supported only when the package name is non-empty, the device is a Samsung device, and the
	 * package is neither FOTAPROVIDER nor GEARFIT2PLUGIN.
	 */
	private boolean isSupportWifiDirect() {
		boolean mbWifiDirectSuport = false;
		String mPackageName = mContext.getPackageName();

		Log.D("PackageName : " + mPackageName);

		if (TextUtils.isEmpty(mPackageName) == true) {
			Log.D("PackageName is empty");
		} else if (new ProviderInfo().isSamsungDevice() == false) {
			Log.D("Not samsung device");
		} else if (mPackageName.equals(PluginPackageInfo.FOTAPROVIDER.getPackageName())
				|| mPackageName.equals(PluginPackageInfo.GEARFIT2PLUGIN.getPackageName())) {
			// Don't do anything
		} else {
			Log.D("WIFI direct supported");
			mbWifiDirectSuport = true;
		}

		return mbWifiDirectSuport;
	}

	/**
	 * Public, and also called from requestDisconnectWifiDirect after each disconnect.
	 */
	public void clearWifiPeers() {
		mWifiPeerAgent = null;
	}

}
