/*
 * Converts attribute objects holding string values under "x.com.samsung." keys into the app's
 * Bixby entities: onboarding state, language and speaking styles, policy agreements, settings,
 * hidden settings, provisioning, on-device testing, dogfooding summaries and auth results. Every
 * method reads a DataObject, whose one-argument getString returns null instead of throwing for an
 * absent key, so plain string reads need no try block. Nested arrays are read with getJSONArray,
 * which can throw, so each such read sits in a try block that logs and keeps the defaults.
 * transformSummary also writes the hook URLs into the shared BixbyStorageUtil instance as a side
 * effect.
 */
package com.samsung.android.bixbywatch.data.mapper;

import com.samsung.android.bixbywatch.entity.AudioRecordingReview;
import com.samsung.android.bixbywatch.entity.AuthResult;
import com.samsung.android.bixbywatch.entity.BixbyHiddenSetting;
import com.samsung.android.bixbywatch.entity.BixbyLanguageSpeaking;
import com.samsung.android.bixbywatch.entity.OnBoarding;
import com.samsung.android.bixbywatch.entity.OnBoardingFinished;
import com.samsung.android.bixbywatch.entity.OnDeviceTesting;
import com.samsung.android.bixbywatch.entity.PersonalizationAgreement;
import com.samsung.android.bixbywatch.entity.PluginProvisioning;
import com.samsung.android.bixbywatch.entity.PrivacyPolicy;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.entity.Summary;
import com.samsung.android.bixbywatch.util.BixbyStorageUtil;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BixbyRcsMapper {
    private static String TAG = "BixbyRcsMapper";

    /**
     * Builds the onboarding-finished flags. Each top-level flag is true only when its value is
     * exactly the string "true", so "TRUE", "1" or an absent key all give false.
     */
    public OnBoardingFinished transformOnBoardingFinished(DataObject attrs) {
        boolean onBoardingFinished = attrs.has("x.com.samsung.onboardingFinished")
                ? attrs.getString("x.com.samsung.onboardingFinished").equals("true") : false;
        boolean voiceResponse = false;
        boolean personalization = false;
        boolean enableMarketPlace = false;
        boolean mandatoryUpdate = attrs.has("x.com.samsung.mandatoryUpdate")
                ? attrs.getString("x.com.samsung.mandatoryUpdate").equals("true") : false;
        boolean reAgreement = attrs.has("x.com.samsung.reagreement")
                ? attrs.getString("x.com.samsung.reagreement").equals("true") : false;
        boolean bixbyCompanionSupported = false;
        boolean provisioningEndpointSupported = false;
        boolean newPermissionSupported = false;
        boolean wristUpToSpeak = false;
        boolean btWakeUpAllowed = false;

        boolean installedBixbyLatestVersion = attrs.has("x.com.samsung.isInstalledBixbyLatestVersion")
                ? attrs.getString("x.com.samsung.isInstalledBixbyLatestVersion").equals("true") : false;
        boolean installedBixbyVoiceLatestVersion = attrs.has("x.com.samsung.isInstalledBixbyVoiceLatestVersion")
                ? attrs.getString("x.com.samsung.isInstalledBixbyVoiceLatestVersion").equals("true") : false;
        boolean installedBixbyProvisioningLatestVersion = attrs.has("x.com.samsung.isInstalledBixbyProvisioningLatestVersion")
                ? attrs.getString("x.com.samsung.isInstalledBixbyProvisioningLatestVersion").equals("true") : false;

        // Only the first element of the feature array is read. It is a plain JSONObject, so a
        // missing key throws rather than returning null.
        if (attrs.has("x.com.samsung.featureListInPlugin")) {
            try {
                JSONArray feature = attrs.getJSONArray("x.com.samsung.featureListInPlugin");
                JSONObject item = feature.getJSONObject(0);
                voiceResponse = item.getString("x.com.samsung.voiceResponse").equals("true");
                personalization = item.getString("x.com.samsung.personalization").equals("true");
                enableMarketPlace = item.getString("x.com.samsung.isEnableMarketPlace").equals("true");
                bixbyCompanionSupported = item.getString("x.com.samsung.bixbyCompanionSupported").equals("true");
                provisioningEndpointSupported = item.getString("x.com.samsung.provisioningEndpointSupported").equals("true");
                newPermissionSupported = item.getString("x.com.samsung.newPermissionSupported").equals("true");
                wristUpToSpeak = item.getString("x.com.samsung.wristUpToSpeak").equals("true");
                btWakeUpAllowed = item.getString("x.com.samsung.btWakeUpAllowed").equals("true");
            } catch (JSONException e) {
                e.printStackTrace();
                PLog.e(TAG, "transformOnBoardingFinished", e.getMessage());
            }
        }

        // The argument order must match the OnBoardingFinished constructor. All fourteen
        // parameters are booleans, so a swapped argument still compiles.
        return new OnBoardingFinished(onBoardingFinished,
                voiceResponse, personalization, enableMarketPlace,
                mandatoryUpdate, reAgreement,
                bixbyCompanionSupported, provisioningEndpointSupported, newPermissionSupported, wristUpToSpeak, btWakeUpAllowed,
                installedBixbyLatestVersion, installedBixbyVoiceLatestVersion, installedBixbyProvisioningLatestVersion);
    }

    /**
     * The version and id strings go through SimpleUtil.emptyIfNull because the overridden
     * getString yields null for absent keys. The four sub-mappers then each read their own section
     * of the same attrs object.
     */
    public OnBoarding transformOnBoarding(DataObject attrs) {
        String bixbyVoiceAppVersion = SimpleUtil.emptyIfNull(attrs.getString("x.com.samsung.bixbyVoiceAppVersion"));
        String bixbyAppVersion = SimpleUtil.emptyIfNull(attrs.getString("x.com.samsung.bixbyAppVersion"));
        String bixbyProvisioningAppVersion = SimpleUtil.emptyIfNull(attrs.getString("x.com.samsung.bixbyProvisioningAppVersion"));
        String bixbyId = SimpleUtil.emptyIfNull(attrs.getString("x.com.samsung.saAppId"));

        BixbyLanguageSpeaking languageSpeaking = transformLanguageSpeaking(attrs);
        PrivacyPolicy privacyPolicy = transformPrivacyPolicy(attrs);
        AudioRecordingReview audioRecordingReview = transformAudioRecordingReview(attrs);
        PersonalizationAgreement personalizationAgreement = transformPersonalizationAgreement(attrs);

        return new OnBoarding(bixbyVoiceAppVersion, bixbyId, languageSpeaking, privacyPolicy, bixbyAppVersion, bixbyProvisioningAppVersion, audioRecordingReview, personalizationAgreement);
    }

    /**
     * Fills a BixbyLanguageSpeaking from two independent try blocks. A parse failure among the
     * languages does not stop the speaking styles from being read, and the reverse also holds.
     */
    private BixbyLanguageSpeaking transformLanguageSpeaking(DataObject attrs) {
        if (attrs == null)
            return null;

        BixbyLanguageSpeaking languageSpeaking = new BixbyLanguageSpeaking();

        List<BixbyLanguageSpeaking.Language> languages = new ArrayList<>();
        try {
            if (attrs.has("x.com.samsung.languages")) {
                JSONArray array = attrs.getJSONArray("x.com.samsung.languages");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is copied into a DataObject so the two-argument getString
                    // can supply "" for missing fields. The copy re-parses the element, which is
                    // why the call can throw JSONException.
                    DataObject item = new DataObject(array.getJSONObject(i));
                    String code = item.getString("x.com.samsung.languageCode", "");
                    String displayName = item.getString("x.com.samsung.languageDisplayName", "");
                    languages.add(new BixbyLanguageSpeaking.Language(code, displayName));
                }
            }
            // setLanguages runs only after the whole loop. A JSONException on any element skips
            // both this call and the current-language assignment, so the object keeps whatever
            // defaults it has.
            languageSpeaking.setLanguages(languages);
            if (attrs.has("x.com.samsung.language")) {
                languageSpeaking.setCurrentLanguageCode(attrs.getString("x.com.samsung.language", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            List<BixbyLanguageSpeaking.SpeakingStyle> speakingStyles = new ArrayList<>();
            if (attrs.has("x.com.samsung.speakingStyles")) {
                JSONArray array = attrs.getJSONArray("x.com.samsung.speakingStyles");
                for (int i = 0; i < array.length(); i++) {
                    DataObject item = new DataObject(array.getJSONObject(i));
                    String name = item.getString("x.com.samsung.name", "");
                    String imageUrl = item.getString("x.com.samsung.imageUrl", "");
                    String previewSampleText = item.getString("x.com.samsung.previewSampleText", "");
                    String tag = item.getString("x.com.samsung.tag", "");
                    speakingStyles.add(new BixbyLanguageSpeaking.SpeakingStyle(name, imageUrl, previewSampleText, tag));
                }
            }
            languageSpeaking.setSpeakingStyles(speakingStyles);
            // The current speaking style is read from the top-level "x.com.samsung.name" key, not
            // from the style entries, and is "" when that key is absent.
            languageSpeaking.setCurrentSpeakingStyle(attrs.getString("x.com.samsung.name", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return languageSpeaking;
    }

    /**
     * Reads only the first privacy-policy entry. A missing field throws, so fields after it stay
     * "" while earlier ones keep their values, and an absent "pp" key yields a policy with all
     * five fields "".
     */
    private PrivacyPolicy transformPrivacyPolicy(DataObject attrs) {
        String url = "";
        String title = "";
        String type = "";
        String userVersion = "";
        String code = "";
        if (attrs.has("x.com.samsung.pp")) {
            try {
                JSONArray pps = attrs.getJSONArray("x.com.samsung.pp");
                JSONObject item = pps.getJSONObject(0);
                url = item.getString("x.com.samsung.ppUrl");
                title = item.getString("x.com.samsung.ppTitle");
                type = item.getString("x.com.samsung.ppType");
                userVersion = item.getString("x.com.samsung.ppVersion");
                code = item.getString("x.com.samsung.ppCode");
            } catch (JSONException e) {
                PLog.e(TAG, "transformPrivacyPolicy", e.getMessage());
            }
        }
        return new PrivacyPolicy(url, title, type, userVersion, code);
    }

    /**
     * Same first-entry pattern as the privacy policy. With no "arr" key both url and userVersion
     * stay "".
     */
    private AudioRecordingReview transformAudioRecordingReview(DataObject attrs) {
        String url = "";
        String userVersion = "";
        if (attrs.has("x.com.samsung.arr")) {
            try {
                JSONArray arrs = attrs.getJSONArray("x.com.samsung.arr");
                JSONObject item = arrs.getJSONObject(0);
                url = item.getString("x.com.samsung.arrUrl");
                userVersion = item.getString("x.com.samsung.arrUserVersion");
            } catch (JSONException e) {
                PLog.e(TAG, "transformAudioRecordingReview", e.getMessage());
            }
        }
        return new AudioRecordingReview(url, userVersion);
    }

    /**
     * userVersion stays "" when the "pa" key is absent or its first entry cannot be read.
     */
    private PersonalizationAgreement transformPersonalizationAgreement(DataObject attrs) {
        String userVersion = "";
        if (attrs.has("x.com.samsung.pa")) {
            try {
                JSONArray arrs = attrs.getJSONArray("x.com.samsung.pa");
                JSONObject item = arrs.getJSONObject(0);
                userVersion = item.getString("x.com.samsung.paUserVersion");
            } catch (JSONException e) {
                PLog.e(TAG, "transformAudioRecordingReview", e.getMessage());
            }
        }
        return new PersonalizationAgreement(userVersion);
    }

    /**
     * Each setter runs only when its key is present, because the overridden getString returns null
     * otherwise, so absent keys leave the SettingValue defaults untouched.
     */
    public SettingValue transformSettingValue(DataObject attrs) {
        SettingValue settingValue = new SettingValue();
        String language = attrs.getString("x.com.samsung.language");
        if (language != null) {
            settingValue.setLanguageCode(language);
        }
        String speakingStyle = attrs.getString("x.com.samsung.speakingStyle");
        if (speakingStyle != null) {
            settingValue.setVoiceStyleName(speakingStyle);
        }
        String voiceWakeUp = attrs.getString("x.com.samsung.voiceWakeUp");
        if (voiceWakeUp != null) {
            // Wake-up and wrist-up are on only for "on" in any letter case, and audio data review
            // only for "true" in any case. Speaking style and voice response are stored as the raw
            // strings.
            settingValue.setVoiceWokeUp(voiceWakeUp.equalsIgnoreCase("on"));
        }
        String voiceResponse = attrs.getString("x.com.samsung.voiceResponse");
        if (voiceResponse != null) {
            settingValue.setVoiceResponse(voiceResponse);
        }
        String allowVoiceData = attrs.getString("x.com.samsung.allowVoiceData");
        if (allowVoiceData != null) {
            settingValue.setAudioDataReview(allowVoiceData.equalsIgnoreCase("true"));
        }
        String wristUpToSpeak = attrs.getString("x.com.samsung.wristUpToSpeak");
        if (wristUpToSpeak != null) {
            settingValue.setWristUptoSpeak(wristUpToSpeak.equalsIgnoreCase("On"));
        }

        return settingValue;
    }

    /**
     * Collects the farm list, the country-code list and six top-level strings for the hidden
     * settings screen.
     */
    public BixbyHiddenSetting transformHiddenSetting(DataObject attrs) {

        List<BixbyHiddenSetting.Farm> farms = new ArrayList<>();
        List<String> countryCodes = new ArrayList<>();

        // A single try covers both arrays. A bad farm entry therefore also skips every country
        // code, while entries already added stay in their lists.
        try {
            if (attrs.has("x.com.samsung.farms")) {
                JSONArray farmsArray = attrs.getJSONArray("x.com.samsung.farms");
                for (int i = 0; i < farmsArray.length(); i++) {
                    JSONObject object = farmsArray.getJSONObject(i);
                    // These are plain JSONObject reads, so a farm lacking any of the three keys
                    // throws and ends the loop.
                    String name = object.getString("x.com.samsung.name");
                    String deviceCogUrl = object.getString("x.com.samsung.deviceCogUrl");
                    String appsEngUrl = object.getString("x.com.samsung.assistantHomeUrl");

                    farms.add(new BixbyHiddenSetting.Farm(name, deviceCogUrl, appsEngUrl));
                }
            }

            if (attrs.has("x.com.samsung.countryCodes")) {
                JSONArray countryCodesArray = attrs.getJSONArray("x.com.samsung.countryCodes");
                for (int i = 0; i < countryCodesArray.length(); i++) {
                    JSONObject object = countryCodesArray.getJSONObject(i);
                    String countryCode = object.getString("x.com.samsung.countryCode");

                    countryCodes.add(countryCode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These top-level strings are null when absent, and BixbyHiddenSetting receives them as
        // they are.
        String selectedCountryCode = attrs.getString("x.com.samsung.countryCode");
        String serverEndpoints = attrs.getString("x.com.samsung.serverEndpoints");
        String canRevision = attrs.getString("x.com.samsung.canRevision");
        String grpcEndpoint = attrs.getString("x.com.samsung.grpcEndpoint");
        String grpcPort = attrs.getString("x.com.samsung.grpcPort");
        String rendererConfig = attrs.getString("x.com.samsung.rendererConfig");

        return new BixbyHiddenSetting(farms, countryCodes, selectedCountryCode, serverEndpoints, canRevision, grpcEndpoint, grpcPort, rendererConfig);
    }

    /**
     * endpointUrl is null when the key is absent.
     */
    public PluginProvisioning transformPluginProvisioning(DataObject attrs) {
        String endpointUrl = attrs.getString("x.com.samsung.endpointUrl");

        return new PluginProvisioning(endpointUrl);
    }

    /**
     * Copies six raw strings into OnDeviceTesting, and any key that is absent yields null.
     */
    public OnDeviceTesting transformOnDeviceTesting(DataObject attrs) {
        String action = attrs.getString("x.com.samsung.action");
        String signIn = attrs.getString("x.com.samsung.signIn");
        String accessToken = attrs.getString("x.com.samsung.accessToken");
        String endpointUrl = attrs.getString("x.com.samsung.endpointUrl");
        String testMode = attrs.getString("x.com.samsung.testMode");
        String canRevision = attrs.getString("x.com.samsung.canRevision");

        return new OnDeviceTesting(action, signIn, accessToken, endpointUrl, testMode, canRevision);
    }

    /**
     * Stores the three hook URLs in the BixbyStorageUtil singleton's public fields, overwriting
     * earlier values. Absent keys become "" through the two-argument getString before the
     * fallbacks apply.
     */
    private void saveSlackUrl(DataObject attrs) {
        PLog.d(TAG, "saveSlackUrl <> attrs : ", attrs.toString());

        BixbyStorageUtil storageUtil = BixbyStorageUtil.getInstance();

        storageUtil.slackHookUrl = attrs.getString("x.com.samsung.slackHookUrl", "");
        storageUtil.slackHookDevUrl = attrs.getString("x.com.samsung.slackHookDevUrl", "");
        storageUtil.slackUploadUrl = attrs.getString("x.com.samsung.slackUploadUrl", "");

        // fall back to the built-in hook urls when none were delivered
        if (storageUtil.slackHookUrl == null || storageUtil.slackHookUrl.isEmpty()) {
            storageUtil.slackHookUrl = "https://hooks.slack.com/services/SLACK_HOOK_URL_PLACEHOLDER";
        }

        // The upload URL has no fallback, so it stays "" when not delivered.
        if (storageUtil.slackHookDevUrl == null || storageUtil.slackHookDevUrl.isEmpty()) {
            storageUtil.slackHookDevUrl = "https://hooks.slack.com/services/SLACK_HOOK_DEV_URL_PLACEHOLDER";
        }

        // Logs the final values after the fallbacks have been applied.
        PLog.d(TAG, "saveSlackUrl <> slackHookUrl : ", storageUtil.slackHookUrl);
        PLog.d(TAG, "saveSlackUrl <> slackHookDevUrl : ", storageUtil.slackHookDevUrl);
        PLog.d(TAG, "saveSlackUrl <> slackUploadUrl : ", storageUtil.slackUploadUrl);
    }

    public List<Summary> transformSummary(DataObject attrs) {
        List<Summary> summaryList = new ArrayList<>();
        // Without the summary list, the method returns an empty list and does not touch the stored
        // hook URLs.
        if (!attrs.has("x.com.samsung.dogfoodingSummaryList")) {
            return summaryList;
        }

        // save slack url - slackHookUrl, slackHookDevUrl, slackUploadUrl
        saveSlackUrl(attrs);

        // The storage update above has already happened, so it persists even if this parse fails.
        try {
            JSONArray array = attrs.getJSONArray("x.com.samsung.dogfoodingSummaryList");
            for (int i = 0; i < array.length(); i++) {
                DataObject object = new DataObject(array.getJSONObject(i));

                String timeStamp = object.getString("x.com.samsung.dogfoodingTimeStamp", "");
                // "{}" makes DogFoodRcsMapper produce a Summary carrying only the default
                // lastError and the timestamp.
                String summaryStr = object.getString("x.com.samsung.dogfoodingSummary", "{}");

                Summary summary = DogFoodRcsMapper.transform(timeStamp, summaryStr);
                summaryList.add(summary);
            }
        } catch (JSONException e) {
            // Summaries parsed before a bad element stay in the returned list.
            e.printStackTrace();
        }

        return summaryList;
    }

    /**
     * Maps the account auth response. It is static, unlike the other transforms, so it can be
     * called without a mapper instance.
     */
    public static AuthResult transformAuthResult(DataObject attrs) {
        String result = "";
        // An absent result key counts as success, and only a present value other than "success"
        // produces the failed AuthResult with empty strings.
        if (attrs.has("x.com.samsung.result")) {
            result = attrs.getString("x.com.samsung.result", "");
            if (!result.equals("success")) {
                return new AuthResult("", "", "", false);
            }
        }

        String authCode = "";
        if (attrs.has("x.com.samsung.authCode")) {
            authCode = attrs.getString("x.com.samsung.authCode", "");
        }

        String tokenServerUrl = "";
        if (attrs.has("x.com.samsung.apiServerUrl")) {
            tokenServerUrl = attrs.getString("x.com.samsung.apiServerUrl", "");
            if (tokenServerUrl.contains("//")) {
                tokenServerUrl = tokenServerUrl.split("//")[1];
            }
        }

        String authServerUrl = "";
        if (attrs.has("x.com.samsung.authServerUrl")) {
            authServerUrl = attrs.getString("x.com.samsung.authServerUrl", "");
            if (authServerUrl.contains("//")) {
                authServerUrl = authServerUrl.split("//")[1];
            }
        }

        // Any of the three strings is "" when its key was absent, yet the result is still flagged
        // as successful.
        return new AuthResult(authCode, tokenServerUrl, authServerUrl, true);
    }
}
