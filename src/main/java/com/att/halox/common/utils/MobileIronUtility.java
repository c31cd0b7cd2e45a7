/*
 * Reports whether a package named exactly com.mobileiron appears among the installed packages the
 * PackageManager returns.
 */
package com.att.halox.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

class MobileIronUtility {


    public static boolean checkIfMobileIronIsInstalled(Context c){
        PackageManager mPackMgr = c.getPackageManager();
        // Only package names are read. Which packages appear depends on the app's package
        // visibility.
        List<PackageInfo> Packages = mPackMgr.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        boolean isMobileIronInstalled = false;
        if(Packages != null) {
            for (PackageInfo pi : Packages) {
                String strName = pi.packageName;
                // An exact match, so a package named like com.mobileiron.client does not count.
                if (strName != null && strName.equals("com.mobileiron")) {
                    isMobileIronInstalled = true;
                    break;
                }
            }
        }
        return isMobileIronInstalled;
    }

}
