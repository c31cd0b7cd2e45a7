/*
 * Pairs one language with a LiveData selection flag that starts false; the adapter flips the flag
 * and each row's view holder observes it to check its radio. The constructor uses setValue, so
 * items must be created on the main thread.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle.languagelist;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.bixbywatch.entity.BixbyLanguageSpeaking;

public class LanguageListItem {
    private BixbyLanguageSpeaking.Language language;
    private MutableLiveData<Boolean> isSelected = new MutableLiveData<>();

    public LanguageListItem(BixbyLanguageSpeaking.Language language) {
        this.language = language;
        this.isSelected.setValue(false);
    }

    public BixbyLanguageSpeaking.Language getLanguage() {
        return language;
    }

    public MutableLiveData<Boolean> getIsSelected() {
        return isSelected;
    }
}
