/*
 * Callbacks a voice-style row uses to open the language list or report a chosen style.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle;

public interface LanguageVoiceContract {
    void launchLanguageListActivity();
    void updateCurrentVoiceStyle(String name);

}
