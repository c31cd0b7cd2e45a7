/*
 * Holds the details of one APK install: the APK name, package name, file path, whether to keep the
 * APK, and the installer package. The signature and the reinstall flag are set afterwards. The
 * shorter constructors chain to the full one, setting keepApk to false and the installer to the
 * app's own package name. Equality and hashing use only the package name, ignoring case.
 * Collections therefore treat two packs for the same package as one, even when their paths or APK
 * names differ.
 */
package com.samsung.android.gearoplugin.esim.android.packagemanager;

import com.samsung.android.gearoplugin.HostManagerApplication;

public class InstallPack {

    private String apkName;
    private String packName;
    private String path;
    private boolean keepApk;
    private String installerPackage;
    /**
     * Neither signature nor reinstall is set by any constructor, so they stay null and false until
     * their setters are called.
     */
    private String signature = null;
    private boolean reinstall = false;

    public InstallPack(String apkName, String packName, String path) {
        this(apkName, packName, path, false);
    }

    public InstallPack(String apkName, String packName, String path, boolean keepApk) {
        // The default installer is read from HostManagerApplication.getAppContext(), so the
        // application context must exist when this constructor runs.
        this(apkName, packName, path, keepApk, HostManagerApplication.getAppContext().getPackageName());
    }

    public InstallPack(String apkName, String packName, String path, boolean keepApk, String installerPackage) {
        this.apkName = apkName;
        this.packName = packName;
        this.path = path;
        this.keepApk = keepApk;
        this.installerPackage = installerPackage;
    }

    public void setReinstall(boolean reinstall) {
        this.reinstall = reinstall;
    }

    /**
     * Only the constructor fields are printed; signature and reinstall are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("{ apkName : ");
        sb.append(apkName);
        sb.append(" , packName :");
        sb.append(packName);
        sb.append(" , path : ");
        sb.append(path);
        sb.append(" , KeepApk :");
        sb.append(keepApk);
        sb.append(" installerPackage:");
        sb.append(installerPackage);
        sb.append(" }");


        return sb.toString();
    }

    public String getApkName() {
        return apkName;
    }

    public String getPackName() {
        return packName;
    }

    public String getPath() {
        return path;
    }

    public boolean isKeepApk() {
        return keepApk;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isReinstall() {
        return reinstall;
    }

    public String getInstallerPackage() {
        return installerPackage;
    }

    /**
     * Package names are compared without regard to case. hashCode folds case the same way,
     * so two packs that are equal but differ in case hash alike.
     */
    @Override
    public boolean equals(Object compareObject) {
        if (compareObject == this) {
            return true;
        }
        if (!(compareObject instanceof InstallPack)) {
            return false;
        }
        InstallPack compairingPack = (InstallPack) compareObject;
        // Only packName is compared; apkName, path, keepApk, installerPackage, signature and
        // reinstall play no part.
        if (compairingPack.packName.equalsIgnoreCase(packName)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < packName.length(); i++) {
            // Each character is folded through upper and then lower case before the usual
            // multiply-by-31 step; for example, "Ab" and "aB" both give 31*97+98 = 3105.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(packName.charAt(i)));
        }
        return hash;
    }
}
