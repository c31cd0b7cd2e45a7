/*
 * Fetches the twinning eligibility list for a CTN under the MSSI service and primary role,
 * enqueues the request and returns the Call so the caller can cancel it.
 */
package com.samsung.android.numbersync.restapimanager.restservices;

import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningRole;
import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningServiceId;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;
import com.samsung.android.numbersync.restapimanager.gettwinningrelationeligibility.Eligibility;
import com.samsung.android.numbersync.restapimanager.gettwinningrelationeligibility.GetTwinningRelationEligibilityResponseBody;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.DataModelConverter;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.TwinningApiServiceInterface;

import java.util.List;

import retrofit2.Call;

public class GetTwinningRelationEligibilityService extends BaseService {

    public GetTwinningRelationEligibilityService() {
        super();
    }

    /**
     * Cancelling the returned Call makes BaseService's callback log and skip restApiCallback
     * entirely.
     */
    public Call<GetTwinningRelationEligibilityResponseBody> getTwinningRelationEligibility(String ctnId,
                                                                                           RestApiCallback<List<Eligibility>> restApiCallback) {
        TwinningApiServiceInterface twinningApiServiceInterface = serviceGenerator.createService(TwinningApiServiceInterface.class);
        // The service id and role are fixed here; only the CTN comes from the caller, sent as the
        // ctn_id header.
        Call<GetTwinningRelationEligibilityResponseBody> call = twinningApiServiceInterface.getTwinningRelationEligibility(TwinningServiceId.MSSI.getValue(),
                TwinningRole.PRIMARY.getValue(), ctnId, CommonHeaders.getCommonHeaderMap());
        // The call is enqueued before being returned, so a second enqueue or execute on it throws
        // IllegalStateException.
        enqueCall(call, restApiCallback);
        return call;
    }

    private void enqueCall(Call<GetTwinningRelationEligibilityResponseBody> call, RestApiCallback<List<Eligibility>> nsRestApiCallback) {
        call.enqueue(createCallback(new DataModelConverter<GetTwinningRelationEligibilityResponseBody, List<Eligibility>>() {
            @Override
            public List<Eligibility> convertResponse(GetTwinningRelationEligibilityResponseBody response) {
                // The callback receives only the eligibility list from the response body.
                return response.getEligibility();
            }
        }, nsRestApiCallback));
    }
}
