/*
 * Callback the adapter uses to report the language code a user tapped.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle.languagelist;

public interface LanguageListContract {
    void updateCurrentLanguage(String code);
}
