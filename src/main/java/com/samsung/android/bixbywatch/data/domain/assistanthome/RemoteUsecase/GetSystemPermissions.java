/*
 * Triggers loadSystemPermissions on the remote repository; executeUseCase ignores its request
 * values because the call takes no arguments.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GetSystemPermissions extends UseCase<GetSystemPermissions.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public GetSystemPermissions(AssistantHomeRemoteContract repository) {
        // A null repository fails here with a NullPointerException rather than during execution.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.loadSystemPermissions();
    }

    /**
     * Empty type that exists only to fill the UseCase type parameter.
     */
    public static final class RequestValues implements UseCase.RequestValues {
    }
}
