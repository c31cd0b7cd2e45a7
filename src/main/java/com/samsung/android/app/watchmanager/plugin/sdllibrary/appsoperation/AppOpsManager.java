/*
 * Wraps AppOpsManager for two operations: write SMS checks and mode changes go to the platform,
 * while the system alert window pair does nothing.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.appsoperation;

import com.samsung.android.app.watchmanager.plugin.libinterface.appsoperation.AppOpsInterface;

public class AppOpsManager implements AppOpsInterface {
    @Override
    public int checkOpWriteSms(android.app.AppOpsManager appOpsManager, int uid, String packageName) {
        // uid and packageName pass straight through; the result is the platform's mode value.
        return appOpsManager.checkOp(android.app.AppOpsManager.OP_WRITE_SMS, uid, packageName);
    }

    @Override
    public void setModeWriteSms(android.app.AppOpsManager appOpsManager, int uid, String packageName, int mode) {
        appOpsManager.setMode(android.app.AppOpsManager.OP_WRITE_SMS, uid, packageName, mode);
    }

    @Override
    public int checkOpWriteSystemAlertWindow(android.app.AppOpsManager appOpsManager, int uid, String packageName) {
        // Always returns 0, ignoring every argument.
        return 0;
    }

    @Override
    public void setModeWriteSystemAlertWindow(android.app.AppOpsManager appOpsManager, int uid, String packageName, int mode) {
        // Does nothing; the requested mode is discarded.
        ;
    }
}
