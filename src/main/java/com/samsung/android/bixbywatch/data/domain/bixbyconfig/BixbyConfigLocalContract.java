/*
 * Declares the local configuration store used alongside the remote contract. Many values come in
 * two shapes: a direct return such as getOnBoardingStatus, or a BaseCallback.Callback that
 * receives the result, as in loadOnBoardingStatus. Setting values are exposed as LiveData. Through
 * BaseCallback the contract also takes Listener instances, which hear about language changes.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig;

import androidx.lifecycle.LiveData;

import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AudioRecordingReview;
import com.samsung.android.bixbywatch.entity.BixbyHiddenSetting;
import com.samsung.android.bixbywatch.entity.BixbyLanguageSpeaking;
import com.samsung.android.bixbywatch.entity.OnBoarding;
import com.samsung.android.bixbywatch.entity.OnBoardingFinished;
import com.samsung.android.bixbywatch.entity.OnDeviceTesting;
import com.samsung.android.bixbywatch.entity.PluginProvisioning;
import com.samsung.android.bixbywatch.entity.PrivacyPolicy;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.entity.Summary;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfoV2;

import java.util.List;

public interface BixbyConfigLocalContract extends BaseCallback<BixbyConfigLocalContract.Listener>{

    /**
     * Listener type bound through BaseCallback; onLanguageChanged receives the new language code
     * as a string.
     */
    interface Listener{
        void onLanguageChanged(String languageCode);
    }

    String getSaAppId();
    void setSettingValue(SettingValue settingValue);
    /**
     * Returns an observable holder rather than a plain value; the isOnBoarding flag is handed to
     * the implementation along with the request.
     */
    LiveData<SettingValue> getSettingValue(boolean isOnBoarding);

    void setBixbyHiddenSetting(BixbyHiddenSetting bixbyHiddenSetting);
    /**
     * The read is asynchronous through the callback, while the matching setter above takes the
     * value directly and returns nothing.
     */
    void getBixbyHiddenSetting(BaseCallback.Callback<BixbyHiddenSetting> callback);


    BixbyLanguageSpeaking getLanguageSpeaking();
    void setOnDeviceTesting(OnDeviceTesting onDeviceTesting);
    void getOnDeviceTesting(BaseCallback.Callback<OnDeviceTesting> callback);
    void getSummary(BaseCallback.Callback<List<Summary>> callback);

    void setOnBoardingStatus(boolean isOnBoarding, String userId);
    OnBoardingFinished getOnBoardingStatus();
    void loadOnBoardingStatus(BaseCallback.Callback<OnBoardingFinished> callback);

    String getProvisioningAppVersion();
    String getAppVersion();

    void setForceProvisioningSync(boolean isSync);
    void setBTAliasName(String BTAlias);
    void loadPluginProvisioning(BaseCallback.Callback<PluginProvisioning> provisioningCallback);

    void getBixbyClientInfo(BaseCallback.Callback<BixbyClientInfo> infoCallback);
    void getBixbyClientInfoV2(BaseCallback.Callback<BixbyClientInfoV2> infoCallback);
    /**
     * Synchronous counterparts of the two callback-based getters just above, returning the info
     * objects directly.
     */
    BixbyClientInfo getBixbyClientInfo();
    BixbyClientInfoV2 getBixbyClientInfoV2();

    void getProvisioningOnBoarding(String accountId, BaseCallback.Callback<OnBoarding> callback);

    PrivacyPolicy getPrivacyPolicy();

    String getVoiceAppVersion();
    String getPersonalizationAgreementVersionFromWatch();

    AudioRecordingReview getAudioRecordingReview();
    String getAudioRecordingReviewVersionFromWatch();
}
