/*
 * Passes each feature lookup straight to the SemCscFeature singleton, fetching the instance with
 * getInstance on every call and holding no state of its own. The two-argument forms hand their
 * second argument through unchanged. Both getEnableStatus overloads repeat the matching getBoolean
 * call exactly, so either entry point gives the same answer for a key.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.CscFeatureInterface;
import com.samsung.android.feature.SemCscFeature;

public class CscFeature implements CscFeatureInterface {

    public boolean getBoolean(String featureEnabled) {
        return SemCscFeature.getInstance().getBoolean(featureEnabled);
    }

    /**
     * The second argument goes to SemCscFeature as it is, whatever its name.
     */
    public boolean getBoolean(String featureEnabled, boolean wellbeing_enabled) {
        return SemCscFeature.getInstance().getBoolean(featureEnabled, wellbeing_enabled);
    }

    public String getString(String featureEnabled) {
        return SemCscFeature.getInstance().getString(featureEnabled);
    }

    public String getString(String featureEnabled, String wellbeing_enabled) {
        return SemCscFeature.getInstance().getString(featureEnabled, wellbeing_enabled);
    }

    public int getInt(String featureEnabled) {
        return SemCscFeature.getInstance().getInt(featureEnabled);
    }

    public int getInt(String featureEnabled, int wellbeing_enabled) {
        return SemCscFeature.getInstance().getInt(featureEnabled, wellbeing_enabled);
    }


    /**
     * This makes the same call as getBoolean(String), so both methods always agree.
     */
    public boolean getEnableStatus(String featureEnabled) {
        return SemCscFeature.getInstance().getBoolean(featureEnabled);
    }

    public boolean getEnableStatus(String featureEnabled, boolean wellbeing_enabled) {
        return SemCscFeature.getInstance().getBoolean(featureEnabled, wellbeing_enabled);
    }

}
