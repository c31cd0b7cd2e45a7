/*
 * Holds one voice-response option: its enum type and a selection flag kept in LiveData. The
 * adapter writes this flag and the view holder observes it to check the radio button. The enum
 * lists the modes and the title and description string resources for each.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.voiceresponse;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.bixbywatch.R;

/**
 * {@link VoiceResponseItem} is responsible for managing voice response contents.
 */
public class VoiceResponseItem {
    private VOICE_RESPONSE responseType;
    /**
     * The constructor sets this to false, so getValue returns a value from the start.
     */
    private MutableLiveData<Boolean> isSelected = new MutableLiveData<>();

    /**
     * The constant names are saved through name() and read back through valueOf, so renaming a
     * constant breaks the mapping to stored values.
     */
    public enum VOICE_RESPONSE {
        Always(R.string.bixby_settings_voice_response_always,
                R.string.bixby_settings_voice_response_always_description),
        HandsFreeOnly(R.string.bixby_settings_voice_response_hands_free_only,
                R.string.bixby_settings_voice_response_hands_free_only_description);

        int titleStringRes;
        int descriptionStringRes;
        VOICE_RESPONSE(int titleStringRes, int descriptionStringRes) {
            this.titleStringRes = titleStringRes;
            this.descriptionStringRes = descriptionStringRes;
        }

        public int getTitleStringRes() {
            return titleStringRes;
        }
        public int getDescriptionStringRes() {
            return descriptionStringRes;
        }
    }

    public VoiceResponseItem(VOICE_RESPONSE type) {
        this.responseType = type;
        isSelected.setValue(false);
    }

    public VOICE_RESPONSE getResponseType() {
        return this.responseType;
    }

    public MutableLiveData<Boolean> getIsSelected() {
        return this.isSelected;
    }
}
