/*
 * Tracks whether the host is connected to a wearable and passes each change on to three kinds of
 * subscribers: plain Handlers, IEvents listeners and IUPSEvents listeners. Events come in two
 * ways: messages that HostManagerInterface posts to the two Handlers installed by init(), and
 * broadcasts caught by the two receivers that init() registers. Every path ends in
 * sendAllCMHandler or one of the notify methods. These loop over a Hashtable used as a set and
 * update the shared isConnectedToGear flag. init() must run before any event can arrive, and
 * destroy() undoes what init() set up.
 */
package com.samsung.android.gearoplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;

import java.util.Hashtable;

/**
 * A process-wide single instance, reached only through getInstance(); the constructor is private.
 */
public class ConnectionManager {
  private static final String TAG = "GearOPlugin::" + "ConnectionManager";
  
  /**
   * Handles the two power-saving broadcasts, on maps to true and off to false, and passes the
   * result to the UPS listeners through notifyStateChanged; any other action is ignored.
   */
  private final BroadcastReceiver mPowerSavingModeReceiver = new BroadcastReceiver() {
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(ConnectionManager.TAG, "PowerSavingModeReceiver: " + action);
        if ("com.samsung.android.gearoplugin.wearable.upsmode".equals(action)) {
          ConnectionManager.this.notifyStateChanged(true);
        } else if ("com.samsung.android.gearoplugin.wearable.upsmode_off".equals(action)) {
          ConnectionManager.this.notifyStateChanged(false);
        } 
      }
    };
  
  /**
   * Only the keys matter, because every value stored is true, so a handler added twice is kept
   * once. Hashtable refuses null keys, which is why addCMHandler and removeCMHandler skip null.
   */
  private final Hashtable<Handler, Boolean> mCMHandler = new Hashtable<Handler, Boolean>();
  
  /**
   * init() installs this one Handler as both the bond-state listener and the connect listener. Its
   * no-argument constructor ties it to the looper of the thread whose first getInstance() call
   * built the singleton, so handleMessage runs on that thread.
   */
  private final Handler mCMBondStateChangedSetupListener = new Handler() {
      public void handleMessage(Message message) {
        Log.w(ConnectionManager.TAG, "CM:: mCMBondStateChangedSetupListener = " + message.what);
        switch (message.what) {
          // Codes 4005 and 4006 take the same path: subscribed handlers get state 1, which sets
          // the flag to true, and then the IEvents listeners get onConnected.
          case 4005:
          case 4006:
            ConnectionManager.this.sendAllCMHandler(1);
            ConnectionManager.this.notifyConnected();
            break;
          case 100:
            // Connection state change reported for a device
            String address = message.getData().getString("BTAddress");
            // Type and state are saved before the address is checked, so getLastChangedType and
            // getLastConnState report the latest message for any device, not only the current one.
            ConnectionManager.this.mLastChangedType = message.getData().getInt("type");
            ConnectionManager.this.mLastConnState = message.getData().getInt("state");
            Context context = HostManagerApplication.getAppContext();
            // A state of -1 deletes the registry rows for the reported address, whether or not it
            // is the current device.
            if (ConnectionManager.this.mLastConnState == -1) {
              HostManagerInterface.getInstance().HMlogging(ConnectionManager.TAG, "CM:: BT is unpaired, remove data from uhmDB");
              (new RegistryDbManagerWithProvider()).deleteDeviceRegistryDataDeviceID(address, context);
            } 
            // Only a report for the current device with type 6 or 0 reaches subscribers. Any other
            // report ends at the break with nothing sent beyond the saved fields.
            if (TextUtils.equals(HostManagerUtils.getCurrentDeviceID(context), address) && (ConnectionManager.this.mLastChangedType == 6 || ConnectionManager.this.mLastChangedType == 0)) {
              ConnectionManager.this.sendAllCMHandler(ConnectionManager.this.mLastConnState);
              // Example: current device, type 0, state 1 gives handlers a message with what=1,
              // sets the flag to true and adds one to the app-rating count. Type 6 with state 1
              // does the same except for the count.
              if (ConnectionManager.this.mLastChangedType == 0 && ConnectionManager.this.mLastConnState == 1)
                AppRatingSettings.addCount(HostManagerApplication.getAppContext(), 1, false); 
              // State 3 also sends onDisconnected to the IEvents listeners. sendAllCMHandler has
              // already set the flag to false because 3 is not 1.
              if (ConnectionManager.this.mLastConnState == 3) {
                ConnectionManager.this.notifyDisconnected();
              } 
              break;
            } 
            break;
        } 
      }
    };
  
  /**
   * Handles the connection broadcasts. A connect broadcast acts like messages 4005/4006, both
   * reset actions go to notifyReceived (which also clears the flag), and a disconnect calls
   * notifyDisconnected without messaging the Handlers.
   */
  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.samsung.android.app.watchmanager.widget.SAPCONNECT".equals(action)) {
          HostManagerInterface.getInstance().HMlogging(ConnectionManager.TAG, "CM::ACTION_SAP_CONNECTED");
          ConnectionManager.this.sendAllCMHandler(1);
          ConnectionManager.this.notifyConnected();
        } else if ("android.intent.watchmanager.action.RESET_GEAR_RECONNECT".equals(action)) {
          HostManagerInterface.getInstance().HMlogging(ConnectionManager.TAG, "CM::ACTION_WRONG_CONNECTION_RESET_GEAR_RECONNECT");
          ConnectionManager.this.notifyReceived(intent);
        } else if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(action)) {
          HostManagerInterface.getInstance().HMlogging(ConnectionManager.TAG, "CM::ACTION_WEARABLE_RESET_NEEDED");
          ConnectionManager.this.notifyReceived(intent);
        } else if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED".equals(action)) {
          HostManagerInterface.getInstance().HMlogging(ConnectionManager.TAG, "CM::ACTION_WEARABLE_DEVICE_DISCONNECTED");
          ConnectionManager.this.notifyDisconnected();
        } 
      }
    };
  
  /**
   * Holds the IEvents subscribers, used as a set like mCMHandler and filled by subscribe().
   */
  private final Hashtable<IEvents, Boolean> mListeners = new Hashtable<IEvents, Boolean>();
  
  /**
   * Holds the IUPSEvents subscribers, used as a set and filled by subscribeupslistener().
   */
  private final Hashtable<IUPSEvents, Boolean> mUPSListeners = new Hashtable<IUPSEvents, Boolean>();
  
  /**
   * init() installs this as the UPS handler listener. Only message 4025 is acted on, and every
   * message still goes to the base Handler at the end.
   */
  private final Handler mUPSModeHandler = new Handler() {
      public void handleMessage(Message message) {
        HostManagerInterface.getInstance().HMlogging(ConnectionManager.TAG, "mUPSModeHandler ..");
        if (message.what == 4025) {
          HostManagerInterface.getInstance().HMlogging(ConnectionManager.TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE");
          int i = message.getData().getInt("state");
          // Mode 0 is Context.MODE_PRIVATE, and apply() writes to disk in the background. The
          // state is saved as text so that other readers of this preference file can get it back.
          SharedPreferences.Editor editor = HostManagerApplication.getAppContext().getSharedPreferences("bnr_hm_shared_preference", 0).edit();
          editor.putString("ups_mode_status_pref", String.valueOf(i));
          editor.apply();
          // Example: state 2 saves "2" and notifies listeners with true. State 1, or a missing key
          // (getInt returns 0), saves "1" or "0" and notifies with false.
          boolean enabled = (i == 2) ? true : false;
          ConnectionManager.this.notifyStateChanged(enabled);
        } 
        super.handleMessage(message);
      }
    };
  
  /**
   * Set to -1 until the first message 100 arrives, and after that holds the type from the latest
   * one.
   */
  private int mLastChangedType = -1;
  
  /**
   * Set to -1 until the first message 100 arrives. -1 is also the value that message uses to mean
   * unpaired.
   */
  private int mLastConnState = -1;
  
  /**
   * sendAllCMHandler, the notify methods and setConnectionStatus all write this flag. The last one
   * to run decides what getConnectionStatus returns.
   */
  private boolean isConnectedToGear = false;
  
  private ConnectionManager() {}
  
  /**
   * Logs each IEvents subscriber. Like the notify loops, it catches any error so that logging
   * never reaches the caller.
   */
  private void debug() {
    Log.i(TAG, "***** debug start *****");
    try {
      for (IEvents events : this.mListeners.keySet()) {
        Log.i(TAG, "item [" + events + "]");
      } 
    } catch (NoSuchMethodError noSuchMethodError) {
      Log.i(TAG, "NoSuchMethodError - " + noSuchMethodError.toString());
    } catch (Exception exception) {
      Log.i(TAG, "Exception - " + exception.toString());
    } 
    Log.i(TAG, "***** debug end *****");
  }
  
  /**
   * Logs each IUPSEvents subscriber, called after each UPS subscribe or unsubscribe.
   */
  private void debugUPS() {
    Log.i(TAG, "debugUPS start");
    try {
      for (IUPSEvents events : this.mUPSListeners.keySet()) {
        Log.i(TAG, "item [" + events + "]");
      } 
    } catch (NoSuchMethodError noSuchMethodError) {
      Log.i(TAG, "NoSuchMethodError - " + noSuchMethodError.toString());
    } catch (Exception exception) {
      Log.i(TAG, "Exception - " + exception.toString());
    } 
    Log.i(TAG, "debugUPS end");
  }
  
  /**
   * The holder class is first loaded on this call, and class loading builds the instance exactly
   * once even if several threads call at the same moment.
   */
  public static ConnectionManager getInstance() {
    return ConnectionManagerHolder.instance;
  }
  
  /**
   * Sets the flag from the state first, so a send that fails still leaves the flag updated. This
   * method takes no lock, unlike the notify methods.
   */
  private void sendAllCMHandler(int state) {
    this.isConnectedToGear = (state == 1);
    try {
      for (Handler handler : this.mCMHandler.keySet()) {
        // The message's what field carries the state and there is no payload. Each handler gets it
        // on its own looper, after this call returns.
        handler.sendEmptyMessage(state); 
      } 
    } catch (NoSuchMethodError noSuchMethodError) {
      Log.i(TAG, "NoSuchMethodError - " + noSuchMethodError.toString());
    } catch (Exception exception) {
      Log.i(TAG, "Exception - " + exception.toString());
    } 
  }
  
  /**
   * A null handler is ignored.
   */
  public void addCMHandler(Handler handler) {
    HostManagerInterface.getInstance().HMlogging(TAG, "CM:: addCMHandler() handler = " + handler);
    if (handler != null)
      this.mCMHandler.put(handler, Boolean.valueOf(true)); 
  }
  
  /**
   * Logs the current IEvents subscribers, then clears the three HostManagerInterface hooks and
   * unregisters both receivers. The subscriber tables are left unchanged.
   */
  public void destroy() {
    HostManagerInterface.getInstance().HMlogging(TAG, "CM:: destroy()");
    HostManagerInterface.getInstance().HMlogging(TAG, "***** event listeners before destroy() ***** ");
    try {
      for (IEvents events : this.mListeners.keySet()) {
        HostManagerInterface.getInstance().HMlogging(TAG, "item [" + events + "]");
      } 
    } catch (NoSuchMethodError noSuchMethodError) {
      Log.i(TAG, "NoSuchMethodError - " + noSuchMethodError.toString());
    } catch (Exception exception) {
      Log.i(TAG, "Exception - " + exception.toString());
    } 
    HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);
    HostManagerInterface.getInstance().setConnectListener(null);
    HostManagerInterface.getInstance().setUPSHandlerListener(null);
    try {
      // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
      // for example when destroy runs without init or runs twice. Each call is caught separately
      // so that the second one still runs.
      HostManagerApplication.getAppContext().unregisterReceiver(this.mReceiver);
    } catch (IllegalArgumentException illegalArgumentException) {
      illegalArgumentException.printStackTrace();
    } 
    try {
      HostManagerApplication.getAppContext().unregisterReceiver(this.mPowerSavingModeReceiver);
    } catch (IllegalArgumentException illegalArgumentException) {
      illegalArgumentException.printStackTrace();
    } 
  }
  
  /**
   * Returns the type from the latest message 100, or -1 if none has arrived.
   */
  public int getLastChangedType() {
    return this.mLastChangedType;
  }
  
  /**
   * Returns the state from the latest message 100, or -1 if none has arrived or the device was
   * unpaired.
   */
  public int getLastConnState() {
    return this.mLastConnState;
  }
  
  public boolean getConnectionStatus() {
    return this.isConnectedToGear;
  }
  
  /**
   * Hooks the two Handlers into HostManagerInterface, then registers both receivers on the
   * application context. This must happen before any connect or UPS event can reach subscribers.
   */
  public void init() {
    HostManagerInterface.getInstance().HMlogging(TAG, "CM:: init()");
    HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(this.mCMBondStateChangedSetupListener);
    HostManagerInterface.getInstance().setConnectListener(this.mCMBondStateChangedSetupListener);
    HostManagerInterface.getInstance().setUPSHandlerListener(this.mUPSModeHandler);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
    intentFilter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
    intentFilter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
    intentFilter.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
    // The permission argument means only senders that hold that permission can deliver these
    // broadcasts. A null scheduler sends onReceive to the main thread.
    HostManagerApplication.getAppContext().registerReceiver(this.mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    IntentFilter intentFilter1 = new IntentFilter();
    intentFilter1.addAction("com.samsung.android.gearoplugin.wearable.upsmode");
    intentFilter1.addAction("com.samsung.android.gearoplugin.wearable.upsmode_off");
    HostManagerApplication.getAppContext().registerReceiver(this.mPowerSavingModeReceiver, intentFilter1, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
  }
  
  /**
   * Runs under the instance lock, so subscribe and unsubscribe calls from other threads wait until
   * all listeners have been called. An exception from one listener is logged and ends the loop, so
   * listeners after it in the table are not called.
   */
  private synchronized void notifyConnected() {
    HostManagerInterface.getInstance().HMlogging(TAG, "CM:: notifyConnected()");
    this.isConnectedToGear = true;
    try {
      for (IEvents events : this.mListeners.keySet()) {
        events.onConnected();
      } 
    } catch (NoSuchMethodError noSuchMethodError) {
      Log.i(TAG, "NoSuchMethodError - " + noSuchMethodError.toString());
    } catch (Exception exception) {
      Log.i(TAG, "Exception - " + exception.toString());
    } 
  }
  
  /**
   * Clears the flag before calling the listeners, so a listener that reads getConnectionStatus
   * sees false.
   */
  private synchronized void notifyDisconnected() {
    HostManagerInterface.getInstance().HMlogging(TAG, "CM:: notifyDisconnected()");
    this.isConnectedToGear = false;
    try {
      for (IEvents events : this.mListeners.keySet()) {
        events.onDisconnected();
      } 
    } catch (NoSuchMethodError noSuchMethodError) {
      Log.i(TAG, "NoSuchMethodError - " + noSuchMethodError.toString());
    } catch (Exception exception) {
      Log.i(TAG, "Exception - " + exception.toString());
    } 
  }
  
  /**
   * Both reset broadcasts end here. The flag is cleared, and each listener gets the intent so it
   * can check the action itself.
   */
  private synchronized void notifyReceived(Intent intent) {
    HostManagerInterface.getInstance().HMlogging(TAG, "notifyReceived()");
    this.isConnectedToGear = false;
    try {
      for (IEvents events : this.mListeners.keySet()) {
        events.onReceived(intent);
      } 
    } catch (NoSuchMethodError noSuchMethodError) {
      Log.i(TAG, "NoSuchMethodError - " + noSuchMethodError.toString());
    } catch (Exception exception) {
      Log.i(TAG, "Exception - " + exception.toString());
    } 
  }
  
  /**
   * Does not change the connection flag, because only UPS listeners are told. The size is logged
   * first so a call with no listeners can still be seen in the log.
   */
  private synchronized void notifyStateChanged(boolean enabled) {
    HostManagerInterface.getInstance().HMlogging(TAG, "notifyStateChanged()");
    Log.i(TAG, "notifyStateChanged, size [" + this.mUPSListeners.size() + "]");
    try {
      for (IUPSEvents events : this.mUPSListeners.keySet()) {
        events.onStateCanged(enabled);
        Log.i(TAG, "notifyStateChanged, inside listener");
      } 
    } catch (NoSuchMethodError noSuchMethodError) {
      Log.i(TAG, "NoSuchMethodError - " + noSuchMethodError.toString());
    } catch (Exception exception) {
      Log.i(TAG, "Exception - " + exception.toString());
    } 
  }
  
  /**
   * Null is skipped before remove is called, since Hashtable.remove(null) throws
   * NullPointerException.
   */
  public void removeCMHandler(Handler handler) {
    HostManagerInterface.getInstance().HMlogging(TAG, "CM:: removeCMHandler() handler = " + handler);
    if (handler != null)
      try {
        this.mCMHandler.remove(handler);
      } catch (NullPointerException nullPointerException) {
        nullPointerException.printStackTrace();
      }  
  }
  
  /**
   * Sets the flag directly without telling any subscriber. The next event will overwrite it.
   */
  public void setConnectionStatus(boolean isConnectedToGear) {
    Log.i(TAG, "CM::setConnectionStatus(), status [" + isConnectedToGear + "]");
    this.isConnectedToGear = isConnectedToGear;
  }
  
  /**
   * Null is ignored, and adding the same listener twice keeps one entry. Waits for any notify loop
   * that is running to finish first.
   */
  public synchronized void subscribe(IEvents events) {
    HostManagerInterface.getInstance().HMlogging(TAG, "subscribe [" + events + "]");
    if (events != null)
      this.mListeners.put(events, Boolean.valueOf(true)); 
    Log.i(TAG, "subscribe, size [" + this.mListeners.size() + "]");
    debug();
  }
  
  /**
   * Works like subscribe() but for UPS listeners. Only notifyStateChanged calls these listeners.
   */
  public synchronized void subscribeupslistener(IUPSEvents events) {
    Log.i(TAG, "subscribeupslistener [" + events + "]");
    if (events != null)
      this.mUPSListeners.put(events, Boolean.valueOf(true)); 
    Log.i(TAG, "subscribeupslistener, size [" + this.mUPSListeners.size() + "]");
    debugUPS();
  }
  
  /**
   * Waits for any notify loop that is running to finish. Removing a listener that is not present
   * only logs the unchanged size.
   */
  public synchronized void unsubscribe(IEvents events) {
    HostManagerInterface.getInstance().HMlogging(TAG, "unsubscribe [" + events + "]");
    if (events != null)
      try {
        this.mListeners.remove(events);
      } catch (NullPointerException nullPointerException) {
        nullPointerException.printStackTrace();
      }  
    Log.i(TAG, "unsubscribe, size [" + this.mListeners.size() + "]");
    debug();
  }
  
  /**
   * Works like unsubscribe() but for the UPS listener table.
   */
  public synchronized void unsubscribeupslistener(IUPSEvents events) {
    Log.i(TAG, "unsubscribeupslistener [" + events + "]");
    if (events != null)
      try {
        this.mUPSListeners.remove(events);
      } catch (NullPointerException nullPointerException) {
        nullPointerException.printStackTrace();
      }  
    Log.i(TAG, "unsubscribeupslistener, size [" + this.mUPSListeners.size() + "]");
    debugUPS();
  }
  
  /**
   * Holds the single instance. It is created the first time this class is used, which happens in
   * getInstance().
   */
  private static class ConnectionManagerHolder {
    static ConnectionManager instance = new ConnectionManager();
  }
  
  /**
   * Receives connection events. onReceived is given the reset intents with the connection flag
   * already cleared.
   */
  public static interface IEvents {
    void onConnected();
    
    void onDisconnected();
    
    void onReceived(Intent intent);
  }
  
  /**
   * Receives power-saving mode changes, from broadcasts or from message 4025.
   */
  public static interface IUPSEvents {
    void onStateCanged(boolean enabled);
  }
}
