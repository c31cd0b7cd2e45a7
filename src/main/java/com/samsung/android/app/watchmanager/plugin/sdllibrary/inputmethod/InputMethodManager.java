/*
 * Reduces the platform's integer accessory keyboard state to a yes/no answer.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.inputmethod;

import com.samsung.android.app.watchmanager.plugin.libinterface.inputmethod.InputMethodManagerInterface;

public class InputMethodManager implements InputMethodManagerInterface {

    public InputMethodManager() {
    }

    @Override
    public boolean isAccessoryKeyboardState(android.view.inputmethod.InputMethodManager imm) {
        // Testing bits 1, 2 and 4 is the same as (state & 7) != 0. For example, a state of 6 gives
        // true and a state of 8 gives false.
        int hasKeyboardState = imm.isAccessoryKeyboardState();

        // Any of the three accessory keyboard state bits counts as attached
        if ((hasKeyboardState & 1) == 1
                || (hasKeyboardState & 2) == 2
                || (hasKeyboardState & 4) == 4)
            return true;
        else
            return false;
    }
}
