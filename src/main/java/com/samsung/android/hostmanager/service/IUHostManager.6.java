package com.samsung.android.hostmanager.service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.br.AutoBackupTriggerService;
import com.samsung.android.hostmanager.br.SCloudBNRManager;
import com.samsung.android.hostmanager.br.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.callforward.CallForwardManager;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IUHostManager extends IUHostManagerInterface.Stub {
    private static final String TAG;
    private HostManager mHostManager;
	private ConcurrentHashMap<String,IHostManagerListener> mIHostManagerListener = new ConcurrentHashMap<String,IHostManagerListener>();


	@Override
	public int getinstalledAppType(String deviceID, String packageName)
			throws RemoteException {
		Log.d(TAG,"getinstalledAppType(), packageName: "+packageName);
		return  PMUtils.getAppType(packageName);
	}

	@Override
	public List<String> getAllInstalledGearPackages(String deviceID)
			throws RemoteException {
		// This method does no lookup; it only logs.
		Log.d(TAG," getAllInstalledGearPackages() AppsForYou");
		// Always returns null; callers must handle a null list.
		return null;
	}

	@Override
	public void syncGearAppsForYouInfo() throws RemoteException {
		Log.d(TAG," syncGearAppsForYouInfo");
		mHostManager.syncGearAppsForYouInfo();
	}
	
	@Override
	public void syncAppsyncCompleted() throws RemoteException {
		Log.d(TAG," syncAppsyncCompleted");
		mHostManager.syncAppsyncCompleted();
	}

	@Override
	public void syncAppInstallInfo() throws RemoteException {
		Log.d(TAG," syncGearAppsForYouInfo");
		mHostManager.syncAppInstallInfo();
	}

	/**
	 * Notifies every registered listener in turn. A RemoteException from one listener is logged
	 * and does not stop delivery to the rest. Iterating a ConcurrentHashMap tolerates listeners
	 * being added or removed during the loop.
	 */
	public void onAppSyncInfo(boolean isRefreshed) {
		Log.d(TAG," onAppSyncInfo ");
		if (mIHostManagerListener != null) {
			for (Map.Entry<String, IHostManagerListener> entry : mIHostManagerListener.entrySet()) {
				try {
					Log.d(TAG, "IU: onAppSyncInfo Listener: "+ entry);
					IHostManagerListener callback = entry.getValue();
					callback.onAppSyncInfo(isRefreshed);
				} catch (RemoteException e) {
					Log.d(TAG, "Remote Exception at onAppSyncInfo()");
					e.printStackTrace();
				}
			}
		} else {
			Log.d(TAG,"mIHostManagerListener is null");
		}
	}
	
	/**
	 * Same fan-out as onAppSyncInfo: a failure in one listener does not skip the others.
	 */
	public void onGearAppsForYouInfo(boolean isRefreshed) {
		Log.d(TAG," onGearAppsForYouInfo ");
		if (mIHostManagerListener != null) {
			for (Map.Entry<String, IHostManagerListener> entry : mIHostManagerListener.entrySet()) {
				try {
					Log.d(TAG, "IU: onGearAppsForYouInfo Listener: "+ entry);
					IHostManagerListener callback = entry.getValue();
					callback.onGearAppsForYouInfo(isRefreshed);
				} catch (RemoteException e) {
					Log.d(TAG, "Remote Exception at onGearAppsForYouInfo()");
					e.printStackTrace();
				}
			}
		} else {
			Log.d(TAG,"mIHostManagerListener is null");
		}
	}
	
	/**
	 * Same fan-out as onAppSyncInfo, passing the package name through to each listener.
	 */
	public void onGearAppsInstall(String packageName) {
		Log.d(TAG," onGearAppsInstall ");
		if (mIHostManagerListener != null) {
			for (Map.Entry<String, IHostManagerListener> entry : mIHostManagerListener.entrySet()) {
				try {
					Log.d(TAG, "IU: onGearAppsInstall Listener: "+ entry);
					IHostManagerListener callback = entry.getValue();
					callback.onGearAppsInstall(packageName);
				} catch (RemoteException e) {
					Log.d(TAG, "Remote Exception at onGearAppsInstall()");
					e.printStackTrace();
				}
			}
		} else {
			Log.d(TAG,"mIHostManagerListener is null");
		}
	}
	
	/**
	 * Same fan-out as onAppSyncInfo, for watch face info.
	 */
	public void onGearWatchFaceInfo(boolean isRefreshed) {
		Log.d(TAG," onGearWatchFaceInfo ");
		if (mIHostManagerListener != null) {
			for (Map.Entry<String, IHostManagerListener> entry : mIHostManagerListener.entrySet()) {
				try {
					Log.d(TAG, "IU: onGearWatchFaceInfo Listener: "+ entry);
					IHostManagerListener callback = entry.getValue();
					callback.onGearWatchFaceInfo(isRefreshed);
				} catch (RemoteException e) {
					Log.d(TAG, "Remote Exception at onGearWatchFaceInfo()");
					e.printStackTrace();
				}
			}
		} else {
			Log.d(TAG,"mIHostManagerListener is null");
		}
	}
	
	@Override
	public boolean isDataExchanging() {
		ConnectionExchangeJSONReceiver jr= ConnectionExchangeJSONReceiver.getInstance();
		boolean returnValue =jr.getIsNeedToGetAppInfo();
		Log.d(TAG,"isDataExchanging()::returnValue = "+returnValue);
		return returnValue;
	}
	@Override
	public void sendPermissionForJSONRequest(String countryCode, String data) {
		Log.d(TAG,"inside sendPermissionForJSONRequest() String:: "+countryCode);
		mHostManager.sendPermissionForJSONRequest(countryCode, data, false);
		
	}

	@Override
	public ArrayList<AppInfoPromotion> getParseInfo(String cCode) {
		Log.d(TAG, "getParseInfo");
		return mHostManager.getParseInfo(cCode);
	}

	@Override
	public ArrayList<WatchFacePromotion> getWatchFaceParseInfo(String cCode) { 
		Log.d(TAG, "getParseInfo"); 
		return mHostManager.getWatchFaceParseInfo(cCode); 
	} 
	    
	/**
	 * Walks the full promotion list in order and collects faces that are neither installed nor
	 * present as a WGT-only version, stopping once numPromoWF have been collected. If numPromoWF
	 * is 0 or negative, the size check never matches and every candidate is returned. Returns
	 * null, not an empty list, when no promotion data exists.
	 */
	@Override
	public ArrayList<WatchFacePromotion> getWatchFacePromotionData(int numPromoWF) {
		Log.d(TAG, "getWatchFacePromotionData");

		ArrayList<WatchFacePromotion> arrWatchFacePromotion = null;

		// A null country code is passed through to getWatchFaceParseInfo unchanged.
		arrWatchFacePromotion = mHostManager.getWatchFaceParseInfo(null);

		if(arrWatchFacePromotion == null || arrWatchFacePromotion.isEmpty()) {
			WFLog.e(TAG, "getWatchFacePromotionData null!!!!");
			return null;
		}

		ArrayList<WatchFacePromotion> notYetInstalledWatchFaceList = new ArrayList<>();

		for(WatchFacePromotion watchFaceItem : arrWatchFacePromotion) {

			if(!isappInstalled(watchFaceItem.getHostAppID())){

				String strWGTApp = null;

				Context context = HMApplication.getAppContext();
				strWGTApp = CommonUtils.getWGTOnlyVersion(watchFaceItem.getHostAppID(), context);

				if(strWGTApp == null) {
					notYetInstalledWatchFaceList.add(watchFaceItem);
				}
			}

			// The check runs after each item, so the loop stops at exactly numPromoWF entries.
			if(notYetInstalledWatchFaceList.size() == numPromoWF) {
				break;
			}
		}

		return notYetInstalledWatchFaceList;
	}

	@Override
	public void fetchAppsForYouFromVolleyForcefully() {
		Log.d(TAG, "fetchAppsForYouFromVolleyForcefully");
		mHostManager.fetchAppsForYouFromVolleyForcefully();
	}

	@Override
	public void setWatchfaceTestModeUpdate(boolean isTestModeChecked) {
		mHostManager.setWatchfaceTestModeUpdate(isTestModeChecked);
	}

	@Override
	public boolean getWatchfaceTestModeUpdate() {
		return mHostManager.getWatchfaceTestModeUpdate();
	}

	@Override
	public void fetchWatchFaceFromVolleyForcefully() {
		Log.d(TAG, "fetchWatchFaceFromVolleyForcefully");
		mHostManager.fetchWatchFaceFromVolleyForcefully();
	}

    /**
     * Any exception from the lookup is logged and reported as not installed. Because the return
     * sits in finally, the method always returns a value and never throws.
     */
    @Override 
    public boolean isappInstalled(String pkgName) { 
            boolean isInstalled = false; 
            try { 
                    isInstalled = mHostManager.isappInstalled(pkgName); 
            } catch(Exception e) { 
                    e.printStackTrace(); 
            } finally { 
            	return isInstalled; 
            } 
    } 


	@Override
	public void clearWebStoreInstalledAppNames() throws RemoteException {
		Log.d(TAG, "fetchAppsForYouFromVolleyForcefully");
	}


        /**
         * The list is cast to ArrayList. Passing any other List implementation throws
         * ClassCastException.
         */
        @Override 
        public void setClocksOrderSetup(String deviceId, List<ClocksOrderSetup> clocksOrderList) throws RemoteException { 
                
                Log.d(TAG,"(HM)HostManagerInterface.java::setClocksOrderSetup()"); 
                mHostManager.startSetClocksOrderSetup(deviceId, (ArrayList<ClocksOrderSetup>)clocksOrderList); 
        } 


        /**
         * Both lists must be ArrayList instances, or the casts throw ClassCastException.
         */
        @Override 
        public void setClocksOrderSetup2(String deviceId, 
        		List<ClocksOrderSetup> clocksOrderList, 
        		List<ClocksOrderSetup> hiddenclocksOrderList) 
        						throws RemoteException { 

                Log.d(TAG,"(HM)HostManagerInterface.java::setClocksOrderSetup()"); 
                mHostManager.startSetClocksOrderSetup(deviceId, 
                        (ArrayList<ClocksOrderSetup>)clocksOrderList, 
                        (ArrayList<ClocksOrderSetup>)hiddenclocksOrderList); 
        } 

        /**
         * The list must be an ArrayList instance, or the cast throws ClassCastException.
         */
        @Override 
        public void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> myAppsOrderList) throws RemoteException { 

                Log.d(TAG,"(HM)HostManagerInterface.java::setAppsOrderSetup()"); 
                mHostManager.startSetAppsOrderSetup(deviceId, (ArrayList<AppsOrderSetup>)myAppsOrderList); 
        } 

        /**
         * The list must be an ArrayList instance, or the cast throws ClassCastException.
         */
        @Override 
        public void setHideAppsInMyAppSetup(String deviceId, List<HideAppsSetup> myAppsOrderList) throws RemoteException { 

                Log.d(TAG,"(HM)HostManagerInterface.java::setAppsOrderSetup()"); 
                mHostManager.startSetHideAppsInMyAppSetup(deviceId, (ArrayList<HideAppsSetup>)myAppsOrderList); 
        } 

        @Override
        public void orderMyAppsSetupData(String deviceId, boolean isSortByRecentsEnabled) throws RemoteException {
            Log.d(TAG, "(HM)HostManagerInterface.java::orderMyAppsSetupData()");
            mHostManager.startOrderMyAppsSetupData(deviceId, isSortByRecentsEnabled);
        }

        /**
         * The list must be an ArrayList instance, or the cast throws ClassCastException.
         */
        @Override 
        public void setWidgetsOrderSetup(String deviceId, List<WidgetOrderList> myWidgetOrderList) throws RemoteException { 

                Log.d(TAG,"(HM)HostManagerInterface.java::setWidgetsOrderSetup()"); 
                mHostManager.startSetWidgetsOrderSetup(deviceId, (ArrayList<WidgetOrderList>)myWidgetOrderList); 
        } 

        /**
         * The list must be an ArrayList instance, or the cast throws ClassCastException.
         */
        @Override 
        public void setRunestoneSupportedAppsSetup(String deviceId, List<SupportedApp> runestoneSupportedAppsSetup, String defaultApp, boolean keys) throws RemoteException { 

                Log.d(TAG,"(HM)HostManagerInterface.java::setRunestoneSupportedAppsSetup()"); 
                mHostManager.startSetRunestoneSupportedAppsSetup(deviceId, (ArrayList<SupportedApp>)runestoneSupportedAppsSetup, defaultApp, keys); 
        } 

        @Override
        public void procHandleReactivationLock(int requestCode, String deviceId){
        	Log.d(TAG, "sendReactivationLockSetMessage()::requestCode = " + requestCode + ", deviceID = " + deviceId);
        	mHostManager.procHandleReactivationLock(requestCode, deviceId);
        }

        @Override
        public void procHandleGearAuthCode(int requestCode, String deviceId){
        	Log.d(TAG, "sendGearAuthCodeMessage()::");
        	mHostManager.procHandleGearAuthCode(requestCode, deviceId);
        }

        /**
         * Returns false only when a settings setup exists and its wear on/off value is outside 0
         * and 1. A missing setup, and any exception from the lookup, both leave the default true.
         */
        @Override
        public boolean getGearWearOnOffSetting(String deviceId) throws RemoteException {
            boolean ret = true;
            try {
	            SettingsSetup setup = null;
	            // With no deviceId given, the first wearable that has non-null notification info
	            // is used. If none qualifies, deviceId stays null for the setup lookup.
	            if (deviceId == null) {
	                ArrayList<DeviceInfo> infoList = getAllWearableStatus();
	                if (infoList != null && infoList.size() > 0) {
		                for (DeviceInfo info : infoList) {
		                    if (info != null && info.getNotification() != null) {
		                        deviceId = info.getDeviceID();
			                    break;
		                    }
		                }
	                }
	            }
	            setup = ManagerUtils.getSetupMgr(deviceId).getSettingsSetup();

	            if(setup != null) {
	            	int setting = setup.getGearWearOnOff();
	                if (setting != 1 && setting != 0) {
		                ret = false;
	                }
	            }

                Log.d(TAG, "getGearWearOnOffSetting() deviceId : " + deviceId + "  ret : " + ret);
            } catch ( Exception e ) {
                Log.e(TAG, "Exception while getGearWearOnOffSetting");
            }
            return ret;
        }

        @Override 
        public void recoveryClocksSetupList(String deviceId) throws RemoteException { 
            mHostManager.startRecoveryClocksSetupList(deviceId);
        } 

        /**
         * The TAG parameter shadows the class field, so the caller's tag is the one logged.
         */
        @Override
        public void logging(String TAG, String msg) throws RemoteException{ 
            HMLog.i(TAG, msg);
        } 

        /**
         * Putting the literal first makes a missing preference (null) read as false instead of
         * throwing. Any value other than "true", ignoring case, is also false.
         */
        @Override
        public boolean getNumberSyncRegister(String deviceId) {
             boolean enable = "true".equalsIgnoreCase(PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                    "PrefSettings","number_sync_register"));
             Log.d(TAG, "getNumberSyncRegister() - state: " + enable);
             return enable;
        }

        /**
         * As with getNumberSyncRegister, a missing or non-"true" value reads as false.
         */
        @Override
        public boolean getNumberSyncOnOff(String deviceId) {
             boolean enable = "true".equalsIgnoreCase(PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                     "PrefSettings","number_sync_state"));
             Log.d(TAG, "getNumberSyncOnOff() - state: " + enable);
             return enable;
        }

        /**
         * The broadcast is limited to receivers holding the host manager permission. deviceId is
         * not put into the intent.
         */
        public void sendNumberSyncRegister(String deviceId, boolean enable) {
            Log.d(TAG, "sendNumberSyncRegister() - state: " + enable);

            Intent i = new Intent();
            i.setAction("com.samsung.android.watchmanager.ACTION_NUMBERSYNC_REGISTER");
            i.putExtra("numbersync_register", enable);

            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }

        /**
         * Uses the same "numbersync_register" extra key as sendNumberSyncRegister, under a
         * different action.
         */
        public void sendFNNumberSyncSetupCompleted(String deviceId, boolean enable) {
            Log.d(TAG, "sendFNNumberSyncSetupCompleted() - state: " + enable);

            Intent i = new Intent();
            i.setAction("com.samsung.android.watchmanager.ACTION_FN_NUMBERSYNC_SETUP_COMPLETED");
            i.putExtra("numbersync_register", enable);

            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
        /**
         * The state travels under "numbersync_onoff", not the register key.
         */
        public void sendNumberSyncOnOff(String deviceId, boolean enable) {
            Log.d(TAG, "sendNumberSyncOnOff() - state: " + enable);

            Intent i = new Intent();
            i.setAction("com.samsung.android.watchmanager.ACTION_NUMBERSYNC_STATE");
            i.putExtra("numbersync_onoff", enable);

            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
        @Override
        public String getSIMCarrier(String mcc, String mnc) {
                return CallForwardManager.getSIMCarrier(mcc, mnc);
        }

        @Override 
        public void getUpdateBageCount() {
                Log.d(TAG,"getUpdateBageCount");
        }

        @Override 
        public void getCloudBNRInfo() {
                Log.d(TAG, "getCloudBNRInfo");
                SCloudBNRManager.getInstance().getBackupData(HMApplication.getAppContext() );
        }

        @Override 
        public void doCloudBNRBackup() {
                Log.d(TAG, "doCloudBNRBackup()");

                SCloudBNRManager.getInstance().doBackup(HMApplication.getAppContext());
        }

        /**
         * The restore is started first, and only then is the through-gear manager told it has
         * begun.
         */
        @Override 
        public void doCloudBNRRestore(String backupSRC, boolean bLegacyBackup) {
                Log.d(TAG, "doCloudBNRRestore() " + backupSRC);
                SCloudBNRManager.getInstance().doRestore(HMApplication.getAppContext(), backupSRC, bLegacyBackup); 
                SCloudBNRManagerThroughGear.getInstance().gmRestoreStarted();
        }

        /**
         * true starts the auto-backup trigger service; false disables it.
         */
        @Override
        public void setCloudBNRAutobackup(boolean onOff) {
             Log.d(TAG, "setCloudBNRAutobackup() " + onOff);
             if (onOff) {
                 AutoBackupTriggerService.initService(HMApplication.getAppContext());
             } else
                 AutoBackupTriggerService.disableService(HMApplication.getAppContext());
        }

        /**
         * The connection state is evaluated at call time and passed along with the id.
         */
        @Override 
        public void doGSIMStatusLog(String deviceId) {
                mHostManager.startGSIMStatusLogging(deviceId, isConnectedWithCM(deviceId));
        }

        @Override
        public void sendIntentRes(String application_id, String remote_app_id, String request_id,
                String result, int success) {
                Log.d(TAG, "sendIntentRes()::");
                mHostManager.sendIntentRes(application_id, remote_app_id,
                        request_id, result, success);
        }
        @Override
        public void notifyWatchFaceSetting(String deviceId) throws RemoteException {
            mHostManager.notifyWatchFaceSetting(deviceId);
        }

        /**
         * Any older pending records for appId are cleared before a new request id is made. This
         * keeps at most one timestamped request per appId when lookups are done by prefix.
         */
        @Override
        public void installTizenAppWithId(String appId, String wgtFilePath, int handling) throws RemoteException {
            String hostManagerTag = "HMPackageManager";
            Log.d(hostManagerTag, TAG + ": installTizenAppWithId() called");
            removeInstallingTizenApp(appId);
            // The request id is appId, an underscore, then the current time in milliseconds.
            // getInstallingTizenTimeStamp splits on "_" to recover the time.
            String requestId = appId + "_" + System.currentTimeMillis();
            Log.d(hostManagerTag, TAG +": "+ "ID " + requestId);
            if (mHostManager != null) {
                mHostManager.startInstallTizenApp(requestId, wgtFilePath, handling);
            } else {
                Log.d(hostManagerTag, TAG + ": Host Manager instance null");
            }
        }

        /**
         * Returns the millisecond time encoded in the first stored request id that starts with
         * appId, or 0 if there is none or it cannot be parsed. Ids take the form appId + "_" +
         * currentTimeMillis, as built in installTizenAppWithId. For example, "abc_1700000000000"
         * gives 1700000000000.
         */
        @Override
        public long getInstallingTizenTimeStamp(String appId) throws RemoteException {
            Log.d("HMPackageManager", TAG + ": getInstallingTizenTimeStamp() called with " + appId);
            long timeStamp = 0;
            Context mContext = HMApplication.getAppContext();
            SharedPreferences tizeniInstalledPref = FileEncryptionUtils.getEncryptionContext(mContext)
                    .getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
            Set<String> requestIds = tizeniInstalledPref.getStringSet("requestId", new HashSet<String>());
            for (String id : requestIds) {
                if (id.startsWith(appId)) {
                    String[] splittedValues = id.split("_");
                    if (splittedValues.length > 1) {
                        try {
                            // Index 1 is the text after the first "_". A parse failure is logged,
                            // and the loop goes on to the next id.
                            timeStamp = Long.parseLong(splittedValues[1]);
                            break;
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return timeStamp;
        }
        /**
         * Deletes every pending install record whose request id starts with appId, along with all
         * of that record's side keys, and writes the shrunken id set back. Matching is by prefix,
         * so an appId that is a prefix of another app's id also removes that other app's records.
         */
        @Override
        public void removeInstallingTizenApp(String appId) throws RemoteException {
            Log.d("HMPackageManager", TAG +": "+ "removeInstallingTizenApp() called");
            Context mContext = HMApplication.getAppContext();
            SharedPreferences tizeniInstalledPref = FileEncryptionUtils.getEncryptionContext(mContext)
                    .getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
            Set<String> requestIds = tizeniInstalledPref.getStringSet("requestId", new HashSet<String>());
            Set<String> idsToBeRemove=new HashSet<>();
            for(String id: requestIds){
               if(id.startsWith(appId)){
                   idsToBeRemove.add(id);
               }
           }
            // With no matching ids nothing is edited, so the preferences file is left untouched.
            if(idsToBeRemove.size()>0){//Remove All Ids
                SharedPreferences.Editor editor = tizeniInstalledPref.edit();
                for(String idToRemove:idsToBeRemove){
                    requestIds.remove(idToRemove);
                    // The value stored under the request id is itself used as a key and removed
                    // next. It has to be read before editor.remove(idToRemove) is applied; if the
                    // entry is absent, "" is used as the key.
                    String wgtPath = tizeniInstalledPref.getString(idToRemove, "");
                    editor.remove(idToRemove);
                    editor.remove(wgtPath);
                    editor.remove(idToRemove + "_from" );
                    editor.remove(idToRemove + "_isNew");
                    editor.remove(idToRemove + "_master_app_name");
                    editor.remove(idToRemove + "_master_app_packagename");
                    editor.remove(idToRemove + "_master_app_deeplink");
                    editor.remove(idToRemove + "_filepath");
                    //Remove the signature and backup paths only if they were stored
                    if(!tizeniInstalledPref.getString(idToRemove+"_signature_filepath","empty").equals("empty")){
                          editor.remove(idToRemove+"_signature_filepath");
                    }
                    if(!tizeniInstalledPref.getString(idToRemove+"_backup_filepath","empty").equals("empty")){
                          editor.remove(idToRemove+"_backup_filepath");
                    }

                }
                // The set is put back as a whole; only entries listed in idsToBeRemove are dropped
                // from it.
                editor.putStringSet("requestId", requestIds);
                editor.apply();
             
            }
       
   }
}
