/*
 * Sends connect and disconnect requests for a watch device to IUHostManager.manageConnectionInfo,
 * each with a reason code, and reads the socket that JSONSender holds for a device to report its
 * transport type and init state. The nested receiver turns broadcasts into these calls:
 * disconnect, connect (starting the host manager service first when it is not valid), auto switch
 * (an activity launch or background work in the companion package) and a silent disconnect request
 * sent as JSON. All connection-type queries go through getSocketByDeviceId, so they depend on
 * JSONSender already holding a socket for the device. mHMConnType is static state that
 * setHostManagerConnectionType writes and isGearFirstConnection reads.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;

import java.util.Set;

import org.json.JSONObject;

public class SAPHolder {
    private static final String TAG = SAPHolder.class.getSimpleName();
    public static boolean isLogOutState = false;
    public static final String WATCHMANAGER_CLASS_NAME = "com.samsung.android.app.watchmanager.setupwizard.SetupWizardWelcomeActivity";

    /**
     * Reason codes passed to manageConnectionInfo; the one-argument disconnectDevice always uses
     * DISCONNECT_FROM_DEVICELIST.
     */
    public static final int DISCONNECT_FROM_HMCONNECT = 1;
    public static final int DISCONNECT_FROM_DEVICELIST = 2;
    public static final int DISCONNECT_FROM_UPDATE = 3;

    /**
     * Per-instance flag, unlike the static members around it; it is set and read only through the
     * accessor pair below.
     */
    private boolean mIsEulaPassedDevice = false;

    public void setIsEulaPassed(boolean field){
        mIsEulaPassedDevice = field;
    }

    public boolean getIsEulaPassed(){
        return mIsEulaPassedDevice;
    }

    /**
     * Passes the reason unchanged to manageConnectionInfo. A RemoteException from the host manager
     * binder is printed and swallowed, so callers get no sign of failure.
     */
    public static void disconnectDevice(String deviceId, int reason){
        HMLog.d(TAG, "disconnectDevice()::" + deviceId);
        try {
            IUHostManager.getInstance().manageConnectionInfo(deviceId, reason);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default disconnect path, which the receiver uses when a disconnect broadcast carries no
     * reason extra.
     */
    public static void disconnectDevice(String deviceId){
        disconnectDevice(deviceId, DISCONNECT_FROM_DEVICELIST);
    }

    /**
     * Same call as disconnectDevice but with code 9, which the receiver uses for disconnect
     * reasons 1 and 2.
     */
    public static void disconnectDeviceSwitch(String deviceId){
        HMLog.d(TAG, "disconnectDeviceSwitch()::" + deviceId);
        try {
            IUHostManager.getInstance().manageConnectionInfo(deviceId, 9);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects by calling manageConnectionInfo with code 1, the same value as
     * DISCONNECT_FROM_HMCONNECT; errors are only printed.
     */
    public static void connectDevice(String deviceId){
        HMLog.d(TAG, "AutoSwitch::connectDevice()::" + deviceId);
        try {
            IUHostManager.getInstance().manageConnectionInfo(deviceId, 1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
 /**
  * Handles connect, disconnect, auto switch and background update broadcasts by comparing the
  * action string. For any other action it only logs and captures the device address.
  */
 public static class ExternalDisconnectListener extends BroadcastReceiver {
        public static final String ACTION_HM_REQUEST_DISCONNECT = "com.samsung.android.watchmanager.ACTION_HM_REQUEST_DISCONNECT";
        public static final String ACTION_HM_REQUEST_CONNECT = "com.samsung.android.watchmanager.ACTION_HM_REQUEST_CONNECT";
        public static final String ACTION_AUTO_SWITCH_REQUEST = "com.samsung.android.hostmanager.ACTION_AUTO_SWITCH_REQUEST";
        private static final String ACTION_START_BACKGROUND_AUTOSWITCH = "com.samsung.uhm.action.AUTO_SWITCH";
        private static final String ACTION_NOTIFY_AUTO_SWITCH = "com.samsung.android.gearoplugin.NOTIFY_AUTO_SWITCH";
        public static final String ACTION_CHECK_SUPPORT_BACKGROUND_UPDATE = "com.samsung.android.watchmanager.ACTION_CHECK_SUPPORT_BACKGROUND_UPDATE";

        /**
         * Device address from the device_address extra. It is overwritten only when that extra is
         * present, so without it the field stays null or keeps a value set earlier on this
         * instance.
         */
        String deviceid = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            HMLog.d(TAG, "AutoSwitch::action = " + intent.getAction());
            String action = intent.getAction();
            if(intent.hasExtra("device_address")) {
                deviceid = intent.getStringExtra("device_address");
                HMLog.d(TAG, "AutoSwitch::receive action = " + action + ", device_address = " + deviceid);
            }
            if (ACTION_HM_REQUEST_DISCONNECT.equals(action)) {
                if (intent.hasExtra("request_app_package_name")) {
                    String packageName = intent.getStringExtra("request_app_package_name");
                    HMLog.d(TAG,"Disconnect is requsted from ("+packageName+").");
                } else {
                    HMLog.d(TAG,"Disconnect is requsted from Unknown...It may be tUHM.");
                }

                // A disconnect request without a device address does nothing beyond logging.
                if(deviceid != null) {
                    // Only a device the host manager reports as connected is disconnected.
                    // Otherwise the backup complete broadcast is still sent, limited to holders of
                    // the host manager permission.
                    if(IUHostManager.getInstance().isConnectedWithCM(deviceid)){
                        if(intent.hasExtra("reason")) {
                            int disconnReason = intent.getIntExtra("reason", -1);
                            HMLog.d(TAG, "G1G2switch::disconnnectReason = " + disconnReason);
                            // Reasons 1 and 2 use the switch disconnect and reason 3 disconnects
                            // with code 11. The -1 default or any other value matches no case, so
                            // nothing is disconnected.
                            switch (disconnReason) {
                                case 1:
                                case 2:
                                    disconnectDeviceSwitch(deviceid);
                                    break;
                                case 3:
                                    disconnectDevice(deviceid, 11);
                                    break;
                            }
                        } else {
                            disconnectDevice(deviceid);
                        }
                    } else {
                        HMLog.d(TAG, "Gear(" + deviceid + ") is already DISCONNECTED state.");
                        Intent backupCompleteIntent = new Intent("com.samsung.android.watchmanager.ACTION_BROADCAST_HM_BACKUP_COMPLETE");
                        BroadcastHelper.sendBroadcast(context, backupCompleteIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
                    }
                }
            } else if(ACTION_HM_REQUEST_CONNECT.equals(action)){
                // A non-null is_auto_switch string is saved in the hm_common_temp_pref file before
                // the connect is attempted.
                if(intent.hasExtra("is_auto_switch")){
                    if(intent.getStringExtra("is_auto_switch") != null){
                        PrefUtils.setPreferenceWithFilename(context, "", "hm_common_temp_pref", "is_auto_switch", intent.getStringExtra("is_auto_switch"));
                        Log.d(TAG,"AutoSwitch::is_auto_switch included = " + intent.getStringExtra("is_auto_switch"));
                    }
                }
                // When the host manager is not valid, the service is started with the address to
                // connect instead of calling connectDevice. ServiceHelper.startService may also
                // show the notification-access notification.
                if(!IUHostManager.getInstance().isValid()){
                    Intent connectIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
                    connectIntent.setPackage(context.getPackageName());
                    connectIntent.putExtra("device_address_to_connect",deviceid);
                    ServiceHelper.startService(context, connectIntent);
                } else if(!IUHostManager.getInstance().isConnectedWithCM(deviceid)){
                    connectDevice(deviceid);
                } else {
                    HMLog.d(TAG, "Gear(" + deviceid + ") is already CONNECTED state.");
                }
            } else if(ACTION_AUTO_SWITCH_REQUEST.equals(action)){
                // If the plugin is the top activity, the welcome activity is launched directly.
                // Otherwise the switch is handed to a service in the companion package.
                if(CommonUtils.isTopActivity(context, "com.samsung.android.gearoplugin")){
                    HMLog.d(TAG, "CM::AutoSwitch::plugin process is running. foreground switch");
                    sendSwitchIntent(context, deviceid);
                }else{
                    HMLog.d(TAG, "CM::AutoSwitch::plugin process is not running. background switch");
                    Intent infoIntent = new Intent(ACTION_START_BACKGROUND_AUTOSWITCH);
                    infoIntent.setPackage(HMApplication.getTuhmPackageName());
                    infoIntent.putExtra("device_address", deviceid);
                    infoIntent.putExtra("device_model_name", CommonUtils.getBTName(deviceid));
                    infoIntent.putExtra("is_auto_switch","true");
                    // For targets at Oreo or above, the work goes through
                    // JobIntentService.enqueueWork to the named component with job id 4444. Older
                    // targets get a plain startService, and its failures are logged.
                    if(CommonUtils.getTargetSDKVersion(HMApplication.getTuhmPackageName()) >= Build.VERSION_CODES.O) {
                        JobIntentService.enqueueWork(context, new ComponentName(HMApplication.getTuhmPackageName(), "com.samsung.android.app.twatchmanager.autoswitch.AutoSwitchIntentService"), 4444, infoIntent);
                    } else {
                        try {
                            context.startService(infoIntent);
                        } catch (Exception e) {
                            HMLog.w(TAG, "Auto switch startService()", e);
                        }
                    }
                }

                // Runs for both the foreground and the background switch: the device's last-launch
                // registry data is updated, then a notify broadcast carrying the address is sent
                // under the host manager permission.
                RegistryDbManagerWithProvider registryDbManager = new RegistryDbManagerWithProvider();
                registryDbManager.updateDeviceLastLaunchRegistryData(deviceid, context);

                Intent infoIntent = new Intent(ACTION_NOTIFY_AUTO_SWITCH);
                infoIntent.putExtra("device_address", deviceid);
                BroadcastHelper.sendBroadcast(context, infoIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
            } else if(ACTION_CHECK_SUPPORT_BACKGROUND_UPDATE.equals(action)) {
                HMLog.i(TAG, "onReceive() ACTION_CHECK_SUPPORT_BACKGROUND_UPDATE recevied! deviceId : " + deviceid);
                // The background update check is answered with a silent disconnect request sent
                // without the secure channel; the device id is only logged.
                JSONObject object = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SILENT_DISCONNECT_REQ);
                JSONSender.getInstance().sendNotSecureMessage(object.toString());
            }
        }
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for the welcome activity in the companion package,
     * carrying the address, its Bluetooth name and the auto switch flags. FLAG_ACTIVITY_NEW_TASK
     * is needed because the launch comes from a non-activity context. Launch failures are logged
     * and swallowed.
     */
    private static void sendSwitchIntent(Context pContext, String newDeviceAddr){
        Intent switchIntent = new Intent("android.intent.action.MAIN");
        ComponentName component = new ComponentName(HMApplication.getTuhmPackageName(), WATCHMANAGER_CLASS_NAME);
        String newDeviceName = CommonUtils.getBTName(newDeviceAddr);
        HMLog.d(TAG, "Switching to " + newDeviceName);

        switchIntent.putExtra("bt_addr", newDeviceAddr);
        switchIntent.putExtra("MODEL_NAME", newDeviceName);
        switchIntent.putExtra("is_auto_switch", "true");
        switchIntent.putExtra("launch_mode", 1009);
        switchIntent.putExtra("isFromPlugin", true);
        switchIntent.putExtra("switching", true);
        switchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HMLog.d(TAG, "startActivity for Auto Switch Gear Device!");

        switchIntent.addCategory("android.intent.category.LAUNCHER");

        switchIntent.setComponent(component);
        try{
            pContext.startActivity(switchIntent);
        }catch(Exception e){
            HMLog.d(TAG, "startActivity exception");
        }
    }

    /**
     * Socket lookups go to the JSONSender singleton; the callers below treat a null result as
     * meaning no socket.
     */
    public static HMSAPSASocket getSocketByDeviceId(String deviceId){
        return JSONSender.getInstance().getSocketByDeviceId(deviceId);
    }

    public static Set<HMSAPSASocket> getAllSockets(){
        return JSONSender.getInstance().getSockets();
    }

    /**
     * Turns the socket's connect type into a label. With no socket the type is -1, which gives
     * Unknown Type.
     */
    public static String getConnectedType(String deviceId){
        return getConnectedType(getCMConnectType(deviceId));
    }

    /**
     * Returns -1 when there is no socket for the device, so the transport checks below are false
     * for unknown devices.
     */
    public static int getCMConnectType(String deviceId){
        HMSAPSASocket socket = getSocketByDeviceId(deviceId);
        return socket != null ? socket.getConnectType() : -1;
    }

    /**
     * getConnectedType labels 16 as TRANSPORT_SCS, and the 2 in the next method as TRANSPORT_BT.
     */
    public static boolean isSCSConnection(String deviceId){
        return 16 == getCMConnectType(deviceId);
    }

    public static boolean isBTConnection(String deviceId){
        return 2 == getCMConnectType(deviceId);
    }

    /**
     * Reads the socket's init flag, so a socket must already exist for the device.
     */
    public static boolean isGearInitialed(String deviceId){
        HMSAPSASocket socket = getSocketByDeviceId(deviceId);
        return socket.isInitialedGear;
    }

    /**
     * Takes the transport from the connected peer agent's accessory rather than from the socket's
     * connect type. It needs a socket with a connected peer agent.
     */
    public static int getTransportType(String deviceId){
        HMSAPSASocket socket = getSocketByDeviceId(deviceId);
     return socket.getConnectedPeerAgent().getAccessory().getTransportType();
    }

    /**
     * Host manager connection type, -1 until setHostManagerConnectionType is called; only
     * isGearFirstConnection reads it.
     */
    private static int mHMConnType = -1;

    public static void setHostManagerConnectionType(int pMyConnectionType) {
        mHMConnType = pMyConnectionType;
        HMLog.d(TAG, "cm::setHostManagerConnectionType() set mHMConnType = " + mHMConnType);
    }

    /**
     * @param deviceId : gear attached to the Device
     */
    public static boolean isGearFirstConnection(String deviceId){
        boolean isGearFirst = false;

        HMSAPSASocket socket = getSocketByDeviceId(deviceId);

        // True when the gear is initialised and mHMConnType is 4, or when the gear is not
        // initialised. For example, an initialised gear with type 2 falls through to the
        // running-activity check.
        if((isGearInitialed(deviceId) && mHMConnType == 4)
                || !socket.isInitialedGear){
            isGearFirst = true;
        }
        // activities belongs to Host manager when gear is INITIALIZED State
        else if(socket.isInitialedGear
                && (CommonUtils.isActivityRunning(HMApplication.getAppContext(), "HMSecondFragmentActivity")
                || CommonUtils.isActivityRunning(HMApplication.getAppContext(), "SetupWizardTutorialActivity")
                || CommonUtils.isActivityRunning(HMApplication.getAppContext(), "HMLaunchActivity"))){
            isGearFirst = true;
        }

        HMLog.i(TAG, "isGearFirstConnection : " + isGearFirst);
        return isGearFirst;
    }


    /**
     * Maps a connect type code to a log label. Any code outside 1, 2, 4, 8 and 16, such as the -1
     * for no socket, gives Unknown Type.
     */
    public static String getConnectedType(int type){
        String transType;
        switch (type){
            case 2:
                transType = "TRANSPORT_BT";
                break;
            case 1:
                transType = "TRANSPORT_WIFI";
                break;
            case 4:
                transType = "TRANSPORT_BLE";
                break;
            case 16:
                transType = "TRANSPORT_SCS";
                break;
            case 8:
                transType = "TRANSPORT_USB";
                break;
            default:
                transType = "Unknown Type";
                break;
        }
        return transType;
    }
}
