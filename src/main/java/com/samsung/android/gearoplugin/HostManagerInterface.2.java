package com.samsung.android.gearoplugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.cards.discover.contentfeed.ContentFeedHelper;
import com.samsung.android.gearoplugin.commonui.UnknownSourceInstallDialog;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.util.DigitalDateStrPreference;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.ChangeSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.CheckEligibleOnlyResponse;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.GetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.RefreshPushTokenResponse;
import com.samsung.android.hostmanager.aidl.SetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.StartSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotionWrapper;
import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableRamCleanedInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Routes events from the host manager backend to the app's registered handlers.
public class HostManagerInterface extends BaseHostManagerInterface {
    private static final String TAG;
    private Handler mADTCheckListener;
    private List<ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>>> mAppCategoryDataListeners;
    private Handler mAppsPageListener;
    private Handler mBackupRestoreListener;
    private Handler mBatteryCardInfoListener;
    private Handler mBatteryUsageSetupListener;
    private Handler mCMBondStateChangedSetupListener;
    private Handler mCMBondStateChangedSetupListener2;
    private Handler mCMDeviceScanResultSetupListener;
    private Handler mCMScanFinishedSetupListener;
    private Handler mClockPreviewUpdateListener;
    private Handler mClockSettingsMainListener;
    private Handler mClockSetupListener;
    private Handler mConnectListener;
    private Handler mConnectSetupListener;
    private Handler mConnectionsGroupListener;
    private Handler mControlRemotelyFMGSetupListener;
    private Handler mESimActivationListener;
    private Handler mFallDetectionUpdatedListener;
    private Handler mFindMyWearableSetupListener;
    private Handler mFontsSetupListener;
    private Handler mGetAppIconListener;
    private Handler mGetWidgetIconListener;
    private Handler mInstallListener;
    private Handler mListUpdateListener;
    private Handler mLocaleChangedSetupListener;
    private Handler mLocationHandler;
    private Handler mMainActivitySetupListener;
    private Handler mMainPageListener;
    private Handler mMyAppsSetupListener;
    private Handler mMyAppsXMLSetupListener;
    private Handler mNotiTickerListener;
    private Handler mNumberSyncSetupResListener;
    private Handler mNumberSyncWearableTACListerner;
    private Handler mOperatorInfoDataHandler;
    private Handler mRamCleanedListener;
    private Handler mRamUsageSetupListener;
    private Handler mReportDiagnosticListener;
    private Handler mRestoreHandler;
    private Handler mRestoreListener;
    private Handler mSOSContactsListListener;
    private Handler mSOSRequestUpdatedListener;
    private Handler mSetDateStringListener;
    private Handler mSettingListener;
    private Handler mSettingsSetupListener;
    private Handler mSmartManagerBatteryDetailListener;
    private Handler mSmartManagerBatteryListener;
    private Handler mSmartManagerInfoListener;
    private Handler mSmartManagerSetupListener;
    private List<ContentFeedHelper.DataCallback<StoreBannerPromotionWrapper>> mStoreBannerDataListeners;
    private Handler mUPSHandlerListener;
    private Handler mUninstallClockHandler;
    private Handler mUninstallFontHandler;
    private Handler mUninstallIMEHandler;
    private Handler mUninstallListener;
    private Handler mUninstallWappHandler;
    private Handler mUpdateBadgeHandler;
    private Handler mUpdateFOTABadgeCountHandler;
    private Handler mUpsOnOffResponseListener;
    private Handler mWaitForOperatorInfoHandler;
    private Handler mWatchFaceUninstallListener;
    private Handler mWatchInfoUpdatedListener;
    private List<ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>>> mWatchStyleDataListeners;
    private Handler mWatchfaceSettingsUpdateListener;
    private Handler mWearableNumberResListener;
    private Handler mWidgetVisibilityUpdateHandler;
    private Handler syncAppSuggestion;
    private Handler syncAppsyncCompletedInfoListener;
    private Handler syncGearAppsForYouInfoListener;
    private Handler syncGearWatchFaceInfoListener;
    /**
     * Binder stub that the host manager backend calls into. Each callback looks up the handler
     * registered for its event, wraps the arguments in a Message and posts it, so the work runs on
     * that handler's thread rather than the binder thread. When the handler field is null the
     * event is dropped, usually with only a log line, and nothing queues it for a later
     * registration.
     */
    private final IHostManagerListener mIHMListener = new IHostManagerListener.Stub() {
            // This handler belongs to the stub itself, not the outer class, and nothing in this
            // class ever assigns it. The install, connection and file-transfer callbacks below
            // therefore reach a handler only if something else sets this field.
            private Handler mInstallHandler = null;

            @Override
            public void getSOSSolutionInstallstate(String solutionName, String solutionAppId, int installState, int availableState) {
                Log.i(HostManagerInterface.TAG, "onWearableStatusInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mADTCheckListener != null) {
                    // Install state for a named solution is posted as 7051, the same ID the
                    // string-data dispatcher routes to this handler.
                    Message msg = Message.obtain(HostManagerInterface.this.mADTCheckListener, 7051);
                    Bundle args = new Bundle();
                    args.putInt("Solution_info_install", installState);
                    args.putInt("Solution_info_available", availableState);
                    args.putString("Solution_app_id", solutionAppId);
                    args.putString("Solution_name", solutionName);
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSettingsSetupListener is null, can't call setInstallingState()");
            }

            @Override
            public void onNumberReceiveSyncSetupRes(String syncCode) {
                NSLog.d(HostManagerInterface.TAG, "onNumberReceiveSyncSetupRes", "received from HostManager backend app");
                if (HostManagerInterface.this.mNumberSyncSetupResListener != null) {
                    // The sync code is forwarded as a string under "syncCode" with what 9991.
                    Message msg = Message.obtain(HostManagerInterface.this.mNumberSyncSetupResListener, 9991);
                    Bundle args = new Bundle();
                    args.putString("syncCode", syncCode);
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                }
                Log.d(HostManagerInterface.TAG, "mBatteryUsageSetupListener is null, can't call setInstallingState()");
            }

            @Override 
            public void packageInstalled(String strPackageName, int nErrorCode) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "packageInstalled() called from HostManager backend with package:" + strPackageName + " installStatus:" + nErrorCode);
                if (this.mInstallHandler != null) {
                    Message msg = Message.obtain(this.mInstallHandler, 1981);
                    Bundle param = new Bundle();
                    param.putString("hPackageName", strPackageName);
                    param.putInt("returnCode", nErrorCode);
                    msg.setData(param);
                    msg.sendToTarget();
                }
            }

            @Override 
            public void setInstallingState(String strPackageName, int nStatus) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "setInstallingState() called from HostManager backend app");
                if (this.mInstallHandler != null) {
                    Message msg = Message.obtain(this.mInstallHandler, 1982);
                    Bundle param = new Bundle();
                    param.putString("hPackageName", strPackageName);
                    param.putInt("state", nStatus);
                    msg.setData(param);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mInstallHandler is null, can't call setInstallingState()");
            }

            @Override 
            public void setConnectedState(int nConnectedState) throws RemoteException {
                if (this.mInstallHandler != null) {
                    // The state travels in arg1, and arg2 is fixed at -1.
                    Message.obtain(this.mInstallHandler, 1983, nConnectedState, -1).sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mInstallHandler is null, can't call setConnectedState()");
            }

            @Override 
            public void setFileTransferId(String filePath, int transferId) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "setFileTransferId(" + filePath + "," + transferId + ")");
                if (this.mInstallHandler != null) {
                    Message msg = Message.obtain(this.mInstallHandler, 1984);
                    Bundle param = new Bundle();
                    param.putString("filePath", filePath);
                    param.putInt("id", transferId);
                    msg.setData(param);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "installHandler is null");
            }

            @Override 
            public void handleFileTransferComplete(int nTransferId) throws RemoteException {
                if (this.mInstallHandler != null) {
                    // The transfer ID is boxed into obj here, while setFileTransferId puts it in a
                    // bundle.
                    Message.obtain(this.mInstallHandler, 1985, Integer.valueOf(nTransferId)).sendToTarget();
                }
            }

            @Override 
            public void createInstallStateObject(String packageName, String filePath) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "setConsumerAppFilePath(" + packageName + "," + filePath + ")");
                if (this.mInstallHandler != null) {
                    Message msg = Message.obtain(this.mInstallHandler, 1986);
                    Bundle param = new Bundle();
                    param.putString("hPackageName", packageName);
                    param.putString("filePath", filePath);
                    msg.setData(param);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "installHandler is null");
            }

            @Override 
            public void onSystemRestoreReady() throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onSystemRestoreReady");
            }

            @Override 
            public void onRestoreProgressUpdate(String strDesc, int nProgress, int nStage, int appCount, int appNumber) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onRestoreProgressUpdate");
                if (HostManagerInterface.this.mRestoreHandler != null) {
                    // Progress fields go in a bundle under 4098, and completion follows as 4099
                    // with no data.
                    Message msg = Message.obtain(HostManagerInterface.this.mRestoreHandler, 4098);
                    Bundle bundle = new Bundle();
                    bundle.putString("desc", strDesc);
                    bundle.putInt("progress", nProgress);
                    bundle.putInt("stage", nStage);
                    bundle.putInt("app_count", appCount);
                    bundle.putInt("app_number", appNumber);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            @Override 
            public void onSystemRestoreComplete() throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onSystemRestoreComplete");
                if (HostManagerInterface.this.mRestoreHandler != null) {
                    Message.obtain(HostManagerInterface.this.mRestoreHandler, 4099).sendToTarget();
                }
                // The app-rating counter is bumped on every restore completion, even when no
                // restore handler is registered.
                AppRatingSettings.addCount(HostManagerApplication.getAppContext(), 2, true);
            }

            @Override 
            public void onClockUninstallResultReceived(String str, String bPackageName, int reason) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onClockUninstallResultReceived -- reson : " + reason + ", bPackageName: " + bPackageName);
                // The clock-specific result: 1 succeeds with the package name, 3 uses the shared
                // code 1998, and 2 fails with no package name attached. Any other reason is
                // ignored with no message and no log.
                if (reason == 1) {
                    Message msgSuccess = Message.obtain();
                    msgSuccess.what = 1990;
                    msgSuccess.obj = bPackageName;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgSuccess);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                } else if (reason == 3) {
                    Message msgSuccess2 = Message.obtain();
                    msgSuccess2.what = 1998;
                    msgSuccess2.obj = bPackageName;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgSuccess2);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                } else if (reason == 2) {
                    Message msgFailure = Message.obtain();
                    msgFailure.what = 1991;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgFailure);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                }
            }

            @Override 
            public void onWatchFacesUninstallResultReceived(String str, String bPackageName, int reason) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onWatchFacesUninstallResultReceived -- reason : " + reason + ", bPackageName: " + bPackageName);
                // Watchface uninstall results go to the clock uninstall handler with their own
                // codes, 2001 and 2002. There is no 1998 branch here, so reason 3 is ignored.
                if (reason == 1) {
                    Message msgSuccess = Message.obtain();
                    msgSuccess.what = 2001;
                    msgSuccess.obj = bPackageName;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgSuccess);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                } else if (reason == 2) {
                    Message msgFailure = Message.obtain();
                    msgFailure.what = 2002;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgFailure);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallHandler is null");
                    }
                }
            }

            @Override 
            public void onWappUninstallResultReceived(String str, String bPackageName, int reason) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onWappsUninstallResultReceived -- reson : " + reason + ", bPackageName: " + bPackageName);
                // Wapp results also target mUninstallClockHandler in this callback, using 1992,
                // 1993 and 1998. The generic callback above sends type 3 to mUninstallWappHandler
                // instead.
                if (reason == 1) {
                    Message msgSuccess = Message.obtain();
                    msgSuccess.what = 1992;
                    msgSuccess.obj = bPackageName;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgSuccess);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                } else if (reason == 3) {
                    Message msgSuccess2 = Message.obtain();
                    msgSuccess2.what = 1998;
                    msgSuccess2.obj = bPackageName;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgSuccess2);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                } else if (reason == 2) {
                    Message msgFailure = Message.obtain();
                    msgFailure.what = 1993;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgFailure);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                }
            }

            @Override 
            public void onWearableAppUninstallResultReceived(String str, String packageName, int trackType, int reason) throws RemoteException {
                StringBuilder sb = new StringBuilder();
                sb.append("onWearableAppUninstallResultReceived(");
                sb.append(packageName);
                sb.append(", ");
                sb.append(trackType);
                sb.append(", ");
                sb.append(reason);
                sb.append(")");
                Log.i(HostManagerInterface.TAG, sb.toString());
                Message msg = Message.obtain();
                msg.obj = packageName;
                // Maps a type-specific result onto the what codes of that type. Reason 1 means
                // success and reason 3 shares code 1998 across all types. Reason 2 and any other
                // value fall to the failure code. For example, trackType 4 with reason 7 becomes
                // 1995.
                if (trackType == 2) {
                    if (reason == 1) {
                        msg.what = 1990;
                    } else if (reason == 2) {
                        msg.what = 1991;
                    } else if (reason != 3) {
                        msg.what = 1991;
                    } else {
                        msg.what = 1998;
                    }
                    // Type 2 reuses the clock uninstall codes (1990, 1991, 1998) that the
                    // dedicated clock callback also sends to this handler.
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msg);
                        return;
                    }
                    String str2 = HostManagerInterface.TAG;
                    Log.i(str2, "mUninstallClockHandler is null; can not update uninstall progress UI.");
                } else if (trackType == 3) {
                    if (reason == 1) {
                        msg.what = 1992;
                    } else if (reason == 2) {
                        msg.what = 1993;
                    } else if (reason != 3) {
                        msg.what = 1993;
                    } else {
                        msg.what = 1998;
                    }
                    if (HostManagerInterface.this.mUninstallWappHandler != null) {
                        HostManagerInterface.this.mUninstallWappHandler.sendMessage(msg);
                        return;
                    }
                    String str3 = HostManagerInterface.TAG;
                    Log.i(str3, "mUninstallWappHandler is null; can not update uninstall progress UI.");
                } else if (trackType == 4) {
                    if (reason == 1) {
                        msg.what = 1994;
                    } else if (reason == 2) {
                        msg.what = 1995;
                    } else if (reason != 3) {
                        msg.what = 1995;
                    } else {
                        msg.what = 1998;
                    }
                    if (HostManagerInterface.this.mUninstallFontHandler != null) {
                        HostManagerInterface.this.mUninstallFontHandler.sendMessage(msg);
                        return;
                    }
                    String str4 = HostManagerInterface.TAG;
                    Log.i(str4, "mUninstallFontHandler is null; can not update uninstall progress UI.");
                } else if (trackType != 5) {
                    if (trackType == 6) {
                        if (reason == 1) {
                            msg.what = 1999;
                        } else if (reason == 2) {
                            msg.what = 2000;
                        } else if (reason != 3) {
                            msg.what = 2000;
                        } else {
                            msg.what = 1998;
                        }
                        if (HostManagerInterface.this.mUninstallIMEHandler != null) {
                            HostManagerInterface.this.mUninstallIMEHandler.sendMessage(msg);
                            return;
                        }
                        String str5 = HostManagerInterface.TAG;
                        Log.i(str5, "mUninstallIMEHandler is null; can not update uninstall progress UI.");
                    } else {
                        msg.what = 1989;
                    }
                } else {
                    if (reason == 1) {
                        msg.what = 1996;
                    } else if (reason == 2) {
                        msg.what = 1997;
                    } else if (reason != 3) {
                        msg.what = 1997;
                    } else {
                        msg.what = 1998;
                    }
                }
            }

            @Override 
            public void showUnknownSourceInstallDialog(String packageName, String deviceId) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "showUnknownSourceInstallDialog() request received");
                Context context = HostManagerApplication.getAppContext();
                Intent mActivityIntent = new Intent(context, UnknownSourceInstallDialog.class);
                mActivityIntent.putExtra("h_packageName", packageName);
                mActivityIntent.putExtra("deviceID", deviceId);
                // The context is the application context, not an activity. The flags value is
                // applied as is, and the dialog is told which package and device through the two
                // extras.
                mActivityIntent.setFlags(276824064);
                HostManagerApplication.getAppContext().startActivity(mActivityIntent);
            }

            @Override 
            public void onWearableLocationResultReceived(int result, double latitude, double longitude, long time, String address) {
                Log.i(HostManagerInterface.TAG, "onWearableLocationResultReceived: " + result + ", lat/long: " + latitude + "/" + longitude);
                // The location fields are bundled under what 6000. The address may be null and is
                // stored as given.
                if (HostManagerInterface.this.mLocationHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESULT", result);
                    bundle.putDouble("LATITUDE", latitude);
                    bundle.putDouble("LONGITUDE", longitude);
                    bundle.putLong("TIME", time);
                    bundle.putString("ADDRESS", address);
                    Message msg = Message.obtain();
                    msg.what = 6000;
                    msg.setData(bundle);
                    HostManagerInterface.this.mLocationHandler.sendMessage(msg);
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mLocationHandler is null");
            }

            @Override 
            public void showNotiTickerToApp(boolean data) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "[App]showNotiTickerToApp() request received");
                Handler handler = HostManagerInterface.this.mNotiTickerListener;
                Bundle bundle = new Bundle();
                bundle.putBoolean("data", data);
                String str = HostManagerInterface.TAG;
                Log.i(str, "mNotiTickerListener = " + HostManagerInterface.this.mNotiTickerListener);
                if (handler != null) {
                    // Sent with what 0 and only a "data" boolean. The handler field is copied to a
                    // local first, so the null check and the send use the same reference.
                    Message msg = Message.obtain(handler);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            @Override 
            public void sendWearableRequestToApp(String hPackageName, int nMessageID) throws RemoteException {
                Handler actionListener = null;
                // Most cases only choose a target handler. The single send at the end of the
                // method then posts an empty message whose what equals the incoming nMessageID.
                // Cases that post directly leave actionListener null so they do not send twice.
                switch (nMessageID) {
                    case 1003:
                        actionListener = HostManagerInterface.this.mClockSetupListener;
                        // The new watchface model is told that the customize screen was entered
                        // only when new watchface support is on. notifyWatchfaceChanged and the
                        // clock setup handler are notified either way.
                        if (WatchfaceUtils.isNewWatchfaceSupport) {
                            WFModelManager.getInstance().onEnteredCustomizeScreenFormWatch();
                        }
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mClockSetupListener = " + HostManagerInterface.this.mClockSetupListener);
                        break;
                    case 1005:
                    case 1006:
                    case 1007:
                    case 1008:
                    case 1009:
                        actionListener = HostManagerInterface.this.mClockSetupListener;
                        // Both model notifications receive the raw message ID, so the model tells
                        // the 1005–1009 variants apart by that value.
                        if (WatchfaceUtils.isNewWatchfaceSupport) {
                            WFModelManager.getInstance().onNotifyWatchFaceChanged(nMessageID);
                            WFModelManager.getInstance().onNotifyToShareViaOnWatchFaceChanged(nMessageID);
                        }
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mClockSetupListener = " + HostManagerInterface.this.mClockSetupListener);
                        break;
                    case 1309:
                        actionListener = HostManagerInterface.this.mClockPreviewUpdateListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mClockPreviewUpdateListener = " + HostManagerInterface.this.mClockPreviewUpdateListener);
                        break;
                    case 1311:
                        // This case posts nothing to mWatchfaceSettingsUpdateListener; it is only
                        // logged. The model is the sole receiver, and actionListener stays null so
                        // no common send happens.
                        WFModelManager.getInstance().onWatchfacesSettingsUpdated();
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mWatchfaceSettingsUpdateListener = " + HostManagerInterface.this.mWatchfaceSettingsUpdateListener);
                        break;
                    case 4002:
                        actionListener = HostManagerInterface.this.mSettingsSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mSettingsSetupListener = " + HostManagerInterface.this.mSettingsSetupListener);
                        break;
                    case 4003:
                    case 4004:
                        actionListener = HostManagerInterface.this.mFindMyWearableSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mFindMyWearableSetupListener = " + HostManagerInterface.this.mFindMyWearableSetupListener);
                        break;
                    case 4005:
                    case 4006:
                        // This first assignment is overwritten below by
                        // mMainActivitySetupListener, so the common send at the end goes to the
                        // main activity. The connect and connect-setup handlers are reached only
                        // through the explicit posts in this case.
                        actionListener = HostManagerInterface.this.mConnectSetupListener;
                        HostManagerInterface.getInstance().HMlogging(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mConnectSetupListener = " + HostManagerInterface.this.mConnectSetupListener);
                        if (HostManagerInterface.this.mConnectListener != null) {
                            Log.i(HostManagerInterface.TAG, "mConnectListener called");
                            Message.obtain(HostManagerInterface.this.mConnectListener, nMessageID).sendToTarget();
                        }
                        if (HostManagerInterface.this.mConnectSetupListener != null) {
                            Log.i(HostManagerInterface.TAG, "mConnectSetupListener called");
                            Message.obtain(HostManagerInterface.this.mConnectSetupListener, nMessageID).sendToTarget();
                        }
                        // For 4005 and 4006, up to three handlers receive the same what value: the
                        // connect handler, the connect-setup handler and, through the common send,
                        // the main activity handler.
                        actionListener = HostManagerInterface.this.mMainActivitySetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mMainActivitySetupListener = " + HostManagerInterface.this.mMainActivitySetupListener);
                        break;
                    case 4018:
                        actionListener = HostManagerInterface.this.mFontsSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mFontsSetupListener = " + HostManagerInterface.this.mFontsSetupListener);
                        break;
                    case 4028:
                        actionListener = HostManagerInterface.this.mLocaleChangedSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mLocaleChangedSetupListener = " + HostManagerInterface.this.mLocaleChangedSetupListener);
                        WFModelManager.getInstance().onLocaleChanged();
                        break;
                    case 4041:
                        actionListener = HostManagerInterface.this.mMainActivitySetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mMainActivitySetupListener = " + HostManagerInterface.this.mMainActivitySetupListener);
                        break;
                    // This case deliberately falls through into 4007. The apps-order request gets
                    // the same widget-preference flag and the same mMyAppsSetupListener, but the
                    // message keeps the what value 4048.
                    case 4048:
                        Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ");
                        // falls through: the apps order request also refreshes the apps list
                    case 4007:
                        actionListener = HostManagerInterface.this.mMyAppsSetupListener;
                        // The widget-changed preference is written before the message is posted.
                        // Whatever handles the message can then read the flag as already set.
                        HostManagerUtils.updateWidgetPreference(HostManagerApplication.getAppContext(), "isWidgetListChanged", true);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mMyAppsSetupListener = " + HostManagerInterface.this.mMyAppsSetupListener);
                        break;
                    case 5041:
                        actionListener = HostManagerInterface.this.mMyAppsXMLSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mLocaleChangedSetupListener = " + HostManagerInterface.this.mMyAppsXMLSetupListener);
                        break;
                    case 6100:
                    case 6102:
                    case 6125:
                    case 6132:
                    case 6133:
                    case 6136:
                    case 6139:
                    case 6145:
                    case 6146:
                    case 6147:
                    case 6149:
                        // Every eSIM ID in this list goes to one handler as an empty message. That
                        // handler must tell them apart by what alone.
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        break;
                    case 7797:
                        // 7797 is posted here directly to mOperatorInfoDataHandler. actionListener
                        // stays null, so no second send follows. The string-data variant routes
                        // the same ID to mWaitForOperatorInfoHandler instead.
                        EsimLog.d(HostManagerInterface.TAG, "mOperatorInfoDataHandler called : " + HostManagerInterface.this.mOperatorInfoDataHandler);
                        if (HostManagerInterface.this.mOperatorInfoDataHandler != null) {
                            Message.obtain(HostManagerInterface.this.mOperatorInfoDataHandler, nMessageID).sendToTarget();
                        }
                        break;
                    case 9101:
                        Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_GET_APP_ICON");
                        actionListener = HostManagerInterface.this.mGetAppIconListener;
                        break;
                    case 9102:
                        Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_GET_WIDGET_ICON");
                        actionListener = HostManagerInterface.this.mGetWidgetIconListener;
                        break;
                    case 9197:
                        actionListener = HostManagerInterface.this.mListUpdateListener;
                        Log.i(HostManagerInterface.TAG, "SetQMListUpdateRequestToApp() message ID = " + nMessageID + ", mMyAppsSetupListener = " + HostManagerInterface.this.mListUpdateListener);
                        break;
                    default:
                        break;
                }
                if (actionListener != null) {
                    Message msg = Message.obtain(actionListener, nMessageID);
                    msg.sendToTarget();
                }
            }

            @Override 
            public void sendWearableRequestToAppWithStringData(String hPackageName, int nMessageID, String data) throws RemoteException {
                Handler actionListener = null;
                Bundle bundle = new Bundle();
                // These cases work the same way as sendWearableRequestToApp, except that the
                // bundle built here is attached to the final message. Cases that put nothing in it
                // send an empty bundle, not a null one.
                switch (nMessageID) {
                    case 1001:
                        actionListener = HostManagerInterface.this.mSetDateStringListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mSetDateStringListener = " + HostManagerInterface.this.mSetDateStringListener + " data = " + data);
                        // The date string is saved to preferences even when mSetDateStringListener
                        // is null. A screen opened later can therefore read the latest value
                        // without having received the message.
                        new DigitalDateStrPreference(HostManagerApplication.getAppContext()).put("digital_date_str", data);
                        break;
                    case 1002:
                        actionListener = HostManagerInterface.this.mClockSettingsMainListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mClockSettingsMainListener = " + HostManagerInterface.this.mClockSettingsMainListener + ", data =" + data);
                        bundle.putString("pkgName", data);
                        // The model is notified and the watchface-changed broadcast is sent
                        // whatever the registration state of mClockSettingsMainListener.
                        WFModelManager.getInstance().onDetailSettingChanged(data);
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        break;
                    case 1004:
                        actionListener = HostManagerInterface.this.mClockSetupListener;
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        bundle.putString("packageName", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppwithstring() JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE data = " + data + ", mClockSetupListener = " + HostManagerInterface.this.mClockSetupListener);
                        break;
                    case 1010:
                        actionListener = HostManagerInterface.this.mSetDateStringListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mSetDateStringListener = " + HostManagerInterface.this.mSetDateStringListener + " data = " + data);
                        // Same store as 1001 but under a separate key. 1001 carries the date text
                        // and 1010 the time text, and both go to the same listener.
                        new DigitalDateStrPreference(HostManagerApplication.getAppContext()).put("digital_time_str", data);
                        break;
                    case 1501:
                        actionListener = HostManagerInterface.this.mWatchFaceUninstallListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mWatchFaceUninstallListener = " + HostManagerInterface.this.mWatchFaceUninstallListener + ", data =" + data);
                        bundle.putString("PackageName", data);
                        // The model hears of the uninstall even when no uninstall listener is
                        // registered.
                        WFModelManager.getInstance().onWatchfaceUninstallComplete(data);
                        break;
                    case 1502:
                        // Install completion only updates the model. No handler gets a message for
                        // 1502.
                        WFModelManager.getInstance().onWatchfaceInstallComplete(data);
                        break;
                    // Cases 2000, 2001 and 2005 only update the watchface model. They log
                    // mClockSetupListener but never post to it.
                    case 2000:
                        WFLog.d(HostManagerInterface.TAG, "mClockSetupListener called : " + HostManagerInterface.this.mClockSetupListener + " data: " + data);
                        WFModelManager.getInstance().onIdleWatchFaceUpdated(data);
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        break;
                    case 2001:
                        WFLog.d(HostManagerInterface.TAG, "mClockSetupListener called : " + HostManagerInterface.this.mClockSetupListener + " data: " + data);
                        WFModelManager.getInstance().onWatchFaceIconUpdatedWearable(data);
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        break;
                    case 2005:
                        WFLog.d(HostManagerInterface.TAG, "mClockSetupListener called : " + HostManagerInterface.this.mClockSetupListener + " data: " + data);
                        WFModelManager.getInstance().onNewWatchFaceListChanged(data);
                        break;
                    case 4004:
                        actionListener = HostManagerInterface.this.mFindMyWearableSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mFindMyWearableSetupListener = " + HostManagerInterface.this.mFindMyWearableSetupListener + ", data =" + data);
                        bundle.putString("RESULT", data);
                        break;
                    case 4008:
                        actionListener = HostManagerInterface.this.mSettingsSetupListener;
                        bundle.putString("AppName", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mSettingsSetupListener = " + HostManagerInterface.this.mSettingsSetupListener + " data = " + data);
                        break;
                    // actionListenerSetups is read but never used. The connections-group handler
                    // receives the common send, and mControlRemotelyFMGSetupListener gets its own
                    // copy with the same bundle.
                    case 4014: {
                        Handler actionListenerSetups = HostManagerInterface.this.mSettingsSetupListener;
                        Log.i(HostManagerInterface.TAG, "SCS::mConnectionsGroupListener set");
                        actionListener = HostManagerInterface.this.mConnectionsGroupListener;
                        Log.i(HostManagerInterface.TAG, "SCS::mConnectionsGroupListener data : " + data);
                        // After parsing, the bundle holds string values. "setting_value" and
                        // "end_progress" are read as strings and converted with Boolean.valueOf.
                        // That conversion treats anything other than a case-insensitive "true",
                        // including a missing key, as false.
                        parseMultipleData(bundle, data);
                        boolean is3GSettingValue = Boolean.valueOf(bundle.getString("setting_value")).booleanValue();
                        boolean isEndProgress = Boolean.valueOf(bundle.getString("end_progress")).booleanValue();
                        String errorCode = bundle.getString("error_code");
                        Log.i(HostManagerInterface.TAG, "mConnectionsGroupListener.handleMessage() settingValue : " + is3GSettingValue + " endProgress : " + isEndProgress + " errorCode : " + errorCode);
                        String deviceID = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
                        // The stored value is read only for the log line below. The value received
                        // from the watch always wins and is written to both preference files.
                        boolean ThreeGSettingPref = HostManagerInterface.this.getThreeGSettingValue(deviceID);
                        HostManagerInterface.getInstance().HMlogging(HostManagerInterface.TAG, "value from pref : " + ThreeGSettingPref + " value from msg : " + is3GSettingValue);
                        // The same boolean goes to two preference files. Screens reading either
                        // key stay in step with the watch.
                        SharedPreferences.Editor threeGSetting = HostManagerApplication.getAppContext().getSharedPreferences("remoteconnectionpreference", 0).edit();
                        threeGSetting.putBoolean("threeGvalueFromsettings", is3GSettingValue);
                        threeGSetting.apply();
                        SharedPreferences.Editor cRsetting = HostManagerApplication.getAppContext().getSharedPreferences("findMyDeviceControlRemotelyPref", 0).edit();
                        cRsetting.putBoolean("findMyDeviceControlRemotelyPref", is3GSettingValue);
                        cRsetting.apply();
                        // Logs the event as a transition, chosen only from the new value. A
                        // repeated "true" is still logged as "off_to_on".
                        LoggerUtil.insertLog(HostManagerApplication.getAppContext(), "G009", is3GSettingValue ? "off_to_on" : "on_to_off");
                        if (HostManagerInterface.this.mControlRemotelyFMGSetupListener != null) {
                            Log.i(HostManagerInterface.TAG, "mControlRemotelyFMGSetupListener JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE msg sent");
                            // A fresh Message is needed here because a Message can be queued only
                            // once. The same bundle instance is shared with the common send below.
                            Message msg2 = Message.obtain();
                            msg2.what = 4014;
                            msg2.setData(bundle);
                            HostManagerInterface.this.mControlRemotelyFMGSetupListener.sendMessage(msg2);
                        }
                        break;
                    }
                    case 4021:
                        actionListener = HostManagerInterface.this.mSettingsSetupListener;
                        bundle.putString("palmOver", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mSettingsSetupListener = " + HostManagerInterface.this.mSettingsSetupListener + " data = " + data);
                        break;
                    case 4022:
                        actionListener = HostManagerInterface.this.mSettingsSetupListener;
                        bundle.putString("palmSwipe", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mSettingsSetupListener = " + HostManagerInterface.this.mSettingsSetupListener + " data = " + data);
                        break;
                    case 4034:
                        actionListener = HostManagerInterface.this.mControlRemotelyFMGSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mControlRemotelyFMGSetupListener = " + actionListener + ", data =" + data);
                        bundle.putString("RESULT", data);
                        break;
                    case 4035:
                        actionListener = HostManagerInterface.this.mFindMyWearableSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mFindMyWearableSetupListener = " + actionListener + ", data =" + data);
                        break;
                    case 4049:
                        actionListener = HostManagerInterface.this.mUpsOnOffResponseListener;
                        Log.i(HostManagerInterface.TAG, "mUpsOnOffResponseListener:" + data);
                        bundle.putString("result", data);
                        break;
                    case 4051:
                        actionListener = HostManagerInterface.this.mControlRemotelyFMGSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mControlRemotelyFMGSetupListener = " + actionListener + ", data =" + data);
                        bundle.putString("RANDOM", data);
                        break;
                    // These eSIM results arrive as "key:value/key:value" text and are flattened
                    // into bundle strings. A payload without "/" reaches the handler with an empty
                    // bundle.
                    case 6104:
                    case 6134:
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID);
                        parseMultipleData(bundle, data);
                        break;
                    case 6106:
                    case 6107:
                    case 6108:
                    case 6109:
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID);
                        parseMultipleData(bundle, data);
                        break;
                    case 6111:
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        parseMultipleData(bundle, data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mESimActivationListener = " + HostManagerInterface.this.mESimActivationListener + ", data = " + data);
                        break;
                    // 6115 and 6117 reach the eSIM handler with no payload, and the data string is
                    // discarded.
                    case 6115:
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID);
                        break;
                    case 6117:
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID);
                        break;
                    case 6118:
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        parseMultipleData(bundle, data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mESimActivationListener = " + HostManagerInterface.this.mESimActivationListener + ", data = " + data);
                        break;
                    case 7051:
                        actionListener = HostManagerInterface.this.mADTCheckListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mADTCheckListener =" + HostManagerInterface.this.mADTCheckListener);
                        break;
                    // Unlike the int-only dispatcher, this route sends 7797 with a payload to
                    // mWaitForOperatorInfoHandler.
                    case 7797:
                        EsimLog.d(HostManagerInterface.TAG, "mSettingsSetupListener called : " + HostManagerInterface.this.mWaitForOperatorInfoHandler + " data: " + data);
                        actionListener = HostManagerInterface.this.mWaitForOperatorInfoHandler;
                        bundle.putString("result", data);
                        break;
                    case 7800:
                    case 7801:
                    case 7802:
                        EsimLog.d(HostManagerInterface.TAG, "mESimActivationListener called : " + HostManagerInterface.this.mESimActivationListener + " data: " + data);
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        parseMultipleData(bundle, data);
                        break;
                    case 8002:
                        actionListener = HostManagerInterface.this.mBackupRestoreListener;
                        bundle.putString("backup_items", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mBackupListener = " + HostManagerInterface.this.mBackupRestoreListener + " data = " + data);
                        break;
                    case 8004:
                        actionListener = HostManagerInterface.this.mRestoreListener;
                        bundle.putString("restore_items", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mRestoreListener = " + HostManagerInterface.this.mRestoreListener + " data = " + data);
                        break;
                    case 9001:
                    case 9003:
                        actionListener = HostManagerInterface.this.mMainPageListener;
                        bundle.putString("isInstalled", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mMainPageListener = " + HostManagerInterface.this.mMainPageListener + " data = " + data);
                        break;
                    case 9002:
                        actionListener = HostManagerInterface.this.mAppsPageListener;
                        bundle.putString("isInstalled", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mAppsPageListener = " + HostManagerInterface.this.mAppsPageListener + " data = " + data);
                        break;
                    // IDs 9900–9909 all go to mSettingListener, so it must switch on what. 9901 is
                    // the only one that stores its payload under "state" rather than "result".
                    case 9900:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9901:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("state", data);
                        break;
                    case 9902:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9903:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9904:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9905:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9906:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9907:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9909:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9910:
                        actionListener = HostManagerInterface.this.mWatchInfoUpdatedListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mWatchInfoUpdatedListener = " + actionListener + ", data =" + data);
                        bundle.putString("result", data);
                        break;
                    case 9996:
                        actionListener = HostManagerInterface.this.mWearableNumberResListener;
                        bundle.putString("wearableNumber", data);
                        NSLog.d(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData()", "message ID = " + nMessageID + ", mWearableNumberResListener = " + HostManagerInterface.this.mWearableNumberResListener + " data = " + data);
                        break;
                    case 9998:
                        actionListener = HostManagerInterface.this.mNumberSyncWearableTACListerner;
                        bundle.putString("tacCode", data);
                        NSLog.d(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData()", "message ID = " + nMessageID + ", mNumberSyncWearableTACListerner = " + HostManagerInterface.this.mNumberSyncWearableTACListerner + " data = " + data);
                        break;
                    default:
                        break;
                }
                if (actionListener != null) {
                    Message msg = Message.obtain(actionListener, nMessageID);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            // Splits "key:value/key:value" pairs into the bundle.
            private void parseMultipleData(Bundle bundle, String data) {
                String[] split;
                // The input must contain at least one "/" to be parsed at all. A single pair such
                // as "a:1" with no slash adds nothing to the bundle. For example, "a:1/b:2" yields
                // a=1 and b=2.
                if (!TextUtils.isEmpty(data) && data.contains("/") && (split = data.split("/")) != null) {
                    for (String data2 : split) {
                        // Pieces that are empty or lack a ":" are skipped quietly. Because
                        // String.split drops trailing empty strings, "x/" parses as just "x".
                        if (!TextUtils.isEmpty(data2) && data2.contains(":")) {
                            String[] datainfo = data2.split(":");
                            // Only exactly two parts are kept. "k:v:w" splits into three and is
                            // dropped, and so is "k:" because it splits into one. A later
                            // duplicate key overwrites an earlier one in the bundle.
                            if (datainfo != null && datainfo.length == 2) {
                                bundle.putString(datainfo[0], datainfo[1]);
                            }
                        }
                    }
                }
            }

            @Override 
            public void sendWearableRequestToAppWithIntData(String hPackageName, int nMessageID, int nValue) throws RemoteException {
                Handler actionListener = null;
                Bundle bundle = new Bundle();
                // Dispatch by ID on an int payload. 4002 and 4016 are kept separate although both
                // log "mConnectSetupListener". 4002 goes to the settings handler with
                // "wakeupvalue", 4016 to find-my-wearable with "callState".
                if (nMessageID != 4002) {
                    if (nMessageID == 4016) {
                        actionListener = HostManagerInterface.this.mFindMyWearableSetupListener;
                        bundle.putInt("callState", nValue);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithIntData() message ID = " + nMessageID + ", mConnectSetupListener = " + actionListener);
                    } else if (nMessageID != 4025) {
                        if (nMessageID != 4026) {
                            if (nMessageID != 4044) {
                                if (nMessageID != 6131) {
                                    // For 6131, 6151 and 6154 the handler is assigned only when it
                                    // is non-null. Other unlisted IDs leave actionListener null,
                                    // and nothing is sent.
                                    if ((nMessageID == 6151 || nMessageID == 6154) && HostManagerInterface.this.mESimActivationListener != null) {
                                        actionListener = HostManagerInterface.this.mESimActivationListener;
                                        bundle.putInt("result", nValue);
                                    }
                                } else if (HostManagerInterface.this.mESimActivationListener != null) {
                                    actionListener = HostManagerInterface.this.mESimActivationListener;
                                    bundle.putInt("gear_battery_level", nValue);
                                }
                            } else {
                                Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = :" + nValue);
                                actionListener = HostManagerInterface.this.mMainActivitySetupListener;
                                bundle.putInt("progress_value", nValue);
                            }
                        } else {
                            // When the settings handler is missing, only the log line runs and no
                            // message goes out.
                            if (HostManagerInterface.this.mSettingsSetupListener != null) {
                                actionListener = HostManagerInterface.this.mSettingsSetupListener;
                                bundle.putInt("state", nValue);
                            }
                            Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE");
                        }
                    } else {
                        Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE = :" + nValue);
                        // A nonzero state closes the "MainInfoActivity" stack before the UPS
                        // handler is notified. A zero state leaves activities open.
                        if (nValue != 0) {
                            ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                        }
                        actionListener = HostManagerInterface.this.mUPSHandlerListener;
                        bundle.putInt("state", nValue);
                    }
                } else {
                    Log.i(HostManagerInterface.TAG, "Interface");
                    actionListener = HostManagerInterface.this.mSettingsSetupListener;
                    bundle.putInt("wakeupvalue", nValue);
                    Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mConnectSetupListener = " + HostManagerInterface.this.mSettingsSetupListener);
                }
                if (actionListener != null) {
                    Message msg = Message.obtain(actionListener, nMessageID);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            @Override 
            public void sendCMDeviceScanResultToApp(String deviceName, String btMac, String pairedState, String extra) {
                StringBuilder sb = new StringBuilder();
                sb.append("Device Found! sendCMDeviceScanResultToApp() deviceName = ");
                sb.append(deviceName);
                sb.append(" btMac = ");
                sb.append(btMac);
                sb.append(" pairedState = ");
                sb.append(pairedState);
                sb.append(" extra = ");
                sb.append(extra);
                Log.i(HostManagerInterface.TAG, sb.toString());
                Bundle data = new Bundle();
                data.putString("deviceName", deviceName);
                data.putString("mac", btMac);
                data.putString("pairedState", pairedState);
                data.putString("extra", extra);
                Handler handler = HostManagerInterface.this.mCMDeviceScanResultSetupListener;
                if (handler != null) {
                    // Scan results use what 3000, and scan-finished uses 3001 with no data.
                    Message msg = Message.obtain(handler, 3000);
                    msg.setData(data);
                    msg.sendToTarget();
                }
            }

            @Override 
            public void sendCMBondStateChangedToApp(String btAddress, int type, int state) {
                HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
                String str = HostManagerInterface.TAG;
                hostManagerInterface.HMlogging(str, "CMListener::sendCMBondStateChangedToApp() BTAddress = " + btAddress + "type = " + type + " state = " + state);
                Bundle data = new Bundle();
                data.putString("BTAddress", btAddress);
                data.putInt("type", type);
                data.putInt("state", state);
                sendCMBountStateToApp(HostManagerInterface.this.mCMBondStateChangedSetupListener, data);
                sendCMBountStateToApp(HostManagerInterface.this.mCMBondStateChangedSetupListener2, data);
            }

            private void sendCMBountStateToApp(Handler handler, Bundle data) {
                if (handler != null) {
                    // Both bond-state handlers get what 100 with the same bundle instance. A
                    // separate Message is obtained for each.
                    Message msg = Message.obtain(handler, 100);
                    msg.setData(data);
                    msg.sendToTarget();
                }
            }

            @Override 
            public void sendCMScanFinishedToApp(String deviceName) {
                Log.i(HostManagerInterface.TAG, "sendCMScanFinishedToApp()");
                Handler handler = HostManagerInterface.this.mCMScanFinishedSetupListener;
                if (handler != null) {
                    Message.obtain(handler, 3001).sendToTarget();
                }
            }

            @Override 
            public void onWatchFaceListUpdated(List<ClocksSetup> clocksSetUp) throws RemoteException {
                // The list is cast to ArrayList before being handed to the model.
                WFModelManager.getInstance().onWatchFaceListUpdated((ArrayList) clocksSetUp);
            }

            @Override 
            public void onWatchFaceOrderListUpdated(List<ClocksOrderSetup> clocksOrderSetup) throws RemoteException {
                WFModelManager.getInstance().onWatchFaceOrderListUpdated((ArrayList) clocksOrderSetup);
            }

            @Override 
            public void onDBAndResultXMLUpdated() throws RemoteException {
                WFModelManager.getInstance().onDBAndResultXMLUpdated();
            }

            @Override 
            public void onScreenshotReceived(byte[] buf) throws RemoteException {
                WFLog.d(HostManagerInterface.TAG, "onScreenshotReceived() : ");
                // The screenshot bytes are passed to the model unchanged.
                WFModelManager.getInstance().onScreenshotReceived(buf);
            }

            @Override 
            public void on3rdWatchFaceStylizeItemReceived(String destinationUri) throws RemoteException {
                WFLog.d(HostManagerInterface.TAG, "on3rdWatchFaceStylizeItemReceived() : " + destinationUri);
                WFModelManager.getInstance().on3rdWatchFaceStylizeItemReceived(destinationUri);
            }

            @Override 
            public void sendMultipleUninstallResult(String[] successList, String[] failureList) throws RemoteException {
                if (HostManagerInterface.this.mUninstallListener != null) {
                    // Multiple uninstall results go out under what 9201 with both arrays, either
                    // of which may be null.
                    Message msg = Message.obtain(HostManagerInterface.this.mUninstallListener, 9201);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("successList", successList);
                    bundle.putStringArray("failureList", failureList);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            @Override 
            public void sendStubAppInstallResult(String packageName, int result, int progress, int from_where) throws RemoteException {
                if (HostManagerInterface.this.mInstallListener != null) {
                    // Stub app install progress uses what 9200. The result is stored under
                    // "state".
                    Message msg = Message.obtain(HostManagerInterface.this.mInstallListener, 9200);
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", packageName);
                    bundle.putInt("state", result);
                    bundle.putInt("progress", progress);
                    bundle.putInt("from_where", from_where);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            @Override 
            public void onReportDiagnosticInfo(boolean strErrorLog) {
                Log.i(HostManagerInterface.TAG, "onReportDiagnosticInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mReportDiagnosticListener != null) {
                    // The diagnostic flag is sent under "ErrorLog" with what 5062.
                    Message msg = Message.obtain(HostManagerInterface.this.mReportDiagnosticListener, 5062);
                    Bundle args = new Bundle();
                    args.putBoolean("ErrorLog", strErrorLog);
                    Log.i(HostManagerInterface.TAG, "mReportDiagnosticListener");
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSmartManagerSetupListener is null, can't call setInstallingState()");
            }

            @Override 
            public void onGetWearableStatus(List<DeviceInfo> deviceInfos) throws RemoteException {
            }

            @Override 
            public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) {
                Log.i(HostManagerInterface.TAG, "onWearableStatusInfo() called from HostManager backend app");
                // The same status object goes to up to two handlers with the same what 5035. Each
                // handler gets its own Message and Bundle, because a Message can be queued only
                // once.
                if (HostManagerInterface.this.mSettingsSetupListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mSettingsSetupListener, 5035);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableStorageInfo", wearableStatusInfo);
                    msg.setData(args);
                    msg.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mSettingsSetupListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerInfoListener != null) {
                    Message msg2 = Message.obtain(HostManagerInterface.this.mSmartManagerInfoListener, 5035);
                    Bundle args2 = new Bundle();
                    args2.putParcelable("WearableStorageInfo", wearableStatusInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                    msg2.setData(args2);
                    msg2.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener is null, can't call setInstallingState()");
            }

            @Override 
            public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryUsageInfo) {
                Log.i(HostManagerInterface.TAG, "onWearableBatteryUsageInfo() called from HostManager backend app");
                // The battery usage info fans out to up to four handlers, all with what 5049 and
                // the key "WearableBatteryUsageInfo". Each handler is checked on its own, so a
                // missing one does not stop the others.
                if (HostManagerInterface.this.mBatteryUsageSetupListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mBatteryUsageSetupListener, 5049);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                    Log.i(HostManagerInterface.TAG, "mBatteryUsageSetupListener");
                    msg.setData(args);
                    msg.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mBatteryUsageSetupListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerBatteryListener != null) {
                    Message msg2 = Message.obtain(HostManagerInterface.this.mSmartManagerBatteryListener, 5049);
                    Bundle args2 = new Bundle();
                    args2.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerBatteryListener");
                    msg2.setData(args2);
                    msg2.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mSmartManagerBatteryListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerBatteryDetailListener != null) {
                    Message msg3 = Message.obtain(HostManagerInterface.this.mSmartManagerBatteryDetailListener, 5049);
                    Bundle args3 = new Bundle();
                    args3.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerBatteryDetailListener");
                    msg3.setData(args3);
                    msg3.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mSmartManagerBatteryDetailListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerInfoListener != null) {
                    Message msg4 = Message.obtain(HostManagerInterface.this.mSmartManagerInfoListener, 5049);
                    Bundle args4 = new Bundle();
                    args4.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener");
                    msg4.setData(args4);
                    msg4.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener is null, can't call setInstallingState()");
            }

            @Override 
            public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation batteryCardBatteryInfo) {
                Log.i(HostManagerInterface.TAG, "onBatteryCardBatteryUsageInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mBatteryCardInfoListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mBatteryCardInfoListener, 7770);
                    Bundle args = new Bundle();
                    // The battery card reuses the key "WearableBatteryUsageInfo" but holds a
                    // different parcelable type, so readers must unparcel it as
                    // BatteryCardBatteryInformation.
                    args.putParcelable("WearableBatteryUsageInfo", batteryCardBatteryInfo);
                    Log.i(HostManagerInterface.TAG, "onBatteryCardBatteryUsageInfo");
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mBatteryCardInfoListener is null, can't call setInstallingState()");
            }

            @Override 
            public void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamUsageInfo) {
                Log.i(HostManagerInterface.TAG, "onWearableRamUsageInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mRamUsageSetupListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mRamUsageSetupListener, 5051);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableRamUsageInfo", wearableRamUsageInfo);
                    Log.i(HostManagerInterface.TAG, "onWearableRamUsageInfo");
                    msg.setData(args);
                    msg.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mRamUsageSetupListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerInfoListener != null) {
                    Message msg2 = Message.obtain(HostManagerInterface.this.mSmartManagerInfoListener, 5051);
                    Bundle args2 = new Bundle();
                    args2.putParcelable("WearableRamUsageInfo", wearableRamUsageInfo);
                    Log.i(HostManagerInterface.TAG, "onWearableRamUsageInfo mSmartManagerInfoListener");
                    msg2.setData(args2);
                    msg2.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener is null, can't call setInstallingState()");
            }

            @Override 
            public void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) {
                // Cleaned-RAM results use what 5053 and go only to mRamCleanedListener, not to the
                // smart-manager info handler.
                Log.i(HostManagerInterface.TAG, "onWearableRamUsageInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mRamCleanedListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mRamCleanedListener, 5053);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableRamCleanedInfo", wearableRamCleanedInfo);
                    Log.i(HostManagerInterface.TAG, "onWearableRamUsageInfo");
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mRamCleanedListener is null, can't call setInstallingState()");
            }

            @Override 
            public void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) {
                Log.i(HostManagerInterface.TAG, "onWearableSmartManagerInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mSmartManagerSetupListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mSmartManagerSetupListener, 5052);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableSmartManagerInfo", wearableSmartManagerInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerSetupListener");
                    msg.setData(args);
                    msg.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mSmartManagerSetupListener is null, can't call setInstallingState()");
                }
                // Setup info goes to the setup handler and also to the info handler, both with
                // what 5052.
                if (HostManagerInterface.this.mSmartManagerInfoListener != null) {
                    Message msg2 = Message.obtain(HostManagerInterface.this.mSmartManagerInfoListener, 5052);
                    Bundle args2 = new Bundle();
                    args2.putParcelable("WearableSmartManagerInfo", wearableSmartManagerInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener");
                    msg2.setData(args2);
                    msg2.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener is null, can't call setInstallingState()");
            }

            @Override 
            public void onWearablePackageSizeApp(String packageName, String packageSize) {
                Log.i(HostManagerInterface.TAG, "onWearablePackageSizeApp() called from HostManager backend app");
                // Unlike the other smart-manager fan-outs, this is either-or. When the battery
                // usage handler exists, the info handler gets nothing.
                if (HostManagerInterface.this.mBatteryUsageSetupListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mBatteryUsageSetupListener, 5054);
                    Bundle args = new Bundle();
                    args.putString("packageName", packageName);
                    args.putString("packageSize", packageSize);
                    Log.i(HostManagerInterface.TAG, "onWearablePackageSizeApp");
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                } else if (HostManagerInterface.this.mSmartManagerInfoListener != null) {
                    Message msg2 = Message.obtain(HostManagerInterface.this.mSmartManagerInfoListener, 5054);
                    Bundle args2 = new Bundle();
                    args2.putString("packageName", packageName);
                    args2.putString("packageSize", packageSize);
                    Log.i(HostManagerInterface.TAG, "onWearablePackageSizeApp");
                    msg2.setData(args2);
                    msg2.sendToTarget();
                    return;
                } else {
                    Log.i(HostManagerInterface.TAG, "mBatteryUsageSetupListener and mSmartManagerInfoListener is null, can't call setInstallingState()");
                }
            }

            @Override 
            public void onSOSRquestUpdated(String requestId, boolean isInit, boolean strValue) {
                Log.i(HostManagerInterface.TAG, "onSOSRquestUpdated() called from HostManager backend app");
                if (HostManagerInterface.this.mSOSRequestUpdatedListener != null) {
                    // Both branches assign msg, so it is never null when used below.
                    Message msg = null;
                    // isInit chooses the what code: 5070 for the initial value and 5072 for fall
                    // detection, 5071 and 5073 for later updates. isInit is also put in the
                    // bundle.
                    if (isInit) {
                        msg = Message.obtain(HostManagerInterface.this.mSOSRequestUpdatedListener, 5070);
                    } else {
                        msg = Message.obtain(HostManagerInterface.this.mSOSRequestUpdatedListener, 5071);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInit", isInit);
                    bundle.putString("requestId", requestId);
                    bundle.putBoolean("value", strValue);
                    Log.i(HostManagerInterface.TAG, "mSOSRquestUpdatedListener : requestId=" + requestId + " isInit=" + isInit + " value=" + strValue);
                    msg.setData(bundle);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSOSRquestUpdatedListener is null, can't call");
            }

            @Override
            public void onFallDetectionUpdated(String requestId, boolean isInit, boolean value) {
                Log.i(HostManagerInterface.TAG, "onFallDetectionUpdated() called from HostManager backend app");
                if (HostManagerInterface.this.mFallDetectionUpdatedListener != null) {
                    Message msg = null;
                    if (isInit) {
                        msg = Message.obtain(HostManagerInterface.this.mFallDetectionUpdatedListener, 5072);
                    } else {
                        msg = Message.obtain(HostManagerInterface.this.mFallDetectionUpdatedListener, 5073);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInit", isInit);
                    bundle.putString("requestId", requestId);
                    bundle.putBoolean("value", value);
                    Log.i(HostManagerInterface.TAG, "mFallDetectionUpdatedListener : requestId=" + requestId + " isInit=" + isInit + " value=" + value);
                    msg.setData(bundle);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mFallDetectionUpdatedListener is null, can't call");
            }

            @Override 
            public void sendSOSContactsPrefToApp(List<String> sosContactsName, List<String> sosContactsNumber, List<String> sosContactsID) {
                Log.i(HostManagerInterface.TAG, "sendSOSContactsPrefToApp" + sosContactsName + " " + sosContactsNumber);
                if (sosContactsName != null && sosContactsNumber != null && sosContactsID != null) {
                    Log.i(HostManagerInterface.TAG, "sosContactsList size is: " + sosContactsName.size() + " , " + sosContactsNumber.size());
                } else {
                    Log.i(HostManagerInterface.TAG, "sosContactsList is null");
                }
                Bundle bundle = new Bundle();
                // The lists are cast to ArrayList for the bundle. A null list is put as null, and
                // the sizes are logged only when all three lists are present.
                bundle.putStringArrayList("sosname", (ArrayList) sosContactsName);
                bundle.putStringArrayList("sosnumber", (ArrayList) sosContactsNumber);
                bundle.putStringArrayList("soscontactid", (ArrayList) sosContactsID);
                String str = HostManagerInterface.TAG;
                Log.i(str, "mSOSContactsListListener = " + HostManagerInterface.this.mSOSContactsListListener);
                if (HostManagerInterface.this.mSOSContactsListListener != null) {
                    Log.i(HostManagerInterface.TAG, "sending sosContactsList");
                    // No what is set, so the message arrives with what 0. The handler must tell it
                    // apart by its data.
                    Message msg = Message.obtain(HostManagerInterface.this.mSOSContactsListListener);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            @Override 
            public void onSpecialAppInstallStatus(Bundle appStatus) throws RemoteException {
            }

            @Override 
            public void sendConnectionMessageToApp(String strDeviceId, String strDeviceName, int result, int request, int networkType, String hostDeviceId, String hfpAddr, String info) throws RemoteException {
            }

            @Override 
            public void reservedListener01() {
            }

            @Override 
            public void onSHealthSupportInfo(Bundle shealthList) throws RemoteException {
            }

            @Override 
            public void onAppSyncInfo(boolean openWebStore) throws RemoteException {
                Log.i(HostManagerInterface.TAG, " onAppSyncInfo() openwebStore:" + openWebStore);
                if (HostManagerInterface.this.syncAppsyncCompletedInfoListener != null) {
                    Log.i(HostManagerInterface.TAG, " onAppSyncInfo() listener PRESENT");
                    // Each sync callback uses its own what code on its own handler: 101 for app
                    // sync, 100 for apps-for-you and watchface, 102 for installs. The payload
                    // rides in obj, not in a bundle.
                    Message msg = HostManagerInterface.this.syncAppsyncCompletedInfoListener.obtainMessage(101, Boolean.valueOf(openWebStore));
                    HostManagerInterface.this.syncAppsyncCompletedInfoListener.sendMessage(msg);
                    return;
                }
                Log.i(HostManagerInterface.TAG, " onAppSyncInfo() listener NULL");
            }

            @Override 
            public void onUpdateBadgeRecevied(int count, String strResult) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onUpdateBadgeRecevied : [Count:" + count + "]result:" + strResult + "]");
                if (HostManagerInterface.this.mUpdateBadgeHandler != null) {
                    // The badge count rides in obj as an Integer with what 0, and no bundle is
                    // attached.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = Integer.valueOf(count);
                    if (HostManagerInterface.this.mUpdateBadgeHandler != null) {
                        HostManagerInterface.this.mUpdateBadgeHandler.sendMessage(msg);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallHandler is null");
                    }
                }
            }

            @Override 
            public void onGearAppsForYouInfo(boolean strResult) throws RemoteException {
                Log.i(HostManagerInterface.TAG, " onGearAppsForYouInfo() refresh:" + strResult);
                if (HostManagerInterface.this.syncGearAppsForYouInfoListener != null) {
                    Log.i(HostManagerInterface.TAG, " onGearAppsForYouInfo() listener PRESENT");
                    Message msg = HostManagerInterface.this.syncGearAppsForYouInfoListener.obtainMessage(100, Boolean.valueOf(strResult));
                    HostManagerInterface.this.syncGearAppsForYouInfoListener.sendMessage(msg);
                    return;
                }
                Log.i(HostManagerInterface.TAG, " onGearAppsForYouInfo() listener NULL");
            }

            @Override 
            public void onGearAppsInstall(String installedPackageName) throws RemoteException {
                Log.i(HostManagerInterface.TAG, " onGearAppsInstall() installedPackageName:" + installedPackageName);
                if (HostManagerInterface.this.syncAppSuggestion != null) {
                    Log.i(HostManagerInterface.TAG, " onGearAppsInstall() listener PRESENT");
                    Message msg = HostManagerInterface.this.syncAppSuggestion.obtainMessage(102, installedPackageName);
                    HostManagerInterface.this.syncAppSuggestion.sendMessage(msg);
                    return;
                }
                Log.i(HostManagerInterface.TAG, " onGearAppsInstall() listener NULL");
            }

            @Override 
            public void onGearWatchFaceInfo(boolean strResult) throws RemoteException {
                Log.i(HostManagerInterface.TAG, " onGearWatchFaceInfo() refresh:" + strResult);
                if (HostManagerInterface.this.syncGearWatchFaceInfoListener != null) {
                    Log.i(HostManagerInterface.TAG, " onGearWatchFaceInfo() listener PRESENT");
                    Message msg = HostManagerInterface.this.syncGearWatchFaceInfoListener.obtainMessage(100, Boolean.valueOf(strResult));
                    HostManagerInterface.this.syncGearWatchFaceInfoListener.sendMessage(msg);
                } else {
                    Log.i(HostManagerInterface.TAG, " onGearWatchFaceInfo() listener NULL");
                }
                // The model's promotion refresh runs whether or not the listener is registered.
                WFModelManager.getInstance().onWatchFacePromotionUpdated();
            }

            @Override 
            public void onUpdateFOTABadgeCount(int badgeCount) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onUpdateFOTABadgeCount : [badgeCount:" + badgeCount + "]");
                if (HostManagerInterface.this.mUpdateFOTABadgeCountHandler != null) {
                    Message msg = Message.obtain();
                    // FOTA badge uses the same shape as the app badge: what 0 with the count in
                    // obj.
                    msg.what = 0;
                    msg.obj = Integer.valueOf(badgeCount);
                    HostManagerInterface.this.mUpdateFOTABadgeCountHandler.sendMessage(msg);
                }
            }

            @Override 
            public int getUsingModileNetworkStatus() throws RemoteException {
                return HostManagerUtils.getUsingModileNetworkStatus(HostManagerApplication.getAppContext());
            }

            @Override
            public void onCloudBNRInfo(List<CloudBackupInfo> cloudBackupInfoList, CloudBackupInfo cloudBackupDetail) {
                Log.i(HostManagerInterface.TAG, "onCloudBNRInfo mRestoreHandler : " + HostManagerInterface.this.mRestoreHandler);
                if (HostManagerInterface.this.mRestoreHandler != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mRestoreHandler);
                    msg.what = 4100;
                    Bundle bundle = new Bundle();
                    // The list is copied into a new ArrayList so it can go into the bundle as a
                    // parcelable list.
                    bundle.putParcelableArrayList("list", new ArrayList<>(cloudBackupInfoList));
                    bundle.putParcelable("backupToRestore", cloudBackupDetail);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            @Override
            public void onCloudBNRFinished(int bnrUnexpectedEnd, boolean isTransferResult, int transferPercent) {
                Log.i(HostManagerInterface.TAG, "onCloudBNRFinished");
                if (HostManagerInterface.this.mRestoreHandler != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mRestoreHandler);
                    // Completion is posted as what 2 with no data. The finish parameters are not
                    // forwarded.
                    msg.what = 2;
                    msg.sendToTarget();
                }
            }

            @Override
            public void sendOperatorInfoToAppForTest(GetOperatorInfoResponse ESInfo) {
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "sendOperatorInfoToAppForTest() - mESimActivationListener is null.");
                    return;
                }
                Log.i(HostManagerInterface.TAG, "sendOperatorInfoToAppForTest() - result : " + ESInfo.getResult() + " / resultCode : " + ESInfo.getResultCode());
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6101);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putBoolean("es_support", ESInfo.getEsSupport());
                bundle.putBoolean("online_support", ESInfo.getOnlineSupport());
                bundle.putBoolean("qr_support", ESInfo.getQrSupport());
                bundle.putBoolean("offline_support", ESInfo.getOfflineSupport());
                bundle.putBoolean("result_callfork_status", ESInfo.getCallforking());
                bundle.putBoolean("extendedAuth_support", ESInfo.getExtendedAuthSupport());
                // The endpoint list is attached only when both the ES and online flags are set and
                // it has more than one entry. A one-element list is left out, just like a null
                // one.
                if (ESInfo.getEsSupport() && ESInfo.getOnlineSupport()) {
                    ArrayList esAddressArr = ESInfo.getESAddress();
                    if (esAddressArr != null && esAddressArr.size() > 1) {
                        Log.i(HostManagerInterface.TAG, "sendOperatorInfoToAppForTest() - esAddress : " + esAddressArr + ", esAddress.size() : " + esAddressArr.size());
                        bundle.putStringArrayList("es_address", ESInfo.getESAddress());
                    } else {
                        Log.i(HostManagerInterface.TAG, "sendOperatorInfoToAppForTest() - esAddress is null or size invalid");
                    }
                }
                msg.setData(bundle);
                Log.i(HostManagerInterface.TAG, "bundle: " + bundle.toString());
                msg.sendToTarget();
            }

            @Override
            public void sendOperatorInfoToApp(SetOperatorInfoResponse ESInfo, int gearType) {
                Log.i(HostManagerInterface.TAG, "sendOperatorInfoToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6101);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putBoolean("es_support", ESInfo.getEsSupport());
                bundle.putBoolean("online_support", ESInfo.getOnlineSupport());
                bundle.putBoolean("qr_support", ESInfo.getQrSupport());
                bundle.putBoolean("offline_support", ESInfo.getOfflineSupport());
                bundle.putBoolean("result_callfork_status", ESInfo.getCallforking());
                bundle.putBoolean("extendedAuth_support", ESInfo.getExtendedAuthSupport());
                bundle.putInt("supported_Gear", gearType);
                bundle.putString("operator_name", ESInfo.getOperatorName());
                // Same rule as the test variant: es_address needs both support flags and a size
                // above 1. This response also adds the gear type and operator name.
                if (ESInfo.getEsSupport() && ESInfo.getOnlineSupport()) {
                    ArrayList<String> esAddressArr = ESInfo.getESAddress();
                    if (esAddressArr != null && esAddressArr.size() > 1) {
                        bundle.putStringArrayList("es_address", ESInfo.getESAddress());
                    }
                }
                msg.setData(bundle);
                msg.sendToTarget();
            }

            @Override
            public void sendStartSubscriptionToApp(StartSubscriptionResponse ESInfo) {
                Log.i(HostManagerInterface.TAG, "sendStartSubscriptionToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                // Start and change subscription share what 6103 and the same bundle keys. The eSIM
                // handler cannot tell them apart from the message alone.
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6103);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putString("methodType", ESInfo.getMethodtype());
                bundle.putString("url", ESInfo.getURL());
                bundle.putParcelableArrayList("headers", ESInfo.getHeaders());
                bundle.putString("body", ESInfo.getBody());
                bundle.putParcelableArrayList("cookies", ESInfo.getCookies());
                msg.setData(bundle);
                msg.sendToTarget();
            }

            @Override
            public void sendChangeSubscriptionToApp(ChangeSubscriptionResponse ESInfo) {
                Log.i(HostManagerInterface.TAG, "sendChangeSubscriptionToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6103);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putString("methodType", ESInfo.getMethodtype());
                bundle.putString("url", ESInfo.getURL());
                bundle.putParcelableArrayList("headers", ESInfo.getHeaders());
                bundle.putString("body", ESInfo.getBody());
                bundle.putParcelableArrayList("cookies", ESInfo.getCookies());
                msg.setData(bundle);
                msg.sendToTarget();
            }

            @Override
            public void sendServiceStatusToApp(CheckServiceStatusResponse ESInfo) {
                Log.i(HostManagerInterface.TAG, "sendServiceStatusToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                // Service status uses 6105 and adds "check_service_data" on top of the common
                // request fields.
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6105);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putParcelableArrayList("check_service_data", ESInfo.getCheckServiceDataList());
                bundle.putString("methodType", ESInfo.getMethodtype());
                bundle.putString("url", ESInfo.getURL());
                bundle.putParcelableArrayList("headers", ESInfo.getHeaders());
                bundle.putString("body", ESInfo.getBody());
                bundle.putParcelableArrayList("cookies", ESInfo.getCookies());
                msg.setData(bundle);
                msg.sendToTarget();
            }

            @Override
            public void sendCheckEligibleOnlyToApp(CheckEligibleOnlyResponse ESInfo) {
                Log.i(HostManagerInterface.TAG, " sendCheckEligibleOnlyToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6126);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putString("methodType", ESInfo.getMethodtype());
                bundle.putString("url", ESInfo.getURL());
                bundle.putParcelableArrayList("headers", ESInfo.getHeaders());
                bundle.putString("body", ESInfo.getBody());
                bundle.putParcelableArrayList("cookies", ESInfo.getCookies());
                msg.setData(bundle);
                msg.sendToTarget();
            }

            @Override
            public void sendRefreshPushTokenResponseToApp(RefreshPushTokenResponse ESInfo) {
                Log.i(HostManagerInterface.TAG, " sendRefreshPushTokenResponseToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                // Push-token refresh uses 6144 and adds "es_err_code".
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6144);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putString("methodType", ESInfo.getMethodtype());
                bundle.putString("url", ESInfo.getURL());
                bundle.putParcelableArrayList("headers", ESInfo.getHeaders());
                bundle.putString("body", ESInfo.getBody());
                bundle.putParcelableArrayList("cookies", ESInfo.getCookies());
                bundle.putString("es_err_code", ESInfo.getErrCode());
                msg.setData(bundle);
                msg.sendToTarget();
            }

            @Override
            public void setWidgetStressValue(String isWidgetStressPresent) {
                Log.i(HostManagerInterface.TAG, " setWidgetStressValue() isWidgetStressPresent: " + isWidgetStressPresent);
                // The flag is stored as the raw string from the backend and is not parsed into a
                // boolean.
                HostManagerUtils.putPrefString(HostManagerApplication.getAppContext(), "widgets_app_pref", "is_stress_widget", isWidgetStressPresent);
            }

            @Override
            public void sendUpdateForWidgetsMenu(boolean value) {
                Log.i(HostManagerInterface.TAG, " sendUpdateForWidgetsMenu() value: " + value);
                if (HostManagerInterface.this.mWidgetVisibilityUpdateHandler != null) {
                    // Visibility is signalled only by what: 1 means show and 0 means hide. No data
                    // is attached.
                    if (value) {
                        HostManagerInterface.this.mWidgetVisibilityUpdateHandler.sendEmptyMessage(1);
                    } else {
                        HostManagerInterface.this.mWidgetVisibilityUpdateHandler.sendEmptyMessage(0);
                    }
                } else {
                    Log.i(HostManagerInterface.TAG, "mWidgetVisibilityUpdateHandler is null!!");
                }
            }

            @Override
            public void sendSimChangeEventToApp() {
                Log.i(HostManagerInterface.TAG, "sendSimChangeEventToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                // A SIM change carries no data, just what 6129 on the eSIM handler.
                Message.obtain(HostManagerInterface.this.mESimActivationListener, 6129).sendToTarget();
            }

            @Override
            public void updateStoreBannerDataset(StoreBannerPromotionWrapper wrapper) {
                if (HostManagerInterface.this.mStoreBannerDataListeners == null) {
                    Log.i(HostManagerInterface.TAG, "updateStoreBannerDataset: list null");
                    return;
                }
                // Every registered callback is called directly on the binder thread, not through a
                // handler. Callbacks must therefore do their own thread switching. A null list is
                // logged, and an empty list does nothing.
                for (Iterator iterator = HostManagerInterface.this.mStoreBannerDataListeners.iterator(); iterator.hasNext();) {
                    ContentFeedHelper.DataCallback callback = (ContentFeedHelper.DataCallback) iterator.next();
                    // Store banners always pass dataType 0.
                    callback.updateDataset(wrapper, 0);
                }
            }

            @Override
            public void updateWatchStyleDataset(List<WatchStylePromotionWrapper> data, int dataType) {
                if (HostManagerInterface.this.mWatchStyleDataListeners == null) {
                    Log.i(HostManagerInterface.TAG, "updateStoreBannerDataset: list null");
                    return;
                }
                // The dataType from the backend is passed through unchanged to each callback.
                for (Iterator iterator = HostManagerInterface.this.mWatchStyleDataListeners.iterator(); iterator.hasNext();) {
                    ContentFeedHelper.DataCallback callback = (ContentFeedHelper.DataCallback) iterator.next();
                    callback.updateDataset(data, dataType);
                }
            }

            @Override
            public void updateAppCategoryDataset(List<WatchStylePromotionWrapper> data, int dataType) {
                if (HostManagerInterface.this.mAppCategoryDataListeners == null) {
                    Log.i(HostManagerInterface.TAG, "updateStoreBannerDataset: list null");
                    return;
                }
                for (Iterator iterator = HostManagerInterface.this.mAppCategoryDataListeners.iterator(); iterator.hasNext();) {
                    ContentFeedHelper.DataCallback callback = (ContentFeedHelper.DataCallback) iterator.next();
                    callback.updateDataset(data, dataType);
                }
            }
        };
}
