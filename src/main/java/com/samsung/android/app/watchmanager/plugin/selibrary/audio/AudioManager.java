/*
 * Returns the ear-protection volume limit index from a static vendor AudioManager method; the
 * AudioManager instance passed in is never used.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.audio;

import com.samsung.android.app.watchmanager.plugin.libinterface.audio.AudioManagerInterface;

public class AudioManager implements AudioManagerInterface {

    @Override
    public int getEarProtectLimitIndex(android.media.AudioManager base) {
        return android.media.AudioManager.semGetEarProtectLimit();
    }
}
