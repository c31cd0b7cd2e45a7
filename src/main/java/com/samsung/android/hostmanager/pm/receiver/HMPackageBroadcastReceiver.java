/*
 * Reacts to platform package broadcasts (added, removed, replaced, data cleared) and keeps the
 * connected "Gear"-type wearable and the local records in step with what is installed on the
 * phone. onReceive takes the package name from the intent data and runs two dispatch chains on the
 * same action, one after the other. The first handles companion-app sync, watch-app install
 * requests and provider/consumer bookkeeping. The second handles the "preapkinstall" gate,
 * wearable status sync and store callbacks, and runs only if the first chain did not return early.
 * The shared state is a set of per-package entries in SharedPreferences files opened through the
 * encryption context, which uninstallProviderApp and handleIfUninstallFromGearManager read and
 * consume.
 */
package com.samsung.android.hostmanager.pm.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.callforward.CallForwardManager;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.jsoncontroller.CFJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.core.CompanionAppManager;
import com.samsung.android.hostmanager.pm.core.PMResultSender;
import com.samsung.android.hostmanager.pm.core.PMUninstallResponseManager;
import com.samsung.android.hostmanager.pm.model.CompanionApplication;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.HMSAPProviderService;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Stateless receiver: every value it relies on across broadcasts lives in SharedPreferences or in
 * singletons, so the platform may create a new instance for each broadcast.
 */
public class HMPackageBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "PM::" + "HMPackageBroadcastReceiver";
	/**
	 * Broadcast action sent when a newly added package declares the metadata key below; the
	 * metadata value, not the added package name, travels as "pkg_name".
	 */
	private static final String ACTION_FOR_EULA_AGREEMENT = "com.samsung.android.app.watchmanager.action.INSTALL_COMPLETE";
	private static final String METADATA_FOR_EULA_AGREEMENT = "NeedIntentFromGearManager";
	/**
	 * Used together with the next constant: the setup dialog starts only when that plugin package
	 * was added and its recorded installer is this installer package.
	 */
	private static final String PACKAGE_NAME_PACKAGE_INSTALLER = "com.google.android.packageinstaller";
	private static final String PACKAGE_NAME_GEAR_FIT2_PLUGIN = "com.samsung.android.gearfit2plugin";
	/**
	 * Status strings handed to checkForCompanionWatchApp; only APP_REMOVED is compared there
	 * (case-insensitively), the other two are passed through to the companion-app info.
	 */
	private static final String APP_INSTALLED = "installed";
	private static final String APP_UPDATED = "updated";
	private static final String APP_REMOVED = "removed";

	/**
	 * Every path needs a non-null intent with both an action and a package URI; anything else is
	 * logged and dropped. The first action chain may return early and skip the second chain, so
	 * the order of the two chains matters.
	 */
	@Override
    public void onReceive(Context context, Intent intent) {
		// This id is only used as an extra for the setup dialog; the id used by the rest of the
		// method is looked up again below.
		String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

		if(intent != null){
			String action = intent.getAction();
			Uri data = intent.getData();
			Log.d(TAG, "onReceive()-->" + action);

			String packageName = null;
			if (data != null) {
				// For a "package:" URI the scheme-specific part is the bare name, e.g.
				// "package:com.example.app" gives "com.example.app".
				packageName = data.getSchemeSpecificPart();
			}
			if (action == null ||  packageName == null) {
				Log.d(TAG, "Invalid intent received.");
				return;
			}

			String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
			// May be null when no matching device is connected; every call through it below is
			// guarded.
			IPackageManager packageManager = CommonUtils.getPackageManager(deviceId);


			// First chain: per-action handling of the package itself.
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)){
				// getInstallerPackageName returns null for an unknown installer, and the
				// constant-first equals keeps that from throwing.
				if (PACKAGE_NAME_GEAR_FIT2_PLUGIN.equals(packageName)
						&& PACKAGE_NAME_PACKAGE_INSTALLER.equals(context.getPackageManager().getInstallerPackageName(packageName))) {
					Intent intentObj = new Intent();
					intentObj.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentObj.setComponent(new ComponentName("com.samsung.android.gearrplugin","com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardAlertDialogActivity"));
					intentObj.putExtra("deviceId", deviceID);
					// The dialog mode value is passed through unchanged to the target activity.
					intentObj.putExtra("dialog_mode", 8001);
					// A failed start is swallowed so that companion and watch-app handling still
					// runs for this package.
					try {
						HMApplication.getAppContext().startActivity(intentObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// When SharedCommonUtils.isSamsungDevice() is false, the staged APK file for this
				// package is removed as soon as the package is added.
				if(!SharedCommonUtils.isSamsungDevice()) {
					Log.e(TAG, "nonsamsung case.");
					CompanionAppManager.getInstance().removeApkFile(context, packageName);
				}

				// Packages listed in GlobalConst.providerPkgNames skip companion-app sync and the
				// watch-app install request below.
				boolean isProvider = isEssentialProvider(packageName);
				if(!isProvider) {
					// REPLACING is true when this ADDED event is part of an update, which selects
					// APP_UPDATED instead of APP_INSTALLED.
					boolean isForReplacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
					Log.i(TAG, "forReplacing = " + isForReplacing + ", intent = " + intent);
					if (isForReplacing) {
						Log.i(TAG, "App Updated Case.");
						checkForCompanionWatchApp(context, packageName, APP_UPDATED);
					} else {
						Log.i(TAG, "App Installed Case.");
						checkForCompanionWatchApp(context, packageName, APP_INSTALLED);
					}
				}

                // A watch app is a package that requests the permission checked in isWatchApp;
                // only those trigger an install request toward the wearable.
                if (isWatchApp(context, packageName) && !isProvider) {
					//For watch app
					SharedPreferences wgtSignSp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PMUtils.getPrefFile("bnr_gearstore_wgtinapk_signature_path"), 0);
					boolean isWgtInApkInstall = wgtSignSp.getBoolean(packageName, false);
					String wgtInApkSignPath = wgtSignSp.getString(packageName+"_signPath", "");

					// Returning here also skips the whole second chain, so no EULA broadcast and
					// no status sync happen for this add.
					if(isWgtInApkInstall) {
						Log.d(TAG, "Provider installed from gear store, packageName: " + packageName);
						if (packageManager != null)
							packageManager.getInstallRequestManager().installAppWithSignature("", packageName, 1, wgtInApkSignPath);
						else
							Log.d(TAG, "installAppWithSignature()--> packageManager instance is null.");
						
						return;
					}

					// A true flag under the package name means the install was already prepared
					// elsewhere: the install request is skipped and the flag is consumed, so a
					// later add of the same package requests an install again.
					SharedPreferences fromGalaxyStoreSP = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("prepared_install_from_samsungapps", 0);
    				if (!fromGalaxyStoreSP.getBoolean(packageName, false)){
    					// The signed path above uses request type 1; this default path uses 2.
    					if (packageManager != null)
    						packageManager.getInstallRequestManager().installApp("", packageName, null, 2);
    					else
    						Log.d(TAG, "installApp()--> packageManager instance is null." );
    				} else {
    					// apply() updates the in-memory map at once and writes to disk later.
    					SharedPreferences.Editor ed = fromGalaxyStoreSP.edit();
    					ed.remove(packageName);
    					ed.apply();
					}

				}
			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)){
				// A REMOVED event with REPLACING true is the old half of an update; returning
				// skips all removal handling, including the second chain's status sync and store
				// callbacks.
				boolean isForReplacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
				Log.i(TAG, "forReplacing = " + isForReplacing + ", intent = " + intent);
				if (isForReplacing) {
					Log.i(TAG, "App will be updated Case.");
					return;
				}

				// Essential providers are never reported to the wearable as removed companion
				// apps.
				if(!isEssentialProvider(packageName)) {
					Log.i(TAG, "App Removed Case.");
					checkForCompanionWatchApp(context, packageName, APP_REMOVED);
				}
                // For this package only the version setting is reset; the return skips the
                // provider/consumer lookup, uninstallProviderApp and the whole second chain.
                if (packageName.equalsIgnoreCase(HMApplication.getTuhmPackageName())) {
                    boolean isWritten;
                    // From API 23 the value goes through the app's own Settings provider, before
                    // that through the platform's Settings.System.
                    if (Build.VERSION.SDK_INT >= 23) {
                        isWritten = Settings.System.putInt(HMApplication.getAppContext(), "UHMVersion", -2);
                    } else {
                        isWritten = android.provider.Settings.System.putInt(HMApplication.getAppContext().getContentResolver(), "UHMVersion", -2);
                    }
                    Log.d(TAG, "Reset the UHMVersion to settings: isWritten = " + isWritten);
                    return;
                }
				// The five category files share one layout: the key packageName maps to a provider
				// name, and keys built from a name plus "_consumer_packagename",
				// "_master_app_name" and "_slave_app_name" link master, consumer and slave
				// entries.
				SharedPreferences installedClockSP = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), 0);
				SharedPreferences installedWappSP = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), 0);
				SharedPreferences installedFontSP = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"), 0);
				SharedPreferences installedTtsSP = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"), 0);
				SharedPreferences installedImeSP = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"), 0);
				// The clock file is checked first; otherwise the first file among wapp, font, tts
				// and ime whose value differs from "empty" wins, and null means no file records
				// this package as a key.
				String packageNameBySlavePackageName = installedClockSP.getString(packageName, "empty"); // not only clock but wapp, font, tts or ime can be...
				String providerNameByWapp = installedWappSP.getString(packageName, "empty");
				String providerNameByFont = installedFontSP.getString(packageName, "empty");
				String providerNameByTts = installedTtsSP.getString(packageName, "empty");
				String providerNameByIme = installedImeSP.getString(packageName, "empty");
				if (packageNameBySlavePackageName.equals("empty")) {
					if (!providerNameByWapp.equals("empty"))
						packageNameBySlavePackageName = providerNameByWapp;
					else if (!providerNameByFont.equals("empty"))
						packageNameBySlavePackageName = providerNameByFont;
					else if (!providerNameByTts.equals("empty"))
						packageNameBySlavePackageName = providerNameByTts;
					else if (!providerNameByIme.equals("empty"))
						packageNameBySlavePackageName = providerNameByIme;
					else
						packageNameBySlavePackageName = null;
				}

				// A recorded key marks the removed package as a provider. The wearable is asked to
				// uninstall the consumer unless handleIfUninstallFromGearManager reports that the
				// uninstall was requested and handled here.
				if(packageNameBySlavePackageName != null) {
					Log.d(TAG, "uninstalled watch app - provider apk... " + packageName);
					if (packageManager != null) {
						if (!handleIfUninstallFromGearManager(packageName, deviceId)) {
							Log.d(TAG, "uninstalling consumer app for provider..." + packageName);
							packageManager.uninstallApp("", packageName, 1, false);
						}
					} else {
						Log.d(TAG, "Uninstallation from ApplicationManager; PackageManager instance is null.");
					}
				} else {
					//Here is possibility of consumer app be uninstalled.
					String consumerNameByClock = installedClockSP.getString(packageName + "_consumer_packagename", "empty");
					String consumerNameByWapp = installedWappSP.getString(packageName + "_consumer_packagename", "empty");
					String consumerNameByFont = installedFontSP.getString(packageName + "_consumer_packagename", "empty");
					String consumerNameByTts = installedTtsSP.getString(packageName + "_consumer_packagename", "empty");
					String consumerNameByIme = installedImeSP.getString(packageName + "_consumer_packagename", "empty");

					String consumerName = null;
					String subAppName = "empty";
					String mAppName = "empty";

					if (!consumerNameByClock.equals("empty")) {
						Log.d(TAG, "master app of clock was unisntalled.");
						consumerName = consumerNameByClock;
						mAppName = installedClockSP.getString(consumerName + "_master_app_name", "empty");
						subAppName = installedClockSP.getString(consumerName + "_slave_app_name", "empty");
					} else if (!consumerNameByWapp.equals("empty")) {
						Log.d(TAG, "master app of wapp was uninstalled.");
						consumerName = consumerNameByWapp;
						mAppName = installedWappSP.getString(consumerName + "_master_app_name", "empty");
						subAppName = installedWappSP.getString(consumerName + "_slave_app_name", "empty");
					} else if (!consumerNameByFont.equals("empty")) {
						Log.d(TAG, "master app of font was uninstalled.");
						consumerName = consumerNameByFont;
						mAppName = installedFontSP.getString(consumerName + "_master_app_name", "empty");
						subAppName = installedFontSP.getString(consumerName + "_slave_app_name", "empty");
					} else if (!consumerNameByTts.equals("empty")) {
						Log.d(TAG, "master app of tts was uninstalled.");
						consumerName = consumerNameByTts;
						mAppName = installedTtsSP.getString(consumerName + "_master_app_name", "empty");
						subAppName = installedTtsSP.getString(consumerName + "_slave_app_name", "empty");
					} else if (!consumerNameByIme.equals("empty")) {
						Log.d(TAG, "master app of ime was uninstalled.");
						consumerName = consumerNameByIme;
						mAppName = installedImeSP.getString(consumerName + "_master_app_name", "empty");
						subAppName = installedImeSP.getString(consumerName + "_slave_app_name", "empty");
					}

					Log.d(TAG, "Possible masterPackageName: " + packageName + ", consumerPackageName: " + consumerName);
					if (consumerName != null) {
						Log.d(TAG, "Master app might be uninstalled, masterAppName: " + mAppName + ", bAppName : " + subAppName);
						// The notification broadcast needs both names; if either was never
						// recorded ("empty"), nothing is sent.
						if (!mAppName.equals("empty")) {
							Log.d(TAG, "Master app uninstallation confirmed, show notification.");
							if (!subAppName.equals("empty")) {
								Intent intentNoti = new Intent("com.samsung.android.gear2plugin.ACTION_MASTER_APP_UNINSTALLED_NOTI");
								intentNoti.putExtra("masterAppName", mAppName);
								intentNoti.putExtra("installedAppName", subAppName);
								BroadcastHelper.sendBroadcast(context, intentNoti);
							}
						}
					}
				}

				//Checking whether uninstalling app is provider or not...
				uninstallProviderApp(packageName);

			} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
				Log.d(TAG, "Updated package: " + packageName);
				// True only when the replaced package is this application itself.
				if ( isPluginupdatecase(packageName) ) {
					Intent intentSender = new Intent();
					intentSender.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);// deliver to stopped applications as well
					intentSender.setAction("com.sec.android.app.secwmanagersetupwizard.WSETUPWIZARD_COMPLETE");
					intentSender.putExtra("sub_action", "ACTION_PACKAGE_REPLACED");
					intentSender.putExtra("hPackageName", packageName);
					BroadcastHelper.sendBroadcast(context, intentSender);

					// The event code and the extra value are passed to the FOTA handler unchanged.
					CommonUtils.activateFotaEventHandler(context, 9092, -1);
					Log.d(TAG, "sendBroadcast : WSETUPWIZARD_COMPLETE ");
				}
			}


			// Second chain, reached only when the first chain did not return early for this
			// action.
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("preapkinstall", 0);
				// "finished" defaults to true when it was never written; it is set to false only
				// in the REMOVED branch below, and while false, adds skip EULA handling and status
				// sync.
				boolean isPreApkInstallFinish = sharedPreferences.getBoolean("finished", true);
				if(isPreApkInstallFinish){
					PackageManager tmppm = context.getPackageManager();
					ApplicationInfo appInfo = null;
					if (tmppm != null) {
						try{
							// A package that is already gone throws NameNotFoundException; appInfo
							// then stays null and the "has not METADATA" path is logged.
							appInfo = tmppm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
						} catch( PackageManager.NameNotFoundException ne ){
							ne.printStackTrace();
						}
						if(appInfo != null) {
							Bundle bundle = appInfo.metaData;
							if (bundle != null) {
								// Only the presence of a string value under the metadata key
								// triggers the broadcast, and that value becomes "pkg_name".
								String actionName = bundle.getString(METADATA_FOR_EULA_AGREEMENT);
								if (actionName != null) {
									Log.d(TAG, packageName + " has a METADATA for EULA agreement");

									Intent intentEula = new Intent(ACTION_FOR_EULA_AGREEMENT);
									intentEula.putExtra("pkg_name", actionName);
									BroadcastHelper.sendBroadcast(context, intentEula);
									Log.d(TAG, "sendBroadcast() for EULA agreement : packageName = " + actionName);
								} else {
									Log.d(TAG, packageName + " has not METADATA for EULA agreement");
								}
							}
						} else {
							Log.d(TAG, packageName + " has not METADATA");
						}
					}

					Log.d(TAG, "onReceive(), " + packageName + " is installed, requesting to sync...");
					// The marker is "package added" + millis + device id, e.g. millis 12345 with
					// id "dev1" gives "package added12345dev1".
					String timestamp = Long.toString(System.currentTimeMillis())+deviceId;
					StatusUtils.putTimeStampFromPref(deviceId, "package added"+timestamp);
					// Only packages that StatusUtils.isRequiredPacakgeWearable accepts trigger a
					// sync; connected type 2 defers it to the next connection.
					if (StatusUtils.isRequiredPacakgeWearable(deviceId, packageName)) {
						int connectedType = ICHostManager.getInstance().getConnectedType(deviceId);
						Log.d(TAG, "ST::connectedType : "+connectedType);
						if (connectedType != 2) {
							Log.d(TAG, "ST::Package installed. Status Sync perform");
							ConnectionExchangeJSONReceiver.getInstance().requestGetWearableStatus("sync", deviceId);
						} else {
							Log.d(TAG, "ST::Package installed. Status Sync postponed until next reconnection");
						}
					}
				}
			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// Marks the pre-install phase as unfinished, so the read just below sees false and
				// the sync and store callbacks are skipped.
				if(packageName.equals(HMApplication.getTuhmPackageName())) {
					Log.e(TAG, "onReceive(), uhm is deleting. Ignoring this...");
					SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("preapkinstall", 0);
					SharedPreferences.Editor ed = sharedPreferences.edit();
					ed.putBoolean("finished", false);
					ed.apply();
				}

				// Read again after the possible write; apply() has already updated the in-memory
				// value, so a false written just above is seen here.
				SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("preapkinstall", 0);
				boolean isPreApkInstallFinish = sharedPreferences.getBoolean("finished", true);
				if(isPreApkInstallFinish){
					Log.d(TAG, "onReceive() " + packageName + " is deleted, requesting to sync...");
					String timestamp = Long.toString(System.currentTimeMillis())+deviceId;
					StatusUtils.putTimeStampFromPref(deviceId, "package removed" + timestamp);
					if (StatusUtils.isRequiredPacakgeWearable(deviceId, packageName)) {
						int connectedType = ICHostManager.getInstance().getConnectedType(deviceId);
						Log.d(TAG, "ST::connectedType : "+connectedType);
						if (connectedType != 2) {
							Log.d(TAG, "ST::Package removed. Status Sync perform");
							ConnectionExchangeJSONReceiver.getInstance().requestGetWearableStatus("sync", deviceId);

						} else {
							Log.d(TAG, "ST::Package removed. Status Sync postponed until next reconnection");
						}
					}
					// The manager is fetched again through PMUtils.getPMInstance before the store
					// callbacks are sent.
					packageManager = PMUtils.getPMInstance(deviceId);
					if(packageManager != null) {
						// Four callbacks for the removed package; the numeric arguments are passed
						// through unchanged.
						PMResultSender.getInstance(packageManager).sendCallbackMessageToGalaxyStore(packageName, "empty", null, -1, 0, 2500);
						PMResultSender.getInstance(packageManager).sendCallbackMessageToGalaxyStore(packageName, "empty", null, -1, 0, 2501);
						PMResultSender.getInstance(packageManager).sendCallbackMessageToGalaxyStore(packageName, "empty", null, 0, 0, 2503);
						PMResultSender.getInstance(packageManager).sendCallbackMessageToGalaxyStore(packageName, "empty", null, 0, 0, 2504);
					}
				}

				// Removing this package resets its stored login state to 0; only on API 23+ is the
				// state also pushed through CallForwardManager and CFJSONReceiver.
				if (packageName.equalsIgnoreCase("com.sk.vas.tshare")) {
					Log.d(TAG, "TShare is deleted.");
					if (Build.VERSION.SDK_INT >= 23) {
						Settings.System.putInt(context, "tshare_login_state", 0);
						CallForwardManager.sendLoginStateToTshare(context, 0);
						CFJSONReceiver.getInstance().sendLoginStateToGear(0);
					} else {
						android.provider.Settings.System.putInt(context.getContentResolver(),
								"tshare_login_state", 0);
					}
				}
			} else if (action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
				Log.d(TAG, "IU::SystemEventReceiver, ACTION_PACKAGE_DATA_CLEARED");
				Log.e(TAG, "Intent.ACTION_PACKAGE_DATA_CLEARED   Broadcast Received..!!");
				String clearedPackageName = null;
				String dataString = intent.getDataString();
				if (dataString != null) {
					// Everything after the first colon, e.g. "package:com.example.app" gives
					// "com.example.app"; with no colon, indexOf returns -1 and the whole string is
					// kept.
					clearedPackageName = dataString.substring(dataString.indexOf(":") + 1);
				}
				Log.d(TAG,"data::====================================");
				Log.d(TAG, "data: data cleared "+clearedPackageName);
				Log.d(TAG,"data::====================================");
				// When this package's data is cleared, the wearable link is dropped, the provider
				// service is stopped and all notifications of this app are cancelled, in that
				// order.
				if (clearedPackageName != null && clearedPackageName.equals(HMApplication.getTuhmPackageName())) {
					Log.d(TAG, "data cleared : " + clearedPackageName);
					SAPHolder.disconnectDevice(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
					Intent m = new Intent(context, HMSAPProviderService.class);
					context.stopService(m);
					Log.d(TAG, "stopForeground finished");
					try {
						// Guarded so that a failure to get or use the notification service does
						// not propagate out of onReceive.
						NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.cancelAll();
						Log.d(TAG, "all notification cancelled");
					} catch (Exception e) {
						Log.e(TAG, "Exception while cancelling notifications " + e);
					}
				}
			}
		}else{
			Log.d(TAG,"Intent is null.");
		}
	}

	/**
	 * Falls back to the application context when none is given. Returns true only when the
	 * package's requested permissions include the watch-app permission; an unknown package, no
	 * requested permissions or a null context all give false.
	 */
	private boolean isWatchApp(Context con, String packageName){
		Context context=con;
		if(context==null) {
			context = HMApplication.getAppContext();
		}
		boolean result = false;

		try {
			if(context != null) {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
				if(packageInfo != null && packageInfo.requestedPermissions != null) {
					String[] requestedPermissions = packageInfo.requestedPermissions;
					for (String requestedPermission : requestedPermissions) {
						if (requestedPermission.equals("com.samsung.wmanager.APP")) {
							result = true;
							break;
						}
					}
				}
			} else {
				Log.e(TAG, "Fatal: context is NULL !!!");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "isWatchApp("+packageName+") = " + result);

		return result;
	}

	/**
	 * Linear, case-sensitive scan of GlobalConst.providerPkgNames; the first exact match gives
	 * true.
	 */
	private boolean isEssentialProvider(String packageName) {
		boolean result = false;
		for (String s : GlobalConst.providerPkgNames) {
			if (packageName.equals(s)) {
				result = true;
				break;
			}
		}

		Log.d(TAG, "isEssentialProvider("+packageName+") = " + result);

		return result;
	}

	/**
	 * For APP_REMOVED, drops the package from the stored companion list and notifies the wearable
	 * only if it was listed. For install or update, CommonUtils.isCompanionApp decides and
	 * doVersionSync carries the status. The final agent sync runs for every status, whatever the
	 * result.
	 */
	private void checkForCompanionWatchApp(Context context, String packageName, String appStatus) {
		boolean result = false;
		Log.d(TAG,"isCompanionApp START");

		if ( APP_REMOVED.equalsIgnoreCase(appStatus) ) {
			Log.d(TAG,"isCompanionApp "+packageName+" status = " + appStatus);
			Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
			SharedPreferences ip = encryptionContext.getSharedPreferences("installed_companion_applist", 0);
			// The set returned by getStringSet must not be modified, so its contents are copied
			// into a new set before the removal and write-back.
			Set<String> set_origin = ip.getStringSet("InstalledPackageName",new HashSet<String>());
			Set<String> set_update = new HashSet<String>();

			for (String name : set_origin) {
				Log.d(TAG, "isCompanionApp: name - " + name + " in [set_origin] updating to [set_update]");
				set_update.add(name);
			}

			int size= set_update.size();
			Log.d(TAG, "isCompanionApp: Companion App List Size = "+size);

			for (String name : set_update) {
				if (name.equals(packageName)) {
					Log.d(TAG, "isCompanionApp package found " + name);
					result = true;
					break;
				}
			}

			// A package that was not in the stored list leaves the preference untouched and sends
			// nothing to the wearable.
			if (result) {
				//Sync with watch
				set_update.remove(packageName);

				SharedPreferences.Editor ed = ip.edit();
				ed.putStringSet("InstalledPackageName", set_update);
				ed.apply();

				Log.d(TAG, "isCompanionApp: " + packageName + " removed from INSTALLED_COMPANION_APP_LIST");

				CompanionApplication companionApp = new CompanionApplication("", packageName, "", "", appStatus, false);
				CompanionAppManager.getInstance().sendCompanionAppInfoToWearable(companionApp);
			}
		} else { //Installed or Updated
			Log.d(TAG,"isCompanionApp package " + appStatus + " case.");

			result = CommonUtils.isCompanionApp(context, packageName);
			if(result) {
				CompanionApplication companionApp = CommonUtils.getCompanionAppInfo(HMApplication.getAppContext(), packageName, appStatus);
				CompanionAppManager.getInstance().doVersionSync(companionApp);
			}
		}

		Log.d(TAG, "isCompanionApp(" + packageName + ") = " + result);
		// Runs for installed, updated and removed status, whether or not the package is a
		// companion app.
		if (packageName.equalsIgnoreCase("com.samsung.android.bixby.agent")) {
			PMUtils.syncBixbyClientAppInfo(context, appStatus);
		}
	}

	/**
	 * True only when the given name equals this application's own package name.
	 */
	private boolean isPluginupdatecase(String packageName){
		boolean result = false;
		String HMApplication_packageName = HMApplication.getAppContext().getPackageName();
        if(HMApplication_packageName.equals(packageName))
		result = true;
		Log.d(TAG, "isPluginupdatecase("+packageName+") = " + result);
		return result;
	}

	/**
	 * Runs after every non-replacing removal that was not handled by the early return above. It
	 * finds which category file recorded the package, consumes the "uninstall_from_where" entry
	 * for its provider, cleans up the matched file and, when needed, reports an uninstall result
	 * to the UI.
	 */
	private void uninstallProviderApp(String packageName){
		//Checking whether uninstalling app is provider or not...
		String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		IPackageManager packageManager = CommonUtils.getPackageManager(deviceID);

		// Request type encodes the matching file: clock 1, wapp 2, font 3, tts 4, ime 5, and 0
		// when none matched.
		int uninstallRequestType = 0;
		SharedPreferences installedClockSP = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), 0);
		SharedPreferences installedWappSP = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), 0);
		SharedPreferences installedFontSP = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"), 0);
		SharedPreferences installedTtsSP = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"), 0);
		SharedPreferences installedImeSP = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"), 0);
		String providerNameBySlavePackageName = installedClockSP.getString(packageName, "empty");
		if ( !providerNameBySlavePackageName.equals("empty") )
			uninstallRequestType = 1;

		// Each later check runs only while no file has matched. installedClockSP is reassigned to
		// the matched file, so the edits further down go to that file.
		if (uninstallRequestType == 0) { //clock_only failed, try wapp_only
			providerNameBySlavePackageName = installedWappSP.getString(packageName, "empty");
			if ( !providerNameBySlavePackageName.equals("empty") ) {
				uninstallRequestType = 2;
				installedClockSP = installedWappSP;
			}
		}
		if (uninstallRequestType == 0) { //wapp_only failed, try font_only
			providerNameBySlavePackageName = installedFontSP.getString(packageName, "empty");
			if ( !providerNameBySlavePackageName.equals("empty") ) {
				uninstallRequestType = 3;
				installedClockSP = installedFontSP;
			}
		}
		if (uninstallRequestType == 0) { //font_only failed, try tts_only
			providerNameBySlavePackageName = installedTtsSP.getString(packageName, "empty");
			if ( !providerNameBySlavePackageName.equals("empty") ) {
				uninstallRequestType = 4;
				installedClockSP = installedTtsSP;
			}
		}
		if (uninstallRequestType == 0) { //tts_only failed, try ime_only
			providerNameBySlavePackageName = installedImeSP.getString(packageName, "empty");
			if ( !providerNameBySlavePackageName.equals("empty") ) {
				uninstallRequestType = 5;
				installedClockSP = installedImeSP;
			}
		}
		// The stored origin for the provider is read and then removed, so each recorded request is
		// consumed by one removal; a missing entry reads as 0.
		SharedPreferences userRequestedAppListSP = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where", 0);
		int userRequestUninstallType = userRequestedAppListSP.getInt(providerNameBySlavePackageName, 0);
		SharedPreferences.Editor ed = userRequestedAppListSP.edit();
		ed.remove(providerNameBySlavePackageName);
		ed.apply();
		
		// When no file matched, the origin maps to a request type one lower, e.g. origin 4 gives
		// request type 3; origins 0, 1 and values above 6 leave it at 0.
		if (uninstallRequestType == 0) { //app type is not found.
			if (userRequestUninstallType == 2) {
				uninstallRequestType = 1;
			} else if (userRequestUninstallType == 3) {
				uninstallRequestType = 2;
			} else if (userRequestUninstallType == 4) {
				uninstallRequestType = 3;
			} else if (userRequestUninstallType == 5) {
				uninstallRequestType = 4;
			} else if (userRequestUninstallType == 6) {
				uninstallRequestType = 5;
			} else {
				Log.d(TAG, "uninstallProviderApp(), package uninstall req source can't be determined");
			}
		}

		boolean sendUninstallFinalResultToUI = false;
		// Any recorded origin other than 0 or 1 asks for a UI result, e.g. origin 3 sets this to
		// true.
		if( userRequestUninstallType != 0 && userRequestUninstallType != 1 ) {
			sendUninstallFinalResultToUI = true;
		}

		// Without a provider name nothing is removed; otherwise both the provider and package keys
		// go from the matched file, plus the master/slave keys when a master package is recorded.
		if(providerNameBySlavePackageName == null
			|| providerNameBySlavePackageName.equals("empty")){
			Log.d(TAG, "uninstallProviderApp(): no entry was found in shared pref for app: " + providerNameBySlavePackageName);
		} else {
			Log.d(TAG, "uninstallProviderApp(): removing entries from shared pref for app: " + providerNameBySlavePackageName);
			SharedPreferences.Editor e = installedClockSP.edit();
			e.remove(providerNameBySlavePackageName);
			e.remove(packageName);
			
			// The master-package key is read from the wapp file, while the removals below go
			// through the editor of the matched file.
			String masterPackageNameBySlavePackageName = installedWappSP.getString(
				providerNameBySlavePackageName + "_master_app_packagename", "empty");
			if (!masterPackageNameBySlavePackageName.equals("empty")) {
				e.remove(providerNameBySlavePackageName + "_master_app_name");
				e.remove(providerNameBySlavePackageName + "_slave_app_name");
				e.remove(providerNameBySlavePackageName + "_master_app_packagename");
				e.remove(providerNameBySlavePackageName + "_master_app_deeplink");
				e.remove(masterPackageNameBySlavePackageName + "_consumer_packagename");
			}
			e.apply();
		}
		
		Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
		// Membership of the provider in this set marks an explicit disconnection, which sets
		// result code 3 and triggers the app-list update.
		SharedPreferences uninstallCheckerSP = encryptionContext.getSharedPreferences("bside_uninstall_finish_checker", 0);
		Set<String> packageNames = uninstallCheckerSP.getStringSet("packageName", new HashSet<String>());
		boolean isSapDisconnected = false;
		if (packageNames.contains(providerNameBySlavePackageName)) { //explicit disconnection
			isSapDisconnected = true;
		}
		Log.d(TAG, "uninstallProviderApp(): isSapDisconnected = " + isSapDisconnected);
		
		int uninstallResultCode = 0;
		if(isSapDisconnected) {
			uninstallResultCode = 3;
		}

		if( isSapDisconnected ) {
			//perform the actual removal
			Log.d(TAG, "uninstallProviderApp(): removing app entry from applist.xml");
			try {
				// Exceptions from the app-list update are caught so that the UI result below is
				// still sent.
				PMUninstallResponseManager.getInstance().updateAppListOnUninstalled(userRequestUninstallType,
						providerNameBySlavePackageName, uninstallRequestType, deviceID);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The UI is told when a user request was recorded with an origin other than 0 or 1, or
		// when the result code is 3.
		if ( !sendUninstallFinalResultToUI && uninstallResultCode != 3) {
			Log.d(TAG, "uninstallProviderApp() : no need to send uninstall result to UI.");
		} else {
			// With origin 0 the category is request type + 1, e.g. a provider found in the font
			// file (type 3) and listed in the checker set gives category 4 and result code 3; any
			// other origin is used as the category directly.
			int uninstallAppCatagory = -1;
			if ( userRequestUninstallType == 0 ) {
				Log.d(TAG, "uninstallProviderApp(): need to get exact app menu (e.g. HMClocks, HMWapps, HMFonts etc.) to update respective UI");
				if (uninstallRequestType == 1)
					uninstallAppCatagory = 2;
				else if (uninstallRequestType == 2)
					uninstallAppCatagory = 3;
				else if (uninstallRequestType == 3)
					uninstallAppCatagory = 4;
				else if (uninstallRequestType == 4)
					uninstallAppCatagory = 5;
				else if (uninstallRequestType == 5)
					uninstallAppCatagory = 6;
				else
					Log.d(TAG, "uninstallRequestType is unknwon for wgtOnly app: " + providerNameBySlavePackageName);
			} else {
				uninstallAppCatagory = userRequestUninstallType;
			}

			if ( uninstallAppCatagory != -1 ) { // send uninstall result for all provider or slave to UI
				Log.d(TAG, "uninstallProviderApp() : need to send uninstall result to UI.");
				// Without a package manager the result is dropped silently.
				if(packageManager != null) {
					Log.d(TAG, "uninstallProviderApp() : sending uninstallation result to UI.");
					Log.d(TAG, "uninstallProviderApp() : sending uninstallation result to Plugin.");
					PMResultSender.getInstance(packageManager).onWearableAppUninstallResultReceived(deviceID, providerNameBySlavePackageName, uninstallAppCatagory, uninstallResultCode);
				}
			}
		}
	}

	/**
	 * Returns true when "uninstall_from_where" holds an entry for this package's provider; the
	 * caller then skips its own uninstall request to the wearable. Origins 2 and 3 clean up both
	 * preference files and report a result, while other recorded origins return true without
	 * touching either file. False means no entry or no context.
	 */
	public boolean handleIfUninstallFromGearManager(String packageName, String deviceId) {
		boolean result = false;
		Log.d(TAG, "handleIfUninstallFromGearManager("+packageName+")");
		IPackageManager packageManager = PMUtils.getPMInstance(deviceId);
		Context context = HMApplication.getAppContext();
		if (context != null) {
			String providerName = null;
			// PMUtils.getPMSharedPreference chooses the category file for this package; when it
			// returns null the provider name stays null and the method returns false.
			SharedPreferences sideSp = PMUtils.getPMSharedPreference(packageName);
			if (sideSp != null) {
				providerName = sideSp.getString(packageName, "empty");
			}
			if (providerName == null) {
				return result;
			}
			Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
			SharedPreferences userRequestedAppListSP = encryptionContext.getSharedPreferences("uninstall_from_where", 0);
			SharedPreferences.Editor ed = userRequestedAppListSP.edit();
			// The lookup below is keyed by provider name, so a missing entry leaves result false.
			if (userRequestedAppListSP.contains(providerName)) {
				int userRequestType = userRequestedAppListSP.getInt(providerName, 0);
				if (userRequestType == 2) { //clock app is to be uninstalled
					SharedPreferences e = sideSp;
					ed.remove(providerName);
					ed.apply();
					// Each key is removed and applied on its own editor; the master lookup below
					// still works because it reads a different key.
					e.edit().remove(providerName).apply();
					e.edit().remove(packageName).apply();
					String masterPackageNameBySlavePackageName = e.getString(providerName + "_master_app_packagename", "empty");
					if (!masterPackageNameBySlavePackageName.equals("empty")) {
						e.edit().remove(providerName + "_master_app_name").apply();
						e.edit().remove(providerName + "_slave_app_name").apply();
						e.edit().remove(providerName + "_master_app_packagename").apply();
						e.edit().remove(masterPackageNameBySlavePackageName + "_consumer_packagename").apply();
					}

					Context anotherEncryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
					SharedPreferences uninstallCheckerSP1 = anotherEncryptionContext.getSharedPreferences("bside_uninstall_finish_checker", 0);
					Set<String> values = uninstallCheckerSP1.getStringSet("packageName", new HashSet<String>());
					boolean isSent = false;
					// Result code 3 when the provider is in the checker set, otherwise 1; it is
					// skipped when the package manager is null.
					for(String value : values){
						if(value.equals(providerName)) {
							if(packageManager != null) {
								PMResultSender.getInstance(packageManager).onClockUninstallResultReceived(providerName, 3);
							}
							isSent = true;
							break;
						}
					}
					if(!isSent)
						if(packageManager != null)
							PMResultSender.getInstance(packageManager).onClockUninstallResultReceived(providerName, 1);
					result = true;
				} else if (userRequestType == 3) { //wapp app is to be uninstalled
					SharedPreferences e = sideSp;
					ed.remove(providerName);
					ed.apply();
					e.edit().remove(providerName).apply();
					e.edit().remove(packageName).apply();
					String masterPackageNameBySlavePackageName = e.getString(providerName + "_master_app_packagename", "empty");
					if (!masterPackageNameBySlavePackageName.equals("empty")) {
						e.edit().remove(providerName + "_master_app_name").apply();
						e.edit().remove(providerName + "_slave_app_name").apply();
						e.edit().remove(providerName + "_master_app_packagename").apply();
						e.edit().remove(masterPackageNameBySlavePackageName + "_consumer_packagename").apply();
					}

					Context anotherEncryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
					SharedPreferences uninstallCheckerSP1 = anotherEncryptionContext.getSharedPreferences("bside_uninstall_finish_checker", 0);
					Set<String> values = uninstallCheckerSP1.getStringSet("packageName", new HashSet<String>());
					boolean isSent = false;
					for(String value : values){
						if(value.equals(providerName)) {
							if(packageManager != null) {
								PMResultSender.getInstance(packageManager).onWappUninstallResultReceived(providerName, 3);
							}
							isSent = true;
							break;
						}
					}
					if(!isSent)
						if(packageManager != null)
							PMResultSender.getInstance(packageManager).onWappUninstallResultReceived(providerName, 1);
					result = true;
				} else {
					// Recorded origins other than 2 and 3 still count as handled, so the caller
					// sends no uninstall request.
					result = true;
				}
			}
		}

		return result;
	}
}
