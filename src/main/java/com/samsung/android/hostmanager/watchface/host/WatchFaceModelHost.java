/*
 * Keeps the host-side model of watch faces for the current device, kept in step across XML files
 * in the device folder, a per-device database, and messages exchanged with the device. Messages
 * from the device arrive through listener objects that the constructor registers on two
 * messengers. The listeners call handler methods, which rewrite XML through DataFileManager, parse
 * it back through DataParser and store the results through DbManager. The database handle is
 * opened lazily by getDbManager once a device ID exists and is dropped on disconnect or when the
 * device folder path changes, so nearly every method fetches it first and returns early when it is
 * null. Category resources are copied from assets by version, and third-party complication
 * provider lists are kept as JSON in encrypted shared preferences.
 */
package com.samsung.android.hostmanager.watchface.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.Category;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingByteData;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ClockSampler;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConditionalComplication;
import com.samsung.android.hostmanager.aidl.ResultDataAll;
import com.samsung.android.hostmanager.aidl.ResultExtraInfo;
import com.samsung.android.hostmanager.aidl.SettingItems;
import com.samsung.android.hostmanager.aidl.SettingsAppInfo;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.jsoncontroller.AppsDataJSONReceiver;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CategoryNewClockAdapter;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;
import com.samsung.android.hostmanager.watchface.common.VerifyImageAsyncTask;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessenger;
import com.samsung.android.hostmanager.watchface.messenger.OnReceiveClockDataJsonListener;
import com.samsung.android.hostmanager.watchface.messenger.OnReceiveWatchFaceResourceListener;
import com.samsung.android.hostmanager.watchface.messenger.OnSendMessengeListener;
import com.samsung.android.hostmanager.watchface.messenger.WatchFaceResourceMessenger;
import com.samsung.android.hostmanager.watchface.model.database.DbManager;
import com.samsung.android.hostmanager.watchface.model.datafile.DataFileManager;
import com.samsung.android.hostmanager.watchface.model.parcer.DataParser;
import com.samsung.android.hostmanager.watchface.model.providermodel.Complication3rdProvider;
import com.samsung.android.hostmanager.watchfacecategory.CategoryFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchFaceModelHost {
    private static final String TAG = WatchFaceModelHost.class.getSimpleName();
    /**
     * Single shared object, created by getInstance and given the application context right after
     * construction.
     */
    private static WatchFaceModelHost instance = null;
    /**
     * Opened lazily by getDbManager and set back to null on disconnect or when the device folder
     * path changes; null means no device ID or device type is known yet. Methods call getDbManager
     * to open it and then use this field.
     */
    private DbManager mDbManager = null;
    private DataParser mDataParser = null;
    private DataFileManager mDataFileManager = null;
    private Context mContext = null;
    /**
     * True only while checkDatabaseUpdate rebuilds the database. The no-argument setClockListDB
     * reads it so that it does not copy category resources and refresh the category table again in
     * the middle of that rebuild.
     */
    private boolean isOnUpdateByVersion = false;
    /**
     * Set on connect. setClockListDB clears it when the preview folder is missing, so image
     * verification stays off until the next connectionStatusChanged(true).
     */
    private boolean isReadyToVerifyImage = false;
    /**
     * Gate for send3rdComplicationData: one send clears it, and onSetSendProviderListRequestEnable
     * sets it again. It starts true, so the first order list received after start triggers a send.
     */
    private boolean isProviderListSendStatus = true;
    /**
     * Re-entry guard for copyCategoryResources: a call made while a copy is running returns false
     * and does not copy.
     */
    private boolean isCategoryResourceOnProgress = false;
    /**
     * Lock for category table writes and for order list reads and writes, so the reset-then-update
     * in setWatchFaceOrderListDB is never read halfway by getWatchFaceOrderList or
     * getHiddenWatchFaceOrderList.
     */
    private Object LockDatabase = new Object();

    /**
     * Listener fields are initialized before this body runs, so the messengers receive non-null
     * listeners here even though those fields appear later in the class.
     */
    public WatchFaceModelHost() {
        WFLog.d(TAG, "WatchFaceModelHost");
        WFLog.subscribeDumpListener(mDumpListener);

        mWatchFaceResourceMessenger = new WatchFaceResourceMessenger();
        mWatchFaceResourceMessenger.setOnReceiveWatchFaceResourceListener(mOnReceiveWatchFaceResourceListener);
        mClockDataJsonMessenger = new ClockDataJsonMessenger();
        mClockDataJsonMessenger.setListener(mOnReceiveClockDataJsonListener, mOnSendMessengeListener);

        // get DB
        getDbManager();
    }

    /**
     * Returns the open database, or tries to open one when the device ID is non-empty and a device
     * type can be resolved for it; otherwise returns null and logs an error. Callers check the
     * returned value and then use mDbManager, which is the same object.
     */
    private DbManager getDbManager() {
        if (null == mDbManager) { //DB not exist yet
            if (!TextUtils.isEmpty(getDeviceID())) {
                // The context must be set before the folder path is built. Only the first
                // setContext call has any effect, and it also guarantees that mDataParser and
                // mDataFileManager exist before the database is used.
                setContext(HMApplication.getAppContext());
                String deviceType = WatchFaceUtil.getDeviceType(getDeviceID());
                if (null != deviceType) {
                    String devicePath = WatchFaceUtil.getGMDeviceFolderFullPath(mContext, getDeviceID());
                    WFLog.dw(TAG, "getDbManager path : " + devicePath);
                    // The database is bound to the device folder path; connectionStatusChanged
                    // compares this path with getPath() to detect that a different device type is
                    // now current.
                    mDbManager = DbManager.getInstance(mContext, devicePath);
                }
            }
        }

        if (null == mDbManager) {
            WFLog.e(TAG, "getDbManager null !!!! ");
        }
        return mDbManager;
    }

    /**
     * WatchFace related definition Start
     */
    private WatchFaceResourceMessenger mWatchFaceResourceMessenger;

    public WatchFaceResourceMessenger getWatchFaceResourceMessenger() {
        return mWatchFaceResourceMessenger;
    }

    private ClockDataJsonMessenger mClockDataJsonMessenger;

    public ClockDataJsonMessenger getClockDataJsonMessenger() {
        return mClockDataJsonMessenger;
    }

    /**
     * Receives parsed clock messages from ClockDataJsonMessenger; most handlers write the payload
     * to the device folder or the database and then notify the UI layer or IUHostManager.
     */
    private OnReceiveClockDataJsonListener mOnReceiveClockDataJsonListener = new OnReceiveClockDataJsonListener() {
        @Override
        public void onReceiveWatchFaceInstallReq(String packageName, String label, String settingsXmlData) {
            handleWatchFaceInstallReq(packageName, label, settingsXmlData);
        }

        @Override
        public void onReceiveClockListForRecover(String clockListXmlData) {
            WFLog.dw(TAG, "onReceiveClockListForRecover() " + clockListXmlData + " : " + WatchFaceModelHost.this.getDeviceID());
            // The XML is written to clocklist.xml first because parseWatchFaceList reads that file
            // from the device folder rather than the received string.
            WatchFaceUtil.writeFile(mContext, WatchFaceModelHost.this.getDeviceID(), "clocklist.xml", clockListXmlData.getBytes());
            ArrayList<ClocksSetup> watchfaceList = mDataParser.parseWatchFaceList(WatchFaceModelHost.this.getDeviceID());
            setClockListDB(watchfaceList);
            IUHostManager.getInstance().onWatchFaceListUpdated(watchfaceList);
        }

        @Override
        public void onReceiveClockOrderList(String clockOrderListXmlData) {
            WFLog.dw(TAG, "onReceiveClockOrderList() - clockOrderList : " + clockOrderListXmlData);
            // Same pattern as the clock list: parseWatchFaceOrderList reads clocklist_order.xml
            // back and fills the visible and hidden lists passed to it.
            WatchFaceUtil.writeFile(mContext, WatchFaceModelHost.this.getDeviceID(), "clocklist_order.xml", clockOrderListXmlData);
            ArrayList<ClocksOrderSetup> clocklistOrder = new ArrayList<ClocksOrderSetup>();
            ArrayList<ClocksOrderSetup> hidden_clocklistOrder = new ArrayList<ClocksOrderSetup>();
            mDataParser.parseWatchFaceOrderList(clocklistOrder, hidden_clocklistOrder, WatchFaceModelHost.this.getDeviceID());
            WFLog.i(TAG, "onReceiveClockOrderList() " + clocklistOrder.size() + " " + hidden_clocklistOrder.size());

            SetupManager setupMgr = ManagerUtils.getSetupMgr(getDeviceID());

            // Without a setup manager for this device, only the database and the UI notification
            // below are updated.
            if (null != setupMgr) {
                setupMgr.setChangedClocksOrderSetup(clocklistOrder);
                setupMgr.setChangedhiddenClocksOrderSetup(hidden_clocklistOrder);
            }

            int i = 0;
            for (i = 0; i < clocklistOrder.size(); i++) {
                WFLog.dw(TAG, "onReceiveClockOrderList() order : " + i + " " + clocklistOrder.get(i).getPackageName());
            }

            for (i = 0; i < hidden_clocklistOrder.size(); i++) {
                WFLog.dw(TAG, "onReceiveClockOrderList() hidden order : " + i + " " + hidden_clocklistOrder.get(i).getPackageName());
            }

            // The UI message depends only on whether the visible order changed; a change limited
            // to the hidden order, or an empty visible list, reports no change.
            if (setWatchFaceOrderListDB(clocklistOrder, hidden_clocklistOrder)) {
                WFLog.i(TAG, "onReceiveClockOrderList() WatchFace order is changed");
                Bundle data = new Bundle();
                data.putString("deviceId", getDeviceID());
                WatchFaceUtil.sendMessageToUILayer(1007, data);
            } else {
                WFLog.i(TAG, "onReceiveClockOrderList() WatchFace order is not changed");
            }

            //send complication data
            send3rdComplicationData();
        }

        @Override
        public void onReceiveClockSetIdleRes(String packageName) {
            WFLog.dw(TAG, "onReceiveClockSetIdleRes() " + packageName + " : " + WatchFaceModelHost.this.getDeviceID());
            // handleIdleWatchFaceChanged returns true only when the package was still flagged as
            // new, so the UI is told about the new idle face just once.
            if (handleIdleWatchFaceChanged(packageName)) {
                // is new
                Bundle data = new Bundle();
                data.putString("deviceId", getDeviceID());
                data.putString("watchface", packageName);
                WatchFaceUtil.sendMessageToUILayer(2005, data);
            }
        }

        @Override
        public void onReceiveClockSetWidgetRequest(String packageName) {
            WFLog.dw(TAG, "onReceiveClockSetWidgetRequest() - packageName : " + packageName);
            ClocksSetup idleWatchface = getIdleWatchFace();
            WFLog.dw(TAG, "onReceiveClockSetWidgetRequest() - idleWatchface : " + idleWatchface);
            if (idleWatchface != null) {
                String curIdlePackage = idleWatchface.getPackageName();
                WFLog.dw(TAG, "onReceiveClockSetWidgetRequest() - new Idle  : " + packageName + " cur Idle : "
                        + curIdlePackage);
                // Acts only when the requested package differs, ignoring case, from the idle face
                // in the database. If getIdleWatchFace returns null the request is dropped; that
                // call can itself choose an idle face and send it to the device when none is
                // stored.
                if (curIdlePackage != null && !curIdlePackage.equalsIgnoreCase(packageName)) {
                    handleIdleWatchFaceChanged(packageName);
                    notifyIdleWatchfaceChangedFromGear(packageName);
                }
            }
        }

        @Override
        public void onReceiveWatchFaceModifyReq(String PackageName, String label, String resultData) {
            WFLog.dw(TAG, "onReceiveWatchFaceModifyReq");
            handleWatchFaceModifyReq(PackageName, label, resultData);
        }

        @Override
        public void onReceiveUninstallWatchFaceReq(String packageName) {
            WFLog.dw(TAG, "onReceiveUninstallWatchFaceReq " + packageName);
            // Uninstall requests, unique clock delete requests and uninstall responses all end in
            // the same local cleanup through handleClockDelete.
            handleClockDelete(packageName);
        }

        @Override
        public void onReceiveUniqueClockAddReq(String packageName) {
            WFLog.dw(TAG, "onReceiveUniqueClockAddReq");
            handleUniqueClockAddReq(packageName);
        }

        @Override
        public void onReceiveUniqueClockDelReq(String packageName) {
            WFLog.dw(TAG, "onReceiveUniqueClockDelReq");
            handleClockDelete(packageName);
        }

        @Override
        public void onReceiveNewAppInstalledRes(String packageList) {
            // Only logged; the package list is not stored.
            WFLog.dw(TAG, "onReceiveNewAppInstalledRes() " + packageList + " : " + WatchFaceModelHost.this.getDeviceID());
        }

        @Override
        public void onReceiveUninstallWatchFaceRes(String pkgName) {
            WFLog.dw(TAG, "onReceiveUninstallWatchFaceRes " + pkgName);
            handleClockDelete(pkgName);
        }

        @Override
        public void onReceiveUniqueClockSettingReq(String packageName, String settingsData) {
            // Only logged; the settings data is not stored.
            WFLog.dw(TAG, "onReceiveUniqueClockAddReq");
        }

        @Override
        public void onReceiveScreenshotReceived(byte[] imageByte) {
            WFLog.dw(TAG, "onReceiveScreenshotReceived() : " + imageByte.length);
            IUHostManager.getInstance().onScreenshotReceived(imageByte);
        }

        @Override
        public boolean onReceiveWatchFaceIconUpdateReq(String packageName, String iconImageinMapString) {
            WFLog.dw(TAG, "onReceiveWatchFaceIconUpdateReq " + packageName);
            // Reports success without using the icon data.
            return true;
        }

        @Override
        public void onReceiveWatchFaceStyleBeginRes(String packageName, String stylizeDataString) {
            WFLog.dw(TAG, "onReceiveWatchFaceStyleBeginRes() : packageName = " + packageName);
            DbManager dbManager = getDbManager();
            if (dbManager == null) {
                return;
            }

            // The stylize string is stored against the package before the UI is told that the item
            // can be read.
            mDbManager.update3rdWatchFaceSettingsInfo(packageName, stylizeDataString);
            IUHostManager.getInstance().on3rdWatchFaceStylizeItemReceived(packageName);
        }

        // These notifications are accepted and ignored.
        @Override
        public void onReceiveTimeString(String timeString) {
        }

        @Override
        public void onReceiveNotifyWatchFaceSetting() {
        }

        @Override
        public void onReceiveClockOrderSyncInitRes(boolean useReorder) {

        }

        @Override
        public void onReceiveClockOrderTypeInfoData(boolean recentOnlyFlg) {
        }

        @Override
        public void onSetSendProviderListRequestEnable() {
            WFLog.dw(TAG, "onSetSendProviderListRequestEnable() : set Send Status as true");
            // Reopens the gate so the next send3rdComplicationData call sends the provider list
            // again.
            isProviderListSendStatus = true;
        }

        @Override
        public void onReceive3rdCompProviderResourceUpdate(JSONObject data, String deviceID) {
            WFLog.dw(TAG, "onReceive3rdCompProviderResourceUpdate()");
            save3rdComProviderResourceData(data, deviceID);
        }

        @Override
        public void onReceiveShuffleCurrentWatchface(String packageName) {
            WFLog.i(TAG, "onReceiveShuffleWatchfaceCurrent() : packageName = " + packageName);
            // The shuffle image is combined first, then the fixed shuffle package name is reported
            // as the idle face rather than the package received.
            WatchFaceUtil.combineShuffleWatchFaceImage(mContext, getDeviceID(), packageName);
            notifyIdleWatchfaceChangedFromGear("com.samsung.watchface-common-shuffle");
        }
    };

    private OnSendMessengeListener mOnSendMessengeListener = new OnSendMessengeListener() {

        @Override
        public void onSent(String deviceId, String messageId) {
            WFLog.d(TAG, "onSent() " + deviceId + " : " + messageId);
        }

    };

    /**
     * Receives resource-level events from WatchFaceResourceMessenger.
     */
    private OnReceiveWatchFaceResourceListener mOnReceiveWatchFaceResourceListener = new OnReceiveWatchFaceResourceListener() {

        @Override
        public void onReceiveBezelResponse(String bezelType) {
            WFLog.d(TAG, "onReceiveBezelResponse() " + WatchFaceModelHost.this.getDeviceID() + " : " + bezelType);
            // A rebuild is attempted only when both the device ID and its device type are known;
            // the non-forced checkDatabaseUpdate rebuilds only when the category version changed.
            if (!TextUtils.isEmpty(WatchFaceModelHost.this.getDeviceID())
                    && !TextUtils.isEmpty(StatusUtils.getDeviceType(WatchFaceModelHost.this.getDeviceID()))) {
                checkDatabaseUpdate(false);
            }
        }

        @Override
        public void onReceiveWearableReady(String deviceId) {
            WFLog.d(TAG, "onReceiveWearableReady() + " + deviceId);
            // Copies category resources for the device ID carried by the event.
            copyCategoryResources(deviceId);
        }
    };

    /**
     * Both dump variants log the idle state through setIdleLog; the raw writer is not used.
     */
    private LongLifeLogger.LongLifeLogListener mDumpListener = new LongLifeLogger.LongLifeLogListener() {

        @Override
        public void onDump(LongLifeLogger.Category type, LongLifeLogger.DumpType info, PrintWriter rawOut) {
            WFLog.d(TAG, "onDump()");
            setIdleLog();
        }

        @Override
        public void onDump(LongLifeLogger.Category type, LongLifeLogger.DumpType info) {
            WFLog.d(TAG, "onDump()");
            setIdleLog();
        }
    };

    /**
     * Creates the parser and file manager once; being synchronized keeps two concurrent first
     * calls from creating two of each. The messenger receives the context on every call.
     */
    private synchronized void initializeWithContext(Context ctx) {
        WFLog.dw(TAG, "initializeWithContext");
        if (null == mDataParser) {
            WFLog.dw(TAG, "initializeWithContext crate mDataParser");
            mDataParser = new DataParser(ctx);
        }
        if (null == mDataFileManager) {
            WFLog.dw(TAG, "initializeWithContext crate mDataFileManager");
            mDataFileManager = new DataFileManager(ctx);
        }
        if (mClockDataJsonMessenger != null) {
            mClockDataJsonMessenger.setContext(ctx);
        }
    }

    /**
     * Only the first call stores a context and initializes the helpers; later contexts are
     * ignored.
     */
    public void setContext(Context ctx) {
        WFLog.dw(TAG, "setContext " + mContext + " " + ctx);
        if (mContext == null) {
            mContext = ctx;
            initializeWithContext(ctx);
        }
    }

    /**
     * On connect, image verification is enabled, and a database opened for another folder path is
     * closed and dropped so that the next getDbManager opens the right one. On disconnect the
     * reference is dropped without closeDB, and getDbManager reopens after reconnect.
     */
    public synchronized void connectionStatusChanged(boolean isconnected) {
        WFLog.dw(TAG, "connectionStatusChanged " + isconnected);
        if (isconnected) { // connected
            isReadyToVerifyImage = true;
            if (mDbManager != null) {
                String devicePath = WatchFaceUtil.getGMDeviceFolderFullPath(mContext, getDeviceID());
                if (!(TextUtils.isEmpty(devicePath))) {
                    // An empty path from getGMDeviceFolderFullPath keeps the current database
                    // rather than closing it.
                    if (!devicePath.equals(mDbManager.getPath())) {
                        // new type
                        mDbManager.closeDB();
                        mDbManager = null;
                        WFLog.dw(TAG, "new  db path : " + devicePath);
                    }
                }
            }
        } else { // disconnected
            mDbManager = null;
        }
    }

    /**
     * Copies category resources and, when a new version was copied or forceWorking is true,
     * rebuilds the database from the XML files in the device folder. The order matters: categories
     * are copied first so parseCategoryListXML reads the new file, and the clock list goes in
     * before saveClockSettingNResultList, which checks the database per package. The order list
     * comes last.
     */
    public void checkDatabaseUpdate(boolean forceWorking) {
        boolean isNewCategory = copyCategoryResources(getDeviceID());
        if (isNewCategory || forceWorking) {
            isOnUpdateByVersion = true;
            WFLog.dw(TAG, "CategoryVersion updated, add database ");
            ArrayList<ClocksSetup> watchfaceList = mDataParser.parseWatchFaceList(getDeviceID());
            setClockListDB(watchfaceList);
            setCategoryListDB();
            saveClockSettingNResultList(watchfaceList);
            recoverClockOrderListToDB();
            isOnUpdateByVersion = false;
        }
    }

    /**
     * The device ID is never cached here; each call asks WatchFaceUtil, so every path and
     * preference key follows whichever device is current at the time of the call.
     */
    private String getDeviceID() {
        return WatchFaceUtil.getDeviceID();
    }

    /**
     * Construction and setContext both run under the class lock, so the first caller receives an
     * instance whose parser and file manager already exist.
     */
    public static WatchFaceModelHost getInstance() {
        synchronized (WatchFaceModelHost.class) {
            if (instance == null) {
                synchronized (WatchFaceModelHost.class) {
                    if (instance == null) {
                        instance = new WatchFaceModelHost();
                        instance.setContext(HMApplication.getAppContext());
                    }
                }
            }
        }
        return instance;
    }

    // preload watchface setting
    private HashMap<String, Boolean> getPreloadWatchFaceMap() {
        HashMap<String, Boolean> preloadWatchFaceMap = null;
        if (null != mDbManager) {
            preloadWatchFaceMap = mDbManager.getPreloadWatchFaceMap();
        }

        // Also reached when the database is open but returns no map.
        if (null == preloadWatchFaceMap) {
            preloadWatchFaceMap = new HashMap<String, Boolean>();
            ArrayList<CategoryLists> categoryLists = null;
            categoryLists = mDataParser.parseCategoryListXML(getDeviceID());
            int listSize = categoryLists.size();
            ArrayList<CategoryList> categoryContentList;
            CategoryList categoryList;
            for (int i = 0; i < listSize; i++) {
                categoryContentList = categoryLists.get(i).getCategoryContentList();
                for (int j = 0; j < categoryContentList.size(); j++) {
                    categoryList = categoryContentList.get(j);
                    WFLog.d(TAG, "getPreloadWatchFaceMap() " + categoryList.getImageName() + " : "
                            + categoryList.getDownloadWatchFace());
                    preloadWatchFaceMap.put(categoryList.getImageName(), categoryList.getDownloadWatchFace());
                }
            }
        }

        return preloadWatchFaceMap;
    }

    /**
     * Posts message 2000 carrying the device ID and package to the setup handler; with zero delay
     * it is still handled later on that handler's thread, not inside this call.
     */
    private void notifyIdleWatchfaceChangedFromGear(String packageName) {
        Message msg = HMSetupHandler.getInstance().obtainMessage(2000);
        Bundle data = new Bundle();
        data.putString("deviceId", getDeviceID());
        data.putString("watchface", packageName);
        msg.setData(data);
        HMSetupHandler.getInstance().sendMessageDelayed(msg, 0);
    }

    /**
     * Rewrites the clock list XML with the new idle face without sending it back to the device,
     * because the change came from the device. It then marks the face idle in the database and
     * returns whether it was removed from the new-clock set. With no database, the XML is still
     * written and false is returned.
     */
    private boolean handleIdleWatchFaceChanged(String packageName) {
        WFLog.d(TAG, "handleIdleWatchFaceChanged() " + packageName);
        changeIdleClock(packageName, false);
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return false;
        }
        mDbManager.updateIdleWatchFace(packageName, true);
        boolean isNew = CategoryNewClockAdapter.getInstance()
                .removeNewClock(HMApplication.getAppContext(), packageName, getDeviceID());
        WFLog.d(TAG, "handleIdleWatchFaceChanged() " + packageName + " is not more new " + isNew);
        return isNew;
    }

    /**
     * Compares the asset category version, the first entry of getCategoryListInfo parsed as an
     * int, with the version saved for this device. On a mismatch it copies the category list file,
     * the version file and then every file in the asset folder, and only then saves the new
     * version. Example: saved -1, asset 5 copies everything and stores 5; the next call sees 5
     * equal to 5 and returns false. True means a full copy finished. The destination folder comes
     * from getDeviceID(), while the category and the version key use the deviceId argument.
     */
    public boolean copyCategoryResources(String deviceId) {
        CategoryFactory categoryFactory = new CategoryFactory();
        Category category;
        category = categoryFactory.getCategoryInstance(deviceId, mContext);
        int version = Integer.parseInt(category.getCategoryListInfo(mContext).get(0));
        int oldVersion = getCategoryListVersion(mContext, deviceId);
        WFLog.dw(TAG, "copyCategoryResources() + " + deviceId + " / versionValue : " + version + " / saved Version : "
                + oldVersion + " / onProgress : " + isCategoryResourceOnProgress);

        // The versions are read and logged before this guard, so a blocked call still parses the
        // asset version.
        if (isCategoryResourceOnProgress == true) {
            return false;
        }

        if (version != oldVersion) {
            isCategoryResourceOnProgress = true;
            // Category list file is copied from the assets
            String mGearDeviceFolderString;
            mGearDeviceFolderString = WatchFaceUtil.getGMDeviceFolderFullPath(mContext, getDeviceID());
            AssetManager assetManager = mContext.getAssets();
            String categoryAssetFolder = category.getCategoryAssetFolder() + File.separator;
            try {
                InputStream in = assetManager.open(categoryAssetFolder + WatchFaceUtil.getCategoryFileName());
                String outFilePath = mGearDeviceFolderString + WatchFaceUtil.getCategoryFileName();
                File create = new File(outFilePath);
                // createNewFile only ensures the file exists; FileOutputStream then truncates it,
                // so an older copy is fully replaced.
                create.createNewFile();
                FileOutputStream out = new FileOutputStream(outFilePath);
                WatchFaceUtil.copyFile(in, out);
            } catch (Exception e) {
                e.printStackTrace();
                WFLog.e(TAG, "CATEGORY_LIST_FILE_NAME: " + e.getMessage());
                isCategoryResourceOnProgress = false;
                return false;
            }
            // Version file is copied from the assets
            try {
                InputStream in = assetManager.open(categoryAssetFolder + "CategoryListVersion.txt");
                String outFilePath = mGearDeviceFolderString + "CategoryListVersion.txt";
                File create = new File(outFilePath);
                create.createNewFile();
                FileOutputStream out = new FileOutputStream(outFilePath);
                WatchFaceUtil.copyFile(in, out);
            } catch (Exception e) {
                e.printStackTrace();
                WFLog.e(TAG, "CATEGORY_LIST_VERSION_FILE : " + e.getMessage());
                isCategoryResourceOnProgress = false;
                return false;
            }

            try {
                // The listing also includes the two files copied above, so they are written again
                // unless the rule below skips them.
                String[] files = assetManager.list(category.getCategoryAssetFolder());
                if (files != null) {
                    // Built after the new category file is in place, so the XML fallback parses
                    // the fresh file, while an open database answers with its stored map.
                    HashMap<String, Boolean> preloadWatchFaceMap = getPreloadWatchFaceMap();

                    File checkFile;
                    Boolean preloadWatchFace;
                    for (String filename : files) {
                        String outFilePath = mGearDeviceFolderString + filename;
                        WFLog.d(TAG, "copyCategoryResources : filename " + filename);
                        checkFile = new File(outFilePath);
                        preloadWatchFace = preloadWatchFaceMap.get(filename);
                        // A file is kept only when its flag is true and it already exists.
                        // Example: flagged "x.png" present is kept, flagged "x.png" missing is
                        // copied, and a file absent from the map or flagged false is overwritten.
                        if (preloadWatchFace == null || preloadWatchFace == false || !(checkFile.exists())) {
                            InputStream in = assetManager.open(categoryAssetFolder + filename);
                            FileOutputStream out = new FileOutputStream(outFilePath);
                            WatchFaceUtil.copyFile(in, out);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                WFLog.e(TAG, "getCategoryAssetFolder : " + e.getMessage());
                // Each failure path clears the guard and skips saving the version, so the versions
                // still differ and the next call retries the whole copy.
                isCategoryResourceOnProgress = false;
                return false;
            }

            // Saving the version last means an interrupted copy is never recorded as done.
            setCategoryListVersion(HMApplication.getAppContext(), version, deviceId);
            isCategoryResourceOnProgress = false;
            return true;
        }
        return false;
    }

    /**
     * Returns -1 when nothing is stored for this device, so the first comparison differs from any
     * non-negative asset version.
     */
    private int getCategoryListVersion(Context context, String deviceID) {
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences("preference_category", Context.MODE_PRIVATE);
        // The key is the fixed prefix with the device ID appended directly, one entry per device
        // in the same preference file.
        int version = prefs.getInt("preference_category.category_list_version" + deviceID, -1);
        WFLog.d(TAG, "getCategoryListVersion()::" + version);
        return version;
    }

    public void setCategoryListVersion(Context context, int version, String deviceID) {
        WFLog.dw(TAG, "setCategoryListVersion()::" + version + "   deviceID : " + deviceID);
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences("preference_category", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("preference_category.category_list_version" + deviceID, version);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Deletes the copied category list file and stores version 0, so the next
     * copyCategoryResources call with a non-zero asset version copies everything again. exists
     * ends up holding the result of delete, not of the existence check.
     */
    public void resetCategoryList(Context context, int version, String deviceID) {
        String fileName = WatchFaceUtil.getGMDeviceFolderFullPath(mContext, getDeviceID())
                + WatchFaceUtil.getCategoryFileName();
        File file = new File(fileName);
        boolean exists = false;
        if (file.exists()) {
            exists = file.delete();
        }
        WFLog.dw(TAG, "resetCategoryList  : " + exists);
        setCategoryListVersion(context, 0, deviceID);
    }

    // XML file Related Start
    protected void writeResultXML(SettingsAppInfo resultAppinfo, ArrayList<SettingsItemInfo> list, SettingsClockPreviewInfo previewinfo,
            ResultExtraInfo extrainfo, String packageName) {
        mDataFileManager.writeResultXML(list, previewinfo, resultAppinfo, extrainfo, packageName, getDeviceID());
    }

    /**
     * Rebuilds one face's result XML. Both the _result.xml and _settings.xml files must exist.
     * Settings are parsed first into fresh objects and the result file is parsed into the same
     * objects on top of them; only if both parses succeed are the XML rewritten and the database
     * updated, with a null sampler. The "creation done" log is printed even when a parse fails.
     */
    public void writeResultXML(String pkgName) {
        WFLog.i(TAG, "writeResultXML " + pkgName + " " + getDeviceID());

        String deviceType = StatusUtils.getDeviceType(getDeviceID());
        String fileName = pkgName + "_result.xml";
        final File resultFile = new File(WatchFaceUtil.getDataFileDir(deviceType, fileName));
        fileName = pkgName + "_settings.xml";
        final File settingFile = new File(WatchFaceUtil.getDataFileDir(deviceType, fileName));

        SettingsAppInfo resultAppinfo = new SettingsAppInfo();
        ArrayList<SettingsItemInfo> resultlist = new ArrayList<SettingsItemInfo>();
        SettingsClockPreviewInfo previewinfo = new SettingsClockPreviewInfo();
        ResultExtraInfo extrainfo = new ResultExtraInfo();

        if (resultFile.exists() && settingFile.exists()) {
            // The && means the result file is parsed only after the settings file parsed
            // successfully.
            if (mDataParser.parseSettingXML(resultlist, previewinfo, resultAppinfo, pkgName, getDeviceID())
                    && mDataParser.parseResultXML(resultlist, previewinfo, extrainfo, pkgName, getDeviceID())) {
                writeResultXML(resultAppinfo, resultlist, previewinfo, extrainfo, pkgName);
                SettingItems items = new SettingItems();
                items.setItemList(resultlist);
                setClockResultDB(items, previewinfo, resultAppinfo, extrainfo, null, pkgName);
            }
            WFLog.d(TAG, "writeResultXML() " + pkgName + "_result.xml creation done!!!!");
        } else {
            WFLog.d(TAG, "writeResultXML() " + resultFile + " " + settingFile + " are not existed");
        }
    }

    public ArrayList<String> getBackgroundName(String pkgName) {
        Log.d(TAG, "getBackgroundName() - packageName : " + pkgName);
        String deviceType = StatusUtils.getDeviceType(getDeviceID());
        String fileName;
        // Runs parseBackground on this face's result file only when a parser exists, passing null
        // as the third argument.
        if (null != mDataParser) {
            fileName = WatchFaceUtil.getDataFileDir(deviceType, pkgName + "_result.xml");
            mDataParser.parseBackground(fileName, getDeviceID(), null);
        }
        return null;
    }

    // XML file Related End

    public void sendWatchFaceOnCustomizing() {
        WFLog.d(TAG, "sendWatchFaceOnCustomizing()");
        // Sent through the non-secure channel, unlike the order request in requestMismatchedData.
        JSONObject msg = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ, getDeviceID());
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    /**
     * Rewrites the clock list XML from the database list with idleClock as the idle face. The
     * device is asked to switch only when isupdateinGear is true and the write succeeded, so a
     * failed write never reaches the device.
     */
    public void changeIdleClock(String idleClock, boolean isupdateinGear) {
        WFLog.dw(TAG, "changeIdleClock() - idleClockPackageName : " + idleClock + " sendToGear : " + isupdateinGear);

        ArrayList<ClocksSetup> clocksSetupList = getWatchFaceList();
        if (mDataFileManager.writeClockListXML(clocksSetupList, idleClock, getDeviceID()) && isupdateinGear) {
            mClockDataJsonMessenger.reqSetIdleClock(idleClock, getDeviceID());
        }
    }

    /**
     * Merges the database list with the list freshly parsed from the device folder for pkgName.
     * Both must be non-empty, or nothing is written. After a successful write, clocksSetupList,
     * the list given to the writer, goes to setClockListDB, and the face's settings are parsed
     * into the database.
     */
    private void handleUniqueClockAddReq(String pkgName) {
        WFLog.dw(TAG, "handleUniqueClockAddReq() - packageName : " + pkgName);

        ArrayList<ClocksSetup> clocksSetupList = getWatchFaceList();
        ArrayList<ClocksSetup> newSetupList = mDataParser.parseWatchFaceList(getDeviceID());
        if (clocksSetupList == null || clocksSetupList.size() <= 0 || newSetupList == null || newSetupList.size() <= 0) {
            WFLog.e(TAG, "handleUniqueClockAddReq - clock List is null");
            return;
        }
        if (mDataFileManager.writeClockListXML(clocksSetupList, newSetupList, pkgName, getDeviceID())) {
            setClockListDB(clocksSetupList);
            setClockSettingDB(pkgName);
        } else {
            WFLog.e(TAG, "handleUniqueClockAddReq -  writeClockListXML is falied");
        }
    }

    /**
     * The received result data is written to the face's result XML before setClockResultDB,
     * because that call parses the settings and result files from disk. The clock list is then
     * rewritten with the label and the "modify" type and stored.
     */
    private void handleWatchFaceModifyReq(String PackageName, String label, String resultData) {
        WFLog.dw(TAG, "handleWatchFaceModifyReq() - PackageName : " + PackageName + " / label : " + label
                + " / settingsXmlData : " + resultData);
        // Save to watchface XML file
        mDataFileManager.writeResultXML(getDeviceID(), PackageName, resultData);
        setClockResultDB(PackageName);
        ArrayList<ClocksSetup> updatedClockList = getWatchFaceList();
        if (updatedClockList == null || updatedClockList.isEmpty()) {
            WFLog.e(TAG, "handleWatchFaceModifyReq -  clock List is null");
            return;
        }
        if (mDataFileManager.writeClockListXML(updatedClockList, label, "modify", PackageName, getDeviceID())) {
            setClockListDB(updatedClockList);
        } else {
            WFLog.e(TAG, "handleWatchFaceModifyReq - writeClockListXML is falied");
        }

    }

    /**
     * Follows the same steps as handleWatchFaceModifyReq and also passes "modify" as the clock
     * list write type.
     */
    private void handleWatchFaceInstallReq(String PackageName, String label, String resultData) {
        WFLog.dw(TAG, "handleWatchFaceInstallReq() - PackageName : " + PackageName + " / label : " + label
                + " / resultData : " + resultData);
        // Save to watchface XML file
        mDataFileManager.writeResultXML(getDeviceID(), PackageName, resultData);
        setClockResultDB(PackageName);
        ArrayList<ClocksSetup> updatedClockList = getWatchFaceList();
        if (updatedClockList == null || updatedClockList.isEmpty()) {
            WFLog.e(TAG, "handleWatchFaceInstallReq -  clock List is null");
            return;
        }
        if (mDataFileManager.writeClockListXML(updatedClockList, label, "modify", PackageName, getDeviceID())) {
            setClockListDB(updatedClockList);
        } else {
            WFLog.e(TAG, "handleWatchFaceInstallReq - writeClockListXML is falied");
        }
    }

    /**
     * Null or empty lists, or a missing database, do nothing. The only database call here is
     * checkDuplicateWatchfaceUpdate; a result of 2 sends app message 1005. Preview images are then
     * checked in the background when verification is enabled and the clock_preview folder exists.
     */
    public void setClockListDB(ArrayList<ClocksSetup> list) {
        DbManager dbManager = getDbManager();
        if (dbManager == null || list == null || list.isEmpty()) {
            WFLog.dw(TAG, "setClockListDB with list - " + list);
            return;
        }
        WFLog.dw(TAG, "setClockListDB with list - " + list.size() + "  isOnUpdateByVersion : " + isOnUpdateByVersion);
        if (mDbManager.checkDuplicateWatchfaceUpdate(list) == 2) {
            IUHostManager.getInstance().sendJSONDataFromApp(getDeviceID(), 1005, null);
        }

        String deviceFolderPath = WatchFaceUtil.getGMDeviceFolderFullPath(HMApplication.getAppContext(), getDeviceID());
        File previewfolder = new File(deviceFolderPath + "clock_preview");
        if (isReadyToVerifyImage && previewfolder.exists()) {
            VerifyImageAsyncTask verifyImage = new VerifyImageAsyncTask(list, deviceFolderPath, getDeviceID());
            verifyImage.execute();
        } else {
            // Once the preview folder is found missing, verification stays off even after the
            // folder appears, until connectionStatusChanged(true) sets the flag again.
            isReadyToVerifyImage = false;
        }
    }

    /**
     * Re-parses every face's settings and result files into the database. A null list from
     * getWatchFaceList, or any other exception, ends the loop in the catch, where it is only
     * logged, so later faces are skipped.
     */
    public void setWatchFaceSettingDbByLocaleChange() {
        WFLog.i(TAG, "setWatchFaceSettingDbByLocaleChange");
        try {
            ArrayList<ClocksSetup> clockList = WatchFaceModelHost.this.getWatchFaceList();
            for (int i = 0; i < clockList.size(); i++) {
                setWatchFaceCustomizeDataDB(clockList.get(i).getPackageName());
            }
        } catch (Exception ex) {
            WFLog.e(TAG, "setWatchFaceSettingDbByLocaleChange exception : " + ex.toString());
        }
    }

    public void setClockListDBByLocaleChange(ArrayList<AppsDataJSONReceiver.LocaleRelatedAppInfo> localeRelatedAppInfo) {
        WFLog.dw(TAG, "setClockListDBByLocaleChange");

        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return;
        }
        mDbManager.updateWatchfaceLocaleChanged(localeRelatedAppInfo);
    }

    /**
     * Parses the clock list from the device folder and pushes it to the database and the setup
     * manager. Outside a checkDatabaseUpdate rebuild, if the database reports category data as not
     * updated, it also copies category resources and refreshes the category table.
     */
    public void setClockListDB() {
        WFLog.dw(TAG, "setClockListDB with null");

        ArrayList<ClocksSetup> clocksSetupList = mDataParser.parseWatchFaceList(getDeviceID());
        setClockListDB(clocksSetupList);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(getDeviceID());
        if (null != setupMgr) {
            setupMgr.setChangedClockSetup(clocksSetupList);
        }

        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return;
        }
        if (!isOnUpdateByVersion) {
            if (!mDbManager.isCategoryDataUpdated()) {
                copyCategoryResources(getDeviceID());
                setCategoryListDB();
            }
        }
    }

    public void setCategoryListDB() {
        WFLog.dw(TAG, "setCategoryListDB");

        // Parsing and the table write happen under the lock; with no database the method returns
        // from inside the lock without writing.
        synchronized (LockDatabase) {
            ArrayList<CategoryLists> categoryLists = mDataParser.parseCategoryListXML(getDeviceID());
            DbManager dbManager = getDbManager();
            if (dbManager == null) {
                return;
            }
            mDbManager.updateWatchFaceCategoryInfo(categoryLists);
        }
    }

    public void clearWatchFaceDB() {
        WFLog.dw(TAG, "clearWatchFaceDB " + getDeviceID());
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return;
        }
        mDbManager.resetDataBase();
    }

    /**
     * Returns null when no database is open; each entry is logged with its shown state and clock
     * type.
     */
    public ArrayList<ClocksSetup> getWatchFaceList() {
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            WFLog.e(TAG, "getWatchFaceList getDbManager - null");
            return null;
        }
        ArrayList<ClocksSetup> watchFaceList = mDbManager.getWatchFaceList();

        if (watchFaceList != null) {
            for (ClocksSetup setup : watchFaceList) {
                WFLog.dw(TAG,
                        "getWatchFaceList -  : " + setup.getPackageName() + "    " + setup.getShownState() + "   " + setup.getClockType());
            }
        }

        return watchFaceList;
    }

    /**
     * Returns the idle face from the database. When none is stored, it first asks the device for
     * the clock list and order if the list is empty or its size differs from visible plus hidden
     * order counts; for example, 5 faces against 3 visible and 1 hidden gives 5 not equal to 4, so
     * both are requested. It then picks a face, sends it to the device and marks it in the
     * database. The result is null if no face could be chosen.
     */
    public ClocksSetup getIdleWatchFace() {
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return null;
        }
        ClocksSetup ret = mDbManager.getIdleWatchFace();
        if (ret == null) {
            // try to sync with gear
            WFLog.dw(TAG, "getIdleWatchFace idle is null in db");
            ArrayList<ClocksSetup> watchfacelist = getWatchFaceList();

            ArrayList<ClocksOrderSetup> list = getWatchFaceOrderList();
            ArrayList<ClocksOrderSetup> hiddenlist = getHiddenWatchFaceOrderList();

            // A null order list or hidden order list counts as empty in this comparison.
            if (watchfacelist == null || watchfacelist.size() == 0
                    || watchfacelist.size() != (list == null ? 0 : list.size()) + (hiddenlist == null ? 0 : hiddenlist.size())) {
                WFLog.dw(TAG, "getIdleWatchFace idle is null in db");
                requestMismatchedData();
            }
            if (watchfacelist == null || watchfacelist.isEmpty()) {
                WFLog.e(TAG, "watchface list is null");
                // Reads the database once more; the requests above are asynchronous, so this read
                // usually returns the same list.
                watchfacelist = getWatchFaceList();
            }
            ClocksSetup idle = null;
            if (watchfacelist != null && !watchfacelist.isEmpty()) {
                WFLog.dw(TAG, "getIdleWatchFace from order 0");
                // The face whose package matches the first visible order entry is chosen; if no
                // face matches, idle stays null and nothing is sent.
                if (list != null && list.size() > 0) {
                    String orderpackage = list.get(0).getPackageName();
                    for (ClocksSetup item : watchfacelist) {
                        if (item.getPackageName().equals(orderpackage)) {
                            idle = item;
                            break;
                        }
                    }
                } else {
                    WFLog.dw(TAG, "watchOrderlist null or size 0");
                    idle = watchfacelist.get(0);
                    // With no visible order, the first face in the list becomes idle and is moved
                    // out of the hidden order.
                    unhideWatchface(idle.getPackageName(), list, hiddenlist);
                }
            } else {
                WFLog.e(TAG, "tried to get watchface list from db but could not get list");
            }

            if (idle != null) {
                // Sends the choice to the device and records it in the database with false,
                // whereas handleIdleWatchFaceChanged passes true.
                changeIdleClock(idle.getPackageName(), true);
                mDbManager.updateIdleWatchFace(idle.getPackageName(), false);
            }

            ret = idle;
        }

        return ret;
    }

    /**
     * Searches the hidden order for the package, ignoring case, and appends a match to the end of
     * the visible order. The order is then written to the database and the XML, app message 1305
     * is sent and listeners are notified, even when nothing was found. A null visible list is
     * replaced by an empty one; a null hidden list throws in the loop, so the catch only logs and
     * nothing is written.
     */
    private void unhideWatchface(String packageName, ArrayList<ClocksOrderSetup> watchOrderlist,
            ArrayList<ClocksOrderSetup> watchHiddenOrderlist) {
        try {
            WFLog.dw(TAG, "unhideWatchface:" + packageName);
            if (watchOrderlist == null) {
                watchOrderlist = new ArrayList<ClocksOrderSetup>();
            }
            ClocksOrderSetup found = null;
            for (ClocksOrderSetup item : watchHiddenOrderlist) {
                if (packageName.equalsIgnoreCase(item.getPackageName())) {
                    found = item;
                    break;
                }
            }

            if (found != null) {
                watchHiddenOrderlist.remove(found);
                watchOrderlist.add(found);

                WFLog.i(TAG, packageName + "moved successfully");
            }

            // write watch orderlist XML
            setWatchFaceOrderListDB(watchOrderlist, watchHiddenOrderlist);
            mDataFileManager.writeWatchFaceOrderListXML(watchOrderlist, watchHiddenOrderlist, getDeviceID());

            IUHostManager instance = IUHostManager.getInstance();
            instance.sendJSONDataFromApp(getDeviceID(), 1305, null);
            instance.onWatchFaceOrderListUpdated(watchOrderlist);

        } catch (Exception ex) {
            WFLog.e(TAG, "Exception unhide:" + ex.toString());
            ex.printStackTrace();
        }
    }

    public ClocksSetup getWatchFace(String packageName) {
        // Looks up one face by package name.
        WFLog.i(TAG, "getIdleWatchFace ");
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return null;
        }

        return mDbManager.getWatchFace(packageName);
    }

    /**
     * Asks the device for both its clock list and its order; the list request goes through the
     * non-secure channel and the order request through the secure one.
     */
    private void requestMismatchedData() {
        WFLog.dw(TAG, "requestMismatchedData");

        JSONObject msg = MsgUtil.toJSON(Watchfaces.MGR_CLOCKSLIST_REQ, getDeviceID());
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());

        JSONObject msg2 = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_REQ, getDeviceID());
        JSONSender.getInstance().sendSecureMessage(msg2.toString());
    }

    /**
     * Parses a face's settings XML, including the sampler; a parse failure stores nothing. The
     * result XML is then parsed into the same objects to overlay the chosen values. If that parse
     * fails, the settings-only data is still stored. When the result parse succeeds and the name
     * contains "_result.xml", that suffix is removed for storage, so "face_result.xml" becomes
     * "face".
     */
    public void setWatchFaceCustomizeDataDB(String packageName) {
        WFLog.dw(TAG, "setWatchFaceCustomizeDataDB " + getDeviceID() + " packageName " + packageName);
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return;
        }
        if (packageName == null) {
            return;
        }

        SettingsAppInfo configCommonInfo = new SettingsAppInfo();
        ArrayList<SettingsItemInfo> list = new ArrayList<SettingsItemInfo>();
        SettingsClockPreviewInfo previewInfo = new SettingsClockPreviewInfo();
        ClockSampler sampler = new ClockSampler();
        if (!mDataParser.parseSettingXML(list, previewInfo, configCommonInfo, sampler, packageName, getDeviceID())) {
            WFLog.dw(TAG, "setWatchFaceCustomizeDataDB is failed by settings.xml parsing error.");
            return;
        }

        ResultExtraInfo extra = new ResultExtraInfo();
        String realpkg = packageName;
        if (mDataParser.parseResultXML(list, previewInfo, extra, packageName, getDeviceID())) {
            if (packageName != null && packageName.contains("_result.xml")) {
                realpkg = packageName.replace("_result.xml", "");
            }
        }

        SettingItems one = new SettingItems();
        one.setItemList(list);
        setClockResultDB(one, previewInfo, configCommonInfo, extra, sampler, realpkg);
    }

    /**
     * Stores both settings and result data for the package by re-parsing its files.
     */
    public void setClockResultDB(String packageName) {
        WFLog.i(TAG, "setClockResultDB " + getDeviceID() + " packageName " + packageName);
        setWatchFaceCustomizeDataDB(packageName);

    }

    /**
     * Bundles the parsed parts into one ResultDataAll for the database; sampler may be null, as
     * writeResultXML(String) passes.
     */
    public void setClockResultDB(SettingItems list, SettingsClockPreviewInfo previewInfo, SettingsAppInfo configCommonInfo,
            ResultExtraInfo extra, ClockSampler sampler, String packageName) {
        WFLog.i(TAG, "setClockResultDB with List" + getDeviceID() + " packageName " + packageName);
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return;
        }

        ResultDataAll mResultFileInfo = new ResultDataAll();
        mResultFileInfo.setSettingsItemInfoList(list);
        mResultFileInfo.setSettingsResultAppInfo(configCommonInfo);
        mResultFileInfo.setResultExtraInfo(extra);
        mResultFileInfo.setSettingsResultClockPreviewInfo(previewInfo);
        mResultFileInfo.setSampler(sampler);

        mDbManager.updateWatchFaceResultInfo(mContext, getDeviceID(), mResultFileInfo, packageName);
    }

    public void saveClockSettingNResultList() {
        WFLog.i(TAG, "saveClockSettingNResultList");
        saveClockSettingNResultList(getWatchFaceList());
    }

    /**
     * Only faces that have a settings file name and no result item info in the database yet are
     * parsed, so a rebuild does not overwrite stored choices. A missing database ends the loop at
     * the first such face.
     */
    private void saveClockSettingNResultList(ArrayList<ClocksSetup> clocklist) {
        WFLog.i(TAG, "saveClockSettingNResultList");
        if (clocklist != null) {
            for (int i = 0; i < clocklist.size(); i++) {
                ClocksSetup setup = clocklist.get(i);
                if (setup != null) {
                    WFLog.i(TAG, "[" + i + "]" + setup.getPackageName());
                    if (!(TextUtils.isEmpty(setup.getSettingFileName()))) {
                        DbManager dbManager = getDbManager();
                        if (dbManager == null) {
                            return;
                        }
                        if (!mDbManager.isWatchFaceResultItemInfoExist(setup.getPackageName())) {
                            setWatchFaceCustomizeDataDB(setup.getPackageName());
                        }
                    }
                }
            }
        } else {
            WFLog.i(TAG, "clocklist is null !!");
        }
    }

    /**
     * Reads the order XML already in the device folder and writes it to the database; used at the
     * end of checkDatabaseUpdate.
     */
    private void recoverClockOrderListToDB() {
        WFLog.i(TAG, "recoverClockOrderListToDB() ");
        ArrayList<ClocksOrderSetup> clocklistOrder = new ArrayList<ClocksOrderSetup>();
        ArrayList<ClocksOrderSetup> hidden_clocklistOrder = new ArrayList<ClocksOrderSetup>();
        mDataParser.parseWatchFaceOrderList(clocklistOrder, hidden_clocklistOrder, getDeviceID());
        WFLog.i(TAG, "recoverClockOrderListToDB() " + clocklistOrder.size() + " " + hidden_clocklistOrder.size());
        int i = 0;
        for (i = 0; i < clocklistOrder.size(); i++) {
            WFLog.dw(TAG, "recoverClockOrderListToDB() order : " + i + " " + clocklistOrder.get(i).getPackageName());
        }
        for (i = 0; i < hidden_clocklistOrder.size(); i++) {
            WFLog.dw(TAG,
                    "recoverClockOrderListToDB() hidden order : " + i + " " + hidden_clocklistOrder.get(i).getPackageName());
        }
        setWatchFaceOrderListDB(clocklistOrder, hidden_clocklistOrder);
    }

    /**
     * Parses the settings XML, including the sampler, and stores it; when the parse fails, nothing
     * is stored and nothing is reported.
     */
    public void setClockSettingDB(String packageName) {
        WFLog.i(TAG, "setClockSettingDB " + getDeviceID() + " packageName " + packageName);
        SettingsAppInfo configCommonInfo = new SettingsAppInfo();
        ArrayList<SettingsItemInfo> list = new ArrayList<SettingsItemInfo>();
        SettingsClockPreviewInfo previewInfo = new SettingsClockPreviewInfo();
        ClockSampler sampler = new ClockSampler();

        if (mDataParser.parseSettingXML(list, previewInfo, configCommonInfo, sampler, packageName, getDeviceID())) {
            SettingItems items = new SettingItems();
            items.setItemList(list);
            setClockSettingDB(configCommonInfo, items, previewInfo, sampler, packageName);
        }
    }

    public void setClockSettingDB(SettingsAppInfo configCommonInfo, SettingItems list, SettingsClockPreviewInfo previewInfo,
            ClockSampler sampler, String packageName) {
        WFLog.i(TAG, "setClockSettingDB " + getDeviceID() + " packageName " + packageName);
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return;
        }

        mDbManager.updateWatchFaceSettingsInfo(mContext, getDeviceID(), previewInfo, configCommonInfo, list, sampler);
    }

    /**
     * Both stored orders are reset only when the visible list is non-empty. The hidden order is
     * written only when non-empty. Example: an empty visible list with hidden [h1] causes no
     * reset, and h1 is added to what is already stored. The return value reflects only the visible
     * update and is false with no database or an empty visible list.
     */
    public boolean setWatchFaceOrderListDB(ArrayList<ClocksOrderSetup> orderlist, ArrayList<ClocksOrderSetup> hiddenOrderlist) {
        WFLog.dw(TAG, "setWatchFaceOrderListDB hidden - " + hiddenOrderlist);
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return false;
        }
        boolean changed = false;
        synchronized (LockDatabase) {
            if (orderlist != null && orderlist.size() > 0) {
                mDbManager.resetWatchfaceOrderAndHiddenOrder();
                changed = mDbManager.updateWatchFaceOrder(orderlist);
            }
            if (hiddenOrderlist != null && hiddenOrderlist.size() > 0) {
                mDbManager.updateWatchFaceHiddenOrder(hiddenOrderlist);
            }
        }

        return changed;
    }

    public boolean uninstallWatchFace(String deviceid, String packageID, String watchfaceType) {
        WFLog.dw(TAG, "uninstallWatchFace() : " + packageID);
        // For the "pre-unique" type, local cleanup runs first. The uninstall request is sent for
        // every type, and its result is returned.
        if (watchfaceType.equals("pre-unique")) {
            handleClockDelete(packageID);
        }
        return mClockDataJsonMessenger.uninstallWatchFace(deviceid, packageID, watchfaceType);
    }

    /**
     * Removes the face from the clock list XML and its files, then its home background XML.
     */
    private void handleClockDelete(String packageName) {
        WFLog.dw(TAG, "handleClockDelete() : " + packageName);
        removeClocksSetupFromList(packageName, getDeviceID());
        WallpaperManager.getInstance().removeHomeBackgroundXML(getDeviceID(), packageName);
    }

    /**
     * Removes the first face with this package from the database list, which for the photo editor
     * face also deletes its photo backgrounds. It then rewrites the clock list XML when a shown
     * face remains and deletes the face's png, settings and result files. The database itself is
     * not changed here.
     */
    private void removeClocksSetupFromList(final String packageName, String mDeviceId) {
        WFLog.dw(TAG, "removeClocksSetupFromList() : " + packageName);
        ClocksSetup idleClock = null;
        ArrayList<ClocksSetup> clocksSetupList = getWatchFaceList();

        if (clocksSetupList == null || ((clocksSetupList != null) && (clocksSetupList.size() == 0))) {
            WFLog.e(TAG, "clocksSetupList is null");
        }

        if (clocksSetupList != null) {
            for (ClocksSetup setup : clocksSetupList) {
                if (setup.getPackageName().equals(packageName)) {
                    if (packageName.equals("com.samsung.watch-face-editor-digital-my-photo")) {
                        WFLog.d(TAG, "removeClocksSetupFromList() - My Photo Clock");
                        WallpaperManager.getInstance().deleteAllHistoryBG(mDeviceId,
                                "photo",
                                WallpaperManager.getInstance().getHistoryBGPath(mDeviceId, "photo"),
                                false);
                    }
                    clocksSetupList.remove(setup);
                    WFLog.d(TAG, "[" + packageName + "] watchface removed");
                    // The break is needed: continuing the for-each loop after remove would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }

        if (clocksSetupList != null) {
            for (ClocksSetup setup : clocksSetupList) {
                if (setup.getShownState()) {
                    idleClock = setup;
                    WFLog.d(TAG, "idleClock is " + idleClock.getPackageName());
                    break;
                }
            }
        }

        // The XML is rewritten only if some remaining face is shown; otherwise clock.xml keeps its
        // old content, including the removed face.
        if (idleClock != null) {
            try {
                mDataFileManager.writeClockListXML(getDeviceID(), clocksSetupList);
            } catch (TransformerException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
        } else {
            WFLog.e(TAG, "could not re-write clock.xml");
        }

        // The device folder is the encrypted files directory, then the address path, then the
        // device type, ending with a separator.
        String deviceFolder = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + StatusUtils.getDeviceType(mDeviceId) + File.separator;
        String prefix = deviceFolder + packageName;
        // A package name whose canonical path leaves the device folder, such as one starting with
        // "../", stops the method before any file is deleted.
        if (!isInsideFolder(deviceFolder, prefix)) {
            WFLog.e(TAG, "removeClocksSetupFromList() - invalid package name : " + packageName);
            return;
        }
        WatchFaceUtil.deleteFile(prefix + ".png");
        WatchFaceUtil.deleteFile(prefix + "_settings.xml");
        WatchFaceUtil.deleteFile(prefix + "_result.xml");
    }

    /**
     * Compares canonical paths and requires the target to lie strictly under the folder plus a
     * separator. Example: base /a/b with target /a/b2/c is false because "/a/b/" is not a prefix,
     * and the folder itself is false too. A canonicalization failure also returns false.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public ArrayList<ClocksOrderSetup> getWatchFaceOrderList() {
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return null;
        }
        ArrayList<ClocksOrderSetup> ret = null;
        // Read under LockDatabase so that an order reset-and-update in progress is not seen
        // halfway; null when no database is open.
        synchronized (LockDatabase) {
            ret = mDbManager.getWatchFaceOrder();
        }
        if (ret != null) {
            WFLog.dw(TAG, "getWatchFaceOrderList " + ret.size());
        } else {
            WFLog.e(TAG, "getWatchFaceOrderList null");
        }
        return ret;
    }

    public ArrayList<ClocksOrderSetup> getHiddenWatchFaceOrderList() {
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return null;
        }
        ArrayList<ClocksOrderSetup> ret = null;
        // Same locking as the visible order; returns null when no database is open.
        synchronized (LockDatabase) {
            ret = mDbManager.getWatchFaceHiddenOrder();
        }
        if (ret != null) {
            WFLog.dw(TAG, "getHiddenWatchFaceOrderList " + ret.size());
        } else {
            WFLog.e(TAG, "getHiddenWatchFaceOrderList null");
        }
        return ret;
    }

    /**
     * An empty or missing category table resets the stored version to 0 and forces a rebuild, but
     * this call still returns the empty or null result; the rebuilt data is only seen by a later
     * call.
     */
    public ArrayList<CategoryLists> getWatchFacCategoryLists() {
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return null;
        }
        ArrayList<CategoryLists> ret = mDbManager.getWatchFaceCategoryLists();
        if (ret != null && ret.size() > 0) {
            WFLog.d(TAG, "getWatchFacCategoryLists " + ret.size());
        } else {
            WFLog.e(TAG, "getWatchFacCategoryLists null  !!!!!! ");
            resetCategoryList(mContext, 0, getDeviceID());
            checkDatabaseUpdate(true);
        }
        return ret;
    }

    public ClockCustomSettingByteData getClockCustomSettingByteData(String packageName) {
        WFLog.d(TAG, "ClockCustomSettingByteData : " + packageName);
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return null;
        }
        // Delegates straight to the database; null when no database is open.
        return mDbManager.getClockCustomSettingByteData(packageName);
    }

    public byte[] getBytesWatchFaceSettingsItems(String packageName) {
        WFLog.d(TAG, "getBytesWatchFaceSettingsItems : " + packageName);
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return null;
        }
        return mDbManager.getBytesWfSettingItems(packageName);
    }

    public void setIdleWatchFaceToGear(String packageName) {
        WFLog.i(TAG, "setIdleWatchFaceToGear " + packageName);
        // Rewrites the clock list XML and always asks the device to switch, provided the write
        // succeeded.
        changeIdleClock(packageName, true);
    }

    /**
     * Dump helper: logs the idle face with its settings as JSON, then the visible and hidden
     * order. An order list that is missing is skipped.
     */
    public void setIdleLog() {
        WFLog.e(TAG, "************************************************************************");
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return;
        }

        // Reads the database directly instead of calling getIdleWatchFace, so a dump never
        // triggers choosing an idle face or syncing with the device.
        ClocksSetup idle = mDbManager.getIdleWatchFace();
        if (idle != null) {
            WFLog.e(TAG, "current idle : " + idle.getPackageName());
            ClockCustomSettingData settings = mDbManager.getClockCustomSettingData(idle.getPackageName());
            if (settings != null && settings.getSettingsItemInfoList() != null) {
                ArrayList<SettingsItemInfo> settingsList = settings.getSettingsItemInfoList().getItemList();
                if (settingsList != null) {
                    Gson gson = new Gson();
                    String clockSettings = gson.toJson(settingsList);
                    WFLog.e(TAG, clockSettings);
                }
            }
        }

        ArrayList<ClocksOrderSetup> orderlist = getWatchFaceOrderList();
        for (int i = 0; orderlist != null && i < orderlist.size(); i++) {
            WFLog.e(TAG, "getWatchFaceOrderList : " + i + " " + orderlist.get(i).getPackageName());
        }
        orderlist = getHiddenWatchFaceOrderList();
        for (int i = 0; orderlist != null && i < orderlist.size(); i++) {
            WFLog.e(TAG, "getHiddenWatchFaceOrderList : " + i + " " + orderlist.get(i).getPackageName());
        }

        WFLog.e(TAG, "************************************************************************");
    }

    public void onWatchFaceListUpdated(ArrayList<ClocksSetup> list) {
        WFLog.i(TAG, "onWatchFaceListUpdated - " + list);
        // Forwards the list unchanged to IUHostManager.
        IUHostManager.getInstance().onWatchFaceListUpdated(list);
    }

    public void onWatchFaceOrderListUpdated(ArrayList<ClocksOrderSetup> list) {
        WFLog.i(TAG, "onWatchFaceOrderListUpdated - " + list);
        IUHostManager.getInstance().onWatchFaceOrderListUpdated(list);
    }

    /**
     * Each byte array is decompressed to JSON and deserialized: the preview with a plain Gson, the
     * setting items with WatchFaceUtil's interface Gson, and the extra info only when present. The
     * database is updated before the result XML is written, and listeners are told last. Null data
     * does nothing.
     */
    public void updateDBAndResultXML(ResultDataAll data, String packageName) {
        WFLog.d(TAG, "updateDBAndResultXML packageName:" + packageName);
        DbManager dbManager = getDbManager();
        if (dbManager == null) {
            return;
        }

        if (data != null) {
            String previewStr = WatchFaceUtil.decompress(data.getSettingPreviewInfoByteArray());
            WFLog.i(TAG, "updateDBAndResultXML make gson");
            SettingsClockPreviewInfo previewInfo = new Gson().fromJson(previewStr, SettingsClockPreviewInfo.class);
            WFLog.i(TAG, "updateDBAndResultXML make gson done");
            data.setSettingsResultClockPreviewInfo(previewInfo);

            String setStr = WatchFaceUtil.decompress(data.getSettingInfoListByteArray());
            WFLog.i(TAG, "updateDBAndResultXML make gson");
            Gson parser = WatchFaceUtil.getInterfaceGson();
            SettingItems mSettingItems = parser.fromJson(setStr, SettingItems.class);
            WFLog.i(TAG, "updateDBAndResultXML make gson done");

            ResultExtraInfo extra = null;
            byte[] info = data.getResultExtraInfoData();
            if (info != null) {
                String resultExtraInfoStr = WatchFaceUtil.decompress(info);
                extra = new Gson().fromJson(resultExtraInfoStr, ResultExtraInfo.class);
                WFLog.i(TAG, "updateDBAndResultXML make gson done");
            }
            data.setSettingsItemInfoList(mSettingItems);
            mDbManager.updateWatchFaceResultInfo(mContext, getDeviceID(), data, packageName);
            // Uses the deserialized items and preview, not data's own lists, so the XML matches
            // what was just stored.
            writeResultXML(data.getSettingsResultAppInfo(), mSettingItems.getItemList(), previewInfo, extra, packageName);

            IUHostManager.getInstance().onDBAndResultXMLUpdated();

        }
    }

    /**
     * A null or empty list is replaced by a placeholder array with one object whose appId and
     * providerId are the string "null", stored through the recursive call. The outer editor then
     * applies without changes. A non-empty list is stored as its JSON text.
     */
    public static void setProviderListPref(String deviceID, JSONArray preferenceList) {
        WFLog.i(TAG, "setProviderListPref()");
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(
                WatchFaceUtil.getWatchfacePrefFileName(deviceID, "3rd_watch_provider_list"),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if (preferenceList == null || preferenceList.length() == 0) {
            WFLog.i(TAG, "setProviderListPref() null case");
            JSONArray nullList = new JSONArray();
            JSONObject nullObject = new JSONObject();
            try {
                nullObject.put("appId", "null");
                nullObject.put("providerId", "null");
                nullList.put(nullObject);
            } catch (JSONException e) {
                WFLog.i(TAG, "JSON EXCEPTION OCCURED ()");
                e.printStackTrace();
            }
            setProviderListPref(deviceID, nullList);
        } else {
            editor.putString("providerList", preferenceList.toString());
        }
        WFLog.i(TAG, "setProviderListPref() finish");
        editor.apply();
    }

    /**
     * A missing value reads as the string "null". In that case the placeholder is written and read
     * back; apply() updates the in-memory preferences at once, so the reread sees the placeholder.
     * Returns null if the stored text is not a valid JSON array.
     */
    public static JSONArray getProviderListPref(String deviceID) {
        WFLog.i(TAG, " getProviderListPref()");
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(
                WatchFaceUtil.getWatchfacePrefFileName(deviceID, "3rd_watch_provider_list"),
                Context.MODE_PRIVATE);
        String preferenceValue = pref.getString("providerList", "null");
        JSONArray dataToReturn = null;

        if (TextUtils.isEmpty(preferenceValue) || preferenceValue.equals("null")) {
            WFLog.i(TAG, " getProviderListPref(): is not exist, set default value");
            setProviderListPref(deviceID, null);
            preferenceValue = pref.getString("providerList", "null");
        }
        WFLog.i(TAG, " getProviderListPref(): from Preference : " + preferenceValue);
        try {
            dataToReturn = new JSONArray(preferenceValue);
        } catch (JSONException e) {
            WFLog.i(TAG, " getProviderListPref(): Exception occurs during create ProviderList JSONArray " + e);
            e.printStackTrace();
        }

        return dataToReturn;
    }

    /**
     * Each element is deserialized with Gson and keyed by providerId, so a later duplicate
     * providerId replaces an earlier one. A JSONException stops the loop and returns the entries
     * read so far.
     */
    public HashMap<String, Complication3rdProvider> convertJSONArrayToProviderHash(JSONArray data) { // convert JSONArray(String) to
        // hashMap
        if (data == null) {
            WFLog.i(TAG, "setProviderList() : data is null");
            return new HashMap<String, Complication3rdProvider>();
        }

        WFLog.i(TAG, "setProviderList() : data :" + data.toString());
        HashMap<String, Complication3rdProvider> temp = new HashMap<String, Complication3rdProvider>();

        try {
            for (int i = 0; i < data.length(); i++) {
                Complication3rdProvider providerArgus;
                String arg = data.get(i).toString();
                providerArgus = new Gson().fromJson(arg, Complication3rdProvider.class);
                temp.put(providerArgus.getProviderId(), providerArgus);
            }

        } catch (JSONException e) {
            WFLog.i(TAG, "setProviderList() : JSON_Exception occurs ");
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Writes only appId, providerId, iconImage and iconPath for each entry, so status is not kept
     * in the stored list.
     */
    public JSONArray convertProviderHashToJSONArray(HashMap<String, Complication3rdProvider> mProviderList) {
        WFLog.i(TAG, "convertAsJSONArray()");
        JSONArray returnVal = new JSONArray();
        try {
            if (mProviderList != null) {
                for (String key : mProviderList.keySet()) {
                    JSONObject singleObj = new JSONObject();
                    singleObj.put("appId", mProviderList.get(key).getAppId());
                    singleObj.put("providerId", mProviderList.get(key).getProviderId());
                    singleObj.put("iconImage", mProviderList.get(key).getIconImage());
                    singleObj.put("iconPath", mProviderList.get(key).getIconPath());
                    returnVal.put(singleObj);
                }
            }
        } catch (JSONException e) {
            WFLog.i(TAG, "convertAsJSONArray() : JSON_Exception occurs ");
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * For each provider, an icon equal to the appId or missing ("NotExist" or null) is left as is.
     * Otherwise the image data is written as a png named from providerId with "/" replaced by "_",
     * and the entry's icon and path are replaced by that file name. Example: "a/b" becomes a_b.png
     * with path third_provider_list/a_b.png. Entries are changed in place and the same map is
     * returned.
     */
    public HashMap<String, Complication3rdProvider> saveIconImageFromRes(HashMap<String, Complication3rdProvider> providerMapInfo) {
        WFLog.i(TAG, "saveIconImageFromRes()");
        for (String provider : providerMapInfo.keySet()) {
            String appId = providerMapInfo.get(provider).getAppId();
            String providerId = providerMapInfo.get(provider).getProviderId();
            String imageSourceInfo = providerMapInfo.get(provider).getIconImage();
            String imageName;
            if (providerId.contains("/")) {
                providerId = providerId.replace("/", "_");
            }
            imageName = providerId + ".png";

            // equals with a null imageSourceInfo is false, so a null icon reaches the next check
            // instead of throwing.
            if (appId.equals(imageSourceInfo)) {
                WFLog.i(TAG, "saveIconImageFromRes() is service app icon Exist Case");
                continue;
            } else if (imageSourceInfo == null || imageSourceInfo.equals("NotExist")) {
                WFLog.i(TAG, "saveIconImageFromRes() is Image Not exist Case");
                continue;
            } else { //real image exist
                WatchFaceUtil.writePNGFile(mContext, getDeviceID(), "third_provider_list", imageName,
                        imageSourceInfo);
                providerMapInfo.get(provider).setIconImage(imageName);
                String path = "third_provider_list" + File.separator + imageName;
                providerMapInfo.get(provider).setIconPath(path);
            }
        }
        return providerMapInfo;
    }

    /**
     * Merges incoming provider changes into the stored list: entries with status "add" are put,
     * "delete" removes by providerId, and any other status is ignored. Icons are then saved as
     * files and the list is stored.
     */
    public void save3rdComProviderResourceData(JSONObject data, String deviceID) {
        if (data == null) {
            WFLog.i(TAG, "save3rdComProviderResourceData() - data is null");
            return;
        }
        WFLog.i(TAG, "save3rdComProviderResourceData() " + data.toString());

        HashMap<String, Complication3rdProvider> resourceData = new HashMap<String, Complication3rdProvider>();
        JSONArray providerResourceList = new JSONArray();
        HashMap<String, Complication3rdProvider> savedProviderList = null;

        try {
            providerResourceList = data.getJSONArray("providerResourceList");
            resourceData = convertJSONArrayToProviderHash(providerResourceList);
            // An empty incoming list returns before anything is read or stored.
            if (resourceData.size() == 0) {
                return;
            }

            // When nothing was stored before, the saved map holds the placeholder keyed "null",
            // which stays beside added entries and is stored again with them.
            savedProviderList = convertJSONArrayToProviderHash(getProviderListPref(getDeviceID()));
            for (String provider : resourceData.keySet()) {
                String type = resourceData.get(provider).getStatus();
                switch (type) {
                    case "add":
                        savedProviderList.put(provider, resourceData.get(provider));
                        break;
                    case "delete":
                        savedProviderList.remove(provider);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (savedProviderList != null) {
            savedProviderList = saveIconImageFromRes(savedProviderList);
            JSONArray listToSave = convertProviderHashToJSONArray(savedProviderList);
            setProviderListPref(deviceID, listToSave);
        } else {
            WFLog.i(TAG, "save3rdComProviderResourceData saved List is null");
        }
    }

    public void send3rdComplicationData() {
        WFLog.i(TAG, "send3rdComplicationData() :: isProviderListSendStatus : " + isProviderListSendStatus);
        // Sends the stored provider list only while the gate is open and closes it first, so
        // repeated order lists send it once until it is reopened.
        if (isProviderListSendStatus) {
            isProviderListSendStatus = false;
            JSONArray mPreferenceValue = getProviderListPref(getDeviceID());
            mClockDataJsonMessenger.send3rdCompProviderResourceReq(mPreferenceValue);
        }
    }

    public ConditionalComplication getConditionalComplication() {
        // Delegates to WatchFaceUtil for the current device.
        return WatchFaceUtil.getConditionalComplication(getDeviceID());
    }
}
