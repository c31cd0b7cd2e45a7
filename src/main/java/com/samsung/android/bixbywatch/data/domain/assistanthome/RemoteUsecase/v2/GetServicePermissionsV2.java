/*
 * Wraps a single repository call as a use case: executing it asks the injected
 * AssistantHomeRemoteContract to load service permissions, and the empty RequestValues exists only
 * because the UseCase base class is parameterized with a request type.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.v2;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GetServicePermissionsV2 extends UseCase<GetServicePermissionsV2.RequestValues> {

    private final AssistantHomeRemoteContract repository;

    public GetServicePermissionsV2(AssistantHomeRemoteContract repository) {
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // The values argument is never read, and this method passes no outcome of the load back to
        // its caller.
        repository.loadServicePermissions();
    }

    public static final class RequestValues implements UseCase.RequestValues {

    }
}
