/*
 * Turns install requests for wearable companion packages into copied package files, preference
 * records and calls on the shared IPackageManager. installApp and the installAppWithSignature
 * overloads choose a path by the request invoker and lead into installWearableConsumerApp. That
 * method pulls the wearable file out of the installed phone package's assets through
 * saveConsumerApp and hands it to pm.installAppInternal. installWGT does the same for a standalone
 * file path or content Uri. Signature and package files are copied under the files directory's
 * PM_backup tree, and their paths are kept in encrypted SharedPreferences that several methods
 * write, read and clear. installAppWithSignatureFromGearStore stages a flag and signature path
 * before launching the system installer, and installAppWithSignature later reads and removes that
 * entry.
 */
package com.samsung.android.hostmanager.pm.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;

/**
 * Apart from the static pm, this class keeps no fields; the state shared between calls lives in
 * the preference files named through PMUtils.getPrefFile, so an entry written by one request can
 * be consumed by a later one.
 */
public class PMInstallRequestManager {
	private static final String TAG = "GPM::" + "PMInstallRequestManager";
	/**
	 * Replaced on every getInstance call, so the single instance always works against whichever
	 * IPackageManager was passed last; until the first getInstance call it is null.
	 */
	private static IPackageManager pm = null;

	private PMInstallRequestManager(){
	}

	/**
	 * Holder idiom: INSTANCE is built when the holder class is first initialized, which the JVM
	 * performs once, so the singleton is created lazily without explicit locking.
	 */
	private static class SingleTonHolder {
		public static final PMInstallRequestManager INSTANCE = new PMInstallRequestManager();
	}

	/**
	 * Gets instance.
	 *
	 * @param packageManager the package manager
	 * @return the instance
	 */
	public static PMInstallRequestManager getInstance(IPackageManager packageManager) {
		// Assigned before the instance is returned, so a chained call such as
		// getInstance(x).installApp(...) runs against x.
		pm = packageManager;
		return PMInstallRequestManager.SingleTonHolder.INSTANCE;
	}

	/**
	 * installApp() processes an installation request for a wgtInApk consumer app.
	 *
	 * @param deviceId       the device id
	 * @param packageName    : package name
	 * @param gearFileName   : filename provided in consumers data.
	 * @param requestInvoker the request invoker
	 * @return true if the package is installable and false otherwise
	 * @publicapi
	 */
	public boolean installApp(String deviceId, String packageName, String gearFileName, int requestInvoker) {
		Log.d(TAG, "installApp(), packageName: " + packageName + "//deviceID :" + deviceId + "//gearFileName : " + gearFileName + "//from : " + requestInvoker);

		String mDeviceID = deviceId;
		// A null or blank ID, or one containing the zero address pattern, is swapped for the
		// currently connected device's address.
		if (deviceId == null || deviceId.trim().isEmpty() || deviceId.contains("00:00:00:00:00:00")) {
			mDeviceID = PMUtils.getConnectedMACAddress();
		}

		Log.d(TAG, "Device Id: " + mDeviceID);

		// The invoker-1 start callback goes out before the companion-app check, so it is sent even
		// when this method then returns false.
		if (requestInvoker == 1) {
			// To update app store for the package
			PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(packageName, null, null, -1, 0, 1986);
		}

		// Companion apps are rejected here, before any wgtInApk handling.
		if (CommonUtils.isCompanionApp(HMApplication.getAppContext(), packageName)) {
			return false;
		}

		if (CommonUtils.isWgtInApkApp(HMApplication.getAppContext(), packageName)) {
			Log.i(TAG, "isWgtInApkApp: true");
			// Invoker 2 is gated by the unknown-source rules, except for the one package named
			// here, which falls through with no branch taken but still returns true.
			if ((requestInvoker == 2) && !"com.samsung.android.ecomanager".equalsIgnoreCase(packageName)) {
				// When the gear app is not already present, the alert is shown with
				// isVulnerableApp set to true; no install starts here.
				if (!PMUtils.isGearAppExisted(mDeviceID, packageName)) {
					showUnknownSourceDialog(packageName, mDeviceID, true);
				} else {
					// For an existing gear app, the stored unknown-source setting decides between
					// installing directly and showing the alert with isVulnerableApp set to false.
					if (isUnknownSourcePermitted()) {
						installWearableConsumerApp(mDeviceID, packageName, requestInvoker, null, null, null);
					} else {
						showUnknownSourceDialog(packageName, mDeviceID, false);
					}
				}
			} else if (requestInvoker == 1 || requestInvoker == 7 || requestInvoker == 4) {
				installWearableConsumerApp(mDeviceID, packageName, requestInvoker, null, null, null);
			} else if (requestInvoker == 5) {
				// Only invoker 5 forwards gearFileName, so saveConsumerApp copies that named asset
				// instead of searching the asset list.
				installWearableConsumerApp(mDeviceID, packageName, 5, null, null, gearFileName);
			}

			// If package is wgtInApk app it is responsiblity of respective modules to handle the result and any further installation request.
			// This shd not be passed to other modules.So return true here explicitly.
			return true;
		}

		// Any package that is not wgtInApk returns false, leaving the request to other handlers.
		Log.i(TAG, "isWgtInApkApp: false");
		return false;
	}

	/**
	 * Show unknownsource warning alert.
	 *
	 * @param packageName     the package name
	 * @param deviceId        the device id
	 * @param isVulnerableApp whether the app is flagged as vulnerable in the alert
	 */
	public void showUnknownSourceDialog(String packageName, String deviceId, boolean isVulnerableApp) {
		Log.d(TAG, "showUnknownSourceDialog(): packageName=" + packageName);
		// The alert is requested by broadcast, carrying the package, the device and the vulnerable
		// flag as extras; nothing is sent when the application context is null.
		Intent intent = new Intent("com.samsung.android.gearoplugin.SHOW_UNKNOWN_SOURCE_ALERT");
		intent.putExtra("h_packageName", packageName);
		intent.putExtra("deviceID", deviceId);
		intent.putExtra("isVulnerableApp", isVulnerableApp);
		if (HMApplication.getAppContext() != null) {
			BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
		}
	}

	private boolean isUnknownSourcePermitted() {
		boolean isUnknownSourcePermit = false;
		if (HMApplication.getAppContext() != null) {
			// The setting is stored as a string and parsed with Boolean.parseBoolean, which
			// ignores case; a missing key yields "false", so for example an unset preference gives
			// false and a stored "TRUE" gives true.
			isUnknownSourcePermit = Boolean.parseBoolean(FileEncryptionUtils
					.getEncryptionContext(HMApplication.getAppContext())
					.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE)
					.getString("unknown_sources", String.valueOf(false)));
		}
		Log.d(TAG, "Unknown source permit = " + isUnknownSourcePermit);
		return isUnknownSourcePermit;
	}

	/**
	 * installAppWithSignature() handles the installation request with signature file.
	 *
	 * @param deviceId            the device id
	 * @param packageName         : package name
	 * @param requestInvoker      the request invoker
	 * @param wgtSignatureFileUri the wgt signature file uri
	 * @return true if the package install is pending and false otherwise
	 * @publicapi
	 */
	public boolean installAppWithSignature(String deviceId, String packageName, int requestInvoker, Uri wgtSignatureFileUri) {
		Log.d(TAG, "installAppWithSignature(), packageName: " + packageName);

		String mDeviceID = deviceId;
		if (deviceId == null || deviceId.trim().isEmpty() || deviceId.contains("00:00:00:00:00:00")) {
			mDeviceID = PMUtils.getConnectedMACAddress();
		}
		if (HMApplication.getAppContext() != null) {
			// This flag is written by installAppWithSignatureFromGearStore and marks a package
			// whose install was staged through that method.
			boolean isWgtInApkGearStoreInstall = FileEncryptionUtils
					.getEncryptionContext(HMApplication.getAppContext())
					.getSharedPreferences(PMUtils.getPrefFile("bnr_gearstore_wgtinapk_signature_path"), Context.MODE_PRIVATE)
					.getBoolean(packageName, false);
			// That staging method has already sent the invoker-1 start callback, so the flag
			// suppresses a second one; the callback is also skipped when pm has no install
			// handler.
			if (!isWgtInApkGearStoreInstall && pm.getInstallHandler() != null && (requestInvoker == 1)) {
				PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(packageName, null, null, -1, 0, 1986);
			}
			// The staged entry is removed before the outcome is known, so it is single-use: any
			// later call for the package reads the flag as false.
			removeWgtInApkGearStoreEntry(packageName);
			Log.d(TAG, "installAppWithSignature(), deviceID = " + mDeviceID);
			if (CommonUtils.isWgtInApkApp(HMApplication.getAppContext(), packageName)) {
				// The Uri overload accepts only invoker 1; every other invoker is logged and the
				// method returns false.
				if (requestInvoker == 1) {
					Log.d(TAG, "Install request from Samsung App store, no need for unknown source check");
					String deviceType = pm.getDeviceType(mDeviceID);
					// The signature is copied from the content Uri into PM_backup/signature; a
					// failed copy yields null, and updateSignatureFilePath then clears the stored
					// path for the package.
					String newFilePath = getSavedTizenFilePath(packageName, deviceType, wgtSignatureFileUri, "signature");
					updateSignatureFilePath(packageName, deviceType, newFilePath);
					// The backup copy is passed as both the signature path and the backup path,
					// because the Uri itself cannot be read later as a file path.
					installWearableConsumerApp(mDeviceID, packageName, requestInvoker, newFilePath, newFilePath, null);
					return true;
				} else {
					Log.d(TAG, "Install request from unknown source, Unauthorised installation.");
				}
			} else {
				Log.d(TAG, "Installed app is not a wearable supported app.");
			}
		} else {
			Log.d(TAG, "HMApplication context is null.");
		}
		return false;
	}

	/**
	 * installAppWithSignature() handles the installation request with signature file.
	 *
	 * @param deviceId                     the device id
	 * @param packageName                  : package name
	 * @param requestInvoker               the request invoker
	 * @param absolutePathOfWGTSignatureFile path of the wgt signature file
	 * @return true if the package install is pending and false otherwise
	 * @publicapi
	 */
	public boolean installAppWithSignature(String deviceId, String packageName, int requestInvoker, String absolutePathOfWGTSignatureFile) {
		Log.d(TAG, "installAppWithSignature(), packageName: " + packageName);

		String mDeviceID = deviceId;
		if (deviceId == null || deviceId.trim().isEmpty() || deviceId.contains("00:00:00:00:00:00")) {
			mDeviceID = PMUtils.getConnectedMACAddress();
		}
		boolean isWgtInApkGearStoreInstall = FileEncryptionUtils
				.getEncryptionContext(HMApplication.getAppContext())
				.getSharedPreferences(PMUtils.getPrefFile("bnr_gearstore_wgtinapk_signature_path"), Context.MODE_PRIVATE)
				.getBoolean(packageName, false);
		// Same single-use flag handling as the Uri overload: the start callback is skipped for
		// packages staged by installAppWithSignatureFromGearStore, and the entry is cleared right
		// after.
		if (!isWgtInApkGearStoreInstall && pm.getInstallHandler() != null && (requestInvoker == 1)) {
			PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(packageName, null, null, -1, 0, 1986);
		}
		removeWgtInApkGearStoreEntry(packageName);


		if (CommonUtils.isWgtInApkApp(HMApplication.getAppContext(), packageName)) {
			// Invokers 1 and 6 keep the caller's file as the signature used for packaging and
			// record a PM_backup copy as the backup path.
			if ((requestInvoker == 1) || (requestInvoker == 6)) {
				Log.d(TAG, "Install request from Samsung App store, no need for unknown source check");
				String deviceType = pm.getDeviceType(mDeviceID);
				String newFilePath = getSavedTizenFilePath(packageName, deviceType, absolutePathOfWGTSignatureFile, "signature");
				updateSignatureFilePath(packageName, deviceType, newFilePath);
				installWearableConsumerApp(mDeviceID, packageName, requestInvoker, absolutePathOfWGTSignatureFile, newFilePath, null);
				return true;
			} else if (requestInvoker == 4) {
				Log.d(TAG, "Install request from Restore, no need for unknown source check");
				installWearableConsumerApp(mDeviceID, packageName, requestInvoker, absolutePathOfWGTSignatureFile, absolutePathOfWGTSignatureFile, null);
				return true;
			} else {
				Log.d(TAG, "Install request from unknown source, Unauthorised installation.");
			}
		} else {
			Log.d(TAG, "Installed app is not a wearable supported app.");
		}

		return false;
	}

	/**
	 * Records or clears the backup signature path under packageName + "_sign_path" and deletes the
	 * file it replaces. For example, with "/d/old.wgt" saved and an existing "/d/new.wgt" passed,
	 * it deletes old.wgt, stores new.wgt and returns true. When newFilePath is null, it deletes
	 * the saved file, removes the key and still returns true. Packages recorded as wgt-only are
	 * left untouched and give false.
	 */
	private boolean updateSignatureFilePath(String packageName, String deviceType, String newFilePath) {
		boolean ret = false;
		if (HMApplication.getAppContext() == null || packageName == null) {
			return ret;
		}
		packageName = packageName.trim();

		// A wgt-only app is detected through the "_appId" key that saveWGTOnlyInstallPreferences
		// writes.
		if (isWgtOnlyApp(packageName)) {
			return ret;
		}

		SharedPreferences settings = FileEncryptionUtils
				.getEncryptionContext(HMApplication.getAppContext())
				.getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_sign_data"), Context.MODE_PRIVATE);
		// "empty" acts as the not-set marker for this key throughout the class.
		String savedPath = settings.getString(packageName + "_sign_path", "empty").trim();

		SharedPreferences.Editor editor = settings.edit();
		if (newFilePath != null) {
			newFilePath = newFilePath.trim();
			if (!newFilePath.equals(savedPath)) { // Even if paths are same, no deletion.
				// The old file is deleted before the new path is checked, so if the new file turns
				// out to be missing, the key is removed and no signature file remains recorded.
				File signatureFile = new File(savedPath);
				if (signatureFile.exists()) {
					if (!signatureFile.delete()) {
						Log.d(TAG, "Unable to delete previously saved signature file at: " + savedPath);
					}
				}
			}
			// Save if path exists
			File signatureFile = new File(newFilePath);
			// A path is only stored when its file exists; otherwise the key is dropped and the
			// method returns false.
			if (!signatureFile.exists()) {
				Log.d(TAG, "packageName: " + packageName + "-->signature file path is invalid.");
				editor.remove(packageName + "_sign_path");
			} else {	// Updated path;
				editor.putString(packageName + "_sign_path", newFilePath);
				ret = true;
			}
		} else {
			// Passing null clears the record and deletes the previously saved file, if one was
			// recorded.
			if (!savedPath.equals("empty")) {
				editor.remove(packageName + "_sign_path");
				File signatureFile = new File(savedPath);
				if (signatureFile.exists()) {
					if (!signatureFile.delete()) {
						Log.d(TAG, "Unable to delete signature file at: " + savedPath);
					}
				}
			}
			ret = true;
		}
		// apply() writes the changes asynchronously and returns immediately.
		editor.apply();
		return ret;
	}

	/**
	 * Returns true only when packageName + "_appId" holds a value other than "empty" in the
	 * wgt-only preference file; a null context or package gives false.
	 */
	private boolean isWgtOnlyApp(String packageName) {
		boolean ret = false;

		if (HMApplication.getAppContext() == null || packageName == null) {
			Log.d(TAG, "isWgtOnlyApp result(" + ret + ")");
			return ret;
		}

		packageName = packageName.trim();

		SharedPreferences settings = FileEncryptionUtils
				.getEncryptionContext(HMApplication.getAppContext())
				.getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);
		String savedPath = settings.getString(packageName + "_appId", "empty");

		if (!savedPath.equals("empty")) { // wgtOnly app
			ret = true;
		}

		Log.d(TAG, "isWgtOnlyApp result(" + ret + ")");
		return ret;
	}

	/**
	 * Path overload: trims the inputs and rejects null or empty values, treating a null deviceType
	 * as "" so the copy goes straight under the type folder. It then copies only a file that
	 * exists, passing the File and a null descriptor to the six-argument copier.
	 */
	private String getSavedTizenFilePath(String packageName, String deviceType, String filePath, String packageFileType) {
		Log.d(TAG, "getSavedTizenFilePath(" + packageName + ", " + deviceType + ", " + filePath + ", " + packageFileType + ")");
		if (deviceType == null) {
			deviceType = "";
		}
		if (packageName == null || filePath == null || packageFileType == null) {
			return null;
		}
		packageName = packageName.trim();
		deviceType = deviceType.trim();
		filePath = filePath.trim();
		packageFileType = packageFileType.trim();
		if (packageName.isEmpty() || filePath.isEmpty() || packageFileType.isEmpty()) {
			return null;
		}

		File file = new File(filePath);
		if (file.exists()) {
			return getSavedTizenFilePath(packageName, deviceType, file.getName(), null, file, packageFileType);
		}

		Log.d(TAG, "No such file exists: " + filePath);
		return null;
	}

	/**
	 * Uri overload: opens the content through a read-only ParcelFileDescriptor and copies from its
	 * descriptor. It returns null when the content cannot be opened or the descriptor is invalid.
	 */
	private String getSavedTizenFilePath(String packageName, String deviceType, Uri filePath, String packageFileType) {
		Log.d(TAG, "getSavedTizenFilePath(" + packageName + ", " + deviceType + ", " + filePath.getPath() + ", " + packageFileType + ")");
		if (deviceType == null) {
			deviceType = "";
		}
		ParcelFileDescriptor fileDescriptor = null;
		try {
			fileDescriptor = FileEncryptionUtils
					.getEncryptionContext(HMApplication.getAppContext())
					.getContentResolver()
					.openFileDescriptor(filePath, "r");

			FileDescriptor fd = fileDescriptor.getFileDescriptor();
			// When no name is found, a name is built from the current time with a ".wgt" suffix,
			// so the saved copy still gets a distinct name.
			String fileName = getFileNameFromUri(filePath);
			if (fileName == null) {
				Log.d(TAG, "fileName is null.");
				fileName = "tempfileName" + String.valueOf(System.currentTimeMillis()) + ".wgt";
			}

			String consumerPackageName = null, appId = null;
			try {
				// The request info is only read for logging here; the values found do not affect
				// the copy.
				String[] requestIdInfo = PMUtils.createRequestIdInfo();
				if (requestIdInfo != null) {
					consumerPackageName = requestIdInfo[0];
					appId = requestIdInfo[1];
					Log.d(TAG, "getSavedTizenFilePath() : consumerPackageName = " + consumerPackageName + ", appId = " + appId + ", appVersion = " + requestIdInfo[2] + ", requestId = " + requestIdInfo[3]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (appId == null && consumerPackageName != null) {
				Log.d(TAG, "appId not present in config.xml, so creating custom appId.");
			}

			if (packageName == null || fd == null || packageFileType == null) {
				return null;
			}
			packageName = packageName.trim();
			deviceType = deviceType.trim();
			// An invalid descriptor gives null rather than an exception from the FileInputStream.
			if (packageName.isEmpty() || !fd.valid() || packageFileType.isEmpty()) {
				return null;
			}

			// The copy finishes inside this try before the finally block closes the
			// ParcelFileDescriptor that the descriptor belongs to.
			return getSavedTizenFilePath(packageName, deviceType, fileName, fd, null, packageFileType);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileDescriptor != null) {
					fileDescriptor.close();
				} else {
					Log.d(TAG, "Unable to close parcel file descriptor");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Copies a source, given either as a File or as a descriptor when file is null, to
	 * filesDir/PM_backup/<packageFileType>[/<deviceType>]/<packageName>_<fileName>. For example,
	 * "com.example.app", "watch", "a.wgt" and "signature" give
	 * .../PM_backup/signature/watch/com.example.app_a.wgt. It returns that path, or null on any
	 * failure.
	 */
	private String getSavedTizenFilePath(String packageName, String deviceType, String fileName, FileDescriptor fd, File file, String packageFileType) {
		String parentDir;
		if (deviceType.isEmpty()) {
			parentDir = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + "PM_backup" + File.separator + packageFileType;
		} else {
			parentDir = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + "PM_backup" + File.separator + packageFileType + File.separator + deviceType;
		}

		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		FileChannel source = null, destination = null;

		String savedFilePath = null;

		if (parentDir != null) {
			File parentDirFile = new File(parentDir);
			boolean isParentAvailable = parentDirFile.exists();
			if (!isParentAvailable) {
				// The directories are created on demand; if mkdirs fails, the copy is skipped and
				// null is returned.
				isParentAvailable = parentDirFile.mkdirs();
				if (!isParentAvailable) {
					Log.d(TAG, "Unable to create directory: " + parentDir);
				}
			}
			if (isParentAvailable) {
				parentDirFile.setReadable(true);
				savedFilePath = parentDir + File.separator + packageName + "_" + fileName;

				File destFile = new File(savedFilePath);
				destFile.setReadable(true);

				try {
					if (file == null) {
						inputStream = new FileInputStream(fd);
					} else {
						inputStream = new FileInputStream(file);
					}
					outputStream = new FileOutputStream(destFile);

					// An input that reports zero available bytes, such as an empty file, is
					// treated as a failure and gives null.
					if (inputStream.available() > 0) {
						source = inputStream.getChannel();
						destination = outputStream.getChannel();
						// A single transferTo from offset 0 is used; a return value of 0 bytes is
						// treated as a failure.
						if (source.transferTo(0, source.size(), destination) > 0) {
							outputStream.flush();
							Log.i(TAG, "Tizen file saved at: " + savedFilePath + "(size: " + destFile.length() + ")");
						} else {
							savedFilePath = null;
						}
					} else {
						savedFilePath = null;
					}
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
					savedFilePath = null;
				} catch (NonReadableChannelException e1) {
					e1.printStackTrace();
					savedFilePath = null;
				} catch (NonWritableChannelException e1) {
					e1.printStackTrace();
					savedFilePath = null;
				} catch (ClosedChannelException e1) {
					e1.printStackTrace();
					savedFilePath = null;
				} catch (IOException e) {
					e.printStackTrace();
					savedFilePath = null;
				} finally {
					// Each stream and channel is closed in its own try, so a failure closing one
					// does not stop the others from closing.
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (destination != null) {
						try {
							destination.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (source != null) {
						try {
							source.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			Log.d(TAG, "parentDir is null.");
		}
		return savedFilePath;
	}

	/**
	 * Clears both keys written by installAppWithSignatureFromGearStore, the flag and "_signPath";
	 * it does nothing when the context or the package is null.
	 */
	private void removeWgtInApkGearStoreEntry(String packageName) {
		Log.d(TAG, "removeWgtInApkGearStoreEntry(" + packageName + ")");
		if (HMApplication.getAppContext() == null || packageName == null) {
			return;
		}
		SharedPreferences settings = FileEncryptionUtils
				.getEncryptionContext(HMApplication.getAppContext())
				.getSharedPreferences(PMUtils.getPrefFile("bnr_gearstore_wgtinapk_signature_path"), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(packageName);
		editor.remove(packageName + "_signPath");
		editor.apply();
	}

	/**
	 * installAppWithSignatureFromGearStore() store the same on gearstore shared preferences and installs apk.
	 *
	 * @param deviceId                     the device id
	 * @param packageName                  : package name
	 * @param apkPath                      the path of the provider apk
	 * @param requestInvoker               the request invoker
	 * @param absolutePathOfWGTSignatureFile : path of signature file
	 * @return true if the package install is pending and false otherwise
	 * @publicapi
	 */
	public boolean installAppWithSignatureFromGearStore(String deviceId, String packageName, String apkPath, int requestInvoker, String absolutePathOfWGTSignatureFile) {
		Log.d(TAG, "installAppWithSignatureFromGearStore(), packageName: " + packageName);

		// The start callback is sent before any validation, so a request that fails next gets a
		// start followed by a failure callback.
		if (requestInvoker == 1) {
			PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(packageName, null, null, -1, 0, 1986);
		}
		boolean installAPKAPP = false;
		// A null or empty signature path skips the staging step and the installer launch, which
		// leads straight to the failure branch.
		if (absolutePathOfWGTSignatureFile != null && !absolutePathOfWGTSignatureFile.isEmpty()) {
			if (HMApplication.getAppContext() != null) {
				SharedPreferences.Editor prefEditor = FileEncryptionUtils
						.getEncryptionContext(HMApplication.getAppContext())
						.getSharedPreferences(PMUtils.getPrefFile("bnr_gearstore_wgtinapk_signature_path"), Context.MODE_PRIVATE)
						.edit();
				// The entry is staged before the installer starts, so a later
				// installAppWithSignature call can tell that this request already sent its start
				// callback.
				prefEditor.putBoolean(packageName, true);
				prefEditor.putString(packageName + "_signPath", absolutePathOfWGTSignatureFile);
				prefEditor.apply();
				// A true result only means the installer activity was launched, not that the APK
				// was installed.
				installAPKAPP = installProviderApk(apkPath);
			}
		}

		// On failure, the staged entry is removed so that no stale flag suppresses the callback of
		// a later request.
		if (!installAPKAPP) {
			if (requestInvoker == 1) {
				PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(packageName, null, null, -1, -1000, 1981);
			}
			removeWgtInApkGearStoreEntry(packageName);
		}

		return installAPKAPP;
	}

	/**
	 * installWGTOnly app and implements additional changes for wgtonly feature application.
	 *
	 * @param actionId           the request id to use, or null to use the generated one
	 * @param packageName        : package name
	 * @param wgtFilePathForWgt  : wgt file to install
	 * @param wgtFileUriForTizen the wgt file uri for tizen
	 * @param requestInvoker     the request invoker
	 * @publicapi
	 */
	public void installWGT(String actionId, String packageName, String wgtFilePathForWgt, Uri wgtFileUriForTizen, int requestInvoker) {
		// send START notification to galaxy store

		String appId = null, appVersion = null, consumerAppPackageName = null, requestId = null;
		boolean isInstallationStarted = false;

		// At least one source is required; when both are given, the Uri is used for the
		// availability probe and the install.
		if (wgtFilePathForWgt == null && wgtFileUriForTizen == null) {
			return;
		}

		// Invokers 1 and 8 get their start callbacks through different senders; other invokers get
		// none.
		if (requestInvoker == 1) {
			PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(null, null, wgtFilePathForWgt, -1, 0, 1986);
		} else if (requestInvoker == 8) {
			PMResultSender.getInstance(pm).sendCallbackMessageToExternalSamsungApp(packageName, -1, 1986);
		}

		boolean isFileAvailable = false;
		if (wgtFileUriForTizen != null) {
			ParcelFileDescriptor fileDescriptor = null;
			try {
				fileDescriptor = FileEncryptionUtils
						.getEncryptionContext(HMApplication.getAppContext())
						.getContentResolver()
						.openFileDescriptor(wgtFileUriForTizen, "r");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			FileDescriptor fd = fileDescriptor == null ? null : fileDescriptor.getFileDescriptor();
			// The descriptor is only probed for validity and is closed right after.
			isFileAvailable = fd != null && fd.valid();
			if (fileDescriptor != null) {
				try {
					fileDescriptor.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// A path source counts as available only when it is an existing regular file with a
			// length greater than zero.
			File file = new File(wgtFilePathForWgt);
			if (file.exists() && file.length() > 0 && file.isFile()) {
				isFileAvailable = true;
			}
		}
		if (isFileAvailable) {
			// Index 0 holds the consumer package, 1 the app ID, 2 the version and 3 the request
			// ID; a non-null actionId replaces the generated request ID.
			String[] requestIdInfo = PMUtils.createRequestIdInfo();
			if (requestIdInfo != null) {
				consumerAppPackageName = requestIdInfo[0];
				appId = requestIdInfo[1];
				appVersion = requestIdInfo[2];
				requestId = actionId != null ? actionId : requestIdInfo[3];
			}


			if (appId == null && consumerAppPackageName != null) {
				// When no app ID was found, one is built by putting a fixed prefix in front of the
				// consumer package name.
				appId = "http://yourdomain/" + consumerAppPackageName;
			}
			appVersion = PMUtils.changeWGTVersionFormat(appVersion);
			Log.d(TAG, "appId: " + appId + ", formatted appVersion: " + appVersion);

			String connectedMACAddress = PMUtils.getConnectedMACAddress();
			// Of the missing values checked here, only a missing connection reports a failure
			// through the install handler and returns early. Any other missing value falls through
			// to the final invoker-1 failure callback.
			if (connectedMACAddress == null || appId == null || appVersion == null || consumerAppPackageName == null) {
				if (connectedMACAddress == null) {
					if (pm.getInstallHandler() != null) {
						pm.getInstallHandler().obtainMessage(1983, -1002, -1).sendToTarget();
						pm.autoUpdateInstallResponse("", 0, 2);
					}
					return;
				}
			} else {
				// Invokers 1, 6 and 8 install here, and a Uri source takes priority over a path
				// source.
				if ((requestInvoker == 1) || (requestInvoker == 6) || (requestInvoker == 8)) {
					Log.d(TAG, "wgtOnly app installation from SamsungAppStore.");
					String deviceType = pm.getDeviceType(connectedMACAddress);
					String fileNameTpk = "wgt";
					if (wgtFileUriForTizen != null) {
						// The type folder comes from the Uri path: a path ending in "wgt" in any
						// case, such as "/x/App.WGT", gives "wgt"; anything else, such as
						// "/x/app.zip", gives "tpk".
						fileNameTpk = wgtFileUriForTizen.getPath().toLowerCase().endsWith("wgt") ? fileNameTpk : "tpk";
						// Content from the Uri is first copied into PM_backup so that both the
						// saved preferences and installAppInternal receive a real file path.
						String newFilePath = getSavedTizenFilePath(consumerAppPackageName, deviceType, wgtFileUriForTizen, fileNameTpk);
						// send necessary info to downloader,
						PMUtils.saveDummyInstallPreferences(requestId, appId, newFilePath, consumerAppPackageName, "empty", "empty", "empty", null, requestInvoker, newFilePath);
						pm.installAppInternal(requestId, connectedMACAddress, newFilePath, consumerAppPackageName, requestInvoker);
						isInstallationStarted = true;
					} else {
						fileNameTpk = wgtFilePathForWgt.toLowerCase().endsWith("wgt") ? fileNameTpk : "tpk";
						// send necessary info to downloader,
						PMUtils.saveDummyInstallPreferences(requestId, appId, wgtFilePathForWgt, consumerAppPackageName, "empty", "empty", "empty", null, requestInvoker, wgtFilePathForWgt);
						pm.installAppInternal(requestId, connectedMACAddress, wgtFilePathForWgt, consumerAppPackageName, requestInvoker);
						isInstallationStarted = true;
					}
				} else if ((requestInvoker == 4) || (requestInvoker == 7)) {
					if (wgtFilePathForWgt != null) {
						PMUtils.saveDummyInstallPreferences(requestId, appId, wgtFilePathForWgt, consumerAppPackageName, "empty", "empty", "empty", null, requestInvoker, wgtFilePathForWgt);
						pm.installAppInternal(requestId, connectedMACAddress, wgtFilePathForWgt, consumerAppPackageName, requestInvoker);
					}
					isInstallationStarted = true;
				}
			}
		}
		// Only invoker 1 learns of a failed or unhandled request, and the package name may still
		// be null if no request info was found.
		if (!isInstallationStarted && requestInvoker == 1) {
			PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(consumerAppPackageName, null, null, -1, -1000, 1981);
		}


	}

	/**
	 * Returns the last non-empty segment of the Uri path: "/a/b/c.wgt" gives "c.wgt", and "/a/b/"
	 * gives "b" because split drops trailing empty strings.
	 */
	private String getFileNameFromUri(Uri path) {
		String filePath = path.getPath();
		String[] parts = filePath.split("/");
		String fileName = parts[parts.length - 1];
		Log.d(TAG, "getFileNameFromUri : fileName :" + fileName);
		return fileName;
	}

	/**
	 * saveConsumerApp() copies the gear app file from the consumer app's assets into internal storage.
	 *
	 * @param deviceID                    the device id
	 * @param installedHPackageName       the installed h package name
	 * @param gearFileNameFromConsumerXML the gear file name from consumer xml
	 * @return the path of the copied gear app file, or null on failure
	 */
	public String saveConsumerApp(String deviceID, String installedHPackageName, String gearFileNameFromConsumerXML) {
		// Copies one wearable package out of the installed phone app's root assets into
		// filesDir/PM_temp[/deviceType]/<name>. It returns that path, or null when the package,
		// the assets or the copy fail.
		String mDeviceID = deviceID;
		if (deviceID == null || deviceID.trim().isEmpty() || deviceID.contains("00:00:00:00:00:00")) {
			mDeviceID = PMUtils.getConnectedMACAddress();
		}

		String gearFileName = gearFileNameFromConsumerXML;
		String deviceType = null;
		String fileNameTpk = "tpk";

		AssetManager assetManager = null;
		try {
			if (HMApplication.getAppContext() != null) {
				// The assets are read from the installed package's own resources; a package that
				// is not installed leaves assetManager null and the result null.
				Resources resources = HMApplication.getAppContext().getPackageManager().getResourcesForApplication(installedHPackageName);
				if (resources != null) {
					assetManager = resources.getAssets();
				}
			}

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		if (assetManager != null) {
			String[] assetFilesList = null;
			try {
				assetFilesList = assetManager.list("");
			} catch (IOException e) {
				e.printStackTrace();
			}

			IStatusManager gearStatus = null;
			try {
				// If no status manager exists for the device, the preferred extension stays "wgt"
				// and deviceType stays null, so the file lands directly under PM_temp.
				gearStatus = ManagerUtils.getStatusManager(mDeviceID);
			} catch (DeviceNotSupportedException e1) {
				e1.printStackTrace();
			}

			String fileNameEx = "wgt";
			if (gearStatus != null) {
				DeviceInfo deviceInfo = gearStatus.getWearableStatus();
				String platform = null;
				if (deviceInfo != null) {
					platform = deviceInfo.getDevicePlatform();
					deviceType = deviceInfo.getDeviceType();
				}

				if (platform != null) {
					// An "android" platform switches the preferred extension to "apk"; every other
					// platform keeps "wgt".
					if (platform.equalsIgnoreCase("android")) {
						fileNameEx = "apk";
					} else if (platform.equalsIgnoreCase("tizen")) {
					}
				}
			}

			if (assetFilesList != null) {
				if (gearFileName == null) {
					// The first asset in list order whose extension is the preferred one or "tpk"
					// is taken; for example, with ["config.xml", "watch.tpk", "watch.wgt"] and
					// "wgt" preferred, "watch.tpk" is chosen.
					for (int i = 0; i < assetFilesList.length; i++) {
						String tempExtension = getFileExtension(assetFilesList[i]);

						if (tempExtension != null) {
							if (tempExtension.equalsIgnoreCase(fileNameEx) || tempExtension.equalsIgnoreCase(fileNameTpk)) {
								gearFileName = assetFilesList[i];
								break;
							}
						}
					}
				}
			} else {
				// When the asset listing fails, even a caller-supplied file name is discarded and
				// null is returned.
				gearFileName = null;
			}
		} else {
			gearFileName = null;
		}

		String newFilePath = null;
		if (gearFileName != null) {
			InputStream input = null;
			FileOutputStream outFile = null;
			try {
				String parentDir = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + "PM_temp";
				if (parentDir != null) {
					if (deviceType != null) {
						parentDir += File.separator + deviceType;
					}

					File parentDirFile = new File(parentDir);
					if (!parentDirFile.exists()) {
						boolean isParentAvailable = parentDirFile.mkdirs();
						if (!isParentAvailable) {
							return null;
						}
					}

					parentDirFile.setReadable(true);
					newFilePath = parentDir + File.separator + gearFileName;
					File destFile = new File(newFilePath);
					destFile.setReadable(true);

					outFile = new FileOutputStream(destFile);
					input = assetManager.open(gearFileName);
					// An asset that reports no available bytes is treated as missing, and null is
					// returned.
					if (input != null && input.available() > 0) {
						byte[] buffer = new byte[1024];
						int count = 0;
						// The asset is copied in 1024-byte chunks until read returns -1.
						while ((count = input.read(buffer)) != -1) {
							outFile.write(buffer, 0, count);
						}
						outFile.flush();
					} else {
						newFilePath = null;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				newFilePath = null;
			} finally {
				try {
					if (outFile != null) {
						outFile.close();
					}
					if (input != null) {
						input.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return newFilePath;
	}

	/**
	 * installWearableConsumerApp() handles installation of<br>
	 * 1. Tizen provider app<br>
	 * 2. Android provider app<br>
	 * 3. Android standalone app<br>
	 * 4. Android wgtInApk app
	 *
	 * @param deviceId                       the device id
	 * @param installedHPackageName          the installed h package name
	 * @param requestInvoker                 the request invoker
	 * @param absolutePathOfWGTSignatureFile the absolute path of wgt signature file
	 * @param path                           the backup path of the signature file
	 * @param gearFileName                   the gear file name, or null to search the assets
	 */
	public void installWearableConsumerApp(String deviceId, String installedHPackageName, int requestInvoker, String absolutePathOfWGTSignatureFile, String path, String gearFileName) {
		// Saves the wearable file from the app's assets, identifies the consumer package by
		// extension, records metadata and starts installAppInternal. A failure along the way
		// removes the provider app and, for invoker 1, sends failure callbacks. An "apk" file
		// takes its package name from the archive, while "wgt" or "tpk" takes it from the request
		// info. With a signature path, the file is first repackaged and its new path reported.
		Log.d(TAG, "installWearableConsumerApp()");

		String newFilePath = saveConsumerApp(deviceId, installedHPackageName, gearFileName);
		// Without a saved file there is nothing to install, so the provider app is removed through
		// the uninstall response manager.
		if (newFilePath == null) { //File doest exist.
			PMUninstallResponseManager.getInstance().removeProviderApp(installedHPackageName);
			if (requestInvoker == 1) {
				PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(installedHPackageName, null, null, -1, -1000, 1981);
			}
		} else {
			String requestId = null, consumerPackageName = null;

			// Despite the variable name, this holds the file extension that decides how the
			// consumer package name is found.
			String fileName = getFileExtension(newFilePath);

			if (fileName != null) {
				if (fileName.equalsIgnoreCase("apk")) {
					consumerPackageName = PMUtils.getAndroidPackageName(newFilePath);
				} else if (fileName.equalsIgnoreCase("wgt") || fileName.equalsIgnoreCase("tpk")) {
					try {
						String[] requestIdInfo = PMUtils.createRequestIdInfo();
						if (requestIdInfo != null) {
							consumerPackageName = requestIdInfo[0];
							requestId = requestIdInfo[3];
							Log.d(TAG, "consumerAppPackageName = " + consumerPackageName + ", requestId = " + requestId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (absolutePathOfWGTSignatureFile != null) {
						// The file is repackaged together with the signature, and the returned
						// path replaces the one from saveConsumerApp; a null return sends the
						// request to the failure branch below.
						newFilePath = PMUtils.saveCompressedConsumerApp(HMApplication.getAppContext(), newFilePath, absolutePathOfWGTSignatureFile, requestInvoker);

						if (requestInvoker == 1) {
							PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(installedHPackageName, null, newFilePath, -1, 0, 1988);
						}
					} else {
						Log.d(TAG, "Other than wgtInApk Installation case.");
					}
				}
			}

			// Files with any other extension, or failed lookups, leave consumerPackageName null
			// and also end in the failure branch below.
			if (consumerPackageName != null && newFilePath != null) {
				// Metadata is saved before the connection checks, so it is recorded even when the
				// install is not sent to the device.
				PMUtils.saveAppMetaData(deviceId, installedHPackageName, newFilePath, consumerPackageName, absolutePathOfWGTSignatureFile, requestInvoker, requestId, path);

				// These two status reports do not stop the install; the flow continues to the
				// address check below.
				if (CommonUtils.isUltraPowerSavingMode()) {
					pm.sendConnectionStatusToGalaxyStore(1983, -401, -1);
				} else if (16 == SAPHolder.getCMConnectType(deviceId)) {
					pm.sendConnectionStatusToGalaxyStore(1983, -402, -1);
				}

				// The address is read again here rather than taken from deviceId, so the install
				// targets whichever device is connected now.
				String mMACAddress = PMUtils.getConnectedMACAddress();
				// With an address present but the packagemanager feature unsupported, neither
				// branch runs and the request ends silently.
				if (mMACAddress == null || StatusUtils.isSupportFeatureWearable(mMACAddress, "support.packagemanager")) {
					if (mMACAddress == null || mMACAddress.contains("00:00:00:00:00:00")) {
						if (requestInvoker == 1) {
							pm.sendConnectionStatusToGalaxyStore(1983, -1002, -1);
						}

						// Invoker 5 gets no connection-lost broadcast; other invokers get one
						// carrying the localized message as "notiMessage".
						if (HMApplication.getAppContext() != null && requestInvoker != 5) {
							String message = HMApplication.getAppContext().getString(R.string.install_fail_dueto_connection_lost);
							Log.d(TAG, "Show Notification: " + message);
							Bundle bundle = new Bundle();
							bundle.putString("notiMessage", message);
							Intent installFailIntent = new Intent("com.samsung.android.gear2plugin.ACTION_INSTALL_FAIL_CONNECTION_LOST");
							installFailIntent.putExtras(bundle);
							BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), installFailIntent);
						} else if (HMApplication.getAppContext() == null) {
							Log.d(TAG, "context is null; can't send broadcast.");
						}
					} else {
						// Invoker 5 is passed on as 2 to installAppInternal.
						if (requestInvoker == 5) {
							requestInvoker = 2;
						}
						pm.installAppInternal(requestId, mMACAddress, newFilePath, consumerPackageName, requestInvoker);
					}
				}
			} else {
				PMUninstallResponseManager.getInstance().removeProviderApp(installedHPackageName);
				if (requestInvoker == 1) {
					// Both failure callbacks go to invoker 1, with 1982 sent before 1981.
					PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(installedHPackageName, null, null, -1, -1000, 1982);
					PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(installedHPackageName, null, null, -1, -1000, 1981);
				}

			}
		}
	}

	/**
	 * Splits on the last dot that is followed by non-dot characters: "watch.app.wgt" gives "wgt",
	 * while "README" and "file." come back whole because nothing matches.
	 */
	private String getFileExtension(String fileName) {
		String extension = null;
		if (fileName != null) {
			String[] splitArr = fileName.split("\\.(?=[^\\.]+$)");
			extension = splitArr[splitArr.length - 1];
		}
		return extension;
	}

	/**
	 * saveWGTOnlyInstallPreferences() save required state variables for new/upgrade operation.
	 *
	 * @param consumerPackageName the consumer package name
	 * @param appId               the app id
	 * @param appVersion          the app version
	 * @param appVersionName      the app version name
	 * @param installedAppName    the installed app name
	 * @param packageType         the package type
	 * @publicapi
	 */
	public void saveWGTOnlyInstallPreferences(String consumerPackageName, String appId, String appVersion, String appVersionName, String installedAppName, int packageType) {
		// Creates or updates the wgt-only record keyed by consumerPackageName + suffix; the
		// "_appId" entry it writes is what isWgtOnlyApp checks.
		Log.d(TAG, "saveWGTOnlyInstallPreferences(" + consumerPackageName + ", " + appId + ", " + appVersion + ", " + appVersionName + ")");

		if (HMApplication.getAppContext() != null) {
			SharedPreferences settings = FileEncryptionUtils
					.getEncryptionContext(HMApplication.getAppContext())
					.getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);
			String appIdFromPref = null;
			try {
				// A non-string value under this key raises ClassCastException and is treated like
				// a missing record, so a new record is written over it.
				appIdFromPref = settings.getString(consumerPackageName + "_appId", "empty");
			} catch (ClassCastException e) {
				e.printStackTrace();
				appIdFromPref = "empty";
			}
			SharedPreferences.Editor prefEditor = settings.edit();

			// A new record sets "_isNew" to true and "_preload" to 0, and stores the app ID,
			// versions, name and package type.
			if (appIdFromPref.equals("empty")) {
				prefEditor.putString(consumerPackageName + "_appId", appId);
				prefEditor.putBoolean(consumerPackageName + "_isNew", true);
				prefEditor.putString(consumerPackageName + "_appVersion", appVersion);
				prefEditor.putString(consumerPackageName + "_appVersionName", appVersionName);
				prefEditor.putString(consumerPackageName + "_installedAppName", installedAppName);
				prefEditor.putInt(consumerPackageName + "_preload", 0);
				prefEditor.putInt(consumerPackageName + "_packageType", packageType);
				prefEditor.apply();
			} else {
				// An update keeps the stored app ID and installed name, and copies the current
				// "_preload" into "_previous_preload".
				prefEditor.putBoolean(consumerPackageName + "_isNew", false);
				prefEditor.putString(consumerPackageName + "_appVersion", appVersion);
				prefEditor.putString(consumerPackageName + "_appVersionName", appVersionName);

				int previousPreload = settings.getInt(consumerPackageName + "_preload", -1);
				prefEditor.putInt(consumerPackageName + "_previous_preload", previousPreload);

				// A previous preload of 1, 3, 5 or absent (-1) becomes 2, and any other value
				// becomes 4; for example, a record first created with 0 becomes 4 on its first
				// update.
				if (previousPreload == 1
						|| previousPreload == 3
						|| previousPreload == 5
						|| previousPreload == -1) {
					prefEditor.putInt(consumerPackageName + "_preload", 2);
				} else {
					prefEditor.putInt(consumerPackageName + "_preload", 4);
				}
				prefEditor.putInt(consumerPackageName + "_packageType", packageType);
				prefEditor.apply();
			}
		}
	}

	/**
	 * installProviderApk() launches the system installer for the given apk.
	 *
	 * @param apkPath the path of the apk
	 * @return true if the installer was started
	 */
	public boolean installProviderApk(String apkPath) {
		Log.d(TAG, "installProviderApk(" + apkPath + ")");

		// Only an existing regular file is handed to the installer; anything else returns false.
		if (apkPath != null && !apkPath.isEmpty()) {
			File file = new File(apkPath);
			if (file.exists() && file.isFile()) {
				Intent intent ;

				// From Android N on, the file is shared through this app's FileProvider content
				// Uri with a read grant, because file Uris cannot be passed to other apps there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
					intent.setData(FileProvider.getUriForFile(HMApplication.getAppContext(),
							HMApplication.getAppContext().getPackageName()+".fileprovider", file));
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
					// application context rather than from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					// Before N, the plain file Uri is sent with the package-archive MIME type
					// through ACTION_VIEW.
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}

				if (HMApplication.getAppContext() != null) {
					HMApplication.getAppContext().startActivity(intent);
					// True means only that the installer activity was started; the install result
					// is not tracked here.
					return true;
				}
			}
		}

		return false;
	}

}
