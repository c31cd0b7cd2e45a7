/*
 * Declares window and keyguard helpers: letting notifications open the status bar for a Window, a
 * cover state check and keyguard dismissal with or without a KeyguardManager.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.windowmanager;

import android.app.KeyguardManager;
import android.view.Window;

public interface IWindowManagerInterface {
    public void enableStatusBarOpenByNotification(Window window);
    public boolean isCoverOpen();
    public void dismissKeyguard();
    public void dismissKeyguard(KeyguardManager keyguardManager);
}
