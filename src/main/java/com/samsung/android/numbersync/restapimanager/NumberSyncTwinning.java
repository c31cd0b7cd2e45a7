/*
 * Static entry point for twinning-relation requests. Every public method creates a fresh service
 * object and passes its arguments and the caller's RestApiCallback straight to it, so results come
 * back only through that callback. No state is shared between calls apart from the log tag. Two
 * methods return the retrofit Call for their request, which lets the caller keep or cancel it; the
 * other three return nothing. CTN id and ICCID values are forwarded unchanged, while the
 * synced-watch lookup fixes its own service id and role.
 */
package com.samsung.android.numbersync.restapimanager;

import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningRole;
import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningServiceId;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelationActivationCode;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningToken;
import com.samsung.android.numbersync.restapimanager.gettwinningrelationeligibility.Eligibility;
import com.samsung.android.numbersync.restapimanager.gettwinningrelationeligibility.GetTwinningRelationEligibilityResponseBody;
import com.samsung.android.numbersync.restapimanager.gettwinningrelations.GetTwinningRelationsResponseBody;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.numbersync.restapimanager.restservices.CreateTwinningRelationService;
import com.samsung.android.numbersync.restapimanager.restservices.DeleteTwinningRelationService;
import com.samsung.android.numbersync.restapimanager.restservices.GetTwinningRelationEligibilityService;
import com.samsung.android.numbersync.restapimanager.restservices.GetTwinningRelationsService;
import com.samsung.android.numbersync.restapimanager.restservices.UpdateTwinningRelationService;

import java.util.List;

import retrofit2.Call;

public class NumberSyncTwinning {
    private static final String TAG = NumberSyncTwinning.class.getName();

    /**
     * Returns the Call made by the eligibility service. That service also receives the callback,
     * which is typed for a list of Eligibility entries.
     */
    public static Call<GetTwinningRelationEligibilityResponseBody> getTwinningRelationEligibility(
            String ctnId, RestApiCallback<List<Eligibility>> restApiCallback) {
        return new GetTwinningRelationEligibilityService()
                .getTwinningRelationEligibility(ctnId, restApiCallback);
    }

    /**
     * Forwards to the primary MSSI create path. Nothing is checked here, so a null enable flag,
     * activation code or token list reaches the service as given.
     */
    public static void activateRelation(String ctnId, String deviceICCID, Boolean enable,
                                        TwinningRelationActivationCode twinningRelationActivationCode,
                                        List<TwinningToken> twinningTokens,
                                        RestApiCallback<TwinningRelation> restApiCallback) {
        new CreateTwinningRelationService().createPrimaryMssiTwinningRelation(
                ctnId, deviceICCID, enable, twinningRelationActivationCode, twinningTokens,
                restApiCallback);
    }

    /**
     * Takes no CTN id or ICCID of its own. The query is fixed to service id MSSI and role PRIMARY.
     */
    public static Call<GetTwinningRelationsResponseBody> getSyncedWatchList(RestApiCallback<List<TwinningRelation>> restApiCallback) {
        NSLog.i(TAG, "getSyncedWatchList", "Get synced watches process started");
        return new GetTwinningRelationsService()
                .getTwinningRelationsByCtn(TwinningServiceId.MSSI, TwinningRole.PRIMARY, restApiCallback);
    }

    /**
     * The callback's TwinningRelation is the delete package's class, not the create-package class
     * imported above, so the type is written fully qualified.
     */
    public static void deactivateRelation(String ctnId, String deviceICCID,
                                          RestApiCallback<com.samsung.android.numbersync.restapimanager
                                                  .deletetwinningrelation.datamodels.TwinningRelation>
                                                  restApiCallback) {
        NSLog.i(TAG, "deactivateRelation", "Deactivate relation process started");
        new DeleteTwinningRelationService()
                .deletePrimaryMultiSimTwinningRelation(ctnId, deviceICCID, restApiCallback);
    }

    /**
     * Only the CTN id and ICCID are passed; no status value is supplied by the caller here.
     */
    public static void updateTwinningStatus(String ctnId, String deviceICCID,
                                          RestApiCallback<com.samsung.android.numbersync.restapimanager
                                                  .updatetwinningrelation.datamodels.TwinningRelation>
                                                  restApiCallback) {
        NSLog.i(TAG, "updateTwinningStatus", "updateTwinningStatus is called");
        new UpdateTwinningRelationService().updatePrimaryMultiSimTwinningRelationStatus(
                        ctnId, deviceICCID,restApiCallback);
    }
}
