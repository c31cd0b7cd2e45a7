/*
 * Orders AppData entries by the workspace name of each entry's app, compared with a Collator for
 * the default locale.
 */
package com.samsung.android.gearoplugin.activity.notification.manage.detail.util;

import android.content.Context;

import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;

import java.text.Collator;
import java.util.Comparator;

public class WorkspaceNameComparator implements Comparator<AppData> {
    private Context context;

    public WorkspaceNameComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(AppData lhs, AppData rhs) {
        Collator collator = Collator.getInstance();
        // Strength 0 is Collator.PRIMARY, so only base letters count: names that differ only in
        // case or accents compare as equal.
        collator.setStrength(0);
        return collator.compare(lhs.getApp().getWorkspaceName(this.context), rhs.getApp().getWorkspaceName(this.context));
    }
}
