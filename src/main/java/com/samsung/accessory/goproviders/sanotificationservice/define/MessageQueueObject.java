/*
 * Mutable carrier for one queued message. Its public fields hold the destination device id,
 * category, component, bar notification and notification unit; object fields start as null and
 * categoryID at 0.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define;

import android.app.Notification;

import com.samsung.accessory.goproviders.sanotificationservice.others.NotiComponent;
import com.samsung.accessory.goproviders.sanotificationservice.others.NotificationUnit;

public class MessageQueueObject {
	public String _destDevID = null;
	public int categoryID;
	public NotiComponent component = null;
	public Notification barNoti = null;
	public NotificationUnit notification = null;
}
