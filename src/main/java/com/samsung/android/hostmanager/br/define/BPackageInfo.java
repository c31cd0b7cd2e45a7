/*
 * Read access to a package entry's names, image, settings file, group and category, plus shown and
 * preload flags that setters may change.
 */
package com.samsung.android.hostmanager.br.define;

public interface BPackageInfo {

    public String getName();
    public String getPackageName();
    public String getClassName();
    public String getImageName();
    public String getSettingFileName();
    public boolean getShownState();
    public void setShownState(boolean state);
    public boolean getPreloadState();
    public boolean getAppType();
    public void setPreloadState(boolean preloadState);
    public String getGroup();
    public String getAppCategory();
}
