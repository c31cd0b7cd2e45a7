/*
 * Declares ScanSettings.Builder helpers; setScanFilterRssiThreshold returns a builder, so it can
 * be chained, while setCustomScanParams returns nothing.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth;

import android.bluetooth.le.ScanSettings;

public abstract interface ScanSettingsBuilderInterface
{
  public abstract int getMatchModeCustom();
  
  public abstract void setCustomScanParams(ScanSettings.Builder builder, int scanInterval, int scanWindow);
  
  public abstract ScanSettings.Builder setScanFilterRssiThreshold(ScanSettings.Builder builder, int threshold);
}
