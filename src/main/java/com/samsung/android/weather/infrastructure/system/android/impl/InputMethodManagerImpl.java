/*
 * Reports no accessory or device keyboard and never minimizes the soft input.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.weather.infrastructure.system.libinterface.IInputMethodManager;

/**
 * InputMethodManager Interface Implementation.
 */
public class InputMethodManagerImpl implements IInputMethodManager {
    @Override
    public boolean isAccessoryKeyboard(InputMethodManager imm) {
        return false;
    }

    @Override
    public boolean hasDeviceKeyboard(InputMethodManager imm, Context context) {
        return false;
    }

    /**
     * Returns false without using the manager, token or mode, so the soft input is left as it is.
     */
    @Override
    public boolean minimizeSoftInput(InputMethodManager imm, IBinder token, int mode) {
        return false;
    }

    @Override
    public String getServiceName() {
        return "input_method_manager";
    }
}
