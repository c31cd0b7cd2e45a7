/*
 * Implements the version 4.00 (TS.43) step of the Samsung subscription flow that builds and
 * handles the AcquireConfiguration exchange. The request carries the primary device id,
 * subscription and terminal data, and the secondary (companion) device details. The Rcc14Response
 * characteristics are walked to extract download info and to store one CompanionConfiguration per
 * companion entry in the info manager. The callback then picks a UI response from
 * mUIMediatorRequest and the status returned by compareSecondaryDeviceIccids. It either answers
 * directly or hands off to manageSubscription, manageService or the flow handler. Failures carry
 * an EsErrorCode that records the API name and the HTTP code or error text.
 */
package com.samsung.android.esimmanager.subscription.flow.samsung.v4_00;

import android.content.Context;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.flow.data.CompanionConfiguration;
import com.samsung.android.esimmanager.subscription.flow.data.CompanionServiceStatus;
import com.samsung.android.esimmanager.subscription.flow.samsung.v1_13.FlowSamsung;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.AcquireConfigurationRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FlowTS43 extends FlowSamsung {
    /**
     * The three-argument constructor passes this 4.00 version to the parent. The four-argument one
     * lets callers supply a different version.
     */
    public static final DefaultArtifactVersion VERSION = new DefaultArtifactVersion("4.00");

    public FlowTS43(Context context, int requestId, FlowManager flowManager) {
        this(context, requestId, flowManager, VERSION);
    }

    public FlowTS43(Context context, int requestId, FlowManager flowManager, DefaultArtifactVersion version) {
        super(context, requestId, flowManager, version);
    }

    @Override
    protected AcquireConfigurationRequest createAcquireConfigurationRequest(boolean isCompanion)
            throws IllegalArgumentException {
        // The protocol version is fixed at 1 and the companion vendor at "Samsung". Terminal
        // fields come from the primary device and this flow's subscription state, companion fields
        // from the secondary device, and the token from saved preferences.
        AcquireConfigurationRequest.Builder builder = new AcquireConfigurationRequest.Builder()
                .setVers(1)
                .setTerminalId(FlowManager.getsInfoManager().getPrimaryDeviceId())
                .setSubscriptionId(mSubscriptionId)
                .setTerminalIccid(mTerminal_iccid)
                .setTerminalImsi(mTerminal_Imsi)
                .setCompanionTerminalId(FlowManager.getsInfoManager().getSecondaryDeviceImei())
                .setCompanionTerminalVendor("Samsung")
                .setCompanionTerminalModel(FlowManager.getsInfoManager().getSecondaryDeviceModelName())
                .setCompanionTerminalSwVersion(FlowManager.getsInfoManager().getSecondaryDeviceSwVersion())
                .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName())
                .setEid(FlowManager.getsInfoManager().getSecondaryDeviceEid())
                .setToken(PreferenceHelper.getAuthToken());

        // When isOrangeFrOperator() is true, the companion ICCID list is left out of the request.
        if (!FlowManager.getsInfoManager().isOrangeFrOperator()) {
            builder.setCompanionTerminalIccids(FlowManager.getsInfoManager().getSecondaryDeviceIccids());
        }

        AcquireConfigurationRequest reqBody = builder.build();
        reqBody.isValid();
        return reqBody;
    }

    @Override
    protected void fetchCompanionConfiguration(List<Rcc14Response.Parm> parms) {
        // A null list adds no configuration at all. An empty list still adds one with default
        // values.
        if (parms == null) {
            SubsLog.d("Empty CompanionConfiguration");
            return;
        }
        // The index is always 1. If a name repeats, the last value wins, because each case simply
        // overwrites its variable.
        int currentSubsIndex = 1; // default value
        String iccid = "";
        int serviceStatus = 0;
        String companionDeviceService = "";

        for (Rcc14Response.Parm parm : parms) {
            SubsLog.d("name=\"" + parm.getName() + "\" value=\"" + parm.getValue() + "\"");
            // valueOf throws IllegalArgumentException for a name missing from ResponseParmTypes,
            // and NullPointerException for a null name. Both propagate out of this method. Enum
            // names not listed below are read but ignored.
            switch (com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung.ResponseParmTypes.valueOf(parm.getName())) {
                case ICCID:
                    iccid = parm.getValue();
                    break;
                case ServiceStatus:
                    // A non-numeric value throws NumberFormatException, which propagates out of
                    // this method.
                    serviceStatus = Integer.valueOf(parm.getValue());
                    break;
                case CompanionDeviceService:
                    companionDeviceService = parm.getValue();
                    break;
            }
        }

        // For example, CompanionDeviceService "SharedNumber" with ServiceStatus 1 gives 1. The
        // same service with status 2, or any other service name, gives 0. The string comparison is
        // case-sensitive.
        int sharedNumber = "SharedNumber".equals(companionDeviceService)
                && serviceStatus == 1 ? 1 : 0;  //1 - ON
        // The configuration always gets index 1 and three zero fields. If no listed parm appeared,
        // it is still added with an empty ICCID and status 0.
        final CompanionConfiguration config = new CompanionConfiguration(
                currentSubsIndex, iccid, serviceStatus, sharedNumber, 0, 0, 0);
        FlowManager.getsInfoManager().addCompanionConfiguration(config);
    }

    /**
     * Inside a companion entry only DownloadInfo is acted on. Other known types are skipped, and
     * an unknown type name throws from valueOf.
     */
    private void fetchCompanionConfigurationCharacteristics(List<Rcc14Response.Characteristic> characteristics) {
        if (characteristics != null) {
            for (Rcc14Response.Characteristic characteristic : characteristics) {
                switch (com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung.CharacteristicTypes.valueOf(characteristic.getType())) {
                    case DownloadInfo:
                        fetchDownloadInfo(characteristic.getParms());
                        break;
                }
            }
        }
    }

    @Override
    protected void fetchApplicationCharacteristics(List<Rcc14Response.Characteristic> characteristics) {
        if (characteristics != null) {
            for (Rcc14Response.Characteristic characteristic : characteristics) {
                switch (com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung.CharacteristicTypes.valueOf(characteristic.getType())) {
                    case DownloadInfo:
                        fetchDownloadInfo(characteristic.getParms());
                        break;
                    case CompanionConfigurations:
                        if (characteristic.getCharacteristics() != null) {
                            for (Rcc14Response.Characteristic childCharacteristic : characteristic.getCharacteristics()) {
                                fetchCompanionConfiguration(childCharacteristic.getParms());
                                fetchCompanionConfigurationCharacteristics(childCharacteristic.getCharacteristics());
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected retrofit2.Callback<Rcc14Response> acquireConfigurationForSubscriptionCallback() {
        return new retrofit2.Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                // Each response replaces mEsErrorCode with the API name and HTTP status, so that
                // any failure path below reports this call's code.
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("AcquireConfiguration");
                mEsErrorCode.setErrCode(String.valueOf(response.code()));
                try {
                    if (response.isSuccessful()) {
                        // A result of 1 means success. Otherwise, mParseResponseBodyResult equal
                        // to 3 posts message 22 to mFlowHandler, and any other value fails with
                        // 4001 and the error code.
                        int result = parseResponseBody(response);
                        if (result == 1) {
                            SubsLog.d("AcquireConfigurationForSubscription response : OPERATION_RESULT_SUCCESS");
                            // Request 18 succeeds at once with 1000, without checking companion
                            // status.
                            if (mUIMediatorRequest == 18) {
                                sendResponse(OperationResult.SUCCESS, 1000, null, null, null, null);
                            } else if (mUIMediatorRequest == 3) {
                                // For request 3 the companion configuration is reset right after
                                // the status check and before the switch. ACTIVATED gives 1004
                                // with download info, or 1005 without it. ACTIVATING gives 1007,
                                // DEACTIVATED gives 1002, and NOT_SUBSCRIBED calls
                                // manageSubscription without a direct response.
                                CompanionServiceStatus status = compareSecondaryDeviceIccids();
                                FlowManager.getsInfoManager().initEsCompanionConfiguration();
                                SubsLog.d("compareSecondaryDeviceIccids : " + status);

                                switch (status) {
                                    case ACTIVATED:
                                        // Provisioning is not needed for an activated or
                                        // activating companion and is needed for a deactivated
                                        // one. NOT_SUBSCRIBED leaves the flag unchanged.
                                        mProvisioningRequired = false;
                                        if (mDownloadInfo != null) {
                                            sendResponse(OperationResult.SUCCESS, 1004, null, mDownloadInfo, null, null);
                                        } else {
                                            sendResponse(OperationResult.SUCCESS, 1005, null, null, null, null);
                                        }
                                        break;
                                    case ACTIVATING:
                                        mProvisioningRequired = false;
                                        sendResponse(OperationResult.SUCCESS, 1007, null, null, null, null);
                                        break;
                                    case DEACTIVATED:
                                        mProvisioningRequired = true;
                                        sendResponse(OperationResult.SUCCESS, 1002, null, null, null, null);
                                        break;
                                    case NOT_SUBSCRIBED:
                                        manageSubscription();
                                        break;
                                    default:
                                        break;
                                }
                            } else if (mUIMediatorRequest == 18) {
                                sendResponse(OperationResult.SUCCESS, 1000, null, null, null, null);
                            } else {
                                // For other requests, ACTIVATED or ACTIVATING sends 1000 with the
                                // compared companion list, even if that list is null. DEACTIVATED
                                // calls manageService. NOT_SUBSCRIBED sends 1000 when the list is
                                // non-null and 1013 otherwise.
                                CompanionServiceStatus status = compareSecondaryDeviceIccids();
                                SubsLog.d("compareSecondaryDeviceIccids : " + status);

                                switch (status) {
                                    case ACTIVATED:
                                    case ACTIVATING: {
                                        List companions = compareServiceConfiguration();
                                        sendResponse(OperationResult.SUCCESS, 1000, null, null, companions, null);
                                        break;
                                    }
                                    case DEACTIVATED:
                                        manageService();
                                        break;
                                    case NOT_SUBSCRIBED: {
                                        // Compare with the ServiceConfiguration
                                        List companions = compareServiceConfiguration();
                                        if (companions != null) {
                                            sendResponse(OperationResult.SUCCESS, 1000, null, null, companions, null);
                                        } else {
                                            sendResponse(OperationResult.SUCCESS, 1013, null, null, null, null);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                // Unlike the request-3 branch, the reset here runs only after both
                                // compare calls and the chosen response.
                                FlowManager.getsInfoManager().initEsCompanionConfiguration();
                            }
                        } else if (mParseResponseBodyResult == 3) {
                            mFlowHandler.sendEmptyMessage(22);
                        } else {
                            SubsLog.d("AcquireConfigurationForSubscription response is not OPERATION_RESULT_SUCCESS");
                            sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
                        }
                    } else {
                        SubsLog.d("For subscription, AcquireConfiguration Request failed : " + response.code());
                        errorHandle("AcquireConfiguration", call, this, response, mEsErrorCode);
                    }
                } catch (Exception e) {
                    SubsLog.d("For subscription, AcquireConfiguration Response is not correct : " + e.getMessage());
                    e.printStackTrace();
                    errorHandle("AcquireConfiguration", call, this, response, mEsErrorCode);
                }
            }
            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("ES connection failed : " + t.getMessage());
                mEsErrorCode = new EsErrorCode();
                mEsErrorCode.setApiName("AcquireConfiguration");
                mEsErrorCode.setErrString(t.getMessage());
                sendResponse(OperationResult.FAIL, 4001, null, null, null, mEsErrorCode);
            }
        };
    }

}
