/*
 * Keeps a connected wearable's app, widget, clock-list and app-order records on the host in step
 * with the JSON messages the wearable sends, and answers some of those messages. onDataAvailable
 * matches the message id and passes the payload to a handler. Handlers write raw XML strings to
 * per-device files such as wapplist.xml, apps_order.xml and widgetlist.xml, reload the device's
 * SetupManager from them, and reply through JSONSender or post to HMSetupHandler. Ordering flows
 * from an order file through orderMyAppsSetupData into the SetupManager list, then out through
 * myAppsSaveChangedToFile into wapplist.xml. The receiver keeps no per-device fields; state lives
 * in those files and in each device's SetupManager.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.constant.PMConstant;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.PMMessage;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.pm.core.PMResultSender;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.WidgetUtils;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Singleton message receiver. Its only fields are the shared instance and the log tag, so one
 * object serves every device, and each handler takes the device id to find that device's files and
 * SetupManager.
 */
public class AppsDataJSONReceiver extends JSONReceiver2
{
    /**
     * Declared with the base type and cast back in getInstance; the cast holds because only
     * getInstance assigns this field, always with an AppsDataJSONReceiver.
     */
    private static JSONReceiver2 instance = null;
    private static final String TAG = AppsDataJSONReceiver.class.getSimpleName();
    /**
     * Private, so getInstance is the only way to obtain the receiver.
     */
    private AppsDataJSONReceiver()
    {
    }
    
    /**
     * Creates the receiver on the first call and returns that same object on every later call.
     */
    public static AppsDataJSONReceiver getInstance()
    {
        if(instance == null)
            instance = new AppsDataJSONReceiver();
        
        return (AppsDataJSONReceiver)instance;
    }
    
    /**
     * Holds one entry of the appinfolist array from a locale update message.
     * handleUpdateAppInfoAfterLocale fills one per array element, and the update methods for
     * clocklist, wapplist, ttslist, widgetlist and fontlist match each entry to an XML item by
     * class name. The same list is also handed to WatchFaceModelHostLinker.
     */
    public static class LocaleRelatedAppInfo {
    	/**
    	 * Localized app name, written into the AppName element of the matching item.
    	 */
    	private String mAppName;
    	/**
    	 * Class name used as the match key against each item's ClassName element, and as the base
    	 * of the saved icon file name "<className>.png".
    	 */
    	private String mClassName;
    	/**
    	 * Base64 icon data; when it is null or shorter than five characters, no icon file is
    	 * written for the entry.
    	 */
    	private String mImageData;
		/**
		 * Category string, empty when the payload omits it; only entries whose category equals
		 * "FONT" exactly are passed on for fontlist.xml.
		 */
		private String mAppCategory;
		/**
		 * Font family name written to the FamilyName element of fontlist.xml items; empty when
		 * omitted.
		 */
		private String mFamilyName;
		/**
		 * Widget name written to the WidgetName element of widgetlist.xml items; empty when
		 * omitted, which then clears that element.
		 */
		private String mWidgetName;
		
    	public String getAppName() {
			return mAppName;
		}
		public String getClassName() {
			return mClassName;
		}
		public String getImageData() {
			return mImageData;
		}
		public String getAppCategory() {
			return mAppCategory;
		}
		
		public String getFamilyName() {
			return mFamilyName;
		}
		public String getWidgetName() {
			return mWidgetName;
		}
		public void setAppName(String mAppName) {
			this.mAppName = mAppName;
		}
		public void setClassName(String mClassName) {
			this.mClassName = mClassName;
		}
		public void setImageData(String mImageData) {
			this.mImageData = mImageData;
		}
		public void setAppCategory(String mAppCategory) {
			this.mAppCategory = mAppCategory;
		}
		
		public void setFamilyName(String mFamilyName) {
			this.mFamilyName = mFamilyName;
		}
		public void setWidgetName(String mWidgetName) {
			this.mWidgetName = mWidgetName;
		}
		
	}
    /**
     * Only runs the base class setup; this receiver has nothing of its own to initialise.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    /**
     * Registers eleven message ids, the same ones onDataAvailable tests, all with
     * WorkType.CURRENT_THREAD, and returns the inherited map it filled.
     */
    @Override
    public ConcurrentHashMap<String, WorkType> initMessageMap()
    {
        mMessageMap.put(JSONUtil.HMMessage.MGR_HIDE_APPS_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_APPS_ORDER_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_APPS_ORDER_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WAPPSLIST_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_WAPPS_UNINSTALL_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WIDGETS_INSTALL_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_SETTINGS_SAFETY_PARTNER_APP_INSTALL_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCHAPPS_LIST_SEND.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_CLOCKAPPS_LIST_SEND.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_UPDATE_APPINFO_AFTER_SYNC_LOCALE_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WIDGET_DISABLE_IND.getMsgId(), WorkType.CURRENT_THREAD);
        
        return mMessageMap;
    }

    /**
     * Nothing to release: the receiver holds no per-device resources or open streams between
     * messages.
     */
    @Override
    public void onDestroy()
    {
    }
    
    /**
     * No preparation is done on connection; work starts when the wearable's messages arrive.
     */
    @Override
    public void onWearableConnected(String deviceID)
    {
    }
    
    /**
     * Disconnection leaves the per-device files and SetupManager lists untouched here.
     */
    @Override
    public void onWearableDisconnected(String deviceID, int connectType)
    {
    }

    /**
     * Dispatches one message from the wearable. Every block is a separate if on msgId rather than
     * an else-if chain, so msgId is compared against each handled id in turn, and a null msgId
     * fails on the first comparison. The data argument is the parsed JSON message; handlers pull
     * fields out of it with JSONUtil.fromJSON or getJSONArray.
     */
    @SuppressWarnings("unused")
    @Override
    public void onDataAvailable(String deviceID, String msgId, String msgFrom, JSONObject data)
    {
        Log.d(TAG, "onDataAvailable() starts... msgId : " + msgId);
        
    	// The wearable asks for the host's saved order. sendAppsOrderFile answers with the
    	// contents of apps_order.xml, or sends nothing if that file is missing.
    	if (msgId.equals(JSONUtil.HMMessage.MGR_APPS_ORDER_REQ.getMsgId()))  {
    			sendAppsOrderFile(deviceID);
    	}
    	
        // App list response, handled in four steps. HandleWappList stores the setting and image
        // files and reloads the app list. watchAppsXMLFromGear then overwrites wapplist.xml with
        // the payload's data string, and setup data is reread from wapplist.xml. The order request
        // is sent on success and again from the catch, so an exception part-way still leads to the
        // MGR_APPS_ORDER_RES exchange below.
        if (msgId.equals(JSONUtil.HMMessage.MGR_WAPPSLIST_RES.getMsgId()))
        {
        	try {
        		Log.d(TAG, "onDataAvailable() MGR_WAPPSLIST_RES_try");
                HandleWappList(data, deviceID);
                watchAppsXMLFromGear(data, deviceID);
        		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        		if (setupMgr != null) {
        			// Skipped when no SetupManager exists for the device; the order request below
        			// is sent regardless.
        			setupMgr.getDeviceSetup().setSetupDataFromFile("wapplist.xml");
        		}
                // Requests the wearable's app order; the reply is the MGR_APPS_ORDER_RES handled
                // further down.
                JSONObject jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_ORDER_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
        	} catch (Exception e) {
        		Log.d(TAG, "onDataAvailable() MGR_WAPPSLIST_RES_catch");
	            JSONObject jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_ORDER_REQ, deviceID);
	            JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
        		e.printStackTrace();
        	}
            // Synchronize with SetupManager file
            PMUtils.synchronizeWithSetupManagerFile(deviceID,PMConstant.TYPE.WAPP);
            // Reports the package recorded as being installed, now that the wearable's list has
            // arrived. When the shared device check is true, two store callbacks go out with the
            // codes 1982 and then 1981, with the other arguments fixed. Otherwise a SET_INSTALLED
            // broadcast carrying the package as appID is sent, limited to receivers holding the
            // plugin permission.
            IPackageManager pmMgr = PMUtils.getPMInstance(deviceID);
            if(pmMgr != null){
		        String pkgName = pmMgr.getInstallingPackageName();
		        if (SharedCommonUtils.isSamsungDevice()){
	                PMResultSender.getInstance(pmMgr)
	                    .sendCallbackMessageToGalaxyStore(pkgName, null,
	                        null, -1, 1, 1982);
	    			PMResultSender.getInstance(pmMgr)
	    			    .sendCallbackMessageToGalaxyStore(pkgName, null,
	    			        null, -1, 1, 1981);
                }else {
                	// Only the broadcast branch checks for a recorded name; the callback branch
                	// sends even when pkgName is null.
                	if(pkgName != null){
						Intent intent = new Intent(
								"com.samsung.android.gearOPlugin.webviewuicontrol.SET_INSTALLED");
						intent.putExtra("appID",
								pmMgr.getInstallingPackageName());
						BroadcastHelper.sendBroadcast(
								HMApplication.getAppContext(), intent,
								"com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN");
                	}
    			}
		        // Clearing the recorded name means the next list response reports nothing, unless
		        // a new install records a name again.
		        pmMgr.setInstallingPackageName(null);
	        }
        } 

        // Order response: data holds the wearable's order XML as a string. If the wearable
        // supports sort-by-recents, the file for the selected mode is always written, and the
        // other mode's file is written from the same payload only if it does not exist yet. So
        // after the first response both apps_order.xml and apps_order_recent.xml exist. Without
        // that feature only apps_order.xml is written.
        if (msgId.equals(JSONUtil.HMMessage.MGR_APPS_ORDER_RES.getMsgId())) {
            try {
                // The wearable's sort-by-recents feature flag decides whether two order files are
                // kept or only one.
                if (StatusUtils.isSupportFeatureWearable(
                        deviceID, "support.sortbyrecents")) {
                    boolean isSortByRecentsEnabled = false;
                    Log.d(TAG, "Create XML_APPS_ORDER_RECENT");
                    try {

                        // The selected mode comes from a per-device preference file.
                        // getSortByRecentValue reads the same preference, so the ordering below
                        // uses the file chosen here.
                        isSortByRecentsEnabled = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(),
                                deviceID, "isRecentsOptionSelected",
                                "isRecentsOptionSelected_key");

                        Log.d(TAG, "OnDataAvailable() isSortByRecentsEnabled :::::" + isSortByRecentsEnabled);
                        if (isSortByRecentsEnabled == true) {
                            saveAppsOrderRecent(data, deviceID);
                            File listFile = new File(StatusUtils.getDataFileDirAsType(
                                    HMApplication.getAppContext(), "apps_order.xml", deviceID));
                            if (!listFile.exists()) {
                                saveAppsOrder(data, deviceID);
                            }
                        } else {
                            saveAppsOrder(data, deviceID);
                            File listFile = new File(StatusUtils.getDataFileDirAsType(
                                    HMApplication.getAppContext(), "apps_order_recent.xml", deviceID));
                            if (!listFile.exists()) {
                                saveAppsOrderRecent(data, deviceID);
                            }
                        }
                    } catch (Exception e) {
                        // Failures while saving are only printed; the ordering below still runs
                        // with whatever order files exist.
                        e.printStackTrace();
                    }
                } else {
                    // Without recents support only apps_order.xml is kept, and
                    // getSortByRecentValue returns false, so the ordering reads that file.
                    saveAppsOrder(data, deviceID);
                }
                // Apply apps order
                Log.i(TAG, "appsOrderType"+ " : " + "appsOrderXml");
                Log.i(TAG,
                        "StatusUtils.getSupportFeatureWearable() - "
                        + "GlobalConst.DEVICE_FEATURE_WEARABLE_MYAPPS_ORDER "
                        + "== GlobalConst.MYAPPS_ORDER_TYPE_APPS_ORDER_XML");
                // Rebuilds the SetupManager's app list in the saved order, from
                // apps_order_recent.xml in recents mode and from apps_order.xml otherwise. Unless
                // it returns early, orderMyAppsSetupData already rewrites wapplist.xml, and the
                // call below writes the resulting list there again.
                orderMyAppsSetupData(deviceID, getSortByRecentValue(deviceID));
                SetupManager manager = ManagerUtils.getSetupMgr(deviceID);
                if (manager != null) {
                    ArrayList<MyAppsSetup> orderedMyAppsSetupList = manager.getMyAppsSetupList();
                    try {
                        myAppsSaveChangedToFile(orderedMyAppsSetupList, deviceID);
                    } catch (TransformerException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a SetupManager the list cannot be written, so the order is requested
                    // again from the wearable.
                    Log.d(TAG, "request again :: MGR_APPS_ORDER_REQ1");
                    JSONObject jsonObject = JSONUtil.toJSON(
                            JSONUtil.HMMessage.MGR_APPS_ORDER_REQ, deviceID);
                    JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
                }

                // Posts handler message 4007 with the device id. It is skipped only when one of
                // the exceptions caught below is thrown on the way here.
                Message msg = HMSetupHandler.getInstance().obtainMessage(4007);
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", deviceID);
                msg.setData(bundle);
                msg.sendToTarget();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "--- MGR_APPS_ORDER_RES" + "  IOException while closeing inputstream " + e);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                Log.e(TAG, "--- MGR_APPS_ORDER_RES"
                        + "  ParserConfigurationException while document parser operation " + e);
            } catch (SAXException e) {
                e.printStackTrace();
                Log.e(TAG, "--- MGR_APPS_ORDER_RES" + "  SAXException while closeing inputstream " + e);
            }
        }


        // Hide-state response: data holds an array of objects with packageName, className and
        // isHidden. Local apps are matched by the package and class pair, and entries whose
        // getAppType() is true are never changed. The whole list is then written to wapplist.xml,
        // so the hide states persist as IsHidden elements.
        if (msgId.equals(JSONUtil.HMMessage.MGR_HIDE_APPS_RES.getMsgId()))
        {
            SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
            try {
                // Getting JSONObject data.
                JSONArray mJSONArray = data.getJSONArray("data");
                // getting Current My Apps List data from XML.

                ArrayList<MyAppsSetup> myAppsSetupList = setupMgr.getMyAppsSetupList();
                // Hidden state of the last received entry; apps missing from the list get the opposite state.
                Boolean isHiddenBoolean = false;
                Log.i(TAG, "hiden app size: " + mJSONArray.length());
               
                for (int i = 0; i < mJSONArray.length(); i++) {
                    
                    // Each element is cast to JSONObject and its three keys are read with
                    // getString. A missing key throws, ends both loops, and jumps to the save
                    // below.
                    JSONObject jsonObject = (JSONObject) mJSONArray.get(i);
                    
                    String packagename_r = jsonObject.getString("packageName");
                    String classname_r = jsonObject.getString("className");

                    String isHidden = jsonObject.getString("isHidden");
                    
                    // Only the exact string "0" means visible; any other value, such as "1" or
                    // "true", sets hidden.
                    if (isHidden.equals("0")) {
                        isHiddenBoolean = false;
                    }
                    else {
                        isHiddenBoolean = true;
                    }
                    
                    Log.i(TAG, "JSON hidden attribute:" + jsonObject.getString("isHidden") + "classname_r : " + classname_r + "isHidden : " + isHiddenBoolean);
                    
                    // The break stops at the first local entry with the same pair, so a duplicate
                    // pair later in the list keeps its old state.
                    for(int j = 0; j < myAppsSetupList.size(); j++) {
                        
                        String packagename_cur = myAppsSetupList.get(j).getPackageName();
                        String classname_cur = myAppsSetupList.get(j).getClassName();
                        
                        if (packagename_r.equals(packagename_cur) && classname_r.equals(classname_cur)) {
                            // Widgets keep their state even when the payload names them.
                            if (!myAppsSetupList.get(j).getAppType()) {
                                myAppsSetupList.get(j).setHideState(isHiddenBoolean);
                                Log.i(TAG, "classname_r:" + classname_r + "isHidden : " + myAppsSetupList.get(j).getHideState());
                            }
                            break;
                        }
                    }
                }

                Log.i(TAG, "currentMyAppsSetupList size: " + myAppsSetupList.size());
                // Example: the payload lists only A with isHidden "1", and the local list has
                // non-widget apps A and B. The first loop hides A. Here B is not in the payload,
                // so it gets the opposite of the last state, false, and is shown.
                for(int i = 0; i < myAppsSetupList.size(); i++) {
                    String packagename_cur = myAppsSetupList.get(i).getPackageName();
                    String classname_cur = myAppsSetupList.get(i).getClassName();
                    
                    Boolean isIncludeInReceivedHiddenAppList = false;
                    for (int j = 0; j < mJSONArray.length(); j++) {
                        JSONObject jsonObject1 = (JSONObject) mJSONArray.get(j);
                        String packagename_r1 = jsonObject1.getString("packageName");
                        String classname_r1 = jsonObject1.getString("className");
                        
                        if (packagename_r1.equals(packagename_cur) && classname_r1.equals(classname_cur)) {
                            isIncludeInReceivedHiddenAppList = true;
                            break;
                        }
                    }
                    
                    // Widgets are left alone in this pass as well.
                    if(!isIncludeInReceivedHiddenAppList && !myAppsSetupList.get(i).getAppType()) {
                        myAppsSetupList.get(i).setHideState(!isHiddenBoolean);
                        Log.i(TAG, "className:" + classname_cur + " isHidden : " + myAppsSetupList.get(i).getHideState());
                    }
                }
            } catch (JSONException e1)
            {
                e1.printStackTrace();
            }

            // Runs even after a JSONException, so states changed before the parsing error are
            // still saved.
            try {
                myAppsSaveChangedToFile(
                        setupMgr.getMyAppsSetupList(), deviceID);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }
        }
        
        // Uninstall result from the wearable. Failures in the handler are logged and the message
        // is otherwise dropped.
        if (msgId
                .equals(PMMessage.MGR_WAPPS_UNINSTALL_RES.getMsgId()))
        {
            try {
                HandleWidgetUninstallResultResponse(data, deviceID);
            } catch (Exception e) {
                Log.d(TAG, "consumer app uninstall response couldn't be handled.");
                e.printStackTrace();
            }
        }
        
        // Widget install: widgetInfo carries one object per installed widget and widgetCount their
        // number. Each widget is matched to the current list by class name. A match is updated in
        // place; anything unmatched is collected in newWidgets and appended. widgetlist.xml is
        // rewritten and MGR_WIDGETS_ORDER_REQ is sent even when widgetCount is zero, in which case
        // the list is written back unchanged.
        if (msgId.equals(JSONUtil.HMMessage.MGR_WIDGETS_INSTALL_REQ.getMsgId()))
        {
            SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
            ArrayList<MyWidgetsSetup> curWidgetsList = setupMgr.getMyWidgetsSetupList();
            ArrayList<MyWidgetsSetup> newWidgets = new ArrayList<MyWidgetsSetup>();
            // When widgetInfo is absent, no widget is parsed and the current list is written back
            // as it is.
            JSONArray widgetsArray = (JSONArray)JSONUtil.fromJSON(data, "widgetInfo");
            // The count is cast straight to Integer, so the payload has to carry widgetCount as an
            // integer.
            int widgetCount = ((Integer)JSONUtil.fromJSON(data, "widgetCount")).intValue();
            if(widgetCount == 0) {
                Log.d(TAG, "Count of the installed widgets are zero so returning the control");
            } else if(widgetsArray != null && widgetsArray.length() > 0){
                for (int i = 0; i < widgetsArray.length(); ++i)
                {
                    MyWidgetsSetup widget = new MyWidgetsSetup();
                    // Stays false when the object has no className, so such a widget is always
                    // added as new.
                    boolean exists = false;
                    try {
                        JSONObject jsonObject = (JSONObject) widgetsArray.get(i);
                        if(!jsonObject.isNull("widgetName"))
                             widget.setmWidgetName(jsonObject.getString("widgetName"));
                        if(!jsonObject.isNull("appName"))
                            widget.setmAppName(jsonObject.getString("appName"));
                        if(!jsonObject.isNull("packageName"))
                            widget.setmPackageName(jsonObject.getString("packageName"));
                        if(!jsonObject.isNull("className")) {
                            widget.setmClassName(jsonObject.getString("className"));
                            
                            if(curWidgetsList != null) {
                                for (int j = 0; j < curWidgetsList.size(); ++j)
                                {
                                    MyWidgetsSetup tmp = curWidgetsList.get(j);
                                    // There is no break, so every current entry sharing the class
                                    // name is updated, not only the first. Example: current
                                    // entries X and Y both with class c, and an incoming widget
                                    // with class c, updates both and adds nothing.
                                    if(widget.getmClassName() != null && widget.getmClassName().equals(tmp.getmClassName())) {
                                        exists = true;
                                        // Incoming values are copied even when the payload lacked
                                        // them, because widget's fields were then left unset.
                                        tmp.setmAppName(widget.getmAppName());
                                        if(!jsonObject.isNull("imageFileName"))
                                            tmp.setmImageFileName(jsonObject.getString("imageFileName"));
                                        tmp.setmPackageName(widget.getmPackageName());
                                        tmp.setmWidgetName(widget.getmWidgetName());
                                    }
                                }
                            }
                        }
                        
                        if(!jsonObject.isNull("maxCount"))                               
                            widget.setmMaxCount(jsonObject.getInt("maxCount"));
                        if(!jsonObject.isNull("imageFileName"))
                            widget.setmImageFileName(jsonObject.getString("imageFileName"));
                        if(!jsonObject.isNull("imageFileData"))
                        {
                            String widgetImage = jsonObject.getString("imageFileData");
                            // The image is saved under the file name taken from imageFileName just
                            // above, for this device.
                            WidgetUtils.saveWdgetsImage(deviceID, widget.getmImageFileName(), widgetImage);
                        }                               
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A JSONException part-way still lets the partly filled widget be appended
                    // when it matched nothing.
                    if(!exists) {
                        newWidgets.add(widget);
                    }
                }
                
            }
            // Appends to the list object returned by getMyWidgetsSetupList; when that is null, the
            // new widgets alone are written.
            if(curWidgetsList == null)
                curWidgetsList = newWidgets;
            else
                curWidgetsList.addAll(newWidgets);
            // The file name is appended to getDataFullPath() directly, with no separator added.
            String widgetFilePath = setupMgr.getDataFullPath() + "widgetlist.xml";
            try
            {
                WidgetUtils.writeWidgetsListToXML(widgetFilePath, curWidgetsList);
            }
            catch (ParserConfigurationException e)
            {
                e.printStackTrace();
            }
            catch (TransformerException e)
            {
                e.printStackTrace();
            }
            // inform user app about widgets.
            JSONObject jsonObject1 = JSONUtil
                    .toJSON(JSONUtil.HMMessage.MGR_WIDGETS_ORDER_REQ, deviceID);
            JSONSender.getInstance().sendNotSecureMessage(jsonObject1.toString());
        }
        
  
        // Safety partner app install result; see checkSOSSolutionFromGear.
        if (msgId.equals(JSONUtil.HMMessage.MGR_SETTINGS_SAFETY_PARTNER_APP_INSTALL_RES
                .getMsgId())) {
            checkSOSSolutionFromGear(data, deviceID);
        }
        // The raw watch app list replaces wapplist.xml. Unlike the list response, nothing is
        // reloaded or requested afterwards.
        if (msgId.equals(JSONUtil.HMMessage.MGR_WATCHAPPS_LIST_SEND.getMsgId())) {
            watchAppsXMLFromGear(data, deviceID);
        }
        // The raw clock list replaces clocklist.xml, and the watch face host is then asked to
        // refresh.
        if (msgId.equals(JSONUtil.HMMessage.MGR_CLOCKAPPS_LIST_SEND.getMsgId())) {
            clockAppsXMLFromGear(data, deviceID);
        }
        // Locale update: app names, icons and setting files are refreshed, then the same 4007
        // message as after an order response is posted.
        if (msgId.equals(JSONUtil.HMMessage.MGR_UPDATE_APPINFO_AFTER_SYNC_LOCALE_REQ.getMsgId())) {
            handleUpdateAppInfoAfterLocale(data, deviceID);
            Log.d(TAG, "sendToTarget - MGR_UPDATE_APPINFO_AFTER_SYNC_LOCALE_REQ");
            Message msg = HMSetupHandler.getInstance().obtainMessage(4007);
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceID);
            msg.setData(bundle);
            msg.sendToTarget();
        }
        
        // Disable-widget indication; see handleDisableWidget.
        if (msgId.equals(JSONUtil.HMMessage.MGR_WIDGET_DISABLE_IND.getMsgId())) {
            Log.d(TAG, "handleDisableWidget()");
            handleDisableWidget(data, deviceID);
        }

        Log.d(TAG, "onDataAvailable() end ... msgId : " + msgId);
    }
    
    /**
     * Reapplies the saved order after a restore and sends it back. It orders the list from the
     * current mode's file, writes wapplist.xml, posts handler message 4007, and finally sends
     * apps_order.xml to the wearable. A ParserConfigurationException skips the rest of the write
     * and the message, but not the send. SAX and IO errors during ordering are only printed, and
     * the write still follows.
     */
    public void appOrderRestoreSync(String deviceId) {
        Log.e(TAG, "appOrderRestoreSync()");
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        try {

            // Sets the device setup
            try {
                orderMyAppsSetupData(deviceId,getSortByRecentValue(deviceId));
            } catch (SAXException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Updates the xml
            try {
                myAppsSaveChangedToFile(setupMgr.getMyAppsSetupList(), deviceId);
            } catch (TransformerException e) {
                e.printStackTrace();
            }

            Message msg = HMSetupHandler.getInstance().obtainMessage(4007);
             Bundle bundle = new Bundle();
             bundle.putString("deviceId", deviceId);
             msg.setData(bundle);
             msg.sendToTarget();

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            Log.e(TAG, "--- MGR_APPS_ORDER_RES" + "  ParserConfigurationException while document parser operation " + e);
        }
        sendAppsOrderFile(deviceId);
    }

    /**
     * Reorders the local list from the current mode's order file, which normally also rewrites
     * wapplist.xml, then sends apps_order.xml. sendAppsOrderFile always reads that file, even in
     * recents mode. Errors from ordering are printed and the send still happens.
     */
    public void myAppsReorderSaveAndSend(String deviceId) {
        Log.e(TAG, "myAppsReorderSaveAndSend()");
            // Sets the device setup
            try {
                orderMyAppsSetupData(deviceId, getSortByRecentValue(deviceId));
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (SAXException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        sendAppsOrderFile(deviceId);
    }

    /**
     * Sends the whole of widgetlist_order.xml as the payload of MGR_WIDGETS_ORDER_RES; unlike
     * sendAppsOrderFile, no device id is passed to JSONUtil.toJSON. A missing file sends nothing.
     */
    public void sendWidgetsOrderFile(String deviceID) {
        Log.d(TAG, "sendWidgetsOrderFile()");
        String fileFullName = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(),
                "widgetlist_order.xml", deviceID);
        Log.d(TAG, "fileFullName :: " + fileFullName);
        File aWidgetsOrderFile = new File(fileFullName);

        if (fileFullName == null || !aWidgetsOrderFile.exists()) {
            Log.e(TAG, fileFullName + " doesn't exists!!! ");
            return;
        }

        // If opening fails, is stays null and the read below fails before sb is created, so
        // nothing is sent.
        FileInputStream is = null;
        try{
            is = new FileInputStream(aWidgetsOrderFile);
        } catch(FileNotFoundException e){
            e.printStackTrace();
        }

        InputStream in = null;
        StringBuilder sb = null;
        try{
            in = new BufferedInputStream(is);
            // available() on a freshly opened file stream normally gives the bytes left to read,
            // so the buffer is sized to the whole file, and files above ten million bytes are
            // refused. An empty file gives a zero-length buffer: read returns 0, the loop ends at
            // once, and an empty string is sent.
            int isSize = in.available();

            if( isSize > 10000000 ) {
                Log.e(TAG, "sendWidgetsOrderFile() InputStream too large !!!!!! Failed to send widgets order... isSize = " + isSize);
                in.close();
                return;
            }

            sb = new StringBuilder();

            byte[] buffer = new byte[isSize];
            int bytesRead;
            while( (bytesRead = in.read(buffer)) > 0) {
                // Bytes are decoded with the platform default charset, one chunk at a time.
                sb.append(new String(buffer,0,bytesRead));
            }
        }catch(IOException ioe){
            ioe.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(in != null){
                    in.close();
                }
                if(is != null){
                    is.close();
                }
            }catch(IOException e){
                e.printStackTrace();
            }
        }

        // sb is null only when reading failed before it was created, and then nothing is sent.
        if(sb != null) {
            Log.d(TAG, "sendWidgetsOrderFile sb: " + sb.toString());
            JSONObject resObjectToGearManager =
                JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WIDGETS_ORDER_RES, sb.toString());
            JSONSender.getInstance().sendNotSecureMessage(resObjectToGearManager.toString());
            }
    }

    /**
     * Same read-and-send steps as sendWidgetsOrderFile, for apps_order.xml, with the reply built
     * as MGR_APPS_ORDER_RES for this device id. Used for the wearable's order request, after a
     * restore and after a local reorder.
     */
    private void sendAppsOrderFile(String deviceID){
        Log.d(TAG, "sendAppsOrderFile()");
        String fileFullName = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(),
                "apps_order.xml", deviceID);
        Log.d(TAG, "fileFullName :: " + fileFullName);
        File appsOrderFile = new File(fileFullName);

        if (fileFullName == null || !appsOrderFile.exists()) {
            Log.e(TAG, fileFullName + " doesn't exists!!! ");
            return;
        }

        FileInputStream is = null;
        try{
            is = new FileInputStream(appsOrderFile);
        } catch(FileNotFoundException e){
            e.printStackTrace();
        }

        InputStream in = null;
        StringBuilder sb = null;
        try{
            in = new BufferedInputStream(is);
            int isSize = in.available();

            // Same ten-million-byte limit as for the widget order; above it the stream is closed
            // and nothing is sent.
            if( isSize > 10000000 ) {
                Log.e(TAG, "sendAppsOrderFile() InputStream too large !!!!!! Failed to send apps order... isSize = " + isSize);
                in.close();
                return;
            }

            // A zero-byte file yields an empty buffer, and an empty order string is sent.
            sb = new StringBuilder();

            byte[] buffer = new byte[isSize];
            int bytesRead;
            while( (bytesRead = in.read(buffer)) > 0) {
                sb.append(new String(buffer,0,bytesRead));
            }
        }catch(IOException ioe){
            ioe.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(in != null){
                    in.close();
                }
                if(is != null){
                    is.close();
                }
            }catch(IOException e){
                e.printStackTrace();
            }
        }

        if(sb != null) {
             JSONObject resObjectToGearManager =
                JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_ORDER_RES, deviceID, sb.toString());
             JSONSender.getInstance().sendNotSecureMessage(resObjectToGearManager.toString());
        }
    }

    /**
     * Replaces apps_order_recent.xml with the payload's data string, encoded with the platform
     * default charset. The old file is deleted first, so if writing then fails the file is absent.
     * A later MGR_APPS_ORDER_RES in the other mode will write it again because it is missing.
     */
    private void saveAppsOrderRecent(JSONObject data, String deviceID) {
        String receivedString = (String)JSONUtil.fromJSON(data, "data");
        String getFileName = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(),
                "apps_order_recent.xml", deviceID);
        File outputFile = new File(getFileName);
        if(outputFile.exists()){
            outputFile.delete();
        }
        Log.d(TAG,"saveAppsOrderRecent().. to recent xml file  receivedString length: " + receivedString.length()
                + ", receivedString = " + receivedString);
        OutputStream out = null;
        try{
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            byte[] bytes = receivedString.getBytes();

            out.write(bytes);
            // The finally block also closes out when write throws before this line.
            out.close();
        }catch(Exception e1){
            e1.printStackTrace();
        }finally{
            try{
                if(out != null){
                    out.close();
                }
            }catch(IOException e3){
                e3.printStackTrace();;
            }
        }
    }

    /**
     * Replaces apps_order.xml the same way. This is the file sendAppsOrderFile sends back and the
     * one orderMyAppsSetupData reads outside recents mode.
     */
    private void saveAppsOrder(JSONObject data, String deviceID){
        String receivedString = (String)JSONUtil.fromJSON(data, "data");
        String getFileName = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(),
                "apps_order.xml", deviceID);
        File outputFile = new File(getFileName);
        if(outputFile.exists()){
            outputFile.delete();
        }
        Log.d(TAG,"saveAppsOrder()..  receivedString length: " + receivedString.length()
                + ", receivedString = " + receivedString);
        OutputStream out = null;
        try{
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            byte[] bytes = receivedString.getBytes();

            out.write(bytes);
            out.close();
        }catch(Exception e1){
            e1.printStackTrace();
        }finally{
            try{
                if(out != null){
                    out.close();
                }
            }catch(IOException e3){
                e3.printStackTrace();;
            }
        }
    }

    
    /**
     * Rebuilds the SetupManager's app list in the order given by an order file, using each item's
     * first packageName and className children (lowercase tags, unlike wapplist.xml). Matching
     * local non-widget apps are taken in file order, and widgets listed in the file are left out.
     * Local apps not in the file, widgets included, are appended in their current order. Example:
     * file [B, A] and local [A, B, C] give [B, A, C]. An empty result leaves the list unchanged.
     */
    public void orderMyAppsSetupData(String deviceID, boolean sortByRecentValue) throws ParserConfigurationException,
            SAXException, IOException {
        Log.d(TAG, "orderMyAppsSetupData() deviceID = "+deviceID);
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        ArrayList<AppsOrderSetup> appsOrderList = new ArrayList<AppsOrderSetup>();

        if (setupMgr == null) {
            
            Log.d(TAG, "setupmgr is null");
            return;
        }        
        ArrayList<MyAppsSetup> currentMyAppsSetupList = setupMgr.getMyAppsSetupList();
        ArrayList<MyAppsSetup> orderedMyAppsSetupList = new ArrayList<MyAppsSetup>();

        // The recents file replaces the default one when sortByRecentValue is true; both live in
        // the device's data folder.
        File appsOrderFile = new File(StatusUtils.getDataFileDirAsType(
                HMApplication.getAppContext(), "apps_order.xml", deviceID));
        if (sortByRecentValue) {
            appsOrderFile = new File(StatusUtils.getDataFileDirAsType(
                    HMApplication.getAppContext(), "apps_order_recent.xml", deviceID));
        }

        Log.d(TAG, "orderMyAppsSetupData() orderfile =" + appsOrderFile);
        InputStream in = null;
        Document doc = null;
        try {
            in = new BufferedInputStream(new FileInputStream(appsOrderFile));
            // A new parser is created per call. The whole file is parsed before any list is
            // touched, so a parse failure leaves the list as it was.
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = db.parse(in);
            NodeList nodelist = doc.getElementsByTagName("item");
            int nodeListLength = nodelist.getLength();
            if (currentMyAppsSetupList != null) {

                Log.d(TAG, "favoritelist_reorder.xml app count = " + nodeListLength + ", curMyAppsCount = " + currentMyAppsSetupList.size());
                for (int i = 0; i < nodeListLength; i++) {
                    Element iteminfo = (Element) nodelist.item(i);
                    NodeList list_packageName = iteminfo
                            .getElementsByTagName("packageName");
                    Element packageName_r = (Element) list_packageName.item(0);
                    String packagename_r = packageName_r.getTextContent();

                    NodeList list_classname = iteminfo
                            .getElementsByTagName("className");
                    Element classname_r = (Element) list_classname.item(0);
                    String classname_r_str = classname_r.getTextContent();

                    appsOrderList.add(new AppsOrderSetup(packagename_r,
                            classname_r_str));
                    Log.d(TAG, "orderMyAppsSetupData() make appsOrderList.. packagename_r : " + packagename_r + ", classname_r : " + classname_r_str);
                }

                Log.d(TAG, "orderMyAppsSetupData() mgr_apps_order_res skip sort by screen and cell id");
                // sortSize equals nodeListLength, because each item adds one entry.
                int sortSize = appsOrderList.size();

                for (int i = 0; i < sortSize; i++) {
                    String orderedAppPackageName = appsOrderList.get(i).getPackageName();
                    String orderedAppClassName = appsOrderList.get(i).getClassName();
                    
                    // Linear scan per order entry, so the work grows with the number of order
                    // entries times the number of local apps.
                    for (MyAppsSetup localApp : currentMyAppsSetupList) {
                        String appPackageName = localApp.getPackageName();
                        String appClassName = localApp.getClassName();
                        
                        if (orderedAppPackageName.equals(appPackageName)
                                && orderedAppClassName.equals(appClassName)) {

                            // Widgets listed in the order file match here but are not added. The
                            // second loop then finds them and does not append them either, so they
                            // drop out of the ordered list.
                            if (!localApp.getAppType()) {
                                orderedMyAppsSetupList.add(localApp);
                            }
                            break;
                        }
                    }
                }

                // Apps missing from the order file are appended at the end
                for (MyAppsSetup localApp : currentMyAppsSetupList) {
                    String appPackageName = localApp.getPackageName();
                    String appClassName = localApp.getClassName();
                    String appName = localApp.getName();
                    
                    // A local app that matches no entry reaches the last index and is appended
                    // there. With an empty order file this loop does not run at all, so nothing is
                    // appended.
                    for (int i = 0; i < sortSize; i++) {
                        String orderedAppPackageName = appsOrderList.get(i).getPackageName();
                        String orderedAppClassName = appsOrderList.get(i).getClassName();
                        
                        if (orderedAppPackageName.equals(appPackageName) && orderedAppClassName.equals(appClassName)) {
                            break;
                        } else if (i == (nodeListLength - 1)) {
                            
                            orderedMyAppsSetupList.add(localApp);
                            Log.e(TAG, "orderMyAppsSetupData() MUST NOT COME HERE >> "
                                        + "NONE reordered package exists!! "
                                        + "[appname] " + appName
                                        + ", [packagename_cur] " + appPackageName + " added to orderedMyAppsSetupList");
                            break;
                        }
                    }
                }
                
                Log.d(TAG, "orderMyAppsSetupData() orderedMyAppsSetupList size : " + orderedMyAppsSetupList.size());
                for (MyAppsSetup finalApp : orderedMyAppsSetupList) {
                    String packageName = finalApp.getPackageName();
                    Log.d(TAG, "orderMyAppsSetupData() final orderedMyAppsSetupList packagename_r : " + packageName);
                }

                // An empty ordered list is never stored, so an empty order file cannot wipe the
                // app list.
                if (orderedMyAppsSetupList.size() > 0) {
                    setupMgr.setChangedMyAppSetup(orderedMyAppsSetupList);
                }
            } else {
                // With no current list the method returns here, skipping the reload and rewrite
                // below.
                in.close();
                return;
            }

            in.close();

        } catch (IOException e) {
            // A missing order file arrives here as FileNotFoundException. It is logged, and the
            // reload and rewrite below still run.
            Log.e(TAG, "--- orderMyAppsSetupData Exception e = " + e);
        } finally{
            if(in != null){
                in.close();
            }
        }
        // Because setupMgr was checked on entry, the reload from the chosen order file and the
        // rewrite of wapplist.xml run after every parse attempt that did not return early.
        if (setupMgr == null) {
            Log.d(TAG, "setupmgr is null!");
            
        } else {
            if (setupMgr != null) {
                Log.d(TAG, "but now setupmgr is not null!");
                try {
                    if (sortByRecentValue) {
                        setupMgr.getDeviceSetup().setSetupDataFromFile("apps_order_recent.xml");
                    } else
                        setupMgr.getDeviceSetup().setSetupDataFromFile("apps_order.xml");
                    myAppsSaveChangedToFile(
                            setupMgr.getMyAppsSetupList(), deviceID);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (TransformerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false for a wearable without the sort-by-recents feature, whatever the stored
     * preference says. Otherwise the stored preference decides which order file is used.
     */
    private boolean getSortByRecentValue(String deviceID) {
        Context mContext = HMApplication.getAppContext();
        if (StatusUtils.isSupportFeatureWearable(deviceID, "support.sortbyrecents")) {
            return PrefUtils.getPreBooleanWithFilename(mContext,
                    deviceID, "isRecentsOptionSelected",
                    "isRecentsOptionSelected_key");
        }
        return false;
    }
    
    /**
     * Rewrites wapplist.xml from the given list as a fresh document with root Wapp. Each app
     * becomes one item holding fourteen child elements in fixed order, with booleans written as
     * "true" or "false". saveNonPreloadAppInfo and the locale update methods read these element
     * names back, so renaming one breaks those readers. A null or empty list writes nothing,
     * leaves the old file in place, and requests the app list again with MGR_WAPPSLIST_REQ.
     */
    public void myAppsSaveChangedToFile(ArrayList<MyAppsSetup> orderedMyAppsList, String deviceID)
            throws ParserConfigurationException,
                    TransformerException {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        File file = new File(StatusUtils.getDataFileDirAsType(
                HMApplication.getAppContext(), "wapplist.xml", deviceID));
        Log.d(TAG,"myAppsSaveChangedToFile() file = "+file);

        Document doc = null;

        DocumentBuilderFactory docFactory = null;
        DocumentBuilder docBuilder = null;

        TransformerFactory transFactory = null;
        Transformer transformer = null;

        docFactory = DocumentBuilderFactory.newInstance();
        docBuilder = docFactory.newDocumentBuilder();
        doc = docBuilder.newDocument();

        // Root element Wapp; items are its direct children.
        Element RootDirectory = doc.createElement("Wapp");
        doc.appendChild(RootDirectory);

        // Holds the SetupManager's monitor while the list is read, which excludes only blocks
        // synchronized on that same object.
        synchronized (setupMgr){
            if (orderedMyAppsList == null || orderedMyAppsList.size() == 0) {
                if (orderedMyAppsList == null) {
                    Log.d(TAG, "orderedMyAppsList is null");
                } else if (orderedMyAppsList.size() == 0) {
                    Log.d(TAG, "orderedMyAppsList.size() is zero");
                }
                Log.d(TAG, "request again :: MGR_WAPPSLIST_REQ2");
                // Asks the wearable for its app list again; that reply goes through the
                // MGR_WAPPSLIST_RES handling and rewrites this file.
                JSONObject jObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WAPPSLIST_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(jObject.toString());
                return;
            }
            for (int i = 0; i < orderedMyAppsList.size(); i++) {
                Element packageName = null;

                // Each child element is appended in this order; readers look elements up by tag
                // name within the item.
                Element item = doc.createElement("item");
                RootDirectory.appendChild(item);

                packageName = doc.createElement("AppName");
                packageName.setTextContent(orderedMyAppsList.get(i).getName());
                item.appendChild(packageName);

                packageName = doc.createElement("PackageName");
                packageName.setTextContent(orderedMyAppsList.get(i).getPackageName());
                // AppsList : put data
                item.appendChild(packageName);

                packageName = doc.createElement("ClassName");
                packageName.setTextContent(orderedMyAppsList.get(i).getClassName());
                // AppsList : put data
                item.appendChild(packageName);

                packageName = doc.createElement("ImageFileName");
                packageName.setTextContent(orderedMyAppsList.get(i).getImageName());
                // AppsList : put data
                item.appendChild(packageName);

                packageName = doc.createElement("SettingFileName");
                packageName.setTextContent(orderedMyAppsList.get(i).getSettingFileName());
                // AppsList : put data
                item.appendChild(packageName);

                // Mirrors getAppType(), the same flag orderMyAppsSetupData and the hide handler
                // use to leave widgets out.
                packageName = doc.createElement("IsAppWidget");
                if (orderedMyAppsList.get(i).getAppType()) {
                    packageName.setTextContent("true");
                } else {
                    packageName.setTextContent("false");
                }
                // AppsList : put data
                item.appendChild(packageName);

                packageName = doc.createElement("PreLoad");
                if (orderedMyAppsList.get(i).getPreloadState()) {
                    packageName.setTextContent("true");
                } else {
                    packageName.setTextContent("false");
                }
                // AppsList : put data
                item.appendChild(packageName);

                packageName = doc.createElement("PreCheckSettingsCondition");
                if (orderedMyAppsList.get(i).getPreCheckSettingCondition()) {
                    packageName.setTextContent("true");
                } else {
                    packageName.setTextContent("false");
                }
                // AppsList : put data
                item.appendChild(packageName);

                packageName = doc.createElement("Version");
                packageName.setTextContent(orderedMyAppsList.get(i).getVersion());
                // AppsList : put data
                item.appendChild(packageName);

                packageName = doc.createElement("IsRemovable");
                if (orderedMyAppsList.get(i).isRemovable()) {
                    packageName.setTextContent("true");
                } else {
                    packageName.setTextContent("false");
                }
                // AppsList : put data
                item.appendChild(packageName);

                packageName = doc.createElement("PushPrivilege");
                packageName.setTextContent(orderedMyAppsList.get(i).getPushPrivilege() ?
            			"true" : "false");
                // AppsList : put data
                item.appendChild(packageName);

                packageName = doc.createElement("NotiPrivilege");
                packageName.setTextContent(orderedMyAppsList.get(i).getNotiPrivilege() ?
                		"true" : "false");
                // AppsList : put data
                item.appendChild(packageName);
                
                packageName = doc.createElement("NoDisplay");
                packageName.setTextContent(orderedMyAppsList.get(i).isNotDisplayable()?
                		"true" : "false");
                // AppsList : put data
                item.appendChild(packageName);
                
                // Stores the hide state set by the MGR_HIDE_APPS_RES handler.
                packageName = doc.createElement("IsHidden");
                packageName.setTextContent(orderedMyAppsList.get(i).getHideState() ? 
                		"true" : "false");

                item.appendChild(packageName);
            }
        }

        // The default transformer writes the document to the file, replacing its previous
        // contents.
        transFactory = TransformerFactory.newInstance();
        transformer = transFactory.newTransformer();
        DOMSource dom = new DOMSource(doc);
        StreamResult result = new StreamResult(file);
        transformer.transform(dom, result);
    }

    /**
     * Records a widget the wearable reports as disabled. The classname field is read through the
     * message-aware fromJSON overload, trimmed, and stored under the widget_disable preference for
     * this device.
     */
    public void handleDisableWidget(JSONObject data, String deviceID) {
        Log.i(TAG, "handleDisableWidget");
        JSONUtil.HMMessage msg = JSONUtil.HMMessage.MGR_WIDGET_DISABLE_IND;
        if (msg != null) {
            String classname = (String) JSONUtil.fromJSON(msg, data,
                    "classname");
            Log.i(TAG, "updatePreference widget disable: " + classname);
            PrefUtils.updatePreference(HMApplication.getAppContext(), deviceID,
                    "widget_disable", classname.trim());
        }
    }

    /**
     * Overwrites wapplist.xml with the payload's data string exactly as received, encoded with the
     * platform default charset; nothing is parsed or reloaded here.
     */
    private void watchAppsXMLFromGear(JSONObject data, String deviceID) {
        Log.d(TAG, "watchAppsXMLFromGear entered.");
        File watchAppsFile = new File(StatusUtils.getDataFileDirAsType(
                HMApplication.getAppContext(), "wapplist.xml", deviceID));
        FileOutputStream fos = null;
        try {
            String strFromGear = (String) JSONUtil.fromJSON(data, "data");
            byte[] watchAppsBytes = strFromGear.getBytes();
            fos = new FileOutputStream(watchAppsFile);
            fos.write(watchAppsBytes);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the safety partner app install result. It reads app_name, app_id, install and
     * available; the last two are cast to Integer, so they have to arrive as integers. An install
     * state of 2 only broadcasts the install-notification intent. Any other state passes all four
     * values to ICHostManager.
     */
    private void checkSOSSolutionFromGear(JSONObject data, String deviceID) {
        Log.d(TAG, "checkSOSSolutionFromGear entered.");
        String solutionName = (String) JSONUtil.fromJSON(data, "app_name");
        String solutionID = (String) JSONUtil.fromJSON(data, "app_id");
        int installState = ((Integer) JSONUtil.fromJSON(data, "install")).intValue();
        int availableState = ((Integer) JSONUtil.fromJSON(data, "available")).intValue();

        Log.d(TAG, "mCheck_SOS_Solution_install :: " + installState);

        if (installState == 2) {
            Intent installIntent = new Intent(
                    "UHM.ACTION_SHOW_ADT_INSTALL_NOTIFICATION");
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), installIntent);
        } else {
            ICHostManager.getInstance().getSOSSolutionInstallstate(solutionName, solutionID, installState,
                    availableState);
        }
        return;
    }

    /**
     * Overwrites clocklist.xml with the payload's data string, then calls setClockListDB on the
     * watch face host. That call runs even when the write failed.
     */
    private void clockAppsXMLFromGear(JSONObject data, String deviceID) {
        Log.d(TAG, "clockAppsXMLFromGear entered.");
        File watchAppsFile = new File(StatusUtils.getDataFileDirAsType(
                HMApplication.getAppContext(), "clocklist.xml", deviceID));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(watchAppsFile);
            String strFromGear = (String) JSONUtil.fromJSON(data, "data");
            fos.write(strFromGear.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        WatchFaceModelHostLinker.getInstance().setClockListDB();
    }
    
    /**
     * Handles the wearable's uninstall result: reason is only logged, and result names the
     * package. The first widget with that package is removed and widgetlist.xml is rewritten.
     * MGR_WIDGETS_ORDER_REQ is then sent and the widget's image file deleted. Example: widgets w1
     * (package a) and w2 (package b) with result b remove w2 at index 1. With no match, i ends
     * equal to the size, nothing is removed, and the file is still rewritten.
     */
    public void HandleWidgetUninstallResultResponse(JSONObject json, String deviceID) {
        Log.d(TAG, "HandleWidgetUninstallResultResponse deviceId: " + deviceID);
        int returnCode = ((Integer)JSONUtil.fromJSON(json, "reason")).intValue();
        String packageName = (String)JSONUtil.fromJSON(json, "result");
        Log.d(TAG, "HandleWidgetUninstallResultResponse returnCode: " + returnCode + " packageName: " + packageName);
        
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        ArrayList<MyWidgetsSetup> widgetsList = setupMgr.getMyWidgetsSetupList();
        setupMgr.getWidgetOrderList();
        
        int i;
        String imageFileName = null;
        for (i = 0; i < widgetsList.size(); i++)
        {
            MyWidgetsSetup curWidget = widgetsList.get(i);
            if(curWidget.getmPackageName() != null && curWidget.getmPackageName().equals(packageName))
            {
                Log.d(TAG,  "MyWidgetsSetup Package name matched");
                imageFileName = curWidget.getmImageFileName();
                break;
            }
        }
        
        // i is below the size only when the loop broke on a match.
        if(i < widgetsList.size())
            widgetsList.remove(i);
        else {
            Log.d(TAG, "could not find the package in the widget list counter: " + i);
        }
        
        String widgetFilePath = setupMgr.getDataFullPath() + "widgetlist.xml";
        try
        {
            WidgetUtils.writeWidgetsListToXML(widgetFilePath, widgetsList);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (TransformerException e)
        {
            e.printStackTrace();
        }
        // inform user app about widgets.
        JSONObject jsonObject1 = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WIDGETS_ORDER_REQ, deviceID);
        JSONSender.getInstance().sendNotSecureMessage(jsonObject1.toString());
        
        // Deletes the image only when a matched widget had an image name; the path is built the
        // same way as the list file's path.
        if(imageFileName != null) {
            String imagePath = setupMgr.getDataFullPath() + imageFileName;
            Log.d(TAG, "deleting image file for widget: "+ imagePath);
            File toBeDeleted = new File(imagePath);
            if(toBeDeleted.exists())
                toBeDeleted.delete();
        }        
    }

    /**
     * Applies a locale change reported by the wearable. Each appinfolist entry becomes a
     * LocaleRelatedAppInfo, and the names are patched into clocklist.xml and wapplist.xml, plus
     * widgetlist.xml, ttslist.xml and fontlist.xml when supported. Setting files and icons are
     * saved into the backup manager's internal folder, and the SetupManager reloads. The host then
     * replies with the current locale, broadcasts the finish intent and clears
     * NEXT_CONNECTION_FULLSYNC. A missing or empty appinfolist returns before any file is touched.
     */
    public void handleUpdateAppInfoAfterLocale(JSONObject data, String deviceId) {
        Log.i(TAG, "handleUpdateAppInfoAfterLocale() - payload.length() : "
                + data.toString().length());

        long sTime = System.currentTimeMillis();

        //get array containing app info under new locale
        JSONArray array = (JSONArray) JSONUtil.fromJSON(data, "appinfolist");
        // A payload without appinfolist ends the update before any file, preference or reply
        // changes.
        if (array == null) {
            Log.e(TAG, "array is null!!!");
            return;
        }

        ArrayList<LocaleRelatedAppInfo> appInfoArray = new ArrayList<LocaleRelatedAppInfo>();

        int size = array.length();

        //build array for storing locale changed app info.
        for (int idx = 0; idx < size; idx++) {
            // Replaced by the array element. The empty object is kept only when get fails, and
            // then every field below reads as missing.
            JSONObject j_object = new JSONObject();
            try {
                j_object = (JSONObject) array.get(idx);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // appname, classname and imagedata are read without a presence check, so a missing one
            // is left null after its exception is printed.
            String appName = null;
            try {
                appName = j_object.getString("appname");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String className = null;
            try {
                className = j_object.getString("classname");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String imageData = null;
            try {
                imageData = j_object.getString("imagedata");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The three optional fields default to the empty string, so the later equals and
            // setTextContent calls get a non-null value.
            String appCategory = ""; // app category could be omitted for some wearable.
            try{
                if(!j_object.isNull("appcategory")) {
                    appCategory = j_object.getString("appcategory");
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            
            String familyName = "";
            try {
                if (!j_object.isNull("familyname")) {
                    familyName = j_object.getString("familyname");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            String widgetName = "";
            try {
                if (!j_object.isNull("widgetname")) {
                    widgetName = j_object.getString("widgetname");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // One info object is added per array element, even when its required fields came back
            // null.
            LocaleRelatedAppInfo appInfo = new LocaleRelatedAppInfo();
            appInfo.setAppName(appName);
            appInfo.setClassName(className);
            appInfo.setImageData(imageData);
            appInfo.setAppCategory(appCategory);
            appInfo.setFamilyName(familyName);
            appInfo.setWidgetName(widgetName);
            
            appInfoArray.add(appInfo);
        }

        // True only when appinfolist was empty, since every element adds one entry.
        if (appInfoArray.size() == 0) {
            Log.e(TAG, "handleUpdateAppInfoAfterLocale() - appInfoArray from WMS is null..!!!!");
            return;
        } else {
            int infoArraySize = appInfoArray.size();
            for (int i = 0; i < infoArraySize; i++) {
                Log.d(TAG, "handleUpdateAppInfoAfterLocale() - appInfoArray[" + i + "] appName : "
                        + appInfoArray.get(i).getAppName() + " app category: " + appInfoArray.get(i).getAppCategory());
            }
        }

        //get settingFilename and Data
        JSONArray array0 = (JSONArray) JSONUtil.fromJSON(data, "settingfilenamearray");
        // The two arrays run in parallel: the setting file name at each index pairs with the data
        // at the same index.
        String[] settingFileNameArray = JSONUtil.getStringArray(array0);
        JSONArray array1 = (JSONArray) JSONUtil.fromJSON(data, "settingfiledataarray");
        String[] settingFileDataArray = JSONUtil.getStringArray(array1);

        //log array sizes.
        int appInfoArraySize = appInfoArray.size();
        // -1 marks an array that getStringArray returned as null. Both null give -1 == -1, so the
        // save loop runs zero times. Names 3 and data null give 3 against -1, and the mismatch is
        // logged. Names 3 and data 3 save three files.
        int settingFileNameArraySize = -1;
        int settingFileDataArraySize = -1;
        if (settingFileNameArray != null) {
            settingFileNameArraySize = settingFileNameArray.length;
        }
        if (settingFileDataArray != null) {
            settingFileDataArraySize = settingFileDataArray.length;
            Log.d(TAG, "handleUpdateAppInfoAfterLocale() - appInfoArraySize : " + appInfoArraySize
                    + " / settingFileNameArraySize : " + settingFileNameArraySize
                    + " / settingFileDataArraySize : " + settingFileDataArraySize);

            // Math.min keeps the log loop inside the shorter array.
            for (int idx = 0; idx < Math.min(settingFileNameArraySize, settingFileDataArraySize); idx++) {
                Log.d(TAG, "handleUpdateAppInfoAfterLocale() - settingFileNameArray[" + idx
                        + "] : " + settingFileNameArray[idx] + " / settingFileDataArray[" + idx
                        + "] : " + settingFileDataArray[idx]);
            }
        }

        //Update WM info after locale changed.
        //update "clocklist.xml"
        String xmlFileName = StatusUtils.getDataFileDirAsType(
                HMApplication.getAppContext(), "clocklist.xml", deviceId);
        // Patches AppName in clocklist.xml by class name, then hands the same list to the watch
        // face host.
        updateAppNameInfoAfterLocaleChanged(xmlFileName, appInfoArray);
        WatchFaceModelHostLinker.getInstance().setClockListDBByLocaleChange(appInfoArray);

        //update "wapplist.xml"
        xmlFileName = StatusUtils.getDataFileDirAsType(
                HMApplication.getAppContext(), "wapplist.xml", deviceId);
        updateAppNameInfoAfterLocaleChanged(xmlFileName, appInfoArray);        
        // Widget names are patched only for wearables that support widgets; the TTS and font
        // checks below follow the same rule.
        if (StatusUtils.isSupportFeatureWearable(deviceId,
                "support.widgets")) {
            Log.d(TAG, "DEVICE_FEATURE_SUPPORT_WIDGETS is supported going to update widget XML file");
            xmlFileName = StatusUtils.getDataFileDirAsType(
                    HMApplication.getAppContext(), "widgetlist.xml", deviceId);
            updateWidgetNameInfoAfterLocaleChanged(xmlFileName, appInfoArray);
        }

        //update "ttslist.xml"
        if (StatusUtils.isSupportFeatureWearable(deviceId,
                "support.tts")) {
            Log.d(TAG, "handleUpdateAppInfoAfterLocale() - TTS supported");
            xmlFileName = StatusUtils.getDataFileDirAsType(
                    HMApplication.getAppContext(), "ttslist.xml", deviceId);
            updateAppNameInfoAfterLocaleChanged(xmlFileName, appInfoArray);
        }

        // set font name.
        ArrayList<LocaleRelatedAppInfo> fontInfoArray = new ArrayList<LocaleRelatedAppInfo>();
        // Filled only when fonts are supported; otherwise fontlist.xml is not touched.
        if (StatusUtils.isSupportFeatureWearable(deviceId, "support.font")) {
            Log.d(TAG, "handleUpdateAppInfoAfterLocale() - font supported");
            int smapleSize = appInfoArray.size();
            for (int i = 0; i < smapleSize; i++) {
                // Exact, case-sensitive match; entries without a category carry "" and are left
                // out.
                if (appInfoArray.get(i).getAppCategory().equals("FONT")) {
                    fontInfoArray.add(appInfoArray.get(i));
                }
            }
            xmlFileName = StatusUtils.getDataFileDirAsType(
                    HMApplication.getAppContext(), "fontlist.xml", deviceId);
            updateFontNameInfoAfterLocaleChanged(xmlFileName, fontInfoArray);
        }
        
        // Save Setting files.
        FileOutputStream fileOutputStream = null;
        // Setting files are saved only when both arrays are present with equal length, or when
        // both are absent, which saves none.
        if (settingFileNameArraySize == settingFileDataArraySize) {
            for (int idx = 0; idx < settingFileNameArraySize; idx++) {
                IBackupRestoreManager backupRestoreManager = null;
                try {
                    // Looked up per file. An unsupported device leaves the manager null, and the
                    // file is skipped.
                    backupRestoreManager = ManagerUtils.getBackupRestoreManager(deviceId);
                } catch (DeviceNotSupportedException e) {
                    e.printStackTrace();
                }
                try {
                    if (backupRestoreManager != null) {
                        String internalPath = BackupRestoreUtils.getInternalPathForDeviceType(
                                HMApplication.getAppContext(), backupRestoreManager);
                        String settingFilePath = internalPath + settingFileNameArray[idx];
                        // Keeps the resolved path inside internalPath; a name such as "../x"
                        // resolves outside it and is skipped with an error log. The name is
                        // appended directly to internalPath.
                        if (isPathInsideFolder(internalPath, settingFilePath)) {
                            fileOutputStream = new FileOutputStream(settingFilePath);
                        } else {
                            Log.e(TAG, "handleUpdateAppInfoAfterLocale() - invalid setting file name : "
                                    + settingFileNameArray[idx]);
                            fileOutputStream = null;
                        }
                    } else {
                        fileOutputStream = null;
                    }
                } catch (FileNotFoundException e2) {
                    fileOutputStream = null;
                    e2.printStackTrace();
                } catch (IOException e2) {
                    fileOutputStream = null;
                    e2.printStackTrace();
                }

                try {
                    if (fileOutputStream != null) {
                        // Encoded with the platform default charset; the stream is closed in
                        // finally whether the write succeeds or not.
                        fileOutputStream.write(settingFileDataArray[idx].getBytes());
                        fileOutputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TAG, "handleUpdateAppInfoAfterLocale() - setting file name/data count missmatch");
        }

        // Save icon files
        for (int idx = 0; idx < appInfoArraySize; idx++) {
            // Icons are written for every entry with usable data, not only for entries matched in
            // the XML files.
            String base64IconData = appInfoArray.get(idx).getImageData();
            FileOutputStream fos = null;

            // skip missing or too short icon data
            if (base64IconData == null || ((base64IconData != null) && (base64IconData.length() < 5))) {
                continue;
            }
            try {
                IBackupRestoreManager backupRestoreManager = null;
                try {
                    backupRestoreManager = ManagerUtils.getBackupRestoreManager(deviceId);
                } catch (DeviceNotSupportedException e) {
                    e.printStackTrace();
                }
                try {
                    if (backupRestoreManager != null) {
                        String internalPath = BackupRestoreUtils.getInternalPathForDeviceType(
                                HMApplication.getAppContext(), backupRestoreManager);
                        // The class name becomes the file name: for example, class "com.a.Main"
                        // writes internalPath + "com.a.Main.png". The same folder check applies.
                        String iconFilePath = internalPath + appInfoArray.get(idx).getClassName() + ".png";
                        // An IOException from the canonical path lookup passes this inner catch,
                        // which takes only FileNotFoundException, and reaches the outer catch, so
                        // no file is written for the entry.
                        if (isPathInsideFolder(internalPath, iconFilePath)) {
                            fos = new FileOutputStream(iconFilePath);
                        } else {
                            Log.e(TAG, "handleUpdateAppInfoAfterLocale() - invalid icon file name : "
                                    + appInfoArray.get(idx).getClassName());
                        }
                    } else {
                        Log.e(TAG, "getBackupRestoreManager() is null");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // The data is decoded even when no stream was opened; nothing is written in that
                // case.
                byte[] dat = Base64.decode(base64IconData, Base64.DEFAULT);
                if (fos == null) {
                    Log.e(TAG, "handleUpdateAppInfoAfterLocale() - fos is null.. cannot update file!!");
                } else {
                    fos.write(dat);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        //Update Setup data based on updated XML files
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);

        // After all XML files and icons are written, the SetupManager runs this fixed sequence of
        // manageSetupInfo codes; the widget and font codes are added only for wearables with those
        // features.
        setupMgr.manageSetupInfo(6);
        setupMgr.manageSetupInfo(2);

	 if (StatusUtils.isSupportFeatureWearable(deviceId, "support.widgets")) {
            Log.d(TAG, "DEVICE_FEATURE_SUPPORT_WIDGETS is supported going to update Widget Setup list");
	     setupMgr.manageSetupInfo(12);
	 }
        if (StatusUtils.isSupportFeatureWearable(deviceId, "support.font")) {

            Log.e(TAG, "handleUpdateAppInfoAfterLocale() Font support");

            setupMgr.manageSetupInfo(8);
        }

        setupMgr.manageSetupInfo(7);

        Log.e(TAG, "handleUpdateAppInfoAfterLocale() APPS_ORDER_RECENT_SETUP");
        setupMgr.manageSetupInfo(17);

        long eTime = System.currentTimeMillis();
        // The watch face settings are refreshed once the setup reload is done.
        WatchFaceModelHostLinker.getInstance().setWatchFaceSettingDbByLocaleChange();
        Log.d(TAG, "handleUpdateAppInfoAfterLocale() done, Elapsed time ::"
                + ((eTime - sTime) / 1000.0));

        // Posts handler message 4028 with the device id.
        Message msg = HMSetupHandler.getInstance().obtainMessage(4028);
        Bundle b = new Bundle();
        b.putString("deviceId", deviceId);
        msg.setData(b);
        HMSetupHandler.getInstance().sendMessage(msg);
        
        //send reply for locale update case from gear manager.
        Locale changedLocale = HMApplication.getAppContext().getResources()
                .getConfiguration().locale;
        changedLocale = SharedCommonUtils.handleUnsupportableLocaleUpdate(changedLocale);
        String localeValue = changedLocale.toString();
        Log.d(TAG, "handleUpdateAppInfoAfterLocale() - currentLocale : " + localeValue
                + " / deviceId : " + deviceId);

        Bundle returnPkgBundle = new Bundle();
        // Message 1002 carries an empty package name together with the device id.
        returnPkgBundle.putString("pkgName", "");
        returnPkgBundle.putString("deviceId", deviceId);
        Message localeMessage = HMSetupHandler.getInstance().obtainMessage(1002);
        localeMessage.setData(returnPkgBundle);
        HMSetupHandler.getInstance().sendMessage(localeMessage);

        JSONObject responseToWMS = JSONUtil.toJSON(
                JSONUtil.HMMessage.MGR_UPDATE_APPINFO_AFTER_SYNC_LOCALE_RES, deviceId,
                localeValue);
        JSONSender.getInstance().sendNotSecureMessage(responseToWMS.toString());
        
        Intent mcsIntent = new Intent(
                "android.intent.watchmanager.wapplist_locale_update_finished");
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), mcsIntent);
        
        // Cleared in the shared preference file bnr_hm_shared_preference, opened through
        // FileEncryptionUtils' context. apply() writes asynchronously, so the value is visible in
        // memory at once but reaches disk later.
        SharedPreferences key = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("bnr_hm_shared_preference",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = key.edit();
        editor.putBoolean("NEXT_CONNECTION_FULLSYNC", false);
        editor.apply();

        Log.d(TAG, "handleUpdateAppInfoAfterLocale()  pref value NEXT_CONNECTION_FULLSYNC set to false. ");
        
        // For devices where ClockUtils.isWC1 is true, the watch face list is then requested
        // through MsgUtil.
        if ((ClockUtils.isWC1(deviceId))) {
            JSONObject requestMsg = MsgUtil.toJSON(Watchfaces.MGR_CREATE_WATCHFACE_LIST_REQ, deviceId);
            JSONSender.getInstance().sendNotSecureMessage(requestMsg.toString());
        }

        return;
    }

    /**
     * Decides whether filePath lies under folderPath after both are turned into canonical paths,
     * which resolves ".." steps and symbolic links. A separator is added to the folder before the
     * prefix test so that "/data/app" does not accept "/data/apple/x". The folder itself also
     * fails, since it lacks the trailing separator. Canonicalization errors reach the caller as
     * IOException.
     */
    private static boolean isPathInsideFolder(String folderPath, String filePath) throws IOException {
        String folder = new File(folderPath).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        // Canonical paths normally drop a trailing separator, so one is added before comparing.
        if (!folder.endsWith(File.separator)) {
            folder = folder + File.separator;
        }
        return target.startsWith(folder);
    }

    /**
     * Patches AppName and WidgetName in widgetlist.xml. Each item's first ClassName is matched
     * against the info list, and the first match supplies both values; the document is then
     * written back to the same file. It is synchronized on the receiver, so it never overlaps
     * updateAppNameInfoAfterLocaleChanged. A missing file or a parse error is printed and nothing
     * is written.
     */
    private synchronized void updateWidgetNameInfoAfterLocaleChanged(String xmlPathname,
            ArrayList<LocaleRelatedAppInfo> appInfoArray) {
        Log.d(TAG, "updateWidgetNameInfoAfterLocaleChanged");
        int infoArraySize = appInfoArray.size();
        InputStream stream = null;
        try {
            File addlistFile = new File(xmlPathname);
            stream = new BufferedInputStream(new FileInputStream(addlistFile));

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(stream);
            NodeList nodelist = doc.getElementsByTagName("item");
            int nodeListLength = nodelist.getLength();
            Log.d(TAG, "updateWidgetNameInfoAfterLocaleChanged() - nodeListLength : "
                    + nodeListLength);
            // Items without a match keep their old names.
            String widgetAppName = null;

            for (int i = 0; i < nodeListLength; i++) {
                Element iteminfo = (Element) nodelist.item(i);

                NodeList list_AppName = iteminfo.getElementsByTagName("ClassName");

                Element appName = (Element) list_AppName.item(0);
                String className = appName.getTextContent();

                for (int j = 0; j < infoArraySize; j++) {
                    if (appInfoArray.get(j).getClassName().equals(className)) {
                        widgetAppName = appInfoArray.get(j).getAppName();

                        String widgetName = appInfoArray.get(j).getWidgetName();
                        Log.d(TAG, "updateWidgetNameInfoAfterLocaleChanged() - change appName to : "
                                + widgetAppName + "(" + className + ")");
                        NodeList appNameList = iteminfo
                                .getElementsByTagName("AppName");
                        Element appNameElement = (Element) appNameList.item(0);
                        // Only the first AppName element of the item is changed.
                        appNameElement.setTextContent(widgetAppName);
                        NodeList widgetNameList = iteminfo
                                .getElementsByTagName("WidgetName");
                        Element widgetNameEle = (Element) widgetNameList.item(0);
                        widgetNameEle.setTextContent(widgetName);
                        break;
                    }
                }

            }

            // write the updated document back to the same file
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            DOMSource dom = new DOMSource(doc);
            File file = new File(xmlPathname);
            StreamResult result = new StreamResult(file);
            // Output goes back to the same path the document was read from, while the input stream
            // stays open until finally.
            transformer.transform(dom, result);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            if(stream != null){
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Patches AppName in a list file made of item elements with ClassName and AppName children; it
     * is called for clocklist.xml, wapplist.xml and ttslist.xml. The first info entry with the
     * same class name wins, and unmatched items keep their names. The whole document is rewritten
     * to the same path. A missing file or parse error is printed and the file is left as it was.
     */
    private synchronized void updateAppNameInfoAfterLocaleChanged(String xmlPathname,
            ArrayList<LocaleRelatedAppInfo> appInfoArray) {
        int infoArraySize = appInfoArray.size();
        InputStream stream = null;
        try {
            File addlistFile = new File(xmlPathname);
            stream = new BufferedInputStream(new FileInputStream(addlistFile));

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(stream);
            NodeList nodelist = doc.getElementsByTagName("item");
            int nodeListLength = nodelist.getLength();
            Log.d(TAG, "updateAppNameInfoAfterLocaleChanged() - nodeListLength : " + nodeListLength);
            String appName = null;

            for (int i = 0; i < nodeListLength; i++) {
                Element iteminfo = (Element) nodelist.item(i);

                NodeList list_AppName = iteminfo.getElementsByTagName("ClassName");

                Element appName_r = (Element) list_AppName.item(0);
                String className = appName_r.getTextContent();

                for (int j = 0; j < infoArraySize; j++) {
                    if (appInfoArray.get(j).getClassName().equals(className)) {
                        appName = appInfoArray.get(j).getAppName();
                        Log.d(TAG, "updateAppNameInfoAfterLocaleChanged() - change appName to : "
                                + appName + "(" + className + ")");
                        NodeList list_AppName__ = iteminfo
                                .getElementsByTagName("AppName");
                        Element appName__ = (Element) list_AppName__.item(0);
                        appName__.setTextContent(appName);
                        break;
                    }
                }

            }

            // write the updated document back to the same file
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            DOMSource dom = new DOMSource(doc);
            File file = new File(xmlPathname);
            StreamResult result = new StreamResult(file);
            transformer.transform(dom, result);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally{
            if(stream != null){
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Same patching for fontlist.xml, writing the entry's family name into FamilyName; it receives
     * only the entries whose category is "FONT".
     */
    private void updateFontNameInfoAfterLocaleChanged(String xmlPathname,
            ArrayList<LocaleRelatedAppInfo> appInfoArray) {
        int infoArraySize = appInfoArray.size();
        InputStream stream = null;
        try {
            File addlistFile = new File(xmlPathname);
            stream = new BufferedInputStream(new FileInputStream(addlistFile));

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(stream);
            NodeList nodelist = doc.getElementsByTagName("item");
            int nodeListLength = nodelist.getLength();
            Log.d(TAG, "updateFontNameInfoAfterLocaleChanged() - nodeListLength : " + nodeListLength);
            String appName = null;

            for (int i = 0; i < nodeListLength; i++) {
                Element iteminfo = (Element) nodelist.item(i);

                NodeList list_AppName = iteminfo.getElementsByTagName("ClassName");

                Element appName_r = (Element) list_AppName.item(0);
                String className = appName_r.getTextContent();

                for (int j = 0; j < infoArraySize; j++) {
                    if (appInfoArray.get(j).getClassName().equals(className)) {
                        appName = appInfoArray.get(j).getFamilyName();
                        Log.d(TAG, "updateFontNameInfoAfterLocaleChanged() - change familyName to : "
                                + appName);
                        NodeList list_AppName__ = iteminfo
                                .getElementsByTagName("FamilyName");
                        Element appName__ = (Element) list_AppName__.item(0);
                        appName__.setTextContent(appName);
                        break;
                    }
                }
            }

            // write the updated document back to the same file
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            DOMSource dom = new DOMSource(doc);
            File file = new File(xmlPathname);
            StreamResult result = new StreamResult(file);
            transformer.transform(dom, result);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally{
            if(stream != null){
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    
    /**
     * Stores the app list response. The clocklist string is written to the file named by
     * wapplistname, then each image and, where present, its setting file go to the device data
     * folder. If wapplist.xml exists, the app list is reloaded with setDeviceSetupFromXML(2). If
     * it and every image file exist, the non-preloaded apps are logged; otherwise a failure
     * MGR_WAPPS_LIST_RES is sent. Handler message 5041 is posted either way, but null data returns
     * before anything.
     */
    public void HandleWappList(JSONObject data, String deviceID){
        
        if (data == null) {
            Log.e(TAG, "data is null!!!");
            return;
        }
        
        Log.d(TAG, "HandleWappList data.length() = " + data.length());
        String apps_file = (String)JSONUtil.fromJSON(data, "clocklist");
        String wapp_file = (String)JSONUtil.fromJSON(data, "wapplistname");
        String[] setting_name = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(data, "settinganmearray"));                
        String[] setting_data = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(data, "settingdataarray"));                
        String[] image_name = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(data, "imagenamearray"));                
        String[] image_data = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(data, "imagedataarray"));
        
        Log.d(TAG, "HandleWappList() wapplist = " + wapp_file + " :: " + apps_file);
        // Logs each setting file name with its data, or "Null" when the data array is absent.
        if(setting_name != null){
                for (int i = 0; i < setting_name.length; i++) {
                    android.util.Log.d(TAG,
                            "HandleWappList() setting_name[" + i + "] = " + setting_name[i]
                                    + " :: setting_data = " + (setting_data != null ? setting_data[i] : "Null"));
                }
        }
        if(image_name != null){
            for (int i = 0; i < image_name.length; i++) {
                android.util.Log.d(TAG,
                        "HandleWappList() image_name[" + i + "] = " + image_name[i]
                                + " :: image_data.length() = " + (image_data[i] != null ? image_data[i].length() : "Null"));
            }
        }
        
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        setupMgr.writeFileToDeviceDataFolder(wapp_file, apps_file);
        
        // Files are written only when names, images and setting data are all present and the name
        // and image arrays have equal length; otherwise only the list file is stored.
        if (setting_name != null && image_name != null && setting_data != null) {
            if (setting_name.length == image_name.length) {
                Log.d(TAG, "setting_name.length in");
                int length = setting_name.length;
                for (int i = 0; i < length; i++) {
                    // The literal string "null" in the name array means the app has no setting
                    // file, so only its decoded image is written.
                    if (setting_name[i].equals("null")) {
                        Log.d(TAG, "wapps : no setting file");
                        // Image data is base64 and is decoded before writing, while setting data
                        // is written as text.
                        byte[] img_data = Base64.decode(image_data[i], Base64.DEFAULT);
                        //image only.
                        setupMgr.writeFileToDeviceDataFolder(image_name[i], img_data);
                    } else {
                        android.util.Log.d(TAG, "wapps : have setting file");
                        byte[] img_data = Base64.decode(image_data[i], Base64.DEFAULT);
                        setupMgr.writeFileToDeviceDataFolder(setting_name[i], setting_data[i]);
                        setupMgr.writeFileToDeviceDataFolder(image_name[i], img_data);
                    }
                }
            } else {
                Log.d(TAG, "setting_name.length != image_name.length");
            }
        } else {
            Log.d(TAG, "setting_name == null or image_name == null");
        }

        // Success needs wapplist.xml in the device data folder; the list file name sent by the
        // wearable is not what is checked here.
        boolean fileCheck = setupMgr.isFileExists("wapplist.xml");

        // -1 when image_name is null, so the loop is skipped and fileCheck2 stays true; then
        // wapplist.xml alone decides success.
        int fileCheckCount = image_name != null ? image_name.length : -1;
        boolean fileCheck2 = true;
        for (int i = 0; i < fileCheckCount; i++) {
            if (!setupMgr.isFileExists(image_name[i])) {
                fileCheck2 = false;
                break;
            }
        }
        // The sizes before and after the reload are only logged.
        ArrayList<MyAppsSetup> tempAppslist = setupMgr.getMyAppsSetupList();
        if(tempAppslist != null) {
            int beforesize = tempAppslist.size();
            Log.d(TAG,"HandleWappList - before size : "+beforesize);
        }
        // The app list is reloaded from XML whenever wapplist.xml exists, even if some images are
        // missing.
        if(fileCheck == true) {
            setupMgr.setDeviceSetupFromXML(2);
            tempAppslist = setupMgr.getMyAppsSetupList();
            if(tempAppslist != null) {
                int aftersize = tempAppslist.size();
                Log.d(TAG,"HandleWappList - after size : "+aftersize);
            } else { Log.d(TAG,"HandleWappList tempAppslist is null!!"); }
        }

        if(fileCheck == true && fileCheck2 == true)
        {
            Log.d(TAG, "wapps data received successfully");
            Log.d(TAG, "HandleWappList() isInitialedGear = false");
            File wappfile = new File(StatusUtils.getDataFileDirAsType(
                    HMApplication.getAppContext(), "wapplist.xml", deviceID)); 
            Log.d(TAG,"file :: wappfile = "+wappfile);
            // Reads the stored file back to log the non-preloaded apps.
            saveNonPreloadAppInfo(wappfile);
        }else
        {
            Log.d(TAG, "fail to receive wapps data");
            // Tells the wearable the list transfer failed.
            JSONObject sendMsg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WAPPS_LIST_RES, deviceID, "failure",0);
            JSONSender.getInstance().sendNotSecureMessage(sendMsg.toString());
        }

        Log.i(TAG, "requestWappsListXML...END");
        // Posted after both outcomes.
        Message msg = HMSetupHandler.getInstance().obtainMessage(5041);
        Log.d(TAG, "Message :: msg = " + msg);
        HMSetupHandler.getInstance().sendMessage(msg);
    }
    
    /**
     * Parses the given wapplist.xml and, for each item whose PreLoad text is "false" in any case,
     * reads its PackageName; the name is only logged and nothing is stored. Any failure, including
     * an item without those elements, is caught and logged, and the stream is closed in finally.
     */
    private void saveNonPreloadAppInfo(File fileObj){
        Log.d(TAG, "saveNonPreloadAppInfo() ");
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(fileObj));
            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();

            Document doc = db.parse(is);

            Log.d(TAG, "InputStream :: fis =  " + is);
            Log.d(TAG, "Document :: doc =  " + doc);

            NodeList nodelist = doc.getElementsByTagName("item");
            int nodeListLength = nodelist.getLength();
            Log.d(TAG, "nodelist :: nodeListLength =  " + nodeListLength);

            for (int i = 0; i < nodeListLength; i++) {
                Element iteminfo = (Element) nodelist.item(i);
                android.util.Log.d(TAG, "Element :: iteminfo =  " + iteminfo);
                String preLoad = iteminfo.getElementsByTagName("PreLoad").item(0)
                        .getTextContent();
                android.util.Log.d(TAG, "String :: preLoad =  " + preLoad);
                // Case-insensitive, so "FALSE" also matches; items with any other value or a blank
                // text are skipped.
                if ("false".equalsIgnoreCase(preLoad)) // non-preload app..
                {
                    String packageName = iteminfo
                            .getElementsByTagName("PackageName").item(0)
                            .getTextContent();
                    android.util.Log.d(TAG, "non-preload app package name = " + packageName);
                }
            }
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ParserConfigurationException e = " + e);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
            e.printStackTrace();
        } finally{
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
