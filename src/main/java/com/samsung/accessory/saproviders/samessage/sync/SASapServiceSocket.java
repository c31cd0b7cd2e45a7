/*
 * Accessory socket for one messaging peer connection; it passes received data, errors and
 * connection loss to a single registered IncomingDataReader.
 */
package com.samsung.accessory.saproviders.samessage.sync;

import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.android.sdk.accessory.SASocket;

public class SASapServiceSocket extends SASocket {
  private static final String TAG = "GM/SapServiceSocket";

  public interface IncomingDataReader {
    public void onDataAvailableonChannel(String incomingData, String channelId, SASapServiceSocket serviceSocket);
    public void onError(int channelId, String string, int error, SASapServiceSocket serviceSocket);
    public void onServiceConnectionLost(int reason, SASapServiceSocket serviceSocket);
  }

  private IncomingDataReader mDataReader;
  /**
   * Starts true and is set to false when the connection is lost; owners can also set it through
   * setSocketValid.
   */
  private boolean mbValid = true;

  public SASapServiceSocket() {
    super(SASapServiceSocket.class.getName());
  }

  public void setDataReader(IncomingDataReader incomingDataReaderHandler) {
    mDataReader = incomingDataReaderHandler;
    Log.v(TAG ,"ConnectionEventListener registered");
  }

  @Override
  public void onReceive(int channelId, byte[] data) {
    // Decodes the bytes with the platform default charset. If no reader is registered yet, the
    // data is only logged and dropped.
    String retData = new String(data);
    if(mDataReader != null) {
      // Channel IDs are passed as decimal strings here, but onError passes them as ints.
      mDataReader.onDataAvailableonChannel(retData, ""+channelId, SASapServiceSocket.this);
    } else {
      Log.w(TAG, "ConnectionEventListener not registered."
                  + "Ignoring incoming data (" + retData);
    }
  }

  @Override
  public void onError(int channelId, String errorString, int error) {
    Log.e(TAG, "Connection is not alive ERROR: " + errorString + "  " + error);
    if (mDataReader != null) {
      mDataReader.onError(channelId, errorString, error, SASapServiceSocket.this);
    }
  }

  public boolean isValidSocket() {
    return mbValid;
  }

  public void setSocketValid(boolean bvalid) {
    mbValid = bvalid;
  }

  @Override
  protected void onServiceConnectionLost(int reason) {
    Log.w(TAG, "onServiceConnectionLost Connection lost with error=" + reason);
    // The socket is marked invalid before the reader is told, so the reader already sees
    // isValidSocket() as false.
    mbValid = false;
    if (mDataReader != null) {
      mDataReader.onServiceConnectionLost(reason, SASapServiceSocket.this);
    }
  }
}
