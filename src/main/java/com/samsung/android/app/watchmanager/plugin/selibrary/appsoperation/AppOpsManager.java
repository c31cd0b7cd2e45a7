/*
 * Reads and sets app-op modes for SMS writing and for system alert windows by calling vendor
 * methods on android.app.AppOpsManager by name through ReflectUtil, passing the uid first, then
 * the package, then the mode for setters. The check methods turn a null reflective result into -1,
 * and the setters ignore any result, so a setter failure that yields no exception goes unreported.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.appsoperation;

import com.samsung.android.app.watchmanager.plugin.libinterface.appsoperation.AppOpsInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class AppOpsManager implements AppOpsInterface{

    @Override
    public int checkOpWriteSms(android.app.AppOpsManager appOpsMange, int uid,
            String packageName) {
        final String methodName = "semCheckOpWriteSms";
        Object object = ReflectUtil.callMethod(appOpsMange, methodName, uid, packageName);
        // -1 stands for no mode obtained, because a null result cannot be unboxed to int.
        return object == null? -1 : (int) object;
    }

    @Override
    public void setModeWriteSms(android.app.AppOpsManager appOpsMange, int uid, String packageName,
            int mode) {
        final String methodName = "semSetModeWriteSms";
        ReflectUtil.callMethod(appOpsMange, methodName, uid, packageName, mode);
    }

    @Override
    public int checkOpWriteSystemAlertWindow(android.app.AppOpsManager appOpsManager, int uid,
            String pkg) {
        final String methodName = "semCheckOpSystemAlertWindow";
        Object object = ReflectUtil.callMethod(appOpsManager, methodName, uid, pkg);
        // Same -1 default as checkOpWriteSms when nothing comes back.
        return object == null? -1 : (int) object;
    }

    @Override
    public void setModeWriteSystemAlertWindow(android.app.AppOpsManager appOpsManager, int uid,
            String pkg, int mode) {
        final String methodName = "semSetModeSystemAlertWindow";
        ReflectUtil.callMethod(appOpsManager, methodName, uid, pkg, mode);
    }

}
