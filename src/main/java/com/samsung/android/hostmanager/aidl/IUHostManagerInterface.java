package com.samsung.android.hostmanager.aidl;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;

/** Binder interface of the unified host manager service (action com.samsung.android.hostmanager.service.IUHostManager). */
public interface IUHostManagerInterface extends IInterface {
    String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.IUHostManagerInterface";

    boolean syncWearableStatus(String deviceID) throws RemoteException;

    boolean backupWearable(String deviceID, String bnrType, int count) throws RemoteException;

    boolean restoreWearable(BackupInfo restoreInfo, String deviceID, String bnrType, String backupDate) throws RemoteException;

    boolean isBackupAvailable(String deviceID) throws RemoteException;

    boolean removeBackupData(String deviceID, BackupInfo removeinfo) throws RemoteException;

    boolean checkClockPackageExistInSetup(String deviceID, String packageName) throws RemoteException;

    boolean installApp(String deviceID, String apkPath, int installType) throws RemoteException;

    void installTizenApp(String tauPath, int type) throws RemoteException;

    boolean uninstallWatchFace(String deviceId, String packageName, String serviceAppName) throws RemoteException;

    boolean uninstallApp(String deviceID, String packageName, int appType) throws RemoteException;

    boolean updateApp(int appID, int selectType) throws RemoteException;

    int turnOffACMode(String deviceID, boolean enable) throws RemoteException;

    void setAutoSwitchOffOn(String deviceID, boolean enable) throws RemoteException;

    int manageConnectionInfo(String deviceID, int autoConnection) throws RemoteException;

    boolean manageSetupInfo(int setupType, String deviceID) throws RemoteException;

    boolean registerListener(String packageName, IHostManagerListener listener) throws RemoteException;

    boolean unRegisterListener(String packageName) throws RemoteException;

    ArrayList<DeviceInfo> getAllWearableStatus() throws RemoteException;

    DeviceInfo getWearableStatus(String deviceID) throws RemoteException;

    DeviceInfo getHostStatus() throws RemoteException;

    List<HistoryInfo> requestDBQuery(String deviceID, int type) throws RemoteException;

    List<BackupInfo> getBackupList(String deviceID) throws RemoteException;

    SettingsSetup getSettingsSetup(String deviceID) throws RemoteException;

    void onSystemBackupRequest(String packageName, int type) throws RemoteException;

    void cancelFileonSending(int transferId, String packageName) throws RemoteException;

    ArrayList<ClocksSetup> getClocksSetup(String deviceID) throws RemoteException;

    ArrayList<ClocksOrderSetup> getClocksOrderSetup(String deviceID) throws RemoteException;

    ArrayList<ClocksOrderSetup> getHiddenClocksOrderSetup(String deviceID) throws RemoteException;

    boolean getAutoConnectionMode(String btMacAddress) throws RemoteException;

    void setSettingsSetup(String deviceID, String chk, String limits) throws RemoteException;

    ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) throws RemoteException;

    ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) throws RemoteException;

    ArrayList<SupportedApp> getRunestoneSupportedAppList(String deviceID) throws RemoteException;

    boolean getRunestoneStatus() throws RemoteException;

    boolean getMenuStatus() throws RemoteException;

    ArrayList<MyAppsSetup> getMyAppsSetup(String deviceID) throws RemoteException;

    ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceID) throws RemoteException;

    void setClocksSetup(String deviceID, List<ClocksSetup> clocksList, String idlewatchfacePkgName) throws RemoteException;

    void setMyAppsSetup(String deviceID, List<MyAppsSetup> myAppsList) throws RemoteException;

    void sendJSONDataFromApp(String deviceID, int messageID, String jsonString) throws RemoteException;

    void sendJSONDataFromAppWithId(int actionMsgId, String deviceID, int messageID, String jsonString) throws RemoteException;

    void setUserAgreementStatusForChinaModel(boolean isUserAgreed, String btAddress) throws RemoteException;

    boolean isUserConfirmationAgreedForChinaModel(String btAddress) throws RemoteException;

    void checkSCloudGDPRError() throws RemoteException;

    int getCurrentBNRStatus() throws RemoteException;

    int getCurrentBNRPhs1State() throws RemoteException;

    void sendSettingResultJSONDataFromAppForInstall(String deviceID, int messageID, String clockType, String packageName, String label, String type) throws RemoteException;

    void sendSettingResultJSONDataFromAppForModify(String deviceID, int messageID, String clockType, String packageName, String label, String type) throws RemoteException;

    void sendStyleizeJSONDataFromAppForModify(String deviceID, String clockType, String packageName, int position, int candidateIndex) throws RemoteException;

    void sendStyleizeEndJSONDataFromAppForModify(String packageName, boolean result) throws RemoteException;

    ConditionalComplication getConditionalComplication() throws RemoteException;

    void sendStyleizeBeginReqJSONDataFromApp(String deviceID, String message) throws RemoteException;

    void requestScreenshotPrepareToGear(String deviceID, String messageType) throws RemoteException;

    void startScan(String command) throws RemoteException;

    int getNotificationMaxByte(String address) throws RemoteException;

    void cloudBackup(String masterAppID, int backup_kind, String address, String messageFrom) throws RemoteException;

    void cloudRestore(String masterAppID, int backup_kind, String address, String messageFrom, String backupUtcTime) throws RemoteException;

    void startSytemRestore(String masterDeviceID, int restore_mode) throws RemoteException;

    void registerGearLogs(String address) throws RemoteException;

    void registerITEventForTpkInstallation(String masterDeviceId) throws RemoteException;

    List<String> getDevicesToSend(String packageName) throws RemoteException;

    boolean getShowWhileUsingPhoneSetting(String deviceID) throws RemoteException;

    boolean getLimitNotificationSetting(String deviceID) throws RemoteException;

    boolean getIsEulaPassed() throws RemoteException;

    void sendEULAFinishMessage(String msg) throws RemoteException;

    void stopRestore() throws RemoteException;

    void startReset(String deviceId) throws RemoteException;

    boolean getIsRestoreEulaPassNeededDevice(String deviceID) throws RemoteException;

    String getWappListPackageName(String masterDeviceID, String guid) throws RemoteException;

    ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() throws RemoteException;

    ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() throws RemoteException;

    void saveUnknownSourcesPermission(boolean isPermit) throws RemoteException;

    void updatePreference(String device_id, String key, String value) throws RemoteException;

    String getPreference(String device_id, String key) throws RemoteException;

    boolean getPreferenceBoolean(String key) throws RemoteException;

    int getNumberOfGearContacts(String masterDeviceID) throws RemoteException;

    boolean getConnectedCMProxyState() throws RemoteException;

    String getDefaultPDClassName() throws RemoteException;

    String getDefaultClockPkgName(String deviceID) throws RemoteException;

    byte[] getImageByteArray(String deviceID, String strImgFileName) throws RemoteException;

    boolean isConnected(String BTAddress) throws RemoteException;

    boolean isSAPServiceConnected(String BTAddress) throws RemoteException;

    boolean isConnectedWithBT(String BTAddress) throws RemoteException;

    String getAppSettingString(String packageName, String appSettingStringPath) throws RemoteException;

    void pushResultFileToHM(String packageName, String filePath, String externalCacheDir) throws RemoteException;

    String[] getHomeBGImageNames(String strPath, String deviceID) throws RemoteException;

    void setAddGalleryImage(String itemDir, String itemUrl, String fileUrl, String title) throws RemoteException;

    void setDeleteGalleryImage(String itemDir, String itemDirUrl, List<String> fileUrl) throws RemoteException;

    boolean isExistedFile(String path, String title) throws RemoteException;

    ArrayList<String> getTextinputNames(String packageName, int recordType) throws RemoteException;

    String getTextinputString(String packageName, String tag, int recordType) throws RemoteException;

    String getTextinputStringCheckedValue(String packageName, String tag, int index, int recordType) throws RemoteException;

    int getTextupdateCount(String packageName, int recordType) throws RemoteException;

    int getTextinputCheckedIndex(String packageName, int recordNumber, int recordType) throws RemoteException;

    String getTextinputBody(String packageName, int recordNumber, int recordType) throws RemoteException;

    void getTextinputDelete(String packageName, int index, int recordType) throws RemoteException;

    void getTextinputUpdate(String packageName, int index, String textBody, int recordType) throws RemoteException;

    void sendMessageListToWMS(String packageName) throws RemoteException;

    void resumeConnect(String packageName) throws RemoteException;

    boolean getIsfirstConnection() throws RemoteException;

    void setIsFirstConnection(boolean firstConnection) throws RemoteException;

    boolean getIsGearResetNeeded() throws RemoteException;

    void setIsGearResetNeeded(boolean GearResetNeeded) throws RemoteException;

    void initConnType() throws RemoteException;

    String[] getAppsData(String packageName) throws RemoteException;

    String getPreferenceWithFilename(String packageName, String fileName, String key) throws RemoteException;

    String getPreferenceStringFromCe(String packName, String key) throws RemoteException;

    boolean getPreferenceBooleanFromCe(String packName, String key) throws RemoteException;

    boolean getPreBooleanWithFilename(String packageName, String fileName, String key) throws RemoteException;

    boolean getHMPrefBoolean(String packageName, String key, boolean defaultValue) throws RemoteException;

    void requestTokenWithReqCode(int requestCode, String deviceID) throws RemoteException;

    void requestAuthCode(String packageName) throws RemoteException;

    void requestAuthCodeWithReqCode(int requestCode, String packageName, String serviceID) throws RemoteException;

    void request3GConnectionSettings(boolean show) throws RemoteException;

    void requestGearAsThingSettings(boolean show) throws RemoteException;

    void requestTrackerSettings(boolean show) throws RemoteException;

    boolean getThreeGSettingValue(String packageName) throws RemoteException;

    int getConnectedType(String BTAddress) throws RemoteException;

    String getConnectedDeviceId() throws RemoteException;

    String getConnectedDeviceInfo(String deviceId, String key) throws RemoteException;

    String getDeviceType(String BTAddress) throws RemoteException;

    void setPreferenceWithFilename(String packageName, String fileName, String key, String value) throws RemoteException;

    void setPreferenceBooleanWithFilename(String packageName, String fileName, String key, boolean value) throws RemoteException;

    boolean setPreference(String packageName, String fileName, String key, String value, String type) throws RemoteException;

    void setPreferenceStringToCe(String packageName, String key, String value) throws RemoteException;

    void setPreferenceBooleanToCe(String packageName, String key, boolean value) throws RemoteException;

    ArrayList<FontsSetup> getFontsSetup(String packageName) throws RemoteException;

    void setFontsSetup(String packageName, List<FontsSetup> request) throws RemoteException;

    ArrayList<TTSSetup> getTTSSetup(String packageName) throws RemoteException;

    void setTTSSetup(String packageName, List<TTSSetup> request) throws RemoteException;

    ArrayList<IMESetup> getIMESetup(String packageName) throws RemoteException;

    void setIMESetup(String packageName, List<IMESetup> request) throws RemoteException;

    List<WearableConnectInfo> getWearableList() throws RemoteException;

    boolean getSOSInfo(String packageName, String mobilekey) throws RemoteException;

    boolean getWearableInfo() throws RemoteException;

    boolean getWearableInfoByDeviceId(String deviceId) throws RemoteException;

    boolean getWearableBatteryUsageInfo() throws RemoteException;

    boolean getWearableBatteryUsageInfoByDeviceId(String deviceId) throws RemoteException;

    boolean getWearableRamUsageInfo() throws RemoteException;

    boolean getWearableRamUsageInfoByDeviceId(String deviceId) throws RemoteException;

    boolean getWearableSmartManagerInfo() throws RemoteException;

    boolean getWearableSmartManagerInfoByDeviceId(String deviceId) throws RemoteException;

    boolean sendWearableStorageCleanNow() throws RemoteException;

    boolean sendWearableStorageCleanNowInfoByDeviceId(String deviceId) throws RemoteException;

    boolean sendWearableRamCleanNow(List<String> appList) throws RemoteException;

    boolean sendWearableRamCleanNowInfoByDeviceId(String deviceId, List<String> appList) throws RemoteException;

    boolean registerEXAPPListener(String componentName, IAPPHostManagerListener listener) throws RemoteException;

    boolean unRegisterEXAPPListener(String componentName) throws RemoteException;

    void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException;

    boolean getBatteryInfoForCard(String deviceId) throws RemoteException;

    void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryInfo) throws RemoteException;

    void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamInfo) throws RemoteException;

    void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) throws RemoteException;

    void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) throws RemoteException;

    void onNumberReceiveSyncSetupRes(String simNo) throws RemoteException;

    String getSmartManagerCardInfoFromSP(String key) throws RemoteException;

    boolean connectWifiDirect(String BTAddress, ConnectListener listener) throws RemoteException;

    boolean disconnectWifiDirect(String BTAddress) throws RemoteException;

    void forceConnectWifiDirect(String BTAddress, ConnectListener listener) throws RemoteException;

    int getinstalledAppType(String deviceID, String packageName) throws RemoteException;

    List<String> getAllInstalledGearPackages(String deviceID) throws RemoteException;

    void syncGearAppsForYouInfo() throws RemoteException;

    void syncAppsyncCompleted() throws RemoteException;

    void syncAppInstallInfo() throws RemoteException;

    boolean isDataExchanging() throws RemoteException;

    void sendPermissionForJSONRequest(String countryCode, String data) throws RemoteException;

    ArrayList<AppInfoPromotion> getParseInfo(String cCode) throws RemoteException;

    ArrayList<WatchFacePromotion> getWatchFaceParseInfo(String cCode) throws RemoteException;

    ArrayList<WatchFacePromotion> getWatchFacePromotionData(int numPromoWF) throws RemoteException;

    void fetchAppsForYouFromVolleyForcefully() throws RemoteException;

    void setWatchfaceTestModeUpdate(boolean isTestModeChecked) throws RemoteException;

    boolean getWatchfaceTestModeUpdate() throws RemoteException;

    void fetchWatchFaceFromVolleyForcefully() throws RemoteException;

    boolean isappInstalled(String pkgName) throws RemoteException;

    void clearWebStoreInstalledAppNames() throws RemoteException;

    void setClocksOrderSetup(String deviceId, List<ClocksOrderSetup> clocksOrderList) throws RemoteException;

    void setClocksOrderSetup2(String deviceId, List<ClocksOrderSetup> clocksOrderList, List<ClocksOrderSetup> hiddenclocksOrderList) throws RemoteException;

    void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> myAppsOrderList) throws RemoteException;

    void setHideAppsInMyAppSetup(String deviceId, List<HideAppsSetup> myAppsOrderList) throws RemoteException;

    void orderMyAppsSetupData(String deviceId, boolean isSortByRecentsEnabled) throws RemoteException;

    void setWidgetsOrderSetup(String deviceId, List<WidgetOrderList> myWidgetOrderList) throws RemoteException;

    void setRunestoneSupportedAppsSetup(String deviceId, List<SupportedApp> runestoneSupportedAppsSetup, String defaultApp, boolean keys) throws RemoteException;

    void procHandleReactivationLock(int requestCode, String deviceId) throws RemoteException;

    void procHandleGearAuthCode(int requestCode, String deviceId) throws RemoteException;

    boolean getGearWearOnOffSetting(String deviceId) throws RemoteException;

    void recoveryClocksSetupList(String deviceId) throws RemoteException;

    void logging(String TAG, String msg) throws RemoteException;

    boolean getNumberSyncRegister(String deviceId) throws RemoteException;

    boolean getNumberSyncOnOff(String deviceId) throws RemoteException;

    String getSIMCarrier(String mcc, String mnc) throws RemoteException;

    void getUpdateBageCount() throws RemoteException;

    void getCloudBNRInfo() throws RemoteException;

    void doCloudBNRBackup() throws RemoteException;

    void doCloudBNRRestore(String backupSRC, boolean bLegacyBackup) throws RemoteException;

    void setCloudBNRAutobackup(boolean onOff) throws RemoteException;

    void doGSIMStatusLog(String deviceId) throws RemoteException;

    void sendIntentRes(String application_id, String remote_app_id, String request_id, String result, int success) throws RemoteException;

    void notifyWatchFaceSetting(String deviceId) throws RemoteException;

    void installTizenAppWithId(String appId, String wgtFilePath, int handling) throws RemoteException;

    long getInstallingTizenTimeStamp(String appId) throws RemoteException;

    void removeInstallingTizenApp(String appId) throws RemoteException;

    void PMlogging(String classname, String log) throws RemoteException;

    void setNextWatchface(String wearablePauseList, String deviceid) throws RemoteException;

    void setNextIdleWatchface(List<String> wearablePauseList, String deviceId) throws RemoteException;

    void sendEsimTestMsgFromApp(int val) throws RemoteException;

    boolean isXmlLoadError() throws RemoteException;

    boolean getEsimTestModeStatus() throws RemoteException;

    String[] getOperatorList(String type) throws RemoteException;

    void SMlogging(String classname, String log) throws RemoteException;

    String getOperatorName_esimTest() throws RemoteException;

    String getSubscriptionType_esimTest() throws RemoteException;

    void setOperatorName_esimTest(String opName) throws RemoteException;

    void setSubscriptionType_esimTest(String type) throws RemoteException;

    boolean getWearableAppPackageSize(String packageName) throws RemoteException;

    String checkInstalledGearAppVersion(String packageName) throws RemoteException;

    void clearPreference(String prefName) throws RemoteException;

    void clearPreferenceFromCe(String prefName) throws RemoteException;

    void settingFullSync(String deviceID) throws RemoteException;

    boolean isRemovable(String packageName) throws RemoteException;

    void executeApp(String packageName) throws RemoteException;

    boolean settingSync(int attributes, String itemName, String itemValue, String data) throws RemoteException;

    boolean settingSyncWithAttribute(int attributes, String itemName, String itemValue, String itemAttribute, String data) throws RemoteException;

    boolean settingSyncList(int p, String parent, String key, List<String> valuesList) throws RemoteException;

    SoundSetting getSoundSetting() throws RemoteException;

    DisplaySetting getDisplaySetting() throws RemoteException;

    AdvancedFeatures getAdvancedFeatures() throws RemoteException;

    Accessibility getAccessibility() throws RemoteException;

    void eSIMlogging(String logType, String classname, String log) throws RemoteException;

    void searchLogging(String logType, String classname, String log) throws RemoteException;

    SamsungKeyboard getSamsungKeyboard() throws RemoteException;

    TTSSettings getTTSSettings() throws RemoteException;

    boolean isSupport2X3Type() throws RemoteException;

    void setPreferenceIntWithFilename(String name, String key, String category, int val) throws RemoteException;

    int getPreferenceIntWithFilename(String name, String key, String category) throws RemoteException;

    void removeValueToPref(String name, String key) throws RemoteException;

    AppsSetting getAppsSetting() throws RemoteException;

    void setSelectedList(String list, int ongoing_case) throws RemoteException;

    void requestAppsIcon(String deviceId) throws RemoteException;

    void initObserver() throws RemoteException;

    void syncAppsInfoFromPlugin(String deviceId, int type) throws RemoteException;

    void reserved02() throws RemoteException;

    void registerPushService(boolean pushAppInstallCheckFlag) throws RemoteException;

    void unregisterPushService() throws RemoteException;

    void stopSystemRestore(String deviceID) throws RemoteException;

    void cmdSATokenTestMode(String deviceId, int cmd) throws RemoteException;

    List<QuickSettingItem> getQuickSetting() throws RemoteException;

    void prepareNotificationBackup(String deviceID) throws RemoteException;

    void installStubApp(String packageName, String appName, int fromWhere) throws RemoteException;

    ArrayList<String> getInstallStubAppList() throws RemoteException;

    boolean installSpecialAppViaStub(String targetDeviceID, String packageName, boolean sendBroadcast, String packagePath) throws RemoteException;

    void reserved03() throws RemoteException;

    boolean reinstallApp(int requestType, String packageName) throws RemoteException;

    void reserved06() throws RemoteException;

    void uninstallApps(String deviceID, List<UninstallApp> uninstallList) throws RemoteException;

    void reserved07() throws RemoteException;

    void reserved08() throws RemoteException;

    void reserved09() throws RemoteException;

    WatchfaceSetting getWatchfaceSetting() throws RemoteException;

    void requestWatchCMCSetting(String deviceId, int action, String info) throws RemoteException;

    void reserved10() throws RemoteException;

    void reserved11() throws RemoteException;

    void reserved12() throws RemoteException;

    boolean isConnecting() throws RemoteException;

    void reserved13() throws RemoteException;

    void removeEmergencyContactsPreference() throws RemoteException;

    void saveEmergencyContactsPreference(String id, String rawContactID, boolean shouldSend) throws RemoteException;

    ArrayList<ClocksSetup> getWatchFaceListWithUpdateInfo(String deviceID) throws RemoteException;

    ClocksSetup getIdleWatchFace() throws RemoteException;

    ClocksSetup getWatchFace(String WatchFace) throws RemoteException;

    ArrayList<ClocksOrderSetup> getWatchFaceOrderList() throws RemoteException;

    ArrayList<ClocksOrderSetup> getHiddenWatchFaceOrderList() throws RemoteException;

    ArrayList<CategoryLists> getWatchFacCategoryLists() throws RemoteException;

    void setIdleWatchFaceToGear(String WatchFace) throws RemoteException;

    byte[] getBytesSettingItemList(String WatchFace) throws RemoteException;

    ClockCustomSettingByteData getClockCustomSettingByteData(String WatchFace) throws RemoteException;

    void updateDBAndResultXML(ResultDataAll resultData, String packageName) throws RemoteException;

    void WFlogging(String tag, String message) throws RemoteException;

    void reserved14() throws RemoteException;

    void clearSAPrefData() throws RemoteException;

    boolean getValue(int number) throws RemoteException;

    void sendSALoginInfo() throws RemoteException;

    void getContentFeedPromotions(int requestType, List<String> watchStyles, List<String> appCategories) throws RemoteException;

    void sendMarkedValueToGear(String keyString, boolean state, int id) throws RemoteException;

    void setRunestoneValueChangeFromGM(boolean isChange) throws RemoteException;

    int getDataManagementValue() throws RemoteException;

    String getDataManagementLabel() throws RemoteException;

    void setDataManagementValue(boolean runestoneOn) throws RemoteException;

    boolean parseValidationFromXML(String discriptor) throws RemoteException;

    void cancelRestoreProgressNotification() throws RemoteException;

    boolean isDownloadInProgress(String appPkgName) throws RemoteException;

    String getXmlVersion(String appPkgName) throws RemoteException;

    void reservedTEMPLATE01() throws RemoteException;

    void reservedTEMPLATE02() throws RemoteException;

    void reservedTEMPLATE03() throws RemoteException;

    void reservedTEMPLATE04() throws RemoteException;

    void reservedTEMPLATE05() throws RemoteException;

    void reservedTEMPLATE06() throws RemoteException;

    void reservedTEMPLATE07() throws RemoteException;

    void reservedTEMPLATE_WF0() throws RemoteException;

    void reservedTEMPLATE_WF1() throws RemoteException;

    void reservedTEMPLATE_WF2() throws RemoteException;

    void reservedTEMPLATE_WF3() throws RemoteException;

    void reservedTEMPLATE_WF4() throws RemoteException;

    void initSmp(boolean isAgree) throws RemoteException;

    void reservedTEMPLATE08() throws RemoteException;

    void reservedTEMPLATE09() throws RemoteException;

    void reservedTEMPLATE10() throws RemoteException;

    void reservedTEMPLATE11() throws RemoteException;

    void reservedTEMPLATE12() throws RemoteException;

    void reservedTEMPLATE13() throws RemoteException;

    void reservedTEMPLATE14() throws RemoteException;

    void reservedTEMPLATE15() throws RemoteException;

    void reservedTEMPLATE16() throws RemoteException;

    void reservedTEMPLATE17() throws RemoteException;

    void reservedTEMPLATE18() throws RemoteException;

    void reservedTEMPLATE19() throws RemoteException;

    void reservedTEMPLATE20() throws RemoteException;

    void reservedTEMPLATE21() throws RemoteException;

    void reservedTEMPLATE22() throws RemoteException;

    void reservedTEMPLATE23() throws RemoteException;

    void reservedTEMPLATE24() throws RemoteException;

    void reservedTEMPLATE25() throws RemoteException;

    void reservedTEMPLATE26() throws RemoteException;

    void reservedTEMPLATE27() throws RemoteException;

    void resetOOBEOptimizationData() throws RemoteException;

    void reservedESIM1() throws RemoteException;

    void reservedESIM2() throws RemoteException;

    String getFotaBadgeCount() throws RemoteException;

    void reservedBnR02() throws RemoteException;

    void getCloudBNRInfoOOBEOptimization() throws RemoteException;

    void updateSALoggingStatusPrefString(String key, String value) throws RemoteException;

    void updateSALoggingStatusPrefLong(String key, long value) throws RemoteException;

    void registerStatusPreferenceWithSamsungAnalytics() throws RemoteException;

    boolean isLoadingUiForResourceSync() throws RemoteException;

    void sendReactivationLockMessage(int requestID, String strDeviceID, String strAccountID) throws RemoteException;

    void sendGearAuthCodeMessage(String deviceID) throws RemoteException;

    void requestToken(String requestMode, String deviceID) throws RemoteException;

    void requestGearLog() throws RemoteException;

    void installTizenAppFromExternalApp(String appName, Uri packageUri, int fromWhere) throws RemoteException;

    void syncSHealthSupportInfo() throws RemoteException;

    Bundle getSHealthSupportInfo() throws RemoteException;

    List<NotificationInfo> reservedNotification01(String pakgName) throws RemoteException;

    void reserved15() throws RemoteException;

    void reserved16() throws RemoteException;

    void reserved17() throws RemoteException;

    void reserved18() throws RemoteException;

    void reserved19() throws RemoteException;

    void requestTokenFromUI(String deviceID, boolean settingValue) throws RemoteException;

    void requestWearableToken(String deviceID) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IUHostManagerInterface {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an IUHostManagerInterface interface, generating a proxy if needed. */
        public static IUHostManagerInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IUHostManagerInterface))) {
                return ((IUHostManagerInterface) iin);
            }
            return new IUHostManagerInterface.Stub.Proxy(obj);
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
                case TRANSACTION_syncWearableStatus: {
                    String _arg0 = data.readString();
                    boolean _result = this.syncWearableStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_backupWearable: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    boolean _result = this.backupWearable(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_restoreWearable: {
                    BackupInfo _arg0 = ((0 != data.readInt()) ? BackupInfo.CREATOR.createFromParcel(data) : null);
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    boolean _result = this.restoreWearable(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isBackupAvailable: {
                    String _arg0 = data.readString();
                    boolean _result = this.isBackupAvailable(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_removeBackupData: {
                    String _arg0 = data.readString();
                    BackupInfo _arg1 = ((0 != data.readInt()) ? BackupInfo.CREATOR.createFromParcel(data) : null);
                    boolean _result = this.removeBackupData(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_checkClockPackageExistInSetup: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _result = this.checkClockPackageExistInSetup(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_installApp: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    boolean _result = this.installApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_installTizenApp: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.installTizenApp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uninstallWatchFace: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _result = this.uninstallWatchFace(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_uninstallApp: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    boolean _result = this.uninstallApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_updateApp: {
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    boolean _result = this.updateApp(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_turnOffACMode: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    int _result = this.turnOffACMode(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setAutoSwitchOffOn: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setAutoSwitchOffOn(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_manageConnectionInfo: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _result = this.manageConnectionInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_manageSetupInfo: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    boolean _result = this.manageSetupInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerListener: {
                    String _arg0 = data.readString();
                    IHostManagerListener _arg1 = IHostManagerListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerListener(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unRegisterListener: {
                    String _arg0 = data.readString();
                    boolean _result = this.unRegisterListener(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getAllWearableStatus: {
                    ArrayList<DeviceInfo> _result = this.getAllWearableStatus();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getWearableStatus: {
                    String _arg0 = data.readString();
                    DeviceInfo _result = this.getWearableStatus(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getHostStatus: {
                    DeviceInfo _result = this.getHostStatus();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_requestDBQuery: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    List<HistoryInfo> _result = this.requestDBQuery(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getBackupList: {
                    String _arg0 = data.readString();
                    List<BackupInfo> _result = this.getBackupList(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getSettingsSetup: {
                    String _arg0 = data.readString();
                    SettingsSetup _result = this.getSettingsSetup(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onSystemBackupRequest: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.onSystemBackupRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelFileonSending: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.cancelFileonSending(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getClocksSetup: {
                    String _arg0 = data.readString();
                    ArrayList<ClocksSetup> _result = this.getClocksSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getClocksOrderSetup: {
                    String _arg0 = data.readString();
                    ArrayList<ClocksOrderSetup> _result = this.getClocksOrderSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getHiddenClocksOrderSetup: {
                    String _arg0 = data.readString();
                    ArrayList<ClocksOrderSetup> _result = this.getHiddenClocksOrderSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getAutoConnectionMode: {
                    String _arg0 = data.readString();
                    boolean _result = this.getAutoConnectionMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setSettingsSetup: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.setSettingsSetup(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMyWidgetsSetup: {
                    String _arg0 = data.readString();
                    ArrayList<MyWidgetsSetup> _result = this.getMyWidgetsSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getMyWidgetOrder: {
                    String _arg0 = data.readString();
                    ArrayList<WidgetOrderList> _result = this.getMyWidgetOrder(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getRunestoneSupportedAppList: {
                    String _arg0 = data.readString();
                    ArrayList<SupportedApp> _result = this.getRunestoneSupportedAppList(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getRunestoneStatus: {
                    boolean _result = this.getRunestoneStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getMenuStatus: {
                    boolean _result = this.getMenuStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getMyAppsSetup: {
                    String _arg0 = data.readString();
                    ArrayList<MyAppsSetup> _result = this.getMyAppsSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getAppsOrderSetup: {
                    String _arg0 = data.readString();
                    ArrayList<AppsOrderSetup> _result = this.getAppsOrderSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setClocksSetup: {
                    String _arg0 = data.readString();
                    List<ClocksSetup> _arg1 = data.createTypedArrayList(ClocksSetup.CREATOR);
                    String _arg2 = data.readString();
                    this.setClocksSetup(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMyAppsSetup: {
                    String _arg0 = data.readString();
                    List<MyAppsSetup> _arg1 = data.createTypedArrayList(MyAppsSetup.CREATOR);
                    this.setMyAppsSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendJSONDataFromApp: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.sendJSONDataFromApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendJSONDataFromAppWithId: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    String _arg3 = data.readString();
                    this.sendJSONDataFromAppWithId(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserAgreementStatusForChinaModel: {
                    boolean _arg0 = (0 != data.readInt());
                    String _arg1 = data.readString();
                    this.setUserAgreementStatusForChinaModel(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isUserConfirmationAgreedForChinaModel: {
                    String _arg0 = data.readString();
                    boolean _result = this.isUserConfirmationAgreedForChinaModel(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_checkSCloudGDPRError: {
                    this.checkSCloudGDPRError();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentBNRStatus: {
                    int _result = this.getCurrentBNRStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCurrentBNRPhs1State: {
                    int _result = this.getCurrentBNRPhs1State();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendSettingResultJSONDataFromAppForInstall: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    String _arg5 = data.readString();
                    this.sendSettingResultJSONDataFromAppForInstall(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSettingResultJSONDataFromAppForModify: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    String _arg5 = data.readString();
                    this.sendSettingResultJSONDataFromAppForModify(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendStyleizeJSONDataFromAppForModify: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    this.sendStyleizeJSONDataFromAppForModify(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendStyleizeEndJSONDataFromAppForModify: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.sendStyleizeEndJSONDataFromAppForModify(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConditionalComplication: {
                    ConditionalComplication _result = this.getConditionalComplication();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_sendStyleizeBeginReqJSONDataFromApp: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.sendStyleizeBeginReqJSONDataFromApp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestScreenshotPrepareToGear: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.requestScreenshotPrepareToGear(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startScan: {
                    String _arg0 = data.readString();
                    this.startScan(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNotificationMaxByte: {
                    String _arg0 = data.readString();
                    int _result = this.getNotificationMaxByte(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_cloudBackup: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.cloudBackup(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cloudRestore: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    this.cloudRestore(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startSytemRestore: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.startSytemRestore(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGearLogs: {
                    String _arg0 = data.readString();
                    this.registerGearLogs(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerITEventForTpkInstallation: {
                    String _arg0 = data.readString();
                    this.registerITEventForTpkInstallation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDevicesToSend: {
                    String _arg0 = data.readString();
                    List<String> _result = this.getDevicesToSend(_arg0);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_getShowWhileUsingPhoneSetting: {
                    String _arg0 = data.readString();
                    boolean _result = this.getShowWhileUsingPhoneSetting(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getLimitNotificationSetting: {
                    String _arg0 = data.readString();
                    boolean _result = this.getLimitNotificationSetting(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getIsEulaPassed: {
                    boolean _result = this.getIsEulaPassed();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendEULAFinishMessage: {
                    String _arg0 = data.readString();
                    this.sendEULAFinishMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopRestore: {
                    this.stopRestore();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startReset: {
                    String _arg0 = data.readString();
                    this.startReset(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsRestoreEulaPassNeededDevice: {
                    String _arg0 = data.readString();
                    boolean _result = this.getIsRestoreEulaPassNeededDevice(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWappListPackageName: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.getWappListPackageName(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getConnectedWearableDevices: {
                    ArrayList<ConnectionManagerDeviceInfo> _result = this.getConnectedWearableDevices();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getAllBondedWearableDevices: {
                    ArrayList<ConnectionManagerDeviceInfo> _result = this.getAllBondedWearableDevices();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_saveUnknownSourcesPermission: {
                    boolean _arg0 = (0 != data.readInt());
                    this.saveUnknownSourcesPermission(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updatePreference: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.updatePreference(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPreference: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.getPreference(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPreferenceBoolean: {
                    String _arg0 = data.readString();
                    boolean _result = this.getPreferenceBoolean(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getNumberOfGearContacts: {
                    String _arg0 = data.readString();
                    int _result = this.getNumberOfGearContacts(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getConnectedCMProxyState: {
                    boolean _result = this.getConnectedCMProxyState();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getDefaultPDClassName: {
                    String _result = this.getDefaultPDClassName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDefaultClockPkgName: {
                    String _arg0 = data.readString();
                    String _result = this.getDefaultClockPkgName(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getImageByteArray: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    byte[] _result = this.getImageByteArray(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    String _arg0 = data.readString();
                    boolean _result = this.isConnected(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isSAPServiceConnected: {
                    String _arg0 = data.readString();
                    boolean _result = this.isSAPServiceConnected(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isConnectedWithBT: {
                    String _arg0 = data.readString();
                    boolean _result = this.isConnectedWithBT(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getAppSettingString: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.getAppSettingString(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_pushResultFileToHM: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.pushResultFileToHM(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getHomeBGImageNames: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String[] _result = this.getHomeBGImageNames(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_setAddGalleryImage: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.setAddGalleryImage(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDeleteGalleryImage: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    List<String> _arg2 = data.createStringArrayList();
                    this.setDeleteGalleryImage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isExistedFile: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _result = this.isExistedFile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getTextinputNames: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    ArrayList<String> _result = this.getTextinputNames(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_getTextinputString: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    String _result = this.getTextinputString(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTextinputStringCheckedValue: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    String _result = this.getTextinputStringCheckedValue(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTextupdateCount: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _result = this.getTextupdateCount(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTextinputCheckedIndex: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _result = this.getTextinputCheckedIndex(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTextinputBody: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    String _result = this.getTextinputBody(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTextinputDelete: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.getTextinputDelete(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTextinputUpdate: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    this.getTextinputUpdate(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessageListToWMS: {
                    String _arg0 = data.readString();
                    this.sendMessageListToWMS(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resumeConnect: {
                    String _arg0 = data.readString();
                    this.resumeConnect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsfirstConnection: {
                    boolean _result = this.getIsfirstConnection();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setIsFirstConnection: {
                    boolean _arg0 = (0 != data.readInt());
                    this.setIsFirstConnection(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsGearResetNeeded: {
                    boolean _result = this.getIsGearResetNeeded();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setIsGearResetNeeded: {
                    boolean _arg0 = (0 != data.readInt());
                    this.setIsGearResetNeeded(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initConnType: {
                    this.initConnType();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAppsData: {
                    String _arg0 = data.readString();
                    String[] _result = this.getAppsData(_arg0);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_getPreferenceWithFilename: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _result = this.getPreferenceWithFilename(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPreferenceStringFromCe: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.getPreferenceStringFromCe(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPreferenceBooleanFromCe: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _result = this.getPreferenceBooleanFromCe(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getPreBooleanWithFilename: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _result = this.getPreBooleanWithFilename(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getHMPrefBoolean: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = (0 != data.readInt());
                    boolean _result = this.getHMPrefBoolean(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_requestTokenWithReqCode: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.requestTokenWithReqCode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAuthCode: {
                    String _arg0 = data.readString();
                    this.requestAuthCode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAuthCodeWithReqCode: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.requestAuthCodeWithReqCode(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_request3GConnectionSettings: {
                    boolean _arg0 = (0 != data.readInt());
                    this.request3GConnectionSettings(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestGearAsThingSettings: {
                    boolean _arg0 = (0 != data.readInt());
                    this.requestGearAsThingSettings(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestTrackerSettings: {
                    boolean _arg0 = (0 != data.readInt());
                    this.requestTrackerSettings(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getThreeGSettingValue: {
                    String _arg0 = data.readString();
                    boolean _result = this.getThreeGSettingValue(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getConnectedType: {
                    String _arg0 = data.readString();
                    int _result = this.getConnectedType(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getConnectedDeviceId: {
                    String _result = this.getConnectedDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getConnectedDeviceInfo: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.getConnectedDeviceInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceType: {
                    String _arg0 = data.readString();
                    String _result = this.getDeviceType(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setPreferenceWithFilename: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.setPreferenceWithFilename(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPreferenceBooleanWithFilename: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _arg3 = (0 != data.readInt());
                    this.setPreferenceBooleanWithFilename(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPreference: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    boolean _result = this.setPreference(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setPreferenceStringToCe: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.setPreferenceStringToCe(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPreferenceBooleanToCe: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = (0 != data.readInt());
                    this.setPreferenceBooleanToCe(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFontsSetup: {
                    String _arg0 = data.readString();
                    ArrayList<FontsSetup> _result = this.getFontsSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setFontsSetup: {
                    String _arg0 = data.readString();
                    List<FontsSetup> _arg1 = data.createTypedArrayList(FontsSetup.CREATOR);
                    this.setFontsSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTTSSetup: {
                    String _arg0 = data.readString();
                    ArrayList<TTSSetup> _result = this.getTTSSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setTTSSetup: {
                    String _arg0 = data.readString();
                    List<TTSSetup> _arg1 = data.createTypedArrayList(TTSSetup.CREATOR);
                    this.setTTSSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIMESetup: {
                    String _arg0 = data.readString();
                    ArrayList<IMESetup> _result = this.getIMESetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setIMESetup: {
                    String _arg0 = data.readString();
                    List<IMESetup> _arg1 = data.createTypedArrayList(IMESetup.CREATOR);
                    this.setIMESetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWearableList: {
                    List<WearableConnectInfo> _result = this.getWearableList();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getSOSInfo: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _result = this.getSOSInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWearableInfo: {
                    boolean _result = this.getWearableInfo();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWearableInfoByDeviceId: {
                    String _arg0 = data.readString();
                    boolean _result = this.getWearableInfoByDeviceId(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWearableBatteryUsageInfo: {
                    boolean _result = this.getWearableBatteryUsageInfo();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWearableBatteryUsageInfoByDeviceId: {
                    String _arg0 = data.readString();
                    boolean _result = this.getWearableBatteryUsageInfoByDeviceId(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWearableRamUsageInfo: {
                    boolean _result = this.getWearableRamUsageInfo();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWearableRamUsageInfoByDeviceId: {
                    String _arg0 = data.readString();
                    boolean _result = this.getWearableRamUsageInfoByDeviceId(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWearableSmartManagerInfo: {
                    boolean _result = this.getWearableSmartManagerInfo();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWearableSmartManagerInfoByDeviceId: {
                    String _arg0 = data.readString();
                    boolean _result = this.getWearableSmartManagerInfoByDeviceId(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendWearableStorageCleanNow: {
                    boolean _result = this.sendWearableStorageCleanNow();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendWearableStorageCleanNowInfoByDeviceId: {
                    String _arg0 = data.readString();
                    boolean _result = this.sendWearableStorageCleanNowInfoByDeviceId(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendWearableRamCleanNow: {
                    List<String> _arg0 = data.createStringArrayList();
                    boolean _result = this.sendWearableRamCleanNow(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendWearableRamCleanNowInfoByDeviceId: {
                    String _arg0 = data.readString();
                    List<String> _arg1 = data.createStringArrayList();
                    boolean _result = this.sendWearableRamCleanNowInfoByDeviceId(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerEXAPPListener: {
                    String _arg0 = data.readString();
                    IAPPHostManagerListener _arg1 = IAPPHostManagerListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerEXAPPListener(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unRegisterEXAPPListener: {
                    String _arg0 = data.readString();
                    boolean _result = this.unRegisterEXAPPListener(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onWearableStatusInfo: {
                    WearableStatusInfo _arg0 = ((0 != data.readInt()) ? WearableStatusInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableStatusInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBatteryInfoForCard: {
                    String _arg0 = data.readString();
                    boolean _result = this.getBatteryInfoForCard(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onWearableBatteryUsageInfo: {
                    WearableBatteryUsageInfo _arg0 = ((0 != data.readInt()) ? WearableBatteryUsageInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableBatteryUsageInfo(_arg0);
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
                case TRANSACTION_onNumberReceiveSyncSetupRes: {
                    String _arg0 = data.readString();
                    this.onNumberReceiveSyncSetupRes(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSmartManagerCardInfoFromSP: {
                    String _arg0 = data.readString();
                    String _result = this.getSmartManagerCardInfoFromSP(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_connectWifiDirect: {
                    String _arg0 = data.readString();
                    ConnectListener _arg1 = ConnectListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.connectWifiDirect(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_disconnectWifiDirect: {
                    String _arg0 = data.readString();
                    boolean _result = this.disconnectWifiDirect(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_forceConnectWifiDirect: {
                    String _arg0 = data.readString();
                    ConnectListener _arg1 = ConnectListener.Stub.asInterface(data.readStrongBinder());
                    this.forceConnectWifiDirect(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getinstalledAppType: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _result = this.getinstalledAppType(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getAllInstalledGearPackages: {
                    String _arg0 = data.readString();
                    List<String> _result = this.getAllInstalledGearPackages(_arg0);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_syncGearAppsForYouInfo: {
                    this.syncGearAppsForYouInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncAppsyncCompleted: {
                    this.syncAppsyncCompleted();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncAppInstallInfo: {
                    this.syncAppInstallInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDataExchanging: {
                    boolean _result = this.isDataExchanging();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendPermissionForJSONRequest: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.sendPermissionForJSONRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getParseInfo: {
                    String _arg0 = data.readString();
                    ArrayList<AppInfoPromotion> _result = this.getParseInfo(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getWatchFaceParseInfo: {
                    String _arg0 = data.readString();
                    ArrayList<WatchFacePromotion> _result = this.getWatchFaceParseInfo(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getWatchFacePromotionData: {
                    int _arg0 = data.readInt();
                    ArrayList<WatchFacePromotion> _result = this.getWatchFacePromotionData(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_fetchAppsForYouFromVolleyForcefully: {
                    this.fetchAppsForYouFromVolleyForcefully();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWatchfaceTestModeUpdate: {
                    boolean _arg0 = (0 != data.readInt());
                    this.setWatchfaceTestModeUpdate(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWatchfaceTestModeUpdate: {
                    boolean _result = this.getWatchfaceTestModeUpdate();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_fetchWatchFaceFromVolleyForcefully: {
                    this.fetchWatchFaceFromVolleyForcefully();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isappInstalled: {
                    String _arg0 = data.readString();
                    boolean _result = this.isappInstalled(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_clearWebStoreInstalledAppNames: {
                    this.clearWebStoreInstalledAppNames();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setClocksOrderSetup: {
                    String _arg0 = data.readString();
                    List<ClocksOrderSetup> _arg1 = data.createTypedArrayList(ClocksOrderSetup.CREATOR);
                    this.setClocksOrderSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setClocksOrderSetup2: {
                    String _arg0 = data.readString();
                    List<ClocksOrderSetup> _arg1 = data.createTypedArrayList(ClocksOrderSetup.CREATOR);
                    List<ClocksOrderSetup> _arg2 = data.createTypedArrayList(ClocksOrderSetup.CREATOR);
                    this.setClocksOrderSetup2(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAppsOrderSetup: {
                    String _arg0 = data.readString();
                    List<AppsOrderSetup> _arg1 = data.createTypedArrayList(AppsOrderSetup.CREATOR);
                    this.setAppsOrderSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHideAppsInMyAppSetup: {
                    String _arg0 = data.readString();
                    List<HideAppsSetup> _arg1 = data.createTypedArrayList(HideAppsSetup.CREATOR);
                    this.setHideAppsInMyAppSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_orderMyAppsSetupData: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.orderMyAppsSetupData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWidgetsOrderSetup: {
                    String _arg0 = data.readString();
                    List<WidgetOrderList> _arg1 = data.createTypedArrayList(WidgetOrderList.CREATOR);
                    this.setWidgetsOrderSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRunestoneSupportedAppsSetup: {
                    String _arg0 = data.readString();
                    List<SupportedApp> _arg1 = data.createTypedArrayList(SupportedApp.CREATOR);
                    String _arg2 = data.readString();
                    boolean _arg3 = (0 != data.readInt());
                    this.setRunestoneSupportedAppsSetup(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_procHandleReactivationLock: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.procHandleReactivationLock(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_procHandleGearAuthCode: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.procHandleGearAuthCode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGearWearOnOffSetting: {
                    String _arg0 = data.readString();
                    boolean _result = this.getGearWearOnOffSetting(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_recoveryClocksSetupList: {
                    String _arg0 = data.readString();
                    this.recoveryClocksSetupList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logging: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.logging(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNumberSyncRegister: {
                    String _arg0 = data.readString();
                    boolean _result = this.getNumberSyncRegister(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getNumberSyncOnOff: {
                    String _arg0 = data.readString();
                    boolean _result = this.getNumberSyncOnOff(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getSIMCarrier: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.getSIMCarrier(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUpdateBageCount: {
                    this.getUpdateBageCount();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCloudBNRInfo: {
                    this.getCloudBNRInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCloudBNRBackup: {
                    this.doCloudBNRBackup();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCloudBNRRestore: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.doCloudBNRRestore(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCloudBNRAutobackup: {
                    boolean _arg0 = (0 != data.readInt());
                    this.setCloudBNRAutobackup(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doGSIMStatusLog: {
                    String _arg0 = data.readString();
                    this.doGSIMStatusLog(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendIntentRes: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    int _arg4 = data.readInt();
                    this.sendIntentRes(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyWatchFaceSetting: {
                    String _arg0 = data.readString();
                    this.notifyWatchFaceSetting(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installTizenAppWithId: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.installTizenAppWithId(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInstallingTizenTimeStamp: {
                    String _arg0 = data.readString();
                    long _result = this.getInstallingTizenTimeStamp(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_removeInstallingTizenApp: {
                    String _arg0 = data.readString();
                    this.removeInstallingTizenApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_PMlogging: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.PMlogging(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNextWatchface: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.setNextWatchface(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNextIdleWatchface: {
                    List<String> _arg0 = data.createStringArrayList();
                    String _arg1 = data.readString();
                    this.setNextIdleWatchface(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendEsimTestMsgFromApp: {
                    int _arg0 = data.readInt();
                    this.sendEsimTestMsgFromApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isXmlLoadError: {
                    boolean _result = this.isXmlLoadError();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getEsimTestModeStatus: {
                    boolean _result = this.getEsimTestModeStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getOperatorList: {
                    String _arg0 = data.readString();
                    String[] _result = this.getOperatorList(_arg0);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_SMlogging: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.SMlogging(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOperatorName_esimTest: {
                    String _result = this.getOperatorName_esimTest();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSubscriptionType_esimTest: {
                    String _result = this.getSubscriptionType_esimTest();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setOperatorName_esimTest: {
                    String _arg0 = data.readString();
                    this.setOperatorName_esimTest(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSubscriptionType_esimTest: {
                    String _arg0 = data.readString();
                    this.setSubscriptionType_esimTest(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWearableAppPackageSize: {
                    String _arg0 = data.readString();
                    boolean _result = this.getWearableAppPackageSize(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_checkInstalledGearAppVersion: {
                    String _arg0 = data.readString();
                    String _result = this.checkInstalledGearAppVersion(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_clearPreference: {
                    String _arg0 = data.readString();
                    this.clearPreference(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearPreferenceFromCe: {
                    String _arg0 = data.readString();
                    this.clearPreferenceFromCe(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_settingFullSync: {
                    String _arg0 = data.readString();
                    this.settingFullSync(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRemovable: {
                    String _arg0 = data.readString();
                    boolean _result = this.isRemovable(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_executeApp: {
                    String _arg0 = data.readString();
                    this.executeApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_settingSync: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    boolean _result = this.settingSync(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_settingSyncWithAttribute: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    boolean _result = this.settingSyncWithAttribute(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_settingSyncList: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    List<String> _arg3 = data.createStringArrayList();
                    boolean _result = this.settingSyncList(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getSoundSetting: {
                    SoundSetting _result = this.getSoundSetting();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getDisplaySetting: {
                    DisplaySetting _result = this.getDisplaySetting();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAdvancedFeatures: {
                    AdvancedFeatures _result = this.getAdvancedFeatures();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAccessibility: {
                    Accessibility _result = this.getAccessibility();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_eSIMlogging: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.eSIMlogging(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_searchLogging: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.searchLogging(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSamsungKeyboard: {
                    SamsungKeyboard _result = this.getSamsungKeyboard();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getTTSSettings: {
                    TTSSettings _result = this.getTTSSettings();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isSupport2X3Type: {
                    boolean _result = this.isSupport2X3Type();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setPreferenceIntWithFilename: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    this.setPreferenceIntWithFilename(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPreferenceIntWithFilename: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    int _result = this.getPreferenceIntWithFilename(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_removeValueToPref: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.removeValueToPref(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAppsSetting: {
                    AppsSetting _result = this.getAppsSetting();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setSelectedList: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.setSelectedList(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAppsIcon: {
                    String _arg0 = data.readString();
                    this.requestAppsIcon(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initObserver: {
                    this.initObserver();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncAppsInfoFromPlugin: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.syncAppsInfoFromPlugin(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved02: {
                    this.reserved02();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPushService: {
                    boolean _arg0 = (0 != data.readInt());
                    this.registerPushService(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterPushService: {
                    this.unregisterPushService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopSystemRestore: {
                    String _arg0 = data.readString();
                    this.stopSystemRestore(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cmdSATokenTestMode: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.cmdSATokenTestMode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getQuickSetting: {
                    List<QuickSettingItem> _result = this.getQuickSetting();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_prepareNotificationBackup: {
                    String _arg0 = data.readString();
                    this.prepareNotificationBackup(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installStubApp: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.installStubApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInstallStubAppList: {
                    ArrayList<String> _result = this.getInstallStubAppList();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_installSpecialAppViaStub: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = (0 != data.readInt());
                    String _arg3 = data.readString();
                    boolean _result = this.installSpecialAppViaStub(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_reserved03: {
                    this.reserved03();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reinstallApp: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    boolean _result = this.reinstallApp(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_reserved06: {
                    this.reserved06();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uninstallApps: {
                    String _arg0 = data.readString();
                    List<UninstallApp> _arg1 = data.createTypedArrayList(UninstallApp.CREATOR);
                    this.uninstallApps(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved07: {
                    this.reserved07();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved08: {
                    this.reserved08();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved09: {
                    this.reserved09();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWatchfaceSetting: {
                    WatchfaceSetting _result = this.getWatchfaceSetting();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_requestWatchCMCSetting: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.requestWatchCMCSetting(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved10: {
                    this.reserved10();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved11: {
                    this.reserved11();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved12: {
                    this.reserved12();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isConnecting: {
                    boolean _result = this.isConnecting();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_reserved13: {
                    this.reserved13();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeEmergencyContactsPreference: {
                    this.removeEmergencyContactsPreference();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveEmergencyContactsPreference: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = (0 != data.readInt());
                    this.saveEmergencyContactsPreference(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWatchFaceListWithUpdateInfo: {
                    String _arg0 = data.readString();
                    ArrayList<ClocksSetup> _result = this.getWatchFaceListWithUpdateInfo(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getIdleWatchFace: {
                    ClocksSetup _result = this.getIdleWatchFace();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getWatchFace: {
                    String _arg0 = data.readString();
                    ClocksSetup _result = this.getWatchFace(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getWatchFaceOrderList: {
                    ArrayList<ClocksOrderSetup> _result = this.getWatchFaceOrderList();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getHiddenWatchFaceOrderList: {
                    ArrayList<ClocksOrderSetup> _result = this.getHiddenWatchFaceOrderList();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getWatchFacCategoryLists: {
                    ArrayList<CategoryLists> _result = this.getWatchFacCategoryLists();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setIdleWatchFaceToGear: {
                    String _arg0 = data.readString();
                    this.setIdleWatchFaceToGear(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBytesSettingItemList: {
                    String _arg0 = data.readString();
                    byte[] _result = this.getBytesSettingItemList(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getClockCustomSettingByteData: {
                    String _arg0 = data.readString();
                    ClockCustomSettingByteData _result = this.getClockCustomSettingByteData(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_updateDBAndResultXML: {
                    ResultDataAll _arg0 = ((0 != data.readInt()) ? ResultDataAll.CREATOR.createFromParcel(data) : null);
                    String _arg1 = data.readString();
                    this.updateDBAndResultXML(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_WFlogging: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.WFlogging(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved14: {
                    this.reserved14();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearSAPrefData: {
                    this.clearSAPrefData();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getValue: {
                    int _arg0 = data.readInt();
                    boolean _result = this.getValue(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendSALoginInfo: {
                    this.sendSALoginInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getContentFeedPromotions: {
                    int _arg0 = data.readInt();
                    List<String> _arg1 = data.createStringArrayList();
                    List<String> _arg2 = data.createStringArrayList();
                    this.getContentFeedPromotions(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMarkedValueToGear: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    int _arg2 = data.readInt();
                    this.sendMarkedValueToGear(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRunestoneValueChangeFromGM: {
                    boolean _arg0 = (0 != data.readInt());
                    this.setRunestoneValueChangeFromGM(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDataManagementValue: {
                    int _result = this.getDataManagementValue();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDataManagementLabel: {
                    String _result = this.getDataManagementLabel();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setDataManagementValue: {
                    boolean _arg0 = (0 != data.readInt());
                    this.setDataManagementValue(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_parseValidationFromXML: {
                    String _arg0 = data.readString();
                    boolean _result = this.parseValidationFromXML(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_cancelRestoreProgressNotification: {
                    this.cancelRestoreProgressNotification();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDownloadInProgress: {
                    String _arg0 = data.readString();
                    boolean _result = this.isDownloadInProgress(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getXmlVersion: {
                    String _arg0 = data.readString();
                    String _result = this.getXmlVersion(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE01: {
                    this.reservedTEMPLATE01();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE02: {
                    this.reservedTEMPLATE02();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE03: {
                    this.reservedTEMPLATE03();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE04: {
                    this.reservedTEMPLATE04();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE05: {
                    this.reservedTEMPLATE05();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE06: {
                    this.reservedTEMPLATE06();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE07: {
                    this.reservedTEMPLATE07();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE_WF0: {
                    this.reservedTEMPLATE_WF0();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE_WF1: {
                    this.reservedTEMPLATE_WF1();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE_WF2: {
                    this.reservedTEMPLATE_WF2();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE_WF3: {
                    this.reservedTEMPLATE_WF3();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE_WF4: {
                    this.reservedTEMPLATE_WF4();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initSmp: {
                    boolean _arg0 = (0 != data.readInt());
                    this.initSmp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE08: {
                    this.reservedTEMPLATE08();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE09: {
                    this.reservedTEMPLATE09();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE10: {
                    this.reservedTEMPLATE10();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE11: {
                    this.reservedTEMPLATE11();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE12: {
                    this.reservedTEMPLATE12();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE13: {
                    this.reservedTEMPLATE13();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE14: {
                    this.reservedTEMPLATE14();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE15: {
                    this.reservedTEMPLATE15();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE16: {
                    this.reservedTEMPLATE16();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE17: {
                    this.reservedTEMPLATE17();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE18: {
                    this.reservedTEMPLATE18();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE19: {
                    this.reservedTEMPLATE19();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE20: {
                    this.reservedTEMPLATE20();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE21: {
                    this.reservedTEMPLATE21();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE22: {
                    this.reservedTEMPLATE22();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE23: {
                    this.reservedTEMPLATE23();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE24: {
                    this.reservedTEMPLATE24();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE25: {
                    this.reservedTEMPLATE25();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE26: {
                    this.reservedTEMPLATE26();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE27: {
                    this.reservedTEMPLATE27();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resetOOBEOptimizationData: {
                    this.resetOOBEOptimizationData();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedESIM1: {
                    this.reservedESIM1();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedESIM2: {
                    this.reservedESIM2();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFotaBadgeCount: {
                    String _result = this.getFotaBadgeCount();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_reservedBnR02: {
                    this.reservedBnR02();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCloudBNRInfoOOBEOptimization: {
                    this.getCloudBNRInfoOOBEOptimization();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSALoggingStatusPrefString: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.updateSALoggingStatusPrefString(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSALoggingStatusPrefLong: {
                    String _arg0 = data.readString();
                    long _arg1 = data.readLong();
                    this.updateSALoggingStatusPrefLong(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerStatusPreferenceWithSamsungAnalytics: {
                    this.registerStatusPreferenceWithSamsungAnalytics();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isLoadingUiForResourceSync: {
                    boolean _result = this.isLoadingUiForResourceSync();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendReactivationLockMessage: {
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.sendReactivationLockMessage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendGearAuthCodeMessage: {
                    String _arg0 = data.readString();
                    this.sendGearAuthCodeMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestToken: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.requestToken(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestGearLog: {
                    this.requestGearLog();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installTizenAppFromExternalApp: {
                    String _arg0 = data.readString();
                    Uri _arg1 = ((0 != data.readInt()) ? Uri.CREATOR.createFromParcel(data) : null);
                    int _arg2 = data.readInt();
                    this.installTizenAppFromExternalApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncSHealthSupportInfo: {
                    this.syncSHealthSupportInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSHealthSupportInfo: {
                    Bundle _result = this.getSHealthSupportInfo();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_reservedNotification01: {
                    String _arg0 = data.readString();
                    List<NotificationInfo> _result = this.reservedNotification01(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_reserved15: {
                    this.reserved15();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved16: {
                    this.reserved16();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved17: {
                    this.reserved17();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved18: {
                    this.reserved18();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved19: {
                    this.reserved19();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestTokenFromUI: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.requestTokenFromUI(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestWearableToken: {
                    String _arg0 = data.readString();
                    this.requestWearableToken(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IUHostManagerInterface {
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
            public boolean syncWearableStatus(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_syncWearableStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean backupWearable(String deviceID, String bnrType, int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(bnrType);
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_backupWearable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean restoreWearable(BackupInfo restoreInfo, String deviceID, String bnrType, String backupDate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((restoreInfo != null)) {
                        _data.writeInt(1);
                        restoreInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(deviceID);
                    _data.writeString(bnrType);
                    _data.writeString(backupDate);
                    mRemote.transact(Stub.TRANSACTION_restoreWearable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isBackupAvailable(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_isBackupAvailable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean removeBackupData(String deviceID, BackupInfo removeinfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    if ((removeinfo != null)) {
                        _data.writeInt(1);
                        removeinfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_removeBackupData, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean checkClockPackageExistInSetup(String deviceID, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_checkClockPackageExistInSetup, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean installApp(String deviceID, String apkPath, int installType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(apkPath);
                    _data.writeInt(installType);
                    mRemote.transact(Stub.TRANSACTION_installApp, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void installTizenApp(String tauPath, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tauPath);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_installTizenApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean uninstallWatchFace(String deviceId, String packageName, String serviceAppName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(packageName);
                    _data.writeString(serviceAppName);
                    mRemote.transact(Stub.TRANSACTION_uninstallWatchFace, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean uninstallApp(String deviceID, String packageName, int appType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(packageName);
                    _data.writeInt(appType);
                    mRemote.transact(Stub.TRANSACTION_uninstallApp, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean updateApp(int appID, int selectType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appID);
                    _data.writeInt(selectType);
                    mRemote.transact(Stub.TRANSACTION_updateApp, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int turnOffACMode(String deviceID, boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(((enable) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_turnOffACMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAutoSwitchOffOn(String deviceID, boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(((enable) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setAutoSwitchOffOn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int manageConnectionInfo(String deviceID, int autoConnection) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(autoConnection);
                    mRemote.transact(Stub.TRANSACTION_manageConnectionInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean manageSetupInfo(int setupType, String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(setupType);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_manageSetupInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean registerListener(String packageName, IHostManagerListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unRegisterListener(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_unRegisterListener, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<DeviceInfo> getAllWearableStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<DeviceInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAllWearableStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(DeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceInfo getWearableStatus(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getWearableStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? DeviceInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceInfo getHostStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHostStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? DeviceInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<HistoryInfo> requestDBQuery(String deviceID, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<HistoryInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_requestDBQuery, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(HistoryInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<BackupInfo> getBackupList(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<BackupInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getBackupList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(BackupInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public SettingsSetup getSettingsSetup(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SettingsSetup _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getSettingsSetup, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? SettingsSetup.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onSystemBackupRequest(String packageName, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_onSystemBackupRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelFileonSending(int transferId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transferId);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_cancelFileonSending, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<ClocksSetup> getClocksSetup(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<ClocksSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getClocksSetup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ClocksSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<ClocksOrderSetup> getClocksOrderSetup(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<ClocksOrderSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getClocksOrderSetup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ClocksOrderSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<ClocksOrderSetup> getHiddenClocksOrderSetup(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<ClocksOrderSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getHiddenClocksOrderSetup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ClocksOrderSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getAutoConnectionMode(String btMacAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btMacAddress);
                    mRemote.transact(Stub.TRANSACTION_getAutoConnectionMode, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSettingsSetup(String deviceID, String chk, String limits) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(chk);
                    _data.writeString(limits);
                    mRemote.transact(Stub.TRANSACTION_setSettingsSetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<MyWidgetsSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getMyWidgetsSetup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(MyWidgetsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<WidgetOrderList> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getMyWidgetOrder, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(WidgetOrderList.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<SupportedApp> getRunestoneSupportedAppList(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<SupportedApp> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getRunestoneSupportedAppList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(SupportedApp.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getRunestoneStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRunestoneStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getMenuStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMenuStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<MyAppsSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getMyAppsSetup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(MyAppsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<AppsOrderSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getAppsOrderSetup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(AppsOrderSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setClocksSetup(String deviceID, List<ClocksSetup> clocksList, String idlewatchfacePkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeTypedList(clocksList);
                    _data.writeString(idlewatchfacePkgName);
                    mRemote.transact(Stub.TRANSACTION_setClocksSetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMyAppsSetup(String deviceID, List<MyAppsSetup> myAppsList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeTypedList(myAppsList);
                    mRemote.transact(Stub.TRANSACTION_setMyAppsSetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendJSONDataFromApp(String deviceID, int messageID, String jsonString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(messageID);
                    _data.writeString(jsonString);
                    mRemote.transact(Stub.TRANSACTION_sendJSONDataFromApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendJSONDataFromAppWithId(int actionMsgId, String deviceID, int messageID, String jsonString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(actionMsgId);
                    _data.writeString(deviceID);
                    _data.writeInt(messageID);
                    _data.writeString(jsonString);
                    mRemote.transact(Stub.TRANSACTION_sendJSONDataFromAppWithId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserAgreementStatusForChinaModel(boolean isUserAgreed, String btAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isUserAgreed) ? (1) : (0)));
                    _data.writeString(btAddress);
                    mRemote.transact(Stub.TRANSACTION_setUserAgreementStatusForChinaModel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isUserConfirmationAgreedForChinaModel(String btAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btAddress);
                    mRemote.transact(Stub.TRANSACTION_isUserConfirmationAgreedForChinaModel, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void checkSCloudGDPRError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_checkSCloudGDPRError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentBNRStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentBNRStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCurrentBNRPhs1State() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentBNRPhs1State, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendSettingResultJSONDataFromAppForInstall(String deviceID, int messageID, String clockType, String packageName, String label, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(messageID);
                    _data.writeString(clockType);
                    _data.writeString(packageName);
                    _data.writeString(label);
                    _data.writeString(type);
                    mRemote.transact(Stub.TRANSACTION_sendSettingResultJSONDataFromAppForInstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendSettingResultJSONDataFromAppForModify(String deviceID, int messageID, String clockType, String packageName, String label, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(messageID);
                    _data.writeString(clockType);
                    _data.writeString(packageName);
                    _data.writeString(label);
                    _data.writeString(type);
                    mRemote.transact(Stub.TRANSACTION_sendSettingResultJSONDataFromAppForModify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendStyleizeJSONDataFromAppForModify(String deviceID, String clockType, String packageName, int position, int candidateIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(clockType);
                    _data.writeString(packageName);
                    _data.writeInt(position);
                    _data.writeInt(candidateIndex);
                    mRemote.transact(Stub.TRANSACTION_sendStyleizeJSONDataFromAppForModify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendStyleizeEndJSONDataFromAppForModify(String packageName, boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(((result) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_sendStyleizeEndJSONDataFromAppForModify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ConditionalComplication getConditionalComplication() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ConditionalComplication _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConditionalComplication, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? ConditionalComplication.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendStyleizeBeginReqJSONDataFromApp(String deviceID, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_sendStyleizeBeginReqJSONDataFromApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestScreenshotPrepareToGear(String deviceID, String messageType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(messageType);
                    mRemote.transact(Stub.TRANSACTION_requestScreenshotPrepareToGear, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startScan(String command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(command);
                    mRemote.transact(Stub.TRANSACTION_startScan, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getNotificationMaxByte(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    mRemote.transact(Stub.TRANSACTION_getNotificationMaxByte, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cloudBackup(String masterAppID, int backup_kind, String address, String messageFrom) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(masterAppID);
                    _data.writeInt(backup_kind);
                    _data.writeString(address);
                    _data.writeString(messageFrom);
                    mRemote.transact(Stub.TRANSACTION_cloudBackup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cloudRestore(String masterAppID, int backup_kind, String address, String messageFrom, String backupUtcTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(masterAppID);
                    _data.writeInt(backup_kind);
                    _data.writeString(address);
                    _data.writeString(messageFrom);
                    _data.writeString(backupUtcTime);
                    mRemote.transact(Stub.TRANSACTION_cloudRestore, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startSytemRestore(String masterDeviceID, int restore_mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(masterDeviceID);
                    _data.writeInt(restore_mode);
                    mRemote.transact(Stub.TRANSACTION_startSytemRestore, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGearLogs(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    mRemote.transact(Stub.TRANSACTION_registerGearLogs, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerITEventForTpkInstallation(String masterDeviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(masterDeviceId);
                    mRemote.transact(Stub.TRANSACTION_registerITEventForTpkInstallation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getDevicesToSend(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getDevicesToSend, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getShowWhileUsingPhoneSetting(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getShowWhileUsingPhoneSetting, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getLimitNotificationSetting(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getLimitNotificationSetting, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getIsEulaPassed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIsEulaPassed, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendEULAFinishMessage(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_sendEULAFinishMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopRestore() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopRestore, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startReset(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_startReset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsRestoreEulaPassNeededDevice(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getIsRestoreEulaPassNeededDevice, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getWappListPackageName(String masterDeviceID, String guid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(masterDeviceID);
                    _data.writeString(guid);
                    mRemote.transact(Stub.TRANSACTION_getWappListPackageName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<ConnectionManagerDeviceInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectedWearableDevices, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ConnectionManagerDeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<ConnectionManagerDeviceInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAllBondedWearableDevices, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ConnectionManagerDeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void saveUnknownSourcesPermission(boolean isPermit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isPermit) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_saveUnknownSourcesPermission, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updatePreference(String device_id, String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(device_id);
                    _data.writeString(key);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_updatePreference, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPreference(String device_id, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(device_id);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getPreference, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getPreferenceBoolean(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getPreferenceBoolean, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getNumberOfGearContacts(String masterDeviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(masterDeviceID);
                    mRemote.transact(Stub.TRANSACTION_getNumberOfGearContacts, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getConnectedCMProxyState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectedCMProxyState, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDefaultPDClassName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDefaultPDClassName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDefaultClockPkgName(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getDefaultClockPkgName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] getImageByteArray(String deviceID, String strImgFileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(strImgFileName);
                    mRemote.transact(Stub.TRANSACTION_getImageByteArray, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isConnected(String BTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSAPServiceConnected(String BTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    mRemote.transact(Stub.TRANSACTION_isSAPServiceConnected, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isConnectedWithBT(String BTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    mRemote.transact(Stub.TRANSACTION_isConnectedWithBT, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getAppSettingString(String packageName, String appSettingStringPath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(appSettingStringPath);
                    mRemote.transact(Stub.TRANSACTION_getAppSettingString, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void pushResultFileToHM(String packageName, String filePath, String externalCacheDir) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(filePath);
                    _data.writeString(externalCacheDir);
                    mRemote.transact(Stub.TRANSACTION_pushResultFileToHM, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getHomeBGImageNames(String strPath, String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strPath);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getHomeBGImageNames, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAddGalleryImage(String itemDir, String itemUrl, String fileUrl, String title) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(itemDir);
                    _data.writeString(itemUrl);
                    _data.writeString(fileUrl);
                    _data.writeString(title);
                    mRemote.transact(Stub.TRANSACTION_setAddGalleryImage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDeleteGalleryImage(String itemDir, String itemDirUrl, List<String> fileUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(itemDir);
                    _data.writeString(itemDirUrl);
                    _data.writeStringList(fileUrl);
                    mRemote.transact(Stub.TRANSACTION_setDeleteGalleryImage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isExistedFile(String path, String title) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeString(title);
                    mRemote.transact(Stub.TRANSACTION_isExistedFile, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<String> getTextinputNames(String packageName, int recordType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(recordType);
                    mRemote.transact(Stub.TRANSACTION_getTextinputNames, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTextinputString(String packageName, String tag, int recordType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(tag);
                    _data.writeInt(recordType);
                    mRemote.transact(Stub.TRANSACTION_getTextinputString, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTextinputStringCheckedValue(String packageName, String tag, int index, int recordType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(tag);
                    _data.writeInt(index);
                    _data.writeInt(recordType);
                    mRemote.transact(Stub.TRANSACTION_getTextinputStringCheckedValue, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getTextupdateCount(String packageName, int recordType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(recordType);
                    mRemote.transact(Stub.TRANSACTION_getTextupdateCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getTextinputCheckedIndex(String packageName, int recordNumber, int recordType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(recordNumber);
                    _data.writeInt(recordType);
                    mRemote.transact(Stub.TRANSACTION_getTextinputCheckedIndex, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTextinputBody(String packageName, int recordNumber, int recordType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(recordNumber);
                    _data.writeInt(recordType);
                    mRemote.transact(Stub.TRANSACTION_getTextinputBody, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void getTextinputDelete(String packageName, int index, int recordType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(index);
                    _data.writeInt(recordType);
                    mRemote.transact(Stub.TRANSACTION_getTextinputDelete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getTextinputUpdate(String packageName, int index, String textBody, int recordType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(index);
                    _data.writeString(textBody);
                    _data.writeInt(recordType);
                    mRemote.transact(Stub.TRANSACTION_getTextinputUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMessageListToWMS(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_sendMessageListToWMS, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumeConnect(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_resumeConnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsfirstConnection() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIsfirstConnection, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setIsFirstConnection(boolean firstConnection) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((firstConnection) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setIsFirstConnection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsGearResetNeeded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIsGearResetNeeded, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setIsGearResetNeeded(boolean GearResetNeeded) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((GearResetNeeded) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setIsGearResetNeeded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initConnType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_initConnType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getAppsData(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getAppsData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPreferenceWithFilename(String packageName, String fileName, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(fileName);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getPreferenceWithFilename, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPreferenceStringFromCe(String packName, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packName);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getPreferenceStringFromCe, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getPreferenceBooleanFromCe(String packName, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packName);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getPreferenceBooleanFromCe, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getPreBooleanWithFilename(String packageName, String fileName, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(fileName);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getPreBooleanWithFilename, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getHMPrefBoolean(String packageName, String key, boolean defaultValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(key);
                    _data.writeInt(((defaultValue) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_getHMPrefBoolean, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void requestTokenWithReqCode(int requestCode, String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestCode);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_requestTokenWithReqCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAuthCode(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_requestAuthCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAuthCodeWithReqCode(int requestCode, String packageName, String serviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestCode);
                    _data.writeString(packageName);
                    _data.writeString(serviceID);
                    mRemote.transact(Stub.TRANSACTION_requestAuthCodeWithReqCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void request3GConnectionSettings(boolean show) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((show) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_request3GConnectionSettings, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestGearAsThingSettings(boolean show) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((show) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_requestGearAsThingSettings, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestTrackerSettings(boolean show) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((show) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_requestTrackerSettings, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getThreeGSettingValue(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getThreeGSettingValue, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getConnectedType(String BTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    mRemote.transact(Stub.TRANSACTION_getConnectedType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getConnectedDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectedDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getConnectedDeviceInfo(String deviceId, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getConnectedDeviceInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDeviceType(String BTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    mRemote.transact(Stub.TRANSACTION_getDeviceType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPreferenceWithFilename(String packageName, String fileName, String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(fileName);
                    _data.writeString(key);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setPreferenceWithFilename, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPreferenceBooleanWithFilename(String packageName, String fileName, String key, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(fileName);
                    _data.writeString(key);
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setPreferenceBooleanWithFilename, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setPreference(String packageName, String fileName, String key, String value, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(fileName);
                    _data.writeString(key);
                    _data.writeString(value);
                    _data.writeString(type);
                    mRemote.transact(Stub.TRANSACTION_setPreference, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPreferenceStringToCe(String packageName, String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(key);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setPreferenceStringToCe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPreferenceBooleanToCe(String packageName, String key, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(key);
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setPreferenceBooleanToCe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<FontsSetup> getFontsSetup(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<FontsSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getFontsSetup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(FontsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setFontsSetup(String packageName, List<FontsSetup> request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeTypedList(request);
                    mRemote.transact(Stub.TRANSACTION_setFontsSetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<TTSSetup> getTTSSetup(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<TTSSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getTTSSetup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(TTSSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setTTSSetup(String packageName, List<TTSSetup> request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeTypedList(request);
                    mRemote.transact(Stub.TRANSACTION_setTTSSetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<IMESetup> getIMESetup(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<IMESetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getIMESetup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(IMESetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setIMESetup(String packageName, List<IMESetup> request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeTypedList(request);
                    mRemote.transact(Stub.TRANSACTION_setIMESetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<WearableConnectInfo> getWearableList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<WearableConnectInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWearableList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(WearableConnectInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getSOSInfo(String packageName, String mobilekey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(mobilekey);
                    mRemote.transact(Stub.TRANSACTION_getSOSInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWearableInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableInfoByDeviceId(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getWearableInfoByDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableBatteryUsageInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWearableBatteryUsageInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableBatteryUsageInfoByDeviceId(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getWearableBatteryUsageInfoByDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableRamUsageInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWearableRamUsageInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableRamUsageInfoByDeviceId(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getWearableRamUsageInfoByDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableSmartManagerInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWearableSmartManagerInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableSmartManagerInfoByDeviceId(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getWearableSmartManagerInfoByDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean sendWearableStorageCleanNow() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_sendWearableStorageCleanNow, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean sendWearableStorageCleanNowInfoByDeviceId(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_sendWearableStorageCleanNowInfoByDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean sendWearableRamCleanNow(List<String> appList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(appList);
                    mRemote.transact(Stub.TRANSACTION_sendWearableRamCleanNow, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean sendWearableRamCleanNowInfoByDeviceId(String deviceId, List<String> appList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeStringList(appList);
                    mRemote.transact(Stub.TRANSACTION_sendWearableRamCleanNowInfoByDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean registerEXAPPListener(String componentName, IAPPHostManagerListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(componentName);
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_registerEXAPPListener, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unRegisterEXAPPListener(String componentName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(componentName);
                    mRemote.transact(Stub.TRANSACTION_unRegisterEXAPPListener, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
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
            public boolean getBatteryInfoForCard(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getBatteryInfoForCard, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((wearableBatteryInfo != null)) {
                        _data.writeInt(1);
                        wearableBatteryInfo.writeToParcel(_data, 0);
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
            public void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((wearableRamInfo != null)) {
                        _data.writeInt(1);
                        wearableRamInfo.writeToParcel(_data, 0);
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
            public void onNumberReceiveSyncSetupRes(String simNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(simNo);
                    mRemote.transact(Stub.TRANSACTION_onNumberReceiveSyncSetupRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSmartManagerCardInfoFromSP(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getSmartManagerCardInfoFromSP, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean connectWifiDirect(String BTAddress, ConnectListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_connectWifiDirect, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean disconnectWifiDirect(String BTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    mRemote.transact(Stub.TRANSACTION_disconnectWifiDirect, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void forceConnectWifiDirect(String BTAddress, ConnectListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_forceConnectWifiDirect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getinstalledAppType(String deviceID, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getinstalledAppType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<String> getAllInstalledGearPackages(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getAllInstalledGearPackages, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void syncGearAppsForYouInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_syncGearAppsForYouInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncAppsyncCompleted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_syncAppsyncCompleted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncAppInstallInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_syncAppInstallInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDataExchanging() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isDataExchanging, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendPermissionForJSONRequest(String countryCode, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(countryCode);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_sendPermissionForJSONRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<AppInfoPromotion> getParseInfo(String cCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<AppInfoPromotion> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cCode);
                    mRemote.transact(Stub.TRANSACTION_getParseInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(AppInfoPromotion.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<WatchFacePromotion> getWatchFaceParseInfo(String cCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<WatchFacePromotion> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cCode);
                    mRemote.transact(Stub.TRANSACTION_getWatchFaceParseInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(WatchFacePromotion.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<WatchFacePromotion> getWatchFacePromotionData(int numPromoWF) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<WatchFacePromotion> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(numPromoWF);
                    mRemote.transact(Stub.TRANSACTION_getWatchFacePromotionData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(WatchFacePromotion.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void fetchAppsForYouFromVolleyForcefully() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_fetchAppsForYouFromVolleyForcefully, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWatchfaceTestModeUpdate(boolean isTestModeChecked) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isTestModeChecked) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setWatchfaceTestModeUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getWatchfaceTestModeUpdate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWatchfaceTestModeUpdate, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void fetchWatchFaceFromVolleyForcefully() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_fetchWatchFaceFromVolleyForcefully, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isappInstalled(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    mRemote.transact(Stub.TRANSACTION_isappInstalled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void clearWebStoreInstalledAppNames() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearWebStoreInstalledAppNames, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setClocksOrderSetup(String deviceId, List<ClocksOrderSetup> clocksOrderList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(clocksOrderList);
                    mRemote.transact(Stub.TRANSACTION_setClocksOrderSetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setClocksOrderSetup2(String deviceId, List<ClocksOrderSetup> clocksOrderList, List<ClocksOrderSetup> hiddenclocksOrderList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(clocksOrderList);
                    _data.writeTypedList(hiddenclocksOrderList);
                    mRemote.transact(Stub.TRANSACTION_setClocksOrderSetup2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> myAppsOrderList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(myAppsOrderList);
                    mRemote.transact(Stub.TRANSACTION_setAppsOrderSetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHideAppsInMyAppSetup(String deviceId, List<HideAppsSetup> myAppsOrderList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(myAppsOrderList);
                    mRemote.transact(Stub.TRANSACTION_setHideAppsInMyAppSetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void orderMyAppsSetupData(String deviceId, boolean isSortByRecentsEnabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(((isSortByRecentsEnabled) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_orderMyAppsSetupData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWidgetsOrderSetup(String deviceId, List<WidgetOrderList> myWidgetOrderList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(myWidgetOrderList);
                    mRemote.transact(Stub.TRANSACTION_setWidgetsOrderSetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRunestoneSupportedAppsSetup(String deviceId, List<SupportedApp> runestoneSupportedAppsSetup, String defaultApp, boolean keys) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(runestoneSupportedAppsSetup);
                    _data.writeString(defaultApp);
                    _data.writeInt(((keys) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setRunestoneSupportedAppsSetup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void procHandleReactivationLock(int requestCode, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestCode);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_procHandleReactivationLock, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void procHandleGearAuthCode(int requestCode, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestCode);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_procHandleGearAuthCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getGearWearOnOffSetting(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getGearWearOnOffSetting, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void recoveryClocksSetupList(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_recoveryClocksSetupList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logging(String TAG, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(TAG);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_logging, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getNumberSyncRegister(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getNumberSyncRegister, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getNumberSyncOnOff(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getNumberSyncOnOff, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getSIMCarrier(String mcc, String mnc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mcc);
                    _data.writeString(mnc);
                    mRemote.transact(Stub.TRANSACTION_getSIMCarrier, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void getUpdateBageCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUpdateBageCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getCloudBNRInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCloudBNRInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doCloudBNRBackup() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_doCloudBNRBackup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doCloudBNRRestore(String backupSRC, boolean bLegacyBackup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(backupSRC);
                    _data.writeInt(((bLegacyBackup) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_doCloudBNRRestore, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCloudBNRAutobackup(boolean onOff) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((onOff) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setCloudBNRAutobackup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doGSIMStatusLog(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_doGSIMStatusLog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendIntentRes(String application_id, String remote_app_id, String request_id, String result, int success) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(application_id);
                    _data.writeString(remote_app_id);
                    _data.writeString(request_id);
                    _data.writeString(result);
                    _data.writeInt(success);
                    mRemote.transact(Stub.TRANSACTION_sendIntentRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyWatchFaceSetting(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_notifyWatchFaceSetting, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installTizenAppWithId(String appId, String wgtFilePath, int handling) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(wgtFilePath);
                    _data.writeInt(handling);
                    mRemote.transact(Stub.TRANSACTION_installTizenAppWithId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getInstallingTizenTimeStamp(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    mRemote.transact(Stub.TRANSACTION_getInstallingTizenTimeStamp, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void removeInstallingTizenApp(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    mRemote.transact(Stub.TRANSACTION_removeInstallingTizenApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void PMlogging(String classname, String log) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(classname);
                    _data.writeString(log);
                    mRemote.transact(Stub.TRANSACTION_PMlogging, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNextWatchface(String wearablePauseList, String deviceid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(wearablePauseList);
                    _data.writeString(deviceid);
                    mRemote.transact(Stub.TRANSACTION_setNextWatchface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNextIdleWatchface(List<String> wearablePauseList, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(wearablePauseList);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_setNextIdleWatchface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendEsimTestMsgFromApp(int val) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(val);
                    mRemote.transact(Stub.TRANSACTION_sendEsimTestMsgFromApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isXmlLoadError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isXmlLoadError, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getEsimTestModeStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEsimTestModeStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String[] getOperatorList(String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    mRemote.transact(Stub.TRANSACTION_getOperatorList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void SMlogging(String classname, String log) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(classname);
                    _data.writeString(log);
                    mRemote.transact(Stub.TRANSACTION_SMlogging, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOperatorName_esimTest() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getOperatorName_esimTest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getSubscriptionType_esimTest() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSubscriptionType_esimTest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setOperatorName_esimTest(String opName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(opName);
                    mRemote.transact(Stub.TRANSACTION_setOperatorName_esimTest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSubscriptionType_esimTest(String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    mRemote.transact(Stub.TRANSACTION_setSubscriptionType_esimTest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getWearableAppPackageSize(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getWearableAppPackageSize, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String checkInstalledGearAppVersion(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_checkInstalledGearAppVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void clearPreference(String prefName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(prefName);
                    mRemote.transact(Stub.TRANSACTION_clearPreference, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearPreferenceFromCe(String prefName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(prefName);
                    mRemote.transact(Stub.TRANSACTION_clearPreferenceFromCe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void settingFullSync(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_settingFullSync, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRemovable(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_isRemovable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void executeApp(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_executeApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean settingSync(int attributes, String itemName, String itemValue, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(attributes);
                    _data.writeString(itemName);
                    _data.writeString(itemValue);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_settingSync, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean settingSyncWithAttribute(int attributes, String itemName, String itemValue, String itemAttribute, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(attributes);
                    _data.writeString(itemName);
                    _data.writeString(itemValue);
                    _data.writeString(itemAttribute);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_settingSyncWithAttribute, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean settingSyncList(int p, String parent, String key, List<String> valuesList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(p);
                    _data.writeString(parent);
                    _data.writeString(key);
                    _data.writeStringList(valuesList);
                    mRemote.transact(Stub.TRANSACTION_settingSyncList, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public SoundSetting getSoundSetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SoundSetting _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSoundSetting, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? SoundSetting.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DisplaySetting getDisplaySetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DisplaySetting _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDisplaySetting, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? DisplaySetting.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public AdvancedFeatures getAdvancedFeatures() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AdvancedFeatures _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAdvancedFeatures, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? AdvancedFeatures.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Accessibility getAccessibility() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Accessibility _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAccessibility, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? Accessibility.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void eSIMlogging(String logType, String classname, String log) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(logType);
                    _data.writeString(classname);
                    _data.writeString(log);
                    mRemote.transact(Stub.TRANSACTION_eSIMlogging, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void searchLogging(String logType, String classname, String log) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(logType);
                    _data.writeString(classname);
                    _data.writeString(log);
                    mRemote.transact(Stub.TRANSACTION_searchLogging, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SamsungKeyboard getSamsungKeyboard() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SamsungKeyboard _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSamsungKeyboard, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? SamsungKeyboard.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public TTSSettings getTTSSettings() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                TTSSettings _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTTSSettings, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? TTSSettings.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupport2X3Type() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isSupport2X3Type, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPreferenceIntWithFilename(String name, String key, String category, int val) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(key);
                    _data.writeString(category);
                    _data.writeInt(val);
                    mRemote.transact(Stub.TRANSACTION_setPreferenceIntWithFilename, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPreferenceIntWithFilename(String name, String key, String category) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(key);
                    _data.writeString(category);
                    mRemote.transact(Stub.TRANSACTION_getPreferenceIntWithFilename, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void removeValueToPref(String name, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_removeValueToPref, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AppsSetting getAppsSetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AppsSetting _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAppsSetting, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? AppsSetting.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSelectedList(String list, int ongoing_case) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(list);
                    _data.writeInt(ongoing_case);
                    mRemote.transact(Stub.TRANSACTION_setSelectedList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAppsIcon(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_requestAppsIcon, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initObserver() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_initObserver, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncAppsInfoFromPlugin(String deviceId, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_syncAppsInfoFromPlugin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved02() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved02, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPushService(boolean pushAppInstallCheckFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((pushAppInstallCheckFlag) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_registerPushService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterPushService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_unregisterPushService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopSystemRestore(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_stopSystemRestore, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cmdSATokenTestMode(String deviceId, int cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(cmd);
                    mRemote.transact(Stub.TRANSACTION_cmdSATokenTestMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<QuickSettingItem> getQuickSetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<QuickSettingItem> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getQuickSetting, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(QuickSettingItem.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void prepareNotificationBackup(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_prepareNotificationBackup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installStubApp(String packageName, String appName, int fromWhere) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(appName);
                    _data.writeInt(fromWhere);
                    mRemote.transact(Stub.TRANSACTION_installStubApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<String> getInstallStubAppList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInstallStubAppList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean installSpecialAppViaStub(String targetDeviceID, String packageName, boolean sendBroadcast, String packagePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(targetDeviceID);
                    _data.writeString(packageName);
                    _data.writeInt(((sendBroadcast) ? (1) : (0)));
                    _data.writeString(packagePath);
                    mRemote.transact(Stub.TRANSACTION_installSpecialAppViaStub, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reserved03() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved03, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean reinstallApp(int requestType, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestType);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_reinstallApp, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reserved06() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved06, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uninstallApps(String deviceID, List<UninstallApp> uninstallList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeTypedList(uninstallList);
                    mRemote.transact(Stub.TRANSACTION_uninstallApps, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved07() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved07, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved08() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved08, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved09() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved09, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public WatchfaceSetting getWatchfaceSetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                WatchfaceSetting _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWatchfaceSetting, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? WatchfaceSetting.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void requestWatchCMCSetting(String deviceId, int action, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(action);
                    _data.writeString(info);
                    mRemote.transact(Stub.TRANSACTION_requestWatchCMCSetting, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved10() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved11() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved12() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnecting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isConnecting, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reserved13() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeEmergencyContactsPreference() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_removeEmergencyContactsPreference, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveEmergencyContactsPreference(String id, String rawContactID, boolean shouldSend) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(rawContactID);
                    _data.writeInt(((shouldSend) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_saveEmergencyContactsPreference, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<ClocksSetup> getWatchFaceListWithUpdateInfo(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<ClocksSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getWatchFaceListWithUpdateInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ClocksSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ClocksSetup getIdleWatchFace() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ClocksSetup _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIdleWatchFace, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? ClocksSetup.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ClocksSetup getWatchFace(String WatchFace) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ClocksSetup _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(WatchFace);
                    mRemote.transact(Stub.TRANSACTION_getWatchFace, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? ClocksSetup.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<ClocksOrderSetup> getWatchFaceOrderList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<ClocksOrderSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWatchFaceOrderList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ClocksOrderSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<ClocksOrderSetup> getHiddenWatchFaceOrderList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<ClocksOrderSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHiddenWatchFaceOrderList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ClocksOrderSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<CategoryLists> getWatchFacCategoryLists() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<CategoryLists> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWatchFacCategoryLists, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(CategoryLists.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setIdleWatchFaceToGear(String WatchFace) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(WatchFace);
                    mRemote.transact(Stub.TRANSACTION_setIdleWatchFaceToGear, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getBytesSettingItemList(String WatchFace) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(WatchFace);
                    mRemote.transact(Stub.TRANSACTION_getBytesSettingItemList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ClockCustomSettingByteData getClockCustomSettingByteData(String WatchFace) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ClockCustomSettingByteData _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(WatchFace);
                    mRemote.transact(Stub.TRANSACTION_getClockCustomSettingByteData, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? ClockCustomSettingByteData.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateDBAndResultXML(ResultDataAll resultData, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((resultData != null)) {
                        _data.writeInt(1);
                        resultData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_updateDBAndResultXML, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void WFlogging(String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_WFlogging, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved14() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearSAPrefData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearSAPrefData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getValue(int number) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(number);
                    mRemote.transact(Stub.TRANSACTION_getValue, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendSALoginInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_sendSALoginInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getContentFeedPromotions(int requestType, List<String> watchStyles, List<String> appCategories) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestType);
                    _data.writeStringList(watchStyles);
                    _data.writeStringList(appCategories);
                    mRemote.transact(Stub.TRANSACTION_getContentFeedPromotions, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMarkedValueToGear(String keyString, boolean state, int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(keyString);
                    _data.writeInt(((state) ? (1) : (0)));
                    _data.writeInt(id);
                    mRemote.transact(Stub.TRANSACTION_sendMarkedValueToGear, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRunestoneValueChangeFromGM(boolean isChange) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isChange) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setRunestoneValueChangeFromGM, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDataManagementValue() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDataManagementValue, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDataManagementLabel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDataManagementLabel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setDataManagementValue(boolean runestoneOn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((runestoneOn) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setDataManagementValue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean parseValidationFromXML(String discriptor) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(discriptor);
                    mRemote.transact(Stub.TRANSACTION_parseValidationFromXML, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cancelRestoreProgressNotification() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelRestoreProgressNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDownloadInProgress(String appPkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appPkgName);
                    mRemote.transact(Stub.TRANSACTION_isDownloadInProgress, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getXmlVersion(String appPkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appPkgName);
                    mRemote.transact(Stub.TRANSACTION_getXmlVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reservedTEMPLATE01() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE01, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE02() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE02, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE03() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE03, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE04() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE04, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE05() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE05, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE06() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE06, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE07() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE07, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE_WF0() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE_WF0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE_WF1() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE_WF1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE_WF2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE_WF2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE_WF3() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE_WF3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE_WF4() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE_WF4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initSmp(boolean isAgree) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isAgree) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_initSmp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE08() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE08, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE09() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE09, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE10() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE11() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE12() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE13() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE14() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE15() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE16() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE17() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE18() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE19() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE20() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE21() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE22() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE23() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE24() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE24, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE25() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE25, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE26() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE26, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE27() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resetOOBEOptimizationData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resetOOBEOptimizationData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedESIM1() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedESIM1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedESIM2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedESIM2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getFotaBadgeCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFotaBadgeCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reservedBnR02() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reservedBnR02, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getCloudBNRInfoOOBEOptimization() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCloudBNRInfoOOBEOptimization, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSALoggingStatusPrefString(String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_updateSALoggingStatusPrefString, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSALoggingStatusPrefLong(String key, long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeLong(value);
                    mRemote.transact(Stub.TRANSACTION_updateSALoggingStatusPrefLong, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerStatusPreferenceWithSamsungAnalytics() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_registerStatusPreferenceWithSamsungAnalytics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLoadingUiForResourceSync() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLoadingUiForResourceSync, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendReactivationLockMessage(int requestID, String strDeviceID, String strAccountID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestID);
                    _data.writeString(strDeviceID);
                    _data.writeString(strAccountID);
                    mRemote.transact(Stub.TRANSACTION_sendReactivationLockMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGearAuthCodeMessage(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_sendGearAuthCodeMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestToken(String requestMode, String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestMode);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_requestToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestGearLog() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_requestGearLog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installTizenAppFromExternalApp(String appName, Uri packageUri, int fromWhere) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appName);
                    if ((packageUri != null)) {
                        _data.writeInt(1);
                        packageUri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(fromWhere);
                    mRemote.transact(Stub.TRANSACTION_installTizenAppFromExternalApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncSHealthSupportInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_syncSHealthSupportInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getSHealthSupportInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSHealthSupportInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<NotificationInfo> reservedNotification01(String pakgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NotificationInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pakgName);
                    mRemote.transact(Stub.TRANSACTION_reservedNotification01, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(NotificationInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reserved15() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved16() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved17() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved18() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved19() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reserved19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestTokenFromUI(String deviceID, boolean settingValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(((settingValue) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_requestTokenFromUI, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestWearableToken(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_requestWearableToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        static final int TRANSACTION_syncWearableStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_backupWearable = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_restoreWearable = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isBackupAvailable = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_removeBackupData = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_checkClockPackageExistInSetup = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_installApp = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_installTizenApp = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_uninstallWatchFace = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_uninstallApp = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_updateApp = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_turnOffACMode = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setAutoSwitchOffOn = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_manageConnectionInfo = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_manageSetupInfo = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_unRegisterListener = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getAllWearableStatus = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getWearableStatus = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getHostStatus = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_requestDBQuery = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getBackupList = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getSettingsSetup = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_onSystemBackupRequest = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_cancelFileonSending = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_getClocksSetup = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getClocksOrderSetup = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getHiddenClocksOrderSetup = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_getAutoConnectionMode = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_setSettingsSetup = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_getMyWidgetsSetup = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_getMyWidgetOrder = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_getRunestoneSupportedAppList = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_getRunestoneStatus = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_getMenuStatus = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_getMyAppsSetup = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_getAppsOrderSetup = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_setClocksSetup = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_setMyAppsSetup = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_sendJSONDataFromApp = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_sendJSONDataFromAppWithId = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_setUserAgreementStatusForChinaModel = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_isUserConfirmationAgreedForChinaModel = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_checkSCloudGDPRError = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_getCurrentBNRStatus = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_getCurrentBNRPhs1State = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_sendSettingResultJSONDataFromAppForInstall = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_sendSettingResultJSONDataFromAppForModify = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_sendStyleizeJSONDataFromAppForModify = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_sendStyleizeEndJSONDataFromAppForModify = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_getConditionalComplication = (IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_sendStyleizeBeginReqJSONDataFromApp = (IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_requestScreenshotPrepareToGear = (IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_startScan = (IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_getNotificationMaxByte = (IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_cloudBackup = (IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_cloudRestore = (IBinder.FIRST_CALL_TRANSACTION + 56);
        static final int TRANSACTION_startSytemRestore = (IBinder.FIRST_CALL_TRANSACTION + 57);
        static final int TRANSACTION_registerGearLogs = (IBinder.FIRST_CALL_TRANSACTION + 58);
        static final int TRANSACTION_registerITEventForTpkInstallation = (IBinder.FIRST_CALL_TRANSACTION + 59);
        static final int TRANSACTION_getDevicesToSend = (IBinder.FIRST_CALL_TRANSACTION + 60);
        static final int TRANSACTION_getShowWhileUsingPhoneSetting = (IBinder.FIRST_CALL_TRANSACTION + 61);
        static final int TRANSACTION_getLimitNotificationSetting = (IBinder.FIRST_CALL_TRANSACTION + 62);
        static final int TRANSACTION_getIsEulaPassed = (IBinder.FIRST_CALL_TRANSACTION + 63);
        static final int TRANSACTION_sendEULAFinishMessage = (IBinder.FIRST_CALL_TRANSACTION + 64);
        static final int TRANSACTION_stopRestore = (IBinder.FIRST_CALL_TRANSACTION + 65);
        static final int TRANSACTION_startReset = (IBinder.FIRST_CALL_TRANSACTION + 66);
        static final int TRANSACTION_getIsRestoreEulaPassNeededDevice = (IBinder.FIRST_CALL_TRANSACTION + 67);
        static final int TRANSACTION_getWappListPackageName = (IBinder.FIRST_CALL_TRANSACTION + 68);
        static final int TRANSACTION_getConnectedWearableDevices = (IBinder.FIRST_CALL_TRANSACTION + 69);
        static final int TRANSACTION_getAllBondedWearableDevices = (IBinder.FIRST_CALL_TRANSACTION + 70);
        static final int TRANSACTION_saveUnknownSourcesPermission = (IBinder.FIRST_CALL_TRANSACTION + 71);
        static final int TRANSACTION_updatePreference = (IBinder.FIRST_CALL_TRANSACTION + 72);
        static final int TRANSACTION_getPreference = (IBinder.FIRST_CALL_TRANSACTION + 73);
        static final int TRANSACTION_getPreferenceBoolean = (IBinder.FIRST_CALL_TRANSACTION + 74);
        static final int TRANSACTION_getNumberOfGearContacts = (IBinder.FIRST_CALL_TRANSACTION + 75);
        static final int TRANSACTION_getConnectedCMProxyState = (IBinder.FIRST_CALL_TRANSACTION + 76);
        static final int TRANSACTION_getDefaultPDClassName = (IBinder.FIRST_CALL_TRANSACTION + 77);
        static final int TRANSACTION_getDefaultClockPkgName = (IBinder.FIRST_CALL_TRANSACTION + 78);
        static final int TRANSACTION_getImageByteArray = (IBinder.FIRST_CALL_TRANSACTION + 79);
        static final int TRANSACTION_isConnected = (IBinder.FIRST_CALL_TRANSACTION + 80);
        static final int TRANSACTION_isSAPServiceConnected = (IBinder.FIRST_CALL_TRANSACTION + 81);
        static final int TRANSACTION_isConnectedWithBT = (IBinder.FIRST_CALL_TRANSACTION + 82);
        static final int TRANSACTION_getAppSettingString = (IBinder.FIRST_CALL_TRANSACTION + 83);
        static final int TRANSACTION_pushResultFileToHM = (IBinder.FIRST_CALL_TRANSACTION + 84);
        static final int TRANSACTION_getHomeBGImageNames = (IBinder.FIRST_CALL_TRANSACTION + 85);
        static final int TRANSACTION_setAddGalleryImage = (IBinder.FIRST_CALL_TRANSACTION + 86);
        static final int TRANSACTION_setDeleteGalleryImage = (IBinder.FIRST_CALL_TRANSACTION + 87);
        static final int TRANSACTION_isExistedFile = (IBinder.FIRST_CALL_TRANSACTION + 88);
        static final int TRANSACTION_getTextinputNames = (IBinder.FIRST_CALL_TRANSACTION + 89);
        static final int TRANSACTION_getTextinputString = (IBinder.FIRST_CALL_TRANSACTION + 90);
        static final int TRANSACTION_getTextinputStringCheckedValue = (IBinder.FIRST_CALL_TRANSACTION + 91);
        static final int TRANSACTION_getTextupdateCount = (IBinder.FIRST_CALL_TRANSACTION + 92);
        static final int TRANSACTION_getTextinputCheckedIndex = (IBinder.FIRST_CALL_TRANSACTION + 93);
        static final int TRANSACTION_getTextinputBody = (IBinder.FIRST_CALL_TRANSACTION + 94);
        static final int TRANSACTION_getTextinputDelete = (IBinder.FIRST_CALL_TRANSACTION + 95);
        static final int TRANSACTION_getTextinputUpdate = (IBinder.FIRST_CALL_TRANSACTION + 96);
        static final int TRANSACTION_sendMessageListToWMS = (IBinder.FIRST_CALL_TRANSACTION + 97);
        static final int TRANSACTION_resumeConnect = (IBinder.FIRST_CALL_TRANSACTION + 98);
        static final int TRANSACTION_getIsfirstConnection = (IBinder.FIRST_CALL_TRANSACTION + 99);
        static final int TRANSACTION_setIsFirstConnection = (IBinder.FIRST_CALL_TRANSACTION + 100);
        static final int TRANSACTION_getIsGearResetNeeded = (IBinder.FIRST_CALL_TRANSACTION + 101);
        static final int TRANSACTION_setIsGearResetNeeded = (IBinder.FIRST_CALL_TRANSACTION + 102);
        static final int TRANSACTION_initConnType = (IBinder.FIRST_CALL_TRANSACTION + 103);
        static final int TRANSACTION_getAppsData = (IBinder.FIRST_CALL_TRANSACTION + 104);
        static final int TRANSACTION_getPreferenceWithFilename = (IBinder.FIRST_CALL_TRANSACTION + 105);
        static final int TRANSACTION_getPreferenceStringFromCe = (IBinder.FIRST_CALL_TRANSACTION + 106);
        static final int TRANSACTION_getPreferenceBooleanFromCe = (IBinder.FIRST_CALL_TRANSACTION + 107);
        static final int TRANSACTION_getPreBooleanWithFilename = (IBinder.FIRST_CALL_TRANSACTION + 108);
        static final int TRANSACTION_getHMPrefBoolean = (IBinder.FIRST_CALL_TRANSACTION + 109);
        static final int TRANSACTION_requestTokenWithReqCode = (IBinder.FIRST_CALL_TRANSACTION + 110);
        static final int TRANSACTION_requestAuthCode = (IBinder.FIRST_CALL_TRANSACTION + 111);
        static final int TRANSACTION_requestAuthCodeWithReqCode = (IBinder.FIRST_CALL_TRANSACTION + 112);
        static final int TRANSACTION_request3GConnectionSettings = (IBinder.FIRST_CALL_TRANSACTION + 113);
        static final int TRANSACTION_requestGearAsThingSettings = (IBinder.FIRST_CALL_TRANSACTION + 114);
        static final int TRANSACTION_requestTrackerSettings = (IBinder.FIRST_CALL_TRANSACTION + 115);
        static final int TRANSACTION_getThreeGSettingValue = (IBinder.FIRST_CALL_TRANSACTION + 116);
        static final int TRANSACTION_getConnectedType = (IBinder.FIRST_CALL_TRANSACTION + 117);
        static final int TRANSACTION_getConnectedDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 118);
        static final int TRANSACTION_getConnectedDeviceInfo = (IBinder.FIRST_CALL_TRANSACTION + 119);
        static final int TRANSACTION_getDeviceType = (IBinder.FIRST_CALL_TRANSACTION + 120);
        static final int TRANSACTION_setPreferenceWithFilename = (IBinder.FIRST_CALL_TRANSACTION + 121);
        static final int TRANSACTION_setPreferenceBooleanWithFilename = (IBinder.FIRST_CALL_TRANSACTION + 122);
        static final int TRANSACTION_setPreference = (IBinder.FIRST_CALL_TRANSACTION + 123);
        static final int TRANSACTION_setPreferenceStringToCe = (IBinder.FIRST_CALL_TRANSACTION + 124);
        static final int TRANSACTION_setPreferenceBooleanToCe = (IBinder.FIRST_CALL_TRANSACTION + 125);
        static final int TRANSACTION_getFontsSetup = (IBinder.FIRST_CALL_TRANSACTION + 126);
        static final int TRANSACTION_setFontsSetup = (IBinder.FIRST_CALL_TRANSACTION + 127);
        static final int TRANSACTION_getTTSSetup = (IBinder.FIRST_CALL_TRANSACTION + 128);
        static final int TRANSACTION_setTTSSetup = (IBinder.FIRST_CALL_TRANSACTION + 129);
        static final int TRANSACTION_getIMESetup = (IBinder.FIRST_CALL_TRANSACTION + 130);
        static final int TRANSACTION_setIMESetup = (IBinder.FIRST_CALL_TRANSACTION + 131);
        static final int TRANSACTION_getWearableList = (IBinder.FIRST_CALL_TRANSACTION + 132);
        static final int TRANSACTION_getSOSInfo = (IBinder.FIRST_CALL_TRANSACTION + 133);
        static final int TRANSACTION_getWearableInfo = (IBinder.FIRST_CALL_TRANSACTION + 134);
        static final int TRANSACTION_getWearableInfoByDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 135);
        static final int TRANSACTION_getWearableBatteryUsageInfo = (IBinder.FIRST_CALL_TRANSACTION + 136);
        static final int TRANSACTION_getWearableBatteryUsageInfoByDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 137);
        static final int TRANSACTION_getWearableRamUsageInfo = (IBinder.FIRST_CALL_TRANSACTION + 138);
        static final int TRANSACTION_getWearableRamUsageInfoByDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 139);
        static final int TRANSACTION_getWearableSmartManagerInfo = (IBinder.FIRST_CALL_TRANSACTION + 140);
        static final int TRANSACTION_getWearableSmartManagerInfoByDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 141);
        static final int TRANSACTION_sendWearableStorageCleanNow = (IBinder.FIRST_CALL_TRANSACTION + 142);
        static final int TRANSACTION_sendWearableStorageCleanNowInfoByDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 143);
        static final int TRANSACTION_sendWearableRamCleanNow = (IBinder.FIRST_CALL_TRANSACTION + 144);
        static final int TRANSACTION_sendWearableRamCleanNowInfoByDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 145);
        static final int TRANSACTION_registerEXAPPListener = (IBinder.FIRST_CALL_TRANSACTION + 146);
        static final int TRANSACTION_unRegisterEXAPPListener = (IBinder.FIRST_CALL_TRANSACTION + 147);
        static final int TRANSACTION_onWearableStatusInfo = (IBinder.FIRST_CALL_TRANSACTION + 148);
        static final int TRANSACTION_getBatteryInfoForCard = (IBinder.FIRST_CALL_TRANSACTION + 149);
        static final int TRANSACTION_onWearableBatteryUsageInfo = (IBinder.FIRST_CALL_TRANSACTION + 150);
        static final int TRANSACTION_onWearableRamUsageInfo = (IBinder.FIRST_CALL_TRANSACTION + 151);
        static final int TRANSACTION_onWearableRamCleanedInfo = (IBinder.FIRST_CALL_TRANSACTION + 152);
        static final int TRANSACTION_onWearableSmartManagerInfo = (IBinder.FIRST_CALL_TRANSACTION + 153);
        static final int TRANSACTION_onNumberReceiveSyncSetupRes = (IBinder.FIRST_CALL_TRANSACTION + 154);
        static final int TRANSACTION_getSmartManagerCardInfoFromSP = (IBinder.FIRST_CALL_TRANSACTION + 155);
        static final int TRANSACTION_connectWifiDirect = (IBinder.FIRST_CALL_TRANSACTION + 156);
        static final int TRANSACTION_disconnectWifiDirect = (IBinder.FIRST_CALL_TRANSACTION + 157);
        static final int TRANSACTION_forceConnectWifiDirect = (IBinder.FIRST_CALL_TRANSACTION + 158);
        static final int TRANSACTION_getinstalledAppType = (IBinder.FIRST_CALL_TRANSACTION + 159);
        static final int TRANSACTION_getAllInstalledGearPackages = (IBinder.FIRST_CALL_TRANSACTION + 160);
        static final int TRANSACTION_syncGearAppsForYouInfo = (IBinder.FIRST_CALL_TRANSACTION + 161);
        static final int TRANSACTION_syncAppsyncCompleted = (IBinder.FIRST_CALL_TRANSACTION + 162);
        static final int TRANSACTION_syncAppInstallInfo = (IBinder.FIRST_CALL_TRANSACTION + 163);
        static final int TRANSACTION_isDataExchanging = (IBinder.FIRST_CALL_TRANSACTION + 164);
        static final int TRANSACTION_sendPermissionForJSONRequest = (IBinder.FIRST_CALL_TRANSACTION + 165);
        static final int TRANSACTION_getParseInfo = (IBinder.FIRST_CALL_TRANSACTION + 166);
        static final int TRANSACTION_getWatchFaceParseInfo = (IBinder.FIRST_CALL_TRANSACTION + 167);
        static final int TRANSACTION_getWatchFacePromotionData = (IBinder.FIRST_CALL_TRANSACTION + 168);
        static final int TRANSACTION_fetchAppsForYouFromVolleyForcefully = (IBinder.FIRST_CALL_TRANSACTION + 169);
        static final int TRANSACTION_setWatchfaceTestModeUpdate = (IBinder.FIRST_CALL_TRANSACTION + 170);
        static final int TRANSACTION_getWatchfaceTestModeUpdate = (IBinder.FIRST_CALL_TRANSACTION + 171);
        static final int TRANSACTION_fetchWatchFaceFromVolleyForcefully = (IBinder.FIRST_CALL_TRANSACTION + 172);
        static final int TRANSACTION_isappInstalled = (IBinder.FIRST_CALL_TRANSACTION + 173);
        static final int TRANSACTION_clearWebStoreInstalledAppNames = (IBinder.FIRST_CALL_TRANSACTION + 174);
        static final int TRANSACTION_setClocksOrderSetup = (IBinder.FIRST_CALL_TRANSACTION + 175);
        static final int TRANSACTION_setClocksOrderSetup2 = (IBinder.FIRST_CALL_TRANSACTION + 176);
        static final int TRANSACTION_setAppsOrderSetup = (IBinder.FIRST_CALL_TRANSACTION + 177);
        static final int TRANSACTION_setHideAppsInMyAppSetup = (IBinder.FIRST_CALL_TRANSACTION + 178);
        static final int TRANSACTION_orderMyAppsSetupData = (IBinder.FIRST_CALL_TRANSACTION + 179);
        static final int TRANSACTION_setWidgetsOrderSetup = (IBinder.FIRST_CALL_TRANSACTION + 180);
        static final int TRANSACTION_setRunestoneSupportedAppsSetup = (IBinder.FIRST_CALL_TRANSACTION + 181);
        static final int TRANSACTION_procHandleReactivationLock = (IBinder.FIRST_CALL_TRANSACTION + 182);
        static final int TRANSACTION_procHandleGearAuthCode = (IBinder.FIRST_CALL_TRANSACTION + 183);
        static final int TRANSACTION_getGearWearOnOffSetting = (IBinder.FIRST_CALL_TRANSACTION + 184);
        static final int TRANSACTION_recoveryClocksSetupList = (IBinder.FIRST_CALL_TRANSACTION + 185);
        static final int TRANSACTION_logging = (IBinder.FIRST_CALL_TRANSACTION + 186);
        static final int TRANSACTION_getNumberSyncRegister = (IBinder.FIRST_CALL_TRANSACTION + 187);
        static final int TRANSACTION_getNumberSyncOnOff = (IBinder.FIRST_CALL_TRANSACTION + 188);
        static final int TRANSACTION_getSIMCarrier = (IBinder.FIRST_CALL_TRANSACTION + 189);
        static final int TRANSACTION_getUpdateBageCount = (IBinder.FIRST_CALL_TRANSACTION + 190);
        static final int TRANSACTION_getCloudBNRInfo = (IBinder.FIRST_CALL_TRANSACTION + 191);
        static final int TRANSACTION_doCloudBNRBackup = (IBinder.FIRST_CALL_TRANSACTION + 192);
        static final int TRANSACTION_doCloudBNRRestore = (IBinder.FIRST_CALL_TRANSACTION + 193);
        static final int TRANSACTION_setCloudBNRAutobackup = (IBinder.FIRST_CALL_TRANSACTION + 194);
        static final int TRANSACTION_doGSIMStatusLog = (IBinder.FIRST_CALL_TRANSACTION + 195);
        static final int TRANSACTION_sendIntentRes = (IBinder.FIRST_CALL_TRANSACTION + 196);
        static final int TRANSACTION_notifyWatchFaceSetting = (IBinder.FIRST_CALL_TRANSACTION + 197);
        static final int TRANSACTION_installTizenAppWithId = (IBinder.FIRST_CALL_TRANSACTION + 198);
        static final int TRANSACTION_getInstallingTizenTimeStamp = (IBinder.FIRST_CALL_TRANSACTION + 199);
        static final int TRANSACTION_removeInstallingTizenApp = (IBinder.FIRST_CALL_TRANSACTION + 200);
        static final int TRANSACTION_PMlogging = (IBinder.FIRST_CALL_TRANSACTION + 201);
        static final int TRANSACTION_setNextWatchface = (IBinder.FIRST_CALL_TRANSACTION + 202);
        static final int TRANSACTION_setNextIdleWatchface = (IBinder.FIRST_CALL_TRANSACTION + 203);
        static final int TRANSACTION_sendEsimTestMsgFromApp = (IBinder.FIRST_CALL_TRANSACTION + 204);
        static final int TRANSACTION_isXmlLoadError = (IBinder.FIRST_CALL_TRANSACTION + 205);
        static final int TRANSACTION_getEsimTestModeStatus = (IBinder.FIRST_CALL_TRANSACTION + 206);
        static final int TRANSACTION_getOperatorList = (IBinder.FIRST_CALL_TRANSACTION + 207);
        static final int TRANSACTION_SMlogging = (IBinder.FIRST_CALL_TRANSACTION + 208);
        static final int TRANSACTION_getOperatorName_esimTest = (IBinder.FIRST_CALL_TRANSACTION + 209);
        static final int TRANSACTION_getSubscriptionType_esimTest = (IBinder.FIRST_CALL_TRANSACTION + 210);
        static final int TRANSACTION_setOperatorName_esimTest = (IBinder.FIRST_CALL_TRANSACTION + 211);
        static final int TRANSACTION_setSubscriptionType_esimTest = (IBinder.FIRST_CALL_TRANSACTION + 212);
        static final int TRANSACTION_getWearableAppPackageSize = (IBinder.FIRST_CALL_TRANSACTION + 213);
        static final int TRANSACTION_checkInstalledGearAppVersion = (IBinder.FIRST_CALL_TRANSACTION + 214);
        static final int TRANSACTION_clearPreference = (IBinder.FIRST_CALL_TRANSACTION + 215);
        static final int TRANSACTION_clearPreferenceFromCe = (IBinder.FIRST_CALL_TRANSACTION + 216);
        static final int TRANSACTION_settingFullSync = (IBinder.FIRST_CALL_TRANSACTION + 217);
        static final int TRANSACTION_isRemovable = (IBinder.FIRST_CALL_TRANSACTION + 218);
        static final int TRANSACTION_executeApp = (IBinder.FIRST_CALL_TRANSACTION + 219);
        static final int TRANSACTION_settingSync = (IBinder.FIRST_CALL_TRANSACTION + 220);
        static final int TRANSACTION_settingSyncWithAttribute = (IBinder.FIRST_CALL_TRANSACTION + 221);
        static final int TRANSACTION_settingSyncList = (IBinder.FIRST_CALL_TRANSACTION + 222);
        static final int TRANSACTION_getSoundSetting = (IBinder.FIRST_CALL_TRANSACTION + 223);
        static final int TRANSACTION_getDisplaySetting = (IBinder.FIRST_CALL_TRANSACTION + 224);
        static final int TRANSACTION_getAdvancedFeatures = (IBinder.FIRST_CALL_TRANSACTION + 225);
        static final int TRANSACTION_getAccessibility = (IBinder.FIRST_CALL_TRANSACTION + 226);
        static final int TRANSACTION_eSIMlogging = (IBinder.FIRST_CALL_TRANSACTION + 227);
        static final int TRANSACTION_searchLogging = (IBinder.FIRST_CALL_TRANSACTION + 228);
        static final int TRANSACTION_getSamsungKeyboard = (IBinder.FIRST_CALL_TRANSACTION + 229);
        static final int TRANSACTION_getTTSSettings = (IBinder.FIRST_CALL_TRANSACTION + 230);
        static final int TRANSACTION_isSupport2X3Type = (IBinder.FIRST_CALL_TRANSACTION + 231);
        static final int TRANSACTION_setPreferenceIntWithFilename = (IBinder.FIRST_CALL_TRANSACTION + 232);
        static final int TRANSACTION_getPreferenceIntWithFilename = (IBinder.FIRST_CALL_TRANSACTION + 233);
        static final int TRANSACTION_removeValueToPref = (IBinder.FIRST_CALL_TRANSACTION + 234);
        static final int TRANSACTION_getAppsSetting = (IBinder.FIRST_CALL_TRANSACTION + 235);
        static final int TRANSACTION_setSelectedList = (IBinder.FIRST_CALL_TRANSACTION + 236);
        static final int TRANSACTION_requestAppsIcon = (IBinder.FIRST_CALL_TRANSACTION + 237);
        static final int TRANSACTION_initObserver = (IBinder.FIRST_CALL_TRANSACTION + 238);
        static final int TRANSACTION_syncAppsInfoFromPlugin = (IBinder.FIRST_CALL_TRANSACTION + 239);
        static final int TRANSACTION_reserved02 = (IBinder.FIRST_CALL_TRANSACTION + 240);
        static final int TRANSACTION_registerPushService = (IBinder.FIRST_CALL_TRANSACTION + 241);
        static final int TRANSACTION_unregisterPushService = (IBinder.FIRST_CALL_TRANSACTION + 242);
        static final int TRANSACTION_stopSystemRestore = (IBinder.FIRST_CALL_TRANSACTION + 243);
        static final int TRANSACTION_cmdSATokenTestMode = (IBinder.FIRST_CALL_TRANSACTION + 244);
        static final int TRANSACTION_getQuickSetting = (IBinder.FIRST_CALL_TRANSACTION + 245);
        static final int TRANSACTION_prepareNotificationBackup = (IBinder.FIRST_CALL_TRANSACTION + 246);
        static final int TRANSACTION_installStubApp = (IBinder.FIRST_CALL_TRANSACTION + 247);
        static final int TRANSACTION_getInstallStubAppList = (IBinder.FIRST_CALL_TRANSACTION + 248);
        static final int TRANSACTION_installSpecialAppViaStub = (IBinder.FIRST_CALL_TRANSACTION + 249);
        static final int TRANSACTION_reserved03 = (IBinder.FIRST_CALL_TRANSACTION + 250);
        static final int TRANSACTION_reinstallApp = (IBinder.FIRST_CALL_TRANSACTION + 251);
        static final int TRANSACTION_reserved06 = (IBinder.FIRST_CALL_TRANSACTION + 252);
        static final int TRANSACTION_uninstallApps = (IBinder.FIRST_CALL_TRANSACTION + 253);
        static final int TRANSACTION_reserved07 = (IBinder.FIRST_CALL_TRANSACTION + 254);
        static final int TRANSACTION_reserved08 = (IBinder.FIRST_CALL_TRANSACTION + 255);
        static final int TRANSACTION_reserved09 = (IBinder.FIRST_CALL_TRANSACTION + 256);
        static final int TRANSACTION_getWatchfaceSetting = (IBinder.FIRST_CALL_TRANSACTION + 257);
        static final int TRANSACTION_requestWatchCMCSetting = (IBinder.FIRST_CALL_TRANSACTION + 258);
        static final int TRANSACTION_reserved10 = (IBinder.FIRST_CALL_TRANSACTION + 259);
        static final int TRANSACTION_reserved11 = (IBinder.FIRST_CALL_TRANSACTION + 260);
        static final int TRANSACTION_reserved12 = (IBinder.FIRST_CALL_TRANSACTION + 261);
        static final int TRANSACTION_isConnecting = (IBinder.FIRST_CALL_TRANSACTION + 262);
        static final int TRANSACTION_reserved13 = (IBinder.FIRST_CALL_TRANSACTION + 263);
        static final int TRANSACTION_removeEmergencyContactsPreference = (IBinder.FIRST_CALL_TRANSACTION + 264);
        static final int TRANSACTION_saveEmergencyContactsPreference = (IBinder.FIRST_CALL_TRANSACTION + 265);
        static final int TRANSACTION_getWatchFaceListWithUpdateInfo = (IBinder.FIRST_CALL_TRANSACTION + 266);
        static final int TRANSACTION_getIdleWatchFace = (IBinder.FIRST_CALL_TRANSACTION + 267);
        static final int TRANSACTION_getWatchFace = (IBinder.FIRST_CALL_TRANSACTION + 268);
        static final int TRANSACTION_getWatchFaceOrderList = (IBinder.FIRST_CALL_TRANSACTION + 269);
        static final int TRANSACTION_getHiddenWatchFaceOrderList = (IBinder.FIRST_CALL_TRANSACTION + 270);
        static final int TRANSACTION_getWatchFacCategoryLists = (IBinder.FIRST_CALL_TRANSACTION + 271);
        static final int TRANSACTION_setIdleWatchFaceToGear = (IBinder.FIRST_CALL_TRANSACTION + 272);
        static final int TRANSACTION_getBytesSettingItemList = (IBinder.FIRST_CALL_TRANSACTION + 273);
        static final int TRANSACTION_getClockCustomSettingByteData = (IBinder.FIRST_CALL_TRANSACTION + 274);
        static final int TRANSACTION_updateDBAndResultXML = (IBinder.FIRST_CALL_TRANSACTION + 275);
        static final int TRANSACTION_WFlogging = (IBinder.FIRST_CALL_TRANSACTION + 276);
        static final int TRANSACTION_reserved14 = (IBinder.FIRST_CALL_TRANSACTION + 277);
        static final int TRANSACTION_clearSAPrefData = (IBinder.FIRST_CALL_TRANSACTION + 278);
        static final int TRANSACTION_getValue = (IBinder.FIRST_CALL_TRANSACTION + 279);
        static final int TRANSACTION_sendSALoginInfo = (IBinder.FIRST_CALL_TRANSACTION + 280);
        static final int TRANSACTION_getContentFeedPromotions = (IBinder.FIRST_CALL_TRANSACTION + 281);
        static final int TRANSACTION_sendMarkedValueToGear = (IBinder.FIRST_CALL_TRANSACTION + 282);
        static final int TRANSACTION_setRunestoneValueChangeFromGM = (IBinder.FIRST_CALL_TRANSACTION + 283);
        static final int TRANSACTION_getDataManagementValue = (IBinder.FIRST_CALL_TRANSACTION + 284);
        static final int TRANSACTION_getDataManagementLabel = (IBinder.FIRST_CALL_TRANSACTION + 285);
        static final int TRANSACTION_setDataManagementValue = (IBinder.FIRST_CALL_TRANSACTION + 286);
        static final int TRANSACTION_parseValidationFromXML = (IBinder.FIRST_CALL_TRANSACTION + 287);
        static final int TRANSACTION_cancelRestoreProgressNotification = (IBinder.FIRST_CALL_TRANSACTION + 288);
        static final int TRANSACTION_isDownloadInProgress = (IBinder.FIRST_CALL_TRANSACTION + 289);
        static final int TRANSACTION_getXmlVersion = (IBinder.FIRST_CALL_TRANSACTION + 290);
        static final int TRANSACTION_reservedTEMPLATE01 = (IBinder.FIRST_CALL_TRANSACTION + 291);
        static final int TRANSACTION_reservedTEMPLATE02 = (IBinder.FIRST_CALL_TRANSACTION + 292);
        static final int TRANSACTION_reservedTEMPLATE03 = (IBinder.FIRST_CALL_TRANSACTION + 293);
        static final int TRANSACTION_reservedTEMPLATE04 = (IBinder.FIRST_CALL_TRANSACTION + 294);
        static final int TRANSACTION_reservedTEMPLATE05 = (IBinder.FIRST_CALL_TRANSACTION + 295);
        static final int TRANSACTION_reservedTEMPLATE06 = (IBinder.FIRST_CALL_TRANSACTION + 296);
        static final int TRANSACTION_reservedTEMPLATE07 = (IBinder.FIRST_CALL_TRANSACTION + 297);
        static final int TRANSACTION_reservedTEMPLATE_WF0 = (IBinder.FIRST_CALL_TRANSACTION + 298);
        static final int TRANSACTION_reservedTEMPLATE_WF1 = (IBinder.FIRST_CALL_TRANSACTION + 299);
        static final int TRANSACTION_reservedTEMPLATE_WF2 = (IBinder.FIRST_CALL_TRANSACTION + 300);
        static final int TRANSACTION_reservedTEMPLATE_WF3 = (IBinder.FIRST_CALL_TRANSACTION + 301);
        static final int TRANSACTION_reservedTEMPLATE_WF4 = (IBinder.FIRST_CALL_TRANSACTION + 302);
        static final int TRANSACTION_initSmp = (IBinder.FIRST_CALL_TRANSACTION + 303);
        static final int TRANSACTION_reservedTEMPLATE08 = (IBinder.FIRST_CALL_TRANSACTION + 304);
        static final int TRANSACTION_reservedTEMPLATE09 = (IBinder.FIRST_CALL_TRANSACTION + 305);
        static final int TRANSACTION_reservedTEMPLATE10 = (IBinder.FIRST_CALL_TRANSACTION + 306);
        static final int TRANSACTION_reservedTEMPLATE11 = (IBinder.FIRST_CALL_TRANSACTION + 307);
        static final int TRANSACTION_reservedTEMPLATE12 = (IBinder.FIRST_CALL_TRANSACTION + 308);
        static final int TRANSACTION_reservedTEMPLATE13 = (IBinder.FIRST_CALL_TRANSACTION + 309);
        static final int TRANSACTION_reservedTEMPLATE14 = (IBinder.FIRST_CALL_TRANSACTION + 310);
        static final int TRANSACTION_reservedTEMPLATE15 = (IBinder.FIRST_CALL_TRANSACTION + 311);
        static final int TRANSACTION_reservedTEMPLATE16 = (IBinder.FIRST_CALL_TRANSACTION + 312);
        static final int TRANSACTION_reservedTEMPLATE17 = (IBinder.FIRST_CALL_TRANSACTION + 313);
        static final int TRANSACTION_reservedTEMPLATE18 = (IBinder.FIRST_CALL_TRANSACTION + 314);
        static final int TRANSACTION_reservedTEMPLATE19 = (IBinder.FIRST_CALL_TRANSACTION + 315);
        static final int TRANSACTION_reservedTEMPLATE20 = (IBinder.FIRST_CALL_TRANSACTION + 316);
        static final int TRANSACTION_reservedTEMPLATE21 = (IBinder.FIRST_CALL_TRANSACTION + 317);
        static final int TRANSACTION_reservedTEMPLATE22 = (IBinder.FIRST_CALL_TRANSACTION + 318);
        static final int TRANSACTION_reservedTEMPLATE23 = (IBinder.FIRST_CALL_TRANSACTION + 319);
        static final int TRANSACTION_reservedTEMPLATE24 = (IBinder.FIRST_CALL_TRANSACTION + 320);
        static final int TRANSACTION_reservedTEMPLATE25 = (IBinder.FIRST_CALL_TRANSACTION + 321);
        static final int TRANSACTION_reservedTEMPLATE26 = (IBinder.FIRST_CALL_TRANSACTION + 322);
        static final int TRANSACTION_reservedTEMPLATE27 = (IBinder.FIRST_CALL_TRANSACTION + 323);
        static final int TRANSACTION_resetOOBEOptimizationData = (IBinder.FIRST_CALL_TRANSACTION + 324);
        static final int TRANSACTION_reservedESIM1 = (IBinder.FIRST_CALL_TRANSACTION + 325);
        static final int TRANSACTION_reservedESIM2 = (IBinder.FIRST_CALL_TRANSACTION + 326);
        static final int TRANSACTION_getFotaBadgeCount = (IBinder.FIRST_CALL_TRANSACTION + 327);
        static final int TRANSACTION_reservedBnR02 = (IBinder.FIRST_CALL_TRANSACTION + 328);
        static final int TRANSACTION_getCloudBNRInfoOOBEOptimization = (IBinder.FIRST_CALL_TRANSACTION + 329);
        static final int TRANSACTION_updateSALoggingStatusPrefString = (IBinder.FIRST_CALL_TRANSACTION + 330);
        static final int TRANSACTION_updateSALoggingStatusPrefLong = (IBinder.FIRST_CALL_TRANSACTION + 331);
        static final int TRANSACTION_registerStatusPreferenceWithSamsungAnalytics = (IBinder.FIRST_CALL_TRANSACTION + 332);
        static final int TRANSACTION_isLoadingUiForResourceSync = (IBinder.FIRST_CALL_TRANSACTION + 333);
        static final int TRANSACTION_sendReactivationLockMessage = (IBinder.FIRST_CALL_TRANSACTION + 334);
        static final int TRANSACTION_sendGearAuthCodeMessage = (IBinder.FIRST_CALL_TRANSACTION + 335);
        static final int TRANSACTION_requestToken = (IBinder.FIRST_CALL_TRANSACTION + 336);
        static final int TRANSACTION_requestGearLog = (IBinder.FIRST_CALL_TRANSACTION + 337);
        static final int TRANSACTION_installTizenAppFromExternalApp = (IBinder.FIRST_CALL_TRANSACTION + 338);
        static final int TRANSACTION_syncSHealthSupportInfo = (IBinder.FIRST_CALL_TRANSACTION + 339);
        static final int TRANSACTION_getSHealthSupportInfo = (IBinder.FIRST_CALL_TRANSACTION + 340);
        static final int TRANSACTION_reservedNotification01 = (IBinder.FIRST_CALL_TRANSACTION + 341);
        static final int TRANSACTION_reserved15 = (IBinder.FIRST_CALL_TRANSACTION + 342);
        static final int TRANSACTION_reserved16 = (IBinder.FIRST_CALL_TRANSACTION + 343);
        static final int TRANSACTION_reserved17 = (IBinder.FIRST_CALL_TRANSACTION + 344);
        static final int TRANSACTION_reserved18 = (IBinder.FIRST_CALL_TRANSACTION + 345);
        static final int TRANSACTION_reserved19 = (IBinder.FIRST_CALL_TRANSACTION + 346);
        static final int TRANSACTION_requestTokenFromUI = (IBinder.FIRST_CALL_TRANSACTION + 347);
        static final int TRANSACTION_requestWearableToken = (IBinder.FIRST_CALL_TRANSACTION + 348);
    }
}
