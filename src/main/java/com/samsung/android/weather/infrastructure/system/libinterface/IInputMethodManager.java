/*
 * Declares keyboard-related queries and a soft-input minimize call, each taking an Android
 * InputMethodManager that the caller supplies rather than one the service looks up.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IInputMethodManager extends ISystemService {

    boolean isAccessoryKeyboard(InputMethodManager mInputMethodManager);

    boolean hasDeviceKeyboard(InputMethodManager mInputMethodManager, Context context);

    boolean minimizeSoftInput(InputMethodManager mInputMethodManager, IBinder windowToken, int state);
}
