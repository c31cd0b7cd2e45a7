/*
 * Requests a twinning activation code for a service and role, and hands the activation code from
 * the response to the caller's callback.
 */
package com.samsung.android.numbersync.restapimanager.restservices;

import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningRole;
import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningServiceId;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;
import com.samsung.android.numbersync.restapimanager.createtwinningactivationcode.apimodels.CreateTwinningActivationCodeRequestBody;
import com.samsung.android.numbersync.restapimanager.createtwinningactivationcode.apimodels.CreateTwinningActivationCodeResponseBody;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelationActivationCode;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.DataModelConverter;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.TwinningApiServiceInterface;

import retrofit2.Call;

public class CreateTwinningActivationCodeService extends BaseService{

    public void createTwinningRelationActivationCode(TwinningServiceId serviceId, String ctnId, TwinningRole role, RestApiCallback<TwinningRelationActivationCode> nsRestApiCallback) {
        // Each request asks the generator for a proxy; on a generator's first use this also builds
        // the logging client.
        TwinningApiServiceInterface twinningApiServiceInterface = serviceGenerator.createService(TwinningApiServiceInterface.class);
        // Only the role's string value goes into the body; the CTN travels in the ctn_id header.
        CreateTwinningActivationCodeRequestBody body = new CreateTwinningActivationCodeRequestBody(role.getValue());
        // The service id enum is sent as its string value in the path.
        Call<CreateTwinningActivationCodeResponseBody> call = twinningApiServiceInterface.createTwinningRelationActivationCode(serviceId.getValue(), CommonHeaders.getCommonHeaderMap(), ctnId, body);
        // enqueue returns at once; the result reaches nsRestApiCallback later through
        // BaseService's callback.
        call.enqueue(createCallback(new DataModelConverter<CreateTwinningActivationCodeResponseBody, TwinningRelationActivationCode>() {
            @Override
            public TwinningRelationActivationCode convertResponse(CreateTwinningActivationCodeResponseBody response) {
                // Unwraps the nested activation code; the callback receives only that object.
                return response.getTwinningRelationActivationCode();
            }
        }, nsRestApiCallback));
    }
}
