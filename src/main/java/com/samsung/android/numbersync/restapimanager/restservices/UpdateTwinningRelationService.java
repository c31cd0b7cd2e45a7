package com.samsung.android.numbersync.restapimanager.restservices;

import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningRole;
import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningServiceId;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.DataModelConverter;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.TwinningApiServiceInterface;
import com.samsung.android.numbersync.restapimanager.restapiutils.BaseServiceGenerator;
import com.samsung.android.numbersync.restapimanager.updatetwinningrelation.apimodels.UpdateTwinningRelationRequestBody;
import com.samsung.android.numbersync.restapimanager.updatetwinningrelation.apimodels.UpdateTwinningRelationResponseBody;
import com.samsung.android.numbersync.restapimanager.updatetwinningrelation.datamodels.TwinningRelation;

import retrofit2.Call;

/**
 * Update Twinning Relations API
 */
public class UpdateTwinningRelationService extends BaseService {
    /**
     * Update twinning relations
     * @param serviceId service the twinning relation belongs to
     * @param id identifier of the twinning relation, interpreted according to idType
     * @param idType type of the given id
     * @param secondaryDeviceID id of the secondary device
     * @param secondaryDeviceICCID ICCID of the secondary device
     * @param status status of the twinning relationship
     * @param isPrimaryNotified whether the primary device has been notified about the relationship
     * @param name display name of the secondary device in the relationship
     * @param role whether the device is primary or secondary in the twinning relationship
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void updateTwinningRelation(String serviceId, String id, String idType,
            String secondaryDeviceID, String secondaryDeviceICCID, String status, Boolean isPrimaryNotified,
            String name, String role, RestApiCallback<TwinningRelation> callback) {

        // Builds a fresh BaseServiceGenerator instead of using the inherited serviceGenerator, so
        // these updates do not share that generator's configuration.
        TwinningApiServiceInterface service = new BaseServiceGenerator()
                .createService(TwinningApiServiceInterface.class);

        // Null arguments become null fields in the body; with plain Gson defaults those fields are
        // omitted from the JSON, which is how the wrappers below send partial updates.
        UpdateTwinningRelationRequestBody body = new UpdateTwinningRelationRequestBody(secondaryDeviceID,
                secondaryDeviceICCID, status, isPrimaryNotified, name, role);

        Call<UpdateTwinningRelationResponseBody> call = service.updateTwinningRelation(serviceId, id, idType, CommonHeaders.getCommonHeaderMap(), body);

        // Unwraps the single relation from the response envelope; a body without that field yields
        // null for the callback.
        DataModelConverter<UpdateTwinningRelationResponseBody, TwinningRelation> converter =
                new DataModelConverter<UpdateTwinningRelationResponseBody, TwinningRelation>() {
                    @Override
                    public TwinningRelation convertResponse(UpdateTwinningRelationResponseBody responseBody) {
                        return responseBody.getTwinningRelation();
                    }
                };

        call.enqueue(createCallback(converter, callback));
    }

    /**
     * Update twinning relations status
     * @param serviceId service the twinning relation belongs to
     * @param id identifier of the twinning relation, interpreted according to idType
     * @param idType type of the given id
     * @param secondaryDeviceID id of the secondary device
     * @param secondaryDeviceICCID ICCID of the secondary device
     * @param status status of the twinning relationship
     * @param isPrimaryNotified whether the primary device has been notified about the relationship
     * @param name display name of the secondary device in the relationship
     * @param role whether the device is primary or secondary in the twinning relationship
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void updateTwinningRelationStatus(String serviceId, String id, String idType,
            String secondaryDeviceID, String secondaryDeviceICCID, String status, Boolean isPrimaryNotified,
            String name, String role, RestApiCallback<TwinningRelation> callback) {

        TwinningApiServiceInterface service = new BaseServiceGenerator()
                .createService(TwinningApiServiceInterface.class);

        UpdateTwinningRelationRequestBody body = new UpdateTwinningRelationRequestBody(secondaryDeviceID,
                secondaryDeviceICCID, status, isPrimaryNotified, name, role);

        // This endpoint is declared to return the relation itself rather than an envelope, so the
        // converter below differs from the other two update methods.
        Call<TwinningRelation> call = service.updateTwinningRelationStatus(serviceId, id, idType, CommonHeaders.getCommonHeaderMap(), body);

        DataModelConverter<TwinningRelation, TwinningRelation> converter =
                new DataModelConverter<TwinningRelation, TwinningRelation>() {
                    @Override
                    public TwinningRelation convertResponse(TwinningRelation responseBody) {
                        // getTwinningRelation on the relation returns the same object, so this
                        // converter passes the parsed body through unchanged.
                        return responseBody.getTwinningRelation();
                    }
                };

        call.enqueue(createCallback(converter, callback));
    }

    /**
     * Update twinning relations network status
     * @param serviceId service the twinning relation belongs to
     * @param id identifier of the twinning relation, interpreted according to idType
     * @param idType type of the given id
     * @param secondaryDeviceID id of the secondary device
     * @param secondaryDeviceICCID ICCID of the secondary device
     * @param status status of the twinning relationship
     * @param isPrimaryNotified whether the primary device has been notified about the relationship
     * @param name display name of the secondary device in the relationship
     * @param role whether the device is primary or secondary in the twinning relationship
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void updateTwinningRelationNetworkStatus(String serviceId, String id, String idType,
            String secondaryDeviceID, String secondaryDeviceICCID, String status, Boolean isPrimaryNotified,
            String name, String role, RestApiCallback<TwinningRelation> callback) {

        TwinningApiServiceInterface service = new BaseServiceGenerator()
                .createService(TwinningApiServiceInterface.class);

        UpdateTwinningRelationRequestBody body = new UpdateTwinningRelationRequestBody(secondaryDeviceID,
                secondaryDeviceICCID, status, isPrimaryNotified, name, role);

        // Sends the same request body as the plain update; only the endpoint differs, so the
        // server decides which fields it reads.
        Call<UpdateTwinningRelationResponseBody> call = service.updateTwinningRelationNetworkStatus(
                serviceId, id, idType, CommonHeaders.getCommonHeaderMap(), body);

        DataModelConverter<UpdateTwinningRelationResponseBody, TwinningRelation> converter =
                new DataModelConverter<UpdateTwinningRelationResponseBody, TwinningRelation>() {
                    @Override
                    public TwinningRelation convertResponse(UpdateTwinningRelationResponseBody responseBody) {
                        return responseBody.getTwinningRelation();
                    }
                };

        call.enqueue(createCallback(converter, callback));
    }

    /**
     * Update Primary Multi sim twinning relation status
     * @param id CTN id of the twinning relation
     * @param status status of the twinning relationship
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void updatePrimaryMultiSimTwinningRelationStatus(String id, String status,
            RestApiCallback<TwinningRelation> callback) {
        // Only status and role are set; every other body field is null, so the request changes
        // just the status of the MSSI relation addressed by its CTN id.
        updateTwinningRelationStatus(TwinningServiceId.MSSI.getValue(), id, "ctn_id", null, null, status, null,
                null, TwinningRole.PRIMARY.getValue(), callback);
    }

    /**
     * Update Primary Multi sim twinning relation network status
     * @param id CTN id of the twinning relation
     * @param role whether the device is primary or secondary in the twinning relationship
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void updatePrimaryMultiSimTwinningRelationNetworkStatus(String id, String role,
            RestApiCallback<TwinningRelation> callback) {
        // The status argument is null here, so only the role is sent; the network status itself is
        // left to the server.
        updateTwinningRelationNetworkStatus(TwinningServiceId.MSSI.getValue(), id, "ctn_id", null, null, null, null,
                null, role, callback);
    }

    /**
     * Update Primary Multi sim twinning relation
     * @param id CTN id of the twinning relation
     * @param role whether the device is primary or secondary in the twinning relationship
     * @param name display name of the secondary device in the relationship
     * @param status status of the twinning relationship
     * @param isPrimaryNotified whether the primary device has been notified about the relationship
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void updatePrimaryMultiSimTwinningRelation(String id, String role,
            String name, String status, Boolean isPrimaryNotified, RestApiCallback<TwinningRelation> callback) {
        // The device id and ICCID are always null here, so this update can never change which
        // secondary device the relation points to.
        updateTwinningRelation(TwinningServiceId.MSSI.getValue(), id, "ctn_id", null, null, status, isPrimaryNotified,
                name, role, callback);
    }

    /**
     * Update Primary Cloud Emsi twinning relations
     * @param id CTN id of the twinning relation
     * @param secondaryDeviceID id of the secondary device
     * @param secondaryDeviceICCID ICCID of the secondary device
     * @param callback  Callback method defined in {@link RestApiCallback} interface
     */
    public void updatePrimaryCloudoEmsiTwinningRelation(String id,
            String secondaryDeviceID, String secondaryDeviceICCID,
            RestApiCallback<TwinningRelation> callback) {
        // Status, notification flag and name are null, so only the secondary device identity is
        // sent for the CLOUD_EMSI relation.
        updateTwinningRelation(TwinningServiceId.CLOUD_EMSI.getValue(), id, "ctn_id", secondaryDeviceID, secondaryDeviceICCID,
                null, null, null, TwinningRole.PRIMARY.getValue(), callback);
    }
}
