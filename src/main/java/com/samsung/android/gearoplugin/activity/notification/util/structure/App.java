/*
 * Wraps one NotificationApp record, resolving a display workspace name for its user id and
 * deciding whether another record belongs to the same package group.
 */
package com.samsung.android.gearoplugin.activity.notification.util.structure;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.NSLog;

public class App {

    private NotificationApp appData;

    public  App(NotificationApp app) {
        appData = app;
    }

    public NotificationApp getAppData() {
        return appData;
    }

    public  String getWorkspaceName(Context context ){
        String name = NotificationUtil.getWorkspaceName(context, appData.getUserId());
        // The DUAL_APP marker becomes a localized label; any other name, even null, passes through
        // unchanged.
        if (!TextUtils.isEmpty(name) && name.equals("DUAL_APP")) {
            name = context.getString(R.string.dual_messagner);
        }
        NSLog.v("App", "getWorkspaceName", NotificationUtil.emptyIfNull(name));
        return name;
    }

    /**
     * The match is case-insensitive and one-sided: the wrapped record's real package name is never
     * compared with the other record's real package name.
     */
    public boolean isSameGroup(NotificationApp app) {
        return (appData.getPackageName().equalsIgnoreCase(app.getPackageName())
        || appData.getPackageName().equalsIgnoreCase(app.getRealPackageName())
        || appData.getRealPackageName().equalsIgnoreCase(app.getPackageName()));
    }
}
