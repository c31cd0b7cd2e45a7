/*
 * Navigation actions of the settings screen, each opening one settings sub-screen;
 * SettingsFragment implements all six.
 */
package com.samsung.android.bixbywatch.presentation.settings;

public interface SettingsContract {
    void launchBixbyLanguageActivity();

    void launchVoiceResponseActivity();

    void launchPersonalizationActivity();

    void launchPrivacyActivity();

    void launchDeveloperOptionsActivity();

    void launchAboutBixbyActivity();
}
