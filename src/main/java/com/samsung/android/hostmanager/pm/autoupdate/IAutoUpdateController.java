/*
 * Declares operations for checking app updates, reacting to auto-update setting changes, and
 * stopping auto-update.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

public interface IAutoUpdateController {
    public boolean checkUpdateApps();
    public void notifyAutoUpdateSettingChanged();
    public void notifyAutoUpdateNotificationSettingChanged();
    public void stopAutoUpdate();
}
