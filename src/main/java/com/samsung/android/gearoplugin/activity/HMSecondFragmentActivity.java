/*
 * Hosts one BaseFragment whose class is chosen at runtime from the fully qualified name in the
 * "class" intent extra, marking it second-depth and handing it the "fagmentExtra" string. onCreate
 * subscribes a CMListener to ConnectionManager, pushes the activity onto ActivityStackManager and
 * registers a receiver for the wearable-reset broadcast, and onDestroy undoes these steps. If the
 * host manager interface is not yet available, fragment creation waits for a queued connection
 * callback. Back presses, user-leave hints and some activity-result request codes go to the hosted
 * fragment, depending on its type or the interfaces it implements. A disconnect or an update state
 * finishes the activity unless its class is excluded.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockTypeFragment;
import com.samsung.android.gearoplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.watchapps.HMManagerAppsFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsMain;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.watchface.linker.WatchfaceControlLinker;
import com.samsung.android.gearoplugin.watchface.presentation.fragment.WatchFaceManageFragment;
import com.samsung.android.gearoplugin.watchface.presenter.N_WfCustomizeFragment;
import com.samsung.android.gearoplugin.watchface.presenter.WfCustomizeFragment;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

public class HMSecondFragmentActivity extends GeneralActivity {

    /**
     * Message codes for mHandler: HANDLER_RESET_GEAR is posted by mReceiver, and
     * HANDLER_HOMEKEY_PRESSED runs the same go-home steps as the home-key branch of
     * dispatchKeyEvent.
     */
    private final static int HANDLER_RESET_GEAR = 1;
    private final static int HANDLER_HOMEKEY_PRESSED = 10;
    private Class<?> activityClass;
    /**
     * Built in onCreate from the last segment of the class name, so it stays null until then.
     */
    private String TAG = null;
    private String classname;
    private CMListener mCMListener;
    /**
     * Classes whose activity stays open on disconnect; CMListener.onDisconnected compares each
     * entry's name with this activity's class name, and duplicates are allowed.
     */
    private ArrayList<Class> mExcludedClassesForDisconnection = new ArrayList<Class>();
    public static final String CLASS_EXTRA = "class";
    private String fragmentExtra;
    /**
     * Stays null until showSecondFragment succeeds, so while creation is deferred or after
     * reflection fails every instanceof check below is false.
     */
    BaseFragment fragment;
    private String mFragmentName;
    public static boolean isReadLocally = false;
    public static boolean isSelectAllNotificationSwitchClicked = false;
    public static int notificationListCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so the value is already set while the superclass runs
        // its onCreate.
        mActionBarButtonSelectorId = R.drawable.action_bar_button_background_selector;
        super.onCreate(savedInstanceState);

        //keep the layout unchanged when the keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Utilities.enableStatusBarOpenByNotification(getWindow());

        // The intent must carry CLASS_EXTRA, or split fails on null; for "x.y.FooFragment" the
        // split on a literal dot gives mFragmentName "FooFragment" and TAG
        // "HMSecondFragmentActivity_FooFragment".
        String[] clslist = getIntent().getStringExtra(CLASS_EXTRA).split("\\.");
        mFragmentName = clslist[clslist.length - 1];
        TAG = "HMSecondFragmentActivity_" + mFragmentName;
        classname = getIntent().getStringExtra(CLASS_EXTRA);
        Log.i(TAG, "onCreate() - classname : " + classname);

        // The listener keeps the full class name so that disconnect and update handling can
        // compare against it.
        mCMListener = new CMListener(classname);
        ConnectionManager.getInstance().subscribe(mCMListener);
        ConnectionManager.getInstance().subscribeupslistener(mCMListener);
        // Paired with popActivityStack in onDestroy; the home-key path relies on this stack to
        // close every stacked activity through finishAllActivity.
        ActivityStackManager.getInstance().pushActivityStack(this, classname);

        // Register BroadcastReceiver of CommonListeners
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        // Only senders holding the given permission can deliver this broadcast, and with a null
        // scheduler onReceive runs on the main thread.
        registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        String[] fragments = getResources().getStringArray(R.array.numbersync_fragment_names);


        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {

            //  Do not create  fragment as config is changed inside the Fragment with Fragment already created
            if (savedInstanceState != null &&
                    fragments != null &&
                    ArrayUtils.contains(fragments, mFragmentName)) {
                NSLog.i(TAG, "onCreate", mFragmentName + " is already being created after config change");
            } else {
                showSecondFragment();
            }
        } else {
            // Creation is deferred until the host manager binding reports through the queued
            // callback.
            connectHostManager();
        }
        setStatusBarColor();
    }

    private void setStatusBarColor() {
        // Dark mode leaves out the light-status-bar flag so the status bar icons stay light; both
        // branches let content draw under the status bar.
        if (UIUtils.isDarkMode(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR has no effect below API 23, so those versions get a
        // plain black status bar instead.
        if (Build.VERSION.SDK_INT < 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0xFF000000);
        }
    }

    /**
     * Registered classes are checked by name on each disconnect; a null entry is skipped there.
     */
    public void addExcludedClassForDisconnection(Class temp) {
        Log.d(TAG, "addExcludedClassForDisconnection()::" + temp);
        mExcludedClassesForDisconnection.add(temp);
    }


    /**
     * classname must name a BaseFragment subclass that reflection can instantiate with a
     * no-argument constructor. The three reflection errors are only printed and no fragment is
     * shown, while a ClassCastException is not caught. The extra is read under the key
     * "fagmentExtra", spelled exactly so.
     */
    private void showSecondFragment() {
        fragmentExtra = getIntent().getStringExtra("fagmentExtra");
        try {
            activityClass = Class.forName(classname);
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

    protected void connectHostManager() {
        Log.d(TAG, " connectHostManager");
        // The callback is queued before init is called. When it fires, it initialises
        // ConnectionManager, stores whether the plugin's device is connected, and only then shows
        // the fragment.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                ConnectionManager connectionManager = ConnectionManager.getInstance();
                connectionManager.init();
                String deviceId = HostManagerUtils.getPluginDeviceId(HMSecondFragmentActivity.this.getApplicationContext());
                boolean connectionStatus = HostManagerInterface.getInstance().isConnected(deviceId);
                Log.d(TAG, " hostManagerInterface is bound, deviceId : " + deviceId + " isConnected : " + connectionStatus);
                connectionManager.setConnectionStatus(connectionStatus);
                showSecondFragment();

            }
        }, 0);
        HostManagerInterface.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
        // Runs on every start, not only on the first launch.
        HostManagerInterface.getInstance().settingSync(200, null, null, "launch");
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // If a step throws, the steps after it in this block are skipped, but the catches let the
        // handler cleanup and super.onDestroy still run.
        try {
            ConnectionManager.getInstance().unsubscribe(mCMListener);
            ConnectionManager.getInstance().unsubscribeupslistener(mCMListener);
            mCMListener = null;
            ActivityStackManager.getInstance().popActivityStack(this);

            // remove Broadcast
            unregisterReceiver(mReceiver);
        } catch (NullPointerException e) {
            Log.i(TAG, "HMSecondFragmentActivity.getInstance() is null");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "UnregisterReceiver IllegalArgumentException : mReceiver not registered");
            e.printStackTrace();
        }
        // Drops queued messages so that a pending reset message cannot open a dialog after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed() - classname : " + classname);
        // A fragment implementing IBackPressListener decides first: false stops here, true goes on
        // to the default back action. ClockTypeFragment and WfCustomizeFragment get no default
        // action even on true. A null fragment or any other type gets the default back action
        // directly.
        if (fragment instanceof IBackPressListener) {
            boolean isFinish = ((IBackPressListener) fragment).onBackPressed();
            Log.d(TAG, "isFinish : " + isFinish);
            if (isFinish) {
                if (fragment instanceof ClockTypeFragment || fragment instanceof WfCustomizeFragment) {
                    Log.d(TAG, "onBackPressed() - ClockTypeFragment instance.");
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                // Acts once, on key down: it notifies the wearable when the find-my-wearable
                // screen is shown, sends the stealth-shutdown broadcast, opens the home screen and
                // finishes every stacked activity. The event still goes on to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (HMFindMyWearableActivity.class.getName().equals(classname)) {
                        HostManagerInterface.getInstance().sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(this), 5008, "180");
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                    sendBroadcast(intent);
                    Intent it = new Intent(Intent.ACTION_MAIN);
                    it.addCategory(Intent.CATEGORY_HOME);
                    startActivity(it);
                    ActivityStackManager.getInstance().finishAllActivity();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Log.d(TAG, "gearoplugin MENU key pressed!!");
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Posts a message instead of showing the dialog directly, so the dialog opens from mHandler
     * and onDestroy can drop a pending request.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent.getAction())) {
                Message showGearResetPopup = mHandler.obtainMessage(HANDLER_RESET_GEAR);
                mHandler.sendMessage(showGearResetPopup);
            }
        }
    };

    /**
     * A Handler built with no Looper argument binds to the creating thread's looper, here the main
     * thread that initialises the activity's fields.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            Log.i(TAG, "CM::mHandler() : " + m.what);
            switch (m.what) {
                case HANDLER_RESET_GEAR:
                    Log.i(TAG, "CM::mResetGearHandler() : " + m.what);
                    showGearResetPopup();
                    break;

                case HANDLER_HOMEKEY_PRESSED:
                    if (HMFindMyWearableActivity.class.getName().equals(classname)) {
                        HostManagerInterface.getInstance().sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(getApplicationContext()), 5008, "180");
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                    sendBroadcast(intent);
                    Intent it = new Intent(Intent.ACTION_MAIN);
                    it.addCategory(Intent.CATEGORY_HOME);
                    startActivity(it);
                    ActivityStackManager.getInstance().finishAllActivity();
                    break;
            }
        }
    };

    /**
     * Inner class, so its callbacks read the activity's fragment and exclusion list and can call
     * finish on it.
     */
    class CMListener implements ConnectionManager.IEvents, ConnectionManager.IUPSEvents {

        private final String mClassName;

        CMListener(String curClassName) {
            mClassName = curClassName;
        }


        @Override
        public void onDisconnected() {
            Log.d(TAG, "onDisconnected()::" + mClassName);
            boolean isExcluded = false;
            // The first entry whose name matches stops the loop and keeps the activity open.
            for (Class temp : mExcludedClassesForDisconnection) {
                Log.d(TAG, "onDisconnected()::skip finish() : temp = " + temp);
                if (temp != null && temp.getName().equals(mClassName)) {
                    isExcluded = true;
                    break;
                }
            }
            if (isExcluded) {
                return; // exit without finish();
            } else {
                Log.d(TAG, "onDisconnected()::finish the activity");
                // SettingsMain is told about the disconnect before the activity finishes.
                if (fragment instanceof SettingsMain) {
                    ((SettingsMain) fragment).onDeviceDisconnected();
                }
                finish();
            }
        }

        @Override
        public void onStateCanged(boolean isUpdating) {
            Log.d(TAG, "ConnectionManager onStateCanged: " + isUpdating);
            // Finish this activity On Application Update State when the activity is not Account and Backup Fragment
            if (isUpdating) {
                if (!HMAccountAndBackupFragment.class.getName().equals(mClassName)) {
                    finish();
                }
            }
        }

        /**
         * Incoming intents and connect events need no action here.
         */
        @Override
        public void onReceived(Intent intent) {

        }

        @Override
        public void onConnected() {

        }
    }

    private void showGearResetPopup() {

        Log.i(TAG, "showGearResetPopup()");

        final CommonDialog commonDialog = new CommonDialog(this, 0, 0, 1);

        commonDialog.createDialog();
        commonDialog.setMessage(getString(R.string.bnr_reset_your_watch));
        // Only the OK button gets a listener here: it sends a message through sendJSONDataFromUHM
        // with no device id and then dismisses the dialog.
        commonDialog.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "CM::Reset send Json message for Gear reset");
                HostManagerInterface.getInstance().sendJSONDataFromUHM(null, 5016, null);
                commonDialog.dismiss();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        HostManagerInterface.getInstance().HMlogging(TAG, "SCS::onActivityResult::requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Request codes are routed by value. 5001 is only logged. 9000 goes to
        // WatchfaceControlLinker together with the current fragment, which may be null. 9001, 3001
        // and 2911 reach the fragment only when it is of the matching type, and any other code is
        // only logged.
        if (requestCode == 5001) {
            HostManagerInterface.getInstance().HMlogging(TAG, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP");

            if (resultCode == RESULT_OK) {
                HostManagerInterface.getInstance().HMlogging(TAG, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::OK");
            } else if (resultCode == RESULT_CANCELED) {
                HostManagerInterface.getInstance().HMlogging(TAG, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::CANCELED");
            }
        } else if (requestCode == 9000) {
            Log.d(TAG, "onActivityResult()");
            WatchfaceControlLinker.onActivityResult(fragment, requestCode, resultCode, data);
        } else if (requestCode == 9001) {
            Log.d(TAG, "onActivityResult()");
            if (fragment instanceof HMManagerAppsFragment)
                fragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 3001) {
            if (fragment instanceof N_WfCustomizeFragment)
                fragment.onActivityResult(requestCode, resultCode, data);

        } else if (requestCode == 2911) {
            if (fragment instanceof WatchFaceManageFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onUserLeaveHint() {
        Log.d(TAG, "onUserLeaveHint()");
        // Fragments implementing IUserLeaveListener hear about the hint before the superclass
        // handles it.
        if (fragment instanceof IUserLeaveListener) {
            ((IUserLeaveListener) fragment).onUserLeaveHint();
        }
        super.onUserLeaveHint();
    }

}
