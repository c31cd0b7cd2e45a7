/*
 * Declares an accessor for the covered-yes constant and a reader of the matching Configuration
 * value to compare it against.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.content;

import android.content.res.Configuration;

public abstract interface ConfigurationInterface
{
  public abstract int MOBILEKEYBOARD_COVERED_YES();
  
  public abstract int MobileKeyboardCovered(Configuration configuration);
}
