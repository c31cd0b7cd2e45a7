/*
 * Revokes one service permission through the remote repository, mirroring the grant use case.
 * RequestValues carries a capsuleId and an int permission code, and executing the use case passes
 * both to revokeServicePermission.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.v2;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class RevokeServicePermissionV2 extends UseCase<RevokeServicePermissionV2.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public RevokeServicePermissionV2(AssistantHomeRemoteContract repository) {
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }


    @Override
    protected void executeUseCase(RevokeServicePermissionV2.RequestValues values) {
        // Neither value is checked first, so a null capsuleId or any int code reaches the
        // repository as given.
        repository.revokeServicePermission(values.getCapsuleId(), values.getPermissionCode());
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private String capsuleId;
        private int permissionCode;

        public RequestValues(String capsuleId, int permissionCode)
        {
            this.capsuleId = capsuleId;
            this.permissionCode = permissionCode;
        }

        /**
         * Package-private accessors; both fields are assigned only in the constructor and are not
         * changed by this class.
         */
        String getCapsuleId(){return capsuleId;}
        int getPermissionCode(){return permissionCode;}
    }
}
