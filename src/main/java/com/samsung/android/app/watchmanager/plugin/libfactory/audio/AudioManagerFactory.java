/*
 * Hands out one AudioManagerInterface, built lazily as the selibrary or the sdllibrary
 * AudioManager according to FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.audio;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.audio.AudioManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.audio.AudioManager;

public class AudioManagerFactory {
    private static AudioManagerInterface mInterface;

    public static AudioManagerInterface get() {
        // Builds the instance only when none is cached, so the class choice is fixed by the first
        // call.
        if (mInterface == null) {
            if (FeatureUtil.supportSem()) {
                mInterface = new AudioManager();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.audio.AudioManager();
            }
        }
        return mInterface;
    }
}
