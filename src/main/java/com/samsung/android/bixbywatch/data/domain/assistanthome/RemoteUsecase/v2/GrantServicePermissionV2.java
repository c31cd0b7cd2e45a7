/*
 * Forwards a grant request for one service permission to the remote repository. Callers build
 * RequestValues with a capsuleId and an int permission code, and executing the use case passes
 * both, unchanged, to grantServicePermission.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.v2;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GrantServicePermissionV2 extends UseCase<GrantServicePermissionV2.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public GrantServicePermissionV2(AssistantHomeRemoteContract repository) {
        // A missing repository fails here with a NullPointerException at construction, rather than
        // later when the use case runs.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }


    @Override
    protected void executeUseCase(RequestValues values) {
        // No validation happens here; a null capsuleId or any int code goes straight to the
        // repository.
        repository.grantServicePermission(values.getCapsuleId(), values.getPermissionCode());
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
         * The getters are package-private, so only classes in this package can read the request
         * back.
         */
        String getCapsuleId(){return capsuleId;}
        int getPermissionCode(){return permissionCode;}
    }
}
