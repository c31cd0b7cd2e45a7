package com.samsung.android.app.watchmanager.plugin.selibrary;

@SuppressWarnings("unused")
public final class R {
    /**
     * Utility class which can not create an instance.
     */
    private R() {
    }
}
