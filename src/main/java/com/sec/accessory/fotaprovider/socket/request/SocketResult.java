/*
 * Base result of a socket command, holding a success flag, an optional error and parsed device
 * info, which default to false, null and null. Its setContent overloads do nothing; subclasses
 * override the two-argument one to fill these fields.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.deviceinfo.ConsumerInfo;

public class SocketResult {

    protected boolean bSuccess = false;
    protected SocketError mSocketError = null;
    protected ConsumerInfo mConsumerInfo = null;

    public boolean isSuccess() {
        return bSuccess;
	}

	public SocketError getErrorResult() {
        return mSocketError;
	}

	public void setContent(String content, String rspUid) {
    }

    public void setContent(String content) {
    }

    public ConsumerInfo getConsumerInfo() {
    	Log.I("get Consumer Info from Socket connection");
        return mConsumerInfo;
    }
}
