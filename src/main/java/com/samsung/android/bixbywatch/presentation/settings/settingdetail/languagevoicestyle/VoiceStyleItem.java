/*
 * Pairs one speaking style with a selection flag held in LiveData and starting at false, which the
 * adapter changes and the row observes. Because the constructor calls setValue, items must be
 * built on the main thread.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.bixbywatch.entity.BixbyLanguageSpeaking;

public class VoiceStyleItem {
    private BixbyLanguageSpeaking.SpeakingStyle voiceStyle;
    private MutableLiveData<Boolean> isSelected = new MutableLiveData<>();

    public VoiceStyleItem(BixbyLanguageSpeaking.SpeakingStyle style) {
        voiceStyle = style;
        isSelected.setValue(false);

    }

    public BixbyLanguageSpeaking.SpeakingStyle getVoiceStyle() {
        return voiceStyle;
    }

    public MutableLiveData<Boolean> getIsSelected() {
        return isSelected;
    }
}
