/*
 * Forwards every lookup to the SemFloatingFeature singleton, obtained through getInstance on each
 * call, so the class keeps no state between calls. Each two-argument overload passes its second
 * value on unchanged. The getEnableStatus methods are exact duplicates of the corresponding
 * getBoolean methods.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.FloatingFeatureInterface;
import com.samsung.android.feature.SemFloatingFeature;

public class FloatingFeature implements FloatingFeatureInterface {

    public boolean getBoolean(String featureEnabled) {
        return SemFloatingFeature.getInstance().getBoolean(featureEnabled);
    }

    /**
     * The second argument is handed to SemFloatingFeature without any change or check.
     */
    public boolean getBoolean(String featureEnabled, boolean wellbeing_enabled) {
        return SemFloatingFeature.getInstance().getBoolean(featureEnabled, wellbeing_enabled);
    }

    public String getString(String featureEnabled) {
        return SemFloatingFeature.getInstance().getString(featureEnabled);
    }

    public String getString(String featureEnabled, String wellbeing_enabled) {
        return SemFloatingFeature.getInstance().getString(featureEnabled, wellbeing_enabled);
    }

    public int getInt(String featureEnabled) {
        return SemFloatingFeature.getInstance().getInt(featureEnabled);
    }

    public int getInt(String featureEnabled, int wellbeing_enabled) {
        return SemFloatingFeature.getInstance().getInt(featureEnabled, wellbeing_enabled);
    }


    /**
     * This is identical to getBoolean(String); it is kept as a second entry point with the same
     * result for any key.
     */
    public boolean getEnableStatus(String featureEnabled) {
        return SemFloatingFeature.getInstance().getBoolean(featureEnabled);
    }

    public boolean getEnableStatus(String featureEnabled, boolean wellbeing_enabled) {
        return SemFloatingFeature.getInstance().getBoolean(featureEnabled, wellbeing_enabled);
    }

}
