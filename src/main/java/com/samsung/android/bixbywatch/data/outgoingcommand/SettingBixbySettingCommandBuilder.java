/*
 * Posts voice settings to "/bixby/bixbyvoice/settings": language, speaking style, voice wake-up,
 * voice response and whether voice data is allowed. Booleans are turned into strings by their
 * setters, and two text values are sent only when non-empty.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingBixbySettingCommandBuilder extends OutgoingCommandBuilder {

    private String mLanguage;
    private String mSpeakingStyle;
    private String mVoiceWakeUp;
    private String mVoiceResponse;
    private String mAudioDataReview;

    @Override
    protected JSONObject createAttributes() throws JSONException {
        final JSONObject attributeObject = super.createAttributes();
        attributeObject.put("x.com.samsung.language", mLanguage);
        // TextUtils.isEmpty covers both null and "", so an empty speaking style is left out
        // instead of sent blank; language has no such check, and a null language is dropped by
        // put.
        if (!TextUtils.isEmpty(mSpeakingStyle)) {
            attributeObject.put("x.com.samsung.speakingStyle", mSpeakingStyle);
        }
        attributeObject.put("x.com.samsung.voiceWakeUp", mVoiceWakeUp);
        if (!TextUtils.isEmpty(mVoiceResponse)) {
            attributeObject.put("x.com.samsung.voiceResponse", mVoiceResponse);
        }
        // The audio data review flag is sent under the "allowVoiceData" key.
        attributeObject.put("x.com.samsung.allowVoiceData", mAudioDataReview);

        return attributeObject;
    }

    @Override
    protected CommandType getCommandType() {
        return CommandType.POST;
    }

    public SettingBixbySettingCommandBuilder setLanguage(final String language) {
        this.mLanguage = language;
        return this;
    }

    public SettingBixbySettingCommandBuilder setSpeakingStyle(final String speakingStyle) {
        this.mSpeakingStyle = speakingStyle;
        return this;
    }

    public SettingBixbySettingCommandBuilder setVoiceWakeUp(final boolean isVoiceWakeUp) {
        // Wake-up is sent as "On" or "Off", while audio review uses "true" or "false"; a flag
        // whose setter was never called stays null and is omitted.
        this.mVoiceWakeUp = isVoiceWakeUp ? "On" : "Off";
        return this;
    }

    public SettingBixbySettingCommandBuilder setVoiceResponse(final String voiceResponse) {
        this.mVoiceResponse = voiceResponse;
        return this;
    }

    public SettingBixbySettingCommandBuilder setAudioDataReview(final boolean isAudioDataReview) {
        this.mAudioDataReview = isAudioDataReview ? "true" : "false";
        return this;
    }

    @Override
    protected String getCommand() {
        return "/bixby/bixbyvoice/settings";
    }
}
