/*
 * Routes watch-face requests from the host app either to WatchFaceModelHost or to older
 * settings-file readers, depending on WatchFaceUtil's new-watch-face support check.
 * setTizenOSVersionInfo sets that check's static field from the connected wearable's OS version.
 * One lazily built instance owns two messengers: one for clock data JSON and one for resource file
 * transfer. Most send and request methods just forward to these when they are non-null. A loading
 * flag links the parts: it is raised when a device first reports a supported version, and lowered
 * when the resource transfer succeeds or when the resource request after clock-order sync cannot
 * be sent.
 */
package com.samsung.android.hostmanager.watchface.host;

import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingByteData;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConditionalComplication;
import com.samsung.android.hostmanager.aidl.ResultDataAll;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.AppsDataJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.ClockSettingsJSONReceiver;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerFactory;
import com.samsung.android.hostmanager.watchface.messenger.OnWatchFaceResourceFileTransferListener;
import com.samsung.android.hostmanager.watchface.messenger.WatchFaceModifyResultReceiver;
import com.samsung.android.hostmanager.watchface.messenger.WatchFaceResourceMessengerBase;
import com.samsung.android.hostmanager.watchface.messenger.WatchFaceResourceMessengerFactory;
import com.samsung.android.hostmanager.wearablesettings.SettingsClockPreviewInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class WatchFaceModelHostLinker {
    private static final String TAG = "WatchFaceModelHostLinker";
    /**
     * Process-wide instance; getInstance creates it and runs initHostLinker before anyone else can
     * see it.
     */
    private static WatchFaceModelHostLinker mInstance;
    /**
     * Holds a ClockDataJsonMessengerFactory; every JSON send, request and uninstall wrapper below
     * goes through it and becomes a no-op (or returns false) when it is null.
     */
    private ClockDataJsonMessengerBase mClockDataJsonFactory;
    /**
     * Holds a WatchFaceResourceMessengerFactory, whose transfer listener is installed in
     * initHostLinker and drives mLoadingUiForResourceSync.
     */
    private WatchFaceResourceMessengerBase mWatchFaceResourceMessengerFactory;
    /**
     * True while the UI should wait for watch-face resources from the device; starts false, is set
     * true in setTizenOSVersionInfo, and is written again by the transfer listener and
     * handleClockOrderSyncInitRes.
     */
    private boolean mLoadingUiForResourceSync=false;

    /**
     * The whole method is synchronized on the class, so only one thread can create the instance;
     * initHostLinker runs before the instance is returned, so callers always get messengers that
     * are already set up.
     */
    public synchronized static WatchFaceModelHostLinker getInstance() {
        if(mInstance==null) {
            synchronized (WatchFaceModelHost.class) {
                if (mInstance == null) {
                    mInstance = new WatchFaceModelHostLinker();
                    mInstance.initHostLinker();
                }
            }
        }
        return mInstance;
    }

    public boolean isLoadingUiForResourceSync()
    {
        return mLoadingUiForResourceSync;
    }

    /**
     * Builds both messengers and hooks the resource transfer callback; it must run once, before
     * any forwarding method is used, or those methods find null messengers.
     */
    private void initHostLinker() {
        mClockDataJsonFactory = new ClockDataJsonMessengerFactory();
        mWatchFaceResourceMessengerFactory = new WatchFaceResourceMessengerFactory();
        mWatchFaceResourceMessengerFactory.setOnWatchFaceResourceFileTransferListener(new OnWatchFaceResourceFileTransferListener() {
            @Override
            public void onTransferComplete(String deviceId, boolean success) {
                WFLog.dw(TAG,"onTransferComplete "+deviceId+" "+success);
                // Sets the flag to the opposite of the result, so it ends false after a successful
                // transfer and true after a failed one.
                setLoadingUiForResourceSync(!success);
                if(success)
                {
                    WFLog.dw(TAG,"update settings file after FOTA ");
                    // Only a successful transfer refreshes the watch-face settings database, and
                    // that refresh itself does nothing unless new watch faces are supported.
                    setWatchFaceSettingDbByLocaleChange();
                }
            }
        });
    }

    private void setLoadingUiForResourceSync(boolean b) {
        WFLog.dw(TAG,"setLoadingUiForResourceSync "+b);
        mLoadingUiForResourceSync=b;
    }

    /**
     * Broadcasts the switch notice with extra "switching"=true, limited to receivers holding the
     * given permission; it is called only when a device first crosses to a supported OS version.
     */
    private void sendWatchfaceSwitchUiRequest()
    {
        WFLog.i(TAG,"sendWatchfaceSwitchUiRequest");
        Intent intent = new Intent("com.samsung.android.gearoplugin.NOTIFY_WATCHFACE_SWITCH");
        intent.putExtra("switching", true);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent,"com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

    public void setTizenOSVersionInfo(String deivceID) {
        String gearPlatformVersion = CommonUtils.getGearOSVersion(deivceID);
        WFLog.dw(TAG,"setTizenOSVersionInfo - gearPlatformVersion : " + gearPlatformVersion+ "    deivceID : " + deivceID);
        if (!TextUtils.isEmpty(gearPlatformVersion) && gearPlatformVersion.length()>=3) {
            Float fOSversion = Float.parseFloat(gearPlatformVersion.substring(0,3));
            WFLog.dw(TAG,"gearPlatformVersion(): " +deivceID+ "  gearPlatformVersion = " + gearPlatformVersion + " fOSversion : " + fOSversion);
            if (fOSversion >= 5.5) { // low limit : 5.5
                WatchFaceUtil.isNewWatchfaceSupport = true;
                // The saved version is read before the update at the end of this method. So the
                // reset, the loading flag and the switch broadcast happen only on the first report
                // at or above 5.5 for a device whose stored version was lower.
                if(SharedCommonUtils.getSavedTizenOSVersionPref(HMApplication.getAppContext(), deivceID) < 5.5) {
                    // Resets the category list for this device with 0 as the second argument,
                    // before the loading flag is raised and the UI is told to switch.
                    WatchFaceModelHost.getInstance().resetCategoryList(HMApplication.getAppContext(),
                            0 ,deivceID);
                    setLoadingUiForResourceSync(true);
                    sendWatchfaceSwitchUiRequest();
                }
            } else {
                WatchFaceUtil.isNewWatchfaceSupport = false;
            }
            WFLog.d(TAG,"setTizenOSVersionInfo(): " +deivceID+ "  gearPlatformVersion   isNewWatchfaceSupport = " + WatchFaceUtil.isNewWatchfaceSupport);

            // Saved on every parseable report, supported or not, so the next call compares against
            // this version.
            SharedCommonUtils.updateTizenOSVersionPref(HMApplication.getAppContext(), deivceID, fOSversion );
        }
    }

    /**
     * Returns null unless new watch faces are supported; otherwise returns whatever the model host
     * gives.
     */
    public ConditionalComplication getConditionalComplication() {
        ConditionalComplication cc = null;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            cc = WatchFaceModelHost.getInstance().getConditionalComplication();
        }
        WFLog.i(TAG,"getConditionalComplication "+cc);
        return cc;
    }

    /**
     * This and the next several setters are guarded pass-throughs to WatchFaceModelHost; without
     * new watch-face support they do nothing and record nothing.
     */
    public void setClockListDB() {
        WFLog.i(TAG,"setClockListDB");
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().setClockListDB();
        }
    }

    public void setClockListDB(ArrayList<ClocksSetup> clockSetupList) {
        WFLog.i(TAG,"saveClockListDB with List");
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().setClockListDB(clockSetupList);
        }
    }

    public void setClockListDBByLocaleChange(ArrayList<AppsDataJSONReceiver.LocaleRelatedAppInfo> appInfoArray) {
        WFLog.i(TAG,"setClockListDBByLocaleChange");
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().setClockListDBByLocaleChange(appInfoArray);
        }
    }

    public void setWatchFaceSettingDbByLocaleChange() {
        WFLog.i(TAG,"setWatchFaceSettingDbByLocaleChange");
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().setWatchFaceSettingDbByLocaleChange();
        }
    }

    public void setWatchFaceOrderListDB(ArrayList<ClocksOrderSetup> orderDataList, ArrayList<ClocksOrderSetup> hiddenList) {
        WFLog.i(TAG,"setWatchFaceOrderListDB");
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().setWatchFaceOrderListDB(orderDataList, hiddenList);
        }
    }

    /**
     * Clears the whole watch-face database in the model host, not an XML file.
     */
    public void clearClockListXml() {
        WFLog.i(TAG,"clearClockListXml");
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().clearWatchFaceDB();
        }
    }

    /**
     * With new watch-face support, contentUri is ignored and the list comes from the model host.
     * Without it, the XML at contentUri is parsed, and any exception is printed and leads to a
     * null return. deviceID is not used on either path.
     */
    public ArrayList<ClocksSetup> readClockListXML(String contentUri, String deviceID) {
        WFLog.i(TAG,"readClockListXML");
        ArrayList<ClocksSetup> app = null;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            app = WatchFaceModelHost.getInstance().getWatchFaceList();
        } else {
            try {
                app = ClockUtils.readClockListXML(contentUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return app;
    }

    /**
     * Writes the settings database entry for each watch face in the model host's list. It stops at
     * once without new watch-face support.
     */
    public void saveClockSettingList() {
        WFLog.i(TAG,"saveClockSettingList");
        if(!WatchFaceUtil.isNewWatchfaceSupport()) {
            return;
        }
        ArrayList<ClocksSetup> settingList = WatchFaceModelHost.getInstance().getWatchFaceList();
        ClocksSetup cs = null;
        for(int i=0; i<settingList.size(); i++) {
            cs = settingList.get(i);
            // Null entries are skipped, as are faces with no setting file name (null or empty), so
            // only faces that have a settings file get a database write.
            if(cs==null) {
                continue;
            }
            WFLog.i(TAG,"["+i+"]"+cs.getPackageName());
            if(TextUtils.isEmpty(cs.getSettingFileName())) {
                continue;
            }
            WatchFaceModelHost.getInstance().setClockSettingDB(cs.getPackageName());
        }
    }

    public void saveClockSettingNResultList() {
        WFLog.i(TAG,"saveClockSettingNResultList");
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().saveClockSettingNResultList();
        }
    }

    /**
     * Returns the resource messenger made in initHostLinker; callers null-check it before use.
     */
    public WatchFaceResourceMessengerBase getWatchFaceResourceMessenger() {
        return mWatchFaceResourceMessengerFactory;
    }
    public ClockDataJsonMessengerBase getClockDataJsonMessenger() {
        return mClockDataJsonFactory;
    }

    /**
     * Each wrapper from here to uninstallWatchFace forwards its arguments unchanged to the JSON
     * messenger and skips the call if the messenger is null.
     */
    public void sendSettingResultXML_Install(String clockType, String packageName, String label,
                                             String fileName, String deviceID) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.sendSettingResultXML_Install(clockType, packageName, label, fileName, deviceID);
        }
    }
    public void sendSettingResultXML_Modify(String clockType, String packageName, String label,
                                            String fileName, String deviceID) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.sendSettingResultXML_Modify(clockType, packageName, label, fileName, deviceID);
        }
    }
    public void sendSettingResultData_UpdatePreview(String clockType, String packageName,
                                                    String label, String resultData,
                                                    String deviceID) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.sendSettingResultData_UpdatePreview(clockType, packageName, label, resultData, deviceID);
        }
    }

    public void sendSettingResultData_StyliezeEnd(String packageName, boolean isSave) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.sendSettingResultData_StyliezeEnd(packageName, isSave);
        }
    }

    public void sendSettingResultData_Stylieze(String clockType, String packageName, int selectionIndex, int candidateIndex, String deviceID) {
        WFLog.i(TAG,"sendSettingResultData_Stylieze packageName="+packageName+" selectionIndex="+selectionIndex+" candidateIndex="+candidateIndex);
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.sendSettingResultData_Stylieze(clockType, packageName, selectionIndex, candidateIndex, deviceID);
        }
    }
    public void sendClockOrderXml(String deviceID) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.sendClockOrderXml(deviceID);
        }
    }
    public void reqSetIdleClock(String  packageName, String deviceID) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.reqSetIdleClock(packageName, deviceID);
        }
    }

    public void reqClocksOrderInfo(String deviceID) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.reqClocksOrderInfo(deviceID);
        }
    }

    public void reqClocksOrderTypeInfo(String deviceID) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.reqClocksOrderTypeInfo(deviceID);
        }
    }
    public void sendClockDateStringReq(String deviceID) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.sendClockDateStringReq(deviceID);
        }
    }

    /**
     * Returns the messenger's result, or false when no messenger exists.
     */
    public boolean uninstallWatchFace(String deviceID, String packageName, String clockType) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            return messengerBase.uninstallWatchFace(deviceID, packageName, clockType);
        }
        return false;
    }

    /**
     * Forwards the sync response first, then, with new watch-face support, asks the device for
     * watch-face resources. It reads the static field directly, not the support method used
     * elsewhere.
     */
    public void handleClockOrderSyncInitRes(JSONObject data, String deviceID) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.handleClockOrderSyncInitRes(data, deviceID);
        }
        WFLog.dw(TAG, "handleClockOrderSyncInitRes isNewWatchfaceSupport "+WatchFaceUtil.isNewWatchfaceSupport);
        if(WatchFaceUtil.isNewWatchfaceSupport) {
            // Calls the one-argument request on the factory field directly, not the overload with
            // forceSend used by sendRequestWatchFaceResource.
            boolean success = mWatchFaceResourceMessengerFactory.sendRequestWatchFaceResource(deviceID);
            WFLog.dw(TAG, "handleClockOrderSyncInitRes ret "+success);
            // If the resource request was not sent while the UI is waiting, the flag is lowered
            // and the preview-received intent is broadcast. When the request is sent, the flag
            // stays as is until the transfer listener reports.
            if(!success&&isLoadingUiForResourceSync()) {
                setLoadingUiForResourceSync(false);
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), new Intent("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE"));
            }
        }
    }

    public void sendStylizeBeginReq(String deviceID, String packageName) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.sendStylizeBeginReq(deviceID, packageName);
        }
    }

    public void sendScreenshotPrepareReq(String deviceID, String status) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            messengerBase.sendScreenshotPrepareReq(deviceID, status);
        }
    }

    /**
     * Returns false when there is no JSON messenger; otherwise returns whatever the messenger
     * reports.
     */
    public boolean registerWatchFaceModifyResultReceiver(WatchFaceModifyResultReceiver receiver) {
        ClockDataJsonMessengerBase messengerBase = getClockDataJsonMessenger();
        if (messengerBase != null) {
            return messengerBase.registerWatchFaceModifyResultReceiver(receiver);
        }
        return false;
    }

    /**
     * Unlike the JSON wrappers, a null resource messenger is logged as an error here rather than
     * skipped silently.
     */
    public void sendRequestWatchFaceResource(String deviceID,boolean forceSend) {
        WatchFaceResourceMessengerBase messenger = getWatchFaceResourceMessenger();
        if (messenger != null) {
            messenger.sendRequestWatchFaceResource(deviceID, forceSend);
        } else {
            WFLog.e(TAG,"sendRequestWatchFaceResource  messenger null !!!");
        }
    }

    public void sendResponseWatchFaceResource(String resourceXML) {
        WatchFaceResourceMessengerBase messenger = getWatchFaceResourceMessenger();
        if (messenger != null) {
            messenger.sendResponseWatchFaceResource(resourceXML);
        }
    }
    /**
     * Returns null when no resource messenger exists.
     */
    public HMSAPSASocket.FileTransfer getFileTransferListener() {
        WatchFaceResourceMessengerBase messenger = getWatchFaceResourceMessenger();
        if (messenger != null) {
            return messenger.getFileTransferListener();
        }
        return null;
    }

    /**
     * With new watch-face support, both this and createResultFromSettingsXml write the same result
     * XML for the package, and deviceID is unused. Without it, each calls its own method on
     * ClockSettingsJSONReceiver.
     */
    public void createClockResultFromSettingsXml(String packageName, String deviceID) {
        WFLog.i(TAG,"createClockResultFromSettingsXml()" + packageName+" "+deviceID);
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().writeResultXML(packageName);
        } else {
            ClockSettingsJSONReceiver.getInstance().createClockResultFromSettingsXml(packageName, deviceID);
        }
    }

    public void createResultFromSettingsXml(String packageName, String deviceID) {
        WFLog.i(TAG,"createResultFromSettingsXml()" + packageName+" "+deviceID);
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().writeResultXML(packageName);
        } else {
            ClockSettingsJSONReceiver.getInstance().createResultFromSettingsXml(packageName, deviceID);
        }
    }

    /**
     * Without new watch-face support, the package's result file is parsed into a fresh preview
     * info object for the device's type, and its selected background list is returned.
     */
    public ArrayList<String> getBackgroundName(String packageName, String deviceID) {
        WFLog.d(TAG,"getBackgroundName() - packageName : "+packageName);
        ArrayList<String> bgCategoryInfoArray;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            bgCategoryInfoArray = WatchFaceModelHost.getInstance().getBackgroundName(packageName);
        } else {
            SettingsClockPreviewInfo previewInfo = new SettingsClockPreviewInfo();
            String type= StatusUtils.getDeviceType(deviceID);
            ClockSettingsJSONReceiver.getInstance().PreviewTagParsing_ResultFile(new ArrayList<>(), previewInfo, type, packageName, deviceID);
            bgCategoryInfoArray = previewInfo.getBGInfo().getSelectedBGList();
        }
        return bgCategoryInfoArray;
    }

    public ArrayList<ClocksSetup> getWatchFaceList() {
        ArrayList<ClocksSetup> watchFaces = null;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            watchFaces = WatchFaceModelHost.getInstance().getWatchFaceList();
        }
        return watchFaces;
    }

    /**
     * Returns null and logs an error when new watch faces are not supported.
     */
    public ClocksSetup  getIdleWatchFace() {
        ClocksSetup idleFace = null;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            idleFace = WatchFaceModelHost.getInstance().getIdleWatchFace();
        }else {
            WFLog.e(TAG,"getIdleWatchFace  isNewWatchfaceSupport :  " + WatchFaceUtil.isNewWatchfaceSupport);
        }
        return idleFace;
    }

    /**
     * Without new watch-face support, the order list comes from the setup manager of the device
     * connected with type "Gear". It is null when that manager is missing.
     */
    public ArrayList<ClocksOrderSetup> getWatchFaceOrderList() {
        ArrayList<ClocksOrderSetup> orderSetup = null;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            orderSetup = WatchFaceModelHost.getInstance().getWatchFaceOrderList();
        } else {
            SetupManager manager = ManagerUtils.getSetupMgr(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
            if (manager != null) {
                orderSetup = manager.getClockOrderSetupList();
            }
        }
        return orderSetup;
    }

    /**
     * Unlike getWatchFaceOrderList, there is no fallback: without new watch-face support this
     * returns null.
     */
    public ArrayList<ClocksOrderSetup> getHiddenWatchFaceOrderList() {
        ArrayList<ClocksOrderSetup> orderSetup = null;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            orderSetup = WatchFaceModelHost.getInstance().getHiddenWatchFaceOrderList();
        }
        return orderSetup;
    }

    public ArrayList<CategoryLists> getWatchFacCategoryLists() {
        ArrayList<CategoryLists> clist = null;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            clist = WatchFaceModelHost.getInstance().getWatchFacCategoryLists();
        }
        return clist;
    }

    public void setIdleWatchFaceToGear(String watchfaceID) {
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().setIdleWatchFaceToGear(watchfaceID);
        }
    }

    /**
     * Returns the model host's serialized settings items for the package, or null without new
     * watch-face support.
     */
    public byte[] getBytesSettingItemList(String packageName) {
        byte[] stiData = null;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            stiData = WatchFaceModelHost.getInstance().getBytesWatchFaceSettingsItems(packageName);
        }
        return stiData;
    }

    public ClockCustomSettingByteData getClockCustomSettingByteData(String packageName) {
        ClockCustomSettingByteData customSettingData = null;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            customSettingData = WatchFaceModelHost.getInstance().getClockCustomSettingByteData(packageName);
        }
        return customSettingData;
    }

    /**
     * The last connected device is recorded on every connect, whether or not new watch faces are
     * supported; only the model host notice depends on that support.
     */
    public void connectionStatusChanged(boolean connected) {
        WFLog.d(TAG, "connectionStatusChanged Id : " + WatchFaceUtil.getDeviceID() + " " + connected);
        if(connected) {
            WatchFaceUtil.setLastConnectedDevice(HMApplication.getAppContext(), WatchFaceUtil.getDeviceID());
        }
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().connectionStatusChanged(connected);
        }
    }

    public ClocksSetup getWatchFace(String packageName) {
        ClocksSetup watchFace = null;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            watchFace = WatchFaceModelHost.getInstance().getWatchFace(packageName);
        }
        return watchFace;
    }

    public void onWatchFaceListUpdated(ArrayList<ClocksSetup> clockSetupList) {
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().onWatchFaceListUpdated(clockSetupList);
        }
    }

    public void onWatchFaceOrderListUpdated(ArrayList<ClocksOrderSetup> orderSetupList) {
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().onWatchFaceOrderListUpdated(orderSetupList);
        }
    }

    /**
     * Passes the result data and package to the model host, which updates both the database and
     * the result XML; it does nothing without new watch-face support.
     */
    public void updateDBAndResultXML(ResultDataAll DataAll,String packageName) {
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            WatchFaceModelHost.getInstance().updateDBAndResultXML(DataAll, packageName);
        }
    }
}
