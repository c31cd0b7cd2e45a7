package com.samsung.android.hostmanager.service;

import android.content.Intent;
import android.os.DeadObjectException;
import android.os.RemoteException;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotionWrapper;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.br.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binder stub the host manager service exposes to client apps. Read calls are forwarded to
 * HostManager, and events are fanned out to the listeners in mIHostManagerListener, keyed by a
 * string.
 */
public class IUHostManager extends IUHostManagerInterface.Stub{
    private static final String TAG;
    private HostManager mHostManager;
    /**
     * A ConcurrentHashMap lets the broadcast loops iterate while listeners are added or removed on
     * other threads. Its iterators are weakly consistent and never throw
     * ConcurrentModificationException. The field is assigned at construction, so the null checks
     * before each loop never take the else branch unless it is later set to null.
     */
    private ConcurrentHashMap<String, IHostManagerListener> mIHostManagerListener = new
             ConcurrentHashMap<String, IHostManagerListener>();

    /**
     * Sent to every listener regardless of device. A RemoteException from one listener is logged
     * and the loop moves on to the next.
     */
    public void onWatchFaceOrderListUpdated(ArrayList<ClocksOrderSetup> list) {
        Log.d(TAG, "onWatchFaceOrderListUpdated(list) called");
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener
                    : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: setConnectedState Listener: " + listener);
                    listener.getValue().onWatchFaceOrderListUpdated(list);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    public void updateStoreBannerDataset(StoreBannerPromotionWrapper sbp) {
        Log.d(TAG, "onWatchFaceOrderListUpdated(list) called");
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: setConnectedState Listener: " + listener);
                    listener.getValue().updateStoreBannerDataset(sbp);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * count is passed through unchanged alongside wspList, and nothing here checks it against the
     * list size.
     */
    public void updateWatchStyleDataset(List<WatchStylePromotionWrapper> wspList, int count) {
        Log.d(TAG, "updateWatchStyleDataset");
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "updateWatchStyleDataset Listener: " + listener);
                    listener.getValue().updateWatchStyleDataset(wspList, count);
                } catch (RemoteException e) {
                    Log.d(TAG, "updateWatchStyleDataset: Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "updateWatchStyleDataset: mIHostManagerListener is null");
        }
    }

    /**
     * Takes the same WatchStylePromotionWrapper list type as updateWatchStyleDataset but calls the
     * app category callback.
     */
    public void updateAppCategoryDataset(List<WatchStylePromotionWrapper> wspList, int count) {
        Log.d(TAG, "updateAppCategoryDataset");
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "updateAppCategoryDataset Listener: " + listener);
                    listener.getValue().updateAppCategoryDataset(wspList, count);
                } catch (RemoteException e) {
                    Log.d(TAG, "updateAppCategoryDataset: Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "updateAppCategoryDataset: mIHostManagerListener is null");
        }
    }

    @Override
    public ArrayList<ClocksSetup> getClocksSetup(String deviceID) throws RemoteException {
        // Calls a static HostManager method, so it works even when mHostManager is null, unlike
        // the sibling getters.
        return HostManager.startGetClockSetup(deviceID);
    }

    @Override
    public ArrayList<ClocksOrderSetup> getClocksOrderSetup(String deviceID) throws RemoteException {
        // No null guard: this throws NullPointerException if mHostManager is unset, whereas
        // getMyWidgetsSetup and similar getters return empty results.
        return mHostManager.startGetClockOrderSetup(deviceID);
    }

    @Override
    public ArrayList<ClocksOrderSetup> getHiddenClocksOrderSetup(String deviceID) throws RemoteException {
        return mHostManager.startGetHiddenClockOrderSetup(deviceID);
    }

    @Override
    public boolean getAutoConnectionMode(String btMacAddress) throws RemoteException {
        return mHostManager.getAutoConnectionMode(btMacAddress);
    }

    @Override
    public void setSettingsSetup(String deviceID, String chk, String limits) throws RemoteException {
        mHostManager.startSetSettingsSetup(deviceID, chk, limits);
    }

     @Override
     public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) throws RemoteException {
        if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetsSetup() mHostManager is NULL");
        }
          // When mHostManager is null, clients get an empty list rather than null, so callers can
          // iterate the result without checking.
          return (mHostManager == null) ? new ArrayList< MyWidgetsSetup >() : mHostManager.getMyWidgetsSetup(deviceID);
     }

     @Override
     public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) throws RemoteException {
         if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetOrder() mHostManager is NULL");
         }
         return (mHostManager == null) ? new ArrayList< WidgetOrderList >() : mHostManager.getMyWidgetOrder(deviceID);
     }

     @Override
     public ArrayList<SupportedApp> getRunestoneSupportedAppList(String deviceID) throws RemoteException {
         if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getRunestoneSupportedAppList() mHostManager is NULL");
         }
         return (mHostManager == null) ? new ArrayList< SupportedApp >() : mHostManager.getRunestoneSupportedAppList(deviceID);
     }

     @Override
     public boolean getRunestoneStatus() throws RemoteException {
         if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getRunestoneStatus() mHostManager is NULL");
         }
         // A missing mHostManager reads as false, the same as a disabled status.
         return (mHostManager == null) ? false : mHostManager.getRunestoneStatus();
     }

     @Override
     public boolean getMenuStatus() throws RemoteException {
         if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMenuStatus() mHostManager is NULL");
         }
         return (mHostManager == null) ? false : mHostManager.getMenuStatus();
     }

    @Override
     public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceID) throws RemoteException {
         if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyAppsSetup() mHostManager is NULL");
         }
        return (mHostManager == null) ? new ArrayList< MyAppsSetup >() : mHostManager.startGetMyAppsSetup(deviceID);
     }

    @Override
     public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceID) throws RemoteException {
        return mHostManager.startGetAppsOrderSetup(deviceID);
    }

    // Set Method
    @Override
    public void setClocksSetup(String deviceID, List<ClocksSetup> clocksList, String idlewatchfacePkgName) throws RemoteException {
        Log.d(TAG, "(HM)HostManagerInterface.java::setClocksSetup()");
        // The cast assumes the binder delivered an ArrayList. Any other List implementation would
        // throw ClassCastException here.
        mHostManager.startSetClocksSetup(deviceID, (ArrayList<ClocksSetup>) clocksList, idlewatchfacePkgName);
    }

     @Override
     public void setMyAppsSetup(String deviceID, List<MyAppsSetup> myAppsList) throws RemoteException
     {
        Log.d(TAG, "(HM)HostManagerInterface.java::setMyAppsSetup()");
        // Same ArrayList cast assumption as setClocksSetup. There is also no null guard on
        // mHostManager.
        mHostManager.startSetMyAppsSetup(deviceID, (ArrayList<MyAppsSetup>) myAppsList);
     }

    /**
     * Delivers only to listeners registered for deviceId. Every exception, not just binder
     * failures, is swallowed per entry, so one failing listener cannot stop the rest.
     */
    public void sendWearableRequestToApp(String deviceId, int messageID) {
        HMLog.d(TAG, "IU:: sendWearableRequestToApp() deviceId = " + deviceId + ", messageID = " + messageID);
                ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
                Log.d(TAG, "IU:: localListener = " + localListener);
                if (localListener != null) {
                    for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                        try {
                            // Entries from entrySet iteration are never null, so this branch is
                            // never taken. The real guard is the getValue null check below.
                            if (listener == null) {
                                Log.d(TAG, "IU: sendWearableRequestToApp Listener is null");
                            } else {
                                Log.d(TAG, "IU: sendWearableRequestToApp Listener: " + listener);
                                if (listener != null && listener.getValue() != null) {
                                    listener.getValue().sendWearableRequestToApp(deviceId, messageID);
                                }
                            }
                        } catch (DeadObjectException ex) {
                            ex.printStackTrace();
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
    }

    /**
     * Unlike sendWearableRequestToApp, only RemoteException and its subclass are caught here, so a
     * null listener value would throw NullPointerException out of the loop and skip the listeners
     * after it.
     */
    public void sendWearableRequestToAppWithIntData(String deviceId, int messageID, int returnCode) {
        Log.d(TAG, "sendWearableRequestToAppWithIntData() deviceId = " + deviceId + ", messageID = " + messageID + ", data = " + returnCode);
                ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
                Log.d(TAG, "sendWearableRequestToAppWithIntData() localListener = " + localListener);
                if (localListener != null) {
                    for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                        try {
                            if (listener == null) {
                                Log.d(TAG, "IU: sendWearableRequestToAppWithIntData Listener is null");
                            } else {
                                Log.d(TAG, "IU: sendWearableRequestToAppWithIntData Listener: " + listener);
                                Log.d(TAG, " returnCode = " + returnCode);
                                listener.getValue().sendWearableRequestToAppWithIntData(deviceId, messageID, returnCode);
                            }
                        } catch (DeadObjectException ex) {
                            Log.d(TAG, "DeadObjectException at sendWearableRequestToAppWithIntData()");
                        } catch (RemoteException ex) {
                            Log.d(TAG, "Remote Exception at sendWearableRequestToAppWithIntData()");
                            ex.printStackTrace();
                        }
                    }
                }
    }

    /**
     * Polls every registered listener and keeps only the last answer. Iteration order of a
     * ConcurrentHashMap is unspecified, so with two or more listeners the result depends on which
     * entry comes last. -5 is returned when there are no listeners or every call threw
     * RemoteException.
     */
    public int getUsingModileNetworkStatus() {
        int usingModileNetworkStatus = -5;
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {
                try {
                    // Each successful call overwrites the previous value. A listener that throws
                    // leaves the earlier value in place.
                    usingModileNetworkStatus = listener.getValue().getUsingModileNetworkStatus();
                    Log.d(TAG, "IU: getUsingModileNetworkStatus result: " + usingModileNetworkStatus);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at getUsingModileNetworkStatus()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
        return usingModileNetworkStatus;
    }

    /**
     * Only RemoteException is caught, so a DeadObjectException from one client is logged like any
     * other remote failure and the loop continues.
     */
    public void sendWearableRequestToAppWithStringData(String deviceId, int messageID, String data) {
        Log.d(TAG, "sendWearableRequestToAppWithStringData() deviceId = " + deviceId + ", messageID = " + messageID + ", data = " + data);
                ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
                Log.d(TAG, "sendWearableRequestToAppWithStringData() localListener = " + localListener);
                if (localListener != null) {
                    for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                        try {
                            if (listener == null) {
                                Log.d(TAG, "IU: sendWearableRequestToAppWithStringData Listener is null");
                            } else {
                                Log.d(TAG, "IU: sendWearableRequestToAppWithStringData Listener: " + listener);
                                Log.d(TAG, " returnCode = " + data);
                                listener.getValue().sendWearableRequestToAppWithStringData(deviceId, messageID, data);
                            }
                        } catch (RemoteException e) {
                            Log.d(TAG, "Remote Exception at setClockChangedInWatch()");
                            e.printStackTrace();
                        }
                    }
                }
    }

    /**
     * Scan results have no device key yet, so they go to every registered listener rather than a
     * per-address subset.
     */
    void sendCMDeviceScanResultToApp(String deviceName, String btMac, String pairedYn, String extra) {
        Log.d(TAG, "sendCMDeviceScanResultToApp() deviceName = " + deviceName + " btMac = "
                + btMac + " pairedState = " + pairedYn + " extra = " + extra);
        Log.d(TAG, "sendWearableRequestToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {

                try {
                    Log.d(TAG, "IU: sendCMDeviceScanResultToApp Listener: " + listener);
                    listener.getValue().sendCMDeviceScanResultToApp(deviceName, btMac, pairedYn, extra);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at sendCMDeviceScanResultToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reuses the listener's sendCMDeviceScanResultToApp callback to deliver location results. The
     * four strings are passed positionally, so receivers see returnMessageType in the btMac slot,
     * mFindType in pairedYn and mFinderState in extra.
     */
    void sendWearableLocationResultToApp(String deviceName, String returnMessageType, String mFindType, String mFinderState) {
        Log.d(TAG, "sendCMDeviceScanResultToApp() deviceName = " + deviceName + " btMac = "
                + returnMessageType + " pairedState = " + mFindType + " extra = " + mFinderState);
        Log.d(TAG, "sendWearableRequestToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {

                try {
                    Log.d(TAG, "IU: sendCMDeviceScanResultToApp Listener: " + listener);
                    listener.getValue().sendCMDeviceScanResultToApp(deviceName, returnMessageType, mFindType, mFinderState);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at sendCMDeviceScanResultToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    public void sendCMBondStateChangedToApp(String btAddress, int serviceType, int state) {
        Log.d(TAG, "CMListener::sendCMBondStateChangedToApp() BTAddress = " + btAddress + "type = " + serviceType + " state = " + state);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(btAddress);
        // A bond state event with serviceType 6 and state 1 also unregisters the eSIM mediator
        // listener. This runs before the per-device listeners are told, and it runs even when no
        // listener is registered for btAddress.
        if((6 == serviceType) && (1 == state)){
            Log.d(TAG, "Request to cancel bypass mode");
            HMeSIMManager.getInstance().unregisterListenerAppGearMediator();
        }
        Log.d(TAG, "sendCMBondStateChangedToApp() localListener = " + localListener);

        // Only listeners tied to this Bluetooth address are notified, not the whole map. A null
        // result from getListenerByBTAddress skips notification, but the broadcast below is still
        // sent.
        if (localListener != null) {
            Log.d(TAG, "IU: mIHostManagerListener size is " + localListener.size());
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                try {
                    if (listener == null) {
                        Log.d(TAG, "IU: sendCMBondStateChangedToApp Listener is null");
                    } else {
                        Log.d(TAG, "IU: sendCMBondStateChangedToApp Listener: " + listener);
                        listener.getValue().sendCMBondStateChangedToApp(btAddress, serviceType, state);
                    }
                } catch (DeadObjectException ex) {
                    Log.d(TAG, "DeadObjectException at sendCMBondStateChangedToApp()");
                } catch (RemoteException e) {
                    Log.d(TAG, "RemoteException at sendCMBondStateChangedToApp()");
                }
            }
        }
        //Send broadcast to whoever listening
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.samsung.android.watchmanager.ACTION_HM_CM_BONDSTATE_CHANGE");
        broadcastIntent.putExtra("btAddress", btAddress);
        broadcastIntent.putExtra("serviceType", serviceType);
        broadcastIntent.putExtra("state", state);
        Log.d(TAG, "IU: intent " + broadcastIntent);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), broadcastIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        sendCMBondStateChangedToEXApp(btAddress, serviceType, state);
    }

    /**
     * Per-address delivery for connection messages. It sends no broadcast, unlike
     * sendCMBondStateChangedToApp.
     */
    void sendConnectionMessageToApp(String msgType, String btAddress, int msgCode1, int msgCode2, int appId, String className, String packageName, String jsonData) {
        Log.d(TAG, "CMListener::sendConnectionMessageToApp() MessageType = " + msgType + "BTAddress = " + btAddress);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(btAddress);
        Log.d(TAG, "sendCMMessageToApp() mIHostManagerListener = " + localListener);
        if (localListener != null) {
            Log.d(TAG, "IU: mIHostManagerListener size is " + localListener.size());
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                try {
                    if (listener == null) {
                        Log.d(TAG, "IU: sendCMMessageToApp Listener is null");
                    } else {
                        Log.d(TAG, "IU: sendCMMessageToApp Listener: " + listener);
                        listener.getValue().sendConnectionMessageToApp(msgType, btAddress, msgCode1, msgCode2, appId, className, packageName, jsonData);
                    }
                } catch (DeadObjectException ex) {
                    Log.d(TAG, "DeadObjectException at sendCMMessageToApp()");
                } catch (RemoteException e) {
                    Log.d(TAG, "RemoteException at sendCMMessageToApp()");
                }
            }
        }
    }

    void sendCMScanFinishedToApp(String extra) {
        Log.d(TAG, "sendCMScanFinishedToApp() extra = " + extra);
        Log.d(TAG, "sendCMScanFinishedToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {

                try {
                    Log.d(TAG, "IU: sendCMScanFinishedToApp Listener: " + listener);
                    listener.getValue().sendCMScanFinishedToApp(extra);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at sendCMScanFinishedToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only logs. Nothing is forwarded even when mHostManager is present.
     */
    public void requestAppinfoAgain( String deviceID, int messageID) {
        Log.d(TAG, "(HM)IUHostManager.java::sendJSONDataFromApp() deviceID = "
                + deviceID + " messageID = " + messageID);
        if (mHostManager == null) {
            Log.d(TAG, "requestAppinfoAgain : mHostManager is null");
        }
    }

    @Override
    public void sendJSONDataFromApp(String deviceID, int messageID, String jsonString) {
        Log.d(TAG, "(HM)IUHostManager.java::sendJSONDataFromApp() deviceID = "
                + deviceID + " messageID = " + messageID + " data = " + jsonString);
        if (mHostManager != null) {
            mHostManager.sendJSONDataFromApp(deviceID, messageID, jsonString);
        } else {
            Log.d(TAG, "sendJSONDataFromApp : mHostManager is null");
        }
    }

    @Override
    public void sendJSONDataFromAppWithId(int actionMsgId, String deviceID, int messageID, String jsonString) {
        Log.d(TAG, "sendJSONDataFromAppWithId  (HM)IUHostManager.java::sendJSONDataFromApp() deviceID = "
                + deviceID + " messageID = " + messageID + " data = " + jsonString);
        // mHostManager is only used as a readiness check. The data actually goes to
        // SCloudBNRManagerThroughGear, not HostManager.
        if (mHostManager != null) {
            SCloudBNRManagerThroughGear.getInstance().sendJSONDataFromAppWithId(actionMsgId, deviceID, messageID, jsonString);
        } else {
            Log.d(TAG, "sendJSONDataFromApp : mHostManager is null");
        }
    }

    @Override
    public void setUserAgreementStatusForChinaModel(boolean isUserAgreed, String btAddress){
        Log.i(TAG, "setUserAgreementStatusForChinaModel is called.");
        // The agreement flag is stored per btAddress, so each watch keeps its own consent state.
        BackupRestoreUtils.setUserAgreementStatusForChinaModel(isUserAgreed, btAddress);
    }

    @Override
    public boolean isUserConfirmationAgreedForChinaModel(String btAddress){
        Log.i(TAG, "isUserConfirmationAgreedForChinaModel is called.");
        return BackupRestoreUtils.isUserConfirmationAgreedForChinaModel(btAddress);
    }
}
