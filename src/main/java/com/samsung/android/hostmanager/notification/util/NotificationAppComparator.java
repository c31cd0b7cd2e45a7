/*
 * Orders notification apps by label using the default locale's collation rules.
 */
package com.samsung.android.hostmanager.notification.util;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.text.Collator;
import java.util.Comparator;

public class NotificationAppComparator implements Comparator<NotificationApp> {

    @Override
    public int compare(NotificationApp lhs, NotificationApp rhs) {
        Collator localeCollator = Collator.getInstance();
        // Primary strength ignores case and accent differences, so "apple" and "Äpple" compare
        // equal.
        localeCollator.setStrength(Collator.PRIMARY);
        return localeCollator.compare(lhs.getLabel(), rhs.getLabel());
    }
}
