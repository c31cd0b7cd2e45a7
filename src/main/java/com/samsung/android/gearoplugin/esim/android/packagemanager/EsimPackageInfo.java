package com.samsung.android.gearoplugin.esim.android.packagemanager;

/**
 * A package to download: its name, whether it is optional (a failure of an optional package does
 * not stop the flow) and whether an installed copy is checked for an update.
 */
public class EsimPackageInfo {
    private final String packageName;
    private final boolean optional;
    private final boolean checkForUpdate;

    public EsimPackageInfo(String packageName, boolean optional) {
        this.packageName = packageName;
        this.optional = optional;
        this.checkForUpdate = false;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isOptional() {
        return optional;
    }

    public boolean isCheckForUpdate() {
        return checkForUpdate;
    }

    @Override
    public String toString() {
        return "{ packageName : " + packageName + " , optional : " + optional + " , checkForUpdate : " + checkForUpdate + " }";
    }
}
