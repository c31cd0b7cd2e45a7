package com.samsung.android.bixbywatch.data.domain.sainfo.remoteusecase;

import android.content.Context;

import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

/**
 * Use case that asks the remote repository to load the account's saved places; the result arrives through the
 * repository's LiveData.
 */
public class GetSaPlace extends UseCase<GetSaPlace.RequestValues> {
    private final Context context;
    private final SaInfoRemoteContract repository;

    public GetSaPlace(Context context, SaInfoRemoteContract repository) {
        this.context = context;
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.loadSaPlace(context);
    }

    public static final class RequestValues implements UseCase.RequestValues {
    }
}
