package com.samsung.android.bixbywatch.data.domain.sainfo.remoteusecase;

import android.content.Context;

import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

/**
 * Use case that asks the remote repository to load the account profile; the result arrives through the
 * repository's LiveData.
 */
public class GetSaProfile extends UseCase<GetSaProfile.RequestValues> {
    private final Context context;
    private final SaInfoRemoteContract repository;

    public GetSaProfile(Context context, SaInfoRemoteContract repository) {
        this.context = context;
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.loadSaProfile(context);
    }

    public static final class RequestValues implements UseCase.RequestValues {
    }
}
