/*
 * Declares the remote configuration operations that the use cases in the UseCase package call.
 * Most reads and writes report through a BaseCallback.Callback, while setting values are exposed
 * as LiveData next to a separate loadSettingValue call. Setters for the hidden setting and
 * on-device testing also take a callback typed to the value they set.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig;

import androidx.lifecycle.LiveData;

import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.BixbyHiddenSetting;
import com.samsung.android.bixbywatch.entity.OnBoarding;
import com.samsung.android.bixbywatch.entity.OnBoardingFinished;
import com.samsung.android.bixbywatch.entity.OnDeviceTesting;
import com.samsung.android.bixbywatch.entity.PluginProvisioning;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.entity.Summary;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfoV2;

import java.util.List;

public interface BixbyConfigRemoteContract {
    /**
     * The LiveData is returned with no callback, and loadSettingValue takes none either, so within
     * this interface its outcome can only be observed through that LiveData.
     */
    LiveData<SettingValue> getSettingValue();
    void loadSettingValue();
    void setSettingValue(SettingValue settingValue);

    void getBixbyHiddenSetting(BaseCallback.Callback<BixbyHiddenSetting> callback);
    /**
     * The callback takes the same type as the value being set, so a caller gets an object back
     * after a write.
     */
    void setBixbyHiddenSetting(BixbyHiddenSetting bixbyHiddenSetting, BaseCallback.Callback<BixbyHiddenSetting> callback);


    void getOnDeviceTesting(BaseCallback.Callback<OnDeviceTesting> callback);
    void setOnDeviceTesting(OnDeviceTesting onDeviceTesting, final BaseCallback.Callback<OnDeviceTesting> callback);
    void getSummaryList(BaseCallback.Callback<List<Summary>> callback);
    /**
     * These setters take no callback and return nothing, so callers get no confirmation through
     * this interface.
     */
    void setOnBoardingStatus(boolean isOnBoading, String userId);
    void loadOnBoardingStatus(BaseCallback.Callback<OnBoardingFinished> callback);
    void setProvisioningSync(boolean isSync);
    void setBTAliasName(String BTAlias);
    void getPluginProvisioningStatusFromDevice(final BaseCallback.Callback<PluginProvisioning> callback);

    void getBixbyClientInfo(BaseCallback.Callback<BixbyClientInfo> callback);
    void getBixbyClientInfoV2(BaseCallback.Callback<BixbyClientInfoV2> callback);

    void getProvisioningOnBoarding(String accountId, BaseCallback.Callback<OnBoarding> callback);
}
