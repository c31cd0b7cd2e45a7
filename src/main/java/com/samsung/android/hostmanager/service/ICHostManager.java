/*
 * Exposes the host-manager binder interface as one shared instance and forwards most calls to
 * other components. Install, uninstall and execute requests go to the JSON sender or receiver,
 * status and notification queries go to device and notification managers, wearable-info callbacks
 * go to the HostManager given to setHostManager, and most eSIM calls are posted to the eSIM
 * handler. A main-looper Handler, registered with the JSON receiver when the instance is built,
 * handles uninstall outcomes: it clears stored preference entries, may update the app list, and
 * decides whether to report a result through PMResultSender. The fields UIUpdateRequired and
 * isFromAppStore carry state from an uninstall request to the handler code that later reports its
 * result.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageInstallerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.OnstatusReturned;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageInstallerInterface;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.ChangeSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.CheckDownloadInfoResponse;
import com.samsung.android.hostmanager.aidl.CheckEligibleOnlyResponse;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.GetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.ICHostManagerListener;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.RefreshPushTokenResponse;
import com.samsung.android.hostmanager.aidl.SetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.StartSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableRamCleanedInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileInfo;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.PMJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.PMJSONSender;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.pm.core.PMResultSender;
import com.samsung.android.hostmanager.pm.core.PMUninstallResponseManager;
import com.samsung.android.hostmanager.pm.model.CompanionApplication;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Binder stub for ICHostManagerInterface; callers get the shared object through getInstance, and
 * the host-manager-backed methods need setHostManager to have run first.
 */
public class ICHostManager extends ICHostManagerInterface.Stub {

    private static final String TAG = ICHostManager.class.getSimpleName();
    /**
     * Second log tag, used next to TAG for install, execute and uninstall calls so those entries
     * can be filtered as one group.
     */
    private static final String PM_TAG = "GearPackageManager";
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ICHostManager mICHostManager = null;
    /**
     * Application context, set in the constructor; used for preference files and the package
     * installer.
     */
    private Context mContext = null;
    /**
     * Null until setHostManager is called; most forwarding methods check for null, log, and return
     * a default.
     */
    private HostManager mHostManager;


    // There will be 1 single listener object for Host manager IC changes
    private ICHostManagerListener mICHostManagerListenerSingle;
    /**
     * Taken from each uninstall message's data and cleared once a result has been sent, so the
     * uninstall callback, which runs later, reads the value from the latest message.
     */
    boolean UIUpdateRequired;
    /**
     * Set by uninstallAppToWearable and read by the handler to decide whether the result goes to
     * the app store. The handler clears it only on some paths, so one request's flag can carry
     * over to a later result.
     */
    private boolean isFromAppStore = false;

    /**
     * Runs on the main looper, so every message below is handled on the main thread one at a time.
     * Messages 9 and 11 share the same cleanup and reporting rules, but their result-code values
     * differ.
     */
    private final Handler mHMHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "handleMessage msg: " + msg.what);

            // The connected device ID is looked up again for each message. It is captured by the
            // uninstall callback and passed to app-list updates and result reports.
            String hostMAnagerId  = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            // May be null when no package manager exists for the device; in that case results are
            // not sent.
            IPackageManager pkgService = CommonUtils.getPackageManager(hostMAnagerId);
            switch (msg.what) {
                // Message 8 only shows a toast and uses no message data.
                case 8:
                    CommonUtils.showToast("File Receive completed");
                    break;

                // Message 9 starts a silent uninstall of the package named in the data through the
                // platform package installer. The outcome arrives later in packageUninstalled,
                // which does the cleanup and reporting.
                case 9: {
                    String appName = msg.getData().getString("packagename");
                    // Stored in the field, not a local, because the asynchronous callback reads
                    // UIUpdateRequired when the uninstall completes.
                    UIUpdateRequired = msg.getData().getBoolean("UIUpdateRequired");
                    Log.d(TAG, "case MESSAGE_UNINSTALL_PROVIDER_APP UIUpdateRequired" + UIUpdateRequired);
                    try {
                        // The string "empty" is the "no package" value used by the PM helpers; in
                        // that case nothing is uninstalled.
                        if (appName.equals("empty") == false) {
                            Log.d(TAG, "Start uninstalling provider app: " + appName);
                            // The factory and installer calls can throw the reflection exceptions
                            // caught at the end of this case.
                            PackageInstallerInterface packageInstallerInterface = PackageInstallerFactory.get(mContext);
                            // The status callback is attached before uninstallPackage is called,
                            // so the result has a listener when it arrives.
                            packageInstallerInterface.SetOnStatusReturned(new OnstatusReturned() {
                                @Override
                                public void packageUninstalled(String packageName, int returnCode) {
                                    Log.d(TAG, "packageUninstalled() silent uninstaled H.apk, package name = " + packageName + ", returnCode = " + returnCode);

                                    // Fetched again at callback time instead of reusing the
                                    // handler's lookup, so the device's current package manager is
                                    // used.
                                    IPackageManager pkgService = CommonUtils.getPackageManager(hostMAnagerId);

                                    // Returns 0 when no stored type exists for the package; the
                                    // fallback below then derives it from the request type.
                                    int packageType = PMUtils.getAppType(packageName);
                                    SharedPreferences PMPref = PMUtils.getPMSharedPreference(packageName);

                                    // The request-type and acknowledgement preferences are keyed
                                    // by this derived name, not by the installed package name.
                                    String hPackagename = PMUtils.gethPackageName(packageName);
                                    // The "uninstall_from_where" file holds, per app, the type of
                                    // the request that started the uninstall; 0 means no entry.
                                    SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("uninstall_from_where", 0);
                                    int uninstallRequestType = pref.getInt(hPackagename, 0);
                                    // The entry is removed as soon as it is read, so each stored
                                    // request type is consumed by exactly one result.
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.remove(hPackagename);
                                    editor.apply();

                                    // no stored package type, derive it from the uninstall request type
                                    if (packageType == 0) {
                                        // Request types 2 to 6 map to package types 1 to 5, one
                                        // lower each time; for example request type 4 gives
                                        // package type 3. Any other type leaves packageType at 0.
                                        if (uninstallRequestType == 2)
                                            packageType = 1;
                                        else if (uninstallRequestType == 3)
                                            packageType = 2;
                                        else if (uninstallRequestType == 4)
                                            packageType = 3;
                                        else if (uninstallRequestType == 5)
                                            packageType = 4;
                                        else if (uninstallRequestType == 6)
                                            packageType = 5;
                                        else
                                            Log.d(TAG, "package uninstall req source can't be determined");
                                    }

                                    boolean isRequestFromUI = false;
                                    // Request types 0 and 1 are not counted as UI requests; 0 also
                                    // covers the case where no request type was stored.
                                    if ( uninstallRequestType != 0 && uninstallRequestType != 1) {
                                        isRequestFromUI = true;
                                    } else {
                                        isRequestFromUI = false;
                                    }

                                    boolean isappListUpdateNeeded = false;
                                    // Stays 0 on success without an acknowledgement; it is set to
                                    // 3 when acknowledged and to 1 on failure.
                                    int resultCode = 0;

                                    // Only return code 1 takes the success path; any other value
                                    // is reported as failure with resultCode 1.
                                    if(returnCode == 1) {
                                        //Delete all entries from sharedPref
                                        if (PMPref != null && !hPackagename.equals("empty")) {
                                            Log.d(TAG, "Case MESSAGE_UNINSTALL_PROVIDER_APP: removing entries from shared pref for app: " + hPackagename);
                                            SharedPreferences.Editor editorPM = PMPref.edit();
                                            editorPM.remove(hPackagename);
                                            editorPM.remove(packageName);

                                            // A stored master package name marks the app as linked
                                            // to a master app, so the link keys and the master's
                                            // consumer key are removed as well.
                                            String masterpackageName = PMPref.getString((hPackagename + "_master_app_packagename"), "empty");
                                            if (!(masterpackageName.equals("empty"))) {
                                                editorPM.remove(hPackagename + "_master_app_name");
                                                editorPM.remove(hPackagename + "_slave_app_name");
                                                editorPM.remove(hPackagename + "_master_app_packagename");
                                                editorPM.remove(hPackagename + "_master_app_deeplink");
                                                editorPM.remove(masterpackageName + "_consumer_packagename");
                                            }
                                            // apply writes asynchronously; later reads in this
                                            // process already see the removals.
                                            editorPM.apply();
                                        } else {
                                            Log.d(TAG, "Case MESSAGE_UNINSTALL_PROVIDER: no entry was found in shared pref for app: " + hPackagename);
                                        }

                                        // check if bside app acked back
                                        SharedPreferences pref_bside_finish = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("bside_uninstall_finish_checker", 0);
                                        // The "bside_uninstall_finish_checker" set lists packages
                                        // whose acknowledgement has been recorded. The set is only
                                        // read here, not updated.
                                        Set<String> packageNames_bside_finish = pref_bside_finish.getStringSet("packageName",new HashSet<String>());
                                        // Membership decides both the app-list update and
                                        // resultCode 3.
                                        isappListUpdateNeeded = packageNames_bside_finish.contains(hPackagename);
                                        Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: isSapDisconnected = " + isappListUpdateNeeded);

                                        if (isappListUpdateNeeded) {
                                            resultCode = 3;
                                        } else {
                                            resultCode = 0;
                                        }
                                    } else {
                                        Log.d(TAG, "is this case exist??");
                                        isappListUpdateNeeded = false;
                                        resultCode = 1;
                                    }

                                    //Remove the application from applist.xml
                                    if (isappListUpdateNeeded == true) {
                                        Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: removing app entry from applist.xml");
                                        try {
                                            // Exceptions are caught and printed so the result can
                                            // still be reported even if the app-list update fails.
                                            PMUninstallResponseManager.getInstance().updateAppListOnUninstalled(uninstallRequestType, hPackagename, packageType, hostMAnagerId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // By operator precedence this reads (!isRequestFromUI &&
                                    // resultCode != 1) || !UIUpdateRequired. For example, request
                                    // type 0 with success (resultCode 0 or 3) is not reported,
                                    // while the same type with failure (resultCode 1) is reported
                                    // if UIUpdateRequired is true.
                                    if(!isRequestFromUI && resultCode != 1 || (!UIUpdateRequired)) {
                                        Log.d(TAG, "Case MESSAGE_UNINSTALL_PROVIDER_RESULT: no need to send uninstall result to UI.");
                                    } else {
                                        int uninstallRequestTypeToSentToUI = uninstallRequestType;
                                        // Request type 0 names no UI screen, so it is rebuilt from
                                        // packageType by the reverse of the mapping above (1 to 5
                                        // become 2 to 6). An unknown type gives -1, which
                                        // suppresses the report.
                                        if(uninstallRequestTypeToSentToUI == 0) {
                                            // resolve the UI menu from the package type
                                            Log.d(TAG, "Case MESSAGE_UNINSTALL_PROVIDER_RESULT: need to get exact app menu (e.g. HMClocks, HMWapps, HMFonts etc.) to update respective UI");
                                            if(packageType == 1) {
                                                uninstallRequestTypeToSentToUI = 2;
                                            } else if(packageType == 2) {
                                                uninstallRequestTypeToSentToUI = 3;
                                            } else if(packageType == 3) {
                                                uninstallRequestTypeToSentToUI = 4;
                                            } else if(packageType == 4) {
                                                uninstallRequestTypeToSentToUI = 5;
                                            } else if(packageType == 5) {
                                                uninstallRequestTypeToSentToUI = 6;
                                            } else {
                                                Log.d(TAG, "uninstallRequestType is unknwon for wgtOnly app: " + hPackagename);
                                                uninstallRequestTypeToSentToUI = -1;
                                            }
                                        }

                                        if(uninstallRequestTypeToSentToUI != -1) {
                                            //Need to send uninstall result to Plugin
                                            Log.d(TAG, "Case MESSAGE_UNINSTALL_PROVIDER_RESULT: need to send uninstall result to UI.");
                                            if(pkgService != null) {
                                                Log.d(TAG, "Case MESSAGE_UNINSTALL_PROVIDER_RESULT: sending uninstallation result to UI.");
                                                // App-store results carry the installed package name
                                                // and clear isFromAppStore; other results carry
                                                // hPackagename.
                                                if(isFromAppStore) {
                                                    Log.d(TAG, "Case MESSAGE_UNINSTALL_PROVIDER_RESULT: sending uninstallation result to AppStore.");
                                                    PMResultSender.getInstance(pkgService).onWearableAppUninstallResultReceived(hostMAnagerId, packageName, uninstallRequestTypeToSentToUI, resultCode);
                                                    isFromAppStore = false;
                                                } else {
                                                    Log.d(TAG, "Case MESSAGE_UNINSTALL_PROVIDER_RESULT: sending uninstallation result to Plugin.");
                                                    PMResultSender.getInstance(pkgService).onWearableAppUninstallResultReceived(hostMAnagerId, hPackagename, uninstallRequestTypeToSentToUI, resultCode);
                                                }

                                                // Cleared only after a result is actually sent, so a
                                                // skipped report leaves the flag as the message set
                                                // it.
                                                UIUpdateRequired = false;
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void packageInstalled(String packagename, int returnCode){
                                }
                            });
                            // Returns before the result is known; everything else for this message
                            // happens in packageUninstalled.
                            packageInstallerInterface.uninstallPackage(appName);
                        } else {
                            Log.d(TAG, "hPackageName is empty, can't uninstall it");
                        }
                    } catch (IllegalArgumentException e) {
                        Log.d(TAG, "Uninstall failed for  " + appName);
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        Log.d(TAG, "Uninstall failed for  " + appName);
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        Log.d(TAG, "Uninstall failed for  " + appName);
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        Log.d(TAG, "Uninstall failed for  " + appName);
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        Log.d(TAG, "Uninstall failed for  " + appName);
                        e.printStackTrace();
                    }
                }
                break;

                // Message 11 carries an uninstall result directly in its data (package name,
                // result code, UI flag) and is processed right away. Result codes here are 3 for
                // success with acknowledgement, 1 for success alone, and 2 for failure.
                case 11: {
                    String appName = msg.getData().getString("packagename");
                    int returnCode = msg.getData().getInt("resultcode");
                    UIUpdateRequired = msg.getData().getBoolean("UIUpdateRequired");
                    boolean isappListUpdateNeeded = false;
                    int resultCode = 0;

                    // Without a package name nothing is consumed or reported; only a log line is
                    // written.
                    if (appName != null) {
                        Log.d(TAG, "Uninstalled wgtOnly app: " + appName + ", result code: " + returnCode);
                        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("uninstall_from_where", 0);
                        int uninstallRequestType = pref.getInt(appName, 0);
                        // As in message 9, the stored request type is removed once read so it is
                        // used for a single result.
                        SharedPreferences.Editor  editor = pref.edit();
                        editor.remove(appName);
                        editor.apply();

                        boolean isRequestFromUI = false;
                        // Request types 0 and 1, including the "no entry" default, are not treated
                        // as UI requests.
                        if ( uninstallRequestType != 0 && uninstallRequestType != 1) {
                            isRequestFromUI = true;
                        } else {
                            isRequestFromUI = false;
                        }

                        String hPackagename = PMUtils.gethPackageName(appName);
                        SharedPreferences PMPref = PMUtils.getPMSharedPreference(appName);
                        int packageType = PMUtils.getAppType(appName);
                        // The same fallback as message 9: request type 2 to 6 gives package type 1
                        // to 5, for example 6 gives 5.
                        if (packageType==0) {
                            Log.d(TAG, "No valid entry in any shared pref for wgtOnly app: " + appName);
                            // no shared pref entry, derive packageType from the uninstall request type
                            if (uninstallRequestType==2)
                                packageType=1;
                            else if (uninstallRequestType==3)
                                packageType=2;
                            else if (uninstallRequestType==4)
                                packageType=3;
                            else if (uninstallRequestType==5)
                                packageType=4;
                            else if (uninstallRequestType==6)
                                packageType=5;
                            else
                                Log.d(TAG, "packageType can't be determined for wgtOnly app: " + appName);
                        }
                        Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: isRequestFromUI = " + isRequestFromUI);
                        Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: packageType = " + packageType);
                        Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: appId = " + hPackagename);

                        // A return code of 1 counts as success; any other value goes to the
                        // failure branch with resultCode 2.
                        if (returnCode == 1) {
                            Log.d(TAG, "Uninstallation succeeded for wgtOnly app: " + appName);

                            // Unlike message 9, the keys here are built from the app name given in
                            // the message, and hPackagename is removed as a plain key.
                            if (PMPref!=null && !hPackagename.equals("empty")) {    //delete all the entries related to this applicaiton from the slave app shared pref
                                Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: removing entries from shared pref for app: " + appName);
                                SharedPreferences.Editor editorPM = PMPref.edit();
                                editorPM.remove(appName);
                                editorPM.remove(hPackagename);

                                // When a master package is recorded, the link keys and the
                                // master's consumer key are removed along with the app's own
                                // entries.
                                String masterpackageName = PMPref.getString((appName + "_master_app_packagename"),"empty");
                                if (!(masterpackageName.equals("empty"))) {
                                    // if the uninstalled app is a slave app or related to slave app in any way
                                    editorPM.remove(appName + "_master_app_name");
                                    editorPM.remove(appName + "_slave_app_name");
                                    editorPM.remove(appName + "_master_app_packagename");
                                    editorPM.remove(appName + "_master_app_deeplink");
                                    editorPM.remove(masterpackageName + "_consumer_packagename");
                                }
                                editorPM.apply();
                            } else {
                                Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: no entry was found in shared pref for app: " + appName);
                            }

                            // check if bside app acked back
                            SharedPreferences pref_bside_finish = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("bside_uninstall_finish_checker", 0);
                            Set<String> packageNames_bside_finish = pref_bside_finish.getStringSet("packageName",new HashSet<String>());
                            // The acknowledgement set is checked with the message's app name here,
                            // while message 9 checks hPackagename.
                            isappListUpdateNeeded = packageNames_bside_finish.contains(appName);
                            Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: isSapDisconnected = " + isappListUpdateNeeded);

                            if (isappListUpdateNeeded) {
                                resultCode = 3;
                            } else {
                                resultCode = 1;
                            }
                        } else {
                            Log.d(TAG, "Uninstallation failed for wgtOnly app: " + appName);

                            isappListUpdateNeeded = false;
                            resultCode = 2;
                        }

                        //Remove the application from applist.xml
                        if (isappListUpdateNeeded) {
                            Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: removing app entry from applist.xml");
                            try {
                                // Failures while updating the app list are printed and swallowed
                                // so that reporting below still runs.
                                PMUninstallResponseManager.getInstance().updateAppListOnUninstalled(uninstallRequestType, appName, packageType, hostMAnagerId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached only for a failed non-UI request; such a result goes only to the
                        // app store, and only when isFromAppStore is set and a package manager
                        // exists.
                        if(!isRequestFromUI && returnCode != 1) {
                            Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: no need to send uninstall result to UI.");
                            if (pkgService != null && isFromAppStore) {
                                //Send Uninstall result to appstore
                                if(resultCode == 1) {
                                    isFromAppStore = false;
                                    resultCode=0;
                                } else if(resultCode == 2) {
                                    isFromAppStore = false;
                                    resultCode=1;
                                }
                                // Sends the raw request type (0 or 1 here), not a UI-menu type.
                                PMResultSender.getInstance(pkgService).onWearableAppUninstallResultReceived(hostMAnagerId, appName, uninstallRequestType, resultCode);
                            }
                        } else {
                            // Taken for UI requests and for every successful result, whether or
                            // not it came from the UI.
                            int uninstallRequestTypeToSentToUI = uninstallRequestType;
                            // A request type of 0 is rebuilt from packageType (1 to 5 become 2 to
                            // 6); an unknown type gives -1, so nothing is sent.
                            if(uninstallRequestTypeToSentToUI == 0) {
                                // resolve the UI menu from the package type
                                Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: need to get exact app menu (e.g. HMClocks, HMWapps, HMFonts etc.) to update respective UI");
                                if(packageType == 1) {
                                    uninstallRequestTypeToSentToUI = 2;
                                } else if(packageType == 2) {
                                    uninstallRequestTypeToSentToUI = 3;
                                } else if(packageType == 3) {
                                    uninstallRequestTypeToSentToUI = 4;
                                } else if(packageType == 4) {
                                    uninstallRequestTypeToSentToUI = 5;
                                } else if(packageType == 5) {
                                    uninstallRequestTypeToSentToUI = 6;
                                } else {
                                    Log.d(TAG, "uninstallRequestType is unknwon for wgtOnly app: " + appName);
                                    uninstallRequestTypeToSentToUI = -1;
                                }
                            }

                            if(uninstallRequestTypeToSentToUI != -1) {
                                //Need to send uninstall result to Plugin
                                Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: need to send uninstall result to UI.");
                                if(pkgService != null) {
                                    Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: sending uninstallation result to UI.");
                                    // For the app store, 1 is sent as 0 and 2 as 1. An
                                    // acknowledged result (3) is sent unchanged, and
                                    // isFromAppStore stays set in that case.
                                    if(isFromAppStore) {
                                        if(resultCode == 1) {
                                            isFromAppStore = false;
                                            resultCode=0;
                                        } else if(resultCode == 2) {
                                            isFromAppStore = false;
                                            resultCode=1;
                                        }
                                        PMResultSender.getInstance(pkgService).onWearableAppUninstallResultReceived(hostMAnagerId, appName,uninstallRequestTypeToSentToUI, resultCode);
                                    } else {
                                        PMResultSender.getInstance(pkgService).onWearableAppUninstallResultReceived(hostMAnagerId, appName, uninstallRequestTypeToSentToUI, resultCode);
                                    }

                                   // Cleared only when a result was sent to the package manager.
                                   UIUpdateRequired = false;
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "Case MESSAGE_UNINSTALL_WGT_ONLY_RESULT: bpackageName is null.");
                    }
                } break;
            }
        }
    };



    /**
     * Private so that instances come only from getInstance. Registering mHMHandler here is what
     * lets PMJSONReceiver deliver uninstall messages to this object.
     */
    private ICHostManager() {
        mContext = HMApplication.getAppContext();
        PMJSONReceiver.getInstance().setListenerICHM(mHMHandler);
    }

    /**
     * Builds the instance on first use and returns the same object afterwards; the process and
     * thread IDs are logged on every call.
     */
    public static ICHostManager getInstance() {
        if (mICHostManager == null) {
            mICHostManager = new ICHostManager();
            Log.d(TAG, "ICHostManager, getInstance processId:" + Process.myPid());
             Log.d(TAG, "ICHostManager getInstance threadId: "
             + Process.myTid());
        }
        Log.d(TAG, "ICHostManager, getInstance processId:" + Process.myPid());
         Log.d(TAG, "ICHostManager getInstance threadId: "
         + Process.myTid());
        Log.d(TAG, "value mICHostManager:  " + mICHostManager);
        return mICHostManager;
    }

    /**
     * Must run before the forwarding methods can reach the host manager; until then they log and
     * return defaults.
     */
    public void setHostManager(HostManager hostmanager) {
        mHostManager = hostmanager;
    }

    @Override
    public boolean registerListener(ICHostManagerListener listener) {
        mICHostManagerListenerSingle = listener;
        return true;
    }



    @Override
    public DeviceInfo getHostStatus() {
        Log.i(TAG, "ST::getHostStatus()");
        DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManagerByType("Gear");
        if (deviceManager != null) {
            IStatusManager statusManager = deviceManager.getStatusManager();
            if (statusManager != null) {
                return statusManager.getHostStatus();
            }
        }
        return null;
    }

    @Override
    public ArrayList<DeviceInfo> getAllWearableStatus() {
        ArrayList<DeviceInfo> totalDevices = new ArrayList<DeviceInfo>();
        DeviceInfo deviceInfo = null;
        Map<String, DeviceManager> devicemanagerlist = WearableDeviceFactory.getInstance().getDeviceManagerList();
        if (devicemanagerlist != null)
            Log.d(TAG, "ST::getAllWearableStatus()::DeviceManager list size = " +  devicemanagerlist.size());
        if (devicemanagerlist == null || devicemanagerlist.size() == 0)
            return totalDevices;
        Set<Entry<String, DeviceManager>> entry = devicemanagerlist.entrySet();
        Iterator<Entry<String, DeviceManager>> itr = entry.iterator();
        while (itr.hasNext()) {
            DeviceManager devicemanager = itr.next().getValue();
            // A device without a status manager is treated like one whose status is not ready.
            deviceInfo = devicemanager.getStatusManager() == null ? null :
                    devicemanager.getStatusManager().getWearableStatus();
            if (deviceInfo != null) {
                Log.d(TAG, "ST::getAllWearableStatus()::DeviceInfo added");
                totalDevices.add(deviceInfo);
            } else
                Log.e(TAG,
                        "ST::getAllWearableStatus()::deviceInfo is null. deviceInfo not yet"
                                + " ready");
        }
        return totalDevices;

    }

    @Override
    public DeviceInfo getWearableStatus(String deviceID) {
        Log.d(TAG, "getWearableStatus deviceId : " + deviceID);
        DeviceInfo dInfo = null;
        try {
            dInfo = WearableDeviceFactory.getInstance().getDeviceManager(deviceID)
                    .getStatusManager().getWearableStatus();
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        return dInfo;
    }


    @Override
    public int executeAppInwearable(String apkPkgName, String deviceID, String appType) {
        Log.d(TAG, "installApkToWearable");
        Log.d(PM_TAG, TAG + ": installApkToWearable(" + deviceID + ", " + appType + ")");
        PMJSONSender.getInstance().requestExecuteApkToWearable(apkPkgName, deviceID, appType);
        return 1;
    }

    @Override
    public void installApkToWearable(String requestID, String deviceID, String appPath, String consumerAppPackageName, int from) {
        Log.d(TAG, "installApkToWearable");
        Log.d(PM_TAG, TAG + ": installApkToWearable(" + deviceID + ", " + appPath + ")");
        PMJSONReceiver.getInstance().requestInstallApkToWearable(requestID, deviceID, appPath, consumerAppPackageName, from);
    }

    public void installAppViaForceWifiDirect(String deviceID, String appPath, String consumerAppPackageName, int from) {
        Log.d(TAG, "installAppViaForceWifiDirect");
        Log.d(PM_TAG, TAG + ": installAppViaForceWifiDirect(" + deviceID + ", " + appPath + ")");
        PMJSONReceiver.getInstance().installAppViaForceWifiDirect(deviceID, appPath, consumerAppPackageName, from);
    }

    /**
     * Passes the caller's permission decision for a JSON request on to the receiver.
     */
    public void sendPermissionForJSONRequest(String pkgname, String permission, String CID, boolean permited) {
        android.util.Log.d(TAG, "sendPermissionForJSONRequest()");
        PMJSONReceiver.getInstance().requestSendPermissionForJSONRequest(pkgname, permission, CID, permited);
    }

    @Override
    public void uninstallAppToWearable(String deviceID, String appName, int uninstallCase, boolean appStorescreen) {
        Log.d(TAG, "uninstallAppToWearable");
        Log.d(PM_TAG, TAG + ": uninstallAppToWearable(" + deviceID + ", " + appName +",isfromAppStore:"+appStorescreen+")");
        isFromAppStore= appStorescreen;
        PMJSONSender.getInstance().requestUninstallAppToWearable(deviceID, appName, uninstallCase);
    }

    @Override
    public boolean manageConnectionInfo(String deviceID, int connType) {
        Log.d(TAG, "CM::manageConnectionInfo findPeers : deviceID = " + deviceID);
        new SAPBinder().establish();
        return true;
    }

    @Override
    public boolean isListCreated(String deviceID) {
        boolean islistcreated = false;
        try {
            islistcreated = ManagerUtils.getNotificationManager(deviceID).getAppListManager()
                    .isListCreated();
        } catch (Exception e) {
            NSLog.e(TAG, "isListCreated", e.getMessage());
        }
        return islistcreated;
    }

    @Override
    public List<NotificationInfo> getNotificationInfo(int appId, String pkgName) {
        List<NotificationInfo> notiInfo = null;
        String deviceID = mHostManager.getConnectedDeviceId();
        try {
            notiInfo = new ArrayList<NotificationInfo>();
            notiInfo.add(ManagerUtils.getNotificationManager(deviceID).getNotificationInfo(appId,
                    pkgName));
        } catch (Exception e) {
            NSLog.e(TAG, "getNotificationInfo", e.getMessage());
            notiInfo = null;
        }
        return notiInfo;
    }

    @Override
    public boolean getShowWhileWearingGear(String deviceID) {
        boolean flag = false;
        try {
            flag = getNotificationSettings(deviceID).getShowOnlyWhileWearing();
        } catch (Exception e) {
            NSLog.e(TAG, "getShowWhileWearingGear", e.getMessage());
        }
        return flag;
    }

    @Override
    public NotificationSettings getNotificationSettings(String deviceID) {
        NotificationSettings settings = null;

        try {
            settings = ManagerUtils.getNotificationManager(deviceID).getSettingsValue();
        } catch (Exception e) {
            NSLog.e(TAG, "getNotificationSettings", e.getMessage());
        }

        return settings;
    }

    @Override
    public String getPackageName(String deviceId, int appid) {
        String pkgName = null;
        try {
            NotificationApp app = ManagerUtils.getNotificationManager(deviceId).getAppListManager()
                    .getNotificationAppByAppId(appid);
            if (app != null) {
                pkgName = app.getPackageName();
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getPackageName", e.getMessage());
        }
        return pkgName;
    }

    @Override
    public List<String> getConnectedWearableDeviceID() throws RemoteException {
        ArrayList<String> deviceIDList = null;
        Log.d(TAG, "getConnectedWearableDeviceID()::mHostManager = " + mHostManager);

        if (mHostManager != null) {
            deviceIDList = new ArrayList<String>();
            ArrayList<ConnectionManagerDeviceInfo> deviceList = mHostManager
                    .startGetConnectedWearableDevices();

            if (deviceList != null) {
                Iterator<ConnectionManagerDeviceInfo> iterator = deviceList.iterator();
                while (iterator.hasNext()) {
                    ConnectionManagerDeviceInfo connectinoManager = iterator.next();

                    if (connectinoManager != null && connectinoManager.getDeviceAddress() != null) {
                        deviceIDList.add(connectinoManager.getDeviceAddress());
                        Log.d(TAG, "getConnectedWearableDeviceID():: added : "
                                + connectinoManager.getDeviceAddress());
                    }
                }
            }
        }
        return deviceIDList;
    }

    @Override
    public boolean isNumbersyncActivated(String deviceID) throws RemoteException {
        try {
            return getNumberSyncRegister(deviceID);
        } catch (Exception e) {
            Log.e(TAG, "Exception while isNumbersyncActivated");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isNumbersyncOn(String deviceID) throws RemoteException {
        try {
            return getNumberSyncOnOff(deviceID);
        } catch (Exception e) {
            Log.e(TAG, "Exception while isNumbersyncOn");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null when no host manager is set or the host manager has no name for the ID.
     */
    public String getDeviceNameByDeviceId(String deviceID) {
        Log.d(TAG, "getDeviceNameByDeviceId()::mHostManager = " + mHostManager);
        String deviceName = null;
        if (mHostManager != null) {
            deviceName = mHostManager.getDeviceNameByDeviceId(deviceID);
        }
        return deviceName;
    }

    @Override
    public int getConnectedType(String address) {
        int conntectedType = -1;
        if (mHostManager != null) {
            conntectedType = mHostManager.startGetConnectedWearableType(address);
            Log.d(TAG, "getConnectedType()::btAddress = " + address + "  conntectedType : " + conntectedType);
        } else
            Log.d(TAG, "mHostManager is null.");
        return conntectedType;
    }

    public String getStringConnectedType(String id) {
        String type = SAPHolder.getConnectedType(id);
        return type;
    }

    /**
     * Returns 0 when no host manager is set, which differs from the -1 default in
     * getConnectedType.
     */
    public int getConnectedByDeviceID(String deviceId) {
        int connectedType = 0;
        if ( mHostManager != null ) {
            connectedType = mHostManager.getConnectedByDeviceID(deviceId);
            Log.d(TAG, "getConnectedByDeviceID()::btAddress = " + deviceId + "  connectStatus : "
                    + connectedType);
        } else
            Log.d(TAG, "mHostManager is null.");
        return connectedType;
    }

    /**
     * Null when no host manager is set; otherwise passes the application context along for the
     * lookup.
     */
    public String getPackageNameByDeviceID(String address) {
        String packageName = null;
        if (mHostManager != null) {
            packageName = mHostManager.getPackageNameByDeviceID(address, mContext);
            Log.d(TAG, "getPackageNameByDeviceID()::btAddress = " + address + "  packageName : " + packageName);
        } else
            Log.d(TAG, "mHostManager is null.");
        return packageName;
    }



    /**
     * Forwards the install and availability state to the host manager; it only logs when none is
     * set.
     */
    public void getSOSSolutionInstallstate(String appName, String appID, int install, int available) {
        if (mHostManager != null) {
            Log.d(TAG, "onWearableBatteryUsageInfo");
            mHostManager.getSOSSolutionInstallstate(appName, appID, install, available);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    /**
     * Each on* method below forwards its wearable info object unchanged to the host manager, or
     * only logs when none is set.
     */
    public void onWearableStatusInfo(WearableStatusInfo wsInfo) {
        if (mHostManager != null)
            mHostManager.onWearableStatusInfo(wsInfo);
        else
            Log.d(TAG, "mHostManager is null.");
    }

    public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation wbuInfo) {
        if (mHostManager != null) {
            Log.d(TAG, "onBatteryCardBatteryUsageInfo");
            mHostManager.onBatteryCardBatteryUsageInfo(wbuInfo);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wbuInfo) {
        if (mHostManager != null) {
            Log.d(TAG, "onWearableBatteryUsageInfo");
            mHostManager.onWearableBatteryUsageInfo(wbuInfo);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    public void onWearablePackageSizeApp(String packageName, String packageSize) {
        if (mHostManager != null) {
            Log.d(TAG, "onWearablePackageSizeApp");
            mHostManager.onWearablePackageSizeApp(packageName, packageSize);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    public void onWearableRamUsageInfo(WearableRamUsageInfo wrUInfo) {
        if (mHostManager != null) {
            Log.d(TAG, "onWearableRamUsageInfo");
            mHostManager.onWearableRamUsageInfo(wrUInfo);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    public void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) {
        if (mHostManager != null) {
            Log.d(TAG, "onWearableRamCleanedInfo");
            mHostManager.onWearableRamCleanedInfo(wearableRamCleanedInfo);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    public void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) {
        if (mHostManager != null) {
            Log.d(TAG, "onWearableSmartManagerInfo");
            mHostManager.onWearableSmartManagerInfo(wearableSmartManagerInfo);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    /**
     * Unlike its neighbours this calls mHostManager without a null check, so setHostManager must
     * have run before it.
     */
    public void onNumberReceiveSyncSetupRes(String result) {
        com.samsung.android.numbersync.common.NSLog.d(TAG, "onNumberSyncSetupRes", ">> Enter");
        mHostManager.onNumberReceiveSyncSetupRes(result);
    }

    public void playDisconnectSound() throws RemoteException {
        if (mHostManager != null)
            mHostManager.playDisconnectSound();
        else
            Log.d(TAG, "mHostManager is null.");
    }

    @Override
    public String getPreferenceWithFilename(String deviceID, String filename, String key) {
        return PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceID, filename, key);
    }

    @Override
    public void setPreferenceWithFilename(String deviceID, String filename, String key, String value) {
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, filename, key, value);
    }

    @Override
    public void cancelFileonSending(int transferID, String hPackageName) {

    }

    @Override
    public void connectMarket() {

    }

    @Override
    public boolean getNotificationChannelSetting(String channelId) {
        boolean state = true;
        // channel settings are only kept in preferences below API 26
        if (Build.VERSION.SDK_INT >= 26)
            return state;
        String masterState =
                getPreferenceWithFilename(null, "notification_settings_channel", "key_master");
        // Seeding the master key on first read means later reads find an explicit value.
        if (TextUtils.isEmpty(masterState)) {
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), null, "notification_settings_channel", "key_master", String.valueOf(true));
            masterState = String.valueOf(true);
        }
        if (!Boolean.valueOf(masterState))
            return false;
        String value =
                getPreferenceWithFilename(null, "notification_settings_channel", channelId);
        // A missing or empty channel value leaves the default true, so channels are on unless
        // explicitly turned off.
        if (value != null && !"".equals(value) && !Boolean.valueOf(value))
            state = false;
        Log.d(TAG, "getNotificationChannelSetting()::" + channelId + ", : " + state);
        return state;
    }

    @Override
    public boolean isUltraPowerSavingMode(String deviceId) throws RemoteException {
        return CommonUtils.isUltraPowerSavingMode();
    }

    /**
     * The connection-state queries below delegate to SAPHolder with the given device ID.
     */
    public boolean isSCSConnection(String deviceId) {
        return SAPHolder.isSCSConnection(deviceId);
    }

    public boolean isBTConnection(String deviceId) {
        return SAPHolder.isBTConnection(deviceId);
    }

    public boolean isGearFirstConnection(String deviceId) {
        return SAPHolder.isGearFirstConnection(deviceId);
    }

    @Override
    public boolean isGearInitialed(String deviceId) {
        return SAPHolder.isGearInitialed(deviceId);
    }

    public int getTransportType(String deviceId) {
        return SAPHolder.getTransportType(deviceId);
    }

    @Override
    public void sendCompanionAppInfoToWearable(String deviceId, String appName,
            String hPackageName, String appVersion, String minVersion, String status, boolean isPreloaded) throws RemoteException {

    }

    /**
     * Sends one companion app's info to the wearable through PMJSONSender.
     */
    public void sendCompanionAppInfoToWearable(String deviceID, CompanionApplication companionApp) {
        Log.d(TAG, "sendCompanionAppInfoToWearable.");
        PMJSONSender.getInstance().sendCompanionAppInfoToWearable(deviceID, companionApp);
    }

    /**
     * List overload: sends several companion apps' info in one call.
     */
    public void sendCompanionAppInfoToWearable(String deviceID, ArrayList<CompanionApplication> companionApp) {
        Log.d(TAG, "sendCompanionAppInfoToWearable.");
        PMJSONSender.getInstance().sendCompanionAppInfoToWearable(deviceID, companionApp);
    }

    public void resetReadyForRestoreTimer(String deviceId) {

    }

    public void requestBackupAgentInfo(String deviceId) {

    }

    public void requestBackupAgentInfo(String deviceId, String packagename) {

    }

    public void restoreWearableAppData(BackupInfo restoreInfo, String deviceID, String filePath, String intentFilter) {

    }

    /**
     * Only a stored value equal to "true", ignoring case, counts as registered; null, empty or any
     * other text gives false.
     */
    public boolean getNumberSyncRegister(String deviceId) {
        String value = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "PrefSettings", "number_sync_register");
        boolean state = "true".equalsIgnoreCase(value);
        Log.d(TAG, "getNumberSyncRegister() - state: " + state);
        return state;
    }

    /**
     * Same parsing as getNumberSyncRegister, applied to the number_sync_state key.
     */
    public boolean getNumberSyncOnOff(String deviceId) {
        String value = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "PrefSettings", "number_sync_state");
        boolean state = "true".equalsIgnoreCase(value);
        Log.d(TAG, "getNumberSyncOnOff() - state: " + state);
        return state;
    }

    /**
     * Same parsing, applied to the gear_modem_state key.
     */
    public boolean getGearModemOnOff(String deviceId) {
        String value = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "PrefSettings", "gear_modem_state");
        boolean state = "true".equalsIgnoreCase(value);
        Log.d(TAG, "getGearModemOnOff() - state: " + state);
        return state;
    }


    @Override
    public boolean registerListenerEsim(String pkgname, ICHostManagerListener listener) throws RemoteException {
        return HMeSIMManager.getInstance().registerListenerEsim(pkgname, listener);
    }

    @Override
    public boolean unRegisterListenerEsim(String pkgname) throws RemoteException {
        return HMeSIMManager.getInstance().unRegisterListenerEsim(pkgname);
    }

    @Override
    public boolean getEsimManagerConnected() {
        return HMeSIMManager.getInstance().getEsimManagerConnected();
    }

    @Override
    public void setPhoneScenarioType(final int type) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().setPhoneScenarioType(type);
            }
        });
    }

    @Override
    public void requestOperatorInfo(final String deviceId) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().requestOperatorInfo(deviceId);
            }
        });
    }

    @Override
    public void sendEsimDataToApp(final int status) {
        HMeSIMHandler.getInstance().sendEmptyMessage(status);
    }

    @Override
    public void sendOperatorInfoToApp(final SetOperatorInfoResponse operatorInfo) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().sendOperatorInfoToApp(operatorInfo);
            }
        });
    }

    @Override
    public void requestSubscription(final String deviceId) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().requestSubscription(deviceId);
            }
        });
    }

    @Override
    public void sendStartSubscriptionToApp(final StartSubscriptionResponse startSubscriptionResponse) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().sendStartSubscriptionToApp(startSubscriptionResponse);
            }
        });
    }

    @Override
    public void requestCancelSubscription() {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().requestCancelSubscription();
            }
        });
    }

    @Override
    public void requestCancelBypassMode() {
        EsimLog.d(TAG, "requestCancelBypassMode");
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().unregisterListenerAppGearMediator();
            }
        });
    }

    @Override
    public void requestCheckServiceStatus(final String deviceId, final String type, final String secondaryIccid) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().requestCheckServiceStatus(deviceId, type, secondaryIccid);
            }
        });
    }

    @Override
    public void sendCheckServiceStatusToApp(final CheckServiceStatusResponse checkServiceStatusResponse) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().sendCheckServiceStatusToApp(checkServiceStatusResponse);
            }
        });
    }

    @Override
    public boolean isOneNumberServiceActivated() {
        EsimLog.d(TAG, "isOneNumberServiceActivated");

        ProfileInfo profile = ProfileManager.getInstance().getEnabledProfile();
        if(profile == null) {
            return false;
        }

        String state = profile.getOneNumberState();
        boolean result = "SUPPORT".equalsIgnoreCase(state);
        return result;
    }

    @Override
    public String getWatchOneNumberSupportValue() {
        String modelName = CommonUtils.getGearModelName();
        String key = modelName + "_watch_onenumber";
        EsimLog.d(TAG, "getWatchOneNumberSupportValue() - " + key);

        SharedPreferences prefs = mContext.getSharedPreferences("esim_onenumber_status", 0);
        if(prefs.contains(key)) {
            boolean result = prefs.getBoolean(key, false);
            if(result) {
                return "SUPPORT";
            } else {
                return "NOT_SUPPORT";
            }
        } else {
            return "UNKNOWN";
        }
    }

    @Override
    public void requestCheckEligibleOnly(String deviceId, String authCode, String acToken) {
        EsimLog.d(TAG, "requestCheckEligibleOnly");
    }

    @Override
    public void sendCheckEligibleOnlyToApp(final CheckEligibleOnlyResponse checkEligibleOnlyResponse) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().sendCheckEligibleOnlyToApp(checkEligibleOnlyResponse);
            }
        });
    }

    @Override
    public void sendRefreshPushTokenResponseToApp(final RefreshPushTokenResponse refreshPushTokenResponse) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().sendRefreshPushTokenResponseToApp(refreshPushTokenResponse);
            }
        });
    }

    @Override
    public void sendCheckDownloadInfoResponseToApp(final CheckDownloadInfoResponse checkDownloadInfoResponse) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().sendCheckDownloadInfoResponseToApp(checkDownloadInfoResponse);
            }
        });
    }

    @Override
    public void sendOperatorInfoToAppForTest(final GetOperatorInfoResponse getOperatorInfoResponse) {
    }

    @Override
    public GetOperatorInfoResponse eSIMTestFeature_GetOperatorInfo() {
        GetOperatorInfoResponse response = null;
        EsimLog.d(TAG, "eSIMTestFeature_GetOperatorInfo");
        response = HMeSIMManager.getInstance().eSIMTestFeature_GetOperatorInfo();
        return response;
    }

    @Override
    public void sendCheckServiceStatusForPolling(final CheckServiceStatusResponse checkServiceStatusResponse) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().sendCheckServiceStatusForPolling(checkServiceStatusResponse);
            }
        });
    }

    @Override
    public void updateImsiValueToPreference() {
        EsimLog.d(TAG, "updateImsiValueToPreference");
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().updateImsiValueToPreference();
            }
        });
    }

    @Override
    public boolean getIsSimChanged() {
        EsimLog.d(TAG, "getIsSimChanged");
        return EsimUtil.getIsSimChanged(mContext);
    }

    @Override
    public void updateSIMChangeValueToPreference(boolean value) {
        EsimLog.d(TAG, "updateSIMChangeValueToPreference value: " + value);
        PrefUtils.setPreferenceToCe(mContext, "esim_simchange", "key_sim_change", value);
    }

    @Override
    public void eSIMlogging(String level, String tag, String message) throws RemoteException {
        if(level.equals("debug"))
            EsimLog.d(tag, message);
        else if(level.equals("error"))
            EsimLog.e(tag, message);
        else if(level.equals("info"))
            EsimLog.i(tag, message);
        else
            EsimLog.d(tag, message);
    }

    @Override
    public void requestChangeSubscription(final String deviceId, final int manageSubscriptionType) {
        EsimLog.d(TAG, "requestChangeSubscription");
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().requestChangeSubscription(deviceId, manageSubscriptionType);
            }
        });
    }

    @Override
    public void sendChangeSubscriptionToApp(final ChangeSubscriptionResponse changeSubscriptionResponse) {
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().sendChangeSubscriptionToApp(changeSubscriptionResponse);
            }
        });
    }

    @Override
    public void requestCheckEligibilityDaily(final String deviceId) {
        EsimLog.d(TAG, "requestCheckEligibilityDaily");
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().requestCheckEligibilityDaily(deviceId);
            }
        });
    }


    @Override
    public boolean isOperatorInfoAvailable() {
        boolean hasFile = EsimUtil.isOperatorInfoAvailable(mContext);
        EsimLog.d(TAG, "isOperatorInfoAvailable() - result : " + hasFile);
        return hasFile;
    }

    @Override
    public void requestOpenIDAuth(final String deviceId, final String uiMediatorApi, final String authCode, final String acToken, final String openIdState, final String redirectUrl) {
        EsimLog.d(TAG, "requestSubscription");
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().requestOpenIDAuth(deviceId, uiMediatorApi, authCode, acToken, openIdState, redirectUrl);
            }
        });
    }

    @Override
    public void requestSMSOTPAuth(final String deviceId, final String uiMediatorApi, final String msisdn, final String otpCode) {
        EsimLog.d(TAG, "requestSMSOTPAuth");
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().requestSMSOTPAuth(deviceId, uiMediatorApi, msisdn, otpCode);
            }
        });
    }

    @Override
    public void requestIPAuth(final String deviceId, final String apiName) {
        EsimLog.d(TAG, "requestIPAuth");
        HMeSIMHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HMeSIMManager.getInstance().requestIPAuth(deviceId, apiName);
            }
        });
    }

}
