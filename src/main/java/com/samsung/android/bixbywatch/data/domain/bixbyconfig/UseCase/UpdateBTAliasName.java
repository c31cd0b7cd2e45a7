/*
 * Passes a BT alias name string from RequestValues directly to setBTAliasName on the Bixby config
 * repository. No result is reported by this class.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class UpdateBTAliasName extends UseCase<UpdateBTAliasName.RequestValues> {

    private final BixbyConfigRemoteContract mRepository;

    public UpdateBTAliasName(BixbyConfigRemoteContract repository) {
        Objects.requireNonNull(repository, "repository is null");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        mRepository.setBTAliasName(requestValues.getBtAliasName());
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private final String btAliasName;

        /**
         * The name is not checked, so null or empty values reach the repository unchanged.
         */
        public RequestValues(String btAliasName) {
            this.btAliasName = btAliasName;
        }

        /**
         * The getter is package-private, so only classes in this package, including this use case,
         * can read the name.
         */
        String getBtAliasName() {
            return btAliasName;
        }
    }
}
