package com.samsung.accessory.goproviders.sacallhandler;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Silencing an incoming ring from the watch and restoring the ringer afterwards. */
@RunWith(RobolectricTestRunner.class)
public class SACallHandlerUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void silencingOneRingTwiceStillRestoresTheRinger() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        SACallHandlerUtils.runSilenceRinger(app, TelephonyManager.CALL_STATE_RINGING, false);
        SACallHandlerUtils.runSilenceRinger(app, TelephonyManager.CALL_STATE_RINGING, false);
        SACallHandlerUtils.returnToOriginalRingerMode(app);

        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
