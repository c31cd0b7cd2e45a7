/*
 * Reports whether an accessory keyboard is in use by calling semIsAccessoryKeyboard directly on
 * the given platform InputMethodManager, so the argument must be non-null.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.inputmethod;

import com.samsung.android.app.watchmanager.plugin.libinterface.inputmethod.InputMethodManagerInterface;

public class InputMethodManager implements InputMethodManagerInterface {

    @Override
    public boolean isAccessoryKeyboardState(android.view.inputmethod.InputMethodManager inputMethodManager) {
        return inputMethodManager.semIsAccessoryKeyboard();
    }


}
