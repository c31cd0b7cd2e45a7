/*
 * Parses the reply to a reset-status request. It accepts only msgId "fota-resetstatus-rsp" with
 * resultCode 200, and then keeps the sender's "from" ID and its status in a new ConsumerInfo. A
 * wrong ID gives error 220, any other code gives 240, and a parse or field failure gives 230.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.deviceinfo.ConsumerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResultResetDevice extends SocketResult {

	public SocketResultResetDevice() {
		super();
	}

	@Override
	public void setContent(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);

			if(false == "fota-resetstatus-rsp".equals(jsonObject.getString("msgId"))) {
				Log.W("receive wrong message ID:" + jsonObject.getString("msgId"));
				mSocketError = SocketError.createSocketError(220);
				return;
			}

			if(200 != jsonObject.getInt("resultCode")) {
				Log.W("receive fail result :" + jsonObject.getInt("resultCode"));
				mSocketError = SocketError.createSocketError(240);
				return;
			}

			mConsumerInfo = new ConsumerInfo();
			// The device ID is taken from the reply itself, so later use reflects the responding
			// device rather than a stored value.
			mConsumerInfo.setDeviceId(jsonObject.getString("from"));
			mConsumerInfo.setStatus(jsonObject.getInt("status"));

			bSuccess = true;
		} catch (JSONException e) {
			Log.E("JSONException : " + e.toString());
			mSocketError = SocketError.createSocketError(230);
		}
	}

}
