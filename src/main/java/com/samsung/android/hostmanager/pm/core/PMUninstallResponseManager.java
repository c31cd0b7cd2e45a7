/*
 * Processes the result of uninstalling an app from a connected wearable. Each handler reads the
 * origin code stored for the package in the "uninstall_from_where" preferences, clears the
 * package's entries in several encrypted shared-preference files, and rewrites the device's XML
 * list for its category. It then reports to a Handler, to store callbacks or to HMSetupHandler
 * messages. handleUninstallHostAppRequest records the origin from the app type and then calls
 * handleUninstallSuccess, which runs handleWappsUninstallSuccess and may call removeProviderApp to
 * prompt removal of the phone-side provider. handleWappsUninstallFailure follows the same origin
 * dispatch to report failure. A package whose origin was never written reads as 0 and takes the
 * reserved path.
 */
package com.samsung.android.hostmanager.pm.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsoncontroller.PMJSONSender;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.modules.PMMessage;
import com.samsung.android.hostmanager.model.IRepository;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.WidgetUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Single shared instance. Apart from mIRepository it keeps no fields, and every method gets its
 * Context from HMApplication, so all lasting state lives in preference files and XML lists keyed
 * by package name.
 */
public class PMUninstallResponseManager {
	private static final String TAG = "GPM::" + PMUninstallResponseManager.class.getSimpleName();
	/**
	 * Created once with the singleton and used only at the end of handleWappsUninstallSuccess, to
	 * drop the package's backup list data for the device.
	 */
	private final IRepository mIRepository = new IRepository();
	/**
	 * Private, so the only instance is the one SingleTonHolder creates when getInstance is first
	 * called.
	 */
	private PMUninstallResponseManager() {
	}

	public static PMUninstallResponseManager getInstance() {
		return SingleTonHolder.INSTANCE;
	}

	/**
	 * Consumer-side cleanup runs first, then the companion is considered. The text "null" is
	 * treated like a null reference, so no provider removal is attempted for it.
	 * isConsumerUninstallRequest is passed as the fromGear argument of
	 * handleWappsUninstallSuccess. Any exception from either step is caught and printed, so
	 * callers never see a failure.
	 */
	public void handleUninstallSuccess(Handler mICHMHandler, String bPackageName, String device_id, boolean isConsumerUninstallRequest, String companion_packageName) {
		try {
			handleWappsUninstallSuccess(mICHMHandler, bPackageName, device_id, isConsumerUninstallRequest);

			// Handling provider uninstall
			if (companion_packageName != null && !companion_packageName.equals("null")) {
				// The provider is removed only when CommonUtils confirms that the companion
				// belongs to this consumer package; otherwise it stays installed on the phone.
				if (CommonUtils.isConsumerOfCompanion(HMApplication.getAppContext(), bPackageName, companion_packageName)) {
					// uninstall host like the case of ime, tts, font, wapt etc providers
					removeProviderApp(companion_packageName);
				} else {
					Log.w(TAG, "handleUninstallSuccess : is not consumer of this companion");
				}
			} else {
				Log.w(TAG, "handleUninstallSuccess : Companion_packageName is null");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the cached preview image, then removes the first clocklist.xml entry with this
	 * package name. It keeps three stores in step: the XML file, the SetupManager's cached clock
	 * list and the clock order XML. Read and write errors are caught and printed after the image
	 * is already gone.
	 */
	private void handleWatchfaceUninstallSuccess(String packagename, String deviceId) {
		Log.i(TAG, "handleWatchfaceUninstallSuccess() - packageName : " + packagename);

		// With no SetupManager for the device nothing is done, not even the image delete.
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);

        if(setupMgr != null) {

	        String rscXMLPath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "clocklist.xml", deviceId);
	        // Example: package a.b.face gives the clock cache folder path followed by
	        // a.b.face.png. The delete result is ignored, so a missing image is not an error.
	        String rscFileFullPath = ClockUtils.getClockRscCacheFolderFullPath(HMApplication.getAppContext(), deviceId) + packagename + ".png";
            File rscFile = new File(rscFileFullPath);
            rscFile.delete();

	        ArrayList<ClocksSetup> clocksSetupList;
	        try {
		        clocksSetupList = ClockUtils.readClockListXML(rscXMLPath);
                if (clocksSetupList != null) {
                    Iterator<ClocksSetup> iterator = clocksSetupList.iterator();
                    while (iterator.hasNext()) {
                        ClocksSetup clocksSetup = iterator.next();
                        if (clocksSetup.getPackageName().equals(packagename)) {
                            android.util.Log.w(TAG, "setNextWatchface() - Remove watchface [" + clocksSetup.getPackageName() + "] from clocksSetupList.");
                            // Removing from the list while iterating works only because the loop
                            // breaks right after; another next() call would throw
                            // ConcurrentModificationException. Only the first matching entry is
                            // removed.
                            clocksSetupList.remove(clocksSetup);
                            // Update ClockList xml
                            ClockUtils.writeClocksListXML(rscXMLPath, clocksSetupList);
                            // Update cache
                            setupMgr.setChangedClockSetup(clocksSetupList);
                            // Update ClockOrderListXML
                            setupMgr.removeClocksOrderSetup(packagename);
                            // Saved after removeClocksOrderSetup so the order XML on disk drops
                            // the package too.
                            setupMgr.saveClocksOrderXML(true);
                            break;
                        }
                    }
                } else {
                    Log.e(TAG, "clocksSetupList is null!!!");
                }
	        } catch (Exception e) {
		        e.printStackTrace();
	        }
        } else {
	        Log.e(TAG, "setupManager is null!!!");
        }
	}

	/**
	 * function to remove both widget path and wgt path
	 *
	 * @param bPackageName
	 * @param isWgtOnly    - indicates if it has only wgt and no widget path, if whether true, then it does not prune widget path
	 */
	public void removeWgtData(String device_id, String bPackageName, boolean isWgtOnly) {
		Log.w(TAG, "removeWgtData(" + bPackageName + ", " + isWgtOnly + ")");
		// Stays false when the device has no package manager, so that case is logged like a failed
		// delete.
		boolean isDeleted = false;
		IPackageManager pmInstance = PMUtils.getPMInstance(device_id);
		if (pmInstance != null) {
			// true goes to removeWgtFromTizenData, false to removeSignFromTizenData. The boolean
			// result is only logged and never returned.
			if (isWgtOnly) {
				isDeleted = pmInstance.removeWgtFromTizenData(bPackageName);
			} else {
				isDeleted = pmInstance.removeSignFromTizenData(bPackageName);
			}
		} else {
			Log.w(TAG, "PackageManager instance is null.");
		}
		if (isDeleted) {
			Log.w(TAG, "Tizen file deleted for " + bPackageName);
		} else {
			Log.w(TAG, "Fialed to delete tizen file for " + bPackageName);
		}

	}

	/**
	 * This function updates the shared pref that tracks the installed wgt apps.
	 * @param bPackageName
	 */
	public void updateAppListOnUninstalled(int fromWhere, String bPackageName, int appType, String deviceId) {
		// Three stages in fixed order. For origins 0, 1 and 7 the type's preference mapping is
		// pruned. For app types 2 to 5 the matching list XML of the device is rewritten. Finally
		// PMUtils.manageSetup runs for the type. Clock types 1 and 6 have no list file here, so
		// only the first and last stages apply to them.
		Log.i(TAG, "updateAppListOnUninstalled() - uninstallRequestType : " + fromWhere + " / bPackageName : " + bPackageName + " / packageType : " + appType);

		// Other origins, such as 2 to 6 passed from uninstallProviderAndUpdateUI, leave these
		// preference mappings untouched.
		if (fromWhere == 1 || fromWhere == 0 || fromWhere == 7) {
			SharedPreferences pref;
			// App types 1 and 6 share the clock preference file. An unknown type leaves pref null
			// and goes straight to the list step.
			switch (appType) {
				case 1:
				case 6:
					pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"),
                            Context.MODE_PRIVATE);
					break;
				case 2:
					pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"),
                            Context.MODE_PRIVATE);
					break;
				case 3:
					pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"),
                            Context.MODE_PRIVATE);
					break;
				case 4:
					pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"),
                            Context.MODE_PRIVATE);
					break;
				case 5:
					pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"),
                            Context.MODE_PRIVATE);
					break;
				default:
					Log.w(TAG, "HandleWappsInstallResultResponse()-->No need to update shared pref for an unknown group-app.");
					pref = null;
					break;
			}
            if (pref != null) {
				// The package key maps to a second value that is also stored as a key of its own,
				// and both entries are removed. "empty" is the absent sentinel, so a package never
				// recorded removes nothing. Example: a.b.app mapped to c.d.host removes the
				// entries a.b.app and c.d.host.
				String key = pref.getString(bPackageName, "empty");
				if (!key.equals("empty")) {
					SharedPreferences.Editor editor = pref.edit();
					editor.remove(key);
					editor.remove(bPackageName);
					// A stored master package name gates extra cleanup: the master and slave
					// names, the deep link and the master's _consumer_packagename entry are
					// removed too. That last entry is keyed by the master package name, not by
					// this package.
					String updatedPackageFlag = pref.getString(bPackageName + "_master_app_packagename", "empty");
					if (!updatedPackageFlag.equals("empty")) {
						editor.remove(bPackageName + "_master_app_name");
						editor.remove(bPackageName + "_slave_app_name");
						editor.remove(bPackageName + "_master_app_packagename");
						editor.remove(bPackageName + "_master_app_deeplink");
						editor.remove(updatedPackageFlag + "_consumer_packagename");
					}

					// apply() writes to disk asynchronously, but later reads in this process
					// already see the removals.
					editor.apply();
					Log.w(TAG, "updateAppListOnUninstalled(), updated shared pref for " + key);
				} else {
					Log.w(TAG, "updateAppListOnUninstalled(), shared pref for " + key + " can not be updated.");

				}
			}
		}

		// Stays null for clock types and unknown types, which skips the XML rewrite.
		String applistFile = null;
		// get path who needs update; clock apps have no list to update here
		switch (appType) {
			case 1:
			case 6:
				break;
			case 2:
				applistFile = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "wapplist.xml", deviceId);
				break;
			case 3:
				applistFile = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "fontlist.xml", deviceId);
				break;
			case 4:
				applistFile = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "ttslist.xml", deviceId);
				break;
			case 5:
				applistFile = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "imelist.xml", deviceId);
				break;
			default:
				Log.w(TAG, "updateAppListOnUninstalled()-->No need to update applist.xml for an unknown group-app.");
				break;
		}

		if (applistFile != null) {
			InputStream inputStream = null;

			try {
				File updateAppList = new File(applistFile);
				// The whole file is parsed into a DOM, edited in memory and written back to the
				// same path. A missing file lands in the IOException catch with nothing written.
				inputStream = new BufferedInputStream(new FileInputStream(updateAppList));
				final DocumentBuilder dbBuilder = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
				Document document = dbBuilder.parse(inputStream);
				// getElementsByTagName returns every item element at any depth, in document order.
				NodeList nodeList = document.getElementsByTagName("item");
				int len = nodeList.getLength();
				Log.w(TAG, "updateAppListOnUninstalled() - path : " + applistFile + " / nodelist_count : " + len);

				Element element = null;
				boolean deleteRequired = false;
				// Finds the first item whose PackageName text equals the package; items without a
				// PackageName are skipped. With no match, element is left at the last item
				// visited, so deleteRequired, not element alone, decides whether anything is
				// removed.
				for (int i = 0; i < len; i++) {
					element = (Element) nodeList.item(i);
					Node node = element.getElementsByTagName(
							"PackageName").item(0);
					String msg = null;
					if (node == null)
						continue;
					else
						msg = node.getTextContent();
					if (bPackageName.equals(msg)) {
						deleteRequired = true;
						break;
					}

				}
				// element is null only when the document has no item elements at all.
				if (element != null) {
					// delete node
					if (deleteRequired) {
						// The matched item is removed by default; only the TTS case can keep it.
						boolean removeNode = true;
						switch (appType) {
							case 2:
								break;
							// If the removed font was the shown one (IsShown "true"), the default
							// font family stored in bnr_deviceinfo gets IsShown "true". The
							// deleted item itself is still removed below.
							case 3:
								//check FONT-IDLE on deleted app
								boolean isFontIdle = false;
								Node fontShownNode = element.getElementsByTagName("IsShown").item(0);
								if (fontShownNode != null) {
									isFontIdle = "true".equals(fontShownNode.getTextContent());
								}

								if (isFontIdle) {
									SharedPreferences devicePref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo",
                                            Context.MODE_PRIVATE);
									// Null when no default family was stored, and then no other
									// font is marked as shown.
									String def_font_family = devicePref.getString("DEFAULT_FONT_FAMILYNAME", null);
									Log.w(TAG, "updateAppListOnUninstalled(), idle font was removed and default font family: " + def_font_family);
									if (def_font_family != null) {

										// Reuses the live NodeList from the first search. The
										// matched element has not been detached yet, so indices
										// are unchanged. The first item with the default family
										// wins, and an IsShown child is created if it is missing.
										for (int i = 0; i < len; i++) {
											Element fontElement = (Element) nodeList.item(i);
											Node familyNode = fontElement.getElementsByTagName(
													"FamilyName").item(0);
											String family = null;
											if (familyNode == null)
												continue;
											else
												family = familyNode.getTextContent();
											if (def_font_family.equals(family)) {
												Node shownNode = fontElement.getElementsByTagName("IsShown").item(0);
												if (shownNode == null) {
													shownNode = document.createElement("IsShown");
													fontElement.appendChild(shownNode);
													Log.w(TAG, "updateAppListOnUninstalled()-->IsShown tag was added for app: " + bPackageName);
												}

												shownNode.setTextContent("true");
												Log.w(TAG, "updateAppListOnUninstalled(), default clock-->set shown status to true");
												break;
											}
										}
									}

								}
								break;
							case 4:
								SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
										.getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"),
												Context.MODE_PRIVATE);
								// "true" (the default) marks an entry that was already listed before
								// the install: it is kept and only marked not installed. Only an
								// explicit "false" (an entry added by the install) removes the node.
								boolean preloadFlag = "false".equals(pref.getString(bPackageName + "_pre_list_flag", "true"));
								// The flag is consumed whether or not the node stays, so a later
								// uninstall of the same package reads the "true" default again.
								pref.edit().remove(bPackageName + "_pre_list_flag").apply();
								// entries from the preload list stay and are only marked as not installed
								if (!preloadFlag) {
									Node installedNode = element.getElementsByTagName("IsInstalled").item(0);
									if (installedNode == null) {
										installedNode = document.createElement("IsInstalled");
										element.appendChild(installedNode);
										Log.w(TAG, "updateAppListOnUninstalled()-->IsInstalled tag was added for app: " + bPackageName);
									}
									installedNode.setTextContent("false");
									Log.w(TAG, "updateAppListOnUninstalled()-->IsInstalled tag was set to false for app: " + bPackageName);
								}
								// Example: a stored "false" gives preloadFlag true, skips the
								// marking and removes the node. A stored "true", or no entry, sets
								// IsInstalled to "false" and keeps the node.
								removeNode = preloadFlag;
								break;
							// Same handling as the font case, but it matches ClassName against
							// DEFAULT_IME_CLASSNAME instead of FamilyName.
							case 5:
								//check IME-IDEL on deleted app
								boolean isIdle = false;
								Node imeShownNode = element.getElementsByTagName("IsShown").item(0);
								if (imeShownNode != null) {
									String result = imeShownNode.getTextContent();
									isIdle = "true".equals(result);
								}

								if (isIdle) {
									SharedPreferences devicePref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo",
                                            Context.MODE_PRIVATE);
									// Null when no default IME class was stored, and then no other
									// IME is marked as shown.
									String def_ime_class = devicePref.getString("DEFAULT_IME_CLASSNAME", null);
									Log.w(TAG, "updateAppListOnUninstalled(), idle ime was removed and default ime class: " + def_ime_class);
									if (def_ime_class != null) {

										for (int i = 0; i < len; i++) {
											Element imeElement = (Element) nodeList.item(i);
											Node classNode = imeElement.getElementsByTagName(
													"ClassName").item(0);
											String name = null;
											if (classNode == null)
												continue;
											else
												name = classNode.getTextContent();
											if (def_ime_class.equals(name)) {
												Node shownNode = imeElement.getElementsByTagName("IsShown").item(0);
												if (shownNode == null) {
													shownNode = document.createElement("IsShown");
													imeElement.appendChild(shownNode);
													Log.w(TAG, "updateAppListOnUninstalled()-->IsShown tag was added for app: " + bPackageName);
												}

												shownNode.setTextContent("true");
												Log.w(TAG, "updateAppListOnUninstalled(), default ime-->set shown status to true");
												break;
											}
										}
									}

								}
								break;
							default:
								Log.w(TAG, "updateAppListOnUninstalled()-->No need to update nodes in applist.xml for an unknown group-app.");
								break;
						}
						// Detaching the element from its parent is what drops the item from the
						// file written below.
						if (removeNode) {
							element.getParentNode().removeChild(element);
						}
					}
				}

				// The document is written back even when no item matched, so every call with a
				// list path re-serializes the file.
				final TransformerFactory transformerFactory = TransformerFactory.newInstance();
				final Transformer transformer = transformerFactory.newTransformer();
				final DOMSource domSource = new DOMSource(document);
				final StreamResult streamResult = new StreamResult(updateAppList);
				transformer.transform(domSource, streamResult);

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (TransformerException e) {
				e.printStackTrace();
			} catch (DOMException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Runs for every origin and type, including those that skipped both earlier stages.
		PMUtils.manageSetup(appType, deviceId);
	}

	/**
	 * Sends every package name in the bside_uninstall_finish_checker set to the connected
	 * "Gear"-type device again, with 0 as the last argument. The set is not changed here. An entry
	 * leaves it when handleWappsUninstallSuccess or handleWappsUninstallFailure processes a result
	 * for that package.
	 */
	public void handleReservedAppUninstallation(String deviceID) {
		Log.w(TAG, "handleReservedAppUninstallation()");
		SharedPreferences pref_reserved_uninstall = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bside_uninstall_finish_checker", Context.MODE_PRIVATE);
		// The empty default means a missing key counts as zero pending packages, and nothing is
		// sent.
		Set<String> set_uninstall = pref_reserved_uninstall.getStringSet("packageName", new HashSet<String>());
		int recordcount = set_uninstall.size();
		Log.w(TAG, "check reserved uninstallation count = " + recordcount);

		if (recordcount > 0) {
			// Looked up once, and the same device id is used for every pending package.
			String BDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
			for (String pkg_name : set_uninstall) {
				Log.w(TAG, "sap connected again, try to uninstall " + pkg_name + " from B-device.");
				PMJSONSender.getInstance().requestUninstallAppToWearable(BDeviceId, pkg_name, 0);
			}
		}
	}

	/**
	 * Has two independent parts. For wgt-only packages it clears the wgt data, refreshes the list
	 * XML for the origin and deletes the package's keys from bnr_installed_wgt_only_app. When the
	 * package is not wgt-only, or the provider must go, it clears the host's sign data and prompts
	 * removal of the host app. If the host name is the "empty" sentinel, origins 2 and 3 report
	 * success through PMResultSender instead.
	 */
	private void uninstallProviderAndUpdateUI(String packageName, boolean isWGTOnlyInstalled,
	                                          boolean isNeedToUninstallProvider, String hPackageName, String deviceId, boolean fromGear, int fromWhere) {
		Log.i(TAG, "uninstallProviderAndUpdateUI(packageName : " + packageName + ", isWGTOnlyInstalled : " + isWGTOnlyInstalled + ", isNeedToUninstallProvider :" + isNeedToUninstallProvider + ", hPackageName :" + hPackageName + ", deviceId : " + deviceId + ", fromGear : " + fromGear +")");
		IPackageManager pmInstance = PMUtils.getPMInstance(deviceId);

		if (isWGTOnlyInstalled) {
			// Clear WGTOnlyPrefs
			removeWgtData(deviceId, packageName, true);
			// Origin maps to app type as 3 to 2, 2 to 6, 4 to 3, 5 to 4 and 6 to 5. Other origins,
			// such as 8 from the preload path, skip the list update here.
			if (fromWhere == 3) {
				// Update wapplist.xml
				updateAppListOnUninstalled(3,packageName, 2, deviceId);
			}else if(fromWhere == 2){
				updateAppListOnUninstalled(2,packageName, 6, deviceId);
			}else if(fromWhere == 4){
                // Update Fontlist.xml
                updateAppListOnUninstalled(4,packageName, 3, deviceId);
            }else if(fromWhere == 5){
                // Update TTSlist.xml
                updateAppListOnUninstalled(5,packageName, 4, deviceId);
            }else if(fromWhere == 6){
                // Update IMElist.xml
                updateAppListOnUninstalled(6,packageName, 5, deviceId);
            }
			SharedPreferences wgtPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);
			// Read before the bulk removal so that its presence decides the extra delete below; -1
			// means absent.
			int previousPreload = wgtPref.getInt(packageName + "_previous_preload", -1);
			wgtPref.edit().remove(packageName + "_appId").remove(packageName + "_appVersion")
					.remove(packageName + "_appVersionName").remove(packageName + "_appUpdateVersionName").remove(packageName + "_appUpdateVersion")
					.remove(packageName + "_isNew").remove(packageName + "_preload")
					.remove(packageName + "_installedAppName")
					.apply();
			if (previousPreload != -1) {
				wgtPref.edit().remove(packageName + "_previous_preload").apply();
			}
			wgtPref.edit().remove(packageName + "_packageType").apply();
			Log.w(TAG, "WGTOnlyPrefs are cleared for the packageName:" + packageName);
		}

		if (!isWGTOnlyInstalled || isNeedToUninstallProvider) {
			removeWgtData(deviceId, hPackageName, false);
			// "empty" is the default returned when no consumer mapping exists. Only a real host
			// name leads to removeProviderApp.
			if (!hPackageName.equals("empty")) {
				removeProviderApp(hPackageName);
			} else if (fromWhere == 2) {
				Log.w(TAG, "uninstallProviderAndUpdateUI(), invalid hPackageName during uninstallation and checking Unistall Package is clock preload app.");
				if (pmInstance != null) {
					Log.w(TAG, "Clock app is exist in clocksetup list and it is preload app so no need to clear any pref and sending uninstall success response");
					// The third argument is the origin category. The last is 1 on this success
					// path, while handleWappsUninstallFailure passes 2.
					PMResultSender.getInstance(pmInstance).onWearableAppUninstallResultReceived(deviceId, packageName, 2, 1);
				}
			} else if (fromWhere == 3) {
				Log.w(TAG, "uninstallProviderAndUpdateUI(), invalid hPackageName during uninstallation and checking Unistall Package is Wapp preload app.");
				if (pmInstance != null) {
					Log.w(TAG, "Wapp is exist in clocksetup list and it is preload app so no need to clear any pref and sending uninstall success response");
					PMResultSender.getInstance(pmInstance).onWearableAppUninstallResultReceived(deviceId, packageName, 3, 1);
				}
			}
		}
	}

	/**
	 * Main success handler. It reads the package's origin (default 0), drops the package from the
	 * pending set and derives the wgt-only and provider flags. It then undoes a pending update
	 * tip, may broadcast the deletion, and runs the branch chosen by the origin, or by the app
	 * type for origins 9 and 10. Last it sends the result, checks the other category's list and
	 * drops backup data. Each category branch sets fromwhere to its own code, so these final steps
	 * see a category even for origins 9 and 10.
	 */
	public void handleWappsUninstallSuccess(Handler mICHMHandler, String packageName, String deviceId, boolean fromGear) throws Exception {

		Log.w(TAG, "handleWappsUninstallSuccess() - packageName : " + packageName);
		SharedPreferences appPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where", Context.MODE_PRIVATE);
        int fromwhere = appPref.getInt(packageName, 0); //0 - reserved_uninstallation, 1 - application manager uninstallation
        Log.w(TAG, "handleWappsUninstallSuccess() - fromwhere : " + fromwhere);
		IPackageManager pmInstance = PMUtils.getPMInstance(deviceId);

		// update reserved uninstallation pref. SAP reconnect should be checked
		SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bside_uninstall_finish_checker", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Copies into a new set before editing, because the set returned by getStringSet must not
		// be modified in place.
		Set<String> set_origin = pref.getStringSet("packageName", new HashSet<String>());

		Set<String> set_update = new HashSet<String>();
		Iterator<String> name_iterator = set_origin.iterator();
		while (name_iterator.hasNext()) {
			String name = name_iterator.next();
			Log.w(TAG, "name: " + name + " in [set_origin] update to [set_update]");
			set_update.add(name);
		}
		int recordcount = set_update.size();
		Log.w(TAG, "bside_uninstall_finish_checker count = " + recordcount);

		// Writes only when the package is present; otherwise the stored set is left as it is.
		name_iterator = set_origin.iterator();
		while (name_iterator.hasNext()) {
			String name = name_iterator.next();
			if (name.equals(packageName)) {
				set_update.remove(name);
				editor.putStringSet("packageName", set_update);
				editor.apply();
				break;
			}
		}


		SharedPreferences wgtPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);
		boolean isWgtOnly = false;
		String providerID = wgtPref.getString(packageName + "_appId", "empty");
		// A stored _appId marks the package as wgt-only; "empty" is the absent sentinel.
		isWgtOnly = !providerID.equals("empty");

		int preload = wgtPref.getInt(packageName + "_preload", -1);

		// check packageType
		int appType = PMUtils.getAppType(packageName);
		// True for preload values 3, 5, 6 and 7. Any other value, including the -1 default, keeps
		// the provider. The category branches replace this with their own installed-host check.
		boolean isNeedToUninstallProvider = (preload == 6) || (preload == 3) || (preload == 5) ||
				(preload == 7);
		Log.w(TAG, "handleWappsUninstallSuccess(), isNeedToUninstallProvider = " + isNeedToUninstallProvider);

		SharedPreferences tempPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("updateAppList_tempfile", Context.MODE_PRIVATE);
		SharedPreferences.Editor tempEditor = tempPref.edit();
		SharedPreferences hmPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor hmPrefEditor = hmPref.edit();
		// An entry in updateAppList_tempfile means an update was counted for this package.
		// Removing it lowers app_update_tip_app_count_show by one but never below zero, and posts
		// messages 9003 and 9002 with isInstalled "false" to HMSetupHandler. Example: "3" becomes
		// "2", while "0" is left alone. A non-numeric count throws NumberFormatException out of
		// this method.
		if (tempPref.contains(packageName)) {
			tempEditor.remove(packageName);
			tempEditor.apply();
			String update_count = hmPref.getString("app_update_tip_app_count_show", null);
			if (update_count != null) {
				int count_num = Integer.parseInt(update_count);
				if (count_num > 0) {
					hmPrefEditor.putString("app_update_tip_app_count_show", String.valueOf(count_num - 1));
					hmPrefEditor.apply();
				}
			}

			Message message = HMSetupHandler.getInstance().obtainMessage(9003);

			Bundle bundle = new Bundle();
			bundle.putString("isInstalled", "false");
			message.setData(bundle);
			message.sendToTarget();
			message = HMSetupHandler.getInstance().obtainMessage(9002);
			bundle = new Bundle();
			bundle.putString("isInstalled", "false");
			message.setData(bundle);
			message.sendToTarget();
		}

        // When the device check returns false, the deletion is also broadcast with the package as
        // appID, and only holders of the named permission receive it.
        if (!SharedCommonUtils.isSamsungDevice()) {
            Intent intent = new Intent("com.samsung.android.gearOPlugin.WebViewUIControl.SET_DELETED");
            intent.putExtra("appID", packageName);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN");
        }

		// Update applist.xml and also request widget path delete
		if (fromwhere == 2
                || (((fromwhere == 10) || (fromwhere == 9)) && appType == 1)) {
            // Clock branch, for origin 2, or origin 9 or 10 with app type 1. The mapping in
            // bnr_installed_clock_app gives the host package. isProviderWasInstalled is whether
            // that host is installed on the phone, and it stands in for the preload-based flag in
            // this branch.
            Log.w(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_CLOCKS");
            SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), Context.MODE_PRIVATE);
            String consumerAppPackageName = sharedPreferences.getString(packageName, "empty");
			boolean isProviderWasInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), consumerAppPackageName);
            Log.w(TAG, "handleWappsUninstallSuccess Clocks isNeedToUninstallProvider : " + isProviderWasInstalled);

            // This is where the clock list itself changes. The list refreshes below use app type
            // 6, which has no list file in updateAppListOnUninstalled.
            handleWatchfaceUninstallSuccess(packageName, deviceId);

            // Only origin 10, not 9, sends callback 2504 with 0, and it does so before the
            // provider and list work.
            if (fromwhere == 10 && pmInstance != null) {
                // in case of uninstall from store manager, send the result back to it
                PMResultSender.getInstance(pmInstance).sendCallbackMessageToExternalSamsungApp(packageName, 0, 2504);
            }
            // Setting fromwhere to 2 makes origin 9 or 10 count as a clock for sendUninstallResult
            // and removePackageInDifferentCategory.
            fromwhere = 2;
            uninstallProviderAndUpdateUI(packageName, isWgtOnly, isProviderWasInstalled, consumerAppPackageName, deviceId, fromGear, fromwhere);

            // For a wgt-only package without an installed host, uninstallProviderAndUpdateUI has
            // already refreshed the list, so this call is skipped. For a wgt-only package with a
            // host, both calls run.
            if (!isWgtOnly || isProviderWasInstalled) {
                updateAppListOnUninstalled(2, packageName, 6, deviceId);
            }
            WallpaperManager.getInstance().removeHomeBackgroundXML(deviceId, packageName);
            Message msg = HMSetupHandler.getInstance().obtainMessage(1501);

			Bundle bundle = new Bundle();
			bundle.putString("deviceId", deviceId);
			bundle.putString("PackageName", packageName);
			msg.setData(bundle);
            msg.sendToTarget();
        } else if (fromwhere == 3
                || (((fromwhere == 10) || (fromwhere == 9)) && appType == 2)) {
            // Wapp branch, with the same pattern using bnr_installed_wapp_app and app type 2. It
            // also broadcasts GEAR_APP_REMOVED with the package, and that broadcast goes out
            // before fromwhere is set to 3.
            Log.w(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_WAPPS");
            // consumer app will be a host .. so we can directly get it
            SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), Context.MODE_PRIVATE);
            String consumerAppPackageName = sharedPreferences.getString(packageName, "empty");
			boolean isProviderWasInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), consumerAppPackageName);
            Log.w(TAG, "handleWappsUninstallSuccess Wapps isNeedToUninstallProvider" + isProviderWasInstalled);

            if (fromwhere == 10 && pmInstance != null) {
                PMResultSender.getInstance(pmInstance).sendCallbackMessageToExternalSamsungApp(packageName, 0, 2504);
            }
            uninstallProviderAndUpdateUI(packageName, isWgtOnly, isProviderWasInstalled, consumerAppPackageName, deviceId, fromGear, 3);
            if (!isWgtOnly || isProviderWasInstalled) {
                updateAppListOnUninstalled(3, packageName, 2, deviceId);
            }
            Intent gear_app_removed = new Intent("android.intent.action.GEAR_APP_REMOVED");
            gear_app_removed.putExtra("package", packageName);
            Log.w(TAG, "[wapps] gearapp " + packageName + " removed.....");
            // send remove widget data request
			BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), gear_app_removed);
			fromwhere = 3;
		}else if (fromwhere == 4
                || (((fromwhere == 10) || (fromwhere == 9)) && appType == 3)) {
            // The font, TTS and IME branches do not call updateAppListOnUninstalled themselves.
            // Their list XML changes only through uninstallProviderAndUpdateUI, and only when the
            // package is wgt-only.
            Log.w(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_FONTS");
            // consumer app will be a host .. so we can directly get it
            SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"), Context.MODE_PRIVATE);
            String consumerAppPackageName = sharedPreferences.getString(packageName, "empty");
			boolean isProviderWasInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), consumerAppPackageName);
            Log.w(TAG, "handleWappsUninstallSuccess Wapps isNeedToUninstallProvider" + isProviderWasInstalled);

            if (fromwhere == 10 && pmInstance != null) {
                PMResultSender.getInstance(pmInstance).sendCallbackMessageToExternalSamsungApp(packageName, 0, 2504);
            }
            uninstallProviderAndUpdateUI(packageName, isWgtOnly, isProviderWasInstalled, consumerAppPackageName, deviceId, fromGear, 4);
            fromwhere = 4;
		}else if (fromwhere == 5
                || (((fromwhere == 10) || (fromwhere == 9)) && appType == 4)) {
            Log.w(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_TTS");
            // consumer app will be a host .. so we can directly get it
            SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"), Context.MODE_PRIVATE);
            String consumerAppPackageName = sharedPreferences.getString(packageName, "empty");
			boolean isProviderWasInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), consumerAppPackageName);
            Log.w(TAG, "handleWappsUninstallSuccess TTS isNeedToUninstallProvider" + isProviderWasInstalled);

            if (fromwhere == 10 && pmInstance != null) {
                PMResultSender.getInstance(pmInstance).sendCallbackMessageToExternalSamsungApp(packageName, 0, 2504);
            }
            uninstallProviderAndUpdateUI(packageName, isWgtOnly, isProviderWasInstalled, consumerAppPackageName, deviceId, fromGear, 5);
            fromwhere = 5;
		} else if (fromwhere == 6
                || (((fromwhere == 10) || (fromwhere == 9)) && appType == 5)) {
            Log.w(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_IME");
            // consumer app will be a host .. so we can directly get it
            SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"), Context.MODE_PRIVATE);
            String consumerAppPackageName = sharedPreferences.getString(packageName, "empty");
			boolean isProviderWasInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), consumerAppPackageName);
            Log.w(TAG, "handleWappsUninstallSuccess IME isNeedToUninstallProvider" + isProviderWasInstalled);

            if (fromwhere == 10 && pmInstance != null) {
                PMResultSender.getInstance(pmInstance).sendCallbackMessageToExternalSamsungApp(packageName, 0, 2504);
            }
            uninstallProviderAndUpdateUI(packageName, isWgtOnly, isProviderWasInstalled, consumerAppPackageName, deviceId, fromGear, 6);
            fromwhere = 6;
		} else if (fromwhere == 8) {
            // Preload origin 8 is treated as wgt-only with no host, so only the wgt data and the
            // wgt-only keys are cleared before wapplist.xml (type 2) is refreshed. fromwhere stays
            // 8.
            Log.w(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_PRELOAD");

            uninstallProviderAndUpdateUI(packageName, true, false, "empty", deviceId, fromGear, fromwhere);
            updateAppListOnUninstalled(3, packageName, 2, deviceId);
        } else if (fromwhere == 1) {
            // Only this branch and the reserved branch delete the package's origin entry on
            // success; the category branches leave it stored.
            Log.w(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_APPLICATION_MANAGER");
            SharedPreferences.Editor appPrefEditor = appPref.edit();
            appPrefEditor.remove(packageName);
            appPrefEditor.apply();

            // Clear WGTOnlyPrefs
            if (appType != 0) {
                // Any known app type clears sign data under the package's own name, and a wgt-only
                // package also clears its wgt data, so both calls can run.
                removeWgtData(deviceId, packageName, false);
            }
            if (isWgtOnly) {
                removeWgtData(deviceId, packageName, true);
            }
            // Origin 1 is one of the origins that also prunes the preference mapping inside
            // updateAppListOnUninstalled.
            updateAppListOnUninstalled(fromwhere, packageName, appType, deviceId);
		} else if (fromwhere == 0 || fromwhere == -1) {// fromwhere == 0 from reserved uninstallation workFlow, reconnect case, fromwhere = -1 fromwhere data_hm lost issue
			// Reserved origin 0, or -1: the host name comes from PMUtils.gethPackageName and the
			// provider decision from the preload flag. No prompt to remove the provider app is
			// started on this path.
			Log.w(TAG, "reserved uninstallation done, package name = " + packageName);
			SharedPreferences.Editor appPrefEditor = appPref.edit();
			appPrefEditor.remove(packageName);
			appPrefEditor.apply();

            String hPackageName = PMUtils.gethPackageName(packageName);
			// Clear WGT preference.
			if (isWgtOnly) {
				removeWgtData(deviceId, packageName, true);
			}

			if (!isWgtOnly || isNeedToUninstallProvider) {
				removeWgtData(deviceId, hPackageName, false);
			}

			// Origin 0 prunes the preference mapping, but -1 does not, because only 0, 1 and 7
			// qualify.
			updateAppListOnUninstalled(fromwhere, packageName, appType, deviceId);
			SharedPreferences wgtOnlyAppPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);
			int previousPreload = wgtOnlyAppPref.getInt(packageName + "_previous_preload", -1);
			wgtOnlyAppPref.edit().remove(packageName + "_appId").remove(packageName + "_appVersion")
					.remove(packageName + "_appVersionName").remove(packageName + "_installedAppName")
					.remove(packageName + "_isNew").remove(packageName + "_preload")
					.remove(packageName + "_appUpdateVersion").remove(packageName + "_appUpdateVersionName")
					.remove(packageName + "_packageType")
					.apply();
			if (previousPreload != -1) {
				wgtOnlyAppPref.edit().remove(packageName + "_previous_preload").apply();
			}
			Log.w(TAG, "UnInstall_Intiated_from_Gear :" + fromGear);
			// Unless the uninstall came from the wearable, two store callbacks are sent, 2503 and
			// then 2504. They name the host package when the provider must be removed and the
			// consumer package otherwise.
			if (pmInstance != null && !fromGear) {
				PMResultSender.getInstance(pmInstance).sendCallbackMessageToGalaxyStore(!isNeedToUninstallProvider ? packageName : hPackageName, null, null,
						0, 0, 2503);
				PMResultSender.getInstance(pmInstance).sendCallbackMessageToGalaxyStore(!isNeedToUninstallProvider ? packageName : hPackageName, null, null,
						-1, 0, 2504);
			}
		}

        // UIUpdate,only if your type of app is there in appList.xml
        // and make sure your Uninstall is from wearable itself
        // and not reserved uninstallation upon reconnect. fromwhere==0 means it is from reserved
        // uninstallation. Fromwhere==-1 is a worst case scenario where fromwhere gets lost in data_hm
        // and it will be like reserved uninstallation
        if (fromwhere != 0 && fromwhere != -1) {
            sendUninstallResult(mICHMHandler, packageName, fromGear);
        }

        // To handle package change across different arraylists
        removePackageInDifferentCategory(deviceId, packageName, isWgtOnly, fromwhere, fromGear);
        // Runs last, for every origin.
        mIRepository.removeBackupAppListData(packageName, deviceId);
    }

    // to handle changes in different packageType of unInstall request
    private void removePackageInDifferentCategory(String deviceID, String packageName, boolean isWgtOnly, int fromWhere, boolean fromGear) {
        // After a clock-origin uninstall the package is looked for in the device's wapp setups,
        // and after a wapp-origin uninstall in its clock setups. The first match runs that
        // category's cleanup with the "empty" host and returns. Other origins do nothing. A
        // RemoteException from the host manager is printed and ignored.
        try {
            IUHostManager iuHostManager = IUHostManager.getInstance();
            if (iuHostManager != null) {
                if (fromWhere == 2) {
                    List<MyAppsSetup> cloneMyAppsSetup = iuHostManager.getMyAppsSetup(deviceID);
                    for (int index = 0; index < cloneMyAppsSetup.size(); index++) {
                        String wapPackageName = cloneMyAppsSetup.get(index).getPackageName();
                        if (packageName.equals(wapPackageName)) {
                            Log.i(TAG, packageName + " is existed in wappList.xml");
                            // With false and "empty", a wgt-only package gets only the wgt
                            // cleanup. Any other package falls into the host branch, where origin
                            // 3 reports success through PMResultSender.
                            uninstallProviderAndUpdateUI(packageName, isWgtOnly, false, "empty", deviceID, fromGear, 3);
                            Intent gearAppRemoved = new Intent("android.intent.action.GEAR_APP_REMOVED");
                            gearAppRemoved.putExtra("package", packageName);
                            Log.w(TAG, "[wapps] gearapp " + packageName + " removed.....");
                            // send remove widget data request
                            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), gearAppRemoved);
                            return;
                        } else {
                            Log.i(TAG, "removePackageInDifferentCategory - wapp packageName : " + wapPackageName);
                        }
                    }
                } else if (fromWhere == 3) {
                    List<ClocksSetup> cloneClocksSetup = iuHostManager.getClocksSetup(deviceID);
                    for (int index = 0; index < cloneClocksSetup.size(); index++) {
                        String clockPackageName = cloneClocksSetup.get(index).getPackageName();
                        if (packageName.equals(clockPackageName)) {
                            Log.i(TAG, packageName + " is existed in clockList.xml");
                            handleWatchfaceUninstallSuccess(packageName, deviceID);
                            // Clock cleanup in the same order as the clock branch: clock files
                            // first, then the provider step with origin 2, the wallpaper XML and
                            // message 1501.
                            uninstallProviderAndUpdateUI(packageName, isWgtOnly, false, "empty", deviceID, fromGear, 2);
                            WallpaperManager.getInstance().removeHomeBackgroundXML(deviceID, packageName);
                            Message msg = HMSetupHandler.getInstance().obtainMessage(1501);
                            Bundle bundle = new Bundle();
                            bundle.putString("deviceId", deviceID);
                            bundle.putString("PackageName", packageName);
                            msg.setData(bundle);
                            msg.sendToTarget();
                            return;
                        } else {
                            Log.i(TAG, "removePackageInDifferentCategory - clock packageName : " + clockPackageName);
                        }
                    }
                }
            } else {
                Log.i(TAG, "removePackageInDifferentCategory - iuHostManager is null.");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Failure counterpart of handleWappsUninstallSuccess, with the same origin lookup, pending-set
	 * cleanup and wgt-only check. Category branches delete the origin entry and report failure.
	 * Origins 1 and 0 clear the package's stored data and list entry instead. Origin 10 also sends
	 * the external callback with result 1 at the end.
	 */
	public void handleWappsUninstallFailure(Handler ichmHandler, String packageName, String deviceId) throws Exception {
		SharedPreferences appPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where", Context.MODE_PRIVATE);
        // Defaults to 0, the reserved path, when no origin was recorded.
        int fromwhere = appPref.getInt(packageName, 0);
        Log.w(TAG, "handleWappsUninstallFailure() consumer uninstall failed, fromwhere = " + fromwhere);
		IPackageManager pmInstance = PMUtils.getPMInstance(deviceId);

		// Bside finish checker processing
		SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bside_uninstall_finish_checker", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Same copy-then-write update of the pending set as on success, so a failed result also
		// stops handleReservedAppUninstallation from sending this package again.
		Set<String> set_origin = pref.getStringSet("packageName", new HashSet<String>());

		Set<String> set_update = new HashSet<String>();
		Iterator<String> name_iterator = set_origin.iterator();
		while (name_iterator.hasNext()) {
			String name = name_iterator.next();
			Log.w(TAG, "name: " + name + " in [set_origin] update to [set_update]");
			set_update.add(name);
		}
		int recordcount = set_update.size();
		Log.w(TAG, "handleWappsUninstallFailure(), bside_uninstall_finish_checker count = " + recordcount);

		name_iterator = set_origin.iterator();
		while (name_iterator.hasNext()) {
			String name = name_iterator.next();
			if (name.equals(packageName)) {
				set_update.remove(name);
				editor.putStringSet("packageName", set_update);
				editor.apply();
				break;
			}
		}

		SharedPreferences wgtPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);
		boolean isWgtOnly = false;
		String providerID = wgtPref.getString(packageName + "_appId", "empty");
		isWgtOnly = !providerID.equals("empty");

		// check packageType
		int appType = PMUtils.getAppType(packageName);

		// Even on failure, origin 1 clears wgt data for wgt-only packages and sign data under the
		// host name from PMUtils, then updates the list and preference mapping.
		if (fromwhere == 1) {
			Log.w(TAG, "Other than wgtOnly app, uninstall failed.");
			Log.w(TAG, "uninstall from application manager failed due to consumer app uninstallation failure.");
			SharedPreferences.Editor appPrefEditor = appPref.edit();
			appPrefEditor.remove(packageName);
			appPrefEditor.apply();

			// Clear WGTOnlyPrefs if it is wgtOnly app only
			if (isWgtOnly) {
				removeWgtData(deviceId, packageName, true);// just removing wgt
			}

			// Clear WGTPref if the consumer app is installed as well
			if (appType != 0) {
				removeWgtData(deviceId, PMUtils.gethPackageName(packageName), false);// removing both sig and wgt
			}

			// Update Applist.xml
			updateAppListOnUninstalled(1, packageName, appType, deviceId);
		} else if (fromwhere == 3
                || (((fromwhere == 10) || (fromwhere == 9)) && appType == 2)) {
            SharedPreferences.Editor appPrefEditor = appPref.edit();
            appPrefEditor.remove(packageName);
            appPrefEditor.apply();

            // A wgt-only package reports to the caller's handler with message 11, UIUpdateRequired
            // true and resultcode 2. Any other package reports through PMResultSender with origin
            // 3 and result 2. Nothing is reported when the handler or package manager is missing.
            if (isWgtOnly) {
                if (ichmHandler != null) {
                    Message message = Message.obtain(ichmHandler, 11);
                    Bundle data = new Bundle();
                    data.putString("packagename", packageName);
                    data.putBoolean("UIUpdateRequired", true);
                    data.putInt("resultcode", 2);
                    message.setData(data);
                    message.sendToTarget();
                } else {
                    Log.w(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager");
                }
            } else if (pmInstance != null) {
                Log.w(TAG, "uninstallation of wapp failed.");
                PMResultSender.getInstance(pmInstance).onWearableAppUninstallResultReceived(deviceId, packageName, 3, 2);
            }
		} else if (fromwhere == 2
                || (((fromwhere == 10) || (fromwhere == 9)) && appType == 1)) {
            // Clock branch, with the same reporting as the wapp branch and origin 2.
            SharedPreferences.Editor appPrefEditor = appPref.edit();
            appPrefEditor.remove(packageName);
            appPrefEditor.apply();

            if (isWgtOnly) {
                if (ichmHandler != null) {
                    Message message = Message.obtain(ichmHandler, 11);
                    Bundle data = new Bundle();
                    data.putString("packagename", packageName);
                    data.putBoolean("UIUpdateRequired", true);
                    data.putInt("resultcode", 2);
                    message.setData(data);
                    message.sendToTarget();
                } else {
                    Log.w(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager.");
                }
            } else if (pmInstance != null) {
                Log.w(TAG, "uninstallation of clock app failed.");
                PMResultSender.getInstance(pmInstance).onWearableAppUninstallResultReceived(deviceId, packageName, 2, 2);
            }

		} else if (fromwhere == 4
                || (((fromwhere == 10) || (fromwhere == 9)) && appType == 3)) {
            // The font, TTS and IME branches repeat that pattern with origins 4, 5 and 6.
            SharedPreferences.Editor appPrefEditor = appPref.edit();
            appPrefEditor.remove(packageName);
            appPrefEditor.apply();

            if (isWgtOnly) {
                if (ichmHandler != null) {
                    Message message = Message.obtain(ichmHandler, 11);
                    Bundle data = new Bundle();
                    data.putString("packagename", packageName);
                    data.putBoolean("UIUpdateRequired", true);
                    data.putInt("resultcode", 2);
                    message.setData(data);
                    message.sendToTarget();
                } else {
                    Log.w(TAG, "mICHMHandler is null, can't send uninstall message to ICHostManager");
                }
            } else if (pmInstance != null) {
                Log.w(TAG, "uninstallation of font app failed.");
                PMResultSender.getInstance(pmInstance).onWearableAppUninstallResultReceived(deviceId, packageName, 4, 2);
            }
        } else if (fromwhere == 5
                || (((fromwhere == 10) || (fromwhere == 9)) && appType == 4)) {
            SharedPreferences.Editor appPrefEditor = appPref.edit();
            appPrefEditor.remove(packageName);
            appPrefEditor.apply();

            if (isWgtOnly) {
                if (ichmHandler != null) {
                    Message message = Message.obtain(ichmHandler, 11);
                    Bundle data = new Bundle();
                    data.putString("packagename", packageName);
                    data.putBoolean("UIUpdateRequired", true);
                    data.putInt("resultcode", 2);
                    message.setData(data);
                    message.sendToTarget();
                } else {
                    Log.w(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager.");
                }
            } else if (pmInstance != null) {
                Log.w(TAG, "uninstallation of tts app failed.");
                PMResultSender.getInstance(pmInstance).onWearableAppUninstallResultReceived(deviceId, packageName, 5, 2);
            }
        } else if (fromwhere == 6
                || (((fromwhere == 10) || (fromwhere == 9)) && appType == 5)) {
            SharedPreferences.Editor appPrefEditor = appPref.edit();
            appPrefEditor.remove(packageName);
            appPrefEditor.apply();

            if (isWgtOnly) {
                if (ichmHandler != null) {
                    Message message = Message.obtain(ichmHandler, 11);
                    Bundle data = new Bundle();
                    data.putString("packagename", packageName);
                    data.putBoolean("UIUpdateRequired", true);
                    data.putInt("resultcode", 2);
                    message.setData(data);
                    message.sendToTarget();
                } else {
                    Log.w(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager.");
                }
            } else if (pmInstance != null) {
                Log.w(TAG, "uninstallation of ime app failed.");
                PMResultSender.getInstance(pmInstance).onWearableAppUninstallResultReceived(deviceId, packageName, 6, 2);
            }
        }else if(fromwhere == 0){
            // Reserved origin 0 updates the list and preference mapping whatever happens next. The
            // preload flag then decides: a wgt-only package without a provider reports failure to
            // the handler, and every other package clears the host's sign data.
            Log.w(TAG, "uninstall from finish checker failed due to consumer uninstall failed");
            SharedPreferences.Editor appPrefEditor = appPref.edit();
            appPrefEditor.remove(packageName);
            appPrefEditor.apply();

            String hPackageName = PMUtils.gethPackageName(packageName);
            int preload = wgtPref.getInt(packageName + "_preload", -1);
            boolean isProviderWasInstalled = false;
            if ((preload == 6) || (preload == 3) || (preload == 5) ||
                    (preload == 7)) {
                isProviderWasInstalled = true;
            }
            Log.w(TAG, "handleWappsUninstallFailure(), isProviderWasInstalled = " + isProviderWasInstalled);
            updateAppListOnUninstalled(0, packageName, appType, deviceId);
            if (isWgtOnly && !isProviderWasInstalled) {
                Log.w(TAG, "wgtOnly app uninstallation fail as no consumer exists; so no need to uninstall.");
                if (ichmHandler != null) {
                    Message message = Message.obtain(ichmHandler, 11);
                    Bundle data = new Bundle();
                    data.putString("packagename", packageName);
                    data.putBoolean("UIUpdateRequired", true);
                    data.putInt("resultcode", 2);
                    message.setData(data);
                    message.sendToTarget();
                } else {
                    Log.w(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager.");
                }
            }else{
                removeWgtData(deviceId, hPackageName, false);
            }
            // A wgt-only package loses its wgt data and all its wgt-only keys on both sides of
            // that choice.
            if (isWgtOnly) {
                removeWgtData(deviceId, packageName, true);
                // clear wgtOnlyprefs
                int previousPreload = wgtPref.getInt(packageName + "_previous_preload", -1);
                wgtPref.edit().remove(packageName + "_appId").remove(packageName + "_appVersion")
                        .remove(packageName + "_appVersionName").remove(packageName + "_appUpdateVersionName")
                        .remove(packageName + "_appUpdateVersion")
                        .remove(packageName + "_isNew").remove(packageName + "_preload")
                        .remove(packageName + "_installedAppName")
                        .remove(packageName + "_packageType")
                        .apply();
                if (previousPreload != -1) {
                    wgtPref.edit().remove(packageName + "_previous_preload").apply();
                }
            }
        }

        // Runs after whichever branch matched, so an origin-10 failure is reported both by its
        // category branch and here, with result 1.
        if (fromwhere == 10) {
            PMResultSender.getInstance(pmInstance).sendCallbackMessageToExternalSamsungApp(packageName, 1, 2504);
        }
	}

	/**
	 * Reports success with message 11, packagename and resultcode 1 to the given handler.
	 * UIUpdateRequired is added only when fromGear is true, while the failure paths always set it.
	 * The log text is the same for every caller.
	 */
	private void sendUninstallResult(Handler mICHMHandler, String packageName, boolean fromGear) {
		Log.w(TAG, "sendUninstallResult(),wgtOnly uninstall success, provider doesn't exist; so no need to uninstall.");
        if (mICHMHandler != null) {
            Message message = Message.obtain(mICHMHandler, 11);
            Bundle data = new Bundle();
            data.putString("packagename", packageName);
            data.putInt("resultcode", 1);
	        if(fromGear){
		        data.putBoolean("UIUpdateRequired", true);
	        }
			message.setData(data);
			message.sendToTarget();
		} else {
			Log.w(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager.");
		}
	}

	/**
	 * Prompts the user to uninstall a phone-side package through ACTION_DELETE, started as a new
	 * task from the application context. The device's isFromAppStore flag is read and reset to
	 * false together, so it suppresses exactly one removal. The package must be installed on the
	 * phone and must differ from the retail package name. A missing uninstaller activity is
	 * printed and ignored.
	 */
	public void removeProviderApp(final String hPackageName) {
		Log.w(TAG, "removeProviderApp(" + hPackageName + ")");
		boolean isFromAppStore = false;
		// Uses the connected "Gear"-type device, since no device id is passed in.
		IPackageManager pmInstance = PMUtils.getPMInstance(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
		if (pmInstance != null) {
			isFromAppStore = pmInstance.isFromAppStore();
			pmInstance.setFromAppStore(false);
		}
		Log.w(TAG, "removeProviderApp(" + hPackageName + ") - isFromAppStore :" + isFromAppStore);
		if (!isFromAppStore) {
			// App store can uninstall apps by itself
			if (SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), hPackageName)) {
				if (!CommonUtils.getRetailPackageName().equals(hPackageName)) {
					// Example: host a.b.host gives the URI package:a.b.host, which names that app
					// to ACTION_DELETE.
					Uri packageURI = Uri.parse("package:" + hPackageName);
					Log.w(TAG, "send Intent.ACTION_DELETE to uninstall provider apk from phone, pakageURI = " + packageURI.getPath());
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
					uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						HMApplication.getAppContext().startActivity(uninstallIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					Log.w(TAG, "removeProviderApp(), try to uninstall retailMode. skip the uninstallation.");
				}
			} else { // Provider is not installed in the host
				Log.w(TAG, "removeProviderApp(" + hPackageName + ") is not installed.");
			}
		}
	}

	/**
	 * Removes every widget entry of the package from the SetupManager's live list and rewrites
	 * widgetlist.xml from it. It loops over a clone, and counter tracks the live index by
	 * advancing only for kept entries. Example: removing P from [A, P, B, P] keeps A (counter 1),
	 * removes index 1, keeps B (counter 2), removes index 2, leaving [A, B].
	 */
	private void removeWidget(String deviceID, String packageName) {
		Log.w(TAG, "going to remove Widget packageName: " + packageName);
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		ArrayList<MyWidgetsSetup> my_widget_list = setupMgr.getMyWidgetsSetupList();
		if (my_widget_list != null) {
			ArrayList<MyWidgetsSetup> clonedWidGetsList = (ArrayList<MyWidgetsSetup>) my_widget_list.clone();
			int counter = 0;
			if (clonedWidGetsList != null) {
				for (MyWidgetsSetup myWidgetsSetup : clonedWidGetsList) {
					if (myWidgetsSetup.getmPackageName() != null && myWidgetsSetup.getmPackageName().equals(packageName)) {
						my_widget_list.remove(counter);
					} else {
						counter++;
					}
				}
			} else {
				Log.w(TAG, "cloning did not happen properly.");
			}

			String widgetListFilePath = setupMgr.getDataFullPath() + "widgetlist.xml";
			try {
				// The list is written back even when nothing was removed, and write failures are
				// only printed.
				WidgetUtils.writeWidgetsListToXML(widgetListFilePath, my_widget_list);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (TransformerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads packageName and companion_packageName from the JSON and removes the package's widgets.
	 * It then records an origin by app type (1 to 2, 2 to 3, 3 to 4, 4 to 5, 5 to 6) and runs
	 * handleUninstallSuccess as a consumer request. For other types it searches the wapp list,
	 * then the clock list, and records 3 or 2 on the first match. With no match no origin is
	 * written, so the reserved branch runs with the default 0.
	 */
	public void handleUninstallHostAppRequest(JSONObject json, Handler mICHMHandler, String device_id) {
		Log.i(TAG, "handleUninstallHostAppRequest message " + PMMessage.MGR_WAPPS_UNINSTALL_REQ);

		String bPackageName = (String) JSONUtil.fromJSON(json, "packageName");
		String companion_packageName = (String) JSONUtil.fromJSON(json, "companion_packageName");
		removeWidget(device_id, bPackageName);
		Log.i(TAG, "handleUninstallHostAppRequest bPackageName :" + bPackageName);
		int appType = PMUtils.getAppType(bPackageName);
        SharedPreferences appPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where", Context.MODE_PRIVATE);
        SharedPreferences.Editor appPrefEditor = appPref.edit();
        switch (appType) {
            case 1:
                appPrefEditor.putInt(bPackageName, 2);
                break;
            case 2:
                appPrefEditor.putInt(bPackageName, 3);
                break;
            case 3:
                appPrefEditor.putInt(bPackageName, 4);
                break;
            case 4:
                appPrefEditor.putInt(bPackageName, 5);
                break;
            case 5:
                appPrefEditor.putInt(bPackageName, 6);
                break;
            default:
                Log.i(TAG, "handleUninstallHostAppRequest, not have the fromwhere. search from setupManager.");
                SetupManager setupManager = ManagerUtils.getSetupMgr(device_id);
                ArrayList<MyAppsSetup> myAppsSetups = setupManager.getMyAppsSetupList();
                boolean wappFound = false;
                if (myAppsSetups != null && myAppsSetups.size() != 0) {
                    for (int i = 0; i < myAppsSetups.size(); i++) {
                        Log.i(TAG, myAppsSetups.get(i).getPackageName() + " " + bPackageName + " ");
                        if (myAppsSetups.get(i).getPackageName().equals(bPackageName)) {
                            // A fresh editor is used and applied at once. The outer editor applied
                            // after the switch has no pending change in this case.
                            appPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where", Context.MODE_PRIVATE);
                            appPrefEditor = appPref.edit();
                            appPrefEditor.putInt(bPackageName, 3);
                            appPrefEditor.apply();
                            Log.i(TAG, "handleUninstallHostAppRequest," + bPackageName + " in wappList.");
                            wappFound = true;
                            break;
                        }
                    }
                }
                if (!wappFound) {
                    ArrayList<ClocksSetup> clockSetups = setupManager.getClockSetupList();
                    if (clockSetups != null && clockSetups.size() != 0) {
                        for (int i = 0; i < clockSetups.size(); i++) {
                            if (clockSetups.get(i).getPackageName().equals(bPackageName)) {
                                appPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where", Context.MODE_PRIVATE);
                                appPrefEditor = appPref.edit();
                                appPrefEditor.putInt(bPackageName, 2);
                                appPrefEditor.apply();
                                Log.i(TAG, "handleUninstallHostAppRequest," + bPackageName + " in clockList.");
                                break;
                            }
                        }
                    }
                }
                break;
        }
        // Commits an origin written in cases 1 to 5. The success handler reads it back from the
        // same preferences and sees it at once.
        appPrefEditor.apply();
        if (bPackageName != null) {
            try {
                handleUninstallSuccess(mICHMHandler, bPackageName, device_id, true, companion_packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Its INSTANCE field is created when the class is first used, so creation is lazy and happens
     * once, under the class-loading rules.
     */
    private static class SingleTonHolder {
        public static final PMUninstallResponseManager INSTANCE = new PMUninstallResponseManager();
    }
}
