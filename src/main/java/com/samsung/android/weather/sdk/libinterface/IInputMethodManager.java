/*
 * Asks whether the given InputMethodManager reports an accessory keyboard.
 */
package com.samsung.android.weather.sdk.libinterface;

import android.view.inputmethod.InputMethodManager;

public interface IInputMethodManager {
    public boolean isAccessoryKeyboard(InputMethodManager inputMethodManager);
}
