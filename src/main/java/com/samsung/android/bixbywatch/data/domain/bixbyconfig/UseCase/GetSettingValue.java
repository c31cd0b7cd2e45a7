/*
 * Asks the Bixby config repository to load its setting value. RequestValues carries no data, and
 * executeUseCase ignores it. executeUseCase returns nothing itself.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GetSettingValue extends UseCase<GetSettingValue.RequestValues> {

    private final BixbyConfigRemoteContract mRepository;

    /**
     * A null repository fails here with NullPointerException rather than later in executeUseCase.
     */
    public GetSettingValue(BixbyConfigRemoteContract repository) {
        Objects.requireNonNull(repository, "repository is null");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        mRepository.loadSettingValue();
    }

    public static final class RequestValues implements UseCase.RequestValues {

    }

}
