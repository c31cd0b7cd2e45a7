/*
 * Common view of an app's display, package and class names, image and setting file names,
 * app-type, preload and shown flags, group and category, with setters only for the shown and
 * preload flags; WatchAppsInfo implements it.
 */
package com.samsung.android.hostmanager.br;

public interface BPackageInfo {
    public String getName();

    public String getPackageName();

    public String getClassName();

    public String getImageName();

    public String getSettingFileName();

    public boolean getAppType();

    public boolean getPreloadState();

    public String getGroup();

    public boolean getShownState();

    public void setShownState(boolean state);

    public void setPreloadState(boolean flag);

    public String getAppCategory();
}
