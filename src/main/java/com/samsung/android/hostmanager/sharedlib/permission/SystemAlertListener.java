/*
 * Keeps one package's overlay (draw over other apps) permission in step whenever the system
 * reports an app-op change for it. On devices whose manufacturer matches SAMSUNG, it switches the
 * permission back on through SystemAlertPermission. On other devices, it posts a warning
 * notification while the permission is off and removes it once the permission is on.
 */
package com.samsung.android.hostmanager.sharedlib.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class SystemAlertListener implements AppOpsManager.OnOpChangedListener {
    private static final String TAG = SystemAlertListener.class.getSimpleName();
    private static final String SAMSUNG_MANUFACTURE = "SAMSUNG";

    private Context mContext;
    private String mPackageName;

    public SystemAlertListener(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
    }

    @Override
    public void onOpChanged(String op, String packageName) {
        Log.i(TAG, "onOpChanged : " + packageName);
        // Callbacks for other packages are ignored, and the null check runs before equals so a
        // null package name cannot throw.
        if (packageName != null && packageName.equals(mPackageName)) {
            // Build.MANUFACTURER is compared ignoring case, so "samsung" and "Samsung" both take
            // this branch.
            if (Build.MANUFACTURER.equalsIgnoreCase(SAMSUNG_MANUFACTURE)) {
                SystemAlertPermission.checkAndrRequestPermissionForce(mContext, mPackageName);
            } else {
                if( !SystemAlertPermission.isEnabledPermission(mContext)) {
                    Log.w(TAG, "onOpChanged - No Permission");
                    SystemAlertPermission.makeWarnningSystemAlertNotification(mContext);
                } else {
                    SystemAlertPermission.clearWarningSystemAlertNotification(mContext);
                }
            }
        }
    }
}
