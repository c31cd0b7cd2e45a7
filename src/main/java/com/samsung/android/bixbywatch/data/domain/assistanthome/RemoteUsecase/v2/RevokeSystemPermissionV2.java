/*
 * Revokes a system permission, identified only by an int code, by passing it to the injected
 * remote repository when the use case executes; there is no capsuleId in the request.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.v2;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class RevokeSystemPermissionV2 extends UseCase<RevokeSystemPermissionV2.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public RevokeSystemPermissionV2(AssistantHomeRemoteContract repository) {
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RevokeSystemPermissionV2.RequestValues values) {
        // No range check is made on the code, and no outcome of the revoke is returned from this
        // method.
        repository.revokeSystemPermission(values.getPermissionCode());
    }

    public static final class RequestValues implements UseCase.RequestValues{

        private int permissionCode;

        /**
         * The request holds one int and is built only through this constructor.
         */
        public RequestValues(int permissionCode){this.permissionCode = permissionCode;}

        int getPermissionCode(){return permissionCode;}
    }
}
