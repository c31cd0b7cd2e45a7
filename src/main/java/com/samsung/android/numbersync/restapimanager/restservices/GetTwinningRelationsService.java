package com.samsung.android.numbersync.restapimanager.restservices;

import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningRole;
import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningServiceId;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;
import com.samsung.android.numbersync.restapimanager.gettwinningrelations.GetTwinningRelationsResponseBody;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.DataModelConverter;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.TwinningApiServiceInterface;

import java.util.List;

import retrofit2.Call;

/**
 * Get Twinning Relations API
 */
public class GetTwinningRelationsService extends BaseService {
    /**
     * Get twinning relations by id
     * @param serviceId service the twinning relations belong to
     * @param id identifier of the twinning relations to look up
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void getTwinningRelationsById(TwinningServiceId serviceId, String id,
            RestApiCallback<List<TwinningRelation>> callback) {

        // A new Retrofit proxy is built on every call from the inherited serviceGenerator, so each
        // request picks up whatever configuration that generator holds at the moment of the call.
        TwinningApiServiceInterface service =
                serviceGenerator.createService(TwinningApiServiceInterface.class);

        // Headers are read from CommonHeaders at request time, not cached, so a change to the
        // common header map affects only requests created afterwards.
        Call<GetTwinningRelationsResponseBody> call =
                service.getTwinningRelationsById(serviceId.getValue(), id, CommonHeaders.getCommonHeaderMap());

        // The request runs asynchronously; this method returns before the callback fires and gives
        // the caller no handle to cancel it.
        enqueCall(call, callback);
    }

    /**
     * Get twinning relations status by id
     * @param serviceId service the twinning relations belong to
     * @param id identifier of the twinning relations to look up
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void getTwinningRelationsStatusById(TwinningServiceId serviceId, String id,
            RestApiCallback<List<TwinningRelation>> callback) {

        TwinningApiServiceInterface service =
                serviceGenerator.createService(TwinningApiServiceInterface.class);

        Call<GetTwinningRelationsResponseBody> call =
                service.getTwinningRelationsStatusById(serviceId.getValue(), id, CommonHeaders.getCommonHeaderMap());

        enqueCall(call, callback);
    }

    /**
     * Get twinning relations by CTN for the given role
     * @param serviceId service the twinning relations belong to
     * @param role whether the device is primary or secondary in the twinning relationship
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     * @return the enqueued call
     */
    public Call<GetTwinningRelationsResponseBody> getTwinningRelationsByCtn(TwinningServiceId serviceId, TwinningRole role,
            RestApiCallback<List<TwinningRelation>> callback) {

        TwinningApiServiceInterface service =
                serviceGenerator.createService(TwinningApiServiceInterface.class);

        Call<GetTwinningRelationsResponseBody> call =
                service.getTwinningRelationsByCtn(serviceId.getValue(), role.getValue(), CommonHeaders.getCommonHeaderMap());

        // Unlike the other lookups, the Call is returned, so the caller can cancel it; cancelling
        // after enqueue still reaches the callback through Retrofit's failure path.
        enqueCall(call, callback);
        return call;
    }

    /**
     * Get all twinning relations by CTN
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void getAllTwinningRelationsByCtn(RestApiCallback<List<TwinningRelation>> callback) {

        TwinningApiServiceInterface service =
                serviceGenerator.createService(TwinningApiServiceInterface.class);

        // No service id or role is sent, so relations of every service and role come back in one
        // list.
        Call<GetTwinningRelationsResponseBody> call =
                service.getAllTwinningRelationsByCtn(CommonHeaders.getCommonHeaderMap());

        enqueCall(call, callback);
    }

    /**
     * Get twinning relations by ICCID
     * @param serviceId service the twinning relations belong to
     * @param iccid integrated circuit card identifier (ICCID) of the secondary device
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void getTwinningRelationsByIccid(TwinningServiceId serviceId, String iccid,
            RestApiCallback<List<TwinningRelation>> callback) {

        TwinningApiServiceInterface service =
                serviceGenerator.createService(TwinningApiServiceInterface.class);

        // The ICCID is passed through unchanged; any formatting or validation is left to the
        // caller and the server.
        Call<GetTwinningRelationsResponseBody> call =
                service.getTwinningRelationsByIccid(serviceId.getValue(), iccid, CommonHeaders.getCommonHeaderMap());
        enqueCall(call, callback);
    }

    /**
     * Every lookup in this class shares one response shape, so a single converter unwraps the body
     * into the list the callbacks expect.
     */
    private void enqueCall(Call<GetTwinningRelationsResponseBody> call,
            RestApiCallback<List<TwinningRelation>> callback) {
        DataModelConverter<GetTwinningRelationsResponseBody, List<TwinningRelation>> converter =
                new DataModelConverter<GetTwinningRelationsResponseBody, List<TwinningRelation>>() {
                    @Override
                    public List<TwinningRelation> convertResponse(GetTwinningRelationsResponseBody responseBody) {
                        // The list is handed over as parsed; if the body has no relation field
                        // this yields null, not an empty list.
                        return responseBody.getTwinningRelation();
                    }
                };

        call.enqueue(createCallback(converter, callback));
    }
}
