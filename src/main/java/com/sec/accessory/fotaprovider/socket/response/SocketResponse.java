/*
 * Base class for handling requests that arrive over the socket. The static factory picks a
 * subclass from the raw JSON text. Then onRequest stores the socket, runs the subclass's
 * handleRequest on the caller's thread, and sends the subclass's reply bytes from a new thread.
 * The reply is sent whether or not handleRequest accepted the request.
 */
package com.sec.accessory.fotaprovider.socket.response;

import com.sec.accessory.fotaprovider.backend.FotaSASocket;
import com.samsung.android.fotaprovider.log.Log;

public abstract class SocketResponse {

	protected FotaSASocket mSocket = null;
	protected String mRequestData = null;

	/**
	 * Matches a substring anywhere in the raw text rather than the parsed msgId, so each subclass
	 * re-checks msgId. The first match wins, unknown messages return null, and a null string
	 * throws NullPointerException.
	 */
	public static SocketResponse createSocketResponse(String jsonString) {
		
		if(jsonString.contains("fota-updateresult-req")) {
			return new SocketResponseUpdateReport(jsonString);
		}  else if(jsonString.contains("fota-sysscopestatus-req")) {			
			return new SocketResponseSysScopeStatus(jsonString);
		}  else if(jsonString.contains("fota-showonphone-req")) {			
			return new SocketResponseShowOnPhone(jsonString);
		}
		
		return null;
	}
	
	public void onRequest(FotaSASocket socket) {
		Log.I("Receive Request from Socket Connection: " + getSocketName());	

		this.mSocket = socket;
		// Runs synchronously before onResponse, so any state that handleRequest sets is in place
		// before the reply is built.
		handleRequest();
		onResponse();
	}

	public void onResponse() {
		Log.I("Send Response to Socket Connection: " + getSocketName());

		// Building and sending happen off the caller's thread. If either throws, the exception is
		// only logged and nothing is retried.
		Thread threadCheckELow = new Thread(() -> {

			try {
				byte[] bytes = setResponseData();

				// mSocket must already be set by onRequest. Calling onResponse alone makes the
				// send throw inside the worker thread.
				mSocket.send(125, bytes);
			} catch (Exception e) {
				Log.E(e.toString());
			}
		}, "THR:SocketResponse");

		threadCheckELow.start();
	}

	protected abstract void handleRequest();

	protected abstract byte[] setResponseData();

	protected abstract String getSocketName();

}
