/*
 * Asks the remote repository for the plugin provisioning status and turns the callback result into
 * a use-case event. Success is wrapped in ResponseValue and passed to notifyResponse, and an error
 * is forwarded unchanged to notifyError. The empty RequestValues carries no input.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.PluginProvisioning;

import java.util.Objects;

public class GetPluginProvisioningStatus extends EventUseCase<GetPluginProvisioningStatus.RequestValues, GetPluginProvisioningStatus.ResponseValue> {

    private final BixbyConfigRemoteContract mRepository;

    public GetPluginProvisioningStatus(BixbyConfigRemoteContract repository) {
        this.mRepository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // The values argument is unused; each repository outcome is forwarded by exactly one of
        // the two callback methods below.
        mRepository.getPluginProvisioningStatusFromDevice(new BaseCallback.Callback<PluginProvisioning>() {
            @Override
            public void onSuccess(PluginProvisioning provisioning) {
                notifyResponse(new ResponseValue(provisioning));
            }

            @Override
            public void onError(Exception e) {
                notifyError(e);
            }
        });
    }

    public static final class RequestValues implements EventUseCase.RequestValues {
    }

    public static final class ResponseValue implements EventUseCase.ResponseValue {

        /**
         * The field is final and set once, so a response keeps the provisioning object it was
         * created with.
         */
        private final PluginProvisioning pluginProvisioning;

        /**
         * Package-private, so only this use case creates responses; a null provisioning value is
         * stored as is.
         */
        ResponseValue(PluginProvisioning pluginProvisioning) {
            this.pluginProvisioning = pluginProvisioning;
        }

        public PluginProvisioning getPluginProvisioning() {
            return pluginProvisioning;
        }
    }
}
