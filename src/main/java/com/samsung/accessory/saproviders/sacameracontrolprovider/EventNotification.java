/*
 * Shows and removes one notification under the fixed id 111. Because both methods use the same id,
 * showing a second message replaces the first, and removing clears whichever one is currently
 * showing.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class EventNotification {
	Context mContext;

	public EventNotification(Context context) {
		this.mContext = context;
	}

	void showGearS2ServiceMessage(String title, String message) {
		NotificationManager mNM = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setTicker("Notification.Builder");
		builder.setWhen(System.currentTimeMillis());
		// The badge count is always 10, no matter how many messages have been shown.
		builder.setNumber(10);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		// Auto-cancel makes the notification go away when the user taps it.
		builder.setAutoCancel(true);
		builder.setPriority(Notification.PRIORITY_MAX);
		mNM.notify(111, builder.build());
	}

	void removeEventNotification() {
		NotificationManager mNM = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.cancel(111);
	}
}
