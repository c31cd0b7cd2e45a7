/*
 * Reports user id 0 and turns haptic requests into vibrations through a two-step lookup, haptic
 * code to vibration index to waveform.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.samsung.android.weather.infrastructure.system.libinterface.IOS;

/**
 * OS Interface Implementation.
 */
public class OSImpl implements IOS {
    @Override
    public int getMyUserId() {
        return 0;
    }

    @Override
    public int getVibrationIndex(int hapticEffect) {
        return 0;
    }

    @Override
    public VibrationEffect createWaveform(int index, int intensity) {
        return null;
    }

    /**
     * The vibrator service is fetched from the context on every call, and a device without a
     * vibrator is skipped before any lookup.
     */
    @Override
    public void vibrate(Context context, int haptic, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            int index = getVibrationIndex(haptic);
            VibrationEffect vibrationEffect = createWaveform(index, amplitude);
            // The null check is what keeps vibrate from being called here, since createWaveform in
            // this class always returns null.
            if (vibrationEffect != null) vibrator.vibrate(vibrationEffect);
        }
    }

    @Override
    public String getServiceName() {
        return "os";
    }
}
