/*
 * Contract for a device's setup manager: setup info by type, clock settings restore and idle clock
 * switching. ManagerUtils.getSetupMgr casts the instance it gets back to SetupManager.
 */
package com.samsung.android.hostmanager.manager;

public interface ISetupManager {


    public boolean manageSetupInfo(int setupType);
    public int restoreClockSettingsForPreType(String uniqueID, String pkgName, String activeWatchSetName, String restoreWatchSetName, String settingsList);
    public void changeIdleClock(String uniqueID,boolean toMainClock);
    public void isAppStoreChangeClockReq(boolean bisAppStoreAvailable);
}
