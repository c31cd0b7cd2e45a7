/*
 * Provides the user id and haptic helpers over platform sem APIs. vibrate ties the others
 * together: it turns a haptic feedback type into a vibration index, then builds a touch-magnitude
 * waveform from that index and the magnitude. It plays the waveform only if the device has a
 * vibrator and the waveform was created.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.content.Context;
import android.os.UserHandle;
import android.os.VibrationEffect;
import android.os.VibrationEffect.SemMagnitudeType;
import android.os.Vibrator;
import android.util.Log;
import android.view.HapticFeedbackConstants;

import com.samsung.android.weather.infrastructure.system.libinterface.IOS;

public class OSImpl implements IOS {
    @Override
    public int getMyUserId() {
        return UserHandle.semGetMyUserId();
    }

    @Override
    public VibrationEffect createWaveform(int timings, int magnitude) {
        try {
            // The timings argument receives the value vibrate passes in, which is the vibration
            // index from getVibrationIndex. TYPE_TOUCH is fixed, and a NoSuchMethodError is logged
            // and yields null.
            return VibrationEffect.semCreateWaveform(timings, magnitude, SemMagnitudeType.TYPE_TOUCH);
        } catch (NoSuchMethodError e) {
            Log.e("", "" + e.getLocalizedMessage());
            return null;
        }
    }

    @Override
    public int getVibrationIndex(int hapticType) {
        return HapticFeedbackConstants.semGetVibrationIndex(hapticType);
    }

    @Override
    public void vibrate(Context context, int hapticFeedbackType, int magnitude) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v.hasVibrator()) {
            int hapticType = getVibrationIndex(hapticFeedbackType);
            VibrationEffect ve = createWaveform(hapticType, magnitude);
            // A null effect from createWaveform means no vibration and no error.
            if (ve != null) {
                v.vibrate(ve);
            }
        }
    }

    @Override
    public String getServiceName() {
        return "os";
    }
}
