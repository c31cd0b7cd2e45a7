/*
 * Reads the per-device XML lists of installed watch apps (clock faces, apps, fonts, TTS and input
 * methods) from the encrypted files directory into WatchAppInfo records keyed by package name.
 * getInstalledAppInfo is the single reader, and each call also rebuilds mAllInstalledGearPackages
 * with the non-preloaded package names. synchronizeWithSetupManagerFile writes the parsed records
 * into the bnr_installed_wgt_only_app preferences. getAllInstalledGearPackages maps the
 * non-preloaded packages to host package names through the bnr_installed_wapp_app preferences.
 * Parsing runs under the SetupManager lock for mDeviceId, and both package lists are instance
 * state that is overwritten on every parse.
 */
package com.samsung.android.hostmanager.pm.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.constant.PMConstant;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.model.WatchAppInfo;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InstalledWGTParser {
	private static final String TAG = "GPM::" + InstalledWGTParser.class.getSimpleName();
	/**
	 * Selects the per-device subdirectory the list files are read from, and the SetupManager whose
	 * lock guards parsing.
	 */
	private String mDeviceId;
	/**
	 * Serializes preference writes in synchronizeWithSetupManagerFile; that method is also
	 * synchronized on this instance.
	 */
	private final Object mutex = new Object();
	private List<String> mAllInstalledGearPackages;  // "packagename" list
	private List<String> mAllInstalledGearHostPackages;  // hostpackage list

	public InstalledWGTParser(String deviceId){
		mDeviceId = deviceId;
	}

	/**
	 * Never returns null: a missing type becomes an empty string, which getInstalledAppInfo treats
	 * as no device and stops.
	 */
	public String getDeviceType(String deviceId){
		String deviceType = StatusUtils.getDeviceType(deviceId);
		 deviceType = deviceType == null ? "" : deviceType.trim();
		Log.d(TAG, "getDeviceType()-->"+deviceType);
		return deviceType;
	}

	// SetupManager's file functions, adapted to bnr_installed_wgt_only_app.xml
	public synchronized void synchronizeWithSetupManagerFile(PMConstant.TYPE type){
		// Nothing is written when parsing yields null or an empty map, so even a TYPE.ALL call
		// leaves the old preferences uncleared in that case.
		synchronized (mutex) {
			Log.d(TAG, "synchronizeWithSetupManagerFile - " +type);
			HashMap<String, WatchAppInfo> installedWatchappList = getInstalledAppInfo(type);
			if(installedWatchappList != null && !installedWatchappList.isEmpty()) {
				Context gpmContext = HMApplication.getAppContext();
				Context encryptionContext = FileEncryptionUtils.getEncryptionContext(gpmContext);
				SharedPreferences prefs = encryptionContext.getSharedPreferences(
						PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Only a full resync clears the file; a single-type call overwrites the keys of
				// its own packages and leaves entries from other types in place.
				if (type == PMConstant.TYPE.ALL){
					editor.clear();
					editor.apply();
				}
				Set<Map.Entry<String, WatchAppInfo>> entrySet = installedWatchappList.entrySet();
				Log.d(TAG, "synchronizeWithSetupManagerFile - size : " + entrySet.size());
				for (Map.Entry<String, WatchAppInfo> map_element : entrySet) {
					if (map_element != null) {
						String packageNameWithProductType = map_element.getKey();
						if (TextUtils.isEmpty(packageNameWithProductType)) {
							continue;
						}
						String packageName = packageNameWithProductType;
						WatchAppInfo watchAppInfo = map_element.getValue();
						int packageType = -1;
						if (watchAppInfo != null) {
								String appName = watchAppInfo.getAppName();
								// The id is a fixed prefix plus the app name with its spaces
								// removed, e.g. "My Clock" gives the prefix plus "MyClock"; with
								// no app name the package name is used instead.
								String appId = (appName == null ? "http://yourdomain/" + packageName : "http://yourdomain/" + appName.replaceAll(" ", ""));
								String appVersionName = watchAppInfo.getVersionName();
								String appVersion = PMUtils.changeWGTVersionFormat(appVersionName);
								boolean isPreloaded = watchAppInfo.getPreloadStatus();
								packageType = watchAppInfo.getAppType();
								editor.putString(packageName + "_appId", appId);
								editor.putString(packageName + "_appVersionName", appVersionName);
								editor.putString(packageName + "_appVersion", appVersion);
								editor.putInt(packageName + "_packageType", packageType);

								// Dropping the update keys discards any update record stored for
								// the package, since the version just written is the installed
								// one.
								editor.remove(packageName + "_appUpdateVersionName");
								editor.remove(packageName + "_appUpdateVersion");
								editor.putString(packageName + "_installedAppName", appName);
								// Preloaded apps are stored as not new with preload 1; all others
								// as new with preload 0.
								if (isPreloaded){
									editor.putBoolean(packageName + "_isNew", false);
									editor.putInt(packageName + "_preload", 1);
								} else{
									editor.putBoolean(packageName + "_isNew", true);
									editor.putInt(packageName + "_preload", 0);
								}
						}
					}
				}
				// Applied before refreshUpdateAppList so the refresh reads the new values from the
				// preferences.
				editor.apply();
				PMUtils.refreshUpdateAppList();
			}
		}
	}
    // setupManagerFILE end

	public HashMap<String, WatchAppInfo> getInstalledAppInfo(PMConstant.TYPE type) {
		// Returns null when there is no app context, no device type, no list file could be opened
		// or no SetupManager exists for mDeviceId; otherwise a map, possibly empty, or partial if
		// a parse error stops reading. Every return path first updates mAllInstalledGearPackages
		// from the result.
		List<FileInputStream> fisAlltypes = null;     // All FileInputStreams maintained here

		Context context = HMApplication.getAppContext();
		HashMap<String, WatchAppInfo> numberNamePairs = null;
		if (context == null) {
			setAllInstalledGearPackages(numberNamePairs);
			return numberNamePairs;
		}
		WearableDeviceFactory wearableDeviceFactory = WearableDeviceFactory.getInstance();
		// The device type comes from the connected device looked up by type, while the file path
		// below uses mDeviceId.
		String deviceId = wearableDeviceFactory.getConnectedDeviceIdByType("Gear");
		String deviceType = getDeviceType(deviceId);
		if (TextUtils.isEmpty(deviceType)) {
			setAllInstalledGearPackages(numberNamePairs);
			return numberNamePairs;
		}

		fisAlltypes = new ArrayList<>();
		List<String> fileNames = new ArrayList<>();
		List<String> openedFileNames = new ArrayList<>();

		// TYPE.ALL reads the lists in the order clock, wapp, font, tts, ime; a later file
		// overwrites an earlier entry with the same package name, so a package in both clocklist
		// and wapplist ends up with type 2.
		switch (type) {
			case CLOCK:
				fileNames.add("clocklist.xml");
				break;

			case WAPP:
				fileNames.add("wapplist.xml");
				break;

			case FONT:
				fileNames.add("fontlist.xml");
				break;

			case TTS:
				fileNames.add("ttslist.xml");
				break;

			case IME:
				fileNames.add("imelist.xml");
				break;

			case ALL:
				fileNames.add("clocklist.xml");
				fileNames.add("wapplist.xml");
				fileNames.add("fontlist.xml");
				fileNames.add("ttslist.xml");
				fileNames.add("imelist.xml");
				break;
		}

		for (String fileName : fileNames) {
			Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
			String fileNameTemp = encryptionContext.getFilesDir().getAbsolutePath() + File.separator + mDeviceId + File.separator + deviceType +
					File.separator + fileName;
			File file = new File(fileNameTemp);
			// A missing file, or one that fails to open, is skipped without adding its name, so
			// fisAlltypes and openedFileNames stay the same length and in step.
			if (file.exists() && file.isFile()) {
				try {
					fisAlltypes.add(new FileInputStream(fileNameTemp));
					openedFileNames.add(fileName);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		SetupManager setupManager = ManagerUtils.getSetupMgr(mDeviceId);
		if (setupManager != null) {
			// Holding the SetupManager lock keeps parsing from overlapping other work done under
			// that lock. With no SetupManager, the open streams are closed unread, and null
			// is returned.
			synchronized (setupManager) {
				int size;
				try {
					size = fisAlltypes.size();
					Log.d(TAG, "getInstalledAppInfo() , size =" + size);
					if (size <= 0) {
						setAllInstalledGearPackages(numberNamePairs);
						return numberNamePairs;
					}
					// Created only once at least one stream is open, so having no files yields
					// null rather than an empty map.
					numberNamePairs = new HashMap<>();
					XmlPullParser parser = Xml.newPullParser(); //Create a new instance
					parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

					// Index i matches openedFileNames, which lists only the files whose streams
					// were opened.
					for (int i = 0; i < size; i++) {
						// One parser is reused; setInput resets it to the start of each stream.
						parser.setInput(fisAlltypes.get(i), null);
						int iType = 0;
						while (parser.next() != XmlPullParser.END_DOCUMENT) {
							switch (parser.getEventType()) {
								case XmlPullParser.START_TAG:
									if ("item".equals(parser.getName())) {
										String imageFileName = null, appNameToInsert = null, packageName = null, version = null,
												className = null;
										boolean preload;
										preload = false;
										// Reads the item's child elements until its closing item
										// tag; unknown child tags are skipped, and a child
										// repeated within one item keeps its last value.
										while (parser.next() != XmlPullParser.END_DOCUMENT) {
											if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("item")) {
												break;
											}
											if (parser.getEventType() != XmlPullParser.START_TAG) {
												continue;
											}
											String name = parser.getName();
											if (name.equals("AppName")) {
												appNameToInsert = parser.nextText().trim();
											} else if (name.equals("PackageName")) {
												packageName = parser.nextText().trim();
											} else if (name.equals("Version")) {
												version = parser.nextText().trim();
											} else if (name.equals("PreLoad")) {
												String preloadText = parser.nextText().trim();
												// parseBoolean ignores case and yields false for
												// anything other than "true", so a missing or
												// malformed PreLoad counts as not preloaded.
												preload = Boolean.parseBoolean(preloadText);
											} else if (name.equals("ClassName")) {
												className = parser.nextText().trim();
											} else if (name.equals("ImageFileName")) {
												imageFileName = parser.nextText().trim();
											}
										}

										// Items with no PackageName are dropped, since it is the
										// map key.
										if (packageName != null && !packageName.isEmpty()) {
											Log.d(TAG, appNameToInsert + ": Preloaded = " + preload);

											// app type derived from the list file the item came from
											switch (openedFileNames.get(i)) {
												// For example, an item from wapplist.xml gets type
												// 2, which synchronizeWithSetupManagerFile stores
												// under the _packageType key.
												case "clocklist.xml" :
													iType = 1;
													break;
												case "wapplist.xml" :
													iType = 2;
													break;
												case "fontlist.xml" :
													iType = 3;
													break;
												case "ttslist.xml" :
													iType = 4;
													break;
												case "imelist.xml" :
													iType = 5;
													break;
												default:
													iType = 0;
													break;
											}
											numberNamePairs.put(packageName, new WatchAppInfo(appNameToInsert, version, packageName, preload, className,
													imageFileName, iType));
										}
									}
									break;
							}
						}
					}
				} catch (XmlPullParserException e) {
					// An exception ends parsing of all remaining files, not only the current one;
					// entries already put stay in the returned map.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Make sure all FileInputStream closed once done irrespective of exception
					size = fisAlltypes.size();
					// Also runs on the early return for zero streams, when the list is empty and
					// nothing is closed.
					for (int i = 0; i < size; i++) {
						FileInputStream fis = fisAlltypes.get(i);
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					fisAlltypes.clear();
				}
			}
		} else {
			// Mirrors the finally block above, so streams opened before the SetupManager lookup
			// are still released on this path.
			for (FileInputStream fis : fisAlltypes) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			fisAlltypes.clear();
		}
		setAllInstalledGearPackages(numberNamePairs);
		return numberNamePairs;
	}

	/**
	 * Keeps only non-preloaded package names as uninstall candidates; if every app is preloaded
	 * the list is empty rather than null, while a null or empty map sets it to null.
	 */
	private void setAllInstalledGearPackages(HashMap<String, WatchAppInfo> installedApps){
		if (installedApps != null && !installedApps.isEmpty()) {
			Set<String> keySet = installedApps.keySet();
			Iterator<String> iterator = keySet.iterator();
			List<String> packageList = new ArrayList<>();

			Log.d(TAG, " setAllInstalledGearPackages() size = " + keySet.size());
			while (iterator.hasNext()) {

				String key = iterator.next();
				//checking preload before adding for uninstallation
				if (!installedApps.get(key).getPreloadStatus()){
					packageList.add(key);
				}
			}
			this.mAllInstalledGearPackages = packageList;
		} else {
			mAllInstalledGearPackages = null;
		}
	}

	/**
	 * Runs a full TYPE.ALL parse only for its side effect on mAllInstalledGearPackages; the
	 * returned map is ignored.
	 */
	public List<String> getAllInstalledGearPackages(){
		// reset before collecting the non-preloaded installed packages for uninstall
		mAllInstalledGearPackages = null;
		mAllInstalledGearHostPackages = null;
		//this will get hm uninstall apps
		getInstalledAppInfo(PMConstant.TYPE.ALL);
		// An empty candidate list, as when all apps are preloaded, also skips the lookup and
		// leaves the host list null.
		if (mAllInstalledGearPackages != null && mAllInstalledGearPackages.size() > 0) {
			//  passing the package name of apps that need to be uninstalled
			getHostPackageNames(mAllInstalledGearPackages);
		}
		// If nothing qualifies, the host list is not rebuilt and null is returned.
		return mAllInstalledGearHostPackages;
	}

	/**
	 * Starts a fresh list on each call, so host names from an earlier call never carry over; order
	 * follows the candidate list, and two packages mapping to the same host name add it twice.
	 */
	private void getHostPackageNames(List<String> allInstalledGearPackages){
		mAllInstalledGearHostPackages = new ArrayList<>();

		for(String packageName : allInstalledGearPackages) {
			checkAndAddInstalledGearHostPackagesFromSP(packageName);
		}
	}

	private void checkAndAddInstalledGearHostPackagesFromSP(String packageName){
		Context gpmContext = HMApplication.getAppContext();
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(gpmContext).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), Activity.MODE_PRIVATE);
		// Packages with no entry, or an empty one, in bnr_installed_wapp_app are left out of the
		// host list.
		String installedHostPackageName = prefs.getString(packageName, "");
		if(!installedHostPackageName.equals("")){
			mAllInstalledGearHostPackages.add(installedHostPackageName);
		}
	}
}
