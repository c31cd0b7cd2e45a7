/*
 * Declares a password-quality constant accessor and three DevicePolicyManager policy reads; the
 * two boolean reads also take the admin ComponentName.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.devicepolicy;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

public abstract interface DevicePolicyManagerInterface
{
  public abstract int PASSWORD_QUALITY_SMARTUNLOCK();
  
  /**
   * Unlike the boolean reads, this one needs no admin component.
   */
  public abstract int getAllowBluetoothMode(DevicePolicyManager devicePolicyManager);
  
  public abstract boolean getAllowTextMessaging(DevicePolicyManager devicePolicyManager, ComponentName admin);
  
  public abstract boolean getRequireStorageCardEncryption(DevicePolicyManager devicePolicyManager, ComponentName admin);
}
