/*
 * Sorts NotificationApp objects by label using the default-locale Collator at primary strength, so
 * case and accent differences do not affect order; labels pass through Utils.emptyIfNull first.
 */
package com.samsung.android.hostmanager.notification.apps.util;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.text.Collator;
import java.util.Comparator;

public class NotificationAppComparator implements Comparator<NotificationApp>
{
    @Override
    public int compare(NotificationApp lhs, NotificationApp rhs)
    {
        Collator collator = Collator.getInstance();
        collator.setStrength(Collator.PRIMARY);
        return collator.compare(Utils.emptyIfNull(lhs.getLabel()), Utils.emptyIfNull(rhs.getLabel()));
    }
}
