/*
 * Listener for install and uninstall outcomes, each reporting the package name and an int return
 * code.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.pm;

public abstract interface OnstatusReturned
{
  public abstract void packageInstalled(String packageName, int returnCode);
  
  public abstract void packageUninstalled(String packageName, int returnCode);
}
