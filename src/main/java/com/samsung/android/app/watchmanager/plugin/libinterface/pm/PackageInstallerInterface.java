/*
 * Declares package install and uninstall calls plus a setter for an OnstatusReturned listener;
 * every install and uninstall declares the checked IllegalAccessException and
 * InvocationTargetException, which callers must handle.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.pm;

import android.net.Uri;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public abstract interface PackageInstallerInterface
{
  /**
   * Both success codes equal 1, so a return code of 1 alone does not tell install from uninstall;
   * the OnstatusReturned method it arrives through does.
   */
  public static final int INSTALL_SUCCEEDED = 1;
  public static final int UNINSTALL_SUCCEEDED = 1;
  
  public abstract void SetOnStatusReturned(OnstatusReturned listener);
  
  public abstract void installPackage(Uri packageUri, String packageName, String installerPackageName)
    throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;
  
  public abstract void installPackage(File packageFile, String packageName, String installerPackageName)
    throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;
  
  public abstract void installPackage(String packagePath, String packageName, String installerPackageName)
    throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;
  
  public abstract void uninstallPackage(String packageName)
    throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;
}
