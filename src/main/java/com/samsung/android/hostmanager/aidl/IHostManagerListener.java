package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/** Callback interface through which the host manager reports results to its unified clients. */
public interface IHostManagerListener extends IInterface {
    String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.IHostManagerListener";

    void getSOSSolutionInstallstate(String solutionName, String solutionAppId, int installState, int availableState) throws RemoteException;

    void onNumberReceiveSyncSetupRes(String syncCode) throws RemoteException;

    void packageInstalled(String strPackageName, int nErrorCode) throws RemoteException;

    void setInstallingState(String strPackageName, int nStatus) throws RemoteException;

    void setConnectedState(int nConnectedState) throws RemoteException;

    void setFileTransferId(String filePath, int transferId) throws RemoteException;

    void handleFileTransferComplete(int nTransferId) throws RemoteException;

    void createInstallStateObject(String packageName, String filePath) throws RemoteException;

    void onSystemRestoreReady() throws RemoteException;

    void onRestoreProgressUpdate(String strDesc, int nProgress, int nStage, int appCount, int appNumber) throws RemoteException;

    void onSystemRestoreComplete() throws RemoteException;

    void onClockUninstallResultReceived(String deviceId, String bPackageName, int reason) throws RemoteException;

    void onWatchFacesUninstallResultReceived(String deviceId, String bPackageName, int reason) throws RemoteException;

    void onWappUninstallResultReceived(String deviceId, String bPackageName, int reason) throws RemoteException;

    void onWearableAppUninstallResultReceived(String deviceId, String packageName, int trackType, int reason) throws RemoteException;

    void showUnknownSourceInstallDialog(String packageName, String deviceId) throws RemoteException;

    void onWearableLocationResultReceived(int result, double latitude, double longitude, long time, String address) throws RemoteException;

    void showNotiTickerToApp(boolean data) throws RemoteException;

    void sendWearableRequestToApp(String hPackageName, int nMessageID) throws RemoteException;

    void sendWearableRequestToAppWithStringData(String hPackageName, int nMessageID, String data) throws RemoteException;

    void sendWearableRequestToAppWithIntData(String hPackageName, int nMessageID, int nValue) throws RemoteException;

    void sendCMDeviceScanResultToApp(String deviceName, String btMac, String pairedState, String extra) throws RemoteException;

    void sendCMBondStateChangedToApp(String btAddress, int type, int state) throws RemoteException;

    void sendCMScanFinishedToApp(String deviceName) throws RemoteException;

    void onWatchFaceListUpdated(List<ClocksSetup> clocksSetUp) throws RemoteException;

    void onWatchFaceOrderListUpdated(List<ClocksOrderSetup> clocksOrderSetup) throws RemoteException;

    void onDBAndResultXMLUpdated() throws RemoteException;

    void onScreenshotReceived(byte[] buf) throws RemoteException;

    void on3rdWatchFaceStylizeItemReceived(String destinationUri) throws RemoteException;

    void sendMultipleUninstallResult(String[] successList, String[] failureList) throws RemoteException;

    void sendStubAppInstallResult(String packageName, int result, int progress, int from_where) throws RemoteException;

    void onReportDiagnosticInfo(boolean strErrorLog) throws RemoteException;

    void onGetWearableStatus(List<DeviceInfo> deviceInfos) throws RemoteException;

    void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException;

    void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryUsageInfo) throws RemoteException;

    void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation batteryCardBatteryInfo) throws RemoteException;

    void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamUsageInfo) throws RemoteException;

    void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) throws RemoteException;

    void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) throws RemoteException;

    void onWearablePackageSizeApp(String packageName, String packageSize) throws RemoteException;

    void onSOSRquestUpdated(String requestId, boolean isInit, boolean strValue) throws RemoteException;

    void onFallDetectionUpdated(String requestId, boolean isInit, boolean value) throws RemoteException;

    void sendSOSContactsPrefToApp(List<String> sosContactsName, List<String> sosContactsNumber, List<String> sosContactsID) throws RemoteException;

    void onSpecialAppInstallStatus(Bundle appStatus) throws RemoteException;

    void sendConnectionMessageToApp(String strDeviceId, String strDeviceName, int result, int request, int networkType, String hostDeviceId, String hfpAddr, String info) throws RemoteException;

    void reservedListener01() throws RemoteException;

    void onSHealthSupportInfo(Bundle shealthList) throws RemoteException;

    void onAppSyncInfo(boolean openWebStore) throws RemoteException;

    void onUpdateBadgeRecevied(int count, String strResult) throws RemoteException;

    void onGearAppsForYouInfo(boolean strResult) throws RemoteException;

    void onGearAppsInstall(String installedPackageName) throws RemoteException;

    void onGearWatchFaceInfo(boolean strResult) throws RemoteException;

    void onUpdateFOTABadgeCount(int badgeCount) throws RemoteException;

    int getUsingModileNetworkStatus() throws RemoteException;

    void onCloudBNRInfo(List<CloudBackupInfo> cloudBackupInfoList, CloudBackupInfo cloudBackupDetail) throws RemoteException;

    void onCloudBNRFinished(int bnrUnexpectedEnd, boolean isTransferResult, int transferPercent) throws RemoteException;

    void sendOperatorInfoToAppForTest(GetOperatorInfoResponse ESInfo) throws RemoteException;

    void sendOperatorInfoToApp(SetOperatorInfoResponse ESInfo, int gearType) throws RemoteException;

    void sendStartSubscriptionToApp(StartSubscriptionResponse ESInfo) throws RemoteException;

    void sendChangeSubscriptionToApp(ChangeSubscriptionResponse ESInfo) throws RemoteException;

    void sendServiceStatusToApp(CheckServiceStatusResponse ESInfo) throws RemoteException;

    void sendCheckEligibleOnlyToApp(CheckEligibleOnlyResponse ESInfo) throws RemoteException;

    void sendRefreshPushTokenResponseToApp(RefreshPushTokenResponse ESInfo) throws RemoteException;

    void setWidgetStressValue(String isWidgetStressPresent) throws RemoteException;

    void sendUpdateForWidgetsMenu(boolean value) throws RemoteException;

    void sendSimChangeEventToApp() throws RemoteException;

    void updateStoreBannerDataset(StoreBannerPromotionWrapper wrapper) throws RemoteException;

    void updateWatchStyleDataset(List<WatchStylePromotionWrapper> data, int dataType) throws RemoteException;

    void updateAppCategoryDataset(List<WatchStylePromotionWrapper> data, int dataType) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IHostManagerListener {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an IHostManagerListener interface, generating a proxy if needed. */
        public static IHostManagerListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IHostManagerListener))) {
                return ((IHostManagerListener) iin);
            }
            return new IHostManagerListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getSOSSolutionInstallstate: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    this.getSOSSolutionInstallstate(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNumberReceiveSyncSetupRes: {
                    String _arg0 = data.readString();
                    this.onNumberReceiveSyncSetupRes(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_packageInstalled: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.packageInstalled(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setInstallingState: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.setInstallingState(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setConnectedState: {
                    int _arg0 = data.readInt();
                    this.setConnectedState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFileTransferId: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.setFileTransferId(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleFileTransferComplete: {
                    int _arg0 = data.readInt();
                    this.handleFileTransferComplete(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createInstallStateObject: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.createInstallStateObject(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSystemRestoreReady: {
                    this.onSystemRestoreReady();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRestoreProgressUpdate: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    this.onRestoreProgressUpdate(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSystemRestoreComplete: {
                    this.onSystemRestoreComplete();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClockUninstallResultReceived: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.onClockUninstallResultReceived(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWatchFacesUninstallResultReceived: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.onWatchFacesUninstallResultReceived(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWappUninstallResultReceived: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.onWappUninstallResultReceived(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableAppUninstallResultReceived: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    this.onWearableAppUninstallResultReceived(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showUnknownSourceInstallDialog: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.showUnknownSourceInstallDialog(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableLocationResultReceived: {
                    int _arg0 = data.readInt();
                    double _arg1 = data.readDouble();
                    double _arg2 = data.readDouble();
                    long _arg3 = data.readLong();
                    String _arg4 = data.readString();
                    this.onWearableLocationResultReceived(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showNotiTickerToApp: {
                    boolean _arg0 = (0 != data.readInt());
                    this.showNotiTickerToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendWearableRequestToApp: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.sendWearableRequestToApp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendWearableRequestToAppWithStringData: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.sendWearableRequestToAppWithStringData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendWearableRequestToAppWithIntData: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.sendWearableRequestToAppWithIntData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCMDeviceScanResultToApp: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.sendCMDeviceScanResultToApp(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCMBondStateChangedToApp: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.sendCMBondStateChangedToApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCMScanFinishedToApp: {
                    String _arg0 = data.readString();
                    this.sendCMScanFinishedToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWatchFaceListUpdated: {
                    List<ClocksSetup> _arg0 = data.createTypedArrayList(ClocksSetup.CREATOR);
                    this.onWatchFaceListUpdated(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWatchFaceOrderListUpdated: {
                    List<ClocksOrderSetup> _arg0 = data.createTypedArrayList(ClocksOrderSetup.CREATOR);
                    this.onWatchFaceOrderListUpdated(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDBAndResultXMLUpdated: {
                    this.onDBAndResultXMLUpdated();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onScreenshotReceived: {
                    byte[] _arg0 = data.createByteArray();
                    this.onScreenshotReceived(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_on3rdWatchFaceStylizeItemReceived: {
                    String _arg0 = data.readString();
                    this.on3rdWatchFaceStylizeItemReceived(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMultipleUninstallResult: {
                    String[] _arg0 = data.createStringArray();
                    String[] _arg1 = data.createStringArray();
                    this.sendMultipleUninstallResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendStubAppInstallResult: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    this.sendStubAppInstallResult(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReportDiagnosticInfo: {
                    boolean _arg0 = (0 != data.readInt());
                    this.onReportDiagnosticInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGetWearableStatus: {
                    List<DeviceInfo> _arg0 = data.createTypedArrayList(DeviceInfo.CREATOR);
                    this.onGetWearableStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableStatusInfo: {
                    WearableStatusInfo _arg0 = ((0 != data.readInt()) ? WearableStatusInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableStatusInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableBatteryUsageInfo: {
                    WearableBatteryUsageInfo _arg0 = ((0 != data.readInt()) ? WearableBatteryUsageInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableBatteryUsageInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBatteryCardBatteryUsageInfo: {
                    BatteryCardBatteryInformation _arg0 = ((0 != data.readInt()) ? BatteryCardBatteryInformation.CREATOR.createFromParcel(data) : null);
                    this.onBatteryCardBatteryUsageInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableRamUsageInfo: {
                    WearableRamUsageInfo _arg0 = ((0 != data.readInt()) ? WearableRamUsageInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableRamUsageInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableRamCleanedInfo: {
                    WearableRamCleanedInfo _arg0 = ((0 != data.readInt()) ? WearableRamCleanedInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableRamCleanedInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableSmartManagerInfo: {
                    WearableSmartManagerInfo _arg0 = ((0 != data.readInt()) ? WearableSmartManagerInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableSmartManagerInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearablePackageSizeApp: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.onWearablePackageSizeApp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSOSRquestUpdated: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    boolean _arg2 = (0 != data.readInt());
                    this.onSOSRquestUpdated(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFallDetectionUpdated: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    boolean _arg2 = (0 != data.readInt());
                    this.onFallDetectionUpdated(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSOSContactsPrefToApp: {
                    List<String> _arg0 = data.createStringArrayList();
                    List<String> _arg1 = data.createStringArrayList();
                    List<String> _arg2 = data.createStringArrayList();
                    this.sendSOSContactsPrefToApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSpecialAppInstallStatus: {
                    Bundle _arg0 = ((0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null);
                    this.onSpecialAppInstallStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendConnectionMessageToApp: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    String _arg5 = data.readString();
                    String _arg6 = data.readString();
                    String _arg7 = data.readString();
                    this.sendConnectionMessageToApp(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedListener01: {
                    this.reservedListener01();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSHealthSupportInfo: {
                    Bundle _arg0 = ((0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null);
                    this.onSHealthSupportInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAppSyncInfo: {
                    boolean _arg0 = (0 != data.readInt());
                    this.onAppSyncInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdateBadgeRecevied: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onUpdateBadgeRecevied(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGearAppsForYouInfo: {
                    boolean _arg0 = (0 != data.readInt());
                    this.onGearAppsForYouInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGearAppsInstall: {
                    String _arg0 = data.readString();
                    this.onGearAppsInstall(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGearWatchFaceInfo: {
                    boolean _arg0 = (0 != data.readInt());
                    this.onGearWatchFaceInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdateFOTABadgeCount: {
                    int _arg0 = data.readInt();
                    this.onUpdateFOTABadgeCount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUsingModileNetworkStatus: {
                    int _result = this.getUsingModileNetworkStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onCloudBNRInfo: {
                    List<CloudBackupInfo> _arg0 = data.createTypedArrayList(CloudBackupInfo.CREATOR);
                    CloudBackupInfo _arg1 = ((0 != data.readInt()) ? CloudBackupInfo.CREATOR.createFromParcel(data) : null);
                    this.onCloudBNRInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCloudBNRFinished: {
                    int _arg0 = data.readInt();
                    boolean _arg1 = (0 != data.readInt());
                    int _arg2 = data.readInt();
                    this.onCloudBNRFinished(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendOperatorInfoToAppForTest: {
                    GetOperatorInfoResponse _arg0 = ((0 != data.readInt()) ? GetOperatorInfoResponse.CREATOR.createFromParcel(data) : null);
                    this.sendOperatorInfoToAppForTest(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendOperatorInfoToApp: {
                    SetOperatorInfoResponse _arg0 = ((0 != data.readInt()) ? SetOperatorInfoResponse.CREATOR.createFromParcel(data) : null);
                    int _arg1 = data.readInt();
                    this.sendOperatorInfoToApp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendStartSubscriptionToApp: {
                    StartSubscriptionResponse _arg0 = ((0 != data.readInt()) ? StartSubscriptionResponse.CREATOR.createFromParcel(data) : null);
                    this.sendStartSubscriptionToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendChangeSubscriptionToApp: {
                    ChangeSubscriptionResponse _arg0 = ((0 != data.readInt()) ? ChangeSubscriptionResponse.CREATOR.createFromParcel(data) : null);
                    this.sendChangeSubscriptionToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendServiceStatusToApp: {
                    CheckServiceStatusResponse _arg0 = ((0 != data.readInt()) ? CheckServiceStatusResponse.CREATOR.createFromParcel(data) : null);
                    this.sendServiceStatusToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCheckEligibleOnlyToApp: {
                    CheckEligibleOnlyResponse _arg0 = ((0 != data.readInt()) ? CheckEligibleOnlyResponse.CREATOR.createFromParcel(data) : null);
                    this.sendCheckEligibleOnlyToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRefreshPushTokenResponseToApp: {
                    RefreshPushTokenResponse _arg0 = ((0 != data.readInt()) ? RefreshPushTokenResponse.CREATOR.createFromParcel(data) : null);
                    this.sendRefreshPushTokenResponseToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWidgetStressValue: {
                    String _arg0 = data.readString();
                    this.setWidgetStressValue(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendUpdateForWidgetsMenu: {
                    boolean _arg0 = (0 != data.readInt());
                    this.sendUpdateForWidgetsMenu(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSimChangeEventToApp: {
                    this.sendSimChangeEventToApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateStoreBannerDataset: {
                    StoreBannerPromotionWrapper _arg0 = ((0 != data.readInt()) ? StoreBannerPromotionWrapper.CREATOR.createFromParcel(data) : null);
                    this.updateStoreBannerDataset(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateWatchStyleDataset: {
                    List<WatchStylePromotionWrapper> _arg0 = data.createTypedArrayList(WatchStylePromotionWrapper.CREATOR);
                    int _arg1 = data.readInt();
                    this.updateWatchStyleDataset(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAppCategoryDataset: {
                    List<WatchStylePromotionWrapper> _arg0 = data.createTypedArrayList(WatchStylePromotionWrapper.CREATOR);
                    int _arg1 = data.readInt();
                    this.updateAppCategoryDataset(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IHostManagerListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void getSOSSolutionInstallstate(String solutionName, String solutionAppId, int installState, int availableState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(solutionName);
                    _data.writeString(solutionAppId);
                    _data.writeInt(installState);
                    _data.writeInt(availableState);
                    mRemote.transact(Stub.TRANSACTION_getSOSSolutionInstallstate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNumberReceiveSyncSetupRes(String syncCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(syncCode);
                    mRemote.transact(Stub.TRANSACTION_onNumberReceiveSyncSetupRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void packageInstalled(String strPackageName, int nErrorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strPackageName);
                    _data.writeInt(nErrorCode);
                    mRemote.transact(Stub.TRANSACTION_packageInstalled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setInstallingState(String strPackageName, int nStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strPackageName);
                    _data.writeInt(nStatus);
                    mRemote.transact(Stub.TRANSACTION_setInstallingState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setConnectedState(int nConnectedState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nConnectedState);
                    mRemote.transact(Stub.TRANSACTION_setConnectedState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFileTransferId(String filePath, int transferId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    _data.writeInt(transferId);
                    mRemote.transact(Stub.TRANSACTION_setFileTransferId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleFileTransferComplete(int nTransferId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nTransferId);
                    mRemote.transact(Stub.TRANSACTION_handleFileTransferComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createInstallStateObject(String packageName, String filePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(filePath);
                    mRemote.transact(Stub.TRANSACTION_createInstallStateObject, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSystemRestoreReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSystemRestoreReady, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRestoreProgressUpdate(String strDesc, int nProgress, int nStage, int appCount, int appNumber) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strDesc);
                    _data.writeInt(nProgress);
                    _data.writeInt(nStage);
                    _data.writeInt(appCount);
                    _data.writeInt(appNumber);
                    mRemote.transact(Stub.TRANSACTION_onRestoreProgressUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSystemRestoreComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSystemRestoreComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onClockUninstallResultReceived(String deviceId, String bPackageName, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(bPackageName);
                    _data.writeInt(reason);
                    mRemote.transact(Stub.TRANSACTION_onClockUninstallResultReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWatchFacesUninstallResultReceived(String deviceId, String bPackageName, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(bPackageName);
                    _data.writeInt(reason);
                    mRemote.transact(Stub.TRANSACTION_onWatchFacesUninstallResultReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWappUninstallResultReceived(String deviceId, String bPackageName, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(bPackageName);
                    _data.writeInt(reason);
                    mRemote.transact(Stub.TRANSACTION_onWappUninstallResultReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableAppUninstallResultReceived(String deviceId, String packageName, int trackType, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(packageName);
                    _data.writeInt(trackType);
                    _data.writeInt(reason);
                    mRemote.transact(Stub.TRANSACTION_onWearableAppUninstallResultReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showUnknownSourceInstallDialog(String packageName, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_showUnknownSourceInstallDialog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableLocationResultReceived(int result, double latitude, double longitude, long time, String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    _data.writeLong(time);
                    _data.writeString(address);
                    mRemote.transact(Stub.TRANSACTION_onWearableLocationResultReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showNotiTickerToApp(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_showNotiTickerToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendWearableRequestToApp(String hPackageName, int nMessageID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    _data.writeInt(nMessageID);
                    mRemote.transact(Stub.TRANSACTION_sendWearableRequestToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendWearableRequestToAppWithStringData(String hPackageName, int nMessageID, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    _data.writeInt(nMessageID);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_sendWearableRequestToAppWithStringData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendWearableRequestToAppWithIntData(String hPackageName, int nMessageID, int nValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    _data.writeInt(nMessageID);
                    _data.writeInt(nValue);
                    mRemote.transact(Stub.TRANSACTION_sendWearableRequestToAppWithIntData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCMDeviceScanResultToApp(String deviceName, String btMac, String pairedState, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceName);
                    _data.writeString(btMac);
                    _data.writeString(pairedState);
                    _data.writeString(extra);
                    mRemote.transact(Stub.TRANSACTION_sendCMDeviceScanResultToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCMBondStateChangedToApp(String btAddress, int type, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btAddress);
                    _data.writeInt(type);
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_sendCMBondStateChangedToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCMScanFinishedToApp(String deviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceName);
                    mRemote.transact(Stub.TRANSACTION_sendCMScanFinishedToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWatchFaceListUpdated(List<ClocksSetup> clocksSetUp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(clocksSetUp);
                    mRemote.transact(Stub.TRANSACTION_onWatchFaceListUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWatchFaceOrderListUpdated(List<ClocksOrderSetup> clocksOrderSetup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(clocksOrderSetup);
                    mRemote.transact(Stub.TRANSACTION_onWatchFaceOrderListUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDBAndResultXMLUpdated() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDBAndResultXMLUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onScreenshotReceived(byte[] buf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(buf);
                    mRemote.transact(Stub.TRANSACTION_onScreenshotReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void on3rdWatchFaceStylizeItemReceived(String destinationUri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(destinationUri);
                    mRemote.transact(Stub.TRANSACTION_on3rdWatchFaceStylizeItemReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMultipleUninstallResult(String[] successList, String[] failureList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(successList);
                    _data.writeStringArray(failureList);
                    mRemote.transact(Stub.TRANSACTION_sendMultipleUninstallResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendStubAppInstallResult(String packageName, int result, int progress, int from_where) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(result);
                    _data.writeInt(progress);
                    _data.writeInt(from_where);
                    mRemote.transact(Stub.TRANSACTION_sendStubAppInstallResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReportDiagnosticInfo(boolean strErrorLog) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((strErrorLog) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onReportDiagnosticInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGetWearableStatus(List<DeviceInfo> deviceInfos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(deviceInfos);
                    mRemote.transact(Stub.TRANSACTION_onGetWearableStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((wearableStatusInfo != null)) {
                        _data.writeInt(1);
                        wearableStatusInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableStatusInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryUsageInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((wearableBatteryUsageInfo != null)) {
                        _data.writeInt(1);
                        wearableBatteryUsageInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableBatteryUsageInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation batteryCardBatteryInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((batteryCardBatteryInfo != null)) {
                        _data.writeInt(1);
                        batteryCardBatteryInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onBatteryCardBatteryUsageInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamUsageInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((wearableRamUsageInfo != null)) {
                        _data.writeInt(1);
                        wearableRamUsageInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableRamUsageInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((wearableRamCleanedInfo != null)) {
                        _data.writeInt(1);
                        wearableRamCleanedInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableRamCleanedInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((wearableSmartManagerInfo != null)) {
                        _data.writeInt(1);
                        wearableSmartManagerInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableSmartManagerInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearablePackageSizeApp(String packageName, String packageSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(packageSize);
                    mRemote.transact(Stub.TRANSACTION_onWearablePackageSizeApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSOSRquestUpdated(String requestId, boolean isInit, boolean strValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(((isInit) ? (1) : (0)));
                    _data.writeInt(((strValue) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onSOSRquestUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFallDetectionUpdated(String requestId, boolean isInit, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(((isInit) ? (1) : (0)));
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onFallDetectionUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendSOSContactsPrefToApp(List<String> sosContactsName, List<String> sosContactsNumber, List<String> sosContactsID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(sosContactsName);
                    _data.writeStringList(sosContactsNumber);
                    _data.writeStringList(sosContactsID);
                    mRemote.transact(Stub.TRANSACTION_sendSOSContactsPrefToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSpecialAppInstallStatus(Bundle appStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((appStatus != null)) {
                        _data.writeInt(1);
                        appStatus.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onSpecialAppInstallStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendConnectionMessageToApp(String strDeviceId, String strDeviceName, int result, int request, int networkType, String hostDeviceId, String hfpAddr, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strDeviceId);
                    _data.writeString(strDeviceName);
                    _data.writeInt(result);
                    _data.writeInt(request);
                    _data.writeInt(networkType);
                    _data.writeString(hostDeviceId);
                    _data.writeString(hfpAddr);
                    _data.writeString(info);
                    mRemote.transact(Stub.TRANSACTION_sendConnectionMessageToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedListener01() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedListener01, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSHealthSupportInfo(Bundle shealthList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((shealthList != null)) {
                        _data.writeInt(1);
                        shealthList.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onSHealthSupportInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAppSyncInfo(boolean openWebStore) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((openWebStore) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onAppSyncInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUpdateBadgeRecevied(int count, String strResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    _data.writeString(strResult);
                    mRemote.transact(Stub.TRANSACTION_onUpdateBadgeRecevied, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGearAppsForYouInfo(boolean strResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((strResult) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onGearAppsForYouInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGearAppsInstall(String installedPackageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(installedPackageName);
                    mRemote.transact(Stub.TRANSACTION_onGearAppsInstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGearWatchFaceInfo(boolean strResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((strResult) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onGearWatchFaceInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUpdateFOTABadgeCount(int badgeCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(badgeCount);
                    mRemote.transact(Stub.TRANSACTION_onUpdateFOTABadgeCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getUsingModileNetworkStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUsingModileNetworkStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onCloudBNRInfo(List<CloudBackupInfo> cloudBackupInfoList, CloudBackupInfo cloudBackupDetail) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(cloudBackupInfoList);
                    if ((cloudBackupDetail != null)) {
                        _data.writeInt(1);
                        cloudBackupDetail.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onCloudBNRInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCloudBNRFinished(int bnrUnexpectedEnd, boolean isTransferResult, int transferPercent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bnrUnexpectedEnd);
                    _data.writeInt(((isTransferResult) ? (1) : (0)));
                    _data.writeInt(transferPercent);
                    mRemote.transact(Stub.TRANSACTION_onCloudBNRFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendOperatorInfoToAppForTest(GetOperatorInfoResponse ESInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((ESInfo != null)) {
                        _data.writeInt(1);
                        ESInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendOperatorInfoToAppForTest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendOperatorInfoToApp(SetOperatorInfoResponse ESInfo, int gearType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((ESInfo != null)) {
                        _data.writeInt(1);
                        ESInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(gearType);
                    mRemote.transact(Stub.TRANSACTION_sendOperatorInfoToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendStartSubscriptionToApp(StartSubscriptionResponse ESInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((ESInfo != null)) {
                        _data.writeInt(1);
                        ESInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendStartSubscriptionToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendChangeSubscriptionToApp(ChangeSubscriptionResponse ESInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((ESInfo != null)) {
                        _data.writeInt(1);
                        ESInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendChangeSubscriptionToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendServiceStatusToApp(CheckServiceStatusResponse ESInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((ESInfo != null)) {
                        _data.writeInt(1);
                        ESInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendServiceStatusToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCheckEligibleOnlyToApp(CheckEligibleOnlyResponse ESInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((ESInfo != null)) {
                        _data.writeInt(1);
                        ESInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendCheckEligibleOnlyToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendRefreshPushTokenResponseToApp(RefreshPushTokenResponse ESInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((ESInfo != null)) {
                        _data.writeInt(1);
                        ESInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendRefreshPushTokenResponseToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWidgetStressValue(String isWidgetStressPresent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(isWidgetStressPresent);
                    mRemote.transact(Stub.TRANSACTION_setWidgetStressValue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendUpdateForWidgetsMenu(boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_sendUpdateForWidgetsMenu, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendSimChangeEventToApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_sendSimChangeEventToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateStoreBannerDataset(StoreBannerPromotionWrapper wrapper) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((wrapper != null)) {
                        _data.writeInt(1);
                        wrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_updateStoreBannerDataset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateWatchStyleDataset(List<WatchStylePromotionWrapper> data, int dataType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(data);
                    _data.writeInt(dataType);
                    mRemote.transact(Stub.TRANSACTION_updateWatchStyleDataset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateAppCategoryDataset(List<WatchStylePromotionWrapper> data, int dataType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(data);
                    _data.writeInt(dataType);
                    mRemote.transact(Stub.TRANSACTION_updateAppCategoryDataset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        static final int TRANSACTION_getSOSSolutionInstallstate = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onNumberReceiveSyncSetupRes = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_packageInstalled = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setInstallingState = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setConnectedState = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setFileTransferId = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_handleFileTransferComplete = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_createInstallStateObject = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onSystemRestoreReady = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onRestoreProgressUpdate = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_onSystemRestoreComplete = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onClockUninstallResultReceived = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_onWatchFacesUninstallResultReceived = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_onWappUninstallResultReceived = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_onWearableAppUninstallResultReceived = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_showUnknownSourceInstallDialog = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_onWearableLocationResultReceived = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_showNotiTickerToApp = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_sendWearableRequestToApp = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_sendWearableRequestToAppWithStringData = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_sendWearableRequestToAppWithIntData = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_sendCMDeviceScanResultToApp = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_sendCMBondStateChangedToApp = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_sendCMScanFinishedToApp = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_onWatchFaceListUpdated = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_onWatchFaceOrderListUpdated = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_onDBAndResultXMLUpdated = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_onScreenshotReceived = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_on3rdWatchFaceStylizeItemReceived = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_sendMultipleUninstallResult = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_sendStubAppInstallResult = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_onReportDiagnosticInfo = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_onGetWearableStatus = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_onWearableStatusInfo = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_onWearableBatteryUsageInfo = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_onBatteryCardBatteryUsageInfo = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_onWearableRamUsageInfo = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_onWearableRamCleanedInfo = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_onWearableSmartManagerInfo = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_onWearablePackageSizeApp = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_onSOSRquestUpdated = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_onFallDetectionUpdated = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_sendSOSContactsPrefToApp = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_onSpecialAppInstallStatus = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_sendConnectionMessageToApp = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_reservedListener01 = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_onSHealthSupportInfo = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_onAppSyncInfo = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_onUpdateBadgeRecevied = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_onGearAppsForYouInfo = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_onGearAppsInstall = (IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_onGearWatchFaceInfo = (IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_onUpdateFOTABadgeCount = (IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_getUsingModileNetworkStatus = (IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_onCloudBNRInfo = (IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_onCloudBNRFinished = (IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_sendOperatorInfoToAppForTest = (IBinder.FIRST_CALL_TRANSACTION + 56);
        static final int TRANSACTION_sendOperatorInfoToApp = (IBinder.FIRST_CALL_TRANSACTION + 57);
        static final int TRANSACTION_sendStartSubscriptionToApp = (IBinder.FIRST_CALL_TRANSACTION + 58);
        static final int TRANSACTION_sendChangeSubscriptionToApp = (IBinder.FIRST_CALL_TRANSACTION + 59);
        static final int TRANSACTION_sendServiceStatusToApp = (IBinder.FIRST_CALL_TRANSACTION + 60);
        static final int TRANSACTION_sendCheckEligibleOnlyToApp = (IBinder.FIRST_CALL_TRANSACTION + 61);
        static final int TRANSACTION_sendRefreshPushTokenResponseToApp = (IBinder.FIRST_CALL_TRANSACTION + 62);
        static final int TRANSACTION_setWidgetStressValue = (IBinder.FIRST_CALL_TRANSACTION + 63);
        static final int TRANSACTION_sendUpdateForWidgetsMenu = (IBinder.FIRST_CALL_TRANSACTION + 64);
        static final int TRANSACTION_sendSimChangeEventToApp = (IBinder.FIRST_CALL_TRANSACTION + 65);
        static final int TRANSACTION_updateStoreBannerDataset = (IBinder.FIRST_CALL_TRANSACTION + 66);
        static final int TRANSACTION_updateWatchStyleDataset = (IBinder.FIRST_CALL_TRANSACTION + 67);
        static final int TRANSACTION_updateAppCategoryDataset = (IBinder.FIRST_CALL_TRANSACTION + 68);
    }
}
