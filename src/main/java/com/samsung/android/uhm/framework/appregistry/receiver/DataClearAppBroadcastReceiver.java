/*
 * Listens for package-data-cleared broadcasts. When the cleared package is either the name from
 * HostManagerApplication.getTuhmPackageName() or the fixed hostmanager package, it removes this
 * app's own entry from the recent-tasks list. onReceive extracts the package name from the intent
 * data and decides whether to act. removeTaskHistory then queries ActivityManager and removes the
 * first matching task.
 */
package com.samsung.android.uhm.framework.appregistry.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager.ActivityManagerFactory;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.util.Log;

import java.util.List;

public class DataClearAppBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "DataClearAppBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = null;
		if (intent == null)
			return;
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
			String data = intent.getDataString();
			if(data != null)
				packageName = data.substring(data.indexOf(":")+1);
			Log.d(TAG, "data::====================================");
			Log.d(TAG, "data: data cleared " + packageName);
			Log.d(TAG, "data::====================================");
			if(packageName != null && ( packageName.equals(HostManagerApplication.getTuhmPackageName()) || packageName.equals("com.samsung.android.hostmanager") ) ){
				Log.d(TAG, "data cleared : " + packageName);
				// Passes this app's package rather than the cleared one, so it is this app's task
				// that is taken out of recents.
				removeTaskHistory(context, context.getPackageName());
			}
		} else { // there is some issue, we have received other action.
			Log.i(TAG, "Action not defined so not supposed to receive it ");

		}
	}

	/**
	 * Returns false on every path, including after a task was removed.
	 */
	private boolean removeTaskHistory(Context mContext, String package_name) {
		Log.d(TAG, "removeTaskHistory(" + mContext + ", " + package_name + ")");
		final Context context = mContext;

		if (context == null || package_name == null)
			return false;

		ActivityManager taskManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

		if (taskManager == null) {
			Log.d(TAG, "Task / Context was not provided correctly.");
		} else {
			// Integer.MAX_VALUE asks for every recent task, and RECENT_IGNORE_UNAVAILABLE leaves
			// out tasks that can no longer be resumed.
			List<ActivityManager.RecentTaskInfo> rTask =
					taskManager.getRecentTasks(Integer.MAX_VALUE,
							ActivityManager.RECENT_IGNORE_UNAVAILABLE);

			if (rTask != null && !rTask.isEmpty()) {
				int totalTasks = rTask.size();
				Log.d(TAG, "Number of total tasks = " + totalTasks);

				// check the package of each recent task.
				for(int index=0;index<totalTasks;index++) {
					ActivityManager.RecentTaskInfo recentInfo = rTask.get(index);
					String taskPackageName = recentInfo.baseIntent.getComponent().getPackageName();
					Log.d(TAG, "getClassName = " + taskPackageName);
					if (package_name.equals(taskPackageName)) {
						ActivityManagerFactory.get().removeTask(
								taskManager, recentInfo.persistentId, 0);
						// Stops at the first matching task, so each call removes at most one task
						// even when the package has several.
						break;
					}
				}
			}
		}
		return false;
	}
}
