/*
 * Sends twinning-relation delete requests through a Retrofit service and hands the result to the
 * caller's callback asynchronously. The general method makes the call. The two shorter methods fix
 * the service id and role for the multi-SIM primary case and the cloud case, then delegate to it.
 */
package com.samsung.android.numbersync.restapimanager.restservices;

import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningRole;
import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningServiceId;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;
import com.samsung.android.numbersync.restapimanager.deletetwinningrelation.datamodels.TwinningRelation;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.DataModelConverter;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestServiceGeneratorInterface;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.TwinningApiServiceInterface;
import com.samsung.android.numbersync.restapimanager.restapiutils.BaseServiceGenerator;

import retrofit2.Call;

public class DeleteTwinningRelationService extends BaseService {


    public void deleteTwinningRelation(String serviceId, String ctnId, String role, String twinningRelationId, RestApiCallback<TwinningRelation> callback) {

        // The configured serviceGenerator is used, so setServiceGenerator also applies
        // to deletes.
        RestServiceGeneratorInterface restServiceGenerator = serviceGenerator;
        // A new service proxy is created for every delete. With a BaseServiceGenerator, proxies
        // made after its first use share one Retrofit instance.
        TwinningApiServiceInterface apServiceInterface = restServiceGenerator.createService(TwinningApiServiceInterface.class);
        // The interface takes twinningRelationId before ctnId, which is the reverse of this
        // method's parameter order, so keep this order when editing either signature.
        Call<TwinningRelation> call = apServiceInterface.deleteTwinningRelation(serviceId, twinningRelationId, ctnId, role, CommonHeaders.getCommonHeaderMap());
        // enqueue returns at once, and createCallback pairs the converter below with the caller's
        // callback for when the response arrives.
        call.enqueue(createCallback(new DataModelConverter<TwinningRelation, TwinningRelation>() {
            @Override
            public TwinningRelation convertResponse(TwinningRelation response) {
                // The response body is a TwinningRelation wrapper, and the converter returns the
                // nested relation rather than the wrapper.
                return response.getTwinningRelation();
            }
            }, callback));
    }

    public void deletePrimaryMultiSimTwinningRelation(String ctnId, String twinningRelationId, RestApiCallback<TwinningRelation> callback) {
        // MSSI deletes made through this method always use the PRIMARY role.
        deleteTwinningRelation(TwinningServiceId.MSSI.getValue(), ctnId, TwinningRole.PRIMARY.getValue(), twinningRelationId, callback);
    }

    public void deleteCloudEmsiTwinningRelation(String ctnId, String twinningRelationId, RestApiCallback<TwinningRelation> callback) {
        // No role is given for the cloud EMSI case, so null is passed as the role argument to the
        // interface call.
        deleteTwinningRelation(TwinningServiceId.CLOUD_EMSI.getValue(), ctnId, null, twinningRelationId, callback);
    }
}
