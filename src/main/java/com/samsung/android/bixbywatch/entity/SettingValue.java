/*
 * Holds one set of six user settings, three strings and three booleans, as a mutable bean whose
 * fields are read and written only through the paired getters and setters and rendered as one line
 * of text by toString.
 */
package com.samsung.android.bixbywatch.entity;

public class SettingValue {

    private String languageCode;
    private String voiceStyleName;
    private boolean isVoiceWokeUp;
    private String voiceResponse;
    private boolean isAudioDataReview;
    private boolean wristUptoSpeak;

    /**
     * Gives a blank value where every string is empty rather than null and every flag is false, so
     * no getter returns null until a setter or the other constructor stores one.
     */
    public SettingValue() {
        languageCode = "";
        voiceStyleName = "";
        isVoiceWokeUp = false;
        voiceResponse = "";
        isAudioDataReview = false;
        wristUptoSpeak = false;

    }

    /**
     * Stores each argument as given with no null check, so a null language, voice style or
     * response passed here comes back from its getter as null.
     */
    public SettingValue(String language, String voiceStyle, boolean voiceWokeUp, String voiceResponse
            , boolean isAudioDataReview, boolean isWristUptoSpeak) {
        this.languageCode = language;
        this.voiceStyleName = voiceStyle;
        this.isVoiceWokeUp = voiceWokeUp;
        this.voiceResponse = voiceResponse;
        this.isAudioDataReview = isAudioDataReview;
        this.wristUptoSpeak = isWristUptoSpeak;
    }


    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setVoiceStyleName(String voiceStyleName) {
        this.voiceStyleName = voiceStyleName;
    }

    public String getVoiceStyleName() {
        return voiceStyleName;
    }

    public void setVoiceWokeUp(boolean voiceWokeUp) {
        isVoiceWokeUp = voiceWokeUp;
    }

    public boolean isVoiceWokeUp() {
        return isVoiceWokeUp;
    }

    public void setVoiceResponse(String voiceResponse) {
        this.voiceResponse = voiceResponse;
    }

    public String getVoiceResponse() {
        return voiceResponse;
    }

    public boolean isAudioDataReview() {
        return isAudioDataReview;
    }

    public void setAudioDataReview(boolean audioDataReview) {
        isAudioDataReview = audioDataReview;
    }

    public boolean isWristUptoSpeak() {
        return wristUptoSpeak;
    }

    public void setWristUptoSpeak(boolean wristUptoSpeak) {
        this.wristUptoSpeak = wristUptoSpeak;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, with commas after the first two and only spaces
        // before the last three. A null string field prints as null, and an instance from the
        // no-arg constructor prints empty values and false flags.
        return "SettingValue { " +
                "languageCode: " + languageCode + ", " +
                "voiceStyleName: " + voiceStyleName + ", " +
                "isVoiceWokeUp: " + isVoiceWokeUp +
                " voiceResponse: " + voiceResponse +
                " isAudioDataReview: " + isAudioDataReview +
                " WristUptoSpeak: " + wristUptoSpeak + " }";
    }
}
