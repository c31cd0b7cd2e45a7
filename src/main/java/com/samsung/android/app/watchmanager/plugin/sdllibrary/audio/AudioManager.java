/*
 * Returns the ear protect limit index from the static platform method; the passed AudioManager is
 * never used.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.audio;

import com.samsung.android.app.watchmanager.plugin.libinterface.audio.AudioManagerInterface;

public class AudioManager implements AudioManagerInterface {
    @Override
    public int getEarProtectLimitIndex(android.media.AudioManager audioManager) {
        return android.media.AudioManager.getEarProtectLimitIndex();
    }
}
