/*
 * Provides OS helpers with mostly fixed answers: user id 0, vibration index 0 and a null waveform.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.content.Context;
import android.os.Vibrator;

import com.samsung.android.weather.infrastructure.system.libinterface.IOS;

public class OSImpl implements IOS {

    public OSImpl() {
        super();
    }

    public int getMyUserId() {
        return 0;
    }

    /**
     * Vibrates for a fixed 100 ms through the Vibrator service, whatever duration and effects are
     * given.
     */
    public void vibrate(Context context, int duration, int effects) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100L);
    }

    public Object createWaveform(int switchType, int delay) {
        return null;
    }

    public int getVibrationIndex(int vibrationType) {
        return 0;
    }

    public String getServiceName() {
        return "os";
    }
}
