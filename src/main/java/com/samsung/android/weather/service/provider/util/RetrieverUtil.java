/*
 * Reads a division value from another installed app's settings provider, and reads or writes the
 * stored location-consent flag and last selected location through the shared DBRetriever settings.
 * It also checks runtime permissions and, when any is missing, launches a permission-request
 * activity. Every read path falls back to null, false or 0 when the retriever or its settings are
 * missing, so callers must treat those values as "unknown" and not as stored data.
 */
package com.samsung.android.weather.service.provider.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.permission.PermissionUtil;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;

public abstract class RetrieverUtil {

	/**
	 * Returns the first row's division column, or null when the app is not installed, the query
	 * yields no row, the value is on the ignore list, or the query throws one of the caught
	 * exceptions.
	 */
	public static String getDaemonDivision(Context context){
		Uri ACCU_SETTING_URI = Uri.parse("content://com.sec.android.daemonapp.ap.accuweather.provider/settings");
		String[] IGNORE_DAEMON_DIVISION_LIST = { "2014", "TLOS" };
		PackageManager packageManager = context.getPackageManager();
		try {
			// Used only as an installed check: a missing package throws NameNotFoundException,
			// which skips the query.
			PackageInfo info = packageManager.getPackageInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
			if (info != null) {
				ContentResolver cp = context.getContentResolver();
				if (cp != null) {
					Cursor cursor = null;
					try{
						cursor = cp.query(ACCU_SETTING_URI, new String[]{"DAEMON_DIVISION_CHECK"}, null, null, null);
						if(cursor != null){
							// Only the first row is read; any further rows are ignored.
							if(cursor.moveToFirst()){
								String string = cursor.getString(0);
								SLog.d("", "getDaemonDivision] division=" + string);
								for (String ignoreDivision : IGNORE_DAEMON_DIVISION_LIST) {
									// Compared without regard to case, so "tlos" is also ignored.
									// A null column value matches no entry and is returned as is.
									if (ignoreDivision.equalsIgnoreCase(string)) {
										cursor.close();
										return null;
									}
								}
								cursor.close();
								return string;
							}else{
								cursor.close();
							}
						}
					}catch (IllegalArgumentException e){
						SLog.d("", "getDaemonVersion] IllegalArgumentException");
					}catch(IllegalStateException e){
						SLog.d("", "getDaemonVersion] IllegalStateException");
					}catch(SQLiteConstraintException e){
						SLog.d("", "getDaemonVersion] SQLiteConstraintException");
					}finally{
						// Covers the exception paths, where the cursor is still open; the normal
						// paths have already closed it.
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException ne) {
			SLog.d("", "getDaemonVersion] daemon is not installed");
		}

		return null;
	}

	/**
	 * True only when the stored popup flag equals exactly 1; any other value gives false, as do a
	 * missing retriever or missing settings.
	 */
	public static boolean isAgreeUseLocation(Context context) {

		boolean ret = false;
		DBRetriever cp = DBRetriever.getInstance(context);
		SettingInfo settingInfo;

		if (cp == null) {
			SLog.d("",  "contentProvider is null");
			ret = false;
		} else {
			settingInfo = cp.getSettingInfo();
			if (settingInfo == null) {
				SLog.d("",  "isAgreeUseLocation] settingInfo is null!!");
			} else {
				if (settingInfo.getShowUseLocationPopup() == 1) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Stores true as 1 and false as 0 by reading the whole settings object, changing one field and
	 * writing it back.
	 */
	public static void setAgreeUseLocation(Context context, boolean isShow) {
		int useLocationValue = 0;

		if (isShow) {
			useLocationValue = 1;
		}

		DBRetriever cp = DBRetriever.getInstance(context);
		SettingInfo setting;

		if (cp == null) {
			SLog.d("",  "contentprovider is null");
		} else {
			setting = cp.getSettingInfo();
			// Missing settings are skipped, as in the readers.
			if (setting == null) {
				SLog.d("",  "setAgreeUseLocation] settingInfo is null!!");
				return;
			}
			setting.setShowUseLocationPopup(useLocationValue);
			cp.setSettingInfo(setting);
		}
	}

	public static String getLastSelectLocation(@NonNull Context context) {
		if (null == context) {
			return null;
		}

		String result = null;
		SettingInfo setting = null;
		DBRetriever cp = DBRetriever.getInstance(context);

		if (cp == null) {
			SLog.d("",  "contentProvider is null");
			return result;
		} else {
			setting = cp.getSettingInfo();
			if (null == setting) {
				SLog.d("", "setting can not be null");
				return result;
			}
		}

		// A pinned value of 1 overrides the stored selection with the fixed current-location key.
		if (1 == setting.getPinnedLocation()) {
			result = "cityId:current";
		} else {
			result = cp.getLastSelectedLocation();
		}

		return result;
	}

	public static boolean setLastSelectLocation(@NonNull Context context, @Nullable String key) {
		if (context == null) {
			SLog.e("", "Invaild context");
			return false;
		} else {
			boolean sucess = false;
			DBRetriever cp = DBRetriever.getInstance(context);
			SettingInfo setting;

			if (cp == null) {
				SLog.e("",  "contentProvider is null");
				return sucess;
			} else {
				setting = cp.getSettingInfo();
				if (setting == null) {
					SLog.e("", "setting is null");
					return sucess;
				}
				// While pinned, the key argument is discarded and the current-location key is
				// stored instead.
				if (1 == setting.getPinnedLocation()) {
					cp.setLastSelectedLocation("cityId:current");
				} else {
					cp.setLastSelectedLocation(key);
				}
				// True means the write was issued, not that it was confirmed.
				sucess = true;
			}

			return sucess;
		}
	}

	/**
	 * Returns 0 when every permission is held or the platform is below M, and -1 when a request
	 * activity was launched. It returns -1 even if that launch failed, since both catches only
	 * log.
	 */
	public static int requestPermission(Context context, String[] permission) {
		int result = 0;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return result;
		}

		if (0 != checkSelfPermission(context, permission)) {
			String packageName = context.getPackageName();

			Intent intent = new Intent();
			// A package name containing "plugin" targets its own package with a separate action;
			// any other caller targets the configured service package.
			if (packageName.contains("plugin")) {
				intent.setAction("com.samsung.accessory.saweather.action.REQUEST_PERMISSION");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage(packageName);
			} else {
				intent.setAction("com.samsung.android.weather.intent.action.REQUEST_PERMISSION");
				// The new-task flag is set only below O in this branch, while the plugin branch
				// always sets it.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.setPackage(WeatherSDKCommon.getConfig().getServicePackage());
			}

			intent.putExtra("permission", permission);
			intent.putExtra("mode", 0);

			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException ae) {
				SLog.e("",  "Failed to start an activity : " + ae.getLocalizedMessage());
			} catch (Exception e) {
				SLog.e("",  "Failed to start an activity : " + e.getLocalizedMessage());
			}
			result = -1;
		}

		return result;
	}

	/**
	 * Returns 0 when all are granted and -1 when any check fails; an empty array returns 0.
	 */
	public static int checkSelfPermission(Context context, String[] permission) {
		int result = 0;

		for(String per: permission) {
			// The special entry is checked through its own stored state, and only a state of -1
			// counts as denied.
			if (per.equals("com.samsung.android.permission.CHINA_PERMISSION")) {
				int state = DBRetrieverUtil.checkChinaPermissionState(context);
				if (-1 == state) {
					result = -1;
				}

				continue;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Checks the whole array, filtered of the special entry, rather than only the
				// current element.
				if (PermissionUtil.hasPermission(permission)) {
					String[] per_list = PermissionUtil.filterChinaPermission(permission);
					if (!PermissionUtil.checkSelfPermission(context, per_list)) {
						result = -1;
					}
				}
			}
		}

		return result;
	}
}
