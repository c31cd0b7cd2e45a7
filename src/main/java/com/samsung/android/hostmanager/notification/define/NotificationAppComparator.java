/*
 * Orders NotificationApp items by label, using the default-locale Collator at PRIMARY strength so
 * that only base-letter differences decide the order.
 */
package com.samsung.android.hostmanager.notification.define;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.text.Collator;
import java.util.Comparator;

public class NotificationAppComparator implements Comparator<NotificationApp>
{
	@Override
		public int compare(NotificationApp lhs, NotificationApp rhs)
		{
			Collator localeCollator = Collator.getInstance();
			localeCollator.setStrength(Collator.PRIMARY);	
			return localeCollator.compare(lhs.getLabel(), rhs.getLabel());
		}
}
