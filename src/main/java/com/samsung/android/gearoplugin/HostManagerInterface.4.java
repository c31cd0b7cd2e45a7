package com.samsung.android.gearoplugin;
import android.os.Handler;
import android.os.RemoteException;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * Facade over the remote host manager (mIUHostManager, inherited): setters forward setup lists to
 * it, and listener fields keep one Handler per event kind, so registering again replaces the
 * previous Handler rather than adding a second.
 */
public class HostManagerInterface extends BaseHostManagerInterface {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG;
    private Handler mADTCheckListener;
    private Handler mAppsPageListener;
    private Handler mBatteryCardInfoListener;
    private Handler mBatteryUsageSetupListener;
    private Handler mCMDeviceScanResultSetupListener;
    private Handler mCMScanFinishedSetupListener;
    private Handler mClockPreviewUpdateListener;
    private Handler mClockSettingsMainListener;
    private Handler mClockSetupListener;
    private Handler mConnectListener;
    private Handler mConnectSetupListener;
    private Handler mConnectionsGroupListener;
    private Handler mControlRemotelyFMGSetupListener;
    private Handler mFallDetectionUpdatedListener;
    private Handler mFindMyWearableSetupListener;
    private Handler mFontsSetupListener;
    private Handler mGetAppIconListener;
    private Handler mGetWidgetIconListener;
    private Handler mIMESetupListener;
    private Handler mListUpdateListener;
    private Handler mLocaleChangedSetupListener;
    private Handler mMainPageListener;
    private Handler mMyAppsSetupListener;
    private Handler mMyAppsXMLSetupListener;
    private Handler mNumberSyncSetupResListener;
    private Handler mNumberSyncWearableTACListerner;
    private Handler mOperatorInfoDataHandler;
    private Handler mRamCleanedListener;
    private Handler mRamUsageSetupListener;
    private Handler mReportDiagnosticListener;
    private Handler mSOSRequestUpdatedListener;
    private Handler mSetDateStringListener;
    private Handler mSettingsSetupListener;
    private Handler mSmartManagerBatteryDetailListener;
    private Handler mSmartManagerBatteryListener;
    private Handler mSmartManagerInfoListener;
    private Handler mSmartManagerSetupListener;
    private Handler mWatchFaceUninstallListener;
    private Handler mWatchfaceSettingsUpdateListener;
    private Handler mWearableNumberResListener;

    public void setClocksSetup(String siapServiceId, ArrayList<ClocksSetup> clockList, String clockProviderList, boolean clockActivate) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setClocksSetup()" );
            // If mIUHostManager is null this throws NullPointerException, which is caught below,
            // so the call silently does nothing and sendJSONDataFromApp is skipped as well.
            mIUHostManager.setClocksSetup(siapServiceId, clockList, clockProviderList);
            // The JSON message with code 1302 goes out only when clockActivate is false; when it
            // is true the provider list reaches the host only through setClocksSetup above.
            // Flipping this test changes which path delivers clockProviderList.
            if(!clockActivate)
            sendJSONDataFromApp(siapServiceId, 1302, clockProviderList);
        } catch (RemoteException e) {
            // Remote failures are only printed; the caller gets no signal that the setup was not
            // applied.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-list overload; forwards to the remote setClocksOrderSetup without any null check on
     * the manager, so a missing manager surfaces only as a caught NullPointerException.
     */
    public void setClocksOrderSetup(String siapServiceId, ArrayList<ClocksOrderSetup> sAData) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setClocksOrderSetup()" );
            mIUHostManager.setClocksOrderSetup(siapServiceId, sAData);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload checks mIUHostManager for null before calling, unlike the other setters, which
     * rely on catching NullPointerException. Both paths end with nothing sent when the manager is
     * absent.
     */
    public void setClocksOrderSetup(String siapServiceId, List<ClocksOrderSetup> appsOrder, List<ClocksOrderSetup> widgetsOrder) {
        if (mIUHostManager != null) {
            try {
                Log.i(TAG, "(App)HostManagerInterface.java::setClocksOrderSetup()2" );
                // Goes to setClocksOrderSetup2, a separate remote method, carrying the apps order
                // and widgets order as two lists instead of the single list used by the overload
                // above.
                mIUHostManager.setClocksOrderSetup2(siapServiceId, appsOrder, widgetsOrder);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMyAppsSetup(String siapServiceId, ArrayList<MyAppsSetup> list) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setMyAppsSetup()" );
            mIUHostManager.setMyAppsSetup(siapServiceId, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setAppsOrderSetup(String siapServiceId, ArrayList<AppsOrderSetup> list) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setAppsOrderSetup()" );
            mIUHostManager.setAppsOrderSetup(siapServiceId, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setHideAppsInMyAppSetup(String siapServiceId, ArrayList<HideAppsSetup> list) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setHideAppsInMyAppSetup()" );
            mIUHostManager.setHideAppsInMyAppSetup(siapServiceId, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * showFirstWidget is forwarded unchanged; any ordering logic lives on the host side.
     */
    public void orderMyAppsSetupData(String siapServiceId, boolean showFirstWidget) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::orderMyAppsSetupData()" );
            mIUHostManager.orderMyAppsSetupData(siapServiceId, showFirstWidget);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setWidgetsOrderSetup(String siapServiceId, ArrayList<WidgetOrderList> widgetList) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setWidgetsOrderSetup()" );
            mIUHostManager.setWidgetsOrderSetup(siapServiceId, widgetList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * runestoneActive is passed straight through to the host, unlike clockActivate in
     * setClocksSetup, which is consumed locally to decide on an extra message.
     */
    public void setRunestoneSupportedAppsSetup(String siapServiceId,ArrayList<SupportedApp> appList, String supportAppType, boolean runestoneActive) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setRunestoneSupportedAppsSetup()" );
            mIUHostManager.setRunestoneSupportedAppsSetup(siapServiceId, appList, supportAppType,runestoneActive);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setFontsSetup(String siapServiceId, ArrayList<FontsSetup> fontList) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setFontsSetup()" );
            mIUHostManager.setFontsSetup(siapServiceId, fontList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setIMESetup(String siapServiceId, ArrayList<IMESetup> imeSetupList) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setIMESetup()" );
            mIUHostManager.setIMESetup(siapServiceId, imeSetupList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The log text reads mMainSetupListener, but the field assigned is mConnectSetupListener.
     */
    public void setConnectSetupListener(Handler handler) {
        Log.i(TAG, "mMainSetupListener" );
        mConnectSetupListener = handler;
    }

    public void setConnectListener(Handler handler) {
        Log.i(TAG, "mConnectListener = "+handler);
        mConnectListener = handler;
    }

    public void setMyAppsXMLSetupListener(Handler handler) {
        Log.i(TAG, "mMyAppsXMLSetupListener = "+handler);
        mMyAppsXMLSetupListener = handler;
    }

    /**
     * Method name is spelled setLocaleChagnedSetupListener; callers must use that spelling.
     */
    public void setLocaleChagnedSetupListener(Handler handler) {
        Log.i(TAG, "mLocaleChangedSetupListener = "+handler);
        mLocaleChangedSetupListener = handler;
    }

    public void setDateStringListener(Handler handler) {
        Log.i(TAG, "setDateStringListener = "+handler);
        mSetDateStringListener = handler;
    }

    public void setWatchFaceUninstallListener(Handler handler) {
        Log.i(TAG, "setWatchFaceUninstallListener = "+handler);
        mWatchFaceUninstallListener = handler;
    }

    public void setClockSetupListener(Handler handler) {
        Log.i(TAG, "mClockSetupListener = "+handler);
        mClockSetupListener = handler;
    }

    public void setClockPreviewUpdateListener(Handler handler) {
        Log.i(TAG, "mClockPreviewUpdateListener = "+handler);
        mClockPreviewUpdateListener = handler;
    }


    public void setWatchfaceSettingsUpdateListener(Handler handler) {
        Log.i(TAG, "setWatchfaceSettingsUpdateListener = "+handler);
        mWatchfaceSettingsUpdateListener = handler;
    }

    public void setMyAppsSetupListener(Handler handler) {
        Log.i(TAG, "mMyAppsSetupListener = "+handler);
        mMyAppsSetupListener = handler;
    }

    /**
     * The log text names mListUpdateHandler, but the field set is mListUpdateListener.
     */
    public void setUpListUpdateListener(Handler handler) {
        Log.i(TAG, "mListUpdateHandler = "+handler);
        mListUpdateListener = handler;
    }

    public void setMainPageListener(Handler handler) {
        Log.i(TAG, "setMainPageListener = "+handler);
        mMainPageListener = handler;
    }

    public void setAppsPageListener(Handler handler) {
        Log.i(TAG, "setAppsPageListener = "+handler);
        mAppsPageListener = handler;
    }

    public void setFontsSetupListener(Handler handler) {
        Log.i(TAG, "mFontsSetupListener = "+handler);
        mFontsSetupListener = handler;
    }

    public void setIMESetupListener(Handler handler) {
        Log.i(TAG, "mIMESetupListener = "+handler);
        mIMESetupListener = handler;
    }

    public void setOperatorInfoDataHandler(Handler handler) {
        Log.i(TAG, "setOperatorInfoDataHandler = "+handler);
        mOperatorInfoDataHandler = handler;
    }

    public void setSettingsSetupListener(Handler handler) {
        Log.i(TAG, "mSettingsSetupListener = "+handler);
        mSettingsSetupListener = handler;
    }

    /**
     * Clears the field only when the given Handler is the one currently registered, so a stale
     * caller cannot remove a Handler registered later by someone else. Comparison is by reference
     * identity.
     */
    public void removeSmartManagerSetupListener(Handler handler) {
        Log.i(TAG, "removeSmartManagerBatteryCardListener = "+handler);
        if (mSmartManagerSetupListener == handler) {
            Log.i(TAG, "removeSmartManagerBatteryCardListener removing");
            mSmartManagerSetupListener = null;
        }
    }

    public void setSmartManagerCardInfoListener(Handler handler) {
        Log.i(TAG, "setSmartManagerCardInfoListener = "+handler);
        mSmartManagerInfoListener = handler;
    }

    /**
     * Same identity rule as the other remove methods: a different Handler leaves the registration
     * untouched, and passing null clears only if the field is already null.
     */
    public void removeSmartManagerCardInfoListener(Handler handler) {
        Log.i(TAG, "removeSmartManagerCardInfoListener = "+handler);
        if (mSmartManagerInfoListener == handler) {
            Log.i(TAG, "removeSmartManagerCardInfoListener removing");
            mSmartManagerInfoListener = null;
        }
    }

    public void setSmartManagerBatteryDetailListener(Handler handler) {
        Log.i(TAG, "setSmartManagerBatteryDetailListener = "+handler);
        mSmartManagerBatteryDetailListener = handler;
    }

    /**
     * The log text names the battery card listener, but this method clears
     * mSmartManagerBatteryDetailListener.
     */
    public void removeSmartManagerBatteryDetailListener(Handler handler) {
        Log.i(TAG, "removeSmartManagerBatteryCardListener = "+handler);
        if (mSmartManagerBatteryDetailListener == handler) {
            Log.i(TAG, "removeSmartManagerBatteryCardListener removing");
            mSmartManagerBatteryDetailListener = null;
        }
    }


    public void setReportDiagnosticListener(Handler handler) {
        Log.i(TAG, "setReportDiagnosticListener = "+handler);
        mReportDiagnosticListener = handler;
    }

    /**
     * Removes only if this exact Handler is still registered.
     */
    public void removeReportDiagnosticListener(Handler handler) {
        Log.i(TAG, "removeReportDiagnosticListener = "+handler);
        if (mReportDiagnosticListener == handler) {
            Log.i(TAG, "removeReportDiagnosticListener removing");
            mReportDiagnosticListener = null;
        }
    }


    /**
     * Method names use the spelling SOSRquest while the field is mSOSRequestUpdatedListener.
     */
    public void setSOSRquestUpdatedListener(Handler handler) {
        Log.i(TAG, "setSOSRquestUpdatedListener = "+handler);
        mSOSRequestUpdatedListener = handler;
    }

    /**
     * Removes only if this exact Handler is still registered.
     */
    public void removeSOSRquestUpdatedListener(Handler handler) {
        Log.i(TAG, "removeSOSRquestUpdatedListener = "+handler);
        if (mSOSRequestUpdatedListener == handler) {
            Log.i(TAG, "removeSOSRquestUpdatedListener removing");
            mSOSRequestUpdatedListener = null;
        }
    }

    public void setFallDetectionUpdatedListener(Handler handler) {
        Log.i(TAG, "setFallDetectionUpdatedListener = "+handler);
        mFallDetectionUpdatedListener = handler;
    }

    /**
     * Removes only if this exact Handler is still registered.
     */
    public void removeFallDetectionUpdatedListener(Handler handler) {
        Log.i(TAG, "removeFallDetectionUpdatedListener = "+handler);
        if (mFallDetectionUpdatedListener == handler) {
            Log.i(TAG, "removeFallDetectionUpdatedListener removing");
            mFallDetectionUpdatedListener = null;
        }
    }


    /**
     * Listener setters simply overwrite the field; there is no matching remove method for this
     * one, so passing null is the only way to clear it.
     */
    public void setADTCheckListenerListener(Handler handler) {
        Log.i(TAG, "mADTCheckListener = "+handler);
        mADTCheckListener = handler;
    }

    public void setBatteryCardInfoListener(Handler handler) {
        Log.i(TAG, "setBatteryCardInfoListener = "+handler);
        mBatteryCardInfoListener = handler;
    }

    public void setBatteryUsageSetupListener(Handler handler) {
        Log.i(TAG, "setBatteryUsageSetupListener = "+handler);
        mBatteryUsageSetupListener = handler;
    }

    public void setNumberSyncSetupResListener(Handler handler) {
        NSLog.d(TAG, "setNumberSyncSetupResListener",">> Enter");
        mNumberSyncSetupResListener = handler;
    }

    /**
     * Number sync listeners log through NSLog instead of Log, but follow the same identity-checked
     * removal.
     */
    public void removeNumberSyncSetupResListener(Handler handler) {
        NSLog.d(TAG, "removeNumberSyncSetupResListener",">> Enter");
        if (mNumberSyncSetupResListener == handler) {
            NSLog.d(TAG, "removeNumberSyncSetupResListener","removing");
            mNumberSyncSetupResListener = null;
        }
    }

    public void setNumberSyncWearableNumberResListener(Handler handler) {
        NSLog.d(TAG, "setNumberSYncWearablenUmberResListener",">> Enter");
        mWearableNumberResListener = handler;
    }

    /**
     * Clears mWearableNumberResListener only when it holds this exact Handler.
     */
    public void removeNumberSyncWearableNumberResListener(Handler handler) {
        NSLog.d(TAG, "removeNumberSyncWearableNumberResListener",">> Enter");
        if (mWearableNumberResListener == handler) {
            NSLog.d(TAG, "removeNumberSyncWearableNumberResListener","removing");
            mWearableNumberResListener = null;
        }
    }

    /**
     * Method names use the spelling Nymber; the field stores the TAC response Handler.
     */
    public void setNymberSyncWearableTACResListener(Handler handler) {
        NSLog.d(TAG, "setNymberSyncWearableTACResListener",">> Enter");
        mNumberSyncWearableTACListerner = handler;
    }

    /**
     * Clears mNumberSyncWearableTACListerner only when it holds this exact Handler.
     */
    public void removeNymberSyncWearableTACResListener(Handler handler) {
        NSLog.d(TAG, "removeNymberSyncWearableTACResListener",">> Enter");
        if (mNumberSyncWearableTACListerner == handler) {
            NSLog.d(TAG, "removeNymberSyncWearableTACResListener","removing");
            mNumberSyncWearableTACListerner = null;
        }
    }




    public void setSmartManagerBatteryListener(Handler handler) {
        Log.i(TAG, "setSmartManagerBatteryListener = "+handler);
        mSmartManagerBatteryListener = handler;
    }

    public void setRamUsageSetupListener(Handler handler) {
        Log.i(TAG, "setRamUsageSetupListener = "+handler);
        mRamUsageSetupListener = handler;
    }

    public void setRamCleanedListener(Handler handler) {
        Log.i(TAG, "setRamCleanedListener = "+handler);
        mRamCleanedListener = handler;
    }

    /**
     * Logs the current remote manager reference along with the Handler, which shows whether the
     * connection exists at registration time.
     */
    public void setSmartManagerSetupListener(Handler handler) {
        Log.i(TAG, "mIUHostManager "+mIUHostManager);
        Log.i(TAG, "setSmartManagerSetupListener = "+handler);
        mSmartManagerSetupListener = handler;
    }

    public void setConnectionsGroupListener(Handler handler) {
        Log.i(TAG, "mConnectionsGroupListener = "+handler);
        mConnectionsGroupListener = handler;
    }

    public void setClockSettingsMainListener(Handler handler) {
        Log.i(TAG, "mClockSettingsMainListener = "+handler);
        mClockSettingsMainListener = handler;
    }

    public void setGetAppIconListener(Handler handler) {
        Log.i(TAG, "setGetAppIconListener = "+handler);
        mGetAppIconListener = handler;
    }

    public void setGetWidgetIconListener(Handler handler) {
        Log.i(TAG, "setGetWidgetIconListener = "+handler);
        mGetWidgetIconListener = handler;
    }

    public void setFindMyWearableSetupListener(Handler handler) {
        Log.i(TAG, "mFindMyWearableSetupListener = "+handler);
        this.mFindMyWearableSetupListener = handler;
    }

    public void setControlRemotelyFMGSetupListener(Handler handler) {
        Log.i(TAG, "mControlRemotelyFMGSetupListener = "+handler);
        this.mControlRemotelyFMGSetupListener = handler;
    }

    public void setCMDeviceScanResultSetupListener(Handler handler) {
        Log.i(TAG, "setCMDeviceScanResultSetupListener = "+handler);
        this.mCMDeviceScanResultSetupListener = handler;
    }

    public void setCMScanFinishedSetupListener(Handler handler) {
        Log.i(TAG, "setCMScanFinishedSetupListener = "+handler);
        this.mCMScanFinishedSetupListener = handler;
    }
}
