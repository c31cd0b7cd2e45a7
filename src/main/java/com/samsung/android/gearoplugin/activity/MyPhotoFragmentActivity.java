/*
 * Hosts one fragment in a second-depth screen, picking its class from the "class" intent extra or
 * forcing MyPhotoList for share (SEND or SEND_MULTIPLE) intents. When the host manager is already
 * available, onCreate builds the fragment at once. Otherwise it queues a connect callback that
 * posts HM_CONNECTED, records the last device's connection status in ConnectionManager, and
 * recreates the activity. A CMListener subscribed in onCreate closes the screen on disconnection
 * or a UPS mode change. onResume backs out with a toast whenever the host manager is up but
 * ConnectionManager reports no connection.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.MyPhotoList;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

public class MyPhotoFragmentActivity extends GeneralActivity {
    /**
     * Intent extra key whose value is the fully qualified name of the fragment class to host.
     */
    public static final String CLASS_EXTRA = "class";
    BaseFragment fragment;
    private String classname;
    private Class<?> activityClass;
    private CMListener mCMListener;
    private String TAG = MyPhotoFragmentActivity.class.getSimpleName();
    /**
     * Receives the messages that the host manager connect callback posts.
     * HANDLER_GEAR_NOT_CONNECTED only acts when the current fragment is a MyPhotoList, and
     * HM_CONNECTED builds and shows a fresh fragment.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mHandler() : " + msg.what);
            switch (msg.what) {
                case HANDLER_GEAR_NOT_CONNECTED:
                    if (fragment instanceof MyPhotoList) {
                        Toast.makeText(getApplicationContext(), R.string.unable_to_connect_popup_message,
                                Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                    break;
                case HM_CONNECTED:
                    Log.d(TAG, "HM_CONNECTED");
                    loadFragment();
                    break;
            }
        }
    };
    /**
     * Message code that handleMessage tells apart from HM_CONNECTED.
     */
    private static final int HANDLER_GEAR_NOT_CONNECTED = 14;
    private String fragmentExtra;
    private static final int HM_CONNECTED = 15;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBarButtonSelectorId = R.drawable.action_bar_button_background_selector;
        // The theme is set before super.onCreate so that the base activity builds its views with
        // it.
        if ((UIUtils.compareSamsungUIConceptVersion(2016, "B") <= UIUtils.PLATFORM_UI_VER_SAME)
                && (UIUtils.compareSamsungUIConceptVersion(2016, "A") != UIUtils.PLATFORM_UI_VER_SAME)) {
            setTheme(R.style.WManagerActionBarWithCustomOverflow);
        }

        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Utilities.enableStatusBarOpenByNotification(getWindow());
        classname = getIntent().getStringExtra(CLASS_EXTRA);
        String action=getIntent().getAction();
        // Share intents override any class extra, so photos sent from other apps always open the
        // MyPhotoList fragment.
        if(action!=null &&(action.equals("android.intent.action.SEND")||action.equals("android.intent.action.SEND_MULTIPLE"))){
            classname=MyPhotoList.class.getName();
        }

        Log.i(TAG, "onCreate() - classname : " + classname);
        // The extra is read before the possible loadFragment call below, so that call passes it
        // to its fragment.
        fragmentExtra = getIntent().getStringExtra("fagmentExtra");
        // When the host manager is already available the fragment is shown here, and the block
        // below is skipped.
        if(BaseHostManagerInterface.getObject()!=null&&BaseHostManagerInterface.getObject().IsAvailable() ) {

            Log.d(TAG,"HM already connected");
           loadFragment();
        }
        else{
            connectHostManager();
        }
        // On the connectHostManager path the fragment is still null here, so it is built and shown
        // now and rebuilt later when HM_CONNECTED arrives. If loadFragment failed, this repeats it
        // with the same class name.
        if (fragment == null) {
        try {
            activityClass = loadFragmentClass(classname);
             fragment = (BaseFragment) activityClass.newInstance();
            fragment.setSecondDepth(true);
            Log.d(TAG, "onCreate() - fragmentExtra : " + fragmentExtra);
            fragment.setExtra(fragmentExtra);
            showFragment(fragment);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        }

        // The listener is registered for both plain connection events and UPS state events.
        mCMListener = new CMListener(classname);
        ConnectionManager.getInstance().subscribe(mCMListener);
        ConnectionManager.getInstance().subscribeupslistener(mCMListener);
        // Registers this activity under its fragment class name.
        ActivityStackManager.getInstance().pushActivityStack(this, classname);
    }

    /**
     * Each call builds a new fragment instance and shows it in place of the old one. Failures are
     * only printed, and fragment then keeps its previous value, which may be null.
     */
    private void loadFragment() {
        try {
            activityClass = loadFragmentClass(classname);
            fragment = (BaseFragment) activityClass.newInstance();
            fragment.setSecondDepth(true);
            Log.d(TAG, "onCreate() - fragmentExtra : " + fragmentExtra);
            fragment.setExtra(fragmentExtra);
            showFragment(fragment);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Passing false to forName defers static initialisation until newInstance runs. Classes that
     * are not BaseFragment subclasses are reported as ClassNotFoundException, so the casts in the
     * callers cannot fail.
     */
    private Class<?> loadFragmentClass(String name) throws ClassNotFoundException {
        Class<?> cls = Class.forName(name, false, getClassLoader());
        if (!BaseFragment.class.isAssignableFrom(cls)) {
            throw new ClassNotFoundException(name);
        }
        return cls;
    }
    protected void connectHostManager(){
        Log.d(TAG, " connectHostManager");
        // The callback is queued before init is called, so it is already waiting when the
        // connection completes.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                // HM_CONNECTED is queued first, so the handler reloads the fragment before it
                // handles any not-connected message.
                mHandler.sendEmptyMessage(HM_CONNECTED);
                ConnectionManager mConMgr = ConnectionManager.getInstance();
                mConMgr.init();

                // The last disconnected device's ID is looked up. If it is not connected, the
                // status is stored as false, which makes the recreated activity's onResume show
                // the toast and go back.
                String deviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(getApplicationContext(), getPackageName());
                boolean isConnected = HostManagerInterface.getInstance().isConnected(deviceId);
                Log.d(TAG, " hostManagerInterface is bound, deviceId : " + deviceId + " isConnected : " + isConnected);
                mConMgr.setConnectionStatus(isConnected);

                if(!isConnected)
                {
                    mHandler.sendEmptyMessage(HANDLER_GEAR_NOT_CONNECTED);
                }
                // The recreated activity finds the host manager available and loads its fragment
                // directly in onCreate, without registering another connect callback.
                recreate();
            }
        },0);

        HostManagerInterface.getInstance().init(this);
    }


    @Override
    protected void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        try {
            // The check runs only once the host manager is available, so a resume that is still
            // waiting for binding stays open. Any exception is printed, and the resume carries on.
            if( BaseHostManagerInterface.getObject()!=null&& BaseHostManagerInterface.getObject().IsAvailable() && !ConnectionManager.getInstance().getConnectionStatus()) {
                Toast.makeText(getApplicationContext(), R.string.unable_to_connect_popup_message,
                        Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Ends the activity on connection-loss and power-mode events. The stored class name is used
     * only in log lines.
     */
    class CMListener implements ConnectionManager.IEvents, ConnectionManager.IUPSEvents {
        private final String mClassName;

        CMListener(final String classname) {
            mClassName = classname;
        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "onDisconnected() : " + mClassName);
            finish();
        }

        @Override
        public void onReceived(final Intent intent) {
        }

        @Override
        public void onStateCanged(boolean isUPSMode) {
            Log.d(TAG, "ConnectionManager onStateCanged: " + isUPSMode);
            // The activity closes on every UPS mode change, both when entering and when leaving
            // the mode.
            finish();
        }
    }
}
