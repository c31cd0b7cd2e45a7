package com.samsung.android.bixbywatch.data.domain.sainfo.remoteusecase;

import android.content.Context;

import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

/**
 * Use case that asks the remote repository to load the account information that the assistant's server calls need; the result arrives through the
 * repository's LiveData.
 */
public class GetBixbySaInfo extends UseCase<GetBixbySaInfo.RequestValues> {
    private final Context context;
    private final SaInfoRemoteContract repository;

    public GetBixbySaInfo(Context context, SaInfoRemoteContract repository) {
        this.context = context;
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.loadBixbySaInfo(context);
    }

    public static final class RequestValues implements UseCase.RequestValues {
    }
}
