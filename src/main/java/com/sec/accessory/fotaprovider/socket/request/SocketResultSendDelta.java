/*
 * Checks the reply to a send-package request and keeps no payload. Success needs msgId
 * "fota-sendpackage-rsp" and resultCode 200. A wrong ID gives error 220, any other code gives 240,
 * and a JSON failure gives 230.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.samsung.android.fotaprovider.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResultSendDelta extends SocketResult {

	public SocketResultSendDelta() {
		super();
	}

	@Override
	public void setContent(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);

			if(false == "fota-sendpackage-rsp".equals(jsonObject.getString("msgId"))) {
				Log.W("receive wrong message ID:" + jsonObject.getString("msgId"));
				mSocketError = SocketError.createSocketError(220);
				return;
			}

			// For example, resultCode 500 records error 240 and returns before bSuccess is set.
			if(200 != jsonObject.getInt("resultCode")) {
				Log.W("receive fail result :" + jsonObject.getInt("resultCode"));
				mSocketError = SocketError.createSocketError(240);
				return;
			}

			bSuccess = true;
		} catch (JSONException e) {
			Log.E("JSONException : " + e.toString());
			mSocketError = SocketError.createSocketError(230);
		}
	}

}
