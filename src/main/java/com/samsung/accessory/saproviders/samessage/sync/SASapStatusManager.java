/*
 * Holds one process-wide connection state and tells registered listeners when it changes.
 * updateState ignores a repeat of the current value, so listeners hear of each change once. Both
 * failure states map to onConnectionFailed, while STATE_UNKNOWN and other values notify no one. A
 * listener is added only once, and if the state is already connected it gets onConnected at once.
 */
package com.samsung.accessory.saproviders.samessage.sync;

import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.util.ArrayList;

public class SASapStatusManager {

  public static final String TAG = "GM/SapStatusManager";
  public static final int STATE_DISCONNECTED = 0;
  public static final int STATE_CONNECTED = 1;
  public static final int STATE_CONNECTION_FAILED = 2;
  public static final int STATE_CONNECTION_FAILED_NO_PROVIDER = 3;
  public static final int STATE_UNKNOWN = -1;

  /**
   * Starts unknown, so the first updateState with any listed state notifies listeners.
   */
  private static int mCurrentState = STATE_UNKNOWN;

  /**
   * Notified in registration order; contains uses equals, so an equal listener is kept once.
   */
  private static ArrayList<SAPStateListener> mSAPStateListers = new ArrayList<SAPStateListener>();

  public interface SAPStateListener {
    public void onConnected();
    public void onConnectionFailed();
    public void onDisconnected();
  }

  private SASapStatusManager() {}

  public static void updateState(int state) {
    Log.d(TAG, "updateState mCurrentState = " + mCurrentState + " state = " + state);
    // Example: CONNECTED twice notifies once, but CONNECTION_FAILED then
    // CONNECTION_FAILED_NO_PROVIDER calls onConnectionFailed twice because the values differ.
    if (mCurrentState != state) {
      mCurrentState = state;
      notifySAPStateListeners(state);
    }
  }

  public static int getCurrentState() {
    Log.d(TAG, "current status = " + mCurrentState);
    return mCurrentState;
  }

  private static void notifySAPStateListeners(int state) {
    switch (state) {
    case STATE_CONNECTED: {
      Log.d(TAG, "updateStatus got called : STATE_CONNECTED");
      for (SAPStateListener listeners : mSAPStateListers) {
        listeners.onConnected();
      }
    } break;
    // Empty case falls through, so both failure codes run the same branch.
    case STATE_CONNECTION_FAILED: ;
    case STATE_CONNECTION_FAILED_NO_PROVIDER: {
      Log.d(TAG, "updateStatus got called : STATE_CONNECTION_FAILED");
      for (SAPStateListener listeners : mSAPStateListers) {
        listeners.onConnectionFailed();
      }
    } break;
    case STATE_DISCONNECTED: {
      Log.d(TAG, "updateStatus got called : STATE_DISCONNECTED");
      for (SAPStateListener listeners : mSAPStateListers) {
        listeners.onDisconnected();
      }
    } break;
    // STATE_UNKNOWN and unlisted values are stored by updateState without any callback.
    default:
      break;
    }
  }

  public static void registerStateListener(SAPStateListener listener) {
    Log.d(TAG, "registerStateListener (" + mSAPStateListers.size());
    if (!mSAPStateListers.contains(listener)) {
      mSAPStateListers.add(listener);
      Log.d(TAG,"add listener +"+listener);
      // A newly added listener gets an immediate onConnected when already connected; only the
      // new listener is notified.
      if (mCurrentState == STATE_CONNECTED) {
        listener.onConnected();
      }
    }
  }
}
