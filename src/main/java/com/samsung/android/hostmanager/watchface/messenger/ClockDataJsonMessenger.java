/*
 * Connects watch face actions on the phone with the watch over JSON messages. Incoming messages
 * arrive at onDataAvailable, which switches on the raw message id. Each case hands off to a
 * private handler that reads fields with JSONUtil.fromJSON and does some mix of four things:
 * notifies the registered listener, writes files or preferences, posts numbered messages to
 * HMSetupHandler or the UI layer, and sends a reply through JSONSender. The public send and
 * request methods build outgoing messages with MsgUtil or JSONUtil. The date and time strings are
 * fetched in two rounds, and a static flag shared by the request and the response path tracks
 * which round is current.
 */
package com.samsung.android.hostmanager.watchface.messenger;

import static com.samsung.android.hostmanager.message.modules.Watchfaces.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil.HMMessage;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.message.Msg;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CategoryNewClockAdapter;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * It can be used to send and receive messages among manager ,device.
 */
public class ClockDataJsonMessenger extends ClockDataJsonMessengerBase {

    private static final String TAG = "ClockDataJsonMessenger";
    /**
     * Context used by the WatchFaceUtil file reads and writes; it stays null until setContext is
     * called, so those paths need it set first.
     */
    private Context mContext;
    /**
     * Receives most decoded watch events; nearly every call site checks it for null, but the
     * screenshot and preview paths call it directly.
     */
    private OnReceiveClockDataJsonListener mOnReceiveClockDataJsonListener ;
    /**
     * Set by registerWatchFaceModifyResultReceiver and notified when a modify response arrives.
     */
    private WatchFaceModifyResultReceiver mWatchFaceModifyResultReceiver;
    /**
     * Read only by sendMessage, which reports each sent id and device to it.
     */
    private OnSendMessengeListener mOnSendMessengeListener;

    // false: the date string is requested next, true: the time (AM/PM) string is requested next.
    private static boolean getTimeSting = false ; 

    /**
     * Must be called before any path that reads or writes watch face files through mContext.
     */
    public void setContext(Context context){
        mContext = context ;
    }

    /**
     * Either listener may be null; most callers check before use.
     */
    public void setListener(OnReceiveClockDataJsonListener lis, OnSendMessengeListener onSendReqsListener){
        mOnReceiveClockDataJsonListener = lis ;
        this.mOnSendMessengeListener = onSendReqsListener;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public ConcurrentHashMap<String, WorkType> initMessageMap() {
        WorkType type = WorkType.CURRENT_THREAD;
        mMessageMap.put(MGR_WATCHFACE_INSTALL_REQ.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_INSTALL_RES.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_MODIFY_REQ.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_MODIFY_RES.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_UNINSTALL_REQ.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_UNINSTALL_RES.getMsgId(), type);
        mMessageMap.put(MGR_UNIQUE_CLOCK_ADD_REQ.getMsgId(), type);
        mMessageMap.put(MGR_UNIQUE_CLOCK_DEL_REQ.getMsgId(), type);
        mMessageMap.put(MGR_UNIQUE_CLOCK_SETTING_REQ.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_ICON_UPDATE_REQ.getMsgId(), type);
        mMessageMap.put(MGR_CLOCKSLIST_RES.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ.getMsgId(), type);
        mMessageMap.put(MGR_CLOCKS_ORDER_RES.getMsgId(), type);
        mMessageMap.put(MGR_CLOCKS_ORDER_TYPE_REQ.getMsgId(), type);
        mMessageMap.put(MGR_CLOCKS_GET_DATESTRING_RES.getMsgId(),type);
        mMessageMap.put(MGR_CLOCK_SET_WIDGET_REQ.getMsgId(),type);
        mMessageMap.put(MGR_CLOCK_SET_IDLE_RES.getMsgId(),type);
        mMessageMap.put(MGR_WAPPS_INSTALL_RES.getMsgId(),type);
        mMessageMap.put(MGR_WATCHFACE_SCREENSHOT_RES.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_STYLIZE_BEGIN_RES.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_STYLIZE_RES.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_STYLIZE_END_RES.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_3RD_COMP_RESOURCE_RES.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_SHUFFLE_CURRENT_RES.getMsgId(), type);
        mMessageMap.put(MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES.getMsgId(), type);
        mMessageMap.put(MGR_LAUNCH_WATCHFACES_TAB_FROM_HOME_REQ.getMsgId(), type);
        mMessageMap.put(MGR_LAUNCH_WATCHFACES_TAB_FROM_SETTING_REQ.getMsgId(), type);
        

        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceId, String msgId,
            String deliveryId, JSONObject jsonObject) {
        // Any exception thrown by a handler is caught below and only logged. This covers a missing
        // field that fails a cast or unboxing, and a malformed base64 payload.
        try {
            switch (msgId) {
                case "mgr_watchface_install_req":
                    WFLog.i(TAG, "onDataAvailable() - MGR_WATCHFACE_INSTALL_REQ");
                    handleWatchFaceInstallReq(jsonObject, deviceId);
                    break;
                         
                
                case "mgr_watchface_install_res":
                    WFLog.i(TAG, "onDataAvailable() - MGR_WATCHFACE_INSTALL_RES");
                    handleWatchFaceInstallRes(jsonObject, deviceId);
                    break;                  
                case "mgr_watchface_modify_req":
                    WFLog.i(TAG, "onDataAvailable() - MGR_WATCHFACE_MODIFY_REQ");
                    handleWatchFaceModifyReq(jsonObject, deviceId);
                    break;
                case "mgr_watchface_modify_res" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_WATCHFACE_MODIFY_RES");
                    handleWatchFaceModifyRes(jsonObject);
                    break;
                case "mgr_watchface_uninstall_req" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_WATCHFACE_UNINSTALL_REQ");
                    handleUninstallWatchFaceReq(jsonObject, deviceId);
                    break;
                case "mgr_watchface_uninstall_res" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_WATCHFACE_UNINSTALL_RES");
                    handleUninstallWatchFaceRes(jsonObject, deviceId);
                    break;
                case "mgr_unique_clock_add_req" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_UNIQUE_CLOCK_ADD_REQ");
                    handleUniqueClockAddReq(jsonObject, deviceId);
                    break;
                case "mgr_unique_clock_del_req" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_UNIQUE_CLOCK_DEL_REQ");
                    handleUniqueClockDelReq(jsonObject, deviceId);
                    break;
                case "mgr_unique_clock_setting_req" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_UNIQUE_CLOCK_SETTING_REQ");
                    handleUniqueClockSettingReq(jsonObject, deviceId);
                    break;
                case "mgr_watchface_icon_update_req" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_WATCHFACE_ICON_UPDATE_REQ");
                 // Icon updates write the image and, because sendMSG is true, post an
                 // image-changed message when the write reports success.
                 handleWatchFaceIconUpdateReq(jsonObject, deviceId, true, false);
                    break;
                case "mgr_clockslist_res" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_CLOCKSLIST_RES");
                 handleClockListForRecover(jsonObject, deviceId);
                    break;
                case "mgr_watchface_entered_detailsetting_req" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ");
                    handleNotifyWatchFaceSetting(deviceId);
                    break;
                case "mgr_clocks_order_res" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_CLOCKS_ORDER_RES");
                    handleClockOrderList(jsonObject, deviceId);
                    break;
                case "mgr_watch_order_type_req" : 
                	WFLog.i(TAG, "onDataAvailable() - MGR_CLOCKS_ORDER_TYPE_REQ");
                    handleClockOrderTypeInfoData(jsonObject, deviceId);
                    break;
                case "mgr_clocks_get_datestring_res" :
                	WFLog.i(TAG, "onDataAvailable() MGR_CLOCKS_GET_DATESTRING_RES");
                	// Two-round exchange. The first response is the date: it is stored, the flag
                	// is set to true, and the AM/PM request goes out. The second response is the
                	// time: it is stored, and the flag is reset. The flag must be set before
                	// sendClockDateStringReq runs, because that method reads it to pick the "a"
                	// pattern.
                	if(!getTimeSting){
                	       handleClockDateString(jsonObject);
                	       getTimeSting = true;
                	       sendClockDateStringReq(deviceId);
                	}else{
                	  handleTimeString(jsonObject);
                	  getTimeSting = false;
                	}
                    break;
                case "mgr_clock_set_widget_req" :
                	WFLog.i(TAG, "onDataAvailable() MGR_CLOCK_SET_WIDGET_REQ");
                	handleClockSetWidgetRequest(jsonObject, deviceId);
                	break;
                case "mgr_clock_set_idle_res" :
                	WFLog.i(TAG, "onDataAvailable() MGR_CLOCK_SET_IDLE_RES");
                	handleClockSetIdleRes(jsonObject, deviceId);
                	break;
                case "mgr_wapps_install_res" :
                	WFLog.i(TAG, "onDataAvailable() MGR_WAPPS_INSTALL_RES");
                	handleNewClockDataListAdd(jsonObject, deviceId);
                	break;
                case "mgr_watchface_conditional_complication_res":
                    WFLog.i(TAG,"onDataAvailable() MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES");
                    handleConditionalWatchfaceComplicationDataUpdate(jsonObject, deviceId);
                    break;
                case "mgr_launch_watchface_req" :
                // Both launch ids share one path; the id is passed through only to choose which
                // response message to send back.
                case"mgr_launch_watchface_s_req" :
                	WFLog.d(TAG, "onDataAvailable() MGR_LAUNCH_WATCHFACES_TAB_REQ");
                	launchWatchFaceTab(msgId);
                	break;
                case "mgr_watchface_screenshot_res" :
                	WFLog.dw(TAG, "onDataAvailable() MGR_WATCHFACE_SCREENSHOT_RES");
                	WFLog.dw(TAG,jsonObject.toString());
                	handlewWatchFaceScreenshotRes(jsonObject, deviceId);
                	break;
                case "mgr_watchface_stylize_begin_res" :
                	WFLog.dw(TAG, "onDataAvailable() MGR_WATCHFACE_STYLIZE_BEGIN_RES");
                	handleWatchFaceStyleBeginRes(jsonObject, deviceId);
                	break;
                case "mgr_watchface_stylize_res" :
                case "mgr_watchface_stylize_end_res" :
                	WFLog.dw(TAG, "onDataAvailable() MGR_WATCHFACE_STYLIZE_RES");
                	handle3rdCustomizePreviewUpdateReq(jsonObject, deviceId);
                	break;
                case "mgr_watchface_3rd_comp_resource_res" :
                	WFLog.dw(TAG, "onDataAvailable() MGR_WATCHFACE_3RD_COMP_RESOURCE_RES");
                	handle3rdCompProviderResourceUpdateReq(jsonObject, deviceId);
                	break;
                case "mgr_watchface_shuffle_current_res" :
				    // The "current" field is cast directly to String and passed to the listener,
				    // so it may be null if absent.
				    String watchface = (String) JSONUtil.fromJSON(jsonObject, "current");
				    WFLog.dw(TAG, " MGR_WATCHFACE_SHUFFLE_CURRENT_RES " + watchface);
				    if(mOnReceiveClockDataJsonListener != null) {
	                    mOnReceiveClockDataJsonListener.onReceiveShuffleCurrentWatchface(watchface);
	                }
				    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            WFLog.dw(TAG, "onDataAvailable "+e.getMessage());
        }
    }

	@Override
	public void onWearableDisconnected(String deviceId, int transport_type) {
		if(mOnReceiveClockDataJsonListener != null) {
			mOnReceiveClockDataJsonListener.onSetSendProviderListRequestEnable();
		}
	}

	@Override
	public void onWearableConnected(String deviceID) {
		
	}
	
	/**
	 * Screenshot responses reuse the icon handler with isForScreenShot true, so the image bytes go
	 * to the listener instead of being written to a file.
	 */
	private void handlewWatchFaceScreenshotRes(JSONObject jsonObject, String deviceID){
		String packageName = (String) JSONUtil.fromJSON(jsonObject, "PackageName");
		WFLog.i(TAG, "handlewWatchFaceScreenshotRes() - PackageName : " + packageName);
		handleWatchFaceIconUpdateReq(jsonObject, deviceID, true, true);
	}

	/**
	 * Wakes the screen, broadcasts the launch-watchface action, and then answers the watch. The
	 * answer is sent whether or not the broadcast is acted on.
	 */
	private void launchWatchFaceTab(final String msgId) {
		WFLog.d(TAG, "launchWatchFaceTab");
		Context context = HMApplication.getAppContext();
		
		CommonUtils.wakeUpScreen(context);
		
		Intent intent = new Intent("android.intent.action.GEAR_APP_ACTION_LAUNCH_WATCHFACE");
		BroadcastHelper.sendBroadcast(context, intent);
		
	
		sendResposneonLaunchingWatchFaceTab(msgId);
		
	}
	
	/**
	 * Sends the "from setting" response only for the setting request id; every other id, including
	 * the home request, gets the home response. The response is sent unsecured through JSONSender.
	 */
	private void sendResposneonLaunchingWatchFaceTab( final String msgId){
		WFLog.d(TAG, "sendResposneonLaunchingWatchFaceTab");
		JSONObject resposnejObject=null;
		
		if(msgId.equals(MGR_LAUNCH_WATCHFACES_TAB_FROM_SETTING_REQ.getMsgId()) ){
			resposnejObject = JSONUtil.toJSONForGeneral(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,MGR_LAUNCH_WATCHFACES_TAB_FROM_SETTING_RES,null,"success");
		}else{
			resposnejObject = JSONUtil.toJSONForGeneral(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,MGR_LAUNCH_WATCHFACES_TAB_FROM_HOME_RES,null  ,"success");
		}
		
		WFLog.d(TAG, "sendResposneonLaunchingWatchFaceTab()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + resposnejObject.toString());
		JSONSender.getInstance().sendNotSecureMessage(resposnejObject.toString());	
	}
	/**
	 * The "data" element may be a JSON object or array; toString turns it into text for the
	 * listener. A missing "data" field makes toString throw, and onDataAvailable catches that.
	 */
	private void handleWatchFaceStyleBeginRes(JSONObject jsonObject, String deviceID) {	
	        String packageName = (String) JSONUtil.fromJSON(jsonObject, "PackageName");
	        Object jsonArray = JSONUtil.fromJSON(jsonObject, "data");
	        String queryResData = jsonArray.toString();
	        WFLog.L(TAG,"handleWatchFaceStyleBeginRes() packageName : " + packageName + " jsonString : " + queryResData);
	        if(mOnReceiveClockDataJsonListener != null) {
	            mOnReceiveClockDataJsonListener.onReceiveWatchFaceStyleBeginRes(packageName, queryResData);
	        }
	}

    @Override
    public boolean registerWatchFaceModifyResultReceiver(WatchFaceModifyResultReceiver receiver) {
        mWatchFaceModifyResultReceiver = receiver;
        return (null != receiver);
    }

    /**
     * Handles an install pushed from the watch in five steps: notify the listener, store the
     * bundled icon, tell the UI layer (code 1002) with the device id, and reply with a secure
     * install response carrying the package and "1".
     */
    private void handleWatchFaceInstallReq(JSONObject jsonObject, String deviceID){
        String packageName = (String) JSONUtil.fromJSON(jsonObject, "PackageName");
        String label = (String) JSONUtil.fromJSON(jsonObject, "label");
        String resultData = (String) JSONUtil.fromJSON(jsonObject, "data");

        WFLog.dw(TAG, 
                "handleWatchFaceInstallReq()" + 
                " - PackageName : " + packageName + 
                " / label : " + label + 
                " / resultData : " + resultData);
        
        
        if(mOnReceiveClockDataJsonListener != null) {
            mOnReceiveClockDataJsonListener.onReceiveWatchFaceInstallReq(packageName, label, resultData);
        }

        // With sendMSG false, the icon is written but no separate image-update message is posted;
        // the UI message below covers the change.
        handleWatchFaceIconUpdateReq(jsonObject, deviceID, false, false);
        
        Bundle b = new Bundle();
        b.putString("deviceId",deviceID );
        
        WatchFaceUtil.sendMessageToUILayer(1002, b);


	JSONObject response = MsgUtil.toJSON(MGR_WATCHFACE_INSTALL_RES, deviceID, packageName, "1");
        JSONSender.getInstance().sendSecureMessage(response.toString());
    }

    /**
     * The package name is read from "result". Once the watch confirms the install, that package is
     * asked to become the idle clock, unless the device uses an SCS connection.
     */
    private void handleWatchFaceInstallRes(JSONObject jsonObject, String deviceID){
        Msg msgParam = MGR_WATCHFACE_INSTALL_RES;
        
    	String packageName = (String) JSONUtil.fromJSON(jsonObject, "result");
    	
    	WFLog.dw(TAG, "handleWatchFaceInstallRes() - packageName : " + packageName);

    	reqSetIdleClock(packageName, deviceID);
    }


	/**
	 * Same sequence as the install request, with two differences: the UI bundle also carries the
	 * package name, and after the secure modify reply the home background XML is updated for that
	 * package.
	 */
	private void handleWatchFaceModifyReq(JSONObject jsonObject, String deviceID){
		String packageName = (String) JSONUtil.fromJSON(jsonObject, "PackageName");
		String label = (String) JSONUtil.fromJSON(jsonObject, "label");
		String resultData = (String) JSONUtil.fromJSON(jsonObject, "data");
		
		
		if(mOnReceiveClockDataJsonListener != null) {
			mOnReceiveClockDataJsonListener.onReceiveWatchFaceModifyReq(packageName, label, resultData);
		}

        handleWatchFaceIconUpdateReq(jsonObject, deviceID, false, false);

		Bundle b = new Bundle() ;
		b.putString("pkgName", packageName);
		b.putString("deviceId", deviceID);
		WatchFaceUtil.sendMessageToUILayer(1002, b);
		
		//answer host manager
		JSONObject response = MsgUtil.toJSON(MGR_WATCHFACE_MODIFY_RES, deviceID, packageName, "1");
		JSONSender.getInstance().sendSecureMessage(response.toString());
        WallpaperManager.getInstance().updateHomeBackgroundXML(deviceID, packageName);
	}
	
	/**
	 * The package name is only logged; the registered receiver is called with null.
	 */
	private void handleWatchFaceModifyRes(JSONObject jsonObject){
		String packageName = (String) JSONUtil.fromJSON(jsonObject, "result");
		
		WFLog.dw(TAG, "handleWatchFaceModifyRes() - packageName : " + packageName);

		if(mWatchFaceModifyResultReceiver != null) {
			mWatchFaceModifyResultReceiver.onWatchFaceModifyResultReceived(null) ;
		}
	}


	/**
	 * Notifies the listener, then posts message 1501 to HMSetupHandler with the device and
	 * package. This bundle has no "reason" key, unlike the uninstall response path.
	 */
	private void handleUninstallWatchFaceReq(JSONObject jsonObject, final String deviceID) {
		String packageName = (String) JSONUtil.fromJSON(jsonObject, "PackageName");
		
		WFLog.dw(TAG, "handleUninstallWatchFaceReq() - PackageName : " + packageName);
		

		if(mOnReceiveClockDataJsonListener != null ){
			mOnReceiveClockDataJsonListener.onReceiveUninstallWatchFaceReq(packageName);
		}
		
		Bundle b = new Bundle();
		b.putString("deviceId", deviceID);
		b.putString("PackageName", packageName);
		Message m = HMSetupHandler.getInstance().obtainMessage(1501);
		m.setData(b);
		m.sendToTarget();
	}
	
	private void handleUninstallWatchFaceRes(JSONObject jsonObject, final String deviceID) {
		// "reason" is unboxed from Integer, so a missing or non-integer value throws, and the
		// exception is caught in onDataAvailable. The listener hears only reason 1, but message
		// 1501 is posted for every reason, with the reason included.
		int reason = (Integer)JSONUtil.fromJSON(jsonObject, "reason") ;
		String packageName = (String) JSONUtil.fromJSON(jsonObject, "result") ;
		
		WFLog.dw(TAG, "handleUninstallWatchFaceRes() - reason : " + reason + " / packageName : " + packageName);

		if(reason == 1){
		    if(mOnReceiveClockDataJsonListener != null ){
	            mOnReceiveClockDataJsonListener.onReceiveUninstallWatchFaceRes(packageName);
	        }
		}
		
		
		Bundle b = new Bundle();
        b.putString("deviceId", deviceID);
        b.putString("PackageName", packageName);
        b.putInt("reason", reason);
        
		Message m = HMSetupHandler.getInstance().obtainMessage(1501);
		m.setData(b);
		m.sendToTarget();
		
	}


	/**
	 * The unique clock add request reads "packageName" (lowercase p), unlike the install and
	 * modify requests, which read "PackageName".
	 */
	private void handleUniqueClockAddReq(JSONObject jsonObject, String deviceID) {
		String packageName = (String) JSONUtil.fromJSON(jsonObject, "packageName");
		WFLog.dw(TAG, "handleUniqueClockAddReq() - packageName : " + packageName);
		if(mOnReceiveClockDataJsonListener != null ){
			mOnReceiveClockDataJsonListener.onReceiveUniqueClockAddReq(packageName);
		}
		
		Bundle b = new Bundle() ;
		b.putString("pkgName", packageName);
		b.putString("deviceId", deviceID);
		
		WatchFaceUtil.sendMessageToUILayer(1002, b);
	}
	

	/**
	 * Handled like the uninstall request: notify the listener, then post 1501 without a reason.
	 */
	private void handleUniqueClockDelReq(JSONObject jsonObject, final String deviceID) {
		String packageName = (String) JSONUtil.fromJSON(jsonObject, "packageName");
		
		WFLog.dw(TAG, "handleUniqueClockDelReq() - packageName : " + packageName);

		
		if(mOnReceiveClockDataJsonListener != null ){
			mOnReceiveClockDataJsonListener.onReceiveUniqueClockDelReq(packageName);
		}
		
		Bundle b = new Bundle();
		b.putString("deviceId", deviceID);
		b.putString("PackageName", packageName);
		Message m = HMSetupHandler.getInstance()
				.obtainMessage(1501);
		m.setData(b);
		m.sendToTarget();
	}
	

	/**
	 * Saves the watch's XML settings as "<package>_result.xml", stores the icon, and posts 1002
	 * directly to HMSetupHandler. This differs from the install and modify handlers, which go
	 * through WatchFaceUtil.sendMessageToUILayer.
	 */
	private void handleUniqueClockSettingReq(JSONObject jsonObject, String deviceID) {
		String packageName = (String) JSONUtil.fromJSON(jsonObject, "PackageName");
		String resultData = (String) JSONUtil.fromJSON(jsonObject, "xml_data");
		
		WFLog.dw(TAG, "handleUniqueClockSettingReq() - PackageName : " + packageName + " / xml_data : " + resultData);

		// The derived file name must pass isPlainFileName before anything is written. A name
		// containing a slash is rejected, and then neither the XML nor the icon is saved and no
		// message is posted.
		if (!isPlainFileName(packageName + "_result.xml")) {
			WFLog.e(TAG, "handleUniqueClockSettingReq() - invalid PackageName : " + packageName);
			return;
		}

		WatchFaceUtil.writeFile(mContext, deviceID, packageName+"_result.xml", resultData);
		
		handleWatchFaceIconUpdateReq(jsonObject, deviceID, false, false);
		
		Bundle b = new Bundle() ;
		b.putString("pkgName", packageName);
		b.putString("deviceId", deviceID);
		
		Message m = HMSetupHandler.getInstance().obtainMessage(1002) ;
		m.setData(b);
		HMSetupHandler.getInstance().sendMessage(m);
	}
	
	/**
	 * Shared by five handlers; the flag pairs used are (false,false), (true,false) and
	 * (true,true). It returns early when "PackageName" or "imagedata" is absent. sendMSG controls
	 * whether a 2001 message follows a successful write. isForScreenShot skips the file entirely
	 * and hands the decoded bytes to the listener.
	 */
	private void handleWatchFaceIconUpdateReq(JSONObject jsonObject, String deviceID, 
	        boolean sendMSG, boolean isForScreenShot){
		String returnName = (String) JSONUtil.fromJSON(jsonObject, "PackageName");
		String imageData = (String) JSONUtil.fromJSON(jsonObject, "imagedata");
		
		if (returnName == null || imageData == null) {
			WFLog.e(TAG, "handleWatchFaceIconUpdateReq() - fromJSON() returnName parameter is wrong!!!");
			return;
		} 
        WFLog.dw(TAG, "handleWatchFaceIconUpdateReq()  " +
                       		"message.fromJSON OK... PackageName = "+
                    		returnName + ", imagedata.length = " + imageData.length());

        // Base64.DEFAULT accepts line breaks in the input; invalid base64 throws
        // IllegalArgumentException, which is caught by onDataAvailable.
        byte[] imageByte = Base64.decode(imageData, Base64.DEFAULT);
        if(imageByte == null){
            WFLog.e(TAG, "imageData is null!!!");
            return;
        }
        
        if (!isForScreenShot){        
	        // The file name is "<package>.png"; for example, a PackageName of "a/b" yields
	        // "a/b.png", which is rejected here.
	        if (!isPlainFileName(returnName + ".png")) {
	            WFLog.e(TAG, "handleWatchFaceIconUpdateReq() - invalid PackageName : " + returnName);
	            return;
	        }
	        // The result of writeFileWithCompare decides whether the 2001 image-update message is
	        // sent. If it returns false, no update is announced.
	        boolean writetoFir = WatchFaceUtil.writeFileWithCompare(mContext, deviceID, returnName + ".png", imageByte);
	    
	        if(sendMSG && writetoFir){
	            Bundle bundle = new Bundle() ;
	            bundle.putString("deviceId", deviceID);
	            bundle.putString("watchface", returnName);
	    
	            Message imageUpdateMsg = HMSetupHandler.getInstance().obtainMessage(2001);
	    
	            imageUpdateMsg.setData(bundle);
	            HMSetupHandler.getInstance().sendMessage(imageUpdateMsg);
	        }    
        }else{
            WFLog.e(TAG,"Customize_POC : handleWatchFaceIconUpdateReq : imageByte"+ imageByte.length);
            // This branch does not check the listener for null. Afterwards the local reference is
            // dropped and a garbage collection is requested, because the decoded image can be
            // large.
            mOnReceiveClockDataJsonListener.onReceiveScreenshotReceived(imageByte);
            imageByte = null;
            System.gc();            
        }
	}
	
	/**
	 * Accepts a name only if it has no '/' or '\' and File.getName returns it unchanged. For
	 * example, "clock.png" passes, while "x/clock.png" and "x\clock.png" fail.
	 */
	private static boolean isPlainFileName(String fileName) {
		return fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0
				&& new File(fileName).getName().equals(fileName);
	}

	/**
	 * Handles stylize and stylize-end responses. It reads the preview image from "preview" rather
	 * than "imagedata", logs the "result" field only, and always passes the bytes to the listener
	 * without writing a file.
	 */
	private void handle3rdCustomizePreviewUpdateReq(JSONObject jsonObject, String deviceID){
		String returnName = (String) JSONUtil.fromJSON(jsonObject, "PackageName");
		String imageData = (String) JSONUtil.fromJSON(jsonObject, "preview");
		String renderingResult = (String) JSONUtil.fromJSON(jsonObject, "result");
		
		if (returnName == null || imageData == null) {
			WFLog.e(TAG, "handle3rdCustomizePreviewUpdateReq() - fromJSON() returnName parameter is wrong!!!");
			return;
		} 
        WFLog.d(TAG, "handle3rdCustomizePreviewUpdateReq()  " +
                       		"message.fromJSON OK... PackageName = "+
                    		returnName + " ,  result : "+renderingResult+" , imagedata.length = " + imageData.length());

        byte[] imageByte = Base64.decode(imageData, Base64.DEFAULT);
        
        if(imageByte == null){
            WFLog.e(TAG, "imageData is null!!!");
            return;
        }
        WFLog.e(TAG, "handle3rdCustomizePreviewUpdateReq : imageByte"+ imageByte.length);
        mOnReceiveClockDataJsonListener.onReceiveScreenshotReceived(imageByte);
	}

	
	/**
	 * The raw "clocklist" string is passed on to the listener unparsed; it may be null if the
	 * field is absent.
	 */
	private void handleClockListForRecover(JSONObject jsonObject, String deviceID) {
		WFLog.i(TAG, "handleClockListForRecover()");

		
		if (jsonObject == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		}

		String clocklist = (String) JSONUtil.fromJSON(jsonObject, "clocklist");
		
		WFLog.dw(TAG, "handleClockListForRecover() - data.length : " + jsonObject.length() + " / clocklist : " + clocklist );

		if(mOnReceiveClockDataJsonListener != null ){
			mOnReceiveClockDataJsonListener.onReceiveClockListForRecover(clocklist);
		}
	}

	
	/**
	 * Only forwards the device id to HMSetupHandler as message 1003; the message body is not read.
	 */
	private void handleNotifyWatchFaceSetting(String deviceID) {
		WFLog.i(TAG, "handleNotifyWatchFaceSetting()");

		Bundle b = new Bundle();
		b.putString("deviceId", deviceID);

		Message m = HMSetupHandler.getInstance().obtainMessage(1003);
		m.setData(b);
		HMSetupHandler.getInstance().sendMessage(m);
	}


	/**
	 * Passes the "data" string of the order response to the listener as is.
	 */
	private void handleClockOrderList(JSONObject jsonObject, String deviceID) {
		if (jsonObject == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		} else {
			WFLog.d(TAG, "handleClockOrderList() - data.length : " + jsonObject.length() );
		}

		String orderData = (String) JSONUtil.fromJSON(jsonObject, "data");
		
		if(mOnReceiveClockDataJsonListener != null ){
			mOnReceiveClockDataJsonListener.onReceiveClockOrderList(orderData);
		}
	}

	
	 /**
	  * Stores the watch's sort-by-recents setting in the device's watch face preference file, then
	  * posts 1008 with the same value. The value is unboxed from Boolean, so a missing key throws
	  * before anything is saved.
	  */
	 private void handleClockOrderTypeInfoData(JSONObject jsonObject, String deviceID) {
	     if (jsonObject == null) {
	         WFLog.e(TAG, "data is null!!!");
	         return;
	     } else {
	         WFLog.d(TAG, "handleClockOrderTypeInfoData() - data.length : " + jsonObject.length());
	     }


	     WFLog.i(TAG, "handleClockOrderTypeInfoData() - messageId: " + 1008 + ", msg:" + MGR_CLOCKS_ORDER_TYPE_REQ.getMsgId());
	     
	     boolean isRecent;
	     isRecent = (Boolean) JSONUtil.fromJSON(jsonObject, "isWatchSortByRecentsEnabled");
	     
	     
	     WFLog.dw(TAG, "handleClockOrderTypeInfoData() - isRecentReorder: " + isRecent );
	     
	     String PREF_FILE_NAME = WatchFaceUtil.getWatchfacePrefFileName(deviceID);
	     PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, PREF_FILE_NAME,"isWatchSortByRecentsEnabled",
              isRecent);
	     
	     Bundle b = new Bundle();
	     b.putString("deviceId", deviceID);
	     b.putBoolean("isWatchSortByRecentsEnabled",isRecent);
	     Message m = HMSetupHandler.getInstance().obtainMessage(1008);
	     m.setData(b);
	     HMSetupHandler.getInstance().sendMessage(m);
	 }
	
	
	/**
	 * Saves the date string under "digital_date_str" in the shared preferences, even when it is
	 * null. Message 1001 is posted only for a non-null string.
	 */
	private void handleClockDateString(JSONObject jsonObject) {
		String formattedString = (String) JSONUtil.fromJSON(jsonObject, "formattedstring");
		
		WFLog.i(TAG, "handleClockDateString() - formattedstring : " + formattedString );

		
		SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("com.samsung.android.gearoplugin.digitaldatestring",
				Context.MODE_PRIVATE).edit();
		editor.putString("digital_date_str", formattedString);
		editor.apply();
		
		if(formattedString != null ){	
			Bundle b = new Bundle();
			b.putString("formattedstring" , formattedString );
			
			Message m = HMSetupHandler.getInstance().obtainMessage(1001);
			m.setData(b);
			HMSetupHandler.getInstance().sendMessage(m);
		}
	}
	 /**
	  * Mirrors handleClockDateString with two differences: the key is "digital_time_str" and the
	  * message code is 1010. Both write to the same preferences file.
	  */
	 private void handleTimeString(JSONObject jsonObject) {
	        String formattedString = (String) JSONUtil.fromJSON(jsonObject, "formattedstring");
	        
	        WFLog.i(TAG, "handleTimeString() - formattedstring : " + formattedString );
	        
	        
	        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("com.samsung.android.gearoplugin.digitaldatestring",
	                      Context.MODE_PRIVATE).edit();
	        editor.putString("digital_time_str", formattedString);
	        editor.apply();
	        
	        if(formattedString != null ){    
	              Bundle b = new Bundle();
	              b.putString("formattedstring" , formattedString );
	              
	              Message m = HMSetupHandler.getInstance().obtainMessage(1010);
	              m.setData(b);
	              HMSetupHandler.getInstance().sendMessage(m);
	        }
	 }
	 
	/**
	 * The watch asked for a new idle clock: notify the listener, then change the idle clock
	 * through the device's SetupManager if one exists for that device.
	 */
	private void handleClockSetWidgetRequest(JSONObject jsonObject, String deviceID) { 
		String idleClockPackageName = (String) JSONUtil.fromJSON(jsonObject, "pkgName");
		
		WFLog.dw(TAG, "handleClockSetWidgetRequest() - idleClockPackageName : " + idleClockPackageName);

		if(mOnReceiveClockDataJsonListener != null ){
            mOnReceiveClockDataJsonListener.onReceiveClockSetWidgetRequest(idleClockPackageName);
        }
		
		SetupManager sMgr = ManagerUtils.getSetupMgr(deviceID);
		if (sMgr != null) {
		    sMgr.changeIdleClock(idleClockPackageName , false);
		}
		
	}

	/**
	 * Does the same as the set-widget request, then also tells the UI layer (code 1006) which
	 * package is now idle.
	 */
	private void handleClockSetIdleRes(JSONObject jsonObject, String deviceID) { 
		String resIdleClockPackageName = (String) JSONUtil.fromJSON(jsonObject, "pkgName");
		
		WFLog.dw(TAG, "handleClockSetIdleRes() - resIdleClockPackageName : " + resIdleClockPackageName
				+ " / payload : " + jsonObject.toString());

		if(mOnReceiveClockDataJsonListener != null ){
            mOnReceiveClockDataJsonListener.onReceiveClockSetIdleRes(resIdleClockPackageName);
        }
		
		SetupManager sMgr = ManagerUtils.getSetupMgr(deviceID);
		if (sMgr != null) {
			sMgr.changeIdleClock(resIdleClockPackageName, false);
		}
		
		Bundle b = new Bundle();
		b.putString("deviceId", deviceID);
		b.putString("pkgName", resIdleClockPackageName);
		WatchFaceUtil.sendMessageToUILayer(1006, b);
	}
	
	/**
	 * Records a newly installed package in CategoryNewClockAdapter, posts 1502 with the package
	 * name, then notifies the listener.
	 */
	private void handleNewClockDataListAdd(JSONObject jsonObject, String deviceID) { 
		String newClockPackageName = (String) JSONUtil.fromJSON(jsonObject, "packagename");	
		
		WFLog.dw(TAG, "handleNewClockDataListAdd() newClockPackageName : " + newClockPackageName 
				+ " deviceId : " + deviceID);

		CategoryNewClockAdapter.getInstance().addNewClock(HMApplication.getAppContext(), newClockPackageName, deviceID);
		
		Bundle b = new Bundle();
        b.putString("packageName", newClockPackageName);
        Message writeToPrefsMessage = HMSetupHandler.getInstance().obtainMessage(1502);
        writeToPrefsMessage.setData(b);
        HMSetupHandler.getInstance().sendMessage(writeToPrefsMessage);
        
        if(mOnReceiveClockDataJsonListener != null ){
	        mOnReceiveClockDataJsonListener.onReceiveNewAppInstalledRes(newClockPackageName);
	    }
	}

	
	
	@Override
	public void sendSettingResultXML_Install(final String clockType,
	        final String packageName, final String localizedName, final String resultXmlFile,
			final String deviceID) {
		
		WFLog.i(TAG, "sendSettingResultXML_Install() - clockType : " + clockType +
		        " / packageName : " + packageName +
		        " / label : " + localizedName + " / fileName : " + resultXmlFile +
		        " / deviceID : " + deviceID);
		
		if (clockType.equals("pre-unique")) {
			JSONObject jsonData = MsgUtil.toJSON(MGR_UNIQUE_CLOCK_ADD_REQ, deviceID, packageName);
			JSONSender.getInstance().sendNotSecureMessage(jsonData.toString());
            
            reqSetIdleClock(packageName, deviceID);
        } else {
			String xmlStringData = WatchFaceUtil.readFile(mContext, resultXmlFile, deviceID);

			if (xmlStringData != null) {
				// imageData may be null when the icon file is missing or unreadable; it is passed
				// to MsgUtil.toJSON unchanged.
				String imageData = encodeImage(packageName, deviceID);
				
				JSONObject sendJSONObject = MsgUtil.toJSON(MGR_WATCHFACE_INSTALL_REQ, deviceID, 
				        packageName, xmlStringData, localizedName, imageData);
				JSONSender.getInstance().sendNotSecureMessage(sendJSONObject.toString());
			}
		}
	}


	@Override
	public void sendSettingResultXML_Modify(final String clockType,
	        final String packageName, final String localizedName, final String resultXmlFile, 
			final String deviceID) {
		
		WFLog.i(TAG, "sendSettingResultXML_Modify()" + " - clockType : " + clockType + " / packageName : " + packageName + " / label : "
	            + localizedName + " / fileName : " + resultXmlFile + " / deviceID : " + deviceID);
    
	        String xmlStringData = WatchFaceUtil.readFile(mContext, resultXmlFile, deviceID);

		if (xmlStringData != null) {
			String imageData = encodeImage(packageName, deviceID);
			JSONObject jsonData = null;
			// The two message types take the same arguments in a different order: the unique
			// setting request puts the label before the XML, and the modify request puts the XML
			// before the label.
			if (clockType.equals("pre-unique")) {
				jsonData = MsgUtil.toJSON(MGR_UNIQUE_CLOCK_SETTING_REQ, deviceID, packageName, localizedName, xmlStringData, imageData);
			} else {
				jsonData = MsgUtil.toJSON(MGR_WATCHFACE_MODIFY_REQ, deviceID, packageName, xmlStringData, localizedName, imageData);
			}
			JSONSender.getInstance().sendNotSecureMessage(jsonData.toString());
			WFLog.dw(TAG, "sendSettingResultXML_Modify: " + jsonData.toString());
		} else {
			WFLog.e(TAG, "Result XML String is null");
		}
	}
    
    @Override
    public void sendSettingResultData_UpdatePreview(final String clockType,
            final String packageName, final String localizedName, final String json, final String deviceID) {
        
        WFLog.dw(TAG, "sendSettingResultData_UpdatePreview()" + " - clockType : " + clockType
                + " / packageName : " + packageName + " / label : "
                + localizedName + " / deviceID : " + deviceID + " / resultData : " + json);
        
        JSONObject sendJSONObject = JSONUtil.toJSONForGeneral(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                MGR_WATCHFACE_SCREENSHOT_REQ, null, deviceID, packageName, json, localizedName);
        JSONSender.getInstance().sendNotSecureMessage(sendJSONObject.toString());
    }
    
    @Override
    public void sendSettingResultData_StyliezeEnd (final String packageName,final boolean save) {
        WFLog.dw(TAG, "sendSettingResultData_StyliezeEnd()"
                + " - packageName : " + packageName+ " save : "+save);
        JSONObject sendJSONObject = JSONUtil.toJSONForGeneral(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                MGR_WATCHFACE_STYLIZE_END_REQ, null, packageName,save);
        JSONSender.getInstance().sendNotSecureMessage(sendJSONObject.toString());
    }
    
    @Override
    public void sendSettingResultData_Stylieze (final String clockType,
            final String packageName, final int currentSelectedIndex,final int tempestatus,
            final String deviceID) {
        WFLog.dw(TAG, "sendSettingResultData_Stylieze()"
                + " -  packageName : " + packageName+"  selectionIndex : "+currentSelectedIndex+" candidateIndex : "+tempestatus);
        JSONObject sendJSONObject = JSONUtil.toJSONForGeneral(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                MGR_WATCHFACE_STYLIZE_REQ, null, packageName,currentSelectedIndex,tempestatus);
        JSONSender.getInstance().sendNotSecureMessage(sendJSONObject.toString());
    }
    
    @Override
    public void sendStylizeBeginReq (String deviceID, String packageName) {
        WFLog.d(TAG, "sendStylizeBeginReq() packageName="+packageName + " deviceId : " +deviceID );
        JSONObject sendJSONObject = JSONUtil.toJSONForGeneral(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,MGR_WATCHFACE_STYLIZE_BEGIN_REQ, null, packageName);
        JSONSender.getInstance().sendNotSecureMessage(sendJSONObject.toString());
    }
    
	@Override
    public void sendScreenshotPrepareReq(String deviceId, String packageName) {
	    WFLog.d(TAG, "sendScreenshotPrepareReq()");
	    JSONObject jsonObject = JSONUtil.toJSONForGeneral(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,MGR_WATCHFACE_SCREENSHOT_PREPARE_REQ, null, deviceId,packageName);
	    JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
        
    }
	
	
	/**
	 * Reads "<package>.png" from the device's data directory and returns it as base64 text. It
	 * returns null when no bytes are read or an IOException occurs, so callers may send a null
	 * image.
	 */
	private String encodeImage(String pkgName, String deviceID) {
		WFLog.i(TAG, "encodeImage()");
		String imagePath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), pkgName + ".png", deviceID);
		File img = new File(imagePath);
		byte[] bytes = null;
		String imageData = null;

		try {
			bytes = FileUtils.getBytesFromFile(img);
			if (bytes != null) {
				imageData = Base64.encodeToString(bytes, Base64.DEFAULT);
			} else {
				WFLog.e(TAG, "byte array is null!!!, image path is " + img);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imageData;
	}
	
	
	@Override
	public void sendClockOrderXml(String deviceID) {
		WFLog.i(TAG, "sendClockOrderXml() - deviceID : " + deviceID);

		String xmlData = WatchFaceUtil.readFile(mContext, "clocklist_order.xml", deviceID);

		if (xmlData != null) {
			JSONObject jsonData = MsgUtil.toJSON(MGR_CLOCKS_ORDER_RES, deviceID, xmlData);
			JSONSender.getInstance().sendNotSecureMessage(jsonData.toString());
		}
	}


	@Override
	public void reqSetIdleClock(String pkgName, String deviceID){
		WFLog.i(TAG, "reqSetIdleClock()");
		
		if(ICHostManager.getInstance().isSCSConnection(deviceID)){
			WFLog.d(TAG, "SCS::reqSetIdleClock::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
			return;
		}
		
		JSONObject jsonData = MsgUtil.toJSON(MGR_CLOCK_SET_IDLE_REQ, deviceID, pkgName);
		JSONSender.getInstance().sendNotSecureMessage(jsonData.toString());
	}
	

	
	@Override
	public void reqClocksOrderInfo(String deviceID){
		WFLog.i(TAG, "reqClocksOrderInfo()");
		
		if(ICHostManager.getInstance().isSCSConnection(deviceID)){
			WFLog.d(TAG, "SCS::reqSetIdleClock::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
			return;
		}
		
		JSONObject jsonData = MsgUtil.toJSON(MGR_CLOCKS_ORDER_REQ, deviceID);
		JSONSender.getInstance().sendNotSecureMessage(jsonData.toString());
	}
	
	@Override
	public void reqClocksOrderTypeInfo(String deviceID){
		WFLog.i(TAG, "reqClocksOrderTypeInfo()");
		
		if(ICHostManager.getInstance().isSCSConnection(deviceID)){
			WFLog.d(TAG, "SCS::reqSetIdleClock::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
			return;
		}
		
		String PREF_FILE_NAME = WatchFaceUtil.getWatchfacePrefFileName(deviceID);
		boolean isRecent = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), deviceID, PREF_FILE_NAME, "isWatchSortByRecentsEnabled");
		WFLog.i(TAG, "reqClocksOrderTypeInfo() isRecentReorder: " +  isRecent);
		JSONObject jsonData = MsgUtil.toJSON(MGR_CLOCKS_ORDER_TYPE_REQ, deviceID, isRecent);
		JSONSender.getInstance().sendNotSecureMessage(jsonData.toString());
	}
	
	
	@Override
	public void sendClockDateStringReq(String deviceID) {
		WFLog.i(TAG, "sendClockDateStringReq()");
		
		if(ICHostManager.getInstance().isSCSConnection(deviceID)){
			WFLog.d(TAG, "SCS::sendClockDateString::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
			return;
		}
		if (!getTimeSting) {
			JSONObject jsonData = MsgUtil.toJSON(MGR_CLOCKS_GET_DATESTRING_REQ, deviceID, "EEE, MMMM d","true", (String.valueOf(System.currentTimeMillis())));
			JSONSender.getInstance().sendNotSecureMessage(jsonData.toString());
		}else{
		    JSONObject jsonData = MsgUtil.toJSON(MGR_CLOCKS_GET_DATESTRING_REQ, deviceID, "a", "true" ,(String.valueOf(System.currentTimeMillis())));
            JSONSender.getInstance().sendNotSecureMessage(jsonData.toString());
		    
		}
	}
	
	/**
	 * Deletes the file only if it exists; a missing file is only logged.
	 */
	private void deleteFile(String filePath) {
		WFLog.i(TAG, "deleteFile() - filePath : " + filePath);

		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		} else {
			WFLog.e(TAG, "file does not exists!!!");
		}
	}
	
	@Override
	public boolean uninstallWatchFace(final String deviceID, final String name, final String clockType) {
		WFLog.i(TAG, "uninstallWatchFace()" + " - packageName : " + name + " / clockType : " + clockType);

		if (clockType.equals("pre-unique")) {
			JSONObject sendJSONObject = MsgUtil.toJSON(MGR_UNIQUE_CLOCK_DEL_REQ, deviceID, name);
			JSONSender.getInstance().sendNotSecureMessage(sendJSONObject.toString());
			
			Bundle b = new Bundle();
			b.putString("deviceId", deviceID);
			b.putString("PackageName", name);
			b.putInt("reason", 1);

			Message m = HMSetupHandler.getInstance().obtainMessage(1501);
			m.setData(b);
			m.sendToTarget();
		} else if (clockType.equals("pre-watchface") || clockType.equals("pre-watchface-single")) {
			JSONObject sendJSONObject = MsgUtil.toJSON(MGR_WATCHFACE_UNINSTALL_REQ, deviceID, name);
			JSONSender.getInstance().sendNotSecureMessage(sendJSONObject.toString());
		} else {
			WFLog.e(TAG, "Ignore 3rd party watchface restore.");
		}
		return true;
	}

	
	/**
	 * Sends unsecured and then reports the message id and device to the send listener, if one is
	 * set.
	 */
	private void sendMessage(String data, String MsgId, String deviceID) {
		JSONSender.getInstance().sendNotSecureMessage(data);
		if(mOnSendMessengeListener!= null){
			mOnSendMessengeListener.onSent(MsgId, deviceID);
		}
	}

	@Override
	public  void handleClockOrderSyncInitRes(JSONObject jsonObject, String deviceID){
		if (jsonObject == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		} else {
			WFLog.d(TAG, "handleClockOrderSyncInitRes() - data.length : " + jsonObject.length() );
		}

		HMMessage msg = HMMessage.MGR_SYNC_INIT_SETTING_RES;
		Boolean isRecent = (Boolean) JSONUtil.fromJSON(jsonObject, "isWatchSortByRecentsEnabled");
		WFLog.d(TAG, "handleClockOrderSyncInitRes() - isWatchSortByRecentsEnabled: " + isRecent );
		if (isRecent != null){
			WFLog.i(TAG, "handleClockOrderSyncInitRes() - messageId: " + 1009 + ", msg:" + msg.getMsgId());
			String PREF_FILE_NAME = WatchFaceUtil.getWatchfacePrefFileName(deviceID);
			PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, PREF_FILE_NAME, "isWatchSortByRecentsEnabled", isRecent.booleanValue());
			
			Bundle b = new Bundle();
			b.putString("deviceId", deviceID);
			b.putBoolean("isWatchSortByRecentsEnabled",isRecent);
			Message m = HMSetupHandler.getInstance().obtainMessage(1009);
			m.setData(b);
			HMSetupHandler.getInstance().sendMessage(m);
		}else{
			String PREF_FILE_NAME = WatchFaceUtil.getWatchfacePrefFileName(deviceID);
			PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, PREF_FILE_NAME, "isWatchSortByRecentsEnabled", false);
		}
	}

	/**
	 * Stores the "data" element as text for the device; a missing element throws on toString, and
	 * onDataAvailable catches that.
	 */
	private void handleConditionalWatchfaceComplicationDataUpdate(JSONObject jsonObject, String deviceID) {
		Object jsonElement = JSONUtil.fromJSON(jsonObject, "data");
		String data = jsonElement.toString();
		WFLog.dw(TAG, "handleConditionalWatchfaceComplicationDataUpdate() - " + data);
		WatchFaceUtil.saveConditionalComplicationData(data, deviceID);
	}

	/**
	 * Wraps the given array in a third-party complication resource request; the response is routed
	 * to handle3rdCompProviderResourceUpdateReq.
	 */
	public void send3rdCompProviderResourceReq(JSONArray j) {
		WFLog.d(TAG, "send3rdCompProviderResourceReq() Work now " + j.toString());
		JSONObject jsonObject = JSONUtil.toJSONForGeneral(HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, MGR_WATCHFACE_3RD_COMP_RESOURCE_REQ, null ,j);
		JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
	}

	/**
	 * Passes the whole response object and device id to the listener without reading any fields.
	 */
	private void handle3rdCompProviderResourceUpdateReq(JSONObject jsonObject, String deviceID) {
		WFLog.i(TAG, " handle3rdCompProviderResourceUpdateReq Not Work now");
		if (null != mOnReceiveClockDataJsonListener) {
			mOnReceiveClockDataJsonListener.onReceive3rdCompProviderResourceUpdate(jsonObject, deviceID);
		}
	}
}
