/*
 * Describes a component by its package and class name, with an optional list of permissions that
 * package must hold. areAllRequiredPermissionsGranted checks each permission against the package
 * manager.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class EpsComponent {
    private String mEpsPackageName;
    private String mEpsClassName;
    private List<String> mRequiredPermissions;

    public EpsComponent(String packageName, String className) {
        mEpsPackageName = packageName;
        mEpsClassName = className;
    }

    /**
     * Copies the varargs into a new list. The two-argument constructor leaves the list null, which
     * the permission check treats as nothing required.
     */
    public EpsComponent(String packageName, String className, String... permissions) {
        this(packageName, className);
        mRequiredPermissions = new ArrayList<>();
        for (String permission : permissions) {
            mRequiredPermissions.add(permission);
        }
    }

    public String getEpsPackageName() {
        return mEpsPackageName;
    }

    public String getEpsClassName() {
        return mEpsClassName;
    }

    /**
     * Returns false at the first permission not granted to mEpsPackageName. Returns true when
     * every permission is granted or none is listed.
     */
    public boolean areAllRequiredPermissionsGranted(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (mRequiredPermissions != null) {
            for (String permission : mRequiredPermissions) {
                if (packageManager.checkPermission(permission, mEpsPackageName) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "(EpsComponent[PackageName:" + mEpsPackageName + " ClassName:" + mEpsClassName + "])";
    }
}
