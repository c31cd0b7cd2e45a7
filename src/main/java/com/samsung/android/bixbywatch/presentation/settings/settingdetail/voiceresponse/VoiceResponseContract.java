package com.samsung.android.bixbywatch.presentation.settings.settingdetail.voiceresponse;

/**
 * Lets the adapter report a newly chosen voice response type to its host.
 */
public interface VoiceResponseContract {
    void updateVoiceResponse(VoiceResponseItem.VOICE_RESPONSE updatedItemType);
}
