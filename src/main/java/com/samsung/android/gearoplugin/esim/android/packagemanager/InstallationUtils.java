package com.samsung.android.gearoplugin.esim.android.packagemanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.system.ErrnoException;
import android.system.Os;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

/** File mode, installed version and install permission checks of the activation app install. */
public class InstallationUtils {
    private static final String TAG = "InstallationUtils";
    private static final String INSTALL_PACKAGES = "android.permission.INSTALL_PACKAGES";

    /** Sets the file's mode (e.g. 509 = 0775) so the installer can read the apk. */
    public static boolean changeFilePermission(String path, int mode) {
        if (path == null) {
            return false;
        }
        try {
            Os.chmod(path, mode);
            return true;
        } catch (ErrnoException e) {
            EsimLog.e(TAG, "changeFilePermission " + path + ": " + e);
            return false;
        }
    }

    /** The installed version code of the package, or -1 when it is not installed. */
    public static int getVersionCode(String packageName) {
        Context context = HostManagerApplication.getAppContext();
        if (context == null || packageName == null) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** True when this app may install packages without asking the user. */
    public static boolean hasInstallPermission(Context context) {
        return context.checkSelfPermission(INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED;
    }
}
