/*
 * Fetches the current watch's battery level and charging state and hands them to the view.
 * getBatteryStatus posts a runnable that asks the host manager for wearable info and re-reads the
 * ultra-power-saving flag. BatteryLevelReceiver parses the level and charging extras from a
 * broadcast and calls setBatteryIconImage. ConnectionManager connection and UPS events, and
 * screen-on broadcasts, make the view refresh. start is meant to follow construction, and
 * onDestroy undoes the subscriptions, the receivers and any pending runnable.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class BatteryStatusPresenter implements BatteryStatus.Presenter {


    private static final String TAG = BatteryStatusPresenter.class.getSimpleName();
    /**
     * Read once in the constructor from the current device's "support.battery.cardinfo" feature.
     */
    boolean isSupportBatteryUsage = false;
    private Context mContext;
    private BatteryStatus.View mView;
    /**
     * Holds the last parsed level. A broadcast without a usable level reuses it, and it is 0 until
     * the first one.
     */
    private int currentBatteryLevel = 0;
    private HostManagerInterface mHostManagerInterface;
    private BatteryLevelReceiver mBatteryLevelReceiver;
    private static final String ACTION_GET_WEARABLE_BATTERY_LEVEL = "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
    private PowerButtonReceiver mPowerButtonReceiver;

    private String mBTAddress;
    private boolean UPSMode = false;
    /**
     * new Handler() binds to the Looper of the thread that builds the presenter, so mRunnable runs
     * on that thread.
     */
    private Handler mHandler;
    ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {

        @Override
        public void onConnected() {
            mView.deviceConnected();
        }

        @Override
        public void onDisconnected() {
            // Drops any pending fetch before telling the view, so no wearable-info request is made
            // after the disconnect.
            if(mHandler != null)
                mHandler.removeCallbacks(mRunnable);
            mView.deviceDisconnected();
        }

        @Override
        public void onReceived(Intent data) {
        }
    };

    public BatteryStatusPresenter(BatteryStatus.View view, Context context) {
        mContext = context;
        mBTAddress = HostManagerUtils.getCurrentDeviceID(context);
        isSupportBatteryUsage = Utilities.isSupportFeatureWearable(mBTAddress, "support.battery.cardinfo");
        Log.i(TAG,"isSupportBatteryUsage : "+isSupportBatteryUsage);
        mHandler = new Handler();
        // When the host manager is available and the feature is supported, setup is skipped: no
        // view is stored, nothing is subscribed and no receiver is registered.
        if(HostManagerInterface.getInstance().IsAvailable()&&isSupportBatteryUsage){
            Log.i(TAG,"not going to create battery status presenter");
        }else{
            mView = view;
            mView.setPresenter(this);
            Log.i(TAG,"mBTAddress : "+ mBTAddress);
            ConnectionManager.getInstance().subscribe(mConnectionManager);
            ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
            mHostManagerInterface = HostManagerInterface.getInstance();

            if (mHostManagerInterface != null) {
                try {
                    mBatteryLevelReceiver = new BatteryLevelReceiver();
                    final IntentFilter batteryLevelIntentFilter = new IntentFilter();
                    batteryLevelIntentFilter.addAction(ACTION_GET_WEARABLE_BATTERY_LEVEL);
                    mContext.registerReceiver(mBatteryLevelReceiver,batteryLevelIntentFilter);
                } catch(NullPointerException exception ) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public void start() {
        mView.refreshBatteryStatus();
        registerPowerButton();
    }

    public void registerPowerButton(){
        // ACTION_SCREEN_ON reaches only receivers registered at runtime, so this one is registered
        // from code.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        mPowerButtonReceiver = new PowerButtonReceiver();
        mContext.registerReceiver(mPowerButtonReceiver,filter);
    }

    class PowerButtonReceiver extends BroadcastReceiver {

        public PowerButtonReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
                Log.i(TAG,"ACTION_SCREEN_ON");
                mView.refreshBatteryStatus();
            }
        }
    }

    @Override
    public void getBatteryStatus() {

        mHostManagerInterface = HostManagerInterface.getInstance();
        Log.i(TAG,"getBatteryStatus isSupportBatteryUsage: "+isSupportBatteryUsage);
        if (mHostManagerInterface != null) {
            try {

                if(mBatteryLevelReceiver == null){
                    Log.i(TAG, "getBatteryStatus mBatteryLevelReceiver is NULL so making it again and registering");
                    mBatteryLevelReceiver = new BatteryLevelReceiver();
                    final IntentFilter batteryLevelIntentFilter = new IntentFilter();
                    batteryLevelIntentFilter.addAction(ACTION_GET_WEARABLE_BATTERY_LEVEL);
                    mContext.registerReceiver(mBatteryLevelReceiver,batteryLevelIntentFilter);
                }

            } catch(NullPointerException exception ) {
                exception.printStackTrace();
            }
        }
        // mHandler is null after onDestroy, so calls made after teardown post nothing.
        if(mHandler!=null)
            mHandler.post(mRunnable);

    }

    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            Log.i(TAG,"Trying to fetch battery information isSupportBatteryUsage: "+isSupportBatteryUsage);
            mHostManagerInterface.getWearableInfo();
            // getUPSMode returns the value from the most recent run of this runnable, and false
            // before the first run.
            UPSMode = Utilities.isUltraPowerSavingMode(HostManagerUtils.getCurrentDeviceID(mContext));
        }
    };

    @Override
    public boolean getUPSMode() {
        return UPSMode;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // mPowerButtonReceiver is set only by start, so a presenter that never started skips this
        // unregister.
        if (mContext != null && mPowerButtonReceiver != null) {
            mContext.unregisterReceiver(mPowerButtonReceiver);
        }
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
        if(mHandler !=null) {
            // Removing the pending runnable and nulling the handler stops later getBatteryStatus
            // or disconnect calls from posting.
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }

        if(mBatteryLevelReceiver!=null) {
            if(mContext!=null)
                mContext.unregisterReceiver(mBatteryLevelReceiver);
        }

    }

    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        // The new state is not passed on. The view is only told to show the UPS status again.
        @Override
        public void onStateCanged(boolean state) {

            mView.showConnectedUPSStatus();
        }
    };

    @Override
    public boolean getIsSupportBatteryUsage() {
        Log.i(TAG,"inside getIsSupportBatteryUsage() "+isSupportBatteryUsage);
        return isSupportBatteryUsage;
    }

    public class BatteryLevelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "BatteryLevelReceiver:" + action);

            if (ACTION_GET_WEARABLE_BATTERY_LEVEL.equals(intent.getAction())) {

                // The extras are strings, and the literal text "null" counts as missing. With
                // batterylevel "85" and no chargingmode, the view gets (85, 0). Integer.parseInt
                // throws NumberFormatException on non-numeric text. lockStatus is only logged.
                String batteryLevel = intent.getStringExtra("batterylevel");
                String chargingMode = intent.getStringExtra("chargingmode");
                String lockStatus = intent.getStringExtra("lockstatusgear");
                int chargingState = 0;
                if (batteryLevel != null && !batteryLevel.equals("null")) {
                    currentBatteryLevel = Integer.parseInt(batteryLevel);
                }
                if (chargingMode != null && !chargingMode.equals("null")) {
                    chargingState = Integer.parseInt(chargingMode);
                }
                Log.i(TAG, "currentBatteryLevel " + currentBatteryLevel + " isCharging " + chargingState + " isGearLocked " + lockStatus);
                mView.setBatteryIconImage(currentBatteryLevel, chargingState);

            }
        }
    }
}
