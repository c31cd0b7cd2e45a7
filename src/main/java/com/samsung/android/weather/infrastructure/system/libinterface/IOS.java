/*
 * Declares user-id lookup and vibration calls; the type parameter T is whatever createWaveform
 * returns for a type and amplitude.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IOS<T> extends ISystemService {

    int getMyUserId();

    void vibrate(Context context, int id, int mode);

    T createWaveform(int type, int amplitude);

    public int getVibrationIndex(int type);
}
