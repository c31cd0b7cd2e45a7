/*
 * Declares one int lookup that reads a limit index from an AudioManager.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.audio;

import android.media.AudioManager;

public abstract interface AudioManagerInterface
{
  public abstract int getEarProtectLimitIndex(AudioManager audioManager);
}
