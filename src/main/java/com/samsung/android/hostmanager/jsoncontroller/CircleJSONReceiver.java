/*
 * Relays a headset's connection and wearing state to the connected wearable of type "Gear". It
 * turns system broadcasts and the wearable's restore-ready reply into JSON messages sent through
 * JSONSender, or into auto-pairing requests through SettingsJSONReceiver. onCreate registers the
 * broadcast receiver and onDestroy unregisters it, so the two must be called as a pair.
 * initMessageMap routes the restore-ready response into onDataAvailable. Both send helpers look up
 * the "Gear" wearable ID themselves and send nothing while ICHostManager reports an SCS connection
 * for it.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CircleJSONReceiver extends JSONReceiver2
{
	private static final String TAG = CircleJSONReceiver.class.getSimpleName();
	/**
	 * Created lazily by getInstance and kept from then on; it is typed as JSONReceiver2, so
	 * getInstance casts it back to this class.
	 */
	private static volatile JSONReceiver2 instance = null;
	
	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private CircleJSONReceiver()
	{
	}
	
	public static CircleJSONReceiver getInstance()
	{
		if(instance==null)
		{
			instance = new CircleJSONReceiver();
		}
		return (CircleJSONReceiver) instance;
	}
	
	@Override
	public void onCreate()
	{
		// The base setup runs before this class's receiver is registered.
		super.onCreate();
		
        // Each action added here has its own branch in mReceiver.onReceive, which matches with
        // equals, so the strings must stay identical in both places.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung. android.neckletplugin.NECKLET_CONNECTED");
        filter.addAction("com.samsung.android.necklet.service.STATE_CHANGE");
        filter.addAction("com.samsung.android.uhm.db.CONNECTION_UPDATED");
        filter.addAction("com.samsung.android.necklet.service.CHANGE_CIRCLE_CONNECTABLE_SUCCESS");

        // Registered on the application context, so it stays active until onDestroy unregisters
        // it.
        HMApplication.getAppContext().registerReceiver(mReceiver, filter);
	}
	
	/**
	 * Nothing is done on connect or disconnect; headset messages go out only from the broadcast
	 * and restore-ready paths.
	 */
	@Override
	public void onWearableConnected(String deviceID) {
	}

	@Override
	public void onWearableDisconnected(String deviceID
			, int nDisconnectReason) {
	}
	
	@Override
	public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
		// The only message id this receiver registers, with WorkType CURRENT_THREAD.
		mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
		
		return mMessageMap;
	}

	@Override
	public void onDataAvailable(String deviceID, String msgID, String transPacketID, JSONObject Msg) {
        HMLog.d(TAG, "onDataAvailable() starts ... msgId : " + msgID);

        // Any other message id only produces the start and end log lines.
        if(msgID.equals(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId()))
        {
            // Null when no headset is connected; that null decides whether pairing is requested
            // and what the later sends report.
            String connectedCircleDeviceID = CommonUtils.checkNeckletConnected(HMApplication.getAppContext().getApplicationContext());

            if(connectedCircleDeviceID != null)
            {
                HMLog.d(TAG, "headset is Connected state. send message auto pairing to WMS...");
                // Pairing needs the headset ID, the fixed name and the wearable ID that sent the
                // response.
                SettingsJSONReceiver.getInstance().sendAutoPairingRequest(connectedCircleDeviceID, "Gear Circle", deviceID);
            }
            // Feature flags are saved before any message is sent and are skipped inside the call
            // if the wearable is not initialised.
            saveWearableStatusForCircle(deviceID);
            // Called even when the ID is null; the message then carries isCircleConnected false,
            // so the wearable is told that no headset is connected.
            sendCircleConnectedMessageToGear(connectedCircleDeviceID);

            // If that package is missing, the wearing state is sent as -1; the call still returns
            // early when the headset ID is null, so nothing is sent without a connected headset.
            if(!SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext().getApplicationContext(),"com.samsung.android.neckleteplugin"))
            {
                sendCircleWeaingStateToGear(connectedCircleDeviceID, -1);
            }
        }

        HMLog.d(TAG, "onDataAvailable() end ... msgId : " + msgID);
	}
	
    private void saveWearableStatusForCircle(String deviceId)
    {
		// Without this initialisation, no feature values are read or written.
		if(!ICHostManager.getInstance().isGearInitialed(deviceId))
		{
			HMLog.d(TAG, "not Initilaed watch...skip save feature...");
			return;
		}

		// Both flags come from the wearable's feature status and are stored as the strings "true"
		// or "false".
		boolean isInstalledSVoice = StatusUtils.isSupportFeatureWearable(deviceId, "install.svoice");
        boolean isInstalledMusicPlayer = StatusUtils.isSupportFeatureWearable(deviceId, "install.music");

        HMLog.d(TAG, "saveWearableStatusForCircle()::deviceId = " + deviceId
                + ", isInstalledSVoice = " + isInstalledSVoice
                + ", isInstalledMusicPlayer = " + isInstalledMusicPlayer);
        // On API 23 and above, the app's own Settings provider class is used, otherwise the
        // platform Settings.System; keys are feature name plus "_" plus device ID, for example
        // "install.music_AB12".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.putString(HMApplication.getAppContext(), "install.svoice"+"_"+deviceId, String.valueOf(isInstalledSVoice));
            Settings.System.putString(HMApplication.getAppContext(), "install.music"+"_"+deviceId, String.valueOf(isInstalledMusicPlayer));
        } else {
            android.provider.Settings.System.putString(HMApplication.getAppContext().getContentResolver(), "install.svoice"+"_"+deviceId, String.valueOf(isInstalledSVoice));
            android.provider.Settings.System.putString(HMApplication.getAppContext().getContentResolver(), "install.music"+"_"+deviceId, String.valueOf(isInstalledMusicPlayer));
        }
    }
	
	@Override
	public void onDestroy() {
		// Must follow onCreate, because Android throws IllegalArgumentException when a receiver
		// that was never registered is unregistered.
		HMApplication.getAppContext().unregisterReceiver(mReceiver);
	}
	
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            HMLog.d(TAG, "action = " + intent.getAction());
            String action = intent.getAction();
            
            if(action != null) {
                HMLog.d(TAG, "G1G2switch:: HMSAPProviderService receive action = "+action);

                // Sends a pairing request with the current headset and wearable IDs; neither is
                // checked for null here.
                if (action.equals("com.samsung. android.neckletplugin.NECKLET_CONNECTED")) {
                	HMLog.e(TAG, "Action = "+"com.samsung. android.neckletplugin.NECKLET_CONNECTED");
                    String circleId = CommonUtils.checkNeckletConnected(HMApplication.getAppContext().getApplicationContext());
                    String wearableId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    SettingsJSONReceiver.getInstance().sendAutoPairingRequest(circleId, "Gear Circle", wearableId);
                } else if (action.equals("com.samsung.android.necklet.service.STATE_CHANGE")) {
                	// The headset ID is read before the extra check; a null ID later makes the
                	// send helper return without sending.
                	String deviceID = CommonUtils.checkNeckletConnected(HMApplication.getAppContext().getApplicationContext());
                	
                    // A broadcast without the wearing extra sends nothing.
                    if(!intent.hasExtra("circle_wearing_detection")) {
                    	HMLog.e(TAG, "Action = "+"com.samsung.android.necklet.service.STATE_CHANGE"+", doesn't have circle_wearing_detection...");
                    	
                    	return;
                    }
                    
                    int circle_wearing_detection = intent.getIntExtra("circle_wearing_detection", -1);

                	HMLog.e(TAG, "Action = "+"com.samsung.android.necklet.service.STATE_CHANGE"+", value = "+circle_wearing_detection);

                	sendCircleWeaingStateToGear(deviceID, circle_wearing_detection);
                } else if (action.equals("com.samsung.android.uhm.db.CONNECTION_UPDATED")) {
                	HMLog.e(TAG, "Action = "+"com.samsung.android.uhm.db.CONNECTION_UPDATED");
                	
                    // Defaults to -1 when the extra is absent; that matches neither 1 nor 2, so
                    // nothing is sent.
                    int isConnected = intent.getIntExtra("conntected", -1);
                    String deviceId = intent.getStringExtra("deviceId");

                    //check device is Gear Circle or not
                    String name = CommonUtils.getBTName(deviceId);

                    // The name is compared without regard to case; a device with no BT name is
                    // ignored.
                    if((name != null) && "Gear Circle".toLowerCase().equals(name.toLowerCase()))	//means GearCircle...
                    {
                        HMLog.d(TAG, "Gear Circle's DB is changed. connected state = "+isConnected);

                        // A value of 1 sends the state message with a null ID, which reports the
                        // headset as not connected; a value of 2 reports it as connected with its
                        // ID.
                        if(isConnected == 1)
                        {
                        	sendCircleConnectedMessageToGear(null);
                        }
                        else if(isConnected == 2)
                        {
                        	String wearableId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        	
                        	// This check also guards the pairing request; the send helper repeats
                        	// the same connection check for its own message.
                        	if(IUHostManager.getInstance().isConnectedWithCM(wearableId))
                        	{
                               	sendCircleConnectedMessageToGear(deviceId);
                               	
                                SettingsJSONReceiver.getInstance().sendAutoPairingRequest(deviceId, "Gear Circle", wearableId);
                        	}
                        }
                    }
                    
                } else if (action.equals("com.samsung.android.necklet.service.CHANGE_CIRCLE_CONNECTABLE_SUCCESS")) {
                	// Only logged; no message or state change follows.
                	String deviceID = intent.getStringExtra("address");
                	HMLog.d(TAG, "Action = "+"com.samsung.android.necklet.service.CHANGE_CIRCLE_CONNECTABLE_SUCCESS"+". deviceID = "+deviceID);
                }
                else {
                    // The intent-action is unknown.
                    HMLog.d(TAG, "onReceive() Unknown action: " + action);
                }
            }
            else {
                // The intent-action is null.
                HMLog.d(TAG, "onReceive() Invalid action.");
            }
        }
    };

    private void sendCircleConnectedMessageToGear(String connectedCircleDeviceID)
    {
        HMLog.d(TAG, "sendCircleConnectedMessageToGear()");

    	// The wearable ID is looked up here rather than passed in, so callers only supply the
    	// headset ID.
    	String gearDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
    	boolean isConnected = IUHostManager.getInstance().isConnectedWithCM(gearDeviceID);
    	// A null headset ID means not connected; any non-null ID means connected.
    	boolean isCircleConnected = (connectedCircleDeviceID == null)?false:true;

        HMLog.d(TAG, "connectedCircleDeviceID = " + connectedCircleDeviceID + ", isConnected("+gearDeviceID+") = " + isConnected
                + ", connectedCircleDeviceID = " + connectedCircleDeviceID);

        // The connection check comes first, so an SCS lookup is done only for a connected
        // wearable.
        if(!isConnected)	//if Gear isn't connected state. don't send message
        {
            HMLog.d(TAG, "Don't send CircleConnectedMessage.");
        	return;
        }
        
        if(ICHostManager.getInstance().isSCSConnection(gearDeviceID))  //SCS case: don't send CircleConnectedMessage 
        {
            HMLog.d(TAG, "SCS connected state. Don't send CircleConnectedMessage.");
        	return;
        }
        
    	// The message carries the wearable ID, the headset ID (possibly null) and the derived
    	// boolean.
    	JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_CIRCLE_STATE_INFO_MSG, gearDeviceID, connectedCircleDeviceID, isCircleConnected);
    	
    	// Sent as a plain string through the not-secure send path.
    	JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    private void sendCircleWeaingStateToGear(String deviceID, int circle_wearing_detection)
    {
        HMLog.d(TAG, "sendCircleWeaingStateToGear()::deviceID = "+deviceID+", circle_wearing_detection = "+circle_wearing_detection);
        
        // Unlike the connected message, a null headset ID sends nothing at all.
        if(deviceID == null) return;
        
    	String gearDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        // Only the SCS check applies here; there is no isConnectedWithCM check before sending.
        if(ICHostManager.getInstance().isSCSConnection(gearDeviceID))  //SCS case: don't send CircleConnectedMessage 
        {
            HMLog.d(TAG, "SCS connected state. Don't send CircleConnectedMessage.");
        	return;
        }
    	
        // The detection value is passed on unchanged, including -1 from the restore-ready path.
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_CIRCLE_WEARING_STATE_INFO, gearDeviceID, deviceID, circle_wearing_detection);
    	JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }
}
