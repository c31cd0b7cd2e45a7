/*
 * Declares system property reads by key, as a string or an int with defaults, plus a voice
 * capability check.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.systemproperty;

import android.content.Context;

public interface AndroidSystemInterface {
    public String get(String key);
    public String get(String key, String def);
    public int getInt(String key, int def);
    public boolean isVoiceCapable(Context context);
}
