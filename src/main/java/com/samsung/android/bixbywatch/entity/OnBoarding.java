/*
 * Holds the onboarding values gathered for one setup pass: three app version strings, an app id,
 * and the language, privacy policy, audio recording review and personalization agreement objects.
 * All eight fields are set once in the constructor and are only read afterwards, since the class
 * has getters and no setters.
 */
package com.samsung.android.bixbywatch.entity;

// To set OnBoarding data
public class OnBoarding {

    private String voiceAppVersion;
    private BixbyLanguageSpeaking languageSpeaking;
    private String appId;
    private PrivacyPolicy privacyPolicy;
    private String appVersion;
    private String provisioningAppVersion;
    private AudioRecordingReview audioRecordingReview;

    private PersonalizationAgreement personalizationAgreement;

    /**
     * Parameter order differs from field order, and five of the eight parameters are Strings, so
     * swapping voiceAppVersion, appId or one of the other version strings still compiles; callers
     * must match arguments by position with care.
     */
    public OnBoarding(String voiceAppVersion, String appId, BixbyLanguageSpeaking languageSpeaking,
            PrivacyPolicy privacyPolicy, String appVersion, String provisioningAppVersion,
            AudioRecordingReview audioRecordingReview, PersonalizationAgreement personalizationAgreement) {
        this.voiceAppVersion = voiceAppVersion;
        this.appId = appId;
        this.languageSpeaking = languageSpeaking;
        this.privacyPolicy = privacyPolicy;
        this.appVersion = appVersion;
        this.provisioningAppVersion = provisioningAppVersion;
        this.audioRecordingReview = audioRecordingReview;
        this.personalizationAgreement = personalizationAgreement;
    }

    /**
     * Getters return the stored references exactly as given, with no null handling, so any null
     * passed to the constructor comes back as null.
     */
    public String getAppVersion() {
        return appVersion;
    }

    public String getAppId() {
        return appId;
    }

    public BixbyLanguageSpeaking getLanguageSpeaking() {
        return languageSpeaking;
    }

    public PrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getVoiceAppVersion() {
        return voiceAppVersion;
    }

    public String getProvisioningAppVersion() {
        return provisioningAppVersion;
    }

    public AudioRecordingReview getAudioRecordingReview() {
        return audioRecordingReview;
    }

    public PersonalizationAgreement getPersonalizationAgreement() {
        return personalizationAgreement;
    }

}
