/*
 * Declares one boolean query on an InputMethodManager about accessory keyboard state.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.inputmethod;

import android.view.inputmethod.InputMethodManager;

public abstract interface InputMethodManagerInterface
{
  public abstract boolean isAccessoryKeyboardState(InputMethodManager inputMethodManager);
}
