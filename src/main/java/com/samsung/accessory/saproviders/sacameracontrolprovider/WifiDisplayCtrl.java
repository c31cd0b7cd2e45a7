/*
 * Controls mirroring of the phone screen to a Wi-Fi display and launches the camera app on
 * request. The constructor stores its context in a static field, so the static helpers (agent
 * request, connected-device lookup) work only after an instance has been built with a non-null
 * context. Connect, pause, resume, scan and status calls go through DisplayManager's vendor
 * methods, some by reflection, and the connection state is read as an integer from the active
 * display status. Two static Wi-Fi Direct listeners update the shared flags groupStatus and
 * phoneMirroring, and wifiDirectConnectionStatus reads phoneMirroring after a fixed wait.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;

import com.samsung.android.sdk.accessory.SAAgentV2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Wifi Display Controller class.
 */
public class WifiDisplayCtrl {
    /**
     * Shared by every instance and by the static helpers; stays null until a constructor receives
     * a non-null context, and most methods dereference it directly.
     */
    private static Context appContext;
    /**
     * Package name compared against the top activity's package in isCameraForegroundApp.
     */
    private final String CAMERA_APP = "com.sec.android.app.camera";
    /**
     * Filled asynchronously by setProviderServiceImpl; the group listener reads its peer address
     * from it.
     */
    private static ProviderServiceImpl mProviderServiceImpl = null;
    /**
     * Written by both Wi-Fi Direct listeners and returned by wifiDirectConnectionStatus; being
     * static, the last callback to run decides its value.
     */
    public static boolean phoneMirroring = false;
    /**
     * Set by getWifiDrectFrequency; a reading of -1 is stored as 0.
     */
    public static int wifiDirectFrequency = 0;


    /**
     * Reset to false at the start of every connection-info callback and set true only when this
     * device is a client in a formed group; the group listener uses it to decide whether to
     * compare the group owner's address.
     */
    public static boolean groupStatus = false;
    public WifiManager mWifiManager;
    public WifiP2pManager mWifiP2pManager = null;
    public WifiP2pManager.Channel mChannel;
    /**
     * True between a pause this class issued and the next resume or disconnect; it keeps repeated
     * pause or resume calls from reaching DisplayManager more than once.
     */
    public static boolean isPaused = false;
    /**
     * Records the last value this class wrote to the wifi_display_on setting, not a value read
     * back from the system.
     */
    public static boolean isWfdFeatureOn = false;
    public DisplayManager mDisplayManager = null;
    /**
     * Holds the launch intent only while wifiDisplayLaunchCamera runs and is set back to null at
     * its end; connectWifiDisplay starts its timer only while this is null.
     */
    Intent intentForActivity = null;

    /**
     * Non-null while the post-connect timer is pending, which stops a second timer from being
     * started.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Set through closeReopenPopupStatus; the value 1 selects the photo-mode launch when the
     * camera is already in front.
     */
    public int mCloseReopenPopup = 0;

    /**
     * With a null context the constructor returns early and every manager field stays null. In
     * that case isConnecting, isConnected and isMirroredWithOtherDevice return false instead of
     * querying the display.
     */
    public WifiDisplayCtrl(Context context) {
        Debug.logd(new Exception(), "");

        if (context == null) {
            Debug.loge(new Exception(), "appContext is not existed. So, It cannot make init.");
            return;
        }

        appContext = context;
        mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

        // The presentation display count is only logged; nothing else reads the array.
        Display[] displays = mDisplayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        Debug.logd(new Exception(), "display num:" + displays.length);
        //wifip2pmanager instance
        mWifiP2pManager  = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The channel is bound to the main looper, so the P2P listener callbacks are delivered on
        // the main thread; the null argument means no channel-loss listener is registered.
        mChannel = mWifiP2pManager.initialize(context, context.getMainLooper(), null);
    }

    public boolean isCameraForegroundApp() {
        // Reads the top activity of the most recent running task and compares its package with
        // CAMERA_APP; it returns false without a query when appContext is null.
        boolean isCamera = false;
        if (appContext != null) {
            ActivityManager am = (ActivityManager) appContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String strPackage = cn.getPackageName();
            if (CAMERA_APP.equals(strPackage)) {
                isCamera = true;
                Debug.logd(new Exception(), "isForegroundApp strPackage - " + strPackage);
            } else {
                Debug.logd(new Exception(), "isForegroundApp strPackage - " + strPackage + ", PackageName : " + appContext.getPackageName());
                isCamera = false;
            }
        }
        return isCamera;
    }

    /**
     * This is the method for getting wifi direct frequency.
     */
    public void getWifiDrectFrequency() {
        // Copies the frequency of the current Wi-Fi connection (WifiInfo reports MHz) into the
        // static field. If no WifiInfo is returned, the previous value is kept.
        Debug.logd(new Exception(), "");

        WifiInfo wifiInfo = null;

        if (appContext != null) {
            WifiManager wifiManager = null;
            wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                wifiDirectFrequency = wifiInfo.getFrequency();
            } else {
                Debug.logd(new Exception(), "wifiInfo is null");
            }
        }

        // The check also runs on a value kept from an earlier call. For example, a reading of -1
        // becomes 0, while 2437 is kept as it is.
        if (wifiDirectFrequency == -1) {
            Debug.logd(new Exception(), "Frequency get from wifiInfo is -1, set the wifiDirectFrequency as 0.");
            wifiDirectFrequency = 0;
        }
        Debug.logd(new Exception(), "wifiDirectFrequency : " + wifiDirectFrequency);
    }

    /**
     * This is the method for calling keep keyguard.
     */
    private void invokeSecureCamera() {
        // The method is looked up by reflection, so on builds without it the call only logs
        // NoSuchMethodException. It is called only from wifiDisplayLaunchCamera, before
        // startActivity, when the keyguard is secure or locked.
        Debug.logd(new Exception(), "");

        ActivityManager am = (ActivityManager) appContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        try {
            Method method = am.getClass().getMethod("semKeepKeyguardWaitingForActivityDrawn");
            method.invoke(am);
            Debug.logd(new Exception(), "call semKeepKeyguardWaitingForActivityDrawn");
        } catch (NoSuchMethodException e) {
            Debug.loge(new Exception(), "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Debug.loge(new Exception(), "IllegalAccessException");
        } catch (InvocationTargetException e) {
            Debug.loge(new Exception(), "InvocationTargetException");
        }
    }

    /**
     * This is the method for CloseReopenPopup status.
     */
    public void closeReopenPopupStatus(int popupstatus) {
        Debug.logd(new Exception(), "");
        // Only stores the value; wifiDisplayLaunchCamera reads it when the camera is already the
        // foreground app.
        mCloseReopenPopup = popupstatus;
    }

    /**
     * This is the method for launching Camera.
     */
    public void wifiDisplayLaunchCamera() {
        // The flags are chosen from the foreground state in three cases. If the camera is not in
        // front, NEW_TASK with CLEAR_TASK starts a fresh task. If it is in front and
        // mCloseReopenPopup is 1, CLEAR_TOP with NEW_TASK plus photo-mode and back-facing extras
        // is used. Otherwise SINGLE_TOP is added, so an existing top instance receives the intent
        // through onNewIntent instead of being recreated. setFlags replaces any earlier flags
        // rather than adding to them.
        Debug.logd(new Exception(), "Launch Camera start => ");

        if (intentForActivity == null) {
            intentForActivity = new Intent(Intent.ACTION_MAIN);
            Debug.logd(new Exception(), "new Intent()");
        }
        // The bundle gets only the from_watch flag and is merged into the intent's extras after
        // the flags and class are set.
        Bundle bundle = new Bundle();
        if (!isCameraForegroundApp()) {
            intentForActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Debug.logd(new Exception(), "  setFlags: " + "Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK");
        } else {
            if (mCloseReopenPopup == 1) {
                intentForActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Debug.logd(new Exception(), "  setFlags: " + "Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK");
                intentForActivity.putExtra("activity_name", "com.sec.android.app.camera.shootingmode.photo");
                intentForActivity.putExtra("camerafacing", "back");
                Debug.logd(new Exception(), " CloseReopenPopup 1");
            } else {
                intentForActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Debug.logd(new Exception(), "  setFlags: " + "Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP");
            }
        }

        intentForActivity.setClassName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera");
        Debug.logd(new Exception(), "  setClassName: " + "com.sec.android.app.camera" + ", " + "com.sec.android.app.camera.Camera");

        intentForActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        Debug.logd(new Exception(), "  addCategory: " + "CATEGORY_LAUNCHER");

        bundle.putBoolean("from_watch", true);
        intentForActivity.putExtras(bundle);
        Debug.logd(new Exception(), "  putExtras: " + "from_watch" + ", " + "true");

        // The keyguard call is made before startActivity so it applies to this launch.
        if (isSecureKeyguardLocked() || isScreenLocked()) {
            invokeSecureCamera();
        }

        // isKeyguardSecure reports that a secure lock is configured, so the isSecure extra is
        // added on such a device even while it is unlocked.
        if (isSecureKeyguardLocked()) {
            intentForActivity.putExtra("isSecure", true);
            Debug.logd(new Exception(), "  putExtras: " + "isSecure" + ", " + "true");
        }

        // Any failure to start the activity is logged and swallowed; the intent is still cleared
        // below.
        try {
            appContext.startActivity(intentForActivity);
            Debug.logd(new Exception(), "  startActivity");
        } catch (Exception e) {
            Debug.loge(new Exception(), "Activity is not found");
        }
        // Clearing the intent makes the next launch build a new Intent, so extras such as
        // activity_name do not carry over.
        intentForActivity = null;

        Debug.logd(new Exception(), "<= Launch Camera end");
    }

    /**
     * This is the method for turning on wifi display feature on Phone.
     */
    public void wifiDisplayFeatureOn() {
        // The write to the global setting can throw, for example without permission; the exception
        // is logged and isWfdFeatureOn is set to true anyway.
        Debug.logd(new Exception(), "[WifiDisplay] SEM_WIFI_DISPLAY_ON -> 1");
        try {
            Settings.Global.putInt(appContext.getContentResolver(), "wifi_display_on", 1);
        } catch (Exception e) {
            Debug.logd(new Exception(), e.toString());
        }
        isWfdFeatureOn = true;
    }

    /**
     * This is the method for initializing ProviderServiceImpl object.
     */
    static public void setProviderServiceImpl() {

        // Requests the agent only when none is cached. The result arrives later in
        // onAgentAvailable, so getProviderServiceImpl can return null right after this call.
        // onError leaves the field null, so a later call tries again.
        Debug.logw(new Exception(), "");

        if (mProviderServiceImpl == null) {
            Debug.logw(new Exception(), "mProviderServiceImpl is null, requestAgent.");
            if (appContext != null) {
                SAAgentV2.requestAgent(appContext, ProviderServiceImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
                    @Override
                    public void onAgentAvailable(SAAgentV2 agent) {
                        Debug.logd(new Exception(), "onAgentAvailable()");

                        mProviderServiceImpl = (ProviderServiceImpl) agent;

                        if (mProviderServiceImpl == null) {
                            Debug.logd(new Exception(), "===========mProviderServiceImpl is null");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Debug.logd(new Exception(), "onError");
                    }
                });
            } else {
                Debug.logw(new Exception(), "appContext is null");
            }
        } else {
            Debug.logw(new Exception(), "mProviderServiceImpl is not null");
        }
    }

    /**
     * This is the method for the current state of the device screen is on.
     */
    public boolean isScreenOn() {
        // Reports the PowerManager interactive state, which is true while the screen is on,
        // whether or not the device is locked.
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        if (pm.isInteractive()) {
            Debug.logd(new Exception(), "Screen on");
            return true;
        }
        Debug.logd(new Exception(), "Screen off");
        return false;
    }

    /**
     * This is the method for getting Secure keyguard lock state.
     */
    public boolean isSecureKeyguardLocked() {
        // True when a PIN, pattern or password is set, regardless of whether the device is locked
        // at the moment.
        KeyguardManager km = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardSecure();
    }

    /**
     * This is the method for getting Screen lock state.
     */
    public boolean isScreenLocked() {
        // True while the keyguard is showing, whether or not it is secure.
        KeyguardManager km = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();

    }

    /**
     * This is the method for turning off wifi display feature on Phone.
     */
    public void wifiDisplayFeatureOff() {
        Debug.logd(new Exception(), "wifiDisplayFeatureOff()");
        // Like wifiDisplayFeatureOn, this logs and swallows a failed write and clears
        // isWfdFeatureOn regardless.
        Debug.logd(new Exception(), "[WifiDisplay] SEM_WIFI_DISPLAY_ON -> 0");
        try {
            Settings.Global.putInt(appContext.getContentResolver(), "wifi_display_on", 0);
        } catch (Exception e) {
            Debug.logd(new Exception(), e.toString());
        }

        isWfdFeatureOn = false;
    }

    /**
     * This is the method for starting searching wifi display device.
     */
    public void startSearchWifiDisplayDevice() {
        Debug.logtemp(new Exception(), "[WifiDisplay] semStartScanWifiDisplays(1)");
        mDisplayManager.semStartScanWifiDisplays(1);
    }

    /**
     * This is the method for stopping searching wifi display device.
     */
    public void stopSearchWifiDisplayDevice() {
        Debug.logtemp(new Exception(), "[WifiDisplay] semStopScanWifiDisplays()");
        mDisplayManager.semStopScanWifiDisplays();
    }

    /**
     * This is the method for disconnecting wifi display of currently connected device.
     */
    public void disconnectWifiDisplay() {
        Debug.logtemp(new Exception(), "[WifiDisplay] semDisconnectWifiDisplay()");
        // isPaused is cleared before disconnecting so that pause and resume start from the
        // unpaused state on the next connection.
        isPaused = false;
        mDisplayManager.semDisconnectWifiDisplay();
    }

    /**
     * This is the method for pausing WifiDisplay.
     */
    public void pauseWifiDisplay() {
        Debug.logd(new Exception(), "");

        // A pause is sent only while the display is connected (state 2), and only once until
        // resumeWifiDisplay or disconnectWifiDisplay clears isPaused.
        if (!isConnected()) {
            Debug.logd(new Exception(), "wfd is not connected , can't pause");
            return;
        }
        if (!isPaused) {
            Debug.logd(new Exception(), "[WifiDisplay] semPauseWifiDisplay()");
            isPaused = true;
            mDisplayManager.semPauseWifiDisplay();
        }
    }

    /**
     * This is the method for resuming WifiDisplay.
     */
    public boolean resumeWifiDisplay() {
        Debug.logd(new Exception(), "");

        // Returns true only when a resume was actually sent; it returns false when the display is
        // not connected or is not paused.
        if (!isConnected()) {
            Debug.logd(new Exception(), "wfd is not connected , can't resume");
            return false;
        }

        if (isPaused) {
            Debug.logd(new Exception(), "[WifiDisplay] semResumeWifiDisplay()");
            isPaused = false;
            mDisplayManager.semResumeWifiDisplay();

            return true;
        }

        return false;
    }

    /**
     * This is the method for connecting wifi display of specific device.
     */
    public void connectWifiDisplay(String macAddressOfPeer) {
        // A connection is started only when the active display state is 0; for 1 or 2 it only
        // logs, and any other value falls through with no action. Both reflective paths catch
        // every exception, so a failed connect still reaches the timer below.
        Debug.logd(new Exception(), "connectWifiDisplay()");

        if (macAddressOfPeer == null) {
            Debug.logtemp(new Exception(), "macAddressOfPeer is null, return!");
            return;
        }

        int state;

        state = mDisplayManager.semGetWifiDisplayStatus()
                .getActiveDisplayState();
        Debug.logtemp(new Exception(), "[WifiDisplay] semGetWifiDisplayStatus: " + state);
        // 0: not connected, 1: connecting, 2: connected
        if (state == 0) {
            Debug.logd(new Exception(), "[WifiDisplay] DISPLAY_STATE_NOT_CONNECTED, start connection...");
            // SDK level 30 and below uses the overload taking an int and a peer address; later
            // levels build a config object and pass it to the overload that takes a config, a
            // callback and a Handler.
            if (Build.VERSION.SDK_INT <= 30) {
                try {
                    Class<?> displayManagerClass = Class.forName("android.hardware.display.DisplayManager");
                    Method connect = displayManagerClass.getDeclaredMethod("semConnectWifiDisplay", int.class, String.class);
                    connect.invoke(mDisplayManager, 15, macAddressOfPeer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Class<?> SemWifiDisplayConfigBuilder = Class.forName("android.hardware.display.SemWifiDisplayConfig$Builder");
                    // The builder receives the peer address and the same mode value as the older
                    // path before build() is invoked.
                    Object builderObj = SemWifiDisplayConfigBuilder.getDeclaredConstructor().newInstance();
                    SemWifiDisplayConfigBuilder.getDeclaredMethod("setP2pConnection", String.class).invoke(builderObj, macAddressOfPeer);
                    SemWifiDisplayConfigBuilder.getDeclaredMethod("setMode", int.class).invoke(builderObj, 15);
                    Class<?> displayManagerClass = Class.forName("android.hardware.display.DisplayManager");
                    Method connect = displayManagerClass.getDeclaredMethod("semConnectWifiDisplay",
                            Class.forName("android.hardware.display.SemWifiDisplayConfig"),
                            Class.forName("android.hardware.display.DisplayManager$SemWifiDisplayConnectionCallback"),
                            Handler.class);
                    // A null callback and a null handler are passed, so no connection result is
                    // reported back to this class.
                    connect.invoke(mDisplayManager, SemWifiDisplayConfigBuilder.getDeclaredMethod("build").invoke(builderObj), null, null);
                } catch (Exception e) {
                    Debug.loge(new Exception(), "Failed to reflect semConnectWifiDisplay " + e);
                }
            }

            Debug.logd(new Exception(), "semConnectWifiDisplay");

            if (intentForActivity == null && countDownTimer == null) {
                // A single 500 ms countdown whose only effect is logging; onFinish clears
                // countDownTimer so that a later connect can start a new one.
                countDownTimer = new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Debug.logd(new Exception(), "");
                    }

                    @Override
                    public void onFinish() {
                        if (countDownTimer != null) {
                            Debug.logtemp(new Exception(), "!!!!! startActivity() !!!!!");
                            countDownTimer = null;
                        }
                    }
                }.start();
            }
        } else if (state == 1 || state == 2) {
            Debug.logd(new Exception(), "[WifiDisplay] DISPLAY_STATE_CONNECTING or DISPLAY_STATE_CONNECTED, do nothing...");
        }
    }

    /**
     * This is the method for getting whether trying to connecting wifi display or not.
     */
    public boolean isConnecting() {
        Debug.logd(new Exception(), "");
        // Returns true for state 1 or 2, so a connected display also counts as connecting; it
        // returns false when mDisplayManager is null.
        boolean isConnecting = false;
        int state = 0;

        if (mDisplayManager == null) {
            Debug.logd(new Exception(), "mDisplayManager is null. So, It is not possible to check wifi display connecting state.");
            return isConnecting;
        }

        state = mDisplayManager.semGetWifiDisplayStatus()
                .getActiveDisplayState();
        Debug.logd(new Exception(), "[WifiDisplay] semGetWifiDisplayStatus: " + state);

        if (state == 1 || state == 2) {
            Debug.logd(new Exception(), "DISPLAY_STATE_CONNECTING or DISPLAY_STATE_CONNECTED, return ture.");
            isConnecting = true;
        }

        return isConnecting;
    }

    /**
     * This is the method for getting whether wifi display is connected or not.
     */
    public boolean isConnected() {
        Debug.logd(new Exception(), "");
        // Returns true only for state 2, unlike isConnecting, which also accepts state 1.
        boolean isConnected = false;
        int state = 0;

        if (mDisplayManager == null) {
            Debug.logd(new Exception(), "mDisplayManager is null. So, It is not possible to check wifi display connecting state.");
            return isConnected;
        }

        state = mDisplayManager.semGetWifiDisplayStatus()
                .getActiveDisplayState();
        Debug.logd(new Exception(), "[WifiDisplay] semGetWifiDisplayStatus: " + state);

        if (state == 2) {
            Debug.logd(new Exception(), "DISPLAY_STATE_CONNECTED, return ture.");
            isConnected = true;
        }

        return isConnected;
    }

    /**
     * This is the method for getting whether wifi display is mirrored with other device.
     */
    public boolean isMirroredWithOtherDevice(String macAddressOfPeer) {
        Debug.logd(new Exception(), "check the mirroring state with phone");


        if (mDisplayManager == null) {
            Debug.logd(new Exception(), "mDisplayManager is null. So, It is not possible to check wifi display connecting state.");
            return false;
        }

        if (macAddressOfPeer == null) {
            Debug.logd(new Exception(), "mac address was not send to provider yet.");
            return false;
        }

        int state = mDisplayManager.semGetWifiDisplayStatus().getActiveDisplayState();
        Debug.logd(new Exception(), "[WifiDisplay] semGetWifiDisplayStatus: " + state);

        if (state == 2) {
            Debug.logd(new Exception(), "DISPLAY_STATE_CONNECTED");
            String connectedDeviceAddress = getConnectedDeviceKey();
            if (connectedDeviceAddress != null && !connectedDeviceAddress.isEmpty()) {
                Debug.logd(new Exception(), "connected device keyvalue: " + connectedDeviceAddress);
                boolean result = (!macAddressOfPeer.equals(connectedDeviceAddress));
                if (result == true) {
                    Debug.logd(new Exception(), "mirrored to other device");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets the flags from the connection info. A client in a formed group sets groupStatus and
     * phoneMirroring to true. A device that is not the owner and has no group sets phoneMirroring
     * to false. A group owner leaves phoneMirroring unchanged for the group listener to decide. A
     * null info only logs and leaves groupStatus unchanged.
     */
    public static WifiP2pManager.ConnectionInfoListener connectionInfoListener = new WifiP2pManager.ConnectionInfoListener() {
        @Override
        public  void onConnectionInfoAvailable(WifiP2pInfo wifiP2pInfo) {
            if (wifiP2pInfo != null) {
                groupStatus = false;
                Debug.logd(new Exception(), "  GroupFormed: " + wifiP2pInfo.groupFormed + " isGroupOwner:" + wifiP2pInfo.isGroupOwner);
                if (wifiP2pInfo.isGroupOwner && wifiP2pInfo.groupFormed) {
                    Debug.logd(new Exception(), "Host");
                } else if (wifiP2pInfo.groupFormed) {
                    Debug.logd(new Exception(), "Client");
                }
                if (!wifiP2pInfo.isGroupOwner && wifiP2pInfo.groupFormed) {
                    groupStatus = true;
                    phoneMirroring = true;
                } else if (!wifiP2pInfo.isGroupOwner)  {
                    phoneMirroring = false;
                }
            } else {
                Debug.logd(new Exception(), " wifiP2pInfo: " + wifiP2pInfo);
            }
        }
    };

    /**
     * Derives phoneMirroring from the group's members, comparing addresses with the agent's peer
     * address case-insensitively. As a client in a formed group, an owner equal to that peer sets
     * false. As the owner, more than one client sets true, and a single client other than the peer
     * sets true. For example, clients [peer] give false, [peer, X] give true, [X] gives true, and
     * an empty list leaves the value unchanged.
     */
    public static WifiP2pManager.GroupInfoListener  groupInfoListener  = new WifiP2pManager.GroupInfoListener () {
        @Override
        public void onGroupInfoAvailable(WifiP2pGroup wifiP2pGroup) {
            Debug.logd(new Exception(), "");
            if (wifiP2pGroup != null) {
                int Group_length = wifiP2pGroup.getClientList().size();
                Debug.logd(new Exception(), " Client Size: " + Group_length);
                Debug.logd(new Exception(), " isGroupOwner: " + wifiP2pGroup.isGroupOwner() + " ,GroupOwner DeviceAddress" + wifiP2pGroup.getOwner().deviceAddress);
                if (groupStatus) {
                    if (wifiP2pGroup.getOwner().deviceAddress != null && wifiP2pGroup.getOwner().deviceAddress.equalsIgnoreCase(mProviderServiceImpl.getGearMacAddress())) {
                        phoneMirroring = false;
                    }
                }
                Collection<WifiP2pDevice> collection = wifiP2pGroup.getClientList();
                // The clients are copied into a list for indexed access in the loops and checks
                // below.
                ArrayList<WifiP2pDevice> clientList = new ArrayList<WifiP2pDevice>(collection);
                for (int count = 0; count < clientList.size(); count++) {
                    Debug.logd(new Exception(), " Connected Client Address: " + clientList.get(count).deviceAddress);
                }
                Debug.logd(new Exception(), " macAddress: " + mProviderServiceImpl.getGearMacAddress());
                if (wifiP2pGroup.isGroupOwner()) {
                    if (clientList.size() > 1) {
                        phoneMirroring = true;
                    } else if (clientList.size() == 1) {
                        if (!clientList.get(0).deviceAddress.equalsIgnoreCase(mProviderServiceImpl.getGearMacAddress())) {
                            Debug.logd(new Exception(), " Phone mirrored: " + Group_length);
                            phoneMirroring = true;
                        }
                    }
                }

                // This check runs whether or not this device is the owner, so a group whose only
                // client is the peer always ends with phoneMirroring false.
                if (clientList.size() == 1) {
                    if (clientList.get(0).deviceAddress.equalsIgnoreCase(mProviderServiceImpl.getGearMacAddress())) {
                        phoneMirroring = false;
                    }
                }
            } else {
                Debug.logd(new Exception(), " wifiP2pGroup: " + wifiP2pGroup);
            }
        }
    };

    /**
     * This is the method for getWifiDirectConnectionStatus.
     */
    public boolean wifiDirectConnectionStatus() {
        Debug.logd(new Exception(), "");
        // Issues both P2P requests, waits one second on the calling thread, then returns whatever
        // the listeners have stored in phoneMirroring by then, which can be a value from an
        // earlier request.
        mWifiP2pManager.requestConnectionInfo(mChannel, connectionInfoListener);
        mWifiP2pManager.requestGroupInfo(mChannel, groupInfoListener);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Debug.logd(new Exception(), "" + phoneMirroring);
        return phoneMirroring;
    }

    /**
     * This is the method for get currently connected device address
     */
    public static String getConnectedDeviceKey() {
        // Returns the active display's device address; any exception on the way, such as when
        // there is no active display, is logged and yields an empty string. Callers treat both
        // empty and null as no connected device.
        String deviceAddress = "";

        try {
            DisplayManager displayManager = (DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
            return displayManager.semGetWifiDisplayStatus().getActiveDisplay().getDeviceAddress();
        } catch (Exception e) {
            Debug.logd(new Exception(), "Failed to get connected device address");
        }
        return deviceAddress;
    }

    /**
     * This is the method for getting ProviderServiceImpl object created.
     */
    static public ProviderServiceImpl getProviderServiceImpl() {
        // Returns null until setProviderServiceImpl's request has delivered an agent.
        return mProviderServiceImpl;
    }

    public void setSreenSharingStatusPause() {
        // Both wrappers pass a fixed status code to invokeSreenSharingStatus; resume uses 6 and
        // pause uses 7.
        invokeSreenSharingStatus(7);
    }

    public void setSreenSharingStatusResume() {
        invokeSreenSharingStatus(6);
    }

    /**
     * This is the method for calling invokeSreenSharingStatus.
     */
    private void invokeSreenSharingStatus(int value) {
        Debug.logd(new Exception(), "");

        // The method is looked up by reflection; only the three reflection exceptions below are
        // caught and logged, so the call does nothing visible on builds that lack it.
        DisplayManager dm = (DisplayManager) appContext.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);

        try {
            Method method = dm.getClass().getMethod("semSetScreenSharingStatus", int.class);
            method.invoke(dm, value);
            Debug.logd(new Exception(), "call invokeSreenSharingStatus");
        } catch (NoSuchMethodException e) {
            Debug.loge(new Exception(), "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Debug.loge(new Exception(), "IllegalAccessException");
        } catch (InvocationTargetException e) {
            Debug.loge(new Exception(), "InvocationTargetException");
        }
    }
}
