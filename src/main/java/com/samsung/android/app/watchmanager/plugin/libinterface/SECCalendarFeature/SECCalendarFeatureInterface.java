/*
 * Declares a single yes/no query about lunar calendar support.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.SECCalendarFeature;

public abstract interface SECCalendarFeatureInterface
{
  public abstract boolean isLunarCalendarSupported();
}
