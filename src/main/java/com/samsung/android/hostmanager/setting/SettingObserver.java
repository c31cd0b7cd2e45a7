/*
 * Watches a content URI and reacts to each change. It first resets the stored last-modified value.
 * When the Gear device passes both the isConnectedWithCM and isSAPServiceConnected checks, it then
 * pushes Do Not Disturb state to the device after a short delay, and it also syncs the duration
 * when the changed URI mentions zen_duration.
 */
package com.samsung.android.hostmanager.setting;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;

public class SettingObserver extends ContentObserver {
	private final static String TAG = "SM::" + SettingObserver.class.getSimpleName();
	Context mContext;
	
	public SettingObserver(Context context) {
		// No Handler is given, so onChange runs on whichever thread delivers the notification
		// rather than on the main thread.
		super(null);
		mContext = context;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		super.onChange(selfChange, uri);
	
		String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		// The last-modified value is reset to 0 on every change, even when no device is connected.
		SyncDNDManager.getInstance().saveLastModified(mContext, 0);
		try {
			if (IUHostManager.getInstance().isConnectedWithCM(deviceID) && IUHostManager.getInstance().isSAPServiceConnected(deviceID)) {
				// The full sync is posted to the main looper 500 ms later, so the duration sync
				// below always runs before it.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						SyncDNDManager.getInstance().syncDoNotDisturb(mContext, 2);
					}
				}, 500);
			
				// The URI is matched only by substring, so any URI whose text contains
				// zen_duration triggers the duration sync.
				if(uri != null && uri.toString() != null && uri.toString().contains("zen_duration")){
					SyncDNDManager.getInstance().syncDuration(mContext);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returning true lets changes triggered by this observer's own code still reach onChange.
	 */
	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}
}
