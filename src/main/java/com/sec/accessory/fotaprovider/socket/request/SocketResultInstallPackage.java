/*
 * Turns the JSON reply to an install-package request into either an error or a success flag, using
 * fields inherited from SocketResult. The checks run in order: message ID, then result code, then
 * status. The first check that fails sets its error and returns, so bSuccess stays unset.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.deviceinfo.ConsumerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResultInstallPackage extends SocketResult {

	public SocketResultInstallPackage() {
		super();
	}

	@Override
	public void setContent(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);

			if(false == "fota-installpackage-rsp".equals(jsonObject.getString("msgId"))) {
				Log.W("receive wrong message ID:" + jsonObject.getString("msgId"));
				mSocketError = SocketError.createSocketError(220);
				return;
			}

			if(200 != jsonObject.getInt("resultCode")) {
				Log.W("receive fail result :" + jsonObject.getInt("resultCode"));
				mSocketError = SocketError.createSocketError(240);
				return;
			}

			// Replaced only after both checks pass. If "status" is missing, the new ConsumerInfo
			// is left without a status and the catch sets error 230.
			mConsumerInfo = new ConsumerInfo();
			mConsumerInfo.setStatus(jsonObject.getInt("status"));

			bSuccess = true;
		} catch (JSONException e) {
			// Catches text that is not JSON, and a missing or non-integer msgId, resultCode or
			// status.
			Log.E("JSONException : " + e.toString());
			mSocketError = SocketError.createSocketError(230);
		}
	}

}
