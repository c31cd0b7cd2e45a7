/*
 * Asks the Bixby config repository to run a provisioning sync. The only input is the forced-update
 * flag from RequestValues, and this class returns and notifies nothing.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class SetProvisioningSync extends UseCase<SetProvisioningSync.RequestValues> {

    private final BixbyConfigRemoteContract mRepository;

    public SetProvisioningSync(BixbyConfigRemoteContract repository) {
        Objects.requireNonNull(repository, "repository is null");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // isForcedUpdate supplies the only argument the repository receives.
        mRepository.setProvisioningSync(requestValues.isForcedUpdate());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final boolean forcedUpdate;

        /**
         * The parameter forceUpdate is stored as forcedUpdate and read back through
         * isForcedUpdate. The field is final, so the flag is fixed once the request exists.
         */
        public RequestValues(boolean forceUpdate) {
            this.forcedUpdate = forceUpdate;
        }

        public boolean isForcedUpdate() {
            return forcedUpdate;
        }
    }
}
