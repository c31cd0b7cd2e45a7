/*
 * Exposes the platform's mobile-keyboard-covered field of a Configuration, and the constant 1 that
 * callers compare against it to mean covered.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.content;

import com.samsung.android.app.watchmanager.plugin.libinterface.content.ConfigurationInterface;

public class Configuration implements ConfigurationInterface {

    @Override
    public int MobileKeyboardCovered(android.content.res.Configuration configuration) {
        return configuration.semMobileKeyboardCovered;
    }

    @Override
    public int MOBILEKEYBOARD_COVERED_YES() {
        return 1;
    }
}
