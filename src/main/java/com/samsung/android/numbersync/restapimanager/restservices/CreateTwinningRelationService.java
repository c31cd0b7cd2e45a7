/*
 * Creates twinning relations: a general method builds the request body from all relation fields
 * and posts it, and two shortcuts fix the service id and role for the primary MSSI and secondary
 * cloud EMSI cases, passing null for fields those cases do not use. The caller's callback receives
 * the relation taken from the response.
 */
package com.samsung.android.numbersync.restapimanager.restservices;

import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningRole;
import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningServiceId;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.apimodels.CreateTwinningRelationRequestBody;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelationActivationCode;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningToken;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.DataModelConverter;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.TwinningApiServiceInterface;

import java.util.List;

import retrofit2.Call;

public class CreateTwinningRelationService extends BaseService {

    public void createTwinningRelation(TwinningServiceId serviceId, String ctnId, TwinningRole role, String deviceIccid,
                                       Boolean isTwinUser, TwinningRelationActivationCode twinningActivationCode,
                                       String twinningEmsiId, String twinningEmsiName, Boolean isActiveTwinning,
                                       List<TwinningToken> twinningTokens, RestApiCallback<TwinningRelation> nsRestApiCallback) {
        // A fresh proxy per request, from the inherited serviceGenerator.
        TwinningApiServiceInterface twinningApiServiceInterface = serviceGenerator.createService(TwinningApiServiceInterface.class);

        // The body constructor takes the EMSI id and name before isTwinUser and isActiveTwinning,
        // an order that differs from this method's parameters.
        CreateTwinningRelationRequestBody body = new CreateTwinningRelationRequestBody(role.getValue(), deviceIccid,
                twinningEmsiId, twinningEmsiName, isTwinUser, isActiveTwinning, twinningActivationCode, twinningTokens);

        // The service id goes in the path and ctnId in the ctn_id header.
        Call<TwinningRelation> call = twinningApiServiceInterface.createTwinningRelation(serviceId.getValue(),
                CommonHeaders.getCommonHeaderMap(), ctnId, body);

        call.enqueue(createCallback(new DataModelConverter<TwinningRelation, TwinningRelation>() {
            @Override
            public TwinningRelation convertResponse(TwinningRelation response) {
                // The response model wraps another TwinningRelation; the callback gets the inner
                // one.
                return response.getTwinningRelation();
            }
        }, nsRestApiCallback));
    }

    public void createPrimaryMssiTwinningRelation(String ctnId, String deviceIccid, Boolean isTwinUser, TwinningRelationActivationCode twinningActivationCode, List<TwinningToken> twinningTokens,
                                           RestApiCallback<TwinningRelation> nsRestApiCallback) {
        // Primary MSSI: no EMSI id, name or isActiveTwinning, so those nulls are not written into
        // the request JSON by the converter Gson.
        createTwinningRelation(TwinningServiceId.MSSI, ctnId, TwinningRole.PRIMARY, deviceIccid, isTwinUser,
                twinningActivationCode, null, null, null, twinningTokens, nsRestApiCallback);
    }

    public void createSecondaryCloudEmsiTwinningRelation(String ctnId, String deviceIccid, String twinningEmsiId, String twinningEmsiName, Boolean isActiveTwinning
            , RestApiCallback<TwinningRelation> nsRestApiCallback) {
        // Secondary cloud EMSI: isTwinUser, activation code and tokens are null and so left out of
        // the body.
        createTwinningRelation(TwinningServiceId.CLOUD_EMSI, ctnId, TwinningRole.SECONDARY, deviceIccid, null,
                null, twinningEmsiId, twinningEmsiName, isActiveTwinning, null, nsRestApiCallback);
    }

}
