/*
 * Relays Bixby configuration reads and writes between the app and the connected device. Most
 * methods build an outgoing command, attach an anonymous callback and send it through the
 * inherited sendCommand. Replies are turned into entities by one of three mappers. Those entities
 * are then handed to the caller's callback or, for voice settings, posted to one shared LiveData.
 * The constructor registers the instance as a data observer, so settings pushed by the device on
 * their own also land in that LiveData. Depending on the method, failures either reach the
 * callback as an Exception or are only logged.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.mapper.AssistantHomeRcsMapper;
import com.samsung.android.bixbywatch.data.mapper.BixbyRcsMapper;
import com.samsung.android.bixbywatch.data.mapper.DataObject;
import com.samsung.android.bixbywatch.data.mapper.MarketPlaceRcsMapper;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingBixbyAssistantHomeCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingBixbyHiddenSettingCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingBixbyMarketPlaceCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingBixbyProvOnboardingCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingBixbySettingCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingOnBoardingStatusCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingOnDeviceTestingCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingPluginProvisioningCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingSummaryListCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.OutgoingCommand;
import com.samsung.android.bixbywatch.data.outgoingcommand.SettingBixbyHiddenSettingCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.SettingBixbySettingCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.SettingDeviceBTAliasNameCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.SettingOnBoardingStatusCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.SettingOnDeviceTestingCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.SettingProvisioningSyncCommandBuilder;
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
import com.samsung.android.bixbywatch.sap.DeviceInterface;
import com.samsung.android.bixbywatch.util.PLog;

import java.security.InvalidParameterException;
import java.util.List;

import org.json.JSONException;

public class BixbyConfigRemoteRepository extends BaseRemoteRepository
        implements BixbyConfigRemoteContract, DeviceInterface.DataObserver {
    private static final String TAG = "BixbyConfigRemoteRepository";

    /**
     * Mapper used for onboarding, provisioning, voice settings, hidden setting, on-device testing
     * and summary replies.
     */
    private final BixbyRcsMapper mMapper = new BixbyRcsMapper();
    /**
     * Maps only the assistant-home reply into BixbyClientInfo for getBixbyClientInfo.
     */
    private final AssistantHomeRcsMapper mAhMapper = new AssistantHomeRcsMapper();
    /**
     * Maps only the market-place reply into BixbyClientInfoV2 for getBixbyClientInfoV2.
     */
    private final MarketPlaceRcsMapper mMarketPlaceMapper = new MarketPlaceRcsMapper();

    /**
     * Shared by loadSettingValue, the setSettingValue reply and onReceived. All three write with
     * postValue, which may be called from any thread and delivers on the main thread. If several
     * posts land before delivery, observers see only the last.
     */
    private MutableLiveData<SettingValue> settingValue = new MutableLiveData<>();

    /**
     * The inherited addObserver registers this instance for device data. Without it, onReceived
     * would never run and pushed settings would not reach settingValue.
     */
    BixbyConfigRemoteRepository() {
        addObserver(this);
    }

    @Override
    public void getBixbyClientInfo(final BaseCallback.Callback<BixbyClientInfo> callback) {
        PLog.d(TAG, "getBixbyClientInfo", ">> Hit <<");
        // Building the command can throw JSONException. Here it is passed to the callback, so the
        // caller hears about the failure.
        try {
            super.sendCommand(new GettingBixbyAssistantHomeCommandBuilder().setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    PLog.d(TAG, "getBixbyClientInfo", "onSuccess");
                    // The reply goes through the assistant-home mapper, not the general one.
                    BixbyClientInfo result = mAhMapper.transform(responseMessage);
                    callback.onSuccess(result);
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.e(TAG, "getBixbyClientInfo", "onError");
                    // Only the error text is kept; the numeric code is dropped.
                    callback.onError(new Exception(errorMessage));
                }
            }).build());
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

    @Override
    public void getBixbyClientInfoV2(final BaseCallback.Callback<BixbyClientInfoV2> callback) {
        PLog.d(TAG, "getBixbyClientInfo", ">> Hit <<");
        try {
            super.sendCommand(new GettingBixbyMarketPlaceCommandBuilder().setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    PLog.d(TAG, "getBixbyClientInfoV2", "onSuccess");
                    // The reply goes through the market-place mapper, giving the V2 client info.
                    BixbyClientInfoV2 result = mMarketPlaceMapper.transform(responseMessage);
                    callback.onSuccess(result);
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.e(TAG, "getBixbyClientInfoV2", "onError");
                    callback.onError(new Exception(errorMessage));
                }
            }).build());
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

    /**
     * Fire-and-forget: there is no callback, so the outcome, including a JSON build failure, is
     * only logged.
     */
    @Override
    public void setOnBoardingStatus(boolean isCompleted, String onBoardingLoginId) {
        PLog.v(TAG, "setOnBoardingStatus", ">> Hit <<");
        try {
            // One command carries both the completion flag and the login id it applies to.
            super.sendCommand(new SettingOnBoardingStatusCommandBuilder().setStatus(isCompleted, onBoardingLoginId).setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    PLog.v(TAG, "setOnBoardingStatus", "Requested");
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.v(TAG, "setOnBoardingStatus", "Error - " + errorMessage);
                }
            }).build());
        } catch (JSONException e) {
            PLog.v(TAG, "setOnBoardingStatus", "Error - " + e.getMessage());
        }
    }

    @Override
    public void loadOnBoardingStatus(final BaseCallback.Callback<OnBoardingFinished> callback) {
        PLog.v(TAG, "getOnBoardingFinishedStatus", ">> Hit <<");
        try {
            super.sendCommand(new GettingOnBoardingStatusCommandBuilder().setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    // The reply is mapped into OnBoardingFinished and handed to the caller
                    // unchanged.
                    OnBoardingFinished onBoardingFinished = mMapper.transformOnBoardingFinished(responseMessage);
                    callback.onSuccess(onBoardingFinished);
                }

                @Override
                public void onError(int error, String errorMessage) {
                    callback.onError(new Exception(errorMessage));
                }
            }).build());
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

    @Override
    public void getProvisioningOnBoarding(String loginId, final BaseCallback.Callback<OnBoarding> callback) {
        PLog.v(TAG, "getProvisioningOnBoarding", ">> Hit <<");
        try {
            // The login id is sent with the request so the device can answer for that account.
            super.sendCommand(new GettingBixbyProvOnboardingCommandBuilder().setLoginId(loginId).setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    OnBoarding onBoarding = mMapper.transformOnBoarding(responseMessage);
                    callback.onSuccess(onBoarding);
                }

                @Override
                public void onError(int error, String errorMessage) {
                    // The device's error text is not forwarded; the caller gets an Exception with
                    // fixed text.
                    callback.onError(new Exception("message"));
                }
            }).build());
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

    @Override
    public void getPluginProvisioningStatusFromDevice(final BaseCallback.Callback<PluginProvisioning> callback) {
        PLog.i(TAG, "getPluginProvisioningStatusFromDevice", ">> Hit <<");
        try {
            super.sendCommand(new GettingPluginProvisioningCommandBuilder().setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    PluginProvisioning pluginProvisioning = mMapper.transformPluginProvisioning(responseMessage);
                    // The mapped result is read here before the caller gets it, to log its
                    // endpoint URL.
                    PLog.i(TAG, "getPluginProvisioningStatusFromDevice", "End Point Url: " + pluginProvisioning.getEndpointUrl());
                    callback.onSuccess(pluginProvisioning);
                }

                @Override
                public void onError(int resultCode, String message) {
                    // Result code and message appear only in the log; the callback receives a
                    // fixed-text Exception.
                    PLog.e(TAG, "getPluginProvisioningStatusFromDevice", "Result Code: " + resultCode + " error message: " + message);
                    callback.onError(new Exception("message"));
                }
            }).build());
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

    @Override
    public LiveData<SettingValue> getSettingValue() {
        return settingValue;
    }

    @Override
    public void loadSettingValue() {
        PLog.v(TAG, "loadSettingValue", ">> Hit <<");
        try {
            super.sendCommand(new GettingBixbySettingCommandBuilder().setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    // The mapper may throw InvalidParameterException on a reply it cannot read.
                    // Catching it keeps the callback from failing, and settingValue keeps its
                    // previous value.
                    try {
                        SettingValue result = mMapper.transformSettingValue(responseMessage);
                        PLog.d(TAG, "loadSettingValue", "onSuccess" + result.toString());
                        settingValue.postValue(result);
                    } catch (InvalidParameterException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int error, String errorMessage) {
                    // Errors are only logged; settingValue is left unchanged.
                    PLog.e(TAG, "loadSettingValue", "onError: " + errorMessage);
                }
            }).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSettingValue(SettingValue settingValue) {
        PLog.v(TAG, "setSettingValue", ">> Hit <<");
        try {
            super.sendCommand(new SettingBixbySettingCommandBuilder()
                    .setLanguage(settingValue.getLanguageCode())
                    .setSpeakingStyle(settingValue.getVoiceStyleName())
                    .setVoiceWakeUp(settingValue.isVoiceWokeUp())
                    .setVoiceResponse(settingValue.getVoiceResponse())
                    .setAudioDataReview(settingValue.isAudioDataReview())
                    .setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    SettingValue result;
                    try {
                        result = mMapper.transformSettingValue(responseMessage);
                        PLog.d(TAG, "setSettingValue", "Language: " + result.getLanguageCode());
                        // The outer-class prefix is needed because the method parameter is also
                        // named settingValue. A bare name here would refer to the argument, not
                        // the LiveData.
                        BixbyConfigRemoteRepository.this.settingValue.postValue(result);
                    } catch (InvalidParameterException e) {
                        // An unreadable reply is logged, and the LiveData keeps its old value.
                        PLog.e(TAG, "setSettingValue", e.getMessage());
                    }
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.e(TAG, "setSettingValue", "onError: " + errorMessage);
                }
            }).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBixbyHiddenSetting(final BaseCallback.Callback<BixbyHiddenSetting> callback) {
        PLog.d(TAG, "getBixbyHiddenSetting", ">> Hit <<");
        try {
            super.sendCommand(new GettingBixbyHiddenSettingCommandBuilder().setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    callback.onSuccess(mMapper.transformHiddenSetting(responseMessage));
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.e(TAG, "getBixbyHiddenSetting.onError", ">> Hit <<");
                    callback.onError(new Exception());
                }
            }).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBixbyHiddenSetting(BixbyHiddenSetting bixbyHiddenSetting, final BaseCallback.Callback<BixbyHiddenSetting> callback) {
        PLog.d(TAG, "setBixbyHiddenSetting", ">> Hit <<");
        try {
            super.sendCommand(new SettingBixbyHiddenSettingCommandBuilder(bixbyHiddenSetting).setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    callback.onSuccess(mMapper.transformHiddenSetting(responseMessage));
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.e(TAG, "setBixbyHiddenSetting.onError", ">> Hit <<");
                    callback.onError(new Exception());
                }
            }).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getOnDeviceTesting(final BaseCallback.Callback<OnDeviceTesting> callback) {
        PLog.d(TAG, "getOnDeviceTesting", ">> Hit <<");
        try {
            super.sendCommand(new GettingOnDeviceTestingCommandBuilder().setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    callback.onSuccess(mMapper.transformOnDeviceTesting(responseMessage));
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.e(TAG, "getOnDeviceTesting.onError", ">> Hit <<");
                    callback.onError(new Exception());
                }
            }).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnDeviceTesting(OnDeviceTesting value, final BaseCallback.Callback<OnDeviceTesting> callback) {
        PLog.d(TAG, "setOnDeviceTesting", ">> Hit <<");
        try {
            super.sendCommand(new SettingOnDeviceTestingCommandBuilder(value).setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    PLog.d(TAG, "setOnDeviceTesting.onSuccess", ">> Hit <<");
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.e(TAG, "setOnDeviceTesting.onError", ">> Hit <<");
                    callback.onError(new Exception());
                }
            }).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setProvisioningSync(boolean value) {
        try {
            super.sendCommand(new SettingProvisioningSyncCommandBuilder(value).setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    PLog.d(TAG, "setProvisioningSync.onSuccess", ">> Hit <<");
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.e(TAG, "setProvisioningSync.onError", ">> Hit <<");
                }
            }).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSummaryList(final BaseCallback.Callback<List<Summary>> callback) {
        PLog.d(TAG, "getSummaryList", ">> Hit <<");
        try {
            super.sendCommand(new GettingSummaryListCommandBuilder().setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    // The summary reply is mapped into a list and handed to the caller as it
                    // stands.
                    callback.onSuccess(mMapper.transformSummary(responseMessage));
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.e(TAG, "getSummaryList.onError", ">> Hit <<");
                    callback.onError(new Exception());
                }
            }).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceived(String path, DataObject jsonObject) {
        if ("/bixby/bixbyvoice/settings".equals(path)) {
            SettingValue result = mMapper.transformSettingValue(jsonObject);
            settingValue.postValue(result);
        }
    }

    @Override
    public void setBTAliasName(String aliasName)
    {
        PLog.d(TAG, "setBTAliasName", ">> Hit <<");
        try {
            super.sendCommand(new SettingDeviceBTAliasNameCommandBuilder(aliasName).setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                @Override
                public void onSuccess(DataObject responseMessage) {
                    PLog.d(TAG, "setBTAliasName", "Success");
                }

                @Override
                public void onError(int error, String errorMessage) {
                    PLog.e(TAG, "setBTAliasName", "onError ResultCode: " + error + " errorMsg: " + errorMessage);
                }
            }).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
