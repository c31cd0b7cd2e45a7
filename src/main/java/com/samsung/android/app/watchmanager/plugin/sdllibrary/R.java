package com.samsung.android.app.watchmanager.plugin.sdllibrary;

public final class R {
    private R() {}
}
