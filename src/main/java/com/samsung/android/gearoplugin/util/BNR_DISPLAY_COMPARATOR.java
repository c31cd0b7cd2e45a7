/*
 * Sorts BackupItem objects by ascending display priority, looked up by itemName through
 * BackupUtils.
 */
package com.samsung.android.gearoplugin.util;

import com.samsung.android.gearoplugin.activity.backuprestore.BackupItem;

import java.util.Comparator;

class BNR_DISPLAY_COMPARATOR implements Comparator<BackupItem> {
    BNR_DISPLAY_COMPARATOR() {
    }

    public int compare(BackupItem lhs, BackupItem rhs) {
        // For example, priorities 3 and 5 give -2, so lhs comes first.
        return BackupUtils.getBackupItemDispPriority(lhs.itemName) - BackupUtils.getBackupItemDispPriority(rhs.itemName);
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }
}
